/*
 * Opens the settings and privacy screens from the launcher list and checks what their controls
 * write to the application's configuration. openFromLauncher clicks the row whose text begins with
 * the given title, checks the started intent's target class and returns it. The screen is then
 * built from that intent. Auto download is turned on through a confirm dialog, night upgrade
 * switches on a single click, and both are hidden according to stored preferences.
 */
package com.huawei.android.torbenex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ui.widget.ScrollViewAdaptation;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and privacy screens, opened from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HwSettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every row starting with the title is clicked; the first started activity must be the
     * expected screen.
     */
    private Intent openFromLauncher(int titleId, Class<?> screen) {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView items = launcher.findViewById(android.R.id.list);
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().startsWith(context.getString(titleId))) {
                items.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks the given button of the latest dialog, then idles the main looper so the click's work
     * lands before the assertions.
     */
    private void answerAutoDownloadDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsScreenChangesTheUpdateSettings() {
        Intent intent = openFromLauncher(R.string.settings_screen_title, HwSettingsActivity.class);
        HwSettingsActivity settings = Robolectric.buildActivity(HwSettingsActivity.class, intent).setup().get();
        CompoundButton autoDownload = settings.findViewById(R.id.settings_auto_download);
        CompoundButton nightUpgrade = settings.findViewById(R.id.settings_night_upgrade);
        assertEquals(View.VISIBLE, autoDownload.getVisibility());
        assertFalse(autoDownload.isChecked());

        // turning the auto download on asks first; "no" leaves it off
        autoDownload.performClick();
        answerAutoDownloadDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(autoDownload.isChecked());
        assertFalse(TorbeNexApplication.getTorbeNexConfig().readAutoDownloadSetting());
        autoDownload.performClick();
        answerAutoDownloadDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(autoDownload.isChecked());
        assertTrue(TorbeNexApplication.getConfig().isAutoDownloadAllowed(context));
        autoDownload.performClick();
        assertFalse(TorbeNexApplication.getTorbeNexConfig().readAutoDownloadSetting());

        // One click on night upgrade enables it in the config.
        nightUpgrade.performClick();
        assertTrue(TorbeNexApplication.getConfig().isNightUpgradeEnabled());
    }

    @Test
    public void optionsThatTheDeviceDoesNotOfferAreHidden() {
        // commit writes synchronously, so the activity built next reads both preferences; together
        // they hide both options.
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("support_auto_download", false).putBoolean("hide_night_upgrade_option", true).commit();
        HwSettingsActivity settings = Robolectric.setupActivity(HwSettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.settings_auto_download).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_night_upgrade).getVisibility());
    }

    @Test
    public void privacyScreenShowsTheStatement() {
        Intent intent = openFromLauncher(R.string.updates_privacy_notice, SystemUpdatePrivacyActivity.class);
        SystemUpdatePrivacyActivity privacy =
            Robolectric.buildActivity(SystemUpdatePrivacyActivity.class, intent).setup().get();
        // The statement is the first child of the ScrollViewAdaptation, which is the content
        // view's first child.
        ScrollViewAdaptation scroll =
            (ScrollViewAdaptation) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.updates_privacy_statement),
            ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
