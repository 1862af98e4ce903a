/*
 * Holds one set of device settings and carries it between Android components as a Parcelable.
 * writeToParcel copies every field into a Parcel, and the Parcel constructor reads them back in
 * exactly the same order, so the two sequences must always change together. Each nested enum is
 * also Parcelable: it writes only its ordinal and rebuilds itself by indexing values() with that
 * number. Unset enum fields and the language list travel as null.
 */
package com.valberia.pm10.code.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeviceParameter  implements Parcelable {
    private DeviceDisplayLanguage deviceDisplayLanguage; //设备当前显示的语言

    private DeviceFilter deviceFilter; //设备过滤器的状态

    /**
     * Stored as a raw int with no range check, unlike the enum-typed settings.
     */
    private int deviceAntialiasing; //设备抗锯齿的状态

    private int deviceMeatureType; //设备的测量类型

    private DeviceSaveDuration deviceSaveDuration; //设备保存时长

    private DeviceHeartbeatSound deviceHeartbeatSound; //设备心跳声音开关

    private DeviceShieldingAnalysis deviceShieldingAnalysis; //设备屏蔽分析的状态

    private DeviceOrientation deviceOrientation; //设备方向

    /**
     * This default and the next apply only to the no-argument constructor. The Parcel constructor
     * overwrites both, so a fresh object that goes through a round trip still comes back with 60
     * and 100. Nothing here keeps the slow threshold below the fast one.
     */
    private int deviceheartSlowThreshold = 60; //设备心跳过慢阈值

    private int deviceheartHurryThreshold = 100; //设备心跳过快阈值

    /**
     * The getter returns this same list and the setter stores the given list directly, so changes
     * made through either reference change this object.
     */
    private ArrayList<Integer> deviceSupportLanguages; //设备支持的语言集合

    // getter and setter method

    public int getDeviceAntialiasing() {
        return deviceAntialiasing;
    }

    public DeviceDisplayLanguage getDeviceDisplayLanguage() {
        return deviceDisplayLanguage;
    }

    public DeviceFilter getDeviceFilter() {
        return deviceFilter;
    }

    public DeviceHeartbeatSound getDeviceHeartbeatSound() {
        return deviceHeartbeatSound;
    }

    public int getDeviceMeatureType() {
        return deviceMeatureType;
    }

    public DeviceOrientation getDeviceOrientation() {
        return deviceOrientation;
    }

    public DeviceSaveDuration getDeviceSaveDuration() {
        return deviceSaveDuration;
    }

    public DeviceShieldingAnalysis getDeviceShieldingAnalysis() {
        return deviceShieldingAnalysis;
    }

    public ArrayList<Integer> getDeviceSupportLanguages() {
        return deviceSupportLanguages;
    }

    public int getDeviceheartHurryThreshold() {
        return deviceheartHurryThreshold;
    }

    public int getDeviceheartSlowThreshold() {
        return deviceheartSlowThreshold;
    }

    public void setDeviceAntialiasing(int deviceAntialiasing) {
        this.deviceAntialiasing = deviceAntialiasing;
    }

    public void setDeviceDisplayLanguage(DeviceDisplayLanguage deviceDisplayLanguage) {
        this.deviceDisplayLanguage = deviceDisplayLanguage;
    }

    public void setDeviceFilter(DeviceFilter deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public void setDeviceHeartbeatSound(DeviceHeartbeatSound deviceHeartbeatSound) {
        this.deviceHeartbeatSound = deviceHeartbeatSound;
    }

    public void setDeviceMeatureType(int deviceMeatureType) {
        this.deviceMeatureType = deviceMeatureType;
    }

    public void setDeviceOrientation(DeviceOrientation deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public void setDeviceSaveDuration(DeviceSaveDuration deviceSaveDuration) {
        this.deviceSaveDuration = deviceSaveDuration;
    }

    public void setDeviceShieldingAnalysis(DeviceShieldingAnalysis deviceShieldingAnalysis) {
        this.deviceShieldingAnalysis = deviceShieldingAnalysis;
    }

    public void setDeviceSupportLanguages(ArrayList<Integer> deviceSupportLanguages) {
        this.deviceSupportLanguages = deviceSupportLanguages;
    }

    public void setDeviceheartHurryThreshold(int deviceheartHurryThreshold) {
        this.deviceheartHurryThreshold = deviceheartHurryThreshold;
    }

    public void setDeviceheartSlowThreshold(int deviceheartSlowThreshold) {
        this.deviceheartSlowThreshold = deviceheartSlowThreshold;
    }

    /**
     * Leaves every enum field and the language list null; only the two thresholds get their
     * defaults.
     */
    public DeviceParameter(){

    };


    /**
     * Reads in the order writeToParcel writes: two parcelables, two ints, four parcelables, two
     * ints, then the list. Changing one order without the other shifts every later read onto the
     * wrong field.
     */
    protected DeviceParameter(Parcel in) {
        // readParcelable returns null where a null was written, so unset settings stay unset after
        // the trip.
        this.deviceDisplayLanguage = in.readParcelable(DeviceDisplayLanguage.class.getClassLoader());
        this.deviceFilter = in.readParcelable(DeviceFilter.class.getClassLoader());
        this.deviceAntialiasing = in.readInt();
        this.deviceMeatureType = in.readInt();
        this.deviceSaveDuration = in.readParcelable(DeviceSaveDuration.class.getClassLoader());
        this.deviceHeartbeatSound = in.readParcelable(DeviceHeartbeatSound.class.getClassLoader());
        this.deviceShieldingAnalysis = in.readParcelable(DeviceShieldingAnalysis.class.getClassLoader());
        this.deviceOrientation = in.readParcelable(DeviceOrientation.class.getClassLoader());
        this.deviceheartSlowThreshold = in.readInt();
        this.deviceheartHurryThreshold = in.readInt();
        // Reads back the Integer elements written by writeList, or null if the list was null.
        this.deviceSupportLanguages =  in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<DeviceParameter> CREATOR = new Creator<DeviceParameter>() {
        @Override
        public DeviceParameter createFromParcel(Parcel in) {
            return new DeviceParameter(in);
        }

        @Override
        public DeviceParameter[] newArray(int size) {
            return new DeviceParameter[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to each nested enum, whose writeToParcel ignores them.
        dest.writeParcelable(this.deviceDisplayLanguage, flags);
        dest.writeParcelable(this.deviceFilter, flags);
        dest.writeInt(this.deviceAntialiasing);
        dest.writeInt(this.deviceMeatureType);
        dest.writeParcelable(this.deviceSaveDuration, flags);
        dest.writeParcelable(this.deviceHeartbeatSound, flags);
        dest.writeParcelable(this.deviceShieldingAnalysis, flags);
        dest.writeParcelable(this.deviceOrientation, flags);
        dest.writeInt(this.deviceheartSlowThreshold);
        dest.writeInt(this.deviceheartHurryThreshold);
        // Must remain the last write, because the constructor reads the list last.
        dest.writeList(this.deviceSupportLanguages);
    }

    /**
     * The parcelled form is the ordinal, so CHINESE is 0 and JAPANESE is 6. Inserting or
     * reordering constants changes how parcels that were already written are read.
     */
    public enum DeviceDisplayLanguage implements Parcelable {
        CHINESE, //中文
        ENGLISH, //英文
        ITALIAN, //意大利语
        FRENCH, //法语
        POLISH, //波兰
        GERMAN,//德语
        JAPANESE; //日语
        private int mValue;

        DeviceDisplayLanguage() {
        }

        DeviceDisplayLanguage(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the position in the declaration is written; the constant's name is not.
            dest.writeInt(ordinal());
        }


        public static final Parcelable.Creator<DeviceDisplayLanguage> CREATOR = new Parcelable.Creator<DeviceDisplayLanguage>() {

            @Override
            public DeviceDisplayLanguage createFromParcel(Parcel in) {
                // values()[i] returns the shared constant, so == comparisons still hold after
                // unparcelling. An int outside 0..6 throws ArrayIndexOutOfBoundsException, with no
                // fallback value.
                return DeviceDisplayLanguage.values()[in.readInt()];

            }

            @Override
            public DeviceDisplayLanguage[] newArray(int size) {

                return new DeviceDisplayLanguage[size];
            }
        };
    }

    /**
     * Parcelled as CLOSE 0 and OPEN 1.
     */
    public enum DeviceFilter implements Parcelable {
        CLOSE,
        OPEN;

        private int mValue;

        DeviceFilter() {
        }

        DeviceFilter(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DeviceFilter> CREATOR = new Parcelable.Creator<DeviceFilter>() {

            @Override
            public DeviceFilter createFromParcel(Parcel in) {
                // Any int other than 0 or 1 throws ArrayIndexOutOfBoundsException.
                return DeviceFilter.values()[in.readInt()];

            }

            @Override
            public DeviceFilter[] newArray(int size) {

                return new DeviceFilter[size];
            }
        };
    }

    /**
     * Parcelled as NO 0 and YES 1.
     */
    public enum DeviceShieldingAnalysis implements Parcelable {
        NO,
        YES;

        private int mValue;

        DeviceShieldingAnalysis() {
        }

        DeviceShieldingAnalysis(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DeviceShieldingAnalysis> CREATOR = new Parcelable.Creator<DeviceShieldingAnalysis>() {

            @Override
            public DeviceShieldingAnalysis createFromParcel(Parcel in) {
                return DeviceShieldingAnalysis.values()[in.readInt()];

            }

            @Override
            public DeviceShieldingAnalysis[] newArray(int size) {

                return new DeviceShieldingAnalysis[size];
            }
        };
    }

    /**
     * Parcelled as TENSECONDS 0, FIFTEENSECONDS 1 and THIRTYSECONDS 2; the trailing comma before
     * the semicolon adds no constant.
     */
    public enum DeviceSaveDuration implements Parcelable {
        TENSECONDS, FIFTEENSECONDS, THIRTYSECONDS, ;

        private int mValue;

        DeviceSaveDuration() {
        }

        DeviceSaveDuration(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DeviceSaveDuration> CREATOR = new Parcelable.Creator<DeviceSaveDuration>() {

            @Override
            public DeviceSaveDuration createFromParcel(Parcel in) {
                // An incoming 3 or higher throws, because only three constants exist.
                return DeviceSaveDuration.values()[in.readInt()];

            }

            @Override
            public DeviceSaveDuration[] newArray(int size) {

                return new DeviceSaveDuration[size];
            }
        };
    }

    /**
     * Parcelled as CLOSE 0 and OPEN 1, matching DeviceFilter only in shape; the two are separate
     * types.
     */
    public enum DeviceHeartbeatSound implements Parcelable {
        CLOSE,
        OPEN;

        private int mValue;

        DeviceHeartbeatSound() {
        }

        DeviceHeartbeatSound(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DeviceHeartbeatSound> CREATOR = new Parcelable.Creator<DeviceHeartbeatSound>() {

            @Override
            public DeviceHeartbeatSound createFromParcel(Parcel in) {
                return DeviceHeartbeatSound.values()[in.readInt()];

            }

            @Override
            public DeviceHeartbeatSound[] newArray(int size) {

                return new DeviceHeartbeatSound[size];
            }
        };
    }

    /**
     * Parcelled as PORTRAIT 0, LANDSCAPE_OFFSIDE 1 and LANDSCAPE_LEFT_SIDE 2.
     */
    public enum DeviceOrientation implements Parcelable {
        PORTRAIT, LANDSCAPE_OFFSIDE, LANDSCAPE_LEFT_SIDE;

        private int mValue;

        DeviceOrientation() {
        }

        DeviceOrientation(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DeviceOrientation> CREATOR = new Parcelable.Creator<DeviceOrientation>() {

            @Override
            public DeviceOrientation createFromParcel(Parcel in) {
                return DeviceOrientation.values()[in.readInt()];

            }

            @Override
            public DeviceOrientation[] newArray(int size) {

                return new DeviceOrientation[size];
            }
        };
    }

    /**
     * TransSpeed and DataType are not fields of DeviceParameter. They are used as arguments to
     * ValberiaDevice.setTransSpeed, setDataType, getDataInformation and deleteData.
     */
    public enum TransSpeed implements Parcelable {
        /**
         * Parcelled as FAST 0 and SLOW 1.
         */
        FAST, SLOW;

        private int mValue;

        TransSpeed() {
        }

        TransSpeed(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<TransSpeed> CREATOR = new Parcelable.Creator<TransSpeed>() {

            @Override
            public TransSpeed createFromParcel(Parcel in) {
                return TransSpeed.values()[in.readInt()];

            }

            @Override
            public TransSpeed[] newArray(int size) {

                return new TransSpeed[size];
            }
        };
    }

    /**
     * Parcelled as ALL 0, UPLOADED 1, ORDERNUMBER 2 and UPLOAD 3; for example, reading back 2
     * gives ORDERNUMBER.
     */
    public enum DataType implements Parcelable {
        ALL, UPLOADED, ORDERNUMBER ,UPLOAD;

        private int mValue;

        DataType() {
        }

        DataType(int v) {
            this.mValue = v;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<DataType> CREATOR = new Parcelable.Creator<DataType>() {

            @Override
            public DataType createFromParcel(Parcel in) {
                // Indexes values() like the other enums, so a value of 4 or more throws
                // ArrayIndexOutOfBoundsException.
                return DataType.values()[in.readInt()];

            }

            @Override
            public DataType[] newArray(int size) {

                return new DataType[size];
            }
        };
    }

}
