// Stand-in for the QN scale SDK, which is not served: base type of devices driven by its newer BLE core.
package com.qingniu.struct.blecenter.base;

public class BaseDevice {
}
