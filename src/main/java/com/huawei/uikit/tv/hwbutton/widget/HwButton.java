/*
 * A TV button that reacts to focus, hover and window focus by drawing an animated focus outline,
 * optionally scaling via enter, exit and click animators, and raising elevation only while
 * focused. The fields focused and windowFocused hold the last seen states, and isFocusChanged
 * compares their combined value so visuals switch only when it flips. When gradient animation is
 * enabled, the background is wrapped in HwDrawableWrapper, whose state changes drive
 * gradientAnimatorMgr and a color gradient listener that also animates text color through
 * TextColorCallback. Once that listener exists, elevation is deferred until the focus animator's
 * duration has passed.
 */
package com.huawei.uikit.tv.hwbutton.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwbutton.R;
import com.huawei.uikit.hwcommon.anim.HwFocusAnimatorUtil;
import com.huawei.uikit.hwcommon.anim.HwFocusClickAnimatorUtil;
import com.huawei.uikit.hwcommon.anim.HwFocusColorGradientAnimListener;
import com.huawei.uikit.hwcommon.anim.HwGradientAnimatorMgr;
import com.huawei.uikit.hwcommon.drawable.HwDrawableWrapper;
import com.huawei.uikit.tv.effect.FocusAnimation;

/**
 * TV variant of hw button that adds focus animations, focus elevation and
 * color gradient handling.
 */
