/*
 * Binds the CytaRa host service in process and drives its install, progress, cancel and uninstall
 * calls for a caller app that owns a "camera" split. setUp resets the bundle and cache singletons
 * and points the device root at a temporary folder. It also gives the device a model, base
 * version, free space and Wi-Fi, installs the caller under a fixed uid, makes that uid the binder
 * caller, and starts listening for committed installer sessions. Callbacks are stored by a key
 * such as "result 5" in replies and in arrival order in calls. Broadcasts to the caller are read
 * back from the shadow application.
 */
package cytara.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleBroadcaster;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleManager;
import com.huawei.android.torbenex.cloudrom.appbundle.CommittedSessions;
import com.huawei.android.torbenex.install2.CloudRomExtManager;
import com.huawei.android.torbenex.install2.ExtInstallCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app binds the CytaRa service and asks for a feature split of its app bundle: the cloud-ROM check of the local
 * update server finds it, it is downloaded, verified and installed through a package-installer session.
 */
@RunWith(RobolectricTestRunner.class)
public class CytaRaServiceTest {
    private static final String CALLER = "com.example.bundle";

    private static final int CALLER_UID = 10123;

    /**
     * The split's path on the local update server run by the CheckTestEnv rule; one test serves
     * other bytes at this path.
     */
    private static final String APK = "/check/files/1201/full/cloudrom/com.example.bundle-camera.apk";

    @Rule
    public final CheckTestEnv env = new CheckTestEnv();

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final Map<String, Bundle> replies = new ConcurrentHashMap<>();

    /**
     * Ids of committed installer sessions, filled by the listener started in setUp.
     */
    private Set<Integer> committed;

    /**
     * Each callback becomes a key made of its kind and code, such as "status 7", so a test can
     * look up the exact reply it expects.
     */
    private final CytaRaCallback callback = new CytaRaCallback.CallbackStub() {
        @Override
        public void onInstallResult(int code, Bundle bundle) {
            reply("result " + code, bundle);
        }

        @Override
        public void onInstallError(int code, Bundle bundle) {
            reply("error " + code, bundle);
        }

        @Override
        public void onInstallStatus(int code, Bundle bundle) {
            reply("status " + code, bundle);
        }

        @Override
        public void onInstallProgress(Bundle bundle) {
            reply("progress", bundle);
        }

        @Override
        public void onInstallStart(Bundle bundle) {
            reply("start", bundle);
        }

        @Override
        public void onInstallFinish(Bundle bundle) {
            reply("finish", bundle);
        }
    };

    private Application app;

