package device.contecble;

import com.valberia.bp.code.callback.CommunicateCallback;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final BloodPressureDevice device;

    TimeoutTask(BloodPressureDevice bloodPressureDevice) {
        this.device = bloodPressureDevice;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // Same steps as StartTimerTask for any BloodPressureDevice: report a_3, send
        // collected records, then disconnect. Does nothing without a callback.
        CommunicateCallback communicateCallback = this.device.callback;
        if (communicateCallback != null) {
            communicateCallback.onCommunicateFailed(this.device.a_3);
            this.device.callbackData();
            this.device.disconnect();
        }
    }
}
