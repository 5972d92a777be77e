package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout callback that scales list items by their distance from the list center.
 *
 * @hide
 */
public class HwScaleLayoutCallback extends HwLinearLayoutManager.LayoutCallback {
    private static final float ZERO_VALUE = 0.0f;

    // scale = SCALE_COEFFICIENT * (dis * dis) / (DISTANCE * DISTANCE) + MAX_SCALE, never less than MIN_SCALE
    private static final float SCALE_COEFFICIENT = -0.34f;
    private static final float DEFAULT_DENSITY = 3;
    // DISTANCE = BASE_SIZE_DP * density
    private static final float HALF_SCALE_STEP = 1.5f;
    private static final int BASE_SIZE_DP = 85;

    private static final float MIN_SCALE = 0.38f;
    private static final float MAX_SCALE = 1.08f;

    private static final float MAX_PIVOT_SCALE = 2.0f;
    // Part of the view height by which the pivot is moved
    private float mPivotRatio = 0.25f;

    private float mDistanceCoefficient;

    /**
     * Constructor
     *
     * @param context context
     */
    public HwScaleLayoutCallback(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (!(density > ZERO_VALUE)) {
            density = DEFAULT_DENSITY;
        }
        float distance = BASE_SIZE_DP * density;
        mDistanceCoefficient =
                SCALE_COEFFICIENT / (distance * distance);
    }

    /**
     * Gets the ease-out scale value by a delta. The delta can be from 0.0 to 1.0.
     * The ease-out scale value is also between 0.0 and 1.0.
     *
     * @param delta the zoom ratio from the view to the target view
     * @return 0 to 1
     */
    private float easeOutCubic(float delta) {
        return (float) (1.0 - Math.pow(1.0f - delta, 3.0));
    }

    private void updateLayerType(@NonNull View view, float currentScale) {
        int layerType = view.getLayerType();

        if ((Float.compare(currentScale, ZERO_VALUE) == 0) && (layerType != View.LAYER_TYPE_NONE)) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        } else if ((Float.compare(currentScale, ZERO_VALUE) > 0) && (layerType != View.LAYER_TYPE_HARDWARE)) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onLayoutFinished(@NonNull View child, @NonNull final RecyclerView recyclerView) {
        int parentRvHeight = recyclerView.getHeight();
        if (parentRvHeight == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestLayout();
                }
            });
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        // items with this view type flag are not scaled
        if ((adapter.getItemViewType(position) & 0x10000000) != 0) {
            return;
        }

        // scroll or add item, don't know which one trigger, all update
        float dis =
                child.getY() + child.getHeight() / 2.0f - parentRvHeight / 2.0f;
        float absDis = Math.abs(dis);
        float scale = (mDistanceCoefficient * absDis * absDis) + MAX_SCALE;

        scale = Math.max(scale, MIN_SCALE);
        applyScaleRecursively(child, scale);

        // items with this view type flag get a shifted pivot
        if ((adapter.getItemViewType(position) & 0x1000000) != 0) {
            // pivot to the horizontal center of the view.
            child.setPivotX(child.getWidth() / 2.0f);
            // move the pivot up/down depends on the view position and disFromCenter.
            float ratio = Math.min(absDis / (recyclerView.getHeight() / 2.0f), 1f);
            child.setPivotY(child.getHeight() / 2.0f
                    - (child.getHeight() * mPivotRatio * easeOutCubic(ratio) * Math.signum(dis)));
        }

        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    private void applyScaleRecursively(View child, float scale) {
        if (!(child instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parentView = (ViewGroup) child;
        // If child is a parent, it handle children layer type.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                applyScaleRecursively(childView, scale);
            } else if (childView instanceof TextView) {
                updateLayerType(childView, scale);
            }
        }
    }
}
