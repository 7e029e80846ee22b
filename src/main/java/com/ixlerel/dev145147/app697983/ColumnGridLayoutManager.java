package com.ixlerel.dev145147.app697983;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Counter for number of columns to show in the RecyclerView
     */
    protected int spanCount;

    /**
     * A weak reference to the recyclerview this is attached to
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    /**
     * Create a new ColumnGridLayoutManager
     *
     * @param context
     * @param spanCount initial number of columns
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Picks the number of columns whose width is closest to the preferred
     * column width, based on the width of the attached RecyclerView.
     */
    protected final int calculateSpanCount(int currentSpanCount) {
        RecyclerView recycler = this.recyclerRef.get();
        if (recycler == null) {
            return currentSpanCount;
        }
        // Not laid out yet, recalculate once the layout is done.
        if (recycler.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = recycler.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SpanUpdateListener(recycler));
            return currentSpanCount;
        }

        Context context = recycler.getContext();
        if (DeviceUtils.isLargeScreen(context)) {
            int width = recycler.getWidth();
            int sw = DeviceUtils.getScreenWidth(context);
            // The preferred column width is the screen width split by the current count. A 1200
            // screen with 3 columns gives 400.
            int prefWidth = sw / currentSpanCount;

            final int MAX_INCREASE_SPAN_COUNT = 10;

            int chosenSpanCount = currentSpanCount;
            int chosenSpanDiff = Integer.MAX_VALUE;

            int prevSpanDiff = Integer.MAX_VALUE;
            // Tries the current count and up to 8 more, never fewer. With width 1000 and preferred
            // width 400, 3 gives a diff of 67 and 4 gives 150, so it stops and keeps 3.
            for (int i = 0; i < MAX_INCREASE_SPAN_COUNT - 1; i++) {
                int spanCount = currentSpanCount + i;
                int curSpanWidth = width / spanCount;

                int diff = Math.abs(curSpanWidth - prefWidth);
                if (diff < chosenSpanDiff) {
                    chosenSpanCount = spanCount;
                    chosenSpanDiff = diff;
                } else if (diff > prevSpanDiff) {
                    // We've starting moving further away, break now.
                    break;
                }
                prevSpanDiff = diff;
            }
            return chosenSpanCount;
        } else {
            // Screens that are not large keep the current count.
            return currentSpanCount;
        }

    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Get a weak reference to the view.
        recyclerRef = new WeakReference<>(recyclerView);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step so calculateSpanCount always starts from the live count.
        this.spanCount = spanCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeGlobalOnLayoutListener is the pre-API 16 name of the same call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager())
              .setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
