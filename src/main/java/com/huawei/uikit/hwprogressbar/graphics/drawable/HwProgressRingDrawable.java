package com.huawei.uikit.hwprogressbar.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A progress ring: a track circle and, over it, an arc from the top clockwise for the done part.
 * Type 1 draws a full track; type 2 draws the track as ticks (dashes of the tick width).
 */
public class HwProgressRingDrawable extends Drawable {
    private static final float START_ANGLE = -90.0f;

    private static final float FULL_ANGLE = 360.0f;

    private static final int TYPE_TICKS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF ringBounds = new RectF();

    private int type = 1;

    private int fillColor;

    private int trackColor;

    private int ringWidth;

    private int tickWidth;

    private float ratio;

    public HwProgressRingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the ring type: 1 solid track, 2 ticked track.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
        invalidateSelf();
    }

    /**
     * Sets the colour of the done part.
     *
     * @param fillColor the colour
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    /**
     * Sets the colour of the track.
     *
     * @param trackColor the colour
     */
    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidateSelf();
    }

    /**
     * Sets the ring's stroke width.
     *
     * @param ringWidth the width in pixels
     */
    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidateSelf();
    }

    /**
     * Sets the width of a tick of the ticked track.
     *
     * @param tickWidth the width in pixels
     */
    public void setTickWidth(int tickWidth) {
        this.tickWidth = tickWidth;
        invalidateSelf();
    }

    /**
     * Sets the done part, 0 to 1 (clamped).
     *
     * @param ratio the done part
     */
    public void setRatio(float ratio) {
        this.ratio = Math.max(0.0f, Math.min(1.0f, ratio));
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float inset = ringWidth / 2.0f;
        float size = Math.min(bounds.width(), bounds.height());
        ringBounds.set(bounds.exactCenterX() - size / 2 + inset, bounds.exactCenterY() - size / 2 + inset,
                bounds.exactCenterX() + size / 2 - inset, bounds.exactCenterY() + size / 2 - inset);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(trackColor);
        if (type == TYPE_TICKS && tickWidth > 0) {
            float tickAngle = FULL_ANGLE * tickWidth / (float) (Math.PI * ringBounds.width());
            for (float angle = 0; angle < FULL_ANGLE; angle += tickAngle * 2) {
                canvas.drawArc(ringBounds, START_ANGLE + angle, tickAngle, false, paint);
            }
        } else {
            canvas.drawArc(ringBounds, START_ANGLE, FULL_ANGLE, false, paint);
        }
        paint.setColor(fillColor);
        canvas.drawArc(ringBounds, START_ANGLE, FULL_ANGLE * ratio, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
