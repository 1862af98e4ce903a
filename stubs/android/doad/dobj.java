// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class dobj {
    final java.nio.ByteBuffer b;
    final int o;
    public dobj(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    dobj(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int doac() { return b.getShort(o + 0) & 0xFFFF; }
    public int doab() { return b.getShort(o + 2) & 0xFFFF; }
    /** Item count (u8), then the items. */
    public java.util.List doa() {
        java.util.List<doa_2> l = new java.util.ArrayList<>();
        for (int i = 0; i < (b.get(o + 4) & 0xFF); i++) l.add(new doa_2(b, o + 5 + i * 48));
        return l;
    }
    public static class doa_2 {
        final java.nio.ByteBuffer b;
        final int o;
        doa_2(java.nio.ByteBuffer b, int o) {
            this.b = b;
            this.o = o;
        }
        public long doag() { return b.getInt(o + 0) & 0xFFFFFFFFL; }
        public String doac() { return new String(b.array(), o + 4, 16, java.nio.charset.StandardCharsets.US_ASCII).trim(); }
        public int doan() { return b.getShort(o + 20) & 0xFFFF; }
        public int doah() { return b.getShort(o + 22) & 0xFFFF; }
        public boolean dob() { return b.get(o + 24) != 0; }
        public int doad() { return b.getShort(o + 25) & 0xFFFF; }
        public int doal() { return b.getShort(o + 27) & 0xFFFF; }
        public int doam() { return b.getShort(o + 29) & 0xFFFF; }
        public int doa() { return b.getShort(o + 31) & 0xFFFF; }
        public int doaf() { return b.getShort(o + 33) & 0xFFFF; }
        public int doai() { return b.getShort(o + 35) & 0xFFFF; }
        public int doak() { return b.getShort(o + 37) & 0xFFFF; }
        public boolean dobc() { return b.get(o + 39) != 0; }
        public boolean dobd() { return b.get(o + 40) != 0; }
        public int doae() { return b.getShort(o + 41) & 0xFFFF; }
        public int doab() { return b.getShort(o + 43) & 0xFFFF; }
        public int doaj() { return b.getShort(o + 45) & 0xFFFF; }
        public boolean doba() { return b.get(o + 47) != 0; }
    }
}
