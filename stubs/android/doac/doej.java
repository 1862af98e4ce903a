// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doac;

public class doej {
    final java.nio.ByteBuffer b;
    final int o;
    public doej(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    doej(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int doae() { return b.getShort(o + 0) & 0xFFFF; }
    public int doam() { return b.getShort(o + 2) & 0xFFFF; }
    public int dobe() { return b.getShort(o + 4) & 0xFFFF; }
    public int doac() { return b.getShort(o + 6) & 0xFFFF; }
    public float dob() { return (b.getShort(o + 8) & 0xFFFF) / 10f; }
    public int doaj() { return b.getShort(o + 10) & 0xFFFF; }
    public int doai() { return b.getShort(o + 12) & 0xFFFF; }
    public int doal() { return b.getShort(o + 14) & 0xFFFF; }
    public int doan() { return b.getShort(o + 16) & 0xFFFF; }
    public Diagnosis doa() { return new Diagnosis(b, o + 18); }
    public int doag() { return b.getShort(o + 28) & 0xFFFF; }
    public String doah() { return new String(b.array(), o + 30, 16, java.nio.charset.StandardCharsets.US_ASCII).trim(); }
    public int doab() { return b.getShort(o + 46) & 0xFFFF; }
    public int doak() { return b.getShort(o + 48) & 0xFFFF; }
    public byte[] doad() { return java.util.Arrays.copyOfRange(b.array(), o + 50, o + 50 + doae()); }
    public byte[] dobd() { return java.util.Arrays.copyOfRange(b.array(), o + 50 + doae(), o + 50 + doae() + dobe()); }
    public int[] doaf() {
        byte[] h = doad();
        int[] r = new int[h.length];
        for (int i = 0; i < h.length; i++) r[i] = h[i] & 0xFF;
        return r;
    }
    public short[] dobg() {
        byte[] w = dobd();
        short[] s = new short[w.length / 2];
        java.nio.ByteBuffer.wrap(w).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }
    public short[] dobf() { return com.welsanex.blepro.utils.DecompressUtil.er1Decompress(dobd()); }
    public float[] doba() { return toMv(dobg()); }
    public float[] dobc() { return toMv(dobf()); }
    private static float[] toMv(short[] s) {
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
        public boolean doa() { return b.get(o + 0) != 0; }
        public boolean doak() { return b.get(o + 1) != 0; }
        public boolean doai() { return b.get(o + 2) != 0; }
        public boolean doac() { return b.get(o + 3) != 0; }
        public boolean doag() { return b.get(o + 4) != 0; }
        public boolean doaf() { return b.get(o + 5) != 0; }
        public boolean doad() { return b.get(o + 6) != 0; }
        public boolean doae() { return b.get(o + 7) != 0; }
        public boolean doah() { return b.get(o + 8) != 0; }
        public boolean doaj() { return b.get(o + 9) != 0; }
    }
}
