/*
 * Adds press, long-press, click and curve-drag tracking on top of HwRecyclerView's own touch
 * handling. onTouchEvent passes each DOWN to dealActionDown, which times the press and schedules
 * longPressRunnable on the handler. dealActionMove cancels the click and the long press once the
 * finger leaves a small square, and while drag mode is on it feeds per-event deltas to
 * CurveCallback. UP and CANCEL end in finishTouch, which clears pending callbacks, ends the curve
 * drag and may report an item click. Other code sets the flags through setIsDragStatus,
 * setIsDragUp, setIsFilterEvent and setEnableClick, and these flags decide whether events are
 * swallowed, intercepted or passed to the superclass.
 */
package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.watch.hwrecyclerview.widget.HwRecyclerView;

/**
 * ArcRecyclerView
 */
public class ArcRecyclerView extends HwRecyclerView {
    private static final String TAG = "ArcRecyclerView";

    /**
     * A DOWN that comes less than this many milliseconds after the last accepted DOWN is swallowed
     * by isQuickDown. For example, with downs at t=0 and t=800 ms, only the first counts.
     */
    private static final int FILTER_TIME_MS = 1000;

    /**
     * Pixels the finger may move from the DOWN point along either axis before the press stops
     * counting as a click or a long press.
     */
    private static final int MOVE_THRESHOLD = 20;

    /**
     * Delay in milliseconds before longPressRunnable fires, unless finishTouch or a move past
     * MOVE_THRESHOLD removes it first.
     */
    private static final int LONG_PRESS_TIMEOUT = 500;

    /**
     * 是否正在拖动
     */
    private boolean isDragging = false;

    private CurveCallback curveCallback;

    /**
     * 按下位置的view
     */
    private View pressedView;

    private int downX;

    private int downY;

    private boolean isLongPressed = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view; finishTouch clears everything queued on it.
     */
    private Handler handler = new Handler();

    /**
     * 按下的时间
     */
    private long downTime;

    /**
     * Setting isLongPressed here keeps finishTouch from also reporting a click for the same press.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPressed = true;
            if (longPressListener != null) {
                longPressListener.onLongPress(pressedView);
            }
        }
    };

    /**
     * 长按回调接口
     */
    interface LongPressListener {
        /**
         * view被长按时调用此函数
         *
         * @param view 长按的view
         */
        void onLongPress(View view);
    }

    /**
     * 拖动回调接口
     */
    interface CurveCallback {
        /**
         * 拖动结束时调用
         */
        void onCurveEnd();

        /**
         * 拖动时调用
         *
         * @param moveY y方向移动距离
         * @param moveX x方向移动距离
         * @param view 当前view
         * @param currentX 当前x坐标
         * @return true:已处理;false:未处理
         */
        boolean onCurveDrag(int moveY, int moveX, View view, int currentX);
    }

    private LongPressListener longPressListener;

    /**
     * 上一次坐标
     */
    private int lastX;
    /**
     * lastX and lastY are seeded in onInterceptTouchEvent and advanced in dealActionMove during a
     * drag, so each onCurveDrag gets the change since the previous event rather than since the
     * DOWN.
     */
    private int lastY;

    /**
     * 是否过滤事件
     */
    private boolean isFilterEvent = false;

    /**
     * When set, onInterceptTouchEvent claims every event it sees instead of asking the superclass.
     */
    private boolean isDragUp = false;

    /**
     * 是否取消
     */
    private boolean isCancelled = false;

    /**
     * 是否允许点击
     */
    private boolean isEnableClick = true;

    private int currentX;
    private int currentY;

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickEvent {
        /**
         * item 点击回调
         *
         * @param view 被点击的item
         */
        void onItemClick(View view);
    }

    private OnItemClickEvent onItemClickEvent;

    /**
     * Cleared by a swallowed DOWN, a CANCEL or a move past MOVE_THRESHOLD; only a press that keeps
     * it true can end in onItemClick.
     */
    private boolean isClickValid = true;

