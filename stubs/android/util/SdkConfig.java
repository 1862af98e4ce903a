// Stand-in for the QN scale SDK, which is not served: the accepted config file's settings.
package util;

import com.qn.device.bean.FileData;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    public static String appId = "";
    public static long updateTimeStamp;
    public static String fmf = "";
    public static final List<FileData.ModelsBean> models = new ArrayList<>();
    private static boolean resEncrypt;
    private static boolean physique;

    public static synchronized void save(FileData data) {
        appId = data.getAppId();
        updateTimeStamp = data.getUpdateTimeStamp();
        resEncrypt = data.resEncrypt;
        physique = data.physique;
        models.clear();
        models.addAll(data.models);
    }

    public static boolean isResEncryptEnabled() {
        return resEncrypt;
    }

    public static boolean isPhysiqueSupported() {
        return physique;
    }
}
