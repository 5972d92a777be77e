/*
 * Arc-shaped text button whose background is an HwArcButtonBackgroundDrawable built from the
 * display width. Measurement forces the width to the display width and the height to the
 * drawable's intrinsic height, and layout takes text padding from the drawable. Touches that begin
 * outside the drawable's arc region are refused, and touches inside tint the background with a
 * color filter while pressed. The drawable, padding rect and filter are created in initialize, so
 * they exist before any measure, layout, draw or touch call reads them.
 */
package com.huawei.uikit.hwarcbutton.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwarcbutton.R;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * The definition of ArcButton. ArcButton is an arc-shaped button.
 */
public class HwArcButton extends HwTextView {

    /**
     * local const define.
     */
    private static final int ARC_TYPE = 0x08;
    private static final String TAG = "HwArcButton";

    /**
     * Stays at this sentinel only until initialize reads the display width.
     */
    private int screenWidth = Integer.MIN_VALUE;

    private HwArcButtonBackgroundDrawable backgroundDrawable;

    private Rect padding;

    private ColorFilter pressedColorFilter;

    /**
     * Constructor.
     *
     * @param context Context by which HwArcButton is constructed
     * @param attrs AttributeSet generated
     * @param defStyleAttr style attribute
     */
    public HwArcButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // wrapContext is static because it must run before the superclass constructor, layering
        // the arc button theme under the given style attribute.
        super(wrapContext(context, defStyleAttr), attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Constructor.
     *
     * @param context Context by which HwArcButton is constructed
     */
    public HwArcButton(@NonNull Context context) {
        this(context, null);
        initialize(context);
    }

    /**
     * Constructor.
     *
     * @param context Context by which HwArcButton is constructed
     * @param attrs AttributeSet generated
     */
    public HwArcButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwArcButtonStyle);
        initialize(context);
    }

    /**
     * Set the filter when pressing.
     */
    private void applyPressedFilter(boolean apply) {
        if (apply) {
            getBackground().setColorFilter(pressedColorFilter);
        } else {
            getBackground().clearColorFilter();
        }
        invalidate();
    }

    /**
     * The judging method of Touch Event.
     *
     * @return true means Touch Event is in the graph.
     */
    private boolean isPointInArc(int x, int y) {
        return backgroundDrawable.getArcRegion().contains(x, y);
    }

    /**
     * Create an instance of HwArcButton.
     *
     * @param context Context by which HwArcButton is constructed
     * @return instance of HwArcButton
     */
    @Nullable
    public static HwArcButton instantiate(@NonNull Context context) {
        // Resolves a device-specific subclass name; the result is null when the instantiated
        // object is not an HwArcButton.
        String className = HwWidgetInstantiator.getDeviceClassName(context, HwArcButton.class,
                HwWidgetInstantiator.getCurrentType(context, ARC_TYPE, ARC_TYPE));
        Object obj = HwWidgetInstantiator.instantiate(context, className, HwArcButton.class);
        if (obj instanceof HwArcButton) {
            return (HwArcButton) obj;
        } else {
            return null;
        }
    }

    private static Context wrapContext(Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwArcButton);
    }

    /**
     * The state method of Drawable.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Forwarding the view state lets the drawable's onStateChange pick the matching color from
        // its tint list and redraw only when that color differs.
        if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(getDrawableState());
        }
    }

    /**
     * The drawing method of HwArcButton.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setBackground(backgroundDrawable);
        super.onDraw(canvas);
    }

    /**
     * The layout method of HwArcButton.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // The drawable fills the reused rect: with a 1080 px display width, sides become 259 (1080
        // × 0.24 truncated), top 36 (1080 × 0.034) and bottom always 0.
        backgroundDrawable.getPadding(padding);
        setPadding(padding.left, padding.top, padding.right, padding.bottom);

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The measure method of HwArcButton.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int intrinsicHeight = backgroundDrawable.getIntrinsicHeight();
        int height = MeasureSpec.getMode(heightMeasureSpec);
        // Keeps the parent's mode but replaces the size with the drawable height, a fifth of the
        // display width, so 1080 gives 216.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(intrinsicHeight, height);

        int width = MeasureSpec.getMode(widthMeasureSpec);
        // The width size is the display width whatever the parent offered; only the mode is kept.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, width);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The changed size method of HwArcButton.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Setting bounds makes the drawable rebuild its path and touch region. Until then the
        // region is empty and every press is rejected.
        backgroundDrawable.setBounds(0, 0, w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The touch method of click event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Log.w(TAG, "onTouchEvent: MotionEvent motionEvent is null!");
            return false;
        }
        // A disabled button skips the arc test and pressed tint, leaving the superclass to handle
        // the event.
        if (!isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        // Local view coordinates, truncated to int, are tested against the region, which is
        // clipped to the drawable's width and visible height.
        boolean isInArcRegion = isPointInArc((int) motionEvent.getX(), (int) motionEvent.getY());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInArcRegion) {
                    applyPressedFilter(true);
                } else {
                    // Returning false on ACTION_DOWN declines the gesture, so the rest of it is
                    // not delivered here and no click can follow.
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                applyPressedFilter(false);
                break;

            case MotionEvent.ACTION_MOVE:
                // Leaving the arc only clears the tint; moving back inside does not restore it.
                if (!isInArcRegion) {
                    applyPressedFilter(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * The determination method of the shape of HwArcButton.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets invalidateSelf calls from the arc drawable, whose callback is this view, trigger a
        // redraw.
        return super.verifyDrawable(who) || who == backgroundDrawable;
    }

    private void initialize(Context context) {
        setWillNotDraw(false);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Read after the superclass has applied the style; the drawable calls getDefaultColor on
        // this list, so the style must supply one.
        ColorStateList backgroundTintList = getBackgroundTintList();
        backgroundDrawable = new HwArcButtonBackgroundDrawable(backgroundTintList, screenWidth);
        backgroundDrawable.setCallback(this);

        padding = new Rect();

        // SRC_ATOP lays the pressed color over the already painted arc pixels only, keeping the
        // arc shape.
        pressedColorFilter = new PorterDuffColorFilter(
                context.getColor(R.color.hwarcbutton_pressed_layer_color_dark), PorterDuff.Mode.SRC_ATOP);
    }
}
