/*
 * Runs one two-way sync of the signed-in user's vital records as a persistent, network-bound
 * background job. onRun checks that the user who queued the job is still signed in and that no
 * other sync holds ChronicApplication.isSyncing. It then uploads pending ECG files and pushes
 * locally added and removed records with syncVital. Each server response is merged into the local
 * DataModel store, and the server timestamp cursor is saved in the "archerfish" preferences. A
 * failed push falls back to one pull and one more push, and every finishing path clears the shared
 * isSyncing flag and posts an end or error event.
 */
package com.eltetra.archerfish.job;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.entity.KeyValue;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.SyncDataRequest;
import com.eltetra.archerfish.entity.SyncDataResponse;
import com.eltetra.archerfish.entity.VitalModel.BPVitalModel;
import com.eltetra.archerfish.entity.VitalModel.BSVitalModel;
import com.eltetra.archerfish.entity.VitalModel.EcgVitalModel;
import com.eltetra.archerfish.entity.VitalModel.OSVitalModel;
import com.eltetra.archerfish.entity.VitalModel.OtherVitalModel;
import com.eltetra.archerfish.entity.VitalModel.PNVitalModel;
import com.eltetra.archerfish.entity.VitalModel.PRVitalModel;
import com.eltetra.archerfish.entity.VitalModel.VitalModel;
import com.eltetra.archerfish.entity.VitalModel.WTVitalModel;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.AddReturnEvent;
import com.eltetra.archerfish.otto.event.SyncStopEvent;
import com.eltetra.archerfish.otto.event.UpdateVitalsDisplayEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job-queue job whose instance fields carry one run's state; mLocalAddList must stay in request
 * order because server replies are matched to it by position.
 */
public class SyncJobNew extends Job {

    public static final String ACTION_SYNC_START = "com.eltetra.archerfish.syncstart";
    public static final String ACTION_SYNC_ERROR = "com.eltetra.archerfish.syncerror";
    public static final String ACTION_SYNC_END = "com.eltetra.archerfish.syncend";
    public static final String ACTION_SYNC_NO_NETWORK = "com.eltetra.archerfish.no_network";
    public static final String ACTION_SYNC_ING = "com.eltetra.archerfish.syncing";

    public static final String ACTION_START_BLE = "com.eltetra.archerfish.ble";

    /**
     * Logger tagged with the simple class name; the false argument is passed through as the
     * logger's own setting.
     */
    private final Logger logger = new Logger(this.getClass().getSimpleName(), false);

    /**
     * Owner captured when the job is built, so a job queued under one account does nothing if a
     * different account is signed in when it runs.
     */
    private String userId;
    /**
     * Request models built from local rows for the current push; handleLocalDataUpdate relies on
     * their order to pair them with the server's add results.
     */
    private List<VitalModel> mLocalAddList;
    /**
     * Pairs of record type and server id, as a string, for local rows marked as removed; they
     * become the request's remove array.
     */
    private List<KeyValue> mLocalRemoveList;
    /**
     * Set after the first failed push so that the second failure ends the run; being transient, it
     * starts false again in a job restored from the persisted queue.
     */
    private transient boolean mPushRetried;

    /**
     * Tag sent with SyncStopEvent and AddReturnEvent so listeners can tell which job an event
     * belongs to; it defaults to the creation time in milliseconds.
     */
    public long jobId;

    /**
     * Priority 500; requireNetwork holds the job until a connection exists, and persist keeps it
     * queued across process restarts.
     */
    public SyncJobNew() {
        super(new Params(500).requireNetwork().persist());
        if (ProfileHelper.getProfile() != null) {
            userId = ProfileHelper.getProfile().user_id;
        }
        jobId = System.currentTimeMillis();
    }

    /**
     * Like the default constructor, this captures userId for the current-user check in onRun.
     */
    public SyncJobNew(int addedPriority) {
        super(new Params(addedPriority).requireNetwork().persist());
        if (ProfileHelper.getProfile() != null) {
            userId = ProfileHelper.getProfile().user_id;
        }
        jobId = System.currentTimeMillis();
    }

