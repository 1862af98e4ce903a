// Stand-in for the QN scale SDK, which is not served: slim-scale control. The link runs as in ScaleBleService;
// the slim scale's own commands (users, alarms, curves, reset) are not offered and answer "not supported".
package slim;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.struct.slimscale.model.SlimScaleDevice;
import com.qn.device.constant.CheckStatus;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.out.QNSlimDeviceConfig;
import com.qn.device.out.QNSlimUserCurveData;
import com.qn.device.out.QNSlimUserSlimConfig;

import java.util.List;

public class ScaleResetHelper {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void connect(SlimScaleDevice device, BleUser user, int unit, QNSlimDeviceConfig config) {
        BleScale scale = new BleScale();
        scale.setMac(device.getMac());
        ScaleBleService.start(context, scale, user);
    }

    public static void disconnect(SlimScaleDevice device) {
        if (context != null) ScaleBleService.stop(context);
    }

    public static void reset() {
    }

    public static boolean deleteUsers(List<Integer> indexes, QNResultCallback cb) { return false; }
    public static void switchUser(BleUser user, QNResultCallback cb) { unsupported(cb); }
    public static boolean identifyWeight(double weight, QNResultCallback cb) { return false; }
    public static void updateDeviceConfig(QNSlimDeviceConfig config, QNResultCallback cb) { unsupported(cb); }
    public static void updateUserCurveData(int index, QNSlimUserCurveData data, QNResultCallback cb) { unsupported(cb); }
    public static void updateUserSlimConfig(int index, QNSlimUserSlimConfig config, QNResultCallback cb) { unsupported(cb); }

    private static void unsupported(QNResultCallback cb) {
        CheckStatus s = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
        if (cb != null) cb.onResult(s.getCode(), s.getMsg());
    }
}
