/*
 * Keeps a fixed catalogue of known medical devices in a greenDAO table and maps a device name to a
 * vital-sign type string. The first getInstance creates the singleton, and initMedicalDeviceData
 * rebuilds the table from a hard-coded list whenever the stored row count differs from the list
 * size. getByDeviceName finds a catalogue entry whose stored name prefixes the given name.
 * getDeviceVitalType turns that entry's category into a type string, and isVitalTypeBtSupported
 * accepts those strings plus heart_rate. Generic inserts and deletes come from BaseDataSource,
 * with getDAO naming the table.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModelDao;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class MedicalDeviceSource extends BaseDataSource<MedicalDeviceModel, String> {

    private static MedicalDeviceSource instance;
    /**
     * Static because initMedicalDeviceData, a static method, logs through it before any instance
     * method runs.
     */
    private static Logger logger = new Logger("MedicalDeviceSource", false);
    private MedicalDeviceSource() {
    }

    /**
     * instance must be assigned before initMedicalDeviceData runs, because that method calls
     * getTotalCount, deleteAll and addBatch on it. Swapping the two lines would throw
     * NullPointerException.
     */
    private static synchronized void initInstance() {
        instance = new MedicalDeviceSource();
        initMedicalDeviceData();
    }

    /**
     * Synchronized, so creating the singleton and seeding the table happen together under one lock
     * even when callers race.
     */
    public static synchronized MedicalDeviceSource getInstance() {
        if (instance == null) {
            MedicalDeviceSource.initInstance();
        }
        return instance;
    }

    /**
     * The list holds 45 entries, each with a category, a display name, a code, a model group, a
     * device name and further fields passed straight to the entity constructor.
     */
    private static void initMedicalDeviceData() {
        logger.i("init medical device data==" + instance.getTotalCount());
        List<MedicalDeviceModel> list = new ArrayList<>();
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U01", "BPM-A", "drgram_bpm100", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U02", "BPM-A", "BPM", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U03", "BPM-A", "BPM_01", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U04", "BPM-A", "Samico BP", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U05", "BPM-B", "DRGRAM_BPM101", 1, "URion", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U06", "BPM-B", "Bluetooth BP", 2, "URion", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U010", "BPM-E", "Belter_BT", 1, "Belter", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U011", "BPM-E", "DRGRAM_BPM200", 1, "Belter", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U16", "BPM-H", "NIBP03", 4, "Valberia", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U18", "BPM-H", "NIBP07", 4, "Valberia", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U19", "BPM-I", "FORA P30 PLUS", 3, "TICD", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U22", "BPM-K", "BP2 ", 4, "LEPU", ""));
        list.add(new MedicalDeviceModel("BPM", "Blood Pressure Meter", "U23", "BPM-K", "BP2A ", 4, "LEPU", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U01", "BGM-A", "drgram_bgc100", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U02", "BGM-A", "drgram_bgc101", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U03", "BGM-E", "Samico GL", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U08", "BGM-D", "TeleBGM Gen1 BLE", 1, "TransTek", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U09", "BGM-F", "FORA GD40", 3, "TICD", ""));
        list.add(new MedicalDeviceModel("BGM", "Blood Glucose Meter", "U10", "BGM-G", "Contour", 4, "Contour", ""));
        list.add(new MedicalDeviceModel("POM", "Pulse Oximeter", "U01", "POM-A", "drgram_pom100", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("POM", "Pulse Oximeter", "U03", "POM-A", "Medical", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("POM", "Pulse Oximeter", "U04", "POM-A", "My Oximeter", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("POM", "Pulse Oximeter", "U06", "POM-C", "BerryMed", 3, "TransTek", ""));
        list.add(new MedicalDeviceModel("POM", "Pulse Oximeter", "U07", "POM-D", "FORA O2", 3, "TICD", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U01", "THM-A", "drgram_thm100", 1, "", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U02", "THM-A", "Tem BH", 1, "", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U03", "THM-A", "TEMP", 1, "", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U04", "THM-B", "Belter_TP", 3, "Belter", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U05", "THM-B", "e-Thermometer", 1, "Belter", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U06", "THM-B", "DRGRAM_TMP100", 1, "Belter", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U07", "THM-C", "FORA IR42", 3, "TICD", ""));
        list.add(new MedicalDeviceModel("THM", "Thermometer", "U08", "THM-D", "Bioland-IT", 3, "Bioland", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U01", "BSC-A", "drgram_bfs100", 1, "", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U02", "BSC-A", "Selvera_Scale_V2", 1, "", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U03", "BSC-A", "SMART_SCALES", 1, "", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U04", "BSC-B", "Samico Scales", 1, "Samico", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U05", "BSC-C", "BABY-SCALES", 1, "Samico Baby", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U06", "BSC-C", "Kinlee-scales", 1, "Samico Baby", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U07", "BSC-D", "Chipsea-BLE", 2, "", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U08", "BSC-E", "QN-Scale", 3, "", ""));
        list.add(new MedicalDeviceModel("BSC", "Body Scale", "U10", "BSC-F", "FORA W600", 3, "TICD", ""));
        list.add(new MedicalDeviceModel("ECG", "ECG Meter", "U01", "ECG-A", "PM10", 0, "Valberia", ""));
        list.add(new MedicalDeviceModel("ECG", "ECG Meter", "U02", "ECG-B", "ER2-S ", 4, "LEPU", ""));
        list.add(new MedicalDeviceModel("ECG", "ECG Meter", "U03", "ECG-B", "DuoEK ", 4, "LEPU", ""));
        list.add(new MedicalDeviceModel("AUDIO", "Audio", "U01", "AUDIO-A", "DGM_DES", 1, "", ""));

        // Only counts are compared. For example, 44 stored rows against 45 listed triggers a full
        // rebuild through the inherited deleteAll and addBatch. A change that keeps the total at
        // 45 leaves the stored rows untouched.
        if (instance.getTotalCount() != list.size()) {
            instance.deleteAll();
            instance.addBatch(list);
        }
    }

    // matches the first stored device whose name is a case-insensitive prefix of the given name
    public MedicalDeviceModel getByDeviceName(String deviceName) {
        if (deviceName == null || deviceName.isEmpty()) return null;
        // The LIKE is reversed: the bound parameter is the text being tested, and each row's
        // DeviceName plus a trailing % is the pattern. Lowercasing both sides ignores case. An
        // underscore in a stored name is a LIKE single-character wildcard, and trailing spaces in
        // stored names such as "BP2 " must appear in the given name. Example: "BPM_01-9" matches
        // both "BPM" and "BPM_01". With no ORDER BY, whichever row the database returns first
        // wins, and here both are BPM.
        List<MedicalDeviceModel> list = this.getDAO().queryRaw("WHERE LOWER(?) LIKE LOWER(" + MedicalDeviceModelDao.Properties.DeviceName.columnName + ") || '%'", deviceName);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Unknown names, names with no matching row, and the AUDIO category all yield the string
     * "invalid". That value makes isVitalTypeBtSupported return false.
     */
    public String getDeviceVitalType(String deviceName) {
        MedicalDeviceModel deviceModel = getByDeviceName(deviceName);
        if (deviceModel != null) {
            switch (deviceModel.category) {
                case "BPM":
                    return "blood_pressure";
                case "BGM":
                    return "blood_sugar";
                case "BSC":
                    return "weight";
                case "ECG":
                    return "ecg";
                case "POM":
                    return "oxygen_saturation";
                case "THM":
                    return "temperature";
                case "AUDIO":
                    return "invalid";
            }
        }
        return "invalid";
    }

    /**
     * heart_rate is accepted although no category in getDeviceVitalType produces it.
     */
    public boolean isVitalTypeBtSupported(String type) {
        switch (type) {
            case "oxygen_saturation":
            case "blood_sugar":
            case "weight":
            case "ecg":
            case "temperature":
            case "blood_pressure":
            case "heart_rate":
                return true;
            default:
                return false;
        }
    }

    @Override
    public AbstractDao<MedicalDeviceModel, String> getDAO() {
        return ChronicApplication
                .getInstance()
                .getDaoSession()
                .getMedicalDeviceModelDao();
    }

    /**
     * Counts all rows; initMedicalDeviceData compares this with the catalogue size to decide
     * whether to rebuild.
     */
    public long getTotalCount() {
        return getDAO()
                .queryBuilder()
                .count();
    }
}
