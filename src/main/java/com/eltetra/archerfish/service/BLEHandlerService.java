/*
 * Scans for BLE advertisers and looks up a device handler for each advertised name. It resolves a
 * system id for the device from its advertisement, a stored mapping, its name, or a one-off GATT
 * read, and then queues a connection. All connection steps run as messages on a main-looper
 * handler, and a map keyed by vital type permits at most one live handler per vital type. Parsed
 * readings from a connected handler either open an add-data screen or go out as a local broadcast.
 * Bluetooth adapter state changes stop, restart or resume scanning. While scanning, the scan is
 * stopped and started again every 30 s.
 */
package com.eltetra.archerfish.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.data.source.BlacklistSource;
import com.eltetra.archerfish.data.source.DeviceMappingSource;
import com.eltetra.archerfish.device.BaseDeviceHandler;
import com.eltetra.archerfish.device.DeviceHandlerFactory;
import com.eltetra.archerfish.job.DeviceMappingJob;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.DebugLoggingActivity;
import com.eltetra.archerfish.ui.health_data.GraphDataListActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.overview.PieChartDataListActivity;
import com.eltetra.archerfish.ui.visit.create.VisitStep4Activity;
import com.eltetra.archerfish.utils.VitalUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Service that scans for supported BLE devices, maps and connects them and
 * forwards their parsed data to the UI.
 */
public class BLEHandlerService extends Service
{

	private final Logger logger = new Logger(getClass().getSimpleName(), false);

	/**
	 * The service and characteristic read during a one-off binding connection; their hex-encoded
	 * value becomes the system id stored for the device address.
	 */
	private static final String SYSTEM_ID_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
	private static final String SYSTEM_ID_CHAR_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
	/**
	 * Addresses with a binding GATT connection in progress. An address is added before connectGatt
	 * and removed on STATE_DISCONNECTED, so repeated advertisements of the same device do not open
	 * a second connection. The list is synchronized because both scan handling and GATT callbacks
	 * touch it.
	 */
	private final List<String> mappingList = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Actions for the broadcasts this service sends and for the intents it handles in
	 * onStartCommand.
	 */
	public static final String BLE_DATA_AVAILABLE = "com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE";
	public static final String BLE_CONNECTIONS_UPDATED = "com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED";
	public static final String ACTION_BROADCAST_BLE_CONNECTION_UPDATE = "com.eltetra.bluetooth.le.ACTION_BROADCAST_BLE_CONNECTION_UPDATE";
	public static final String ACTION_CONTROL_SCAN = "com.eltetra.bluetooth.le.ACTION_CONTROL_SCAN";
	public static final String ACTION_CLEAR_VALBERIA_DEVICES = "com.eltetra.bluetooth.le.ACTION_CLEAR_VALBERIA_DEVICES";

	/**
	 * Message codes for bleControlHandler. Each message except SCAN_FOR_BLE_DEVICE carries its
	 * BaseDeviceHandler in obj, so removeMessages(code, handler) cancels only that handler's
	 * pending step.
	 */
	private static final int SCAN_FOR_BLE_DEVICE = 0;
	private static final int ABORT_CONNECTION = 1;
	private static final int CONNECT_DEVICE = 2;
	private static final int DISCOVER_SERVICES = 3;

	/**
	 * Bundle keys under which a scan result is passed inside a CONNECT_DEVICE message.
	 */
	private static final String BUNDLE_BLUETOOTH_DEVICE = "BUNDLE_BLUETOOTH_DEVICE";
	private static final String BUNDLE_DEVICE_NAME = "BUNDLE_DEVICE_NAME";
	private static final String BUNDLE_RSSI = "BUNDLE_RSSI";
	private static final String BUNDLE_SCAN_RECORD = "BUNDLE_SCAN_RECORD";

	/**
	 * True between a successful startScan and a stop. scanLeDevice(true) does nothing while it is
	 * set, and onScanFailed clears it for every error except SCAN_FAILED_ALREADY_STARTED.
	 */
	private boolean isScanning = false;

	/**
	 * Set when onScanFailed disables the adapter after an app registration failure, so the
	 * STATE_OFF broadcast turns Bluetooth back on; STATE_ON clears it.
	 */
	private boolean isRestartingBLE = false;
	private BluetoothAdapter bleAdapter;

