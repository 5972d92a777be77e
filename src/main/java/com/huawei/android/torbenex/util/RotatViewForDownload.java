/*
 * Draws a ring of short radial tick lines around a fixed center, tinted with per-tick colors, in
 * one of two modes. initView precomputes every tick's inner and outer endpoints and the color and
 * alpha tables, and onDraw picks which arc to draw from the mode flags. In checking mode
 * doCheckingCircle starts an AnimaRoller, and mRunnable re-posts itself to push the roller's angle
 * into angleValue and redraw until the roll ends or stopCheckingCircle is called. In download mode
 * setProgress turns a 0–100 percentage into a static arc measured clockwise from the top.
 */
package com.huawei.android.torbenex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.huawei.android.torbenex.R;

public class RotatViewForDownload extends View {
    protected float mWidth;

    protected int mX;

    protected int mY;

    protected float mRadius;

    protected float mPointRadius;

    /**
     * Four floats per tick (inner x, inner y, outer x, outer y), starting at -90 degrees, which is
     * the top of the view because screen y grows downward.
     */
    protected float[] mCirclePoints;

    /**
     * Same layout as mCirclePoints but starting at 90 degrees, the bottom of the ring, so an arc
     * can begin there.
     */
    protected float[] mCirclePoints90;

    private int[] mColorSet;
    
    private int[] mColorSet90;

    /**
     * Alpha per tick, indexed from the head of the sweep backwards; indices at or past half the
     * tick count hold 0, so at most half a ring stays visible.
     */
    private int[] mColorSetAlpha;

    private Paint mPaint;

    private Paint mPaintPoint;

    /**
     * Degrees between neighbouring ticks, read from a dimension resource in initView; every array
     * size and angle rounding depends on it.
     */
    public float mAngleOffset = 1.0f;

    // 刻度线旋转一圈360度
    private static final int CRICLE_ANGLE = 360;

    /**
     * Full turns made by one checking animation.
     */
    private static final int mTurnNum = 60;

    private float mSweepAngleRate = 0.0f;

    // 刻度线长度
    public float mPaintLenth = 0.0f;

    private boolean mDownloadingFlag = false;

    /**
     * Set by stopCheckingCircle so mRunnable stops re-posting itself.
     */
    private boolean mStopCheckingFlag = false;
    
    private boolean mCheckingFlag = false;

    private AnimaRoller mRoller;

    /**
     * Current animated sweep in degrees, growing from 0 to mTurnNum turns while checking.
     */
    private int angleValue = 0;

    public static final float ANGLE_MAX = 360.0f;

    public static final int ALPHA = 0xFF;

    public static final int SCALE = 10;

    /**
     * Milliseconds per turn, so a checking run lasts 60 × 1280 = 76800 ms.
     */
    private static final int DURATIONTIME = 1280;

    /**
     * Download arc length in degrees, already snapped to a tick boundary by caculateAngle.
     */
    private float mDownloadAngleRate = 0.0f;

    public static final Interpolator LINE_INTERPOLATOR = new LinearInterpolator();

    public RotatViewForDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        Log.i("TorbeNex", "RotatViewForDownload" + "  initView");
        Resources resource = context.getResources();
        mPaintLenth = resource.getDimension(R.dimen.circle_view_scale_lenth);
        float scaleWidth = getResources().getDimension(
                R.dimen.circle_view_scale_width);
        mWidth = resource.getDimension(R.dimen.above_background_image_size);
        // The center comes from a dimension resource, not from the measured view size, so the
        // layout must give the view at least that size.
        mX = (int) (mWidth / 2);
        mY = mX;

