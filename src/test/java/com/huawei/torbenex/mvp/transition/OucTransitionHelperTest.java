/*
 * Tests OucTransitionHelper on MainEntranceActivity, which is opened with the transition extra
 * set. Since the helper finds views by id, the test builds the hierarchy itself: a scroll view
 * holding a header with a banner and six version views. runTransitionIfNeeded calls onScrollReady
 * with the scroll position once the banner has faded and the screen was opened for the transition,
 * and calls onSkip otherwise. hideVersionViews hides the version views but one, and the transition
 * status is cleared afterwards. The list of calls is compared as a whole after each step.
 */
package com.huawei.torbenex.mvp.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's transition to the firmware page: its prompt fades first, then the transition goes on from the
 * screen's scroll position, or is skipped; the firmware page hides the version views.
 */
@RunWith(RobolectricTestRunner.class)
public class OucTransitionHelperTest {
    /**
     * Callback calls in order, checked as a whole after each step.
     */
    private final List<String> calls = new ArrayList<>();

    private final ActivityTransitionHelper.TransitionCallback callback =
        new ActivityTransitionHelper.TransitionCallback() {
        @Override
        public void onScrollReady(int index) {
            calls.add("ready " + index);
        }

        @Override
        public void onSkip() {
            calls.add("skip");
        }
    };

    /**
     * Fixed 200 by 50 size, so each added view takes up room in the header.
     */
    private static View add(ViewGroup parent, int id) {
        View view = new LinearLayout(parent.getContext());
        view.setId(id);
        parent.addView(view, new LinearLayout.LayoutParams(200, 50));
        return view;
    }

    /**
     * Moves the main looper's clock ahead one second, so delayed tasks such as a fade also run; a
     * plain idle only runs tasks that are already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePromptFadesBeforeTheTransitionAndTheVersionViewsHide() {
        ActivityController<MainEntranceActivity> controller = Robolectric.buildActivity(MainEntranceActivity.class,
            new Intent().putExtra(ActivityTransitionHelper.EXTRA_TRANSITION, true)).setup();
        Activity main = controller.get();
        ScrollView scroll = new ScrollView(main);
        scroll.setId(R.id.scroll_function);
        LinearLayout header = new LinearLayout(main);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setId(R.id.device_info_emui_layout);
        scroll.addView(header);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(scroll);
        View banner = add(header, R.id.banner_parent_layout);
        int[] versionViews = {R.id.main_emui_version_number_layout, R.id.firmwarepage_emui_version_number,
            R.id.device_info_emui_bottom, R.id.card_cloumn_layout, R.id.oversea_checkstatus_layout,
            R.id.allscene_checkstatus_layout};
        for (int id : versionViews) {
            add(header, id);
        }
        // Lets the new views lay out and any pending work from setup finish before the first
        // transition call.
        idle();

        // the screen hides its prompt once the fade has begun on its scroll position
        OucTransitionHelper.runTransitionIfNeeded(main, true, callback);
        shadowOf(Looper.getMainLooper()).idle();
        banner.setVisibility(View.GONE);
        idle();
        // Called with false, the helper skips and adds "skip".
        OucTransitionHelper.runTransitionIfNeeded(main, false, callback);
        assertEquals(List.of("ready 0", "skip"), calls);

        OucTransitionHelper.hideVersionViews(main);
        List<Integer> visibilities = new ArrayList<>();
        for (int id : versionViews) {
            visibilities.add(main.findViewById(id).getVisibility());
        }
        // the version number stays on a system that is not HarmonyOS
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE), visibilities);
        // After hideVersionViews the activity no longer reports a transition status.
        assertFalse(ActivityTransitionHelper.hasTransitionStatus(main));

        // a screen no longer opened with the transition skips it once its prompt has faded
        OucTransitionHelper.runTransitionIfNeeded(main, true, callback);
        shadowOf(Looper.getMainLooper()).idle();
        banner.setVisibility(View.VISIBLE);
        idle();
        assertEquals(List.of("ready 0", "skip", "skip"), calls);
        // Destroys the main screen so that it does not carry into later tests.
        controller.destroy();
    }
}
