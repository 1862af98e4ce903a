// Stand-in for the QN scale SDK, which is not served: the licence/config file's content (app id, licensed packages, models).
package com.qn.device.bean;

import java.util.ArrayList;
import java.util.List;

public class FileData {
    public String appId;
    public String packageNameArray;
    public int serverType;
    public long updateTimeStamp;
    public boolean resEncrypt;
    public boolean physique;
    public final List<ModelsBean> models = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public String getPackageNameArray() {
        return packageNameArray;
    }

    public int getServerType() {
        return serverType;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public static class ModelsBean {
        public String internalModel;
        public String model;

        public String getInternalModel() {
            return internalModel;
        }

        public String getModel() {
            return model;
        }
    }

    @Override
    public String toString() {
        return "FileData{appId=" + appId + ", packages=" + packageNameArray + ", serverType=" + serverType + "}";
    }
}
