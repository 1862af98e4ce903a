/*
 * Wraps the app's REST endpoints behind one lazily created singleton. Each public method builds a
 * JSON body or URL, hands it to OkHttpExtWithAuth, and turns the reply into a typed result for an
 * IResponse listener. Methods that pass an okhttp3 Callback are asynchronous and mostly hand
 * results to the main thread through the shared mDelivery Handler. Methods that call execute()
 * block the caller and usually invoke the listener on that same thread. Non-2xx replies go through
 * one of three helpers that turn a JSON error body into a ResponseError, and two of them can send
 * the app back to the splash screen. Several calls also rewrite local stores for contacts, groups
 * and tasks before reporting success.
 */
package com.eltetra.archerfish.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eltetra.archerfish.common.APIConstants;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.entity.AppConfig;
import com.eltetra.archerfish.entity.CarePlan;
import com.eltetra.archerfish.entity.Group;
import com.eltetra.archerfish.entity.Invitation;
import com.eltetra.archerfish.entity.KeyValue;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.ServiceTeam;
import com.eltetra.archerfish.entity.SyncDataRequest;
import com.eltetra.archerfish.entity.SyncDataResponse;
import com.eltetra.archerfish.entity.VitalModel.VitalModel;
import com.eltetra.archerfish.entity.VitalModel.VitalModelDeserializer;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.entity.VitalUnit;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.UUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private static final Logger logger = new Logger("HttpManager", false);

    /**
     * Set only inside initInstance(). The static Handler and Gson are assigned at the same moment,
     * so both stay null until the first getInstance() call.
     */
    private static HttpManager instance;
    /**
     * Handler bound to the main Looper. Posting through it moves listener calls off network
     * threads onto the UI thread, and runnables posted from one thread run in the order they were
     * posted.
     */
    private static Handler mDelivery;
    /**
     * Plain default Gson shared by most methods. getProfile and syncVital build their own
     * configured instances where this one would not parse the reply as needed.
     */
    private static Gson gson;
    /**
     * Single background thread used only by cancelCall. The singleton owns exactly one such
     * executor.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HttpManager() {

    }

    /**
     * Runs only from getInstance() under the same class lock, so two threads racing on the first
     * call cannot create two instances or two Handlers.
     */
    private synchronized static void initInstance() {
        instance = new HttpManager();
        mDelivery = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * Synchronized lazy accessor: the first call builds the instance and the static helpers, and
     * later calls return the same object.
     */
    public synchronized static HttpManager getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param userName :手机号 /邮箱 /member id
     * @param dialCode
     * @param pwd
     * @param uiResponse : 结果回调
     * @return : call, 方便中断请求
     */
    public Call login(String userName, String dialCode, String pwd, final IResponse<String> uiResponse) {
        try {
            JSONObject requestObj = new JSONObject();
            if (TextUtils.isEmpty(dialCode)) {
                if (userName.contains("@")) {
                    requestObj.put("email", userName);
                } else {
                    requestObj.put("member_id", userName);
                }
            } else {
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("number", userName);
                mobileObj.put("dial_code", TextUtils.isEmpty(dialCode) ? "+86" : dialCode);
                requestObj.put("mobile", mobileObj);
            }
            requestObj.put("password", pwd);
            // These three fixed values are sent unchanged on every login, and updateDeviceId sends
            // the same triple, so both endpoints receive one client description.
            requestObj.put("category", "phn");
            requestObj.put("type", "a");
            requestObj.put("subtype", "xm");

            JSONObject deviceObj = new JSONObject();
            String fcm_token = ChronicApplication.getInstance().fcm_token;
            // When fcm_token is empty, device_id becomes "UNKNOWN" followed by
            // UUIDUtils.getUUIDBytesBase64(). device_id2 is built that way regardless of the
            // token.
            deviceObj.put("device_id", TextUtils.isEmpty(fcm_token) ? "UNKNOWN" + UUIDUtils.getUUIDBytesBase64() : fcm_token);
            deviceObj.put("device_id2", "UNKNOWN" + UUIDUtils.getUUIDBytesBase64());
            requestObj.put("device_id", deviceObj);

            logger.i("login request: " + requestObj);
            logger.i("login api: " + APIConstants.LOGIN);
            // postJSON takes the URL, the body, a null third argument and the callback. The
            // returned Call can be handed to cancelCall to abort the request.
            Call call = OkHttpExtWithAuth.getInstance().postJSON(APIConstants.LOGIN, requestObj, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reaches the listener as onError(null), with no
                    // ResponseError attached, so every listener must accept a null error.
                    mDelivery.post(() -> uiResponse.onError(null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() consumes the whole body, and it can be read only once. The body is
                    // read before the success check because the token parse and
                    // doCommonErrorResponse both need the text.
                    String body = response.body().string();
                    logger.i("login==" + response.isSuccessful() + "==" + body);
                    if (response.isSuccessful()) {
                        try {
                            JSONObject response_obj = new JSONObject(body);
                            // A 2xx reply without a string "token" throws here and is reported as
                            // onError(null), the same signal a network failure gives.
                            final String token = response_obj.getString("token");
                            mDelivery.post(() -> uiResponse.onSuccess(token));
                        } catch (JSONException e) {
                            logger.e(e.getLocalizedMessage());
                            mDelivery.post(() -> uiResponse.onError(null));
                        }
                    } else {
                        doCommonErrorResponse(response, body, uiResponse);
                    }
                }
            });
            return call;
        } catch (JSONException e) {
            logger.e(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * 退出登录
     *
     * @param uiResponse
     * @return
     */
    public Call logout(final IResponse<String> uiResponse) {
        logger.i("logout api: " + APIConstants.LOGOUT);
        // A plain GET with no body. Success carries no data, so the listener gets onSuccess(null).
        // A non-2xx reply may start the return-to-splash flow through doCommonErrorResponse.
        Call call = OkHttpExtWithAuth.getInstance().get(APIConstants.LOGOUT, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("logout==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    mDelivery.post(() -> uiResponse.onSuccess(null));
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
        return call;
    }

    /**
     * 上传device_id
     *
     * @param device_id
     * @param uiResponse
     * @return
     */
    public Call updateDeviceId(String device_id, IResponse<String> uiResponse) {
        // Reuses login's category/type/subtype triple with the caller's device_id. There is no
        // "UNKNOWN" fallback here, so an empty device_id is posted as given. device_id2 is still
        // generated locally.
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("category", "phn");
            requestObj.put("type", "a");
            requestObj.put("subtype", "xm");

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("device_id", device_id);
            deviceObj.put("device_id2", "UNKNOWN" + UUIDUtils.getUUIDBytesBase64());
            requestObj.put("device_id", deviceObj);

            logger.i("updateDeviceId request: " + requestObj);
            logger.i("updateDeviceId api: " + APIConstants.DEVICE_ID);
            Call call = OkHttpExtWithAuth.getInstance().postJSON(APIConstants.DEVICE_ID, requestObj, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    mDelivery.post(() -> uiResponse.onError(null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    logger.i("updateDeviceId isSuccessful=" + response.isSuccessful() + "|body=" + body);
                    if (response.isSuccessful()) {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    } else {
                        doCommonErrorResponse(response, body, uiResponse);
                    }
                }
            });
            return call;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 忘记密码操作，不是所有参数都要携带
     *
     * @param data     请求信息
     * @param response 请求结果回调
     * @return Call
     */
    public Call forgotPwd(JSONObject data, final IResponse<Void> response) {
        // The caller builds the entire JSON body; this method adds nothing and reports success as
        // onSuccess(null).
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.FORGOT_PWD, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("forgotPwd==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(null));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * 更新密码
     *
     * @param password      新密码
     * @param oldPassword   旧密码
     * @param uiResponse
     * @return
     */
    public Call resetPwd(String oldPassword,String password,  final IResponse<String> uiResponse) {
        // The old password is the first argument and the new one the second, matching the keys
        // "oldpassword" and "password". Swapping them at a call site would send them the wrong way
        // round.
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("oldpassword", oldPassword);
            requestObj.put("password", password);
            Call call = OkHttpExtWithAuth.getInstance().postJSON(APIConstants.REST_PWD, requestObj, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    mDelivery.post(() -> uiResponse.onError(null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    logger.i("resetPwd==" + response.isSuccessful() + "==" + body);
                    if (response.isSuccessful()) {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    } else {
                        doCommonErrorResponse(response, body, uiResponse);
                    }
                }
            });
            return call;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用户profile信息
     *
     * @param uiResponse
     * @return
     */
    public Call getProfile(IResponse<PatientProfile> uiResponse) {
        // Failures go through doCommonErrorResponseNoCheckAuth. A failed profile fetch therefore
        // reports its error but never triggers the forced return to the splash screen.
        Call call = OkHttpExtWithAuth.getInstance().get(APIConstants.PROFILE, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("getProfile==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    try {
                        JSONObject response_obj = new JSONObject(body);
                        // The server nests vital_range as {"version":..,"data":{...}}, a shape the
                        // PatientProfile field cannot take directly. This Gson therefore skips any
                        // field named vital_range during deserialization, and the value is filled
                        // in by hand below.
                        PatientProfile profile = new GsonBuilder()
                                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                                    @Override
                                    public boolean shouldSkipField(FieldAttributes f) {
                                        return (f.getName().equals("vital_range"));
                                    }

                                    @Override
                                    public boolean shouldSkipClass(Class<?> clazz) {
                                        return false;
                                    }
                                })
                                .create().fromJson(body, PatientProfile.class);
                        // Only the inner "data" object is mapped. For a body containing
                        // "vital_range":{"version":1,"data":{...}}, the data part becomes
                        // profile.vital_range; without vital_range or without data, the field is
                        // not set here. This is the same envelope modifyVitalRange writes.
                        if (response_obj.has("vital_range")) {
                            JSONObject vital_outer_obj = response_obj.getJSONObject("vital_range");
                            if (vital_outer_obj.has("data")) {
                                JSONObject vital_obj = vital_outer_obj.getJSONObject("data");
                                String json = vital_obj.toString();
                                profile.vital_range = gson.fromJson(json, VitalRiskRange.class);
                            }
                        }
                        // Logging and delivery both happen inside the main-thread runnable, after
                        // the profile is fully assembled on the callback thread.
                        mDelivery.post(() -> {
                            logger.i("===profile22===" + profile);
                            uiResponse.onSuccess(profile);
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mDelivery.post(() -> uiResponse.onError(null));
                    }
                } else {
                    doCommonErrorResponseNoCheckAuth(response, body, uiResponse);
                }
            }
        });
        return call;
    }

    /**
     * Each KeyValue becomes one top-level key of the POST body, and a repeated key keeps the last
     * value because JSONObject.put replaces. Only "height" goes through Float.valueOf, so
     * ("height","172.5") is sent as the number 172.5, while every other value is put as it is.
     */
    public Call modifyProfile(List<KeyValue> dataList, final IResponse<String> response) {
        JSONObject data = new JSONObject();
        try {
            for (KeyValue kv : dataList) {
                if(kv.key.equals("height")) {
                    data.put(kv.key, Float.valueOf(kv.value));
                }else {
                    data.put(kv.key, kv.value);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        logger.i("===modifyProfile request===" + data);
        // The same PROFILE URL serves the GET in getProfile and all partial updates here. Success
        // hands back the raw reply body as a string.
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.PROFILE, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("modifyProfile==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * value must be the text of a JSON object; it is parsed and nested under key. ("address",
     * "{\"city\":\"X\"}") sends {"address":{"city":"X"}}.
     */
    public Call modifyProfile(String key, String value, final IResponse<String> response) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, new JSONObject(value));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        logger.i("===modifyProfile2222 request===" + data);
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.PROFILE, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("modifyProfile2222==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * sort_item is wrapped in a fresh AppConfig and serialized with the shared Gson. The body is
     * therefore {"app_config":{"data":{"vital_item_sort":...}}}, plus any non-null fields a new
     * AppConfig carries, since Gson omits nulls by default.
     */
    public Call modifyProfileVitalSort(AppConfig.VitalItemSort sort_item, final IResponse<String> response) {
        JSONObject data = new JSONObject();
        try {
            AppConfig app_config = new AppConfig();
            app_config.data = new AppConfig.AppConfigData();
            app_config.data.vital_item_sort = sort_item;

            data.put("app_config", new JSONObject(gson.toJson(app_config)));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        logger.i("===modifyProfileVitalSort request===" + data);
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.PROFILE, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("modifyProfile==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    //获取各群组的体征安全区间
    public Call getVitalRange(final IResponse<HashMap<Long, VitalRiskRange>> uiResponse) {
        // Unlike most async methods here, the body is parsed inside the runnable posted to
        // mDelivery. Parsing, map building and the listener call all run on the main thread.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.VITAL_RANGE, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getVitalRange==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> {
                        try {
                            // An empty body and an empty array both yield onSuccess(null) rather
                            // than an empty map, so listeners need a null check.
                            if (TextUtils.isEmpty(body)) {
                                uiResponse.onSuccess(null);
                            } else {
                                JSONArray ja = new JSONArray(body);
                                if (ja.length() == 0) {
                                    uiResponse.onSuccess(null);
                                } else {
                                    HashMap<Long, VitalRiskRange> map = new HashMap<>();
                                    // An element counts only when it has an object "data" and a
                                    // "group_id"; other elements are skipped. For
                                    // [{"group_id":5,"data":{...}},{"group_id":7}] the map holds
                                    // key 5 only. A repeated group_id overwrites the earlier
                                    // entry.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject vitalItem = ja.getJSONObject(i);
                                        JSONObject vitalItemData = vitalItem.optJSONObject("data");
                                        if (vitalItemData != null) {
                                            String data = vitalItemData.toString();
                                            if (vitalItem.has("group_id")) {
                                                VitalRiskRange vitalRiskRange = gson.fromJson(data, VitalRiskRange.class);
                                                map.put(vitalItem.getLong("group_id"), vitalRiskRange);
                                            }
                                        }
                                    }
                                    uiResponse.onSuccess(map);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, such as an object where an array is expected, turns
                            // into onError(null) on the main thread.
                            e.printStackTrace();
                            uiResponse.onError(null);
                        }
                    });
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    /**
     * Blocking twin of getVitalRange. execute() runs on the caller's thread, which on Android must
     * not be the main thread, and the listener is invoked directly there. The returned Call has
     * already finished, so cancelling it does not affect this request.
     */
    public Call getVitalRangeSync(final IResponse<HashMap<Long, VitalRiskRange>> response) {
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.VITAL_RANGE, null, null);
        try {
            Response res = call.execute();
            String body = res.body().string();
            logger.i("getVitalRangeSync==" + res.isSuccessful() + "==" + body);
            if (res.isSuccessful()) {
                try {
                    if (TextUtils.isEmpty(body)) {
                        response.onSuccess(null);
                    } else {
                        JSONArray ja = new JSONArray(body);
                        if (ja.length() == 0) {
                            response.onSuccess(null);
                        } else {
                            HashMap<Long, VitalRiskRange> map = new HashMap<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject vitalItem = ja.getJSONObject(i);
                                JSONObject vitalItemData = vitalItem.optJSONObject("data");
                                if (vitalItemData != null) {
                                    String data = vitalItemData.toString();
                                    if (vitalItem.has("group_id")) {
                                        VitalRiskRange vitalRiskRange = gson.fromJson(data, VitalRiskRange.class);
                                        map.put(vitalItem.getLong("group_id"), vitalRiskRange);
                                    }
                                }
                            }
                            response.onSuccess(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // doCommonErrorResponse2 is used here so that onError, like onSuccess above, stays
                // on the calling thread.
                doCommonErrorResponse2(res, body, response);
            }
        } catch (IOException e) {
            // An I/O failure during execute() or while reading the body is reported as
            // onError(null).
            response.onError(null);
        }
        return call;
    }

    /**
     * Writes the range in the envelope getProfile reads: {"vital_range":{"version":1,"data":<range
     * as JSON>}}. The version is fixed at 1.
     */
    public Call modifyVitalRange(VitalRiskRange vitalRiskRange, IResponse<String> response) {
        JSONObject data = new JSONObject();
        try {
            JSONObject vital_obj = new JSONObject();
            vital_obj.put("version", 1);
            vital_obj.put("data", new JSONObject(gson.toJson(vitalRiskRange)));
            data.put("vital_range", vital_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logger.i("===modifyVitalRange request===" + data);
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.PROFILE, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("modifyVitalRange==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }


    /**
     * On success the listener receives the same VitalUnit object it passed in, not anything parsed
     * from the reply. The reply body is only logged.
     */
    public Call updateUnit(VitalUnit unit, final IResponse<VitalUnit> response) {
        JSONObject data = new JSONObject();
        try {
            data.put("unit", new JSONObject(gson.toJson(unit)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logger.i("===updateUnit==request json==" + data);
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.PROFILE, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("updateUnit==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(unit));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * 上传头像接口，使用 okhttp3 自行上传
     *
     * @param original_file 原图文件
     * @param response      结果回调
     * @return Call 便于打断请求
     */
    public Call uploadAvatar(File original_file, final IResponse<PatientProfile> response) {
        // postByteData receives the File itself plus the "image" label; how they are encoded is
        // decided by OkHttpExtWithAuth. A 2xx body is mapped to PatientProfile on the main thread
        // before the listener sees it.
        return OkHttpExtWithAuth.getInstance().postByteData(APIConstants.AVATAR, original_file, null, "image", new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                mDelivery.post(() -> response.onError(null));
                ex.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("uploadAvatar==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(gson.fromJson(body, PatientProfile.class)));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * vitals批量同步接口
     *
     * @param lastSyncTimestamp 上次同步时间
     * @param data:     所有需要上传的数据都放一个JSONArray 里面
     * @param response  vitals同步接口返回的响应
     */
    public void syncVital(double lastSyncTimestamp, SyncDataRequest data, final IResponse<SyncDataResponse> response) {
        // Blocking sync step. It sends one array of local changes with the last sync time as the
        // tpz query parameter, then sorts the reply into three result lists. Listener calls run on
        // the caller's thread.
        Response syncResponse;
        try {
            // Removals come first as bare {"id":n} objects, followed by each added VitalModel
            // serialized in full. With remove=[4,9] and one added model, the body is
            // [{"id":4},{"id":9},{...model...}]. A null data sends [].
            JSONArray jsonArray = new JSONArray();
            if (data != null) {
                if (data.remove != null) {
                    for (Integer id : data.remove) {
                        JSONObject onIdObj = new JSONObject();
                        onIdObj.put("id", id);
                        jsonArray.put(onIdObj);
                    }
                }
                if (data.add != null) {
                    for (VitalModel vitalModel : data.add) {
                        String json = gson.toJson(vitalModel);
                        JSONObject jsonObject = new JSONObject(json);
                        jsonArray.put(jsonObject);
                    }
                }
            }
            String jsonStr = jsonArray.toString();
            // The timestamp is formatted with six decimals, so 12.5 becomes "12.500000" and
            // sub-second precision survives in the URL.
            String timeString = String.format("%.6f", lastSyncTimestamp);
            logger.d("jsonStr=" + jsonStr + "|timestamp=" + timeString);
            Call call = OkHttpExtWithAuth.getInstance().postSyncJSON(APIConstants.SYNC_VITALS + "?tpz=" + timeString, jsonStr, null);
            syncResponse = call.execute();
            String body = syncResponse.body().string();
            logger.d("body=" + body);
            if (syncResponse.isSuccessful()) {
                // An empty body or empty array gives onSuccess(null). Otherwise a SyncDataResponse
                // with three non-null lists is returned, even if no element matched any of them.
                if (TextUtils.isEmpty(body)) {
                    response.onSuccess(null);
                } else {
                    JSONArray ja = new JSONArray(body);
                    if (ja.length() > 0) {
                        SyncDataResponse resultResponse = new SyncDataResponse();
                        resultResponse.add = new ArrayList<>();
                        resultResponse.delete = new ArrayList<>();
                        resultResponse.sync = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject vitalItem = ja.optJSONObject(i);
                            if (vitalItem != null) {
                                // Elements are classified by their keys. One with "data" is a full
                                // record: it is parsed with VitalModelDeserializer, given the
                                // element's id and put in sync. Otherwise "type" marks a deletion
                                // (delete_time, type, id) and "create_time" marks an add result
                                // (create_time, id, uuid). An element with none of these keys is
                                // ignored, and a missing id reads as 0 through optInt.
                                if (vitalItem.has("data")) {
                                    // The shared gson has no adapter for VitalModel, so a Gson
                                    // with VitalModelDeserializer registered is built for each
                                    // record.
                                    VitalModel vitalModel = new GsonBuilder()
                                            .registerTypeAdapter(VitalModel.class, new VitalModelDeserializer())
                                            .create().fromJson(vitalItem.toString(), VitalModel.class);
                                    if (vitalModel != null) {
                                        vitalModel.id = vitalItem.optInt("id");
                                        logger.v("vitalModel=" + vitalModel);
                                        resultResponse.sync.add(vitalModel);
                                    }
                                } else {
                                    int id = vitalItem.optInt("id");
                                    if (vitalItem.has("type")) {
                                        String type = vitalItem.optString("type");
                                        double delete_time = vitalItem.optDouble("delete_time");
                                        logger.v("deleted id" + id + "|type=" + type + "|deleteTime=" + delete_time);
                                        resultResponse.delete.add(new SyncDataResponse.DeleteResponse(delete_time, type, id));
                                    } else if (vitalItem.has("create_time")) {
                                        String uuid = vitalItem.optString("uuid");
                                        double create_time = vitalItem.optDouble("create_time");
                                        logger.v("added id" + id + "|uuid=" + uuid + "|createTime=" + create_time);
                                        SyncDataResponse.AddResponse addResponse = new SyncDataResponse.AddResponse(create_time, id, uuid);
                                        resultResponse.add.add(addResponse);
                                    }
                                }
                            }
                        }
                        logger.v("resultResponse=" + resultResponse);
                        response.onSuccess(resultResponse);
                    } else {
                        response.onSuccess(null);
                    }
                }
            } else {
                doCommonErrorResponse2(syncResponse, body, response);
            }
        } catch (JSONException ex) {
            logger.e(ex.getLocalizedMessage());
        } catch (IOException ex) {
            // An I/O failure during execute() or while reading the body is reported as
            // onError(null) on the calling thread.
            logger.e(ex.getLocalizedMessage());
            response.onError(null);
        }
    }

    /**
     * messageModel.content must be JSON text with a "url" key, and the query string depends on the
     * message type. An IMAGE in group 3 sized 640x480 posts to MESSAGE_FILE +
     * "?group_id=3&width=640&height=480" as image/jpeg. An AUDIO of 4.2 seconds uses
     * "?group_id=3&duration=4.2" as audio/m4a. execute() blocks the caller, but results are posted
     * to the main thread.
     */
    public void uploadFileSync(CMessageModel messageModel, byte[] bytes, final IResponse<String> response) {
        try {
            JSONObject contentObj = new JSONObject(messageModel.content);
            // The "url" key is required. If it is absent, getString throws and the listener gets
            // onError(null) through the JSONException branch.
            String tmpUri = contentObj.getString("url");
            Uri.parse(tmpUri);
            String type = null;
            String url = null;
            if ("IMAGE".equals(messageModel.type)) {
                int width = contentObj.getInt("width");
                int height = contentObj.getInt("height");
                url = APIConstants.MESSAGE_FILE + "?group_id=" + messageModel.group_id + "&width=" + width + "&height=" + height;
                type = "image/jpeg";
            }

            if ("AUDIO".equals(messageModel.type)) {
                double duration = contentObj.getDouble("duration");
                url = APIConstants.MESSAGE_FILE + "?group_id=" + messageModel.group_id + "&duration=" + duration;
                type = "audio/m4a";
            }
            Call call = OkHttpExtWithAuth.getInstance().postByteDataSync(url, bytes, null, type);
            Response res = call.execute();
            String body = res.body().string();
            Log.i("ChatActivity", "response=" + res.isSuccessful() + "|body=" + body);
            logger.i("response=" + res.isSuccessful() + "|body=" + body);
            if (res.isSuccessful()) {
                mDelivery.post(() -> response.onSuccess(body));
            } else {
                doCommonErrorResponse(res, body, response);
            }
        } catch (IOException ex) {
            logger.e(ex.getLocalizedMessage());
            mDelivery.post(() -> response.onError(null));
        } catch (JSONException jsonEx) {
            logger.e(jsonEx.getLocalizedMessage());
            mDelivery.post(() -> response.onError(null));
        }
    }

    /**
     * Reads the whole file into memory with Files.readAllBytes and posts it as
     * application/octet-stream, blocking the caller. A non-2xx reply gives onError(null) with no
     * ResponseError and no code-100000 check. Listener calls stay on the caller's thread.
     */
    public void uploadEcgFileSync(File ecgFile, final IResponse<String> response) {
        logger.i("uploadEcgFileSync==22222");
        try {
            Call call = OkHttpExtWithAuth.getInstance().postByteDataSync(APIConstants.ECG_FILE, Files.readAllBytes(ecgFile.toPath()), null, "application/octet-stream");
            Response res = call.execute();
            String body = res.body().string();
            logger.i("uploadEcgFileSync==" + res.isSuccessful() + "==" + body);
            if (res.isSuccessful()) {
                response.onSuccess(body);
            } else {
                response.onError(null);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            response.onError(null);
        }
    }

    /**
     * Blocking download. The body is streamed in 1024-byte chunks into the file that
     * FileUtils.createAudioFile(url) returns. try-with-resources closes both streams before
     * onSuccess(file) runs on the caller's thread.
     */
    public void downloadAudio(String url, final IResponse<File> response) {
        Call call = OkHttpExtWithAuth.getInstance().getSync(url, null, null);
        Response res;
        try {
            res = call.execute();
            logger.i("downloadAudio==" + res.isSuccessful() + "==");
            if (res.isSuccessful()) {
                try {
                    File file = FileUtils.createAudioFile(url);
                    try (FileOutputStream fos = new FileOutputStream(file);
                         InputStream is = res.body().byteStream()) {
                        int len = 0;
                        byte[] buf = new byte[1024];
                        // read() returns -1 only at end of stream, and each pass writes just the
                        // len bytes actually read. A short final chunk is therefore written
                        // without stale buffer bytes.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    }
                    response.onSuccess(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                logger.i("====download audio error===="+res.body().toString());
                response.onError(null);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            response.onError(null);
        }
    }

    /*
     * 下载心电数据文件并保存到本地
     */
    public Call downloadECGFile(String url, String fileName, final IResponse<String> uiResponse) {
        // Asynchronous form of the same streaming copy. It writes to
        // FileUtils.createEcgFile(fileName) and returns the file's absolute path. The success and
        // non-2xx paths call the listener directly on the callback's thread, while network and
        // write failures are posted to the main thread, so a listener can run on either thread.
        return OkHttpExtWithAuth.getInstance().get(url, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                logger.i("downloadECGFile==" + res.isSuccessful() + "==");
                if (res.isSuccessful()) {
                    try {
                        File file = FileUtils.createEcgFile(fileName);
                        try (FileOutputStream fos = new FileOutputStream(file);
                             InputStream is = res.body().byteStream()) {
                            int len = 0;
                            byte[] buf = new byte[1024];
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        }
                        uiResponse.onSuccess(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        mDelivery.post(() -> uiResponse.onError(null));
                    }
                } else {
                    logger.i("====download ecg error===="+res.body().toString());
                    uiResponse.onError(null);
                }
            }
        });
    }

    /**
     * The body comes from getCMessageRequest. A 2xx reply is parsed into a JSONObject on the
     * callback thread and handed over on the main thread.
     */
    public Call sendMessage(CMessageModel messageModel, IResponse<JSONObject> uiResponse) {
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.MESSAGE, getCMessageRequest(messageModel), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(body);
                        mDelivery.post(() -> uiResponse.onSuccess(json));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    /**
     * Blocking fetch for one sender after createTime. ("u1", 3.25) requests MESSAGE +
     * "?tpz=3.250000&id=u1". An empty body yields null, but an empty array yields an empty list.
     * Each element goes through parseFromJson, which may return a stored message updated in place.
     */
    public void queryMessage(String sender_id, double createTime, final IResponse<List<CMessageModel>> response) {
        Response queryResponse;
        String timeString = String.format("%.6f", createTime);
        logger.i("timestamp=" + timeString);
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.MESSAGE + "?tpz=" + timeString + "&id=" + sender_id, null, null);
        try {
            queryResponse = call.execute();
            String body = queryResponse.body().string();
            logger.d("body=" + body);
            if (queryResponse.isSuccessful()) {
                try {
                    if (TextUtils.isEmpty(body)) {
                        response.onSuccess(null);
                    } else {
                        JSONArray ja = new JSONArray(body);
                        List<CMessageModel> list = new ArrayList<>();
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                list.add(parseFromJson(ja.getJSONObject(i)));
                            }
                        }
                        response.onSuccess(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Errors use doCommonErrorResponse, so onError is posted to the main thread even
                // though success is delivered on the calling thread.
                doCommonErrorResponse(queryResponse, body, response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.onError(null);
        }
    }

    /**
     * Same request shape as queryMessage without parameters, but only TEXT, AUDIO and IMAGE
     * messages are kept. Types such as VITAL and CAREPLAN, which parseFromJson can read, are
     * dropped. An empty body is reported through mDelivery, while a parsed list is delivered on
     * the caller's thread.
     */
    public void queryMessageHistory(final IResponse<List<CMessageModel>> uiResponse) {
        Response queryResponse;
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.MESSAGE_HISTORY, null, null);
        try {
            queryResponse = call.execute();
            String body = queryResponse.body().string();
            if (queryResponse.isSuccessful()) {
                try {
                    if (TextUtils.isEmpty(body)) {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    } else {
                        JSONArray ja = new JSONArray(body);
                        List<CMessageModel> list = new ArrayList<>();
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                CMessageModel msg = parseFromJson(ja.getJSONObject(i));
                                if ("TEXT".equals(msg.type)
                                        || "AUDIO".equals(msg.type)
                                        || "IMAGE".equals(msg.type)) {
                                    list.add(msg);
                                }
                            }
                        }
                        uiResponse.onSuccess(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                doCommonErrorResponse(queryResponse, body, uiResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            uiResponse.onError(null);
        }
    }

    /**
     * @param messageId : 起始消息id
     * @param groupId   : 群组id
     * @param messageNum : 获取消息的条数
     */
    public Call queryMessageHistoryById(long messageId, final long groupId, final int messageNum, final IResponse<List<CMessageModel>> uiResponse) {
        // Page request. id is the starting message id and size the count; the current user's id
        // from ProfileHelper and the group id are added. For (120, 7, 20) with user 42, the query
        // is "?id=120&size=20&user_id=42&group_id=7".
        String url = APIConstants.GROUP_MESSAGE_HISTORY + "?id=" + messageId + "&size=" + messageNum + "&user_id=" + ProfileHelper.getProfile().user_id + "&group_id=" + groupId;

        return OkHttpExtWithAuth.getInstance().get(url, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as onSuccess(null), the same result an empty body
                // gives, so the listener cannot tell the two apart.
                mDelivery.post(() ->  uiResponse.onSuccess(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("===queryMessageHistoryById===body===" + body);
                if (response.isSuccessful()) {
                    try {
                        if (TextUtils.isEmpty(body)) {
                            mDelivery.post(() -> uiResponse.onSuccess(null));
                        } else {
                            JSONArray ja = new JSONArray(body);
                            List<CMessageModel> list = new ArrayList<>();
                            if (ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject ms = ja.getJSONObject(i);
                                    CMessageModel msg = parseFromJson(ms);
                                    if ("TEXT".equals(msg.type)
                                            || "AUDIO".equals(msg.type)
                                            || "IMAGE".equals(msg.type)) {
                                        list.add(msg);
                                    }
                                }
                            }
                            // The filtered list is reversed before delivery, so server order A, B,
                            // C reaches the listener as C, B, A.
                            Collections.reverse(list);
                            mDelivery.post(() -> uiResponse.onSuccess(list));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    /**
     * Turns one server message into a CMessageModel. It reuses the stored row found by
     * MessageSource.getByServerId(id), so fields this method does not set keep their stored
     * values. status is reset to 0 on every parse, and unread defaults to true when the server
     * omits it. If a required key (id, sender_id, type, content, create_time, version) is missing,
     * the exception is logged and the partly filled model is returned; a missing id gives null.
     */
    private CMessageModel parseFromJson(JSONObject jsonObj) {
        CMessageModel msg = null;
        try {
            int id = jsonObj.getInt("id");
            msg = MessageSource.getInstance().getByServerId(id);
            if (msg == null) {
                msg = new CMessageModel();
                msg.serverId = id;
            }
            msg.status = 0;
            msg.sender_id = jsonObj.getString("sender_id");
            msg.type = jsonObj.getString("type");
            if (jsonObj.has("unread")) {
                msg.unread = jsonObj.getBoolean("unread");
            } else {
                msg.unread = true;
            }
            // content is stored as text in three ways. TEXT keeps only content.text; VITAL and
            // CAREPLAN expect an array and store its JSON; any other type stores the content
            // object's JSON. {"type":"TEXT","content":{"text":"hi"}} gives msg.content "hi".
            if ("TEXT".equals(msg.type)) {
                JSONObject tmp = jsonObj.getJSONObject("content");
                msg.content = tmp.getString("text");
            } else if ("VITAL".equals(msg.type)
                    || "CAREPLAN".equals(msg.type)) {
                JSONArray tmp = jsonObj.getJSONArray("content");
                msg.content = tmp.toString();
            } else {
                JSONObject tmp = jsonObj.getJSONObject("content");
                msg.content = tmp.toString();
            }
            msg.create_time = jsonObj.getDouble("create_time");
            msg.version = jsonObj.getInt("version");
            if (jsonObj.has("category")) {
                msg.category = jsonObj.getString("category");
            }

            // group_id is copied only when present and not JSON null. A reused stored message
            // otherwise keeps its previous group_id.
            if (jsonObj.has("group_id") && !jsonObj.isNull("group_id")) {
                msg.group_id = jsonObj.getInt("group_id");
            }

            if (jsonObj.has("unreceived")) {
                msg.unreceived = jsonObj.getBoolean("unreceived");
            }

            // isNull is also true when "to" is absent, so recipients are joined only when a value
            // is present. ["a","b","c"] becomes "a,b,c", and a one-element array gives just that
            // element.
            if (!jsonObj.isNull("to")) {
                JSONArray array = jsonObj.getJSONArray("to");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    if (i != array.length() - 1) {
                        builder.append(array.getString(i)).append(",");
                    } else {
                        builder.append(array.getString(i));
                    }
                }
                msg.to = builder.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Builds the sendMessage body. content is wrapped as {"text": messageModel.content} whatever
     * the type, so a TEXT model with content "hi", group 3 and version 1 becomes
     * {"version":1,"type":"TEXT","content":{"text":"hi"},"group_id":3}.
     */
    private JSONObject getCMessageRequest(CMessageModel messageModel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("version", messageModel.version);
            obj.put("type", messageModel.type);
            JSONObject contentJson = new JSONObject();
            contentJson.put("text", messageModel.content);
            obj.put("content", contentJson);
            obj.put("group_id", messageModel.group_id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        logger.i("==message request==" + obj.toString());
        return obj;
    }

    /**
     * Fetches every contact and rebuilds the GroupContactSource table. deleteAll runs before the
     * null and empty check, so an empty reply clears the cache. The listener then receives
     * onSuccess(null) rather than the list, so callers read the refreshed data from the store.
     */
    public Call getContact(long group_id, final IResponse<List<PatientProfile>> uiResponse) {
        return OkHttpExtWithAuth.getInstance().get(APIConstants.CONTACT, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("getContact==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    // Deserialization runs on the callback thread; the database rewrite and the
                    // listener call run together in one main-thread runnable.
                    List<PatientProfile> list = gson.fromJson(body, new TypeToken<List<PatientProfile>>() {
                    }.getType());
                    mDelivery.post(() -> {
                                    GroupContactSource.getInstance().deleteAll();
                                    if (list != null && !list.isEmpty()) {
                                        List<GroupContactModel> group_contact_list = new ArrayList<>();
                                        for (PatientProfile profile : list) {
                                            GroupContactModel group_contact = new GroupContactModel();
                                            // address and permission are nested objects, so they
                                            // are stored as JSON text produced by the shared Gson.
                                            group_contact.address = gson.toJson(profile.address);
                                            group_contact.avatar = profile.avatar;
                                            group_contact.biography = profile.biography;
                                            group_contact.contact_phone = profile.contact_phone;
                                            group_contact.created = profile.created;
                                            group_contact.display_name = profile.display_name;
                                            group_contact.dob = profile.dob;
                                            group_contact.email = profile.email;
                                            group_contact.firstname = profile.firstname;
                                            group_contact.lastname = profile.lastname;
                                            group_contact.gender = profile.gender;
                                            group_contact.group_id = profile.group_id;
                                            group_contact.height = profile.height;
                                            group_contact.is_staff = profile.is_staff;
                                            group_contact.handle_visit = profile.handle_visit;
                                            group_contact.language = profile.language;
                                            group_contact.permission = gson.toJson(profile.permission);
                                            group_contact.status = profile.status;
                                            group_contact.permission_set_alias = profile.permission_set_alias;
                                            group_contact.user_id = profile.user_id;
                                            // The row id joins user and group, so user_id 12 in
                                            // group 5 gives "12_5". The same person in two groups
                                            // therefore occupies two rows.
                                            group_contact.id = profile.user_id + "_" + profile.group_id;
                                            group_contact_list.add(group_contact);
                                        }
                                        GroupContactSource.getInstance().addList(group_contact_list);
                                    }
                            uiResponse.onSuccess(null);
                        });
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    /**
     * Blocking twin of getContact. The store rewrite and the listener call both run on the
     * caller's thread, and a non-2xx reply goes through doCommonErrorResponse2.
     */
    public Call getContactSync(long group_id, final IResponse<List<PatientProfile>> response) {
        Response queryResponse;
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.CONTACT, null, null);
        try {
            queryResponse = call.execute();
            String body = queryResponse.body().string();
            logger.i("getContactSync==" + queryResponse.isSuccessful() + "==" + body);
            if (queryResponse.isSuccessful()) {
                List<PatientProfile> list = gson.fromJson(body, new TypeToken<List<PatientProfile>>() {
                }.getType());
                    GroupContactSource.getInstance().deleteAll();
                    if (list != null && !list.isEmpty()) {
                        List<GroupContactModel> group_contact_list = new ArrayList<>();
                        for (PatientProfile profile : list) {
                            GroupContactModel group_contact = new GroupContactModel();
                            group_contact.address = gson.toJson(profile.address);
                            group_contact.avatar = profile.avatar;
                            group_contact.biography = profile.biography;
                            group_contact.contact_phone = profile.contact_phone;
                            group_contact.created = profile.created;
                            group_contact.display_name = profile.display_name;
                            group_contact.dob = profile.dob;
                            group_contact.email = profile.email;
                            group_contact.firstname = profile.firstname;
                            group_contact.lastname = profile.lastname;
                            group_contact.gender = profile.gender;
                            group_contact.group_id = profile.group_id;
                            group_contact.height = profile.height;
                            group_contact.is_staff = profile.is_staff;
                            group_contact.handle_visit = profile.handle_visit;
                            group_contact.language = profile.language;
                            group_contact.permission = gson.toJson(profile.permission);
                            group_contact.status = profile.status;
                            group_contact.permission_set_alias = profile.permission_set_alias;
                            group_contact.user_id = profile.user_id;
                            group_contact.id = profile.user_id + "_" + profile.group_id;
                            group_contact_list.add(group_contact);
                        }
                        GroupContactSource.getInstance().addList(group_contact_list);
                    }
                    response.onSuccess(null);
                } else {
                    doCommonErrorResponse2(queryResponse, body, response);
                }
        } catch (IOException e) {
            response.onError(null);
        }
        return call;
    }

    /**
     * referrer is added only when non-empty, and each permission string becomes one element of
     * "permissions". ("u1", "hi", null, {"read"}) sends
     * {"username":"u1","msg":"hi","permissions":["read"]}.
     */
    public Call addContact(String username, String des, String referrer, String[] permission, final IResponse<Void> uiResponse) {
        JSONObject data = new JSONObject();
        try {
            data.put("username", username);
            data.put("msg", des);
            if (!TextUtils.isEmpty(referrer)) {
                data.put("referrer", referrer);
            }
            JSONArray ja =  new JSONArray();
            for (String aPermission : permission) {
                ja.put(aPermission);
            }
            data.put("permissions", ja);
            logger.i("===="+data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.CONTACT, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // The status code is logged here alongside the body, which the other methods do
                // not do.
                logger.i("addContact==" + response.isSuccessful() + "==" + body+"=="+response.code());
                if (response.isSuccessful()) {
                    mDelivery.post(() -> uiResponse.onSuccess(null));
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    public Call removeContact(String user_id, final IResponse<Void> uiResponse) {
        // Sends a DELETE to CONTACT + "/" + user_id. The local contact store is not changed here;
        // getContact or getContactSync rewrite it.
        return OkHttpExtWithAuth.getInstance().delete(APIConstants.CONTACT +"/"+user_id, new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                ex.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("removeContact==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    mDelivery.post(() -> {
                        uiResponse.onSuccess(null);
                    });
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    /**
     * Blocking fetch that replaces the GroupSource table with the reply. deleteAll runs before the
     * null and empty check, so an empty list clears stored groups. The list, which may be null, is
     * then passed to the listener on the caller's thread.
     */
    public Call getGroupsSync(final IResponse<List<Group>> response) {
        Response queryResponse;
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.GROUP, null, null);
        try {
            queryResponse = call.execute();
            String body = queryResponse.body().string();
            logger.i("getGroupInfoSync==" + queryResponse.isSuccessful() + "==" + body);
            if (queryResponse.isSuccessful()) {
                List<Group> list = gson.fromJson(body, new TypeToken<List<Group>>() {
                }.getType());
                logger.i("getGroupInfo===group--item=3333==" + list);
                GroupSource.getInstance().deleteAll();
                if (list != null && !list.isEmpty()) {
                    GroupSource.getInstance().addGroupList(list);
                }
                response.onSuccess(list);
            } else {
                doCommonErrorResponse2(queryResponse, body, response);
            }
        } catch (IOException e) {
            response.onError(null);
        }
        return call;
    }

    public Call getGroups(final IResponse<List<Group>> uiResponse) {
        // Asynchronous form of getGroupsSync. Deserialization, the store rewrite and the listener
        // call all happen inside one runnable on the main thread.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.GROUP, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("getGroupInfo==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    mDelivery.post(() -> {
                        List<Group> list = gson.fromJson(body, new TypeToken<List<Group>>() {
                        }.getType());
                        logger.i("getGroupInfo===group--item=3333==" + list);
                        GroupSource.getInstance().deleteAll();
                        if (list != null && !list.isEmpty()) {
                            GroupSource.getInstance().addGroupList(list);
                        }
                        uiResponse.onSuccess(list);
                    });
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    public Call getGroupInfo(String group_id, final IResponse<ServiceTeam> uiResponse) {
        // group_id is appended directly to GROUP_DETAIL with no separator added here, so the
        // constant must already end where the id belongs. The reply is mapped to one ServiceTeam.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.GROUP_DETAIL + group_id, null, null, new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call c, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getGroupInfo==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    final ServiceTeam info = gson.fromJson(body, ServiceTeam.class);
                    mDelivery.post(() -> uiResponse.onSuccess(info));
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    /**
     * The code travels through the urlParams map given to get() rather than being concatenated
     * into the URL. Success carries no data.
     */
    public Call joinGroup(String code, final IResponse<Void> uiResponse) {
        Map urlParams = new HashMap();
        urlParams.put("code", code);

        return OkHttpExtWithAuth.getInstance().get(APIConstants.JOIN_GROUP, urlParams, null, new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call c, Response res) throws IOException {
                String body = res.body().string();
                logger.i("joinGroup==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> uiResponse.onSuccess(null));
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call getServiceTeam(String code, final IResponse<List<ServiceTeam>> uiResponse) {
        String url = APIConstants.SEARCH_SERVICE + code;
        if (APIConstants.API_BASE_URL.startsWith("https://api.") && ChronicApplication.TEST_MODE <= 10) {
            // 正式服务器，不带debug参数
        } else {
            url += "&debug=true";
        }
        return OkHttpExtWithAuth.getInstance().get(url, null, null, new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call c, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getServiceTeam==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    List<ServiceTeam> list = gson.fromJson(body, new TypeToken<List<ServiceTeam>>() {
                    }.getType());
                    mDelivery.post(() -> uiResponse.onSuccess(list));
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    /**
     * Unlike login, an "@" decides between email and mobile here whatever dialCode holds, and an
     * empty dialCode falls back to "+86". Success reports the constant 0.
     */
    public Call checkPhoneEmail(String userName, String dialCode, final IResponse<Integer> response) {
        JSONObject requestObj = new JSONObject();
        try {
            if (userName.contains("@")) {
                requestObj.put("email", userName);
            } else {
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("number", userName);
                mobileObj.put("dial_code", TextUtils.isEmpty(dialCode) ?"+86":dialCode);
                requestObj.put("mobile", mobileObj);
            }
            logger.i("checkPhoneEmail: " + requestObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.CHECK_PHONE_EMAIL, requestObj, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(0));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * Uses the same email-or-mobile rule as checkPhoneEmail and adds "type" from flow and the
     * entered "code".
     */
    public Call checkSMSCode(String userName, String dialCode, String flow, String code, final IResponse<Void> uiResponse) {
        JSONObject requestObj = new JSONObject();
        try {
            if (userName.contains("@")) {
                requestObj.put("email", userName);
            } else {
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("number", userName);
                mobileObj.put("dial_code", TextUtils.isEmpty(dialCode) ?"+86":dialCode);
                requestObj.put("mobile", mobileObj);
            }
            requestObj.put("type", flow);
            requestObj.put("code", code);
            logger.i("checkSMSCode: " + requestObj.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.VERIFICATION_CODE_CHECK, requestObj, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                logger.i("checkSMSCode==" + response.isSuccessful() + "==" + body);
                if (response.isSuccessful()) {
                    mDelivery.post(() -> uiResponse.onSuccess(null));
                } else {
                    doCommonErrorResponse(response, body, uiResponse);
                }
            }
        });
    }

    /**
     * Shares its request with getInvitationDetail, but reads only the "data" array of the reply
     * and maps it to a list of Group on the main thread.
     */
    public Call getInvitationCodeDetail(String invitaionCode, final IResponse<ArrayList<Group>> response) {
        Map urlParams = new HashMap();
        urlParams.put("code", invitaionCode);
        return OkHttpExtWithAuth.getInstance().get(APIConstants.GET_INVITATION_CODE_DETAIL, urlParams, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getInvitationCodeDetail==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> {
                        try {
                            JSONObject object = new JSONObject(body);
                            JSONArray array = object.getJSONArray("data");
                            String strJson = array.toString();
                            ArrayList<Group> groups = gson.fromJson(strJson,
                                    new TypeToken<ArrayList<Group>>() {
                                    }.getType());

                            response.onSuccess(groups);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }

        });
    }

    /**
     * Same request as getInvitationCodeDetail, but the whole body is mapped to Invitation instead
     * of extracting "data".
     */
    public Call getInvitationDetail(String invitaionCode, final IResponse<Invitation> response) {
        Map urlParams = new HashMap();
        urlParams.put("code", invitaionCode);
        return OkHttpExtWithAuth.getInstance().get(APIConstants.GET_INVITATION_CODE_DETAIL, urlParams, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getInvitationDetail==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> {
                        try {
                            Invitation invitation = gson.fromJson(body, Invitation.class);
                            response.onSuccess(invitation);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * Posts the email-or-mobile identifier, chosen as in checkPhoneEmail, together with the given
     * type to VERIFICATION. Success carries no data.
     */
    public Call verification(String userName, String dialCode, String type, final IResponse<Void> response) {
        JSONObject requestObj = new JSONObject();
        try {
            if (userName.contains("@")) {
                requestObj.put("email", userName);
            } else {
                JSONObject mobileObj = new JSONObject();
                mobileObj.put("number", userName);
                mobileObj.put("dial_code", TextUtils.isEmpty(dialCode) ?"+86":dialCode);
                requestObj.put("mobile", mobileObj);
            }
            requestObj.put("type", type);
            logger.i("verification: " + requestObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.VERIFICATION, requestObj, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(null));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * 注册操作，不是所有参数都要携带
     *
     * @param data     注册信息
     * @param response 请求结果回调
     * @return Call
     */
    public Call signUp(JSONObject data, final IResponse<Void> response) {
        // The caller builds the whole body; success is reported as onSuccess(null).
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.SIGN_UP, data, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("signUp==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(null));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * Sends a fixed client description plus a value from UUIDUtils.getUUIDBytesBase64() as sa_cs.
     * The reply is accepted only if its sa_rs equals the lowercase hex MD5 of that same value
     * followed by "STATUS_CHECK_SALT". The value is captured by the callback so the check compares
     * against what this call sent.
     */
    public Call getServerStatus(final IResponse<String> response) {
        String md5 = UUIDUtils.getUUIDBytesBase64();
        JSONObject obj = new JSONObject();
        try {
            obj.put("api_v", 1);
            obj.put("cli_des", "dgm_p_i");
            obj.put("cli_v", "1.0.0");
            obj.put("loc", "CN");
            obj.put("sa_id", "1");
            obj.put("sa_cs", md5);
            logger.i("==request obj==" + obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.SEVER_STATUS, obj, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                final String body = res.body().string();
                logger.i("getServerStatus==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    try {
                        String strcontent = md5 + "STATUS_CHECK_SALT";
                        JSONObject server_status = new JSONObject(body);
                        String result = server_status.getString("sa_rs");
                        MessageDigest md5_digest = MessageDigest.getInstance("MD5");
                        md5_digest.update(strcontent.getBytes());
                        byte md5_b[] = md5_digest.digest();
                        StringBuilder md5_str = new StringBuilder();
                        String sub_str;
                        for (byte md5_i : md5_b) {
                            // Each digest byte is masked with 0xFF so negative bytes do not
                            // sign-extend, then padded to two hex digits. 0x0A gives "a", padded
                            // to "0a", and -1 gives "ff", so sixteen bytes always yield 32
                            // characters.
                            sub_str = Integer.toHexString(0xFF & md5_i);
                            while (sub_str.length() < 2) {
                                sub_str = "0" + sub_str;
                            }
                            md5_str.append(sub_str);
                        }
                        String regist_str = md5_str.toString();

                        // cli_supt, srv_stat and ice_configuration.ice_server are read before
                        // either check, so a reply missing any of them throws JSONException even
                        // when the hash matches.
                        int cli_supt = server_status.getInt("cli_supt");
                        int srv_stat = server_status.getInt("srv_stat");
                        JSONObject iceServer = server_status.getJSONObject("ice_configuration");
                        JSONArray ice_array = iceServer.getJSONArray("ice_server");

                        logger.i("getServerStatus local==" + regist_str + " server==" + result);
                        // 校验结果不一致，或客户端不受支持且服务器状态异常时，不回调成功
                        if (!regist_str.equals(result)) {
                            return;
                        }
                        if (cli_supt > 0 && srv_stat > 0) {
                            return;
                        }

                        // The raw body is passed on, so the listener parses the ICE server list
                        // and other fields itself.
                        mDelivery.post(() -> response.onSuccess(body));
                    } catch (NoSuchAlgorithmException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    public Call getCarePlan(final IResponse<List<CarePlan>> response) {
        // The list is deserialized on the main thread. An empty list is turned into null, so
        // listeners see null for both an empty reply and an empty array.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.CARE_PLAN, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getCarePlan==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> {
                        List<CarePlan> carePlanList = gson.fromJson(body, new TypeToken<List<CarePlan>>() {
                        }.getType());
                        if(carePlanList != null && carePlanList.size() > 0) {
                            response.onSuccess(carePlanList);
                        } else {
                            response.onSuccess(null);
                        }
                    });
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    /**
     * Blocking twin of getCarePlan, with the same null-for-empty rule. Listener calls run on the
     * caller's thread.
     */
    public Call getCarePlanSync(final IResponse<List<CarePlan>> response) {
        Response queryResponse;
        Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.CARE_PLAN, null, null);
        try {
            queryResponse = call.execute();
            String body = queryResponse.body().string();
            logger.i("getCarePlanSync==" + queryResponse.isSuccessful() + "==" + body);
            if (queryResponse.isSuccessful()) {
                List<CarePlan> carePlanList = gson.fromJson(body, new TypeToken<List<CarePlan>>() {
                }.getType());
                if(carePlanList != null && carePlanList.size() > 0) {
                    response.onSuccess(carePlanList);
                } else {
                    response.onSuccess(null);
                }
            } else {
                doCommonErrorResponse2(queryResponse, body, response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.onError(null);
        }
        return call;
    }

    public Call getTaskList(IResponse<List<TaskModel>> uiResponse) {
        // Parses the reply with Gson's JsonParser on the callback thread, so the body must be a
        // JSON object. If it has "data", each element goes through TaskModel.taskModelFromJSON.
        // The resulting list, even if empty, is stored with TaskSource.insertOrReplace on the main
        // thread before the listener sees it. A body without "data", or an empty body, gives
        // onSuccess(null) without touching the store.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.ACTIVE_TASK, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getTaskList==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    if (!TextUtils.isEmpty(body)) {
                        List<TaskModel> taskList = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(body).getAsJsonObject();
                        if (jsonObj.has("data")) {
                            JsonArray dataArray = jsonObj.getAsJsonArray("data");
                            if (dataArray.size() > 0) {
                                for (JsonElement jsonElement : dataArray) {
                                    JsonObject item = jsonElement.getAsJsonObject();
                                    TaskModel taskModel = TaskModel.taskModelFromJSON(item);
                                    taskList.add(taskModel);
                                }
                            }
                            mDelivery.post(() -> {
                                TaskSource.getInstance().insertOrReplace(taskList);
                                uiResponse.onSuccess(taskList);
                            });
                        } else {
                            mDelivery.post(() -> uiResponse.onSuccess(null));
                        }
                    } else {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call getTaskHistory(Long lastSyncTime, IResponse<List<TaskModel>> uiResponse) {
        // The URL is TASK_HISTORY followed by a fixed percent-encoded fragment, the lastSyncTime
        // number and a closing encoded fragment. The rest mirrors getTaskList, so fetched history
        // is also written through insertOrReplace.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.TASK_HISTORY + "%7B%22gt%22%3A" + lastSyncTime + "%7D", null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("getTaskHistory==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    if (!TextUtils.isEmpty(body)) {
                        List<TaskModel> taskList = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(body).getAsJsonObject();
                        if (jsonObj.has("data")) {
                            JsonArray dataArray = jsonObj.getAsJsonArray("data");
                            if (dataArray.size() > 0) {
                                for (JsonElement jsonElement : dataArray) {
                                    JsonObject item = jsonElement.getAsJsonObject();
                                    TaskModel taskModel = TaskModel.taskModelFromJSON(item);
                                    taskList.add(taskModel);
                                }
                            }
                            mDelivery.post(() -> {
                                TaskSource.getInstance().insertOrReplace(taskList);
                                uiResponse.onSuccess(taskList);
                            });
                        } else {
                            mDelivery.post(() -> uiResponse.onSuccess(null));
                        }
                    } else {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call modifyTasks(JSONArray dataList, final IResponse<String> response) {
        logger.i("===modifyTasks2222 request===" + dataList);
        // The caller's array is posted as it is; this postJSON overload receives a JSONArray
        // rather than a JSONObject. Success returns the raw body.
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.MODIFY_TASK, dataList, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> response.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("modifyTasks2222==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> response.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, response);
                }
            }
        });
    }

    public Call postTaskComment(Long taskId, JSONObject requestJson, IResponse<JSONObject> uiResponse) {
        // The URL is MODIFY_TASK + "/{taskId}/comment", so taskId 15 posts to MODIFY_TASK +
        // "/15/comment". A 2xx reply is parsed into a JSONObject before delivery.
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.MODIFY_TASK+ "/"+ taskId +"/comment", requestJson, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("sendTaskComment==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(body);
                        mDelivery.post(() -> uiResponse.onSuccess(json));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call uploadAttachment(File original_file, final IResponse<String> uiResponse) {
        // Same upload request as uploadAvatar (AVATAR endpoint, "image" label), but the raw reply
        // text is returned instead of a mapped PatientProfile.
        return OkHttpExtWithAuth.getInstance().postByteData(APIConstants.AVATAR, original_file, null, "image", new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                mDelivery.post(() -> uiResponse.onError(null));
                ex.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("uploadAttachment==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    mDelivery.post(() -> uiResponse.onSuccess(body));
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call postTaskAttachment(Long taskId, JSONObject requestJson, IResponse<JSONObject> uiResponse) {
        // Posts the caller's JSON to MODIFY_TASK + "/{taskId}/attachment" and delivers the reply
        // parsed as a JSONObject on the main thread.
        return OkHttpExtWithAuth.getInstance().postJSON(APIConstants.MODIFY_TASK+ "/"+ taskId +"/attachment", requestJson, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("postTaskAttachment==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(body);
                        mDelivery.post(() -> uiResponse.onSuccess(json));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call deleteTaskAttachment(Long taskId, Long attachmentId, IResponse<String> uiResponse) {
        // Sends a DELETE to MODIFY_TASK + "/{taskId}/attachment/{attachmentId}", so (15, 3)
        // targets "/15/attachment/3". The listener receives the raw body string.
        return OkHttpExtWithAuth.getInstance().delete(APIConstants.MODIFY_TASK+ "/"+ taskId +"/attachment/"+ attachmentId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                logger.i("deleteTaskAttachment==" + res.isSuccessful() + "==" + body);
                if (res.isSuccessful()) {
                    try {
                        // only validates that the body is a JSON object
                        new JSONObject(body);
                        mDelivery.post(() -> uiResponse.onSuccess(body));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public Call getDeviceMapping(IResponse<List<DeviceMappingModel>> uiResponse) {
        // Adds MobileDeviceType=android to the query. An empty body yields null; otherwise the
        // body must be a JSON array of DeviceMappingModel, which is deserialized on the callback
        // thread.
        return OkHttpExtWithAuth.getInstance().get(APIConstants.DEVICE_MAPPING+"?MobileDeviceType=android", null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mDelivery.post(() -> uiResponse.onError(null));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String body = res.body().string();
                if (res.isSuccessful()) {
                    if (TextUtils.isEmpty(body)) {
                        mDelivery.post(() -> uiResponse.onSuccess(null));
                    } else {
                        final ArrayList<DeviceMappingModel> deviceMappingList = gson.fromJson(body,
                                new TypeToken<ArrayList<DeviceMappingModel>>() {
                                }.getType());
                        mDelivery.post(() -> uiResponse.onSuccess(deviceMappingList));
                    }
                } else {
                    doCommonErrorResponse(res, body, uiResponse);
                }
            }
        });
    }

    public void setDeviceMapping(DeviceMappingModel deviceMapping, final IResponse<Void> response) {
        try {
            Response resResponse;
            JSONObject deviceMappingJson = null;
            try {
                // The model is serialized with the shared Gson and passed through JSONObject, then
                // sent as text with postSyncJSON. The request blocks the caller, and listener
                // calls run on that thread.
                deviceMappingJson = new JSONObject(gson.toJson(deviceMapping));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Call call = OkHttpExtWithAuth.getInstance().postSyncJSON(APIConstants.DEVICE_MAPPING, deviceMappingJson.toString(), null);
            resResponse = call.execute();
            String body = resResponse.body().string();
            logger.i("setDeviceMapping==" + resResponse.isSuccessful() + "==response body==" + body);
            if (resResponse.isSuccessful()) {
                response.onSuccess(null);
            } else {
                doCommonErrorResponse2(resResponse, body, response);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void syncBlackList(double lastSyncTimestamp, final IResponse<ArrayList<BlackListModel>> response) {
        try {
            // The last sync time is sent as tpz with six decimals, as in syncVital. An empty body
            // or empty array gives onSuccess(null), and all listener calls stay on the caller's
            // thread.
            String timeString = String.format("%.6f", lastSyncTimestamp);
            Response resResponse;
            Call call = OkHttpExtWithAuth.getInstance().getSync(APIConstants.SYNC_BLACK_LIST + "?tpz=" + timeString, null, null);
            resResponse = call.execute();
            String body = resResponse.body().string();
            logger.i("SyncBlacklistJob=========" + resResponse.isSuccessful() + "==response body==" + body);
            if (resResponse.isSuccessful()) {
                if (TextUtils.isEmpty(body)) {
                    response.onSuccess(null);
                } else {
                    final ArrayList<BlackListModel> list = gson.fromJson(body,
                            new TypeToken<ArrayList<BlackListModel>>() {
                            }.getType());
                    if (list.size() > 0) {
                        response.onSuccess(list);
                    } else {
                        response.onSuccess(null);
                    }
                }
            } else {
                doCommonErrorResponse2(resResponse, body, response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.onError(null);
        }
    }
    
    /**
     * 处理200以外的错误码
     *
     * @param res:      okhttp3返回的res
     * @param body:     错误返回
     * @param response: http回调
     */
    private void doCommonErrorResponse(Response res, String body, final IResponse<?> response) {
        // Expects an error body such as {"code":12,"description":"bad"}; for a 400 reply that
        // gives statusCode 400, errorCode 12 and shortDetail "bad". If the body is not JSON or
        // lacks either key, the catch sends statusCode plus "Unknown Error" and leaves errorCode
        // unset; an HTML 502 page, for example, gives statusCode 502.
        logger.i("doCommonErrorResponse==code===" + res.code());
        try {
            logger.i("doCommonErrorResponse==1111===" + body);
            JSONObject obj = new JSONObject(body);
            ResponseError error = new ResponseError();

            error.statusCode = res.code();
            error.shortDetail = obj.getString("description");
            error.errorCode = obj.getInt("code");
            // onError is posted before the logout check, and both go to the same main-thread
            // Handler. The listener therefore sees the error before any logout cleanup starts.
            mDelivery.post(() -> response.onError(error));
            if (obj.getInt("code") == 100000) {
                //返回app前台权限错误, 跳转登录页面
                logger.i("doCommonErrorResponse==send broadcast");
                mDelivery.post(() -> {
                    ActivityManager am = (ActivityManager) ChronicApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                    // Scans up to 100 running tasks for the first whose top and base activities
                    // both belong to this app's package, and remembers that task's top activity.
                    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                    ComponentName foregroundActivity = null;
                    for (ActivityManager.RunningTaskInfo taskInfo : taskList){
                        System.out.println("topActivity:" + taskInfo.topActivity.getPackageName() + "  baseActivity:"+ taskInfo.baseActivity.getPackageName());
                        if(taskInfo.topActivity.getPackageName().equals("com.eltetra.archerfish")
                                && taskInfo.baseActivity.getPackageName().equals("com.eltetra.archerfish")){
                            foregroundActivity =  taskInfo.topActivity;
                            break;
                        }
                    }

                    // Nothing happens when no such task is found, or when that top activity's
                    // short class name contains "SplashActivity", so the flow does not restart
                    // while the splash screen is showing. Otherwise cleanupBeforeLogout runs, and
                    // its completion calls SplashActivity.exitToSplash with the current activity.
                    if(foregroundActivity == null || foregroundActivity.getShortClassName().contains("SplashActivity")) {
                        return;
                    }else {
                        ChronicApplication.getInstance().cleanupBeforeLogout(() -> SplashActivity.exitToSplash(ChronicApplication.getCurrentActivity()));
                    }
                });
            }
        } catch (JSONException ex) {
            logger.i("doCommonErrorResponse==2222===" + body);
            ResponseError error = new ResponseError();
            error.statusCode = res.code();
            error.shortDetail = "Unknown Error";
            mDelivery.post(() -> response.onError(error));
        }
    }

    /**
     * Same parsing and code-100000 handling as doCommonErrorResponse, but onError is called
     * directly on the current thread. It serves the blocking methods, whose success callbacks also
     * run on that thread. The logout check is still posted to the main thread because it works
     * with ActivityManager and activities.
     */
    private void doCommonErrorResponse2(Response res, String body, final IResponse<?> response) {
        logger.i("doCommonErrorResponse==code===" + res.code());
        try {
            logger.i("doCommonErrorResponse==1111===" + body);
            JSONObject obj = new JSONObject(body);
            ResponseError error = new ResponseError();

            error.statusCode = res.code();
            error.shortDetail = obj.getString("description");
            error.errorCode = obj.getInt("code");
            response.onError(error);
            if (obj.getInt("code") == 100000) {
                //返回app前台权限错误, 跳转登录页面
                logger.i("doCommonErrorResponse==send broadcast");
                mDelivery.post(() -> {
                    ActivityManager am = (ActivityManager) ChronicApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                    ComponentName foregroundActivity = null;
                    for (ActivityManager.RunningTaskInfo taskInfo : taskList){
                        System.out.println("topActivity:" + taskInfo.topActivity.getPackageName() + "  baseActivity:"+ taskInfo.baseActivity.getPackageName());
                        if(taskInfo.topActivity.getPackageName().equals("com.eltetra.archerfish")
                                && taskInfo.baseActivity.getPackageName().equals("com.eltetra.archerfish")){
                            foregroundActivity =  taskInfo.topActivity;
                            break;
                        }
                    }
                    if(foregroundActivity == null || foregroundActivity.getShortClassName().contains("SplashActivity")) {
                        return;
                    }else {
                        ChronicApplication.getInstance().cleanupBeforeLogout(() -> SplashActivity.exitToSplash(ChronicApplication.getCurrentActivity()));
                    }
                });
            }
        } catch (JSONException ex) {
            logger.i("doCommonErrorResponse==2222===" + body);
            ResponseError error = new ResponseError();
            error.statusCode = res.code();
            error.shortDetail = "Unknown Error";
            response.onError(error);
        }
    }

    /**
     * Converts the error body the same way but has no code-100000 branch. A 100000 code from
     * getProfile is passed through in errorCode only, and both onError paths are posted to the
     * main thread.
     */
    private void doCommonErrorResponseNoCheckAuth(Response res, String body, final IResponse<?> response) {
        logger.i("doCommonErrorResponse==code===" + res.code());
        try {
            logger.i("doCommonErrorResponse==1111===" + body);
            JSONObject obj = new JSONObject(body);
            ResponseError error = new ResponseError();
            error.statusCode = res.code();
            error.shortDetail = obj.getString("description");
            error.errorCode = obj.getInt("code");
            mDelivery.post(() -> response.onError(error));
        } catch (JSONException ex) {
            logger.i("doCommonErrorResponse==2222===" + body);
            ResponseError error = new ResponseError();
            error.statusCode = res.code();
            error.shortDetail = "Unknown Error";
            mDelivery.post(() -> response.onError(error));
        }
    }

    /**
     * Cancellation runs on the single background executor instead of the calling thread. An async
     * request cancelled this way ends in its onFailure, which most methods here turn into
     * onError(null).
     */
    public void cancelCall(Call call) {
        executor.execute(() -> call.cancel());
    }
}
