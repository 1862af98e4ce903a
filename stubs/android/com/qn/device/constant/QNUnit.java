// Stand-in for the QN scale SDK, which is not served: the unit marker interface its API class implements.
package com.qn.device.constant;

public interface QNUnit {
}
