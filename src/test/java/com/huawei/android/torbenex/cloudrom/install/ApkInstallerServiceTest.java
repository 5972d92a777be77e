/*
 * Binds to ApkInstallerService, calls installWithCallback over its binder interface and records
 * each callback as a short string. The install helper idles the main looper until the first
 * callback arrives. If a session was created, it waits for that session to settle and then sends
 * the installed broadcast with the status under test. The recorded calls are joined with spaces,
 * and the session number is stripped so that the expected strings stay fixed.
 */
package com.huawei.android.torbenex.cloudrom.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerServiceTest {
    /**
     * Callbacks can come from a worker thread while the test thread reads, and a
     * CopyOnWriteArrayList lets both use the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Each callback records a word: the created session id, the error code, or "finished".
     */
    private final IInstallerCallback callback = new IInstallerCallback.InstallerCallbackStub() {
        @Override
        public void onSessionCreated(int sessionId) {
            calls.add("created " + sessionId);
        }

        @Override
        public void onError(int errCode, String message) {
            calls.add("error " + errCode);
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    };

    @Test
    public void boundInstallerInstallsTheApkAndReportsTheSession() throws Exception {
        assertEquals("created finished", install("base.apk", PackageInstaller.STATUS_SUCCESS));
    }

    @Test
    public void refusedSessionIsReportedAsError() throws Exception {
        assertEquals("created error " + PackageInstaller.STATUS_FAILURE_INVALID,
            install("base.apk", PackageInstaller.STATUS_FAILURE_INVALID));
    }

    @Test
    public void requestWithoutApkNameIsAnError() throws Exception {
        // A null apk name ends with error code 1 and never creates a session.
        assertEquals("error 1", install(null, PackageInstaller.STATUS_SUCCESS));
    }

    private String install(String apkName, int status) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(context, ApkInstallerService.class);
        // Converts the binder returned by the service's onBind into an IInstaller, the way a bound
        // client would.
        IInstaller installer = IInstaller.InstallerStub.asInterface(
            Robolectric.buildService(ApkInstallerService.class, bind).create().get().onBind(bind));
        Bundle request = new Bundle();
        // The compiled resources file serves as the APK to install.
        request.putString("apk_path", "target/resources.ap_");
        request.putString("package_name", "com.huawei.android.torbenex");
        request.putString("apk_name", apkName);
        installer.installWithCallback(request, callback);
        // Waits at most 500 rounds of 10 ms, about 5 seconds, for the first callback, idling the
        // main looper each round.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only a created session is completed by the broadcast below. An early error skips this
        // step.
        if (calls.get(0).startsWith("created")) {
            // For "created 7" the id is the text after "created ", which is 7.
            int sessionId = Integer.parseInt(calls.get(0).substring("created ".length()));
            // Waits up to about a second, stopping once the session info is gone or a second
            // callback has arrived.
            for (int i = 0; i < 100 && context.getPackageManager().getPackageInstaller().getSessionInfo(sessionId) != null
                && calls.size() == 1; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Passes the session id and the chosen status on the package-installed broadcast,
            // aimed at this package only.
            context.sendBroadcast(new Intent(context.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED")
                .setPackage(context.getPackageName()).putExtra("session_id", sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, status));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // For example, "created 7 finished" becomes "created finished".
        return String.join(" ", calls).replaceAll("created \\d+", "created");
    }
}
