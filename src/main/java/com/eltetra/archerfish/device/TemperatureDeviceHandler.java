/*
 * Turns thermometer notifications into a JSON reading. The constructor picks the GATT service and
 * characteristic UUIDs for the model's btProtocol. handleValueForCharacteristic decodes each
 * notification with the matching byte layout, puts the result under "temperature" and passes it to
 * notifyCallbackWithVitals. For THM-C, a main-looper Handler runs two timed steps: a read 500 ms
 * after deviceReady and a turn-off 3 s after a valid reading.
 */
package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;

import org.json.JSONObject;

public class TemperatureDeviceHandler extends BaseDeviceHandler {

    /**
     * An unrecognised btProtocol matches no case, so no UUID is set here; only THM-C and THM-D set
     * a write characteristic.
     */
    public TemperatureDeviceHandler(MedicalDeviceModel device) {
        deviceModel = device;
        switch (deviceModel.btProtocol) {
            case "THM-A":
                serviceUUID = "00001809-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "00002a1c-0000-1000-8000-00805f9b34fb";
                break;
            case "THM-B":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
                break;
            case "THM-C":
                // TICD TEMPERATURE DEVICE
            {
                serviceUUID = "00001523-1212-EFDE-1523-785FEABCD123";
                notifyCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                writeCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                // Only THM-C creates the Handler, so deviceReady and the THM-C parse branch are
                // the only places that post to it.
                handler = new Handler(Looper.getMainLooper());
            }
            break;
            case "THM-D":
            {
                serviceUUID = "00001000-0000-1000-8000-00805F9B34FB";
                notifyCharUUID = "00001002-0000-1000-8000-00805F9B34FB";
                writeCharUUID = "00001001-0000-1000-8000-00805F9B34FB";
            }
            break;
        }
    }

    @Override
    public void deviceReady() {
        if ("THM-C".equals(deviceModel.btProtocol)) {
            // TICD TEMPERATURE DEVICE
            handler.postDelayed(this::TICD_readData, 500);
        }
    }

    @Override
    public void handleValueForCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        JSONObject value = new JSONObject();
        String str;

        switch (deviceModel.btProtocol) {

            case "THM-A":
                int temperature, dec;
                // Values are read as unsigned bytes unless the characteristic reports
                // PROPERTY_BROADCAST, in which case 16-bit reads are used.
                int formatType = BluetoothGattCharacteristic.FORMAT_UINT8;
                int properties = characteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0) {
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;
                }
                // mantissa in bytes 1-3, decimal exponent in byte 4
            {

                int retval;
                // Going through a hex string and byteValue makes the exponent signed: a byte of
                // 0xFF reads as 255, parses to 255 and narrows to -1.
                byte power = Short.valueOf(
                        Integer.toHexString(characteristic.getIntValue(formatType, 4)), 16
                ).byteValue();
                str = "";
                // Each byte is prepended, so byte 1 is least significant: bytes 6E 01 00 give
                // "00016E", which is 366, and with exponent -1 the temperature is 36.6.
                for (int i = 1; i < 4; ++i) {
                    retval = characteristic.getIntValue(formatType, i);
                    str = String.format("%02X", retval) + str;
                }
                temperature = Integer.valueOf(str, 16).shortValue(); // mantissa
                putJSONItem(value, "temperature", temperature * Math.pow(10, power));
            }
            break;

            case "THM-B":
                formatType = BluetoothGattCharacteristic.FORMAT_UINT8;
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0)
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;
                // Short packets return without a callback, but a long packet with a different
                // header still reaches notifyCallbackWithVitals with an empty object.
                if (bytes.length < 15)
                    return;
                if ((bytes[0] == 0x02) && (bytes[1] == 0x20) && (bytes[2] == (byte) 0xDD) && (bytes[4] == (byte) 0xFF)) {
                    // Bytes 6 and 7 are big-endian hundredths: 0E 4B gives 3659, floor(365.9) is
                    // 365, and the reported value is 36.5.
                    dec = (characteristic.getIntValue(formatType, 6) << 8) + characteristic.getIntValue(formatType, 7);
                    dec = (int) Math.floor(dec / 10.0); // first decimal (0-9) is ignored  truncate to one decimal place
                    putJSONItem(value, "temperature", dec / 10.0);
                }
                break;

            case "THM-C":
                // TICD Temperature Device
                int temperatureCelcius;
                if ((bytes.length == 8) && (bytes[1] == 0x26)){
                    // Bytes 2 and 3 are little-endian tenths: 6E 01 gives 366, reported as 36.6.
                    temperatureCelcius = ((bytes[3] & 0xff)  << 8) | (bytes[2] & 0xff);
                    putJSONItem(value, "temperature", temperatureCelcius/10.0);
                    // The turn-off is scheduled only after a frame passes this check.
                    handler.postDelayed(this::TICD_turnOffDevice, 3000);
                }
                break;

            case "THM-D":
                // header 0x55, command ID 0x0C, device ID 0x03 (thermometer)
                if (((bytes.length) == 12) && (bytes[0] == 0x55) && (bytes[1] == 0x0c) && (bytes[2] == 0x03)) {
                    // Bytes 9 and 10 are little-endian and narrowed to a signed short. The integer
                    // divide-then-multiply clears the last digit: 4B 0E gives 3659, then 3650,
                    // reported as 36.5.
                    temperatureCelcius = (short) ((short) ((bytes[9] & 0xff) | ((bytes[10] & 0xff) << 8)) / 10 * 10);
                    putJSONItem(value, "temperature", temperatureCelcius / 100.0);
                    break;
                }
                break;

            default:
                // Oops, can't be
                logger.e("Unsupported device: " + deviceModel.deviceName);
                StringBuilder strBuilder = new StringBuilder(bytes.length);
                for (byte b : bytes) {
                    strBuilder.append(String.format("%02X ", b));
                }
                // Returning here skips notifyCallbackWithVitals, so an unsupported protocol never
                // emits a reading.
                return;
        }

        notifyCallbackWithVitals(value);

    }
}
