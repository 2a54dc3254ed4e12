/*
 * Grid layout manager that adapts its column count to the RecyclerView's width. Once attached, it
 * tries span counts from the constructor count upwards and keeps the one whose column width comes
 * closest to a target width from DisplayUtils. If the view has not been measured yet, a one-shot
 * global layout listener runs the calculation again after layout. The view is held weakly and
 * cleared on detach, so with no view attached the constructor count is used.
 */
package com.dradenex.leadershipselfdevelopment;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The count given to the constructor, used as the base for every recalculation.
     */
    protected int spanCount;

    /**
     * Refers to null before attach and after detach, and calculateSpanCount then falls back to the
     * count it is given.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Tries counts from defaultSpanCount up to defaultSpanCount + 8, keeps the one with the
     * smallest difference between per-column width and target, and stops early once the difference
     * grows. Example: width 1080, target column width 600 and default 2 give a target of 300;
     * counts 2, 3 and 4 give 540, 360 and 270 (deltas 240, 60, 30), then 5 gives 216 (delta 84),
     * so the loop stops and returns 4. defaultSpanCount is a divisor, so it must be above zero.
     */
    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        // Width is 0 before the first layout, so the default is used for now and a listener
        // recalculates after layout. Each call that lands here adds its own listener.
        if (recyclerView.getWidth() == 0) {
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return defaultSpanCount;
        }

        Context context = recyclerView.getContext();
        if (!DisplayUtils.isAdaptiveColumnsEnabled(context)) {
            return defaultSpanCount;
        }

        int availableWidth = recyclerView.getWidth();
        // The width from DisplayUtils is split by the base count before comparing, so it is
        // compared per column.
        int targetWidth = DisplayUtils.getTargetColumnWidth(context) / defaultSpanCount;
        int targetSpanCount = defaultSpanCount;
        int smallestDelta = Integer.MAX_VALUE;

        int prevWidthDelta = Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++) {
            int testSpanCount = defaultSpanCount + i;
            int testWidth = availableWidth / testSpanCount;
            int delta = Math.abs(testWidth - targetWidth);
            if (delta < smallestDelta) {
                smallestDelta = delta;
                targetSpanCount = testSpanCount;
            } else if (delta > prevWidthDelta) {
                // increasing the span count made the delta worse, so stop here
                break;
            }

            prevWidthDelta = delta;
        }
        return targetSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // Recalculates on every attach, always from the constructor count rather than from a
        // previously adapted count.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Removes itself on its first callback, then applies a fresh span count to the view's current
     * layout manager, which must be a GridLayoutManager. It keeps a strong reference to the view
     * until it fires.
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
