/*
 * Launcher screen on top of DashboardActivity: it lists the screens named in
 * R.array.activity_000_classes, is always enabled, shows an ad and keeps the home button hidden.
 */
package com.dradenex.leadershipselfdevelopment;

/** The app's launcher: the dashboard of its screens, with an ad and no home button. */
public class Dashboard112163 extends DashboardActivity {
    /**
     * One checker serves every instance; FeatureChecker has no fields, so sharing it carries no
     * state.
     */
    private static FeatureChecker featureChecker = new FeatureChecker();

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Dashboard112163_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // "none" passes without asking the package manager, so the dashboard never closes itself
        // in onCreate.
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final boolean isAdEnabled() {
        return true;
    }

    @Override
    protected final boolean isActionBarHomeHidden() {
        return true;
    }
}
