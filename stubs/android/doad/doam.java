// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class doam {
    final java.nio.ByteBuffer b;
    final int o;
    public doam(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    doam(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public boolean doag() { return b.get(o + 0) != 0; }
    public int doae() { return b.getShort(o + 1) & 0xFFFF; }
    public int doaf() { return b.getShort(o + 3) & 0xFFFF; }
    public int doab() { return b.getShort(o + 5) & 0xFFFF; }
    public int doac() { return b.getShort(o + 7) & 0xFFFF; }
    public int doad() { return b.getShort(o + 9) & 0xFFFF; }
    public int doa() { return b.getShort(o + 11) & 0xFFFF; }
}
