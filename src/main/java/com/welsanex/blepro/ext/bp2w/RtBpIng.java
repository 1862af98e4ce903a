/*
 * Holds one in-progress blood pressure reading: the constructor passes the raw payload to a doal
 * reader and copies four values into fields, a deflate flag, the pressure, a pulse flag and pr.
 * Plain getters and setters then expose them, and toString prints all four.
 */
package com.welsanex.blepro.ext.bp2w;

import doad.doal;

public class RtBpIng {

    private boolean deflate;
    private int pressure;
    private boolean pulse;
    private int pr;

    // Decodes the in-progress blood pressure payload
    public RtBpIng(byte[] bytes) {
        // Every field value comes only from doal's accessors; this class indexes no bytes itself,
        // so the payload layout is decided entirely inside doal.
        doal r = new doal(bytes);
        deflate = r.doac();
        pressure = r.doab();
        pulse = r.doad();
        pr = r.doa();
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
