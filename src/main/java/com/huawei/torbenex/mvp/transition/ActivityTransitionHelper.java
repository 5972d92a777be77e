package com.huawei.torbenex.mvp.transition;

import android.app.Activity;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.IntentDataUtils;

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
}
