/*
 * Robolectric tests that reach the parameter screens the way a user does. Each test opens the
 * launcher activity, clicks the list entry whose label starts with a screen's title, and builds
 * that screen from the intent the click started. The ParaFixture rule supplies the application, a
 * switch for whether the launcher counts as in front, a polling helper and the stored rows the
 * assertions read. The versions screen is read through its RecyclerView rows, the settings screen
 * through its first switch, and dialogs through ShadowDialog.
 */
package com.huawei.torbenex.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.ParaFixture;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.OucDialog;

@RunWith(RobolectricTestRunner.class)
public class ParaScreensTest {
    /**
     * A JUnit rule, so each test gets a fresh fixture; fixture.app gives the strings to compare,
     * and fixture.rows() gives the stored rows the checks count and inspect.
     */
    @Rule
    public final ParaFixture fixture = new ParaFixture();

    /** Opens a screen from the launcher. */
    private <T extends Activity> T open(int titleId, Class<T> screen) {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView items = launcher.findViewById(android.R.id.list);
        // Every entry whose text starts with the title is clicked, not just the first. The screen
        // is then built from the first queued intent, which getNextStartedActivity removes from
        // the launcher's queue.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().startsWith(fixture.app.getString(titleId))) {
                items.performItemClick(null, i, i);
            }
        }
        return Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static View content(Activity activity) {
        // The first child of the content frame is the root view the activity set as its content,
        // which the tests cast to the screen's own layout type.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.para_version_item_tv);
            TextView detail = list.getChildAt(i).findViewById(R.id.para_version_item_tv_detail);
            // A row with no detail view reads as its title alone, while a detail with empty text
            // still adds the bar: the header row gives only the title and the check row gives
            // "title|".
            texts.add(title.getText() + (detail == null ? "" : "|" + detail.getText()));
        }
        return texts;
    }

    @Test
    public void theVersionsScreenListsTheParasByTypeAndChecksForNewOnes() throws Exception {
        fixture.setLauncherInFront(false);
        ParaVersionActivity activity = open(R.string.para_version_title, ParaVersionActivity.class);
        RecyclerView list = (RecyclerView) content(activity);
        assertEquals(List.of(fixture.app.getString(R.string.para_version_title),
            fixture.app.getString(R.string.para_type_title, 1) + "|EMCOM-NONCELL 1.0.0.1",
            fixture.app.getString(R.string.para_check_update) + "|"), rows(list));

        // Row 1 is the type entry; clicking it starts the detail screen, which must take its title
        // and one version item from the started intent.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        WatchParaVersionDetailActivity versions = Robolectric.buildActivity(WatchParaVersionDetailActivity.class,
            detail).setup().get();
        assertEquals(fixture.app.getString(R.string.para_type_title, 1), versions.getTitle().toString());
        assertEquals("EMCOM-NONCELL 1.0.0.1", ((ListView) content(versions)).getItemAtPosition(0));

        list.getChildAt(2).performClick();
        // Row 2 starts the check; runUntil polls until an OucDialog is showing, and the check is
        // expected to leave exactly one stored row.
        fixture.runUntil("the new para", () -> ShadowDialog.getLatestDialog() instanceof OucDialog);
        assertEquals(fixture.app.getString(R.string.core_dialog_para_message),
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, fixture.rows().size());
    }

    @Test
    public void theDownloadReminderOfACheckWaitsForTheLauncherAndItsOkStartsTheDownload() throws Exception {
        fixture.setLauncherInFront(false);
        ParaVersionActivity activity = open(R.string.para_version_title, ParaVersionActivity.class);
        ((RecyclerView) content(activity)).getChildAt(2).performClick();
        // The launcher is not in front, so the reminder is not shown; instead it is parked as
        // "PARA" in the launcher dialog queue.
        fixture.runUntil("the queued reminder", () -> "PARA".equals(StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.read()));

        fixture.setLauncherInFront(true);
        // After the launcher is marked in front, the UI-hidden trim signal to the application is
        // what the test sends. The queued reminder must then show with the auto-download checkbox,
        // and the queue must read empty.
        fixture.app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        OucDialog dialog = (OucDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Class 1 parameters are available. Update now?",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(dialog.findViewById(R.id.auto_download_checkbox));
        assertEquals("", StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.read());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the download, awaited until the first stored row reports
        // download state 1.
        fixture.runUntil("the download", () -> fixture.rows().get(0).getDownloadState() == 1);
    }

    @Test
    public void theSettingsSwitchTurnsTheSilentUpdateOn() {
        ParaSettingActivity activity = open(R.string.para_setting_title, ParaSettingActivity.class);
        Switch silentSwitch = (Switch) ((LinearLayout) content(activity)).getChildAt(0);
        // The silent-update switch starts off; one click must turn on both the helper's flag and
        // the settings' real switch value.
        assertFalse(silentSwitch.isChecked());

        silentSwitch.performClick();
        assertTrue(ParaHelper.isSilentUpdateEnabled());
        assertTrue(ParaSettings.getInstance().isSilentSwitchReal());
    }
}
