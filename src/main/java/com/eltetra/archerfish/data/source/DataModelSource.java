package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.dbentity.DataModelDao;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.VitalUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton over the measurements table t_data. Times are seconds; only visible rows
 * (not deleted here) take part in queries for display.
 */
public class DataModelSource {

    /** Chart value meaning "no point here". */
    private static final float CHART_NULL = -166.0F;

    private static DataModelSource instance;

    public static class MAPEntry {
        public float max;
        public float min;
        public float[] dataArray;
    }

    private DataModelSource() {
    }

    private static synchronized void initInstance() {
        instance = new DataModelSource();
    }

    public static DataModelSource getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private DataModelDao dao() {
        return ChronicApplication.getInstance().getDaoSession().getDataModelDao();
    }

    /**
     * A new row gets a uuid, which the server echoes so a pulled copy finds this row.
     */
    public void insert(DataModel model) {
        if (model.uuid == null) {
            model.uuid = UUID.randomUUID().toString();
        }
        if (model.create_time == null) {
            model.create_time = System.currentTimeMillis() / 1000.0;
        }
        if (model.userId == null) {
            model.userId = ProfileHelper.getProfile().user_id;
        }
        dao().insert(model);
    }

    public void addList(List<DataModel> list) {
        dao().insertInTx(list);
    }

    public void update(DataModel model) {
        dao().update(model);
    }

    public DataModel getById(long id) {
        return dao().load(id);
    }

    public void deleteById(long id) {
        dao().deleteByKey(id);
    }

    public DataModel getByServerId(long serverId) {
        return dao().queryBuilder().where(DataModelDao.Properties.ServerId.eq(serverId)).limit(1).unique();
    }

    public DataModel getByUuid(String uuid) {
        if (uuid == null) {
            return null;
        }
        return dao().queryBuilder().where(DataModelDao.Properties.Uuid.eq(uuid)).limit(1).unique();
    }

