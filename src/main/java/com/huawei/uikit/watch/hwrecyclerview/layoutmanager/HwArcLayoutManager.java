package com.huawei.uikit.watch.hwrecyclerview.layoutmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.watch.hwrecyclerview.widget.arc.ArcView;

/**
 * The layout of an ArcView's list: after each layout the ArcView places the items on its arc; while an item
 * is dragged to an edge it lays out an extra page in that direction for the auto scroll.
 */
public class HwArcLayoutManager extends LinearLayoutManager {
    private final ArcView arcView;

    private int dragDirection;

    /**
     * HwArcLayoutManager
     *
     * @param context the context
     * @param arcView the ArcView that holds the list
     */
    public HwArcLayoutManager(@NonNull Context context, @NonNull ArcView arcView) {
        super(context);
        this.arcView = arcView;
    }

    /**
     * Sets the direction an item is dragged to.
     *
     * @param direction -1 towards the start, 1 towards the end, 0 none
     */
    public void setDragDirection(int direction) {
        dragDirection = direction;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        arcView.scrollChange();
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        int page = getWidth();
        if (dragDirection < 0) {
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], page);
        } else if (dragDirection > 0) {
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], page);
        }
    }
}
