package com.eltetra.archerfish.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.eltetra.apprtc.XmppService;
import com.eltetra.apprtc.presentation.CallCoordinator;
import com.eltetra.archerfish.common.Constants;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DaoMaster;
import com.eltetra.archerfish.data.dbentity.DaoSession;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.di.ApplicationContainer;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.job.GetMessageJob;
import com.eltetra.archerfish.service.BLEHandlerService;
import com.eltetra.archerfish.service.MyJobService;
import com.eltetra.archerfish.service.NiubiService;
import com.qn.device.out.QNBleApi;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChronicApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static PatientProfile PATIENT_PROFILE;
    public static List<GroupContactModel> CONTACT_LIST;
    public static boolean isSyncing;
    public static int TEST_MODE;

    private static ChronicApplication instance;
    private static Activity currentActivity;

    private final Logger logger = new Logger(getClass().getSimpleName(), false);

    public String fcm_token;

    private DaoSession daoSession;
    private JobManager jobManager;
    private ApplicationContainer applicationContainer;
    private List<Group4DbModel> groupList;
    private boolean bleServiceStarted;
    private boolean bleServicePaused;

    public static ChronicApplication getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        logging.AppLogger.INSTANCE.install(this);
        registerActivityLifecycleCallbacks(this);

        applicationContainer = new ApplicationContainer(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, Constants.DB_NAME).getWritableDb()).newSession();

        Configuration.Builder builder = new Configuration.Builder(this)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
        jobManager = new JobManager(builder.build());

        // the push token as the core data source keeps it
        fcm_token = getSharedPreferences("core_prefs", MODE_PRIVATE).getString("notification_token", null);

        CallCoordinator.INSTANCE.initialize(this);
        startService(new Intent(this, NiubiService.class));

        // The QN scale SDK works only after initSdk accepts the vendor-issued app id and config file
        // (its licence); until then every QN call is refused.
        QNBleApi.getInstance(this).initSdk(getPackageName(), "qn_sdk_config.qn", (code, message) ->
                logger.d("QN initSdk code=" + code + " message=" + message));
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public ApplicationContainer getApplicationContainer() {
        return applicationContainer;
    }

    // Stored where core AuthTokenLocalDataSourceImpl writes it, so both auth paths share one token.
    public String getAppToken() {
        return getSharedPreferences("core_prefs", MODE_PRIVATE).getString("auth_token", "");
    }

    public void setAppToken(String token) {
        getSharedPreferences("core_prefs", MODE_PRIVATE).edit().putString("auth_token", token).apply();
    }

    public String getCurrentRegion() {
        return applicationContainer.getCoreContainer().getRegionManager().getRegion();
    }

    public void setCurrentRegion(String region) {
        applicationContainer.getCoreContainer().getRegionManager().setRegion(region);
    }

    public void reInitializeEndpoints() {
        applicationContainer.getCoreContainer().getRegionManager().updateEndpoint();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public List<Group4DbModel> getGroupList() {
        if (groupList == null) {
            groupList = GroupSource.getInstance().getManagementGroup();
        }
        return groupList;
    }

    public void clearGroupList() {
        groupList = null;
    }

    public void getMessageNow() {
        jobManager.addJobInBackground(new GetMessageJob());
    }

    /**
     * Drops what the previous user left: queued jobs, stored rows and sync cursors.
     */
    public void cleanupBeforeLogin() {
        // JobManager.clear() may not run on the main thread
        new Thread(jobManager::clear).start();
        isSyncing = false;
        clearGroupList();
        CONTACT_LIST = null;
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            if (dao != daoSession.getDistrictModelDao() && dao != daoSession.getMedicalDeviceModelDao()) {
                dao.deleteAll();
            }
        }
        getSharedPreferences("archerfish", MODE_PRIVATE).edit()
                .remove("sp_timestamp")
                .remove("sp_local_sync_time")
                .remove("last_message_stamp")
                .remove("sp_task_blacklist_timestamp")
                .apply();
    }

    public void cleanupBeforeLogout(Runnable callback) {
        new Thread(() -> {
            stopBleService(false);
            stopService(new Intent(this, XmppService.class));
            setAppToken("");
            ProfileHelper.clear();
            ContactHelper.clear();
            cleanupBeforeLogin();
            new Handler(Looper.getMainLooper()).post(callback);
        }).start();
    }

    public void startXmppService() {
        Intent intent = new Intent(this, XmppService.class);
        intent.putExtra("current_region", getCurrentRegion());
        startService(intent);
    }

    public void startBleService() {
        startBleService(false);
    }

    /**
     * @param resume true restarts the service only if stopBleService(true) paused it
     */
    public void startBleService(boolean resume) {
        startBleService(resume, null, null);
    }

    public void startBleService(boolean resume, String deviceName, String mac) {
        if (resume && !bleServicePaused) {
            return;
        }
        bleServicePaused = false;
        bleServiceStarted = true;
        Intent intent = new Intent(this, BLEHandlerService.class);
        intent.setAction(BLEHandlerService.ACTION_CONTROL_SCAN);
        if (deviceName != null) {
            intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME", deviceName);
        }
        if (mac != null) {
            intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_MAC", mac);
        }
        startService(intent);
    }

    /**
     * @param pause true remembers a running service so that startBleService(true) brings it back
     */
    public void stopBleService(boolean pause) {
        bleServicePaused = pause && bleServiceStarted;
        bleServiceStarted = false;
        stopService(new Intent(this, BLEHandlerService.class));
    }

    public void broadCastBleConnectionUpdate() {
        if (bleServiceStarted) {
            Intent intent = new Intent(this, BLEHandlerService.class);
            intent.setAction(BLEHandlerService.ACTION_BROADCAST_BLE_CONNECTION_UPDATE);
            startService(intent);
        }
    }

    public boolean hasBleFeature() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public List<String> getBlePermissionList() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return list;
    }

    public boolean hasBlePermissions() {
        for (String permission : getBlePermissionList()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkLocationServices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    public boolean isBluetoothAdapterDisabled() {
        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return adapter == null || !adapter.isEnabled();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
