package com.dradenex.leadershipselfdevelopment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content, the title and the home button, then the ads. A
 * screen whose feature is not enabled closes.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFeatureEnabled()) {
            finish();
        }
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return AppActions.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /** The entries of the app's screens, each matched as package name + "." + entry. */
    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setContentLayout();

    public void setupAds() {
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }
}
