/*
 * Watch scroll view whose overridden factory methods supply a rotary-aware event detector and a
 * listener that scrolls, vibrates and flings. The listener's onScrollBy moves the view and counts
 * the pixels it actually moved. For every 30 dp of travel it gives a tick inside the range, or a
 * single edge pulse at a boundary. When the gesture ends, onEnd flings the view or springs it
 * back.
 */
package com.huawei.uikit.watch.hwscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.utils.HwVibrateUtil;
import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;
import com.huawei.uikit.watch.hwscrollview.R;

/**
 * Watch variant of the scroll view with haptic feedback while scrolling.
 */
public class HwScrollView extends com.huawei.uikit.hwscrollview.widget.HwScrollView {
    private static final String TAG = "HwScrollView";
    private static final int EDGE_HAPTIC_STEP_TYPE = 2;

    private boolean hapticEnabled = true;
    private float density = 1;

    public HwScrollView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A position outside 0 to the scroll range springs back instead of flinging, e.g. scrollY -40
     * springs back while 300 with a range of 800 flings.
     */
    private void setScrollRange(int initialVelocity) {
        int currPos = getScrollY();
        // Fling inside the scroll range, otherwise spring back.
        if (currPos < 0 || currPos > getScrollRange()) {
            hwSpringBack();
            postInvalidateOnAnimation();
        } else {
            fling(initialVelocity);
        }
    }

    @Override
    protected com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector createGenericEventDetector() {
        // The watch detector forwards rotary input only to OnScrollListener2 listeners, which is
        // the type createOnScrollListener returns.
        return new com.huawei.uikit.watch.hwunifiedinteract.widget.HwGenericEventDetector(getContext());
    }

    @Override
    protected HwGenericEventDetector.OnScrollListener createOnScrollListener() {
        return new HwGenericEventDetector.OnScrollListener2() {
            private static final float EDGE_HAPTIC_STEP = 30.0f;

            // atEdge suppresses repeated edge pulses until the view moves back inside the range or
            // a new gesture begins.
            private boolean atEdge = false;
            private int scrollAccumulator = 0;

            private void checkScrollEdge() {
                float scrollY = HwScrollView.this.getScrollY();

                // Exactly 0, exactly the range, or any over-scroll counts as an edge.
                if (Float.compare(scrollY, 0) > 0 && Float.compare(scrollY, HwScrollView.this.getScrollRange()) < 0) {
                    atEdge = false;
                    HwScrollView.this.vibrateOnEdge(false);
                } else {
                    triggerEdgeHaptic();
                }
            }

            private void triggerEdgeHaptic() {
                if (!atEdge) {
                    atEdge = true;
                    HwScrollView.this.vibrateOnEdge(true);
                }
            }

            @Override
            public boolean onBegin() {
                // Stops running animations so the gesture starts from the current position, and
                // resets the haptic state for this gesture.
                HwScrollView.this.pauseAllAnimations();
                atEdge = false;
                scrollAccumulator = 0;
                return true;
            }

            @Override
            public boolean onEnd(float velocity) {
                HwScrollView.this.setScrollRange((int) velocity);
                return true;
            }

            @Override
            public boolean onScrollBy(float dx, float dy, @NonNull MotionEvent ev) {
                int oldY = HwScrollView.this.getScrollY();
                int range = HwScrollView.this.getHeight() / 2;

                HwScrollView.this.overScrollBy(0, (int) dy, 0, HwScrollView.this.getScrollY(),
                        0, HwScrollView.this.getScrollRange(), 0, range, false);

                int newY = HwScrollView.this.getScrollY();

                // Counts the distance actually moved rather than dy, so scrolling blocked at the
                // over-scroll limit adds nothing.
                scrollAccumulator += newY - oldY;
                int haptickStep = (int) (EDGE_HAPTIC_STEP * density);
                // With density 2 the step is 60 px; a step of zero returns early, which avoids a
                // modulo by zero.
                if (haptickStep <= 0) {
                    return false;
                }

                if (scrollAccumulator >= haptickStep || scrollAccumulator <= -haptickStep) {
                    // Keeps the signed remainder, e.g. 75 becomes 15 and -75 becomes -15 for a 60
                    // px step, so only one check runs per call however many steps were crossed.
                    scrollAccumulator = scrollAccumulator % haptickStep;
                    checkScrollEdge();
                }
                return true;
            }
        };
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int mCurrentScrollY = getScrollY();
        // When the view is at or past the over-scroll limit (half the view height, from
        // onScrollBy) and still pushing further, returns true without moving. For example, with a
        // limit of 200 and scrollY -200, a deltaY of -5 is ignored.
        if (mCurrentScrollY <= -maxOverScrollY && deltaY < 0) {
            return true;
        }

        if (mCurrentScrollY >= getScrollRange() + maxOverScrollY && deltaY > 0) {
            return true;
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwScrollViewStyle);
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cached for the haptic step size; the field holds 1 until this line runs.
        density = getContext().getResources().getDisplayMetrics().density;
    }

    private void vibrateOnEdge(boolean atEdge) {
        // Both the standard view haptic flag and this class's own flag must be on.
        if (!isHapticFeedbackEnabled() || !hapticEnabled) {
            return;
        }
        // Vibration type 12 at the edge, type 10 while scrolling the list.
        if (atEdge) {
            HwVibrateUtil.vibratorEx(this, 12, 0);
        } else {
            HwVibrateUtil.vibratorEx(this, 10, 0);
        }
    }
}
