/*
 * Parses a raw record file held in a byte array. The constructor decodes a 32-byte header into
 * fixed fields and cuts every following 4-byte block into a Record, all in one pass. The result is
 * exposed only through getters.
 */
package com.welsanex.blepro.ext.bbsm;

import com.welsanex.blepro.utils.DateUtil;

import byteutil.ByteArrays;
import byteutil.ByteValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BbsmP1RecordFile {
    /**
     * The caller's array is stored as given, not copied, and getBytes returns that same array.
     */
    private final byte[] bytes;
    private final int fileVersion;
    private final int fileType;
    private final int deviceModel;
    private final long timestamp;
    private final int duration;
    private final int interval;
    private final List<Record> records = new ArrayList<>();

    public BbsmP1RecordFile(byte[] bytes) {
        this.bytes = bytes;

        fileVersion = ByteValues.unsigned(bytes[0]);
        fileType = ByteValues.unsigned(bytes[1]);
        // Header bytes 2 to 7 and 19 to 31 are never read; the model comes from bytes 8 and 9
        // only.
        deviceModel = ByteArrays.readInt(Arrays.copyOfRange(bytes, 8, 10));
        // The time field at bytes 10 to 13 has DateUtil.getTimeZoneOffset() divided by 1000
        // subtracted from it. The input must be at least 19 bytes long, or reading bytes[18] below
        // throws.
        timestamp = ByteArrays.readLong(Arrays.copyOfRange(bytes, 10, 14)) - DateUtil.getTimeZoneOffset() / 1000;
        duration = ByteArrays.readInt(Arrays.copyOfRange(bytes, 14, 18));
        interval = ByteValues.unsigned(bytes[18]);

        // 32-byte header, followed by 4-byte records
        int pos = 32;
        // Integer division drops a trailing partial block. For example, 45 bytes gives (45 - 32) /
        // 4 = 3 records at offsets 32, 36 and 40, and the last byte is ignored. Any length from 19
        // to 35 yields a count of zero or less, so the loop never runs.
        int count = (bytes.length - 32) / 4;
        for (int i = 0; i < count; i++) {
            records.add(new Record(Arrays.copyOfRange(bytes, pos, pos + 4)));
            pos += 4;
        }
    }

    /**
     * Holds one 4-byte sample. Its constructor is private, so only the enclosing parser creates
     * instances, each from its own copied slice.
     */
    public static class Record {
        private final byte[] bytes;
        private final int resp;
        private final int gesture;
        private final float temp;

        public byte[] getBytes() {
            return bytes;
        }

        public int getGesture() {
            return gesture;
        }

        public int getResp() {
            return resp;
        }

        public float getTemp() {
            return temp;
        }

        private Record(byte[] bytes) {
            this.bytes = bytes;

            resp = ByteValues.unsigned(bytes[0]);
            gesture = ByteValues.unsigned(bytes[1]);
            // Bytes 2 and 3 hold a value in tenths; for example, a raw 365 becomes 36.5f.
            temp = ByteArrays.readInt(Arrays.copyOfRange(bytes, 2, 4)) / 10f;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public int getDuration() {
        return duration;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * The live list is returned, so changes a caller makes show up in later calls.
     */
    public List<Record> getRecords() {
        return records;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
