package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

/**
 * Helper computations and interpolators for the dots page indicator.
 */
class DotIndicatorHelper {
    private static final float BASE_SCALE = 1.0f;
    private static final float SCALE_STEP = 0.0125f;
    private static final float BASE_SCALE_FACTOR = 0.225f;
    private static final float MIN_SCALE = 0.8f;
    private static final float GAP_FACTOR = 0.05f;
    private static final float CURVE_SLOW_X1 = 0.33f;
    private static final float CURVE_SLOW_Y1 = 0f;
    private static final float CURVE_SLOW_X2 = 0.67f;
    private static final float CURVE_SMOOTH_X1 = 0.2f;
    private static final float CURVE_ZERO_A = 0f;
    private static final float CURVE_ZERO_B = 0f;
    private static final float CURVE_SMOOTH_Y1 = 0.1f;
    private static final float CURVE_BOUNCE_X = 0.2f;
    private static final float CURVE_STANDARD_X2 = 0.48f;
    private static final float CURVE_ONE = 1f;
    private static final float CURVE_BACK_X1 = 0.37f;
    private static final float CURVE_BACK_Y1 = 0.16f;
    private static final float CURVE_BACK_X2 = 0.57f;
    private static final float CURVE_BACK_Y2 = 0.88f;
    private static final float CURVE_BOUNCE_X1 = 0.37f;
    private static final float CURVE_BOUNCE_Y1 = 0.16f;
    private static final float CURVE_ZERO_C = 0f;
    private static final float CURVE_OVERSHOOT_Y2 = 1.03f;
    private static final float CURVE_ELASTIC_X1 = 0.65f;
    private static final float CURVE_ELASTIC_A = -0.04f;
    private static final float CURVE_ELASTIC_B = 0.57f;
    private static final float CURVE_ELASTIC_C = 2f;
    private static final float CURVE_EASE_IN_A = 0.7f;
    private static final float CURVE_EASE_IN_B = 0.12f;
    private static final float CURVE_EASE_IN_C = 0.78f;
    private static final float CURVE_EASE_IN_D = 0.27f;
    private static final float CURVE_EASE_OUT_A = 0.97f;
    private static final float CURVE_EASE_OUT_B = 0f;
    private static final float CURVE_EASE_OUT_C = 0.96f;
    private static final float CURVE_EASE_OUT_D = 0.51f;
    private static final float CURVE_BOUNCE_Y = 0.05f;
    private static final float CURVE_BOUNCE_A = 0.45f;
    private static final float CURVE_BOUNCE_B = 1.13f;
    private static final float CURVE_ACCEL_A = 0.2f;
    private static final int MAX_SCALED_DOTS = 10;
    private static final int SCALE_DIVISOR = 2;
    private static final int SAMPLE_COUNT = 100;
    private static final int SAMPLE_STEP = 5;
    private static final int NO_INDEX = -1;
    private static final long FAST_UPDATE_MS = 100;
    private static final long RAPID_UPDATE_MS = 200;
    private static final String TAG = "HwIndicatorHelper";
    private static final boolean DEBUG = false;

    private static long lastUpdateTime = 0L;
    private static boolean fastUpdate = false;
    private static boolean rapidUpdate = false;

    private DotIndicatorHelper() {
    }

    /**
     * Calculates the position and width of the dot.
     *
     * @param interpolator animation interpolator.
     * @param fraction animation completion percentage.
     * @param dotCount number of dots.
     * @param pivotX pivot dot diameter.
     * @param dotSize static diameter of the dot.
     * @return the position and width of two dots.
     */
    public static Pair<Float, Float> computeScaledPosition(@NonNull TimeInterpolator interpolator, float fraction, int dotCount,
                                                           float pivotX, float dotSize) {

        float minFraction = MIN_SCALE;
        float growFraction = BASE_SCALE - minFraction;
        float viewFraction = BASE_SCALE - interpolator.getInterpolation(fraction);
        // Indicate the zoom ratio of the specified point.
        float viewScale = minFraction + (growFraction * viewFraction);
        // Indicate the initial size of the point.
        float width = viewScale * dotSize;
        int dotIndex = Math.min(dotCount, MAX_SCALED_DOTS);
        float scaleStep = SCALE_STEP;
        float baseScale = BASE_SCALE_FACTOR;
        float interval = baseScale - (dotIndex * scaleStep);
        float offset = interval * Math.abs(fraction) * pivotX;
        float x = pivotX + offset;
        return new Pair<>(x, width);
    }


