package com.eltetra.archerfish.service;

import android.os.Message;
import android.util.Log;

import com.valberia.jar.pm10.DeviceCommand;
import com.valberia.jar.pm10.PrintBytes;
import com.valberia.jar.pm10.QueryParamInfo;
import com.valberia.jar.pm10.SetParamInfo;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.entity.EcgInfo;
import com.eltetra.archerfish.entity.EcgSettings;
import com.eltetra.archerfish.manager.MyDevicePackManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.EcgStateEvent;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.MD5Utils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

/**
 * Handles replies from the ECG device. write() reads the first byte of each arranged frame and
 * sends the next command, so the replies drive the sequence: query params, set params if needed,
 * set time, case count, each case's info, its waveform, delete.
 */
public class MtBuf {

    private static final String TAG = "MtBuf";
    private Logger logger = new Logger(this.getClass().getSimpleName(), false);

    /**
     * Static, so every instance shares one buffer. Each new MtBuf replaces it with an empty one.
     */
    public static Vector<Integer> m_buf = null;

    //设置时间接收返回
    public static final byte e_back_settime = (byte) 0xF2;
    //设置或查询参数接收返回
    public static final byte e_back_queryOrsetParam = (byte) 0xF3;
    //删除一条数据返回
    public static final byte e_back_deletedata = (byte) 0xC0;
    //停止传输数据返回
    public static final byte e_back_stop_transfer = (byte) 0xF6;
    //病例信息返回
    public static final byte e_back_caseinfo = (byte) 0xE0;
    public static final byte e_back_dateresponse = (byte) 0xA0;
    //一条波形数据返回
    public static final byte e_back_single_data = (byte) 0xD0;
    //病例信息
    public static final byte e_back_single_caseinfo = (byte) 0xE1;
    //是否读取完数据
    public static boolean hasGetData = false;
    private boolean mReceiveDataFailed = true;


    MtBuf() {
        m_buf = new Vector<Integer>();
    }

    public synchronized int Count() {
        return m_buf.size();
    }


    private boolean mFlage = false;
    private String mAllData = "";
    MyDevicePackManager mPackManager = new MyDevicePackManager();

    int mSettimeCount = 0;
    int mCount = 0;
    int _receCount = 1;
    int _dataCount = 0;
    int _caseLen = 0;
    int _recedataCount = 0;
    int mCaseCount = 1;

