/*
 * Shows the app's screens as a grid in R.layout.recycler_main. onCreate finds the RecyclerView
 * once the base class has set the content, gives it a ColumnGridLayoutManager seeded with
 * R.integer.dashboard_default_span_count, and binds one item per entry of getActivityClassNames().
 * Each item turns its entry into an activity of this package, shows that activity's manifest label
 * and starts it on tap. An entry the package manager does not know is shown by its raw name
 * instead.
 */
package com.dradenex.leadershipselfdevelopment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's screens in a grid; each item shows the screen's title, and tapping it opens the
 * screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come first, because the base onCreate calls setContentLayout; the RecyclerView
        // can only be found after it returns.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The integer resource only gives the starting column count; DashboardTest expects 2 to
        // become 4 once the grid is 1080 pixels wide.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this,
                getResources().getInteger(R.integer.dashboard_default_span_count)));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClassNames()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] screens;

        ScreenAdapter(String[] screens) {
            this.screens = screens;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty subclass; the row is a single
            // TextView reached through itemView.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Entry "Html112164" becomes ComponentName(pkg, pkg + ".Html112164"); it is final so
            // the click listener below can capture it.
            final ComponentName screen = new ComponentName(getPackageName(),
                    getPackageName() + "." + screens[position]);
            CharSequence title;
            try {
                // The screen's title is its label in the manifest.
                title = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException ex) {
                // Without a manifest entry the item is still listed, labelled with the bare entry
                // string.
                title = screens[position];
            }
            ((TextView) holder.itemView).setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setComponent(screen));
                }
            });
        }

        @Override
        public int getItemCount() {
            return screens.length;
        }
    }
}
