// Stand-in for the QN scale SDK, which is not served: slim-scale alarm week days.
package com.qn.device.constant;

public enum QNSlimAlarmWeekDays { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY }
