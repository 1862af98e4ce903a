package com.welsanex.blepro.ext.checkme;

/** Checkme ECG diagnosis flags. */
public class CheckmeEcgDiagnosis {
    private boolean data;
    private boolean regular;
    private boolean poorSignal;
    private boolean highHr;
    private boolean lowHr;
    private boolean irregular;
    private boolean highQrs;
    private boolean highSt;
    private boolean lowSt;
    private boolean prematureBeat;
    public void setData(boolean v) { data = v; }
    public void setRegular(boolean v) { regular = v; }
    public void setPoorSignal(boolean v) { poorSignal = v; }
    public void setHighHr(boolean v) { highHr = v; }
    public void setLowHr(boolean v) { lowHr = v; }
    public void setIrregular(boolean v) { irregular = v; }
    public void setHighQrs(boolean v) { highQrs = v; }
    public void setHighSt(boolean v) { highSt = v; }
    public void setLowSt(boolean v) { lowSt = v; }
    public void setPrematureBeat(boolean v) { prematureBeat = v; }
}