    /**
     * Returns a slow animation interpolator that is less than a linear interpolator.
     *
     * @return A slow animation interpolator that is less than a linear interpolator.
     */
    public static TimeInterpolator createSlowInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_SLOW_X1, CURVE_SLOW_Y1, CURVE_SLOW_X2, CURVE_ONE);
    }

    /**
     * Returns a guide animation interpolator.
     *
     * @return A guide animation interpolator.
     */
    public static TimeInterpolator createLinearInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_ONE, CURVE_ZERO_B, CURVE_ONE, CURVE_ONE);
    }

    /**
     * Returns smooth animation interpolator.
     *
     * @return A smooth animation interpolator.
     */
    public static TimeInterpolator createSmoothInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_SMOOTH_Y1, CURVE_SMOOTH_X1, CURVE_STANDARD_X2, CURVE_ONE);
    }

    /**
     * Returns the standard ease interpolator.
     *
     * @return The standard ease interpolator.
     */
    public static TimeInterpolator createStandardInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_BACK_X1, CURVE_BACK_Y1, CURVE_BACK_X2, CURVE_BACK_Y2);
    }

    public static TimeInterpolator createEaseInInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_EASE_IN_A, CURVE_EASE_IN_B, CURVE_EASE_IN_C, CURVE_EASE_IN_D);
    }

    public static TimeInterpolator createEaseOutInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_EASE_OUT_A, CURVE_EASE_OUT_B, CURVE_EASE_OUT_C, CURVE_EASE_OUT_D);
    }

    /**
     * Returns the interpolator of out-going bounce.
     *
     * @return the interpolator of out-going bounce.
     */
    public static TimeInterpolator createOvershootInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_BOUNCE_X1, CURVE_BOUNCE_Y1, CURVE_ZERO_C, CURVE_OVERSHOOT_Y2);
    }

    /**
     * Returns the interpolator of elastic motion.
     *
     * @return the interpolator of elastic motion.
     */
    public static TimeInterpolator createBounceInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_BOUNCE_X, CURVE_BOUNCE_Y, CURVE_BOUNCE_A, CURVE_BOUNCE_B);
    }

    /**
     * Returns the interpolator for the bounce.
     *
     * @return the interpolator for the bounce.
     */
    public static TimeInterpolator createElasticInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_ELASTIC_X1, CURVE_ELASTIC_A, CURVE_ELASTIC_B, CURVE_ELASTIC_C);
    }

    /**
     * Indicates whether the interval between two dot updates is less than 100ms.
     *
     * @return True or false.
     */
    public static boolean isFastUpdate() {
        return fastUpdate;
    }

    /**
     * Indicates whether the interval between two dot update times is less than 200ms.
     *
     * @return True or false.
     */
    public static boolean isRapidUpdate() {
        return rapidUpdate;
    }

    /**
     * Determines whether the current drag offset exceeds the set touch threshold.
     *
     * @param dragState current drag state data.
     * @param newOffset new offset value.
     * @param isRtl     whether the layout is Right-to-Left display.
     * @param hasPrev   whether the left side of the indicator has more dots to display.
     * @param hasNext   whether the right side of the indicator has more dots to display.
     * @return Whether the offset exceeds the touch threshold.
     */
    public static boolean isDragBeyondThreshold(@NonNull DragState dragState, float newOffset,
                                                boolean isRtl, boolean hasPrev, boolean hasNext) {
        float delta = newOffset - dragState.getOffset();
        if (Math.abs(delta) < dragState.getTouchSlop()) {
            return false; // Does not exceed the drag threshold.
        }
        boolean forwardLtr = delta > 0 && hasNext && !isRtl;
        boolean backwardLtr = delta < 0 && hasPrev && !isRtl;
        boolean forwardRtl = delta < 0 && hasNext && isRtl;
        boolean backwardRtl = delta > 0 && hasPrev && isRtl;
        return forwardLtr || backwardLtr || forwardRtl || backwardRtl;
    }

    /**
     * Calculates the dimensions of the dot when it is scaled.
     *
     * @param dotCount Number of dots.
     * @param dotSize  static diameter of the dot.
     * @return Dimensions of the dot when it is scaled.
     */
    public static int computeScaledSize(int dotCount, float dotSize) {
        float sizeRatio = BASE_SCALE + ((BASE_SCALE_FACTOR - (Math.min(dotCount, MAX_SCALED_DOTS) * SCALE_STEP)) * SCALE_DIVISOR);
        return (int) (dotSize * sizeRatio);
    }

    /**
     * Adds the spacing share to the scale ratio and caps it below 1.
     *
     * @param defaultScale originally calculated scale ratio.
     * @param itemSpacing  minimum interval between two elements.
     * @return A spacing scale relative to the point.
     */
    public static float clampScale(float defaultScale, float itemSpacing) {
        defaultScale += (itemSpacing * GAP_FACTOR);
        if (Float.compare(defaultScale, BASE_SCALE) >= 0) {
            defaultScale = BASE_SCALE - GAP_FACTOR;
        }
        return defaultScale;
    }

    /**
     * Obtains the key point of the maximum difference between the two animations.
     *
     * @param basicLayer base animation layer.
     * @param cautionLayer   warning animation layer.
     * @return Fraction of the maximum difference.
     */
    public static float findMaxDeviationPoint(TimeInterpolator basicLayer, TimeInterpolator cautionLayer) {
        float maxDifferenceFraction = 0f;
        if (basicLayer == null || cautionLayer == null) {
            return maxDifferenceFraction;
        }
        float maxDifference = 0f;
        for (int i = 0; i < SAMPLE_COUNT; i += SAMPLE_STEP) {
            float fraction = i / (float) SAMPLE_COUNT;
            float interpolation1 = basicLayer.getInterpolation(fraction);
            float interpolation2 = cautionLayer.getInterpolation(fraction);
            float diff = Math.abs(interpolation1 - interpolation2);
            if (diff > maxDifference) {
                maxDifferenceFraction = fraction;
                maxDifference = diff;
            }
        }

        return maxDifferenceFraction;
    }

    /**
     * Returns an ease-in animation interpolator that is less than a linear interpolator.
     *
     * @return An ease-in animation interpolator that is less than a linear interpolator.
     */
    public static TimeInterpolator createAccelerateInterpolator() {
        return new HwCubicBezierInterpolator(CURVE_ACCEL_A, CURVE_ZERO_A, CURVE_ONE, CURVE_ONE);
    }

    /**
     * Determines whether the current drag action extends the point beyond the boundary.
     *
     * @param dragState drag state data.
     * @param newOffset new offset value.
     * @param isRtl whether the layout is Right-to-Left display.
     * @param hasPrev whether the left side of the indicator has more points to display.
     * @param hasNext whether the right side of the indicator has more points to display.
     * @return True if the offset out of the boundary; otherwise, false is returned.
     */
    public static boolean isDraggingOutward(@NonNull DragState dragState, float newOffset,
                                            boolean isRtl, boolean hasPrev, boolean hasNext) {
        float delta = newOffset - dragState.getOffset();
        boolean movingOutRight = !isRtl && hasNext && delta > 0;
        boolean movingOutRtl = isRtl && hasNext && delta < 0;
        boolean movingOutLeft = !isRtl && hasPrev && delta < 0;
        boolean movingOutLtr = isRtl && hasPrev && delta > 0;
        return movingOutRight || movingOutRtl || movingOutLeft || movingOutLtr;
    }

    /**
     * Checks whether the specified point is within the active region of the indicator view.
     *
     * @param params params data.
     * @param isRtl whether the layout is Right-to-Left display.
     * @param locationX x coordinate of a user click.
     * @param locationY y coordinate of a user click.
     * @return True if the specified point is within the active region of the indicator view; otherwise, false is returned.
     */
    public static boolean isPointInActiveArea(@NonNull DotIndicatorParams params, boolean isRtl, float locationX, float locationY) {
        float right = params.getActiveEnd();
        float top = params.getActiveTop();
        float left = params.getActiveStart();
        float bottom = params.getActiveBottom();
        if (isRtl) {
            return (locationX >= left) && (locationX < right) && (locationY >= top) && (locationY < bottom);
        }
        return (locationX >= right) && (locationX < left) && (locationY >= top) && (locationY < bottom);
    }

    /**
     * Returns the index of the first dot within reach of the given point.
     *
     * @param params           params data.
     * @param offsetStart      reach distance for the currently touched dot.
     * @param offsetEnd        reach distance for any dot.
     * @param primaryCenter    x coordinate of the point.
     * @param verticalCenter   y coordinate of the point.
     * @return If no dot exists, the value is -1. Otherwise, the subscript is returned.
     */
    public static int findNearestDotIndex(@NonNull DotIndicatorParams params, float offsetStart, float offsetEnd, float primaryCenter,
                                          float verticalCenter) {
        float[] dotPositions = params.getDotPositions();
        if (dotPositions == null) {
            return NO_INDEX;
        }
        for (int dotIndex = 0; dotIndex < dotPositions.length; dotIndex++) {
            float distanceX = (float) Math.sqrt(Math.pow(dotPositions[dotIndex] - primaryCenter, SCALE_DIVISOR)
                                                        + Math.pow(params.getDotSize() - verticalCenter, SCALE_DIVISOR));
            if (params.getTouchedIndex() == dotIndex && Float.compare(distanceX, offsetStart) <= 0
                        || Float.compare(distanceX, offsetEnd) <= 0) {
                return dotIndex;
            }
        }
        return NO_INDEX;
    }

    /**
     * Updates page animation status flags by checking the elapsed time since the last page update.
     *
     * @param pageUpdated Whether the current page number has been updated (true).
     */
    public static void updateTimingFlags(boolean pageUpdated) {
        long currentTime = SystemClock.uptimeMillis();
        if (lastUpdateTime == 0L) {
            lastUpdateTime = currentTime;
            return;
        }
        if (!pageUpdated) {
            fastUpdate = false;
            rapidUpdate = false;
            return;
        }
        long elapsed = currentTime - lastUpdateTime;
        if (elapsed < RAPID_UPDATE_MS) {
            rapidUpdate = true;
        } else {
            rapidUpdate = false;
        }
        if (elapsed < FAST_UPDATE_MS) {
            fastUpdate = true;
        } else {
            fastUpdate = false;
        }
        lastUpdateTime = currentTime;
    }

    /**
     * Computes the final measured width and height of the indicator view based on content dimensions
     * and MeasureSpec constraints.
     *
     * @param widthMeasureSpec  horizontal measurement specification from onMeasure.
     * @param heightMeasureSpec vertical measurement specification from onMeasure.
     * @param contentWidth width used when the width mode is AT_MOST.
     * @param contentHeight computed preferred content height to be used as fallback.
     * @return pair containing the adjusted final width (first) and height (second) respecting MeasureSpec.
     */
    public static Pair<Integer, Integer> measureDimensions(int widthMeasureSpec, int heightMeasureSpec, int contentWidth, int contentHeight) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int finalWidth = contentWidth;
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.AT_MOST) {
            finalWidth = widthSize;
        }
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int finalHeight = contentHeight;
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case View.MeasureSpec.AT_MOST: { // Wrap height that doesn't exceed maximum
                finalHeight = Math.min(heightSize, contentHeight);
                break;
            }
            case View.MeasureSpec.UNSPECIFIED: {
                finalHeight = contentHeight;   // Wrap height
                break;
            }
            case View.MeasureSpec.EXACTLY: {
                finalHeight = heightSize;      // Exact height
                break;
            }
            default:
                break;
        }
        return new Pair<>(finalWidth, finalHeight);
    }
    /**
     * This class stores the drag state of the indicator.
     */
    static class DragState {
        private boolean enabled = true;

        private float offset;

        private float minBound;

        private float maxBound;

        private float touchSlop;

        private float startOffset;

        /**
         * Sets whether to monitor drag and drop events.
         *
         * @param enable  whether to monitor drag and drop events.
         */
        public void setEnabled(boolean enable) {
            enabled = enable;
        }

        /**
         * Returns the minimum offset boundary value in the drag state.
         *
         * @return the minimum offset boundary value in the drag state.
         */
        public float getMinBound() {
            return minBound;
        }

        /**
         * Returns the maximum offset boundary value in the drag state.
         *
         * @return the maximum offset boundary value in the drag state.
         */
        public float getMaxBound() {
            return maxBound;
        }

        /**
         * Returns the distance a drag must cover before it counts.
         *
         * @return the drag threshold.
         */
        public float getTouchSlop() {
            return touchSlop;
        }

        /**
         * Returns the offset when the drag starts.
         *
         * @return the offset when the drag starts.
         */
        public float getStartOffset() {
            return startOffset;
        }

        /**
         * Returns a boolean value indicating whether dragging is allowed.
         *
         * @return a boolean value indicating whether dragging is allowed.
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Returns the current offset value in the drag state.
         *
         * @return the current offset value in the drag state.
         */
        public float getOffset() {
            return offset;
        }

        public void setMinBound(float minBound) {
            this.minBound = minBound;
        }

        public void setMaxBound(float maxBound) {
            this.maxBound = maxBound;
        }

        public void setTouchSlop(float touchSlop) {
            this.touchSlop = touchSlop;
        }

        public void setStartOffset(float startOffset) {
            this.startOffset = startOffset;
        }

        /**
         * Sets the current offset value in the drag state.
         *
         * @param offset  current offset value in the drag state.
         */
        public void setOffset(float offset) {
            this.offset = offset;
        }
    }
}
