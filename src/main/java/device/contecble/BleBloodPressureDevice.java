/*
 * Talks to a blood pressure meter over a byte link and turns its stored readings into a JSON
 * report. syncData sends the opening command and arms a 5 second watchdog. Incoming bytes are
 * queued by onDataReceived and drained by a single ReceiveThread, which reads a header byte and
 * then a fixed-length packet, and answers with the next command from CommandBuilder. Records
 * arrive in numbered groups of up to ten; they are checked in groupBuffer, moved to records, then
 * converted into dataArray and reported by callbackData. groupIndex, requestStage, the two lists
 * and the JSON arrays are shared between the reader thread, the timer task and the callers.
 */
package device.contecble;

import android.util.Log;

import com.valberia.bp.code.base.CommunicationManager;
import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.CommunicateCallback;
import com.valberia.bp.code.callback.DataReceiveCallback;
import com.valberia.bp.code.connect.ValberiaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader thread and StartTimerTask both act on this instance's fields. errorCode is set before
 * each wait, so a timeout reports the value of the step that was pending.
 */
public class BleBloodPressureDevice extends ValberiaDevice implements DataReceiveCallback {
    /**
     * Set through setCommunicationManager. sendData, syncData, connect and the reader use it
     * without a null check, so it must be set first; disconnect tolerates null.
     */
    private CommunicationManager commManager;
    String tag = "Acme08ABTBle";
    /**
     * Gates most logging, though a few Log.e calls in the reader and in readtimeData are written
     * regardless.
     */
    private boolean verbose = true;
    /**
     * Both counts come from a -32 packet as 14-bit values, so they range from 0 to 16383.
     */
    private int totalCount = 0;
    private int notUploadedCount = 0;
    /**
     * Position expected for the next record in the current group. 10 marks that no group is in
     * progress; it is set on a -13 packet, after a mismatch and after a full group.
     */
    private int groupIndex = 10;
    /**
     * Number of read-group commands sent in this sync, reset to 0 by syncData. Only stages 0 and 1
     * send such a command. A value below 1 means none has been sent yet, so the end of a transfer
     * leads to a time sync instead of the closing request.
     */
    private int requestStage = 0;
    private JSONArray infoArray = new JSONArray();
    private JSONArray dataArray = new JSONArray();
    /**
     * Records of the group being received. They move to records only when the group is complete or
     * ends with the last-record flag, and are dropped when a record arrives out of order.
     */
    public List<BpRecord> groupBuffer = new ArrayList<>();
    /**
     * Accepted records waiting for callbackData, which empties the list after copying them into
     * dataArray.
     */
    public List<BpRecord> records = new ArrayList<>();
    /**
     * Filled by onDataReceived on the caller's thread and drained by ReceiveThread, hence a
     * concurrent queue. It is never replaced, so a new reader reuses it.
     */
    private ConcurrentLinkedQueue<Byte> byteQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created on the first incoming data and set back to null by cancelProcessThread, so the next
     * data starts a fresh thread.
     */
    public ReceiveThread receiveThread = null;

