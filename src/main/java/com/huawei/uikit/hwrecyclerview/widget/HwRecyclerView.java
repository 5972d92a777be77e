package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import com.huawei.uikit.hwrecyclerview.R;
import com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;
import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;
import com.huawei.uikit.hwunifiedinteract.widget.HwKeyEventDetector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Emui style RecyclerView: scrolls by wheel or crown (generic motion events), page keys and CTRL+HOME/END,
 * can be pulled past its edges (over-scroll) and springs back, and limits its fling velocity.
 * The tv and watch variants change its hooks.
 */
public class HwRecyclerView extends RecyclerView {
    private static final String TAG = "HwRecyclerView";

    private static final float OVER_SCROLL_FACTOR = 0.5f;

    private static final float OVER_SCROLL_DAMPING = 0.5f;

    private static final long SPRING_BACK_DURATION = 250L;

    private final List<HwOnOverScrollListener> overScrollListeners = new ArrayList<>();

    private HwGenericEventDetector genericEventDetector;

    private HwKeyEventDetector keyEventDetector;

    private HwCompoundEventDetector compoundEventDetector;

    private boolean overScrollEnabled = true;

    private boolean physicalFlingEnabled;

    private int maxFlingVelocity;

    private Interpolator smoothScrollInterpolator;

    private ValueAnimator springBackAnimator;

    private boolean overScrolling;

