/*
 * Turns readings from Bluetooth blood pressure monitors into a JSON object of systolic and
 * diastolic pressure, converted to kPa on most paths, plus pulse rate, and hands it to the base
 * class's vitals callback. The constructor picks GATT service and characteristic UUIDs from the
 * model's btProtocol, and handleValueForCharacteristic decodes each notification with the byte
 * layout for that protocol. connect() sends Valberia-vendor devices to the Valberia SDK, which
 * returns readings as a JSON string, and LEPU-vendor devices to the LEPU helper. LEPU results
 * arrive through three LiveEventBus observers that are registered before connecting and removed on
 * disconnect. The callback field is set first in connect() and is used by all three paths to
 * report connects, disconnects and vitals.
 */
package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.CommunicateCallback;
import com.valberia.bp.code.connect.ValberiaSdk;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.utils.VitalUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.welsanex.blepro.event.InterfaceEvent;
import com.welsanex.blepro.ext.BleServiceHelper;
import com.welsanex.blepro.ext.bp2.RtBpIng;
import com.welsanex.blepro.ext.bp2.RtBpResult;
import com.welsanex.blepro.ext.bp2.RtData;
import com.welsanex.blepro.objs.Bluetooth;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles blood pressure devices, keyed on deviceModel.btProtocol. Valberia and LEPU vendors are
 * routed in connect() to their SDKs instead of the GATT path.
 */
public class BloodPressureDeviceHandler extends BaseDeviceHandler
{
    public BloodPressureDeviceHandler(@NonNull MedicalDeviceModel dm) {
        super();
        deviceModel = dm;

        // Cases with no body leave the UUID fields as the base class set them; BPM-A and BPM-E
        // share a service and notify characteristic, and BPM-B differs only in its notify
        // characteristic.
        switch(deviceModel.btProtocol) {
            case "BPM-A":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
                break;
            case "BPM-B":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
                break;
            case "BPM-C":
                break;
            case "BPM-D":
                break;
            case "BPM-E":
                serviceUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
                notifyCharUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
                break;
            case "BPM-G":
                break;
            case "BPM-H":
                break;
            case "BPM-I":
                // this device sends commands and expects them in response
                serviceUUID = "00001523-1212-EFDE-1523-785FEABCD123";
                notifyCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                // Writes go to the same characteristic that notifies, so commands and the device's
                // replies share one channel.
                writeCharUUID = "00001524-1212-EFDE-1523-785FEABCD123";
                // The main-looper Handler is created only for BPM-I, and deviceReady() and the
                // BPM-I branch of handleValueForCharacteristic are the only places here that post
                // to it.
                handler = new Handler(Looper.getMainLooper());
                break;
            case "BPM-K":
                break;
            default:
                break;
        }
    }

    // Called once the device is ready to be interrogated
    @Override
    public void deviceReady() {
        // The steps that follow chain through the BPM-I case below: a frame with 0x33 at index 1
        // schedules TICD_readData, and a 0x26 result frame schedules TICD_turnOffDevice.
        if ("BPM-I".equals(deviceModel.btProtocol)) {

            // Write the current time to the device after a short delay
                handler.postDelayed(this::TICD_writeTimeToDevice, 500);

        }
    }

