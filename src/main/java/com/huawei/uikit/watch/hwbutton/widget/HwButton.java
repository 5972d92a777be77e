/*
 * Watch variant of the base button that plays a press animation on touch down and a release
 * animation on touch up or cancel, both from HwClickAnimationUtils, while click animation and the
 * view are enabled. The flag comes from the hwClickAnimationEnabled attribute, default false, and
 * can be changed later through setClickAnimationEnabled. Starting either animation first cancels
 * the other one if it exists, and every non-null event is still passed to the base class.
 */
package com.huawei.uikit.watch.hwbutton.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils;
import com.huawei.uikit.watch.hwbutton.R;

/**
 * Inherit HwButton
 */
public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    private static final String TAG = "HwButton";
    private AnimatorSet downAnimator = null;
    private AnimatorSet upAnimator = null;
    /**
     * The initial true is replaced in the constructor by the attribute value, which defaults to
     * false.
     */
    private boolean clickAnimationEnabled = true;

    /**
     * HwButton
     *
     * @param context context
     */
    public HwButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwButton
     *
     * @param context  context
     * @param attrs    attrs
     */
    public HwButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwButtonStyle);
    }

    /**
     * HwButton
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle def style
     */
    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(super.getContext(), attrs, defStyle);
    }

    /**
     * Passes 0 as the default style resource, so only the theme style named by defStyle or the XML
     * attributes can enable the animation.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HwButton, defStyle, 0);
        clickAnimationEnabled = typedArray.getBoolean(
                R.styleable.HwButton_hwClickAnimationEnabled, false);
        typedArray.recycle();
    }

    @Override
    public boolean isClickAnimationEnabled() {
        return clickAnimationEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Log.w(TAG, "onTouchEvent: MotionEvent motionEvent is null!");
            return false;
        }

        // With animation off or the view disabled, touch handling is left entirely to the base
        // class.
        if (!clickAnimationEnabled || !isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the release animation first keeps it from running against the new
                // press animation on the same view.
                if (upAnimator != null) {
                    upAnimator.cancel();
                }
                downAnimator = HwClickAnimationUtils.getActionDownAnimation(this,
                        2);
                downAnimator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downAnimator != null) {
                    downAnimator.cancel();
                }
                upAnimator = HwClickAnimationUtils.getActionUpAnimation(this,
                        2);
                upAnimator.start();
                break;
            default:
                break;
        }
        // The animation does not consume the event; the base class still decides the return value
        // and any click.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * set flag of click animation
     *
     * @param clickAnimationFlag boolean flag of click animation
     */
    @Override
    public void setClickAnimationEnabled(boolean clickAnimationFlag) {
        if (clickAnimationEnabled != clickAnimationFlag) {
            clickAnimationEnabled = clickAnimationFlag;
        }
    }
}
