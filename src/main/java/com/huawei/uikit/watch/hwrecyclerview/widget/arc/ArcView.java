package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import ui.animation.curve.interpolator.SmoothScrollInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwrecyclerview.widget.HwOnOverScrollListener;
import com.huawei.uikit.watch.hwrecyclerview.R;
import com.huawei.uikit.watch.hwrecyclerview.layoutmanager.HwArcLayoutManager;
import com.huawei.uikit.watch.hwrecyclerview.widget.HwDecelerateSnapHelper;
import com.huawei.uikit.watch.hwrecyclerview.widget.arc.callback.ArcViewItemDragCallBack;
import com.huawei.uikit.watch.hwrecyclerview.widget.arc.callback.HorizontalDragCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The view keeps all drag and auto-scroll state itself; ArcRecyclerView reports touches back
 * through curveCallBack and the long-press listener, and the layout manager is built with a
 * reference to this view.
 */
public class ArcView extends FrameLayout {
    private static final String LOG_TAG = "ArcView";

    /**
     * Horizontal factor handed, with INTERPOLATOR_FACTOR_Y, to snapHelper.setInterpolatorFactor in
     * setupRecyclerView.
     */
    private static final float INTERPOLATOR_FACTOR_X = 1.6f;

    private static final float INTERPOLATOR_FACTOR_Y = 1.0f;

    /**
     * Tension and friction for the SmoothScrollInterpolator that setupRecyclerView installs on the
     * recycler.
     */
    private static final int SMOOTH_SCROLL_TENSION = 228;

    private static final int SMOOTH_SCROLL_FRICTION = 24;

    /**
     * Passed to setMaxFlingVelocity in setAdapter, so flings are capped only once an adapter has
     * been set.
     */
    private static final int MAX_FLING_VELOCITY = 6000;

    // 拖拽时列表左右的内边距
    private static final int DRAG_PADDING = 130;

    // 拖拽到最后一个item时的滚动偏移
    private static final float LAST_ITEM_OFFSET = -169.0f;

    // 手指触摸点在左侧范围
    private static final int LEFT_EDGE_THRESHOLD = 80;

    // 手指触摸点在右侧范围
    private static final int RIGHT_EDGE_THRESHOLD = 386;

    // 自动滚动的计时
    private Handler handler = new Handler();

    // 上一次移除item的时间
    private long removeTimestamp = 0;

    // 自动滚动方向
    private int dragDirection = 0;

    // 是否允许滑动
    private boolean canScroll = true;

    // item的宽度大小
    private int itemWidth;

    // item和item的间隔
    private int itemMargin;

    // 页面滑动距离
    private int scrollDistance;

    // item的高度
    private int itemHeight;

    // item的高度(宽度)
    private int itemBoundary;

    // 中间item到页面最左侧的距离
    private int centerOffset;

    // item距离页面顶部的距离
    private int topMargin;

    // 屏幕宽度
    private int screenWidth;

    // 拖拽结束动画
    private ValueAnimator dragEndAnimator;

    // 上一帧的动画进度
    private float lastTouchX;

    // 控制是否可以结束拖拽
    private boolean pendingDragEnd;

    // 是否正在执行边缘自动滚动
    private boolean isHintPending;

    // 滑动距离偏移值
    private float lastItemOffset;

    // 自动滚动动画是否可以开始
    private boolean isAnimationReady = true;

    // 最后终点的view,如果为空则直接居中
    private View dragEndView;

    // 移动过程的页面适配器
    private ArcAdapter adapter;

    // 拖拽结束动画集合
    private AnimatorSet animatorSet;

    // 拖拽位置指示文本
    private TextView indicatorText;

    // 小蓝点
    private ImageView blueDot;

    // 是否是向上滑动
    private boolean draggingUp = false;

    // 取消事件
    private boolean pendingCancel;

    // 拖拽中item的容器
    private FrameLayout draggingContainer;

    // 拖拽的item
    private View draggingView;

    // 拖拽结束时的触摸点
    private PointF lastTouchPoint;

