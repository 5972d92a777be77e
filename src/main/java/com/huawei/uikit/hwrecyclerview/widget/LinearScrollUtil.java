package com.huawei.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Utils for layout manager scroll computations.
 */
class LinearScrollUtil {

    private LinearScrollUtil() {
    }

    /**
     * Get scroll offset for a horizontal or vertical list.
     *
     * @param state          The state object
     * @param orientation    The direction is vertical or horizontal
     * @param range         The ViewRange object
     * @param layoutManager  The RecyclerView LayoutManager
     * @param isReverse      Whether the item sequencing is reversed
     * @return               The scroll offset for the list
     */
    static int computeScrollOffset(@NonNull final RecyclerView.State state,
                                   @NonNull final OrientationHelper orientation,
                                   @NonNull final HwLinearLayoutManagerEx.ViewRange range,
                                   @NonNull final RecyclerView.LayoutManager layoutManager,
                                   final boolean isReverse) {
        if (state == null || state.getItemCount() == 0 || layoutManager == null
                || layoutManager.getChildCount() == 0 || orientation == null
                || range == null || range.startView == null || range.endView == null) {
            return 0;
        }

        int bottomPos = Math.min(layoutManager.getPosition(range.startView),
                layoutManager.getPosition(range.endView));
        int topPos = Math.max(layoutManager.getPosition(range.startView),
                layoutManager.getPosition(range.endView));
        bottomPos = isReverse
                ? Math.max(0, state.getItemCount() - topPos - 1)
                : Math.max(0, bottomPos);
        if (!range.estimated) {
            return bottomPos;
        }

        int currentOffset = Math.abs(orientation.getDecoratedEnd(range.endView)
                - orientation.getDecoratedStart(range.startView));
        float averageSize = (float) currentOffset / (Math.abs(layoutManager.getPosition(range.startView)
                - layoutManager.getPosition(range.endView)) + 1);
        int startPx = orientation.getStartAfterPadding() - orientation.getDecoratedStart(range.startView);
        return Math.round(bottomPos * averageSize + startPx);
    }


    /**
     * Get scroll range for a horizontal or vertical list.
     *
     * @param state         The RecyclerView state object
     * @param orientation   The direction is vertical or horizontal
     * @param range         The ViewRange object
     * @param layoutManager The RecyclerView LayoutManager
     * @return              The scroll range for the list.
     */
    static int computeScrollRange(@NonNull final RecyclerView.State state,
                                   @NonNull final OrientationHelper orientation,
                                   @NonNull final HwLinearLayoutManagerEx.ViewRange range,
                                   @NonNull final RecyclerView.LayoutManager layoutManager) {
        if (state == null || state.getItemCount() == 0 || layoutManager == null
                || layoutManager.getChildCount() == 0 || orientation == null
                || range == null) {
            return 0;
        }
        if (!range.estimated) {
            return state.getItemCount();
        }
        int currentOffset = orientation.getDecoratedEnd(range.endView) - orientation.getDecoratedStart(range.startView);
        float averageSize = (float) currentOffset / (Math.abs(layoutManager.getPosition(range.startView)
                - layoutManager.getPosition(range.endView)) + 1);
        return (int) (averageSize * state.getItemCount());
    }

    /**
     * Get scroll extent for a horizontal or vertical list.
     *
     * @param state         The RecyclerView state object
     * @param orientation   The direction is vertical or horizontal
     * @param range         The ViewRange object
     * @param layoutManager The RecyclerView LayoutManager
     * @return              The scroll extent for the list.
     */
    static int computeScrollExtent(@NonNull final RecyclerView.State state,
                                  @NonNull final OrientationHelper orientation,
                                  @NonNull final HwLinearLayoutManagerEx.ViewRange range,
                                  @NonNull final RecyclerView.LayoutManager layoutManager) {
        if (state == null || state.getItemCount() == 0 || layoutManager == null
                || layoutManager.getChildCount() == 0 || orientation == null
                || range == null) {
            return 0;
        }
        if (!range.estimated) {
            return Math.abs(layoutManager.getPosition(range.startView)
                    - layoutManager.getPosition(range.endView)) + 1;
        }
        int childSize = orientation.getDecoratedEnd(range.endView) - orientation.getDecoratedStart(range.startView);
        return Math.min(orientation.getTotalSpace(), childSize);
    }
}