    /**
     * cons
     *
     * @param context Context
     */
    public ArcRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 判断是否为快速点击
     *
     * @param action action
     * @return 是否为快速点击
     */
    private boolean isQuickDown(int action) {
        long curTime = System.currentTimeMillis();
        // downTime is refreshed only by an accepted DOWN in dealActionDown, so a swallowed DOWN
        // does not move the window forward.
        return (action == MotionEvent.ACTION_DOWN) && (curTime - downTime < FILTER_TIME_MS);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Stored before dispatch so that getCurrentX and getCurrentY reflect the latest event,
        // even when a child handles it.
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    /**
     * get current x
     *
     * @return int value
     */
    int getCurrentX() {
        return currentX;
    }

    /**
     * get current y
     *
     * @return int value
     */
    int getCurrentY() {
        return currentY;
    }

    /**
     * 是否取消事件拦截
     *
     * @return true:是;false:否
     */
    public boolean isCancelEvent() {
        return isCancelled;
    }

    /**
     * 事件分发
     *
     * @param event {@link MotionEvent}
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        lastX = currentX;
        lastY = currentY;
        // The coordinates are recorded above before this early return, so later drag deltas still
        // start from this event.
        if (isDragUp) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 事件处理
     *
     * @param event 事件
     * @return true:拦截;false:不拦截
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();

        // Filtered events are consumed, so neither the switch below nor the superclass sees them.
        // When only the quick-down check caught the DOWN, the following UP still reaches
        // finishTouch, and clearing isClickValid keeps that UP from firing a click.
        if (isQuickDown(action) || isFilterEvent || !isEnableClick) {
            if (action == MotionEvent.ACTION_DOWN) {
                isClickValid = false;
            }
            Log.d(TAG, "mIsFilterEvent=" + isFilterEvent + ";mIsEnableClick=" + isEnableClick);
            return true;
        }

        // These locals shadow the currentX and currentY fields, which keep the values
        // dispatchTouchEvent stored.
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dealActionDown(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dealActionMove(currentX, currentY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                finishTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                isClickValid = false;
                finishTouch();
                break;
            default:
                Log.w(TAG, "other action");
                break;
        }

        // While a curve drag is active, every event is consumed here, so RecyclerView's own
        // handling in super.onTouchEvent does not run.
        if (isDragging) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    void setCurveCallBack(CurveCallback callback) {
        curveCallback = callback;
    }

    /**
     * 设置是否可点击
     *
     * @param isEnableClick true:可点击;false:不可点击
     */
    public void setEnableClick(boolean isEnableClick) {
        this.isEnableClick = isEnableClick;
    }

    /**
     * While this is false, dealActionMove forwards no deltas and finishTouch does not call
     * onCurveEnd.
     */
    void setIsDragStatus(boolean isDrag) {
        isDragging = isDrag;
    }

    /**
     * 设置是否为向上拖拽状态
     *
     * @param isDragUp true:是;false:否
     */
    public void setIsDragUp(boolean isDragUp) {
        this.isDragUp = isDragUp;
    }

    /**
     * 设置是否过滤事件
     *
     * @param isFilterEvent true:是;false:否
     */
    protected void setIsFilterEvent(boolean isFilterEvent) {
        this.isFilterEvent = isFilterEvent;
    }

    /**
     * 设置点击事件回调
     *
     * @param onItemClickEvent the onItemClickEvent
     */
    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
    }

    protected void setOnLongClickEvent(LongPressListener longPressedListener) {
        longPressListener = longPressedListener;
    }

    /**
     * cons
     *
     * @param context the context
     * @param attrs   the attributeSet
     */
    public ArcRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * cons
     *
     * @param context      the context
     * @param attrs        the attributeSet
     * @param defStyleAttr the default styleAttr
     */
    public ArcRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 抬手和cancel时停止拖动等
     */
    private void finishTouch() {
        // Removes longPressRunnable if it has not fired yet, so lifting the finger before
        // LONG_PRESS_TIMEOUT never reports a long press.
        handler.removeCallbacksAndMessages(null);
        if (isDragging) {
            if (curveCallback != null) {
                curveCallback.onCurveEnd();
            }
        } else {
            // 过滤Cancel事件
            isCancelled = true;
        }
        // Example: a DOWN on a child, no move of 20 px, and an UP after 300 ms reports onItemClick
        // with the view found at DOWN, provided 300 is under ArcConstants.MAX_LAST_PRESS_TIME. Had
        // the UP come after 500 ms, the long press would have fired and the click would be
        // skipped.
        if (null != onItemClickEvent && !isLongPressed && isClickValid) {
            if (System.currentTimeMillis() - downTime < ArcConstants.MAX_LAST_PRESS_TIME) {
                onItemClickEvent.onItemClick(pressedView);
            }
        }
        // Reset here and again on DOWN, so a long press suppresses only the click of its own
        // gesture.
        isLongPressed = false;
    }

    /**
     * 按下处理
     *
     * @param currentX 按下的x坐标
     * @param currentY 按下的y坐标
     */
    private void dealActionDown(int currentX, int currentY) {
        downX = currentX;
        downY = currentY;
        isLongPressed = false;
        isCancelled = false;
        isClickValid = true;
        downTime = System.currentTimeMillis();
        // If no child lies under the point, pressedView is null and no long press is scheduled.
        pressedView = findChildViewUnder(currentX, currentY);
        if (pressedView == null) {
            Log.w(TAG, "dealActionDown,but pressview is null.");
            return;
        }
        handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
    }

    /**
     * 滑动处理
     *
     * @param currentX 当前滑动到的x坐标
     * @param currentY 当前滑动到的y坐标
     * @return true:已处理;false:未处理
     */
    private boolean dealActionMove(int currentX, int currentY) {
        // Example: a DOWN at (100,100) and a MOVE to (110,120) differ by 20 on y, which meets the
        // threshold, so the press stops being a click and the long press is dropped; a MOVE to
        // (119,119) would keep both.
        if ((Math.abs(downX - currentX) >= MOVE_THRESHOLD || Math.abs(downY - currentY) >= MOVE_THRESHOLD)) {
            isClickValid = false;
            if (handler.hasCallbacks(longPressRunnable)) {
                handler.removeCallbacks(longPressRunnable);
                Log.d(TAG, "removeCallbacks");
            }
        }
        if (isDragging) {
            // Example: lastX=50, lastY=80 and an event at (53,70) give moveX=3 and moveY=-10;
            // onCurveDrag takes moveY first.
            int moveX = currentX - lastX;
            int moveY = currentY - lastY;
            lastX = currentX;
            lastY = currentY;
            if (curveCallback != null) {
                // Returning true lets onTouchEvent consume the MOVE at once; otherwise the MOVE
                // falls through to the isDragging check, which still consumes it while dragging.
                if (curveCallback.onCurveDrag(moveY, moveX, this, currentX)) {
                    return true;
                }
            }
        }
        return false;
    }
}
