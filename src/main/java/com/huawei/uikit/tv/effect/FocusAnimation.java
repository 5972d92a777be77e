package com.huawei.uikit.tv.effect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * The focus effect of tv widgets: a stroke along the focus path whose opacity breathes while the view is
 * focused.
 */
public class FocusAnimation {
    private static final float STROKE_WIDTH_DP = 2.0f;

    private static final float MIN_ALPHA = 0.4f;

    private static final long BREATH_DURATION = 1000L;

    private final View view;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    private float alpha = 1.0f;

    /**
     * FocusAnimation
     *
     * @param context the context
     * @param view the focused view
     */
    public FocusAnimation(Context context, View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts the breathing.
     */
    public void startAnimation() {
        if (isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(1.0f, MIN_ALPHA);
        animator.setDuration(BREATH_DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            alpha = (float) animation.getAnimatedValue();
            view.invalidate();
        });
        animator.start();
    }

    /**
     * Stops the breathing.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        alpha = 1.0f;
    }

    /**
     * Whether it is breathing.
     *
     * @return true while breathing
     */
    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }

    /**
     * Draws the focus path.
     *
     * @param canvas the canvas
     * @param path the path
     * @param rect the path's bounds
     * @param color the colour
     */
    public void drawFocusAnimation(Canvas canvas, Path path, Rect rect, int color) {
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * alpha));
        canvas.drawPath(path, paint);
    }
}
