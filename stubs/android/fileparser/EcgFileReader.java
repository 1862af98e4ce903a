// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package fileparser;

public class EcgFileReader {
    final java.nio.ByteBuffer b;
    final int o;
    public EcgFileReader(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    EcgFileReader(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int readFileVersion() { return b.getShort(o + 0) & 0xFFFF; }
    public int readFileType() { return b.getShort(o + 2) & 0xFFFF; }
    public long readMeasureTime() { return b.getInt(o + 4) & 0xFFFFFFFFL; }
    public int readRecordingTime() { return b.getShort(o + 8) & 0xFFFF; }
    public int readResult() { return b.getShort(o + 10) & 0xFFFF; }
    public Diagnosis readDiagnosis() { return new Diagnosis(b, o + 12); }
    public int readHr() { return b.getShort(o + 14) & 0xFFFF; }
    public int readQrs() { return b.getShort(o + 16) & 0xFFFF; }
    public int readPvcs() { return b.getShort(o + 18) & 0xFFFF; }
    public int readQtc() { return b.getShort(o + 20) & 0xFFFF; }
    public boolean readConnectCable() { return b.get(o + 22) != 0; }
    public byte[] readWaveData() { return java.util.Arrays.copyOfRange(b.array(), o + 23, b.capacity()); }
    public short[] readWaveShortData() {
        byte[] w = readWaveData();
        short[] s = new short[w.length / 2];
        java.nio.ByteBuffer.wrap(w).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }
    public float[] readWaveFloatData() {
        short[] s = readWaveShortData();
        float[] f = new float[s.length];
        for (int i = 0; i < s.length; i++) f[i] = s[i] / 1000f;
        return f;
    }
    public static class Diagnosis {
        final java.nio.ByteBuffer b;
        final int o;
        Diagnosis(java.nio.ByteBuffer b, int o) {
            this.b = b;
            this.o = o;
        }
        public int getValue() { return b.getShort(o + 0) & 0xFFFF; }
    }
}
