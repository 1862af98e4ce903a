// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class doen {
    final java.nio.ByteBuffer b;
    final int o;
    doen(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
        doaj = new Icon(b, o + 58);
    }
    public int doa() { return b.getShort(o + 0) & 0xFFFF; }
    public int doai() { return b.getShort(o + 2) & 0xFFFF; }
    public String doad() { return new String(b.array(), o + 4, 16, java.nio.charset.StandardCharsets.US_ASCII).trim(); }
    public String doah() { return new String(b.array(), o + 20, 16, java.nio.charset.StandardCharsets.US_ASCII).trim(); }
    public String doab() { return new String(b.array(), o + 36, 16, java.nio.charset.StandardCharsets.US_ASCII).trim(); }
    public float doaf() { return (b.getShort(o + 52) & 0xFFFF) / 10f; }
    public float doaj() { return (b.getShort(o + 54) & 0xFFFF) / 10f; }
    public int doae() { return b.getShort(o + 56) & 0xFFFF; }
    public final Icon doaj;
    public static class Icon {
        final java.nio.ByteBuffer b;
        final int o;
        Icon(java.nio.ByteBuffer b, int o) {
            this.b = b;
            this.o = o;
        }
        public int doad() { return b.getShort(o + 0) & 0xFFFF; }
        public int doab() { return b.getShort(o + 2) & 0xFFFF; }
        public byte[] doac() { return java.util.Arrays.copyOfRange(b.array(), o + 4, o + 4 + 32); }
    }
}