    @Override
    public void handleValueForCharacteristic(@NonNull BluetoothGattCharacteristic c) {
        // Each case decodes raw into v; cases that break rather than return still notify v, even
        // when nothing was put in it.
        byte[] raw = c.getValue();
        JSONObject v = new JSONObject();

        switch(deviceModel.btProtocol) {
            case "BPM-A":
            {
                int BP_systolic = 0;
                int BP_diastolic = 0;
                int pulseRate = 0;

                // The second argument of getIntValue is the byte index.
                int formatType = BluetoothGattCharacteristic.FORMAT_UINT8;

                // When the broadcast property bit is set, getIntValue reads 16-bit little-endian
                // values; otherwise each field is read as one unsigned byte.
                int properties = c.getProperties();

                if (0 != (properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST)) {
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;
                }

                // bit holds raw[0] split into bits with the most significant first, so bit[0] is
                // the top bit of the first byte and selects the unit handling below.
                byte[] bit = Samico_getByteArray(raw[0]);
                // Frames of two bytes or fewer skip decoding and notify an empty object. Systolic
                // is read at offset 2, diastolic at offset 4, and pulse is byte 8 cast straight to
                // int.
                if (raw.length > 2) {

                    BP_systolic = c.getIntValue(formatType, 2);
                    BP_diastolic = c.getIntValue(formatType, 4);
                    pulseRate = (int) raw[8];
                    float f_systolic = BP_systolic;
                    float f_diastolic = BP_diastolic;

                    // When the top bit of raw[0] is clear, both pressures are converted to kPa;
                    // when it is set, they are passed on as read.
                    if (bit[0] == 0) {
                        // BP_systolic is mmHg; convert it
                        f_systolic = (float)VitalUtils.Calc.mmHgToKPa((double)f_systolic);
                        f_diastolic = (float)VitalUtils.Calc.mmHgToKPa((double)f_diastolic);
                    }

                    putJSONItem(v, "_bp_systolic", f_systolic);
                    putJSONItem(v, "_bp_diastolic", f_diastolic);
                    putJSONItem(v, "_ph_pulse_rate", pulseRate);
                }
            }
            break;

            case "BPM-B":
            {
                int formatType = BluetoothGattCharacteristic.FORMAT_UINT8;

                int properties = c.getProperties();

                if (0 != (properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST)) {
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;
                }
                // Frames under three bytes return without notifying; longer frames without the FD
                // FD FC header fall through and notify an empty object.
                if (raw.length < 3) return;


                if (raw[0] == (byte)0xfd && raw[1] == (byte)0xfd && raw[2] == (byte)0xfc) {
                    // With one-byte reads, bytes 0x78, 0x50 and 0x48 at offsets 3 to 5 give 120/80
                    // and a pulse of 72 before the kPa conversion.
                    float systolic = c.getIntValue(formatType, 3);
                    float diastolic = c.getIntValue(formatType, 4);
                    int pulseRate = c.getIntValue(formatType, 5);

                    // Convert systolic & diastolic to kPa
                    systolic = (float)VitalUtils.Calc.mmHgToKPa((double)systolic);
                    diastolic = (float)VitalUtils.Calc.mmHgToKPa((double)diastolic);

                    putJSONItem(v, "_bp_systolic", systolic);
                    putJSONItem(v, "_bp_diastolic", diastolic);
                    putJSONItem(v, "_ph_pulse_rate", pulseRate);
                }
            }
            break;

            case "BPM-E":
            {
                int formatType = BluetoothGattCharacteristic.FORMAT_UINT8;

                int properties = c.getProperties();

                if (0 != (properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST)) {
                    formatType = BluetoothGattCharacteristic.FORMAT_UINT16;
                }

                byte[] value = c.getValue();
                // Frames shorter than 17 bytes return without notifying; frames that are long
                // enough but lack the 0x02, 0x40, 0xD1 header notify an empty object.
                if (value == null || value.length < 17) {
                    return;
                }

                if (value[0] == 0x02 && value[1] == 0x40 && value[2] == -47) // 0xD1
                {
                    // Bit 2 of value[4] is the unit mark: 1 sends both pressures through the kPa
                    // conversion below, and 0 leaves them as read.
                    int bp_mark = ((value[4]>>2)&0x01);

                    int bps1 = c.getIntValue(formatType,5);
                    int bps2 = c.getIntValue(formatType,6);
                    int bpd1 = c.getIntValue(formatType,7);
                    int bpd2 = c.getIntValue(formatType,8);

                    int pps1 = c.getIntValue(formatType,11);
                    int pps2 = c.getIntValue(formatType,12);

                    // Each value spans two bytes, high byte first; for example, bps1 = 0x00 and
                    // bps2 = 0x78 give (0 << 8) + 120 = 120.
                    float systolic = (bps1<<8)+bps2;
                    float diastolic = (bpd1<<8)+bpd2;
                    int pulseRate = (pps1<<8)+pps2;

                    if(bp_mark == 0x01) {
                        systolic = (float) VitalUtils.Calc.mmHgToKPa(systolic);
                        diastolic = (float) VitalUtils.Calc.mmHgToKPa(diastolic);
                    }

                    putJSONItem(v, "_bp_systolic", systolic);
                    putJSONItem(v, "_bp_diastolic", diastolic);
                    putJSONItem(v, "_ph_pulse_rate", pulseRate);
                }
            }
            break;

            // connect() sends Valberia devices to the SDK before any GATT traffic. Reaching here
            // logs an error and still notifies an empty object.
            case "BPM-H":
                // Valberia devices are handled through the Valberia SDK
                logger.e("Valberia: " + deviceModel.deviceName + " device should never get here");
                break;
            case "BPM-I":
                // Only 8-byte frames are acted on, and byte 1 selects the frame kind; any other
                // frame notifies an empty object.
                if (raw.length == 8 && raw[1] == 0x33) {
                    // A 0x33 frame schedules TICD_readData one second later on the main looper and
                    // notifies an empty object now.
                    handler.postDelayed(this::TICD_readData, 1000);
                }
                else if (raw.length == 8 && raw[1] == 0x26) {// measurement result
                    double systolic, diastolic;
                    int pulseRate;
                    // Masking with 0xFF reads each byte as unsigned, so a byte of 0x8C gives 140
                    // rather than -116.
                    systolic = raw[2] & 0xFF; // unsigned
                    diastolic = raw[4] & 0xFF;
                    pulseRate = raw[5] & 0xFF;
                    systolic = VitalUtils.Calc.mmHgToKPa(systolic);
                    diastolic = VitalUtils.Calc.mmHgToKPa(diastolic);
                    putJSONItem(v, "_bp_systolic", systolic);
                    putJSONItem(v, "_bp_diastolic", diastolic);
                    putJSONItem(v, "_ph_pulse_rate", pulseRate);
                    // TICD_turnOffDevice is scheduled three seconds after a result is decoded; the
                    // result itself is notified at once below.
                    handler.postDelayed(this::TICD_turnOffDevice, 3000);
                }
                break;
            // As with BPM-H, reaching this case logs an error and still notifies an empty object.
            case "BPM-K":
                // LEPU devices are handled through the LEPU SDK
                logger.e("LEPU: " + deviceModel.deviceName + " device should never get here");
                break;
            default:
                // Protocols with no case here, including BPM-C, BPM-D and BPM-G, return without
                // notifying the callback.
                logger.e("Unsupported device: " + deviceModel.deviceName);
                // Hex dump of the raw data
                StringBuilder sb = new StringBuilder(raw.length);
                for (byte b : raw) {
                    sb.append(String.format("%02X ", b));
                }

                return;
        }

        // Every case that breaks reaches this call, so the callback can receive an empty object as
        // well as a full reading.
        notifyCallbackWithVitals(v);
    }