    /**
     * 处理设备返回的数据
     */
    public synchronized void write(byte[] data, int len, OutputStream outputStream) throws Exception {
        PrintBytes.printData(data, len);
        byte[] temp = mPackManager.arrangeMessage(data, len);
        // Nothing is dispatched or sent until arrangeMessage yields a frame.
        if (temp == null) {
            return;
        }
        // The first byte of the frame gives the reply type.
        switch (temp[0]) {
            case (byte) e_back_settime:
                Log.e("校验时间成功",
                        "---------------------->>::"
                                + mCount);
                // Setting the time is the last setup step. Next, ask for the case count.
                outputStream.write(DeviceCommand.GET_DATA_INFO(1, 0));
                break;

            case (byte) e_back_queryOrsetParam:
                QueryParamInfo qParamInfo = mPackManager.getmQueryOrSetParam();
                QueryParamInfo.ReturnType qReturnType = qParamInfo.getQureyReturnOrSetReturn();
                switch (qReturnType) {
                    case RETURN_QUERY:
                        getInfo(qParamInfo);
                        Log.e(TAG, "----查询参数信息成功----");
                        //若保存时长不是30秒或者当前语言与系统语言不符，修改机器参数
                        SetParamInfo.SaveTimeChoose saveTime = qParamInfo.getSaveTime();
                        int curLanguage = qParamInfo.getCurrentLanguage();
                        // True when the device language does not match the system. A Chinese
                        // environment expects 0; any other environment expects a non-zero value.
                        boolean flag = false;
                        if (CommonUtils.isChineseLanguageEnv()) {
                            if (curLanguage != 0) {
                                flag = true;
                            }
                        } else {
                            if (curLanguage == 0) {
                                flag = true;
                            }
                        }
                        // One SET_PARAM fixes both save time and language, and also forces the
                        // filter, antialias, measure mode, heartbeat and shield flags. Its
                        // RETURN_SET reply then leads on to SET_TIME.
                        if (saveTime != SetParamInfo.SaveTimeChoose.TIME_30 || flag) {
                            logger.i("Test time is less than 30 seconds, now update this param");
                            SetParamInfo sParamInfo = new SetParamInfo();
                            sParamInfo.setSaveTime(SetParamInfo.SaveTimeChoose.TIME_30);
                            if (CommonUtils.isChineseLanguageEnv()) {
                                sParamInfo.setCurrentLanguage(0);
                            } else {
                                sParamInfo.setCurrentLanguage(1);
                            }
                            sParamInfo.setWaveFilter(true);
                            sParamInfo.setAntialias(true);
                            sParamInfo.setMeasureMode(true);
                            sParamInfo.setHeartbeatSound(false);
                            sParamInfo.setShieldAnalyseSet(false);
                            outputStream.write(DeviceCommand.SET_PARAM(sParamInfo));
                        } else {
                            logger.i("start to set time");
                            outputStream.write(DeviceCommand.SET_TIME());
                        }
                        break;
                    case RETURN_SET:
                        Log.e(TAG, "设置命令发送成功-");
                        getInfo(qParamInfo);
                        logger.i("start to set time22");
                        outputStream.write(DeviceCommand.SET_TIME());
                        break;
                }
                break;

            case (byte) e_back_caseinfo:
                //病例属性个数
                mCount = mPackManager.mCount;
                // No cases: post an empty EcgInfo so listeners stop waiting. No further command is
                // sent.
                if (mCount <= 0) {
                    hasGetData = true;
                    OttoConfig.getInstance().post(new EcgInfo());
                    Log.e("无新病例",
                            "---------------------->>::"
                                    + mCount);
                    Log.e("病例索引",
                            "---------------------->>::"
                                    + _receCount);
                    return;
                }
                Log.e("病例信息个数",
                        "---------------------->>::"
                                + mCount);
                Log.e("病例索引",
                        "---------------------->>::"
                                + _receCount);
                //_receCount从1开始
                OttoConfig.getInstance().post(new EcgStateEvent(2));
                // _receCount starts at 1, so the first case requested is index 1.
                outputStream.write(DeviceCommand.GET_DATA_INFO(2, _receCount));
                Log.e("发送命令：",
                        "---------------------->>::"
                                + _receCount);
                break;
            case (byte) e_back_single_caseinfo:
                // Incremented before GET_DATA, so GET_DATA(_receCount - 1) asks for the same index
                // sent in GET_DATA_INFO.
                _receCount++;
                //收到每条病例信息
                PrintBytes.printData(temp);
                Log.e("8888888888888888851ssss",
                        "---------------->>>>>" + ((temp[3] << 7 | temp[4] & 0xff) & 0xffff));
                //病例长度由四个7位字节组成
                _caseLen = temp[10] << 21 | temp[11] << 14 | temp[12] << 7 | temp[13];
                // Integer division: 389 / 25 = 15.
                _dataCount = _caseLen / 25;
                _recedataCount = 0;
                System.out.println("_receCount=====" + _receCount);
                outputStream.write(DeviceCommand.GET_DATA(_receCount - 1));
                break;
            case (byte) e_back_deletedata:
                Log.e("==============",
                        "---------------\u5220\u9664\u6210\u529f\u5171-----------------");
                break;
            // 0xFF frame: one whole waveform has been received.
            case (byte) -1:
                //接收一条数据完毕
                //写单个数据到文件
                outputStream.write(DeviceCommand.DELETE_DATA(0, 0));
                hasGetData = true;
                Log.e("===一条波形数据===",
                        "--------接收完毕--------" +
                                mPackManager.mDeviceData.mYear + "=" +
                                mPackManager.mDeviceData.mMonth + "=" +
                                mPackManager.mDeviceData.mDay + "=" +
                                mPackManager.mDeviceData.mHour + "=" +
                                mPackManager.mDeviceData.mMin + "=" +
                                mPackManager.mDeviceData.mSec + "=" +
                                mPackManager.mDeviceData.Plus + "=" +
                                mPackManager.mDeviceData.mResult);

                EcgInfo ecgInfo = new EcgInfo();
                ecgInfo.heartRate = mPackManager.mDeviceData.Plus;
                ecgInfo.result = VitalUtils.Calc.getEcgByteString(mPackManager.mDeviceData.mResult);
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence mMonth - 1.
                calendar.set(mPackManager.mDeviceData.mYear,
                        mPackManager.mDeviceData.mMonth - 1,
                        mPackManager.mDeviceData.mDay,
                        mPackManager.mDeviceData.mHour,
                        mPackManager.mDeviceData.mMin,
                        mPackManager.mDeviceData.mSec
                );
                calendar.set(Calendar.MILLISECOND, 0);
                // Seconds since the epoch.
                ecgInfo.measureTime = calendar.getTimeInMillis() / 1000.0;

                byte[] mCaseData = mPackManager.mDeviceData.CaseData;

                // Integer division: 15000 bytes give 30.
                ecgInfo.duration = mCaseData.length / 500;
                ecgInfo.source = "ECG0";
                saveData2File(mCaseData, ecgInfo);
                break;
        }
    }

