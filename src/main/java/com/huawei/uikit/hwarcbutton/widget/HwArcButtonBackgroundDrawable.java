package com.huawei.uikit.hwarcbutton.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The definition of the display of the arc-shaped region.
 */
public class HwArcButtonBackgroundDrawable extends Drawable {
    private static final float ARC_WIDTH_RATIO = 1.116f;

    private static final float ARC_HEIGHT_RATIO = 0.4f;

    private static final float PADDING_SIDE_RATIO = 0.24f;

    private static final float PADDING_TOP_RATIO = 0.034f;

    private static final float TWO = 2.0f;

    private static final float UNIT_SCALE = 1.0f;

    private float arcHeight;

    private Path arcPath;

    private Region arcRegion;

    private float arcWidth;

    private int currentColor;

    private Paint paint;

    private float visibleHeight;

    private float width;

    private ColorStateList tintList;

    /**
     * constructor.
     *
     * @param tintList ColorStateList for current Drawable
     * @param defaultWidth width of the drawable
     */
    public HwArcButtonBackgroundDrawable(ColorStateList tintList, int defaultWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.FILL);

        arcPath = new Path();
        arcRegion = new Region();

        this.tintList = tintList;
        currentColor = tintList.getDefaultColor();
        width = defaultWidth;
        arcWidth = ARC_WIDTH_RATIO * width;
        arcHeight = ARC_HEIGHT_RATIO * width;
        visibleHeight = arcHeight * UNIT_SCALE / TWO;
    }

    /**
     * The paint color of the arc region.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setColor(currentColor);
        canvas.drawPath(arcPath, paint);
    }

    /**
     * getter method for arcRegion.
     *
     * @return arcRegion
     */
    public Region getArcRegion() {
        return arcRegion;
    }

    /**
     * getter method for visibleHeight.
     *
     * @return visibleHeight
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) visibleHeight;
    }

    /**
     * getter method for width.
     *
     * @return width
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    /**
     * set padding for button
     *
     * @return boolean value for whether successful
     */
    @Override
    public boolean getPadding(@NonNull Rect padding) {
        int sidePadding = (int) (width * PADDING_SIDE_RATIO);
        int topPadding = (int) (width * PADDING_TOP_RATIO);
        padding.set(sidePadding, topPadding, sidePadding, 0);
        return true;
    }

    /**
     * onBoundsChange for HwArcbutton
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        arcPath.reset();

        Path tempPath = new Path();

        // Clip the part of semicircle that exceeds the region.
        float radius = width / TWO;
        arcPath.addCircle(radius, -(radius - visibleHeight), radius, Path.Direction.CW);

        // Clip the part of half ellipse according to the specification.
        float ellipseOffset = (arcWidth - width) / TWO;
        tempPath.addOval(-ellipseOffset, 0, width + ellipseOffset, arcHeight, Path.Direction.CW);
        arcPath.op(tempPath, Path.Op.INTERSECT);

        // Adjust Touch Event Region for Touch Event
        Region region = new Region(0, 0, (int) width, (int) visibleHeight);
        arcRegion.setPath(arcPath, region);
    }

    /**
     * update color for the new state
     */
    @Override
    protected boolean onStateChange(int[] state) {
        int color = tintList.getColorForState(state, currentColor);
        if (currentColor != color) {
            currentColor = color;
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * set Alpha for paint
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * setColorFilter for paint
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * getOpacity for paint
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * the drawable changes with its state
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
