/*
 * Shows a round image button whose picture follows a five-step state (idle, wait, updating, pause,
 * finish), each with its own drawable read from attributes or set later. In wait, updating and
 * pause, a progress ring wrapped in an InsetDrawable is also drawn in the view overlay above the
 * image. Progress from 0 to 100 becomes the ring's fill ratio. Setters return early on an
 * unchanged value, clamp or reject bad input, push the value into the ring and redraw only while
 * the ring is visible. State and progress survive view recreation through ProgressSavedState, and
 * measuring forces a square view.
 */
package com.huawei.uikit.hwroundprogressbutton.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.uikit.hwprogressbar.graphics.drawable.HwProgressRingDrawable;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;
import com.huawei.uikit.hwroundprogressbutton.R;

/**
 * Emui style HwRoundProgressButton
 *
 */
public class HwRoundProgressButton extends ImageButton {
    private static final String TAG = "HwRoundProgressButton";
    /**
     * Passed as both type arguments to HwWidgetInstantiator.getCurrentType in instantiate.
     */
    private static final int DEFAULT_TYPE = 8;
    /**
     * Progress value 0
     */
    private static final int MIN_PROGRESS = 0;
    /**
     * Progress value 100
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Idle state
     */
    public static final int STATE_IDLE = 0;
    /**
     * Wait state
     */
    public static final int STATE_WAIT = 1;
    /**
     * Update state
     */
    public static final int STATE_UPDATING = 2;
    /**
     * Pause state
     */
    public static final int STATE_PAUSE = 3;
    /**
     * Finish state
     */
    public static final int STATE_FINISH = 4;
    /**
     * One image per state; any may be null, and setImageDrawable(null) then leaves that state with
     * no image.
     */
    private Drawable idleDrawable;
    private Drawable waitDrawable;
    private Drawable updateDrawable;
    private Drawable pauseDrawable;
    private Drawable finishDrawable;
    /**
     * This and the ring fields below are read from attributes, copied into progressRing by
     * initRing and kept in step with the ring by the public setters.
     */
    @ColorInt
    private int fillColor;
    private int ringType;
    @ColorInt
    private int ringTrackColor;
    private int ringWidth;
    private int tickWidth;
    /**
     * Pixel gap between the view edge and the ring on every side, applied through insetDrawable.
     */
    private int progressButtonInset;

    /**
     * Wraps progressRing with the inset; this is the drawable placed in the overlay, and a new one
     * replaces it whenever the inset changes.
     */
    private InsetDrawable insetDrawable;
    private HwProgressRingDrawable progressRing;
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int progress;
    /**
     * One of the STATE_ constants; starts at 0, which is STATE_IDLE.
     */
    private int state;

    /**
     * Basic constructed function
     *
     * @param context button context
     */
    public HwRoundProgressButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructed function include attribute
     *
     * @param context button context
     * @param attrs Constructed attribute
     */
    public HwRoundProgressButton(@NonNull Context context, AttributeSet attrs) {
        // Uses the widget's own style attribute as the default style.
        this(context, attrs, R.attr.hwRoundProgressButtonStyle);
    }