    /**
     * Logs the queried device parameters and changes nothing.
     */
    private void getInfo(QueryParamInfo qParamInfo) {
        int currentLanguage = qParamInfo.getCurrentLanguage();
        boolean waveFilter = qParamInfo.getWaveFilter();
        boolean antialias = qParamInfo.getAntialias();
        boolean measureMode = qParamInfo.getMeasureMode();
        SetParamInfo.SaveTimeChoose saveTime = qParamInfo.getSaveTime();
        boolean heartbeatSound = qParamInfo.getHeartbeatSound();
        boolean shieldAnalyseSet = qParamInfo.getShieldAnalyseSet();
        byte[] supportLanguages = qParamInfo.getSupportLanguages();
        StringBuilder slString = new StringBuilder();
        for (int i = 0; i < supportLanguages.length; i++) {
            slString.append(supportLanguages[i] + " ");
        }
        Log.i(TAG, "当前语言：" + currentLanguage);
        Log.i(TAG, "滤波开关：" + waveFilter);
        Log.i(TAG, "反走样：" + antialias);
        Log.i(TAG, "测量方式：" + measureMode);
        Log.i(TAG, "保存时长：" + saveTime);
        Log.i(TAG, "心跳音开关：" + heartbeatSound);
        Log.i(TAG, "屏蔽分析：" + shieldAnalyseSet);
        Log.i(TAG, "设备支持的语言：" + slString.toString());
    }

    /**
     * File layout: the ASCII bytes "ecg0", then the MD5 digest of the data, then four zero bytes,
     * then the raw data. The EcgInfo is posted only after a successful write. On failure it is not
     * posted and its path is not set.
     */
    public void saveData2File(byte[] mAllData, EcgInfo ecgInfo) {
        File ecgFile = FileUtils.createEcgFile(ecgInfo.getFileName());
        if (ecgFile != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(ecgFile);
                byte[] md5Data = MD5Utils.getMD5Data(mAllData);
                byte[] ecg0 = "ecg0".getBytes();
                logger.i("==md5Data===" + md5Data.length + "===ecg0===" + ecg0.length);
                fos.write(ecg0);
                fos.write(md5Data);
                //four zero bytes
                fos.write(new byte[]{0, 0, 0, 0});
                fos.write(mAllData);//ecg data
                fos.flush();
                fos.close();
                logger.i("save ecg file success");
                ecgInfo.waveDataFilePath = ecgFile.getAbsolutePath();
                OttoConfig.getInstance().post(ecgInfo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            logger.e("fail to save ecg file");
        }
    }

    public void onEventMainThread(Message eventObj) {
        Log.i(TAG, "接收到event发过来的消息");
        // Only what == 1 is handled, and only for logging.
        switch (eventObj.what) {
            case 1:
                EcgSettings settings = (EcgSettings) eventObj.obj;
                if (settings != null) {
                    Log.i(TAG, "当前语言：" + settings.getCurrentLanguage());
                    Log.i(TAG, "滤波开关：" + settings.isWaveFilter());
                    Log.i(TAG, "反走样：" + settings.isAntialias());
                    Log.i(TAG, "测量方式：" + settings.isMeasureMode());
                    Log.i(TAG, "保存时长：" + settings.getSaveTime());
                    Log.i(TAG, "心跳音开关：" + settings.isHeartbeatSound());
                    Log.i(TAG, "屏蔽分析：" + settings.isShieldAnalyseSet());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves up to buffer.length of the oldest values into buffer, removes them and returns how
     * many were moved. With 5 queued and a buffer of 8, it returns 5 and leaves buffer[5..7]
     * untouched. An empty queue returns 0.
     */
    public synchronized int read(int[] buffer) {
        int bufNum = 0;
        if (buffer.length <= m_buf.size()) {
            for (int index = 0; index < buffer.length; index++) {
                buffer[index] = m_buf.get(index).intValue();
            }
            bufNum = buffer.length;
            for (int index = 0; index < bufNum; index++)
                m_buf.remove(0);
        } else if (buffer.length > m_buf.size()) {
            for (int index = 0; index < m_buf.size(); index++) {
                buffer[index] = m_buf.get(index).intValue();
            }
            bufNum = m_buf.size();
            for (int index = 0; index < bufNum; index++)
                m_buf.remove(0);
        }
        return bufNum;
    }
}
