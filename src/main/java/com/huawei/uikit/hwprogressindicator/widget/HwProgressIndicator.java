package com.huawei.uikit.hwprogressindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwprogressbar.graphics.drawable.HwProgressRingDrawable;
import com.huawei.uikit.hwprogressindicator.R;

/**
 * Emui style progress indicator: a ring that fills clockwise with the progress (0 to 100).
 */
public class HwProgressIndicator extends View {
    private static final String TAG = "HwProgressIndicator";

    private static final int MAX_PROGRESS = 100;

    private final HwProgressRingDrawable ring = new HwProgressRingDrawable();

    private int progress;

    /**
     * HwProgressIndicator
     *
     * @param context the context
     */
    public HwProgressIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwProgressIndicator
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HwProgressIndicator
     *
     * @param context the context
     * @param attrs the attributes of the XML tag
     * @param defStyleAttr the theme attribute of the default style
     */
    public HwProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ring.setFillColor(context.getColor(R.color.hwprogressindicator_fill_color));
        ring.setTrackColor(context.getColor(R.color.hwprogressindicator_track_color));
        ring.setRingWidth(getResources().getDimensionPixelSize(R.dimen.hwprogressindicator_ring_width));
        ring.setCallback(this);
    }

    /**
     * Sets the progress; values outside 0 to 100 are clamped.
     *
     * @param progress the progress
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(MAX_PROGRESS, progress));
        if (value != progress) {
            Log.w(TAG, "setProgress: " + progress + " is out of 0..100, set to " + value);
        }
        this.progress = value;
        ring.setRatio(value / (float) MAX_PROGRESS);
        setContentDescription(value + "%");
    }

    /**
     * The progress.
     *
     * @return 0 to 100
     */
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ring.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == ring || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        ring.draw(canvas);
    }
}
