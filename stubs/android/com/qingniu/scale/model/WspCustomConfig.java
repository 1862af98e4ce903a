// Stand-in for the QN scale SDK, which is not served: per-user scale options.
package com.qingniu.scale.model;

public class WspCustomConfig {
    private boolean closeMeasureFat, effectDurable;

    public void setCloseMeasureFat(boolean v) { closeMeasureFat = v; }
    public void setEffectDurable(boolean v) { effectDurable = v; }

}
