/*
 * Reads stored blood-pressure records from a device over a byte stream. onDataReceived pushes
 * incoming bytes into byteQueue and lazily starts a PacketReceiver thread. That thread pulls
 * framed packets off the queue, decodes them and answers each one by passing the next command to
 * communication.a. An 0xE0 frame gives the record counts, 0xE1 frames deliver records in groups of
 * up to ten checked by sequenceNumber, and 0xF0 or 0xF3 frames lead to a time-sync or group-read
 * request. Finished groups move from pendingRecords into records, which callbackData turns into
 * JSON for the callback; most sends are followed by a(), which restarts a 5 s TimeoutTask.
 */
package device.contecble;

import android.util.Log;

import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.CommunicateCallback;
import com.valberia.bp.code.connect.ValberiaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureDevice extends ValberiaDevice implements com.valberia.bp.code.callback.a_2 {
    /**
     * Set through setCommunicationManager. Every command the receiver produces is passed to its
     * a(byte[]) overload, and connect and disconnect use its other a overloads.
     */
    com.valberia.bp.code.base.a_2 communication;
    private String deviceName = "NIBP01Ble";

    private int totalCount = 0; //记录总数
    private int notUploadedCount = 0; //未上传记录数

    private int sequenceNumber = 10; //内部的表示帧序号的变量，用于接收一组　数据的时候确定有没有丢帧
    /**
     * Incremented after each group-read request in the 0xF3 branch. The 0xE0 and 0xE1 branches
     * check whether it has passed 1 to choose between another time-sync round and disconnecting.
     */
    protected int retryCount = 0;
    /** retryCount's value before the first session (DefaultBleDevice starts at 1); each connect starts from it. */
    private int startRetryCount = -1;

    /**
     * Gates only the two count log lines in the 0xE0 branch; the other Log.e calls run regardless.
     */
    private boolean logEnabled = true;
    /**
     * Both arrays are recreated on each 0xE0 frame, so dataArray keeps gathering every record
     * reported by callbackData until the next 0xE0 frame.
     */
    private JSONArray infoArray = null;
    private JSONArray dataArray = null;

    /**
     * Written by onDataReceived on the caller's thread and drained by PacketReceiver on its own
     * thread, hence the concurrent queue.
     */
    private ConcurrentLinkedQueue<Byte> byteQueue = new ConcurrentLinkedQueue<>();
    public List<BloodPressureRecord> pendingRecords = new ArrayList<>();//在接收组数据的时候，用于存放每一组的数据，接收完后全部赋值给records
    public List<BloodPressureRecord> records = new ArrayList<>();
    public PacketReceiver receiverThread = null;

    /**
     * Pads to two digits, e.g. 7 gives "07" and 12 gives "12". The digit string is passed as the
     * format pattern and comes back unchanged.
     */
    public static String convertFomat(int value) {
        return String.format(value < 10 ? "0" + value : "" + value);
    }

    //    用于解析每条解析记录的类，
//    里面的变量存储的是每条记录的各种数据
    public class BloodPressureRecord {
        public String workingMode; //工作模式
        public String measureMode; //测量模式
        public String date; //这次测量记录记录时间
        public String group;
        public String status; //记录在血压仪里面的状态
        public String systolicPressure; //收缩压
        public String avgPressure; // 平均
        public String diastolicPressure; //舒张压
        public String pulseRate; //脉冲率
    }

    /**
     * Decodes an 18-byte 0xE1 frame, where index 0 is the frame type and index 1 the sequence
     * byte. Data bytes carry 7 bits each, and byte 10 holds their eighth bits, which are ORed back
     * in at bit 7.
     */
    public BloodPressureRecord parseRecord(byte[] cmd) {
        BloodPressureRecord bpRecord = new BloodPressureRecord();
        // Each date field is masked to its bit width, and the year is stored as an offset from
        // 2000.
        int year = (cmd[2] & 0x7f) + 2000;
        int month = cmd[3] & 0x0f;
        int day = cmd[4] & 0x1f;
        int hour = cmd[5] & 0x1f;
        int min = cmd[6] & 0x3f;
        int sec = cmd[7] & 0x3f;
        bpRecord.date = "" + year + "-" + convertFomat(month) + "-" + convertFomat(day) + " " + convertFomat(hour) + ":" + convertFomat(min) + ":" + convertFomat(sec);
        // Byte 8 packs three fields, and each keeps its masked, unshifted value, so group is "0",
        // "16" or "32". Any other value, such as 0x30, leaves the field null, as do working mode
        // 12 and measure mode 3 below.
        int mode = cmd[8] & 0x70;
        switch (mode) {
            case 0:
            case 0x10:
            case 0x20:
                bpRecord.group = String.format("" + mode);
                break;
        }

        mode = cmd[8] & 0xc;
        switch (mode) {
            case 0:
            case 4:
            case 8:
                bpRecord.workingMode = String.format("" + mode);
                break;
        }

        mode = cmd[8] & 0x3;
        switch (mode) {
            case 0:
            case 1:
            case 2:
                bpRecord.measureMode = String.format("" + mode);
                break;
        }

        bpRecord.status = String.format(Integer
                .toString(cmd[9] & 0x1f));
        // Bit 0 of byte 10 completes the low byte and bit 1 the high byte. Example: byte 10 =
        // 0x01, byte 11 = 0x02 and byte 12 = 0 give 0x82 = 130.
        bpRecord.systolicPressure = Integer
                .toString((((((cmd[11] & 0x7f) | (((cmd[10]) & 0x01) << 7))) & 0xffff) | ((((cmd[12] & 0x7f) | (((cmd[10] & 0x02) << 6) ))& 0xffff) << 8)) & 0xffff ); //计算收缩压
        // Bit 2 of byte 10 becomes bit 7: byte 10 = 0x04 and byte 13 = 0x10 give 0x90 = 144.
        bpRecord.avgPressure = Integer.toString((cmd[13] & 0x7f) | ((cmd[10] & 0x04) << 5)); //计算平均压
        // Same scheme, using bit 3 of byte 10.
        bpRecord.diastolicPressure= Integer.toString((cmd[14] & 0x7f) | ((cmd[10] & 0x08) << 4)); //计算舒张压
        // A two-byte value built like the systolic one, with bits 4 and 5 of byte 10 completing
        // bytes 15 and 16.
        bpRecord.pulseRate = Integer
                .toString(((((cmd[15] & 0x7f) | ((cmd[10] & 0x10) << 3))& 0xffff) + ((((cmd[16] & 0x7f) | ((cmd[10] & 0x20) << 2))& 0xffff) << 8)) & 0xffff);
        return bpRecord;
    }

    @Override
    protected void a() {
        // Any pending timeout is cancelled first, so each call restarts the 5000 ms TimeoutTask
        // countdown from now. A new Timer is made only when b_3 is null afterwards.
        cancelTimer();
        if (b_3 == null) {
            b_3 = new Timer();
            b_3.schedule(new TimeoutTask(this), 5000);
        }
    }

    @Override
    public void setCommunicationManager(com.valberia.bp.code.base.a_2 mgr) {
        this.communication = mgr;
    }

    public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callbackData() {
        JSONObject root;
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                JSONObject data = new JSONObject();
                BloodPressureRecord record = records.get(i);
                try {
                    data.put("WorkingMode", record.workingMode);
                    data.put("MeasureMode", record.measureMode);
                    data.put("Date", record.date);
                    data.put("Status", record.status);
                    data.put("SystolicPressure", record.systolicPressure);
                    data.put("DiastolicPressure", record.diastolicPressure);
                    data.put("AvgPressure", record.avgPressure);
                    data.put("PulseRate", record.pulseRate);
                    dataArray.put(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            records.clear();
            root = new JSONObject();
            try {
                root.put("Root", "Data Received");
                root.put("Info", infoArray);
                root.put("BloodPressureData", dataArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String s = root.toString();
            callback.onCommunicateSuccess(s);
        }
    }

    @Override
    public void cancelProcessThread() {
        // Clearing the queue drops leftover bytes of a half-read frame. stopRunning only sets a
        // flag, and the thread ends at its next check, including inside readBytes.
        if (byteQueue != null) {
            byteQueue.clear();
        }
        if (receiverThread != null) {
            receiverThread.stopRunning();
            receiverThread = null;
        }
    }

    @Override
    public void connect(CommunicateCallback cb) {
        cancelProcessThread();
        // startRetryCount is captured only on the first connect, so every later session begins
        // with the same retryCount.
        if (startRetryCount < 0) startRetryCount = retryCount;
        retryCount = startRetryCount;
        this.callback = cb;
        this.communication.a(super.getDevice(), cb);
    }

    public class PacketReceiver extends Thread {
        /**
         * Holds one frame; the largest, 0xE1, uses indices 0 to 17.
         */
        private byte [] frameBuffer = new byte [128];

        public PacketReceiver(ConcurrentLinkedQueue<Byte> queue) {
            this.queue = queue;
            isRunning = true;
        }
        private volatile boolean isRunning;
        public void stopRunning(){
            isRunning = false;
        }
        /**
         * Busy-waits until len bytes have been polled into buffer starting at offset. If stopped
         * first, it returns early and leaves the rest of that range holding earlier bytes.
         */
        public void readBytes(byte[] buffer, int offset, int len) {
            int receivedLen = 0;
            while (receivedLen < len && isRunning) {
                if (this.queue != null && !this.queue.isEmpty()) {
                    buffer[receivedLen + offset] = this.queue.poll();
                    receivedLen++;
                }
            }
        }
        private ConcurrentLinkedQueue<Byte> queue;
        @Override
        public void run() {
            // Loops without sleeping while the queue is empty. The default branch drops any byte
            // that starts no known frame, so reading resynchronises on the next recognised type
            // byte.
            while (isRunning) {
                if (queue == null || queue.isEmpty()) {
                    continue;
                }
                readBytes(frameBuffer, 0, 1);
                byte _cmd = frameBuffer[0];
                switch (_cmd) {
                    case (byte) 0xE0:
                        readBytes(frameBuffer, 1, 5);

                        // Each count is two 7-bit bytes, low first: 0x05 then 0x01 gives 5 + 128 =
                        // 133.
                        totalCount = frameBuffer[1] & 0x7f | ((frameBuffer[2] & 0x7f) << 7 & 0xffff);
                        notUploadedCount = frameBuffer[3] & 0x7f | ((frameBuffer[4] & 0x7f) << 7 & 0xffff);//返回的是未上传的数目

                        if (logEnabled) {
                            Log.e(deviceName, "一共有 " + totalCount);
                            Log.e(deviceName, "未上传" + notUploadedCount);
                        }
                        infoArray = new JSONArray();
                        dataArray = new JSONArray();

                        JSONObject totalCountOb = new JSONObject();
                        JSONObject undoCountOb = new JSONObject();
                        try {
                            totalCountOb.put("TotalCount", totalCount);
                            infoArray.put(totalCountOb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            undoCountOb.put("NotUpload", notUploadedCount);
                            infoArray.put(undoCountOb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With nothing to read, the session either ends (retryCount past 1) or
                        // sends a time-sync. Either way the counts-only JSON is reported, and
                        // continue skips the a() at the loop end.
                        if (notUploadedCount == 0) {
                            if (retryCount > 1) {
                                disconnect();
                            } else {
                                communication.a( CommandBuilder.buildTimeSyncCommand());
                                a_3 = 8585472;
                                a();
                            }
                            JSONObject root = new JSONObject();

                            try {
                                root.put("Root", "Data Received");
                                root.put("Info", infoArray);
                                root.put("BloodPressureData", dataArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String s = root.toString();
                            if (callback != null) {
                                callback.onCommunicateSuccess(s);
                            }
                            continue;
                        } else {
                            // Records are waiting, so request 0 asks for the first group, and the
                            // break reaches a() to start the timeout.
                            communication.a(CommandBuilder.buildRequestCommand(0));
                            a_3 = 9502976;
                        }
                        break;
                    case (byte) 0xE1:
                        readBytes(frameBuffer, 1, 17);
                        BloodPressureRecord recv_Records = parseRecord(frameBuffer);
                        BloodPressureDevice.this.pendingRecords.add(recv_Records);
                        // 10 means no group is in progress, so the first frame of each group must
                        // carry sequence 0.
                        if (sequenceNumber == 10) {
                            sequenceNumber = 0;
                        }
                        // Frames 0 to 9 must arrive in order, and after frame 9 sequenceNumber
                        // reaches 10.
                        if (sequenceNumber == (frameBuffer[1] & 0xf)) {
                            sequenceNumber = sequenceNumber + 1;
                            // True only when sequenceNumber is 10 and the last-frame flag 0x40 is
                            // clear. That is a full group of ten that is not the last, so it is
                            // committed and request 1 asks for the next group.
                            if(!((sequenceNumber != 10) || ((frameBuffer[1] & 0x40)!=0))){
                                for (int i = 0; i < BloodPressureDevice.this.pendingRecords.size(); i++) {
                                    BloodPressureDevice.this.records.add(BloodPressureDevice.this.pendingRecords.get(i));
                                }
                                BloodPressureDevice.this.pendingRecords.clear();

                                communication.a(CommandBuilder.buildRequestCommand(1));
                                a_3 = 9502976;
                                break;
                            }
                            // On the last frame of the transfer, commit the group, report it, then
                            // send 127 when ValberiaSdk.isDelete is set or 126 otherwise.
                            if ((frameBuffer[1] & 0x40) != 0) {
                                for (int i = 0; i < BloodPressureDevice.this.pendingRecords.size(); i++) {
                                    BloodPressureDevice.this.records.add(BloodPressureDevice.this.pendingRecords.get(i));
                                }
                                BloodPressureDevice.this.pendingRecords.clear();
                                Log.e(deviceName, "共有数据" + Integer.toString(records.size()));
                                callbackData();
                                // While retryCount is at most 1, records are cleared and
                                // DelayedSendThread sends the time-sync after 200 ms. Otherwise
                                // the receiver waits 600 ms after the command and disconnects.
                                if (retryCount <= 1) {
                                    if (BloodPressureDevice.this.pendingRecords != null) {
                                        BloodPressureDevice.this.pendingRecords.clear();
                                    }
                                    if (BloodPressureDevice.this.records != null) {
                                        BloodPressureDevice.this.records.clear();
                                    }
                                    if (ValberiaSdk.isDelete) { //   true为删除数据 false保留数据
                                        Log.e(deviceName, "删除数据");
                                        communication.a(CommandBuilder.buildRequestCommand(127));
                                    } else {
                                        Log.e(deviceName, "保留数据");
                                        communication.a(CommandBuilder.buildRequestCommand(126));
                                    }
                                    DelayedSendThread delayedSend = new DelayedSendThread(this, BloodPressureDevice.this);
                                    delayedSend.start();
                                    continue;
                                }

                                if(ValberiaSdk.isDelete) { //   true为删除数据 false保留数据
                                    Log.e(deviceName, "删除数据");
                                    communication.a( CommandBuilder.buildRequestCommand(127));
                                }else{
                                    Log.e(deviceName, "保留数据");
                                    communication.a( CommandBuilder.buildRequestCommand(126));
                                }
                                BloodPressureDevice.this.sleep(600);
                                disconnect();
                            }
                            // Mid-group frames continue without restarting the timeout.
                            continue;
                        }
                        // On a sequence mismatch the partial group is discarded, counting restarts
                        // at 0, and request 2 asks for the current group again.
                        sequenceNumber = 10;
                        BloodPressureDevice.this.pendingRecords.clear();
                        Log.e(deviceName, "重发当前组");
                        communication.a(CommandBuilder.buildRequestCommand(2));
                        a_3 = 9502976;
                        break;
                    case (byte) 0xF0:
                        readBytes(frameBuffer, 1, 1);
                        // If stopped while waiting for the second byte, leave the thread instead
                        // of acting on a partial frame.
                        if (!isRunning) {
                            return;
                        }
                        callback.onCommunicateProgress(4);

                        communication.a( CommandBuilder.buildTimeSyncCommand());
                        a_3 = 8585472;
                        break;
                    case (byte) 0xF3:
                        readBytes(frameBuffer, 1, 2);
                        // Resets group tracking before the read. retryCount is the command
                        // argument and is then incremented, so starting from 0 it issues reads
                        // with 0 and 1 and then stops.
                        sequenceNumber = 10;
                        if (retryCount <= 1) {
                            communication.a(CommandBuilder.buildReadGroupCommand(retryCount));
                            a_3 = 9437440;
                            a();
                            retryCount++;
                        }
                        continue;
                    default:
                        continue;
                }
                // Reached only by branches that break, each right after sending a command.
                a();
            }
        }

    }

    @Override
    public void disconnect() {
        // When called from the receiver thread, this stops that same thread, which exits at its
        // next isRunning check.
        cancelProcessThread();
        cancelTimer();
        if (communication != null) {
            communication.a();
        }

    }

    @Override
    public void onDataReceived(byte[] data) {
        if (byteQueue != null) {
            for (int i = 0; i < data.length; i++) {
                byteQueue.offer(data[i]);
            }
        }
        // The receiver is created on the first data after construction, or after
        // cancelProcessThread has set it to null.
        if (receiverThread == null) {
            receiverThread = new PacketReceiver(byteQueue);
            receiverThread.start();
        }
    }

    @Override
    public void readtimeData() {
        Log.e(deviceName, "不支持实时的设备");
    }


    @Override
    public void sendData(byte[] buffer) {
        this.communication.a(buffer);
    }

    @Override
    public void syncData() {
        // Passes the init command to communication.a and starts the 5 s timeout; the rest of the
        // exchange is driven by frames handled in PacketReceiver.
        communication.a(CommandBuilder.buildInitCommand());
        a_3 = 8388864;
        a();
    }
}
