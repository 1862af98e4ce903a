/*
 * Defines the permission name strings and ALL_REQUEST_PERMISSIONS, the array that groups them.
 */
package com.eltetra.archerfish.common;

public class ContactPermission {

  // ===========================================================
  // Constants
  // ===========================================================
  public static final String TEXT_MSG = "TEXT_MSG";
  public static final String IMAGE_MSG = "IMAGE_MSG";
  public static final String FILE_MSG = "FILE_MSG";
  public static final String VIDEO_MSG = "VIDEO_MSG";
  public static final String VITALS_MSG = "VITALS_MSG";
  public static final String ACCESS_VITALS = "ACCESS_VITALS";
  public static final String VIDEO_CALL = "VIDEO_CALL";
  public static final String AUDIO_CALL = "AUDIO_CALL";

  /**
   * The array lists seven of the eight names in declaration order, leaving out VITALS_MSG. A name
   * added above is not in the array unless it is also added here.
   */
  public static final String[] ALL_REQUEST_PERMISSIONS =
      new String[] {
        TEXT_MSG,
        IMAGE_MSG,
        FILE_MSG,
        VIDEO_MSG,
        ACCESS_VITALS,
        VIDEO_CALL,
        AUDIO_CALL
      };
}
