/*
 * Keeps the current patient profile in ChronicApplication.PATIENT_PROFILE and mirrors it to an
 * app-private file using Java serialization. saveProfile sets the in-memory copy first and then
 * writes the file. getProfile returns the in-memory copy when it is set, otherwise it reads the
 * file and caches any non-null result. clear empties both the memory copy and the file. The isMale
 * overloads decide gender from the first letter of a string.
 */
package com.eltetra.archerfish.common;

import android.content.Context;
import android.text.TextUtils;

import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ProfileHelper {

    private static final String PROFILE_FILE_NAME = "profile_file_name";

    /**
     * The check ignores case: "Male" and "m" give true, while "female" gives false. A null or
     * empty value defaults to true.
     */
    public static boolean isMale(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return true;
        }
        gender = gender.toLowerCase();
        return gender.startsWith("m");
    }

    /**
     * Uses the same first-letter rule on model.gender. A null model or an empty gender also gives
     * true.
     */
    public static boolean isMale(GroupContactModel model) {
        if (model == null) {
            return true;
        }
        if (TextUtils.isEmpty(model.gender)) {
            return true;
        }
        String gender = model.gender.toLowerCase();
        return gender.startsWith("m");
    }

    public static void saveProfile(PatientProfile profile) {
        // The memory copy is set before the write, so it changes even if saving the file fails.
        ChronicApplication.PATIENT_PROFILE = profile;

        try {
            // MODE_PRIVATE replaces the file's contents on every save.
            FileOutputStream fos = ChronicApplication.getInstance().openFileOutput(PROFILE_FILE_NAME,
                    Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(profile);
            os.flush();
            os.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static PatientProfile getProfile() {
        if (ChronicApplication.PATIENT_PROFILE != null) {
            return ChronicApplication.PATIENT_PROFILE;
        }
        FileInputStream fis = null;
        try {
            fis = ChronicApplication.getInstance().openFileInput(PROFILE_FILE_NAME);
            ObjectInputStream is = new ObjectInputStream(fis);
            PatientProfile profile = (PatientProfile) is.readObject();
            is.close();
            fis.close();
            if (profile != null) {
                ChronicApplication.PATIENT_PROFILE = profile;
            }
            return profile;
        } catch (Exception e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public static void clear() {
        ChronicApplication.PATIENT_PROFILE = null;
        ChronicApplication.getInstance().deleteFile(PROFILE_FILE_NAME);
    }
}
