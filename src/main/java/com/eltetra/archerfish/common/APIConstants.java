/*
 * Builds every server URL the app calls from three inputs: the archerfish.server system property,
 * the region reported by ChronicApplication, and VideoConstants.CURRENT_SERVER. getAPIBaseURL and
 * getFileBaseURL join a stage prefix to the host from getBaseUrlForRegion, and the endpoint fields
 * append fixed paths to those two bases. The fields are computed when the class loads and change
 * only when setAllURL runs, so a region or property change needs a setAllURL call before later
 * requests read them. getDomains returns bare host names rather than URLs.
 */
package com.eltetra.archerfish.common;

import android.util.Log;

import com.eltetra.apprtc.VideoConstants;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class APIConstants {

    public static List<String> getDomains() {
        // Get the unique API and file hosts of every region
        Set<String> uniqueApiUrls = new LinkedHashSet<>();
        // The codes int, us and ph all map to us.clinicapp.example, so the set drops the repeats:
        // the six codes give eight entries (api. and file. for us, tw, hk and cn), kept in
        // insertion order.
        for (String region : new String[]{"int", "us", "ph", "tw", "hk", "cn"}) {
            String baseUrl = getBaseUrlForRegion(region);
            uniqueApiUrls.add("api." + baseUrl);
            uniqueApiUrls.add("file." + baseUrl);
        }
        if (server() != null) uniqueApiUrls.add(java.net.URI.create(server()).getHost());
        return new ArrayList<>(uniqueApiUrls);
    }

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TEST_API_PREFIX = "https://apitest.";
    public static final String DEV_API_PREFIX = "https://apidev.";
    public static final String PRODUCT_API_PREFIX = "https://api.";
    public static final String PRE_API_PREFIX = "https://apipre.";

    public static final String TEST_FILE_PREFIX = "https://filetest.";
    public static final String DEV_FILE_PREFIX = "https://filedev.";
    public static final String PRODUCT_FILE_PREFIX = "https://file.";
    public static final String PRE_FILE_PREFIX = "https://filepre.";

    public static final String TEST_VIDEO_SERVER = "https://videotest.clinicapp.example";
    public static final String DEV_VIDEO_SERVER = "https://videotest.clinicapp.example";
    public static final String PRODUCT_VIDEO_SERVER = "https://video.clinicapp.example";
    public static final String PRE_VIDEO_SERVER = "https://videopre.clinicapp.example";

    public static final String WEB_URL = "https://clinicapp.example";

    /**
     * Setting: the Java system property archerfish.server (e.g. http://127.0.0.1:8089) points the
     * api base at <server>/v1/, the file base at <server>/ and the video pages at <server>/video,
     * and adds its host to getDomains. Absent, the hosts above stay.
     */
    public static String server() {
        return System.getProperty("archerfish.server");
    }
    // ===========================================================
    // API URLs
    // ===========================================================
    public static String API_BASE_URL = getAPIBaseURL();
    /**
     * Loading the class runs both base getters, so unless the property is set,
     * ChronicApplication.getInstance() is called during class initialization.
     */
    public static String FILE_BASE_URL = getFileBaseURL();

    /**
     * Static initializers run in textual order, so these endpoints see the two bases only because
     * they are declared after them. Moved above, they would begin with "null", as in
     * nullpatient/auth.
     */
    public static String LOGIN = API_BASE_URL + "patient/auth";
    public static String LOGOUT = API_BASE_URL + "logout";
    public static String DEVICE_ID = API_BASE_URL + "user/device";
    public static String PROFILE = API_BASE_URL + "profile";
    public static String SYNC_VITALS = API_BASE_URL + "vitals/";
    public static String MESSAGE = API_BASE_URL + "message/";
    public static String CONTACT = API_BASE_URL + "group/contact";
    public static String USER = API_BASE_URL + "user";
    public static String VERIFICATION = API_BASE_URL + "verification";
    public static String VERIFICATION_CODE_CHECK = API_BASE_URL + "verification/check";
    public static String SIGN_UP = API_BASE_URL + "patient/signup";
    public static String FORGOT_PWD = API_BASE_URL + "forgotpassword";
    public static String EMAIL_LOGIN = API_BASE_URL + "auth/email";
    public static String ARCHIVE = API_BASE_URL + "profile/health_history/";
    /**
     * SEARCH_SERVICE, GROUP_DETAIL and TASK_HISTORY end with an open query parameter, so the full
     * URL needs its value appended.
     */
    public static String SEARCH_SERVICE = API_BASE_URL + "group/?district=";
    public static String GROUP_DETAIL = API_BASE_URL + "group/?name=";
    public static String FILE = API_BASE_URL + "file";
    public static String REST_PWD = API_BASE_URL + "password";
    public static String SEVER_STATUS = API_BASE_URL + "version";
    public static String GROUP_MESSAGE_HISTORY = API_BASE_URL + "message/group/history";
    public static String MESSAGE_HISTORY = API_BASE_URL + "message/history";
    public static String INVITATION_CODE = API_BASE_URL + "invitation-code";
    public static String UNIT = API_BASE_URL + "profile/unit/";
    public static String PATIENT_VITAL_RANGE = API_BASE_URL + "profile/patient_vital_range/";
    public static String CHECK_PHONE_EMAIL = API_BASE_URL + "user/check";
    public static String GROUP = API_BASE_URL + "group";
    public static String CARE_PLAN = API_BASE_URL + "careplan/staff/query";
    public static String VITAL_RANGE = API_BASE_URL + "vitalrange/staff/query";

    public static String AVATAR = FILE_BASE_URL + "avatar";
    public static String MESSAGE_FILE = FILE_BASE_URL + "message";
    public static String ECG_FILE = FILE_BASE_URL + "ecg";
    public static String GET_INVITATION_CODE_DETAIL = API_BASE_URL + "invitation";
    public static String JOIN_GROUP = API_BASE_URL + "group/join";

    /**
     * %23 is the percent-encoded #, so the server receives the statuses s1 to s5 followed by #1 to
     * #5.
     */
    public static String ACTIVE_TASK = API_BASE_URL + "t/task?results_per_page=0&status=s1,s2,s3,s4,s5,%231,%232,%233,%234,%235";
    public static String TASK_HISTORY = API_BASE_URL + "t/task?results_per_page=0&status=closed,cancelled&close_time=";
    public static String MODIFY_TASK = API_BASE_URL + "t/task";
    public static String SYNC_TASK_ALARM = API_BASE_URL + "task/record";
    public static String SYNC_BLACK_LIST = API_BASE_URL + "device";
    public static String TASK_ALARM_HISTORY = API_BASE_URL +  "task/record";
    public static String DEVICE_MAPPING = API_BASE_URL +  "device/mapping";


    /**
     * A null region makes the string switch throw NullPointerException. The codes int, us, ph and
     * any other code such as fr get us.clinicapp.example, while cn gives cn.clinicapp.example. The
     * result is a bare host with no scheme or stage prefix.
     */
    public static String getBaseUrlForRegion(String region) {
        String baseUrl;
        switch (region) {
            case "int":
            case "us:":
                baseUrl = "us.clinicapp.example";
                break;
            case "ph":
                baseUrl = "us.clinicapp.example";
                break;
            case "tw":
                baseUrl = "tw.clinicapp.example";
                break;
            case "hk":
                baseUrl = "hk.clinicapp.example";
                break;
            case "cn":
                baseUrl = "cn.clinicapp.example";
                break;
            default:
                baseUrl = "us.clinicapp.example";
                    break;
        }
        return baseUrl;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public static String getFileBaseURL() {
        if (server() != null) return server() + "/";
        // This line is reached only when the property is absent, and the region then comes from
        // the running application; a null region ends in NullPointerException.
        String region = ChronicApplication.getInstance().getCurrentRegion();
        Log.i("[getFileBaseURL]", region);
        String prefix;
        switch (VideoConstants.CURRENT_SERVER) {
            case DEV:
                prefix = DEV_FILE_PREFIX;
                break;
            case TEST:
                prefix = TEST_FILE_PREFIX;
                break;
            case PRE:
                prefix = PRE_FILE_PREFIX;
                break;
            default:
                prefix = PRODUCT_FILE_PREFIX;
        }
        String baseUrl = getBaseUrlForRegion(region);

        return prefix + baseUrl + "/";
    }



    public static String getAPIBaseURL() {
        if (server() != null) return server() + "/v1/";
        String region = ChronicApplication.getInstance().getCurrentRegion();
        Log.i("[getAPIBaseURL]", region);
        String prefix;
        switch (VideoConstants.CURRENT_SERVER) {
            case DEV:
                prefix = DEV_API_PREFIX;
                break;
            case TEST:
                prefix = TEST_API_PREFIX;
                break;
            case PRE:
                prefix = PRE_API_PREFIX;
                break;
            default:
                prefix = PRODUCT_API_PREFIX;
        }

        String baseUrl = getBaseUrlForRegion(region);

        return prefix + baseUrl + "/v1/";
    }

    public static String getVideoBaseURL() {
        // The region plays no part here, and DEV and TEST return the same host.
        if (server() != null) return server() + "/video";
        switch (VideoConstants.CURRENT_SERVER) {
            case DEV:
                return DEV_VIDEO_SERVER;
            case TEST:
                return TEST_VIDEO_SERVER;
            case PRE:
                return PRE_VIDEO_SERVER;
            default:
                return PRODUCT_VIDEO_SERVER;
        }
    }

    /**
     * Recomputes both bases, then each endpoint, using the same paths as the field initializers.
     * An endpoint added above but not here keeps its class-load URL after a region or stage
     * change. Strings that callers copied earlier are not updated.
     */
    public static void setAllURL(){
        API_BASE_URL = getAPIBaseURL();
        FILE_BASE_URL = getFileBaseURL();

        LOGIN = API_BASE_URL + "patient/auth";
        LOGOUT = API_BASE_URL + "logout";
        DEVICE_ID = API_BASE_URL + "user/device";
        PROFILE = API_BASE_URL + "profile";
        SYNC_VITALS = API_BASE_URL + "vitals/";
        MESSAGE = API_BASE_URL + "message/";
        CONTACT = API_BASE_URL + "group/contact";
        USER = API_BASE_URL + "user";
        VERIFICATION = API_BASE_URL + "verification";
        VERIFICATION_CODE_CHECK = API_BASE_URL + "verification/check";
        SIGN_UP = API_BASE_URL + "patient/signup";
        FORGOT_PWD = API_BASE_URL + "forgotpassword";
        EMAIL_LOGIN = API_BASE_URL + "auth/email";
        ARCHIVE = API_BASE_URL + "profile/health_history/";
        SEARCH_SERVICE = API_BASE_URL + "group/?district=";
        GROUP_DETAIL = API_BASE_URL + "group/?name=";
        FILE = API_BASE_URL + "file";
        REST_PWD = API_BASE_URL + "password";
        SEVER_STATUS = API_BASE_URL + "version";
        GROUP_MESSAGE_HISTORY = API_BASE_URL + "message/group/history";
        MESSAGE_HISTORY = API_BASE_URL + "message/history";
        INVITATION_CODE = API_BASE_URL + "invitation-code";
        UNIT = API_BASE_URL + "profile/unit/";
        PATIENT_VITAL_RANGE = API_BASE_URL + "profile/patient_vital_range/";
        CHECK_PHONE_EMAIL = API_BASE_URL + "user/check";
        GROUP = API_BASE_URL + "group";
        CARE_PLAN = API_BASE_URL + "careplan/staff/query";
        VITAL_RANGE = API_BASE_URL + "vitalrange/staff/query";

        AVATAR = FILE_BASE_URL + "avatar";
        MESSAGE_FILE = FILE_BASE_URL + "message";
        ECG_FILE = FILE_BASE_URL + "ecg";
        GET_INVITATION_CODE_DETAIL = API_BASE_URL + "invitation";
        JOIN_GROUP = API_BASE_URL + "group/join";

        ACTIVE_TASK = API_BASE_URL + "t/task?results_per_page=0&status=s1,s2,s3,s4,s5,%231,%232,%233,%234,%235";
        TASK_HISTORY = API_BASE_URL + "t/task?results_per_page=0&status=closed,cancelled&close_time=";
        MODIFY_TASK = API_BASE_URL + "t/task";
        SYNC_TASK_ALARM = API_BASE_URL + "task/record";
        SYNC_BLACK_LIST = API_BASE_URL + "device";
        TASK_ALARM_HISTORY = API_BASE_URL +  "task/record";
        DEVICE_MAPPING = API_BASE_URL +  "device/mapping";
    }
}