    /**
     * The callback is stored first, because SDK callbacks and LEPU observers report through it.
     * Valberia and LEPU return here; all other vendors use the base GATT connection.
     */
    @Override
    public void connect(Context ctx, BluetoothDevice device, String name, int rssi, byte[] scanRecord,
                        BaseDeviceHandler.DeviceHandlerCallback callback) {
        this.callback = callback;

        // The vendor is checked before anything else; a vendor matching neither branch falls
        // through to the base GATT connection.
        if ("Valberia".equals(getDeviceVendor())) {
            logger.d("Found Valberia device " + device.getName());
            // A Valberia device with no name is dropped at once and reported as disconnected.
            if (device.getName() == null) {
                logger.w("Ignoring Valberia device because device.getName() is null");
                callback.onDisconnect(this);
                return;
            }
            // Manufacturer text is taken from index 7 to the end of the scan record and decoded as
            // US-ASCII. Only when it contains DATA is onConnect reported and the SDK started;
            // otherwise, or with a record of five bytes or fewer, the method returns with no
            // callback.
            if (scanRecord.length > 5) {
                byte[] manufacturerData = Arrays.copyOfRange(scanRecord, 7, scanRecord.length);
                String manufacturerText = new String(manufacturerData, StandardCharsets.US_ASCII);
                logger.d("hasData=" + manufacturerText.contains("DATA"));
                // Only connect when the device advertises stored data
                if (manufacturerText.contains("DATA")) {
                    // onConnect is reported before the SDK has connected; later SDK progress and
                    // failures report disconnects through the same callback.
                    callback.onConnect(this);
                    ValberiaDevice valberiaDevice = new ValberiaDevice();
                    valberiaDevice.setDevice(device);
                    valberiaDevice.setRecord(scanRecord);
                    valberiaDevice.setRssi(rssi);
                    startValberiaCommunication(ctx, valberiaDevice);
                }
                return;
            }
            logger.w("scanRecord length(" + scanRecord.length + ") is <= manufacturerSpecificDataIndex");
            return;
        }

        if ("LEPU".equals(getDeviceVendor())) {
            // The LEPU model comes from the name argument, not from device.getName(), and the same
            // model is given to the Bluetooth wrapper used to connect.
            String deviceName = Bluetooth.getDeviceName(Bluetooth.getDeviceModel(name));
            startLepuCommunication(ctx, new Bluetooth(Bluetooth.getDeviceModel(name), deviceName, device, rssi));
            return;
        }

        super.connect(ctx, device, name, rssi, scanRecord, callback);
    }

