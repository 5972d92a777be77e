package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll bar beside a list: its thumb shows the visible part of the list. A straight thumb along the end
 * edge, or (on a round screen) an arc thumb that the subclass draws. With fast scroll on, dragging along the
 * bar scrolls the list.
 */
public class HwScrollbarView extends View {
    /**
     * Thumb type of a straight thumb.
     */
    public static final int THUMB_TYPE_STRAIGHT = 0;

    /**
     * Thumb type of an arc thumb.
     */
    public static final int THUMB_TYPE_ARC = 1;

    private static final float BAR_WIDTH_DP = 4.0f;

    private static final float DEFAULT_SWEEP_ANGLE = 60.0f;

    private static final float QUARTER_ANGLE = 90.0f;

    private static final int TRACK_TINT = 0x33FFFFFF;

    private static final int THUMB_TINT = 0x99FFFFFF;

    protected int mThumbType;

    protected int mThumbWidth;

    protected int mTrackWidth;

    protected int mTrackTint = TRACK_TINT;

    protected int mThumbTint = THUMB_TINT;

    protected int mThumbAlpha = 255;

    protected int mTrackLength;

    protected int mMinThumbLength;

    protected int mThumbLength;

    protected int mThumbOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean fastScrollable = true;

    private RecyclerView recyclerView;

    public HwScrollbarView(@NonNull Context context) {
        this(context, null);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbType = getResources().getConfiguration().isScreenRound() ? THUMB_TYPE_ARC : THUMB_TYPE_STRAIGHT;
        mThumbWidth = Math.round(BAR_WIDTH_DP * getResources().getDisplayMetrics().density);
        mTrackWidth = mThumbWidth;
    }

    /**
     * Shows the scroll position of a list, and scrolls it on fast scroll.
     *
     * @param view the list
     */
    public void bindRecyclerView(@NonNull RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                updateThumb();
            }
        });
        updateThumb();
    }

    /**
     * Turns dragging along the bar to scroll the list on or off.
     *
     * @param fastScrollable true to scroll by dragging
     */
    public void setFastScrollable(boolean fastScrollable) {
        this.fastScrollable = fastScrollable;
    }

    /**
     * The angle that the arc track sweeps.
     *
     * @return degrees
     */
    protected float getSweepAngle() {
        return DEFAULT_SWEEP_ANGLE;
    }

    /**
     * Where the arc track starts, clockwise from the top: centred on the end side.
     *
     * @return degrees
     */
    protected float getStartAngle() {
        return QUARTER_ANGLE - getSweepAngle() / 2;
    }

    protected boolean isScrollbarLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Sets the track length from the view's size (a straight track along its height).
     */
    protected void updateTrackRect() {
        mTrackLength = getHeight() - getPaddingTop() - getPaddingBottom();
        mMinThumbLength = mThumbWidth * 2;
    }

    /**
     * Draws an arc thumb; the round-screen subclass does.
     *
     * @param canvas the canvas
     */
    protected void onDrawArcThumb(@NonNull Canvas canvas) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTrackRect();
        updateThumb();
    }

    private void updateThumb() {
        if (recyclerView == null || mTrackLength <= 0) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        if (range <= 0 || extent >= range) {
            mThumbLength = mTrackLength;
            mThumbOffset = 0;
        } else {
            mThumbLength = Math.max(mMinThumbLength, (int) ((long) mTrackLength * extent / range));
            mThumbOffset = (int) ((long) (mTrackLength - mThumbLength) * offset / (range - extent));
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (mThumbType == THUMB_TYPE_ARC) {
            onDrawArcThumb(canvas);
            return;
        }
        float x = isScrollbarLayoutRtl() ? getPaddingLeft() + mTrackWidth / 2.0f
                : getWidth() - getPaddingRight() - mTrackWidth / 2.0f;
        float top = getPaddingTop();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mTrackWidth);
        paint.setColor(mTrackTint);
        canvas.drawLine(x, top, x, top + mTrackLength, paint);
        paint.setStrokeWidth(mThumbWidth);
        paint.setColor(mThumbTint);
        canvas.drawLine(x, top + mThumbOffset, x, top + mThumbOffset + mThumbLength, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fastScrollable || recyclerView == null || mTrackLength <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = Math.max(0, Math.min(1, (event.getY() - getPaddingTop()) / mTrackLength));
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            recyclerView.scrollBy(0, Math.round(fraction * range) - recyclerView.computeVerticalScrollOffset());
            return true;
        }
        return action == MotionEvent.ACTION_UP;
    }
}
