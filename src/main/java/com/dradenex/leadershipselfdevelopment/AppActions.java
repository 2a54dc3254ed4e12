package com.dradenex.leadershipselfdevelopment;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/** Menu actions shared by the app's screens. */
public final class AppActions {
    private AppActions() {
    }

    /** The home (up) item returns to the dashboard; any other item is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(activity, Dashboard112163.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * The activity's position in its getActivityClassNames(), each entry matched as package name
     * + "." + entry; -1 when absent.
     */
    public static int findActivityIndex(AndromoActivity activity) {
        String[] activityClassNames = activity.getActivityClassNames();
        String clsName = activity.getClass().getName();
        String appPrefix = activity.getPackageName() + ".";
        for (int i = 0; i < activityClassNames.length; i++) {
            if (clsName.equals(appPrefix + activityClassNames[i])) {
                return i;
            }
        }
        return -1;
    }
}
