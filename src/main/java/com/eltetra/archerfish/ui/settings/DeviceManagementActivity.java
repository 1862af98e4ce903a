/*
 * Lists nearby BLE medical devices, each with an availability label. On start the app's BLE
 * service is stopped and a blacklist sync job is queued. Scanning starts only after that sync
 * posts an end or error status over the Otto bus. Each named scan result is matched against
 * MedicalDeviceSource. A device that needs a mapping but has none is connected over GATT to read
 * its System ID, which is stored and sent in a DeviceMappingJob before disconnecting, so a later
 * result for that address can be labelled. Leaving the screen stops the scan and restarts the BLE
 * service at most once per instance.
 */
package com.eltetra.archerfish.ui.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.data.source.BlacklistSource;
import com.eltetra.archerfish.data.source.DeviceMappingSource;
import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.databinding.ActivityDeviceManageBinding;
import com.eltetra.archerfish.job.DeviceMappingJob;
import com.eltetra.archerfish.job.SyncBlacklistJob;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备管理界面
 * 
 */
public class DeviceManagementActivity extends AppCompatActivity {
    /**
     * Compared against a lowercased service UUID string in onServicesDiscovered, so it must stay
     * lowercase; the characteristic UUID below is parsed with UUID.fromString instead.
     */
    private static final String SYSTEM_ID_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String SYSTEM_ID_CHAR_UUID = "00002a23-0000-1000-8000-00805f9b34fb";

	private ActivityDeviceManageBinding binding;
	private BluetoothAdapter mBluetoothAdapter;

	private DataAdapter mAdapter;
	/**
	 * Rows backing DataAdapter; Entity equality uses only the address, so contains() keeps at most
	 * one row per device.
	 */
	private final List<Entity> dataList = new ArrayList<>();

    /**
     * Created lazily by reInitScanCallback on the first scanLeDevice call; the same instance must
     * be passed to stopScan and flushPendingScanResults for them to act on this scan.
     */
    private ScanCallback mV21ScanCallback;
    /**
     * Prevents starting a second scan or stopping one that was never started; it is set before
     * startScan is tried.
     */
    private boolean isScanning = false;
    /**
     * Addresses with a GATT connection in progress, added before connectGatt and removed on
     * disconnect, so a device is not connected twice while its System ID is read; synchronized
     * because the GATT callback also changes it.
     */
    private final List<String> macList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Latches on the first finishing blacklist status, so later sync events do not start another
     * scan.
     */
    private boolean mHasSynced = false;
    /**
     * Makes sure the BLE service is started again only once, by finishBack or onDestroy.
     */
    private boolean mBleServiceRestarted = false;

    private final Logger logger = new Logger(getClass().getSimpleName(), false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityDeviceManageBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

        // Paired with startBleService in finishBack or onDestroy.
        ChronicApplication.getInstance().stopBleService(true);
		initView();
	}

	public void initView() {
        binding.toolbarProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);

