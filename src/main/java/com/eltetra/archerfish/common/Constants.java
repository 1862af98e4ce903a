/*
 * Collects the SP_ key and file names, the database name, folder names, device category codes and
 * a few integer settings as interface fields, which Java makes public, static and final. Each one
 * is a compile-time constant, so javac copies its value into every class that reads it, and all of
 * those classes must be rebuilt after a change.
 */
package com.eltetra.archerfish.common;

public interface Constants {


    String SP_COMMON = "common_info";
    String SP_APP = "app_info";
    String SP_TIMESTAMP = "sp_timestamp";
    String SP_ACCESS_TOKEN = "access_token";
    String SP_LOGIN_INFO = "login_info";
    String DB_NAME = "archerfish-ccm";
    String SP_PRIVACY_AGREED = "privacy_agreed";
    String SP_USER_PRIVATE_FILE = "archerfish";
    String SP_LAST_LOGIN_NAME_PHONE = "last_login_name_phone";
    String SP_LAST_LOGIN_NAME_PHONE_DIAL = "last_login_name_phone_dial";
    String SP_LAST_LOGIN_NAME_EMAIL = "last_login_name_email";

    //Audio play
    String SP_AUDIO_PLAY_TYPE ="ap_audio_play_type" ;

    // measure data cache
    String SP_LAST_BLE_ADD_DATA_TIME = "sp_last_ble_add_data_time";

    // measure data saved since
    String SP_LAST_BLE_DATA_SAVED_TIME = "sp_last_ble_data_saved_time";

    //local sync time
    String SP_LOCAL_SYNC_TIME="sp_local_sync_time";

    String SP_TEMPERATURE = "sp_temperature";
    /**
     * The stored text of this key, and of SP_BLOOD_SUGAR, lacks the sp_ prefix that its neighbours
     * have. Lookups go by the string value, not by the constant's name.
     */
    String SP_BLOOD_PRESSURE = "blood_pressure";
    String SP_OXYGEN = "sp_oxygen";
    String SP_HEART_RATE = "sp_heart_rate";
    String SP_BLOOD_SUGAR = "blood_sugar";
    String SP_WEIGHT = "sp_weight";
    String SP_HEMOGLOBIN="sp_hemoglobin";



    String SP_UPDATE_BAR = "sp_update_bar";

    String SP_NOTIFICATION_SOUND="sp_notification_sound";
    String SP_NOTIFICATION_VIBRATE="sp_notification_vibrate";
    String SP_NEW_NOTIFICATION = "sp_new_notification";

    String SP_LAST_MESSAGE_TIMESTAMP="last_message_stamp";

    //glide signature
    String SP_GLIDE_SIGNATURE="glide_signature";

    String SP_FONT_SCALE = "font_scale"; // 字体缩放比例
    /**
     * The text here is launchBundle, in camel case unlike the other values, so search for that
     * exact string when tracing it.
     */
    String EXTRA_BUNDLE = "launchBundle";


    String DIR_HOME = "chronic_health";
    String DIR_IMAGES = "images2";
    String DIR_CHAT_IMAGES = "gvc_chat_images";

    String DIR_HEAD = "gvc_heads";

    String DIR_AUDIOS = "gvc_audios";

    String DIR_ECG_FILE = "gvc_ecg_file";

    //BPM,BGM,POM,THM,BSC,ECG, Audio
    String DEVICE_CATEGORY_BPM="BPM";
    /**
     * The category codes are upper case, so comparing one with a lower-case code fails unless the
     * caller folds the case.
     */
    String DEVICE_CATEGORY_BGM="BGM";
    String DEVICE_CATEGORY_POM="POM";
    String DEVICE_CATEGORY_THM="THM";
    String DEVICE_CATEGORY_BSC="BSC";
    String DEVICE_CATEGORY_ECG="ECG";
    String DEVICE_CATEGORY_AUDIO="AUDIO";

    String SP_INIT_TASK_ALARM_TIMESTAMP="sp_init_task_alarm_timestamp";
    // 生成药单的时间
    String SP_GENERATE_TASK_ALARM_TIMESTAMP="sp_generate_task_alarm_timestamp";

    // 本地同步时间
    int SYNC_INTERVAL=1;

    // 同步药单时间
    String SP_TASK_ALARM_TIMESTAMP="sp_task_alarm_timestamp";
    // 同步药单Version
    int SYNC_TASK_ALARM_VERSION=1;

    // 同步黑名单时间
    String SP_TASK_BLACKLIST_TIMESTAMP="sp_task_blacklist_timestamp";
    int SYNC_VERSION=1;

    int TASK_ALARM_BEFORE_INTERVAL=1;
    // 当前时间之后n个月以内的Task。
    int TASK_ALARM_INTERVAL_MONTH=6;

}
