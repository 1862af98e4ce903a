package com.welsanex.blepro.ext.bp2w;

/** ECG diagnosis bit field as the device reports it. */
public class EcgDiagnosis {
    private final int value;

    public EcgDiagnosis(int value) {
        this.value = value;
    }

    @Override
    public String toString() { return "EcgDiagnosis{" + value + '}'; }
}
