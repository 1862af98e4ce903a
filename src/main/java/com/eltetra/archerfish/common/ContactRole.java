/*
 * Holds three role strings; a match needs the exact lowercase text, including the space in general
 * practitioner.
 */
package com.eltetra.archerfish.common;

public class ContactRole {

  // ===========================================================
  // Constants
  // ===========================================================
  public final static String PRACTITIONER = "general practitioner";
  public final static String NURSE = "nurse";
  public final static String PATIENT = "patient";
}
