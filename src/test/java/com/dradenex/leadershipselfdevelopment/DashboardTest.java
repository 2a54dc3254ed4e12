/*
 * Drives the launcher dashboard under Robolectric. It checks the title, the hidden home button,
 * the single grid item labelled with the HTML screen's title, and that a tap starts that screen.
 * It also checks the column count on a wide screen, the share menu's send intent, and
 * FeatureChecker's answers for "none" and for a device feature that the shadow package manager
 * switches on.
 */
package com.dradenex.leadershipselfdevelopment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void listsTheScreensByTitleAndOpensTheTappedOne() {
        Dashboard112163 dashboard = Robolectric.setupActivity(Dashboard112163.class);
        assertEquals("Leadership Self Development", dashboard.getTitle().toString());
        // AndromoActivity turns home-as-up on, yet for the dashboard this bit must be clear.
        assertFalse((dashboard.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // The test expects the class array to yield exactly one laid-out item.
        assertEquals(1, grid.getChildCount());
        TextView item = (TextView) grid.getChildAt(0);
        assertEquals("Leadership Guide", item.getText().toString());
        item.performClick();
        // getNextStartedActivity removes the intent it returns, so each start is seen once.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Html112164.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void gridColumnsFollowTheWidthOnceLaidOut() {
        // 1080 wide with a 600 target and 2 by default: the worked example of ColumnGridLayoutManager.
        Dashboard112163 dashboard = Robolectric.setupActivity(Dashboard112163.class);
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // w1080dp at mdpi density makes one dp one pixel, so the grid is 1080 pixels wide.
        assertEquals(1080, grid.getWidth());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void shareSendsTheAppsShareText() {
        Dashboard112163 dashboard = Robolectric.setupActivity(Dashboard112163.class);
        // True means the share item was handled, not left to the framework.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(dashboard.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void featuresAreEnabledByNameOrByTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureChecker checker = new FeatureChecker();
        assertTrue(checker.isEnabled(app, "none"));
        // The shadow package manager reports NFC absent until the next line adds it.
        assertFalse(checker.isEnabled(app, "android.hardware.nfc"));
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.nfc", true);
        assertTrue(checker.isEnabled(app, "android.hardware.nfc"));
    }
}
