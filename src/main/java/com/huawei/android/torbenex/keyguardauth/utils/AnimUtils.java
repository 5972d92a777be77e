/*
 * Animation helpers for a lock-screen security view and its widgets: factory methods that return
 * cubic path interpolators, one-shot alpha, scale and translation animations on Views, and Rect
 * scaling math. The enter, exit and revert animations each drive a 0→1 ValueAnimator whose update
 * listener maps eased progress to scale and alpha, and can run a Runnable at the end.
 * RepeatAnimation chains animators one turn at a time: each animator's end callback creates the
 * next one until the turn limit, then calls onFinishOrCanceld. A runnable stored by cancel is
 * posted to the target view when afterAnimFinish is called. FrameAnimation plays an
 * AnimationDrawable in an ImageView and schedules its finish callback after the summed frame
 * durations, and KgAnimator is a ValueAnimator that logs its lifecycle calls.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.RenderNodeAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.huawei.android.torbenex.util.Log;

public class AnimUtils {
    /**
     * Shared log tag; the nested classes, KgAnimator included, log under this tag rather than
     * TAG_A.
     */
    private static final String TAG = "AnimUtils";

    /**
     * <br>Description: 初始缩放的百分比，从此百分比leave之后逐步回弹至正常大小</br>
     */
    public static final float SCALE_IN = 1.1f;
    /**
     * Equals SCALE_IN minus 1: the enter animation starts at 1 + 0.1 = 1.1, and the revert
     * animation grows to that same scale.
     */
    public static final float SCALE_IN_SUB = 0.1f;

    /**
     * <br>Description: 最小缩放的百分比，回弹之后的最小缩放控制</br>
     */
    public static final float SCALE_OUT = 0.85f;
    /**
     * Equals 1 minus SCALE_OUT: the timed exit shrinks from 1.0 to 1 - 0.15 = 0.85, the scale the
     * immediate exit overload sets directly.
     */
    public static final float SCALE_OUT_SUB = 0.15f;

    public static final int ANIM_TIME_EXIT_KEYGUARD = 250;

    /**
     * Milliseconds passed to setDuration by the enter animation (350) and the revert animation
     * (200).
     */
    public static final int sDurationEneterSecurityView = 350;
    public static final int sDurationRevertSecurityView = 200;

    /**
     * <br>Description: 20% ~ 90%</br>
     */
    public static final TimeInterpolator getInterpolator_20_90() {
        // Cubic Bezier from (0,0) to (1,1) with control points (0.3,0.15) and (0.1,0.85); the
        // enter, exit and revert animations all use it, and each call returns a new instance.
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.3f, 0.15f,
                0.1f, 0.85f);
        return interpolator;
    }

    /**
     * <br>Description: 0% ~ 100%</br>
     */
    public static final TimeInterpolator getInterpolator_0_100() {
        // Control points (0.1,1.0) and (0.9,1.0); a new instance is returned on every call.
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.1f, 1.0f,
                0.9f, 1.0f);
        return interpolator;
    }

    /**
     * <br>Description: 70% ~ 80%</br>
     */
    public static final TimeInterpolator getInterpolator_70_80() {
        // Control points (0.72,0.06) and (0.13,1.0).
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.72f, 0.06f,
                0.13f, 1.0f);
        return interpolator;
    }

    /**
     * <br>
     * Description: 40% ~ 90%
     * </br>
     */
    public static final TimeInterpolator getInterpolator_40_90() {

        // Control points (0.44,0.10) and (0.07,1.0).
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.44f, 0.10f,
                0.07f, 1.0f);
        return interpolator;

    }

    /**
     * <br>
     * Description: 33.3% 的恒速
     * </br>
     */
    public static final TimeInterpolator getInterpolator_33_3() {

        // Control points (0.2,0.5) and (0.8,0.5) mirror each other through the centre, so the
        // curve is point-symmetric about (0.5,0.5).
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.2f, 0.5f,
                0.8f, 0.5f);
        return interpolator;

    }

    /**
     * <br>
     * Description: 40% ~ 80%
     * </br>
     */
    public static final TimeInterpolator getInterpolator_40_80() {

        // Control points (0.4,0) and (0.2,1); RepeatAnimation applies this curve to every turn's
        // animator by default.
        TimeInterpolator interpolator = new android.view.animation.PathInterpolator(0.4f, 0f, 0.2f,
                1f);
        return interpolator;

    }

    public static void startFadeOutAnim(final View target, long duration) {
        // Starts from the view's current alpha rather than 1, so a fade begun on a
        // half-transparent view does not jump; the fade runs for a fixed 300 ms.
        ObjectAnimator alpfaAnima = ObjectAnimator.ofFloat(target, "alpha",
                new float[] {target.getAlpha(), 0.0f});
        alpfaAnima.setDuration(300);
        alpfaAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE runs only after the fade ends, so the view stops taking layout space and
                // input once it is fully transparent.
                target.setVisibility(View.GONE);
            }
        });
        alpfaAnima.start();
    }

    /**
     * Scales every edge about the origin (0,0), not about the rect's centre, truncating toward
     * zero: (10,20,110,220) at 0.5 gives (5,10,55,110). A given outR is filled and returned; a
     * null outR gets a new Rect.
     */
    public static Rect scaleRect(Rect inR, Rect outR, float scale) {
        if (outR == null) {
            outR = new Rect();
        }
        outR.set((int) (inR.left * scale), (int) (inR.top * scale), (int) (inR.right * scale),
                (int) (inR.bottom * scale));
        return outR;
    }

    public static Rect scaleRect2(Rect inR, Rect outR, float scale) {
        if (outR == null) {
            outR = new Rect();
        }

        if (scale > 0.99f && scale < 1.0f) {
            outR.set(inR);
        }
        // The edges move inward by size*(s-1)/(2s) on each side, so the result keeps inR's centre
        // and measures size/s. For scale 2 and (0,0,100,200): offsetScale 0.25, offsets 25 and 50,
        // result (25,50,75,150). A scale below 1 gives negative offsets, so the rect grows.
        float offsetScale = (scale - 1.0f) / (2 * scale);
        int xOffSet = (int) ((inR.right - inR.left) * offsetScale);
        int yOffSet = (int) ((inR.bottom - inR.top) * offsetScale);
        outR.set(inR.left + xOffSet, inR.top + yOffSet, inR.right - xOffSet, inR.bottom - yOffSet);
        return outR;
    }

    public static void adjustViewPivot(View target) {
    }

    /**
     * <br>Description: 进入加密界面的动画</br>
     * 
     * @param target 加密控件
     * @param endRunnable 动画结束后可执行的动画
     * @return 是否成功
     */
    public static boolean startEnterSecurityViewAnimation(final View target, final Runnable endRunnable) {
        // Eased progress p maps to scale 1 + 0.1*(1 - p) and alpha p, so the view shrinks from 1.1
        // to 1.0 while fading in; at p = 0.5 the scale is 1.05 and alpha is 0.5. The method always
        // returns true.
        ValueAnimator anim = android.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        adjustViewPivot(target); // 缩小和变大目标
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float param = ((Float) animation.getAnimatedValue()).floatValue();
                float scale = AnimUtils.SCALE_IN_SUB * (1.0f - param) + 1.0f;
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha(param);
            }
        });
        anim.setInterpolator(getInterpolator_20_90());
        anim.setDuration(sDurationEneterSecurityView);
        // Animator calls onAnimationEnd after a cancel as well, so endRunnable also runs when this
        // animation is cut short.
        if (endRunnable != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endRunnable.run();
                }
            });
        }
        anim.start();
        return true;
    }

    /**
     * <br>Description: 退出加密动画</br>
     */
    public static boolean startExitSecurityViewAnimation(final View target, long duration) {
        // Eased progress p gives scale 1 - 0.15p and alpha 1 - p, ending at scale 0.85 and alpha
        // 0, where the view stays; unlike the Runnable overload, there is no end callback.
        ValueAnimator anim = android.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float param = ((Float) animation.getAnimatedValue()).floatValue();
                float scale = 1.0f - param * AnimUtils.SCALE_OUT_SUB;
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha(1.0f - param);
                Log.e(TAG, "startExitSecurityViewAnimation" + " with scale : " + scale + " alpha : "
                        + (1.0f - param));
            }
        });
        anim.setInterpolator(getInterpolator_20_90());
        anim.setDuration(duration);
        anim.start();
        return true;
    }

    /**
     * <br>Description: 退出前的设定，为第一次进入做准备</br>
     * 
     * @param target 加密控件
     * @param endRunnable 动画结束后可执行的动画
     * @return 是否成功
     */
    public static boolean startExitSecurityViewAnimation(final View target, final Runnable endRunnable) {
        // No animation: the view is put straight into the timed exit's end state, and endRunnable
        // runs synchronously on the calling thread. A null target is allowed.
        Log.w(TAG, "startExitSecurityViewAnimation");
        if (target != null) {
            target.setScaleX(SCALE_OUT);
            target.setScaleY(SCALE_OUT);
            target.setAlpha(0.0f);
        }
        if (endRunnable != null) {
            endRunnable.run();
        }
        return true;
    }

    public static boolean startRevertSecurityViewAnimation(final View target, final Runnable endRunnable) {
        // The inverse of the enter motion: scale goes from 1.0 to 1.1 while alpha goes from 1 to 0
        // over 200 ms, leaving the view in the state the enter animation starts from.
        ValueAnimator anim = android.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float param = ((Float) animation.getAnimatedValue()).floatValue();
                float scale = 1.0f + param * AnimUtils.SCALE_IN_SUB;
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha(1.0f - param);
            }
        });
        anim.setInterpolator(getInterpolator_20_90());
        anim.setDuration(sDurationRevertSecurityView);
        if (endRunnable != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endRunnable.run();
                }
            });
        }
        anim.start();
        return true;
    }

    public static void startAlphaAnimation(final View view, long delay, long duration,
            float startAlpha, float endAlpha, TimeInterpolator interpolator) {

        // Set right away, so the view shows startAlpha during the start delay too.
        view.setAlpha(startAlpha);

        Animator alphaAnimator;
        // A hardware-accelerated view gets a RenderNodeAnimator, which is given only the end
        // value; the starting value is the alpha set just above. Other views fall back to an
        // ObjectAnimator with an explicit start and end.
        if (view.isHardwareAccelerated()) {
            int property = RenderNodeAnimator.ALPHA;
            android.view.RenderNodeAnimator translationAnimRt = new android.view.RenderNodeAnimator(
                    property, endAlpha);
            translationAnimRt.setTarget(view);
            alphaAnimator = translationAnimRt;
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] {startAlpha,
                    endAlpha});
        }
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.start();
    }

    /**
     * Animates TRANSLATION_Y, so startScale and endScale are vertical offsets in pixels. On the
     * hardware-accelerated path only endScale is given, and the motion starts from the view's
     * current translationY.
     */
    public static void startScaleInAnimation(final View view, long delay, long duration,
            float startScale, float endScale, TimeInterpolator interpolator) {
        
        Animator translationAnimator;
        if (view.isHardwareAccelerated()) {
            int property = RenderNodeAnimator.TRANSLATION_Y;
            android.view.RenderNodeAnimator translationAnimRt = new android.view.RenderNodeAnimator(
                    property, endScale);
            translationAnimRt.setTarget(view);
            translationAnimator = translationAnimRt;
        } else {
            translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] {
                    startScale, endScale});
        } 
        translationAnimator.setInterpolator(interpolator);
        translationAnimator.setDuration(duration);
        translationAnimator.setStartDelay(delay);
        translationAnimator.start();
    }

    /**
     * Runs a chain of animators that subclasses build per turn, starting at turn 0. With maxTurn
     * n, turns 0 to n-1 play and then onFinishOrCanceld(false) is called. The one-argument
     * constructor allows Integer.MAX_VALUE turns, so that chain normally ends through cancel.
     */
    public abstract static class RepeatAnimation {
        private final int mMaxTurn;
        private TimeInterpolator mInterpolator;
        private boolean mRunning;
        /**
         * The animator of the turn now playing; cancel() cancels this one.
         */
        private Animator mCurrentAnim = null;
        // 记录下次要启动的回合数
        private int mNextTurns = 0;
        protected View mTarget;

        // 最终需要执行的动画或者任务
        protected Runnable mCancelOrFinshRunner = null;

        public RepeatAnimation(View view) {
            this(view, Integer.MAX_VALUE);
        }

        public RepeatAnimation(View view, int maxTurn) {
            mTarget = view;
            mMaxTurn = maxTurn;
            mRunning = false;
            mInterpolator = getInterpolator_40_80();
        }

        public boolean isRunning() {
            return mRunning;
        }

        /**
         * step is the 0-based turn index. A null return is logged and schedules no further turn.
         */
        public abstract Animator createAnimator(View target, int step);

        /**
         * abort is true when the running chain was cancelled and false when the turn limit was
         * reached. ScaleShakeAnimation calls afterAnimFinish from here, which is what posts the
         * runnable stored by cancel.
         */
        public abstract void onFinishOrCanceld(boolean abort);

        /**
         * One listener is shared by every turn's animator: an end while still running starts the
         * next turn, so the chain advances only through these callbacks.
         */
        Animator.AnimatorListener mLoopListener = new SimpleAnimListener() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (mRunning) // 假如没有停止，继续创建下次动画
                    startNextLoopAnim();
            }

            @Override
            public void onAnimationCancel(Animator ani) {
                if (mRunning) {
                    Log.w(TAG, "KG_FDT RepeatAnimation be canceld.");
                    // Animator.cancel fires onAnimationCancel before onAnimationEnd; clearing
                    // mRunning here keeps that following end callback from starting another turn.
                    mRunning = false;
                    onFinishOrCanceld(true);
                } else {
                    Log.w(TAG, "KG_FDT RepeatAnimation already stoped.");
                }
            }
        };

        private void startNextLoopAnim() {
            // With mMaxTurn 3, calls create turns 0, 1 and 2; the fourth call finds mNextTurns ==
            // 3 and takes the finish branch.
            if (mRunning && mNextTurns < mMaxTurn) {
                // Post-increment: createAnimator gets the index of this turn, and the log below
                // prints the number of turns started so far (1 after turn 0).
                mCurrentAnim = createAnimator(mTarget, mNextTurns++);
                if (mCurrentAnim != null) {
                    if (mInterpolator != null)
                        mCurrentAnim.setInterpolator(mInterpolator);
                    mCurrentAnim.addListener(mLoopListener);
                    mCurrentAnim.start();
                    Log.w(TAG, "startNextLoopAnim. loop = " + mNextTurns);
                } else {
                    Log.w(TAG, "startNextLoopAnim fail create animator");
                }
            } else {
                if (mRunning) {
                    // Called before mRunning is cleared, so isRunning() still returns true inside
                    // the callback.
                    onFinishOrCanceld(false);
                    mRunning = false;
                    Log.w(TAG, "startNextLoopAnim skip as loop finish.");
                } else {
                    Log.w(TAG, "startNextLoopAnim skip as not running.");
                }
            }
        }

        public RepeatAnimation start() {
            // A second start while running only logs a stack trace. Otherwise the turn counter is
            // reset, so a finished or cancelled chain restarts at turn 0. Returns this for
            // chaining.
            if (mRunning) {
                Log.w(TAG, "animation alreay started." + this, new Exception());
            } else {
                Log.w(TAG, "start RepeatAnimation ");
                mRunning = true;
                mNextTurns = 0;
                startNextLoopAnim();
            }
            return this;
        }

        /**
         * 
         * <br>Description:停止动画，记录Runner，由动画取消或结束的回调安排执行</br>
         * 
         * @param onCancelFinish
         */
        public void cancel(Runnable onCancelFinish) {
            // Replaces any earlier stored runnable; null clears it. While running, cancelling the
            // current animator leads through onAnimationCancel to onFinishOrCanceld(true);
            // otherwise the runnable is posted at once.
            Log.w(TAG, "cancel animation with: " + onCancelFinish);
            mCancelOrFinshRunner = onCancelFinish;
            if (mRunning && mCurrentAnim != null)
                mCurrentAnim.cancel();
            else
                afterAnimFinish();
        }

        protected void afterAnimFinish() {
            Log.w(TAG, "afterAnimFinish schedual runner " + mCancelOrFinshRunner);
            if (mCancelOrFinshRunner != null) {
                // Posting runs the runnable later on the view's message queue, not inside the
                // animator callback; clearing the field afterward makes each stored runnable run
                // at most once.
                mTarget.post(mCancelOrFinshRunner);
                mCancelOrFinshRunner = null;
            }
        }
    }

    public abstract static class ShakeAnimation extends RepeatAnimation {

        public ShakeAnimation(View view, int maxTurn) {
            super(view, maxTurn);
        }
    }

    /**
     * Blinks only alpha. Turn 0 holds alpha at 1 for one duration, odd turns fade 1→0.5, and even
     * turns restore 0.5→1; with maxTurn 5 that is hold, fade, restore, fade, restore, then finish.
     */
    public static class ScaleShakeAnimation extends ShakeAnimation {
        /**
         * Per-turn duration in milliseconds; the constructor always overwrites the 1000 default.
         */
        private long mDuration = 1000;

        public ScaleShakeAnimation(View view, long duration, int maxTurn) {
            super(view, maxTurn);
            mDuration = duration;
        }

        /*
         * <p>Title: createAnimator</p> <p>Description: 创建动画，第0回合保持不变，
         * 奇数回合从1闪烁到0.5，偶数回合再从0.5恢复到1</p>
         */
        @Override
        public Animator createAnimator(View view, int loopCnt) {
            // loopCnt & 1 tests parity: 1 means an odd turn (fade down), 0 an even turn above zero
            // (restore).
            return loopCnt == 0 ? ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 1.00f).setDuration(
                    mDuration) : (((loopCnt & 1)) == 1 ? ObjectAnimator.ofFloat(view, View.ALPHA,
                    1.0f, 0.5f).setDuration(mDuration) : ObjectAnimator.ofFloat(view, View.ALPHA,
                    0.5f, 1.0f).setDuration(mDuration));
        }

        /*
         * <p>Title: onFinishOrCanceld</p> <p>Description: 优化恢复时间，根据Alpha值大小恢复有快慢
         * </p>
         */
        @Override
        public void onFinishOrCanceld(boolean abort) {
            float alpha = mTarget.getAlpha();
            // Within 0.05 of opaque, alpha snaps to 1 and the runnable is posted straight away.
            // Otherwise alpha animates back to 1 over (mDuration/4)*(1 - alpha) + 16 ms, so a
            // dimmer view takes longer: for 1000 ms and alpha 0.5 that is 250*0.5 + 16 = 141 ms.
            if ((1 - alpha) < (.05f)) {
                Log.w(TAG, "ScaleShakeAnimation onFinishOrCanceld immediate recovery");
                mTarget.setAlpha(1.0f);
                afterAnimFinish();
            } else {
                int rDuration = (int) ((mDuration >> 2)
                        * (1.0f - alpha) + 16);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTarget, View.ALPHA, alpha, 1.0f)
                        .setDuration(rDuration);
                Log.w(TAG, "ScaleShakeAnimation onFinishOrCanceld smooth recovery."
                        + mCancelOrFinshRunner);
                // The end listener is added only if a runnable is pending when recovery starts;
                // afterAnimFinish reads the field again when the recovery ends.
                if (mCancelOrFinshRunner != null)
                    animator.addListener(new SimpleAnimListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            afterAnimFinish();
                        }
                    });
                animator.start();
            }
        }

    }

    /**
     * Plays an AnimationDrawable as the image of mTarget, which must be an ImageView because start
     * casts it. The drawable is built once and reused. Completion is detected by a delayed post
     * rather than a drawable callback.
     */
    public abstract static class FrameAnimation {
        private boolean mRunning;
        private AnimationDrawable mCurrentAnim = null;
        private Runnable mFinishRunner = null;
        protected View mTarget;

        public FrameAnimation(View view) {
            mTarget = view;
        }

        public boolean isRunning() {
            return mRunning;
        }

        public abstract AnimationDrawable createAnimator(View target);

        public abstract void onAnimationFinish();

        public FrameAnimation start() {
            // A start while the drawable is still playing only logs; the drawable's own isRunning
            // decides this.
            if (mCurrentAnim != null && mCurrentAnim.isRunning()) {
                Log.w(TAG, "animation already run!");
            } else {
                if (mCurrentAnim == null) {
                    mCurrentAnim = createAnimator(mTarget);
                }
                Log.w(TAG, "start FrameAnimation.");
                ((ImageView) mTarget).setImageDrawable(mCurrentAnim);
                // The finish delay is the sum of all frame durations: three 40 ms frames give 120
                // ms. The post fires once, after one pass.
                long totalDuration = 0;
                int size = mCurrentAnim.getNumberOfFrames();
                for (int i = 0; i < size; i++) {
                    totalDuration += mCurrentAnim.getDuration(i);
                }
                mCurrentAnim.start();
                // The runnable is kept in mFinishRunner so stop() can remove it before it fires.
                mTarget.postDelayed(mFinishRunner = new Runnable() {

                    @Override
                    public void run() {
                        onAnimationFinish();
                        mRunning = false;
                    }

                }, totalDuration);
            }
            return this;
        }

        /**
         * Removes the pending finish post, then stops the drawable and calls onAnimationFinish
         * synchronously. If start was never called there is no drawable, and no callback happens.
         */
        public void stop() {
            mRunning = false;
            mTarget.removeCallbacks(mFinishRunner);
            if (mCurrentAnim != null) {
                mCurrentAnim.stop();
                onAnimationFinish();
            }
        }

        /**
         * The work is posted to the view's queue. Calling stop and then start on an
         * AnimationDrawable replays it from its first frame, and no new finish callback is
         * scheduled.
         */
        public void restart() {
            Log.w(TAG, "restart animation with");
            if (mCurrentAnim != null) {
                mTarget.post(new Runnable() {

                    @Override
                    public void run() {
                        mCurrentAnim.stop();
                        mCurrentAnim.start();
                    }
                });
            }
        }
    }

    /**
     * A ValueAnimator whose overrides call the superclass, adding only log lines. It also
     * implements both listener interfaces with empty bodies, so an instance can listen to itself.
     */
    public static class KgAnimator extends ValueAnimator implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {
        private static final String TAG_A = "KgAnimator";

        @Override
        public void start() {
            super.start();
            Log.i(TAG, "start");
        }

        @Override
        public void cancel() {
            super.cancel();
            Log.i(TAG, "start");
        }

        @Override
        public void end() {
            Log.i(TAG, "end");
            super.end();
        }

        @Override
        public void resume() {
            Log.i(TAG, "end");
            super.resume();
        }

        @Override
        public void pause() {
            Log.i(TAG, "end");
            super.pause();
        }

        @Override
        public boolean isRunning() {
            boolean isRunning = super.isRunning();
            Log.i(TAG, "isRunning ? " + isRunning);
            return isRunning;
        }

        @Override
        public boolean isStarted() {
            boolean isStarted = super.isStarted();
            Log.i(TAG, "isStarted ? " + isStarted);
            return isStarted;
        }

        @Override
        public void reverse() {
            Log.i(TAG, "reverse");
            super.reverse();
        }

        public KgAnimator() {

        }

        /**
         * Registers this object as its own update and lifecycle listener; init(start, end) only
         * sets values, so both are chained for a ranged animator with callbacks: new
         * KgAnimator().init().init(0f, 1f).
         */
        public KgAnimator init() {
            addUpdateListener(this);
            addUpdateListener(this);
            addListener(this);

            return this;
        }

        public KgAnimator init(float start, float end) {
            setFloatValues(start, end);
            return this;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

        }
    }

    /**
     * An AnimatorListenerAdapter with no overrides, so every callback is a no-op; the anonymous
     * listeners above override only the callbacks they need.
     */
    public static class SimpleAnimListener extends AnimatorListenerAdapter {

    }

}
