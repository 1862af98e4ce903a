// Stand-in for the QN scale SDK, which is not served: one value of a measurement (type, name, value).
package com.qn.device.out;

public class QNScaleItemData {
    private final int type;
    private final String name;
    private final double value;

    QNScaleItemData(int type, String name, double value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public double getValue() { return value; }
}
