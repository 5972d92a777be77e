package com.huawei.android.cota.ui.cota.animation;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Description: a view which can go down
 */

public interface PullView {
    /**
     * Judge if the content is at top
     *
     * @return true if the content is at the top
     */
    boolean isContentTop();

    /**
     * Judge if the list view is fit for the screen
     *
     * @return true if the list view content fit in the screen
     */
    boolean isContentFit();

    /**
     * Get the View
     *
     * @return a view
     */
    View getView();

    /**
     * Description: adapt to the pull view with List view
     */
    class ListViewPullView implements PullView {
        private final ListView mListView;

        // construct
        public ListViewPullView(ListView listView) {
            mListView = listView;
        }

        @Override
        public boolean isContentTop() {
            boolean isTop = true;
            if (mListView.getChildCount() > 0) {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                // getChildAt(int index)
                // 根据Adapter View的坐标获取子view，即根据view的顺序来获取。
                boolean isFirstVisibleChildAtTop = mListView.getChildAt(0).getTop() >= mListView.getListPaddingTop();
                // 第一个可见列表项为0， 第一个子view的top不小于padding
                isTop = (firstVisibleItem == 0 && isFirstVisibleChildAtTop);
            }
            return isTop;
        }

        @Override
        public boolean isContentFit() {
            int childCount = mListView.getChildCount();
            boolean shouldReturn = false;
            boolean isFit = true;
            if (childCount == 0) {
                shouldReturn = true;
                // 可见数目与数据源大小不同时不适配
            } else if (childCount != mListView.getCount()) {
                shouldReturn = true;
                isFit = false;
            }
            if (shouldReturn) {
                return isFit;
            }
            boolean isFirstVisibleChildAtTop = mListView.getChildAt(0).getTop() >= mListView.getListPaddingTop();
            int lastVisibleChildHeight = mListView.getChildAt(childCount - 1).getBottom();
            int availableHeight = mListView.getHeight() - mListView.getListPaddingBottom();
            boolean isLastVisibleChildAtBottom = lastVisibleChildHeight <= availableHeight;
            isFit = (isFirstVisibleChildAtTop && isLastVisibleChildAtBottom);

            return isFit;
        }

        @Override
        public View getView() {
            return mListView;
        }
    }

    /**
     * Description: adapt to the pull view which is a scroll view
     */
    class ScrollViewWrapper implements PullView {
        private final ScrollView mScrollView;

        // construct
        public ScrollViewWrapper(ScrollView scrollView) {
            mScrollView = scrollView;
        }

        @Override
        public boolean isContentTop() {
            // getScrollY获取被滑动了多少距离，即向上滑动的距离
            return mScrollView.getChildCount() <= 0 || mScrollView.getScrollY() <= 0;
        }

        @Override
        public boolean isContentFit() {
            if (mScrollView.getChildCount() > 0) {
                View child = mScrollView.getChildAt(0);
                // 标准为child的高度是否大于滚动控件的可见高度，如果大于则表示有滚动范围
                int size = child.getHeight() - (mScrollView.getHeight() - mScrollView.getPaddingBottom() - mScrollView
                        .getPaddingTop());
                if (size > 0) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public View getView() {
            return mScrollView;
        }
    }
}
