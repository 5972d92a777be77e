/*
 * Adds rotary encoder support to the shared generic event detector. Rotary events go to a
 * HwRotaryEventTracker, which calls rotaryListener at the start, middle and end of a rotation.
 * Each callback turns the scroll axis into a negated, scaled offset and adds it to pendingScroll.
 * A progress listener takes priority and receives whole steps from dispatchProgressChange;
 * otherwise the scroll listener receives offsets once the touch slop is passed. Only
 * OnChangeProgressListener2 and OnScrollListener2 listeners are hooked to the tracker.
 */
package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generic event detector that also handles rotary input.
 */
public class HwGenericEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector {
    /**
     * Created in the constructor; it drives the rotary callbacks and supplies the release
     * velocity.
     */
    private final HwRotaryEventTracker rotaryTracker;

    /**
     * Accumulated scroll offset of rotary motion events not yet dispatched.
     */
    private float pendingScroll = 0.0f;

    /**
     * The listener notified of progress changes.
     */
    private OnChangeProgressListener2 progressListener = null;

    /**
     * The listener notified of scroll events.
     */
    private OnScrollListener2 scrollListener = null;

    /**
     * Two states per rotation: IDLE until the accumulated offset reaches the touch slop, then
     * ACTIVE so that every later event scrolls; onBeginScroll resets it.
     */
    private HwRotaryEventTracker.OnRotaryListener rotaryListener = new HwRotaryEventTracker.OnRotaryListener() {
        private static final int STATE_IDLE = 0;
        private static final int STATE_ACTIVE = 1;

        private int state = STATE_IDLE;
        // Read once, when this listener is created during detector construction.
        private int touchSlop = getTouchSlop();

        private boolean consumeRotaryStep() {
            if (state == STATE_ACTIVE) {
                return true;
            }

            // The conditions here indicate that only after the cumulative value is greater than slop,
            // a scroll can be triggered.
            if (Math.abs(pendingScroll) < touchSlop) {
                return false;
            }

            // Crossing the slop consumes it from pendingScroll toward zero, e.g. a slop of 8 turns
            // 11 into 3 and -11 into -3.
            state = STATE_ACTIVE;
            if (pendingScroll > 0) {
                pendingScroll -= touchSlop;
            } else {
                pendingScroll += touchSlop;
            }
            return true;
        }

        @Override
        public boolean onBeginScroll(@NonNull MotionEvent event) {
            float offset = -event.getAxisValue(MotionEvent.AXIS_SCROLL) * getVerticalScrollFactor();

            // Assignment rather than addition starts each rotation from this event's offset and
            // discards what was left from the previous rotation.
            pendingScroll = offset;
            state = STATE_IDLE;
            if (progressListener != null) {
                progressListener.onBegin();
                return dispatchProgressChange(event);
            }

            if (scrollListener != null) {
                scrollListener.onBegin();
                // Below the slop the event is still reported as handled; once the slop is passed,
                // only this event's offset is scrolled, not the earlier accumulated ones.
                if (!consumeRotaryStep()) {
                    return true;
                }
                return scrollListener.onScrollBy(0, offset, event);
            }
            return false;
        }

        @Override
        public boolean onEndScroll(@NonNull MotionEvent event) {
            float offset = -event.getAxisValue(MotionEvent.AXIS_SCROLL) * getVerticalScrollFactor();
            pendingScroll += offset;
            if (progressListener != null) {
                // onEnd is notified before the final progress step is dispatched.
                progressListener.onEnd(getVelocity());
                return dispatchProgressChange(event);
            }

            if (scrollListener != null) {
                return scrollListener.onEnd(getVelocity());
            }
            return false;
        }

        @Override
        public boolean onMiddleScroll(@NonNull MotionEvent event) {
            float offset = -event.getAxisValue(MotionEvent.AXIS_SCROLL) * getVerticalScrollFactor();
            pendingScroll += offset;
            if (progressListener != null) {
                return dispatchProgressChange(event);
            }

            if (scrollListener != null) {
                // Scroll only once the accumulated offset has passed the touch slop.
                if (!consumeRotaryStep()) {
                    return true;
                }
                return scrollListener.onScrollBy(0, offset, event);
            }
            return false;
        }
    };

    /**
     * HwGenericEventDetector.
     *
     * @param context app context
     */
    public HwGenericEventDetector(@NonNull Context context) {
        super(context);
        rotaryTracker = new HwRotaryEventTracker(context);
    }

    @Override
    public float getVelocity() {
        if (rotaryTracker != null) {
            // Computes the current rotary velocity and scales it by the vertical scroll factor;
            // returns 0 when there is no tracker.
            rotaryTracker.computeCurrentVelocity();
            return rotaryTracker.getVelocity() * getVerticalScrollFactor();
        }
        return 0;
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            // Rotary encoder events the tracker handles are consumed here; all other events, and
            // any rotary events it declines, go to the superclass.
            if (rotaryTracker != null && rotaryTracker.onGenericMotionEvent(event)) {
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void setOnChangeProgressListener(@NonNull View mTarget, OnChangeProgressListener listener) {
        if (listener instanceof OnChangeProgressListener2) {
            rotaryTracker.setOnRotaryListener(mTarget, rotaryListener);
            this.progressListener = (OnChangeProgressListener2) listener;
        } else {
            // A listener of the base type clears the stored reference, so rotary callbacks stop
            // reaching an earlier progress listener; the superclass receives the listener either
            // way.
            this.progressListener = null;
        }
        super.setOnChangeProgressListener(mTarget, listener);
    }

    @Override
    public void setOnScrollListener(@NonNull View mTarget, OnScrollListener listener) {
        if (listener instanceof OnScrollListener2) {
            rotaryTracker.setOnRotaryListener(mTarget, rotaryListener);
            this.scrollListener = (OnScrollListener2) listener;
        } else {
            this.scrollListener = null;
        }
        super.setOnScrollListener(mTarget, listener);
    }

    private boolean dispatchProgressChange(@NonNull MotionEvent event) {
        if (progressListener == null) {
            return false;
        }

        boolean positive = pendingScroll > 0;
        float stepValue = getStepValue();
        float progressStep = positive ? stepValue : -stepValue;

        // When the step value is 0, the vertical scroll factor serves as the step.
        if (Float.compare(progressStep, 0) == 0) {
            progressStep = getVerticalScrollFactor();
            if (Float.compare(progressStep, 0) == 0) {
                return false;
            }
        }
        float dispatchAbs = positive ? pendingScroll : -pendingScroll;
        // Offsets smaller than one step stay pending for later events instead of being dispatched.
        if (Float.compare(dispatchAbs, stepValue) < 0) {
            return false;
        }

        // Java's remainder keeps the dividend's sign. With a step of 10, a pending 27 dispatches
        // +2 and keeps 7, while -27 is divided by -10, dispatching -2 and keeping -7.
        float remain = pendingScroll % progressStep;
        int value = Math.round((pendingScroll - remain) / progressStep);

        pendingScroll = remain;

        // Notify the changedProgress event.
        return progressListener.onChangeProgress(0, positive ? value : -value, event);
    }
}
