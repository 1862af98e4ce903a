package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.ui.ChronicApplication;

/**
 * The BLE stethoscope (DGM_DES). One shared instance; every notification is a chunk of its FLAC
 * stream and is broadcast as is to the call screen, which decodes and forwards it.
 */
public class AudioDeviceHandler extends BaseDeviceHandler {
    private static AudioDeviceHandler instance;

    public static synchronized AudioDeviceHandler getInstance() {
        if (instance == null) instance = new AudioDeviceHandler();
        return instance;
    }

    private AudioDeviceHandler() {
        deviceModel = MedicalDeviceSource.getInstance().getByDeviceName("DGM_DES");
        serviceUUID = "0000a000-0000-1000-8000-00805f9b34fb";
        notifyCharUUID = "0000a001-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public void handleValueForCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        if (bytes == null || bytes.length == 0) return;
        Intent intent = new Intent("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE");
        intent.putExtra("com.eltetra.bluetoothaudio.blegatt.EXTRA_AUDIO_DATA", bytes);
        LocalBroadcastManager.getInstance(ChronicApplication.getInstance()).sendBroadcast(intent);
    }
}
