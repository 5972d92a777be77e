/*
 * A single numeric key for a lock-screen keypad that draws a digit and an optional letter label
 * below it, and feeds taps into a separate input view. The constructor reads the digit and target
 * view id from layout attributes, inflates the two labels, picks a background and sets colors. A
 * click resolves the target InputView from the root view, appends the digit when input is enabled,
 * and reports user activity. Touch handling triggers haptics on press, and on e-ink devices it
 * flips the label colors while the key is held. onMeasure and onLayout stack the two labels in the
 * centre.
 */
package com.huawei.android.torbenex.keyguardauth.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.StyleableRes;
import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;
import com.huawei.android.torbenex.keyguardauth.utils.LockPatternUtilsEx;
import com.huawei.android.os.PowerManagerEx;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

public class NumPadKey extends ViewGroup {
    private static final int DEFAULT_COLUMNS = 2;
    private static final float KLONDIKE_TEXT_SIZE = 16.0f;
    private static final float KLONDIKE_OFFSET_RATIO = 0.35f;
    private static final int NO_DIGIT = -1;
    private static final int RADIX_DECIMAL = 10;

    /**
     * Found lazily on the first click and kept after that, so a later change to the view tree is
     * not picked up once it is found.
     */
    private InputView inputView;
    private TextView digitText;
    private TextView klondikeText;
    /**
     * Stays NO_DIGIT unless the layout sets it; values 0 to 9 also index the letter-label string
     * array.
     */
    private int digit = NO_DIGIT;
    /**
     * 0 means no target, and findInputView then skips the lookup and returns null.
     */
    private int targetViewId;
    private PowerManager powerManager;
    private boolean hapticEnabled;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The lookup is retried on every click until it succeeds, so a target attached after
            // this key still gets found.
            if (inputView == null) {
                inputView = findInputView();
            }
            // The digit is appended only when a target exists and accepts input, but user activity
            // is reported on every click either way.
            if (inputView != null && inputView.getInputEnabled()) {
                inputView.append(Character.forDigit(digit, RADIX_DECIMAL));
            }
            pokeUserActivity();
        }
    };

    public NumPadKey(Context context) {
        this(context, null);
    }

    public NumPadKey(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NumPadKey(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, R.layout.keyguard_num_pad_key);
    }

    /**
     * Attributes must be read before inflation because the digit sets the label text and selects
     * the array entry, and the layout must be inflated before findViewById can return the labels.
     */
    protected NumPadKey(Context context, AttributeSet attributeSet, int defStyleAttr, int layoutId) {
        super(context, attributeSet, defStyleAttr);
        setFocusable(true);
        TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableRes.Styleable.NumPadKey);
        try {
            // Attribute index 1 holds the digit (the default keeps NO_DIGIT), and index 2 holds
            // the target view id.
            digit = a.getInt(1, digit);
            targetViewId = a.getResourceId(2, 0);
        } finally {
            a.recycle();
        }

        setOnClickListener(clickListener);
        LockPatternUtilsEx lockPatternUtils = new LockPatternUtilsEx(context);
        this.hapticEnabled = (lockPatternUtils.isHapticFeedbackEnabled());
        powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(layoutId, this, true);
        digitText = findViewById(R.id.digit_text);
        digitText.setText(Integer.toString(digit));
        klondikeText = findViewById(R.id.klondike_text);
        // A negative digit skips the letter label, and the length check guards short arrays; for
        // example, digit 7 needs at least 8 entries.
        if (digit >= 0) {
            String[] chars = getResources().getStringArray(R.array.lockscreen_num_pad_klondike);
            if (chars != null && chars.length > digit) {
                String c = chars[digit];
                if (c.length() > 0) {
                    klondikeText.setText(c);
                    if (digit == 0)
                        klondikeText.setTextSize(KLONDIKE_TEXT_SIZE);
                } else {
                    // INVISIBLE rather than GONE, so the empty label is still measured and
                    // onLayout keeps the same spacing for every key.
                    klondikeText.setVisibility(View.INVISIBLE);
                }
            }
        }
        try {
            // The attributes are read a second time only to test index 0; when it has no value and
            // is not empty, a ripple background is applied, with the e-ink drawable on e-ink
            // devices.
            a = context.obtainStyledAttributes(attributeSet,
                    StyleableRes.Styleable.NumPadKey);
            if (!a.hasValueOrEmpty(0)) {
                if (DeviceUtils.isEInkDevice()) {
                    setBackground(getContext().getDrawable(R.drawable.eink_ripple_drawable));
                } else {
                    setBackground(getContext().getDrawable(R.drawable.ripple_drawable));
                }
            }
        } finally {
            a.recycle();
        }
        setContentDescription(digitText.getText().toString());
        refreshColors();
    }

    /**
     * Searches from the root view, so the target can sit anywhere in the window; it returns null
     * when the id is unset, not found, or not an InputView.
     */
    private InputView findInputView() {
        final View ancestor = getRootView();

        View v = null;
        if (targetViewId > 0) {
            v = ancestor.findViewById(targetViewId);
        }
        return v != null && v instanceof InputView ? (InputView) v : null;
    }

    private void refreshColors() {
        // -1 is opaque white as an Android color int, and e-ink devices replace it with black;
        // applyTint would skip only 0.
        int color = -1;
        if (DeviceUtils.isEInkDevice()) {
            color = getResources().getColor(R.color.eink_keyguard_black);
        }

        applyTint(digitText, color);
        applyTint(klondikeText, color);
    }

    /**
     * Sets the text color of a TextView or the color filter of an ImageView.
     * A color of 0 is ignored.
     */
    public static void applyTint(View v, int color) {
        if (v == null) {
            return;
        }
        if (color == 0) {
            return;
        }

        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setColorFilter(color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On e-ink devices the labels turn white while pressed and return to black on release, and
        // the event always continues to the normal dispatch.
        if (DeviceUtils.isEInkDevice()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                applyTint(digitText, getResources().getColor(R.color.eink_keyguard_white));
                applyTint(klondikeText, getResources().getColor(R.color.eink_keyguard_white));
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                applyTint(digitText, getResources().getColor(R.color.eink_keyguard_black));
                applyTint(klondikeText, getResources().getColor(R.color.eink_keyguard_black));
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void performHaptic() {
        if (!hapticEnabled) {
            return;
        }
        // The feedback call is posted to the serial executor instead of running inline in the
        // touch path.
        KeyguardExecutor.getSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                performHapticFeedback(1, 3);
            }
        });
    }

    public void pokeUserActivity() {
        KeyguardExecutor.getSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the task runs on the executor, not when the click
                // happened.
                PowerManagerEx.userActivity(powerManager, SystemClock.uptimeMillis(),
                        PowerManagerEx.getUserActivityEventOther(), 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performHaptic();
        }
        // Returning false means this key never steals the gesture from its children; it only
        // watches for ACTION_DOWN to trigger haptics.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int vGap = digitText.getMeasuredHeight();
        int hGap = klondikeText.getMeasuredHeight();
        // Dividing by DEFAULT_COLUMNS (2) halves, so the label pair is centred vertically; for
        // example, height 200, vGap 60 and hGap 20 give a top of 100 - 40 = 60 and topB 120.
        int topViewTop = getHeight() / DEFAULT_COLUMNS - (vGap + hGap) / DEFAULT_COLUMNS;
        int centerX = getWidth() / DEFAULT_COLUMNS;
        int topL = centerX - digitText.getMeasuredWidth() / DEFAULT_COLUMNS;
        int topR = topL + digitText.getMeasuredWidth();
        int topB = topViewTop + vGap;
        digitText.layout(topL, topViewTop, topR, topB);

        // The letter label moves up by 35% of its own height so it overlaps the digit's bounds;
        // with hGap 20 it starts at 120 - 7 = 113 and ends at 133.
        int bottomViewTop = (int) (topB - hGap * KLONDIKE_OFFSET_RATIO);
        int bottomL = centerX - klondikeText.getMeasuredWidth() / DEFAULT_COLUMNS;
        int bottomR = bottomL + klondikeText.getMeasuredWidth();
        int bottomB = bottomViewTop + hGap;
        klondikeText.layout(bottomL, bottomViewTop, bottomR, bottomB);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured after super so that onLayout can read their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without an offscreen layer.
        return false;
    }
}
