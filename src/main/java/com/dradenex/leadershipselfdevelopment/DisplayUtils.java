/*
 * Reads two grid settings from resources: whether the column count adapts to width, and the target
 * column width in pixels.
 */
package com.dradenex.leadershipselfdevelopment;

import android.content.Context;

/** Settings of the dashboard grid, from resources. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static boolean isAdaptiveColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns_enabled);
    }

    public static int getTargetColumnWidth(Context context) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.target_column_width);
    }
}