    /**
     * HwRecyclerView
     *
     * @param context the context
     */
    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwRecyclerView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hwRecyclerViewStyle);
    }

    /**
     * HwRecyclerView
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        genericEventDetector = createGenericEventDetector();
        if (genericEventDetector != null) {
            genericEventDetector.setOnScrollListener(this, createOnScrollListener());
        }
        keyEventDetector = createKeyEventDetector();
        if (keyEventDetector != null) {
            keyEventDetector.setOnPageListener(direction -> {
                int page = isLayoutVertical() ? getHeight() : getWidth();
                smoothScrollBy(isLayoutVertical() ? 0 : direction * page, isLayoutVertical() ? direction * page : 0);
                return true;
            });
        }
        compoundEventDetector = createCompoundEventDetector();
        if (compoundEventDetector != null) {
            compoundEventDetector.setOnEdgeListener(direction -> {
                Adapter<?> adapter = getAdapter();
                if (adapter == null || adapter.getItemCount() == 0) {
                    return false;
                }
                scrollToPosition(direction < 0 ? 0 : adapter.getItemCount() - 1);
                return true;
            });
        }
    }

    /**
     * Creates the detector of wheel and crown input.
     *
     * @return the detector
     */
    protected HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    /**
     * Creates the listener that the generic event detector scrolls the list with.
     *
     * @return the listener
     */
    protected HwGenericEventDetector.OnScrollListener createOnScrollListener() {
        return (dx, dy, event) -> {
            performScroll(dx, dy);
            return true;
        };
    }

    /**
     * Creates the detector of page keys.
     *
     * @return the detector
     */
    protected HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }

    /**
     * Creates the detector of key combinations.
     *
     * @return the detector
     */
    protected HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (genericEventDetector != null && genericEventDetector.onGenericMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (compoundEventDetector != null && compoundEventDetector.onKeyEvent(event)) {
            return true;
        }
        if (keyEventDetector != null && keyEventDetector.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls the list by a distance along its layout's axis.
     *
     * @param dx the horizontal distance
     * @param dy the vertical distance
     */
    protected void performScroll(float dx, float dy) {
        if (isLayoutVertical()) {
            scrollBy(0, Math.round(dy));
        } else {
            scrollBy(Math.round(dy != 0 ? dy : dx), 0);
        }
    }

    /**
     * Gives the haptic tick of a scroll step.
     */
    protected void performVibrate() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    /**
     * Whether the layout scrolls vertically.
     *
     * @return true for a vertical layout
     */
    protected boolean isLayoutVertical() {
        LayoutManager manager = getLayoutManager();
        return manager != null && manager.canScrollVertically();
    }

    /**
     * Whether the scroll bars are redrawn while the list is over-scrolled.
     *
     * @return true when a scroll bar is shown
     */
    protected boolean isAdaptScrollBarEnabled() {
        return isVerticalScrollBarEnabled() || isHorizontalScrollBarEnabled();
    }

    /**
     * Sets the scroll state and tells the scroll listeners, as a drag by touch would.
     *
     * @param state RecyclerView.SCROLL_STATE_IDLE, _DRAGGING or _SETTLING
     */
    protected void setScrollStateExtend(int state) {
        try {
            Method method = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            method.setAccessible(true);
            method.invoke(this, state);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.w(TAG, "setScrollStateExtend: " + e);
        }
    }

    /**
     * Turns over-scroll on or off.
     *
     * @param enabled true to let the list be pulled past its edges
     */
    public void enableOverScroll(boolean enabled) {
        overScrollEnabled = enabled;
    }

    /**
     * Turns the velocity limit of flings (setMaxFlingVelocity) on or off.
     *
     * @param enabled true to limit flings
     */
    public void enablePhysicalFling(boolean enabled) {
        physicalFlingEnabled = enabled;
    }

    /**
     * Sets the largest fling velocity while physical fling is on.
     *
     * @param velocity pixels per second
     */
    public void setMaxFlingVelocity(int velocity) {
        maxFlingVelocity = velocity;
    }

    /**
     * Sets the interpolator of smoothScrollBy.
     *
     * @param interpolator the interpolator, or null for the default
     */
    public void setSmoothScrollInterpolator(Interpolator interpolator) {
        smoothScrollInterpolator = interpolator;
    }

    /**
     * Sets the scroller that flings run with.
     *
     * @param scroller the scroller
     */
    public void setScroller(OverScroller scroller) {
        Object flinger = HwReflectUtil.getObject(this, "mViewFlinger", RecyclerView.class);
        if (flinger != null && scroller != null) {
            HwReflectUtil.setObject("mOverScroller", flinger, scroller, flinger.getClass());
        }
    }

    /**
     * Adds a listener of the over-scroll.
     *
     * @param listener the listener
     */
    public void addOverScrollListener(HwOnOverScrollListener listener) {
        if (listener != null && !overScrollListeners.contains(listener)) {
            overScrollListeners.add(listener);
        }
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, smoothScrollInterpolator);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if ((getTranslationX() != 0 || getTranslationY() != 0) && isNeedResetOverScrollVelocity()) {
            return false;
        }
        int vx = velocityX;
        int vy = velocityY;
        if (physicalFlingEnabled && maxFlingVelocity > 0) {
            vx = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, vx));
            vy = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, vy));
        }
        return super.fling(vx, vy);
    }

    /**
     * Whether a fling is dropped while the list is over-scrolled (it springs back instead).
     *
     * @return true to drop it
     */
    protected boolean isNeedResetOverScrollVelocity() {
        return true;
    }

    /**
     * How far past its edge the list may be pulled, as a part of its size.
     *
     * @return the part
     */
    protected float getOverScrollFactor() {
        return OVER_SCROLL_FACTOR;
    }

    /**
     * Whether a vertical move may over-scroll: the list is already past an edge, or it is at the edge it is
     * moved past.
     *
     * @param vel the move, positive pulling the content down
     * @param offset unused offset of the move
     * @return true when it over-scrolls
     */
    protected boolean canVerticalOverScroll(int vel, int offset) {
        if (!overScrollEnabled || !isLayoutVertical() || vel == 0) {
            return false;
        }
        return getTranslationY() != 0 || (vel > 0 ? !canScrollVertically(-1) : !canScrollVertically(1));
    }

    /**
     * Whether a horizontal move may over-scroll.
     *
     * @param vel the move, positive pulling the content right
     * @return true when it over-scrolls
     */
    protected boolean canHorizontalOverScroll(int vel) {
        LayoutManager manager = getLayoutManager();
        if (!overScrollEnabled || manager == null || !manager.canScrollHorizontally() || vel == 0) {
            return false;
        }
        return getTranslationX() != 0 || (vel > 0 ? !canScrollHorizontally(-1) : !canScrollHorizontally(1));
    }

    /**
     * The position past the edge after a move, damped.
     *
     * @param vel the move
     * @param isVertical whether the list is vertical
     * @return the new translation
     */
    protected float getOverScrollPosition(int vel, boolean isVertical) {
        float current = isVertical ? getTranslationY() : getTranslationX();
        return current + vel * OVER_SCROLL_DAMPING;
    }

    /**
     * Whether a move brings the list from past an edge back to (or across) it.
     *
     * @param current the translation before
     * @param next the translation after
     * @return true when it is back
     */
    protected boolean isBackToEdge(float current, float next) {
        return current != 0 && Math.signum(current) != Math.signum(next);
    }

    /**
     * The list moved past its edge.
     *
     * @param position the translation
     */
    protected void onOverScrollRunning(float position) {
        if (!overScrolling) {
            overScrolling = true;
            for (HwOnOverScrollListener listener : new ArrayList<>(overScrollListeners)) {
                listener.onOverScrollStart();
            }
        }
        for (HwOnOverScrollListener listener : new ArrayList<>(overScrollListeners)) {
            listener.onOverScrolled(position);
        }
    }

    /**
     * The list is back at its edge.
     */
    protected void onOverScrollEnd() {
        overScrolling = false;
        for (HwOnOverScrollListener listener : new ArrayList<>(overScrollListeners)) {
            listener.onOverScrollEnd();
        }
    }

    /**
     * Springs the list back to its edge when it is past it.
     *
     * @return true when it springs back
     */
    protected boolean tryToSpringBack() {
        final boolean vertical = isLayoutVertical();
        float start = vertical ? getTranslationY() : getTranslationX();
        if (start == 0) {
            return false;
        }
        pauseAllAnimations();
        springBackAnimator = ValueAnimator.ofFloat(start, 0f);
        springBackAnimator.setDuration(SPRING_BACK_DURATION);
        springBackAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (vertical) {
                setTranslationY(value);
            } else {
                setTranslationX(value);
            }
            onOverScrollRunning(value);
        });
        springBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setScrollStateExtend(SCROLL_STATE_IDLE);
                onOverScrollEnd();
            }
        });
        springBackAnimator.start();
        return true;
    }

    /**
     * Stops the spring back and any scroll in progress.
     */
    protected void pauseAllAnimations() {
        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            springBackAnimator.cancel();
        }
        stopScroll();
    }
}
