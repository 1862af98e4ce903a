// Stand-in for the QN packer (com.yl.pack), which is not served: the SDK's config file and "hmac"
// strings are packed by the vendor and only its packer opens them, so this stand-in opens none.
package com.yl.pack;

public class YLPacker {
    /** Returns the unpacked text, or null when the input can't be opened (always, here). */
    public static String unpack(String packed) {
        return null;
    }
}
