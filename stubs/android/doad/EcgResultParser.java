// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class EcgResultParser {
    final java.nio.ByteBuffer b;
    final int o;
    public EcgResultParser(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    EcgResultParser(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int readResult() { return b.getShort(o + 0) & 0xFFFF; }
    public Diagnosis readDiagnosis() { return new Diagnosis(b, o + 2); }
    public int readHr() { return b.getShort(o + 4) & 0xFFFF; }
    public int readQrs() { return b.getShort(o + 6) & 0xFFFF; }
    public int readPvcs() { return b.getShort(o + 8) & 0xFFFF; }
    public int readQtc() { return b.getShort(o + 10) & 0xFFFF; }
    public static class Diagnosis {
        final java.nio.ByteBuffer b;
        final int o;
        Diagnosis(java.nio.ByteBuffer b, int o) {
            this.b = b;
            this.o = o;
        }
        public int readValue() { return b.getShort(o + 0) & 0xFFFF; }
    }
}
