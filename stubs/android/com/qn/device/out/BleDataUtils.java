// Stand-in for the QN scale SDK, which is not served: reads the unpacked "hmac" measurement record.
package com.qn.device.out;

import android.util.Pair;

import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.EightResistanceData;
import com.yl.pack.YLPacker;

import org.json.JSONException;
import org.json.JSONObject;

import util.AlgorithmMatcher;

public class BleDataUtils {
    private static JSONObject open(String hmac) throws JSONException {
        String json = YLPacker.unpack(hmac);
        if (json == null) throw new JSONException("hmac can't be unpacked");
        return new JSONObject(json);
    }

    public static QNBleDevice parseDevice(String hmac) throws JSONException {
        JSONObject o = open(hmac);
        return new QNBleDevice().withModelAndMac(o.optString("model_id"), o.optString("mac"));
    }

    public static BleUser parseUser(QNUser user, boolean isUserScale) {
        return user.toBleUser(user, isUserScale);
    }

    public static int parseMethod(QNUser user, QNBleDevice device) {
        int a = AlgorithmMatcher.match(user.getUserShape(), user.getUserGoal());
        return a <= 0 ? device.getDefaultAlgorithm() : a;
    }

    public static Pair<EightResistanceData, EightResistanceData> parsePair(String hmac, String lastHmac) throws JSONException {
        EightResistanceData first = new EightResistanceData(open(hmac));
        EightResistanceData second = lastHmac == null || lastHmac.isEmpty() ? first : new EightResistanceData(open(lastHmac));
        return new Pair<>(first, second);
    }
}
