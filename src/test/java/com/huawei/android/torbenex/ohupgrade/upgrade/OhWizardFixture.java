package com.huawei.android.torbenex.ohupgrade.upgrade;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the OpenHarmony upgrade wizard set up: the policy of an OpenHarmony version as the check
 * saves it, the apps on the device, and a wait for the background work.
 */
public final class OhWizardFixture {
    private static final long TIMEOUT_MS = 30000L;

    private OhWizardFixture() {
    }

    /**
     * Saves the policy of a new OpenHarmony version, as the check does.
     *
     * @param xml the policy file
     */
    public static void savePolicy(String xml) {
        NotifyRemindUtils.setVersionKey("1001");
        OhPolicyManager.getInstance().clear();
        OhPolicyManager.getInstance().save(xml.getBytes(StandardCharsets.UTF_8));
        BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.writeValue(true);
    }

    /**
     * Installs an app.
     *
     * @param packageName its package
     * @param label its name
     */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(TorbeNexApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main thread until the condition holds.
     *
     * @param condition the condition
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
