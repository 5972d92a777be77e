/*
 * Maps an animation fraction to an output by straight-line interpolation between samples placed
 * evenly over 0 to 1. For example, five samples sit at 0, 0.25, 0.5, 0.75 and 1. Subclasses supply
 * the sample array through the constructor, and getInterpolation reads it on every call.
 */
package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

/**
 * An abstract interpolator which linearly interpolates between evenly spaced sample values.
 *
 */
abstract class SampledInterpolator implements Interpolator {
    private final float[] values;
    private final float stepSize;
    private static final int KEY_DIMENSIONS = 2;

    SampledInterpolator(@NonNull float[] values) {
        this.values = values;
        if (values.length > 1) {
            this.stepSize = 1f / (values.length - 1);
        } else {
            this.stepSize = 0;
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs at or past either end return exactly 1 or 0, whatever the first and last samples
        // hold.
        if (Float.compare(input, 1f) >= 0) {
            return 1f;
        }
        if (Float.compare(input, 0) <= 0) {
            return 0f;
        }
        if (values.length <= 1) {
            return (values.length > 0) ? values[0] : 0f;
        }
        // With 5 samples and input 0.6, leftIndex is (int)(0.6*4) = 2 and stepSize is 0.25, so
        // proportion = (0.6 - 0.5) / 0.25 = 0.4 between values[2] and values[3].
        int leftIndex = (int) (input * (values.length - 1));
        // Capping at length - 2 keeps leftIndex + 1 a valid index for the right-hand sample.
        if (leftIndex >= (values.length - 2)) {
            leftIndex = values.length - 2;
        }
        float proportion;
        if (Float.compare(stepSize, 0) != 0) {
            proportion = (input - leftIndex * stepSize) / stepSize;
        } else {
            proportion = 0;
        }
        return values[leftIndex] + proportion * (values[leftIndex + 1] - values[leftIndex]);
    }

}
