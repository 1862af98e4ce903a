// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: the device link, written
// from its callers (BloodPressureDeviceHandler, AddEcgDataActivity). It talks GATT and reports through
// LiveEventBus under the keys the app observes.
// Frame (both ways): 0xA5, cmd, payload length (u16 LE), payload, CRC-8 (poly 0x07) over cmd..payload.
package com.welsanex.blepro.ext;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.welsanex.blepro.event.InterfaceEvent;
import com.welsanex.blepro.ext.bp2.RtData;
import com.welsanex.blepro.ext.bp2.RtParam;
import com.welsanex.blepro.ext.er2.DeviceInfo;
import com.welsanex.blepro.ext.er2.Er2File;
import com.welsanex.blepro.objs.Bluetooth;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BleServiceHelper {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Commands; a reply carries the command it answers. RT_DATA comes unasked after START_RT. */
    public static final int CMD_SET_TIME = 1, CMD_GET_INFO = 2, CMD_FILE_LIST = 3, CMD_READ_FILE = 4,
            CMD_START_RT = 5, CMD_RT_DATA = 6, CMD_BP_RESET = 7;

    public static final Companion Companion = new Companion();

    public static class Companion {
        private BleServiceHelper instance;

        public synchronized BleServiceHelper getBleServiceHelper() {
            if (instance == null) instance = new BleServiceHelper();
            return instance;
        }
    }

    private int model;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private String readingFile;
    private ByteArrayOutputStream fileContent;

    public void setInterfaces(int model) {
        this.model = model;
    }

    public void connect(Context context, int model, BluetoothDevice device) {
        this.model = model;
        if (gatt != null) gatt.close();
        rx.reset();
        gatt = device.connectGatt(context, false, callback);
    }

    public void disconnect(boolean autoReconnect) {
        BluetoothGatt g = gatt;
        if (g == null) return;
        gatt = null;
        writeChar = null;
        g.disconnect();
        g.close();
        LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class).post(0);
    }

    public void startRtTask(int model) {
        send(CMD_START_RT, new byte[0]);
    }

    public void bp2Reset(int model) {
        send(CMD_BP_RESET, new byte[0]);
    }

    public void er2GetInfo(int model) {
        send(CMD_GET_INFO, new byte[0]);
    }

    public void er2GetFileList(int model) {
        send(CMD_FILE_LIST, new byte[0]);
    }

    /** Reply payload: total size (u32 LE), offset (u32 LE), data; repeated until the file is whole. */
    public void er2ReadFile(int model, String fileName) {
        readingFile = fileName;
        fileContent = new ByteArrayOutputStream();
        send(CMD_READ_FILE, fileName.getBytes(StandardCharsets.US_ASCII));
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt != null) {
                gatt.close();
                gatt = null;
                writeChar = null;
                LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class)
                        .post(status == BluetoothGatt.GATT_SUCCESS ? 2 : 10);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService s = g.getService(SERVICE);
            BluetoothGattCharacteristic notify = s == null ? null : s.getCharacteristic(NOTIFY);
            writeChar = s == null ? null : s.getCharacteristic(WRITE);
            if (notify == null || writeChar == null) {
                g.disconnect();
                LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class).post(4);
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor d = notify.getDescriptor(CCCD);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            }
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            send(CMD_SET_TIME, new byte[]{(byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                    (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                    (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] v = ch.getValue();
            if (v != null) onBytes(v);
        }
    };

    private void send(int cmd, byte[] payload) {
        if (gatt == null || writeChar == null) return;
        writeChar.setValue(frame(cmd, payload));
        gatt.writeCharacteristic(writeChar);
    }

    public static byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xA5;
        f[1] = (byte) cmd;
        f[2] = (byte) payload.length;
        f[3] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, f, 4, payload.length);
        f[f.length - 1] = crc8(f, 1, f.length - 1);
        return f;
    }

    static byte crc8(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
        }
        return (byte) crc;
    }

    /** Collects notification chunks and handles each whole frame. */
    synchronized void onBytes(byte[] chunk) {
        rx.write(chunk, 0, chunk.length);
        byte[] buf = rx.toByteArray();
        int pos = 0;
        while (true) {
            while (pos < buf.length && buf[pos] != (byte) 0xA5) pos++;
            if (buf.length - pos < 5) break;
            int len = (buf[pos + 2] & 0xFF) | ((buf[pos + 3] & 0xFF) << 8);
            if (buf.length - pos < len + 5) break;
            int cmd = buf[pos + 1] & 0xFF;
            if (crc8(buf, pos + 1, pos + 4 + len) != buf[pos + 4 + len]) {
                LiveEventBus.get("com.welsanex.ble.cmd.crc.error", CrcError.class)
                        .post(new CrcError(model, cmd == CMD_READ_FILE ? 0 : 1));
            } else {
                handle(cmd, Arrays.copyOfRange(buf, pos + 4, pos + 4 + len));
            }
            pos += len + 5;
        }
        rx.reset();
        rx.write(buf, pos, buf.length - pos);
    }

    private void handle(int cmd, byte[] p) {
        switch (cmd) {
            case CMD_SET_TIME:
                post(Bluetooth.isBp(model) ? "com.welsanex.ble.bp2.sync.time" : "com.welsanex.ble.er2.set.time", null);
                break;
            case CMD_GET_INFO:
                post("com.welsanex.ble.er2.info", new DeviceInfo(p));
                break;
            case CMD_FILE_LIST: {
                // count (u8), then each name as 16 ASCII bytes padded with zeros
                List<String> names = new ArrayList<>();
                for (int i = 0; i < (p[0] & 0xFF); i++) {
                    names.add(new String(p, 1 + i * 16, 16, StandardCharsets.US_ASCII).trim());
                }
                post("com.welsanex.ble.er2.file.list", names);
                break;
            }
            case CMD_READ_FILE: {
                if (fileContent == null) break;
                ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
                int total = b.getInt();
                b.getInt();
                fileContent.write(p, 8, p.length - 8);
                if (fileContent.size() >= total) {
                    Er2File file = new Er2File(readingFile, fileContent.toByteArray());
                    fileContent = null;
                    post("com.welsanex.ble.er2.file.read.complete", file);
                } else {
                    post("com.welsanex.ble.er2.file.reading.progress", fileContent.size() * 100 / total);
                }
                break;
            }
            case CMD_RT_DATA: {
                // parameter data type (u8), then the parameter data
                RtParam param = new RtParam();
                param.setParamDataType(p[0] & 0xFF);
                param.setParamData(Arrays.copyOfRange(p, 1, p.length));
                RtData data = new RtData();
                data.setParam(param);
                post("com.welsanex.ble.bp2.rtData", data);
                break;
            }
            default:
                break;
        }
    }

    private void post(String key, Object data) {
        LiveEventBus.get(key, InterfaceEvent.class).post(new InterfaceEvent(model, data));
    }
}
