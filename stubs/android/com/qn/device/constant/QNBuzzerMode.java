// Stand-in for the QN scale SDK, which is not served: buzzer settings.
package com.qn.device.constant;

public enum QNBuzzerMode { DEFAULT, OPEN, CLOSE }
