// Stand-in for the QN scale SDK, which is not served: system Bluetooth states (reported by ordinal).
package com.qn.device.constant;

public enum QNBLEState { Unknown, Unsupported, Unauthiorized, PoweredOff, PoweredOn }
