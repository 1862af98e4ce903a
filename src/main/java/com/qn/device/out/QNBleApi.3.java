package com.qn.device.out;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.scale.measure.ble.ScaleFoodietManager;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.EightResistanceData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

import util.AlgorithmMatcher;
import util.DateUtils;
import util.Logger;

public class QNBleApi implements QNUnit {

    /**
     * These are static, so the init state and last status are shared by every instance.
     */
    static boolean sdkInitialized = false;
    /**
     * Until something sets it, the status reads as not initialised.
     */
    static CheckStatus lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private DeviceRegistry deviceRegistry;
    private QNBleDevice device;
    private QNBleKitchenDevice mKitchenDevice;
    private final Context context;

    /**
     * 创建用户
     *
     * @param userId        用户唯一标识
     * @param gender        male,female
     * @param birthDay      出生日期
     * @param athleteType   0或1
     * @param clothesWeight 穿衣服的重量
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight,int bmrLevelIndex, int bmrCalculateSecret, QNIndicateConfig indicateConfig, QNResultCallback callback) {

        // Without a callback, nothing is reported and lastCheckStatus is left unchanged.
        if (callback == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--callback==null");
            return null;
        }

        // The checks run in a fixed order, and only the first failure reaches the callback.
        if (!sdkInitialized) {
            lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "还未初始化SDK就调用了此方法");
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        if (userShape == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--userShape==null");
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--userGoal==null");
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        // The comparison is case-sensitive. Only exactly "male" or "female" pass.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "设置gender异常;gender:" + gender);
            lastCheckStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }
        // Only null is rejected here. An empty userId passes.
        if (userId == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--userId==null");
            lastCheckStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }
        if (birthDay == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "birthDay==null");
            lastCheckStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }
        if (DateUtils.checkBirthday(birthDay) < 0) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "设置birthDay异常;" + "birthDay:" + DateUtils.formatDate(birthDay));
            lastCheckStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        if (athleteType != 0 && athleteType != 1) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "模式设置参数异常");
            lastCheckStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        // The shape and goal must form a combination the matcher knows. -1 means none was found.
        if (AlgorithmMatcher.match(userShape, userGoal) == -1) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "算法匹配失败:userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            lastCheckStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        // A clothes weight of zero is accepted. Only negative values fail.
        if(clothesWeight < 0.0){
             Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "clothesWeight小于0:"+clothesWeight);
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        // Zero is accepted for both this and the secret below, and the shorter overloads pass
        // zero.
        if(bmrLevelIndex < 0){
             Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "index:"+bmrLevelIndex);
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        if(bmrCalculateSecret < 0){
             Logger.log("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "secret:"+bmrCalculateSecret);
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return null;
        }

        QNUser qnUser = new QNUser().od(userId,userType,gender,birthDay, athleteType, userShape, userGoal, clothesWeight,bmrLevelIndex,bmrCalculateSecret,indicateConfig);
        // Success does not update lastCheckStatus, so that field keeps the last failure reported.
        CheckStatus okStatus = CheckStatus.OK;
        callback.onResult(okStatus.getCode(), okStatus.getMsg());
        return qnUser;
    }

    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight,QNResultCallback callback) {
        return buildUser(userId,userType,gender,birthDay,athleteType,userShape,userGoal,clothesWeight,0,0,callback);
    }
    /**
     * 创建用户
     *
     * @param userId      用户唯一标识
     * @param gender      male,female
     * @param birthDay    出生日期
     * @param athleteType 0或1
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        return buildUser(userId,userType,gender,birthDay,athleteType, userShape,userGoal,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId      用户唯一标识
     * @param gender      male,female
     * @param birthDay    出生日期
     * @param athleteType 0或1
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, QNResultCallback callback) {
        return buildUser(userId,userType,gender,birthDay,athleteType, UserShape.SHAPE_NONE,UserGoal.GOAL_NONE,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId   用户唯一标识
     * @param gender   male,female
     * @param birthDay 出生日期
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        return buildUser(userId,userType,gender,birthDay,0, userShape,userGoal,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId   用户唯一标识
     * @param gender   male,female
     * @param birthDay 出生日期
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, QNResultCallback callback) {
        return buildUser(userId,userType,gender,birthDay,0, UserShape.SHAPE_NONE,UserGoal.GOAL_NONE,0.0,0,0,callback);
    }

    /**
     * 根据hmac计算测量数据，八电极数据可传入上一次的hmac
     */
    public QNScaleData calculateScaleDataByHmac(QNUser user, String hmac, String lastHmac) {


        // Any exception here, such as a malformed hmac, a missing required key or an unparseable
        // time, is caught below, and the method returns null instead of throwing.
        try{

            Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入user "+user);
            Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入hmac "+hmac);
            Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入lastHmac "+lastHmac);

            QNBleDevice device = BleDataUtils.parseDevice(hmac);
            // Whether the scale is a user scale comes from the hmac, not from the passed user.
            BleUser bleUser = BleDataUtils.parseUser(user, device.isUserScale());
            int calMethod = BleDataUtils.parseMethod(user, device);

            QNScaleData scaleData = null;

            JSONObject measureObj  = new JSONObject(YLPacker.unpack(hmac));

            // Only the value 1 selects eight-electrode handling. Any other value falls back to the
            // four-electrode path.
            int is8  = measureObj .getInt("eight_flag") == 1 ? 1 : 0;
            Double weight = measureObj .getDouble("weight");
            Object measureTime = measureObj .get("measure_time");
            Date date =null;

            // measure_time may be a "yyyy-MM-dd HH:mm:ss" string, parsed in the default time zone,
            // or a count of seconds. For example, 1000 becomes 1000000 ms.
            if(measureTime instanceof String){

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date= simpleDateFormat.parse((String) measureTime);

            }else{
                // Long.valueOf throws on a decimal text such as "12.5", so a fractional timestamp
                // ends in null.
                date= new Date(Long.valueOf(measureTime.toString())*1000);
            }

            // getInt throws when the key is missing, so both resistances are required. optInt
            // gives 0 for a missing heart rate.
            int resistance50  = measureObj .getInt("resistance_50");
            int resistance500 = measureObj .getInt("resistance_500");
            int pusle = measureObj .optInt("heart_rate");
            // optDouble gives NaN when "stature" is absent. NaN > 0 is false, so a missing stature
            // takes the plain init path below.
            double height = measureObj .optDouble("stature");

            //提取一下公共数据
            BleScaleData bleScaleData = new BleScaleData();
            bleScaleData.setWeight(weight);
            bleScaleData.setResistance50(resistance50);
            bleScaleData.setResistance500(resistance500);
            bleScaleData.setTrueResistance50(resistance50);
            bleScaleData.setTrueResistance500(resistance500);
            bleScaleData.setHeartRate(pusle);
            bleScaleData.setMethod(calMethod);
            bleScaleData.setHeight(height);
            bleScaleData.setMac(device.getMac());
            bleScaleData.setMeasureTime(date);

            if (is8 != 0) {
                // 八电极
                if (!TextUtils.isEmpty(lastHmac)) {

                    JSONObject lastObj  = new JSONObject(YLPacker.unpack(lastHmac));

                    int lastIs8  = lastObj .optInt("eight_flag");
                    // optInt gives 0 when eight_flag is missing, so that case is rejected too.
                    if (!(lastIs8 == 1)) {
                        Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须也是八电极的!");
                        return null;
                    }
                    if(!lastObj.has("method")){
                        Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须是测量数据!");
                        return null;
                    }
                }

                // Eight-electrode data always uses method 7, which replaces the calMethod set
                // above.
                bleScaleData .setMethod(7);

                // This flag is inverted: it is 1 when the device has no Wi-Fi support and 0 when
                // it does.
                int canNotConnectWifi = 1;
                if(device.isSupportWifi()){
                    canNotConnectWifi = 0;
                }

                // lastHmac may be null or empty here when only one eight-electrode reading is
                // available.
                Pair<EightResistanceData, EightResistanceData> eight = BleDataUtils.parsePair(hmac,lastHmac);
                EightResistanceData firstData = eight.first;
                EightResistanceData secondData = eight.second;
                bleScaleData .calcSpecialtyBodyDataFit(canNotConnectWifi, bleUser.getHeight(), bleUser.getGender(), bleUser.calcAge(),
                        firstData.getWeight(), firstData.getResistanceRH20(), firstData.getResistanceLH20(),
                        firstData.getResistanceT20(), firstData.getResistanceRF20(), firstData.getResistanceLF20(),
                        firstData.getResistanceRH100(), firstData.getResistanceLH100(), firstData.getResistanceT100(),
                        firstData.getResistanceRF100(), firstData.getResistanceLF100(),

                        secondData.getWeight(), secondData.getResistanceRH20(), secondData.getResistanceLH20(),
                        secondData.getResistanceT20(), secondData.getResistanceRF20(), secondData.getResistanceLF20(),
                        secondData.getResistanceRH100(), secondData.getResistanceLH100(), secondData.getResistanceT100(),
                        secondData.getResistanceRF100(), secondData.getResistanceLF100(),

                        0.0,  firstData.getTimestamp(), secondData.getTimestamp()
                );

                 scaleData = new QNScaleData();
                // The stored string uses the order LH, RH, LF, RF, T at 20, then the same order at
                // 100, then weight. That differs from the RH, LH, T, RF, LF argument order of the
                // calculation above. A precomputed "origin_resistances" value in the hmac takes
                // priority.
                scaleData.setCur_origin_resistances(measureObj.has("origin_resistances")?measureObj.getString("origin_resistances"):firstData.getResistanceLH20() +
                        "," + firstData.getResistanceRH20() +
                        "," + firstData.getResistanceLF20() +
                        "," + firstData.getResistanceRF20() +
                        "," + firstData.getResistanceT20() +
                        "," + firstData.getResistanceLH100() +
                        "," + firstData.getResistanceRH100() +
                        "," + firstData.getResistanceLF100() +
                        "," + firstData.getResistanceRF100() +
                        "," + firstData.getResistanceT100() +
                        "," + firstData.getWeight()
                );

                scaleData .convertData(device, bleScaleData, user);

            } else {
                // 四电极
                if (lastHmac != null) {
                    Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 四电极数据计算 不允许传入lastEightHmac !");
                    return null;
                }
                // The user's height is swapped for the measured stature only during init, then
                // restored, so bleUser keeps its own value. The int cast truncates, for example
                // 172.8 becomes 172.
                if(height > 0){
                    //表明有身高体重一体机数据
                    int tempHeight = bleUser .getHeight();
                    bleUser .setHeight((int) height);
                    bleScaleData.init(calMethod,bleUser,0);
                    bleUser .setHeight(tempHeight);
                    // A BMI sent by the device replaces the one init computed.
                    if(measureObj .has("bmi")){
                        bleScaleData.setBmi(measureObj .optDouble("bmi"));
                    }

                }else{
                    bleScaleData.init(calMethod,bleUser,0);
                }

                scaleData = new QNScaleData();
                scaleData .convertData(device, bleScaleData, user);

            }
            return scaleData;

        }catch (Exception e){
            e.printStackTrace();
            Logger.log("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac出错"+e);
            return null;
        }



    }

