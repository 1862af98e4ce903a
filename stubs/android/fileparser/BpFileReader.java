// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package fileparser;

public class BpFileReader {
    final java.nio.ByteBuffer b;
    final int o;
    public BpFileReader(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    BpFileReader(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int readFileVersion() { return b.getShort(o + 0) & 0xFFFF; }
    public int readFileType() { return b.getShort(o + 2) & 0xFFFF; }
    public long readMeasureTime() { return b.getInt(o + 4) & 0xFFFFFFFFL; }
    public int readSys() { return b.getShort(o + 8) & 0xFFFF; }
    public int readDia() { return b.getShort(o + 10) & 0xFFFF; }
    public int readMean() { return b.getShort(o + 12) & 0xFFFF; }
    public int readPr() { return b.getShort(o + 14) & 0xFFFF; }
    public int readArrhythmia() { return b.getShort(o + 16) & 0xFFFF; }
}