	/**
	 * Handlers currently connecting or connected, keyed by vital type. A new connection for a
	 * vital type is refused while its key is present, and the key set is what
	 * broadcastBleConnectionsUpdate reports.
	 */
	private final HashMap<String, BaseDeviceHandler> vitalTypeToHandlerMap = new HashMap<>();
	/**
	 * Receives lifecycle and data events from the connected device handlers and moves each handler
	 * through discover, disconnect and data delivery.
	 */
	private final BaseDeviceHandler.DeviceHandlerCallback handlerCallback = new BaseDeviceHandler.DeviceHandlerCallback()
	{

		@Override
		public void onConnect(BaseDeviceHandler deviceHandler)
		{
			logger.d("onConnect deviceHandler=" + deviceHandler);
			// Connecting succeeded, so the 7000 ms abort queued in CONNECT_DEVICE is cancelled for
			// this handler only. Service discovery is then posted 600 ms later on the same
			// handler.
			bleControlHandler.removeMessages(ABORT_CONNECTION, deviceHandler);

			Message msg = bleControlHandler.obtainMessage();
			msg.what = DISCOVER_SERVICES;
			msg.obj = deviceHandler;
			bleControlHandler.sendMessageDelayed(msg, 600);
		}

		@Override
		public void onDisconnect(BaseDeviceHandler handler)
		{
			logger.d("onDisconnect deviceHandler=" + handler);
			// Drops any still-queued connect for this handler, then closes it and frees its vital
			// type slot so a later scan can connect a device of that type again.
			bleControlHandler.removeMessages(CONNECT_DEVICE, handler);

			handler.close();
			vitalTypeToHandlerMap.remove(handler.getDeviceVitalType());
			broadcastBleConnectionsUpdate();
		}

		@Override
		public void onDataParsed(BaseDeviceHandler handler, String vitalType, JSONObject jsonObject)
		{
			// The device name recorded here makes CONNECT_DEVICE skip that device until the set is
			// cleared.
			if (handler.getDeviceVendor().equals("Valberia"))
			{
				// Remember Valberia devices so that their repeated values are ignored
				valberiaDeviceNames.add(handler.getDeviceName());
			}

			sendIncomingDataToUI(handler, vitalType, jsonObject);
		}
	};

	private BluetoothLeScanner bleScanner;
	private Handler bleControlHandler;

	private ScanCallback mLeScanCallback;

	/**
	 * Names of Valberia devices that have already delivered data. It is only touched on the main
	 * thread: by data callbacks, CONNECT_DEVICE messages and onStartCommand.
	 */
	private final Set<String> valberiaDeviceNames = new HashSet<>();

	/**
	 * Static, so the filter outlives a service instance within the process. An empty name means no
	 * filter; otherwise handLeScanResult accepts only the handler whose name equals it, and skips
	 * the binding and blacklist checks.
	 */
	private static String specificDeviceName = "";
	private static String specificDeviceMac = "";

