/*
 * Extends the shared recycler view for watches, adding haptic ticks while scrolling, a cap on
 * overscroll during a gesture, and even spacing between cards. Generic scroll gestures reach
 * FlingScrollListener in a fixed order: onBegin, then repeated onScrollBy, then onEnd. onScrollBy
 * either moves the view by translation (overscroll) or scrolls the content. While a gesture runs,
 * vibration comes from the snap helper if one is installed; otherwise an attached scroll listener
 * calls performVibrate each time the scrolled distance passes a density-scaled step. The
 * isFlingActive and vibratedAtEdge fields are shared between the listener and the vibration and
 * overscroll code.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcommon.utils.HwVibrateUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwLinearSnapHelper;
import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;
import com.huawei.uikit.watch.hwrecyclerview.R;
import com.huawei.uikit.watch.hwrecyclerview.layoutmanager.HwCardLayoutManager;
import com.huawei.uikit.watch.hwunifiedinteract.widget.HwCompoundEventDetector;
import com.huawei.uikit.watch.hwunifiedinteract.widget.HwKeyEventDetector;

/**
 * HwRecyclerView extends HwRecyclerView
 *
 *  add scroll vibration.
 *
 */
public class HwRecyclerView extends com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView {
    private static final int UNSET_INT = Integer.MIN_VALUE;

    private static final float HALF_RATIO = 0.5F;

    /**
     * Direction arguments for the canScroll checks: -1 asks whether content can move toward its
     * start, 1 toward its end. The horizontal checks reuse the same values.
     */
    private static final int SCROLL_UP = -1;

    private static final int SCROLL_DOWN = 1;

    private static final int SCROLL_BACK_UP = -1;

    private static final int SCROLL_BACK_DOWN = 1;

    private static final int DEFAULT_SPEED = 8;

    private int lastTouchX = UNSET_INT;

    private int lastTouchY = UNSET_INT;

    /**
     * Set by onBegin and cleared by onEnd. It gates haptics and overscroll clamping, so the fling
     * that follows a gesture neither vibrates nor is clamped.
     */
    private boolean isFlingActive = true;

    /**
     * Makes the edge pulse fire once per stay at an edge. It is reset when both directions become
     * scrollable again, or when a new gesture begins.
     */
    private boolean vibratedAtEdge = false;

    /**
     * Screen density, read once in initView, used to turn the vibration step into pixels.
     */
    private float density = 1;

    /**
     * Full gap between cards in pixels. CardItemDecoration puts half of it above each card and
     * half below.
     */
    private float cardDividerHeight = 0;

    private boolean flingInProgress;

    private boolean pendingFling;

    private boolean snapEnabled;

