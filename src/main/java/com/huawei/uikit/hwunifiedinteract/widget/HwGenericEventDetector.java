package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Turns generic motion events (a mouse wheel) into scroll or progress callbacks for a view.
 */
public class HwGenericEventDetector {
    private static final float STEP_VALUE = 1.0f;

    private final int touchSlop;

    private final float verticalScrollFactor;

    private OnChangeProgressListener progressListener;

    private OnScrollListener scrollListener;

    /**
     * HwGenericEventDetector
     *
     * @param context the context
     */
    public HwGenericEventDetector(@NonNull Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        verticalScrollFactor = configuration.getScaledVerticalScrollFactor();
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    /**
     * The pixels that one unit of AXIS_SCROLL scrolls.
     *
     * @return the factor
     */
    public float getVerticalScrollFactor() {
        return verticalScrollFactor;
    }

    /**
     * The scroll distance of one progress step.
     *
     * @return the step
     */
    public float getStepValue() {
        return STEP_VALUE * verticalScrollFactor;
    }

    /**
     * The velocity of the last input; a wheel has none.
     *
     * @return the velocity in pixels per second
     */
    public float getVelocity() {
        return 0;
    }

    /**
     * Sets the listener of progress steps.
     *
     * @param target the view the events come to
     * @param listener the listener, or null
     */
    public void setOnChangeProgressListener(@NonNull View target, OnChangeProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Sets the listener of scrolls.
     *
     * @param target the view the events come to
     * @param listener the listener, or null
     */
    public void setOnScrollListener(@NonNull View target, OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Handles a generic motion event: a pointer's ACTION_SCROLL scrolls (or steps the progress) by its axis.
     *
     * @param event the event
     * @return true when a listener handled it
     */
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        if (!event.isFromSource(InputDevice.SOURCE_CLASS_POINTER) || event.getAction() != MotionEvent.ACTION_SCROLL) {
            return false;
        }
        float axis = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        if (Float.compare(axis, 0) == 0) {
            return false;
        }
        if (progressListener != null) {
            return progressListener.onChangeProgress(0, axis > 0 ? -1 : 1, event);
        }
        if (scrollListener != null) {
            return scrollListener.onScrollBy(0, -axis * verticalScrollFactor, event);
        }
        return false;
    }

    /**
     * Listener of progress steps.
     */
    public interface OnChangeProgressListener {
        /**
         * A progress change.
         *
         * @param oldValue 0
         * @param steps the steps, positive forwards
         * @param event the event
         * @return true when handled
         */
        boolean onChangeProgress(int oldValue, int steps, @NonNull MotionEvent event);
    }

    /**
     * Listener of progress steps with the start and end of the input.
     */
    public interface OnChangeProgressListener2 extends OnChangeProgressListener {
        /**
         * The input starts.
         */
        void onBegin();

        /**
         * The input ends.
         *
         * @param velocity the velocity at the end
         */
        void onEnd(float velocity);
    }

    /**
     * Listener of scrolls.
     */
    public interface OnScrollListener {
        /**
         * A scroll.
         *
         * @param dx the horizontal distance
         * @param dy the vertical distance, positive downwards
         * @param event the event
         * @return true when handled
         */
        boolean onScrollBy(float dx, float dy, @NonNull MotionEvent event);
    }

    /**
     * Listener of scrolls with the start and end of the input.
     */
    public interface OnScrollListener2 extends OnScrollListener {
        /**
         * The input starts.
         *
         * @return true when handled
         */
        boolean onBegin();

        /**
         * The input ends.
         *
         * @param velocity the velocity at the end
         * @return true when handled
         */
        boolean onEnd(float velocity);
    }
}
