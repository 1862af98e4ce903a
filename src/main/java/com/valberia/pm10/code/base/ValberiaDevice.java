/*
 * Abstract base for a device driver that keeps the transfer state and hands all transport to a
 * CommunicationManager. connect, sendData and disconnect pass through to that manager only after
 * setCommunicationManager has stored one; before that they return without doing anything.
 * Subclasses implement the protocol operations and take incoming bytes through onDataReceived and
 * the shared receiveQueue. They track progress in the protected counters and report to the caller
 * through the notify helpers, which read those same fields. resetState and cancelTimer restore a
 * clean state between operations.
 */
package com.valberia.pm10.code.base;

import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.callback.CommunicateCallback;
import com.valberia.pm10.code.callback.ConnectCallback;
import com.valberia.pm10.code.callback.DataInformationCallback;
import com.valberia.pm10.code.callback.DeleteDataCallback;
import com.valberia.pm10.code.callback.GetDeviceParameterCallback;
import com.valberia.pm10.code.callback.GetSingleDataCallback;
import com.valberia.pm10.code.callback.SetDeviceParameterCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ValberiaDevice {

    private String TAG = "ValberiaDevice";

    protected CommunicationManager communicationManager; //通信管理类

    /**
     * A concurrent queue, so one thread can add received bytes while another removes them without
     * extra locking.
     */
    protected ConcurrentLinkedQueue<Byte> receiveQueue = new ConcurrentLinkedQueue<>();

    ///回调接口
    protected CommunicateCallback communicateCallback;
    protected DataInformationCallback dataInformationCallback;
    protected GetSingleDataCallback getSingleDataCallback;
    protected GetDeviceParameterCallback getParameterCallback;
    protected SetDeviceParameterCallback setParameterCallback;
    protected DeleteDataCallback deleteDataCallback;

    /**
     * In this class only setConnectStatus changes it, and isConnected reports this flag rather
     * than asking the manager.
     */
    protected boolean connected = false; //设备连接的状态
    protected int selectedIndex = -1;
    protected boolean transferDone = false;
    protected boolean waitingAck = false;
    protected int packetCount = 0;
    protected int progress = 0;
    protected DeviceParameter.DataType dataType,requestDataType;
    protected ArrayList<EcgData> ecgDataList = null;
    protected EcgData ecgData = null;
    protected ArrayList<Integer> indexList;
    protected int[] waveData = null;
    protected int[] rateData = null;
    protected int retryCount = 0;
    protected int totalCount = 1;
    protected int errorCount = 0;
    protected int pageCount = 1;
    protected int currentPage = -1;
    /**
     * Kept so cancelTimer can stop it; a cancelled java.util.Timer cannot schedule tasks again, so
     * a fresh one must be created afterwards.
     */
    protected Timer timer = null;
    /**
     * Starts at the same value resetState restores, so a reset leaves a 10-second timeout in
     * place.
     */
    protected int timeoutSeconds = 10;
    protected int maxRetry = 1;
    protected int sendIndex = 0;
    protected boolean cancelled = false;
    protected int step = 0;
    protected int state = 0;

    //定义一些方法，通信的操作，数据的解析，由子类实现
    public abstract void getParameter(GetDeviceParameterCallback callback);

    /**
     * 获取数据
     * @param callback
     */

    public abstract void getData(CommunicateCallback callback);
    /**
     * 获取数据信息
     * @param type
     * @param callback
     */
    public abstract void getDataInformation(DeviceParameter.DataType type, DataInformationCallback callback);

    /**
     * 删除数据
     * @param type
     * @param index
     * @param callback
     */
    public abstract void deleteData(DeviceParameter.DataType type, int index, DeleteDataCallback callback);


    /**
     * 获取单条数据详情
     * @param index
     * @param callback
     */

    public abstract void getSingleData(int index, GetSingleDataCallback callback);

    public abstract void reset();
    /**
     * 处理接收到的数据
     * @param data
     */

    public abstract void onDataReceived(byte[] data);
    /**
     * 设置参数
     * @param parameter
     * @param callback
     */

    public abstract void setParameter(DeviceParameter parameter, SetDeviceParameterCallback callback);

    /**
     * 设置数据类型
     * @param dataType
     */

    public abstract void setDataType(DeviceParameter.DataType dataType);
    /**
     * 设置速度
     * @param transSpeed
     */

    public abstract void setTransSpeed(DeviceParameter.TransSpeed transSpeed);
    /**
     * 通信管理
     *
     * @param communicationManager
     */
    public void setCommunicationManager(CommunicationManager communicationManager) {
        this.communicationManager = communicationManager;
    }

    public void connect(ConnectCallback callback) {
        // With no manager set, the connection is not attempted and the callback is never invoked.
        if (this.communicationManager != null) {
            this.communicationManager.connect(callback); //进行连接
        }
    }

    /**
     * 设置连接状态
     *
     * @param connect
     */

    public void setConnectStatus(boolean connect) {
        this.connected = connect;
    }

    /**
     * 发送数据给设备
     *
     * @param data
     */
    public void sendData(byte[] data) {
        // Bytes are dropped without notice until setCommunicationManager has supplied a manager.
        if (this.communicationManager != null) {
            this.communicationManager.send(data); //发送数据
        }
    }


    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (this.communicationManager != null) {
            this.communicationManager.disconnect(); //断开连接
        }
    }

    /**
     * 重置通信状态
     */

    protected void resetState() {
        // Only the per-transfer counters and flags return to their starting values. selectedIndex,
        // step, state, sendIndex, maxRetry, the data buffers, the timer and the callbacks keep
        // what they hold, so callers must clear those themselves. Example: after a paged transfer
        // that stopped at currentPage 3 with pageCount 5, this sets them back to -1 and 1.
        transferDone = false;
        waitingAck = false;
        packetCount = 0;
        progress = 0;
        retryCount = 0;
        totalCount = 1;
        errorCount = 0;
        pageCount = 1;
        currentPage = -1;
        timeoutSeconds = 10;
        cancelled = false;
    }

    /**
     * 取消处理线程
     */

    public void cancelProcessThread(){

    }

    /**
     * 取消定时器
     */

    public void cancelTimer() {

        // Nulling the field after cancel lets repeated calls return quietly and shows that no
        // timer is active.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }


    protected void sleep(int time) {
        try {
            // The time is in milliseconds; an interrupt ends the wait early, the exception is
            // printed and the method returns normally.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected void delay(int time) {
        // Same as sleep, also in milliseconds.
        sleep(time);
    }

    protected void notifyDataEmpty(){
        // Each notify helper checks communicateCallback for null, so events raised before a
        // callback is stored are dropped.
        if (communicateCallback != null) {
            communicateCallback.onDataEmpty();
        }
    }

    protected void notifyProgress() {
        if (communicateCallback != null) {
            // Sends the current fields as they stand; right after resetState these are 0, 1 and 1.
            communicateCallback.onProgress(progress,totalCount,pageCount);
        }
    }

    protected void notifyDataComplete() {
        if (communicateCallback != null) {
            communicateCallback.onDataComplete();
        }
    }

    protected void notifyData() {
        if (communicateCallback != null) {
            // Passes the shared ecgData field as it is, which is still null if no record has been
            // built.
            communicateCallback.onData(ecgData);
        }
    }

}
