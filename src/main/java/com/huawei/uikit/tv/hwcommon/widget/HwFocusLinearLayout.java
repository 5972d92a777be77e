/*
 * Makes a LinearLayout focusable and drawing, and ties a FocusAnimation to its focus. The
 * animation starts when focus is gained or when the view is attached while already focused, and
 * stops on focus loss or detach. While the view is focused, dispatchDraw rebuilds the outline path
 * after the children are drawn and passes it to the animation, so the effect lies over the
 * children.
 */
package com.huawei.uikit.tv.hwcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.anim.HwFocusAnimatorUtil;
import com.huawei.uikit.tv.effect.FocusAnimation;

/**
 * A focusable tv LinearLayout (a list row): when focused it draws a breathing focus path around itself.
 */
public class HwFocusLinearLayout extends LinearLayout {
    private static final int FOCUS_PATH_COLOR = 0xFF007DFF;

    private final FocusAnimation focusAnimation;

    private final Path focusPath = new Path();

    private final Rect focusRect = new Rect();

    public HwFocusLinearLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwFocusLinearLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Clears the no-draw flag that a LinearLayout has by default, so this view takes part in
        // the full draw pass.
        setWillNotDraw(false);
        focusAnimation = new FocusAnimation(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwFocusAnimatorUtil.disableViewClipChildren(getParent());
        // A view that was focused before it was attached gets no focus-change call, so the
        // animation is started here.
        if (isFocused()) {
            focusAnimation.startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the animation does not keep running for a view that is leaving
        // its window.
        focusAnimation.stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            focusAnimation.startAnimation();
        } else {
            focusAnimation.stopAnimation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isFocused()) {
            // Recomputed on every focused draw so the path follows size changes; the Rect and Path
            // fields are reused rather than allocated per frame.
            HwFocusAnimatorUtil.resetOutlinePath(getContext(), getOutlineProvider(), this, focusRect, focusPath);
            focusAnimation.drawFocusAnimation(canvas, focusPath, focusRect, FOCUS_PATH_COLOR);
        }
    }
}
