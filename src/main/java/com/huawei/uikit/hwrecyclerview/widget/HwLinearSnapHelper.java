package com.huawei.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the item nearest the centre of a HwRecyclerView, and can give a haptic tick each time another item
 * becomes the centre one while the list scrolls.
 */
public class HwLinearSnapHelper extends LinearSnapHelper {
    private RecyclerView recyclerView;

    private boolean checkToVibrateEnabled;

    private View lastSnapView;

    private final RecyclerView.OnScrollListener vibrateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (!checkToVibrateEnabled || manager == null) {
                return;
            }
            View snapView = findSnapView(manager);
            if (snapView != null && lastSnapView != null && snapView != lastSnapView
                    && view instanceof HwRecyclerView) {
                ((HwRecyclerView) view).performVibrate();
            }
            lastSnapView = snapView;
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(vibrateListener);
        }
        super.attachToRecyclerView(view);
        recyclerView = view;
        if (view != null) {
            view.addOnScrollListener(vibrateListener);
        }
    }

    /**
     * Turns the haptic tick on a change of the centre item on or off.
     *
     * @param enabled true to tick
     */
    public void setCheckToVibrateEnabled(boolean enabled) {
        checkToVibrateEnabled = enabled;
        lastSnapView = null;
    }

    /**
     * Scrolls smoothly so that the item nearest the centre is snapped.
     *
     * @return true when the list scrolls, false when it is already snapped
     */
    public boolean snapToTargetExistingViewEx() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return false;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View snapView = findSnapView(manager);
        if (snapView == null) {
            return false;
        }
        int[] distance = calculateDistanceToFinalSnap(manager, snapView);
        if (distance == null || (distance[0] == 0 && distance[1] == 0)) {
            return false;
        }
        recyclerView.smoothScrollBy(distance[0], distance[1]);
        return true;
    }
}
