/*
 * Snaps the item nearest the centre using a LinearSmoothScroller whose easing is a
 * DecelerateInterpolator. attachToRecyclerView keeps the list, and createScroller needs it to
 * build that scroller. When the target is found, the snap distance gives both the duration and the
 * axis whose factor is used. Factors set through setInterpolatorFactor are read each time a target
 * is found.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Snaps the item nearest the centre, settling with a decelerating curve whose factor is set per axis.
 */
public class HwDecelerateSnapHelper extends LinearSnapHelper {
    private static final float MILLIS_PER_INCH = 100.0f;

    private RecyclerView recyclerView;

    private float factorX = 1.0f;

    private float factorY = 1.0f;

    /**
     * Sets the deceleration factors (of DecelerateInterpolator) of horizontal and vertical snaps.
     *
     * @param factorX the horizontal factor
     * @param factorY the vertical factor
     */
    public void setInterpolatorFactor(float factorX, float factorY) {
        this.factorX = factorX;
        this.factorY = factorY;
    }

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        super.attachToRecyclerView(view);
        // Kept after super; it stays null until attached, and createScroller then returns no
        // scroller.
        recyclerView = view;
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) || recyclerView == null) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                int[] distance = calculateDistanceToFinalSnap(manager, targetView);
                int dx = distance[0];
                int dy = distance[1];
                // The longer axis sets the duration, e.g. dx=-300, dy=40 times a 300 px scroll.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A zero time, such as an item already in place, leaves the action unchanged.
                if (time > 0) {
                    // On a tie, such as dx=dy=120, the horizontal factor is used.
                    float factor = Math.abs(dx) >= Math.abs(dy) ? factorX : factorY;
                    action.update(dx, dy, time, new DecelerateInterpolator(factor));
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel; at 320 dpi this is 100/320 = 0.3125 ms per
                // pixel.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }
}
