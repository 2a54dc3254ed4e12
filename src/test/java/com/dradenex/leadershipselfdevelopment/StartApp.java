/*
 * Resolves the package's launcher activity the way a home screen does, starts it with that intent
 * under Robolectric, and prints its class, its title, every laid-out grid item and whether the ad
 * area holds a view. Nothing is asserted, so the run fails only when a step throws, such as
 * finding no launcher match or a missing view.
 */
package com.dradenex.leadershipselfdevelopment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does and prints its first screen. Not part of the default test
 * run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(activityClass, launch).setup().get();

        System.out.println("Launcher: " + activityClass.getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Only laid-out children are counted, so a long list may print fewer items than the array
        // names.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Item " + (i + 1) + ": " + ((TextView) grid.getChildAt(i)).getText());
        }
        ViewGroup ads = (ViewGroup) screen.findViewById(R.id.contentAdLayout);
        System.out.println("Ad area: " + (ads.getChildCount() > 0 ? "holds an ad" : "empty"));
    }
}
