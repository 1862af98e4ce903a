// Stand-in for a reader of the LEPU-style BLE SDK, which is not served: written from its callers.
// Fields are read little-endian at fixed offsets: flag 1 byte, number 2 bytes, time 4 bytes, text 16 bytes.
package doad;

public class dof {
    final java.nio.ByteBuffer b;
    final int o;
    public dof(byte[] d) {
        this(java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN), 0);
    }
    dof(java.nio.ByteBuffer b, int o) {
        this.b = b;
        this.o = o;
    }
    public int doac() { return b.getShort(o + 0) & 0xFFFF; }
    public int doab() { return b.getShort(o + 2) & 0xFFFF; }
    /** Item count (u8), then the items. */
    public java.util.List doae() {
        java.util.List<doen> l = new java.util.ArrayList<>();
        for (int i = 0; i < (b.get(o + 4) & 0xFF); i++) l.add(new doen(b, o + 5 + i * 94));
        return l;
    }
}
