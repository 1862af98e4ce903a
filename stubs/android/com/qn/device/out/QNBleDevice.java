// Stand-in for the QN scale SDK, which is not served: a scale found by a scan. Built from the advertisement's
// manufacturer data: company id (2 bytes), device type, decoder type, default algorithm, model id
// (2 bytes) and optionally a flag byte (bit 0 Wi-Fi, 1 eight electrodes, 2 buzzer, 3 one-to-one).
package com.qn.device.out;

import android.bluetooth.BluetoothDevice;

import com.qingniu.qnble.scanner.ScanRecord;
import com.qingniu.qnble.scanner.ScanResult;
import com.qingniu.scale.utils.ScaleBleUtils;
import com.qingniu.struct.blecenter.base.BaseDevice;
import com.qingniu.struct.slimscale.model.SlimScaleDevice;

public class QNBleDevice {
    private String mac;
    private String bluetoothName;
    private String modeId;
    private int deviceType;
    private int decoderDeviceType;
    private int defaultAlgorithm;
    private int flags;
    private int rssi;

    /** Returns null when the advertisement is not a QN scale's. */
    public QNBleDevice buildFromScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
        ScanResult result = new ScanResult(device, record, rssi, null);
        if (device == null || !ScaleBleUtils.isQNScale(result)) return null;
        byte[] m = record.getManufacturerData();
        mac = device.getAddress();
        bluetoothName = record.getDeviceName();
        deviceType = m[2] & 0xFF;
        decoderDeviceType = m[3] & 0xFF;
        defaultAlgorithm = m[4] & 0xFF;
        modeId = String.format("%02X%02X", m[5], m[6]);
        flags = m.length > 7 ? m[7] & 0xFF : 0;
        this.rssi = rssi;
        return this;
    }

    public QNBleDevice buildFromMac(String mac, String modelId) {
        return withModelAndMac(modelId, mac);
    }

    public QNBleDevice withModelAndMac(String modelId, String mac) {
        this.modeId = modelId;
        this.mac = mac;
        return this;
    }

    public String getMac() { return mac; }
    public String getBluetoothName() { return bluetoothName; }
    public String getModeId() { return modeId; }
    public int getDeviceType() { return deviceType; }
    public int getDecoderDeviceType() { return decoderDeviceType; }
    public int getScaleCategory() { return decoderDeviceType; }
    public int getDefaultAlgorithm() { return defaultAlgorithm; }
    public boolean isUserScale() { return deviceType == 140; }
    public boolean isVaScale() { int d = decoderDeviceType; return d == 128 || d == 129 || d == 134 || d == 143; }
    public boolean isOldWspScale() { return decoderDeviceType == 131; }
    public boolean isNewWspScale() { return decoderDeviceType == 132; }
    public boolean isSlimScale() { return decoderDeviceType == 144; }
    public boolean isLegacyScale() { return decoderDeviceType == 0; }
    public boolean isNormalPregnantScale() { return false; }
    public boolean isExtendedBroadcast() { return deviceType == 121; }
    public boolean getOneToOne() { return (flags & 8) != 0; }
    public boolean isSupportWifi() { return (flags & 1) != 0; }
    public boolean isSupportEightElectrodes() { return (flags & 2) != 0; }
    public boolean isSupportBuzzer() { return (flags & 4) != 0; }
    public boolean isSupportAdjustBodyAge() { return false; }
    public boolean isSupportBabyCarryingModel() { return false; }
    public boolean isSupportBow() { return false; }
    public boolean isSupportEncryptRes() { return false; }
    public boolean isSupportOverwriteResistance() { return false; }
    public boolean isSupportReadDeviceInfo() { return false; }
    public boolean isSupportReadSN() { return false; }
    public boolean isSupportUpdateIdentifyWeight() { return false; }
    public boolean isSupportVisitorResistanceAdjust() { return false; }

    public BaseDevice getBaseDevice() {
        return isSlimScale() ? new SlimScaleDevice(mac) : null;
    }

    @Override
    public String toString() {
        return "QNBleDevice{mac=" + mac + ", name=" + bluetoothName + ", type=" + deviceType + "/" + decoderDeviceType + ", rssi=" + rssi + "}";
    }
}
