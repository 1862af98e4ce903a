/*
 * Runs request/reply exchanges with a recording device over a byte stream and turns the replies
 * into EcgData records, sample arrays, device parameters and success or failure callbacks. Each
 * public request method stores its callback, records the wanted operation in selectedIndex, sends
 * an idle request and arms a five-second failure timer. onDataReceived pushes incoming bytes onto
 * a shared queue, and a ReceiveThread drains it as 64-byte frames keyed by their first byte. The
 * 0xF1 reply carries a device name: names containing "BLE" send later frames to dispatchCommand,
 * all others to dispatchDataCommand. Each handler either sends the next command and rearms the
 * timer, or ends the exchange by stopping the thread and timer, calling resetState and reporting
 * to the stored callback.
 */
package com.valberia.pm10.code;

import android.text.TextUtils;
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

public class PM10CommunicateDevice extends ValberiaDevice {
    /**
     * Tag for the Log.e lines written when a sample group is requested again and when the hardware
     * version is read.
     */
    private String logTag = "PMHid";

    /**
     * Filled from bytes 1 to 8 of an 0xF1 frame and read for every frame to pick the protocol;
     * while it is still empty, frames go to dispatchDataCommand.
     */
    private String deviceName = ""; // 设备名字
    /**
     * Held from setParameter until the 0xF1 reply arrives, when it is passed to
     * buildDeviceSettings for selectedIndex 2.
     */
    private DeviceParameter pendingParameter = null; // 设置参数

    //线程
    public ReceiveThread receiveThread = null;

    /**
     * Starts a full record transfer. Wrapping the callback in a WeakReference and calling get() at
     * once yields the same object, so the field keeps an ordinary reference. If callback is null,
     * the field keeps whatever an earlier call stored.
     */
    @Override
    public void getData(CommunicateCallback callback) {
        // A transfer (transferDone) or single-record read (waitingAck) already in progress makes
        // this call return without sending anything.
        if (transferDone || waitingAck) return;
        if (callback != null) {
            communicateCallback = new WeakReference<>(callback).get();
        }

        // transferDone both blocks the other request methods and lets the 0xE5, 0xE6 and 0xD1
        // handlers accept frames, since they ignore frames while it is false.
        transferDone = true;
        // With cancelled false, the 0xD0 and 0xD1 handlers ignore waveform frames until one has
        // the value 1 in the low seven bits of byte 62, which sets it.
        cancelled = false;
        // selectedIndex 0 picks the full-transfer branch in the 0xF1 code and in the dispatch
        // handlers that test it.
        selectedIndex = 0;
        sendData(BleCommands.requestIdle());
        // The timer hands currentPage to onFail, so every step updates it to show which reply was
        // still awaited when time ran out.
        currentPage = 8454400;
        scheduleFailTimeout(callback);
    }

