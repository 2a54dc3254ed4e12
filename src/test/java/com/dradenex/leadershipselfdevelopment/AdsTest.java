/*
 * Checks that the dashboard and the HTML screen each end up with exactly one "Ad" banner in
 * contentAdLayout, and that creating the dashboard reports one more screen to AdNetwork.
 */
package com.dradenex.leadershipselfdevelopment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static void assertOneAd(Activity screen) {
        LinearLayout adLayout = (LinearLayout) screen.findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void bothScreensHoldOneAdAndEachDashboardIsReported() {
        // The counter is static and keeps its value across tests, so the check compares against
        // the value read just before the dashboard starts, not against zero.
        int created = AdNetwork.createdScreenCount();
        assertOneAd(Robolectric.setupActivity(Dashboard112163.class));
        assertEquals(created + 1, AdNetwork.createdScreenCount());
        assertOneAd(Robolectric.setupActivity(Html112164.class));
    }
}
