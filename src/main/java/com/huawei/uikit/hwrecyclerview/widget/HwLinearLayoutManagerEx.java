package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose scroll offset, extent and range (for the scroll bars) are estimated from the
 * average size of the visible items (LinearScrollUtil).
 */
public class HwLinearLayoutManagerEx extends LinearLayoutManager {
    /**
     * HwLinearLayoutManagerEx
     *
     * @param context the context
     */
    public HwLinearLayoutManagerEx(@NonNull Context context) {
        super(context);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return LinearScrollUtil.computeScrollOffset(state, helper(), range(), this, getReverseLayout());
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return LinearScrollUtil.computeScrollExtent(state, helper(), range(), this);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return LinearScrollUtil.computeScrollRange(state, helper(), range(), this);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return computeVerticalScrollOffset(state);
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return computeVerticalScrollExtent(state);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return computeVerticalScrollRange(state);
    }

    private OrientationHelper helper() {
        return OrientationHelper.createOrientationHelper(this, getOrientation());
    }

    private ViewRange range() {
        ViewRange range = new ViewRange();
        range.startView = getChildCount() > 0 ? getChildAt(0) : null;
        range.endView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        range.estimated = isSmoothScrollbarEnabled();
        return range;
    }

    /**
     * The first and last child on screen, and whether the scroll values are estimated in pixels (true) or
     * counted in items (false).
     */
    public static class ViewRange {
        View startView;

        View endView;

        boolean estimated;
    }
}
