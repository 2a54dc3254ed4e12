/*
 * Checks ColumnGridLayoutManager's column count. With adaptive columns on, attaching to a
 * RecyclerView 1080 pixels wide turns the default 2 into 4, and a zero width keeps 2. With the
 * setting off the width is ignored. Detaching and attaching again at the same width must leave the
 * count unchanged.
 */
package com.dradenex.leadershipselfdevelopment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    private static int spanCountAtWidth(android.content.Context context, int width) {
        RecyclerView view = new RecyclerView(context);
        // Layout sets the width the manager sees when attached; the second call below uses width 0
        // to exercise the case with no usable width.
        view.layout(0, 0, width, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        manager.onAttachedToWindow(view);
        return manager.getSpanCount();
    }

    @Test
    public void spanCountFollowsWidthOnlyWhileColumnsAdapt() {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(4, spanCountAtWidth(app, 1080));
        assertEquals(2, spanCountAtWidth(app, 0));

        // These resources answer false for adaptive_columns_enabled alone and defer every other
        // boolean to the app's real values.
        final Resources fixed = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id != R.bool.adaptive_columns_enabled && super.getBoolean(id);
            }
        };
        // The wrapper hands those resources to whatever reads them through this context, such as
        // DisplayUtils.isAdaptiveColumnsEnabled.
        assertEquals(2, spanCountAtWidth(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return fixed;
            }
        }, 1080));
    }

    @Test
    public void reattachingKeepsTheColumnCount() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(view.getContext(), 2);
        manager.onAttachedToWindow(view);
        // After a detach and a fresh attach at the same 1080 width, the count must still read 4.
        manager.onDetachedFromWindow(view, null);
        manager.onAttachedToWindow(view);
        assertEquals(4, manager.getSpanCount());
    }
}