    /**
     * Constructed function include attribute and style
     *
     * @param context button context
     * @param attrs Constructed attribute
     * @param defStyleAttr Constructed style
     */
    public HwRoundProgressButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapped context goes to the superclass, so getContext() on the next line returns it
        // and attributes resolve against the widget theme.
        super(wrapThemeContext(context, defStyleAttr), attrs, defStyleAttr);
        init(getContext(), attrs, defStyleAttr);
    }

    private static Context wrapThemeContext(@NonNull Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwRoundProgressButton);
    }

    private void init(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes must be read first because initRing copies them into the ring.
        readAttributes(context, attrs, defStyleAttr);
        initRing();
        // state already holds 0, so this returns early without drawing; the explicit
        // setImageDrawable on the next line is what shows the idle image.
        setState(STATE_IDLE);
        setImageDrawable(idleDrawable);
        // progress is already 0 as well, so this also returns early and the ring keeps the ratio
        // of 0 set in initRing.
        setProgress(0);
    }

    private void readAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwRoundProgressButton, defStyleAttr, 0);
        // If a lookup throws, fields not yet read keep their defaults of 0 or null, and the array
        // is still recycled in finally.
        try {
            idleDrawable = array.getDrawable(R.styleable.HwRoundProgressButton_hwRoundProgressButtonIdleDrawable);
            waitDrawable = array.getDrawable(R.styleable.HwRoundProgressButton_hwRoundProgressButtonWaitDrawable);
            updateDrawable = array.getDrawable(R.styleable.HwRoundProgressButton_hwRoundProgressButtonUpdatingDrawable);
            pauseDrawable = array.getDrawable(R.styleable.HwRoundProgressButton_hwRoundProgressButtonPauseDrawable);
            finishDrawable = array.getDrawable(R.styleable.HwRoundProgressButton_hwRoundProgressButtonFinishDrawable);

            fillColor = array.getColor(R.styleable.HwRoundProgressButton_hwFillColor,
                ContextCompat.getColor(context, R.color.hwroundprogressbutton_fill_color_dark));
            // Ring type defaults to 1 when the attribute is absent.
            ringType = array.getInt(R.styleable.HwRoundProgressButton_hwProgressBarRingType, 1);
            ringTrackColor = array.getColor(R.styleable.HwRoundProgressButton_hwProgressBarRingTrackColor,
                ContextCompat.getColor(context, R.color.hwroundprogressbutton_track_color_dark));
            ringWidth = array.getDimensionPixelSize(R.styleable.HwRoundProgressButton_hwProgressBarRingWidth,
                getResources().getDimensionPixelOffset(R.dimen.hwroundprogressbutton_progress_ring_width));
            // Tick width defaults to 0 when the attribute is absent.
            tickWidth = array.getDimensionPixelSize(R.styleable.HwRoundProgressButton_hwProgressBarTickWidth, 0);
            progressButtonInset = array.getDimensionPixelSize(R.styleable.HwRoundProgressButton_hwRoundProgressButtonInset,
                getResources().getDimensionPixelOffset(R.dimen.hwroundprogressbutton_progress_ring_inset));
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "Resource not found in initialize.");
        } finally {
            array.recycle();
        }
    }

    private void initRing() {
        progressRing = new HwProgressRingDrawable();
        progressRing.setType(ringType);
        progressRing.setFillColor(fillColor);
        progressRing.setTrackColor(ringTrackColor);
        progressRing.setRingWidth(ringWidth);
        progressRing.setTickWidth(tickWidth);
        // progress is 0 when this runs from init, so the ring starts empty.
        progressRing.setRatio(getProgress() / 100.0f);
        // The same inset is applied on all four sides.
        insetDrawable = new InsetDrawable(progressRing, progressButtonInset);
    }

    /**
     * Used for idle and finish: clearing the overlay removes the ring so only the image shows.
     */
    private void showDrawable(Drawable drawable) {
        getOverlay().clear();
        setImageDrawable(drawable);
    }

    /**
     * Only wait, updating and pause show the ring, so only they need a redraw when a ring setting
     * changes; in idle or finish the new setting already sits in progressRing and appears when the
     * state next moves to one of those three.
     */
    private void refreshIfActive() {
        if (state != STATE_IDLE && state != STATE_FINISH) {
            updateDrawable();
        }
    }

    private void updateDrawable() {
        // Picks the display for the current state; setState stores only 0 to 4, so the default
        // branch is not reached through it.
        switch(state) {
            case STATE_FINISH:
                showDrawable(finishDrawable);
                break;
            case STATE_IDLE:
                showDrawable(idleDrawable);
                break;
            case STATE_PAUSE:
                showRingOverlay(pauseDrawable);
                break;
            case STATE_UPDATING:
                showRingOverlay(updateDrawable);
                break;
            case STATE_WAIT:
                showRingOverlay(waitDrawable);
                break;
            default:
                break;
        }
        // Invalidating after every branch redraws ring changes even when the image drawable itself
        // did not change.
        invalidate();
    }

    private void showRingOverlay(Drawable drawable) {
        // Clearing first drops any earlier wrapper, which setProgressButtonInset may have
        // replaced, so the overlay holds one ring at a time.
        getOverlay().clear();
        getOverlay().add(insetDrawable);
        setImageDrawable(drawable);
    }

    /**
     * Instantiate HwRoundProgressButton
     *
     * @param context application context
     * @return HwRoundProgressButton instance
     */
    @Nullable
    public static HwRoundProgressButton instantiate(@NonNull Context context) {
        // Looks up a class name for the current device type and asks HwWidgetInstantiator to
        // create it.
        String deviceTypeName = HwWidgetInstantiator.getDeviceClassName(
            context, HwRoundProgressButton.class, HwWidgetInstantiator.getCurrentType(context, DEFAULT_TYPE, DEFAULT_TYPE));
        Object object = HwWidgetInstantiator.instantiate(context, deviceTypeName, HwRoundProgressButton.class);
        // A null result or an object of another type gives null.
        if (object instanceof HwRoundProgressButton) {
            return ((HwRoundProgressButton) object);
        }
        return null;
    }

    /**
     * Get.
     *
     * @return fill color
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Get.
     *
     * @return finishDrawable
     */
    public Drawable getFinishDrawable() {
        return finishDrawable;
    }

    /**
     * Get.
     *
     * @return Drawable
     */
    public Drawable getIdleDrawable() {
        return idleDrawable;
    }

    /**
     * Get.
     *
     * @return pauseDrawable
     */
    public Drawable getPauseDrawable() {
        return pauseDrawable;
    }

    /**
     * Get.
     *
     * @return Progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Get.
     *
     * @return progress bar ring track color
     */
    public int getProgressBarRingTrackColor() {
        return ringTrackColor;
    }

    /**
     * Get.
     *
     * @return progress bar ring type
     */
    public int getProgressBarRingType() {
        return ringType;
    }

    /**
     * Get.
     *
     * @return progress bar ring width
     */
    public int getProgressBarRingWidth() {
        return ringWidth;
    }

    /**
     * Get.
     *
     * @return progress bar tick width
     */
    public int getProgressBarTickWidth() {
        return tickWidth;
    }

    /**
     * Get.
     *
     * @return progress button inset
     */
    public int getProgressButtonInset() {
        return progressButtonInset;
    }

    /**
     * Get.
     *
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * Get.
     *
     * @return update drawable
     */
    public Drawable getUpdateDrawable() {
        return updateDrawable;
    }

    /**
     * Get.
     *
     * @return wait drawable
     */
    public Drawable getWaitDrawable() {
        return waitDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides become the smaller one, e.g. 120 by 80 becomes 80 by 80, so the view and the
        // overlay bounds set in onSizeChanged are square.
        int minDimension = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(minDimension, minDimension);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable is logged and ignored, leaving state and progress as they are.
        if (!(state instanceof ProgressSavedState)) {
            Log.w(TAG, "onRestoreInstanceState, state = " + state);
            return;
        }
        ProgressSavedState ss = (ProgressSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // State is restored before progress so setProgress's refresh sees the restored state; e.g.
        // saved updating with progress 40 shows the updating image with the ring at 0.4.
        setState(ss.state);
        setProgress(ss.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ProgressSavedState ss = new ProgressSavedState(superState);

        // Only progress and state are saved; colors, widths and drawables are rebuilt from
        // attributes.
        ss.progress = getProgress();
        ss.state = state;
        return ss;
    }

    /**
     * Carries state and progress on top of the superclass state across view recreation.
     */
    static class ProgressSavedState extends View.BaseSavedState {
        private int progress;
        private int state;

        public static final Parcelable.Creator<ProgressSavedState> CREATOR
                = new Parcelable.Creator<ProgressSavedState>()
        {
            @Override
            public ProgressSavedState createFromParcel(Parcel in) {
                return new ProgressSavedState(in);
            }

            @Override
            public ProgressSavedState[] newArray(int size) {
                return new ProgressSavedState[size];
            }
        };

        ProgressSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel writes them: progress, then state.
         */
        private ProgressSavedState(@NonNull Parcel in) {
            super(in);
            progress = in.readInt();
            state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // A null parcel is logged and nothing is written.
            if (out == null) {
                Log.w(TAG, "writeToParcel, parcel is null");
                return;
            }
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(state);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The overlay draws insetDrawable inside these bounds, so they follow every size change;
        // the inset then shrinks the ring within them.
        insetDrawable.setBounds(0, 0, w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Set color
     *
     * @param fillColor Color
     */
    public void setFillColor(@ColorInt int fillColor) {
        // Unchanged colors return early; otherwise the ring takes the new color and the view
        // redraws only while the ring is showing.
        if (this.fillColor == fillColor) {
            return;
        }
        this.fillColor = fillColor;
        progressRing.setFillColor(fillColor);
        refreshIfActive();
    }

    /**
     * Set finishDrawable
     *
     * @param finishDrawable it can be null
     */
    public void setFinishDrawable(Drawable finishDrawable) {
        // Compared by identity; null is accepted, and the image is replaced at once only when
        // finish is the current state.
        if (this.finishDrawable == finishDrawable) {
            return;
        }
        this.finishDrawable = finishDrawable;
        if (state == STATE_FINISH) {
            updateDrawable();
        }
    }

    /**
     * Set Drawable
     *
     * @param idleDrawable idleDrawable
     */
    public void setIdleDrawable(Drawable idleDrawable) {
        // The new idle image shows at once only if the button is idle; otherwise it waits for the
        // next switch to idle.
        if (this.idleDrawable == idleDrawable) {
            return;
        }
        this.idleDrawable = idleDrawable;
        if (state == STATE_IDLE) {
            updateDrawable();
        }
    }

    /**
     * Set pauseDrawable
     *
     * @param pauseDrawable pauseDrawable
     */
    public void setPauseDrawable(Drawable pauseDrawable) {
        // Applied at once only in pause, where updateDrawable also re-adds the ring to the
        // overlay.
        if (this.pauseDrawable == pauseDrawable) {
            return;
        }
        this.pauseDrawable = pauseDrawable;
        if (state == STATE_PAUSE) {
            updateDrawable();
        }
    }

    /**
     * Set Progress
     *
     * @param progress Progress
     */
    public void setProgress(int progress) {
        // The early return compares the raw argument, so an out-of-range value is clamped, logged
        // and refreshed again on each call even when the stored value stays the same.
        if (this.progress == progress) {
            return;
        }
        // Clamped to 0..100: -5 becomes 0 and 150 becomes 100.
        if (progress < MIN_PROGRESS) {
            Log.w(TAG, "setProgress: invalid progress: " + progress + "," + " smaller than 0, set to 0.");
            this.progress = MIN_PROGRESS;
        } else if (progress > MAX_PROGRESS) {
            Log.w(TAG, "setProgress: invalid progress: " + progress + "," + " larger than 100, set to 100.");
            this.progress = MAX_PROGRESS;
        } else {
            this.progress = progress;
        }

        // The ratio is progress over 100, e.g. 37 gives 0.37 and 100 gives 1.0.
        progressRing.setRatio(this.progress / 100.0f);
        refreshIfActive();
    }

    /**
     * Set progress bar ring track color
     *
     * @param circleFormTikColor track color
     */
    public void setProgressBarRingTrackColor(@ColorInt int circleFormTikColor) {
        // The ring takes the new track color, redrawn only in an active state.
        if (this.ringTrackColor == circleFormTikColor) {
            return;
        }
        this.ringTrackColor = circleFormTikColor;
        progressRing.setTrackColor(circleFormTikColor);
        refreshIfActive();
    }

    /**
     * Set progress bar ring type
     *
     * @param ringType ring type, 1 or 2
     */
    public void setProgressBarRingType(int ringType) {
        if (this.ringType == ringType) {
            return;
        }
        // Only 1 and 2 are accepted; any other value is logged, and both the field and the ring
        // keep the previous type.
        if (ringType == 1 || ringType == 2) {
            this.ringType = ringType;
            progressRing.setType(ringType);
            refreshIfActive();
        } else {
            Log.w(TAG, "setProgressRingType: invalid type: " + ringType);
        }
    }

    /**
     * Set progress bar ring width
     *
     * @param ringWidth ring width
     */
    public void setProgressBarRingWidth(int ringWidth) {
        if (this.ringWidth == ringWidth) {
            return;
        }
        // Negative widths become 0, e.g. -4 gives a ring width of 0, and that clamped value is
        // what the ring receives.
        if (ringWidth < 0) {
            Log.w(TAG, "setmProgressBarRingWidth: invalid ring width: " + ringWidth + "," + " smaller than 0, set to 0.");
            this.ringWidth = 0;
        } else {
            this.ringWidth = ringWidth;
        }
        progressRing.setRingWidth(this.ringWidth);
        refreshIfActive();
    }

    /**
     * Set progress bar tick width
     *
     * @param tickWidth tick width
     */
    public void setProgressBarTickWidth(int tickWidth) {
        if (this.tickWidth == tickWidth) {
            return;
        }
        // Negative tick widths become 0, as with the ring width.
        if (tickWidth < 0) {
            Log.w(TAG, "setProgressTickWidth: invalid tick width: " + tickWidth + ", smaller than 0, set to 0.");
            this.tickWidth = 0;
        } else {
            this.tickWidth = tickWidth;
        }
        progressRing.setTickWidth(this.tickWidth);
        refreshIfActive();
    }

    /**
     * Set progress button inset
     *
     * @param progressButtonInset progress button inset
     */
    public void setProgressButtonInset(int progressButtonInset) {
        if (this.progressButtonInset == progressButtonInset) {
            return;
        }
        if (progressButtonInset < 0) {
            Log.w(TAG,
                "setProgressBarDiameter: invalid inset: " + progressButtonInset + ", smaller than 0, set to 0.");
            this.progressButtonInset = 0;
        } else {
            this.progressButtonInset = progressButtonInset;
        }
        // An InsetDrawable takes its inset only in the constructor, so a new wrapper around the
        // same progressRing replaces the old one.
        insetDrawable = new InsetDrawable(progressRing, this.progressButtonInset);
        // onSizeChanged runs only when the size changes, so the new wrapper takes the current size
        // here; before layout this is 0 by 0 until onSizeChanged sets it.
        insetDrawable.setBounds(0, 0, getWidth(), getHeight());
        // In an active state this puts the new wrapper into the overlay in place of the old;
        // otherwise it is added when updateDrawable next shows the ring.
        refreshIfActive();
    }

    /**
     * Set state
     *
     * @param state state
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        // Values outside 0..4 are logged and the state stays as it was.
        if (state >= STATE_IDLE && state <= STATE_FINISH) {
            this.state = state;
            // Every accepted change redraws at once, switching between the plain image and the
            // image with the ring overlay.
            updateDrawable();
        } else {
            Log.w(TAG, "setState: invalid state: " + state);
        }
    }

    /**
     * Set updateDrawable
     *
     * @param updateDrawable updateDrawable
     */
    public void setUpdateDrawable(Drawable updateDrawable) {
        if (this.updateDrawable == updateDrawable) {
            return;
        }
        this.updateDrawable = updateDrawable;
        // Shown at once only in the updating state, together with the ring.
        if (state == STATE_UPDATING) {
            updateDrawable();
        }
    }

    /**
     * Set waitDrawable
     *
     * @param waitDrawable waitDrawable
     */
    public void setWaitDrawable(Drawable waitDrawable) {
        if (this.waitDrawable == waitDrawable) {
            return;
        }
        this.waitDrawable = waitDrawable;
        // Shown at once only in the wait state, together with the ring.
        if (state == STATE_WAIT) {
            updateDrawable();
        }
    }
}
