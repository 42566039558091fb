package com.swing.icaddie;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real code under Robolectric, as on a device (the default shadows find no
 * TabWidget in a fragment and keep no tab indicator).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
