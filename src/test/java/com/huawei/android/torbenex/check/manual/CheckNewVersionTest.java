package com.huawei.android.torbenex.check.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.errormonitor.CheckErrorMonitor;
import com.huawei.android.torbenex.notify.manager.TipManager;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;


/**
 * The manual full check against the local server: BL query, file lists, notify custom, welcome and OH policy, the
 * new version saved and the listener told; and the server-error path.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionTest {
    /**
     * The rule's before() starts the server, points the check URLs at it and sets the device
     * properties, and its after() stops the server.
     */
    @Rule
    public final CheckTestEnv env = new CheckTestEnv();

    /**
     * A one-element array so the anonymous listener can write to it. A value of 0 means the
     * listener has not been called yet, and JUnit gives each test a fresh instance, so it starts
     * at 0 every time.
     */
    private final int[] status = {0};

    /**
     * Polls until the status is neither 0 nor STATUS_CHECKING. A check whose end never arrives
     * fails the 15-second wait in CheckTestEnv.await.
     */
    private void runManualCheck() {
        CheckNewVersion check = new CheckNewVersion(TorbeNexApplication.getContext());
        check.addRefreshListener(new CheckNewVersion.RefreshListener() {
            @Override
            public void onRefreshStart() {
                status[0] = CheckNewVersion.STATUS_CHECKING;
            }

            @Override
            public void onRefreshEnd(int endStatus, List<SaveRequest> results, String reason, int checkType) {
                status[0] = endStatus;
            }
        });
        check.startCheck();
        CheckTestEnv.await(() -> status[0] != 0 && status[0] != CheckNewVersion.STATUS_CHECKING);
    }

    @Test
    public void fullCheckSavesTheNewVersionWithItsNotifyWelcomeAndOhPolicy() throws Exception {
        runManualCheck();

        assertEquals(CheckNewVersion.STATUS_NEW_VERSION, status[0]);
        String saved = new String(Files.readAllBytes(CheckTestEnv.appFile(HotaSaver.FILE_NAME).toPath()),
            StandardCharsets.UTF_8);
        // The saved result lists the full packages of two file lists, 1001 and 1003, by their
        // server paths.
        assertTrue(saved.contains("/check/files/1001/full/update_base.zip"));
        assertTrue(saved.contains("/check/files/1003/full/update_preload.zip"));
        // notify rule 2 (1&(2|3)) applies on an English C431 device: its tip 1 is kept
        assertEquals("#007DFF", TipManager.getInstance().getColor());
        String welcome = TorbeNexApplication.getContext()
            .getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).getString("welcome_xml", "");
        assertTrue(welcome.contains("Welcome to TNX 11"));
        assertTrue(OhPolicyManager.getInstance().isHarmonySwitchOn());
        assertEquals(Collections.singletonList("com.example.notes"), OhPolicyManager.getInstance().getTargetPackages());
        // The app-wide config records the same end status that the listener got.
        assertEquals(CheckNewVersion.STATUS_NEW_VERSION, TorbeNexApplication.getTorbeNexConfig().getCheckingStatus());
    }

    @Test
    public void theLaunchersCheckButtonShowsTheNewVersionThatTheCheckKept() {
        MainEntranceActivity launcher = Robolectric.setupActivity(MainEntranceActivity.class);
        Button button = launcher.findViewById(R.id.check_new_version_button);

        button.performClick();

        // Right after the click the button is disabled and the spinner is visible, and both revert
        // once the check ends.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.rotat_view).getVisibility());
        CheckTestEnv.await(button::isEnabled);
        assertEquals(View.GONE, launcher.findViewById(R.id.rotat_view).getVisibility());
        assertEquals("New version TNX-L29 11.0.0.168(C431E1R1P1)",
            ((TextView) launcher.findViewById(R.id.version_check_state)).getText().toString());
    }

    @Test
    public void unreachableServerEndsWithoutNewVersionAndReportsTheErrorOnce() {
        // Stopping the server before the check makes every request fail.
        env.getServer().stop();

        runManualCheck();

        assertEquals(CheckNewVersion.STATUS_NO_NEW_VERSION, status[0]);
        assertFalse(CheckTestEnv.appFile(HotaSaver.FILE_NAME).exists());
        assertTrue(BooleanTypeConfigEnum.CHECK_ERROR_MONITOR_FLAG.readValue());
        // reportOnce returns false because this error was already reported during the check.
        assertFalse(CheckErrorMonitor.reportOnce(CheckErrorMonitor.ERROR_VERSION_REQUEST, null, -1, null));
    }

    @Test
    public void notifyLevelWithoutItsCustomFileEndsWithoutNewVersion() {
        // The model is changed before the check. With TNX-AL00 the check ends without a new
        // version and nothing is saved.
        ShadowBuild.setModel("TNX-AL00");

        runManualCheck();

        assertEquals(CheckNewVersion.STATUS_NO_NEW_VERSION, status[0]);
        assertFalse(CheckTestEnv.appFile(HotaSaver.FILE_NAME).exists());
    }
}
