/*
 * Generic envelope for every measurement: a type string, format version, per-device uuid,
 * measure/create/delete timestamps and submitter id, plus a typed payload T. Each subclass fixes T
 * to its own VitalData subclass, so Gson can bind data to the right fields once the concrete class
 * is known. VitalModelDeserializer reads the type string to make that choice.
 */
package com.eltetra.archerfish.entity.VitalModel;

import java.util.UUID;

/**
 * 基础测量数据模型
 */
public abstract class VitalModel<T extends VitalModel.VitalData> {
    /**
     * 测量数据类型
     */
    public String type;
    /**
     * 数据格式版本号
     */
    public int version;
    /**
     * 同一个设备上全局唯一的一个ID字符串
     */
    public String uuid;
    /**
     * 测量时间
     */
    public Double measure_time;
    /**
     * 创建时间
     */
    public Double create_time;
    /**
     * 删除时间
     */
    public Double delete_time;
    /**
     * 添加该条数据的提交者id
     */
    public String submitter_id;
    /**
     * 测量数据id
     */
    public transient long id;
    /**
     * 具体的测量数据
     */
    public T data;


    @Override
    public String toString() {
        // id is transient, so Gson neither reads nor writes it, yet it is still printed here.
        // Timestamps are Double and use Java's double form, e.g. 1.5E9 for 1500000000.
        return "BaseAddRequest{" +
                "type='" + type + '\'' +
                ", version=" + version +
                ", uuid='" + uuid + '\'' +
                ", measure_time=" + measure_time +
                ", create_time=" + create_time +
                ", delete_time=" + delete_time +
                ", submitter_id='" + submitter_id + '\'' +
                ", id=" + id +
                ", data=" + data +
                '}';
    }

    /**
     * 测量数据模型
     */
    public static class VitalData {
        /**
         * Fields every payload inherits; each subclass toString appends note and source after its
         * own fields.
         */
        public String note;
        public String source;
    }
}
