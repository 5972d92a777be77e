package com.huawei.uikit.tv.hwcheckbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcheckbox.R;
import com.huawei.uikit.hwcommon.anim.HwFocusAnimatorUtil;
import com.huawei.uikit.tv.effect.FocusAnimation;

/**
 * To add appearence and focus handling for AndroidTV.
 *
 */
public class HwCheckBox extends com.huawei.uikit.hwcheckbox.widget.HwCheckBox {
    private int focusPathColor;

    private FocusAnimation focusAnimation;

    private boolean  focused;

    private boolean  windowFocused;

    private Path focusPath = new Path();

    private Rect focusRect = new Rect();

    /**
     * The constructor function
     *
     * @param context Context using to interact with the underlying Android system
     */
    public HwCheckBox(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The constructor function
     *
     * @param context Context using to interact with the underlying Android system
     * @param attributeSet The attributes of the XML tag that is inflating the view
     */
    public HwCheckBox(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwCheckBoxStyle);
    }

    /**
     * The constructor function
     *
     * @param context Context using to interact with the underlying Android system
     * @param attributeSet The attributes of the XML tag that is inflating the view
     * @param defStyleAttr The attribute in the current theme that contains a reference to
      * a style resource.
     */
    public HwCheckBox(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(getContext(), attributeSet, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        setCursorVisible(false);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
            R.styleable.HwCheckBox, defStyle, 0);
        focusPathColor = typedArray.getColor(R.styleable.HwCheckBox_hwFocusedPathColor,
            Color.BLACK);
        typedArray.recycle();

        focusAnimation = new FocusAnimation(getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwFocusAnimatorUtil.disableViewClipChildren(getParent());
        applyFocusState(focused && windowFocused);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        focusAnimation.stopAnimation();
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        if ((isHovered() || hasFocus()) && focusPathColor != 0) {
            HwFocusAnimatorUtil.resetOutlinePath(getContext(), getOutlineProvider(),
                this, focusRect, focusPath);
            focusAnimation.drawFocusAnimation(canvas, focusPath, focusRect, focusPathColor);
        }
    }

    @Override
    protected void onFocusChanged(boolean isFocused, int direction,
        Rect previouslyFocusedRect) {
        if (isFocusChanged(isFocused, windowFocused)) {
            applyFocusState(isFocused);
        }

        super.onFocusChanged(isFocused, direction, previouslyFocusedRect);
        this.focused = isFocused;
    }

    @Override
    public void onHoverChanged(boolean isHovered) {
        super.onHoverChanged(isHovered);
        if (!hasFocus()) {
            applyFocusState(isHovered);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isWindowFocused) {
        super.onWindowFocusChanged(isWindowFocused);
        if (isFocusChanged(focused, isWindowFocused)) {
            applyFocusState(isWindowFocused);
        }

        this.windowFocused = isWindowFocused;
    }

    private boolean isFocusChanged(boolean isFocused, boolean isWindowFocused) {
        // Compares the stored focus state with the new one.
        int oldFocusState = (this.focused && this.windowFocused) ? 1 : 0;
        int newFocusState = (isFocused && isWindowFocused) ? 1 : 0;
        return (oldFocusState != 0 && newFocusState == 0)
            || (oldFocusState == 0 && newFocusState != 0);
    }

    private void applyFocusState(boolean hasFocus) {
        if (hasFocus && focusPathColor != 0 && !isInTouchMode()) {
            focusAnimation.startAnimation();
        }
        else {
            focusAnimation.stopAnimation();
        }
    }
}
