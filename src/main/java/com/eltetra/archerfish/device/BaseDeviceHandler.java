/*
 * Runs the client side of a Bluetooth LE GATT session with one medical device and turns incoming
 * characteristic values into vital-sign JSON through subclass parsing. connect opens the link with
 * the private gattCallback. After the owner calls discoverServices, onServicesDiscovered passes
 * the service list to getUuidServices, which picks the service matching serviceUUID. getUuidChars
 * then subscribes to notifyCharUUID, keeps writeCharUUID and calls deviceReady. Values arriving by
 * read or notification go to the abstract handleValueForCharacteristic, and parsed results reach
 * the DeviceHandlerCallback through notifyCallbackWithVitals; the TICD helpers frame fixed-size
 * command packets with a byte checksum and write them to the stored write characteristic.
 */
package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.ble_audio.SampleGattAttributes;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Subclasses must set serviceUUID, notifyCharUUID and writeCharUUID before services are
 * discovered, because the lookups compare against them with equalsIgnoreCase and a null UUID
 * string never matches.
 */
public abstract class BaseDeviceHandler implements IDevice, Serializable {

    /**
     * Listener for the owner of a handler; every method is an empty default, so an owner overrides
     * only the events it needs, and each call passes the handler itself so one listener can serve
     * several devices.
     */
    public static abstract class DeviceHandlerCallback {
        public void onConnect(BaseDeviceHandler dev) {}
        public void onDisconnect(BaseDeviceHandler dev) {}
        public void onDataParsed(BaseDeviceHandler dev, String datatype, JSONObject vitals) {}  // "pef", "ecg", etc.
    }

    protected MedicalDeviceModel deviceModel;
    protected DeviceHandlerCallback callback;
    protected BluetoothGatt gatt;
    protected Logger logger = new Logger(getClass().getSimpleName(), false);
    protected Handler handler;
    protected ByteBuffer dataBuffer;

    /**
     * Compared case-insensitively against UUID.toString output, so the letter case written here
     * does not matter.
     */
    protected String serviceUUID;
    protected String notifyCharUUID;
    protected String writeCharUUID;
    /**
     * Stays null until getUuidChars finds a match; it is then the characteristic subscribed to for
     * notifications or indications.
     */
    protected BluetoothGattCharacteristic notifyCharacteristic;    // supports both notify or indicate
    protected BluetoothGattCharacteristic writeCharacteristic;

