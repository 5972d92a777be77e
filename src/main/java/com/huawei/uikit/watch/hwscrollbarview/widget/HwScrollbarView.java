package com.huawei.uikit.watch.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.watch.hwscrollbarview.R;

/**
 * Scrollbar view that draws an arc-shaped track and thumb.
 */
public class HwScrollbarView extends com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView {
    /**
     * Maximum sweep angle of the rendering arc for the ScrollBar.
     */
    private static final float MAX_SWEEP_ANGLE = 180.0f;

    /**
     * Start angle offset of the arc for the ScrollBar.
     */
    private static final float START_ANGLE_OFFSET = -90.0f;

    /**
     * Minimum sweep angle of the rendering arc for the ScrollBar.
     */
    private static final float MIN_SWEEP_ANGLE = 10.0f;

    /**
     * Bit position of the alpha channel in a color.
     */
    private static final int DEFAULT_TRACK_SIZE = 24;

    /**
     * Bit shift value for setting opacity.
     */
    private static final int DEFAULT_ALPHA_SHIFT = 8;

    /**
     * Path of the track in the ScrollBar.
     */
    private Path trackPath;

    /**
     * Path of the thumb in the ScrollBar.
     */
    private Path thumbPath;

    /**
     * API for setting properties of drawing graphic elements.
     */
    private Paint paint;

    /**
     * For path measure.
     */
    private PathMeasure pathMeasure;

    public HwScrollbarView(@NonNull Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        trackPath = new Path();
        thumbPath = new Path();
        pathMeasure = new PathMeasure();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mThumbWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        setFocusableInTouchMode(false);
        // Disable fast scrolling.
        setFastScrollable(false);
    }

    private void updateArcPath() {
        RectF arcBounds = new RectF(getPaddingStart(), getPaddingTop(),
                getWidth() - getPaddingEnd(), getHeight() - getPaddingBottom());
        float point = 0.5f;
        float trackRadius = mTrackWidth * point + getResources().getDimension(R.dimen.hwscrollbarview_offset);
        arcBounds.inset(trackRadius, trackRadius);
        float sweepAngle = clampSweepAngle(getSweepAngle());
        trackPath.reset();
        trackPath.addArc(arcBounds, START_ANGLE_OFFSET + getStartAngle(), sweepAngle);
        pathMeasure.setPath(trackPath, false);
        mTrackLength = (int) pathMeasure.getLength();
        mMinThumbLength = (int) (MIN_SWEEP_ANGLE * pathMeasure.getLength() / sweepAngle);
    }

    @Override
    protected void onDrawArcThumb(@NonNull Canvas canvas) {
        drawArcScrollbar(canvas);
    }

    @Override
    protected void updateTrackRect() {
        super.updateTrackRect();
        // Thumb type 1 is the arc-shaped thumb.
        if (mThumbType == 1) {
            updateArcPath();
        }
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void drawArcScrollbar(Canvas canvas) {
        boolean isRtl = isScrollbarLayoutRtl();
        int layerId = canvas.getSaveCount();
        if (isRtl) {
            layerId = canvas.save();
            float pivotX = getWidth() * 0.5f;
            float pivotY = getHeight() * 0.5f;
            canvas.scale(-1, 1, pivotX, pivotY);
        }
        // Draw arc track of the Scrollbar.
        paint.setStrokeWidth(mTrackWidth);
        paint.setColor(withAlpha(mTrackTint, mThumbAlpha));
        canvas.drawPath(trackPath, paint);
        // Draw arc thumb of the Scrollbar.
        float thumbLength = mThumbLength;
        float thumbOffset = mThumbOffset;
        Path pathThumb = thumbPath;
        pathThumb.reset();
        pathMeasure.getSegment(thumbOffset, thumbOffset + thumbLength,
                pathThumb, true);
        paint.setStrokeWidth(mThumbWidth);
        paint.setColor(withAlpha(mThumbTint, mThumbAlpha));
        canvas.drawPath(pathThumb, paint);
        if (isRtl) {
            canvas.restoreToCount(layerId);
        }
    }

    private float clampSweepAngle(float sweepAngle) {
        float angle = Math.abs(sweepAngle);
        if (angle > MAX_SWEEP_ANGLE) {
            angle = MAX_SWEEP_ANGLE;
        }
        if (angle < MIN_SWEEP_ANGLE) {
            angle = MIN_SWEEP_ANGLE;
        }
        return angle;
    }

    private int withAlpha(int color, int alpha) {
        int targetAlpha = color << DEFAULT_ALPHA_SHIFT >>> DEFAULT_ALPHA_SHIFT;
        int sourceAlpha = color >>> DEFAULT_TRACK_SIZE;
        sourceAlpha = sourceAlpha * alpha >> DEFAULT_ALPHA_SHIFT;
        sourceAlpha <<= DEFAULT_TRACK_SIZE;
        return targetAlpha | sourceAlpha;
    }
}
