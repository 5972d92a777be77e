/*
 * Runs a fade before handing a scroll index to a callback. runTransitionIfNeeded checks whether
 * the transition applies, records whether the prompt component is enabled, and asks
 * ActivityTransitionHelper for a scroll index. It then fades the banner and, when the fade ends,
 * either passes the index to the callback or tells it to skip. hideVersionViews hides a fixed set
 * of version and status views and clears transition extras from the intent.
 */
package com.huawei.torbenex.mvp.transition;

import android.app.Activity;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import app.upgrade.core.ActionExtras;

public class OucTransitionHelper {
    /**
     * This static flag is written in runTransitionIfNeeded and read when the fade ends, so a later
     * call overwrites the value an earlier pending fade will see.
     */
    private static boolean isPromptEnabled;

    private static void runFadeAndNavigate(Activity activity,
            ActivityTransitionHelper.TransitionCallback callback, int index) {
        // The fade targets the banner but is started on the device info layout, which
        // TransitionManager then watches for changes.
        ViewGroup oucPromptView = (ViewGroup) activity.findViewById(R.id.banner_parent_layout);
        ViewGroup promptParentView = (ViewGroup) activity.findViewById(R.id.device_info_emui_layout);
        OucTransition ouTransition = new OucTransition();
        Fade fade = new Fade();
        fade.addTarget(oucPromptView);
        // Because 200 ms is set explicitly, addFastTransitionWithListener keeps it and supplies
        // only the interpolator, and only if the Fade has none.
        fade.setDuration(OucTransition.SHORT_DURATION);
        ouTransition.addFastTransitionWithListener(fade,
                (transition, state) -> {
                    if (state == OucTransition.State.TRANSITION_END) {
                        // At fade end, three conditions must all hold to proceed: the transition
                        // is still to play for the activity, the scroll is in range, and the
                        // prompt component is enabled. If any one fails, onSkip is called.
                        if (ActivityTransitionHelper.isPlayTransition(activity)
                                && ActivityTransitionHelper.isScrollInRange(activity) && isPromptEnabled) {
                            callback.onScrollReady(index);
                        } else {
                            callback.onSkip();
                        }
                    }
                }).beginDelayed(promptParentView);
    }

    public static void runTransitionIfNeeded(Activity activity, boolean isLatest,
            ActivityTransitionHelper.TransitionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // A non-latest state or an unsupported device skips at once, with no fade and the static
        // flag left unchanged.
        if (!isLatest || !ActivityTransitionHelper.isTransitionSupportedDevice()) {
            callback.onSkip();
            return;
        }
        isPromptEnabled = CommonUtils.isComponentEnabled(
                ActionExtras.getActionClass().getName());
        // The fade starts only inside the readScrollY callback, once the index is known.
        ActivityTransitionHelper.readScrollY(activity,
            (index) -> {
                runFadeAndNavigate(activity, callback, index);
            });
    }

    public static void hideVersionViews(Activity activity) {
        if (activity == null) {
            return;
        }
        setViewVisibility(activity.findViewById(R.id.main_emui_version_number_layout), View.GONE);
        // The firmware version number is hidden when AllSceneUtils.isHarmonyVersion() is true and
        // shown otherwise.
        setViewVisibility(activity.findViewById(R.id.firmwarepage_emui_version_number),
                AllSceneUtils.isHarmonyVersion() ? View.GONE : View.VISIBLE);
        setViewVisibility(activity.findViewById(R.id.device_info_emui_bottom), View.GONE);
        setViewVisibility(activity.findViewById(R.id.card_cloumn_layout), View.GONE);
        setViewVisibility(activity.findViewById(R.id.oversea_checkstatus_layout), View.GONE);
        setViewVisibility(activity.findViewById(R.id.allscene_checkstatus_layout), View.GONE);
        // Transition extras are cleared from the intent only when it carries transition status.
        if (!ActivityTransitionHelper.hasTransitionStatus(activity)) {
            return;
        }
        ActivityTransitionHelper.clearTransitionExtras(activity.getIntent());
    }

    private static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }
}
