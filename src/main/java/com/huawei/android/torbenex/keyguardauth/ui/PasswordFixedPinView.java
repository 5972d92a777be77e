/*
 * Draws a row of circles, one per PIN digit, and keeps the typed digits as a string whose length
 * decides which circles are filled. Each PinCircle is a small state machine driven by its
 * DrawType. append, delete, reset and showError set a type and invalidate, and the next onDraw
 * starts the matching ValueAnimator. That animator's update listener stores progress and redraws
 * until its end listener settles the circle on a steady type. On error all circles fill, then a
 * shake runs from the last circle back to the first, and input stays off until the first circle's
 * shake ends.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.StyleableRes;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.os.PowerManagerEx;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.util.ArrayList;

/**
 * Displays a widget with some number of pins for entering a fixed length PIN.
 */
public class PasswordFixedPinView extends InputView {
    private static final int DEFAULT_PIN_LENGTH = 4;
    private static final int ALT_PIN_LENGTH = 6;
    private static final int NO_INDEX = -1;
    private static final int FIRST_INDEX = 0;
    private static final int PIN_TYPE_FIXED = 2;
    private static final int PIN_TYPE_FLAG = 2;

    private static final String LOG_TAG = "KA_PasswordFixedPinView";

    private int measuredHeight = 0;
    private int measuredWidth = 0;

    /**
     * Sizes are in pixels, taken from XML floats or dimension resources.
     */
    private float boundOffset;
    private float circlePadding;
    private float circleRadius;
    // pin view height
    private float viewHeight;
    private float strokeWidth;

    // shake offsets
    private float leftOffset;
    /**
     * Together with leftOffset, these are the horizontal shifts the error shake moves through.
     * They must be set before any PinCircle is built, because each circle copies them into its
     * segments.
     */
    private float rightOffset;
    private float circleSpacing;

    private PowerManager powerManager;
    private LockPatternUtilsEx lockPatternUtils;

    /**
     * record pin circle draw position there is 4 includes:
     * [draw static circle][appear circle][shake circle][disappear circle]
     */
    public class PinCircle {

        /**
         * full error animation has 3 segments of 50 steps each
         */
        public static final int ERROR_ANIM_RANGE = 150;
        /**
         * The three shake segments cover shakeIndex 0-49, 50-99 and 100-149; the appear and remove
         * animators also last 50 ms.
         */
        public static final int SEGMENT_COUNT = 3;
        public static final int SEGMENT_SIZE = 50;
        public static final int REMOVE_STEP = 50;
        public static final int APPEAR_STEP = 50;

        public static final int MAX_ALPHA = 255;
        /**
         * segmentIndex clamps the animator's final value of 150 to 149, so it still falls in the
         * third segment.
         */
        public static final int MAX_SHAKE_INDEX = 150;

        private float centerX = 0;

        private float centerY = 0;

        private float radius = 0;

        private float strokeWidth = 0;

        /**
         * True from the start of this circle's shake until the shake ends; the right neighbour
         * reads it so it stops re-marking this circle.
         */
        private boolean isErrorActive = false;

        private DrawType drawType;

        // for appear to fill ring.
        private float fillAlpha = 0;

        // for shake.
        private int shakeIndex = 0;

        // for delete to cover ring.
        private float removeProgress = 0;

        private ValueAnimator appearAnimator;
        private ValueAnimator errorAnimator;
        private ValueAnimator removeAnimator;

        private Interpolator appearInterpolator;
        private Interpolator errorInterpolator;
        private Interpolator removeInterpolator;

        private CircleSegment[] shakeSegments;

        /**
         * This is the left neighbour, or null for the first circle. The shake is handed on to it,
         * and a null here marks the circle whose shake end turns input back on.
         */
        private PinCircle previousCircle;

        /**
         * Used for every shape this circle draws. It is white by default, or transparent on e-ink,
         * until setDrawColor replaces it.
         */
        private final Paint paint;

