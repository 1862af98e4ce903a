// Stand-in for the QN scale SDK, which is not served: the result codes its API reports (0 = OK).
package com.qn.device.constant;

public enum CheckStatus {
    OK(0, "OK"),
    ERROR_NOT_INIT_SDK(1, "SDK not initialised"),
    ERROR_FIRST_DATA_FILE_URI(2, "config file missing or unreadable"),
    ERROR_INVALIDATE_APP_ID(3, "invalid app id"),
    ERROR_PACKAGE_NAME(4, "package name not licensed"),
    ERROR_ILLEGAL_ARGUMENT(5, "illegal argument"),
    ERROR_INIT_FILE(6, "config file could not be unpacked"),
    ERROR_BLUETOOTH_UNSUPPORTED(7, "BLE not supported"),
    ERROR_BLUETOOTH_CLOSED(8, "Bluetooth is off"),
    ERROR_LOCATION_PERMISSION(9, "no location permission"),
    ERROR_DEVICE_TYPE(10, "wrong device type"),
    ERROR_MISS_DATA_LISTENER(11, "no data listener"),
    ERROR_MISS_DISCOVERY_LISTENER(12, "no discovery listener"),
    ERROR_USER_GENDER(13, "invalid gender"),
    ERROR_USER_SHAPE_GOAL_TYPE(14, "invalid shape/goal"),
    ERROR_USER_ID_EMPTY(15, "empty user id"),
    ERROR_USER_BIRTHDAY(16, "invalid birthday"),
    ERROR_USER_ATHLETE_TYPE(17, "invalid athlete type"),
    ERROR_DEVICE_NOSUPPORT_FUNCTION(18, "function not supported by device"),
    ERROR_WIFI_PARAMS(19, "invalid Wi-Fi parameters"),
    ERROR_USER_SECRET(20, "invalid user secret"),
    ERROR_USER_INDEX(21, "invalid user index"),
    ERROR_WSP_USER_SECRET(22, "invalid WSP user secret"),
    ERROR_WSP_USER_INDEX(23, "invalid WSP user index"),
    ERROR_REGISTER_DEVICE(24, "device registration failed"),
    SHOULD_ENABLE_RES_ENCRYPT(25, "resistance encryption must be enabled"),
    INVALIDATE_HMAC(26, "invalid hmac"),
    DATA_VALIDATION_FAILED(27, "data validation failed");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