        mRadius = getResources()
                .getDimension(R.dimen.circle_inner_radiux);
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(
                R.color.circle_view_scale));
        mPaint.setStrokeWidth(scaleWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAngleOffset = resource.getDimension(R.dimen.circle_view_scale);
        // Each table gets four slots per tick; getPaintColor fills only the first 360 /
        // mAngleOffset colors.
        mColorSet = new int[(int) (CRICLE_ANGLE / mAngleOffset * 4f)];
        mColorSet90 = new int[(int) (CRICLE_ANGLE / mAngleOffset * 4f)];
        mColorSetAlpha = new int[(int) (CRICLE_ANGLE / mAngleOffset * 4f)];

        mCirclePoints = new float[(int) (CRICLE_ANGLE / mAngleOffset * 4f)];
        circlePoints(-90f, 270f, mCirclePoints);

        mCirclePoints90 = new float[(int) (CRICLE_ANGLE / mAngleOffset * 4f)];
        circlePoints(90f, 450f, mCirclePoints90);

        getPaintColor(0xff846df8, 0xff007dff, (int) (360 / mAngleOffset));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Checking mode takes priority over download mode when both flags are set.
        if(mCheckingFlag) {
            mSweepAngleRate = angleValue;
            
            // Reduces the sweep to its position within the current turn; for example angleValue
            // 730 gives circleNum 2 and a remainder of 10.
            int circleNum = (int) mSweepAngleRate / CRICLE_ANGLE;
            mSweepAngleRate = mSweepAngleRate - (circleNum * CRICLE_ANGLE);
            
            // After the first turn, a remainder below 180 becomes 360–540 so the tail stays at
            // least half a ring long; 730 becomes 370 and draws 190 degrees starting from the
            // bottom.
            if(circleNum != 0 && mSweepAngleRate < 180) {
                mSweepAngleRate = mSweepAngleRate + 360;
            }
            
            if(mSweepAngleRate < 360) { //0 - 360
                drawCircle(canvas, 0, mSweepAngleRate, mPaint);
            } else if(mSweepAngleRate >= 360 && mSweepAngleRate <= 540) { //360 - 540
                draw2Circle(canvas, 180, mSweepAngleRate  , mPaint);
            }
        } else if(mDownloadingFlag) {
            drawDownloadingCicle(canvas);
        }
    }

    /**
     * Walks az from azBegin in mAngleOffset steps and writes each tick's inner point on mRadius
     * and outer point mPaintLenth further out; the caller's array must hold four floats per step.
     */
    public void circlePoints(float azBegin, float azEnd, float [] circlePoints) {
        int k = 0;
        float az = azBegin;
        float inner_x = 0;
        float inner_y = 0;
        float outer_x = 0;
        float outer_y = 0;
        for (; az < azEnd; az += mAngleOffset) {
            inner_x = (float) mX + (float) (mRadius * Math.cos(Math.toRadians(az)));
            circlePoints[k++] = inner_x;
            inner_y = (float) mY + (float) (mRadius * Math.sin(Math.toRadians(az)));
            circlePoints[k++] = inner_y;
            outer_x = (float) mX
                    + (float) ((mRadius + mPaintLenth) * Math.cos(Math.toRadians(az)));
            circlePoints[k++] = outer_x;
            outer_y = (float) mY
                    + (float) ((mRadius + mPaintLenth) * Math.sin(Math.toRadians(az)));
            circlePoints[k++] = outer_y;
        }
    }
    
    /**
     * Snaps an angle to the nearest multiple of mAngleOffset, with ties going to the lower one;
     * with a 5-degree step, 43.2 has neighbours 40 and 45, and 45 is nearer, so it returns 45.
     */
    public float caculateAngle(float angle) {
        int leftLimit = (int) ((int) Math.floor(angle / mAngleOffset) * mAngleOffset);
        int rightLimit = (int) ((int) Math.ceil(angle / mAngleOffset) * mAngleOffset);
        if(Math.abs(leftLimit - angle) > Math.abs(rightLimit - angle)) {
            return rightLimit;
        } else {
            return leftLimit;
        }
        
    }

    public void drawCircle(Canvas canvas, float beginAngle, float endAngle,
            Paint paint) {
        int color_num = 0;
        // Four array slots per tick covered by the sweep, so lights / 4 ticks are drawn from the
        // start of mCirclePoints.
        int lights = (int) ((endAngle - beginAngle) / mAngleOffset * 4);
        if (mCirclePoints == null || mCirclePoints.length == 0) {
            return;
        }
        // alphaSection counts down once per tick, so the first tick drawn gets the highest alpha
        // index (faded) and the last one gets index 0 (brightest).
        int alphaSection = lights / 4;
        for (int i = 0; i < lights; i = i + 4) {
            if (lights < i + 4) {
                break;
            }
            float start_x = mCirclePoints[i];
            float start_y = mCirclePoints[i + 1];
            float end_x = mCirclePoints[i + 2];
            float end_y = mCirclePoints[i + 3];
            paint.setColor(mColorSet[color_num]);
            // Only checking mode fades the tail; in download mode setColor leaves every tick fully
            // opaque.
            if (mCheckingFlag) {
                if(alphaSection == 0) {
                    paint.setAlpha(mColorSetAlpha[alphaSection]);
                } else {
                    alphaSection--;
                    paint.setAlpha(mColorSetAlpha[alphaSection]);
                }
            }
            color_num++;
            canvas.drawLine(start_x, start_y, end_x, end_y, paint);
        }
    }
    
    /**
     * Same as drawCircle but uses the tables that start at the bottom; beginAngle 180 matches that
     * half-turn shift, and the alpha fade always applies.
     */
    public void draw2Circle(Canvas canvas, float beginAngle, float endAngle,
            Paint paint) {
        int color_num = 0;
        int lights = (int) ((endAngle - beginAngle) / mAngleOffset * 4);
        if (mCirclePoints == null || mCirclePoints.length == 0) {
            return;
        }
        int alphaSection = lights / 4;
        for (int i = 0; i < lights; i = i + 4) {
            if (lights < i + 4) {
                break;
            }
            float start_x = mCirclePoints90[i];
            float start_y = mCirclePoints90[i + 1];
            float end_x = mCirclePoints90[i + 2];
            float end_y = mCirclePoints90[i + 3];
            // mColorSet90 is mColorSet rotated by half, so a tick at a given screen position gets
            // the same color whichever table drew it.
            paint.setColor(mColorSet90[color_num]);
            if(alphaSection == 0) {
                paint.setAlpha(mColorSetAlpha[alphaSection]);
            } else {
                alphaSection--;
                paint.setAlpha(mColorSetAlpha[alphaSection]);
            }
            color_num++;
            canvas.drawLine(start_x, start_y, end_x, end_y, paint);
        }
    }
    private void drawDownloadingCicle (Canvas canvas) {
        drawCircle(canvas, 0, mDownloadAngleRate, mPaint);
    }

    public void setProgress(int progress) {
        mDownloadingFlag = true;
        mCheckingFlag = false;
        // Percentage to degrees; for example progress 25 gives 90, which is then snapped to a tick
        // boundary.
        float  value = 1.0f * progress / 100 * 360;
        mDownloadAngleRate = caculateAngle(value);
        invalidate();
    }

    /**
     * Clears both modes so onDraw draws nothing; a redraw is requested only when rotating is true.
     */
    public void setIsRotating(boolean rotating) {
        mDownloadingFlag = false;
        mCheckingFlag = false;
        // 更新旋转范围
        if (rotating) {
            invalidate();
        }
    }

    /**
     * Changes only the download flag and redraws with whatever arc setProgress last stored.
     */
    public void setDownloadingCircle(boolean rotating) {
        // 更新旋转范围
        mDownloadingFlag = rotating;
        invalidate();
    }

    public void doCheckingCircle() {
        mCheckingFlag = true;
        mDownloadingFlag = false;
        mStopCheckingFlag = false;
        // Requests 60 full turns over 60 × 1280 ms, which with the linear interpolator is 360
        // degrees every 1280 ms.
        updateSocre((int) (mTurnNum * ANGLE_MAX), mTurnNum * DURATIONTIME);
    }
    
    public void stopCheckingCircle() {
        mStopCheckingFlag = true;
        // Dropping the roller makes mRunnable do nothing, and the next doCheckingCircle builds a
        // new roller that restarts from 0.
        mRoller = null;
    }
    
    protected void getPaintColor(int startColor, int endColor, int num) {

        // Splits both ARGB colors into 8-bit red, green and blue channels; alpha is ignored and
        // forced to 0xff below.
        int startRed = (0x00FF0000 & startColor) >> 16;
        int endRed = (0x00FF0000 & endColor) >> 16;
        int startGreen = (0x0000FF00 & startColor) >> 8;
        int endGreen = (0x0000FF00 & endColor) >> 8;
        int startBlue = 0x000000FF & startColor;
        int endBlue = 0x000000FF & endColor;

        // Each channel moves by its start-minus-end difference divided by num per tick; red
        // subtracts this step while green and blue add it.
        float red_f = (float) ((startRed - endRed) * 1.0 / num);
        float green_f = (float) ((startGreen - endGreen) * 1.0 / num);
        float blue_f = (float) ((startBlue - endBlue) * 1.0 / num);

        int mRed, mGreen, mBlue;
        for (int i = 0; i < num; i++) {
            mRed = (int) (startRed - i * red_f);
            mGreen = (int) (startGreen + i * green_f);
            mBlue = (int) (startBlue + i * blue_f);
            mColorSet[i] = 0xff000000 + (mRed << 16) + (mGreen << 8) + mBlue;
        }
        
        // Rotates the color table by num / 2 entries so it lines up with mCirclePoints90, which
        // starts half a turn later.
        for (int i = 0; i < num / 2; i++) {
            mColorSet90[i] = mColorSet[num / 2 + i];
        }
        for (int i = num / 2; i < num; i++) {
            mColorSet90[i] = mColorSet[i - num / 2];
        }
        
        // The first half of the alpha table falls linearly from just under 255 to 0; for example
        // with base_num 36, index 0 gives 247 and index 35 gives 0.
        int base_num = num / 2;
        for (int i = 0; i < num; i++) {
            if(i < base_num) {
               float colorS = 1f * i + 1f;
               float color = colorS / base_num;
               mColorSetAlpha[i] = (int) (255f - 255f * color);
            } else {
               mColorSetAlpha[i] = 0;
            }
            
        }
        
    }

    public void updateSocre(int score, int duration) {
        // Clears any pending tick so two runnable chains never run at once.
        removeCallbacks(mRunnable);
        if (duration <= 0) {
            updateScoreInner(score);
        } else {
            // A new roller always starts at 0; an existing one continues from its current value to
            // the new target.
            if (mRoller == null) {
                mRoller = new AnimaRoller();
                angleValue = 0; 
                mRoller.startRoll(angleValue, score, duration);
            } else {
                mRoller.continueRoll(score, duration);
            }
            post(mRunnable);
        }
    }
    
    private void updateScoreInner(int score) {
        angleValue = score;
        invalidate();
    }
    
    /**
     * Time-based linear tween: startRoll records the range and start time, and each computeRoll
     * call maps elapsed time through the interpolator to a value in that range.
     */
    public class AnimaRoller {

        public AnimaRoller() {
        }

        public AnimaRoller(Interpolator interpolator) {
            mInterpolator = interpolator;
        }

        public void setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
        }

        public void startRoll(float start_point, float end_point, int durationtime) {
            if (durationtime <= 0) {
                finish();
            } else {
                mStartPonit = start_point;
                mEndPonit = end_point;
                mDuration = durationtime;
                mStartTime = AnimationUtils.currentAnimationTimeMillis();
                mFinished = false;
            }
        }

        /**
         * Samples the current position first so the new roll starts where the old one is now,
         * without a jump.
         */
        public void continueRoll(float end_point, int durationtime) {
            computeRoll();
            startRoll(mCurrentPoint, end_point, durationtime);
        }

        private boolean mFinished;

        private long mStartTime;

        private long mCurrentTime;

        private int mDuration;

        private float mStartPonit, mEndPonit, mCurrentPoint;

        private Interpolator mInterpolator = LINE_INTERPOLATOR;

        private float mTimeScale = mDuration / (ANGLE_MAX / mAngleOffset);

        public boolean computeRoll() {
            boolean continued = true;
            mCurrentTime = AnimationUtils.currentAnimationTimeMillis();
            long curPassTime = mCurrentTime - mStartTime;
            // Before the duration ends the value is interpolated; at or after it the value pins to
            // the end point and the roll reports finished.
            if (curPassTime < mDuration) {
                float ratio = mInterpolator.getInterpolation(curPassTime / (float) mDuration);
                mCurrentPoint = mStartPonit + (mEndPonit - mStartPonit) * ratio;
            } else {
                mCurrentPoint = mEndPonit;
                mFinished = true;
                continued = false;
            }
            return continued;
        }

        public float value() {
            return mCurrentPoint;
        }

        public boolean isFinish() {
            return mFinished;
        }

        public void finish() {
            mCurrentPoint = mEndPonit;
            mFinished = true;
        }
    }

    /**
     * Animation tick: reads the roller's value into angleValue, redraws, and re-posts itself while
     * the roll continues and no stop was requested.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mRoller != null) {
                boolean more = mRoller.computeRoll();
                float score = mRoller.value();
                updateScoreInner((int) score);
                if (more && !mStopCheckingFlag) {
                    post(mRunnable);
                }
            }
        }

    };

}
