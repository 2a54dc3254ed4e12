package com.dradenex.leadershipselfdevelopment;

import android.content.Context;

/** Tells whether a screen's feature is enabled: "none" always is, any other is a device feature. */
public class FeatureChecker {
    public boolean isEnabled(Context context, String feature) {
        return "none".equals(feature) || context.getPackageManager().hasSystemFeature(feature);
    }
}