    public void deleteByServerId(int serverId) {
        dao().queryBuilder().where(DataModelDao.Properties.ServerId.eq(serverId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao().detachAll();
    }

    /** Rows added here and not yet sent (state 0). */
    public List<DataModel> getSyncRequestAddData(String userId) {
        return dao().queryBuilder().where(DataModelDao.Properties.UserId.eq(userId),
                DataModelDao.Properties.State.eq(0), DataModelDao.Properties.Isvisible.eq(true)).list();
    }

    /** Synced rows deleted here whose removal the server has not confirmed (state 3). */
    public List<DataModel> getSyncRequestRemovedData(String userId) {
        return dao().queryBuilder().where(DataModelDao.Properties.UserId.eq(userId),
                DataModelDao.Properties.State.eq(3)).list();
    }

    /** ECG rows not sent yet whose wave file is not uploaded (value3 4 marks an uploaded file). */
    public List<DataModel> getUnUploadEcg(String userId) {
        QueryBuilder<DataModel> qb = dao().queryBuilder();
        qb.where(DataModelDao.Properties.UserId.eq(userId), DataModelDao.Properties.Type.eq(VitalUtils.Constants.TYPE_ECG),
                DataModelDao.Properties.State.eq(0), DataModelDao.Properties.Isvisible.eq(true),
                qb.or(DataModelDao.Properties.Value3.isNull(), DataModelDao.Properties.Value3.notEq(4)));
        return qb.list();
    }

    public DataModel getEcgByMeasureTime(String userId, double measureTime) {
        return visible(VitalUtils.Constants.TYPE_ECG, userId)
                .where(DataModelDao.Properties.Measure_time.eq(measureTime)).limit(1).unique();
    }

    public DataModel getLatestData(String type, String userId) {
        return visible(type, userId).orderDesc(DataModelDao.Properties.Measure_time).limit(1).unique();
    }

    /** Newest first. */
    public List<DataModel> getBetweenTimestamps(double start, double end, String type, String userId) {
        return between(start, end, type, userId).orderDesc(DataModelDao.Properties.Measure_time).list();
    }

    public long getTotalCount(double start, double end, String userId, String type, String subtype) {
        return filter(between(start, end, type, userId).list(), subtype).size();
    }

    public long getNormalCount(double start, double end, String userId, String type, String subtype) {
        return countLevel(filter(between(start, end, type, userId).list(), subtype), VitalRange.RiskLevel.NORMAL);
    }

    public long getHighRiskCount(double start, double end, String userId, String type, String subtype) {
        return countLevel(filter(between(start, end, type, userId).list(), subtype), VitalRange.RiskLevel.HIGH);
    }

    /**
     * One list per interval, oldest first (the charts index every interval, with or without readings).
     */
    public List<List<DataModel>> getForIntervals(double[][] intervals, String type, String userId) {
        List<List<DataModel>> result = new ArrayList<>();
        for (double[] interval : intervals) {
            result.add(between(interval[0], interval[1], type, userId)
                    .orderAsc(DataModelDao.Properties.Measure_time).list());
        }
        return result;
    }

    /** One list per interval of fasting or of non-fasting blood sugar readings. */
    public List<List<DataModel>> getBSForIntervals(double[][] intervals, boolean fasting, String userId) {
        List<List<DataModel>> result = new ArrayList<>();
        for (double[] interval : intervals) {
            result.add(filter(between(interval[0], interval[1], VitalUtils.Constants.TYPE_BLOOD_SUGAR, userId)
                    .orderAsc(DataModelDao.Properties.Measure_time).list(), bsSubtype(fasting)));
        }
        return result;
    }

    public float calcAvgBetweenTimestamps(double start, double end, String type, String userId) {
        return avg(between(start, end, type, userId).list(), 1);
    }

    /** Averages of value1 and value2 (e.g. systolic and diastolic). */
    public float[] calcAvgsBetweenTimestamps(double start, double end, String type, String userId) {
        List<DataModel> list = between(start, end, type, userId).list();
        return new float[]{avg(list, 1), avg(list, 2)};
    }

    public float calcBSAvgBetweenTimestamps(double start, double end, boolean fasting, String userId) {
        return avg(filter(between(start, end, VitalUtils.Constants.TYPE_BLOOD_SUGAR, userId).list(), bsSubtype(fasting)), 1);
    }

    /** Average per interval, 0 for an interval without readings. */
    public float[] calcAvgForIntervals(double[][] intervals, String type, String userId) {
        float[] result = new float[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            result[i] = calcAvgBetweenTimestamps(intervals[i][0], intervals[i][1], type, userId);
        }
        return result;
    }

    /** Two arrays: per-interval averages of value1 and of value2. */
    public List<float[]> calcAvgsForIntervals(double[][] intervals, String type, String userId) {
        float[] first = new float[intervals.length];
        float[] second = new float[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            float[] avgs = calcAvgsBetweenTimestamps(intervals[i][0], intervals[i][1], type, userId);
            first[i] = avgs[0];
            second[i] = avgs[1];
        }
        List<float[]> result = new ArrayList<>();
        result.add(first);
        result.add(second);
        return result;
    }

    public float[] calcBSAvgsForIntervals(double[][] intervals, boolean fasting, String userId) {
        float[] result = new float[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            result[i] = calcBSAvgBetweenTimestamps(intervals[i][0], intervals[i][1], fasting, userId);
        }
        return result;
    }

    /** {max, min} axis bounds around every value1 and value2 of the intervals. */
    public int[] calcGraphMaxMinFromIntervalData(List<List<DataModel>> intervalData) {
        List<Float> values = new ArrayList<>();
        for (List<DataModel> list : intervalData) {
            for (DataModel data : list) {
                if (data.value1 != null) values.add(data.value1);
                if (data.value2 != null && hasSecondValue(data.type)) values.add(data.value2);
            }
        }
        return bounds(values);
    }

    /** {max, min} axis bounds around the non-zero averages. */
    public int[] calcGraphMaxMinFromIntervalAvgs(float[] averages) {
        List<Float> values = new ArrayList<>();
        for (float value : averages) {
            if (value != 0) values.add(value);
        }
        return bounds(values);
    }

    /** {max, min} axis bounds around both arrays of monthly blood pressure averages. */
    public int[] getYearTopBottomReferenceLineBP(List<float[]> averages) {
        List<Float> values = new ArrayList<>();
        for (float[] array : averages) {
            for (float value : array) {
                if (value != 0) values.add(value);
            }
        }
        return bounds(values);
    }

    public boolean[] calcIntervalHasMultipleData(List<List<DataModel>> intervalData) {
        boolean[] result = new boolean[intervalData.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = intervalData.get(i).size() > 1;
        }
        return result;
    }

    /**
     * One point per interval (null where empty): the reading farthest from the middle of the
     * axis, so that extremes stay visible.
     */
    public List<DataModel> calcGraphDataFromIntervalData(List<List<DataModel>> intervalData, int[] bound) {
        List<DataModel> result = new ArrayList<>();
        for (List<DataModel> list : intervalData) {
            result.add(extreme(list, bound, 1));
        }
        return result;
    }

    /** Two point lists, chosen by value1 and by value2; empty when there is no interval data. */
    public List<List<DataModel>> calcBPGraphDataFromIntervalData(List<List<DataModel>> intervalData, int[] bound) {
        List<List<DataModel>> result = new ArrayList<>();
        if (intervalData.isEmpty()) {
            return result;
        }
        List<DataModel> first = new ArrayList<>();
        List<DataModel> second = new ArrayList<>();
        for (List<DataModel> list : intervalData) {
            first.add(extreme(list, bound, 1));
            second.add(extreme(list, bound, 2));
        }
        result.add(first);
        result.add(second);
        return result;
    }

    /** {max, min} mean arterial pressure over all readings, in the current unit. */
    public float[] calcBPMaxMinMAPFromIntervalData(List<List<DataModel>> intervalData) {
        float max = 0;
        float min = 0;
        boolean first = true;
        for (List<DataModel> list : intervalData) {
            for (DataModel data : list) {
                if (data.value1 == null || data.value2 == null) continue;
                float map = map(data);
                if (first || map > max) max = map;
                if (first || map < min) min = map;
                first = false;
            }
        }
        return new float[]{VitalUtils.Calc.getValueInCurrentUnit(max, VitalUtils.Constants.TYPE_BLOOD_PRESSURE),
                VitalUtils.Calc.getValueInCurrentUnit(min, VitalUtils.Constants.TYPE_BLOOD_PRESSURE)};
    }

    /** Mean arterial pressure per interval (its readings averaged) with the overall max and min. */
    public MAPEntry getMAPLineData(List<List<DataModel>> intervalData) {
        MAPEntry entry = new MAPEntry();
        float[] minMax = calcBPMaxMinMAPFromIntervalData(intervalData);
        entry.max = minMax[0];
        entry.min = minMax[1];
        entry.dataArray = new float[intervalData.size()];
        for (int i = 0; i < intervalData.size(); i++) {
            float sum = 0;
            int count = 0;
            for (DataModel data : intervalData.get(i)) {
                if (data.value1 == null || data.value2 == null) continue;
                sum += map(data);
                count++;
            }
            entry.dataArray[i] = count == 0 ? CHART_NULL : VitalUtils.Calc.getValueInCurrentUnit(sum / count, VitalUtils.Constants.TYPE_BLOOD_PRESSURE);
        }
        return entry;
    }

    private QueryBuilder<DataModel> visible(String type, String userId) {
        return dao().queryBuilder().where(DataModelDao.Properties.Type.eq(type),
                DataModelDao.Properties.UserId.eq(userId), DataModelDao.Properties.Isvisible.eq(true));
    }

    private QueryBuilder<DataModel> between(double start, double end, String type, String userId) {
        return visible(type, userId).where(DataModelDao.Properties.Measure_time.between(start, end));
    }

    private static String bsSubtype(boolean fasting) {
        return fasting ? VitalUtils.Constants.SUBTYPE_BS_TYPE_FASTING : VitalUtils.Constants.SUBTYPE_BS_TYPE_NON_FASTING;
    }

    /** Blood sugar readings of one subtype (fasting / non_fasting); a null subtype keeps all. */
    private static List<DataModel> filter(List<DataModel> list, String subtype) {
        if (subtype == null) {
            return list;
        }
        List<DataModel> result = new ArrayList<>();
        for (DataModel data : list) {
            if (subtype.equals(VitalUtils.Constants.getBloodSugarFastingType(data.childType))) {
                result.add(data);
            }
        }
        return result;
    }

    private static long countLevel(List<DataModel> list, VitalRange.RiskLevel wanted) {
        long count = 0;
        for (DataModel data : list) {
            if (riskLevel(data) == wanted) count++;
        }
        return count;
    }

    /** The worst level among a reading's values, by the same ranges the risk icons use. */
    private static VitalRange.RiskLevel riskLevel(DataModel data) {
        List<VitalRange.RiskLevel> levels = new ArrayList<>();
        switch (data.type) {
            case VitalUtils.Constants.TYPE_BLOOD_PRESSURE:
                levels.add(level(VitalUtils.Constants.SUBTYPE_BP_SYSTOLIC, data.value1));
                levels.add(level(VitalUtils.Constants.SUBTYPE_BP_DIASTOLIC, data.value2));
                break;
            case VitalUtils.Constants.TYPE_BLOOD_SUGAR:
                levels.add(level(VitalUtils.Constants.getBloodSugarFastingType(data.childType), data.value1));
                break;
            case VitalUtils.Constants.TYPE_PULSE_HEART_RATE:
                levels.add(level(data.type, data.value1));
                levels.add(level(data.type, data.value2));
                break;
            case VitalUtils.Constants.TYPE_WEIGHT:
                levels.add(level(VitalUtils.Constants.SUBTYPE_WT_VALUE, data.value1));
                levels.add(level(VitalUtils.Constants.SUBTYPE_WT_BODYFAT, data.value2));
                levels.add(level(VitalUtils.Constants.SUBTYPE_WT_BMI, data.value3));
                break;
            case VitalUtils.Constants.TYPE_ECG:
                if (data.strValue2 != null && !data.strValue2.replace("0", "").replace(",", "").isEmpty()) {
                    levels.add(VitalRange.RiskLevel.HIGH);
                }
                break;
            default:
                if (VitalUtils.Constants.isVitalType(data.type)) {
                    levels.add(level(data.type, data.value1));
                }
        }
        if (levels.contains(VitalRange.RiskLevel.HIGH)) return VitalRange.RiskLevel.HIGH;
        if (levels.contains(VitalRange.RiskLevel.LOW)) return VitalRange.RiskLevel.LOW;
        return VitalRange.RiskLevel.NORMAL;
    }

    private static VitalRange.RiskLevel level(String type, Float value) {
        return value == null ? null : VitalUtils.Range.getVitalRange(type).getRiskLevel(value);
    }

    private static boolean hasSecondValue(String type) {
        return VitalUtils.Constants.TYPE_BLOOD_PRESSURE.equals(type) || VitalUtils.Constants.TYPE_PULSE_HEART_RATE.equals(type);
    }

    private static float avg(List<DataModel> list, int valueIndex) {
        float sum = 0;
        int count = 0;
        for (DataModel data : list) {
            Float value = valueIndex == 1 ? data.value1 : data.value2;
            if (value != null) {
                sum += value;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static int[] bounds(List<Float> values) {
        if (values.isEmpty()) {
            return new int[]{0, 0};
        }
        float max = values.get(0);
        float min = values.get(0);
        for (float value : values) {
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        float margin = Math.max((max - min) / 10, 1);
        return new int[]{(int) Math.ceil(max + margin), (int) Math.max(0, Math.floor(min - margin))};
    }

    private static DataModel extreme(List<DataModel> list, int[] bound, int valueIndex) {
        float middle = (bound[0] + bound[1]) / 2f;
        DataModel result = null;
        float distance = -1;
        for (DataModel data : list) {
            Float value = valueIndex == 1 ? data.value1 : data.value2;
            if (value != null && Math.abs(value - middle) > distance) {
                distance = Math.abs(value - middle);
                result = data;
            }
        }
        return result;
    }

    private static float map(DataModel data) {
        return (data.value1 + 2 * data.value2) / 3;
    }
}
