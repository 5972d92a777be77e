/*
 * Draws a ring of short radial tick marks, each tinted from a precomputed color gradient, in one
 * of two modes chosen by flags that onDraw reads. In checking mode, doCheckingCircle starts an
 * AnimaRoller and a self-reposting Runnable that advances angleValue over time and invalidates the
 * view. onDraw turns that angle into a sweep of ticks whose tail fades out. In downloading mode,
 * setProgress maps a percentage to an angle snapped to the tick spacing and draws that many opaque
 * ticks from the top. initView must run before drawing, since it sizes and fills the coordinate,
 * color and alpha tables that both draw passes index.
 */
package com.huawei.android.cota.util;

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
import com.huawei.android.torbenex.util.Log;

public class RotatViewForDownload extends View {
    public static final int ALPHA = 255;
    public static final int SCALE = 10;

    public static final Interpolator LINE_INTERPOLATOR = new LinearInterpolator();
    public static final float ANGLE_MAX = 360f;

    /**
     * One checking animation is mTurnNum turns of CRICLE_ANGLE degrees, each lasting DURATIONTIME
     * ms.
     */
    private static final int mTurnNum = 60;
    private static final int CRICLE_ANGLE = 360;
    private static final int DURATIONTIME = 1280;

    private Paint mPaint;
    private Paint mPaintPoint;
    protected float mWidth;
    protected int mX;
    protected int mY;
    protected float mRadius;
    protected float mPointRadius;
    public float mPaintLenth;
    /**
     * Four floats per tick, inner x, y then outer x, y; mCirclePoints starts at the top of the
     * ring (-90°, since canvas y grows downward) and mCirclePoints90 at the bottom (90°), both
     * running clockwise.
     */
    protected float[] mCirclePoints;
    protected float[] mCirclePoints90;

    /**
     * Degrees between adjacent ticks; 1.0 until initView replaces it with a dimension resource.
     */
    public float mAngleOffset;
    private float mSweepAngleRate;
    private int[] mColorSet;
    private int[] mColorSet90;
    private int[] mColorSetAlpha;

    private boolean mDownloadingFlag;
    private boolean mStopCheckingFlag;
    private boolean mCheckingFlag;
    /**
     * Animated sweep in degrees taken from the roller; it grows past 360 across turns and is
     * folded back in onDraw.
     */
    private int angleValue;
    private float mDownloadAngleRate;
    private AnimaRoller mRoller;

