/*
 * Robolectric tests of the plug-in updater service, called the way another app calls it: through
 * an IUpdater proxy that marshals every call and passes it to the service's binder. setUp starts a
 * local update server that serves a plug-in catalog directory, points the stored plug-in URL
 * prefix at it and reports ample disk space. Tests change the network, the disk and the calling
 * uid through Robolectric shadows. await drives the main looper until the callback records an
 * ending status, and plays the system installer by sending the session result through the
 * updater's own pending broadcast.
 */
package com.huawei.torbenex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.davidehrmann.vcdiff.VCDiffEncoderBuilder;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.torbenex.plugin.installer.PluginInstaller;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import updateserver.PluginHandler;
import updateserver.UpdateServer;

/**
 * Plug-in updates through the binder that PluginUpdateService hands out, against the local plug-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {
    /**
     * The action that isCommitted looks for among sent broadcasts, and that answerSession uses to
     * look up the updater's pending broadcast.
     */
    private static final String ACTION_FINISH = "com.huawei.torbenex.action.FINISH_PLUGIN_UPDATE";

    private UpdateServer server;

    private Context context;

    /**
     * Not final: the patch test swaps in its own folder, and the handlers read this field on every
     * request, so the swap reaches the running server.
     */
    private File catalog = new File(UpdateServer.getDataDir(), "plugin");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        context = TorbeNexApplication.getContext();
        server = UpdateServer.start();
        // Each request gets a new PluginHandler over the current catalog, so both the info path
        // and the files path see catalog changes made after setUp.
        server.addHandler(PluginHandler.INFO_PATH, exchange -> new PluginHandler(catalog).handle(exchange));
        server.addHandler(PluginHandler.FILES_PATH, exchange -> new PluginHandler(catalog).handle(exchange));
        // The base URL is stored under the plug-in key prefix so the updater's requests go to the
        // local server; commit writes it before any test call.
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(GrsUrlManager.KEY_URL_PREFIX + "plugin", server.getBaseUrl()).commit();
        // 2^20 (1,048,576) blocks total, free and available, so space checks pass until a test
        // registers smaller stats.
        ShadowStatFs.registerStats(context.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the installer lives as long as the app's process; each test has an app of its own
        Field installer = PluginInstaller.class.getDeclaredField("instance");
        installer.setAccessible(true);
        installer.set(null, null);
    }

    /** The updater as another app sees it: a proxy that sends each call through a binder transaction. */
    private IUpdater bindUpdater() {
        // The anonymous Binder only forwards transactions and attaches no local interface.
        // asInterface therefore returns a proxy rather than the stub itself, and every argument
        // goes through a Parcel.
        IBinder service = Robolectric.buildService(PluginUpdateService.class).create().get().onBind(new Intent());
        return IUpdater.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
    }

    /** A request as another app marshals it. */
    static OucPluginInfo request(String packageName, int triggerMode, String... namesVersionsPaths) {
        Parcel parcel = Parcel.obtain();
        // Writes in the order OucPluginInfo.CREATOR reads: the package name, a fixed "1" and 0,
        // the trigger mode, then three string lists.
        parcel.writeString(packageName);
        parcel.writeString("1");
        parcel.writeInt(0);
        parcel.writeInt(triggerMode);
        for (int field = 0; field < 3; field++) {
            List<String> values = new ArrayList<>();
            // A stride of 3 splits the flat arguments into names (indexes 0, 3…), versions (1, 4…)
            // and paths (2, 5…). For example, ("a","1","/a","b","2","/b") gives [a, b], [1, 2],
            // [/a, /b], and no arguments give three empty lists.
            for (int i = field; i < namesVersionsPaths.length; i += 3) {
                values.add(namesVersionsPaths[i]);
            }
            parcel.writeStringList(values);
        }
        // Rewinds before reading, since the writes left the position at the end.
        parcel.setDataPosition(0);
        OucPluginInfo info = OucPluginInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return info;
    }

    /** Records what the updater reports. */
    static class Callback extends IUpdaterCallback.Stub {
        final List<Integer> statuses = new ArrayList<>();

        final List<Integer> progress = new ArrayList<>();

        @Override
        public synchronized void onProgress(int taskId, int percent) {
            progress.add(percent);
        }

        @Override
        public synchronized void onStatus(int taskId, int status, String message) {
            statuses.add(status);
        }

        /**
         * Synchronized like the recorders, because await polls it on the test thread while the
         * updater reports. An ending is a last status of 0 or below, so [1, 2] is still running
         * while [1, -5] or [0] is done.
         */
        synchronized boolean isDone() {
            return !statuses.isEmpty() && statuses.get(statuses.size() - 1) <= 0;
        }
    }

    /**
     * Runs the main looper until the task ends. With a status, answers the committed install session as the
     * system's installer would: through the committed intent (request code 1 for installs, the session id for
     * uninstalls).
     */
    private void await(Callback callback, Integer sessionStatus, boolean isInstall) throws Exception {
        // At most 1000 rounds with a 10 ms sleep each, roughly ten seconds plus looper time,
        // before the assertion reports the statuses seen.
        for (int i = 0; i < 1000 && !callback.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (sessionStatus != null && isCommitted()) {
                answerSession(sessionStatus, isInstall);
                // Cleared so the session is answered only once, even though the finish broadcast
                // stays in the recorded list on later rounds.
                sessionStatus = null;
            }
            Thread.sleep(10);
        }
        // One last idle delivers callbacks posted after the loop's final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("task ended: " + callback.statuses, callback.isDone());
    }

    private boolean isCommitted() {
        // Any recorded broadcast with the finish action counts, and the list covers the whole
        // test, so a finish from an earlier task in the same test also matches.
        for (Intent intent : shadowOf(TorbeNexApplication.getInstance()).getBroadcastIntents()) {
            if (ACTION_FINISH.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private void answerSession(int status, boolean isInstall) throws Exception {
        List<PackageInstaller.SessionInfo> sessions = context.getPackageManager().getPackageInstaller()
            .getAllSessions();
        // The newest session is taken to be the one the updater just committed.
        int sessionId = sessions.get(sessions.size() - 1).getSessionId();
        Intent fillIn = new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
            .putExtra(PackageInstaller.EXTRA_STATUS, status);
        // FLAG_NO_CREATE finds only a pending broadcast the updater already made with the same
        // request code and intent. FLAG_MUTABLE lets send merge the session id and status from
        // fillIn into it.
        PendingIntent.getBroadcast(context, isInstall ? 1 : sessionId,
            new Intent(ACTION_FINISH).setPackage(context.getPackageName()),
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE).send(context, 0, fillIn);
    }

    @Test
    public void installChecksDownloadsVerifiesUnzipsAndInstallsTheNewPlugin() throws Exception {
        Callback callback = new Callback();

        bindUpdater().install(request("com.huawei.photos", 1, "feature_editor", "1001", "/data/app/editor.apk"),
            callback);
        await(callback, PackageInstaller.STATUS_SUCCESS, true);

        // Each step reports a status, and the task ends with 0 once the session succeeds; progress
        // must reach 100, and the newest session must belong to the requesting app.
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 7, 8, 9, 10, 0), callback.statuses);
        assertEquals(100, (int) callback.progress.get(callback.progress.size() - 1));
        List<PackageInstaller.SessionInfo> sessions = context.getPackageManager().getPackageInstaller()
            .getAllSessions();
        assertEquals("com.huawei.photos", sessions.get(sessions.size() - 1).getAppPackageName());
    }

    @Test
    public void uninstallRemovesThePluginSplitsOfTheApp() throws Exception {
        Callback callback = new Callback();

        bindUpdater().unInstall(request("com.huawei.photos", 1, "feature_editor", "1001", "/data/app/editor.apk"),
            callback);
        await(callback, PackageInstaller.STATUS_SUCCESS, false);

        // An uninstall reports only its ending status.
        assertEquals(Arrays.asList(0), callback.statuses);
        List<PackageInstaller.SessionInfo> sessions = context.getPackageManager().getPackageInstaller()
            .getAllSessions();
        assertEquals("com.huawei.photos", sessions.get(sessions.size() - 1).getAppPackageName());
    }

    @Test
    public void unknownPluginIsTrackedWhileCheckedThenEndsWithNoNewVersionAndIsReported() throws Exception {
        Callback callback = new Callback();

        int taskId = bindUpdater().install(request("com.huawei.photos", 2, "feature_unknown", "7", "/data/app/u.apk"),
            callback);
        // Read before await, while the task runs: the entry is keyed by task id and then plug-in
        // name and keeps the requested version. The test expects update mode 1 for trigger mode 2.
        PluginTaskInfo tracked = PluginTaskManager.getTaskMap().get(taskId).get("feature_unknown");
        assertEquals("7", tracked.getPluginVersion());
        assertEquals(1, tracked.getUpdateMode());
        await(callback, null, true);

        // Ending with -4 removes the task from the task map, and the event log must hold both the
        // version-check request with result 200 and an install record with the same status.
        assertEquals(Arrays.asList(-4), callback.statuses);
        assertFalse(PluginTaskManager.getTaskMap().containsKey(taskId));
        String events = new String(Files.readAllBytes(new File(context.getFilesDir(), "log/torbenex_events.log")
            .toPath()), StandardCharsets.UTF_8);
        assertTrue(events, events.contains("interfaceName=/puc/versioncheck/service/v1/GetPluginInfo"));
        assertTrue(events, events.contains("resultCode=200"));
        assertTrue(events, events.contains("pluginInstall {") && events.contains("statusCode=-4"));
    }

    @Test
    public void refusesOrdinaryAppsAndRequestsWithoutPlugins() throws Exception {
        IUpdater updater = bindUpdater();
        OucPluginInfo editor = request("com.huawei.photos", 1, "feature_editor", "1001", "/data/app/editor.apk");
        // A request with no plug-ins is refused at once, before any calling uid is set.
        assertThrows(UnsupportedOperationException.class, () -> updater.install(request("com.huawei.photos", 1),
            new Callback()));

        // installApp maps this uid to a package without FLAG_SYSTEM, so both install and uninstall
        // throw. With FLAG_SYSTEM set for the next uid, the same kind of request is accepted and
        // runs to an end.
        ShadowBinder.setCallingUid(10099);
        installApp("com.example.notes", 10099, 0);
        assertThrows(UnsupportedOperationException.class, () -> updater.install(editor, new Callback()));
        assertThrows(UnsupportedOperationException.class, () -> updater.unInstall(editor, new Callback()));

        ShadowBinder.setCallingUid(10100);
        installApp("com.huawei.photos", 10100, ApplicationInfo.FLAG_SYSTEM);
        Callback callback = new Callback();
        updater.install(request("com.huawei.photos", 1, "feature_unknown", "7", "/data/app/u.apk"), callback);
        await(callback, null, true);
        assertEquals(Arrays.asList(-4), callback.statuses);
    }

    @Test
    public void endsWithTheStatusOfWhatStopsTheTask() throws Exception {
        IUpdater updater = bindUpdater();
        OucPluginInfo editor = request("com.huawei.photos", 1, "feature_editor", "1001", "/data/app/editor.apk");
        ShadowConnectivityManager network = shadowOf(context.getSystemService(ConnectivityManager.class));
        NetworkInfo connected = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        Callback offline = new Callback();
        // With no active network, the install must end with -2. The network is restored right
        // after the call without awaiting, so the test relies on that status being settled during
        // install itself.
        network.setActiveNetworkInfo(null);
        updater.install(editor, offline);
        network.setActiveNetworkInfo(connected);
        Callback full = new Callback();
        // 100 blocks with 10 free and available: the task reports 1 and then -5. These small stats
        // stay registered for the server-down call below.
        ShadowStatFs.registerStats(context.getFilesDir(), 100, 10, 10);
        updater.install(editor, full);
        await(full, null, true);
        Callback serverDown = new Callback();
        // With the server stopped, the task is expected to end with -3 and no status before it.
        server.stop();
        updater.install(editor, serverDown);
        await(serverDown, null, true);

        assertEquals(Arrays.asList(-2), offline.statuses);
        assertEquals(Arrays.asList(1, -5), full.statuses);
        assertEquals(Arrays.asList(-3), serverDown.statuses);
    }

    @Test
    public void patchIsMergedOntoTheInstalledSplitOnlyAndItsApkMustMatchTheServers() throws Exception {
        catalog = folder.newFolder("catalog");
        File installed = folder.newFolder("app");
        JSONArray plugins = new JSONArray();
        String[] names = {"feature_editor", "feature_filters", "feature_stickers"};
        for (String name : names) {
            // Twenty repeats of shared text make old and target mostly alike, so the VCDIFF patch
            // built with old as its dictionary is mostly copies from the installed split. The
            // checksum lets the decoded result be verified.
            String resources = ("resources of the split " + name + ", ").repeat(20);
            byte[] old = (resources + "classes 1001").getBytes(StandardCharsets.UTF_8);
            byte[] target = (resources + "classes 1002 with new tools").getBytes(StandardCharsets.UTF_8);
            Files.write(new File(installed, name + ".apk").toPath(), old);
            // The patch goes under catalog/<name>-1002, the directory named by the entry's package
            // field; the server APK sits directly in the catalog under the entry's apk field.
            File packageDir = new File(catalog, name + "-1002");
            packageDir.mkdirs();
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            VCDiffEncoderBuilder.builder().withDictionary(old).withChecksum(true).buildSimple().encode(target, patch);
            Files.write(new File(packageDir, name + ".vcdiff").toPath(), patch.toByteArray());
            // the server's APK of feature_stickers is not what its patch makes
            Files.write(new File(catalog, name + ".apk").toPath(), "feature_stickers".equals(name) ? old : target);
            plugins.put(new JSONObject().put("packageName", "com.huawei.photos").put("pluginName", name)
                .put("pluginVersionCode", "1002").put("pluginPackageType", 1).put("package", name + "-1002")
                .put("apk", name + ".apk"));
        }
        Files.write(new File(catalog, "catalog.json").toPath(),
            new JSONObject().put("plugins", plugins).toString().getBytes(StandardCharsets.UTF_8));
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.huawei.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        // The app's splits point at the old files, which are the base each patch is built against.
        photos.applicationInfo.splitNames = names;
        photos.applicationInfo.splitSourceDirs = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            photos.applicationInfo.splitSourceDirs[i] = new File(installed, names[i] + ".apk").getPath();
        }
        shadowOf(context.getPackageManager()).installPackage(photos);

        IUpdater updater = bindUpdater();
        List<Integer> ends = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // the request of feature_filters names another path than the installed split's
            String path = i == 1 ? "/data/app/feature_filters.apk" : photos.applicationInfo.splitSourceDirs[i];
            Callback callback = new Callback();
            updater.install(request("com.huawei.photos", 1, names[i], "1001", path), callback);
            // Only feature_editor gets its session answered; the other two are expected to end
            // without one.
            await(callback, i == 0 ? PackageInstaller.STATUS_SUCCESS : null, true);
            ends.add(callback.statuses.get(callback.statuses.size() - 1));
        }

        // feature_editor ends with 0. feature_filters, whose request path is not the installed
        // split, ends with -9. feature_stickers, whose server APK differs from the patched result,
        // ends with -10.
        assertEquals(Arrays.asList(0, -9, -10), ends);
    }

    @Test
    public void installOfATaskWithoutPluginsTellsTheHandlerThatItFailed() {
        List<String> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj);
            }
        };
        // Task 9001 exists with no plug-ins and task 9002 does not exist at all; the two installs
        // must report different failures.
        PluginTaskManager.getTaskMap().put(9001, new ConcurrentHashMap<>());

        PluginInstaller.getInstance().install(9001, handler);
        PluginInstaller.getInstance().install(9002, handler);
        // The messages go to a main-looper handler, so nothing is recorded until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed by hand, because the test put the entry there directly rather than through the
        // updater.
        PluginTaskManager.removeTaskMap(9001);

        // Each message carries what 6, the task id in arg1, 1 in arg2 and a text naming what was
        // missing.
        assertEquals(Arrays.asList("6 9001 1 plugin info not exist", "6 9002 1 package info not exist"), results);
    }

    private void installApp(String packageName, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        // setPackagesForUid lets the service resolve the calling uid, set through ShadowBinder, to
        // this package and its flags.
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, packageName);
    }
}
