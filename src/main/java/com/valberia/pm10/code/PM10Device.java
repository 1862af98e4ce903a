/*
 * Runs a request-and-reply exchange with an ECG device over a byte stream. Each request method
 * refuses to start while transferDone or waitingAck is set; otherwise it stores its callback,
 * sends a first command and arms a 5-second timeout, and most of them also record in selectedIndex
 * which request is active. onDataReceived pushes incoming bytes into receiveQueue, and a single
 * ReceiveThread reads a one-byte prefix plus the fixed-length rest of each packet. For each packet
 * it either sends the next command and re-arms the timeout, or tears down and invokes the stored
 * callback. Shared base-class fields (selectedIndex, progress, counters, buffers) carry each step
 * to the next, and callbacks run on the receiver thread or, on timeout, on the timer thread.
 */
package com.valberia.pm10.code;

import android.util.Log;

import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.callback.CommunicateCallback;
import com.valberia.pm10.code.callback.CommunicateFailCallback;
import com.valberia.pm10.code.callback.DataInformationCallback;
import com.valberia.pm10.code.callback.DeleteDataCallback;
import com.valberia.pm10.code.callback.GetDeviceParameterCallback;
import com.valberia.pm10.code.callback.GetSingleDataCallback;
import com.valberia.pm10.code.callback.SetDeviceParameterCallback;
import com.valberia.pm10.code.connect.ValberiaSdk;
import com.valberia.pm10.code.tools.EcgPacketDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Maps the base device API onto this device's packet protocol; each step stores a value in
 * currentPage, and that value is what onFail receives when the timeout fires.
 */
public class PM10Device extends ValberiaDevice {
    /**
     * Tag for the Log.e calls that print the hardware version and the group-resend notices.
     */
    private String logTag = "PM10Ble";

    // region 成员变量，记录状态
    public ReceiveThread receiver = null; // 接收数据的线程
    // endregion