	// 扫描重启相关变量
	private Handler scanRestartHandler;
	/**
	 * The pending 30 s restart task; cancelScanRestart nulls it.
	 */
	private Runnable scanRestartRunnable;
	private static final long SCAN_DURATION = 30000; // 30秒
	private static final long SCAN_COOLDOWN = 2000;  // 2秒冷却时间
	private static final int MAX_SCAN_RECOVERY_ATTEMPTS = 3; // 最大恢复尝试次数
	/**
	 * Reset to 0 on every successful start and on an explicit stop; only attemptScanRecovery
	 * increments it.
	 */
	private int scanRecoveryAttempts = 0; // 当前恢复尝试次数
	/**
	 * Used only for the one-off connection that reads the system id of a binding-1 device; it does
	 * not feed device handlers. Every path ends in disconnect, and STATE_DISCONNECTED then closes
	 * the GATT and frees the address in mappingList.
	 */
	private final BluetoothGattCallback mBindingGattCallback = new BluetoothGattCallback()
	{

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{

			final BluetoothDevice device = gatt.getDevice();

			switch (newState)
			{

				case BluetoothProfile.STATE_CONNECTED:

					logger.d("Binding STATE_CONNECTED " + "device = " + device.getName());

					// If discovery cannot start, disconnecting leads to STATE_DISCONNECTED, which
					// releases the mapping slot.
					if (!gatt.discoverServices())
					{

						logger.w("Binding device discover services failed");
						gatt.disconnect();
					}
					break;

				case BluetoothProfile.STATE_CONNECTING:

					logger.i("Binding STATE_CONNECTING " + "device = " + device.getName());
					break;

				case BluetoothProfile.STATE_DISCONNECTED:

					logger.i("Binding STATE_DISCONNECTED " + "device = " + device.getName());

					mappingList.remove(gatt.getDevice().getAddress());

					gatt.close();

					break;

			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{

			if (status == BluetoothGatt.GATT_SUCCESS)
			{

				for (BluetoothGattService service : gatt.getServices())
				{

					logger.d(service.getUuid().toString());

					if (service.getUuid().toString().equalsIgnoreCase(SYSTEM_ID_UUID))
					{

						logger.i("Found SYSTEM_ID_UUID service");

						BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(SYSTEM_ID_CHAR_UUID));

						if (characteristic != null)
						{

							if (gatt.readCharacteristic(characteristic))
							{

								// The connection stays open while the read is pending;
								// onCharacteristicRead disconnects afterwards.
								return;

							}
							else
							{

								logger.w("Binding device failed to read characteristic");
							}

						}
						else
						{

							logger.i("Failed to find SYSTEM_ID_CHAR_UUID characteristic");
						}

						// Only the first matching service is checked. Falling out of the loop
						// here, or without a match, reaches the disconnect below.
						break;
					}

				}
			}
			else
			{

				logger.w("Binding device discover services failed");

			}

			gatt.disconnect();

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status)
		{

			if (status == BluetoothGatt.GATT_SUCCESS)
			{

				byte[] values = characteristic.getValue();

				StringBuilder builder = new StringBuilder();

				for (byte value : values)
				{

					// Each byte becomes two lowercase hex digits; %02x formats a negative byte as
					// unsigned. For example, bytes 0x0A and 0xFF give "0aff".
					builder.append(String.format("%02x", value));

				}

				mapDevice(gatt.getDevice().getAddress(), builder.toString());

				logger.i("Mapped device " + gatt.getDevice().getName());

			}
			else
			{

				logger.w("Binding device failed to read characteristic");

			}

			gatt.disconnect();

		}
	};

	/**
	 * Stores the address-to-system-id mapping locally with insertOrReplace, so remapping an
	 * address overwrites its row. It then queues a background DeviceMappingJob with the same two
	 * values. Binding 1 later reads this row back by address.
	 */
	private void mapDevice(String deviceAddress, String systemID)
	{

		logger.v("(searchId=" + deviceAddress + "|systemId" + systemID + ")");

		DeviceMappingModel mappingModel = new DeviceMappingModel();
		mappingModel.MobileDeviceType = "android";
		mappingModel.SearchID = deviceAddress;
		mappingModel.SystemID = systemID;

		DeviceMappingSource.getInstance().insertOrReplace(mappingModel);

		ChronicApplication.getInstance().getJobManager().addJobInBackground(
									new DeviceMappingJob(mappingModel.SystemID, mappingModel.SearchID)
																		   );

	}

	/**
	 * Binding is not supported. The service is driven only through startService intents and
	 * returns null here.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Listens for adapter state changes. Turning off stops the scan and drops all handlers, off
	 * re-enables the adapter only after a registration failure, and on refreshes the adapter and
	 * may resume scanning.
	 */
	private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver()
	{
		// looper restarts the scan when BT off/on
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
			{
				return;
			}
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

			switch (state)
			{
				case BluetoothAdapter.STATE_OFF:

					logger.d("BluetoothAdapter.STATE_OFF");

					if (isRestartingBLE)
					{

						logger.d("isRestartingBLE");

						try
						{

							bleAdapter.enable();

						}
						catch (SecurityException e)
						{

							logger.e(e.getLocalizedMessage());

							// Retries enable once on a freshly fetched adapter. A second
							// SecurityException is not caught here.
							initBluetoothAdapter();

							bleAdapter.enable();

						}
					}

					break;

				case BluetoothAdapter.STATE_ON:

					logger.d("BluetoothAdapter.STATE_ON");

					// The adapter reference is fetched again after Bluetooth comes back on.
					initBluetoothAdapter();

					isRestartingBLE = false;

					// 蓝牙重启后，如果应用在前台，自动开始扫描
					if (isAppForeground())
					{

						logger.d("isAppForeground, send delayed message to start scanning");
						// A 3000 ms delay is used before scanning resumes; it only happens when
						// the screen is on and the app process is in the foreground.
						bleControlHandler.sendEmptyMessageDelayed(SCAN_FOR_BLE_DEVICE, 3000);
					}

					break;
				case BluetoothAdapter.STATE_TURNING_ON:

					logger.d("BluetoothAdapter.STATE_TURNING_ON");

					break;
				case BluetoothAdapter.STATE_TURNING_OFF:

					logger.d("BluetoothAdapter.STATE_TURNING_OFF");

					// Scanning stops and every handler is disconnected before the adapter goes
					// down.
					scanLeDevice(false);
					disconnectDevices();
					break;
			}
		}
	};

