/*
 * Opens the OpenHarmony upgrade wizard from the launcher list after saving a policy with
 * OhWizardFixture, then checks the first step's texts, its app lists, the count-down on the
 * continue button and the backup check box. The POLICY XML fills each tip template from the
 * installed apps set up in setUp. Only com.example.notes and com.example.legacy are installed, so
 * apps named in the policy but not installed stay out of the lists. A cleared policy makes the
 * activity close at once with RESULT_CANCELED.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ohupgrade.upgrade.OhWizardFixture;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHUpgradeActivity;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The first step of the OpenHarmony upgrade wizard, opened from the launcher: what the upgrade changes, with the
 * apps that each item concerns, a count-down and the backup check box.
 */
@RunWith(RobolectricTestRunner.class)
public class DisAdvanceFragmentTest {
    /**
     * The %d placeholders take item numbers 1 to 3 in order, and the container item also takes the
     * app count and names. The end text's %s shows up empty in the assertion. Only notes of the
     * two transfer apps is installed, so that list shows one app.
     */
    private static final String POLICY = "<root><notify-tip><default>en-us</default><language name=\"en-us\">"
        + "<disadv-notify><start>Read this before you upgrade</start>"
        + "<item><content>%d. Some settings are reset</content></item>"
        + "<transfer-oh-item><content>%d. Some apps move to OpenHarmony. See the apps</content>"
        + "<detail-title>See the apps</detail-title></transfer-oh-item>"
        + "<container-item><content>%d. %d apps run in a container: %s. Which apps</content>"
        + "<detail-title>Which apps</detail-title></container-item>"
        + "<end><content>Back up your data first%s</content></end>"
        + "</disadv-notify></language></notify-tip>"
        + "<policy><transfer-oh>com.example.notes;com.example.maps</transfer-oh>"
        + "<container>com.example.legacy</container></policy></root>";

    @Before
    public void setUp() {
        OhWizardFixture.installApp("com.example.notes", "Notes");
        OhWizardFixture.installApp("com.example.legacy", "Legacy");
    }

    /**
     * Clicks every launcher row whose text starts with the upgrade title, then builds the wizard
     * from the intent the launcher started.
     */
    private static OHUpgradeActivity openFromLauncher() {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        ListView items = launcher.findViewById(android.R.id.list);
        String title = TorbeNexApplication.getInstance().getString(R.string.oh_upgrade_title);
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().startsWith(title)) {
                items.performItemClick(null, i, i);
            }
        }
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(OHUpgradeActivity.class, opened).setup().get();
    }

    @Test
    public void listsWhatChangesWithTheAppsOfEachItem() {
        OhWizardFixture.savePolicy(POLICY);
        OHUpgradeActivity activity = openFromLauncher();
        LinearLayout body = activity.findViewById(R.id.disAdvance_container);
        // Polls until the three middle items are added: normal, transfer and container.
        OhWizardFixture.waitFor(() -> body.getChildCount() == 3);

        assertEquals("Read this before you upgrade",
            ((TextView) activity.findViewById(R.id.head_text)).getText().toString());
        assertEquals("1. Some settings are reset", ((TextView) body.getChildAt(0)).getText().toString());
        TextView transfer = (TextView) body.getChildAt(1);
        assertEquals("2. Some apps move to OpenHarmony. See the apps", transfer.getText().toString());
        assertEquals("3. 1 apps run in a container: Legacy. Which apps",
            ((TextView) body.getChildAt(2)).getText().toString());
        assertEquals("Back up your data first",
            ((TextView) activity.findViewById(R.id.end_text)).getText().toString());

        Spanned text = (Spanned) transfer.getText();
        // Calls the first clickable span's onClick directly, as a tap on the "See the apps" link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(transfer);
        // Runs the posted fragment transaction that opens the app list.
        ShadowLooper.idleMainLooper();
        ListView apps = activity.findViewById(R.id.oh_app_list);
        OhWizardFixture.waitFor(() -> apps.getAdapter() != null);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("Notes", ((DisAdvanceInfo.AppItem) apps.getAdapter().getItem(0)).getName());

        // Back returns to the list
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.oh_fragment_container)
            instanceof DisAdvanceFragment);
    }

    @Test
    public void goesOnOnlyAfterTheCountDownAndTheBackup() {
        OhWizardFixture.savePolicy(POLICY);
        OHUpgradeActivity activity = openFromLauncher();
        Button next = activity.findViewById(R.id.oh_next_activate_btn);
        // The button starts disabled, with ten seconds shown in its label.
        assertEquals("Continue (10 s)", next.getText().toString());
        assertFalse(next.isEnabled());

        // Advances the main looper's clock ten seconds, which ends the count-down; the button
        // still waits for the backup box.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Continue", next.getText().toString());
        assertFalse(next.isEnabled());
        // The click, made while the button is still disabled, shows the end text as a toast.
        next.performClick();
        assertEquals("Back up your data first", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.backup_checkbox)).setChecked(true);
        // Checking the box is the last condition, so it enables the button once the count-down has
        // ended.
        assertTrue(next.isEnabled());
    }

    @Test
    public void closesWithoutAnOpenHarmonyVersion() {
        // Without a saved policy there is no OpenHarmony version to offer.
        OhPolicyManager.getInstance().clear();

        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