    @Override
    public void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic) {}

    @Override
    public void getUuidServices(List<BluetoothGattService> gattServices) {

        // Stops at the first service whose UUID matches; if the loop ends without one, the device
        // is not of this handler's kind and the link is dropped.
        for (BluetoothGattService gattService: gattServices) {
            String uuid = gattService.getUuid().toString();

            logger.d("uuid=" + uuid + "|serviceUUID=" + serviceUUID);

            if (uuid.equalsIgnoreCase(serviceUUID)) {
                // Found desired service
                logger.i("Found service");
                getUuidChars(gattService);
                return;
            }
        }
        logger.d("Did not find service, disconnecting");
        disconnect();
    }

    @Override
    public void getUuidChars(BluetoothGattService gattService) {

        // Both lookups run in the same pass, so one characteristic can be both notify and write
        // target when the two UUID strings are equal, and a later match overwrites an earlier one.
        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
        for (BluetoothGattCharacteristic gattCharacteristic: gattCharacteristics) {
            String uuid = gattCharacteristic.getUuid().toString();
            logger.v( uuid + " |READ=" + (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) +
                    " |NOTIFY=" + (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) +
                    " |INDICATE=" + (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) +
                    " |WRITE=" + (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE));

            if (uuid.equalsIgnoreCase(notifyCharUUID)) {
                notifyCharacteristic = gattCharacteristic;
            }
            if (uuid.equalsIgnoreCase(writeCharUUID)) {
                logger.d("Found write characteristic");
                this.writeCharacteristic = gattCharacteristic;
            }
        }

        // found becomes true only when the notify characteristic advertises NOTIFY or INDICATE;
        // READ alone leaves it false and leads to a disconnect.
        boolean found = false;
        if (notifyCharacteristic != null) {
            logger.i("Found notification characteristic");
            int charaProp = notifyCharacteristic.getProperties();
            // A readable characteristic first has notifications turned off and its current value
            // read; that value arrives through onCharacteristicRead and
            // handleValueForCharacteristic like any other.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                logger.d("Clear active notification");
                setCharacteristicNotification(notifyCharacteristic, false);
                readCharacteristic(notifyCharacteristic);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                // If there is NOTIFY enabled
                logger.d("Set characteristic notification");
                setCharacteristicNotification(notifyCharacteristic, true);
                found = true;
            }
            // A characteristic with both NOTIFY and INDICATE gets both descriptor writes, the
            // indication one last.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                // If there is INDICATE enabled
                logger.d("Set characteristic notification");
                setCharacteristicIndication(notifyCharacteristic, true);
                found = true;
            }
        }
        else {
            logger.w("Did not find notification characteristic");
        }

        // deviceReady is the subclass hook for the first commands; it runs right after the
        // descriptor writes are issued, not after they are confirmed, since onDescriptorWrite does
        // nothing.
        if (found) {
            logger.i("Device is ready");
            deviceReady();
        }
        else {
            logger.e("Notification characteristic does not have notify or indicate property, disconnecting");
            disconnect();
        }
    }

    @Override
    public void deviceReady() {}

    @Override
    public abstract void handleValueForCharacteristic(BluetoothGattCharacteristic characteristic);

    public String getDeviceName() {
        return deviceModel.getDeviceName();
    }

    public String getDeviceVendor() {
        return deviceModel.vendor;
    }

    public int getDeviceBinding() {
        return deviceModel.binding;
    }

    /**
     * Maps the stored category code to the key reported with parsed vitals, e.g. "POM" yields
     * "oxygen_saturation". Any code outside the eight cases yields "invalid", and a null category
     * throws NullPointerException because a String switch dereferences it.
     */
    public String getDeviceVitalType() {
        String jsonType;
        switch (deviceModel.category) {
            case "BGM": {
                jsonType = "blood_sugar";
                break;
            }
            case "BPM": {
                jsonType = "blood_pressure";
                break;
            }
            case "BSC": {
                jsonType = "weight";
                break;
            }
            case "ECG": {
                jsonType = "ecg";
                break;
            }
            case "PEF": {
                jsonType = "pef";
                break;
            }
            case "POM": {
                jsonType = "oxygen_saturation";
                break;
            }
            case "THM": {
                jsonType = "temperature";
                break;
            }
            case "AUDIO": {
                jsonType = "audio";
                break;
            }
            default: jsonType = "invalid";
        }
        return jsonType;
    }

    /**
     * Vitals that are null or have no keys are dropped without a callback. With no callback
     * nothing can receive data, so an open link is dropped.
     */
    protected void notifyCallbackWithVitals(JSONObject vitals) {
        if (callback != null) {
            if (vitals != null && vitals.length() != 0) {
                callback.onDataParsed(this, getDeviceVitalType(), vitals);
            }
        }
        else {
            logger.e("No callback");
            if (gatt != null) {
                disconnect();
            }
        }
    }

    /**
     * Wraps JSONObject.put so callers need no try block; a failed put, such as a non-finite
     * double, is only logged and leaves json without that key.
     */
    protected void putJSONItem(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        }
        catch (Exception e) {
            logger.e(e.getLocalizedMessage());
        }
    }


    /**
     * Implements callback methods for GATT events that the app cares about.  For example,
     * connection change and services discovered.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            // Only three states are handled; STATE_DISCONNECTING matches no case and is ignored.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED: {
                    String deviceAddress = getDeviceName();
                    logger.d("STATE_CONNECTED device = " + deviceAddress);

                    // Audio devices ask for a 512-byte MTU and high connection priority; the
                    // logged booleans report only whether each request was sent.
                    if ("AUDIO".equals(deviceModel.category)) {
                        boolean requested = gatt.requestMtu(512);
                        logger.d("MTU requested successfully = " + requested);
                        boolean highpri = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        logger.d("Connection priority increased = " + highpri);
                    }

                    // With a callback, the owner decides what follows the connection, including
                    // when to call discoverServices, since nothing in this class starts discovery
                    // on its own.
                    if (callback != null) {
                        callback.onConnect(BaseDeviceHandler.this);
                    }
                    else {
                        logger.e("No callback");
                        disconnect();
                    }
                    break;
                }
                case BluetoothProfile.STATE_CONNECTING: {
                    String deviceAddress = getDeviceName();
                    logger.d("Supported STATE_CONNECTING device = " + deviceAddress);
                    break;
                }
                // gatt is released only by close; when a callback exists, calling close is left to
                // its owner, otherwise the handler closes itself here.
                case BluetoothProfile.STATE_DISCONNECTED: {
                    logger.d("Supported STATE_DISCONNECTED device = " + getDeviceName());
                    if (callback != null) {
                        callback.onDisconnect(BaseDeviceHandler.this);
                    }
                    else {
                        logger.e("No callback");
                        close();
                    }
                    break;
                }
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Any failed discovery status ends the connection, so getUuidServices runs only after
            // a successful discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getUuidServices(BaseDeviceHandler.this.gatt.getServices());
            } else {
                logger.w("Failed to discover service");
                disconnect();
            }
        }

        // Result of a characteristic read operation
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Hex-dumps the received bytes for logging, e.g. bytes 0x51 and 0x0A become "51 0A
                // "; the dump does not change what handleValueForCharacteristic sees.
                byte data[] = characteristic.getValue();
                StringBuilder sb = new StringBuilder(data.length);
                for (byte bb : data) {
                    sb.append(String.format("%02X ", bb));
                }
                logger.v(getDeviceName() + ":" + sb.toString());

                handleValueForCharacteristic(characteristic);
            }
            else {
                logger.w("Failed to read characteristic");
            }
        }

        // Notifications and indications carry no status, so every change is logged and parsed;
        // this is the main data path once subscription is set up.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte data[] = characteristic.getValue();
            StringBuilder sb = new StringBuilder(data.length);
            for (byte bb : data) {
                sb.append(String.format("%02X ", bb));
            }
            logger.v(getDeviceName() + ":" + sb.toString());

            handleValueForCharacteristic(characteristic);
        }

        // A successful write, such as a TICD packet, is passed to handleCharacteristicWrite, an
        // empty hook that subclasses can override to send the next step.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic,
                                            int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                byte data[] = characteristic.getValue();
                StringBuilder sb = new StringBuilder(data.length);
                for (byte bb : data) {
                    sb.append(String.format("%02X ", bb));
                }
                logger.v(getDeviceName() + ":" + sb.toString());

                handleCharacteristicWrite(characteristic);
            }
            else {
                logger.w("Failed to read characteristic");
            }
        }

        // Descriptor write results are not checked, so a refused subscription shows up only as
        // missing data.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                            BluetoothGattDescriptor descriptor,
                                            int status) {

        }
    };

    // Connect to the device
    public void connect(Context ctx, BluetoothDevice device, String regKey, int did, byte[] scanData,
                        DeviceHandlerCallback callback) {

        // The callback is stored before connectGatt so it is in place when the first state change
        // arrives; the returned gatt is the handle every later operation uses. regKey, did and
        // scanData are not used here.
        this.callback = callback;
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(ctx, false, gattCallback);
    }

    /**
     * Does nothing before connect has set gatt or after close has cleared it; if the request
     * cannot be started, the link is dropped instead of waiting for onServicesDiscovered.
     */
    public void discoverServices() {
        // Attempts to discover services after successful connection.
        if (gatt != null) {
            if (!gatt.discoverServices()) {
                logger.w("Discover services failed");
                disconnect();
            }
        }
    }

    /**
     * Drops the link but keeps gatt, so a STATE_DISCONNECTED event can still arrive and close must
     * still be called to free it. Pending handler tasks are removed first so none fire against a
     * departing device.
     */
    public void disconnect() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * After close, gatt is null, so every method that checks it becomes a no-op.
     */
    public void close() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.readCharacteristic(characteristic);
            // this calls back with onCharacteristicRead -> handleValueForCharacteristic
        }
    }

    // For indicate characteristics enables callbacks upon changes to the characteristic's value.
    public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Unlike setCharacteristicNotification, the descriptor always receives
        // ENABLE_INDICATION_VALUE; enabled only changes the local registration.
        if (gatt != null) {
            gatt.setCharacteristicNotification(characteristic, enabled);

            //Enabled remote indications in Client Characteristic Configuration Descriptor
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    // Enables or disables notification on a given characteristic.
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Registering with gatt makes Android deliver changes to onCharacteristicChanged, while
        // the Client Characteristic Configuration descriptor write tells the device itself to
        // start or stop sending them.
        if (gatt != null) {
            gatt.setCharacteristicNotification(characteristic, enabled);

            //Enabled remote notifications in Client Characteristic Configuration Descriptor
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }


    // implementation of TICD devices

    protected static class TICD_Time {

        /**
         * Time stamp as the device counts it: two-digit year, month from 1, and hour and minute in
         * 24-hour form, each in a signed byte.
         */
        public byte year;
        public byte month;
        public byte day;
        public byte hour;
        public byte min;

        public TICD_Time(byte year, byte month, byte day, byte hour, byte min) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.min = min;
        }

        /**
         * Byte 0 holds day in bits 0-4 and the low three month bits in bits 5-7; byte 1 holds
         * month bit 3 in bit 0 with the year above it. For example day 3 and month 9 give byte 0 =
         * 0x03 | 0x20 = 0x23 and bit 0 of byte 1 set.
         */
        public byte[] toByteArray() {
            ByteBuffer buf = ByteBuffer.allocate(4);
            buf.put((byte)((day & 0x1F) | ((month & 0x0F) << 5)));
            buf.put((byte)(((month >> 3) & 1) | (year << 1)));
            buf.put(min);
            buf.put(hour);
            return buf.array();
        }
    }

    /**
     * Common shape of both TICD packet kinds: start marker, command code, stop marker and a
     * one-byte checksum that writeCheckSum must fill in before toByteArray is sent.
     */
    protected static abstract class TICD_CommandBase {

        public byte start;
        public byte cmd;
        protected byte checkSum;
        public byte stop;

        public abstract void writeCheckSum();
        public abstract byte[] toByteArray();
    }

    protected static class TICD_Command extends TICD_CommandBase {

        /**
         * Fixed four-byte payload; bytes not set by setData stay zero, which is what the
         * payload-free commands send.
         */
        private final byte[] data = new byte[4];

        /**
         * Copies at most four bytes, so a longer array is cut off and a shorter one fills only the
         * leading bytes, leaving the rest unchanged.
         */
        public void setData(byte[] data) {
            int ucopyLen = Math.min(data.length, this.data.length);
            System.arraycopy(data, 0, this.data, 0, ucopyLen);
        }

        @Override
        public void writeCheckSum() {
            // Sums the seven bytes before the checksum slot, wrapping modulo 256. For the
            // read-data command 0x51 + 0x26 + 0 + 0 + 0 + 0 + 0xA3 = 0x11A, kept as 0x1A.
            byte[] array = toByteArray();
            byte sum = 0;

            for (int ix=0; ix<7; ix++) {
                sum += array[ix];
            }
            checkSum = sum;
        }

        @Override
        public byte[] toByteArray() {
            // Layout is start, command, four data bytes, stop, checksum, eight bytes in all; the
            // stop marker comes before the checksum.
            ByteBuffer buf = ByteBuffer.allocate(8);
            buf.put(start);
            buf.put(cmd);

            buf.put(this.data);

            buf.put(stop);
            buf.put(checkSum);
            return buf.array();
        }
    }

    /**
     * Seven-byte packet with a length byte and two index bytes in place of the four data bytes.
     */
    protected static class TICD_W600Command extends TICD_CommandBase {

        public byte length;
        public byte index1;
        public byte index2;

        @Override
        public void writeCheckSum() {
            byte[] array = toByteArray();
            byte sum = 0;

            // Sums the six bytes before the checksum; for TICD_TD2560ReadData 0x51 + 0x77 + 0x02 +
            // 0 + 0 + 0xA3 = 0x16D, kept as 0x6D.
            for (int ix=0; ix<6; ix++) {
                sum += array[ix];
            }
            checkSum = sum;
        }

        @Override
        public byte[] toByteArray() {
            return new byte[]{ start, cmd, length, index1, index2, stop, checkSum };
        }
    }

    /**
     * Sends the phone's current local time to the device, packed as in TICD_Time.toByteArray.
     */
    protected void TICD_writeTimeToDevice() {

        Calendar cal = Calendar.getInstance();
        byte year = (byte) (cal.get(Calendar.YEAR) % 100);
        // Calendar months count from 0, so one is added for the device's 1-based month;
        // TICD_checkDataTime subtracts it again.
        byte month = (byte) (cal.get(Calendar.MONTH) + 1);
        byte day = (byte) cal.get(Calendar.DAY_OF_MONTH);
        byte hour = (byte) cal.get(Calendar.HOUR_OF_DAY);
        byte min = (byte) cal.get(Calendar.MINUTE);

        TICD_Time ticd_time = new TICD_Time(year, month, day, hour, min);

        TICD_Command command = new TICD_Command();
        command.start = (byte)0x51;
        command.cmd = (byte)0x33;
        command.setData(ticd_time.toByteArray());
        command.stop = (byte)0xA3;

        TICD_sendCommand(command);
    }

    /**
     * The payload-free commands differ only in the command code; start 0x51 and stop 0xA3 are
     * shared by every TICD packet built here.
     */
    protected void TICD_readData() {
        TICD_Command command = new TICD_Command();
        command.start = (byte)0x51;
        command.cmd = (byte)0x26;
        command.stop = (byte)0xA3;

        TICD_sendCommand(command);
    }

    protected void TICD_readRealtimeOSData() {
        TICD_Command command = new TICD_Command();
        command.start = (byte)0x51;
        command.cmd = (byte)0x49;
        command.stop = (byte)0xA3;

        TICD_sendCommand(command);
    }

    /**
     * Uses the seven-byte packet with length 2 and both index bytes left at zero.
     */
    protected void TICD_TD2560ReadData() {
        TICD_W600Command wcmd = new TICD_W600Command();
        wcmd.start = (byte)0x51;
        wcmd.cmd = (byte)0x77;
        wcmd.length = (byte)0x02;
        wcmd.stop = (byte)0xA3;

        TICD_sendCommand(wcmd);
    }

    protected void TICD_turnOffDevice() {
        TICD_Command command = new TICD_Command();
        command.start = (byte)0x51;
        command.cmd = (byte)0x50;
        command.stop = (byte)0xA3;

        TICD_sendCommand(command);
    }

    /**
     * The checksum is computed first because toByteArray copies the current checkSum field.
     * Without a write characteristic or an open gatt, the command is silently dropped, and each
     * call issues one write without waiting for onCharacteristicWrite.
     */
    private void TICD_sendCommand(TICD_CommandBase command) {
        command.writeCheckSum();

        if ((writeCharacteristic != null) && (gatt != null)) {
            writeCharacteristic.setValue(command.toByteArray());
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    // check if result data is recent
    protected boolean TICD_checkDataTime(TICD_Time ticd_time) {
        // ensure data is within 2 minutes this time
        // hour and min may be greater than max value spec, we mask off here and ignore
        ticd_time.min &= 0x3F;
        // The masks keep minute in 0-63 and hour in 0-31, and they change the caller's object,
        // since ticd_time is modified in place.
        ticd_time.hour &= 0x1F;

        Calendar cal = Calendar.getInstance();
        // The year is taken as an offset from 2000 and the month converted back to Calendar's
        // 0-based form; seconds are set to 0, while the millisecond field keeps its value from
        // getInstance.
        cal.set(ticd_time.year + 2000, ticd_time.month - 1, ticd_time.day,
                ticd_time.hour, ticd_time.min, 0);
        long devtime = cal.getTimeInMillis();

        long phonetime = System.currentTimeMillis();
        // True when the device time is at most 120000 ms behind the phone; a device time ahead of
        // the phone gives a negative difference and also passes. A reading stamped three minutes
        // earlier gives 180000 and fails.
        return (phonetime - devtime <= 120000);
    }
}