	@Override
	public void onCreate()
	{
		logger.i("()");
		super.onCreate();

		// All connection steps run on the main looper, so the handler map and Valberia set are
		// only changed on one thread. Returning false from the callback also lets
		// Handler.handleMessage run, which does nothing by default.
		bleControlHandler = new Handler(getMainLooper(), msg -> {

			if (msg.what == SCAN_FOR_BLE_DEVICE)
			{

				logger.d("SCAN_FOR_BLE_DEVICE");

				scanLeDevice(true);

			}
			else if (msg.what == ABORT_CONNECTION)
			{

				BaseDeviceHandler handler = (BaseDeviceHandler) msg.obj;

				logger.d("ABORT_CONNECTION deviceHandler=" + handler);

				// A timed-out connection is torn down the same way onDisconnect does it, and its
				// vital type slot is freed.
				handler.disconnect();
				handler.close();
				vitalTypeToHandlerMap.remove(handler.getDeviceVitalType());
				broadcastBleConnectionsUpdate();

			}
			else if (msg.what == CONNECT_DEVICE)
			{

				BaseDeviceHandler handler = (BaseDeviceHandler) msg.obj;
				BluetoothDevice device = msg.getData().getParcelable(BUNDLE_BLUETOOTH_DEVICE);
				String deviceName = msg.getData().getString(BUNDLE_DEVICE_NAME);
				int rssi = msg.getData().getInt(BUNDLE_RSSI);
				byte[] scanRecord = msg.getData().getByteArray(BUNDLE_SCAN_RECORD);

				logger.d("CONNECT_DEVICE deviceHandler=" + handler);

				final String vitalType = handler.getDeviceVitalType();

				// Names added in onDataParsed are skipped here until ACTION_CLEAR_VALBERIA_DEVICES
				// empties the set.
				if (!valberiaDeviceNames.contains(deviceName))
				{

					// A second guard beside the one in handLeScanResult. Several CONNECT_DEVICE
					// messages for one vital type can be queued before the first is handled, and
					// only the first gets through.
					if (!vitalTypeToHandlerMap.containsKey(vitalType))
					{
						//schedule to abort connection if it takes too long time to retrieve data
						Message abortMessage = bleControlHandler.obtainMessage();
						abortMessage.what = ABORT_CONNECTION;
						abortMessage.obj = handler;
						// Timeout of 7000 ms. onConnect cancels it, so it fires only when connect
						// has not completed by then.
						bleControlHandler.sendMessageDelayed(abortMessage, 7000);

						vitalTypeToHandlerMap.put(vitalType, handler);
						broadcastBleConnectionsUpdate();

						// The slot is taken and announced before connect is called, so scan
						// results that arrive in the meantime see the vital type as busy.
						handler.connect(getApplicationContext(), device, deviceName, rssi, scanRecord, handlerCallback);
					}
					else
					{

						logger.d("Already handling device for vital type " + vitalType);

					}

				}
				else
				{

					logger.d("Ignoring Valberia device's repeated value" + deviceName);

				}

			}
			else if (msg.what == DISCOVER_SERVICES)
			{

				BaseDeviceHandler handler = (BaseDeviceHandler) msg.obj;

				logger.d("DISCOVER_SERVICES deviceHandler=" + handler);

				// Runs 600 ms after onConnect.
				handler.discoverServices();
			}
			return false;
		});
		// The scan callback is created before the adapter check, so scanLeDevice has a callback on
		// every path.
		initScanCallback();
		initBluetoothAdapter();


		// getAdapter returns null on a device without Bluetooth. In that case the service stops
		// itself before registering the state receiver, which is why onDestroy catches the
		// unregister error.
		if (bleAdapter == null)
		{
			logger.i("Bluetooth is not supported on the device, return");

			Toast.makeText(getApplicationContext(), "Your device do not support BLE",
						   Toast.LENGTH_SHORT).show();

			stopSelf();

			return;
		}

		IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

		registerReceiver(mBluetoothStateReceiver, intentFilter);
	}


