/*
 * Groups of int codes shared across the SDK: connection states, USB connect failures, open, listen
 * and scan results, operation kinds, and error codes. Values repeat from one group to another, for
 * example 0 in CONNECT_UNSUPPORT_DEVICETYPE, OPENED, LISTEN_SUCCESS and SCAN_FAIL_BT_UNSUPPORT, so
 * a number has meaning only together with its group.
 */
package com.valberia.pm10.code.bean;

public class SdkConstants {

    /**
     * Not final, so any code can reassign it at runtime and every later reader sees the new
     * string.
     */
    public static String SDK_VERSION = "1.2.3";

    /**
     * The connection codes run from 0 to 8 with no gaps.
     */
    public static final int CONNECT_UNSUPPORT_DEVICETYPE = 0;
    public static final int CONNECT_UNSUPPORT_BLUETOOTHTYPE = 1;
    public static final int CONNECT_CONNECTING = 2;
    public static final int CONNECT_CONNECTED = 3;
    public static final int CONNECT_DISCONNECTED = 4; //断开连接
    public static final int CONNECT_DISCONNECT_SERVICE_UNFOUND = 5; //未发现服务
    public static final int CONNECT_DISCONNECT_NOTIFY_FAIL = 6; //通知失败
    public static final int CONNECT_DISCONNECT_EXCEPTION = 7; //断开连接异常
    public static final int CONNECT_DISCONNECT_LISTEN = 8; //程序监听

    //USB连接失败相关

    public static final int FAIL_USBMANAGER_NULL = 1; //usb管理类为null
    /**
     * The USB failure codes run from 1 to 4; 0 is not used in this group.
     */
    public static final int FAIL_USBDEVICE_NULL = 2; //usb设备为null
    public static final int FAIL_CONNECTCALLBACK_NULL = 3; //连接的回调接口为null
    public static final int FAIL_PID = 4;

    /* 连接에러 관련 */
    public static final int OPENED = 0;
    /**
     * 5 and 6 are also CONNECT_DISCONNECT_SERVICE_UNFOUND and CONNECT_DISCONNECT_NOTIFY_FAIL, so
     * open results and connection codes cannot share one switch.
     */
    public static final int OPEN_SUCCESS = 5;
    public static final int OPEN_FAIL = 6;
    public static final int LISTEN_SUCCESS = 0;
    public static final int LISTEN_FAIL = 1;
    public static final int LISTEN_CANCEL = 2;
    public static final int LISTE_FAIL_CONNECT = 3;
    public static final int SCAN_FAIL_BT_UNSUPPORT = 0;
    public static final int SCAN_FAIL_BT_DISABLE = 1;

    /**
     * Operation kinds run from 0 to 5.
     */
    public static final int OPERATE_GET_DATA= 0;
    public static final int OPERATE_GET_PARAMERS = 1;
    public static final int OPERATE_SET_PARAMERS = 2;
    public static final int OPERATE_DELETE_DATA = 3;
    public static final int OPERATE_GET_DATAINFORMATION_EXPANSION = 4;
    public static final int OPERATE_GET_SINGLE_DATA = 5;

    /**
     * 错误码定义
     */

    public static final int ERRORCODE_OPERATION_NO_SUPPORT = 255; //表示操作设备不支持
    /**
     * The general error codes are 0, 1, 2, 255 and the value below.
     */
    public static final int ERRORCODE_FAIL = 1; //表示操作失败
    public static final int ERRORCODE_TIMEOUT = 2; //表示操作超时
    /**
     * 0x000100 equals 256, one above ERRORCODE_OPERATION_NO_SUPPORT.
     */
    public static final int ERRORCODE_CHECK = 0x000100; //固件校验不通过
    /**
     * Shares 0 with OPENED and LISTEN_SUCCESS, so it has to be read in the error-code context.
     */
    public static final int ERRORCODE_UNCONNECT = 0;

    //checkId退出错误
    public static final int ERRORCODE_CHECKID_TIMEOUT =  8454400;
    //设置参数 错误码
    public static final int ERRORCODE_SET_PARAMETER_TIMEOUT =  8716544;

    //获取参数 错误码
    public static final int ERRORCODE_GET_PARAMETER_TIMEOUT =  8651008;

    //获取版本 错误码
    public static final int ERRORCODE_GET_DEVICE_VERSION_TIMEOUT =  8519936;

    //设置时间 错误码
    public static final int ERRORCODE_SETTIME_TIMEOUT =  8585472;

    //双联固件，设置时间 错误码
    public static final int ERRORCODE_DUAL_SETTIME_TIMEOUT =  8519936;

    //获取参数 错误码
    public static final int ERRORCODE_DUAL_GET_PARAMETER_TIMEOUT =  8585472;

    //设置参数 错误码
    public static final int ERRORCODE_DUAL_SET_PARAMETER_TIMEOUT =  8585473;

    //双联固件，自定义响应超时
    public static final int ERRORCODE_DUAL_RESPOND_TIMEOUT =  2 * 255 ;

    //双联固件，ECG数据接收超时
    public static final int ERRORCODE_DUAL_ECG_DATA_TIMEOUT =  10486016;

    //双联固件，删除数据超时
    public static final int ERRORCODE_DUAL_DELETE_TIMEOUT =  11534592;

    /**
     * Like the step-specific timeouts above, these values lie far outside 1, 2 and 255. A timeout
     * from a given step can therefore be told apart from the general ERRORCODE_TIMEOUT.
     */
    public static final int ERRORCODE_RESET_TIMEOUT =  8388864;
    public static final int ERRORCODE_ECG_INFO_TIMEOUT =  9765120;
    public static final int ERRORCODE_ECG_DATA_BLE_TIMEOUT =  9830656;
    ///获取数据
    public static final int ERRORCODE_GET_DATA_INFO_EXPA_TIMEOUT = 9896192;
    /**
     * Used with getSingleData; its number has no arithmetic link to OPERATE_GET_SINGLE_DATA.
     */
    public static final int ERRORCODE_GET_SINGLE_DATA_TIMEOUT = 9961728;
    public static final int ERRORCODE_PIECE_INFO_TIMEOUT = 9437440;

}