    /**
     * 清除身高体重一体机的wifi配置
     */
    public void clearHeightScaleWifiConfig(QNResultCallback callback){

        if (callback == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            Logger.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device.getDeviceType() != 160) {
            // Device type and Wi-Fi failures use a local status and leave lastCheckStatus
            // unchanged.
            CheckStatus typeStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(typeStatus.getCode(), typeStatus.getMsg());
            Logger.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "设备异常，该方法只支持身高体重一体机："+typeStatus.getMsg());
            return;
        }

        if (!device.isSupportWifi()) {
            CheckStatus wifiStatus = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(wifiStatus.getCode(), wifiStatus.getMsg());
            Logger.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "设备不支持wifi功能："+wifiStatus.getMsg());
            return;
        }


        // The callback gets the outcome of the clear. A false result is reported as an unsupported
        // function, not as a separate error.
        HeightScaleBleService.clearHeightScaleWifiConfig(context, isSuccess -> {

                CheckStatus heightScaleClearWifiStatus  = isSuccess ?CheckStatus.OK :CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
                callback.onResult(heightScaleClearWifiStatus.getCode(), heightScaleClearWifiStatus.getMsg());

        });



    }

    /**
     * 厨房秤连接
     */
    public void connectBleKitchenDevice(QNBleKitchenDevice device, QNResultCallback callback){

        if (callback == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.log("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice");
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            Logger.log("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--"  + lastCheckStatus.getMsg());
            return;
        }


        // A device with an empty MAC is rejected the same as a null device.
        if (device == null ||TextUtils.isEmpty(device.getMac())) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--device==null");
            lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return;
        }

        // A registry must be present before connecting. Without it, the result is reported as a
        // missing data listener.
        if (deviceRegistry == null) {
            Logger.log("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--mKitchenEventReceiver==null");
            lastCheckStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
            return;
        }

        // checkBle is given the callback. On false, this method returns without any further
        // result.
        if(!checkBle(callback)){
            return;
        }

        // The device is stored only after every check passes, so a failed call keeps the previous
        // kitchen device.
        this.mKitchenDevice = device;
        deviceRegistry.setKitchenDevice(device);

        // 101: 厨房秤
        BleScale bleScale  = new BleScale();
        bleScale.setMac(device.getMac());
        bleScale.setScaleCategory(101);
        ScaleFoodietManager.getInstance(this.context).startConnect(bleScale);

        // OK means the connect request was started. The connection outcome is not part of this
        // callback.
        lastCheckStatus = CheckStatus.OK;
        callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
        Logger.info("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--"  + "蓝牙连接服务开启成功,开始连接");

    }

}