    private CytaRa cytaRa;

    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[] {AppBundleManager.class, CloudRomExtManager.class,
            ExtInstallCache.class}) {
            // Cleared so each test builds its managers and cache anew against this test's device
            // and server.
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(ExtInstallCache.class, "extInfoCache", new HashMap<>());
        // Points the stub device root at a fresh temporary folder; tearDown clears the property
        // again.
        System.setProperty("stub.device.root", tmp.newFolder("device").getPath());
        app = TorbeNexApplication.getInstance();
        ShadowBuild.setModel("TNX-B09");
        CheckTestEnv.setBaseVersion("12.0.0.1");
        // 2^20 blocks with 2^19 free and available, so the split fits; one test lowers the free
        // blocks to 10.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.versionName = "1.0";
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = CALLER;
        caller.applicationInfo.uid = CALLER_UID;
        // The caller declares one split, camera, which depends on the base at index 0.
        caller.applicationInfo.splitNames = new String[] {"camera"};
        caller.applicationInfo.splitDependencies = new SparseArray<>();
        caller.applicationInfo.splitDependencies.put(1, new int[] {0});
        shadowOf(app.getPackageManager()).installPackage(caller);
        shadowOf(app.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        // The binder's calling uid maps to the caller's package, so the request comes from the
        // caller.
        ShadowBinder.setCallingUid(CALLER_UID);
        // Listening starts before the service is bound, so no commit is missed.
        committed = CommittedSessions.listen(app);
        Intent bind = new Intent(app, CytaRaHostService.class);
        cytaRa = CytaRa.CytaRaStub.asInterface(
            Robolectric.buildService(CytaRaHostService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    @Test
    public void featureSplitIsFoundDownloadedVerifiedAndInstalledThroughASession() throws Exception {
        int sessionId = startInstall();
        // Waits until the downloaded split has been written to a session and committed.
        CheckTestEnv.await(() -> !committed.isEmpty());

        cytaRa.queryProgress(CALLER, sessionId, version(3), callback);
        Bundle state = replies.get("status " + sessionId).getBundle("Bundle.state");
        // Mid-install, the reported stage and status are both 2.
        assertEquals(2, state.getInt("int.stage"));
        assertEquals(2, state.getInt("int.status"));

        // Reports the committed session as finished, as the package installer would.
        finishSession(PackageInstaller.STATUS_SUCCESS);
        Bundle done = awaitBroadcast(AppBundleBroadcaster.ACTION_INSTALL_COMPLETED);
        assertEquals(sessionId, done.getInt("int.sessionId"));
        // Version 3 is the value passed through version(3) when the install began.
        assertEquals(3, done.getInt("int.version"));
        assertEquals(0, done.getInt("int.result"));
        // After success, the status moves to 3 and the installed features list only camera.
        assertEquals(3, done.getBundle("Bundle.state").getInt("int.status"));
        assertEquals(Collections.singletonList("camera"),
            done.getBundle("Bundle.state").getStringArrayList("ArrayList<String>.features"));
    }

    @Test
    public void refusedSessionAndWrongHashEndTheInstallWithAnError() throws Exception {
        startInstall();
        CheckTestEnv.await(() -> !committed.isEmpty());
        finishSession(PackageInstaller.STATUS_FAILURE);
        // A failed session ends the install with result 200.
        assertEquals(200, awaitBroadcast(AppBundleBroadcaster.ACTION_INSTALL_COMPLETED).getInt("int.result"));

        // Earlier broadcasts and commits are cleared, so the next wait sees only the second
        // attempt.
        shadowOf(app).clearBroadcastIntents();
        committed.clear();
        // The server now serves bytes other than the split, so the install ends with result 200
        // and no session is committed.
        env.getServer().addHandler(APK, exchange -> {
            byte[] other = "not the split".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, other.length);
            exchange.getResponseBody().write(other);
            exchange.close();
        });
        startInstall();
        assertEquals(200, awaitBroadcast(AppBundleBroadcaster.ACTION_INSTALL_COMPLETED).getInt("int.result"));
        assertTrue(committed.isEmpty());
    }

    @Test
    public void unknownSplitNoRoomAndMobileDataStopTheTaskBeforeTheDownload() throws Exception {
        int sessionId = startInstall("video");
        Bundle end = awaitBroadcast(AppBundleBroadcaster.ACTION_DOWNLOAD_COMPLETED);
        assertEquals(sessionId, end.getInt("int.sessionId"));
        // video is not among the caller's split names, so the task stops with result 101 before
        // any download.
        assertEquals(101, end.getInt("int.result"));

        shadowOf(app).clearBroadcastIntents();
        // Only 10 free blocks now, which ends the task with the same result 101.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 10, 10);
        startInstall("camera");
        assertEquals(101, awaitBroadcast(AppBundleBroadcaster.ACTION_DOWNLOAD_COMPLETED).getInt("int.result"));

        shadowOf(app).clearBroadcastIntents();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        sessionId = startInstall("camera");
        // On mobile data the service asks the caller to confirm instead, so nothing is downloaded
        // or committed.
        assertEquals(sessionId, awaitBroadcast(AppBundleBroadcaster.ACTION_INSTALL_CONFIRM).getInt("int.sessionId"));
        assertNull(findBroadcast(AppBundleBroadcaster.ACTION_DOWNLOAD_COMPLETED));
        assertTrue(committed.isEmpty());
    }

    @Test
    public void cancelledSessionReportsNoInstall() throws Exception {
        int sessionId = startInstall();
        CheckTestEnv.await(() -> !committed.isEmpty());
        cytaRa.cancelInstall(CALLER, sessionId, version(3), callback);
        // The cancel reply arrives through onInstallError under the session id.
        assertEquals("cancel success", replies.get("error " + sessionId).getString("String.resultDesc"));

        finishSession(PackageInstaller.STATUS_SUCCESS);
        // Gives a late broadcast time to arrive before checking that none did.
        Thread.sleep(200L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findBroadcast(AppBundleBroadcaster.ACTION_INSTALL_COMPLETED));
    }

    @Test
    @Config(shadows = ShadowSplitSession.class)
    public void installedSplitIsUninstalledThroughASession() throws Exception {
        // camera is among the caller's split names, and the quiet call removes it through a
        // session.
        cytaRa.startInstallQuiet(CALLER, features("camera"), version(3), callback);
        CheckTestEnv.await(() -> !committed.isEmpty());
        // Finishes the uninstall session with success, as the package installer would.
        app.sendBroadcast(new Intent("com.huawei.torbenex.action.FINISH_APP_BUNDLE_UNINSTALL")
            .setPackage(app.getPackageName()).putExtra(PackageInstaller.EXTRA_SESSION_ID, committed.iterator().next())
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        CheckTestEnv.await(() -> replies.containsKey("progress"));
        assertEquals("Success", replies.get("progress").getString("String.resultDesc"));
        // The shadow recorded the split the session was asked to remove.
        assertEquals(Collections.singletonList("camera"), ShadowSplitSession.removed);

        replies.clear();
        cytaRa.startInstallQuiet(CALLER, features("maps"), version(3), callback);
        // For maps the failure comes back at once, without waiting on a session.
        assertEquals("Fail", replies.get("progress").getString("String.resultDesc"));
    }

    @Test
    public void illegalCallerIsRefused() throws Exception {
        ShadowBinder.setCallingUid(10999);
        cytaRa.startInstall(CALLER, features("camera"), version(3), callback);
        // A calling uid not mapped to the caller is refused with result -1, and no other callback
        // follows.
        assertEquals("illegalCaller", replies.get("result -1").getString("String.resultDesc"));
        assertEquals(Collections.singletonList("result -1"), calls);
    }

    /**
     * The package installer's session, which also removes splits.
     */
    @Implements(PackageInstaller.Session.class)
    public static class ShadowSplitSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * Collects each split name passed to removeSplit; the uninstall test reads it.
         */
        static final List<String> removed = new CopyOnWriteArrayList<>();

        @Implementation
        protected void removeSplit(String splitName) {
            removed.add(splitName);
        }
    }

    private int startInstall() throws Exception {
        return startInstall("camera");
    }

    private int startInstall(String split) throws Exception {
        // Cleared so the first entry is this call's own reply.
        calls.clear();
        cytaRa.startInstall(CALLER, features(split), version(3), callback);
        // The test relies on startInstall answering before it returns, so its first callback is
        // already recorded.
        String result = calls.get(0);
        assertEquals(0, replies.get(result).getInt("int.result"));
        // Turns a key such as "result 5" into session id 5.
        return Integer.parseInt(result.substring("result ".length()));
    }

    private void finishSession(int status) {
        // Targets the first committed session id.
        app.sendBroadcast(new Intent("com.huawei.torbenex.action.FINISH_APP_BUNDLE_INSTALL")
            .setPackage(app.getPackageName()).putExtra(PackageInstaller.EXTRA_SESSION_ID, committed.iterator().next())
            .putExtra(PackageInstaller.EXTRA_STATUS, status));
        // Idling delivers the broadcast to its receiver before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bundle awaitBroadcast(String action) {
        CheckTestEnv.await(() -> findBroadcast(action) != null);
        return findBroadcast(action);
    }

    private Bundle findBroadcast(String action) {
        // Walks a snapshot array of the recorded broadcasts.
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (action.equals(intent.getAction()) && CALLER.equals(intent.getPackage())) {
                // Only broadcasts aimed at the caller's package count, and the first match wins.
                return intent.getExtras();
            }
        }
        return null;
    }

    private void reply(String call, Bundle bundle) {
        // A later callback with the same key replaces the earlier bundle, while calls keeps every
        // callback in order.
        replies.put(call, bundle);
        calls.add(call);
    }

    private void setNetwork(int type) {
        // Makes the given network type the active, connected one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<Bundle> features(String name) {
        Bundle feature = new Bundle();
        feature.putString("String.target", "feature");
        feature.putString("String.value", name);
        // A mutable list holding one feature bundle with target "feature" and the given name.
        return new ArrayList<>(Collections.singletonList(feature));
    }

    private static Bundle version(int version) {
        Bundle params = new Bundle();
        params.putInt("version", version);
        return params;
    }
}
