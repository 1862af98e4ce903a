package com.eltetra.archerfish.data.dbentity;

/**
 * One measurement row of table "t_data". state: 0 not uploaded, 1 synced, 3 deleted locally and
 * waiting for the server.
 */
public class DataModel {

    public Long id;
    public Double measure_time;
    public Double create_time;
    public String customized;
    public int state;
    public int version;
    public long serverId;
    public String uuid;
    public boolean isvisible = true;
    public Float value1;
    public Float value2;
    public Float value3;
    public Float value4;
    public String strValue1;
    public String strValue2;
    public String strValue3;
    public String strValue4;
    public String source;
    public String note;
    public String userId;
    public String type;
    public String childType;

    public DataModel() {
    }

    public DataModel(Long id, Double measure_time, Double create_time, String customized, int state, int version, long serverId, String uuid, boolean isvisible, Float value1, Float value2, Float value3, Float value4, String strValue1, String strValue2, String strValue3, String strValue4, String source, String note, String userId, String type, String childType) {
        this.id = id;
        this.measure_time = measure_time;
        this.create_time = create_time;
        this.customized = customized;
        this.state = state;
        this.version = version;
        this.serverId = serverId;
        this.uuid = uuid;
        this.isvisible = isvisible;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.strValue1 = strValue1;
        this.strValue2 = strValue2;
        this.strValue3 = strValue3;
        this.strValue4 = strValue4;
        this.source = source;
        this.note = note;
        this.userId = userId;
        this.type = type;
        this.childType = childType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(Double measure_time) {
        this.measure_time = measure_time;
    }

    public Double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Double create_time) {
        this.create_time = create_time;
    }

    public String getCustomized() {
        return customized;
    }

    public void setCustomized(String customized) {
        this.customized = customized;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean getIsvisible() {
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    public Float getValue1() {
        return value1;
    }

    public void setValue1(Float value1) {
        this.value1 = value1;
    }

    public Float getValue2() {
        return value2;
    }

    public void setValue2(Float value2) {
        this.value2 = value2;
    }

    public Float getValue3() {
        return value3;
    }

    public void setValue3(Float value3) {
        this.value3 = value3;
    }

    public Float getValue4() {
        return value4;
    }

    public void setValue4(Float value4) {
        this.value4 = value4;
    }

    public String getStrValue1() {
        return strValue1;
    }

    public void setStrValue1(String strValue1) {
        this.strValue1 = strValue1;
    }

    public String getStrValue2() {
        return strValue2;
    }

    public void setStrValue2(String strValue2) {
        this.strValue2 = strValue2;
    }

    public String getStrValue3() {
        return strValue3;
    }

    public void setStrValue3(String strValue3) {
        this.strValue3 = strValue3;
    }

    public String getStrValue4() {
        return strValue4;
    }

    public void setStrValue4(String strValue4) {
        this.strValue4 = strValue4;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

}