    /**
     * This observer is registered with observeForever, so it stays attached until
     * unregisterLepuObservers() runs. Every reason code takes the same path: onDisconnect is
     * reported, then all three LEPU observers are removed.
     */
    Observer<Integer> disconnectObserver = reasonCode -> {
        logger.d("disconnectObserver reasonCode=" + reasonCode);
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (reasonCode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
        if (callback != null) {
            callback.onDisconnect(this);
        }

        // After removal, events from a later connection reach this handler only if
        // startLepuCommunication registers the observers again.
        unregisterLepuObservers();
    };

    /**
     * The bp2 time-sync event is treated as the connection point: onConnect is reported and the
     * real-time task is started for the event's model.
     */
    Observer<InterfaceEvent> bp2ConnectObserver = event -> {
        logger.d("bp2ConnectObserver event=" + event);
        if (callback != null) {
            callback.onConnect(this);
        }
        BleServiceHelper.Companion.getBleServiceHelper().startRtTask(event.getModel());
    };

    /**
     * Parameter type 0 is an in-progress reading and is dropped, type 1 is a final result, and any
     * other type is ignored.
     */
    Observer<InterfaceEvent> bp2Observer = event -> {
        logger.d("bp2Observer event=" + event);
        RtData rtData = (RtData) event.getData();
        logger.d("bp2Observer data=" + rtData);
        switch (rtData.getParam().getParamDataType()) {
            case 0:
                // Intermediate pressure readings are not forwarded
                RtBpIng rtBpIng = new RtBpIng(rtData.getParam().getParamData());
                rtBpIng.getPressure();
                rtBpIng.getPr();
                break;
            case 1:
                RtBpResult rtBpResult = new RtBpResult(rtData.getParam().getParamData());
                // Result 0 is a completed measurement; codes 1 to 3 and any other value are only
                // logged, so no vitals are sent for them.
                switch (rtBpResult.getResult()) {
                    case 0: {
                        int sys = rtBpResult.getSys();
                        int dia = rtBpResult.getDia();
                        int mean = rtBpResult.getMean(); // unused
                        int pr = rtBpResult.getPr();
                        logger.d( sys + "/" + dia + ":" + pr);

                        // Both pressures go through mmHgToKPa, as on the GATT paths, so this route
                        // reports the same units.
                        double sysKPa = VitalUtils.Calc.mmHgToKPa(sys);
                        double diaKPa = VitalUtils.Calc.mmHgToKPa(dia);

                        JSONObject v = new JSONObject();

                        putJSONItem(v, "_bp_systolic", sysKPa);
                        putJSONItem(v, "_bp_diastolic", diaKPa);
                        putJSONItem(v, "_ph_pulse_rate", pr);

                        notifyCallbackWithVitals(v);

                        // bp2Reset runs after the result has been forwarded, for the same model
                        // the event came from.
                        BleServiceHelper.Companion.getBleServiceHelper().bp2Reset(event.getModel());
                        break;
                    } case 1:
                        logger.d("Unable to analyze(cuff is too loose, inflation is slow, slow air leakage, large air volume)");
                        break;
                    case 2:
                        logger.d("Waveform disorder(arm movement or other interference detected during pumping)");
                        break;
                    case 3:
                        logger.d("Weak signal, unable to detect pulse wave(clothes with interference sleeves)");
                        break;
                    default:
                        logger.d("Equipment error(valve blocking, over-range blood pressure measurement, serious cuff leakage, software system abnormality, hardware system error, and other abnormalities)");
                        break;
                }
                break;
        }
    };

    // ---------------------------------------
    // PRIVATE METHODS
    // ---------------------------------------

    // Splits a byte into its bits, most significant bit first
    private static byte[] Samico_getByteArray(byte raw) {

        // Bit i from the bottom lands at index 7 - i; for example, 0x05 gives [0,0,0,0,0,1,0,1].
        // Shifting a negative byte copies in its sign bit, but only the low bit is read on each of
        // the eight passes, so 0x80 still gives 1 at index 0 followed by seven zeros.
        byte[] array = new byte[8];
        final int len = 8;
        for(int i = 0; i < len; i++, raw >>= 1) {
            array[len - i - 1] = (byte)(raw & 1);
        }
        return array;
    }

    private void startValberiaCommunication(@NonNull Context ctx, ValberiaDevice ble_device) {

        ble_device.getName();

        // A new SDK instance is made for each connection, and the callback keeps it so it can stop
        // the session on error code 3.
        final ValberiaSdk valberiaSdk = new ValberiaSdk();

        valberiaSdk.init("ff", true);

        valberiaSdk.startCommunicate(ctx, ble_device, new CommunicateCallback()
        {
            @Override
            public void onCommunicateSuccess(String result)
            {
                try {
                    JSONObject jo = new JSONObject(result);
                    // The "BloodPressureData" array contains results for multiple readings
                    JSONArray dataArray = jo.getJSONArray("BloodPressureData");
                    // An empty array notifies nothing; otherwise only the last entry is used.
                    if (dataArray.length() > 0) {
                        // Scoop last (latest) entry
                        JSONObject entry = dataArray.getJSONObject(dataArray.length()-1);

                        String cs_sys = entry.getString("SystolicPressure");
                        String cs_dia = entry.getString("DiastolicPressure");
                        String cs_pr = entry.getString("PulseRate");
                        String cs_date = entry.getString("Date");

                        // The date is parsed in the default time zone; a string not matching
                        // yyyy-MM-dd HH:mm:ss raises ParseException, which is caught below.
                        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cs_date);
                        Date now = new Date();

                        String logMessage = cs_sys +"/" + cs_dia +":" + cs_pr + " " + d;
                        logger.d(logMessage);

                        // This is the age of the reading in milliseconds: a reading stamped 15 s
                        // ago gives 15000 and is forwarded, one from 25 s ago gives 25000 and is
                        // only logged, and a timestamp ahead of the clock gives a negative age
                        // that also passes.
                        long ms = now.getTime() - d.getTime();

                        if (ms <= 20000) { // 20s

                            // Convert systolic & diastolic to kPa
                            double systolic  = VitalUtils.Calc.mmHgToKPa(Double.parseDouble(cs_sys));
                            double diastolic = VitalUtils.Calc.mmHgToKPa(Double.parseDouble(cs_dia));

                            JSONObject v = new JSONObject();

                            putJSONItem(v, "_bp_systolic", systolic);
                            putJSONItem(v, "_bp_diastolic", diastolic);
                            // Pulse rate goes in as the string from the SDK, unlike the pressures,
                            // which are parsed to double and converted.
                            putJSONItem(v, "_ph_pulse_rate", cs_pr);

                            notifyCallbackWithVitals(v);

                        } else {
                            logger.d("Data not within 20 seconds");
                        }
                    }
                }
                catch(JSONException | NullPointerException | IllegalArgumentException | ParseException e) {
                    // Parse and JSON errors are only logged; no vitals and no disconnect are
                    // reported.
                    logger.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onCommunicateFailed(int errorCode)
            {
                logger.e("errorCode=" + errorCode);
                // Only error code 3 stops the session and reports a disconnect; every other code
                // is just logged.
                switch (errorCode)
                {
                    case 3:
                        valberiaSdk.stopCommunicate();
                        callback.onDisconnect(BloodPressureDeviceHandler.this);
                        break;
                }
            }

            @Override
            public void onCommunicateProgress(final int progressCallback) {

                // Only progress code 5 reaches the caller, by reporting onDisconnect; the other
                // codes are only logged.
                switch (progressCallback) {
                    case 1:
                        //Connected
                        logger.d("Connected");
                        break;

                    case 2:
                        //Has discovered services
                        logger.d("Discovered services");
                        break;

                    case 3:
                        //Notification enabled
                        logger.d("Notification enabled");
                        break;

                    case 4:
                        //is reading
                        logger.d("Receiving data");
                        break;

                    case 5:
                        //Disconnected
                        logger.d("Disconnected");
                        callback.onDisconnect(BloodPressureDeviceHandler.this);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void startLepuCommunication(Context ctx, Bluetooth bluetooth) {
        // Observers are registered before connecting, so the time-sync and real-time events for
        // this connection reach this handler.
        registerLepuObservers();

        BleServiceHelper.Companion.getBleServiceHelper().setInterfaces(bluetooth.getModel());
        BleServiceHelper.Companion.getBleServiceHelper().connect(ctx, bluetooth.getModel(), bluetooth.getDevice());
    }

    private void registerLepuObservers() {
        logger.d("registered");
        // Each observer listens on its own LiveEventBus key with a fixed payload type; the keys
        // and types in unregisterLepuObservers() must match these for removal to take effect.
        LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class).observeForever(disconnectObserver);
        LiveEventBus.get("com.welsanex.ble.bp2.sync.time", InterfaceEvent.class).observeForever(bp2ConnectObserver);
        LiveEventBus.get("com.welsanex.ble.bp2.rtData", InterfaceEvent.class).observeForever(bp2Observer);
    }

    private void unregisterLepuObservers() {
        logger.d("unregistered");
        LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class).removeObserver(disconnectObserver);
        LiveEventBus.get("com.welsanex.ble.bp2.sync.time", InterfaceEvent.class).removeObserver(bp2ConnectObserver);
        LiveEventBus.get("com.welsanex.ble.bp2.rtData", InterfaceEvent.class).removeObserver(bp2Observer);
    }
}
