/*
 * Runs request–reply exchanges with an ECG recorder over a byte link. Each request method refuses
 * to start while transferDone or waitingAck is set, sends one command, stores currentPage and arms
 * a five-second failure timer. Incoming bytes go into receiveQueue, and ReceiveThread reads them
 * as 64-byte frames, dispatching on the first byte. Each reply either sends the next command and
 * rearms the timer, or ends the exchange by stopping the thread and timer, resetting state and
 * calling the stored callback. selectedIndex records which request is active and decides how
 * shared reply codes are routed.
 */
package com.valberia.pm10.code;

import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.callback.CommunicateCallback;
import com.valberia.pm10.code.callback.CommunicateFailCallback;
import com.valberia.pm10.code.callback.DataInformationCallback;
import com.valberia.pm10.code.callback.DeleteDataCallback;
import com.valberia.pm10.code.callback.GetDeviceParameterCallback;
import com.valberia.pm10.code.callback.GetSingleDataCallback;
import com.valberia.pm10.code.callback.ListenRemoteDeviceCallback;
import com.valberia.pm10.code.callback.SetDeviceParameterCallback;
import com.valberia.pm10.code.connect.BluetoothConnectManager;
import com.valberia.pm10.code.connect.ValberiaSdk;
import com.valberia.pm10.code.tools.EcgPacketDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Pm10Device extends ValberiaDevice {
    //定义蓝牙名称
    private String deviceName = "PM10";

    /**
     * Listener handed to the Bluetooth manager; kept so that a later call with null passes the
     * earlier listener on again.
     */
    private ListenRemoteDeviceCallback listenCallback;
    /**
     * Consumer of receiveQueue, started lazily by onDataReceived. Null means no thread is running;
     * cancelProcessThread sets it back to null so the next incoming bytes start a fresh one.
     */
    public ReceiveThread receiveThread = null;

    /**
     * Restarts the single five-second failure timer. Any pending timer is cancelled first, so each
     * reply that continues an exchange pushes the deadline back. If no reply arrives in time, the
     * receive thread is stopped, state is reset and the callback gets currentPage, the code stored
     * by the step last sent.
     */
    protected void scheduleFailTimeout(final CommunicateFailCallback failCallback) {
        cancelTimer();

        // Only schedules when timer is null at this point.
        if (null == timer) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelProcessThread();
                    resetState();
                    if (failCallback != null) {
                        failCallback.onFail(currentPage);
                    }
                }
            }, 5000);
        }
    }

    /**
     * 监听蓝牙
     *
     * @param listenCallback
     */
    public void setListenCallback(ListenRemoteDeviceCallback listenCallback) {
        // A null argument leaves the earlier listener in place, and that stored listener is still
        // passed on below.
        if (listenCallback != null) {
            // get() is called at once on the new reference, so the field holds the callback object
            // itself.
            this.listenCallback = new WeakReference<>(listenCallback).get();
        }
        // Listening only applies to a Bluetooth manager; with any other manager, or none, nothing
        // is registered.
        if (null != communicationManager && communicationManager instanceof BluetoothConnectManager) {
            ((BluetoothConnectManager) communicationManager).listenRemoteDevice(this.listenCallback);
        }
    }

    @Override
    public void cancelProcessThread() {
        // The queue is emptied before the thread is stopped, so bytes left from an aborted
        // exchange are not read as the start of a new frame by the next thread.
        if (null != receiveQueue) {
            receiveQueue.clear();
        }
        if (null != receiveThread) {
            // When called from inside ReceiveThread itself, this only clears running. The thread
            // finishes the current frame's handling and its loop then exits.
            receiveThread.stopReceiving();
            receiveThread = null;
        }
    }

    @Override
    public void deleteData(DeviceParameter.DataType dataType, int index, DeleteDataCallback deleteDataCallback) {
        // Ignored while a download (transferDone) or a single-record request (waitingAck) is in
        // progress.
        if (transferDone || waitingAck) {
            return;
        }
        if (deleteDataCallback != null) {
            this.deleteDataCallback = new WeakReference<>(deleteDataCallback).get();
        }
        // Mode 3 routes the 0xC0 reply to deleteDataCallback.
        selectedIndex = 3;
        sendData(CommandBuilder.requestDataByType(dataType, index));
        currentPage = 0xB00100;
        scheduleFailTimeout(this.deleteDataCallback);
    }

    @Override
    public void disconnect() {
        // The timer and receive thread are stopped before the base disconnect, so no timeout or
        // frame handling runs afterwards.
        cancelTimer();
        cancelProcessThread();
        super.disconnect();
    }

    /**
     * Stops the Bluetooth manager's threads; does nothing for other managers.
     */
    public void stopListening() {
        if (null != communicationManager && communicationManager instanceof BluetoothConnectManager) {
            ((BluetoothConnectManager) communicationManager).stopThreads();
        }
    }

    @Override
    public void getData(CommunicateCallback communicateCallback) {
        if (transferDone || waitingAck) {
            return;
        }
        // State is reset and then transferDone is set, which makes every guarded request method
        // return at once while this download runs.
        resetState();
        transferDone = true;
        if (communicateCallback != null) {
            this.communicateCallback = new WeakReference<>(communicateCallback).get();
        }
        // Mode 0 is the full download. The time-sync command starts a chain continued by the 0xF2
        // handshake reply, the record count (0xE0), one header per record (0xE1), the waveform
        // pages (0xD0 or 0xD1) and finally a stop or delete command.
        selectedIndex = 0;
        sendData(CommandBuilder.buildTimeSync());
        currentPage = 0x820100;
        scheduleFailTimeout(communicateCallback);
    }

    @Override
    public void getDataInformation(DeviceParameter.DataType type, DataInformationCallback dataInformationCallback) {
        if (transferDone || waitingAck) {
            return;
        }
        if (dataInformationCallback != null) {
            this.dataInformationCallback = new WeakReference<>(dataInformationCallback).get();
        }
        requestDataType = type;
        selectedIndex = 4;
        // Range type sent to the device: 1 for UPLOAD, 0 for ALL. A null type keeps the default of
        // 1. setDataType stores the same encoding for the download path.
        int dt = 1;
        if (requestDataType != null) {
            switch (requestDataType) {
                case UPLOAD:
                    dt = 1;
                    break;
                case ALL:
                    dt = 0;
                    break;
            }
        }
        selectedIndex = 4;
        // sendIndex is the speed code chosen in setTransSpeed. The 0xE0 reply then carries the
        // record count, handled under selectedIndex 4.
        sendData(CommandBuilder.requestRecordRange(dt, sendIndex));
        currentPage = 0x900100;
        scheduleFailTimeout(this.dataInformationCallback);
    }

    @Override
    public void getParameter(GetDeviceParameterCallback getDeviceParameterCallback) {
        if (transferDone || waitingAck) {
            return;
        }
        if (getDeviceParameterCallback != null) {
            this.getParameterCallback = new WeakReference<>(getDeviceParameterCallback).get();
        }
        // selectedIndex is left untouched; the 0xF3 reply is told apart from a set reply by its
        // second byte.
        sendData(CommandBuilder.requestStatus());
        currentPage = 0x830100;
        scheduleFailTimeout(this.getParameterCallback);
    }

    @Override
    public void getSingleData(int index, GetSingleDataCallback getSingleDataCallback) {
        if (transferDone || waitingAck) {
            return;
        }
        // waitingAck blocks the guarded request methods while this record is fetched.
        waitingAck = true;
        if (getSingleDataCallback != null) {
            this.getSingleDataCallback = new WeakReference<>(getSingleDataCallback).get();
        }
        // indexList collects the decoded samples of every 0xD0 page for this record; state holds
        // the requested record number.
        indexList = new ArrayList<>();
        this.state = index;
        selectedIndex = 5;
        sendData(CommandBuilder.requestRecord(this.state));
        currentPage = 0xA00100;
        scheduleFailTimeout(this.getSingleDataCallback);
    }

    @Override
    public void onDataReceived(byte[] receivedData) {
        // Each byte is boxed and queued separately, and the receive thread reassembles frames from
        // them, so a frame may span several calls.
        if (null != receiveQueue) {
            for (int i = 0; i < receivedData.length; i++) {
                receiveQueue.offer(receivedData[i]);
            }
        }
        // The thread is started on demand, so after cancelProcessThread the next arriving bytes
        // start a new one.
        if (null == receiveThread) {
            receiveThread = new ReceiveThread(receiveQueue);
            receiveThread.start();
        }
    }

    public class ReceiveThread extends Thread {
        private volatile boolean running;
        private ConcurrentLinkedQueue<Byte> byteQueue;
        /**
         * Holds one frame: the command byte at index 0 and 63 payload bytes at 1 to 63. The rest
         * is unused.
         */
        private byte[] buffer = new byte[128];

        public ReceiveThread(ConcurrentLinkedQueue<Byte> byteQueue) {
            this.byteQueue = byteQueue;
            running = true;
        }

        public void stopReceiving() {
            running = false;
        }

        /**
         * 此方法用来读取收到的数据
         *
         * @param buffer    读取到的数据将保存至buffer中
         * @param offset    下标起始位置指向buffer的第offset个元素
         * @param length    要读取的数据长度
         */
        public void readBytes(byte[] buffer, int offset, int length) {
            // Busy-waits rather than blocking: when the queue is empty, i is stepped back so the
            // same slot is retried on the next pass. It returns early, leaving the slots partly
            // filled, if running is cleared, which is why every caller checks running afterwards.
            int i = 0;
            for (i = offset; i < length + offset; i++) {
                if (!running) {
                    break;
                }
                if (null != byteQueue && !byteQueue.isEmpty()) {
                    buffer[i] = byteQueue.poll();
                } else {
                    i -= 1;
                }

            }
        }

        @Override
        public void run() {
            // Spins while the queue is empty. Each known command code is followed by exactly 63
            // payload bytes.
            while (running) {
                if (null != byteQueue && !byteQueue.isEmpty()) {
                    //读取命令代码
                    readBytes(buffer, 0, 1);
                    if (!running) {
                        break;
                    }

                    /*
                    根据不同的命令执行相应的代码
                     */
                    switch (buffer[0]) {
                        case (byte) 0xC0://接收到删除数据的应答
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }

                            //清空缓存,关闭定时器
                            cancelProcessThread();
                            cancelTimer();

                            //初始化成员变量
                            resetState();

                            // selectedIndex 0 is the delete that follows a full download when
                            // ValberiaSdk.isDelete is set; 3 is a request from deleteData. Byte 1
                            // equal to 1 signals success.
                            if (selectedIndex == 0) {
                                if (buffer[1] == 1) {
                                    if (null != communicateCallback) {
                                        communicateCallback.onDeleteSuccess();
                                    }
                                } else {
                                    if (null != communicateCallback) {
                                        communicateCallback.onDeleteFail();
                                    }
                                }
                            } else if (selectedIndex == 3) {
                                if (buffer[1] == 1) {
                                    if (null != deleteDataCallback) {
                                        deleteDataCallback.onSuccess();
                                    }
                                } else {
                                    if (null != deleteDataCallback) {
                                        deleteDataCallback.onFail(1);
                                    }
                                }
                            }
                            break;
                        case (byte) 0xD0:          //波形数据，单导联
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }

                            // Each page rearms the timer. In single-record mode the failure goes
                            // to getSingleDataCallback, otherwise to communicateCallback.
                            scheduleFailTimeout(selectedIndex == 5 ? (CommunicateFailCallback) getSingleDataCallback : communicateCallback);

                            final int[] waveArr = EcgPacketDecoder.decodeWaveformA(buffer);
                            if (selectedIndex == 0) {
                                // Page number retryCount fills 25 slots from retryCount*25, capped
                                // by the decoded length and the array size. With retryCount 2, 25
                                // decoded values and a 60-slot waveData, waveEnd is min(75, 75)
                                // then min(75, 60) = 60, so slots 50 to 59 are written. A null
                                // waveData gives waveEnd 0 and nothing is written.
                                int waveEnd = Math.min((retryCount + 1) * 25, retryCount * 25 + waveArr.length);
                                waveEnd = Math.min(waveEnd, waveData == null ? 0 : waveData.length);
                                for (int i = retryCount * 25; i < waveEnd; i++) {
                                    waveData[i] = waveArr[i - retryCount * 25];
                                    // errorCount is size/100, so progress is reported once per
                                    // hundredth of the record. With size 5000, errorCount is 50
                                    // and notifications come at samples 50, 100 and so on;
                                    // pageCount stops the calls after 100. A record under 100
                                    // samples gives errorCount 0 and no progress at all.
                                    if (i + 1 == errorCount * pageCount) {
                                        if (pageCount <= 100) {
                                            notifyProgress();
                                            pageCount++;
                                        }
                                    }
                                }
                                retryCount++;
                                // The record ends only when its size equals exactly the number of
                                // pages times 25. totalCount is the 1-based number of the record
                                // being read, hence index totalCount - 1.
                                if (ecgDataList.get(totalCount - 1).getSize() == retryCount * 25) {
                                    retryCount = 0;
                                    //百分比计算初始化
                                    pageCount = 1;

                                    ecgData = ecgDataList.get(totalCount - 1);
                                    ecgData.setUploadCount(progress);
                                    ecgData.setCurrentCount(totalCount);
                                    ecgData.setEcgDataBean(waveData);
                                    notifyData();

                                    // progress holds the record count from the 0xE0 reply. If more
                                    // records remain, the next array is sized from its header:
                                    // size values for lead number 0, twice that for lead number 1.
                                    // That record is then requested.
                                    if (totalCount < progress) {
                                        totalCount++;
                                        if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                        } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                        }

                                        errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;
                                        sendData(CommandBuilder.requestRecord(totalCount));
                                        currentPage = 0xA00100;
                                        scheduleFailTimeout(communicateCallback);
                                    } else {
                                        // After the last record the device is either told to stop,
                                        // with a 500 ms pause before completion is reported, or,
                                        // when ValberiaSdk.isDelete is set, asked to delete
                                        // everything. That reply arrives as 0xC0 with
                                        // selectedIndex still 0.
                                        if (!ValberiaSdk.isDelete) {
                                            cancelTimer();
                                            sendData(CommandBuilder.requestStop());
                                            Pm10Device.this.sleep(500);
                                            resetState();
                                            notifyDataComplete();
                                        } else {
                                            sendData(CommandBuilder.requestDataByType(DeviceParameter.DataType.ALL, 0));
                                            currentPage = 0xB00100;
                                            scheduleFailTimeout(communicateCallback);
                                        }
                                    }
                                }
                            } else if (selectedIndex == 5) {
                                // Single-record mode keeps every decoded value, not a fixed 25 per
                                // page, and ends when byte 62 equals 127.
                                for (int i = 0; i < waveArr.length; i++) {
                                    indexList.add(waveArr[i]);
                                }
                                if (buffer[62] == 127) {
                                    cancelProcessThread();
                                    cancelTimer();
                                    resetState();
                                    if (null != getSingleDataCallback) {
                                        getSingleDataCallback.onSingleData(indexList);
                                    }
                                }
                            }
                            break;
                        case (byte) 0xD1://波形数据,三导联
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }

                            // This handler always reports timeouts to communicateCallback,
                            // whatever selectedIndex is.
                            scheduleFailTimeout(communicateCallback);

                            final int[] waveBArr = EcgPacketDecoder.decodeWaveformB(buffer);

                            // waveData holds two values per sample here, and each page carries 24
                            // values at retryCount*24. The first branch is for pages that end
                            // before the array does; the second writes the last page only up to
                            // the array's end. Progress fires at errorCount*pageCount*2 because of
                            // the two values per sample.
                            if (waveData != null && (retryCount + 1) * 24 < waveData.length) {
                                for (int i = retryCount * 24; i < (retryCount + 1) * 24 && i - retryCount * 24 < waveBArr.length; i++) {
                                    waveData[i] = waveBArr[i - retryCount * 24];
                                    if (i + 1 == errorCount * pageCount * 2) {
                                        if (pageCount <= 100) {
                                            notifyProgress();
                                            pageCount++;
                                        }
                                    }
                                }
                            } else if (waveData != null) {
                                for (int i = retryCount * 24; i < waveData.length && i - retryCount * 24 < waveBArr.length; i++) {
                                    waveData[i] = waveBArr[i - retryCount * 24];
                                    if (i + 1 == errorCount * pageCount * 2) {
                                        if (pageCount <= 100) {
                                            notifyProgress();
                                            pageCount++;
                                        }
                                    }
                                }
                            }

                            retryCount++;

                            // A page covers 12 samples, so the record is complete once
                            // retryCount*12 reaches the size. It is only closed when the low seven
                            // bits of byte 62 are 127. With size 120 this happens after 10 pages.
                            if (ecgDataList.get(totalCount - 1).getSize() <= retryCount * 12) {
                                if ((buffer[62] & 0x7f) == 127) {
                                    retryCount = 0;
                                    //百分比计算初始化
                                    pageCount = 1;

                                    // Each sample's two values a and b expand to six: a, b, b - a
                                    // + 16384, 32768 - (a + b)/2, a - (b - 16384)/2 and b - (a -
                                    // 16384)/2, with integer division truncating toward zero. For
                                    // a = 16000 and b = 16400 this gives 16000, 16400, 16784,
                                    // 16568, 15992 and 16592. The loop stops early if waveData is
                                    // null or too short, leaving the remaining slots zero.
                                    rateData = new int[ecgDataList.get(totalCount - 1).getSize() * 6];
                                    for (int i = 0; i < ecgDataList.get(totalCount - 1).getSize() && waveData != null && i * 2 + 1 < waveData.length; i++) {
                                        rateData[i * 6] = waveData[i * 2];
                                        rateData[i * 6 + 1] = waveData[i * 2 + 1];
                                        rateData[i * 6 + 2] = waveData[i * 2 + 1] - waveData[i * 2] + 16384;
                                        rateData[i * 6 + 3] = 32768 - (waveData[i * 2 + 1] + waveData[i * 2]) / 2;
                                        rateData[i * 6 + 4] = waveData[i * 2] - (waveData[i * 2 + 1] - 16384) / 2;
                                        rateData[i * 6 + 5] = waveData[i * 2 + 1] - (waveData[i * 2] - 16384) / 2;
                                    }

                                    ecgData = ecgDataList.get(totalCount - 1);
                                    ecgData.setUploadCount(progress);
                                    ecgData.setCurrentCount(totalCount);
                                    ecgData.setEcgDataBean(rateData);
                                    notifyData();

                                    // Moving to the next record, or stopping or deleting after the
                                    // last, works as in the 0xD0 handler.
                                    if (totalCount < progress) {
                                        totalCount++;
                                        if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                        } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                        }
                                        errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;

                                        sendData(CommandBuilder.requestRecord(totalCount));
                                        currentPage = 0xA00100;
                                        scheduleFailTimeout(communicateCallback);
                                    } else {
                                        if (!ValberiaSdk.isDelete) {
                                            cancelTimer();
                                            sendData(CommandBuilder.requestStop());
                                            Pm10Device.this.sleep(500);
                                            resetState();
                                            notifyDataComplete();
                                        } else {
                                            sendData(CommandBuilder.requestDataByType(DeviceParameter.DataType.ALL, 0));
                                            currentPage = 0xB00100;
                                            scheduleFailTimeout(communicateCallback);
                                        }
                                    }
                                }
                            }
                            break;
                        case (byte) 0xE0://接收到获取数据应答
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }
                            // The count arrives as two 7-bit groups, low first: byte 1 = 0x05 and
                            // byte 2 = 0x02 give 5 | (2 << 7) = 261. The result is at most 16383,
                            // so the 0xffff mask leaves it unchanged.
                            int count = (buffer[1] & 0x7f) | ((buffer[2] & 0x7f) << 7);
                            progress = count & 0xffff;

                            if (selectedIndex == 0) {
                                // An empty recorder ends the download here. return leaves run()
                                // itself, so this thread ends at once.
                                if (progress == 0) {
                                    cancelTimer();
                                    cancelProcessThread();
                                    notifyDataEmpty();
                                    resetState();
                                    return;
                                } else if (progress > 0) {
                                    // Headers are then fetched one per requestMode command, each
                                    // answered by 0xE1.
                                    ecgDataList = new ArrayList<>();
                                    sendData(CommandBuilder.requestMode());
                                    currentPage = 0x1FE;
                                    scheduleFailTimeout(communicateCallback);
                                }
                            } else if (selectedIndex == 4) {
                                ecgDataList = new ArrayList<>();
                                // For getDataInformation, an empty recorder is reported as success
                                // with an empty list.
                                if (progress == 0) {
                                    cancelTimer();
                                    cancelProcessThread();
                                    resetState();
                                    if (null == dataInformationCallback) {
                                        return;
                                    }
                                    dataInformationCallback.onSuccess(ecgDataList);
                                } else {
                                    sendData(CommandBuilder.requestMode());
                                    currentPage = 0x1FE;
                                    scheduleFailTimeout(dataInformationCallback);
                                }
                            }
                            break;
                        case (byte) 0xE1:          //获取全部结束轮询请求的应答
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }

                            // Each 0xE1 reply is one record header. Requests continue until the
                            // list holds progress entries.
                            EcgData data = EcgPacketDecoder.parseFullRecord(buffer);
                            data.setUploadCount(progress);
                            ecgDataList.add(data);
                            if (ecgDataList.size() != progress) {
                                sendData(CommandBuilder.requestMode());
                                currentPage = 0x1FE;
                                scheduleFailTimeout(selectedIndex == 4 ? (CommunicateFailCallback) dataInformationCallback : communicateCallback);
                            } else {
                                // For a download, waveData is sized from the header at totalCount
                                // - 1 and record 1 is requested. For getDataInformation, the list
                                // is handed over whole.
                                if (selectedIndex == 0) {
                                    if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                        waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                    } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                        waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                    }
                                    errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;

                                    sendData(CommandBuilder.requestRecord(1));
                                    currentPage = 0xA00100;
                                    scheduleFailTimeout(communicateCallback);
                                } else if (selectedIndex == 4) {
                                    cancelProcessThread();
                                    cancelTimer();
                                    resetState();
                                    if (null == dataInformationCallback) {
                                        return;
                                    }
                                    dataInformationCallback.onSuccess(ecgDataList);
                                }
                            }
                            break;
                        // The payload is read and discarded so the stream stays aligned on frame
                        // boundaries.
                        case (byte) 0xF0:
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }
                            break;
                        case (byte) 0xF2:        //握手应答,请求数据信息
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }
                            // Handshake reply to the time sync. The record range is requested with
                            // maxRetry, the type code set by setDataType (1 for UPLOAD, 0 for
                            // ALL), and the speed code sendIndex.
                            sendData(CommandBuilder.requestRecordRange(maxRetry, sendIndex));
                            currentPage = 0x900100;
                            scheduleFailTimeout(communicateCallback);
                            break;
                        case (byte) 0xF3:        //获取或设置参数的应答
                            readBytes(buffer, 1, 63);
                            if (!running) {
                                break;
                            }

                            //清空缓存,关闭定时器
                            cancelProcessThread();
                            cancelTimer();

                            //初始化成员变量
                            resetState();

                            // Byte 1 tells the two replies apart: 0 carries the settings for
                            // getParameter, 1 confirms setParameter. Any other value finishes the
                            // exchange with no callback.
                            if (buffer[1] == 0) {
                                final DeviceParameter parameter = EcgPacketDecoder.parseDeviceParameterV1(buffer);
                                if (null != getParameterCallback) {
                                    getParameterCallback.onSuccess(parameter);
                                }
                            } else if (buffer[1] == 1) {
                                if (null != setParameterCallback) {
                                    setParameterCallback.onSuccess();
                                }
                            }
                            break;
                        // Only the command byte was consumed, so the reader moves forward one byte
                        // at a time until it meets a known code.
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // Sent directly, with no busy check, timer or expected reply.
        sendData(CommandBuilder.requestReset());
    }

    @Override
    public void setDataType(DeviceParameter.DataType dataType) {
        // Only the code for the next download's range request is stored. Null or another type
        // leaves it unchanged.
        if (null != dataType) {
            switch (dataType) {
                case UPLOAD:
                    maxRetry = 1;
                    break;
                case ALL:
                    maxRetry = 0;
                    break;
            }
        }
    }

    @Override
    public void setParameter(DeviceParameter parameter, SetDeviceParameterCallback callback) {
        if (transferDone || waitingAck) {
            return;
        }
        if (null != callback) {
            this.setParameterCallback = new WeakReference<>(callback).get();
        }

        //设置上下限之前需要判断
        if (parameter.getDeviceheartSlowThreshold() < 25 || parameter.getDeviceheartSlowThreshold() >= 300 || parameter.getDeviceheartSlowThreshold() >= parameter.getDeviceheartHurryThreshold()) {
            if (null != setParameterCallback) {
                setParameterCallback.onFail(1);
            }
        } else {
            sendData(CommandBuilder.buildDeviceSettings(parameter));
            // 0x830101 marks a set, where getParameter uses 0x830100; a timeout reports this code.
            currentPage = 0x830101;
            scheduleFailTimeout(this.setParameterCallback);
        }
    }

    @Override
    public void setTransSpeed(DeviceParameter.TransSpeed speed) {
        // sendIndex goes into every record-range request: 1 for SLOW, 0 for FAST. Null leaves it
        // unchanged.
        if (speed != null) {
            switch (speed) {
                case SLOW:
                    sendIndex = 1;
                    break;
                case FAST:
                    sendIndex = 0;
                    break;
            }
        }
    }

}
