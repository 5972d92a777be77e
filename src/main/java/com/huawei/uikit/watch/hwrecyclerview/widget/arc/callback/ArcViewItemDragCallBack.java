package com.huawei.uikit.watch.hwrecyclerview.widget.arc.callback;

/**
 * Decides whether an item can be dragged.
 */
public abstract class ArcViewItemDragCallBack {
    /**
     * Used to set whether an item can be dragged. The default value is true.
     *
     * @param position position of the item the drag is initiated on
     * @return true: can be dragged; false: can not be dragged
     */
    public boolean canDrag(int position) {
        return true;
    }
}
