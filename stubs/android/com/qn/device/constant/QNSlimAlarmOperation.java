// Stand-in for the QN scale SDK, which is not served: slim-scale alarm operations.
package com.qn.device.constant;

public enum QNSlimAlarmOperation { QNSlimAlarmOperationSetDays }