    // 自动滚动计时, 每次执行计数加一
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // startHintScroll posts this three times, at 3, 6 and 9 seconds, so tickCount reaches
            // 2 after six seconds of edge hinting and startAutoScroll then shortens each step from
            // 500 ms to 300 ms; resetDragState and resetAutoScroll drop pending posts and zero the
            // count.
            tickCount++;
        }
    };

    // item的总个数
    private int arcItemCount;

    // 拖拽item的顶部布局
    private View previousTopLayout;

    // 自动滚动计时次数
    private int tickCount = 0;

    // 弧线起点的x坐标值
    private float pathStartX = 0f;

    // 圆弧path的区域
    private PathMeasure arcPathMeasure;

    // 移除动画用的item
    private Object removedItem;

    // 圆弧列表
    private ArcRecyclerView recyclerView;

    // 封装一个统一的滑动管理器
    private HwArcLayoutManager layoutManager;

    // 吸附滚动辅助类
    private HwDecelerateSnapHelper snapHelper = new HwDecelerateSnapHelper();

    // 横向滑动拖拽的空间处理
    private HorizontalDragCallBack horizontalDragCallBack;

    // 是否正在处理滑动变化
    private volatile boolean isScrolling = false;

    // 开始动画的监听器
    private AnimatorListenerAdapter dragStartListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Runs when the 300 ms drag start animation ends; by then the lifted frame sits in
            // draggingContainer and the list can react to scrolling again.
            if (adapter == null || recyclerView == null) {
                return;
            }
            canScroll = true;
            adapter.setIsPlayDragStartAnimation(false);
            recyclerView.setIsDragStatus(true);
            if (dragCallBack != null) {
                // prepareDrag stored position + 1 as the start position, so subtracting one gives
                // the dragged item's own adapter index; for position 3 the item at index 3 is
                // saved in removedItem and taken out, and startDragEndAnimation later inserts it
                // again.
                removedItem = adapter.getItem(adapter.getDragStartPosition() - 1);
                adapter.removeItem(adapter.getDragStartPosition() - 1);
                // A release that arrived during the start animation only set pendingCancel, so the
                // cancel is handled here after the first layout following the removal; finishDrag
                // then runs on the updated list.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it fire only once for this drag.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (pendingCancel || recyclerView.isCancelEvent()) {
                            pendingCancel = false;
                            finishDrag();
                        }
                    }
                });
            }
        }
    };

    // 边缘自动滚动动画
    private ValueAnimator autoScrollAnimator = null;

    // item的滑动监听
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScroll is false while the drag end animation runs (and whenever setCanScroll
            // cleared it), so scroll events caused by that animation's own scrollBy calls do not
            // restyle items underneath it.
            if (!canScroll) {
                return;
            }
            scrollChange();
        }
    };

    // overScroll的监听器
    private final HwOnOverScrollListener overScrollListener = new HwOnOverScrollListener() {
        @Override
        public void onOverScrollStart() {

        }

        @Override
        public void onOverScrolled(float overScrollSize) {
            // Overscroll moves items without a regular scroll callback, so it is forwarded as a
            // scroll to get the same restyling; scrollListener ignores the delta and just calls
            // scrollChange.
            if (scrollListener != null && recyclerView != null) {
                scrollListener.onScrolled(recyclerView, (int) (-overScrollSize), 0);
            }
        }

        @Override
        public void onOverScrollEnd() {

        }
    };

    // item 预备动画完成的的拖拽回调方法
    private ArcViewItemDragCallBack dragCallBack;

    // 自动滚动动画的监听
    private final Animator.AnimatorListener autoScrollListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Each edge auto-scroll step is one animator run; this callback also fires after the
            // cancel issued by the update listener, so a release during a step ends up here.
            isAnimationReady = true;
            // While the finger stays in an edge zone (isHintPending) the next step starts at once;
            // if onCurveEnd deferred the release by setting pendingDragEnd, the drag is finished
            // instead.
            if (isHintPending) {
                startAutoScroll();
            } else if (pendingDragEnd) {
                finishDrag();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    // 弧线拖拽的处理
    private final ArcRecyclerView.CurveCallback curveCallBack = new ArcRecyclerView.CurveCallback() {
        @Override
        public boolean onCurveDrag(int dx, int dy, View view, int childPosition) {
            // Returns false, leaving the gesture unhandled here, unless a drag frame exists and
            // neither the start nor the end animation is running.
            if (view == null || adapter == null || draggingView == null) {
                return false;
            }
            if (!adapter.isDragAnimation() || adapter.isPlayDragStartAnimation()
                    || adapter.isPlayDragEndAnimation()) {
                return false;
            }
            Rect rect = new Rect();
            draggingView.findViewById(R.id.center_flayout).getGlobalVisibleRect(rect);
            // childPosition is compared against fixed pixel thresholds: at or below 80 is the left
            // zone, at or above 386 the right zone, and everything between moves the frame freely.
            notifyDragging(view);
            if (childPosition <= LEFT_EDGE_THRESHOLD) {
                // In the left zone the frame follows the finger when dy is positive and no hint is
                // running, or when |dy| exceeds 1; otherwise it starts an edge auto-scroll to the
                // left. For example dy = 0 with no hint pending gives isScroll false and calls
                // startHintScroll(-1), while dy = 3 always moves the frame and cancels any hint.
                boolean isScroll = ((dy > 0) && (!isHintPending)) || Math.abs(dy) > 1;
                handleCurveScroll(dx, dy, -1, isScroll);
            } else if (childPosition >= RIGHT_EDGE_THRESHOLD) {
                boolean isScroll = ((dy < 0) && (!isHintPending)) || Math.abs(dy) > 1;
                handleCurveScroll(dx, dy, 1, isScroll);
            } else {
                // The recycler's dy is applied on the frame's x axis and dx on its y axis, both
                // negated, because scrolling a view's content by a negative amount shifts it the
                // positive way.
                draggingView.scrollBy(-dy, -dx);
            }
            return true;
        }

        @Override
        public void onCurveEnd() {
            if (adapter == null) {
                return;
            }
            if (lastTouchPoint == null || recyclerView == null) {
                return;
            }
            // An upward drag stamps removeTimestamp on release, which lastRemoveTime exposes.
            if (draggingUp) {
                removeTimestamp = System.currentTimeMillis();
            }
            if (!adapter.isDragAnimation()) {
                return;
            }
            // The item has not yet been removed from the adapter while the start animation runs,
            // so ending now is postponed; dragStartListener picks up pendingCancel after the
            // removal's layout pass.
            if (adapter.isPlayDragStartAnimation()) {
                pendingCancel = true;
                return;
            }
            if (!adapter.isPlayDragEndAnimation() && !pendingDragEnd) {
                // The release point is taken from the recycler's current touch coordinates before
                // the end animation starts.
                lastTouchPoint.x = recyclerView.getCurrentX();
                lastTouchPoint.y = recyclerView.getCurrentY();
                // If an auto-scroll step is running, clearing isHintPending and setting
                // pendingDragEnd makes that step cancel itself and autoScrollListener then call
                // finishDrag, so the list is not animated by two animators at once.
                if (isHintPending) {
                    isHintPending = false;
                    pendingDragEnd = true;
                } else {
                    finishDrag();
                }
            }
        }
    };

    /**
     * Configures the recycler once from initView: snapping, a pool that keeps only arc items,
     * long-press handling, the scroll interpolators, and the two listeners that drive
     * scrollChange.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.enableOverScroll(true);
        recyclerView.enablePhysicalFling(true);

        // 吸附滚动
        snapHelper.attachToRecyclerView(recyclerView);

        // The custom pool discards view holders that lack center_item_layers instead of keeping
        // them for reuse.
        recyclerView.setRecycledViewPool(new ArcRecycledViewPool());

        recyclerView.setOnLongClickEvent(new ArcRecyclerView.LongPressListener() {
            @Override
            public void onLongPress(View view) {
                handleLongClick(view);
            }
        });

        snapHelper.setInterpolatorFactor(INTERPOLATOR_FACTOR_X, INTERPOLATOR_FACTOR_Y);

        SmoothScrollInterpolator smoothInterpolator =
                new SmoothScrollInterpolator(SMOOTH_SCROLL_TENSION, SMOOTH_SCROLL_FRICTION);
        recyclerView.setSmoothScrollInterpolator(smoothInterpolator);
        // The OverScroller shares ArcConstants.ANIMATION_INTERPOLATOR with the drag animations, so
        // flings and drag transitions ease the same way.
        recyclerView.setScroller(new OverScroller(getContext(), ArcConstants.ANIMATION_INTERPOLATOR));
        // Both listeners lead to scrollChange, once for ordinary scrolling and once for
        // overscroll.
        recyclerView.addOverScrollListener(overScrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    // 处理中间动画相关的透明度相关数值
    private ObjectAnimator createTopAlphaAnimator(final float start, final float end) {
        // The animator is bound to the layout held in previousTopLayout at call time, but the
        // listener reads the field again in each callback.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(previousTopLayout, "alpha", start, end);
        alphaAnimator.setDuration(150L);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting the start alpha on start avoids a jump if the layout had another alpha
                // when the animation was built.
                previousTopLayout.setAlpha(start);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                previousTopLayout.setAlpha(end);
                // Clearing previousTopLayout on end or cancel lets updateOtherScrollView force
                // that layout's alpha to 0.66 again; until then it is skipped so this fade is not
                // overwritten.
                previousTopLayout = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                previousTopLayout = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return alphaAnimator;
    }

    // 构造器
    public ArcView(@NonNull Context context) {
        this(context, null);
    }

    // 构造器
    public ArcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(Objects.requireNonNull(context), attrs, defStyleAttr);
        if (context == null) {
            return;
        }
        // The inflated layout supplies the recycler (rv), the position indicator, the blue dot and
        // the container that holds the lifted item; the casts below assume those view types.
        LayoutInflater.from(context).inflate(R.layout.layout_arc_view_main, this, true);
        recyclerView = (ArcRecyclerView) findViewById(R.id.rv);
        // Under a right-to-left locale the recycler is forced to left-to-right, and setAdapter
        // flips the reverse flag instead, so item order still mirrors while the drag geometry
        // keeps working in left-to-right coordinates.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            recyclerView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        indicatorText = (TextView) findViewById(R.id.tv_indicators);
        blueDot = (ImageView) findViewById(R.id.iv_blue_point);
        // The indicator stays invisible until setIndicatorAlpha raises it during the start
        // animation.
        indicatorText.setAlpha(0);
        indicatorText.setBackgroundResource(R.mipmap.arc_item_position_bg);

        // The large corner radius turns the GradientDrawable into a round dot at whatever size
        // updateDotSize or updateDotVisibility gives the ImageView.
        GradientDrawable animationImageView = new GradientDrawable();
        animationImageView.setCornerRadius(1000);
        animationImageView.setColor(Color.parseColor("#1f71ff"));
        blueDot.setImageDrawable(animationImageView);
        draggingContainer = (FrameLayout) findViewById(R.id.fl_dragging_view);
        // initView must run after the child lookups because it uses blueDot and recyclerView.
        initView(context);
    }

    // 光圈的渐显动画
    private ObjectAnimator getAlphaAnimator() {
        // Fades the lifted item's aperture in over 150 ms; it plays together with the drag end
        // animator and needs draggingView to still be set.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                draggingView.findViewById(R.id.aperture_img_view),
                "alpha",
                0f,
                1f);
        animator.setDuration(150L);
        return animator;
    }

    // 拖拽结束动画
    private void startDragEndAnimation() {
        // The end animation runs a 0 to 1 fraction over 300 ms; animateDragEnd turns each value
        // into scale, position, dot and list-scroll updates.
        dragEndAnimator = ValueAnimator.ofFloat(0f, 1f);
        dragEndAnimator.setDuration(300L);
        dragEndAnimator.setInterpolator(ArcConstants.ANIMATION_INTERPOLATOR);

        // 终点的view不可见时, 根据下一个item计算滚动距离
        float getStartScollX = 0f;
        // When the end slot is not laid out, the scroll is estimated from the slot after it:
        // centre minus half the screen minus 1.5 item pitches. For example, with the next item
        // centred at 400, screenWidth 466 and scrollDistance 258, this gives 400 - 233 - 258 - 129
        // = -220; if that view is missing too its centre counts as 0.
        dragEndView = layoutManager.findViewByPosition(adapter.getDragEndPosition());
        if (dragEndView == null) {
            View view = layoutManager.findViewByPosition(adapter.getDragEndPosition() + 1);
            getStartScollX = getItemViewRectCenter(view) - screenWidth / 2 - scrollDistance - scrollDistance / 2;
        }
        // Padding and lastItemOffset must be set before the update listener is added, because
        // scrollWithDrag reads lastItemOffset from the first frame.
        adjustLastItemPadding();
        animateDragEnd(getStartScollX);
        dragEndAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While the end animation runs, scroll callbacks are ignored and the recycler is
                // told to filter touch events.
                canScroll = false;
                recyclerView.setIsFilterEvent(true);
                blueDot.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                blueDot.setAlpha(0f);
                // The lifted frame is moved back into the item view at the end slot, replacing
                // that view's own center_layers; its top layout is remembered so it can fade back
                // in.
                if (dragEndView instanceof ViewGroup) {
                    previousTopLayout = dragEndView.findViewById(R.id.top_flayout);
                    moveBackToGroup((ViewGroup) dragEndView);
                }
                // The end position is read before resetViews, which resets it to -1; minus one
                // converts it to the adapter index where removedItem is inserted again.
                int dragEndPosition = adapter.getDragEndPosition();
                recyclerView.setPadding(0, 0, 0, 0);
                adapter.addItem(removedItem, dragEndPosition - 1);
                // resetViews still needs draggingView for its onDragEnd callback, so it runs
                // before the container is hidden and before anything else clears the drag state.
                resetViews();
                draggingContainer.setVisibility(GONE);
                if (dragEndView != null) {
                    dragEndView.setVisibility(VISIBLE);
                }
                if (previousTopLayout != null) {
                    // The end slot's top layout fades from 0 to 0.66, the alpha
                    // updateOtherScrollView uses for top layouts at rest.
                    createTopAlphaAnimator(0f, 0.66f).start();
                }
                recyclerView.setIsFilterEvent(false);
            }
        });
        // The move-back animator and the aperture fade-in start together in one set.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(dragEndAnimator, getAlphaAnimator());
        animatorSet.start();
    }

    // 拖拽到最后一个item时, 调整列表的内边距和滚动偏移
    private void adjustLastItemPadding() {
        // Applies only when the drop lands on the last adapter index. A right padding of a full
        // screen width lets the list scroll that slot towards the middle, and lastItemOffset is
        // the previous item's x plus 169 (for x = 50 it is 219), or -169 when that item is not
        // laid out.
        if (adapter.getDragEndPosition() == adapter.getItemCount() - 1) {
            recyclerView.setPadding(0, 0, screenWidth, 0);
            View view = layoutManager.findViewByPosition(adapter.getDragEndPosition() - 1);
            if (view != null) {
                lastItemOffset = view.getX() - LAST_ITEM_OFFSET;
            } else {
                lastItemOffset = LAST_ITEM_OFFSET;
            }
        }
    }

    // 开始拖拽
    private void beginDrag(View view) {
        // The item's frame is moved into the drag container before the checks, so a refused drag
        // still passes through resetViews to clear the flags handleLongClick already set.
        FrameLayout draggingView = moveToDragContainer(view);
        if (!canScroll || draggingView == null || draggingView.getTag() == null) {
            resetViews();
            return;
        }
        blueDot.setVisibility(VISIBLE);
        blueDot.setAlpha(1f);
        // Item frames carry their adapter position as the view tag.
        int position = (int) draggingView.getTag();
        if (horizontalDragCallBack != null) {
            horizontalDragCallBack.onDragStart(view, position);
        }
        // Side padding of 130 px while dragging keeps the list able to scroll items under the
        // lifted frame.
        recyclerView.setPadding(DRAG_PADDING, 0, DRAG_PADDING, 0);
        prepareDrag(position);
        // The field must be set before startDragStartAnimation, which reads this.draggingView to
        // find the aperture to fade.
        this.draggingView = draggingView;
        // 0.751 is the scale of items in drag style; the end animation grows the lifted item from
        // this value back to 1, and getCurrentRect uses it for the frame's width.
        adapter.setDragScale(0.751f);
        // The long-pressed item's top layout is faded out by the start animation and skipped by
        // updateOtherScrollView meanwhile.
        previousTopLayout = view.findViewById(R.id.top_flayout);
        startDragStartAnimation(draggingView, position);
        draggingContainer.setVisibility(VISIBLE);
    }

    // 拖拽结束后的操作
    private void finishDrag() {
        // Auto-scroll is stopped and the end flag set before the end animation starts, so
        // scrollChange stops moving the end position while the frame settles into it.
        resetAutoScroll();
        adapter.setIsPlayDragEndAnimation(true);
        startDragEndAnimation();
        recyclerView.setIsDragStatus(false);
    }

    // 通知拖拽
    private void notifyDragging(View view) {
        // Reports the live drag with the lifted frame's tag, which is the original position of the
        // item being dragged.
        if (view == null || draggingView == null) {
            return;
        }
        if (horizontalDragCallBack != null) {
            horizontalDragCallBack.onDragging(view, (int) draggingView.getTag());
        }
    }

    // 非拖拽状态下item随滑动的变化
    private void updateSlideItem(View view, float itemViewRectCenter) {
        if (view == null) {
            Log.w(LOG_TAG, "slidChangeView view is null.");
            return;
        }

        View itemView = view.findViewById(R.id.center_item_layers);
        if (itemView == null) {
            return;
        }

        // Centres past 233 are mirrored back, so the curve is symmetric: a centre of 300 is
        // treated as 166.
        if (itemViewRectCenter > 233f) {
            itemViewRectCenter = 233f - (itemViewRectCenter - 233f);
        }
        // The scale grows linearly with the mirrored centre: 233 gives (233 + 803) / 1036 = 1.0,
        // and 166 gives 969 / 1036, about 0.935.
        float day = (itemViewRectCenter + 803) / 1036;
        float[] pos = new float[]{0f, 0f};
        // The vertical offset is sampled from the arc at a distance of centre minus pathStartX;
        // PathMeasure pins distances outside 0 to the path length to the path's ends.
        arcPathMeasure.getPosTan(itemViewRectCenter - pathStartX, pos, null);

        itemView.setScaleY(day);
        itemView.setScaleX(day);
        setItemTranslationY(itemView, pos[1]);
        // The aperture fades in over the top part of the scale range, from alpha 0 at scale 0.85
        // to 1 at scale 1.0.
        if (day > 0.85f) {
            view.findViewById(R.id.aperture_img_view).setAlpha(ArcUtils.divide(day - 0.85f, 0.14999998f));
            view.findViewById(R.id.aperture_img_view).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.aperture_img_view).setVisibility(INVISIBLE);
        }
        // Alpha is 0.66 at scale 0.751 and 1.0 at scale 1.0; a scale of 0.935 gives 0.66 + 0.34 ×
        // 0.184 / 0.249, about 0.911.
        float alpha = 0.66f + 0.33999997f * ArcUtils.divide(day - 0.751f, 0.24900001f);
        itemView.setAlpha(alpha);
    }

    // 拖拽状态下item的样式
    private void applyDragItemStyle(View view, float itemViewRectCenter) {
        if (view == null) {
            return;
        }
        View itemView = view.findViewById(R.id.center_item_layers);
        if (itemView == null) {
            return;
        }
        if (itemViewRectCenter > 233f) {
            itemViewRectCenter = 233f - (itemViewRectCenter - 233f);
        }
        float scale = (itemViewRectCenter + 803) / 1036;
        float[] pos = new float[]{0f, 0f};
        arcPathMeasure.getPosTan(itemViewRectCenter - pathStartX, pos, null);
        // Uses the same arc height but lifts the item by (scale - 0.751) × 30 / 0.249, which is 0
        // px at scale 0.751 and 30 px at scale 1.0.
        setItemTranslationY(itemView, pos[1] - (scale - 0.751f) * 30f / 0.24900001f);
        itemView.setAlpha(0.66f);
        if (view.findViewById(R.id.top_flayout) != null) {
            view.findViewById(R.id.top_flayout).setAlpha(0f);
        }
        // Every neighbour is drawn at the fixed drag scale of 0.751 and alpha 0.66 with its top
        // layout hidden, however close it is to the middle.
        applyScale(itemView, 0.751f);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // A partly clipped item gets an elevation equal to its visible width, so the more visible
        // of two overlapping items draws above the other.
        if (rect.width() < itemWidth) {
            view.setElevation(rect.width());
        }
    }

    // 拖拽结束动画的更新
    private void animateDragEnd(float getStartScollX) {
        // The frame's current scroll offset is captured once and eased back to (0, 0) as the
        // fraction goes from 0 to 1.
        final int startX = draggingView.getScrollX();
        final int startY = draggingView.getScrollY();
        final int deltaX = 0 - startX;
        final int deltaY = 0 - startY;
        final float finalgetStartScollX = getStartScollX;
        // lastTouchX holds the previous animation fraction for scrollWithDrag, so it starts at 0
        // for this animation.
        lastTouchX = 0f;
        dragEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The scale runs from the drag scale to 1; with 0.751 and a fraction of 0.5 it is
                // 0.751 + 0.249 × 0.5 = 0.8755.
                float newScale = adapter.getDragScale() + (1f - adapter.getDragScale()) * animatedValue;
                applyDragTransform(draggingView, newScale, animatedValue);
                draggingView.scrollTo((int) (startX + deltaX * animatedValue), (int) (startY + deltaY * animatedValue));
                updateDragFrame(animatedValue);
                blueDot.setAlpha(1f - animatedValue);
                scrollWithDrag(finalgetStartScollX, animatedValue);
            }
        });
    }

    /**
     * 应用于拖拽时的状态
     *
     * @param view item view
     * @param f 比例值
     */
    private void applyItemAlpha(View view, float f) {
        if (view == null) {
            return;
        }
        View itemView = view.findViewById(R.id.center_item_layers);
        if (itemView == null) {
            return;
        }
        // Maps the start-animation fraction f to alpha: f = 0 leaves the item at 1.0 and f = 1
        // dims it to 0.66.
        float alpha = 1f - f;
        alpha = 0.66f + 0.34f * alpha;
        itemView.setAlpha(alpha);
    }

    /**
     * 设置按住时间 后执行相应的状态切换
     *
     * @param view 本次按住的view
     */
    private void handleLongClick(View view) {
        // Long presses are ignored while an upward drag is active.
        if (draggingUp || view == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (dragCallBack != null && !dragCallBack.canDrag(pos)) {
            return;
        }
        if (view.getTag() != null) {
            // Only the item that the snap helper reports as snapped may start a drag; a long press
            // on a side item does nothing.
            View snapView = snapHelper.findSnapView(layoutManager);
            int targetPos = (int) view.getTag();
            if (snapView != null && targetPos != (int) snapView.getTag()) {
                return;
            }
        }
        // A drag already in progress blocks a second one; otherwise both flags are set before
        // beginDrag so scroll callbacks see the drag at once.
        if (adapter.isDragAnimation()) {
            return;
        }
        adapter.setIsDragAnimation(true);
        adapter.setIsPlayDragStartAnimation(true);
        beginDrag(view);
    }

    /**
     * 获取目前视图中可见的view
     *
     * @param startPosition item开始的位置
     */
    private ArrayList<View> collectVisibleViews(int startPosition) {
        ArrayList<View> list = new ArrayList<>();
        // Takes a window of five positions starting at startPosition and keeps only those with a
        // laid-out view, so the list can be shorter than five.
        for (int i = startPosition; i < startPosition + 5; i++) {
            if (layoutManager.findViewByPosition(i) != null) {
                list.add(layoutManager.findViewByPosition(i));
            }
        }
        return list;
    }

    // 刷新拖拽状态下的终点位置和小蓝点
    private void refreshDragItems() {
        // Performs the drag part of scrollChange after a layout pass: it recomputes the end slot
        // unless the end animation is running, and updates the dot only when neither animation is
        // running.
        if (draggingView == null || !adapter.isDragAnimation() || draggingUp) {
            return;
        }
        int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
        ArrayList<View> views = collectVisibleViews(firstVisibleItemIndex);
        ArrayList<Float> itemViewRectCenters = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            itemViewRectCenters.add(getItemViewRectCenter(views.get(i)));
        }
        if (!adapter.isPlayDragEndAnimation()) {
            updateDragEndPosition(firstVisibleItemIndex, itemViewRectCenters);
        }
        if (!adapter.isPlayDragStartAnimation() && !adapter.isPlayDragEndAnimation()) {
            updateDotVisibility(itemViewRectCenters);
        }
    }

    // 更新item的缩放、位移和透明度
    public void updateScrollView(View view, float itemViewRectCenter) {
        if (view == null) {
            return;
        }
        View itemView = view.findViewById(R.id.center_item_layers);
        if (itemView == null) {
            return;
        }
        // Public counterpart of updateSlideItem with the same mirroring, scale, arc offset,
        // aperture fade and alpha; a centre of 233 gives scale 1.0 and alpha 1.0.
        if (itemViewRectCenter > 233f) {
            itemViewRectCenter = 233f - (itemViewRectCenter - 233f);
        }
        float day = (itemViewRectCenter + 803) / 1036;
        float[] pos = new float[]{0f, 0f};
        arcPathMeasure.getPosTan(itemViewRectCenter - pathStartX, pos, null);
        applyScale(itemView, day);
        setItemTranslationY(itemView, pos[1]);
        updateApertureAlpha(view, day);
        float alpha = (day - 0.751f) * 0.34f / 0.24900001f + 0.66f;
        itemView.setAlpha(alpha);
    }

    // 滚动的view的状态
    private void updateTopLayerAlpha(View view, float progress) {
        View topFlayout = view.findViewById(R.id.top_flayout);
        if (topFlayout == null) {
            return;
        }
        // The top layout is visible only above a progress of 0.85, with alpha rising linearly to 1
        // at progress 1.0.
        if (progress > 0.85f) {
            topFlayout.setVisibility(VISIBLE);
            topFlayout.setAlpha(ArcUtils.divide(progress - 0.85f, 0.14999998f));
        } else {
            topFlayout.setVisibility(INVISIBLE);
        }
    }

    // 重置操作
    private void resetViews() {
        if (horizontalDragCallBack != null) {
            // The end callback is given the lifted frame's inner layer and tag, so it must run
            // before draggingView is cleared below.
            horizontalDragCallBack.onDragEnd(draggingView.findViewById(R.id.center_item_layers), (int) draggingView.getTag());
        }
        blueDot.setVisibility(GONE);
        pendingCancel = false;
        recyclerView.enableOverScroll(true);
        canScroll = true;
        draggingView = null;
        // All drag flags go back to their idle values, and both positions go to -1, so later
        // scroll passes use the normal styling.
        adapter.setDragScale(0f);
        adapter.setIsDragAnimation(false);
        adapter.setIsPlayDragStartAnimation(false);
        adapter.setIsPlayDragEndAnimation(false);
        adapter.setDragEndPosition(-1);
        adapter.setDragStartPosition(-1);
    }

    // 设置item在Y方向的偏移
    private void setItemTranslationY(View itemView, float translationY) {
        // Arc points describe the item's centre, so half the item box is subtracted; with
        // itemBoundary 290 the view moves up by 145 px from the arc point.
        itemView.setTranslationY(translationY - ArcUtils.divide(this.itemBoundary, 2));
    }

    // 滚动状态
    private void handleCurveScroll(int dx, int dy, int direction, boolean isScroll) {
        if (draggingView == null) {
            return;
        }
        // Moving the frame by hand ends any edge hint, including its pending ticks; staying still
        // in the edge zone starts one instead.
        if (isScroll) {
            resetDragState();
            draggingView.scrollBy(-dy, -dx);
        } else {
            startHintScroll(direction);
        }
    }

    // 重置边缘自动滚动的状态
    private void resetDragState() {
        // Unlike resetAutoScroll, this leaves the layout manager's drag direction as it was.
        handler.removeCallbacksAndMessages(null);
        isHintPending = false;
        tickCount = 0;
        pendingDragEnd = false;
        dragDirection = 0;
    }

    // 开始边缘自动滚动
    private void startAutoScroll() {
        // A new step is refused while a step, the start animation or the end animation runs, and
        // also once the hint is over or the previous step has not reported its end.
        boolean isAnimating = autoScrollAnimator != null && autoScrollAnimator.isRunning();
        isAnimating = isAnimating || adapter.isPlayDragEndAnimation();
        if (isAnimating || adapter.isPlayDragStartAnimation()) {
            return;
        }
        if (!isHintPending || !isAnimationReady) {
            return;
        }
        isAnimationReady = false;
        // 滚动距离
        autoScrollAnimator = ValueAnimator.ofInt(0, Math.abs(scrollDistance));
        // The step takes 500 ms while tickCount is 0 or 1 and 300 ms once it is 2 or more, so
        // scrolling speeds up after six seconds at the edge.
        int duration = tickCount >= 2 ? 300 : (tickCount >= 0 ? 500 : 400);
        autoScrollAnimator.setDuration(duration);
        // Scrolling by the change since the last frame keeps the total exact despite integer
        // values: with a pitch of 258 and frames at 100 and 258, the list scrolls 100 and then
        // 158.
        final int[] lastAnimatedValue = {0}; // 使用数组来实现闭包
        // The direction is captured when the step starts, so later changes to dragDirection only
        // affect the next step.
        final int direction = dragDirection;
        autoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A release deferred by onCurveEnd cancels the step here, and autoScrollListener
                // then finishes the drag.
                if (pendingDragEnd) {
                    autoScrollAnimator.cancel();
                    return;
                }
                int currentValue = (int) animation.getAnimatedValue();
                int differ = currentValue - lastAnimatedValue[0];
                if (direction == -1) {
                    recyclerView.scrollBy(-differ, 0);
                } else if (direction == 1) {
                    recyclerView.scrollBy(differ, 0);
                } else {
                    Log.w(LOG_TAG, "mArcRecyclerView no scroll");
                }
                lastAnimatedValue[0] = currentValue;
            }
        });
        // 设置动画的加速曲线
        autoScrollAnimator.setInterpolator(ArcConstants.ANIMATION_INTERPOLATOR);
        autoScrollAnimator.addListener(autoScrollListener);
        autoScrollAnimator.start();
    }

    // 拖拽到边缘时开始自动滚动并计时
    private synchronized void startHintScroll(int direction) {
        // Only the first entry into an edge zone schedules ticks and starts scrolling; further
        // calls are ignored until resetDragState or resetAutoScroll clears isHintPending.
        if (isHintPending) {
            return;
        }
        handler.postDelayed(tickRunnable, 3 * 1000);
        handler.postDelayed(tickRunnable, 6 * 1000);
        handler.postDelayed(tickRunnable, 9 * 1000);
        isHintPending = true;
        dragDirection = direction;
        // The layout manager is told the direction as well; resetAutoScroll sets it back to 0.
        layoutManager.setDragDirection(direction);
        startAutoScroll();
    }

    // 拖拽时候的切换界面的动画
    private void scrollWithDrag(float scrollToX, float f) {
        // For a drop on the last index the list scrolls by the growth in the fraction times
        // lastItemOffset, so over the whole animation it moves about lastItemOffset pixels, less
        // any int truncation on each frame.
        if (adapter.getDragEndPosition() == adapter.getItemCount() - 1) {
            float deltaX = f - lastTouchX;
            recyclerView.scrollBy((int) (deltaX * lastItemOffset), 0);
            lastTouchX = f;
            return;
        }
        float deltaX = f - lastTouchX;
        dragEndView = layoutManager.findViewByPosition(adapter.getDragEndPosition());
        // If the end slot is still not laid out, the list scrolls by the estimate from
        // startDragEndAnimation, or by one pitch back when that estimate is exactly 0, in
        // proportion to the growth in the fraction.
        if (dragEndView == null) {
            if (Float.compare(scrollToX, 0f) == 0) {
                scrollToX = -scrollDistance;
            }
            recyclerView.scrollBy((int) (scrollToX * deltaX), 0);
            lastTouchX = f;
            return;
        }
        // fraction is the progress since lastTouchX as a share of what remains after lastTouchX;
        // this branch does not advance lastTouchX.
        float fraction = ArcUtils.divide(f - lastTouchX, 1f - lastTouchX);
        // The real end slot stays hidden while its margins open, because the lifted frame is drawn
        // in its place.
        dragEndView.setVisibility(INVISIBLE);
        ViewGroup.LayoutParams layoutParams = dragEndView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            int halfItemBoundary = this.itemBoundary / 2;
            // The margins grow from minus half the box towards itemMargin: with boundary 290 and
            // margin -16 they go from -145 at fraction 0 to -16 at fraction 1, opening space for
            // the returning item.
            int margin = (int) (fraction * (halfItemBoundary + this.itemMargin) - halfItemBoundary);
            params.setMargins(margin, 0, margin, 0);
            dragEndView.setLayoutParams(params);
        }
        int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, dragEndView);
        int scrollX = 0;
        if (snapDistance != null) {
            // The list scrolls by that fraction of the end slot's remaining snap distance; for a
            // remaining distance of 100 and a fraction of 0.5 it moves 50 px this frame.
            scrollX = (int) (snapDistance[0] * fraction);
        }
        recyclerView.scrollBy(scrollX, 0);
    }

    // 准备拖拽
    private void prepareDrag(int position) {
        // Overscroll is turned off during a drag, and resetViews turns it back on.
        recyclerView.enableOverScroll(false);
        arcItemCount = adapter.getArcItemCount();
        String indicatorStr = "";
        // The indicator shows the one-based position over the item count, in the opposite order
        // for reversed lists: position 3 of 10 reads "4/10", or "10/4" when reversed.
        if (adapter.isReverseList()) {
            indicatorStr = arcItemCount + "/" + (position + 1);
        } else {
            indicatorStr = (position + 1) + "/" + arcItemCount;
        }
        indicatorText.setText(indicatorStr);

        adapter.setIsDragAnimation(true);
        adapter.setIsPlayDragStartAnimation(true);
        adapter.setIsPlayDragEndAnimation(false);
        // Start and end are stored as position + 1; the rest of the drag subtracts one to get
        // adapter indices.
        adapter.setDragEndPosition(position + 1);
        adapter.setDragStartPosition(position + 1);

        pendingDragEnd = false;
    }

    private void applyScale(View itemView, float scaleValue) {
        itemView.setScaleY(scaleValue);
        itemView.setScaleX(scaleValue);
    }

    // 拖拽状态
    private void updateDragFrame(float progress) {
        // For each end-animation frame, the dot is sized from the two slots around the end slot,
        // and nearby items keep the drag style while the list moves.
        updateDotSize(adapter.getDragEndPosition() + 1, adapter.getDragEndPosition() - 1);
        // A drop on the last index has no following items, so only the item before it is
        // refreshed.
        if (adapter.getDragEndPosition() != adapter.getItemCount() - 1) {
            refreshItemAt(adapter.getDragEndPosition() - 1);
            refreshItemAt(adapter.getDragEndPosition() + 1);
            refreshItemAt(adapter.getDragEndPosition() - 2);
            refreshItemAt(adapter.getDragEndPosition() + 2);
        } else {
            refreshItemAt(adapter.getDragEndPosition() - 1);
        }
        // The indicator and the frame's top and bottom layouts fade out as the end animation runs:
        // alpha is 1 - progress.
        setIndicatorAlpha(1f - progress, draggingView);
    }

    // 刷新指定位置item的拖拽样式
    private void refreshItemAt(int position) {
        if (adapter == null) {
            return;
        }
        LinearLayoutManager manager = this.layoutManager;
        if (manager == null) {
            return;
        }
        // Position 0 is never restyled here.
        if (position == 0) {
            return;
        }
        View view = manager.findViewByPosition(position);
        if (view != null) {
            applyDragItemStyle(view, getItemViewRectCenter(view));
        }
    }

    private int findNearestIndex(ArrayList<Float> values) {
        int nearestIndex = 0;
        // Returns the index of the smallest value below 1000; when the list is empty or all values
        // are 1000 or more it returns 0.
        float minDifference = 1000f;
        for (int i = 0; i < values.size(); i++) {
            float difference = values.get(i);
            if (difference < minDifference) {
                minDifference = difference;
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    // 自动滚动的重置操作
    private void resetAutoScroll() {
        // Clears the same hint state as resetDragState and also resets the layout manager's
        // direction, so it is the one used when a drag ends.
        handler.removeCallbacksAndMessages(null);
        isHintPending = false;
        tickCount = 0;
        pendingDragEnd = false;
        dragDirection = 0;
        layoutManager.setDragDirection(0);
    }

    // 设置位置指示文本和上下布局的透明度
    private void setIndicatorAlpha(float progress, View view) {
        // The indicator's alpha and scale both follow progress, so it grows in as it appears.
        indicatorText.setAlpha(progress);
        indicatorText.setScaleX(progress);
        indicatorText.setScaleY(progress);
        ArcUtils.setAlphaView(view.findViewById(R.id.top_flayout), progress);
        ArcUtils.setAlphaView(view.findViewById(R.id.bottom_flayout), progress);
    }

    private void updateDotSize(int view1Position, int view2Position) {
        float view1Center;
        float view2Center;
        // The centres are taken in screen order, the earlier one first, which is why the lookups
        // swap for reversed lists.
        if (!adapter.isReverseList()) {
            view1Center = getItemViewRectCenter(layoutManager.findViewByPosition(view2Position));
            view2Center = getItemViewRectCenter(layoutManager.findViewByPosition(view1Position));
        } else {
            view2Center = getItemViewRectCenter(layoutManager.findViewByPosition(view2Position));
            view1Center = getItemViewRectCenter(layoutManager.findViewByPosition(view1Position));
        }
        // Each neighbour is drawn at scale 0.751, so half its width is itemBoundary × 0.751 / 2,
        // about 108.9 for 290.
        float itemWidth = this.itemBoundary * 0.751f / 2;
        // The dot size is the gap between the two scaled neighbours plus twice itemMargin: centres
        // 100 and 400 with margin -16 give 400 - 108.9 - 208.9 - 32, about 50.2, which the clamps
        // cut to 26.
        float distance = view2Center - itemWidth - (view1Center + itemWidth) + (itemMargin * 2);

        // During either animation the size never drops below 13 px, and it is never above 26 px.
        if (distance < 13f && adapter.isPlayDragStartAnimation()) {
            distance = 13f;
        }
        if (distance < 13f && adapter.isPlayDragEndAnimation()) {
            distance = 13f;
        }
        if (distance > 26f) {
            distance = 26f;
        }
        if (adapter.isPlayDragEndAnimation() && distance > 26f) {
            distance = 26f;
        }
        ViewGroup.LayoutParams layoutParams = blueDot.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.width = (int) distance;
            params.height = (int) distance;
            // The dot keeps a 30 px bottom margin in its frame whatever its size.
            params.setMargins(0, 0, 0, 30);
            blueDot.setLayoutParams(params);
            blueDot.setVisibility(VISIBLE);
        }
    }

    // 移动到预处理区域空间
    private FrameLayout moveToDragContainer(View view) {
        ViewGroup.LayoutParams layoutParams = draggingContainer.getLayoutParams();
        // The container spans the full screen width so the lifted frame can be scrolled anywhere
        // across it.
        layoutParams.width = screenWidth;
        draggingContainer.setLayoutParams(layoutParams);
        FrameLayout itemFrame = (FrameLayout) view.findViewById(R.id.center_layers);
        // Any frame left from an earlier drag is cleared before the new one is moved in.
        draggingContainer.removeAllViews();
        itemFrame.findViewById(R.id.center_item_layers).setAlpha(1f);
        ViewParent itemParent = itemFrame.getParent();
        // The frame is moved in only if it has a parent; the returned frame is the one beginDrag
        // keeps as draggingView either way.
        if (itemParent instanceof ViewGroup) {
            ((ViewGroup) itemParent).removeView(itemFrame);
            draggingContainer.addView(itemFrame);
        }
        return itemFrame;
    }

    // 拖拽后移除当前的view及其相关颜色等系数
    private void moveBackToGroup(ViewGroup viewParent) {
        FrameLayout itemFrame = (FrameLayout) draggingContainer.findViewById(R.id.center_layers);
        ViewGroup.LayoutParams params = itemFrame.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) params;
            // The top margin of up to 170 px added during the start animation is removed before
            // the frame goes back into the list.
            params2.topMargin = 0;
            // The frame and its inner layer are tagged with the final adapter index, because the
            // item now sits at its end position.
            itemFrame.setTag(adapter.getDragEndPosition() - 1);
            itemFrame.findViewById(R.id.center_item_layers).setTag(adapter.getDragEndPosition() - 1);
            detachView(itemFrame);
            // The end slot's own center_layers is removed and the lifted frame takes its place, so
            // the slot shows the dragged content until the adapter rebinds it.
            FrameLayout targetItemFrame = (FrameLayout) viewParent.findViewById(R.id.center_layers);
            detachView(targetItemFrame);
            viewParent.addView(itemFrame);
            itemFrame.setLayoutParams(params2);
        }
    }

    // 将view从父布局中移除
    private void detachView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The inner layer's alpha is reset to 1 before removal so the detached frame does not
            // keep a dimmed look.
            view.findViewById(R.id.center_item_layers).setAlpha(1f);
            group.removeView(view);
        }
    }

    // 拖拽开始动画
    private void startDragStartAnimation(View draggingView, int dragStartPosition) {
        // Here dragStartPosition is the raw adapter position, so this looks up the item right
        // after the dragged one.
        View nextView = layoutManager.findViewByPosition(dragStartPosition + 1);
        ValueAnimator dragStartAnimator = ValueAnimator.ofFloat(0f, 1f);
        dragStartAnimator.setDuration(300L);
        dragStartAnimator.setInterpolator(ArcConstants.ANIMATION_INTERPOLATOR);
        addDragUpdateListener(dragStartAnimator, draggingView.findViewById(R.id.center_layers), dragStartPosition, nextView);
        dragStartAnimator.addListener(dragStartListener);
        // The aperture of the lifted item fades out over the first 150 ms of the 300 ms start
        // animation.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                this.draggingView.findViewById(R.id.aperture_img_view),
                "alpha",
                1f,
                0f);
        alphaAnimator.setDuration(150L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dragStartAnimator, alphaAnimator);
        // The second playTogether adds the top layout fade to the same set, so all three start at
        // once.
        if (previousTopLayout != null) {
            animatorSet.playTogether(createTopAlphaAnimator(0.66f, 0f));
        }
        animatorSet.start();
    }

    // 拖拽的监听
    private void addDragUpdateListener(ValueAnimator valueAnimator, final View view, final int dragStartPosition, final View nextView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        // The touch point is captured once at the start, with 10 px taken off y; each frame
        // scrolls the frame by minus the touch's offset from screenWidth / 2 on both axes, times
        // the fraction, so a touch at x 300 on a 466-pixel screen ends at scroll x -67.
        final int currentX = recyclerView.getCurrentX();
        final int currentY = recyclerView.getCurrentY() - 10;
        final int screenMiddle = screenWidth / 2;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastAnimatedValue = 0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedVal = (float) animation.getAnimatedValue();
                applyItemAlpha(view, animatedVal);
                int translateX = currentX - screenMiddle;
                int translateY = currentY - screenMiddle;
                int deltaX = (int) (-translateX * animatedVal);
                int deltaY = (int) (-translateY * animatedVal);
                draggingView.scrollTo(deltaX, deltaY);
                // The dot is sized from the items on each side of the dragged one.
                updateDotSize(
                        adapter.getDragStartPosition() + 1, adapter.getDragStartPosition() - 1);
                lastAnimatedValue = animatedVal;
                // Margins and the indicator follow the same fraction as the frame movement.
                applyDragMargins(dragStartPosition, nextView, view, lastAnimatedValue);
                setIndicatorAlpha(lastAnimatedValue, view);
            }
        });
    }

    private void applyDragMargins(int dragStartPosition, View nextView, View view, float lastAnimatedValue) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // The lifted frame is centred horizontally in the container.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ViewGroup.LayoutParams layoutParams2 = nextView.getLayoutParams();
        if (!(layoutParams2 instanceof RecyclerView.LayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params2 = (RecyclerView.LayoutParams) layoutParams2;
        int leftMargin = params2.leftMargin;
        int rightMargin = params2.rightMargin;
        // Each margin of the next item shrinks by half the box plus its own margin: with boundary
        // 290 and margin -16 the shift is -129, so at fraction 1 the margin reaches -145 and the
        // next item closes the gap left by the lifted one.
        int scrollXLeft = (-itemBoundary / 2 - leftMargin);
        int scrollXRight = (-itemBoundary / 2 - rightMargin);
        View view2 = layoutManager.findViewByPosition(dragStartPosition + 1);
        // The neighbours around the gap are restyled each frame so they take the drag look while
        // the list shifts.
        refreshItemAt(dragStartPosition);
        refreshItemAt(dragStartPosition - 1);
        refreshItemAt(dragStartPosition + 2);
        refreshItemAt(dragStartPosition + 3);
        if (view2 != null) {
            // The closing item is hidden while its margins change.
            view2.setVisibility(INVISIBLE);
            ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
            if (!(layoutParams3 instanceof RecyclerView.LayoutParams)) {
                return;
            }
            ViewGroup.MarginLayoutParams params3 = (RecyclerView.LayoutParams) layoutParams3;
            params3.setMargins(leftMargin + (int) (scrollXLeft * lastAnimatedValue), 0, rightMargin + (int) (scrollXRight * lastAnimatedValue), 0);
            view2.setLayoutParams(params3);
            // The lifted frame drops by up to 170 px from the top as the fraction reaches 1.
            params.setMargins(0, (int) (lastAnimatedValue * 170), 0, 0);
            // Scrolling by the closing item's snap distance each frame keeps that item snapped
            // while its margins change.
            int scrollXid = snapHelper.calculateDistanceToFinalSnap(layoutManager, view2)[0];
            recyclerView.scrollBy(scrollXid, 0);
        }
    }

    private void updateApertureAlpha(View view, float day) {
        if (day > 0.85f) {
            // Same linear fade as in updateSlideItem: alpha 0 at scale 0.85 and 1 at scale 1.0.
            view.findViewById(R.id.aperture_img_view).setAlpha((day - 0.85f) / 0.14999998f);
            view.findViewById(R.id.aperture_img_view).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.aperture_img_view).setVisibility(INVISIBLE);
        }
    }

    private void applyDragTransform(View targetView, float newScale, float animatedValue) {
        if (targetView == null) {
            return;
        }
        View itemView = targetView.findViewById(R.id.center_item_layers);
        if (itemView == null) {
            return;
        }
        itemView.setScaleY(newScale);
        itemView.setScaleX(newScale);
        int middleX = screenWidth / 2;
        int middleY = itemBoundary / 2;
        // The translation blends the item's current value with half the screen width minus half
        // the box: at fraction 1 with screen 466 and box 290 it becomes 233 - 145 = 88.
        float translationY = (middleX - middleY) * animatedValue;
        float currentTranslationY = itemView.getTranslationY();
        float newTranslationY = currentTranslationY * (1f - animatedValue) + translationY * 1f;
        itemView.setTranslationY(newTranslationY);
        // With scales from 0.751 to 1 this gives alpha from about 0.915 up to 1.0.
        float alpha = 0.66f + 0.34f * newScale;
        itemView.setAlpha(alpha);
    }

    // 初始化尺寸、布局管理器和列表
    private void initView(Context context) {
        lastTouchPoint = new PointF();

        // screenWidth must be known before the sizes below and getPath, which are all derived from
        // it.
        screenWidth = ArcUtils.getDisplayMetrics(Objects.requireNonNull(context));
        itemBoundary = 290;
        itemWidth = 190;
        itemHeight = 190;
        // The negative margin makes items overlap: a width of 466 gives (int)(-16.31) = -16, so
        // the pitch scrollDistance is 290 - 32 = 258 and centerOffset is 233 - 145 = 88.
        itemMargin = (int) (-0.035f * screenWidth);
        topMargin = 90;
        scrollDistance = (itemBoundary + itemMargin * 2);
        centerOffset = (screenWidth / 2) - (itemBoundary / 2);

        getPath();
        // The layout manager receives this view, and orientation is set after attaching it to the
        // recycler.
        layoutManager = new HwArcLayoutManager(getContext(), this);

        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        blueDot.setVisibility(INVISIBLE);

        setupRecyclerView();
    }

    // 获得拖拽的view的终点的坐标
    private void updateDragEndPosition(int firstVisibleItemIndex, ArrayList<Float> itemViewRectCenters) {
        ArrayList<Float> distances = new ArrayList<>();
        // The target point follows the lifted frame's centre, but it is kept no more than 120 px
        // before the middle for normal lists and no more than 120 px after it for reversed lists.
        float dragDistance = -120.0f;
        float centerOffset = getCurrentRect() - screenWidth / 2;
        if (adapter.isReverseList()) {
            if (centerOffset > Math.abs(dragDistance)) {
                centerOffset = Math.abs(dragDistance);
            }
        } else if (centerOffset < dragDistance) {
            centerOffset = dragDistance;
        }
        float targetRectCenter = screenWidth / 2 + centerOffset;

        for (int i = 0; i < itemViewRectCenters.size(); i++) {
            // Each slot is measured by its leading edge plus the margin (the right edge for
            // reversed lists), so the dragged frame targets the gap in front of an item rather
            // than its centre.
            float nearestEdge = itemViewRectCenters.get(i) - itemBoundary / 2.0f - itemMargin;
            if (adapter.isReverseList()) {
                nearestEdge = itemViewRectCenters.get(i) + itemBoundary / 2.0f + itemMargin;
            }
            float distance = ArcUtils.getPoor(nearestEdge, targetRectCenter);
            distances.add(distance);
        }

        // The nearest entry in the visible window, offset by the first visible position, becomes
        // the end position.
        int nearestIndex = ArcUtils.getMinWithList(distances);
        distances.set(nearestIndex, 1000f);
        adapter.setDragEndPosition(nearestIndex + firstVisibleItemIndex);

        int targetPositionValue = adapter.getDragEndPosition();
        // The indicator shows the end position, raised to at least 1, lowered by one during the
        // start animation and capped at arcItemCount: end 0 shows 1, or 0 during the start
        // animation.
        int showPositionValue = targetPositionValue < 1 ? 1 : targetPositionValue;
        if (adapter.isPlayDragStartAnimation()) {
            showPositionValue -= 1;
        }
        if (showPositionValue > arcItemCount) {
            showPositionValue = arcItemCount;
        }

        String indicatorStr = "";
        if (adapter.isReverseList()) {
            indicatorStr = "" + arcItemCount + "/" + showPositionValue;
        } else {
            indicatorStr = "" + showPositionValue + "/" + arcItemCount;
        }
        indicatorText.setText(indicatorStr);
    }

    // 更新拖拽点的存状态
    private void updateDotVisibility(List<Float> itemRectCenters) {
        // The dot's reference values come from the drag scale: (int)(290 × 0.751) = 217 for the
        // base distance, and half the leftover box plus itemMargin plus 10 for centerX.
        int baseDistance = (int) (this.itemBoundary * 0.751f);
        float centerX = ArcUtils.divide(this.itemBoundary - baseDistance, 2)
                + (float) itemMargin + 10f;
        // -10000 marks that no centre gave a value; ArcUtils.getBlueCirclePercent folds each
        // visible centre into it, and the dot is hidden unless the result rises above -9999.
        float errorValue = -10000f;

        for (Float f : itemRectCenters) {
            errorValue = ArcUtils.getBlueCirclePercent(screenWidth, f, errorValue, baseDistance, centerX);
        }

        if (errorValue > -9999f) {
            blueDot.setVisibility(VISIBLE);
            // The dot grows from 8 px by up to five more in proportion to the ratio: a ratio of 1
            // gives 13 px and a ratio of 0 gives 8 px.
            float f = ArcUtils.divide(centerX - errorValue, centerX);
            int blueDotSizeValue = (int) (f * 5f);
            int defaultDotSize = 8;
            int newDotSize = blueDotSizeValue + defaultDotSize;
            ViewGroup.LayoutParams layoutParams = blueDot.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
                layoutParams2.width = newDotSize;
                layoutParams2.height = newDotSize;
                layoutParams2.setMargins(0, 0, 0, 30);
                blueDot.setLayoutParams(layoutParams2);
            }
        } else {
            blueDot.setVisibility(INVISIBLE);
        }
    }

    private float getCurrentRect() {
        View centerItemView = draggingView.findViewById(R.id.center_item_layers);
        Rect rect = new Rect();
        centerItemView.getGlobalVisibleRect(rect);
        // The frame's width lies between itemWidth and itemBoundary according to the drag scale:
        // 190 + 100 × 0.751 is about 265.1.
        float f = itemWidth + (itemBoundary - itemWidth) * adapter.getDragScale();
        int baseX;
        if (rect.left == 0) {
            baseX = rect.right;
        } else if (rect.right >= screenWidth) {
            return rect.left + (f / 2);
        } else {
            baseX = rect.right;
        }
        return baseX - (f / 2);
    }

    private void getPath() {
        float viewX = screenWidth / 2;
        // Builds a circle of radius 652.5 whose lowest point is at (screenWidth / 2, screenWidth /
        // 2), and keeps the bottom arc from 129.5° back to 50.5°, which is symmetric about the
        // vertical through the middle.
        PointF pointF = new PointF(viewX, viewX - 652.5f);
        float rectLeft = pointF.x - 652.5f;
        float rectTop = pointF.y - 652.5f;
        float rectRight = pointF.x + 652.5f;
        float rectBottom = pointF.y + 652.5f;
        RectF rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        Path arcPath = new Path();
        arcPath.addArc(rectF, 129.5f, -79f);
        arcPathMeasure = new PathMeasure(arcPath, false);
        float[] pos = new float[]{0f, 0f};
        arcPathMeasure.getPosTan(0f, pos, null);
        // pathStartX is the arc's left end, screenWidth / 2 + 652.5 × cos 129.5°, about
        // screenWidth / 2 - 415; item centres are shifted by it to find their distance along the
        // arc.
        pathStartX = pos[0];
        arcPathMeasure.getPosTan(arcPathMeasure.getLength(), pos, null);
        arcPathMeasure.getPosTan(arcPathMeasure.getLength() / 2f, pos, null);
    }

    /**
     * 添加拖拽相关的回调
     * @param dragCallBack 横向拖拽事件监听
     */
    public void addDragCallBack(HorizontalDragCallBack dragCallBack) {
        // A null callback is ignored and leaves any earlier one in place.
        if (dragCallBack == null) {
            return;
        }
        this.horizontalDragCallBack = dragCallBack;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The view never reports vertical scrollability, so parents asking through
        // canScrollVertically are always told no.
        return false;
    }

    /**
     * 绑定目前的拖拽事件
     *
     * @param callback item的拖拽动画
     */
    public void attachToRecyclerView(ItemTouchHelper.Callback callback) {
        if (callback == null) {
            return;
        }
        // Each call builds a new ItemTouchHelper on the inner recycler.
        ItemTouchHelper itemTouch = new ItemTouchHelper(callback);
        itemTouch.attachToRecyclerView(recyclerView);
    }

    /**
     * item的滑动管理器
     *
     * @return 滑动管理器实例
     */
    public LinearLayoutManager getArcLinearLayoutManager() {
        return layoutManager;
    }

    /**
     * 圆弧列表
     *
     * @return 圆弧列表实例
     */
    public ArcRecyclerView getArcRecyclerView() {
        return recyclerView;
    }

    /**
     * item的方框宽度
     *
     * @return item的方框宽度
     */
    public int getItemBoundary() {
        return itemBoundary;
    }

    /**
     * item的高度
     *
     * @return item的高度
     */
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * item的间距
     *
     * @return item的间距
     */
    public int getItemMargin() {
        return itemMargin;
    }

    /**
     * 获取item view所在控件的中心
     *
     * @param view 操作的view
     * @return item view所在控件的中心
     */
    public float getItemViewRectCenter(View view) {
        if (view == null) {
            return 0;
        }
        // A missing view counts as a centre of 0, which the styling code treats like an item at
        // the far left.
        return ArcUtils.getItemViewRectCenter(view, screenWidth, itemBoundary);
    }

    /**
     * 获取item view上边框的间距
     *
     * @return item view上边框的间距
     */
    public int getTopMargin() {
        return topMargin;
    }

    public boolean isDraggingUp() {
        return draggingUp;
    }

    // 上一次移除item的时间
    public long lastRemoveTime() {
        // Set by onCurveEnd when an upward drag is released.
        return removeTimestamp;
    }

    // 根据当前位置刷新子view
    public void layoutChildren() {
        int childCount = recyclerView.getChildCount();
        View childAt;
        float getItemViewRectCenter;
        for (int i = 0; i < childCount; i++) {
            childAt = recyclerView.getChildAt(i);
            // A missing child ends the pass early, skipping refreshDragItems too.
            if (childAt == null) {
                return;
            }
            Rect rect = new Rect();
            childAt.getGlobalVisibleRect(rect);
            // The centre comes from the visible rect: when clipped at the left edge it is measured
            // from the right side, when clipped at the right edge from the left side, otherwise
            // from the right side.
            if (rect.left == 0) {
                getItemViewRectCenter = rect.right - (itemBoundary / 2);
            } else if (rect.right >= screenWidth) {
                getItemViewRectCenter = (rect.left + itemBoundary / 2);
            } else {
                getItemViewRectCenter = (rect.right - itemBoundary / 2);
            }
            // Children get the drag style during a drag and the normal style otherwise; the end
            // slot and dot are refreshed afterwards.
            if (adapter.isDragAnimation()) {
                applyDragItemStyle(childAt, getItemViewRectCenter);
            } else {
                updateOtherScrollView(childAt, getItemViewRectCenter);
            }
        }
        refreshDragItems();
    }

    /**
     * 表冠旋转事件的处理
     *
     * @param event 事件的动作
     * @return 是否已经处理了
     */
    public boolean onRotateCrownEvent(MotionEvent event) {
        if (event == null || recyclerView == null) {
            return false;
        }
        // Crown rotation is passed on as a generic motion event to the recycler, which scrolls in
        // response; the method returns true whenever both are present.
        recyclerView.onGenericMotionEvent(event);
        return true;
    }

    // 滚动view的更新动画
    public void scrollChange() {
        if (layoutManager == null || adapter == null) {
            Log.w(LOG_TAG, "scrollChange,but mRecentTaskLayoutManager or mArcAdapter is null.");
            return;
        }
        // isScrolling skips scroll callbacks that arrive while a pass is still running, such as
        // those caused by scrolling done during the pass.
        if (isScrolling) {
            return;
        }
        isScrolling = true;
        // 找到当前的item view的位置
        int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
        ArrayList<View> views = new ArrayList<>();
        ArrayList<Float> itemViewRectCenters = new ArrayList<>();
        ArrayList<Float> progressList = new ArrayList<>();

        // Five positions from the first visible one are examined; positions without a view give a
        // null entry and a centre of 0.
        for (int i = firstVisibleItemIndex; i < 5 + firstVisibleItemIndex; i++) {
            float centers = getItemViewRectCenter(layoutManager.findViewByPosition(i));
            itemViewRectCenters.add(centers);
            float day = ArcUtils.getPercentageByCenterPoint(centers, screenWidth, itemBoundary);
            progressList.add(day);
            views.add(layoutManager.findViewByPosition(i));
        }

        // 拖拽中的view为空则直接返回
        if (adapter.isDragAnimation()) {
            if (draggingView == null) {
                return;
            }
            // During a drag every examined item gets the drag style, then the end slot and the dot
            // are updated under the same conditions as in refreshDragItems.
            for (int j = 0; j < views.size(); j++) {
                applyDragItemStyle(views.get(j), itemViewRectCenters.get(j));
            }
            if (!adapter.isPlayDragEndAnimation()) {
                updateDragEndPosition(firstVisibleItemIndex, itemViewRectCenters);
            }
            if (!adapter.isPlayDragStartAnimation() && !adapter.isPlayDragEndAnimation()) {
                updateDotVisibility(itemViewRectCenters);
            }
        } else {
            // Without a drag, items get the arc scale, lift, aperture and alpha from
            // updateSlideItem.
            for (int i = 0; i < views.size(); i++) {
                updateSlideItem(views.get(i), itemViewRectCenters.get(i));
            }
        }
        for (int i = 0; i < views.size(); i++) {
            View childAt = views.get(i);
            if (childAt == null) {
                continue;
            }
            Rect rect = new Rect();
            childAt.getGlobalVisibleRect(rect);
            // A partly clipped item gets an elevation equal to its visible width, so the more
            // visible item draws on top.
            if (rect.width() < itemWidth) {
                childAt.setElevation(rect.width());
            }
        }
        isScrolling = false;
    }

    /**
     * 设置item view适配器
     *
     * @param arcAdapter   item 样式
     * @param isReverse    item是否翻转
     * @param dragCallBack item 拖拽事件的回调
     */
    public void setAdapter(ArcAdapter arcAdapter, boolean isReverse, ArcViewItemDragCallBack dragCallBack) {
        // Nothing is set unless the adapter, the drag callback and the layout manager are all
        // present.
        if (arcAdapter == null || dragCallBack == null || layoutManager == null) {
            return;
        }
        // In a right-to-left locale the reverse flag is flipped, matching the forced left-to-right
        // direction set in the constructor.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            isReverse = !isReverse;
        }
        layoutManager.setReverseLayout(isReverse);
        if (isReverse) {
            // Reversed lists use a negative pitch; each call with isReverse true negates the
            // current value.
            scrollDistance = -scrollDistance;
        }

        // 管理adapter
        this.adapter = arcAdapter;
        this.adapter.setIsReverseList(isReverse);
        // The adapter receives the same centre offset, margin and box size that this view uses for
        // styling.
        this.adapter.setData(centerOffset, itemMargin, itemBoundary);

        this.dragCallBack = dragCallBack;
        recyclerView.setAdapter(arcAdapter);
        // The curve callback is installed last, after the adapter is in place, and from then on
        // drag gestures reach onCurveDrag and onCurveEnd.
        recyclerView.setCurveCallBack(curveCallBack);
        recyclerView.setMaxFlingVelocity(MAX_FLING_VELOCITY);
    }

    // 设置光圈是否可见
    public void setApertureImgVisibility(View draggingView, int visibility) {
        if (draggingView == null) {
            return;
        }
        // A frame without an aperture view is left unchanged.
        View apertureImageView = draggingView.findViewById(R.id.aperture_img_view);
        if (apertureImageView != null) {
            apertureImageView.setVisibility(visibility);
        }
    }

    /**
     * 设置滑动的属性
     *
     * @param canScroll 是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        // Clearing the flag stops scroll callbacks from restyling items and makes beginDrag refuse
        // a new drag; dragStartListener and resetViews set it back to true.
        this.canScroll = canScroll;
    }

    /**
     * 设置拖拽位置指示文本的可见性
     *
     * @param visibility 可见性
     */
    public void setDragPositionViewVisibility(int visibility) {
        // Only the visibility changes; during drags the alpha and scale are still driven by
        // setIndicatorAlpha.
        indicatorText.setVisibility(visibility);
    }

    public void setIsDraggingUp(boolean isDraggingUp) {
        draggingUp = isDraggingUp;
    }

    /**
     * 设置 item view 的方框宽度
     *
     * @param itemBoundary item view 的方框宽度
     */
    public void setItemBoundary(int itemBoundary) {
        // The pitch and centre offset are recomputed with the current itemMargin, so setItemMargin
        // should be called first; the arc path is not rebuilt.
        this.itemBoundary = itemBoundary;
        scrollDistance = itemMargin * 2 + itemBoundary;
        centerOffset = (screenWidth / 2) - (itemBoundary / 2);
    }

    /**
     * 设置 item view 的间隙
     *
     * @param itemMargin item view 的间隙
     */
    public void setItemMargin(int itemMargin) {
        // Only the margin is stored; scrollDistance picks it up the next time setItemBoundary
        // runs.
        this.itemMargin = itemMargin;
    }

    /**
     * 设置 item view 的单独宽度
     *
     * @param itemBoundary item view 的宽度
     */
    public void setItemWidth(int itemBoundary) {
        // The single value sets both item width and height.
        itemHeight = itemBoundary;
        this.itemWidth = itemBoundary;
    }

    public void updateOtherScrollView(View view, float itemViewRectCenter) {
        if (view == null) {
            return;
        }
        // Applies the normal styling, then sets the top layout to its resting alpha of 0.66.
        updateScrollView(view, itemViewRectCenter);
        View topFlayout = view.findViewById(R.id.top_flayout);
        if (topFlayout == null) {
            return;
        }
        // The top layout currently being animated by createTopAlphaAnimator is left alone so its
        // fade is not overwritten.
        if (topFlayout == previousTopLayout) {
            return;
        }
        topFlayout.setAlpha(0.66f);
    }

    // 只回收包含center_item_layers的view
    private static class ArcRecycledViewPool extends RecyclerView.RecycledViewPool {
        @Override
        public void putRecycledView(RecyclerView.ViewHolder holder) {
            // Holders whose item view lacks center_item_layers are dropped instead of pooled, so
            // only arc items are reused.
            if (holder != null
                    && holder.itemView.findViewById(R.id.center_item_layers) == null) {
                return;
            }
            super.putRecycledView(holder);
        }

    }
}