    /**
     * Restarts the one-shot 5000 ms watchdog. The earlier task is cancelled first, so the timeout
     * counts from the latest call; if no later call or cancelTimer comes in time, StartTimerTask
     * reports failure and disconnects.
     */
    @Override
    protected void startTimer() {
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new StartTimerTask(this), 5000);
        }
    }

    /**
     * Writes raw bytes straight to the manager, outside the command flow driven by the reader.
     */
    @Override
    public void sendData(byte[] data) {
        this.commManager.write(data);
    }

    @Override
    public void setCommunicationManager(CommunicationManager manager) {
        this.commManager = manager;
    }

    /**
     * Holds one parsed reading as decimal strings filled by parseRecord. The three mode fields
     * stay null when their bits match none of the listed values.
     */
    public class BpRecord {
        public String date;
        public String memoryMode;
        public String status;
        public String workingMode;
        public String measureMode;
        public String systolicPressure;
        public String avgPressure;
        public String diastolicPressure;
        public String pulseRate;

    }

    /**
     * Parses the queued byte stream on its own thread. buffer holds one packet with the header at
     * index 0, and its 128 bytes leave room for the longest packet, 18 bytes.
     */
    public class ReceiveThread extends Thread {
        private byte[] buffer;
        private ConcurrentLinkedQueue<Byte> queue;
        /**
         * volatile so that cancel, called from another thread, is seen by the loops in run and
         * readBytes.
         */
        private volatile boolean running = true;

        public ReceiveThread(ConcurrentLinkedQueue<Byte> queue) {
            this.buffer = new byte[128];
            this.queue = queue;
        }

        /**
         * Only clears the flag. The thread ends when run next checks it, and a pending readBytes
         * returns with the rest of its slots unfilled.
         */
        public void cancel() {
            this.running = false;
        }

        // Waits until the requested number of bytes has been taken from the queue.
        public void readBytes(byte[] target, int offset, int length) {
            // The loop steps back with index-- whenever the queue is empty, so it spins on the
            // same slot without sleeping. For example, offset 1 and length 17 fill buffer[1] to
            // buffer[17]; cancelling stops the loop early.
            int end = length + offset;
            for (int index = offset; index < end && this.running; index++) {
                if (this.queue == null || this.queue.isEmpty()) {
                    index--;
                } else {
                    target[index] = this.queue.poll().byteValue();
                }
            }
        }

        @Override
        public void run() {
            // When the queue is empty this loop spins without sleeping until bytes arrive or the
            // thread is cancelled.
            while (this.running) {
                if (this.queue != null && !this.queue.isEmpty()) {
                    // Header values are signed bytes: -32, -31, -16 and -13 are 0xE0, 0xE1, 0xF0
                    // and 0xF3.
                    readBytes(this.buffer, 0, 1);
                    byte b = this.buffer[0];
                    if (b != -32) {
                        if (b != -31) {
                            if (b == -16) {
                                // A -16 packet is two bytes, and its second byte is read but not
                                // used. The meter is then sent the time, and the code falls
                                // through to startTimer at the bottom of the loop.
                                readBytes(this.buffer, 1, 1);
                                if (!this.running) {
                                    return;
                                }
                                BleBloodPressureDevice.this.callback.onCommunicateProgress(4);
                                BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildTimeSyncCommand());
                                BleBloodPressureDevice.this.errorCode = 8585472;
                            } else if (b == -13) {
                                // A -13 packet is three bytes. It resets the group state and,
                                // while requestStage is 0 or 1, sends the read-group command for
                                // that stage and arms the timer; from stage 2 on it sends nothing.
                                // The continue skips the startTimer at the bottom.
                                readBytes(this.buffer, 1, 2);
                                BleBloodPressureDevice.this.groupIndex = 10;
                                if (BleBloodPressureDevice.this.requestStage <= 1) {
                                    BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildReadGroupCommand(BleBloodPressureDevice.this.requestStage));
                                    BleBloodPressureDevice.this.errorCode = 9437440;
                                    BleBloodPressureDevice.this.startTimer();
                                    BleBloodPressureDevice.this.requestStage++;
                                }
                                continue;
                            } else {
                                // Any other byte is discarded on its own, so the reader lines up
                                // again on the next known header; the timer is left as it is.
                                continue;
                            }
                        } else {
                            // A -31 packet is 18 bytes, buffer[0] to buffer[17]. parseRecord reads
                            // indices 2 to 16, and this code uses the flags in buffer[1].
                            readBytes(this.buffer, 1, 17);
                            // Cancelled while waiting, so the buffer is incomplete and nothing is
                            // parsed.
                            if (!this.running) {
                                return;
                            }
                            // The record is buffered before its position is checked, so a mismatch
                            // clears it along with the rest of the group.
                            BpRecord parseRecord = BleBloodPressureDevice.this.parseRecord(this.buffer);
                            BleBloodPressureDevice.this.groupBuffer.add(parseRecord);
                            // A fresh group expects position 0 first.
                            if (BleBloodPressureDevice.this.groupIndex == 10) {
                                BleBloodPressureDevice.this.groupIndex = 0;
                            }
                            // The low 4 bits of buffer[1] give the record's position. If the group
                            // expects position 3 and gets 5, the whole group is dropped and
                            // request 2 is sent, after which the timer is restarted at the bottom
                            // of the loop.
                            if (BleBloodPressureDevice.this.groupIndex != (this.buffer[1] & 15)) {
                                BleBloodPressureDevice.this.groupIndex = 10;
                                BleBloodPressureDevice.this.groupBuffer.clear();
                                if (BleBloodPressureDevice.this.verbose) {
                                    Log.e(BleBloodPressureDevice.this.tag, "重发当前组");
                                }
                                BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildRequestCommand(2));
                                BleBloodPressureDevice.this.errorCode = 8585472;
                            } else {
                                // Bit 0x40 of buffer[1] marks the last record. After positions 0
                                // to 9 arrive in order, groupIndex reaches 10; without that flag
                                // the group is committed and request 1 asks for the next one.
                                BleBloodPressureDevice.this.groupIndex++;
                                if (BleBloodPressureDevice.this.groupIndex == 10 && (this.buffer[1] & 64) == 0) {
                                    for (int i = 0; i < BleBloodPressureDevice.this.groupBuffer.size(); i++) {
                                        BleBloodPressureDevice.this.records.add(BleBloodPressureDevice.this.groupBuffer.get(i));
                                    }
                                    BleBloodPressureDevice.this.groupBuffer.clear();
                                    if (BleBloodPressureDevice.this.verbose) {
                                        Log.e(BleBloodPressureDevice.this.tag, "请求下一组");
                                    }
                                    BleBloodPressureDevice.this.sleepMillis(20);
                                    BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildRequestCommand(1));
                                    BleBloodPressureDevice.this.errorCode = 9502976;
                                } else if ((this.buffer[1] & 64) != 0) {
                                    BleBloodPressureDevice.this.cancelTimer();
                                    for (int i = 0; i < BleBloodPressureDevice.this.groupBuffer.size(); i++) {
                                        BleBloodPressureDevice.this.records.add(BleBloodPressureDevice.this.groupBuffer.get(i));
                                    }
                                    BleBloodPressureDevice.this.groupBuffer.clear();
                                    if (BleBloodPressureDevice.this.verbose) {
                                        Log.e(BleBloodPressureDevice.this.tag, "共有数据" + BleBloodPressureDevice.this.records.size());
                                    }
                                    Log.e(BleBloodPressureDevice.this.tag, "返回数据");
                                    BleBloodPressureDevice.this.callbackData();
                                    // Before any group read, the data is handed over and cleared,
                                    // then the clock is synced. Otherwise request 127 or 126,
                                    // chosen by ValberiaSdk.isDelete, is sent and the link is
                                    // closed.
                                    if (BleBloodPressureDevice.this.requestStage < 1) {
                                        if (!(BleBloodPressureDevice.this.groupBuffer == null)) {
                                            BleBloodPressureDevice.this.groupBuffer.clear();
                                        }
                                        if (!(BleBloodPressureDevice.this.records == null)) {
                                            BleBloodPressureDevice.this.records.clear();
                                        }
                                        BleBloodPressureDevice.this.sleepMillis(20);
                                        BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildTimeSyncCommand());
                                    } else {
                                        Log.e(BleBloodPressureDevice.this.tag, "发送删除");
                                        if (ValberiaSdk.isDelete) {
                                            BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildRequestCommand(127));
                                        } else {
                                            BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildRequestCommand(126));
                                        }
                                        BleBloodPressureDevice.this.sleepMillis(500);
                                        // disconnect cancels this very thread through
                                        // cancelProcessThread, so after the continue the while
                                        // condition fails and run returns.
                                        BleBloodPressureDevice.this.disconnect();
                                    }
                                    continue;
                                } else {
                                    // A record in the middle of a group: the continue skips
                                    // startTimer, so the whole group has to arrive within the 5
                                    // seconds counted from its request.
                                    continue;
                                }
                            }
                        }
                    } else {
                        // A -32 packet is six bytes. Each count is two 7-bit bytes, low byte
                        // first: buffer[1] = 5 and buffer[2] = 1 give (1 << 7) | 5 = 133.
                        readBytes(this.buffer, 1, 5);
                        BleBloodPressureDevice.this.totalCount = ((this.buffer[2] & Byte.MAX_VALUE) << 7 & 65535) | (this.buffer[1] & Byte.MAX_VALUE);
                        BleBloodPressureDevice.this.notUploadedCount = ((this.buffer[4] & Byte.MAX_VALUE) << 7 & 65535) | (this.buffer[3] & Byte.MAX_VALUE);
                        if (BleBloodPressureDevice.this.verbose) {
                            Log.e(BleBloodPressureDevice.this.tag, "一共有 " + BleBloodPressureDevice.this.totalCount);
                            Log.e(BleBloodPressureDevice.this.tag, "未上传" + BleBloodPressureDevice.this.notUploadedCount);
                        }
                        JSONObject totalCountInfo = new JSONObject();
                        JSONObject notUploadedInfo = new JSONObject();
                        try {
                            totalCountInfo.put("TotalCount", BleBloodPressureDevice.this.totalCount);
                            // Info entries pile up across every -32 packet of a sync, because
                            // infoArray is only renewed by syncData.
                            BleBloodPressureDevice.this.infoArray.put(totalCountInfo);
                            notUploadedInfo.put("NotUpload", BleBloodPressureDevice.this.notUploadedCount);
                            BleBloodPressureDevice.this.infoArray.put(notUploadedInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Nothing is left to upload. With requestStage 0 the time is synced;
                        // otherwise the link is closed and the current Info and BloodPressureData
                        // are reported at once. Both branches skip startTimer through the
                        // continue.
                        if (BleBloodPressureDevice.this.notUploadedCount == 0) {
                            if (BleBloodPressureDevice.this.requestStage < 1) {
                                BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildTimeSyncCommand());
                            } else {
                                BleBloodPressureDevice.this.disconnect();
                                JSONObject root = new JSONObject();
                                try {
                                    root.put("Root", "Data Received");
                                    root.put("Info", BleBloodPressureDevice.this.infoArray);
                                    root.put("BloodPressureData", BleBloodPressureDevice.this.dataArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String rootJson = root.toString();
                                CommunicateCallback callback = BleBloodPressureDevice.this.callback;
                                if (callback != null) {
                                    callback.onCommunicateSuccess(rootJson);
                                }
                            }
                            continue;
                        } else {
                            // Records are pending, so request 0 starts the transfer, and the timer
                            // is restarted below.
                            BleBloodPressureDevice.this.commManager.write(CommandBuilder.buildRequestCommand(0));
                            BleBloodPressureDevice.this.errorCode = 9502976;
                        }
                    }
                    // Reached after a -16 packet, a resend request, a next-group request or a
                    // request 0; each of these expects a reply within 5 seconds.
                    BleBloodPressureDevice.this.startTimer();
                }
            }
        }
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12". parseRecord only passes masked,
     * non-negative values.
     */
    public static String convertFomat(int value) {
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * Reads bytes 2 to 16 of an 18-byte -31 packet, masking each byte to its low bits so that the
     * sign of a Java byte never reaches a value.
     */
    public BpRecord parseRecord(byte[] packet) {
        BpRecord bpRecord = new BpRecord();
        // The year is summed as an int before the first "-" turns the expression into a string.
        // For example, bytes 24, 3, 9, 14, 5, 7 give "2024-03-09 14:05:07".
        bpRecord.date = (packet[2] & Byte.MAX_VALUE) + 2000 + "-" + convertFomat(packet[3] & 15) + "-" + convertFomat(packet[4] & 31) + " " + convertFomat(packet[5] & 31) + ":" + convertFomat(packet[6] & 63) + ":" + convertFomat(packet[7] & 63);
        // Bits 4 to 6 of byte 8. Only 0, 16 and 32 are mapped, so a value such as 48 leaves
        // memoryMode null; the same holds for workingMode with mask 12 and measureMode with mask
        // 3.
        int memoryBits = packet[8] & 112;
        if (memoryBits == 0) {
            bpRecord.memoryMode = "0";
        } else if (memoryBits == 16) {
            bpRecord.memoryMode = "16";
        } else if (memoryBits == 32) {
            bpRecord.memoryMode = "32";
        }
        int workingBits = packet[8] & 12;
        if (workingBits == 0) {
            bpRecord.workingMode = "0";
        } else if (workingBits == 4) {
            bpRecord.workingMode = "4";
        } else if (workingBits == 8) {
            bpRecord.workingMode = "8";
        }
        int measureBits = packet[8] & 3;
        if (measureBits == 0) {
            bpRecord.measureMode = "0";
        } else if (measureBits == 1) {
            bpRecord.measureMode = "1";
        } else if (measureBits == 2) {
            bpRecord.measureMode = "2";
        }
        bpRecord.status = Integer.toString(packet[9] & 31);
        // Byte 10 carries the top bits of the following values.
        bpRecord.systolicPressure = Integer.toString((((((packet[10] & 2) << 6) | (packet[12] & Byte.MAX_VALUE)) & 65535) << 8) | ((((packet[10] & 1) << 7) | (packet[11] & Byte.MAX_VALUE)) & 65535));
        // Bit 2 of byte 10 becomes bit 7, so the value runs from 0 to 255; byte 10 = 4 and byte 13
        // = 5 give 128 + 5 = 133.
        bpRecord.avgPressure = Integer.toString((packet[10] & 4) << 5 | (packet[13] & Byte.MAX_VALUE));
        // Bit 3 of byte 10 becomes bit 7 above the low 7 bits of byte 14.
        bpRecord.diastolicPressure = Integer.toString((packet[10] & 8) << 4 | (packet[14] & Byte.MAX_VALUE));
        // Built like systolicPressure, from bits 4 and 5 of byte 10 with bytes 15 and 16. Byte 15
        // = 72 with the others 0 gives 72.
        bpRecord.pulseRate = Integer.toString((((((packet[10] & 32) << 2) | (packet[16] & Byte.MAX_VALUE)) & 65535) << 8) | ((((packet[10] & 16) << 3) | (packet[15] & Byte.MAX_VALUE)) & 65535));
        return bpRecord;
    }

    @Override
    public void syncData() {
        // Starts a sync session. Only the stage and the JSON arrays are reset here; groupIndex,
        // groupBuffer and records keep what a previous session left.
        this.requestStage = 0;
        // Fresh arrays for each sync, so a session does not report the previous one's entries.
        this.infoArray = new JSONArray();
        this.dataArray = new JSONArray();
        // The meter's replies are read by ReceiveThread; the timer armed below reports failure
        // after 5 seconds unless a reply restarts or cancels it.
        this.commManager.write(CommandBuilder.buildInitCommand());
        this.errorCode = 8388864;
        startTimer();
    }

    @Override
    public void readtimeData() {
        Log.e(this.tag, "不支持实时的设备");
    }

    /**
     * On interrupt it prints the stack trace and returns early.
     */
    public void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the reader thread and, through StartTimerTask, on the timer thread. With no records
     * it does nothing, so no report is sent. Otherwise each record becomes a JSON object without
     * memoryMode, and the full report goes to onCommunicateSuccess.
     */
    @Override
    public void callbackData() {
        if (this.records != null && this.records.size() > 0) {
            for (int i = 0; i < this.records.size(); i++) {
                JSONObject recordJson = new JSONObject();
                BpRecord bpRecord = this.records.get(i);
                try {
                    recordJson.put("WorkingMode", bpRecord.workingMode);
                    recordJson.put("MeasureMode", bpRecord.measureMode);
                    recordJson.put("Date", bpRecord.date);
                    recordJson.put("Status", bpRecord.status);
                    recordJson.put("SystolicPressure", bpRecord.systolicPressure);
                    recordJson.put("DiastolicPressure", bpRecord.diastolicPressure);
                    recordJson.put("AvgPressure", bpRecord.avgPressure);
                    recordJson.put("PulseRate", bpRecord.pulseRate);
                    // dataArray is kept across the calls of one sync, so each success message
                    // repeats every earlier entry of the sync along with the new ones.
                    this.dataArray.put(recordJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Emptied so the same records are not appended to dataArray a second time on the next
            // call.
            this.records.clear();
            JSONObject root = new JSONObject();
            try {
                root.put("Root", "Data Received");
                root.put("Info", this.infoArray);
                root.put("BloodPressureData", this.dataArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String rootJson = root.toString();
            CommunicateCallback communicateCallback = this.callback;
            if (communicateCallback != null) {
                communicateCallback.onCommunicateSuccess(rootJson);
            }
        }
    }

    /**
     * Only queues the bytes, and starts a reader when receiveThread is null, so no parsing happens
     * on the delivering thread.
     */
    @Override
    public void onDataReceived(byte[] data) {
        if (this.byteQueue != null) {
            for (int i = 0; i < data.length; i++) {
                this.byteQueue.offer(Byte.valueOf(data[i]));
            }
        }
        if (this.receiveThread == null) {
            this.receiveThread = new ReceiveThread(this.byteQueue);
            this.receiveThread.start();
        }
    }

    /**
     * The queue is cleared first, so a later reader does not start in the middle of an old packet.
     * The thread is not joined; it stops at its next flag check.
     */
    @Override
    public void cancelProcessThread() {
        if (this.byteQueue != null) {
            this.byteQueue.clear();
        }
        ReceiveThread reader = this.receiveThread;
        if (reader != null) {
            reader.cancel();
            this.receiveThread = null;
        }
    }

    /**
     * Any earlier reader is stopped before a new connection. The callback is stored before
     * connecting, so replies and timeouts can report through it.
     */
    @Override
    public void connect(CommunicateCallback communicateCallback) {
        cancelProcessThread();
        this.callback = communicateCallback;
        this.commManager.connect(getDevice(), communicateCallback);
    }

    /**
     * The timer is cancelled first, so the watchdog cannot report failure after this disconnect.
     * The manager is the only field checked for null here.
     */
    @Override
    public void disconnect() {
        cancelTimer();
        cancelProcessThread();
        CommunicationManager manager = this.commManager;
        if (manager != null) {
            manager.disconnect();
        }
    }
}
