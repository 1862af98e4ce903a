package com.eltetra.archerfish.otto.event;

/**
 * Delete-result bus event with public fields and no constructor. Unset ints stay 0, which matches
 * none of the three codes.
 */
public class DelDataStateEvent {
    public static final int DEL_SUCCESS = 1;
    public static final int DEL_FAIL = 2;
    public static final int NO_PERMISSION = 3;

    public long dataID;
    public String dataType;
    public int position;
    public int deleteResult;
}
