/*
 * Decodes a byte array through BpIngParser into four values kept as mutable fields: two flags
 * (deflate, pulse) and two integers (pressure, pr). Each value is read once in the constructor.
 * The source bytes are not kept, so a setter changes only this object and the field then no longer
 * matches the decoded packet.
 */
package com.welsanex.blepro.ext.bp2;

import doad.BpIngParser;

public class RtBpIng {
    private boolean deflate;
    private int pressure;
    private boolean pulse;
    private int pr;
    /**
     * The parser exists only for the duration of the constructor, and data goes to it unchecked
     * here. Any exception it throws on short or malformed input propagates, and no object is
     * created.
     */
    public RtBpIng(byte[] data){
        BpIngParser parser = new BpIngParser(data);
        this.deflate = parser.readDeflate();
        this.pressure = parser.readPressure();
        this.pulse = parser.readPulse();
        this.pr = parser.readPr();
    }

    public int getPr() {
        return pr;
    }
    public int getPressure() {
        return pressure;
    }
    public boolean isDeflate() {
        return deflate;
    }
    public boolean isPulse() {
        return pulse;
    }

    public void setDeflate(boolean deflate) {
        this.deflate = deflate;
    }
    public void setPr(int pr) {
        this.pr = pr;
    }
    public void setPressure(int pressure) {
        this.pressure = pressure;
    }
    public void setPulse(boolean pulse) {
        this.pulse = pulse;
    }

    @Override
    public String toString() {
        return "RtBpIng{" +
                "deflate=" + deflate +
                ", pressure=" + pressure +
                ", pulse=" + pulse +
                ", pr=" + pr +
                '}';
    }
}
