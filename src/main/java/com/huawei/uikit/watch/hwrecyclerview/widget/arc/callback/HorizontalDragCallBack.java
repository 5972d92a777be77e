package com.huawei.uikit.watch.hwrecyclerview.widget.arc.callback;

import android.view.View;

/**
 * Interface for listening to horizontal drag events.
 */
public interface HorizontalDragCallBack {
    /**
     * Called when dragging starts.
     *
     * @param viewHolder the dragged view
     * @param position position of the dragged view
     */
    void onDragStart(View viewHolder, int position);

    /**
     * Called when dragging ends.
     *
     * @param viewHolder the dragged view
     * @param position position of the dragged view
     */
    void onDragEnd(View viewHolder, int position);

    /**
     * Called while dragging.
     *
     * @param viewHolder the dragged view
     * @param position position of the dragged view
     */
    void onDragging(View viewHolder, int position);
}
