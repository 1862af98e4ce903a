/*
 * Holds the string keys, intent action names and two integer values that the alarm code shares.
 * Every field is a compile-time constant, so javac copies its value into each class that reads it,
 * and changing a value means rebuilding all of those classes.
 */
package com.eltetra.archerfish.alarm;

public class AlarmConstants {

    // ===========================================================
    // Constants
    // ===========================================================

    public static final String ALARM_IDS = "alarm_ids";

    public static final String ALARM_MODEL = "alarm_model";

    public static final String ALARM_TIME = "alarm_time";

    /**
     * Intent actions match by exact string, so the sender and the receiving filter must both use
     * these constants.
     */
    public static final String ACTION_ALARM_INIT = "com.eltetra.archerfish.alarm.init.action";

    public static final String ACTION_ALARM_RECEIVER = "com.eltetra.archerfish.alarm.alarm_receiver.action";
    /**
     * The kill and notification actions, and the snooze action below, extend the receiver action's
     * text but are still separate actions that a filter must list one by one.
     */
    public static final String ACTION_ALARM_KILL = "com.eltetra.archerfish.alarm.alarm_receiver.alarm_kill.action";
    public static final String ACTION_NOTIFICATION = "com.eltetra.archerfish.alarm.alarm_receiver.alarm_notification.action";

    public static final String ACTION_SNOOZE = "com.eltetra.archerfish.alarm.alarm_receiver.alarm_snooze.action";
    public static final String ACTION_ALARM_MUSIC_SERVICE = "com.eltetra.archerfish.alarm.music_service.action";


    public static final String NOTIFICATION_ID = "notification_id";

    public static final int NORMAL_ALARM_ID = -8888;

    public static final String AUTO_MATE = "auto_mate_service";

    public static final int SNOOZE_DELAY = 1;

    public static final String URI_ALARM_MUSIC = "uri_alarm_music";

    public static final String IS_SNOOZE = "alarm_snooze_setting";

    public static final String MEASURE = "alarm_measure_s";

    public static final String MUSIC_PLAY_TIME = "music_play_time";

    public static final String ALARM_TABLE_UPDATE_TIME = "alarm_table_update_time";
}
