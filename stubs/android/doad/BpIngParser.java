// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class BpIngParser {
    final java.nio.ByteBuffer b;
    final int o;
    public BpIngParser(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    BpIngParser(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public boolean readDeflate() { return b.get(o + 0) != 0; }
    public int readPressure() { return b.getShort(o + 1) & 0xFFFF; }
    public boolean readPulse() { return b.get(o + 3) != 0; }
    public int readPr() { return b.getShort(o + 4) & 0xFFFF; }
}
