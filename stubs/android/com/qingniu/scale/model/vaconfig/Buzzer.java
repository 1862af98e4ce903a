// Stand-in for the QN scale SDK, which is not served: buzzer settings of a VA scale.
package com.qingniu.scale.model.vaconfig;

public enum Buzzer { NO_SET, ENABLE, DISABLE }
