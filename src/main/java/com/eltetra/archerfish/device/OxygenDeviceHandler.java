package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Handles pulse oximeters, keyed on deviceModel.btProtocol. Only POM-D creates a handler for its
 * command exchange.
 */
public class OxygenDeviceHandler extends BaseDeviceHandler
{
    public OxygenDeviceHandler(@NonNull MedicalDeviceModel dm) {
        super();

        deviceModel = dm;
        
        switch(deviceModel.btProtocol) {
            case "POM-A":
                serviceUUID = "cdeacb80-5235-4c07-8846-93a37ee6b86d";
                notifyCharUUID = "cdeacb81-5235-4c07-8846-93a37ee6b86d";
                break;
            case "POM-C":
            {
                serviceUUID = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
                notifyCharUUID = "49535343-1e4d-4bd9-ba61-23c647249616";
            }
                break;
            case "POM-D":
                // This device sends commands and expects them in response
                serviceUUID = "00001523-1212-EFDE-1523-785FEABCD123";
                notifyCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                writeCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                handler = new Handler(Looper.getMainLooper());
                break;
            default:
                break;
        }
    }

    // Called once the device is ready to be interrogated
    @Override
    public void deviceReady() {
        // The handler exists only for POM-D, so this check must guard the post.
        if ("POM-D".equals(deviceModel.btProtocol)) {

            // Write the current time to the device after a short delay
            handler.postDelayed(this::TICD_writeTimeToDevice, 500);
        }
    }

    @Override
    public void handleValueForCharacteristic(@NonNull BluetoothGattCharacteristic ch) {

        byte[] raw = ch.getValue();
        JSONObject v = new JSONObject();

        switch(deviceModel.btProtocol) {
            case "POM-A":
            {
                int formatType = BluetoothGattCharacteristic.FORMAT_UINT8;
                int properties = ch.getProperties();

                if (0 != (properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST))
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;

                int type = ch.getIntValue(formatType, 0);

                // Only packets whose first value is 129 carry pulse at index 1 and SpO2 at index
                // 2. Pulse 255 or SpO2 127 means no reading, and an empty object is sent.
                final int spo2 = 129;

                if (type == spo2) {
                    int pulseRate = ch.getIntValue(formatType, 1);
                    int SPO2 = ch.getIntValue(formatType, 2);

                    if (pulseRate != 255 && SPO2 != 127) {
                        putJSONItem(v, "_o2_saturation", SPO2);
                        putJSONItem(v, "_ph_pulse_rate", pulseRate);
                    }
                }
            }
            break;
            case "POM-C":
            {
                    // A packet starts with a byte that has the high bit set
                    byte[] arr = ch.getValue();
                    int flag = 0;

                    // Create the true packet
                    for (int i = 0; i < arr.length; ++i) {
                        if ((arr[i] & 0x80) != 0) { // This is the start of a packet
                            flag = i;// The start of the true packet
                            arr = Arrays.copyOfRange(arr, flag, arr.length); // Cut the true packet
                            break;
                        }
                    }

                    // dataLen stops at the next header byte. Only lengths 9 and 5 produce values;
                    // other lengths notify an empty object.
                    int dataLen = arr.length;
                    for (int i = 1; i < dataLen; ++i) {
                        if ((arr[i] & 0x80) != 0) { // This is the start of a subsequent packet
                            dataLen = i;// Shorten the length of the true packet
                            break;
                        }
                    }

                    // Fewer than five bytes cannot hold a reading; an empty object is notified.
                    if (arr.length < 5) {
                        break;
                    }

                    // 0x7F in the pulse or SpO2 byte returns without notifying.
                    if (arr[3] == (byte)0x7F || arr[4] == (byte)0x7F) {
                        return; // invalid reading
                    }

                    int SPO2 = Byte.toUnsignedInt(arr[4]);
                    if (SPO2 == 100) {// 100% is reported as 99%
                        SPO2 = 99;
                    }

                    int ppg = Byte.toUnsignedInt(arr[3]);
                    // Bit 6 of byte 2 becomes bit 7 of the pulse rate. Example: arr[3]=0x05 and
                    // arr[2]=0x40 give 5|0x80 = 133.
                    ppg |= (arr[2] & 0x40) << 1;// Extract bit 6 from arr[2] and append to ppg

                    int raddr;
                    if (dataLen == 9) {
                        // Only the 9-byte form carries the respiratory rate, at byte 8.
                        raddr = Byte.toUnsignedInt(arr[8]);

                        putJSONItem(v, "_o2_saturation", SPO2);
                        putJSONItem(v, "_ph_pulse_rate", ppg);
                        putJSONItem(v, "respiratory_rate", raddr);

                    } else if (dataLen == 5) {
                        // Bit 4 of byte 2 set drops the reading; this check applies only to the
                        // 5-byte form.
                        if ((arr[2]&0x10) != 0) return; // finger fault

                        putJSONItem(v, "_o2_saturation", SPO2);
                        putJSONItem(v, "_ph_pulse_rate", ppg);
                    }
            }
            break;
            case "POM-D":
                // 0x33 at index 1 starts realtime polling after 1 s. Each 0x49 reply schedules the
                // next read, so polling continues as long as replies arrive. SpO2 is at byte 2 and
                // pulse at byte 5; zero values send an empty object.
                if (raw.length == 8 && raw[1] == 0x33) {
                    handler.postDelayed(this::TICD_readRealtimeOSData, 1000);
                }
                else if (raw.length == 8 && raw[1] == 0x49) {// realtime oxygen saturation data
                    int dna = raw[2] & 0xFF; // unsigned
                    int pr = raw[5] & 0xFF;
                    logger.d("os=" + dna + "|pulse=" + pr);
                    if (dna > 0 && pr > 0) {
                        putJSONItem(v, "_o2_saturation", dna);
                        putJSONItem(v, "_ph_pulse_rate", pr);
                    }
                    // Keep polling for realtime data
                    handler.postDelayed(this::TICD_readRealtimeOSData, 1000);
                }
                break;
            default:
                logger.e("Unsupported device: " + deviceModel.deviceName);
                // Hex dump of the raw data
                StringBuilder sb = new StringBuilder(raw.length);
                for (byte b:raw) {
                    sb.append(String.format("%02X ", b));
                }
                return;
        }

        notifyCallbackWithVitals(v);
    }
}