    /**
     * Same defaults as the no-argument constructor, but the caller picks the jobId so it can match
     * the events this job posts later.
     */
    public SyncJobNew(long jobId) {
        super(new Params(500).requireNetwork().persist());
        if (ProfileHelper.getProfile() != null) {
            userId = ProfileHelper.getProfile().user_id;
        }
        this.jobId = jobId;
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The profile read here is the current login, which is compared against the userId
        // captured at construction.
        PatientProfile profile = ProfileHelper.getProfile();
        logger.d("profile=" + profile);

        if (profile == null) {
            return;
        }

        // This would throw if profile.user_id were null, because equals is called on it; a userId
        // left null at construction simply fails the match.
        boolean isCurrentUser = profile.user_id.equals(userId);
        logger.d("isLogout=" + isLoggedOut() + "|isCurrentUser=" + isCurrentUser);
        if (isLoggedOut() || !isCurrentUser) {
            return;
        }
        // Only one sync runs at a time across jobs. The flag set below is reset on each finishing
        // path: success of the push, failure of the fallback pull, a second failed push, onCancel
        // and shouldReRunOnThrowable.
        if (ChronicApplication.isSyncing) {
            logger.i("Sync is already running");
            return;
        }
        // Set before any network work so that jobs started while this one waits on callbacks
        // return at once.
        ChronicApplication.isSyncing = true;
        logger.i("start");
        syncNotify(getString(R.string.syncing_data));
        OttoConfig.getInstance().post(ACTION_SYNC_START);

        // Runs before the push so that ECG rows whose upload succeeds already carry the value3
        // marker that toVitalModel requires.
        uploadEcgFiles();

        // Created here rather than in the constructors, so finishWithSyncError and clearCache only
        // work once onRun has reached this point.
        mLocalAddList = new ArrayList<>();
        mLocalRemoveList = new ArrayList<>();

        syncDataWithLocalData();
    }


    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // The job queue calls this when the job is dropped; clearing the flag lets the next sync
        // job run.
        logger.i("finish");
        ChronicApplication.isSyncing = false;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any exception thrown by onRun ends the job with CANCEL, so it is never retried, and the
        // sync flag is freed.
        logger.e("throwable=" + throwable.getLocalizedMessage());
        logger.i("finish");
        ChronicApplication.isSyncing = false;
        return RetryConstraint.CANCEL;
    }

    /** Ends the run as failed: the user is told, and listeners get the sync error. */
    private void finishWithSyncError() {
        syncNotify(getString(R.string.syncing_error));
        clearCache();
        OttoConfig.getInstance().post(new SyncStopEvent(ACTION_SYNC_ERROR, jobId));
        OttoConfig.getInstance().post(ACTION_SYNC_ERROR);
        logger.i("finish");
        ChronicApplication.isSyncing = false;
    }

    private String getString(int id) {
        return ChronicApplication.getInstance().getResources().getString(id);
    }

    /**
     * Has a side effect: whenever the profile or the app token is missing, it clears the whole job
     * queue, including when it is called only to build a log line.
     */
    private boolean isLoggedOut() {
        PatientProfile profile = ProfileHelper.getProfile();
        String token = ChronicApplication.getInstance().getAppToken();
        if (profile == null || TextUtils.isEmpty(token)) {
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        }
        return false;
    }

    /**
     * The notification is cancelled right after it is posted under the same id, so no entry stays
     * in the shade.
     */
    private void syncNotify(String msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ChronicApplication.getInstance().getApplicationContext())
                .setSmallIcon(R.mipmap.icon_notify_bold)
                .setTicker(msg);

        NotificationManager notificationManager = (NotificationManager) (ChronicApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.notify(273, builder.build());
        notificationManager.cancel(273);
    }

    private void clearCache() {
        mLocalAddList.clear();
        mLocalRemoveList.clear();
    }

    /**
     * Goes through the current user's ECG rows that are not yet uploaded; strValue1 holds the
     * local file path, and rows whose file is gone are skipped and keep their pending state.
     */
    private void uploadEcgFiles() {
        List<DataModel> list = DataModelSource.getInstance().getUnUploadEcg(ProfileHelper.getProfile().user_id);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (DataModel model : list) {
            String filePath = model.strValue1;
            logger.d("modelId=" + model.id + "|url=" + filePath);

            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }

            // On success, the JSON "url" field is stored in strValue3 and value3 is set to 4, the
            // marker that toVitalModel checks. A parse error or an upload error leaves the row
            // untouched, so the row is left out of this push and retried in a later sync.
            HttpManager.getInstance().uploadEcgFileSync(file, new IResponse<String>() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String url = obj.getString("url");
                        logger.d("url=" + url);
                        // mark the ECG record as uploaded
                        model.value3 = 4.f;
                        model.strValue3 = url;
                        DataModelSource.getInstance().update(model);
                    } catch (JSONException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                }

                @Override
                public void onError(ResponseError error) {
                    logger.d("modelId=" + model.id + "|error=" + error);
                }
            });
        }
    }


    /**
     * Fallback pull after a failed push: it sends an empty request, so only server changes come
     * back. A successful pull then retries the push.
     */
    private void syncDataWithoutLocalData() {
        logger.i("()");

        // The cursor is stored as a string and defaults to "0". Adding 1e-6 asks only for changes
        // after the last saved time; for example, a stored 1000.25001 is sent as 1000.250011.
        double timestamp = Double.parseDouble(ChronicApplication.getInstance().getSharedPreferences("archerfish", ChronicApplication.MODE_PRIVATE).getString("sp_timestamp", "0"));
        timestamp += 1e-6;

        SyncDataRequest request = new SyncDataRequest();
        logger.d("timestamp=" + String.format("%.6f", timestamp));

        HttpManager.getInstance().syncVital(timestamp, request, new IResponse<SyncDataResponse>() {

            @Override
            public void onSuccess(SyncDataResponse response) {
                logger.d("isLoggedOut=" + isLoggedOut() + "|response=" + response);
                // Signed out while the request was in flight: the flag is freed and no end or
                // error event is posted.
                if (isLoggedOut()) {
                    ChronicApplication.isSyncing = false;
                    return;
                }

                // Marks the overview charts as stale when the server sent records, so the push
                // that follows can post a display update even if its own reply carries none.
                if (response != null) {
                    if (response.sync != null && !response.sync.isEmpty()) {
                        CommonUtils.shouldUpdateOverviewBarCharts(true);
                    }
                }

                // Stores the device clock in milliseconds, separate from the server-time cursor in
                // sp_timestamp.
                setLocalUpdateSyncTime();

                handleSyncDataResponse(response);
                syncDataWithLocalData();
            }

            @Override
            public void onError(ResponseError error) {
                logger.d("error=" + error);
                finishWithSyncError();
            }
        });
    }

    /**
     * Builds and sends the push. It is called from onRun and again after a successful fallback
     * pull, so it rebuilds its lists from the store each time.
     */
    private void syncDataWithLocalData() {
        logger.d("isLoggedOut=" + isLoggedOut());
        if (isLoggedOut()) {
            return;
        }

        // Empties both lists before they are refilled, so a retry does not send the same record
        // twice.
        clearCache();

        SyncDataRequest request = new SyncDataRequest();

        logger.d("mAddRequestList.isEmpty=" + mLocalAddList.isEmpty()
                + "|mRemoveRequestList.isEmpty=" + mLocalRemoveList.isEmpty());

        // Fills both lists from rows waiting for sync. A row is only marked synced once the server
        // acknowledges it, so these queries can return the same rows on every call until then.
        getRequestData(mLocalAddList, mLocalRemoveList);

        if (!mLocalAddList.isEmpty()) {
            VitalModel[] list = new VitalModel[mLocalAddList.size()];
            request.add = mLocalAddList.toArray(list);
        }

        // Server ids travel as strings in KeyValue and are parsed back to Integer here. A value
        // that is not a number throws NumberFormatException, which ends the job through
        // shouldReRunOnThrowable.
        if (!mLocalRemoveList.isEmpty()) {
            int i = 0;
            Integer[] removeList = new Integer[mLocalRemoveList.size()];
            for (KeyValue kv : mLocalRemoveList) {
                removeList[i] = Integer.valueOf(kv.value);
                i++;
            }
            request.remove = removeList;
        }


        double timestamp = Double.parseDouble(ChronicApplication.getInstance().getSharedPreferences("archerfish", ChronicApplication.MODE_PRIVATE).getString("sp_timestamp", "0"));
        timestamp += 1e-6;

        logger.d("timestamp=" + String.format("%.6f", timestamp));

        HttpManager.getInstance().syncVital(timestamp, request, new IResponse<SyncDataResponse>() {

            @Override
            public void onSuccess(SyncDataResponse response) {
                logger.d("isLoggedOut=" + isLoggedOut() + "|response=" + response);
                if (isLoggedOut()) {
                    ChronicApplication.isSyncing = false;
                    return;
                }

                setLocalUpdateSyncTime();

                // Must run before clearCache, because handleLocalDataUpdate reads mLocalAddList to
                // pair the server's add results with local rows.
                handleSyncDataResponse(response);

                clearCache();
                OttoConfig.getInstance().post(ACTION_SYNC_END);
                OttoConfig.getInstance().post(new SyncStopEvent(ACTION_SYNC_END, jobId));

                syncNotify(getString(R.string.syncing_finish));
                logger.i("finish");
                ChronicApplication.isSyncing = false;

                // A display update is posted if this reply carried server records, or if the stale
                // flag was set earlier, for example by the fallback pull.
                if (response != null && response.sync != null && !response.sync.isEmpty()) {
                    CommonUtils.shouldUpdateOverviewBarCharts(true);
                    OttoConfig.getInstance().post(new UpdateVitalsDisplayEvent(true));
                } else if (CommonUtils.shouldUpdateOverviewBarCharts()) {
                    OttoConfig.getInstance().post(new UpdateVitalsDisplayEvent(true));
                }
            }

            @Override
            public void onError(ResponseError error) {
                logger.d("error=" + error);
                // On a failed push, fall back to a pull with an empty request. If that pull
                // succeeds, it calls back into this method to retry the push once; a second
                // failure ends the run. Local records keep their unsynced state until a push is
                // acknowledged.
                if (mPushRetried) {
                    finishWithSyncError();
                    return;
                }
                mPushRetried = true;
                syncDataWithoutLocalData();
            }
        });
    }

    /**
     * Merges incoming server records first, then applies the results for this device's adds and
     * deletes, and finally moves the cursor forward.
     */
    private void handleSyncDataResponse(SyncDataResponse response) {
        logger.d("response=" + response);
        handleServerDataUpdate(response);
        handleLocalDataUpdate(response);

        // A result of 0 means the reply had no usable times; the check against 1 then leaves the
        // saved cursor unchanged.
        double timestamp = getLastActionTimeFromResponse(response);
        if (timestamp > 1) {
            SharedPreferences.Editor spEditor = ChronicApplication.getInstance().getSharedPreferences("archerfish", ChronicApplication.MODE_PRIVATE).edit();
            // Stored 1e-5 past the newest time; for a newest time of 1000.25 the saved string is
            // 1000.25001. String.valueOf may use exponent notation, which parseDouble reads back
            // correctly.
            spEditor.putString("sp_timestamp", String.valueOf(timestamp + 1E-5));
            spEditor.commit();
        }
    }

    /**
     * Writes server records into the local store: it deletes, updates or inserts, matching rows by
     * server id first and by uuid second.
     */
    private void handleServerDataUpdate(SyncDataResponse response) {
        if (response == null || response.sync == null) {
            return;
        }

        List<DataModel> addDataModelList = new ArrayList<>();
        for (VitalModel vitalModel : response.sync) {
            if (vitalModel == null) {
                continue;
            }

            // Only records with schema version 1 are applied; any other version is skipped without
            // being stored.
            if (vitalModel.version != 1) {
                continue;
            }

            // A delete_time that is neither null nor NaN marks a record removed on the server; the
            // local row is deleted by server id, and the record's data is not read.
            if (vitalModel.delete_time != null && !Double.isNaN(vitalModel.delete_time)) {
                // when vital was deleted
                DataModelSource.getInstance().deleteByServerId((int) vitalModel.id);
                continue;
            }

            // The uuid lookup catches rows created on this device whose add result never arrived,
            // so the server copy does not become a duplicate.
            DataModel dataModel = DataModelSource.getInstance().getByServerId(vitalModel.id);
            if (dataModel == null) {
                dataModel = DataModelSource.getInstance().getByUuid(vitalModel.uuid);
            }
            boolean isNew = false;
            if (dataModel == null) {
                dataModel = new DataModel();
                dataModel.userId = userId;
                isNew = true;
            }

            dataModel.serverId = vitalModel.id;
            // State 1 marks the row as synced; the push query for rows waiting to be sent does not
            // pick it up again.
            dataModel.state = 1;

            dataModel.measure_time = vitalModel.measure_time;
            dataModel.uuid = vitalModel.uuid;
            dataModel.type = vitalModel.type;

            boolean isSupported = true;
            // Each case casts to the subclass for its type and copies its fields into the generic
            // value and string columns. toVitalModel reverses this mapping, so the two switches
            // must stay in step.
            switch (vitalModel.type) {
                case "oxygen_saturation": {
                    OSVitalModel model = (OSVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;
                    dataModel.value2 = model.data.oxygen_flow_rate;
                    break;
                }
                case "blood_sugar": {
                    BSVitalModel model = (BSVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;
                    dataModel.childType = model.data.type;
                    break;
                }
                case "weight": {
                    WTVitalModel model = (WTVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;
                    dataModel.value2 = model.data.body_fat;
                    dataModel.value3 = model.data.bmi;
                    if (model.data.details != null) {
                        dataModel.childType = model.data.details.toJson();
                    }
                    break;
                }

                case "blood_pressure": {
                    BPVitalModel model = (BPVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.systolic;
                    dataModel.value2 = model.data.diastolic;
                    break;
                }
                case "heart_rate": {
                    PRVitalModel model = (PRVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;
                    dataModel.value2 = model.data.heart_rate;
                    break;
                }
                case "pain": {
                    PNVitalModel model = (PNVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;
                    if (model.data.area != null) {
                        dataModel.childType = model.data.area;
                        // Stores the number of listed areas; for example, "head , knee" splits on
                        // commas with any surrounding spaces into 2 parts, so value2 becomes 2.
                        dataModel.value2 = (float) dataModel.childType.split("\\s*,\\s*").length;
                    }
                    break;
                }
                case "ecg": {
                    EcgVitalModel model = (EcgVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.strValue3 = model.data.url;
                    dataModel.strValue2 = model.data.description;
                    dataModel.strValue4 = model.data.ecgstatus;
                    dataModel.value1 = (float) model.data.heartrate;
                    dataModel.value2 = (float) model.data.duration;
                    break;
                }
                // Unknown types are still cast to OtherVitalModel and their value is read, but
                // they are only stored when VitalUtils lists the type as a known vital.
                default: {
                    OtherVitalModel model = (OtherVitalModel) vitalModel;
                    dataModel.source = model.data.source;
                    dataModel.note = model.data.note;
                    dataModel.value1 = model.data.value;

                    if (!VitalUtils.Constants.isVitalType(vitalModel.type)) {
                        isSupported = false;
                    }
                    break;
                }
            }

            // Existing rows are updated one at a time, while new rows are collected and inserted
            // in one addList call after the loop.
            if (isSupported) {
                if (isNew) {
                    addDataModelList.add(dataModel);
                } else {
                    DataModelSource.getInstance().update(dataModel);
                }
            } else {
                logger.w("unsupported data type: " + vitalModel.type);
            }

        }

        DataModelSource.getInstance().addList(addDataModelList);

    }

    /**
     * Applies the server's acknowledgements of this device's own pushed adds and removes.
     */
    private void handleLocalDataUpdate(SyncDataResponse response) {
        if (response == null) {
            return;
        }

        if (response.add != null) {
            int i = 0;
            for (SyncDataResponse.AddResponse add : response.add) {
                // Pairs the server's add results with the request by position: result i belongs to
                // mLocalAddList entry i, whose id is still the local row id set by toVitalModel.
                VitalModel model = mLocalAddList.get(i);

                int serverId = add.id;
                DataModel dataModel = DataModelSource.getInstance().getById(model.id);
                dataModel.serverId = serverId;
                dataModel.state = 1;
                DataModelSource.getInstance().update(dataModel);

                // After the local row is saved, the request model's id is replaced with the server
                // id, so the AddReturnEvent listeners receive the server ids and create times.
                model.id = add.id;
                model.create_time = add.create_time;
                ++i;
            }
            // The event is posted once per reply, even if the add array is empty.
            OttoConfig.getInstance().post(new AddReturnEvent(mLocalAddList, jobId));
        }

        if (response.delete == null || response.delete.isEmpty()) {
            return;
        }
        // Each confirmed removal deletes the local row by server id.
        for (SyncDataResponse.DeleteResponse delete : response.delete) {
            DataModelSource.getInstance().deleteByServerId(delete.id);
        }
    }


    /**
     * The request model of a stored vital, or null for an ECG record whose file is not uploaded
     * yet.
     */
    public static VitalModel toVitalModel(DataModel localVital) {
        // Reverses the field mapping used in handleServerDataUpdate. Unknown types fall through to
        // OtherVitalModel, which sends only value, note and source.
        VitalModel tmp;
        switch (localVital.type) {
            case "heart_rate":
                tmp = new PRVitalModel();
                PRVitalModel.PRVitalData prData = new PRVitalModel.PRVitalData();
                prData.value = localVital.value1;
                prData.heart_rate = localVital.value2;
                prData.note = localVital.note;
                prData.source = localVital.source;
                tmp.data = prData;
                break;
            case "blood_pressure":
                tmp = new BPVitalModel();
                BPVitalModel.BPVitalData bpData = new BPVitalModel.BPVitalData();
                bpData.systolic = localVital.value1;
                bpData.diastolic = localVital.value2;
                bpData.note = localVital.note;
                bpData.source = localVital.source;
                tmp.data = bpData;
                break;
            case "oxygen_saturation":
                tmp = new OSVitalModel();
                OSVitalModel.OSVitalData osData = new OSVitalModel.OSVitalData();
                osData.value = localVital.value1;
                osData.oxygen_flow_rate = localVital.value2;
                osData.note = localVital.note;
                osData.source = localVital.source;
                tmp.data = osData;
                break;
            case "blood_sugar":
                tmp = new BSVitalModel();
                BSVitalModel.BSVitalData bsData = new BSVitalModel.BSVitalData();
                bsData.value = localVital.value1;
                bsData.type = localVital.childType;
                bsData.note = localVital.note;
                bsData.source = localVital.source;
                tmp.data = bsData;
                break;
            case "weight":
                tmp = new WTVitalModel();
                WTVitalModel.WTVitalData wtData = new WTVitalModel.WTVitalData();
                wtData.value = localVital.value1;
                wtData.body_fat = localVital.value2;
                wtData.bmi = localVital.value3;
                // Weight details are kept as JSON text in childType and parsed back here.
                wtData.details = WTVitalModel.WTDetails.fromJson(localVital.childType);
                wtData.note = localVital.note;
                wtData.source = localVital.source;
                tmp.data = wtData;
                break;
            case "pain":
                tmp = new PNVitalModel();
                PNVitalModel.PNVitalData pnData = new PNVitalModel.PNVitalData();
                pnData.value = localVital.value1;
                pnData.area = localVital.childType;
                pnData.note = localVital.note;
                pnData.source = localVital.source;
                tmp.data = pnData;
                break;
            case "ecg":
                // only ECG records whose file has been uploaded
                if (localVital.value3.floatValue() != 4.0f) {
                    return null;
                }
                tmp = new EcgVitalModel();
                EcgVitalModel.EcgVitalData ecgData = new EcgVitalModel.EcgVitalData();
                ecgData.heartrate = localVital.value1.intValue();
                ecgData.duration = localVital.value2.intValue();
                ecgData.description = localVital.strValue2;
                ecgData.ecgstatus = localVital.strValue4;
                ecgData.url = localVital.strValue3;
                ecgData.note = localVital.note;
                ecgData.source = localVital.source;
                tmp.data = ecgData;
                break;
            default:
                tmp = new OtherVitalModel();
                OtherVitalModel.OtherVitalData otherData = new OtherVitalModel.OtherVitalData();
                otherData.value = localVital.value1;
                otherData.note = localVital.note;
                otherData.source = localVital.source;
                tmp.data = otherData;
                break;
        }

        // id takes the local row id, not the server id; handleLocalDataUpdate depends on this to
        // find the row again.
        tmp.type = localVital.type;
        tmp.version = 1;
        tmp.measure_time = localVital.measure_time;
        tmp.id = localVital.id;
        tmp.uuid = localVital.uuid;
        return tmp;
    }

    /**
     * Appends to the lists it is given and does not clear them first; syncDataWithLocalData
     * empties them before calling.
     */
    private void getRequestData(List<VitalModel> addRequestList, List<KeyValue> removeList) {
        // add request
        List<DataModel> addList = DataModelSource.getInstance().getSyncRequestAddData(
                Objects.requireNonNull(ProfileHelper.getProfile()).user_id);

        List<DataModel> removedList = DataModelSource.getInstance().getSyncRequestRemovedData(ProfileHelper.getProfile().user_id);

        if (addList != null && !addList.isEmpty()) {
            for (DataModel localVital : addList) {
                // A null from toVitalModel, meaning an ECG row that is not uploaded yet, is left
                // out of this push and stays pending.
                VitalModel tmp = toVitalModel(localVital);
                if (tmp == null) {
                    continue;
                }
                addRequestList.add(tmp);
            }
        }

        if (removedList != null && !removedList.isEmpty()) {
            for (DataModel localVital : removedList) {
                // Only the type and server id are sent for a removed row; the type is not used in
                // the request itself.
                removeList.add(new KeyValue(localVital.type, "" + localVital.serverId));
            }

        }
    }

    /**
     * Returns the newest server time found in delete times, add create times and synced record
     * create times. Null entries are skipped, and the result is 0 when none are present.
     */
    private double getLastActionTimeFromResponse(SyncDataResponse response) {
        if (response == null) {
            return 0;
        }
        double timestamp = 0;
        if (response.delete != null) {
            for (SyncDataResponse.DeleteResponse delete : response.delete) {
                if (delete.delete_time != null && delete.delete_time > timestamp) {
                    timestamp = delete.delete_time;
                }
            }
        }
        if (response.add != null) {
            for (SyncDataResponse.AddResponse add : response.add) {
                if (add.create_time != null && add.create_time > timestamp) {
                    timestamp = add.create_time;
                }
            }
        }
        if (response.sync != null) {
            for (VitalModel vital : response.sync) {
                if (vital.create_time != null && vital.create_time > timestamp) {
                    timestamp = vital.create_time;
                }
            }
        }
        return timestamp;
    }

    private void setLocalUpdateSyncTime() {
        // The time is saved with commit, so the write is finished before the reply is processed.
        SharedPreferences.Editor spEditor = ChronicApplication.getInstance().getSharedPreferences("archerfish", ChronicApplication.MODE_PRIVATE).edit();
        spEditor.putString("sp_local_sync_time", String.valueOf(System.currentTimeMillis()));
        spEditor.commit();
    }
}
