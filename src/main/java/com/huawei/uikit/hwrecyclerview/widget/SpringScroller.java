/*
 * Follows a spring from a start position toward a final position, reporting absolute position and
 * velocity while the spring model works in coordinates relative to the start. The constructor
 * configures the model and records the start time, and each advanceFrame call evaluates the spring
 * at the seconds elapsed since then.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import animation.physics.spring.SpringModel;

import android.view.animation.AnimationUtils;

/**
 * SpringScroller tracks the position and velocity of a spring movement over time.
 *
 * @hide
 */
class SpringScroller extends SpringModel {
    private static final float VALUE_THRESHOLD = 0.001f;
    private static final float UNIT_SCALE = 1.0f;
    private static final float MILLIS_PER_SECOND = 1000.0f;
    private static final long UNSET_START_TIME = -1;

    private float mVelocity = 0.0f;
    private float mOffset;
    private float mPosition;
    private long mStartTimeMillis;

    SpringScroller(float stiffness, float damping, float startPosition,
                   float finalPosition, float startVelocity) {
        super(stiffness, damping, VALUE_THRESHOLD);
        // Keeps the model's origin at the start: with start 100 and final 300 the model targets
        // 200, and reported positions add 100 back.
        mPosition = mOffset = startPosition;
        mVelocity = startVelocity;
        setValueThreshold(UNIT_SCALE);
        snap(0.0f);

        // the spring target is relative to the offset
        setEndPosition(finalPosition - mOffset, startVelocity, UNSET_START_TIME);

        mStartTimeMillis = AnimationUtils.currentAnimationTimeMillis();
    }

    float getCurrentPosition() {
        return mPosition;
    }

    float getCurrentVelocity() {
        return mVelocity;
    }

    public boolean advanceFrame() {
        final float deltaT = (AnimationUtils.currentAnimationTimeMillis() - mStartTimeMillis)
                / MILLIS_PER_SECOND;

        mVelocity = getVelocity(deltaT);
        mPosition = getPosition(deltaT) + mOffset;
        // At equilibrium, pins the result exactly to the target with zero velocity and returns
        // true to signal completion.
        if (isAtEquilibrium(mPosition - mOffset, mVelocity)) {
            mPosition = getEndPosition() + mOffset;
            mVelocity = 0.0f;
            return true;
        }
        return false;
    }

    public void adjustStartTime(long delta) {
        // A positive delta moves the start earlier, so later frames evaluate further along the
        // spring curve.
        mStartTimeMillis -= delta;
    }
}
