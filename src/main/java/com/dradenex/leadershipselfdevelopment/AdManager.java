package com.dradenex.leadershipselfdevelopment;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/** Puts the ad network's banner into a screen's ad layout while R.bool.ads_enabled is true. */
public final class AdManager {
    private AdManager() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout) {
        showAdAt(activity, adLayout, AdSettings.AdPosition.DEFAULT);
    }

    /** A banner replaces the one that the layout held, so the layout holds one ad at most. */
    public static void showAdAt(Activity activity, LinearLayout adLayout, AdSettings.AdPosition position) {
        if (adLayout == null || !activity.getResources().getBoolean(R.bool.ads_enabled)) return;
        adLayout.removeAllViews();
        adLayout.addView(AdNetwork.createBanner(activity));
    }

    public static void notifyActivityCreated() {
        AdNetwork.screenCreated();
    }
}
