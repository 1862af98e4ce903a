package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.utils.VitalUtils;

import org.json.JSONObject;

/**
 * Glucose meters, keyed on deviceModel.btProtocol: BGM-F is a FORA (TICD) meter polled like THM-C,
 * the others report through the Bluetooth Glucose Service (0x1808, measurement 0x2A18). Outputs mmol/L.
 */
public class GlucoseDeviceHandler extends BaseDeviceHandler {

    public GlucoseDeviceHandler(MedicalDeviceModel device) {
        deviceModel = device;
        if ("BGM-F".equals(deviceModel.btProtocol)) {
            serviceUUID = "00001523-1212-EFDE-1523-785FEABCD123";
            notifyCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
            writeCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
            handler = new Handler(Looper.getMainLooper());
        } else {
            serviceUUID = "00001808-0000-1000-8000-00805f9b34fb";
            notifyCharUUID = "00002a18-0000-1000-8000-00805f9b34fb";
        }
    }

    @Override
    public void deviceReady() {
        if ("BGM-F".equals(deviceModel.btProtocol)) {
            handler.postDelayed(this::TICD_readData, 500);
        }
    }

    @Override
    public void handleValueForCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        JSONObject value = new JSONObject();
        if ("BGM-F".equals(deviceModel.btProtocol)) {
            // Reply to 0x26: bytes 2-3 are the glucose in mg/dL, little-endian.
            if (bytes.length == 8 && bytes[1] == 0x26) {
                int mgdL = ((bytes[3] & 0xff) << 8) | (bytes[2] & 0xff);
                putJSONItem(value, "_bs_value", VitalUtils.Calc.mgdLToMmolL(mgdL));
                handler.postDelayed(this::TICD_turnOffDevice, 3000);
            }
        } else {
            // flags, sequence (2), base time (7), [time offset (2)], concentration (SFLOAT), type
            int flags = bytes[0];
            if ((flags & 0x02) == 0) return;
            int offset = 10 + ((flags & 0x01) != 0 ? 2 : 0);
            int raw = ((bytes[offset + 1] & 0xff) << 8) | (bytes[offset] & 0xff);
            int mantissa = (raw & 0x0800) != 0 ? (raw & 0x0fff) - 0x1000 : raw & 0x0fff;
            int exponent = (raw >> 12) >= 8 ? (raw >> 12) - 16 : raw >> 12;
            double concentration = mantissa * Math.pow(10, exponent);
            // kg/L (bit 2 clear) is 100000 mg/dL per unit; mol/L (bit 2 set) is 1000 mmol/L per unit
            double mmolL = (flags & 0x04) != 0 ? concentration * 1000
                    : VitalUtils.Calc.mgdLToMmolL(concentration * 100000);
            putJSONItem(value, "_bs_value", Math.round(mmolL * 10) / 10.0);
        }
        notifyCallbackWithVitals(value);
    }
}
