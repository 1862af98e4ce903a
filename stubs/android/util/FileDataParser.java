// Stand-in for the QN scale SDK, which is not served: reads the unpacked config file (JSON) into FileData.
package util;

import com.qn.device.bean.FileData;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDataParser {
    /** Returns null for null or malformed text, or when the app id is missing. */
    public static FileData parse(String json) {
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            FileData d = new FileData();
            d.appId = o.getString("app_id");
            d.packageNameArray = o.optString("package_name_array", "");
            d.serverType = o.optInt("server_type");
            d.updateTimeStamp = o.optLong("update_time_stamp");
            d.resEncrypt = o.optBoolean("res_encrypt");
            d.physique = o.optBoolean("physique");
            JSONArray models = o.optJSONArray("models");
            for (int i = 0; models != null && i < models.length(); i++) {
                FileData.ModelsBean m = new FileData.ModelsBean();
                m.internalModel = models.getJSONObject(i).optString("internal_model");
                m.model = models.getJSONObject(i).optString("model");
                d.models.add(m);
            }
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
