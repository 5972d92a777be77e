package com.huawei.uikit.watch.hwrecyclerview.layoutmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout of a watch card list; the watch HwRecyclerView adds the card dividers for it.
 */
public class HwCardLayoutManager extends LinearLayoutManager {
    /**
     * HwCardLayoutManager
     *
     * @param context the context
     */
    public HwCardLayoutManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Whether the list can scroll further in a direction, from its scroll offset and range.
     *
     * @param recyclerView the list
     * @param direction negative up, positive down
     * @return true when it can
     */
    public boolean canVerticalScrollOnDirection(@NonNull RecyclerView recyclerView, int direction) {
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range <= 0) {
            return false;
        }
        return direction < 0 ? offset > 0 : offset < range - 1;
    }
}
