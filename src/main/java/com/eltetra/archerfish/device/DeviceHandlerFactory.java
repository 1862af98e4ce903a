/*
 * Builds the handler for a named device: the device model is looked up by name, and its category
 * chooses the handler class. Null is returned when the name has no model or the category matches
 * no case. AUDIO shares one instance from getInstance(), and every other category gets a new
 * handler built with the model.
 */
package com.eltetra.archerfish.device;

import androidx.annotation.NonNull;

import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.data.source.MedicalDeviceSource;

public class DeviceHandlerFactory
{
    public static BaseDeviceHandler getDeviceHandler(@NonNull final String deviceName) {
        BaseDeviceHandler h;
        MedicalDeviceModel dm = MedicalDeviceSource.getInstance().getByDeviceName(deviceName);
        if (dm == null) return null;

        switch(dm.category) {
            case "AUDIO":
                h = AudioDeviceHandler.getInstance();
                break;
            case "BGM":
                h = new GlucoseDeviceHandler(dm);
                break;
            case "BPM":
                h = new BloodPressureDeviceHandler(dm);
                break;
            case "BSC":
                h = new WeightDeviceHandler(dm);
                break;
            case "POM":
                h = new OxygenDeviceHandler(dm);
                break;
            case "THM": {
                h = new TemperatureDeviceHandler(dm);
            }
                break;
            default:
                h = null;
                break;
        }
        return h;
    }
}
