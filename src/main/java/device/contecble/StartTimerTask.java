/*
 * Watchdog scheduled by BleBloodPressureDevice.startTimer. If it fires, it reports the device's
 * current errorCode as a failure, sends what was collected through callbackData, then disconnects;
 * without a callback it does nothing.
 */
package device.contecble;

import android.util.Log;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {
    final BleBloodPressureDevice device;

    StartTimerTask(BleBloodPressureDevice bleBloodPressureDevice) {
        this.device = bleBloodPressureDevice;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        if (this.device.callback != null) {
            Log.e(this.device.tag, "启动定时器");
            this.device.callback.onCommunicateFailed(this.device.errorCode);
            this.device.callbackData();
            this.device.disconnect();
        }
    }
}