        public PinCircle(float startX, float startY, float radius, float strokeWidth) {
            drawType = DrawType.DRAW_TYPE_STROKE_CIRCLE;

            appearAnimator = null;
            errorAnimator = null;
            removeAnimator = null;

            appearInterpolator = null;
            errorInterpolator = null;
            removeInterpolator = null;

            shakeSegments = new CircleSegment[SEGMENT_COUNT];
            previousCircle = null;

            paint = new Paint();

            centerX = startX;
            centerY = startY;
            this.radius = radius;
            this.strokeWidth = strokeWidth;

            paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            if (DeviceUtils.isEInkDevice()) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setColor(Color.WHITE);
            }

            // PinCircle is an inner class, so this is the outer view's context.
            Context context = getContext();
            appearInterpolator = AnimationUtils.loadInterpolator(context,
                    R.interpolator.cubic_bezier_interpolator_type_33_33);
            errorInterpolator = AnimationUtils.loadInterpolator(context,
                    R.interpolator.cubic_bezier_interpolator_type_33_33);
            removeInterpolator = AnimationUtils.loadInterpolator(context,
                    R.interpolator.cubic_bezier_interpolator_type_33_33);

            // [0, 50] => (0 ~ leftOffset)
            shakeSegments[0] = new CircleSegment(0, leftOffset);
            // [50, 100] => (leftOffset ~ rightOffset)
            shakeSegments[1] = new CircleSegment(leftOffset, rightOffset);
            // [100, 149] => (rightOffset ~ 0)
            shakeSegments[2] = new CircleSegment(rightOffset, 0);
        }
        /**
         * On a running animator, Android's cancel also fires onAnimationEnd. The end listeners
         * below therefore clear the animator field and move drawType on even when cancelled.
         */
        private void cancelAnimator(Animator animator) {
            if (animator == null) {
                return;
            }
            animator.cancel();
        }