	@Override
	public void onDestroy()
	{
		logger.i("()");
		super.onDestroy();

		// Stopping the scan also cancels every pending restart and recovery callback, and the
		// handlers are then disconnected and closed.
		scanLeDevice(false);
		disconnectDevices();
		// The receiver is not registered if onCreate returned early
		try
		{
			unregisterReceiver(mBluetoothStateReceiver);
		}
		catch (IllegalArgumentException e)
		{
			logger.e(e.getLocalizedMessage());
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		logger.v("(intent=" + intent + "|flags=" + flags + "|startId=" + startId + ")");

		if (intent == null)
		{
			// A null intent means the process restarted the service with nothing to do.
			return START_NOT_STICKY;
		}


		// With Bluetooth off or absent, every action is ignored, the scan is stopped and the
		// handlers are released.
		if (bleAdapter == null || !bleAdapter.isEnabled())
		{
			logger.d("bluetoothAdapter is not enabled");

			scanLeDevice(false);

			disconnectDevices();

			return START_NOT_STICKY;
		}

		String action = intent.getAction();

		logger.d("action=" + action);

		if (action != null)
		{
			switch (action)
			{
				case ACTION_BROADCAST_BLE_CONNECTION_UPDATE:
					broadcastBleConnectionsUpdate();
					break;

				case ACTION_CLEAR_VALBERIA_DEVICES:
					valberiaDeviceNames.clear();
					break;

				case ACTION_CONTROL_SCAN:
					String name = intent.getStringExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME");
					String mac = intent.getStringExtra("com.eltetra.archerfish.EXTRA_DEVICE_MAC");

					// A null extra keeps the earlier static value. Once set, a name filter stays
					// active until an intent passes an empty string.
					if (name != null)
					{
						specificDeviceName = name;
					}

					if (mac != null)
					{
						specificDeviceMac = mac;
					}

					logger.d("name=" + name + "|mac=" + mac);
					logger.d("specialDeviceName=" + specificDeviceName + "|specialMac=" + specificDeviceMac);

					// Remove previous device when binding a new device
					if (!TextUtils.isEmpty(specificDeviceName))
					{
						// With a name filter active, existing connections are dropped first, so
						// only the requested device can take a slot.
						disconnectDevices();
					}

					// Does nothing if a scan is already running; the filter still applies to
					// results from that scan.
					scanLeDevice(true);
					break;
				default:
					logger.e("Unknown action=" + action);
			}
		}


		return START_NOT_STICKY;
	}


	/**
	 * Starts or stops scanning for BLE devices.
	 *
	 * @param enable true to start scanning, false to stop it.
	 */
	private void scanLeDevice(boolean enable)
	{
		// Starting is ignored while isScanning is true. Stopping always cancels the restart timer,
		// even when no scan is running.
		if (bleAdapter == null)
		{
			logger.d("mBluetoothAdapter is null, return");
			return;
		}

		if (mLeScanCallback == null)
		{
			initScanCallback();
		}

		logger.d("enable=" + enable + "|isScanning=" + isScanning);

		if (enable)
		{
			if (!isScanning)
			{
				// Cancel existing restart timer
				cancelScanRestart();

				// Initialize restart handler
				if (scanRestartHandler == null)
				{
					scanRestartHandler = new Handler(Looper.getMainLooper());
				}

				// 开始扫描，使用重启逻辑
				startScanWithRestartLogic();
			}
		}
		else
		{
			stopScanInternal();
		}
	}

	/**
	 * Starts an unfiltered, low-latency scan. On success it resets recovery attempts and arms the
	 * 30 s restart. A null scanner or an IllegalStateException leads to a delayed retry, and a
	 * SecurityException only logs. The restart cycle calls it without checking isScanning.
	 */
	private void startScanWithRestartLogic()
	{
		try
		{
			logger.i("Start scanning with restart logic, mLeScanCallback = " + mLeScanCallback);

			bleScanner = bleAdapter.getBluetoothLeScanner();

			if (bleScanner != null)
			{
				// A null filter list reports every advertiser. CALLBACK_TYPE_ALL_MATCHES with no
				// report delay calls onScanResult for every advertisement, so the same device
				// arrives many times, and the guards in handLeScanResult and CONNECT_DEVICE absorb
				// the repeats.
				bleScanner.startScan(null,
									 new ScanSettings.Builder()
											 .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
											 .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
											 .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
											 .setReportDelay(0)
											 .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
											 .build(),
									 mLeScanCallback);

				isScanning = true;
				scanRecoveryAttempts = 0; // Reset recovery attempts on successful start

				// Schedule scan restart
				scheduleScanRestart();
			}
			else
			{
				logger.d("bleScanner = " + bleScanner + ", bleAdapter.enabled = " + bleAdapter.isEnabled());
				attemptScanRecovery();
			}
		}
		catch (SecurityException e)
		{
			logger.e("SecurityException: " + e.getLocalizedMessage());
			handleScanSecurityException();
		}
		catch (IllegalStateException e)
		{
			logger.e("IllegalStateException: " + e.getLocalizedMessage());
			attemptScanRecovery();
		}
	}

	/**
	 * Each successful start arms one restart. After SCAN_DURATION it stops the scan, waits
	 * SCAN_COOLDOWN and starts again, so one cycle takes 32 s and rearms itself.
	 */
	private void scheduleScanRestart()
	{
		if (scanRestartHandler == null) return;

		scanRestartRunnable = () -> {
			logger.d("Scan restart timer triggered");

			// 停止当前扫描
			stopScanForRestart();

			// 等待冷却时间后重新开始扫描
			scanRestartHandler.postDelayed(() -> {
				startScanWithRestartLogic();
			}, SCAN_COOLDOWN);
		};

		scanRestartHandler.postDelayed(scanRestartRunnable, SCAN_DURATION);
		logger.d("Scan restart scheduled in " + SCAN_DURATION + "ms");
	}

	/**
	 * Unlike stopScanInternal, this keeps the restart handler's queue and the recovery count,
	 * because the cooldown restart has yet to be posted.
	 */
	private void stopScanForRestart()
	{
		if (isScanning && bleScanner != null)
		{
			try
			{
				logger.i("Stopping scan for restart");
				bleScanner.stopScan(mLeScanCallback);
				isScanning = false;
				// 不重置恢复尝试次数，因为这是正常的重启流程
			}
			catch (SecurityException e)
			{
				logger.e("SecurityException during restart stop: " + e.getLocalizedMessage());
			}
			catch (IllegalStateException e)
			{
				logger.e("IllegalStateException during restart stop: " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Used for an explicit stop. It flushes batched results before stopping so that queued results
	 * are still delivered, then resets the recovery count.
	 */
	private void stopScanInternal()
	{
		cancelScanRestart();

		if (isScanning && bleScanner != null)
		{
			try
			{
				logger.i("Stop scanning mLeScanCallback = " + mLeScanCallback);

				bleScanner.flushPendingScanResults(mLeScanCallback);
				bleScanner.stopScan(mLeScanCallback);

				isScanning = false;
				scanRecoveryAttempts = 0; // Reset recovery attempts when explicitly stopped
			}
			catch (SecurityException e)
			{
				logger.e("SecurityException: " + e.getLocalizedMessage());
			}
			catch (IllegalStateException e)
			{
				logger.e("IllegalStateException: " + e.getLocalizedMessage());
			}
		}
	}

	private void cancelScanRestart()
	{
		logger.d("scanRestartHandler=" + scanRestartHandler);
		logger.d("scanRestartRunnable=" + scanRestartRunnable);

		if (scanRestartHandler != null)
		{
			// This clears every pending callback on the restart handler, not only the restart
			// timer: a queued cooldown restart and any queued recovery retry are dropped too.
			// This also runs while no restart runnable is recorded.
			scanRestartHandler.removeCallbacksAndMessages(null);
			scanRestartRunnable = null;
		}
	}

	/**
	 * Counts failed starts since the last success. The third consecutive failure gives up: the
	 * counts are 1 (retry in 4000 ms), 2 (retry), 3 (stop). A later scanLeDevice(true) can try
	 * again only if isScanning is false.
	 */
	private void attemptScanRecovery()
	{
		logger.d("Attempting scan recovery...");

		scanRecoveryAttempts++;

		if (scanRecoveryAttempts >= MAX_SCAN_RECOVERY_ATTEMPTS)
		{
			logger.e("Max recovery attempts reached. Giving up.");
			return;
		}

		// 尝试重新获取扫描器并开始扫描
		if (scanRestartHandler != null)
		{
			scanRestartHandler.postDelayed(() -> {
				startScanWithRestartLogic();
			}, 4000);
		}
	}

	/**
	 * Only logs; no retry is scheduled for a permission failure.
	 */
	private void handleScanSecurityException()
	{
		// 处理权限不足的情况
		logger.e("BLE scan permission denied. Check BLUETOOTH_SCAN permission.");
	}

	/**
	 * Decides whether a scanned device gets a connection. It needs a handler for the name and a
	 * free vital type slot past its ignore period. The handler's binding mode then says how the
	 * system id is resolved, and a blacklist entry can reject the device. Accepted devices are
	 * queued as CONNECT_DEVICE so that the connection itself runs on bleControlHandler.
	 */
	private void handLeScanResult(BluetoothDevice device, String deviceName, String systemId, int rssi,
								  byte[] scanRecord)
	{
		if (deviceName != null)
		{
			logger.v("deviceName=" + deviceName + "|systemId=" + systemId + "|rssi=" + rssi);

		}

		// The name, which may be null, is the only input used to choose a handler; a null result
		// means the device is not supported and nothing happens.
		BaseDeviceHandler deviceHandler = DeviceHandlerFactory.getDeviceHandler(deviceName);

		if (deviceHandler != null)
		{
			if (vitalTypeToHandlerMap.containsKey(deviceHandler.getDeviceVitalType()))
			{
				logger.i("Device for vital type " + deviceHandler.getDeviceVitalType() + " already exists");
				return;
			}
			if (!VitalUtils.BT.isBLEDataIgnorePeriodPassed(deviceHandler.getDeviceVitalType()))
			{
				logger.i(
					"Device for vital type " + deviceHandler.getDeviceVitalType() + " is in ignored period");
				return;
			}

			boolean isDeviceSupported = true;

			if (!TextUtils.isEmpty(specificDeviceName))
			{
				logger.e("handler deviceName = " + deviceHandler.getDeviceName() + "|specificDeviceName = "
						+ specificDeviceName);

				if (deviceHandler.getDeviceName().equals(specificDeviceName))
				{
					logger.i("Special device found");
				}
				else
				{
					isDeviceSupported = false;

					logger.i("Ignore supported device " + deviceName);
				}
			}
			else
			{
				// Without a name filter, handlers of vital type "invalid" are only usable when
				// explicitly requested.
				if ("invalid".equals(deviceHandler.getDeviceVitalType()))
				{

					logger.i("Ignore supported special device " + deviceName);
					isDeviceSupported = false;

				}
				else
				{
					logger.d("binding=" + deviceHandler.getDeviceBinding());

					// Binding 1 uses the stored mapping, or a GATT read to create it. Bindings 3
					// and 5 use the advertised manufacturer data, 4 uses the handler name, and 2
					// keeps the advertised id without mapping. Any other value rejects the device.
					switch (deviceHandler.getDeviceBinding())
					{
						case 3:
						case 5:

							// Bind by the system id built from the advertised manufacturer data
							if (systemId != null && systemId.length() >= 2)
							{
								mapDevice(device.getAddress(), systemId);

							}
							else
							{
								isDeviceSupported = false;
							}

							break;
						case 4:

							// Bind by the device name
							systemId = deviceHandler.getDeviceName();

							mapDevice(device.getAddress(), systemId);

							break;
						case 2:

							// No mapping needed
							break;
						case 1:

							// The advertised id is replaced by the stored one, which is what the
							// blacklist lookup below uses.
							DeviceMappingModel mappingModel = DeviceMappingSource.getInstance().getBySearchID(device.getAddress());

							if (mappingModel != null)
							{

							    systemId = mappingModel.getSystemID();

							}
							else
							{

								if ("DRGRAM_BPM200".equals(deviceHandler.getDeviceName())//for these 2 devices, the advertised system id is mapped directly
									|| "DRGRAM_TMP100".equals(deviceHandler.getDeviceName()))
								{

									if (systemId != null)
									{
										logger.d("Mapping DRGRAM_BPM200 & DRGRAM_TMP100");

										mapDevice(device.getAddress(), systemId);

										// Leaves the switch, not the method, so the blacklist
										// check and the connection still follow. Without an
										// advertised id, these names fall through to the GATT
										// read.
										break;

									}
								}

								// Connect once to read the system id from the device
								if (!mappingList.contains(device.getAddress()))
								{
									logger.i("Need to connect once to map device " + deviceName);

									mappingList.add(device.getAddress());

									device.connectGatt(getApplicationContext(), false, mBindingGattCallback);

								}
								else
								{
									logger.i("Currently mapping device " + deviceName);
								}

								// This scan result never connects. A later advertisement, once the
								// mapping row exists, takes the stored-mapping path.
								return;

							}
							break;
						default:

							isDeviceSupported = false;

							break;
					}

					// Runs for every binding that reaches here; with binding 2 the lookup uses the
					// advertised id, which may be null. Only entries whose device name is empty
					// block the device.
					BlackListModel blackListModel = BlacklistSource.getInstance().getByID(systemId);

					if (blackListModel != null && TextUtils.isEmpty(blackListModel.getDeviceName()))
					{

						isDeviceSupported = false;
						logger.i("device " + deviceName + "(" + systemId + ") has been blacklisted");

					}
				}
			}

			logger.d("isDeviceSupported=" + isDeviceSupported);

			if (isDeviceSupported)
			{
				// The scan data is copied into a Bundle so that CONNECT_DEVICE can pass it on to
				// handler.connect.
				Message msg = bleControlHandler.obtainMessage();

				Bundle data = new Bundle();
				data.putParcelable(BUNDLE_BLUETOOTH_DEVICE, device);
				data.putString(BUNDLE_DEVICE_NAME, deviceName);
				data.putInt(BUNDLE_RSSI, rssi);
				data.putByteArray(BUNDLE_SCAN_RECORD, scanRecord);

				msg.what = CONNECT_DEVICE;
				msg.obj = deviceHandler;
				msg.setData(data);

				bleControlHandler.sendMessage(msg);
			}
		}
	}


	/**
	 * Sends one parsed reading to the UI. Readings that are null or within the vital type's ignore
	 * period are dropped, as is any reading while no activity is current. Otherwise it either
	 * launches the add-data screen or sends the same intent as a local broadcast.
	 */
	public void sendIncomingDataToUI(BaseDeviceHandler deviceHandler, String vitalType, JSONObject jsonObject)
	{

		logger.v("deviceHandler=" + deviceHandler + "|jsonObject=" + jsonObject + "|isBLEDataIgnorePeriodPassed=" + VitalUtils.BT.isBLEDataIgnorePeriodPassed(vitalType));

		if (jsonObject == null || !VitalUtils.BT.isBLEDataIgnorePeriodPassed(vitalType))
		{
			return;
		}

		Activity activity = ChronicApplication.getCurrentActivity();

		if (activity != null)
		{
			Intent intent = new Intent(BLE_DATA_AVAILABLE);
			intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME", deviceHandler.getDeviceName());
			intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", vitalType);
			intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP", jsonObject.toString());

			logger.d("currentActivity=" + activity.getClass());

			// Launching only happens when the add-data timeout has passed and the current screen
			// is one of these five. At any other time, including during the timeout after a
			// launch, the reading is sent as a broadcast instead.
			if (VitalUtils.BT.isBLEAddDataTimeoutPassed() && (activity.getClass() == HomeActivity.class ||
					activity.getClass() == PieChartDataListActivity.class ||
					activity.getClass() == GraphDataListActivity.class ||
					activity.getClass() == VisitStep4Activity.class ||
					activity.getClass() == DebugLoggingActivity.class))
			{
				intent.setComponent(new ComponentName(ChronicApplication.getInstance(),
													  "com.eltetra.archerfish.ui.add_data.AddDataActivity"));

				// The activity is started from the application context, which needs
				// FLAG_ACTIVITY_NEW_TASK. The extras set above travel with the launch.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				if (activity.getClass() == VisitStep4Activity.class)
				{
				    intent.putExtra("com.eltetra.archerfish.EXTRA_ADD_DATA_IN_VISIT", true);
				}

				// Records the launch time, which the timeout check uses for the next reading.
				VitalUtils.BT.setBLEAddDataStartTime();


				ChronicApplication.getInstance().startActivity(intent);

			}
			else
			{
				LocalBroadcastManager.getInstance(ChronicApplication.getInstance()).sendBroadcast(intent);
			}
		}
	}

	/**
	 * Called again after Bluetooth comes back on and after a SecurityException on enable, so
	 * bleAdapter is refreshed; it can be null.
	 */
	private void initBluetoothAdapter()
	{
		final BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bleAdapter = btManager.getAdapter();
	}


	private void initScanCallback()
	{

		mLeScanCallback = new ScanCallback()
		{

			@Override
			public void onScanFailed(int errorCode)
			{

				switch (errorCode)
				{

					case ScanCallback.SCAN_FAILED_ALREADY_STARTED:

						logger.e("Scan already started");

						break;
					case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:

						logger.e("Application registration failed");

						// disable returns true when shutdown starts. The receiver then turns the
						// adapter back on at STATE_OFF and rescans at STATE_ON.
						isRestartingBLE = bleAdapter.disable();

						break;
					case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:

						logger.e("Feature unsupported");

						break;
					case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:

						logger.e("Internal error");

						break;
					default:

						logger.e("Unknown error code=" + errorCode);

						break;
				}

				// After SCAN_FAILED_ALREADY_STARTED a scan is still running, so isScanning stays
				// true; for every other error it is cleared so that the next start request is not
				// ignored.
				if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED)
				{

					isScanning = false;

				}

				super.onScanFailed(errorCode);
			}

			@Override
			public void onScanResult(int callbackType, ScanResult result)
			{
				super.onScanResult(callbackType, result);

				final ScanRecord scanRecord = result.getScanRecord();
				// The cached device name can be null, so the name from the advertisement is used
				// instead. Both the name and the advertisement-built system id are passed to
				// handLeScanResult.
				String deviceName = result.getDevice().getName();

				if (deviceName == null)
				{

					deviceName = scanRecord.getDeviceName();

				}

				handLeScanResult(result.getDevice(), deviceName, buildSystemId(scanRecord), result.getRssi(),
								 scanRecord.getBytes());
			}

			// With a report delay of 0 the platform delivers results through onScanResult, but
			// batched results are handled the same way per result.
			@Override
			public void onBatchScanResults(List<ScanResult> results)
			{
				super.onBatchScanResults(results);

				if (!results.isEmpty())
				{

					for (final ScanResult result : results)
					{

						final ScanRecord scanRecord = result.getScanRecord();
						String deviceName = result.getDevice().getName();

						if (deviceName == null)
						{

							deviceName = scanRecord.getDeviceName();

						}

						handLeScanResult(result.getDevice(), deviceName, buildSystemId(scanRecord),
										 result.getRssi(), scanRecord.getBytes());
					}
				}

			}
		};

	}

	/**
	 * Builds a hex id from the first manufacturer-specific entry only: the 16-bit company id in
	 * low-byte-first order, then its data bytes. For example, company id 0x1234 with data 01 02
	 * gives "34120102". It returns null when the advertisement has no such entry.
	 */
	private String buildSystemId(ScanRecord scanRecord)
	{

		SparseArray<byte[]> data = scanRecord.getManufacturerSpecificData();

		if (data != null && data.size() > 0)
		{

			StringBuilder builder = new StringBuilder();

			int company_id = data.keyAt(0);

			byte[] values = data.get(company_id);

			builder.append(String.format("%02x", ((company_id) & 0xff)));
			builder.append(String.format("%02x", ((company_id >>> 8) & 0xff)));

			for (byte value : values)
			{

				builder.append(String.format("%02x", value));

			}

			return builder.toString();
		}
		return null;
	}


	/**
	 * Disconnects and closes every handler, empties the vital type map and announces the empty
	 * state, which also sends the light-off broadcast.
	 */
	private void disconnectDevices()
	{
		for (BaseDeviceHandler handler : vitalTypeToHandlerMap.values())
		{

			logger.d("handler = " + handler.getDeviceName());

			handler.disconnect();
			handler.close();
		}

		vitalTypeToHandlerMap.clear();
		broadcastBleConnectionsUpdate();


	}

	/**
	 * Calls the hidden BluetoothGatt.refresh method through reflection and returns its result.
	 * Every listed failure is logged and gives false; a null return from invoke unboxes into the
	 * caught NullPointerException.
	 */
	private boolean refreshDeviceCache(BluetoothGatt gatt)
	{
		try
		{

			Method refreshMethod = gatt.getClass().getMethod("refresh");

			return ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
		}
		catch (NoSuchMethodException e)
		{

			logger.e(e.getLocalizedMessage());

		}
		catch (SecurityException e)
		{

			logger.e(e.getLocalizedMessage());

		}
		catch (IllegalAccessException e)
		{

			logger.e(e.getLocalizedMessage());

		}
		catch (IllegalArgumentException e)
		{

			logger.e(e.getLocalizedMessage());

		}
		catch (InvocationTargetException e)
		{

			logger.e(e.getLocalizedMessage());

		}
		catch (NullPointerException e)
		{

			logger.e(e.getLocalizedMessage());

		}

		return false;
	}

	/**
	 * Sends two local broadcasts. The first lists the busy vital types, plus the device name when
	 * an "audio" handler exists. The second turns the light on when any handler is held and off
	 * when none is.
	 */
	private void broadcastBleConnectionsUpdate()
	{
		Intent bleStatusIntent = new Intent(BLE_CONNECTIONS_UPDATED);
		bleStatusIntent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY", vitalTypeToHandlerMap.keySet().toArray(new String[0]));
		BaseDeviceHandler audio = vitalTypeToHandlerMap.get("audio");
		if (audio != null) bleStatusIntent.putExtra("device_name", audio.getDeviceName());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(bleStatusIntent);

		String lightAction = vitalTypeToHandlerMap.isEmpty() ? "com.eltetra.light_off" : "com.eltetra.light_on";

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(lightAction));

	}

	/**
	 * Counts as foreground only when the screen is interactive and a running process named after
	 * this package has foreground importance. A null process list counts as background.
	 */
	private boolean isAppForeground()
	{
		if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive())
		{
			logger.d("Screen is not on, app not in foreground");
			return false;
		}

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

		if (runningAppProcesses == null)
		{
			logger.d("No running app process, app not in foreground");
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses)
		{
			if (info.processName.equals(packageName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				logger.d("App in foreground");
				return true;
			}
		}

		logger.d("Running app process is either not ours or not in foreground, app not in foreground");
		return false;
	}

}
