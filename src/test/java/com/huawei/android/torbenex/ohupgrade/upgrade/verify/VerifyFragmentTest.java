/*
 * Tests the wizard's per-user lock check against a fake lock-settings service that setUp registers
 * as a binder, with the saved policy making the activity open straight on the check. Each test
 * sets a PIN for one user, builds OHUpgradeActivity, lays out the user list to reach a row, and
 * clicks its verify button. Confirm screens and their results go through Robolectric's
 * ShadowActivity, and dialogs are read with ShadowDialog. Test order does not matter, since
 * Robolectric gives each test a new application.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.UserManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ohupgrade.upgrade.OhWizardFixture;
import com.huawei.android.torbenex.ohupgrade.upgrade.ui.OHUpgradeActivity;

import locksettings.LockSettingsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The lock check of the OpenHarmony upgrade wizard: each user with a screen lock verifies it in the system's
 * confirm-credential screen; a lock that OpenHarmony doesn't support sends the owner to the lock settings.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {
    /**
     * Fake lock settings, shared by setUp and setPin; each test gets a new instance, so no PIN
     * carries over between tests.
     */
    private final LockSettingsService lockSettings = new LockSettingsService();

    @Before
    public void setUp() {
        // Registered before any activity is built, so the app's ILockSettings lookups through the
        // service manager reach this fake.
        ShadowServiceManager.addBinderService(LockSettingsService.SERVICE_NAME, ILockSettings.class, lockSettings);
        // a policy without "what changes" items: the wizard starts at the lock check
        OhWizardFixture.savePolicy("<root><policy><transfer-oh>com.example.notes</transfer-oh></policy></root>");
    }

    /**
     * Sets a PIN over no previous credential for the given user id, where 0 is the owner here.
     */
    private void setPin(String pin, int userId) {
        lockSettings.setLockCredential(LockscreenCredential.createPin(pin), LockscreenCredential.createNone(), userId);
    }

    /**
     * Robolectric does not lay out a RecyclerView on its own, and findViewByPosition returns null
     * for a row that was never laid out. Measuring at 1080 px wide and at most 1920 px high, then
     * laying out, binds the visible rows first.
     */
    private static View userRow(Activity activity, int position) {
        RecyclerView users = activity.findViewById(R.id.users_list_view);
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1080, 1920);
        return users.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A six-digit owner PIN is checked in the confirm screen: cancelling keeps the row unverified
     * and Next off, and a second try that returns OK verifies it.
     */
    @Test
    public void theOwnerVerifiesTheLockInTheConfirmScreen() {
        setPin("123456", 0);
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();
        View owner = userRow(activity, 0);
        assertEquals("Owner", ((TextView) owner.findViewById(R.id.user_id_text)).getText().toString());
        ShadowActivity screen = shadowOf(activity);

        owner.findViewById(R.id.verify_btn).performClick();
        // Pops the intent the click started for a result; the asserts show it targets user 0
        // through EXTRA_USER_ID.
        Intent confirm = screen.getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL_WITH_USER, confirm.getAction());
        assertEquals(0, confirm.getIntExtra(Intent.EXTRA_USER_ID, -1));
        // receiveResult hands the result to the activity, and idling the main looper runs whatever
        // the result handler posted before the views are checked.
        screen.receiveResult(confirm, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, owner.findViewById(R.id.verify_btn).getVisibility());
        assertFalse(activity.findViewById(R.id.oh_next_normal_btn).isEnabled());

        owner.findViewById(R.id.verify_btn).performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, owner.findViewById(R.id.check_icon).getVisibility());
        assertEquals(View.GONE, owner.findViewById(R.id.verify_btn).getVisibility());
        // every user is verified: the highlighted button goes on
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oh_next_activate_btn).getVisibility());
    }

    /**
     * Unlike the six-digit PIN above, a four-digit owner PIN brings up a dialog instead of the
     * confirm screen.
     */
    @Test
    public void anUnsupportedLockOfTheOwnerOpensTheLockSettings() {
        setPin("1234", 0);
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();

        userRow(activity, 0).findViewById(R.id.verify_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No confirm screen may start before the user chooses in the dialog.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The positive button starts the Settings app's ChooseLockGenericActivity, found here by
        // its component class name.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.password.ChooseLockGenericActivity",
            settings.getComponent().getClassName());
    }

    /**
     * User 10 is added through the shadow UserManager and given the four-digit PIN, while the
     * owner has none; the guest's row sits at position 0 and shows its id.
     */
    @Test
    public void onlyTheOwnerMayChangeAnUnsupportedLock() {
        shadowOf(TorbeNexApplication.getInstance().getSystemService(UserManager.class)).addUser(10, "Guest", 0);
        setPin("1234", 10);
        OHUpgradeActivity activity = Robolectric.buildActivity(OHUpgradeActivity.class).setup().get();
        View guest = userRow(activity, 0);
        assertEquals("10", ((TextView) guest.findViewById(R.id.user_id_text)).getText().toString());

        guest.findViewById(R.id.verify_btn).performClick();

        AlertDialog unsupported = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a user other than the owner the dialog hides its positive button, so it cannot lead
        // to the lock settings, and no confirm screen starts either.
        assertEquals(View.GONE, unsupported.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
