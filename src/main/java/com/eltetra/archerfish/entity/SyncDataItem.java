/*
 * Holds one synced data point: created and measured as Long, a Float value, an Integer id, a
 * Boolean incase flag and a custom string.
 */
package com.eltetra.archerfish.entity;

public class SyncDataItem {
    public Long created;
    public Long measured;
    public Float value;
    public Integer id;
    public Boolean incase;
    public String custom;

    /**
     * Every field is boxed, so an unset field prints as the text null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SyncDataItem{");
        sb.append("created=").append(created);
        sb.append(", measured=").append(measured);
        sb.append(", value=").append(value);
        sb.append(", id=").append(id);
        sb.append(", incase=").append(incase);
        sb.append(", custom='").append(custom).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
