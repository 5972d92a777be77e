package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Tracks the rotation of a rotary encoder (a watch's crown): the first event of a turn begins a scroll, the
 * next ones continue it, and a pause of END_DELAY_MS ends it. It keeps the velocity of the turn.
 */
public class HwRotaryEventTracker {
    /**
     * The pause after which a turn has ended.
     */
    public static final long END_DELAY_MS = 100L;

    private static final float MILLIS_PER_SECOND = 1000.0f;

    private View target;

    private OnRotaryListener listener;

    private MotionEvent lastEvent;

    private long firstEventTime;

    private float totalScroll;

    private float velocity;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            endScroll();
        }
    };

    /**
     * HwRotaryEventTracker
     *
     * @param context the context
     */
    public HwRotaryEventTracker(@NonNull Context context) {
    }

    /**
     * Sets the listener of the turns that come to a view.
     *
     * @param target the view
     * @param listener the listener
     */
    public void setOnRotaryListener(@NonNull View target, OnRotaryListener listener) {
        this.target = target;
        this.listener = listener;
    }

    /**
     * Handles a rotary scroll event.
     *
     * @param event the event
     * @return true when the listener handled it
     */
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        if (listener == null || target == null || !event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)
                || event.getAction() != MotionEvent.ACTION_SCROLL) {
            return false;
        }
        target.removeCallbacks(endRunnable);
        boolean handled;
        if (lastEvent == null) {
            firstEventTime = event.getEventTime();
            totalScroll = event.getAxisValue(MotionEvent.AXIS_SCROLL);
            lastEvent = MotionEvent.obtain(event);
            handled = listener.onBeginScroll(event);
        } else {
            totalScroll += event.getAxisValue(MotionEvent.AXIS_SCROLL);
            lastEvent.recycle();
            lastEvent = MotionEvent.obtain(event);
            handled = listener.onMiddleScroll(event);
        }
        target.postDelayed(endRunnable, END_DELAY_MS);
        return handled;
    }

    /**
     * Computes the velocity of the turn so far: its scroll units per second.
     */
    public void computeCurrentVelocity() {
        if (lastEvent == null) {
            return;
        }
        long duration = Math.max(1L, lastEvent.getEventTime() - firstEventTime + END_DELAY_MS);
        velocity = -totalScroll * MILLIS_PER_SECOND / duration;
    }

    /**
     * The velocity that computeCurrentVelocity found, positive downwards.
     *
     * @return scroll units per second
     */
    public float getVelocity() {
        return velocity;
    }

    private void endScroll() {
        if (lastEvent == null) {
            return;
        }
        computeCurrentVelocity();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        lastEvent.getPointerProperties(0, properties[0]);
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        MotionEvent end = MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime() + END_DELAY_MS,
                MotionEvent.ACTION_SCROLL, 1, properties, coords, lastEvent.getMetaState(), 0, 1f, 1f,
                lastEvent.getDeviceId(), 0, lastEvent.getSource(), 0);
        lastEvent.recycle();
        lastEvent = null;
        if (listener != null) {
            listener.onEndScroll(end);
        }
        end.recycle();
    }

    /**
     * Listener of a turn.
     */
    public interface OnRotaryListener {
        /**
         * The first event of a turn.
         *
         * @param event the event
         * @return true when handled
         */
        boolean onBeginScroll(@NonNull MotionEvent event);

        /**
         * A following event of the turn.
         *
         * @param event the event
         * @return true when handled
         */
        boolean onMiddleScroll(@NonNull MotionEvent event);

        /**
         * The turn has ended: called END_DELAY_MS after its last event, with an event of no rotation.
         *
         * @param event the event
         * @return true when handled
         */
        boolean onEndScroll(@NonNull MotionEvent event);
    }
}
