package com.eltetra.archerfish;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets android.widget.TabHost run its own code: Robolectric's built-in shadows keep the tabs in a list of their
 * own, so a FragmentTabHost's tab views never reach its TabWidget and its fragments never start.
 * Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
