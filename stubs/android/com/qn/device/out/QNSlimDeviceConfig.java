// Stand-in for the QN scale SDK, which is not served: slim-scale settings.
package com.qn.device.out;

import com.qn.device.constant.QNSlimAlarmOperation;
import com.qn.device.constant.QNSlimAlarmWeekDays;

import java.util.List;

public class QNSlimDeviceConfig {
    private QNSlimAlarmOperation alarmOperation;
    private List<QNSlimAlarmWeekDays> alarmWeekDays;
    private int alarmHour;
    private int alarmMinute;

    public QNSlimAlarmOperation getAlarmOperation() { return alarmOperation; }
    public List<QNSlimAlarmWeekDays> getAlarmWeekDays() { return alarmWeekDays; }

    public boolean checkHourAndMinute() {
        return alarmHour >= 0 && alarmHour < 24 && alarmMinute >= 0 && alarmMinute < 60;
    }
}