    /**
     * Cancels the pending timer, then, when timer is null, schedules a one-shot task for 5000 ms
     * later that stops the receive thread, calls resetState and reports to failCallback. Handlers
     * call it after each command they send, so every reply restarts the five-second window. A new
     * task is scheduled only when timer is null after cancelTimer.
     */
    protected void scheduleFailTimeout(CommunicateFailCallback failCallback) {
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, not on the receive thread, so it can
                    // stop the receive loop while a frame is being handled.
                    cancelProcessThread();
                    resetState();
                    if (failCallback != null) {
                        // currentPage is read when the task fires, not when it is scheduled, so
                        // the code reported is the step reached at expiry.
                        failCallback.onFail(currentPage);
                    }
                }
            }, 5000);
        }
    }

    /**
     * Sends the reset command with no guard, no timer and no callback; no handler here waits for a
     * reply to it.
     */
    @Override
    public void reset() {
        // 重置设备
        sendData(CommandBuilder.requestReset());
    }

    /**
     * Reads device parameters. It sets neither transferDone nor waitingAck, so while it waits, the
     * guards in the other request methods do not block them, and a later call can change
     * selectedIndex before the 0xF1 reply arrives.
     */
    @Override
    public void getParameter(GetDeviceParameterCallback callback) {
        if (transferDone || waitingAck) return;
        if (callback != null) {
            getParameterCallback = new WeakReference<>(callback).get();
        }

        selectedIndex = 1;
        sendData(BleCommands.requestIdle());
        currentPage = 8454400;
        // The stored field is passed, not the argument, so a null argument falls back to a
        // callback kept from an earlier call.
        scheduleFailTimeout(getParameterCallback);
    }

    /**
     * Writes device parameters; the parameter is only stored here and sent once the 0xF1 reply
     * confirms the device answered the idle request.
     */
    @Override
    public void setParameter(DeviceParameter parameter, SetDeviceParameterCallback callback) {
        if (transferDone || waitingAck) return;
        if (callback != null) {
            setParameterCallback = new WeakReference<>(callback).get();
        }

        pendingParameter = parameter;

        selectedIndex = 2;
        sendData(BleCommands.requestIdle());
        currentPage = 8454400;
        scheduleFailTimeout(setParameterCallback);
    }

    /**
     * Deletes stored data. dataType and step are kept for requestDataByType, sent from the 0xF1
     * handler for non-BLE devices or from the 0xF2 handler after the version check for BLE
     * devices.
     */
    @Override
    public void deleteData(DeviceParameter.DataType type, int index, DeleteDataCallback callback) {
        // 删除数据
        if (transferDone || waitingAck) return;
        if (callback != null) {
            deleteDataCallback = new WeakReference<>(callback).get();
        }

        dataType = type;
        step = index;

        selectedIndex = 3;
        sendData(BleCommands.requestIdle());
        currentPage = 8454400;
        scheduleFailTimeout(deleteDataCallback);
    }

    /**
     * Lists record headers. requestDataType decides the record-range code later: ALL gives 0 for
     * non-BLE and 3 for BLE, anything else, including null, gives 1 or 4.
     */
    @Override
    public void getDataInformation(DeviceParameter.DataType type, DataInformationCallback callback) {
        if (transferDone || waitingAck) return;
        if (callback != null) {
            dataInformationCallback = new WeakReference<>(callback).get();
        }

        requestDataType = type;

        selectedIndex = 4;
        sendData(BleCommands.requestIdle());
        currentPage = 8454400;
        scheduleFailTimeout(dataInformationCallback);
    }

    /**
     * Reads one record's samples into indexList. It sets waitingAck instead of transferDone, so
     * the 0xD0 handler, which accepts either flag, takes its frames, while the transfer-only
     * handlers 0xE5, 0xE6 and 0xD1 ignore them.
     */
    @Override
    public void getSingleData(int index, GetSingleDataCallback callback) {
        if (transferDone || waitingAck) return;
        waitingAck = true;
        cancelled = false;
        if (callback != null) {
            getSingleDataCallback = new WeakReference<>(callback).get();
        }

        // state holds the record index and is later passed to requestRecord or requestRecordRange.
        state = index;

        selectedIndex = 5;
        sendData(BleCommands.requestIdle());
        currentPage = 8454400;
        scheduleFailTimeout(getSingleDataCallback);
    }

    /**
     * The abort request goes out before the superclass disconnect so it is sent while the link is
     * still up; the timer and receive thread are stopped last.
     */
    @Override
    public void disconnect() {
        sendData(BleCommands.requestAbort());
        sleep(50);
        super.disconnect();
        sleep(50);
        cancelTimer();
        cancelProcessThread();
    }

    /**
     * Clears the queue before stopping the thread so leftover bytes from the ended exchange are
     * not read as the first frame of the next one. stopReceiving only clears the running flag;
     * handlers call this from the receive thread itself, and the loop then exits after the current
     * handler returns.
     */
    @Override
    public void cancelProcessThread() {
        if (receiveQueue != null) {
            receiveQueue.clear();
        }
        if (receiveThread != null) {
            receiveThread.stopReceiving();
            receiveThread = null;
        }
    }

    /**
     * Every byte is boxed and queued one at a time; the receive thread is started on the first
     * data after a cancel and shares the same queue object.
     */
    @Override
    public void onDataReceived(byte[] bs) {
        if (receiveQueue != null) {
            for (int i = 0; i < bs.length; i++) {
                receiveQueue.offer(bs[i]);
            }
        }
        if (receiveThread == null) {
            receiveThread = new ReceiveThread(receiveQueue);
            receiveThread.start();
        }
    }

    /**
     * Maps ALL to 0 and UPLOAD to 1 in maxRetry; other values or null leave it as it was. maxRetry
     * picks the count bytes and record code in the BLE 0xE0 handler and is the first argument of
     * requestRecordRange in the non-BLE 0xF2 handler.
     */
    @Override
    public void setDataType(DeviceParameter.DataType type) {
        if (type != null) {
            switch (type) {
                case ALL:
                    maxRetry = 0;
                    break;
                case UPLOAD:
                    maxRetry = 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps FAST to 0 and SLOW to 1 in sendIndex, later the second argument of requestRecordRange;
     * other values leave it unchanged.
     */
    @Override
    public void setTransSpeed(DeviceParameter.TransSpeed speed) {
        if (speed != null) {
            switch (speed) {
                case FAST:
                    sendIndex = 0;
                    break;
                case SLOW:
                    sendIndex = 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when any part passes its limit: version 1.0.0 gives false, 2.0.0 true, 0.0.1 true,
     * 0.1.0 true. The 0xF2 handler passes bytes 3, 2 and 1 as year, month and day.
     */
    protected boolean isFirmwareSupported(int year, int month, int day) {
        // 处理机器的固件版本
        if (year > 1 || month > 0 || day > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Consumer of the byte queue: reads one leading byte, then the handlers read the rest of the
     * 64-byte frame into frameBuffer and act on it. It runs until stopReceiving clears running,
     * and it reads and writes the outer device's fields directly.
     */
    public class ReceiveThread extends Thread {

        /**
         * Same queue instance as receiveQueue; cancelProcessThread clears it from other threads
         * while this thread polls it.
         */
        private ConcurrentLinkedQueue<Byte> dataQueue;
        /**
         * Frames fill indices 0 to 63 only; the buffer is reused for every frame, so decoders must
         * read it before the next readBytes call.
         */
        private byte[] frameBuffer = new byte[128];
        /**
         * volatile so a running = false written by the timer thread or a caller is seen by the
         * polling loops here.
         */
        private volatile boolean running;
        /**
         * Size of indexList when the current 0xE8 group began, so a resend can drop only the
         * samples added by that group.
         */
        private int groupStart;

        public ReceiveThread(ConcurrentLinkedQueue<Byte> queue) {
            this.dataQueue = queue;
            running = true;
        }


        public void stopReceiving() {
            running = false;
        }

        // 从队列中读取 len 个字节，队列为空时一直等待，直到线程停止
        public void readBytes(byte[] buf, int dataStart, int len) {
            // Polls in a tight loop without blocking; if running turns false part way, it returns
            // with fewer bytes read, which is why every caller checks running right after.
            int i = dataStart;
            while (i < dataStart + len) {
                if (!running) break;
                if (dataQueue != null && !dataQueue.isEmpty()) {
                    buf[i] = dataQueue.poll();
                    i++;
                }
            }
        }

        /**
         * Each pass reads one leading byte and, for 0xF0 and 0xF1, the rest of the frame here;
         * every frame then goes to a dispatcher, which has no case for 0xF0 or 0xF1 and reads the
         * remaining 63 bytes itself for the codes it handles.
         */
        @Override
        public void run() {
            while (running) {
                // With nothing queued, the loop spins straight back to the running check instead
                // of waiting.
                if (dataQueue == null || dataQueue.isEmpty()) continue;

                readBytes(frameBuffer, 0, 1);
                if (!running) break;

                byte byteAck = frameBuffer[0];
                // An 0xF0 frame is read in full and otherwise ignored.
                if (byteAck == (byte) 0xF0) {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) return;
                } else if (byteAck == (byte) 0xF1) {
                    // 设备名字
                    readBytes(frameBuffer, 1, 63);
                    if (!running) return;

                    // The eight name bytes are turned into a String with the platform's default
                    // charset.
                    byte[] bytes = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        bytes[i] = frameBuffer[i + 1];
                    }

                    deviceName = new String(bytes);
                    // The BLE and non-BLE branches send different commands for the same
                    // selectedIndex; each sets its own currentPage and rearms the timer with the
                    // callback of the active request.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.contains("BLE")) {
                        // For BLE, selectedIndex 0 sends a time sync, 1 and 2 send status or
                        // settings requests, and 3, 4 and 5 send requestStop, whose reply is
                        // expected to be the 0xF2 version frame.
                        if (selectedIndex == 0) {
                            // 取得资料 选择索引是 0
                            sendData(BleCommands.buildTimeSync());
                            currentPage = 8585472;
                            scheduleFailTimeout(communicateCallback);
                        } else if (selectedIndex == 3) {
                            // 删除资料 选择索引是 3
                            sendData(BleCommands.requestStop());
                            currentPage = 8519936;
                            scheduleFailTimeout(deleteDataCallback);
                        } else if (selectedIndex == 1) {
                            // 取得装置参数 选择索引是 1
                            sendData(BleCommands.requestStatus());
                            currentPage = 8651008;
                            scheduleFailTimeout(getParameterCallback);
                        } else if (selectedIndex == 2) {
                            // 设置装置参数 选择索引是 2
                            sendData(BleCommands.buildDeviceSettings(pendingParameter));
                            currentPage = 8716544;
                            scheduleFailTimeout(setParameterCallback);
                        } else if (selectedIndex == 4) {
                            // 取得心电导资讯 选择索引是 4
                            sendData(BleCommands.requestStop());
                            currentPage = 8519936;
                            scheduleFailTimeout(dataInformationCallback);
                        } else if (selectedIndex == 5) {
                            // 读取指定档数据 选择索引是 5
                            sendData(BleCommands.requestStop());
                            currentPage = 8519936;
                            scheduleFailTimeout(getSingleDataCallback);
                        }
                    } else {
                        // Non-BLE requests go straight to their main command here, with no version
                        // check.
                        if (selectedIndex == 0) {
                            sendData(CommandBuilder.buildTimeSync());
                            currentPage = 8519936;
                            scheduleFailTimeout(communicateCallback);
                        } else if (selectedIndex == 3) {
                            sendData(CommandBuilder.requestDataByType(dataType, step));
                            currentPage = 11534592;
                            scheduleFailTimeout(deleteDataCallback);
                        } else if (selectedIndex == 1) {
                            sendData(CommandBuilder.requestStatus());
                            currentPage = 8585472;
                            scheduleFailTimeout(getParameterCallback);
                        } else if (selectedIndex == 2) {
                            sendData(CommandBuilder.buildDeviceSettings(pendingParameter));
                            currentPage = 8585473;
                            scheduleFailTimeout(setParameterCallback);
                        } else if (selectedIndex == 4) {
                            // Code 0 asks for every record and 1 for the other type; a null
                            // requestDataType keeps 1.
                            int code = 1;
                            if (requestDataType != null) {
                                switch (requestDataType) {
                                    case ALL:
                                        code = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            selectedIndex = 4;
                            sendData(CommandBuilder.requestRecordRange(code, sendIndex));
                            currentPage = 9437440;
                            scheduleFailTimeout(dataInformationCallback);
                        } else if (selectedIndex == 5) {
                            // 打开读取指定档资料
                            indexList = new ArrayList<>();

                            selectedIndex = 5;
                            sendData(CommandBuilder.requestRecord(state));
                            currentPage = 10486016;
                            scheduleFailTimeout(getSingleDataCallback);
                        }
                    }
                }

                // BLE 设备与其它设备使用不同的协议
                if (!TextUtils.isEmpty(deviceName) && deviceName.contains("BLE")) {
                    // The protocol is chosen again for every frame from deviceName, which stays
                    // set across requests because resetState is not shown clearing it here.
                    dispatchCommand(frameBuffer[0]);
                } else {
                    dispatchDataCommand(frameBuffer[0]);
                }
            }
        }

        /**
         * Handles BLE frames. Every named case first reads the remaining 63 bytes and stops if
         * running went false; unknown leading bytes fall to default without reading further.
         */
        private void dispatchCommand(byte byteAck) {
            switch (byteAck) {
                // Record count reply. The count is two 7-bit bytes, low byte first; bytes 0x05 and
                // 0x01 give 5 | (1 << 7) = 133, and the largest value is 16383, so the 0xFFFF mask
                // changes nothing.
                case (byte) 0xE0: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    // maxRetry 0 (ALL) takes bytes 2 and 3 and requests record code 3; maxRetry 1
                    // (UPLOAD) takes bytes 4 and 5 and code 4.
                    if (selectedIndex == 0) {
                        if (maxRetry == 0) {
                            progress = (frameBuffer[2] & 0x7f | ((frameBuffer[3] & 0x7f) << 7)) & 0xFFFF;
                        } else if (maxRetry == 1) {
                            progress = (frameBuffer[4] & 0x7f | ((frameBuffer[5] & 0x7f) << 7)) & 0xFFFF;
                        }

                        // A count of zero ends the transfer at once with notifyDataEmpty;
                        // otherwise a new list is started and the first record header is
                        // requested.
                        if (progress > 0) {
                            ecgDataList = new ArrayList<>();
                            if (maxRetry == 0) {
                                sendData(PacketCommands.requestRecord(3));
                            } else if (maxRetry == 1) {
                                sendData(PacketCommands.requestRecord(4));
                            }
                            currentPage = 9765120;
                            scheduleFailTimeout(communicateCallback);
                        } else {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();

                            notifyDataEmpty();
                        }
                    } else if (selectedIndex == 4) {
                        // This value is replaced below, since code is always 3 or 4 by then; only
                        // the pair chosen from requestDataType is used.
                        progress = ((frameBuffer[4] & 0x7f) | ((frameBuffer[5] & 0x7f) << 7)) & 0xFFFF;

                        int code = 4;
                        if (requestDataType != null) {
                            switch (requestDataType) {
                                case ALL:
                                    code = 3;
                                    break;
                                default:
                                    code = 4;
                                    break;
                            }
                        }

                        if (code == 3) {
                            progress = ((frameBuffer[2] & 0x7f) | ((frameBuffer[3] & 0x7f) << 7)) & 0xFFFF;
                        } else if (code == 4) {
                            progress = ((frameBuffer[4] & 0x7f) | ((frameBuffer[5] & 0x7f) << 7)) & 0xFFFF;
                        }

                        // The list is created before the zero check so a count of zero still
                        // reports an empty list through onSuccess.
                        ecgDataList = new ArrayList<>();
                        if (progress > 0) {
                            sendData(PacketCommands.requestRecordDelete(code));
                            currentPage = 9896192;
                            scheduleFailTimeout(dataInformationCallback);
                        } else {
                            cancelTimer();
                            cancelProcessThread();
                            resetState();

                            if (dataInformationCallback != null) {
                                dataInformationCallback.onSuccess(ecgDataList);
                            }
                        }
                    }
                    break;
                }

                // Only full transfers use this frame. errorCount is the progress step: with size
                // 5000 it is 50, so notifyProgress fires as the write index reaches 50, 100, 150
                // and so on. A size below 100 gives 0, and no progress is reported for that
                // record.
                case (byte) 0xE5: {
                    // 单条记录的信息
                    readBytes(frameBuffer, 1, 63);
                    if (!running || !transferDone) break;

                    ecgData = EcgPacketDecoder.parseCompactRecord(frameBuffer);
                    errorCount = ecgData.getSize() / 100;
                    waveData = new int[ecgData.getSize()];
                    // Code 0 asks for the first group of sample frames for this record.
                    sendData(BleCommands.requestRecordDelete(0));
                    currentPage = 9830656;
                    scheduleFailTimeout(communicateCallback);
                    break;
                }

                // Sample frames for a BLE full transfer, six samples each, sent in groups of up to
                // ten. Byte 1's low nibble is the frame's number in its group and bit 0x40 marks
                // the record's last frame; timeoutSeconds is the number expected next, and 10
                // means a new group starts.
                case (byte) 0xE6: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running || !transferDone) break;

                    int[] dataArray = EcgPacketDecoder.decodeSampleWords(frameBuffer);
                    if (timeoutSeconds == 10) {
                        timeoutSeconds = 0;
                    }

                    // retryCount counts accepted frames, so frame r fills waveData from r * 6.
                    // With size 20, frames 0 to 2 fill 0 to 17 here and frame 3 takes the else
                    // branch, writing only 18 and 19.
                    if (waveData != null && (((retryCount + 1) * 6) < waveData.length)) {
                        int i = retryCount * 6;
                        while (i < (retryCount + 1) * 6) {
                            waveData[i] = dataArray[i - retryCount * 6];
                            i++;
                            if (i == errorCount * pageCount && pageCount <= 100) {
                                notifyProgress();
                                pageCount++;
                            }
                        }
                    } else if (waveData != null) {
                        int i = retryCount * 6;
                        while (i < waveData.length) {
                            waveData[i] = dataArray[i - retryCount * 6];
                            i++;
                            if (i == errorCount * pageCount && pageCount <= 100) {
                                notifyProgress();
                                pageCount++;
                            }
                        }
                    }

                    // The samples are written before this check, but a mismatch rewinds
                    // retryCount, so the resent group overwrites them.
                    if (timeoutSeconds == (frameBuffer[1] & 0xf)) {
                        timeoutSeconds++;
                        retryCount++;
                        // After ten frames with no last-frame bit, code 1 asks for the next group
                        // of the same record.
                        if ((timeoutSeconds == 10) && ((frameBuffer[1] & 0x40) == 0x00)) {
                            sendData(BleCommands.requestRecordDelete(1));
                            currentPage = 9830656;
                            scheduleFailTimeout(communicateCallback);
                        } else if ((frameBuffer[1] & 0x40) != 0x00 && retryCount * 6 >= ecgData.getSize()) {
                            ecgData.setUploadCount(progress);
                            ecgData.setCurrentCount(totalCount);
                            ecgData.setEcgDataBean(waveData);
                            retryCount = 0;
                            pageCount = 1;
                            // 127 or 126 is chosen by the SDK-wide isDelete flag; the 500 ms pause
                            // comes before the record is handed to notifyData.
                            if (ValberiaSdk.isDelete) {
                                sendData(BleCommands.requestRecordDelete(127));
                            } else {
                                sendData(BleCommands.requestRecordDelete(126));
                            }
                            PM10CommunicateDevice.this.sleep(500);
                            notifyData();

                            // totalCount is compared with the record count from 0xE0;
                            // timeoutSeconds = 10 makes the next record's first frame begin a
                            // fresh group.
                            if (totalCount < progress) {
                                timeoutSeconds = 10;
                                totalCount++;

                                sendData(BleCommands.requestRecord(1));
                                currentPage = 9765120;
                                scheduleFailTimeout(communicateCallback);
                            } else {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();
                                notifyDataComplete();
                            }
                        }
                    } else {
                        Log.e(logTag, "重发本组");
                        PM10CommunicateDevice.this.sleep(200);
                        retryCount = retryCount - timeoutSeconds;
                        timeoutSeconds = 10;
                        if (receiveQueue != null) {
                            receiveQueue.clear();
                        }
                        sendData(BleCommands.requestRecordDelete(2));
                        currentPage = 9830656;
                        scheduleFailTimeout(communicateCallback);
                    }
                    break;
                }

                // One record header for a BLE information request, appended with the total count
                // set on it. Requests continue with code 1 until a header's order number reaches
                // progress; with progress 3, the header numbered 3 ends the list.
                case (byte) 0xE7: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    EcgData data = EcgPacketDecoder.parseFlaggedRecord(frameBuffer);
                    data.setUploadCount(progress);
                    ecgDataList.add(data);

                    if (progress > data.getOrderNumber()) {
                        sendData(PacketCommands.requestRecordDelete(1));
                        currentPage = 9896192;
                        scheduleFailTimeout(dataInformationCallback);
                    } else {
                        cancelProcessThread();
                        cancelTimer();
                        resetState();

                        if (dataInformationCallback != null) {
                            dataInformationCallback.onSuccess(ecgDataList);
                        }
                    }
                    break;
                }

                // Sample frames for a BLE single-record read, grouped and numbered like 0xE6, but
                // appended to indexList rather than written into a sized array.
                case (byte) 0xE8: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    if (timeoutSeconds == 10) {
                        timeoutSeconds = 0;
                    }
                    // groupStart is taken only when a group begins, so a rollback removes just the
                    // current group's samples.
                    if (timeoutSeconds == 0 && indexList != null) groupStart = indexList.size();
                    if (timeoutSeconds == (frameBuffer[1] & 0xf)) {
                        int[] dataArray = EcgPacketDecoder.decodeSampleWords(frameBuffer);

                        // In the last frame of the record, zero values are skipped; earlier frames
                        // are appended whole.
                        if ((frameBuffer[1] & 0x40) == 0x00) {
                            for (int i = 0; i < dataArray.length; i++) {
                                indexList.add(dataArray[i]);
                            }
                        } else {
                            for (int i = 0; i < dataArray.length; i++) {
                                if (dataArray[i] != 0x00) {
                                    indexList.add(dataArray[i]);
                                }
                            }
                        }

                        timeoutSeconds++;
                        retryCount++;
                        // Ten frames without the last-frame bit ask for the next group with code
                        // 1, using the record index in state.
                        if ((timeoutSeconds == 10) && (frameBuffer[1] & 0x40) == 0x00) {
                            sendData(PacketCommands.requestRecordRange(state, 1));
                            currentPage = 9830656;
                            scheduleFailTimeout(getSingleDataCallback);
                        } else if ((frameBuffer[1] & 0x40) != 0x00) {
                            retryCount = 0;
                            pageCount = 1;
                            if (ValberiaSdk.isDelete) {
                                sendData(PacketCommands.requestRecordRange(state, 127));
                            } else {
                                sendData(PacketCommands.requestRecordRange(state, 126));
                            }
                            PM10CommunicateDevice.this.sleep(500);
                            cancelProcessThread();
                            cancelTimer();
                            resetState();

                            if (getSingleDataCallback != null) {
                                getSingleDataCallback.onSingleData(indexList);
                            }
                        }
                    } else {
                        Log.e(logTag, "重发本组");
                        PM10CommunicateDevice.this.sleep(200);
                        retryCount = retryCount - timeoutSeconds;
                        timeoutSeconds = 0;
                        if (receiveQueue != null) {
                            receiveQueue.clear();
                        }
                        // Removes the samples this group added, so they are not duplicated when
                        // the group is sent again with code 2.
                        if (indexList != null) indexList.subList(groupStart, indexList.size()).clear();
                        sendData(PacketCommands.requestRecordRange(state, 2));
                        currentPage = 9830656;
                        scheduleFailTimeout(getSingleDataCallback);
                    }
                    break;
                }

                // Delete result for BLE: byte 1 equal to 1 means success, any other value gives
                // onFail(1); cleanup runs before the callback.
                case (byte) 0xE9: {
                    //delete
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    cancelProcessThread();
                    cancelTimer();
                    resetState();
                    if (frameBuffer[1] == 1) {
                        if (deleteDataCallback != null) {
                            deleteDataCallback.onSuccess();
                        }
                    } else {
                        if (deleteDataCallback != null) {
                            deleteDataCallback.onFail(1);
                        }
                    }
                    break;
                }

                // Hardware version reply to the requestStop sent for selectedIndex 3, 4 and 5.
                // Each part is seven bits and is logged as byte 3, byte 2, byte 1.
                case (byte) 0xF2: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    int v1 = frameBuffer[1] & 0x7f;
                    int v2 = frameBuffer[2] & 0x7f;
                    int v3 = frameBuffer[3] & 0x7f;
                    Log.e(logTag, "设备硬件版本 = " + v3 + "." + v2 + "." + v1);
                    // On a supported version the request goes on to its main command; on an
                    // unsupported one it ends with code 255. For selectedIndex 0, 1 or 2 this
                    // frame sends nothing and only the armed timer remains.
                    if (isFirmwareSupported(v3, v2, v1)) {
                        if (selectedIndex == 4) {
                            //读取资料的数量
                            sendData(BleCommands.requestShutdown());
                            currentPage = 9437440;
                            scheduleFailTimeout(dataInformationCallback);
                        } else if (selectedIndex == 5) {
                            //读取指定档数据
                            indexList = new ArrayList<>();
                            sendData(PacketCommands.requestRecordRange(state, 0));
                            currentPage = 9961728;
                            scheduleFailTimeout(getSingleDataCallback);
                        } else if (selectedIndex == 3) {
                            sendData(PacketCommands.requestDataByType(dataType, step));
                            currentPage = 11534592;
                            scheduleFailTimeout(deleteDataCallback);
                        }
                    } else {
                        if (selectedIndex == 4) {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();

                            if (dataInformationCallback != null) {
                                dataInformationCallback.onFail(255);
                            }
                        } else if (selectedIndex == 5) {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();

                            if (getSingleDataCallback != null) {
                                getSingleDataCallback.onFail(255);
                            }
                        } else if (selectedIndex == 3) {
                            cancelProcessThread();
                            cancelTimer();
                            resetState();

                            if (deleteDataCallback != null) {
                                deleteDataCallback.onFail(255);
                            }
                        }
                    }
                    break;
                }

                // Sends requestShutdown with the transfer's callback; the next reply handled is
                // the 0xE0 record count.
                case (byte) 0xF3: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    sendData(BleCommands.requestShutdown());
                    currentPage = 9437440;
                    scheduleFailTimeout(communicateCallback);
                    break;
                }

                // Parameter reply in the newer layout. The callback runs before cleanup, so it
                // sees the device state of the ended request.
                case (byte) 0xF4: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    DeviceParameter parameter = EcgPacketDecoder.parseDeviceParameterV2(frameBuffer);
                    if (getParameterCallback != null) {
                        getParameterCallback.onSuccess(parameter);
                    }

                    cancelProcessThread();
                    cancelTimer();
                    resetState();
                    break;
                }

                // Confirms a parameter write; the frame content is not read.
                case (byte) 0xF5: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    if (setParameterCallback != null) {
                        setParameterCallback.onSuccess();
                    }

                    cancelProcessThread();
                    cancelTimer();
                    resetState();
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Handles frames for devices whose name lacks "BLE". Every named case reads the remaining
         * 63 bytes first; unknown leading bytes are ignored.
         */
        private void dispatchDataCommand(byte byteAck) {
            switch (byteAck) {
                // Delete result. It answers either a full transfer ending with isDelete set
                // (selectedIndex 0) or a deleteData request (selectedIndex 3); byte 1 equal to 1
                // means success.
                case (byte) 0xC0: {
                    //delete
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    cancelProcessThread();
                    cancelTimer();
                    resetState();

                    if (selectedIndex == 0) {
                        if (frameBuffer[1] == 1) {
                            if (communicateCallback != null) {
                                communicateCallback.onDeleteSuccess();
                            }
                        } else {
                            if (communicateCallback != null) {
                                communicateCallback.onDeleteFail();
                            }
                        }
                    } else if (selectedIndex == 3) {
                        if (frameBuffer[1] == 1) {
                            if (deleteDataCallback != null) {
                                deleteDataCallback.onSuccess();
                            }
                        } else {
                            if (deleteDataCallback != null) {
                                deleteDataCallback.onFail(1);
                            }
                        }
                    }
                    break;
                }

                // Single-lead waveform frames, 25 samples each. Byte 62's low seven bits carry a
                // marker: 1 starts accepting frames by setting cancelled, 127 marks a record's
                // last frame.
                case (byte) 0xD0: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    if (transferDone || waitingAck) {
                        if ((frameBuffer[62] & 0x7f) == 1 && !cancelled) {
                            cancelled = true;
                        }

                        if (cancelled) {
                            // The timer is rearmed for every accepted frame; the cast picks the
                            // single-record callback when selectedIndex is 5.
                            scheduleFailTimeout(selectedIndex == 5 ? (CommunicateFailCallback) getSingleDataCallback : communicateCallback);

                            int[] dataArray = EcgPacketDecoder.decodeWaveformA(frameBuffer);

                            if (selectedIndex == 0) {
                                if (waveData != null) {
                                    int i = retryCount * 25;
                                    // The bounds in the loop stop writes past waveData and skip
                                    // negative indexes, so extra samples in the record's last
                                    // frame are dropped.
                                    while (i < (retryCount + 1) * 25 && i >= 0 && i < waveData.length) {
                                        waveData[i] = dataArray[i - retryCount * 25];
                                        i++;
                                        if (i == errorCount * pageCount && pageCount <= 100) {
                                            notifyProgress();
                                            pageCount++;
                                        }
                                    }
                                }

                                retryCount++;
                                // A record ends only when its size equals retryCount * 25 exactly
                                // and the marker is 127; a size of 100 ends after the fourth
                                // frame. totalCount is 1-based, so entry totalCount - 1 is the
                                // current record.
                                if (ecgDataList != null && (ecgDataList.size() > 0) && ecgDataList.get(totalCount - 1).getSize() == retryCount * 25 && (frameBuffer[62] & 0x7f) == 127) {
                                    cancelled = false;
                                    retryCount = 0;
                                    pageCount = 1;

                                    ecgData = ecgDataList.get(totalCount - 1);
                                    ecgData.setUploadCount(progress);
                                    ecgData.setCurrentCount(totalCount);
                                    ecgData.setEcgDataBean(waveData);

                                    notifyData();

                                    // For the next record, waveData is sized by lead number: size
                                    // values for lead 0, twice that for lead 1; any other lead
                                    // number keeps the old array.
                                    if (totalCount < progress) {
                                        totalCount++;
                                        if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                        } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                            waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                        }

                                        errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;
                                        sendData(CommandBuilder.requestRecord(totalCount));
                                        currentPage = 10486016;
                                        scheduleFailTimeout(communicateCallback);
                                    } else {
                                        // After the last record, isDelete asks the device to
                                        // delete every record and waits for 0xC0; otherwise a stop
                                        // is sent, then a 100 ms pause before resetState and
                                        // notifyDataComplete.
                                        if (ValberiaSdk.isDelete) {
                                            sendData(CommandBuilder.requestDataByType(DeviceParameter.DataType.ALL, 0));
                                            currentPage = 11534592;
                                            scheduleFailTimeout(communicateCallback);
                                        } else {
                                            cancelTimer();
                                            sendData(CommandBuilder.requestStop());
                                            PM10CommunicateDevice.this.sleep(100);
                                            resetState();

                                            notifyDataComplete();
                                        }
                                    }
                                }
                            } else if (selectedIndex == 5) {
                                for (int i = 0; i < dataArray.length; i++) {
                                    indexList.add(dataArray[i]);
                                }

                                // Here byte 62 is compared whole with 127, not masked, and every
                                // decoded value is appended to indexList.
                                if (frameBuffer[62] == 127) {
                                    cancelled = false;
                                    cancelProcessThread();
                                    cancelTimer();
                                    resetState();

                                    if (getSingleDataCallback != null) {
                                        getSingleDataCallback.onSingleData(indexList);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                // Two-lead waveform frames for a full transfer: 24 values per frame, stored as
                // interleaved pairs in waveData. The timer is rearmed for each frame even before
                // the start marker sets cancelled.
                case (byte) 0xD1: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    if (transferDone) {
                        if ((frameBuffer[62] & 0x7f) == 1 && !cancelled) {
                            cancelled = true;
                        }
                        scheduleFailTimeout(communicateCallback);

                        if (cancelled) {
                            int[] dataArray = EcgPacketDecoder.decodeWaveformB(frameBuffer);

                            if (waveData != null && ((retryCount + 1) * 24) < waveData.length) {
                                int i = retryCount * 24;
                                while (i < (retryCount + 1) * 24) {
                                    waveData[i] = dataArray[i - retryCount * 24];
                                    i++;
                                    // waveData holds two values per sample, so the progress
                                    // thresholds are doubled; with size 5000, errorCount is 50 and
                                    // progress fires at indexes 100, 200 and so on.
                                    if (i == errorCount * pageCount * 2 && pageCount <= 100) {
                                        notifyProgress();
                                        pageCount++;
                                    }
                                }
                            } else if (waveData != null) {
                                int i = retryCount * 24;
                                while (i < waveData.length) {
                                    waveData[i] = dataArray[i - retryCount * 24];
                                    i++;
                                    if (i == errorCount * pageCount * 2 && pageCount <= 100) {
                                        notifyProgress();
                                        pageCount++;
                                    }
                                }
                            }
                            retryCount++;
                            // Each frame carries 12 sample pairs, so the record ends once
                            // retryCount * 12 reaches its size and the marker is 127.
                            if (ecgDataList != null && (ecgDataList.size() > 0) && ecgDataList.get(totalCount - 1).getSize() <= retryCount * 12 && (frameBuffer[62] & 0x7f) == 127) {
                                retryCount = 0;
                                pageCount = 1;
                                cancelled = false;
                                // 由两路数据计算出六路波形
                                rateData = new int[ecgDataList.get(totalCount - 1).getSize() * 6];
                                // With a = waveData[2m] and b = waveData[2m + 1], the six outputs
                                // are a, b, b - a + 16384, 32768 - (a + b) / 2, a - (b - 16384) /
                                // 2 and b - (a - 16384) / 2; for a = b = 8192 this gives 8192,
                                // 8192, 16384, 24576, 12288, 12288. The length check stops reads
                                // beyond a single-lead array.
                                for (int m = 0; m < ecgDataList.get(totalCount - 1).getSize() && waveData != null && m * 2 + 1 < waveData.length; m++) {
                                    rateData[m * 6] = waveData[m * 2];
                                    rateData[m * 6 + 1] = waveData[m * 2 + 1];
                                    rateData[m * 6 + 2] = (waveData[m * 2 + 1] - waveData[m * 2] + 16384);
                                    rateData[m * 6 + 3] = 32768 - (waveData[m * 2 + 1] + waveData[m * 2]) / 2;
                                    rateData[m * 6 + 4] = waveData[m * 2] - (waveData[m * 2 + 1] - 16384) / 2;
                                    rateData[m * 6 + 5] = waveData[m * 2 + 1] - (waveData[m * 2] - 16384) / 2;
                                }
                                ecgData = ecgDataList.get(totalCount - 1);
                                ecgData.setUploadCount(progress);
                                ecgData.setCurrentCount(totalCount);
                                ecgData.setEcgDataBean(rateData);

                                notifyData();

                                // Moving to the next record or finishing follows the 0xD0 path,
                                // with a 500 ms pause before completion instead of 100 ms.
                                if (totalCount < progress) {
                                    totalCount++;
                                    if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                        waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                    } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                        waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                    }

                                    errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;
                                    sendData(CommandBuilder.requestRecord(totalCount));
                                    currentPage = 10486016;
                                    scheduleFailTimeout(communicateCallback);
                                } else {
                                    if (ValberiaSdk.isDelete) {
                                        sendData(CommandBuilder.requestDataByType(DeviceParameter.DataType.ALL, 0));
                                        currentPage = 11534592;
                                        scheduleFailTimeout(communicateCallback);
                                    } else {
                                        cancelTimer();
                                        sendData(CommandBuilder.requestStop());
                                        PM10CommunicateDevice.this.sleep(500);
                                        resetState();

                                        notifyDataComplete();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                // Record count reply for non-BLE devices, from bytes 1 and 2 as two 7-bit parts;
                // bytes 0x03 and 0x00 give 3.
                case (byte) 0xE0: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    progress = ((frameBuffer[1] & 0x7f) | ((frameBuffer[2] & 0x7f) << 7)) & 0xFFFF;
                    if (selectedIndex == 0) {
                        // Zero records: notifyDataEmpty is called before resetState here, the
                        // reverse of the order used in the BLE path.
                        if (progress == 0) {
                            cancelTimer();
                            cancelProcessThread();
                            notifyDataEmpty();
                            resetState();
                        } else {
                            // For a nonzero count, requestMode asks for the first record header;
                            // the 0xE1 handler keeps asking until it has progress of them.
                            ecgDataList = new ArrayList<>();
                            sendData(CommandBuilder.requestMode());
                            currentPage = 510;
                            scheduleFailTimeout(communicateCallback);
                        }
                    } else if (selectedIndex == 4) {
                        ecgDataList = new ArrayList<>();
                        if (progress != 0) {
                            sendData(CommandBuilder.requestMode());
                            currentPage = 510;
                            scheduleFailTimeout(dataInformationCallback);
                        } else {
                            cancelTimer();
                            cancelProcessThread();
                            resetState();

                            if (dataInformationCallback != null) {
                                dataInformationCallback.onSuccess(ecgDataList);
                            }
                        }
                    }
                    break;
                }

                // One full record header for a transfer or an information request, added to
                // ecgDataList until the list holds progress entries.
                case (byte) 0xE1: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    if (selectedIndex == 0 || selectedIndex == 4) {
                        EcgData e = EcgPacketDecoder.parseFullRecord(frameBuffer);
                        e.setUploadCount(progress);
                        ecgDataList.add(e);

                        if (ecgDataList.size() != progress) {
                            sendData(CommandBuilder.requestMode());
                            currentPage = 510;
                            // The next header is asked for with the callback of the active
                            // request, picked by selectedIndex.
                            scheduleFailTimeout(selectedIndex == 4 ? (CommunicateFailCallback) dataInformationCallback : communicateCallback);
                        } else {
                            if (selectedIndex == 0) {
                                // Sizing uses entry totalCount - 1, so totalCount must be 1 here
                                // for the first record's buffer and errorCount to be set before
                                // record 1 is requested.
                                if (ecgDataList.get(totalCount - 1).getLeadNumber() == 0) {
                                    waveData = new int[ecgDataList.get(totalCount - 1).getSize()];
                                } else if (ecgDataList.get(totalCount - 1).getLeadNumber() == 1) {
                                    waveData = new int[ecgDataList.get(totalCount - 1).getSize() * 2];
                                }

                                errorCount = ecgDataList.get(totalCount - 1).getSize() / 100;
                                sendData(CommandBuilder.requestRecord(1));
                                currentPage = 10486016;
                                scheduleFailTimeout(communicateCallback);
                            } else if (selectedIndex == 4) {
                                cancelProcessThread();
                                cancelTimer();
                                resetState();

                                if (dataInformationCallback != null) {
                                    dataInformationCallback.onSuccess(ecgDataList);
                                }
                            }
                        }
                    }
                    break;
                }

                // Asks for the record range using maxRetry as the data type code and sendIndex as
                // the speed; the next reply handled is 0xE0.
                case (byte) 0xF2: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    sendData(CommandBuilder.requestRecordRange(maxRetry, sendIndex));
                    currentPage = 9437440;
                    scheduleFailTimeout(communicateCallback);
                    break;
                }

                // Parameter reply for non-BLE devices. Cleanup runs before the callbacks here;
                // byte 1 equal to 0 carries parameters in the older layout, 1 confirms a write,
                // and any other value reports nothing.
                case (byte) 0xF3: {
                    readBytes(frameBuffer, 1, 63);
                    if (!running) break;

                    cancelProcessThread();
                    cancelTimer();
                    resetState();
                    byte replyType = frameBuffer[1];
                    if (replyType == 0x00) {
                        DeviceParameter parameterV1 = EcgPacketDecoder.parseDeviceParameterV1(frameBuffer);
                        if (getParameterCallback != null) {
                            getParameterCallback.onSuccess(parameterV1);
                        }
                    } else if (replyType == 0x01) {
                        if (setParameterCallback != null) {
                            setParameterCallback.onSuccess();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }


}
