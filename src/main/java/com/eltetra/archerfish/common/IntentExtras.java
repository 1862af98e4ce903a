/*
 * Defines the Intent extra keys, each the package name plus a suffix. A value put under a key is
 * found only by the identical string, so sender and receiver should share these constants.
 */
package com.eltetra.archerfish.common;

public class IntentExtras {

    // ===========================================================
    // Constants
    // ===========================================================

    public final static String EXTRA_VITAL_TYPE = "com.eltetra.archerfish.EXTRA_VITAL_TYPE";
    public final static String EXTRA_DEVICE_MAC = "com.eltetra.archerfish.EXTRA_DEVICE_MAC";
    public final static String EXTRA_DEVICE_SYSTEM_ID = "com.eltetra.archerfish.EXTRA_DEVICE_SYSTEM_ID";
    public final static String EXTRA_DEVICE_NAME = "com.eltetra.archerfish.EXTRA_DEVICE_NAME";
    public final static String EXTRA_DAY_TIME = "com.eltetra.archerfish.EXTRA_DAY_TIME";
    public final static String EXTRA_START_TIME = "com.eltetra.archerfish.EXTRA_START_TIME";
    public final static String EXTRA_END_TIME = "com.eltetra.archerfish.EXTRA_END_TIME";
    public final static String EXTRA_VITAL_ID = "com.eltetra.archerfish.EXTRA_VITAL_ID";
    /**
     * The key text ends in EXTRA_VITAL_MAP, not EXTRA_VITAL_JSON, so code that matches the raw
     * string must use the former.
     */
    public final static String EXTRA_VITAL_JSON = "com.eltetra.archerfish.EXTRA_VITAL_MAP";
    public final static String EXTRA_VITAL_SUBTYPE = "com.eltetra.archerfish.EXTRA_VITAL_SUBTYPE";
    public final static String EXTRA_POSITION = "com.eltetra.archerfish.EXTRA_POSITION";
    public final static String EXTRA_PHONE_NUM = "com.eltetra.archerfish.EXTRA_PHONE_NUM";
    public final static String EXTRA_EMAIL = "com.eltetra.archerfish.EXTRA_EMAIL";
    public final static String EXTRA_COUNTRY_CODE = "com.eltetra.archerfish.EXTRA_COUNTRY_CODE";
    public final static String EXTRA_COUNTRY_NAME = "com.eltetra.archerfish.EXTRA_COUNTRY_NAME";
    /**
     * Its text is the same as EXTRA_CODE_TYPE's, so both constants name one extra, and putting a
     * value under either replaces the other's value in the same Intent.
     */
    public final static String EXTRA_VERIFICATION_CODE = "com.eltetra.archerfish.EXTRA_CODE_TYPE";
    public final static String EXTRA_CODE_TYPE = "com.eltetra.archerfish.EXTRA_CODE_TYPE";
    public final static String EXTRA_ADD_DATA_IN_VISIT = "com.eltetra.archerfish.EXTRA_ADD_DATA_IN_VISIT";
    public final static String EXTRA_VITAL_TYPE_ARRAY = "com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY";
}
