package com.huawei.uikit.hwscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwscrollview.R;
import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * Emui style scroll view: scrolls by wheel or crown (generic motion events) and springs back from past its
 * edges. The watch variant changes its hooks.
 */
public class HwScrollView extends ScrollView {
    private final HwGenericEventDetector genericEventDetector;

    /**
     * HwScrollView
     *
     * @param context the context
     */
    public HwScrollView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwScrollView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwScrollView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwScrollViewStyle);
    }

    /**
     * HwScrollView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwScrollView), attrs, defStyleAttr);
        genericEventDetector = createGenericEventDetector();
        if (genericEventDetector != null) {
            genericEventDetector.setOnScrollListener(this, createOnScrollListener());
        }
    }

    /**
     * Creates the detector of wheel and crown input.
     *
     * @return the detector
     */
    protected HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    /**
     * Creates the listener that the generic event detector scrolls with.
     *
     * @return the listener
     */
    protected HwGenericEventDetector.OnScrollListener createOnScrollListener() {
        return (dx, dy, event) -> {
            smoothScrollBy(0, Math.round(dy));
            return true;
        };
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (genericEventDetector != null && genericEventDetector.onGenericMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * How far the content can scroll.
     *
     * @return the range in pixels
     */
    protected int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Scrolls back inside the scroll range when the content is past an edge.
     */
    protected void hwSpringBack() {
        int scrollY = getScrollY();
        int target = Math.max(0, Math.min(scrollY, getScrollRange()));
        if (target != scrollY) {
            pauseAllAnimations();
            smoothScrollTo(getScrollX(), target);
        }
    }

    /**
     * Stops any scroll in progress.
     */
    protected void pauseAllAnimations() {
        Object scroller = HwReflectUtil.getObject(this, "mScroller", ScrollView.class);
        if (scroller instanceof OverScroller) {
            ((OverScroller) scroller).abortAnimation();
        }
    }
}
