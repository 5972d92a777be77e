/*
 * Moves a dragged or swiped RecyclerView item by the touch offset and, on API 21 and later, lifts
 * its elevation above its siblings while the gesture is active. onDraw saves the item's original
 * elevation in a view tag the first time it lifts the item. clearView later restores that
 * elevation, clears the tag and resets the translation.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @hide
 */
class DefaultItemTouchUIUtil implements ItemTouchUIUtil {
    static final ItemTouchUIUtil INSTANCE = new DefaultItemTouchUIUtil();

    /**
     * Added to the highest sibling elevation so the lifted item sits one unit above the others;
     * e.g. siblings at 2 and 4 give 5.
     */
    private static final float ELEVATION_LIFT = 1.0f;

    /**
     * Scans only the currently attached children and skips the item itself; returns 0 when there
     * are no others or either argument is null.
     */
    private static float findMaxElevation(@NonNull RecyclerView recyclerView,
                                          @NonNull View itemView) {
        if (recyclerView == null || itemView == null) {
            return 0;
        }
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(@NonNull View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next active onDraw treat the view as unlifted and save its
            // elevation again.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(@NonNull View view) {
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (recyclerView == null || view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // A saved tag means the item is already lifted, so later frames never overwrite
                // the stored original with the lifted value.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    final float newElevation = ELEVATION_LIFT + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                           View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
}
