package com.huawei.uikit.hwrecyclerview.widget;

/**
 * Listener of a HwRecyclerView's over-scroll: the list pulled past its edge.
 */
public interface HwOnOverScrollListener {
    /**
     * The list leaves its edge.
     */
    void onOverScrollStart();

    /**
     * The list moves past its edge.
     *
     * @param overScrollSize how far past the edge, in pixels (negative past the end)
     */
    void onOverScrolled(float overScrollSize);

    /**
     * The list is back at its edge.
     */
    void onOverScrollEnd();
}
