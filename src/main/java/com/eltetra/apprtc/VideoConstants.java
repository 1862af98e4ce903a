/*
 * Builds XMPP connection values from a region code and the compile-time server choice. getXmppURL
 * joins an environment prefix picked from CURRENT_SERVER with a regional host, unless a system
 * property overrides the whole result. getXmppDomain returns an '@'-prefixed domain string for the
 * region. XMPP_RESOURCE is a mutable static, unlike the other values.
 */
package com.eltetra.apprtc;

public class VideoConstants {

    public static final String CN_SERVER = "cn.medchat.example";

    public static final String HK_SERVER = "hk.medchat.example";

    public static final String US_SERVER = "us.medchat.example";

    public static final String TW_SERVER = "tw.medchat.example";

    public static final String DEV_IM_PREFIX = "imdev.";

    public static final String TEST_IM_PREFIX = "imtest.";

    public static final String PRE_IM_PREFIX = "impre.";

    public static final String PRODUCT_IM_PREFIX = "im.";

    /**
     * Fixed at compile time; changing it changes the prefix of every URL built below, for example
     * TEST gives 'imtest.'.
     */
    public static final ServerChoose CURRENT_SERVER = ServerChoose.PRODUCT;

    public static final String CN_DOMAIN_NAME = "@cn.medchat.example";

    public static final String INT_DOMAIN_NAME = "@medchat.example";

    public static String XMPP_RESOURCE = "REPLACE_ME";

    public static String getXmppURL(String region) {
        // Setting: the system property archerfish.xmpp.host replaces the host built below.
        if (System.getProperty("archerfish.xmpp.host") != null) return System.getProperty("archerfish.xmpp.host");
        String cur;
        // Any choice other than DEV, TEST or PRE, including EN_DEV, falls through to the
        // production prefix.
        switch (VideoConstants.CURRENT_SERVER) {
            case DEV:
                cur = VideoConstants.DEV_IM_PREFIX;
                break;
            case TEST:
                cur = VideoConstants.TEST_IM_PREFIX;
                break;
            case PRE:
                cur = VideoConstants.PRE_IM_PREFIX;
                break;
            default:
                cur = VideoConstants.PRODUCT_IM_PREFIX;
        }

        String server;
        // Switching on a null region throws NullPointerException, and matching is case-sensitive,
        // so 'CN' takes the default branch.
        switch (region) {
            case "cn":
                server = VideoConstants.CN_SERVER;
                break;
            case "hk":
                server = VideoConstants.HK_SERVER;
                break;
            case "us":
                server = VideoConstants.US_SERVER;
                break;
            case "tw":
                server = VideoConstants.TW_SERVER;
                break;
            // ph, int and any unknown code all use the US host; for example region 'hk' under
            // PRODUCT returns 'im.' followed by HK_SERVER.
            case "ph":
            case "int":
                server = VideoConstants.US_SERVER;
                break;
            default:
                server = VideoConstants.US_SERVER;
                break;
        }
        return cur + server;
    }

    public static String getXmppDomain(String region) {
        // Only 'cn' gets the CN domain; every other code, including unknown ones, reaches
        // INT_DOMAIN_NAME, and a null region throws NullPointerException.
        switch (region) {
            case "cn":
                return CN_DOMAIN_NAME;
            case "hk":
            case "tw":
            case "ph":
            case "us:":
            case "int":
            default:
                return INT_DOMAIN_NAME;
        }
    }
}