        // Registering before the job is queued means a status the job posts cannot arrive before
        // this activity is subscribed; onDestroy undoes the registration.
        OttoConfig.getInstance().register(this);
        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncBlacklistJob());

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // If this adapter is null, scanLeDevice does nothing in either direction.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mAdapter = new DataAdapter();
        binding.dataList.setAdapter(mAdapter);
        ToolbarHelper.setup(this, binding.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    /**
     * Any of the three finishing statuses, the error one included, starts the scan, so a failed
     * sync does not block the device list; other strings are ignored.
     */
    @Subscribe
    public void onEventStatus(final String status){
        logger.i("===onEventStatus===" + status);
        if (!mHasSynced) {
            if ("com.eltetra.archerfish.sync_task_blacklist_end_new_data".equals(status)
                    || "com.eltetra.archerfish.sync_task_blacklist_end".equals(status)
                    || "com.eltetra.archerfish.sync_task_blacklist_error".equals(status)) {
                mHasSynced = true;
                scanLeDevice(true);
            }
        }
    }

	/**
	 * Called from onBackPressed; onDestroy repeats the same two steps, and the repeat does nothing
	 * because scanLeDevice(false) checks isScanning and the restart is guarded by a flag.
	 */
	private void finishBack(){
        scanLeDevice(false);
        restartBleServiceOnce();
	    finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoConfig.getInstance().unregister(this);
        scanLeDevice(false);
        restartBleServiceOnce();
    }

    /**
     * The first caller starts the service; every later call returns without starting it again.
     */
    private void restartBleServiceOnce() {
        if (!mBleServiceRestarted) {
            mBleServiceRestarted = true;
            ChronicApplication.getInstance().startBleService(true);
        }
    }

    @Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finishBack();
	}

    /**
     * With enable true, starts an unfiltered scan if none is running; with false, stops a running
     * scan. Scanner exceptions are caught and logged rather than thrown.
     */
    private void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter != null) {
            if (mV21ScanCallback == null) {
                reInitScanCallback();
            }
            if (enable) {
                if (!isScanning) {
                    isScanning = true;
                    try {
                        logger.i("scan status start333 ");
                        // Null filters report every advertiser; handLeScanResult does all the
                        // filtering.
                        mBluetoothAdapter.getBluetoothLeScanner().startScan(null, new ScanSettings.Builder().setScanMode(0).build(), mV21ScanCallback);
                    } catch (Exception e) {
                        logger.i("出异常了，重新初始化蓝牙");
                        e.printStackTrace();
                    }
                }
            } else {
                if (isScanning) {
                    try {
                        final BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        // Pending batched results are flushed to the callback both before and
                        // after stopScan, so they are delivered rather than dropped with the scan.
                        bluetoothLeScanner.flushPendingScanResults(mV21ScanCallback);
                        bluetoothLeScanner.stopScan(mV21ScanCallback);
                        bluetoothLeScanner.flushPendingScanResults(mV21ScanCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isScanning = false;
                }
                logger.i("scan status stop ");
            }
        }
    }

    /**
     * Each single scan result is passed on by its device; scan failures are only logged and leave
     * isScanning unchanged.
     */
    private void reInitScanCallback() {
        mV21ScanCallback = new ScanCallback() {
            @Override
            public void onScanFailed(final int errorCode) {
                super.onScanFailed(errorCode);
                logger.e("===scan failed===" + errorCode);
            }

            @Override
            public void onScanResult(final int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);
                logger.v("====scan result===" + result.getDevice().getName());
                handLeScanResult(result.getDevice());
            }
        };
    }

    /**
     * Decides whether a scanned device gets a row and with which label. It drops results without a
     * name, addresses with a GATT read pending, and names that are not a MedicalDeviceSource ID.
     * Bindings 0 and 2 are always available; any other binding needs a stored address-to-System-ID
     * mapping, and the label then comes from the blacklist entry for that System ID. A null or
     * empty label means no row.
     */
    private void handLeScanResult(final BluetoothDevice device) {
        logger.v("onLeScan222==" + device.toString() + "===" + device.getName() + "==" + device.getAddress());
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        if (macList.contains(device.getAddress())) {
            return;
        }

        // The advertised name serves as the device-model ID.
        final MedicalDeviceModel deviceModel = MedicalDeviceSource.getInstance().getByID(device.getName());
        if (deviceModel == null) {
            return;
        }

        String desc = null;
        if (deviceModel.binding == 0) {
            desc = getString(R.string.available);
        } else if (deviceModel.binding == 2) {
            desc = getString(R.string.available);
        } else {
            final DeviceMappingModel mappingModel = DeviceMappingSource.getInstance().getBySearchID(device.getAddress());
            if (mappingModel == null) {
                // Unknown device: connect to read its System ID first
                macList.add(device.getAddress());
                // With autoConnect false this is a single direct attempt; mGattCallback stores the
                // mapping, and the address leaves macList on disconnect.
                device.connectGatt(getApplicationContext(), false, mGattCallback);
                return;
            }
            // Only searchId counts for equality, so this probe finds an existing row for the
            // address.
            Entity enti = new Entity();
            enti.searchId = device.getAddress();
            if (dataList.contains(enti)) {
                return;
            }

            // Worked example for binding 1: locked true gives reserved_by_system, locked false
            // gives used_by_others, and locked null gives used_by_others if DeviceName is empty,
            // otherwise available.
            final BlackListModel singlePersonModel = BlacklistSource.getInstance().getByID(mappingModel.SystemID);
            if (singlePersonModel != null) {
                if (deviceModel.binding == 1) {
                    if (singlePersonModel.locked != null) {
                        desc = singlePersonModel.locked
                                ? getString(R.string.reserved_by_system)
                                : getString(R.string.used_by_others);
                    } else {
                        desc = TextUtils.isEmpty(singlePersonModel.DeviceName)
                                ? getString(R.string.used_by_others)
                                : getString(R.string.available);
                    }
                } else {
                    // For bindings other than 0, 1 and 2, a blacklist entry yields an empty label,
                    // so the device is not listed.
                    desc = "";
                }
            } else if (deviceModel.binding == 1) {
                desc = getString(R.string.available);
            }
        }

        if (!TextUtils.isEmpty(desc)) {
            Entity entity = new Entity();
            entity.searchId = device.getAddress();
            entity.title = deviceModel.categoryDisplayName + " " + deviceModel.model;
            entity.imgId = getDeviceIcon(deviceModel.category);
            entity.desc = desc;

            // Bindings 0 and 2 reach here without the earlier check, so this check prevents
            // duplicate rows for them too.
            if (!dataList.contains(entity)) {
                dataList.add(entity);
                // The first row added swaps the loading view for the list.
                if (binding.loadingLayout.getVisibility() == View.VISIBLE) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.dataLayout.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a category code to its list icon and returns 0 for any other code; category must not be
     * null.
     */
    private int getDeviceIcon(final String category) {
        if (category.equals("BPM")) {
            return R.mipmap.icon_dm_pressure;
        } else if (category.equals("BGM")) {
            return R.mipmap.icon_dm_glucose;
        } else if (category.equals("POM")) {
            return R.mipmap.icon_dm_oxygen;
        } else if (category.equals("THM")) {
            return R.mipmap.icon_dm_temperature;
        } else if (category.equals("BSC")) {
            return R.mipmap.icon_dm_weight;
        } else if (category.equals("ECG")) {
            return R.mipmap.icon_dm_ecg;
        }
        return 0;
    }

    /**
     * Runs the one-shot System ID read started in handLeScanResult: connect, discover services,
     * read, then disconnect. After discovery or a read, whether or not it succeeds, disconnect is
     * called, so the STATE_DISCONNECTED branch always does the cleanup.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logger.i("onConnectionStateChange,state-===" + newState);
            final BluetoothDevice device = gatt.getDevice();
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                boolean ret = gatt.discoverServices();
                logger.i("====connected device====" + gatt.getDevice().getName() + "===" + ret);
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                logger.i("====connecting device====" + gatt.getDevice().getName());
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                logger.i("====Disconnected from GATT server. remove address result: ==" + gatt.getDevice().getName());
                // Freeing the address lets a later scan result either find the stored mapping or
                // retry the read; close releases this GATT client.
                macList.remove(gatt.getDevice().getAddress());
                gatt.close();
            }
        }

        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logger.i("onServicesDiscovered received: " + status);
            List<BluetoothGattService> gattServices = gatt.getServices();
            boolean readStarted = false;
            for (BluetoothGattService gattService : gattServices) {
                logger.i("service uuid: " + gattService.getUuid().toString());
                // The first matching service whose System ID characteristic starts a read ends the
                // search.
                if (gattService.getUuid().toString().toLowerCase().equals(SYSTEM_ID_UUID)) {
                    final BluetoothGattCharacteristic uuidChar = gattService.getCharacteristic(UUID.fromString(SYSTEM_ID_CHAR_UUID));
                    if (uuidChar == null) {
                        continue;
                    }
                    logger.i(uuidChar.getUuid() + "===111===uuidChar==" + (uuidChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ)
                            + "====" + (uuidChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) + "====" + (uuidChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE));

                    if (gatt.readCharacteristic(uuidChar)) {
                        readStarted = true;
                        break;
                    }
                }
            }
            // With no read in flight, nothing else would end the connection, so it is ended here.
            if (!readStarted) {
                gatt.disconnect();
            }
        }

        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            logger.i("===onCharacteristicRead");
            byte dataValue[] = characteristic.getValue();
            if (status != BluetoothGatt.GATT_SUCCESS || dataValue == null) {
                gatt.disconnect();
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Each byte becomes unpadded lowercase hex, so bytes 0x0A, 0xFF give "a" + "ff" =
            // "aff"; handLeScanResult uses this string as the BlacklistSource key.
            for (int i = 0; i < dataValue.length; i++) {
                sb.append(Integer.toHexString(dataValue[i] & 0xFF));
            }

            DeviceMappingModel mappingModel = new DeviceMappingModel();
            mappingModel.MobileDeviceType = "android";
            mappingModel.SearchID = gatt.getDevice().getAddress();
            mappingModel.SystemID = sb.toString();
            // The mapping is stored locally before the job is queued and before disconnecting, so
            // the next scan result for this address takes the mapped path even before the job
            // runs.
            DeviceMappingSource.getInstance().insertOrReplace(mappingModel);

            ChronicApplication.getInstance().getJobManager().addJobInBackground(new DeviceMappingJob(mappingModel.SystemID, mappingModel.SearchID));
            gatt.disconnect();
            logger.i("===disconnect device===" + gatt.getDevice().getName());
        }

        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            logger.i("===onCharacteristicChanged");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            logger.i("gattCallback==onCharacteristicWrite==status==" + status + "==uuid==" + characteristic.getUuid().toString());
        }
    };

	/**
	 * Rows come straight from dataList, so notifyDataSetChanged must follow each change to it;
	 * getView inflates a new row on every call rather than reusing convertView.
	 */
	private class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_device_management, parent, false);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
			TextView titleText = (TextView) convertView.findViewById(R.id.title_text_view);
			TextView descText = (TextView) convertView.findViewById(R.id.description_text_view);

			Entity entity = dataList.get(position);
			imageView.setImageResource(entity.imgId);
			titleText.setText(entity.title);
			descText.setText(entity.desc);

			return convertView;
		}
	}

	/**
	 * Equality and hash use only searchId, the device address, so a row's title, label and icon
	 * are not replaced when the same address is seen again.
	 */
	private class Entity {
		String searchId;
		String systemId;
		String title;
		String desc;
		int imgId;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Entity entity = (Entity) o;

            if (searchId != null) {
                return searchId.equals(entity.searchId);
            } else {
                return entity.searchId == null;
            }
		}

		@Override
		public int hashCode() {
            return searchId != null ? searchId.hashCode() : 0;
		}
	}
}
