package com.eltetra.archerfish.entity;

import com.eltetra.archerfish.common.ProfileHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The signed-in user's profile as v1/profile returns it (also a contact's, as v1/group/contact
 * returns it). Kept on disk by ProfileHelper with Java serialization.
 */
public class PatientProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_id;
    public String member_id;
    public String display_name;
    public String firstname;
    public String lastname;
    public String gender;
    /** yyyy-MM-dd */
    public String dob;
    /** cm */
    public Float height;
    public String avatar;
    public Address address;
    public String biography;
    public String contact_phone;
    public Double created;
    public String email;
    public Mobile mobile;
    public Long group_id;
    public boolean is_staff;
    public boolean handle_visit;
    public String language;
    public Object permission;
    public String permission_set_alias;
    public int status;
    public String xmpp_password;
    public VitalUnit unit;
    /** The user's own ranges. */
    public VitalRiskRange vital_range;
    /** Ranges set by care groups, by group id. */
    public HashMap<Long, VitalRiskRange> vital_ranges;
    public List<CarePlan> care_plan;
    public AppConfig app_config;

    public static class Mobile implements Serializable {
        private static final long serialVersionUID = 1L;
        public String dial_code;
        public String number;
    }

    public boolean isMale() {
        return ProfileHelper.isMale(gender);
    }

    /** Age in whole years from dob, 0 when dob is missing or unreadable. */
    public int calcAge() {
        if (dob == null) {
            return 0;
        }
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dob));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** True when the selected care group has set ranges for this user. */
    public boolean isVitalRangeManagedByGroup() {
        return vital_ranges != null && group_id != null && vital_ranges.get(group_id) != null;
    }

    /** The selected group's ranges where it has set them, else the user's own. */
    public VitalRiskRange getVitalRange() {
        return isVitalRangeManagedByGroup() ? vital_ranges.get(group_id) : vital_range;
    }

    public void updateVitalRanges(HashMap<Long, VitalRiskRange> ranges) {
        vital_ranges = ranges;
    }

    @Override
    public String toString() {
        return "PatientProfile{user_id='" + user_id + "', member_id='" + member_id + "', group_id=" + group_id + '}';
    }
}
