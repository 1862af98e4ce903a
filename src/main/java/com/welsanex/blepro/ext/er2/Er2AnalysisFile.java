package com.welsanex.blepro.ext.er2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * "a" file: recording time in seconds (u32 LE), result count (u8), then per result the diagnosis
 * code (u32 LE) and the heart rate (u16 LE).
 */
public class Er2AnalysisFile {
    private final int recordingTime;
    private final List<AnalysisResult> resultList = new ArrayList<>();

    public Er2AnalysisFile(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        recordingTime = b.getInt();
        int count = b.get() & 0xFF;
        for (int i = 0; i < count; i++) resultList.add(new AnalysisResult(b.getInt(), b.getShort() & 0xFFFF));
    }

    public int getRecordingTime() { return recordingTime; }

    public List<AnalysisResult> getResultList() { return resultList; }

    @Override
    public String toString() { return "Er2AnalysisFile{recordingTime=" + recordingTime + ", results=" + resultList + '}'; }

    public static class AnalysisResult {
        private final int result;
        private final int hr;

        AnalysisResult(int result, int hr) {
            this.result = result;
            this.hr = hr;
        }

        public int getResult() { return result; }

        public int getHr() { return hr; }

        @Override
        public String toString() { return "AnalysisResult{result=" + result + ", hr=" + hr + '}'; }
    }
}
