package com.huawei.torbenex.mvp.transition;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

import java.util.function.IntConsumer;

/**
 * Whether a page plays its shared-element transitions: only a page opened with one (the extra
 * {@value #EXTRA_TRANSITION}), and only while the screen keeps the orientation it had when the page was shown.
 */
public final class ActivityTransitionHelper {
    /**
     * The extra of a page opened with a shared-element transition.
     */
    public static final String EXTRA_TRANSITION = "transition";

    private static int shownOrientation;

    private static boolean isListening;

    private ActivityTransitionHelper() {
    }

    /**
     * A page is shown: keeps the screen's orientation.
     */
    public static synchronized void registerOrientationListener() {
        shownOrientation = TorbeNexApplication.getInstance().getResources().getConfiguration().orientation;
        isListening = true;
    }

    /**
     * The page is left.
     */
    public static synchronized void disableOrientationListener() {
        isListening = false;
    }

    /**
     * Whether a page was opened with a shared-element transition.
     *
     * @param activity the page
     * @return true when it was
     */
    public static boolean hasTransitionStatus(Activity activity) {
        return IntentDataUtils.getBooleanExtra(activity.getIntent(), EXTRA_TRANSITION, false);
    }

    /**
     * Whether a page plays its transition when it closes.
     *
     * @param activity the page
     * @return true when it was opened with one and the orientation has not changed since it was shown
     */
    public static synchronized boolean isPlayTransition(Activity activity) {
        return hasTransitionStatus(activity)
            && (!isListening || activity.getResources().getConfiguration().orientation == shownOrientation);
    }

    /**
     * Whether the device plays the screens' transitions: animations are on, and it has no e-ink screen.
     *
     * @return true then
     */
    public static boolean isTransitionSupportedDevice() {
        return ValueAnimator.areAnimatorsEnabled() && !DeviceUtils.isEInkDevice();
    }

    /**
     * Reads how far the page is scrolled, once it is laid out.
     *
     * @param activity the page
     * @param callback hears the scroll position (0 for a page without the scroll view)
     */
    public static void readScrollY(Activity activity, IntConsumer callback) {
        View scrollView = activity.findViewById(R.id.scroll_function);
        if (scrollView == null) {
            callback.accept(0);
            return;
        }
        scrollView.post(() -> callback.accept(scrollView.getScrollY()));
    }

    /**
     * Whether the page's version header still shows: the page is scrolled less than the header's height.
     *
     * @param activity the page
     * @return true then
     */
    public static boolean isScrollInRange(Activity activity) {
        View scrollView = activity.findViewById(R.id.scroll_function);
        View header = activity.findViewById(R.id.device_info_emui_layout);
        int scrollY = scrollView == null ? 0 : scrollView.getScrollY();
        return scrollY == 0 || (header != null && scrollY < header.getHeight());
    }

    /**
     * The page has played its transition: it is no longer opened with one.
     *
     * @param intent the page's intent
     */
    public static void clearTransitionExtras(Intent intent) {
        if (intent != null) {
            intent.removeExtra(EXTRA_TRANSITION);
        }
    }

    /**
     * Hears whether a page plays its transition.
     */
    public interface TransitionCallback {
        /**
         * The transition goes on from the page's scroll position.
         *
         * @param index the scroll position
         */
        void onScrollReady(int index);

        /**
         * The transition is skipped.
         */
        void onSkip();
    }
}
