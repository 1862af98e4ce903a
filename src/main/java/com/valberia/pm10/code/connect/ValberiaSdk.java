/*
 * Finds Valberia meters over Bluetooth LE, works out each device's type from the start of its
 * advertised name, and then builds a device object with a matching Bluetooth or USB communication
 * manager. Every connect, open and listen call overwrites the shared valberiaDevice and
 * commManager fields. All later data, parameter, reset and disconnect calls go to that latest
 * device, and most of them first check that it is connected. Scanning runs between
 * startBluetoothSearch and stopBluetoothSearch, and an optional Timer calls the stop method
 * itself. The static connectOverTime and isDelete fields are shared by every instance in the
 * process.
 */
package com.valberia.pm10.code.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.valberia.pm10.code.BlePm10Device;
import com.valberia.pm10.code.ConnectionFactory;
import com.valberia.pm10.code.DeviceFactory;
import com.valberia.pm10.code.Pm10Device;
import com.valberia.pm10.code.Pm20Device;
import com.valberia.pm10.code.base.CommunicationManager;
import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.DeviceType;
import com.valberia.pm10.code.bean.SdkConstants;
import com.valberia.pm10.code.callback.BluetoothSearchCallback;
import com.valberia.pm10.code.callback.CommunicateCallback;
import com.valberia.pm10.code.callback.ConnectCallback;
import com.valberia.pm10.code.callback.DataInformationCallback;
import com.valberia.pm10.code.callback.DeleteDataCallback;
import com.valberia.pm10.code.callback.GetDeviceParameterCallback;
import com.valberia.pm10.code.callback.GetSingleDataCallback;
import com.valberia.pm10.code.callback.ListenRemoteDeviceCallback;
import com.valberia.pm10.code.callback.SetDeviceParameterCallback;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class ValberiaSdk {

    // TAG
    private String TAG = ValberiaSdk.class.getSimpleName();

    // Context同于实例化ConnectManger
    private Context context;

    /**
     * Null when the platform has no Bluetooth adapter; both search methods then report error 0.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Fetched on the first scan start and reused by later starts and by stopBluetoothSearch.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Scan duration in milliseconds; zero or a negative value means the scan runs until
     * stopBluetoothSearch is called.
     */
    private int scanTimeout;
    /**
     * Created only when a positive timeout is given, and cancelled and cleared in every branch of
     * stopBluetoothSearch that resets scanning.
     */
    private Timer scanTimer;
    /**
     * Blocks a second startScan while one is running; it becomes true after startScan and false
     * only in stopBluetoothSearch.
     */
    private boolean scanning;

    // 蓝牙搜索回调
    private BluetoothSearchCallback searchCallback;

    // 设备类型定义
    private Map<String, DeviceType> prefixTypes;

    /**
     * Static, so one timeout is shared by every ValberiaSdk instance in the process.
     */
    public static int connectOverTime = 20 * 1000;

    // 蓝牙搜寻时回调
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results with no name are dropped, because findDeviceType needs a non-empty name to
            // match a prefix.
            if (result.getDevice().getName() != null && searchCallback != null) {
                searchCallback.onScanResult(result);
            }
        }
    };

    /**
     * The adapter may stay null here, and later calls check for that rather than failing at
     * construction.
     */
    public ValberiaSdk(Context context) {
        bluetoothAdapter = null;
        searchCallback = null;
        scanTimeout = 0;
        scanning = false;
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 相关内容的初始化
        initPrefixTypes();
    }

    /**
     * Static, so a call to init on any instance changes the value seen by all of them.
     */
    public static boolean isDelete = false;

    // 设备设置及初始化
    public void init(boolean isDelete) {
        ValberiaSdk.isDelete = isDelete;
    }

    /**
     * The single device that the data methods and disconnect act on; it is replaced by the next
     * connect, open or listen call.
     */
    private ValberiaDevice valberiaDevice;
    private CommunicationManager commManager;

    private UsbManager usbManager;

    /**
     * SDK版本号
     */
    public String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    /**
     * 设备连接接口
     *
     * @param device          需要连接的设备
     * @param connectCallback 连接状态回调
     */
    public void connect(BluetoothDevice device, ConnectCallback connectCallback) {
        if (device == null) {
            return;
        }

        // 判断当前设备类型，并创建对应实例对象
        DeviceType questType = findDeviceType(device.getName());
        // Each connect path overwrites valberiaDevice and commManager, so only one device is tracked
        // at a time; disconnect and the data methods act on the latest one.
        valberiaDevice = DeviceFactory.getInstance().createDevice(device, questType);
        // Status 0 means no device object could be made for this name and type; status 1 later
        // means the transport could not be built.
        if (valberiaDevice == null) {
            Log.e(TAG, "创建设备失败");
            connectCallback.onConnectStatus(0);
            return;
        }

        // 创建对应连接方式
        commManager = ConnectionFactory.getInstance().createBluetoothConnection(context, device, valberiaDevice);

        if (commManager == null) {
            Log.e(TAG, "创建通信方式失败");
            connectCallback.onConnectStatus(1);
            return;
        }
        Log.e(TAG, "创建通信方式成功");

        // 连接设备
        valberiaDevice.setCommunicationManager(commManager);
        // The manager is attached before connect so the device has a transport to connect over.
        valberiaDevice.connect(connectCallback);
    }

    public void connectBle(BluetoothDevice device, ConnectCallback connectCallback) {
        if (device == null) {
            return;
        }

        // 判断当前设备类型，并创建对应实例对象
        DeviceType questType = findDeviceType(device.getName());
        // An unrecognised name returns with no callback at all, unlike the later failures, which
        // report status 0 or 1.
        if (questType == null) {
            return;
        }
        // Only the PM10 type has a BLE device class here, so a PM20 name takes the default branch
        // and reports status 0.
        switch (questType) {
            case PM10:
                valberiaDevice = new BlePm10Device();
                break;

            default:
                // Clearing the field also drops any earlier device, so a later disconnect call
                // does nothing.
                valberiaDevice = null;
                break;
        }
        if (valberiaDevice == null) {
            Log.e(TAG, "创建设备失败");
            connectCallback.onConnectStatus(0);
            return;
        }

        // 创建对应连接方式
        commManager = new BleConnectManager.ClassicConnectionBuilder()
                .setContext(context)
                .setDevice(device)
                .setValberiaDevice(valberiaDevice)
                .build();

        if (commManager == null) {
            Log.e(TAG, "创建通信方式失败");
            connectCallback.onConnectStatus(1);
            return;
        }
        Log.e(TAG, "创建通信方式成功");

        // 连接设备
        valberiaDevice.setCommunicationManager(commManager);
        valberiaDevice.connect(connectCallback);
    }

    public void connectClassic(BluetoothDevice device, ConnectCallback connectCallback) {
        if (device == null) {
            return;
        }

        // 判断当前设备类型，并创建对应实例对象
        DeviceType questType = findDeviceType(device.getName());
        if (questType == null) {
            return;
        }
        // Only PM10 and PM20 names create an object here; other types leave valberiaDevice as it
        // was.
        switch (questType) {
            case PM10:
                valberiaDevice = new Pm10Device();
                break;

            case PM20:
                // This is the last case, so there is nothing to fall through into.
                valberiaDevice = new Pm20Device();
        }
        if (valberiaDevice == null) {
            Log.e(TAG, "创建设备失败");
            connectCallback.onConnectStatus(0);
            return;
        }

        // 创建对应连接方式
        commManager = new BluetoothConnectManager.Builder().setContext(context).setDevice(device).setValberiaDevice(valberiaDevice).build();

        if (commManager == null) {
            Log.e(TAG, "创建通信方式失败");
            connectCallback.onConnectStatus(1);
            return;
        }
        Log.e(TAG, "创建通信方式成功");

        // 连接设备
        valberiaDevice.setCommunicationManager(commManager);
        valberiaDevice.connect(connectCallback);
    }

    /**
     * 断开连接接口
     */
    public void disconnect() {
        // 断开设备连接
        if (valberiaDevice != null) {
            // Only the most recently created device is disconnected; commManager is left in place.
            valberiaDevice.disconnect();
        }
    }

    /**
     * 打开设备接口
     */
    public void open(UsbManager usbManager, UsbDevice usbDevice, ConnectCallback connectCallback) {
        // An already open connection is reported as status 0 and left untouched. The other codes
        // are 1 for no UsbManager, 2 for no UsbDevice and 4 for a failed device or connection
        // setup.
        // 没有回调时无法通知调用方，直接返回
        if (connectCallback == null) {
            return;
        }

        // The open state is read from the manager's connected flag, not from the device.
        if (commManager != null && commManager.connected) {
            Log.e(TAG, "设备处于打开状态");
            connectCallback.onOpenStatus(0);
            return;
        }

        this.usbManager = usbManager;
        if (this.usbManager == null) {
            connectCallback.onOpenStatus(1);
            return;
        }

        if (usbDevice == null) {
            connectCallback.onOpenStatus(2);
            return;
        }

        // 判断当前设备类型，并创建对应实例对象
        valberiaDevice = DeviceFactory.getInstance().createUsbDevice(usbDevice);
        if (valberiaDevice == null) {
            Log.i(TAG, "创建设备失败");
            connectCallback.onOpenStatus(4);
            return;
        }

        // 创建对应连接方式
        commManager = ConnectionFactory.getInstance().createUsbConnection(usbManager, usbDevice, valberiaDevice);
        if (commManager == null) {
            Log.i(TAG, "创建通信方式失败");
            connectCallback.onOpenStatus(4);
            return;
        }

        // 打开设备
        valberiaDevice.setCommunicationManager(commManager);
        valberiaDevice.connect(connectCallback);
    }

    /**
     * 获取设备参数接口
     */
    public void getParameter(GetDeviceParameterCallback getDeviceParameterCallback) {

        // Every data method that takes a callback follows this guard: with no device, or one not
        // connected, it reports onFail(0) if a callback was given; otherwise the callback, null or
        // not, goes straight to the device.
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (getDeviceParameterCallback != null) {
                getDeviceParameterCallback.onFail(0);
            }
            return;
        }

        valberiaDevice.getParameter(getDeviceParameterCallback);
    }

    /**
     * 设置设备参数接口
     */
    public void setParameter(DeviceParameter deviceParameter, SetDeviceParameterCallback setDeviceParameterCallback) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (setDeviceParameterCallback != null) {
                setDeviceParameterCallback.onFail(0);
            }
            return;
        }

        valberiaDevice.setParameter(deviceParameter, setDeviceParameterCallback);
    }

    /**
     * 数据传输方式设置接口设置
     */
    public void setTransSpeed(DeviceParameter.TransSpeed transSpeed) {
        // Without a connected device the speed change is dropped silently, since there is no
        // callback to report to.
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            return;
        }

        valberiaDevice.setTransSpeed(transSpeed);
    }

    /**
     * 数据类型设置接口
     */
    public void setDataType(DeviceParameter.DataType dataType) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            return;
        }

        valberiaDevice.setDataType(dataType);
    }

    /**
     * 通用数据传输接口
     */
    public void getData(CommunicateCallback communicateCallback) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (communicateCallback != null) {
                communicateCallback.onFail(0);
            }
            return;
        }
        valberiaDevice.getData(communicateCallback);
    }

    /**
     * 数据个数传输接口
     */
    public void getDataInformation(DeviceParameter.DataType dataType, DataInformationCallback dataInformationCallback) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (dataInformationCallback != null) {
                dataInformationCallback.onFail(0);
            }
            return;
        }

        valberiaDevice.getDataInformation(dataType, dataInformationCallback);
    }

    /**
     * 单个数据传输接口
     */
    public void getSingleData(int index, GetSingleDataCallback getSingleDataCallback) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (getSingleDataCallback != null) {
                getSingleDataCallback.onFail(0);
            }
            return;
        }

        // The index goes to the device unchecked, so any range check belongs to the device
        // implementation.
        valberiaDevice.getSingleData(index, getSingleDataCallback);
    }

    /**
     * 数据删除接口
     */
    public void deleteData(DeviceParameter.DataType dataType, int index, DeleteDataCallback deleteDataCallback) {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            if (deleteDataCallback != null) {
                deleteDataCallback.onFail(0);
            }
            return;
        }
        valberiaDevice.deleteData(dataType, index, deleteDataCallback);
    }

    /**
     * 设备重置接口
     */
    public void reset() {
        if (valberiaDevice == null || !valberiaDevice.isConnected()) {
            return;
        }

        valberiaDevice.reset();
    }

    /**
     * 开始搜索蓝牙
     */
    public synchronized void startBluetoothSearch(BluetoothSearchCallback bluetoothSearchCallback, int time) {
        // Because get() is called at once, searchCallback holds an ordinary reference until it is
        // replaced; passing null keeps the previous callback.
        if (bluetoothSearchCallback != null) {
            WeakReference<BluetoothSearchCallback> searchReference = new WeakReference<>(bluetoothSearchCallback);
            this.searchCallback = searchReference.get();
        }
        // The timeout is stored even when the checks below stop the scan from starting.
        this.scanTimeout = time;
        {
            // 1.BluetootherAdapter验证
            if (bluetoothAdapter == null) {
                if (searchCallback != null) {
                    searchCallback.onScanError(0);
                }
                return;
            }
            // 2.是否打开蓝牙验证
            if (bluetoothAdapter.isEnabled() == false) {
                if (searchCallback != null) {
                    searchCallback.onScanError(1);
                    return;
                }
            } else if (scanning == false) {
                // 3.开始搜索
                Log.e(TAG, "启动BLE搜索");
                // Bluetooth is known to be enabled at this point, which getBluetoothLeScanner
                // needs in order to return a scanner.
                if (bluetoothLeScanner == null) {
                    bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                }
                bluetoothLeScanner.startScan(scanCallback);
                scanning = true;

                // 超时后自动停止搜索
                if (scanTimeout > 0) {
                    scanTimer = new Timer();
                    scanTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            stopBluetoothSearch();
                        }
                    }, scanTimeout);
                }
            }
        }
    }

    /**
     * 结束搜索蓝牙
     */
    public synchronized void stopBluetoothSearch() {
        // With no adapter only error 0 is reported, and the scanning flag is left alone.
        if (bluetoothAdapter == null) {
            if (searchCallback != null) {
                searchCallback.onScanError(0);
                return;
            }

        } else {
            // If Bluetooth was turned off mid-scan, the flag and timer are reset without calling
            // stopScan, and error 1 is reported instead of completion.
            if (bluetoothAdapter.isEnabled() == false) {
                scanning = false;
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }
                if (searchCallback != null) {
                    searchCallback.onScanError(1);
                    return;
                }
            } else {
                // If no scan was ever started, the scanner is null and nothing happens: no stop,
                // no flag change and no onScanComplete.
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                    scanning = false;
                    if (scanTimer != null) {
                        scanTimer.cancel();
                        scanTimer = null;
                    }
                    if (searchCallback != null) {
                        // Fires for manual stops and timer stops alike, so callers cannot tell
                        // which one ended the scan.
                        searchCallback.onScanComplete();
                    }
                }
            }
        }
    }

    /**
     * 监听设备回连
     */
    public void listenRemoteDevice(BluetoothDevice device, ListenRemoteDeviceCallback listenRemoteDeviceCallbac) {
        // 判断当前设备类型，并创建对应实例对象
        DeviceType questType = findDeviceType(device.getName());
        // Builds the device and transport the same way connect does, but never calls connect; it
        // only registers the callback. The device must be non-null, because its name is read
        // without a check.
        valberiaDevice = DeviceFactory.getInstance().createDevice(device, questType);
        if (valberiaDevice == null) {
            Log.e(TAG, "创建设备失败");
            if (listenRemoteDeviceCallbac != null) {
                listenRemoteDeviceCallbac.onListenRemoteStatus(0);
            }
            return;
        }

        // 创建对应连接方式
        commManager = ConnectionFactory.getInstance().createBluetoothConnection(context, device, valberiaDevice);
        if (commManager == null) {
            Log.e(TAG, "创建通信方式失败");
            if (listenRemoteDeviceCallbac != null) {
                listenRemoteDeviceCallbac.onListenRemoteStatus(1);
            }
            return;
        }

        // 回调监听设备连接
        valberiaDevice.setCommunicationManager(commManager);
        // Only a Pm10Device can take a listen callback; any other type keeps the attached manager,
        // but the callback is never registered and nothing reports the failure to it.
        if (valberiaDevice instanceof Pm10Device) {
            ((Pm10Device) valberiaDevice).setListenCallback(listenRemoteDeviceCallbac);
        } else {
            Log.e(TAG, "设备不支持监听回连功能");
        }
    }

    /**
     * 取消监听设备回连
     */
    public void cancelListenRemoteDevice() {
        if (valberiaDevice != null && valberiaDevice instanceof Pm10Device) {
            ((Pm10Device) valberiaDevice).stopListening();
        }
    }

    /**
     * 设置连接超时时间（毫秒）
     *
     * @param connectOverTime
     */
    public void setConnectTimeout(int connectOverTime) {

        // Zero or a negative value restores the default of 20000 ms; because the field is static,
        // the new value applies to every instance.
        if (connectOverTime > 0) {
            this.connectOverTime = connectOverTime;

        } else {
            this.connectOverTime = 20 * 1000; // 默认20秒
        }
    }

    /**
     * 定义搜索蓝牙前缀，在此扩展其他类型的设备
     */
    public boolean defineBTPrefix(DeviceType deviceType, String prefix) {
        // An existing prefix is never overwritten, so the built-in "PM10", "NX-" and "PM20"
        // mappings cannot be remapped.
        if (deviceType == null || TextUtils.isEmpty(prefix))
            return false;
        if (prefixTypes.containsKey(prefix))
            return false;

        prefixTypes.put(prefix, deviceType);
        return true;
    }

    /**
     * 定义搜索蓝牙前缀，在此扩展其他类型的设备
     */
    public boolean defineBTPrefix(DeviceType deviceType, String[] prefixes) {
        if (prefixes == null || deviceType == null)
            return false;
        // The loop stops at the first empty, null or already known entry and returns false, but
        // entries before it stay registered; for {"AB", "PM10"}, "AB" is added and then false is
        // returned.
        for (int i = 0; i < prefixes.length; i++) {
            if (TextUtils.isEmpty(prefixes[i]) || prefixTypes.containsKey(prefixes[i]))
                return false;
            prefixTypes.put(prefixes[i], deviceType);
        }
        return true;
    }

    /**
     * ⟡ define all types in PM10 include 'NX-',regardless of version
     * ⟡ PM20
     */
    private void initPrefixTypes() {
        prefixTypes = new HashMap<>();
        prefixTypes.put("PM10", DeviceType.PM10);
        // Names beginning with "NX-" are treated as PM10 devices.
        prefixTypes.put("NX-", DeviceType.PM10);
        prefixTypes.put("PM20", DeviceType.PM20);
    }

    /**
     * 查找设备类型
     *
     * @param deviceName
     * @return
     */

    private DeviceType findDeviceType(String deviceName) {
        // Null or empty names return null, which connectBle and connectClassic treat as an unknown
        // device and return early.
        if (TextUtils.isEmpty(deviceName) == true) {
            return null;
        }

        // 前缀按长度降序排列，优先匹配最长的前缀
        Map<String, DeviceType> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                if (key1.length() > key2.length()) {
                    return -1;

                } else if (key1.length() < key2.length()) {
                    return 1;
                }
                // The alphabetical tie-break keeps equal-length prefixes as separate keys;
                // returning 0 would make the TreeMap merge "PM10" and "PM20" into one entry.
                return key1.compareTo(key2);
            }
        });

        // 转换sortMap
        sortMap.putAll(prefixTypes);

        Iterator<String> it = sortMap.keySet().iterator();

        while (it.hasNext()) {
            String prefix = it.next();
            // The match is case-sensitive. For example, "NX-123" fails "PM10" and "PM20", which
            // are checked first because they are longer, and then matches "NX-", giving PM10.
            if (deviceName.startsWith(prefix)) {
                return sortMap.get(prefix);
            }
        }
        // No prefix matched, so the caller receives a null type.
        return null;
    }
}
