/*
 * Caches group contacts in two places: the list in ChronicApplication.CONTACT_LIST, loaded from
 * GroupContactSource, and a private map from user_id to contact built from that list. getContacts
 * fills both, the lookup methods build the map on first use, and clear() drops both so that the
 * next call reloads from the source.
 */
package com.eltetra.archerfish.common;

import android.text.TextUtils;

import com.eltetra.archerfish.data.dbentity.GroupContactModel;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class ContactHelper {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final String CONTACT_FILE_NAME = "contact_file_name";

    // ===========================================================
    // Fields
    // ===========================================================

    private static HashMap<String, GroupContactModel> usernameProfileMap;

    // ===========================================================
    // Methods
    // ===========================================================

    public static List<GroupContactModel> getContacts() {
        if(ChronicApplication.CONTACT_LIST != null){
            return ChronicApplication.CONTACT_LIST;
        }
        try {
            // The list is stored before the map is rebuilt, so the getContacts call inside
            // updateUsernameLastFirst returns this cached list instead of querying again.
            List<GroupContactModel> blockingQueueTemp = GroupContactSource.getInstance().queryAll();
            if (blockingQueueTemp != null) {
                ChronicApplication.CONTACT_LIST = blockingQueueTemp;
                updateUsernameLastFirst();
            }
            return blockingQueueTemp;
        } catch (Exception e) {
            // A failing query returns null and leaves both caches unset, so the next call tries
            // again.
            return null;
        }
    }

    private static void updateUsernameLastFirst() {
        if (usernameProfileMap == null) {
            usernameProfileMap = new HashMap<>();
        }
        usernameProfileMap.clear();
        List<GroupContactModel> profiles = getContacts();
        // When no list loads, the map stays empty but non-null, so the lookups below do not reload
        // until getContacts succeeds or clear() runs. For a duplicate user_id, the last contact in
        // the list wins.
        if(profiles == null || profiles.isEmpty()) return;
        for (GroupContactModel profile : profiles) {
            usernameProfileMap.put(profile.user_id, profile);
        }
    }

    public static String getDisplayNameByUserId(String userId) {
        if (usernameProfileMap == null) {
            usernameProfileMap = new HashMap<>();
            updateUsernameLastFirst();
        }
        GroupContactModel profile = usernameProfileMap.get(userId);
        // An unknown id comes back unchanged, so u7 returns u7. A blank display_name falls back to
        // the first and last name.
        if (profile == null) return userId;
        if (!TextUtils.isEmpty(profile.display_name)) {
            return profile.display_name;
        } else {
            return CommonUtils.getNameByFirstLastName(profile.firstname, profile.lastname);
        }
    }

    public static GroupContactModel getByUserId(String userId) {
        if (usernameProfileMap == null) {
            usernameProfileMap = new HashMap<>();
            updateUsernameLastFirst();
        }
        return usernameProfileMap.get(userId);
    }

    public static GroupContactModel getByUserName(String userName) {
        if (usernameProfileMap == null) {
            usernameProfileMap = new HashMap<>();
            updateUsernameLastFirst();
        }
        // This uses the same user_id-keyed map, so it finds a contact only when the argument
        // equals that contact's user_id.
        return usernameProfileMap.get(userName);
    }

    public static void clear() {
        if(ChronicApplication.CONTACT_LIST != null){
            // The list is emptied before being dropped, so any caller still holding the list from
            // getContacts sees it become empty.
            ChronicApplication.CONTACT_LIST.clear();
            ChronicApplication.CONTACT_LIST = null;
        }
        if (usernameProfileMap != null) {
            usernameProfileMap.clear();
            usernameProfileMap = null;
        }
    }
}
