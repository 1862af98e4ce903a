// Stand-in for the QN scale SDK, which is not served: area types (with their codes).
package com.qn.device.constant;

public enum QNAreaType {
    AreaTypeAsia(0);

    private final int code;

    QNAreaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