    protected void startTimeout(final CommunicateFailCallback failCallback) {
        // Any earlier timer is cancelled first so only the latest step's deadline applies; a new
        // timer is created only if timer is null after cancelTimer, so arming depends on
        // cancelTimer clearing that field.
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
            // One-shot task 5000 ms after arming: it stops the receiver, resets state and reports
            // failure with currentPage as read when the task runs, which is the value stored by
            // the step that armed it.
            timer.schedule(new TimerTask() {
                @Override public void run() {
                    cancelProcessThread();
                    resetState();
                    // When failCallback is null the timeout only clears state and nobody is told.
                    if (failCallback != null) failCallback.onFail(currentPage);
                }
            }, 5000L);
        }
    }

    protected boolean isVersionSupported(int major, int minor, int revision) {
        // Rejects only versions whose major is at most 1 with minor and revision both zero: 1.0.0
        // and 0.0.0 fail, while 1.0.1, 1.1.0, 0.2.0 and 2.0.0 pass.
        return (major > 1) || (minor > 0) || (revision > 0);
    }

    /**
     * 取消接收线程
     */
    @Override public void cancelProcessThread() {
        // Clearing the queue drops bytes not yet parsed, so a later receiver does not begin in the
        // middle of an old packet.
        if (receiveQueue != null) receiveQueue.clear(); //清空对列
        if (receiver != null) {
            // stopRunning only clears a flag; the thread leaves at its next loop check, and
            // nulling receiver lets onDataReceived start a fresh one. ReceiveThread also calls
            // this on itself, and then exits after finishing the current packet.
            receiver.stopRunning();
            receiver = null;
        }
    }

    /**
     * 删除数据
     *
     * @param type 删除的数据类型
     * @param step 删除数据的量
     */
    @Override public void deleteData(final DeviceParameter.DataType type, final int step, DeleteDataCallback deleteDataCallback) {
        // While another transfer or single-data read is active the call returns at once, storing
        // nothing, sending nothing and invoking no callback.
        if (transferDone || waitingAck) return;

        if (deleteDataCallback != null) {
            // get() on a new WeakReference to a live argument returns that same object, so the
            // field holds an ordinary reference to the callback; passing null keeps whatever
            // callback was stored before.
            this.deleteDataCallback = new WeakReference<>(deleteDataCallback).get();
        }
        // dataType, step and selectedIndex 3 are read later by the -14 branch of ReceiveThread,
        // which sends requestDataByType(dataType, step); a -23 reply then ends the delete.
        this.dataType = type;
        this.step = step;
        selectedIndex = 3;
        sendData(PacketCommands.requestStop());
        // currentPage is set before startTimeout so a timeout reports this step.
        currentPage = 8519936;
        startTimeout(this.deleteDataCallback);
    }

    /**
     * 断开连接
     */
    @Override public void disconnect() {
        // The queue is emptied and the receiver told to stop before the base class closes the
        // connection.
        resetState();
        cancelProcessThread();
        super.disconnect();
    }

    /**
     * 获取设备存储的数据
     */
    @Override public void getData(CommunicateCallback communicateCallback) {
        if (transferDone || waitingAck) return;
        // resetState runs before transferDone is set so the reset cannot undo the flag; while it
        // is true every guarded request method returns immediately.
        resetState(); // 重置状态
        transferDone = true;

        if (communicateCallback != null) {
            this.communicateCallback = new WeakReference<>(communicateCallback).get();
        }
        // selectedIndex 0 makes a -32 reply start the record download.
        selectedIndex = 0;
        // Replies are handled in ReceiveThread: a valid -13 packet triggers requestShutdown, and a
        // -32 packet with selectedIndex 0 supplies the record count.
        sendData(PacketCommands.buildTimeSync());
        currentPage = 8585472;
        startTimeout(this.communicateCallback);
    }

    /**
     * selectedIndex 4 routes the -14 reply to requestShutdown and the -32 reply to
     * requestRecordDelete with a type derived from requestDataType; each -25 reply then adds one
     * EcgData to ecgDataList until onSuccess.
     */
    @Override public void getDataInformation(DeviceParameter.DataType dataType, DataInformationCallback dataInformationCallback) {
        if (transferDone || waitingAck) return;
        if (dataInformationCallback != null) {
            this.dataInformationCallback = new WeakReference<>(dataInformationCallback).get();
        }
        requestDataType = dataType;
        selectedIndex = 4;
        sendData(PacketCommands.requestStop());
        currentPage = 8519936;
        startTimeout(this.dataInformationCallback);
    }

    /**
     * 获取参数
     */
    @Override public void getParameter(GetDeviceParameterCallback getDeviceParameterCallback) {
        // No selectedIndex is set here; the -12 reply alone completes this request by decoding the
        // parameters.
        if (transferDone || waitingAck) return;

        if (getDeviceParameterCallback != null) {
            this.getParameterCallback = new WeakReference<>(getDeviceParameterCallback).get();
        }
        sendData(PacketCommands.requestStatus());
        currentPage = 8651008;
        startTimeout(this.getParameterCallback);
    }

    @Override public void getSingleData(int sampleTime, GetSingleDataCallback getSingleDataCallback) {
        if (transferDone || waitingAck) return;

        // waitingAck is set at once so other guarded requests are refused during the read; state
        // carries sampleTime into every requestRecordRange call of the -24 exchange.
        waitingAck = true;
        if (getSingleDataCallback != null)
            this.getSingleDataCallback = new WeakReference<>(getSingleDataCallback).get();
        state = sampleTime;
        // selectedIndex 5 makes the -14 branch create a fresh indexList and send
        // requestRecordRange(state, 0).
        selectedIndex = 5;
        sendData(PacketCommands.requestStop());
        currentPage = 8519936;
        startTimeout(this.getSingleDataCallback);
    }

    /**
     * 当接收到设备返回的数据
     */
    @Override public void onDataReceived(byte[] buff) {
        // 添加数据到接收队列中
        if (receiveQueue != null) {
            // Bytes are queued one at a time in arrival order; when receiveQueue is null they are
            // not stored.
            for (int i = 0; i < buff.length; i++)
                receiveQueue.offer(buff[i]);
        }
        // 开启线程处理数据
        if (receiver == null) {
            // A thread is created only when receiver is null, that is on the first data and after
            // cancelProcessThread, so one receiver runs at a time.
            receiver = new ReceiveThread(receiveQueue);
            receiver.start();
        }
    }

    @Override public void reset() {
        // Only sends the abort command; local state, timer and receiver are left as they are.
        sendData(PacketCommands.requestAbort());
    }

    @Override public void setDataType(DeviceParameter.DataType dataType) {
        if (dataType != null) {
            // maxRetry acts as a mode flag for the -32 branch of the getData exchange: 0 reads the
            // count from bytes 2–3 and requests with code 3, 1 reads bytes 4–5 and requests with
            // code 4. Null or any other constant leaves maxRetry unchanged.
            switch (dataType) {
                case ALL:
                    maxRetry = 0;
                    break;
                case UPLOAD:
                    maxRetry = 1;
                    break;
            }
        }
    }

    /**
     * 设置设备参数
     */
    @Override public void setParameter(DeviceParameter parameter, SetDeviceParameterCallback setDeviceParameterCallback) {
        if (transferDone || waitingAck) return;

        if (setDeviceParameterCallback != null) {
            // The callback is stored before validation, so an invalid parameter is reported
            // through it.
            setParameterCallback = new WeakReference<>(setDeviceParameterCallback).get();
        }
        //安全阈值校验
        if (parameter.getDeviceheartSlowThreshold() < 25 || parameter.getDeviceheartSlowThreshold() >= 300 ||
                parameter.getDeviceheartSlowThreshold() >= parameter.getDeviceheartHurryThreshold()) {
            if (setParameterCallback != null) setParameterCallback.onFail(1);
            return;
        }
        sendData(PacketCommands.buildDeviceSettings(parameter));
        // The -11 reply completes this request with onSuccess.
        currentPage = 8716544;
        startTimeout(setParameterCallback);
    }

    /**
     * Transfer speed is not configurable for this device; the call has no effect.
     */
    @Override public void setTransSpeed(DeviceParameter.TransSpeed transSpeed) {
        /* do nothing **/
    }

    /**
     * 接受数据线程，对数据进行解包
     * 通过回调接口返回数据
     */
    public class ReceiveThread extends Thread {
        // region 成员变量，记录状态
        private ConcurrentLinkedQueue<Byte> queue;
        /**
         * volatile so that stopRunning, called from the timer thread or the caller of disconnect,
         * is seen by the loops in run and readBytes.
         */
        private volatile boolean threadState;
        /**
         * Size of indexList when the current -24 group of up to ten packets began; a resend
         * removes entries added from that point on.
         */
        private int groupStart;
        // endregion

        private byte buff[] = new byte[128];

        public ReceiveThread(ConcurrentLinkedQueue<Byte> queue) {
            // The queue is the outer receiveQueue; threadState starts true so run loops until
            // stopRunning.
            this.queue = queue;
            this.threadState = true;
        }

        /**
         * 停止线程
         */
        public void stopRunning() {
            this.threadState = false;
        }

        /**
         * 读取数据
         *
         * @param buff   数组
         * @param start  从数组的第几位开始赋值
         * @param length 读取数据的长度
         */
        public void readBytes(byte[] buff, int start, int length) {
            // Busy-waits: when the queue is empty, i is decremented so the same slot is tried
            // again. The loop ends once buff[start..start+length-1] is filled or threadState turns
            // false, in which case the remaining slots keep old bytes, hence the threadState check
            // after each call in run. Example: readBytes(buff, 1, 2) fills buff[1] and buff[2].
            for (int i = start; i < (length + start) && threadState; i++) {
                if (queue == null || queue.isEmpty()) i--;
                else {
                    buff[i] = queue.poll();
                }
            }
        }

        /**
         * Spins while the queue is empty, takes one prefix byte into buff[0], then reads the rest
         * of that packet into the shared 128-byte buff. Total lengths are -13 and -11: 3 bytes,
         * -23: 5, -32: 7, -14: 8, -26 and -24: 17, -12 and -27: 18, -25: 20. A prefix matching no
         * case is consumed and ignored.
         */
        public void run() {
            byte prefix;
            DeviceParameter para;
            while (threadState) {
                if (queue == null || queue.isEmpty()) continue;
                readBytes(buff, 0, 1);
                prefix = buff[0];
                // 按包头分发设备应答
                switch (prefix) {
                    case -13:
                        readBytes(buff, 1, 2);
                        if (!threadState) return;
                        // The whole packet, checksum byte included, is passed to computeChecksum
                        // and the result must equal the last byte; a match sends requestShutdown
                        // under communicateCallback, a mismatch ends the exchange with
                        // onFail(256).
                        byte cmd_3[] = new byte[3];
                        for (int i = 0; i < cmd_3.length; i++)
                            cmd_3[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(cmd_3) == buff[2]) {
                            sendData(PacketCommands.requestShutdown());
                            currentPage = 9437440;
                            startTimeout(communicateCallback);
                        } else {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();
                            if (communicateCallback != null) communicateCallback.onFail(256);
                        }
                        break;

                    case -12:
                        readBytes(buff, 1, 17);
                        if (!threadState) return;
                        // The parameter packet is decoded without a checksum test, and the
                        // callback runs before the teardown.
                        para = EcgPacketDecoder.parseDeviceParameterV2(buff);
                        if (getParameterCallback != null) getParameterCallback.onSuccess(para);
                        cancelProcessThread();
                        cancelTimer();
                        resetState();
                        break;

                    case -14:
                        readBytes(buff, 1, 7);
                        if (!threadState) return;
                        // Version parts come lowest first and only their low 7 bits count:
                        // buff[3]=0x01, buff[2]=0x02, buff[1]=0x00 gives 1.2.0.
                        int major = buff[3] & 0x7F;
                        int minor = buff[2] & 0x7F;
                        int patch = buff[1] & 0x7F;
                        Log.e(logTag, "设备硬件版本 = " + major + "." + minor + "." + patch);
                        if (isVersionSupported(major, minor, patch)) {
                            // The next command depends on which request sent requestStop: 5 single
                            // data, 4 data information, 3 delete; any other selectedIndex sends
                            // nothing and the running timeout later fires.
                            if (selectedIndex == 5) {
                                indexList = new ArrayList<Integer>();
                                sendData(PacketCommands.requestRecordRange(state,0));
                                currentPage = 9961728;
                                startTimeout(getSingleDataCallback);
                            } else if (selectedIndex == 4) {
                                sendData(PacketCommands.requestShutdown());
                                currentPage = 9437440;
                                startTimeout(dataInformationCallback);
                            }else if(selectedIndex == 3){
                                sendData(PacketCommands.requestDataByType(dataType, step));
                                currentPage = 11534592;
                                startTimeout(deleteDataCallback);
                            }
                        } else {
                            // An unsupported version ends the pending request with onFail(0xFF);
                            // other selectedIndex values do nothing here either.
                            if (selectedIndex == 4) {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if(dataInformationCallback != null) dataInformationCallback.onFail(0xFF);
                            }else if (selectedIndex == 5) {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if(getSingleDataCallback != null) getSingleDataCallback.onFail(0xFF);
                            }else if(selectedIndex == 3){
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if(deleteDataCallback != null) deleteDataCallback.onFail(0xFF);
                            }
                        }
                        break;

                    case -27:
                        readBytes(buff, 1, 17);
                        if (!threadState) return;
                        // -27 describes one record; its checksum is tested as in the -13 case.
                        byte info_18[] = new byte[18];
                        for (int i = 0; i < info_18.length; i++)
                            info_18[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(info_18) == buff[17]) {
                            ecgData = EcgPacketDecoder.parseCompactRecord(buff);
                            // A null record or negative size fails with 256 before the size is
                            // used to allocate.
                            if (ecgData == null || ecgData.getSize() < 0) {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if (communicateCallback != null) communicateCallback.onFail(256);
                                break;
                            }
                            // errorCount is the sample step between progress notices: size 1200
                            // gives 12, so with pageCount at 1 the -26 branch calls notifyProgress
                            // after samples 12, 24, …, 1200. Sizes below 100 give 0 and no
                            // progress is reported.
                            errorCount = ecgData.getSize() / 100;
                            // One slot per sample; -26 packets fill it six samples at a time, and
                            // requestRecordAck(0) asks for the first group.
                            waveData = new int[ecgData.getSize()];
                            sendData(PacketCommands.requestRecordAck(0));
                            currentPage = 9830656;
                            startTimeout(communicateCallback);
                        } else {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();
                            if (communicateCallback != null) communicateCallback.onFail(256);
                        }
                        break;

                    case -25:
                        readBytes(buff, 1, 19);
                        if (!threadState) return;
                        byte ecg_20[] = new byte[20];
                        for (int i = 0; i < ecg_20.length; i++)
                            ecg_20[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(ecg_20) == buff[19]) {
                            EcgData data = EcgPacketDecoder.parseFlaggedRecord(buff);
                            // Each record is tagged with the count read from the -32 reply.
                            data.setUploadCount(progress);
                            ecgDataList.add(data);
                            // Records are pulled one per request until one arrives whose order
                            // number is not below progress: with progress 3, records 1 and 2 each
                            // trigger requestRecordDelete(1) and record 3 ends the exchange with
                            // the whole list.
                            if (progress > data.getOrderNumber()) {
                                sendData(PacketCommands.requestRecordDelete(1));
                                currentPage = 9896192;
                                startTimeout(dataInformationCallback);
                            } else {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if (dataInformationCallback != null) {
                                    dataInformationCallback.onSuccess(ecgDataList);
                                }
                            }
                        } else {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();
                            if (dataInformationCallback != null) {
                                dataInformationCallback.onFail(256);
                            }
                        }
                        break;

                    case -32:
                        readBytes(buff, 1, 6);
                        if (!threadState) return;
                        // Counts are 14-bit values built from 7-bit bytes, low byte first, in
                        // bytes 2–3 and 4–5: buff[3]=0x01 and buff[2]=0x05 give (1 << 7) | 5 =
                        // 133.
                        byte nak_3[] = new byte[7];
                        for (int i = 0; i < nak_3.length; i++)
                            nak_3[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(nak_3) == buff[6]) {
                            if (selectedIndex == 0) {
                                if(maxRetry == 0) {
                                    // For getData, maxRetry picks which count becomes progress,
                                    // the number of records the -26 branch downloads before
                                    // notifyDataComplete.
                                    progress = ((buff[3] & 0x7F) << 7 | buff[2] & 0x7F) & 0xFFFF;
                                }else if(maxRetry == 1){
                                    progress = ((buff[5] & 0x7F) << 7 | buff[4] & 0x7F) & 0xFFFF;
                                }
                                // A count of zero reports empty data instead of requesting
                                // records.
                                if (progress <= 0) {
                                    cancelProcessThread();
                                    cancelTimer();
                                    resetState();
                                    notifyDataEmpty();
                                    break;
                                }
                                ecgDataList = new ArrayList<>();
                                if(maxRetry == 0){
                                    sendData(PacketCommands.requestRecord(3));  //全部
                                }else if(maxRetry == 1){
                                    sendData(PacketCommands.requestRecord(4));  //未上传的
                                }
                                currentPage = 9765120;
                                startTimeout(communicateCallback);
                            } else if (selectedIndex == 4) {
                                // The count from bytes 4–5 is the default; type 3 (ALL) switches
                                // to bytes 2–3, and type 4, also used when requestDataType is
                                // null, keeps bytes 4–5.
                                progress = ((buff[5] & 0x7F) << 7 | buff[4] & 0x7F) & 0xFFFF;
                                int type = 4;
                                if (requestDataType != null) {
                                    switch (requestDataType) {
                                        case ALL:
                                            type = 3;
                                            break;
                                        case UPLOAD:
                                            type = 4;
                                            break;
                                    }
                                }
                                if(type == 3){
                                    progress = ((buff[3] & 0x7F) << 7 | buff[2] & 0x7F) & 0xFFFF;
                                }else if(type == 4){
                                    progress = ((buff[5] & 0x7F) << 7 | buff[4] & 0x7F) & 0xFFFF;
                                }
                                ecgDataList = new ArrayList<>();
                                // A positive count starts the -25 record loop; zero returns the
                                // empty list at once.
                                if (progress > 0) {
                                    sendData(PacketCommands.requestRecordDelete(type));
                                    currentPage = 9896192;
                                    startTimeout(dataInformationCallback);
                                } else {
                                    cancelTimer();
                                    cancelProcessThread();
                                    resetState();
                                    if (dataInformationCallback != null) {
                                        dataInformationCallback.onSuccess(ecgDataList);
                                    }
                                }
                            }
                        } else {
                            // selectedIndex is copied before teardown so the failure is routed by
                            // the value this request set: 4 goes to dataInformationCallback,
                            // anything else to communicateCallback.
                            int failedIndex = selectedIndex;
                            cancelProcessThread();
                            cancelTimer();
                            resetState();
                            if (failedIndex == 4) {
                                if (dataInformationCallback != null) dataInformationCallback.onFail(256);
                            } else if (communicateCallback != null) communicateCallback.onFail(256);
                        }
                        break;

                    case -26:
                        // One waveform packet of six samples. timeoutSeconds counts packets within
                        // a group of ten and must equal the low nibble of buff[1]; retryCount
                        // counts packets in the record and gives the sample offset retryCount * 6.
                        readBytes(buff, 1, 16);
                        if (!threadState) return;
                        // 10 means the previous group was complete, so counting restarts at 0 for
                        // this group's first packet.
                        if (timeoutSeconds == 10) {
                            timeoutSeconds = 0;
                        }
                        byte ecg_1[] = new byte[17];
                        for (int i = 0; i < ecg_1.length; i++)
                            ecg_1[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(ecg_1) == buff[16] && timeoutSeconds == (buff[1] & 0x0F)) {
                            int[] decodedBuff = EcgPacketDecoder.decodeSampleWords(buff);
                            // Whole packets are copied while they fit; the last copies only the
                            // remaining slots. With 20 samples, offsets 0, 6 and 12 copy six each
                            // and offset 18 copies samples 18 and 19.
                            if (waveData != null && ((retryCount + 1) * 6) < waveData.length) {
                                for (int k = retryCount * 6; k < (retryCount + 1) * 6; k++) {
                                    waveData[k] = decodedBuff[k - retryCount * 6];
                                    if (k + 1 == errorCount * pageCount && pageCount <= 100) {
                                        notifyProgress();
                                        pageCount++;
                                    }
                                }
                            } else if (waveData != null) {
                                for (int k = retryCount * 6; k < waveData.length; k++) {
                                    waveData[k] = decodedBuff[k - retryCount * 6];
                                    if (k + 1 == errorCount * pageCount && pageCount <= 100) {
                                        notifyProgress();
                                        pageCount++;
                                    }
                                }
                            }
                            timeoutSeconds++;
                            retryCount++;
                            // Bit 0x40 of buff[1] marks the last packet. After ten packets without
                            // it, requestRecordAck(1) asks for the next group; between those
                            // points nothing is sent and the current timeout keeps running.
                            if (timeoutSeconds == 10 && (buff[1] & 0x40) == 0) { //没发完
                                sendData(PacketCommands.requestRecordAck(1));
                                currentPage = 9830656;
                                startTimeout(communicateCallback);
                            } else if ((buff[1] & 0x40) != 0 && retryCount * 6 >= ecgData.getSize()) {
                                ecgData.setUploadCount(progress);
                                ecgData.setCurrentCount(totalCount);
                                ecgData.setEcgDataBean(waveData);
                                // Counters are reset so the next record fills from sample 0.
                                retryCount = 0;
                                pageCount = 1;
                                // The closing command is 127 when ValberiaSdk.isDelete is set and
                                // 126 otherwise. It is sent, followed by a 500 ms pause, before
                                // the record is handed to notifyData.
                                if (ValberiaSdk.isDelete) {        //删除数据
                                    sendData(PacketCommands.requestRecordAck(127));
                                } else {                            //上传数据
                                    sendData(PacketCommands.requestRecordAck(126));
                                }
                                delay(500);
                                notifyData();
                                // totalCount counts delivered records against progress;
                                // timeoutSeconds is set to 10 so the next record's first packet
                                // restarts the group count, and requestRecord(1) fetches it.
                                // Otherwise the download ends with notifyDataComplete.
                                if(totalCount < progress){
                                    timeoutSeconds = 10;
                                    totalCount++;
                                    sendData(PacketCommands.requestRecord(1));
                                    currentPage = 9765120;
                                    startTimeout(communicateCallback);
                                }else{
                                    cancelProcessThread();
                                    cancelTimer();
                                    resetState();
                                    notifyDataComplete();
                                }
                            }
                        } else {
                            Log.e(logTag, "重发本组");
                            delay(200);
                            // A bad checksum or out-of-order packet rewinds retryCount by the
                            // packets already taken in this group, so the resend overwrites the
                            // same samples: a group begun at 20 with four good packets returns to
                            // 20 with timeoutSeconds 0. Clearing the queue drops the rest of that
                            // group before requestRecordAck(2) asks for it again.
                            retryCount = retryCount - timeoutSeconds;
                            timeoutSeconds = 0;
                            if (receiveQueue != null) receiveQueue.clear();
                            sendData(PacketCommands.requestRecordAck(2));
                            currentPage = 9830656;
                            startTimeout(communicateCallback);
                        }
                        break;

                    // -24 packets carry the values for getSingleData in the same ten-packet groups
                    // as -26, with no fixed total.
                    case -24:
                        readBytes(buff, 1, 16);
                        if (!threadState) return;
                        if (timeoutSeconds == 10) {
                            timeoutSeconds = 0;
                        }
                        // Recorded on the group's first packet so a resend knows where this
                        // group's entries begin.
                        if (timeoutSeconds == 0 && indexList != null) groupStart = indexList.size();
                        byte pks2[] = new byte[17];
                        for (int i = 0; i < pks2.length; i++)
                            pks2[i] = buff[i];
                        if (EcgPacketDecoder.computeChecksum(pks2) == buff[16] && timeoutSeconds == (buff[1] & 0x0F)) {
                            int[] decodedBuff = EcgPacketDecoder.decodeSampleWords(buff);
                            // Intermediate packets add every decoded value; in the last packet
                            // zero values are skipped.
                            if ((buff[1] & 0x40) == 0) {    // 未发完
                                for (int i= 0; i< decodedBuff.length; i++){
                                    indexList.add(decodedBuff[i]);
                                }
                            }else{                         // 最后一组
                                for (int i= 0; i< decodedBuff.length; i++){
                                    if(decodedBuff[i] != 0) indexList.add(decodedBuff[i]);
                                }
                            }
                            timeoutSeconds++;
                            retryCount++;
                            // Ten packets without the last bit ask for the next group with
                            // requestRecordRange(state, 1).
                            if (timeoutSeconds == 10 && (buff[1] & 0x40) == 0) { //没发完
                                sendData(PacketCommands.requestRecordRange(state, 1));
                                currentPage = 9830656;
                                startTimeout(getSingleDataCallback);
                            } else if ((buff[1] & 0x40) != 0) {
                                retryCount = 0;
                                pageCount = 1;
                                // The closing code is 127 with ValberiaSdk.isDelete and 126
                                // otherwise, sent 500 ms before teardown; onSingleData then
                                // receives the collected list.
                                if (ValberiaSdk.isDelete) {        //删除数据
                                    sendData(PacketCommands.requestRecordRange(state, 127));
                                } else {                            //上传数据
                                    sendData(PacketCommands.requestRecordRange(state, 126));
                                }
                                delay(500);
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                if(getSingleDataCallback != null)getSingleDataCallback.onSingleData(indexList);
                            }
                        } else {
                            Log.e(logTag, "重发本组");
                            delay(200);
                            // On a bad packet the counters rewind as in -26, and entries added
                            // since groupStart are removed so the resent group is not stored
                            // twice.
                            retryCount = retryCount - timeoutSeconds;
                            timeoutSeconds = 0;
                            if (receiveQueue != null) receiveQueue.clear();
                            if (indexList != null) indexList.subList(groupStart, indexList.size()).clear();
                            sendData(PacketCommands.requestRecordRange(state, 2));
                            currentPage = 9830656;
                            startTimeout(getSingleDataCallback);
                        }
                        break;

                    // 删除数据的应答
                    case -23:
                        readBytes(buff, 1, 4);
                        if (!threadState) return;
                        cancelProcessThread();
                        cancelTimer();
                        resetState();
                        // buff[1] == 1 reports success; any other value gives onFail(1), both
                        // after teardown.
                        if (buff[1] == 1) {
                            if (deleteDataCallback != null) deleteDataCallback.onSuccess();
                        } else {
                            if (deleteDataCallback != null) deleteDataCallback.onFail(1);
                        }
                        break;

                    case -11:
                        // The two remaining bytes are read but not checked; the callback runs
                        // before teardown.
                        readBytes(buff, 1, 2);
                        if (!threadState) return;
                        if (setParameterCallback != null) setParameterCallback.onSuccess();
                        cancelProcessThread();
                        cancelTimer();
                        resetState();
                        break;
                }
            }
        }
    }
}