public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    private static final int ANIM_STATE_FLAG = 2;

    private AnimatorSet clickAnimatorSet;

    private ValueAnimator enterFocusedAnimator;

    private ValueAnimator exitFocusedAnimator;

    private Runnable elevationRunnable;

    /**
     * Elevation requested through setElevation; when elevationEnabled is set it is applied only
     * while focused, otherwise 0.
     */
    private float elevation;

    /**
     * Last focus and window-focus states seen; both must be true for the button to count as
     * focused.
     */
    private boolean focused;

    private boolean windowFocused;

    /**
     * Background alpha saved when waiting starts and restored when it ends.
     */
    private int backgroundAlpha;

    private float waitingAlpha;

    /**
     * Mirrors the state last applied in onSetWaitingEnablePost, so setWaitingEnable can drop
     * repeated requests.
     */
    private boolean waitingEnabled = false;

    private HwGradientAnimatorMgr gradientAnimatorMgr = new HwGradientAnimatorMgr();

    private Path focusPath = new Path();

    private Rect focusRect = new Rect();

    private FocusAnimation focusAnimation;

    private HwFocusColorGradientAnimListener colorGradientListener;

    private boolean scaleAnimEnabled;

    private boolean gradientAnimEnabled;

    /**
     * The style attribute read in readStyleAttributes replaces this default, and that attribute
     * defaults to false.
     */
    private boolean elevationEnabled = true;

    private TextColorCallback textColorCallback = new TextColorCallback();

    public HwButton(@NonNull Context context) {
        super(context);

        init(getContext(), null, R.attr.hwButtonStyle);
    }

    public HwButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(getContext(), attrs, R.attr.hwButtonStyle);
    }

    public HwButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(getContext(), attrs, defStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes resolve from the XML, then defStyle, with no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwButton, defStyle, 0);
        gradientAnimEnabled = a.getBoolean(R.styleable.HwButton_hwFocusedGradientAnimEnabled,
                false);

        scaleAnimEnabled = a.getBoolean(R.styleable.HwButton_hwFocusedScaleAnimEnabled, false);

        elevationEnabled = a
                .getBoolean(com.huawei.uikit.tv.hwbutton.R.styleable.HwButton_hwFocusedElevationEnabled, false);
        a.recycle();
    }

    /**
     * Only running animators are cancelled, so a new scale or click animation starts from a clean
     * state instead of competing with one in progress.
     */
    private void cancelAnimations() {
        if (enterFocusedAnimator != null && enterFocusedAnimator.isRunning()) {
            enterFocusedAnimator.cancel();
        }

        if (exitFocusedAnimator != null && exitFocusedAnimator.isRunning()) {
            exitFocusedAnimator.cancel();
        }

        if (clickAnimatorSet != null && clickAnimatorSet.isRunning()) {
            clickAnimatorSet.cancel();
        }
    }

    /**
     * Returns true only when the combined focused-and-window-focused value flips. For example,
     * with focused and windowFocused both true, losing window focus gives old 1 and new 0, so the
     * result is true. Marquee ellipsizing is set on both transitions.
     */
    private boolean isFocusChanged(boolean hasFocus, boolean hasWindowFocus) {
        // Check focused changes, if true change text.
        int oldState = (this.focused && this.windowFocused) ? 1 : 0;
        int newState = (hasFocus && hasWindowFocus) ? 1 : 0;
        if ((oldState != 0 && newState == 0) || (oldState == 0 && newState != 0)) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            return true;
        }
        return false;
    }

    /**
     * The outline animation starts only when a focus path color is set. The chosen animator's
     * duration is used as the elevation delay even when scaling is disabled.
     */
    private void applyFocusState(boolean hasFocus) {
        if (hasFocus) {
            if (getFocusPathColor() != 0) {
                focusAnimation.startAnimation();
            }
        }
        else {
            focusAnimation.stopAnimation();
        }

        ValueAnimator animator = hasFocus ? enterFocusedAnimator : exitFocusedAnimator;
        setElevationDelayed(hasFocus, animator.getDuration());

        if (scaleAnimEnabled) {
            cancelAnimations();
            animator.start();
        }
    }

    /**
     * Without a gradient listener, the elevation changes at once. With one, it drops to 0 now and
     * the target is posted later; any earlier pending runnable is removed first, so only the
     * latest target lands. For example, gaining focus with elevation 8 and a 200 ms animator gives
     * 0 now and 8 after 200 ms.
     */
    private void setElevationDelayed(boolean hasFocus, long delayMillis) {
        if (!elevationEnabled) {
            return;
        }

        removeCallbacks(elevationRunnable);

        float newElevation = hasFocus ? elevation : 0;
        if (colorGradientListener == null) {
            super.setElevation(newElevation);
        }
        else {
            super.setElevation(0);
            final float value = newElevation;
            elevationRunnable = new Runnable() {
                @Override
                public void run() {
                    HwButton.super.setElevation(value);
                }
            };
            postDelayed(elevationRunnable, delayMillis);
        }
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        int pathColor = getFocusPathColor();
        // A zero path color means no focus outline is drawn.
        if (pathColor == 0) {
            return;
        }

        // The outline is drawn while hovered or focused, but only if the window has focus. The
        // path is rebuilt on every draw, so size changes are followed.
        if ((isHovered() || hasFocus()) && hasWindowFocus()) {
            HwFocusAnimatorUtil.resetOutlinePath(getContext(), getOutlineProvider(), this,
                    focusRect, focusPath);
            focusAnimation.drawFocusAnimation(canvas, focusPath, focusRect, pathColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwFocusAnimatorUtil.disableViewClipChildren(getParent());

        // Focus may have changed while detached, so the fields are resynchronised and the visuals
        // are reapplied from the combined state.
        this.focused = hasFocus();
        this.windowFocused = hasWindowFocus();
        applyFocusState(focused && windowFocused);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending elevation change so it cannot run after detachment.
        removeCallbacks(elevationRunnable);
        if (focusAnimation != null) {
            focusAnimation.stopAnimation();
        }
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
            @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

        // The new focus is compared with the stored window focus before focused is updated, so
        // isFocusChanged still sees the old value.
        if (isFocusChanged(hasFocus, windowFocused)) {
            applyFocusState(hasFocus);
        }

        this.focused = hasFocus;
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // Hover drives the focus visuals only when not focused, so leaving hover does not clear
        // the visuals of a focused button.
        if (!hasFocus()) {
            applyFocusState(hovered);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Uses the stored focus with the new window focus; windowFocused is updated only after the
        // comparison.
        if (isFocusChanged(focused, hasWindowFocus)) {
            applyFocusState(hasWindowFocus);
        }

        this.windowFocused = hasWindowFocus;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter or D-pad center key-up plays the click animation when scaling is enabled, and the
        // key is still passed to super.
        if (scaleAnimEnabled && (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            cancelAnimations();
            clickAnimatorSet.start();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getIconStartLoc(int gravity, int iconSize) {
        Rect rect = new Rect();
        this.getHitRect(rect);
        int disWidth = 0;
        int rectWidth;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rectWidth = rect.width() / 2;
            disWidth = (0 - (rectWidth - iconSize / 2)) - getIconSize();
        }
        else {
            rectWidth = rect.width() / 2;
            disWidth = rectWidth - iconSize / 2;
        }
        return disWidth;
    }

    @Override
    public void setElevation(float elevation) {
        // The value is always stored, but it is applied directly only when focus-driven elevation
        // is off.
        this.elevation = elevation;
        if (!elevationEnabled) {
            super.setElevation(elevation);
        }
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        super.setBackgroundTintList(tint);
        // Rewraps the background so the gradient follows the new tint.
        applyGradientBackground(tint);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Passes the new colors to the gradient listener, if one exists, so text color animations
        // use them.
        updateTextColor();
    }

    @Override
    public void setWaitingEnable(boolean waitingEnabled, String desc) {
        // A repeated state is ignored, and the description is discarded because null is passed to
        // super.
        if (waitingEnabled == this.waitingEnabled) {
            return;
        }

        super.setWaitingEnable(waitingEnabled, null);
    }

    @Override
    protected void onSetWaitingEnablePost(boolean waitingEnabled, int start, int end) {
        this.waitingEnabled = waitingEnabled;
        if (waitingEnabled) {
            // The background is dimmed by waitingAlpha. For example, alpha 255 with waitingAlpha
            // 0.5 gives round(127.5) = 128.
            backgroundAlpha = getBackground().getAlpha();
            getBackground().setAlpha(Math.round(backgroundAlpha * waitingAlpha));
        }
        else {
            getBackground().setAlpha(backgroundAlpha);
        }

        // Recomputes the outline after the background alpha changes.
        invalidateOutline();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes must be read first, because applyGradientBackground and the initial elevation
        // depend on the flags they set.
        readStyleAttributes(context, attrs, defStyle);
        focusAnimation = new FocusAnimation(getContext(), this);

        clickAnimatorSet = HwFocusClickAnimatorUtil.getClickAnimatorSet(this);
        enterFocusedAnimator = HwFocusClickAnimatorUtil.getEnterFocusedAnimator(this);
        exitFocusedAnimator = HwFocusClickAnimatorUtil.getExitFocusedAnimator(this);
        applyGradientBackground(getBackgroundTintList());

        // An unfocused button with focus elevation enabled starts flat; otherwise it starts at the
        // stored elevation.
        float initialElevation = elevationEnabled && !isFocused() ? 0 : elevation;
        super.setElevation(initialElevation);

        waitingAlpha = getWaitingStateAlpha();
    }
    /**
     * Routes the gradient listener's color steps to the text. onEnd goes through this class's
     * setTextColor(ColorStateList) override, so the final colors are handed back to the listener
     * via updateTextColor.
     */
    private class TextColorCallback implements HwFocusColorGradientAnimListener.UpdateColorCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(int color) {
            setTextColor(color);
        }

        @Override
        public void onEnd(@NonNull ColorStateList color) {
            setTextColor(color);
        }
    }

    private float getWaitingStateAlpha() {
        TypedValue typedValue = new TypedValue();
        // Reads the waiting alpha as a float resource, resolving references.
        getResources().getValue(com.huawei.uikit.tv.hwbutton.R.dimen.hwbutton_waiting_alpha, typedValue, true);
        return typedValue.getFloat();
    }

    private void updateTextColor() {
        // Has effect only after setupColorGradient has created the listener; the text colors are
        // registered under the "text_color" key.
        if (colorGradientListener != null) {
            colorGradientListener.setExtraColorStateList("text_color", getTextColors(),
                    textColorCallback);
        }
    }

    private void setupColorGradient() {
        // The listener is created and attached to the manager only once; later calls just refresh
        // the text colors.
        if (colorGradientListener == null) {
            colorGradientListener = new HwFocusColorGradientAnimListener(this, null);
            gradientAnimatorMgr.setOnAnimatorListener(colorGradientListener);
        }
        updateTextColor();
    }

    private void applyGradientBackground(ColorStateList tint) {
        if (!gradientAnimEnabled) {
            return;
        }

        Drawable background = getBackground();
        // Without a background or tint there is nothing to wrap, so gradient setup is skipped.
        if (background == null || tint == null) {
            return;
        }

        // The wrapper reports drawable state changes to gradientAnimatorMgr, which runs the
        // background and text color gradients.
        HwDrawableWrapper drawableWrapper = new HwDrawableWrapper(background, tint);
        drawableWrapper.setOnStateChangedListener(this.gradientAnimatorMgr);
        this.setBackground(drawableWrapper);
        setupColorGradient();
    }
}
