package com.eltetra.archerfish.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ECG recording: results from the recorder and the path of its wave file.
 */
public class EcgInfo implements Parcelable {
    public int heartRate;
    /** Comma-separated result codes, "0" meaning normal. */
    public String result;
    /** seconds */
    public double measureTime;
    /** seconds */
    public int duration;
    public String source;
    public String waveDataFilePath;

    public EcgInfo() {
    }

    protected EcgInfo(Parcel in) {
        heartRate = in.readInt();
        result = in.readString();
        measureTime = in.readDouble();
        duration = in.readInt();
        source = in.readString();
        waveDataFilePath = in.readString();
    }

    /** The wave file's name, the same wherever the recording is saved or downloaded. */
    public String getFileName() {
        return "ecg_" + (long) (measureTime * 1000) + ".dat";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(heartRate);
        dest.writeString(result);
        dest.writeDouble(measureTime);
        dest.writeInt(duration);
        dest.writeString(source);
        dest.writeString(waveDataFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EcgInfo> CREATOR = new Creator<EcgInfo>() {
        @Override
        public EcgInfo createFromParcel(Parcel in) {
            return new EcgInfo(in);
        }

        @Override
        public EcgInfo[] newArray(int size) {
            return new EcgInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EcgInfo{heartRate=" + heartRate + ", result='" + result + "', measureTime=" + measureTime
                + ", duration=" + duration + ", source='" + source + "', waveDataFilePath='" + waveDataFilePath + "'}";
    }
}