    public RotatViewForDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownloadingFlag = false;
        mCheckingFlag = false;
        mStopCheckingFlag = false;
        angleValue = 0;
        mDownloadAngleRate = 0;
        mAngleOffset = 1.0f;
        mSweepAngleRate = 0f;
        mPaintLenth = 0f;
        initView(context);
    }

    protected void initView(Context context) {
        Log.i("OUC_COTA", "RotatViewForDownload  initView");
        Resources resources = context.getResources();
        mPaintLenth = resources.getDimension(R.dimen.circle_view_scale_lenth);
        float scaleWidth = getResources().getDimension(R.dimen.circle_view_scale_width);
        mWidth = resources.getDimension(R.dimen.above_background_image_size);
        // The ring is centered at half the background image size on both axes.
        mX =  (int) (mWidth / 2);
        mY = mX;
        mRadius = getResources().getDimension(R.dimen.circle_inner_radiux);

        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.circle_view_scale));
        mPaint.setStrokeWidth(scaleWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAngleOffset = resources.getDimension(R.dimen.circle_view_scale);
        // Every table holds 4 entries per tick; with, for example, a 6° spacing that is 60 ticks
        // and 240 entries, though the color and alpha tables only use their first 60.
        mColorSet= new int[(int) (360 / mAngleOffset * 4)];
        mColorSet90= new int[(int) (360 / mAngleOffset * 4)];
        mColorSetAlpha= new int[(int) (360 / mAngleOffset * 4)];
        mCirclePoints = new float[(int) (360 / mAngleOffset * 4)];
        circlePoints(-90, 270, mCirclePoints);

        mCirclePoints90 = new float[(int) (360 / mAngleOffset * 4)];
        circlePoints(90, 450, mCirclePoints90);
        getPaintColor(0xff846df8, 0xff007dff, (int) (360 / mAngleOffset));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mCheckingFlag) {
            mSweepAngleRate = (float)angleValue;

            // Fold the accumulated angle back into the range drawn by the two circle passes
            int n = (int)mSweepAngleRate / 360;
            mSweepAngleRate = mSweepAngleRate - (n * 360);

            // After the first turn, a remainder below 180 is shifted up by 360, so at least half a
            // ring stays drawn behind the head. Example: angleValue 750 gives n = 2, remainder 30,
            // sweep 390, drawn by draw2Circle from the bottom through the top to 30° past it; a
            // remainder of 250 stays 250 and is drawn from the top.
            if ((n != 0) && (mSweepAngleRate < 180)) mSweepAngleRate += 360;

            if ((mSweepAngleRate < 360f)) {
                drawCircle(canvas, 0, mSweepAngleRate, mPaint);
            } else if ((mSweepAngleRate >= 360) && (mSweepAngleRate <= 540)) {
                draw2Circle(canvas, 180, mSweepAngleRate, mPaint);
            }
        } else if (mDownloadingFlag) {
            drawDownloadingCicle(canvas);
        }

    }

    /**
     * Writes one tick per mAngleOffset degrees from startAngle up to but excluding endAngle, each
     * running radially from mRadius out to mRadius + mPaintLenth around (mX, mY); points must hold
     * 4 floats per tick.
     */
    public void circlePoints(float startAngle, float endAngle, float[] points) {
        int num = 0;

        for (float n = startAngle; n < endAngle; n += mAngleOffset) {
            points[num++] = mX + (float) (mRadius * Math.cos(Math.toRadians(n)));
            points[num++] = mY + (float) (mRadius * Math.sin(Math.toRadians(n)));
            points[num++] = mX + (float) ((mRadius + mPaintLenth) * Math.cos(Math.toRadians(n)));
            points[num++] = mY + (float) ((mRadius + mPaintLenth) * Math.sin(Math.toRadians(n)));
        }
    }

    /**
     * Snaps gScale to the nearest multiple of mAngleOffset, truncated to int, with ties going to
     * the lower multiple. With 6° spacing, 100 lies between 96 and 102 and is closer to 102, so
     * 102 is returned.
     */
    public float caculateAngle(float gScale) {
        int i = 0;
        int j = 0;
        i = (int)((int)Math.floor(gScale / mAngleOffset) * mAngleOffset);
        j = (int)((int)Math.ceil(gScale / mAngleOffset) *mAngleOffset);

        return (Math.abs(i - gScale) > Math.abs(j - gScale)) ? j : i;
    }

    public void drawCircle(Canvas canvas, float start_a, float end_a, Paint paint) {
        int color_num = 0;
        // n is four times the number of ticks the sweep covers; ticks are always read from the
        // start of the table, so start_a only shortens the count, and the table chosen sets where
        // drawing begins.
        int n = (int) ((end_a - start_a) / mAngleOffset * 4);
        if ((mCirclePoints == null) || (mCirclePoints.length == 0)) return;

        int j = n / 4;
        for (int i = 0; (i < n) && (n >= (i + 4)); i += 4) {
            float start_x = mCirclePoints[i];
            float start_y = mCirclePoints[i + 1];
            float end_x = mCirclePoints[i +2];
            float end_y = mCirclePoints[i + 3];

            // setColor also resets alpha to the entry's opaque 0xff, so in downloading mode every
            // tick is drawn fully opaque.
            paint.setColor(mColorSet[color_num]);

            // j counts down from the tick count, so the first (tail) tick gets alpha index n/4 - 1
            // and the last (head) tick index 0, the brightest entry; ticks half a ring or more
            // behind the head get alpha 0.
            if (mCheckingFlag) {
                if (j == 0) {
                    paint.setAlpha(mColorSetAlpha[j]);
                } else {
                    paint.setAlpha(mColorSetAlpha[--j]);
                }
            }

            color_num++;
            canvas.drawLine(start_x, start_y, end_x, end_y, paint);
        }
    }

    /**
     * Same as drawCircle, but reads the bottom-start table and its matching color table, and
     * always applies the fading alpha.
     */
    public void draw2Circle(Canvas canvas, float start_a, float end_a, Paint paint) {
        int color_num = 0;
        int n = (int) ((end_a - start_a) / mAngleOffset * 4);
        if ((mCirclePoints == null) || (mCirclePoints.length == 0)) return;

        int j=n/4;
        for (int i = 0; (i < n) && (n >= (i + 4)); i += 4) {
            float start_x = mCirclePoints90[i];
            float start_y = mCirclePoints90[i + 1];
            float end_x = mCirclePoints90[i +2];
            float end_y = mCirclePoints90[i + 3];

            paint.setColor(mColorSet90[color_num]);

            if (j == 0) {
                paint.setAlpha(mColorSetAlpha[j]);
            } else {
                paint.setAlpha(mColorSetAlpha[--j]);
            }

            color_num++;
            canvas.drawLine(start_x, start_y, end_x, end_y, paint);
        }
    }

    private void drawDownloadingCicle(Canvas canvas) {
        drawCircle(canvas, 0, mDownloadAngleRate, mPaint);
    }

    public void setProgress(int progress) {
        mDownloadingFlag = true;
        mCheckingFlag = false;

        // progress is a percentage: 50 gives 180°, which stays 180 after snapping and draws the
        // first 180 / mAngleOffset ticks from the top.
        float angle = (1f * progress / 100f) * 360f;
        mDownloadAngleRate = caculateAngle(angle);
        invalidate();
    }

    public void setIsRotating(boolean flag) {
        // Clearing both modes makes onDraw draw nothing; a redraw is requested only when flag is
        // true.
        mDownloadingFlag = false;
        mCheckingFlag = false;

        if (flag) invalidate();
    }

    public void setDownloadingCircle(boolean flag) {
        // mCheckingFlag is left as is, and onDraw tests it first, so this has no visible effect
        // while checking is active.
        mDownloadingFlag = flag;
        invalidate();
    }

    public void doCheckingCircle() {
        mCheckingFlag = true;
        mDownloadingFlag = false;
        mStopCheckingFlag = false;
        // Rolls to 360 × 60 = 21600° over 1280 × 60 = 76800 ms, one turn per 1.28 s; a roller left
        // from an earlier call continues from its current angle instead of restarting at 0.
        updateSocre(CRICLE_ANGLE * mTurnNum, DURATIONTIME * mTurnNum);
    }

    public void stopCheckingCircle() {
        mStopCheckingFlag = true;
        // Dropping the roller makes the pending Runnable do nothing on its next run, and the next
        // doCheckingCircle starts again from 0; mCheckingFlag stays set, so the last angle is
        // still drawn.
        mRoller = null;
    }

    /**
     * Each tick's channels are the start channels shifted by i per-tick steps of (start − end) /
     * num and packed with an opaque alpha.
     */
    protected void getPaintColor(int startColor, int endColor, int num) {
        int i = 0;

        int red = (startColor & 0x00ff0000)>>16;
        int red1 = (endColor & 0x00ff0000)>>16;
        int green = (startColor & 0x0000ff00)>>8;
        int green1 = (endColor & 0x0000ff00)>>8;
        int blue = (startColor & 0x000000ff);
        int blue1 = (endColor & 0x000000ff);
        float r_f = (float)((red - red1) * 1.0 / num);
        float g_f = (float)((green - green1) * 1.0 / num);
        float b_f = (float)((blue - blue1) * 1.0 / num);

        for (i = 0; i < num; i++) {
            int mRed = (int)(red - i * r_f);
            int mGreen = (int)(green + i * g_f);
            int mBlue = (int)(blue + i * b_f);

            mColorSet[i] = 0xff000000 + (mRed << 16) + (mGreen << 8) + mBlue;
        }

        // mColorSet90 is mColorSet rotated by half a ring, so a tick at the same screen position
        // gets the same color whether the top-start or the bottom-start pass draws it.
        for (i = 0; i < num / 2; i++) mColorSet90[i] = mColorSet[num / 2 + i];
        for (i = num / 2; i < num; i++) mColorSet90[i] = mColorSet[i - num / 2];

        // Alpha falls linearly over the first half of the indices, from 255 - 255 / basenum at
        // index 0 to 0 at basenum - 1, and is 0 beyond; with 60 ticks index 0 is 246 and index 29
        // is 0.
        int basenum = num / 2;
        for (i = 0; i < num; i++) {
             if (i < basenum) {
                 float tmp = (i * 1.0f + 1.0f) / basenum;
                 mColorSetAlpha[i] = (int)(255 - (255 * tmp));
             } else {
                mColorSetAlpha[i] = 0;
            }
        }
    }

    public void updateSocre(int point, int duration) {
        // Removing any pending Runnable first keeps a single frame loop alive; a non-positive
        // duration jumps straight to point.
        removeCallbacks(mRunnable);
        if (duration <= 0) {
            updateScoreInner(point);
        } else {
            if (mRoller == null) {
                mRoller = new AnimaRoller();
                angleValue = 0;
                mRoller.startRoll(angleValue, point, duration);
            } else {
                mRoller.continueRoll(point, duration);
            }
            post(mRunnable);
        }
    }

    private void updateScoreInner(int point) {
        angleValue = point;
        invalidate();
    }

    /**
     * One animation frame: computeRoll returns true while time remains, so the Runnable reposts
     * itself until the roll ends or checking is stopped, each time publishing the interpolated
     * angle to angleValue and redrawing.
     */
    private Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mRoller != null) {
                        boolean finish = mRoller.computeRoll();
                        float point = mRoller.value();

                        updateScoreInner((int) point);

                        if (finish && !mStopCheckingFlag) {
                            post(mRunnable);
                        }
                    }
                }
            };

    /**
     * Interpolates a float from a start point to an end point over a duration in AnimationUtils
     * milliseconds; callers step it with computeRoll and then read value().
     */
    public class AnimaRoller {
        private float mStartPonit;
        private float mEndPonit;
        private float mCurrentPoint;
        private long mStartTime;
        private long mCurrentTime;
        private int mDuration;
        private boolean mFinished;
        private Interpolator mInterpolator;
        private float mTimeScale;

        public AnimaRoller() {
            mTimeScale = mDuration / (360f / mAngleOffset);
            mInterpolator = LINE_INTERPOLATOR;
        }

        public AnimaRoller(Interpolator inter) {
            mInterpolator = inter;
        }

        public void setInterpolator(Interpolator inter) {
            mInterpolator = inter;
        }

        public void startRoll(float startPonit, float endPonit, int duration) {
            // With a non-positive duration the roll ends at once via finish, without storing the
            // new points.
            if (duration <= 0) {
                finish();
                return;
            }

            mStartPonit = startPonit;
            mEndPonit = endPonit;
            mDuration = duration;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mFinished = false;
        }

        public void continueRoll(float ePoint, int duration) {
            // computeRoll first brings mCurrentPoint up to now, so the new roll starts from the
            // visible value and the motion does not jump.
            computeRoll();
            startRoll(mCurrentPoint, ePoint, duration);
        }

        public boolean computeRoll() {
            boolean result = true;
            mCurrentTime = AnimationUtils.currentAnimationTimeMillis();

            long timePassed = mCurrentTime - mStartTime;

            // Linear example: start 0, end 21600, duration 76800; after 1280 ms sc is 1/60 and the
            // value is 360. Once the duration has elapsed the value is pinned to the end,
            // mFinished is set and false is returned.
            if (timePassed < mDuration) {
                float sc = timePassed/ (float) mDuration;
                float timeInterpolation = this.mInterpolator.getInterpolation(sc);
                float distanceInterpolation = (mEndPonit - mStartPonit) * timeInterpolation;
                mCurrentPoint = mStartPonit + distanceInterpolation;
            } else {
                mCurrentPoint = mEndPonit;
                mFinished = true;
                result = false;
            }

            return result;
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
}
