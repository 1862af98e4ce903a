/*
 * Models a weight reading. The payload carries weight, body_fat and bmi, plus optional details
 * holding the scale brand and a nested WTDetailsData with birthday, gender, height and a WTResult
 * body-composition breakdown. WTDetails keeps its own Gson that serializes nulls, so toJson writes
 * every key and fromJson turns such a string back into the object tree.
 */
package com.eltetra.archerfish.entity.VitalModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class WTVitalModel extends VitalModel<WTVitalModel.WTVitalData> {

    /**
     * Every metric is a boxed Float, so any figure the scale did not report stays null.
     */
    public static class WTResult {
        /**
         * 基础代谢量
         */
        public Float bmr;
        public Float body_bone_mass;
        /**
         * 骨骼肌量
         */
        public Float skeletal_muscle_mass;
        /**
         * 肌肉量
         */
        public Float body_muscle_mass;
        /**
         * 身体含水量
         */
        public Float body_water_rate;
        /**
         * 体脂肪率
         */
        public Float body_fat;
        /**
         * 内脏脂肪等级
         */
        public Float visceral_fat_level;
        public Float obesity_level;
        /**
         * 体质年龄
         */
        public Float metabolic_age;
        public Float bmi;
    }

    /**
     * Boxed gender and height stay null when absent rather than defaulting to 0.
     */
    public static class WTDetailsData {
        /**
         * 生日
         */
        public String birthday;
        /**
         * 性别
         */
        public Integer gender;

        public Float height;
        public WTResult result;
    }

    public static class WTDetails {
        /**
         * 体重仪品牌
         */
        public String deviceType;

        public WTDetailsData data;

        /**
         * 序列化时保留null字段的Gson实例
         */
        private final static Gson gson = new GsonBuilder().serializeNulls().create();

        /**
         * 将当前对象序列化为JSON字符串
         *
         * @return JSON字符串
         */
        public String toJson() {
            // serializeNulls keeps empty keys, e.g. a WTDetails with only deviceType "x" yields
            // {"deviceType":"x","data":null}.
            return gson.toJson(this);
        }

        /**
         * 将JSON字符串反序列化为WTDetails对象
         *
         * @param json 包含WTDetails数据的JSON字符串
         * @return 反序列化得到的WTDetails对象
         */
        public static WTDetails fromJson(String json) {
            // Gson returns null for a null or empty string and throws JsonSyntaxException for
            // malformed JSON.
            return gson.fromJson(json, WTDetails.class);
        }

    }

    /**
     * 体重数据模型
     */
    public static class WTVitalData extends VitalModel.VitalData {
        /**
         * 体重(kg)
         */
        public Float value;
        /**
         * 体脂率(%)
         */
        public Float body_fat;
        /**
         * bmi
         */
        public Float bmi;
        /**
         * 体重详情
         */
        public WTDetails details;

        @Override
        public String toString() {
            // WTDetails does not override toString, so details prints as its class name and hash
            // code, not its contents.
            return "WTVitalData{" +
                    "value=" + value +
                    ", body_fat=" + body_fat +
                    ", bmi=" + bmi +
                    ", details=" + details +
                    ", note='" + note + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
