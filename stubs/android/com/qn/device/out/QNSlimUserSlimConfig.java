// Stand-in for the QN scale SDK, which is not served: a settings holder passed through unchanged.
package com.qn.device.out;

public class QNSlimUserSlimConfig {
}
