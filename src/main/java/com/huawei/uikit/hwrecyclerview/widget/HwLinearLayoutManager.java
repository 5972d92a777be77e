package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that hands each child to a LayoutCallback after every layout and scroll, so the
 * callback can style the child by its place (as HwScaleLayoutCallback scales it).
 */
public class HwLinearLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;

    private LayoutCallback layoutCallback;

    /**
     * HwLinearLayoutManager
     *
     * @param context the context
     */
    public HwLinearLayoutManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets the callback.
     *
     * @param callback the callback, or null
     */
    public void setLayoutCallback(LayoutCallback callback) {
        layoutCallback = callback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        dispatchLayoutFinished();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        dispatchLayoutFinished();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        dispatchLayoutFinished();
        return scrolled;
    }

    private void dispatchLayoutFinished() {
        if (layoutCallback == null || recyclerView == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                layoutCallback.onLayoutFinished(child, recyclerView);
            }
        }
    }

    /**
     * Callback after a child has been laid out or scrolled.
     */
    public abstract static class LayoutCallback {
        /**
         * A child has been laid out or scrolled.
         *
         * @param child the child
         * @param recyclerView its list
         */
        public abstract void onLayoutFinished(@NonNull View child, @NonNull RecyclerView recyclerView);
    }
}