        /**
         * this.radius is already the ring radius, so the fill stays strokeWidth inside the ring.
         * The float alpha is cut down to an int from 0 to 255.
         */
        private void drawFilledCircle(Canvas canvas, float alpha) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAlpha((int)alpha);
            canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
        }

        private void drawShiftedFilledCircle(Canvas canvas, float alpha, float offset) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAlpha((int)alpha);
            canvas.drawCircle(centerX + offset, centerY, radius - strokeWidth, paint);
        }

        /**
         * Draws at full alpha; a stroke gives the empty outline, and fill-and-stroke gives the
         * solid dot.
         */
        private void drawRing(Canvas canvas, boolean isStroke) {
            paint.setAlpha(MAX_ALPHA);

            paint.setStyle(isStroke ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);

            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        private void drawShiftedRing(Canvas canvas, boolean isStroke, float offset) {
            paint.setAlpha(MAX_ALPHA);

            paint.setStyle(isStroke ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);

            canvas.drawCircle(centerX + offset, centerY, radius, paint);
        }

        private class CircleSegment {
            private float start = 0;
            private float end = 0;
            private float delta = 0;
            private float alpha = MAX_ALPHA;

            CircleSegment(float start, float end) {
                this.start = start;
                this.end = end;
                this.delta = end - start;
            }

            /**
             * Interpolates linearly inside the segment, using the frame's position modulo 50.
             * Example with leftOffset -10 and rightOffset 10: frame 75 is in segment 1 at position
             * 25, so the offset is -10 + 20 * 25 / 50 = 0.
             */
            public float offsetAt(int frame) {
                int offset = frame % SEGMENT_SIZE;
                return this.start + this.delta * offset / (SEGMENT_SIZE * 1.0f);
            }

            /**
             * alpha = 255 when index < 50
             * alpha = 0 otherwise
             */
            public float alphaAt(int frame) {
                // The test uses the whole shake index, not the position inside the segment. The
                // fill therefore shows only during the first 50 steps, and after that only the
                // ring shakes.
                if (frame < SEGMENT_SIZE) {
                    alpha = MAX_ALPHA;
                } else {
                    alpha = 0;
                }
                return alpha;
            }
        }

        /**
         * The first draw in the appear state draws only the outline and starts a 50 ms fade of the
         * fill from 0 to 1. Later draws, while the animator exists, add the fill at fillAlpha ×
         * 255; for example 0.5 gives alpha 127.
         */
        private void drawAppearing(final Canvas c) {
            if (appearAnimator != null) {
                float currentAlpha = fillAlpha * MAX_ALPHA;
                drawRing(c, true);
                drawFilledCircle(c, currentAlpha);
                return;
            }
            TorbeNexLog.d(LOG_TAG, "appearAnimation");
            // Any running error or remove animation on this circle is stopped, so only one
            // animator drives it.
            cancelAnimator(errorAnimator);
            cancelAnimator(removeAnimator);

            // first draw the ring then fill it
            drawRing(c, true);

            appearAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            appearAnimator.addUpdateListener(appearUpdateListener);
            appearAnimator.addListener(appearListener);
            appearAnimator.setDuration(APPEAR_STEP);
            appearAnimator.setInterpolator(appearInterpolator);
            appearAnimator.start();

            return;
        }

        private ValueAnimator.AnimatorUpdateListener appearUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fillAlpha = (float)animation.getAnimatedValue();

                invalidate();
                return;
            }
        };

        private AnimatorListenerAdapter appearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The type is checked because a reset may have moved the circle to another state
                // in the meantime; only a finished appear turns into a solid dot.
                if (drawType == DrawType.DRAW_TYPE_APPEAR_CIRCLE) {
                    drawType = DrawType.DRAW_TYPE_SOLID_CIRCLE;
                }
                appearAnimator = null;

                TorbeNexLog.d(LOG_TAG, "appear onAnimationEnd");
            }
             @Override
            public void onAnimationCancel(Animator animation) {
                // nothing
            }
        };

        /**
         * While the shake runs, each draw finds the segment for shakeIndex and draws the ring and
         * fill shifted by that segment's offset. A draw before the animator exists shows a solid
         * dot instead and starts a 150 ms run of integers from 0 to 150.
         */
        private void drawError(final Canvas c) {
            if (errorAnimator != null) {
                int segment = segmentIndex(shakeIndex);
                if (segment >= 0 && segment < shakeSegments.length) {
                    CircleSegment sg = shakeSegments[segment];
                    float currentOffset = sg.offsetAt(shakeIndex);
                    float currentAlpha = sg.alphaAt(shakeIndex);
                    drawShiftedRing(c, true, currentOffset);
                    drawShiftedFilledCircle(c, currentAlpha, currentOffset);
                }
                return;
            }
            TorbeNexLog.d(LOG_TAG, "start errorAnimation");
            cancelAnimator(appearAnimator);
            cancelAnimator(removeAnimator);

            // fill the ring before the shake starts.
            drawRing(c, false);

            errorAnimator = errorAnimator.ofInt(0, ERROR_ANIM_RANGE);
            errorAnimator.addUpdateListener(errorUpdateListener);
            errorAnimator.addListener(errorListener);
            errorAnimator.setDuration(ERROR_ANIM_RANGE);
            errorAnimator.setInterpolator(errorInterpolator);
            errorAnimator.start();

            // Set once the shake has started, so the right neighbour's isError check now sees this
            // circle as shaking.
            isErrorActive = true;
        }

        /**
         * For example, 120 gives segment 2 and 49 gives segment 0, while 150 is clamped to 149 and
         * still gives segment 2.
         */
        private int segmentIndex(int value) {
            final int total = value >= MAX_SHAKE_INDEX ? MAX_SHAKE_INDEX - 1 : value;
            return total / SEGMENT_SIZE;
        }

        private ValueAnimator.AnimatorUpdateListener errorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shakeIndex = (int) animation.getAnimatedValue();
                // Once this circle passes the first segment, the left neighbour is switched to the
                // error type. Shakes therefore ripple leftward, each starting about 50 steps after
                // the one before it. The isError check stops the re-marking once the neighbour's
                // own shake has begun.
                if (shakeIndex >= SEGMENT_SIZE &&
                        previousCircle != null && !previousCircle.isError()) {
                    previousCircle.markError();
                }
                invalidate();
                return;
            }
        };

        private AnimatorListenerAdapter errorListener = new AnimatorListenerAdapter() {
             @Override
            public void onAnimationEnd(Animator animation) {
                // A finished shake leaves the circle as an empty outline. Only the first circle,
                // which has no neighbour, turns input back on, so input stays off until the whole
                // chain has shaken.
                if (drawType == DrawType.DRAW_TYPE_ERROR_DISAPPEAR_CIRCLE) {
                    drawType = DrawType.DRAW_TYPE_STROKE_CIRCLE;
                }
                TorbeNexLog.d(LOG_TAG, "Error onAnimationEnd");
                isErrorActive = false;
                errorAnimator = null;
                if (previousCircle == null) {
                    inputEnabled = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };

        /**
         * Works like drawAppearing in reverse. The first draw shows a solid dot and starts a 50 ms
         * fade from 1 to 0, and later draws paint the outline with the fill at removeProgress ×
         * 255. The end listener then returns the circle to an empty outline.
         */
        private void drawRemoving(final Canvas c) {
            if (removeAnimator != null) {
                float currentAlpha = removeProgress * MAX_ALPHA;
                drawRing(c, true);
                drawFilledCircle(c, currentAlpha);
                return;
            }
            TorbeNexLog.d(LOG_TAG, "removeAnimation");
            cancelAnimator(errorAnimator);
            cancelAnimator(appearAnimator);

            // fills the ring before animation.
            drawRing(c, false);

            removeAnimator = removeAnimator.ofFloat(1.0f, 0);
            removeAnimator.addUpdateListener(removeUpdateListener);
            removeAnimator.addListener(removeListener);
            removeAnimator.setDuration(REMOVE_STEP);
            removeAnimator.setInterpolator(removeInterpolator);
            removeAnimator.start();

            return;
        }

        private ValueAnimator.AnimatorUpdateListener removeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                removeProgress = (float) animation.getAnimatedValue();
                invalidate();
                return;
            }
        };

        private AnimatorListenerAdapter removeListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (drawType == DrawType.DRAW_TYPE_REMOVE_DISAPPEAR_CIRCLE) {
                    drawType = DrawType.DRAW_TYPE_STROKE_CIRCLE;
                }
                removeAnimator = null;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                // nothing
            }
        };

        /**
         * Cancelling first lets the end listeners run, and then the type is forced back to the
         * outline; without that, a circle cancelled mid-appear would end up solid.
         */
        private void resetAnimations() {
            cancelAnimator(appearAnimator);
            cancelAnimator(errorAnimator);
            cancelAnimator(removeAnimator);
            drawType = DrawType.DRAW_TYPE_STROKE_CIRCLE;
        }
        /**
         * Called by the right neighbour during its shake; the next onDraw starts this circle's own
         * shake.
         */
        public void markError() {
            drawType = DrawType.DRAW_TYPE_ERROR_DISAPPEAR_CIRCLE;
            invalidate();
        }

        public void draw(final Canvas c) {
            if (c == null) {
                return;
            }
            // The animated types start or advance their animator from inside draw, so each state
            // change needs an invalidate before it shows.
            switch (drawType) {
                case DRAW_TYPE_STROKE_CIRCLE:
                    drawRing(c, true);
                    break;
                case DRAW_TYPE_SOLID_CIRCLE:
                    drawRing(c, false);
                    break;
                case DRAW_TYPE_APPEAR_CIRCLE:
                    drawAppearing(c);
                    break;
                case DRAW_TYPE_ERROR_DISAPPEAR_CIRCLE:
                    drawError(c);
                    return;
                case DRAW_TYPE_REMOVE_DISAPPEAR_CIRCLE:
                    drawRemoving(c);
                    break;
                default:
                    TorbeNexLog.w(LOG_TAG, "drawCircle do nothing");
                    break;
            }
        }

        @Override
        public String toString() {
            return "startX:" + centerX + ", startY:" + centerY + ", radius:" + radius
                    + ",strokeWidth:" + strokeWidth;
        }

        public boolean isError() {
            return isErrorActive;
        }

        public void setDrawType(DrawType drawType) {
            this.drawType = drawType;
        }

        public void setPrevious(PinCircle preCircle) {
            this.previousCircle = preCircle;
        }
    }

    // each pin circle has a drawType
    public enum DrawType {
        DRAW_TYPE_STROKE_CIRCLE,
        DRAW_TYPE_SOLID_CIRCLE,
        DRAW_TYPE_APPEAR_CIRCLE,

        // should be remove when disappear complete
        DRAW_TYPE_REMOVE_DISAPPEAR_CIRCLE,
        // should be remove when error shake done
        DRAW_TYPE_ERROR_DISAPPEAR_CIRCLE,
    }

    /**
     * Holds one circle per PIN position, where index i shows digit i.
     */
    private ArrayList<PinCircle> circles = null;

    private int pinLength = 0;

    /**
     * Turned off by showError and turned back on by reset or when the first circle's shake ends.
     * getInputEnabled combines it with the base class flag.
     */
    private boolean inputEnabled = true;

    /**
     * The digits typed so far, never longer than pinLength.
     */
    private String text = "";

    public PasswordFixedPinView(Context context) {
        this(context, null);
    }

    public PasswordFixedPinView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PasswordFixedPinView(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet, defStyle, 0);
    }

    public PasswordFixedPinView(Context context, AttributeSet attributeSet, int defStyle, int defRes) {
        super(context, attributeSet, defStyle, defRes);
        // init attribution from xml
        final TypedArray a = context.obtainStyledAttributes(attributeSet,
                StyleableRes.Styleable.PasswordFixedPinView);
        try {
            float defOffset = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_view_bound_offset);
            // Each attribute is read as a float, with the matching dimension resource, in pixels,
            // as the fallback.
            boundOffset = a.getFloat(6, defOffset);
            float defCPadding = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_circle_padding);
            circlePadding = a.getFloat(1, defCPadding);
            float defCRadius = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_circle_radius);
            circleRadius = a.getFloat(2, defCRadius);
            float defStroke = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_circle_stroke);
            strokeWidth = a.getFloat(4, defStroke);
            float defVHeight = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_view_height);
            viewHeight = a.getFloat(5, defVHeight);
            float defLOffset = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_circle_left_offset);
            leftOffset = a.getFloat(0, defLOffset);
            float defROffset = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.fixed_pin_circle_right_offset);
            rightOffset = a.getFloat(3, defROffset);
        } finally {
            a.recycle();
        }
        // The distance between neighbouring centres; for example, a padding of 8 and a radius of
        // 12 give 32.
        circleSpacing = circlePadding + circleRadius * 2;
        powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        lockPatternUtils = new LockPatternUtilsEx(context);
        // A pin type of 1 selects six circles, and any other value gives four.
        pinLength = (int)lockPatternUtils.getPinType() != 1 ?
                DEFAULT_PIN_LENGTH : ALT_PIN_LENGTH;
        TorbeNexLog.d(LOG_TAG, "pinType: " + pinLength);
        if (pinLength > 0) {
            circles = new ArrayList<>(pinLength);
        }

        if (circles == null) {
            return;
        }
        // create pin circles
        float curStartX = boundOffset + circleRadius;
        // Centres sit at y = circleRadius and x = boundOffset + circleRadius + i × circleSpacing;
        // with an offset of 10, a radius of 12 and a spacing of 32 they are 22, 54, 86 and 118.
        // The drawn ring radius is circleRadius minus strokeWidth.
        float curStartY = circleRadius;
        float ringRadius = circleRadius - strokeWidth;
        for (int i = 0; i < pinLength; i++) {
            PinCircle circle = new PinCircle(curStartX + circleSpacing * i, curStartY,
                    ringRadius, strokeWidth);
            circles.add(circle);
            // Linking each circle to its left neighbour builds the chain that the error shake
            // travels along.
            if (i > 0) {
                circle.setPrevious(circles.get(i - 1));
            } else {
                circle.setPrevious(null);
            }
        }
    }

    /**
     * Positions outside the list are ignored.
     */
    private void drawCircleAt(Canvas canvas, int position) {
        if (position < 0 || position >= circles.size()) {
            return;
        }
        PinCircle pinCircle = circles.get(position);
        if (pinCircle == null) {
            return;
        }
        circles.get(position).draw(canvas);
    }

    private void pokeUserActivity() {
        PowerManagerEx.userActivity(powerManager, SystemClock.uptimeMillis(),
                PowerManagerEx.getUserActivityEventOther(), 0);
    }

    @Override
    public void append(char c) {
        // The new digit's index equals the old text length: with "12" typed, the next digit sets
        // circle 2 to appear. Digits past pinLength are dropped, but user activity is still
        // reported.
        int curIndex = text.length();
        if (curIndex < pinLength) {
            text = text + c;

            if ((curIndex >= FIRST_INDEX) && (curIndex < circles.size())) {
                circles.get(curIndex).setDrawType(DrawType.DRAW_TYPE_APPEAR_CIRCLE);
            }
            invalidate();

            if (listener != null) {
                // The listener is told whether this digit completed the PIN, for example true on
                // the fourth digit of a four-digit PIN.
                listener.onPinAppend(text.length() == pinLength);
            }
        }
        pokeUserActivity();
    }

    @Override
    public void delete() {
        int curLength = text.length();
        // The listener hears of the deletion before the text shrinks. Then the circle at the new
        // length, which showed the last digit, fades out.
        if (curLength > 0 && curLength <= pinLength) {
            if (listener != null) {
                listener.onPinDel();
            }
            curLength--;

            text = text.substring(0, curLength);
            if (curLength >= FIRST_INDEX && curLength < circles.size()) {
                circles.get(curLength).setDrawType(DrawType.DRAW_TYPE_REMOVE_DISAPPEAR_CIRCLE);
            }
            invalidate();
        }
        pokeUserActivity();
    }

    @Override
    public void reset(boolean animateReset, boolean announce) {
        // Animators are cancelled before the new types are set, because cancelling runs their end
        // listeners, which would otherwise overwrite those types.
        for (PinCircle circle : circles) {
            circle.resetAnimations();
        }

        int textLength = text.length();
        // Only the first text.length circles held digits, so only those fade out; the others stay
        // as outlines.
        for (int i = 0; i < textLength; i++) {
            circles.get(i).setDrawType(DrawType.DRAW_TYPE_REMOVE_DISAPPEAR_CIRCLE);
        }
        text = "";
        inputEnabled = true;
        invalidate();
    }

    @Override
    public void showError() {
        // Every circle turns solid, and the last one starts the shake that travels left. Input is
        // blocked until that shake reaches the first circle.
        text = "";
        for (PinCircle circle : circles) {
            circle.setDrawType(DrawType.DRAW_TYPE_SOLID_CIRCLE);
        }

        // With no circles there is no last one to shake, so the method returns with the text
        // cleared and input left enabled.
        if (pinLength < 1) {
            // it's abnormal case
            return;
        }
        PinCircle last = circles.get(pinLength - 1);
        last.setDrawType(DrawType.DRAW_TYPE_ERROR_DISAPPEAR_CIRCLE);
        text = "";
        inputEnabled = false;
        invalidate();
    }

    /**
     * Sets the colour of the circles.
     *
     * @param color the colour
     */
    public void setDrawColor(int color) {
        for (PinCircle circle : circles) {
            // Replaces the default colour, white or transparent on e-ink, that each PinCircle sets
            // in its constructor.
            circle.paint.setColor(color);
        }
        invalidate();
    }

    @Override
    public boolean getInputEnabled() {
        return inputEnabled && super.getInputEnabled();
    }

    @Override
    public int getMaxInputLength() {
        return pinLength;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    protected CharSequence getTransformedText() {
        // A null text is replaced with an empty string, so callers never receive null.
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TorbeNexLog.d(LOG_TAG, "onDetachedFromWindow reset");
        // Resetting on detach cancels every running animator, so none keeps redrawing a view that
        // is no longer shown.
        reset(false, false);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pinLength; i++) {
            drawCircleAt(canvas, i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = super.getDefaultSize(super.getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredHeight = super.getDefaultSize(super.getSuggestedMinimumHeight(), heightMeasureSpec);
        // The content width spans all centres plus one diameter and the offset on both sides. Four
        // circles with a spacing of 32, a radius of 12 and an offset of 10 give 96 + 24 + 20 =
        // 140. Each dimension is then limited to this content size or the default size, whichever
        // is smaller.
        int width = (int)(circleSpacing * (pinLength - 1) + circleRadius * 2 + boundOffset * 2);
        int height = (int)viewHeight;

        measuredHeight = (measuredHeight <= height) ? measuredHeight : height;
        measuredWidth = (measuredWidth <= width) ? measuredWidth : width;
        super.setMeasuredDimension(measuredWidth, measuredHeight);
        return;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
    }
}
