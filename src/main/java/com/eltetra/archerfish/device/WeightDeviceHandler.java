/*
 * Decodes weight readings from several Bluetooth scale protocols, chosen by
 * deviceModel.btProtocol, and passes them on as JSON vitals through notifyCallbackWithVitals. The
 * constructor picks the GATT service and characteristic UUIDs for each protocol. deviceReady and
 * handleCharacteristicWrite then run protocol-specific setup, and handleValueForCharacteristic
 * turns each notification into "_wt_value" and, where the scale supplies it, "_wt_bodyfat" and
 * "_wt_details". The "BSC-E" protocol skips the GATT path: connect hands the device to the
 * QNBleApi library, whose listeners report connection changes and the final scale data and then
 * disconnect. "BSC-F" builds records from several notification chunks in dataBuffer and sends
 * delayed commands through a main-looper handler.
 */
package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalModel.WTVitalModel;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNScaleDataListener;
import com.qn.device.out.QNBleApi;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNConfig;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleItemData;
import com.qn.device.out.QNScaleStoreData;
import com.qn.device.out.QNUserScaleConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WeightDeviceHandler extends BaseDeviceHandler {

    /**
     * Sets UUIDs only for the listed protocols. "BSC-E" and unknown protocols leave them unset,
     * and connect keeps "BSC-E" off the GATT path. Only "BSC-D" and "BSC-F" get a write UUID. Only
     * "BSC-F" creates dataBuffer and handler, which deviceReady and handleValueForCharacteristic
     * use for that protocol alone.
     */
    public WeightDeviceHandler(MedicalDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
        switch (deviceModel.btProtocol) {
            case "BSC-A":
            case "BSC-B":
            case "BSC-C":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
                break;
            case "BSC-D":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
                writeCharUUID = "0000fff2-0000-1000-8000-00805f9b34fb";
                break;
            case "BSC-F":
                // This protocol uses one characteristic for both notifications and writes.
                serviceUUID = "00001523-1212-EFDE-1523-785FEABCD123";
                notifyCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                writeCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                // 100 bytes leave room for the 40-byte complete record that is built from several
                // notifications.
                dataBuffer = ByteBuffer.allocate(100);
                handler = new Handler(Looper.getMainLooper());
                break;
        }
    }

    @Override
    public void deviceReady() {
        // For "BSC-D" the fixed command frame is written unchanged on every connection. Its write
        // completion arrives in handleCharacteristicWrite, and only then are notifications turned
        // on. Protocols other than "BSC-D" and "BSC-F" do nothing here.
        if ("BSC-D".equals(deviceModel.btProtocol)) {
            writeCharacteristic.setValue(new byte[]{(byte) 0xCA, 0x10, 0x0E, 0x01, 0x11, 0x03, 0x1D, 0x10, 0x17, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x24, (byte) 0xB3, (byte) 0x81, 0x00, 0x00});
            gatt.writeCharacteristic(writeCharacteristic);
        } else if ("BSC-F".equals(deviceModel.btProtocol)) {  // W600
            // Starts write time process
            handler.postDelayed(this::TICD_writeTimeToDevice, 500);
        }
    }

    @Override
    public void handleValueForCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Each protocol branch either returns early, so nothing is reported, or breaks, and then
        // notifyCallbackWithVitals runs once with whatever data holds. A branch that breaks
        // without adding a key reports an empty JSON object. This happens for "BSC-A" frames whose
        // first byte is not 0, for "BSC-B"/"BSC-C" frames that match none of the tests, and for
        // "BSC-E".
        byte[] value = characteristic.getValue();
        JSONObject data = new JSONObject();

        switch (deviceModel.btProtocol) {
            case "BSC-A":
                // The reads use UINT8 unless the characteristic has the broadcast property bit, in
                // which case they use UINT16. Only frames of at least 3 bytes are decoded.
                int formatType = ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) == 0) ? BluetoothGattCharacteristic.FORMAT_UINT8 : BluetoothGattCharacteristic.FORMAT_UINT16;
                if (value.length >= 3) {
                    if (value[0] == 0) {
                        // getIntValue takes the format first, and 1 and 2 are byte offsets.
                        int byte1 = characteristic.getIntValue(formatType, 1);
                        int byte2 = characteristic.getIntValue(formatType, 2);
                        // The top two bits of byte1 give the unit. The low six bits of byte1,
                        // followed by byte2, form a 14-bit count of tenths. Example: byte1 0x42
                        // and byte2 0x9A give unit 1 and raw 0x29A = 666, so 66.6.
                        int weightUnit = byte1 >> 6;
                        double v = (byte2 & 0xFF | ((byte1 & 0x3F) << 8)) * 0.1;

                        // Unit 1 is stored as kilograms directly. Unit 2 is converted with
                        // lbsToKg. Any other unit returns without a report.
                        if (weightUnit == 1) {
                            putJSONItem(data, "_wt_value", v);
                        } else if (weightUnit == 2) {
                            putJSONItem(data, "_wt_value", VitalUtils.Calc.lbsToKg(v));
                        } else {
                            // other units ignored currently
                            return;
                        }
                    }
                } else {
                    return;
                }
                break;

            case "BSC-B":
            case "BSC-C":
                if (value.length == 0) return;
                // The first byte is a frame type. 0xCA frames are skipped. 0xCB frames of 4 or 6
                // bytes carry a live result. A 16-byte 0xCB, 0xCE or 0xCF frame falls to the last
                // branch.
                if (value[0] == (byte) 0xCA) {
                    // CA: Don't act on weight measure in progress, wait for value
                    return;
                } else if (value[0] == (byte) 0xCB && ((value.length == 4) || (value.length == 6))) {
                    // attr is value[1] sign-extended. Only its low nibble, which must be 0 or 1,
                    // and its bit 0, which marks pounds, are used.
                    int attr = value[1];
                    int byte1 = value[2] & 0xFF;
                    int byte2 = value[3] & 0xFF;
                    // Both weight bytes set to 0xFF means the scale has no reading.
                    if ((byte1 == 255) && (byte2 == 255)) return;
                    if (((attr & 0x0F) > 1)) return;  // invalid value or measure in progress

                    double v = 0;
                    if (value.length == 4) {
                        // The 4-byte layout is a big-endian count of tenths. Example: 0x02, 0xBC
                        // gives 700, so 70.0.
                        v = ((byte1 << 8) | byte2) * 0.1;
                    } else if (value.length == 6) {
                        // The 6-byte layout holds a little-endian integer in bytes 2–3, a sign
                        // flag in byte 4 and a decimal exponent in byte 5. Example: 0xBC, 0x02,
                        // 0x00, 0xFF gives 700 × 0.1 = 70.0.
                        v = (byte1 | (byte2 << 8));
                        int flag1 = value[4];
                        int flag2 = value[5] & 0xFF;

                        // value[4] is sign-extended, so this mask is non-zero exactly when bit 7
                        // of byte 4 is set, and that makes the weight negative.
                        if ((flag1 & 0xFFFFFF80) != 0) {
                            v *= -1.0;
                        }

                        // 0xFF down to 0xFC scale by 10^-1 through 10^-4. Any other byte leaves
                        // the integer unscaled.
                        switch (flag2) {
                            case 0xFF:
                                v *= 0.1;
                                break;
                            case 0xFE:
                                v *= 0.01;
                                break;
                            case 0xFD:
                                v *= 0.001;
                                break;
                            case 0xFC:
                                v *= 0.0001;
                                break;
                            default:
                                break;
                        }
                    }

                    // The unit bit is applied after scaling, so every value reported from this
                    // branch is in kilograms.
                    boolean inLbs = ((attr & 0x01) != 0);

                    if (inLbs) {
                        v = VitalUtils.Calc.lbsToKg(v);
                    }

                    putJSONItem(data, "_wt_value", v);
                } else if ((value[0] == (byte) 0xCB || value[0] == (byte) 0xCE || value[0] == (byte) 0xCF) && value.length == 16) {
                    // CE: result with timestamp
                    int byte1 = value[4] & 0xFF;
                    int byte2 = value[5] & 0xFF;
                    if ((byte1 == 255) && (byte2 == 255)) return;
                    double v = ((byte1 << 8) | byte2) * 0.1;
                    putJSONItem(data, "_wt_value", v);
                }
                break;

            case "BSC-D":
                // This size is used only in the length check: a multi-record frame needs 3 + 13 +
                // 4 = 20 bytes.
                final int WTRecordValueMaxSize = 13;
                if (value.length < 7) return;

                int byte1;
                int byte2;
                // Both layouts store the weight as big-endian tenths. Multi-record frames keep it
                // at bytes 15–16, single frames at bytes 5–6.
                boolean isMultipleMeasures = (value[1] == 0x11);    // 0x11 format is used when more than one scans are to be returned
                if (isMultipleMeasures) {
                    if (value.length < 3 + WTRecordValueMaxSize + 4) {
                        return;
                    }
                    // Currently ignore the other record(s) details and just get the weight one for now
                    byte1 = value[15] & 0xFF;
                    byte2 = value[16] & 0xFF;
                } else {
                    byte1 = value[5] & 0xFF;
                    byte2 = value[6] & 0xFF;
                }
                if ((byte1 == 255) && (byte2 == 255)) return;
                // Example: 0x01, 0xF4 gives 500, so 50.0. With a resolution of 0.1, the near-zero
                // test below rejects only a raw value of 0.
                double v = ((byte1 << 8) | byte2) * 0.1;
                if (v <= 0.01) {
                    // Ignore near-zero values
                    return;
                }
                putJSONItem(data, "_wt_value", v);
                break;

            case "BSC-F":
                // Used by: FORA W600.
                int dataType = 0x77;  // Packet type that is only handled once complete
                int weightOffset = 16;
                int bmiOffset = 20;
                int bmrOffset = 22;
                int fatOffset = 24;
                int muscleMassOffset = 26;
                int boneMassOffset = 28;
                int waterOffset = 29;
                int vfOffset = 32;
                int metabolicAgeOffset = 36;
                int genderOffset = 10;
                int heightOffset = 11;
                int ageOffset = 14;

                // Each notification is appended at the buffer position. value then points at the
                // whole 100-byte backing array, so every offset below counts from the start of the
                // built-up record.
                dataBuffer.put(value);
                value = dataBuffer.array();

                final int dataMinSize = 8;  // Min size of first packet data we want to read
                final int dataMaxSize = 40;  // Max size of complete packet data
                // A record whose type byte value[1] is 0x77 keeps collecting until 40 bytes
                // arrive. Every record waits for at least 8 bytes. Example: a first 20-byte 0x77
                // chunk reaches position 20 and returns with the buffer kept. A second 20-byte
                // chunk reaches 40 and is parsed.
                if ((value[1] == dataType && dataBuffer.position() < dataMaxSize) || dataBuffer.position() < dataMinSize) {
                    // Wait for more data
                    return;
                }
                // Only positions of exactly 8 or 40 do any work. Any other position just clears
                // the buffer below. An 8-byte 0x33 header schedules the stored-data read one
                // second later.
                if (dataBuffer.position() == dataMinSize) {
                    if (value[1] == 0x33) {
                        // Received packet header, ask for stored details after a delay
                        handler.postDelayed(this::TICD_TD2560ReadData, 1000);
                    }
                } else if (dataBuffer.position() == dataMaxSize) {
                    // Prepare weight data:
                    float weight = ByteBuffer.wrap(value, weightOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort() / 10.0f;
                    putJSONItem(data, "_wt_value", weight);

                    float fat = ByteBuffer.wrap(value, fatOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort() / 10.0f;
                    // Body-composition fields are read only when fat is positive. Otherwise only
                    // weight is reported, and the turn-off below is still scheduled.
                    if (fat > 0) {
                        // These bytes are the scale's stored user settings, read as unsigned: 1
                        // for male, height in cm and age in years.
                        int gender = 0xFF & value[genderOffset];
                        int height = 0xFF & value[heightOffset];
                        int age = 0xFF & value[ageOffset];

                        // Only trust the body composition details when the device user matches the current profile
                        PatientProfile profile = ProfileHelper.getProfile();
                        // A profile without height gives heightOk false. Example: profile height
                        // 170 matches a device height of 169 to 171, but not 172.
                        int myHeight = (profile.height != null) ? profile.height.intValue() : 0;
                        boolean genderOk = (("M".equals(profile.gender) && gender == 1) || ("F".equals(profile.gender) && gender == 0));  // 0-FEMALE, 1-MALE
                        boolean heightOk = (profile.height != null && Math.abs(myHeight - height) <= 1);  // The device height has resolution of 1 cm
                        boolean ageOk = (Math.abs(profile.calcAge() - age) <= 1);   // The device age has resolution of 1 year

                        logger.d("myGender=" + profile.gender + "|gender=" + gender + "(" + genderOk + ")");
                        logger.d("myHeight=" + myHeight + "|height=" + height + "(" + heightOk + ")");
                        logger.d("myAge=" + profile.calcAge() + "|age=" + age + "(" + ageOk + ")");

                        // Only "_wt_bodyfat" depends on this match. "_wt_details" below is built
                        // and added either way.
                        if (genderOk && heightOk && ageOk) {
                            putJSONItem(data, "_wt_bodyfat", fat);
                        } else {
                            logger.d("FORA W600 not initialized for current user, ignoring weight details");
                        }

                        WTVitalModel.WTResult wtResult = new WTVitalModel.WTResult();
                        // BMI, muscle mass and water rate are big-endian shorts in tenths. BMR is
                        // a whole-number short. Bone mass and visceral fat are single signed bytes
                        // in tenths. Metabolic age is a single byte taken as is.
                        wtResult.bmi = ByteBuffer.wrap(value, bmiOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort() / 10.0f;
                        wtResult.body_fat = fat;
                        wtResult.bmr = (float) ByteBuffer.wrap(value, bmrOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort();
                        wtResult.body_muscle_mass = ByteBuffer.wrap(value, muscleMassOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort() / 10.0f;
                        wtResult.body_bone_mass = value[boneMassOffset] / 10.0f;
                        wtResult.body_water_rate = ByteBuffer.wrap(value, waterOffset, 2).order(ByteOrder.BIG_ENDIAN).getShort() / 10.0f;
                        wtResult.visceral_fat_level = value[vfOffset] / 10.0f;
                        wtResult.metabolic_age = (float) value[metabolicAgeOffset];

                        WTVitalModel.WTDetails wtDetails = new WTVitalModel.WTDetails();
                        wtDetails.data = new WTVitalModel.WTDetailsData();
                        wtDetails.deviceType = "FORA W600";
                        // Gender comes from the scale's byte. Height and birthday come from the
                        // patient profile.
                        wtDetails.data.gender = gender;   // int
                        wtDetails.data.height = profile.height;
                        wtDetails.data.birthday = profile.dob; // String - Note this is patient info
                        wtDetails.data.result = wtResult;

                        // The details object is stored as a JSON string value, not as a nested
                        // object.
                        String wtDetailsJSON = wtDetails.toJson();

                        putJSONItem(data, "_wt_details", wtDetailsJSON);
                    }

                    // Wait some time before turning off device
                    handler.postDelayed(this::TICD_turnOffDevice, 3000);
                }
                ((Buffer) dataBuffer).clear();
                break;

            // Readings for this protocol come through the QNBleApi data listener set up in
            // connect, not through GATT notifications.
            case "BSC-E":
                break;

            default:
                // An unknown protocol returns here, so the callback is never notified.
                logger.e("Unsupported device: " + deviceModel.deviceName);
                StringBuilder stringBuilder = new StringBuilder(value.length);
                for (Byte byteChar : value) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                return;
        }

        notifyCallbackWithVitals(data);
    }

    @Override
    public void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        // For "BSC-D", notifications on notifyCharacteristic are turned on only after the start
        // command written in deviceReady completes. Other protocols ignore write completions.
        if ("BSC-D".equals(deviceModel.btProtocol)) {
            setCharacteristicNotification(notifyCharacteristic, true);
        }
    }

    @Override
    // Entry point handling. Most devices can just use default behaviour but some need to initialize the device in a different way
    public void connect(Context context, BluetoothDevice device, String protocol, int rssi, byte[] scanRecord, DeviceHandlerCallback callback) {
        // For "BSC-E" the callback is stored here because super.connect is skipped. The data
        // listener and unit are set before connecting. The device is then built from the scan
        // record and connected with a user config built from the profile. The connect result
        // callback only logs.
        switch (deviceModel.btProtocol) {
            case "BSC-E":
                logger.d("QNScale device detected");
                this.callback = callback;
                QNBleApi qnBleApi = QNBleApi.getInstance(context);
                setQNDataListener(qnBleApi);
                QNConfig qnConfig = qnBleApi.getConfig();
                if (VitalUtils.UI.isMetric("weight")) {
                    qnConfig.setUnit(0);  // kg
                } else {
                    qnConfig.setUnit(1);  // lb
                }
                setQNBleConnectionChangeListener(qnBleApi);
                qnBleApi.connectUserScaleDevice(buildQNBleDevice(qnBleApi, device, rssi, scanRecord), buildQNUserScaleConfig(qnBleApi), (code, message) -> {
                    if (code == 0) {
                        logger.d("connectDevice success");
                    } else {
                        logger.d("connectDevice failed code=" + code + " message=" + message);
                    }
                });
                return;
        }

        super.connect(context, device, protocol, rssi, scanRecord, callback);
    }

    private void setQNBleConnectionChangeListener(QNBleApi qnBleApi) {
        // Only onConnected and onDisconnected act; the other events just log.
        qnBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
            }

            @Override
            public void onConnected(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
                // Without a callback nothing could receive the readings, so the scale is
                // disconnected straight away.
                if (callback != null) {
                    callback.onConnect(WeightDeviceHandler.this);
                } else {
                    logger.e("No callback");
                    qnBleApi.disconnectDevice(qnBleDevice, (code, message) -> {
                        if (code == 0) {
                            logger.d("disconnectDevice success");
                        } else {
                            logger.d("disconnectDevice failed: " + message);
                        }
                    });
                }
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
            }

            @Override
            public void onDisconnecting(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
            }

            @Override
            public void onDisconnected(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
                if (callback != null) {
                    callback.onDisconnect(WeightDeviceHandler.this);
                } else {
                    logger.e("No callback");
                }
            }

            @Override
            public void onConnectError(QNBleDevice qnBleDevice, int code) {
                logger.d("device=" + qnBleDevice + "|errorCode=" + code);
            }

            @Override
            public void onStartInteracting(QNBleDevice qnBleDevice) {
                logger.d("device=" + qnBleDevice);
            }
        });
    }

    private void setQNDataListener(QNBleApi qnBleApi) {
        // Only onGetScaleData reports anything; every other event just logs.
        qnBleApi.setDataListener(new QNScaleDataListener() {
            @Override
            public void onGetUnsteadyWeight(QNBleDevice qnBleDevice, double weight) {
                logger.d("v=" + weight);
            }

            @Override
            public void onGetScaleData(QNBleDevice qnBleDevice, QNScaleData qnScaleData) {
                logger.d("qnScaleData=" + qnScaleData);

                JSONObject data = null;
                WTVitalModel.WTResult wtResult = new WTVitalModel.WTResult();
                Double weight = null;
                Double bodyfat = null;
                for (QNScaleItemData qnScaleItem : qnScaleData.getAllItem()) {
                    logger.d("name=" + qnScaleItem.getName() + "|value=" + qnScaleItem.getValue());
                    switch (qnScaleItem.getType()) {
                        case 1:  // Weight
                            weight = qnScaleItem.getValue();
                            break;
                        case 2:  // BMI
                            wtResult.bmi = (float) qnScaleItem.getValue();
                            break;
                        case 3:  // Body fat
                            bodyfat = qnScaleItem.getValue();
                            // body_fat is set only when positive. The boxed bodyfat keeps any
                            // non-positive value, and it is tested again before details are added.
                            if (bodyfat > 0.0) {
                                wtResult.body_fat = (float) bodyfat.doubleValue();
                            }
                            break;
                        case 13:  // Body muscle mass
                            wtResult.body_muscle_mass = (float) qnScaleItem.getValue();
                            break;
                        case 112:  // Skeletal muscle
                            wtResult.skeletal_muscle_mass = (float) qnScaleItem.getValue();
                            break;
                        case 6:  // Body water rate
                            wtResult.body_water_rate = (float) qnScaleItem.getValue();
                            break;
                        case 5:  // Visceral fat level
                            wtResult.visceral_fat_level = (float) qnScaleItem.getValue();
                            break;
                        case 9:  // BMR
                            wtResult.bmr = (float) qnScaleItem.getValue();
                            break;
                        case 8:  // Bone mass
                            wtResult.body_bone_mass = (float) qnScaleItem.getValue();
                            break;
                        case 14:  // Metabolic age
                            wtResult.metabolic_age = (float) qnScaleItem.getValue();
                            break;
                        case 22:  // Obesity level
                            wtResult.obesity_level = (float) qnScaleItem.getValue();
                            break;
                    }
                }

                if (weight != null) {
                    data = new JSONObject();
                    putJSONItem(data, "_wt_value", weight);
                    // Details are added only for a positive body fat. Gender is 1 only for profile
                    // gender "M" and 0 otherwise, including a null gender. With no profile,
                    // gender, height and birthday stay at their defaults.
                    if (bodyfat != null && bodyfat > 0) {
                        putJSONItem(data, "_wt_bodyfat", bodyfat);

                        WTVitalModel.WTDetails wtDetails = new WTVitalModel.WTDetails();
                        wtDetails.data = new WTVitalModel.WTDetailsData();
                        wtDetails.deviceType = "Yolanda2";
                        PatientProfile profile = ProfileHelper.getProfile();
                        if (profile != null) {
                            wtDetails.data.gender = "M".equals(profile.gender) ? 1 : 0;   // int
                            wtDetails.data.height = profile.height;
                            wtDetails.data.birthday = profile.dob; // String - Note this is patient info
                        }
                        wtDetails.data.result = wtResult;

                        String wtDetailsJSON = wtDetails.toJson();

                        putJSONItem(data, "_wt_details", wtDetailsJSON);
                    }
                    notifyCallbackWithVitals(data);
                }

                // The scale is disconnected after every final result, even when no weight item was
                // found.
                qnBleApi.disconnectDevice(qnBleDevice, (code, message) -> {
                    if (code == 0) {
                        logger.d("disconnectDevice success");
                    } else {
                        logger.d("disconnectDevice failed code=" + code + " message=" + message);
                    }
                });
            }

            @Override
            public void onGetStoredScale(QNBleDevice qnBleDevice, List<QNScaleStoreData> list) {
                logger.d("list=" + list);
            }

            @Override
            public void onGetElectric(QNBleDevice qnBleDevice, int electric) {
                logger.d("i=" + electric);
            }

            @Override
            public void onScaleStateChange(QNBleDevice qnBleDevice, int status) {
                logger.d("i=" + status);
            }

            @Override
            public void onScaleEventChange(QNBleDevice qnBleDevice, int scaleEvent) {
                logger.d("i=" + scaleEvent);
            }

            @Override
            public void readSnComplete(QNBleDevice qnBleDevice, String sn) {
                logger.d("s=" + sn);
            }

            @Override
            public void onGetBleVer(QNBleDevice qnBleDevice, int bleVer) {
                logger.d("i=" + bleVer);
            }

            @Override
            public void onGetBatteryLevel(QNBleDevice qnBleDevice, int batteryLevel, boolean isLowLevel) {
                logger.d("i=" + batteryLevel + "|b=" + isLowLevel);
            }

            @Override
            public void onGetBarCode(String mac, String barCode) {
                logger.d("s=" + mac + "|s1=" + barCode);
            }

            @Override
            public void onGetBarCodeFail(String mac) {
                logger.d("s=" + mac);
            }

            @Override
            public void onGetBarCodeGunState(String mac, boolean isConnected) {
                logger.d("s=" + mac + "|b=" + isConnected);
            }
        });
    }

    private QNBleDevice buildQNBleDevice(QNBleApi qnBleApi, BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The built device is returned whatever code the build callback reports, because the
        // callback only logs.
        return qnBleApi.buildDevice(device, rssi, scanRecord, (code, message) -> {
            if (code == 0) {
                logger.d("buildDevice success");
            } else {
                logger.d("buildDevice failed: " + message);
            }
        });
    }

    private QNUserScaleConfig buildQNUserScaleConfig(QNBleApi qnBleApi) {
        // The name is display_name when it is not empty, otherwise it is built from first and last
        // name. Height defaults to 140 when the profile has none. Any gender other than "M"
        // becomes "female". The birth date is parsed as yyyy-MM-dd.
        PatientProfile patient = ProfileHelper.getProfile();
        String name = TextUtils.isEmpty(patient.display_name) ? CommonUtils.getNameByFirstLastName(patient.firstname, patient.lastname) : patient.display_name;
        int height = (patient.height != null) ? (int) patient.height.intValue() : 140;
        String gender = "M".equals(patient.gender) ? "male" : "female";
        Date dob;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dob = sdf.parse(patient.dob);
        } catch (ParseException e) {
            // In this case we pass current date to avoid crash but user will get wrong results!
            dob = new Date();
        }
        logger.d("name=" + name + "|height=" + height + "|gender=" + gender + "|dob=" + dob);

        QNUserScaleConfig qnUserScaleConfig = new QNUserScaleConfig();
        qnUserScaleConfig.setVisitor(true);
        // The user built from these profile values becomes the current user of the config.
        // buildUser's callback only logs, so a failed build is not reported to the caller.
        qnUserScaleConfig.setCurUser(qnBleApi.buildUser(name, height, gender, dob, (code, message) -> {
            if (code == 0) {
                logger.d("buildUser success");
            } else {
                logger.d("buildUser failed: " + message);
            }
        }));
        return qnUserScaleConfig;
    }
}