    /**
     * constructor
     *
     * @param context the context
     */
    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * constructor with more than 1 param
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hwRecyclerViewStyle);
    }

    /**
     * Constructs a HwRecyclerView with more than 2 parameters
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The various attributes that should be applied to this view.
     * @param defStyleAttr The theme attribute used to look up the default values for this view.
     */
    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Reads the divider size and density from resources once, at construction.
     */
    private void initView() {
        setHasFixedSize(true);
        setClipToPadding(false);
        cardDividerHeight = getContext().getResources()
            .getDimension(R.dimen.hwrecyclerview_card_divider_height);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * performVibrate
     */
    @Override
    protected void performVibrate() {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        if (lm.canScrollVertically()) {
            if (canScrollVertically(SCROLL_UP) && canScrollVertically(SCROLL_DOWN)) {
                vibratedAtEdge = false;
                performHapticVibrate(false);
            } else if (!vibratedAtEdge) {
                vibratedAtEdge = true;
                performHapticVibrate(true);
            }
        } else {
            if (canScrollHorizontally(SCROLL_UP) && canScrollHorizontally(SCROLL_DOWN)) {
                vibratedAtEdge = false;
                performHapticVibrate(false);
            } else if (!vibratedAtEdge) {
                vibratedAtEdge = true;
                performHapticVibrate(true);
            }
        }
    }

    /**
     * Vibrates only when the view's haptic feedback is enabled and a gesture is active.
     */
    private void performHapticVibrate(boolean atEdge) {
        if (isHapticFeedbackEnabled() && isFlingActive) {
            vibrate(atEdge);
        }
    }

    /**
     * vibrate
     *
     * @param atEdge is at Edge
     */
    private void vibrate(boolean atEdge) {
        // Edge and non-edge ticks pass different effect arguments to the same utility.
        if (atEdge) {
            HwVibrateUtil.vibratorEx(this, 12, 0);
        } else {
            HwVibrateUtil.vibratorEx(this, 10, 0);
        }
    }

    /**
     * Returns true whenever vertical overscroll is allowed, even when the translation snaps back
     * to 0, so the caller skips normal scrolling for that event.
     */
    private boolean overScrollVertically(int vel) {
        if (!canVerticalOverScroll(vel, 0)) {
            return false;
        }
        final float curTransY = getTranslationY();
        final float newTransY = getOverScrollPosition(vel, true);
        if (isBackToEdge(curTransY, newTransY)) {
            // back to origin position
            setTranslationY(0F);
            onOverScrollEnd();
            return true;
        }
        setTranslationY(newTransY);
        onOverScrollRunning(newTransY);
        return true;
    }

    /**
     * Unlike the vertical version, returning to the origin gives false, so onScrollBy goes on to
     * performScroll with the same delta.
     */
    private boolean overScrollHorizontally(int vel) {
        if (!canHorizontalOverScroll(vel)) {
            return false;
        }
        final float curTransX = getTranslationX();
        final float newTransX = getOverScrollPosition(vel, false);
        if (isBackToEdge(curTransX, newTransX)) {
            // back to origin position
            // from now on, it will running normal scroll (recycler view scroll)
            setTranslationX(0F);
            onOverScrollEnd();
            return false;
        }
        setTranslationX(newTransX);
        onOverScrollRunning(newTransX);
        return true;
    }

    /**
     * Negates the delta before choosing an axis from the layout manager. With no layout manager it
     * returns false, and the caller scrolls normally.
     */
    private boolean applyOverScrollFling(float velocity) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return false;
        }
        if (lm.canScrollVertically()) {
            return overScrollVertically((int) -velocity);
        }
        return overScrollHorizontally((int) -velocity);
    }

    /**
     * band scroll
     *
     * @return the scroll listener for generic events
     */
    @Override
    protected HwGenericEventDetector.OnScrollListener createOnScrollListener() {
        return new FlingScrollListener();
    }

    /**
     * isNeedResetOverScrollVelocity
     *
     * @return always false
     */
    @Override
    protected boolean isNeedResetOverScrollVelocity() {
        return false;
    }

    /**
     * During a gesture the base position is clamped to plus or minus the view's size times the
     * overscroll factor. With height 400 and a factor of 0.5, max is 200, so 250 becomes 200 and
     * -300 becomes -200. Outside a gesture the base value passes through unchanged.
     */
    @Override
    protected float getOverScrollPosition(int vel, boolean isVertical) {
        if (!isFlingActive) {
            return super.getOverScrollPosition(vel, isVertical);
        }
        int max = (int) ((isVertical ? getHeight() : getWidth()) * getOverScrollFactor());
        float pos = super.getOverScrollPosition(vel, isVertical);
        if (pos > max) {
            return max;
        } else if (pos < -max) {
            return -max;
        } else {
            return pos;
        }
    }

    /**
     * This and the next two factories supply the watch package's detector types in place of the
     * base ones.
     */
    @Override
    protected HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }

    @Override
    protected com.huawei.uikit.watch.hwunifiedinteract.widget.HwGenericEventDetector createGenericEventDetector() {
        return new com.huawei.uikit.watch.hwunifiedinteract.widget.HwGenericEventDetector(getContext());
    }

    @Override
    protected HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }

    /**
     * Lets a card layout manager decide vertical scrollability, so the edge tests in
     * performVibrate follow the card layout.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (getLayoutManager() instanceof HwCardLayoutManager) {
            return ((HwCardLayoutManager) getLayoutManager()).canVerticalScrollOnDirection(this, direction);
        }
        return super.canScrollVertically(direction);
    }

    /**
     * get the LinearSnapHelper
     *
     * @return LinearSnapHelper
     */
    private HwLinearSnapHelper getLinearSnapHelper() {
        if (getOnFlingListener() instanceof HwLinearSnapHelper) {
            return (HwLinearSnapHelper) getOnFlingListener();
        }
        return null;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager manager) {
        super.setLayoutManager(manager);
        // The class must equal HwCardLayoutManager exactly, so subclasses get no automatic
        // decoration. The loop keeps a second decoration from being added when a card manager is
        // set again.
        if (manager instanceof HwCardLayoutManager && HwCardLayoutManager.class.equals(manager.getClass())) {
            boolean hasCustomViewDecor = false;
            for (int i = 0; i < getItemDecorationCount(); i++) {
                if (getItemDecorationAt(i) instanceof CardItemDecoration) {
                    hasCustomViewDecor = true;
                }
            }
            if (!hasCustomViewDecor) {
                addItemDecoration(new CardItemDecoration(cardDividerHeight));
            }
        }
    }

    /**
     * Half a divider above and below each card gives a full divider between neighbours. For
     * example, a height of 9.0 gives offsets of 4 after truncation, so the gap is 8. The first
     * item has no top offset and the last has no bottom offset.
     */
    private static class CardItemDecoration extends ItemDecoration {
        private static final float HALF_DIVIDER = 2.0F;

        private final int topOffset;

        private final int bottomOffset;

        private CardItemDecoration(float cardDividerHeight) {
            topOffset = (int) (cardDividerHeight / HALF_DIVIDER);
            bottomOffset = topOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = topOffset;
            outRect.bottom = bottomOffset;

            if (parent.getChildAdapterPosition(view) == 0) {
                // No top offset for the first item
                outRect.top = 0;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager != null && layoutManager.getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                // No bottom offset for the last item
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Also serves as the Runnable that onEnd posts, which sets the idle state on a later animation
     * frame if the fling has not started settling.
     */
    private class FlingScrollListener implements HwGenericEventDetector.OnScrollListener2, Runnable {
        /**
         * Distance in density-independent units between ticks. performVibrate itself still decides
         * whether a tick is the edge pulse.
         */
        private static final float VIBRATE_STEP = 12.51F;

        private int totalDx = 0;

        private int totalDy = 0;

        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDx += dx;
                totalDy += dy;
                // With density 2.0 the step is 25 px. A totalDy of 30 fires one tick and keeps 5.
                // A single jump of 60 also fires only one tick and keeps 10. The check against
                // zero avoids a modulo by zero at very small densities.
                int dealVal = (int) (density * VIBRATE_STEP);
                if (dealVal <= 0) {
                    return;
                }
                if (totalDx >= dealVal || totalDx <= -dealVal) {
                    totalDx %= dealVal;
                    performVibrate();
                }
                if (totalDy >= dealVal || totalDy <= -dealVal) {
                    totalDy %= dealVal;
                    performVibrate();
                }
            }
        };

        @Override
        public boolean onBegin() {
            // Stops running animations and marks the view as dragging. removeCallbacks cancels any
            // idle switch still pending from the previous gesture's end.
            pauseAllAnimations();
            vibratedAtEdge = false;
            setScrollStateExtend(RecyclerView.SCROLL_STATE_DRAGGING);
            removeCallbacks(this);
            HwLinearSnapHelper snapHelper = getLinearSnapHelper();
            if (snapHelper != null) {
                snapHelper.setCheckToVibrateEnabled(true);
            } else {
                // Counters restart from zero so each gesture measures its own ticks. The listener
                // added here is removed in onEnd.
                totalDx = 0;
                totalDy = 0;
                addOnScrollListener(scrollListener);
            }
            isFlingActive = true;
            return true;
        }

        @Override
        public boolean onEnd(float vel) {
            // Clears the flag first, so the fling below neither vibrates nor uses the clamped
            // overscroll position. A spring back from overscroll takes priority over flinging.
            isFlingActive = false;
            removeOnScrollListener(scrollListener);
            if (tryToSpringBack()) {
                return true;
            }
            HwLinearSnapHelper snapHelper = getLinearSnapHelper();
            if (snapHelper != null) {
                snapHelper.setCheckToVibrateEnabled(false);
            }
            boolean isFling;
            // Flings only along the layout's axis.
            if (isLayoutVertical()) {
                isFling = fling(0, (int) vel);
            } else {
                isFling = fling((int) vel, 0);
            }

            // If no fling starts, the snap helper may settle onto an item; if it does not, or
            // there is no snap helper, the state goes to idle at once.
            if (!isFling) {
                if (snapHelper != null) {
                    if (!snapHelper.snapToTargetExistingViewEx()) {
                        setScrollStateExtend(RecyclerView.SCROLL_STATE_IDLE);
                    }
                } else {
                    setScrollStateExtend(RecyclerView.SCROLL_STATE_IDLE);
                }
            } else if (getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                if (snapHelper != null) {
                    postOnAnimation(this);
                } else {
                    setScrollStateExtend(RecyclerView.SCROLL_STATE_IDLE);
                }
            }
            return true;
        }

        @Override
        public boolean onScrollBy(float dx, float dy, @NonNull MotionEvent event) {
            // Overscroll consumes the event. The view is then redrawn only if the adaptive scroll
            // bar is enabled.
            if (!applyOverScrollFling(dy)) {
                performScroll(dx, dy);
            } else if (isAdaptScrollBarEnabled()) {
                invalidate();
            }
            return true;
        }

        @Override
        public void run() {
            // Leaves a settling scroll alone, so its own end sets the final state.
            if (getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                setScrollStateExtend(RecyclerView.SCROLL_STATE_IDLE);
            }
        }
    }
}
