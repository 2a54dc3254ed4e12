/*
 * Base class for dashboard screens built on AndromoRecyclerActivity. Subclasses decide through two
 * abstract hooks whether an ad is shown and whether the action bar's up button is hidden, and
 * onCreate reads both right after the parent setup. The options menu adds a share action that is
 * always shown, and other items go to AppActions before the parent class. The other lifecycle
 * overrides only delegate.
 */
package com.dradenex.leadershipselfdevelopment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
    /**
     * Stays -1 until onCreate looks it up, and the guard keeps the lookup to one per instance.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hidden home turns off the up arrow; otherwise the screen's index is computed instead.
        if (isActionBarHomeHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            // Finds this screen's position in getActivityClassNames(). Entries are matched as
            // package name + "." + entry. For example, "Html112164" matches
            // com.dradenex.leadershipselfdevelopment.Html112164. The index stays -1 when
            // nothing matches, and it is only computed when the home button is shown.
            if (activityIndex == -1) activityIndex = AppActions.findActivityIndex(this);
        }

        // The ad goes into contentAdLayout, which the subclass's layout must provide.
        if (isAdEnabled()) {
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdManager.showAd(this, adLayout);
        }

        // Called on every creation, whether or not this screen shows an ad.
        AdManager.notifyActivityCreated();
    }

    /**
     * Inflates the dashboard menu, then appends a share item with a fixed icon that always sits in
     * the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the drawables and the reference when an image view is set, so they are not kept
        // past destruction.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    /**
     * Share is checked first and starts the share chooser intent. Other items go to AppActions and
     * then to the parent class, and the method returns false only when none of them handles the
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent shareIntent = IntentUtils.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        } else {
            boolean handled = AppActions.handleMenuItem(this, item);
            if (!handled) {
                if (super.onOptionsItemSelected(item)) return true;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private ImageView imageView;

    protected abstract boolean isAdEnabled();

    protected abstract boolean isActionBarHomeHidden();
}
