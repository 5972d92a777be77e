/*
 * Builds a fresh fake device for each para test as a JUnit ExternalResource: before() runs in a
 * fixed order and after() undoes what it can. The order matters: the temporary folder must exist
 * before the device root and the system cfg folder are made inside it, and the singletons are
 * reset before anything reads settings. The code under test finds the local server through a
 * cached "para" URL prefix and the privacy domain, and finds files through a device-root property
 * and a cfg-dirs property. Tests then drive the app with job broadcasts, wait with runUntil, and
 * run started download services by hand through runDownloadService.
 */
package com.huawei.android.torbenex.para;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.check.ParaCheckController;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.dialog.PushRemindDialog;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.cust.HwCfgFilePolicy;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import updateserver.ParaHandler;
import updateserver.UpdateServer;

/**
 * Test helper: a device with one para (emcom_noncell 1.0.0.1, registered by a system app and kept in the system's
 * cfg folder), the local para server, a network, free storage, the launcher in front; and the system's part
 * (the main looper, started download services). A test rule: each test gets a new device in a temporary folder, and
 * leaves no dialog or screen of its own behind.
 */
public class ParaFixture extends ExternalResource {
    /**
     * Package and receiver of the para app that registerParaApp installs; tests look for a
     * broadcast to PARA_RECEIVER after an install.
     */
    public static final String PARA_PACKAGE = "com.example.emcom";

    public static final String PARA_RECEIVER = "com.example.emcom.CfgReceiver";

    /**
     * Folder of the para relative to each cfg dir: under the system cfg folder for the shipped
     * version, and under root's data/cota/para for an installed one.
     */
    public static final String CFG_DIR = "emcom/noncell";

    /**
     * Id the rows and ParaInfoRegistry use for this para; ParaCheckTest expects it as the row's
     * file id.
     */
    public static final String ITEM_ID = "emcom_noncell";

    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Created in before() and deleted in after() by hand, not through its own rule, so that it
     * exists before the device folders are made.
     */
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started fresh for each test; a test may stop it early, as ParaCheckTest does to make the
     * check fail.
     */
    public UpdateServer server;

    /**
     * Serves the check endpoint and the para files, both from the "para" folder of the server's
     * data dir.
     */
    public ParaHandler handler;

    /**
     * Device root inside tmp; the code under test gets it through the stub.device.root system
     * property.
     */
    public File root;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        // A singleton left over from an earlier test would keep its old settings and registry, so
        // each is cleared before the first getInstance.
        resetSingletons();
        server = UpdateServer.start();
        handler = new ParaHandler(new File(UpdateServer.getDataDir(), "para"));
        server.addHandler("/servicesupport", handler);
        server.addHandler(ParaHandler.FILES_PATH, handler);
        // The "para" URL prefix stored in the app's preferences points at the local server, so the
        // check and the downloads go there.
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(GrsUrlManager.KEY_URL_PREFIX + "para", server.getBaseUrl()).apply();
        GrsUrlConfig.setPrivacyDomain(server.getBaseUrl());
        // The device counts as provisioned; ParaCheckTest sets this back to 0 to show that no
        // check runs then.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // A connected Wi-Fi network is reported as active.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        root = tmp.newFolder("device");
        System.setProperty("stub.device.root", root.getPath());
        File systemCfg = new File(tmp.getRoot(), "system");
        // The cfg dirs are joined with ':', system folder first and then the install folder under
        // root. The tests expect a version written to the second folder to be reported over the
        // first, and the first version to come back once the second is deleted.
        ShadowSystemProperties.override(HwCfgFilePolicy.CFG_DIRS_PROPERTY,
            systemCfg.getPath() + ":" + new File(root, "data/cota/para").getPath());
        writeVersion(new File(systemCfg, CFG_DIR), "1.0.0.1");
        registerParaApp();
        setLauncherInFront(true);
        ShadowSystemProperties.override("ro.crypto.type", "file");
        // Registers /data/update with 1,000,000 blocks, of which 500,000 are free and 500,000
        // available.
        ShadowStatFs.registerStats("/data/update", 1_000_000, 500_000, 500_000);
    }

    /**
     * Sets the static field "instance" of each singleton to null, so the next getInstance builds a
     * new one, and clears ParaHelper's screenOffReceiver. It throws ReflectiveOperationException
     * if a field is renamed.
     */
    private static void resetSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {ParaSettings.class, ParaInfoRegistry.class, ParaCheckController.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field receiver = ParaHelper.class.getDeclaredField("screenOffReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
    }

    /**
     * Writes a para's version.txt into a cfg folder.
     */
    public static void writeVersion(File folder, String version) throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, "version.txt").toPath(), ("type=emcom\nsubtype=noncell\nversion=" + version
            + "\ncompatibleVersion=1\nclassify=1\ndisplayVersion=EMCOM-NONCELL " + version + "\n")
            .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The default para app: a system app whose receiver meta-data names CFG_DIR with needRestart
     * true; the rollback and night-job tests wait for a reboot.
     */
    private void registerParaApp() {
        Bundle meta = new Bundle();
        meta.putString("cfgDir", CFG_DIR);
        meta.putBoolean("needRestart", true);
        registerParaApp(PARA_PACKAGE, PARA_RECEIVER, meta, true);
    }

    /**
     * Installs an app whose receiver of CFG_UPDATED registers paras through its meta-data.
     */
    public void registerParaApp(String packageName, String receiverName, Bundle meta, boolean isSystem) {
        ActivityInfo receiver = new ActivityInfo();
        receiver.name = receiverName;
        receiver.packageName = packageName;
        receiver.metaData = meta;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = isSystem ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The receiver shares the package's ApplicationInfo, so FLAG_SYSTEM is seen whether the
        // code starts from the package or from the receiver.
        receiver.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        // Without this filter, a query for receivers of ACTION_CFG_UPDATED would not find the app.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(packageName, receiverName),
            new IntentFilter(ParaConstants.ActionNames.ACTION_CFG_UPDATED));
    }

    /**
     * Puts the launcher in front (the app in the background), or the app.
     */
    public void setLauncherInFront(boolean isLauncher) {
        // HOME resolves to a fake launcher. setProcesses replaces the whole process list with this
        // single process, CACHED when the launcher is in front and FOREGROUND otherwise.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = isLauncher ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /**
     * Lets the paras download by themselves: the silent update on, the device charging.
     */
    public void allowAutoDownload() {
        ParaHelper.setSilentInstall(true);
        shadowOf(app.getSystemService(BatteryManager.class)).setIsCharging(true);
    }

    /**
     * Has the polling job check for new paras, until the download of the new para has started.
     */
    public void startUpdate() throws InterruptedException {
        // Turns auto download on first; otherwise the check stops short of the download and waits
        // for the user.
        allowAutoDownload();
        app.sendBroadcast(new Intent(StrategyAdapter.ACTION_JOB_DUE).setPackage(app.getPackageName())
            .putExtra("jobId", AlarmScheduler.JOB_PARA_CHECK));
        runUntil("the download", () -> rows().size() == 1 && rows().get(0).getDownloadState() == 1);
    }

    /**
     * Runs the main looper until a condition holds (the background work meanwhile goes on).
     */
    public void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds with 25 ms sleeps, about 10 seconds. Each round idles the main
        // looper, so posted callbacks run, and the sleep gives background threads time. A
        // condition that is already true returns after the first idle, without sleeping.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Runs the download services that the app has started, as the system does.
     */
    public void runDownloadService() {
        // Empties the queue of started services. Only CotaDownloadService intents are run, each
        // synchronously: create, onStartCommand with flags 0 and start id 1, then onDestroy. Any
        // other started service is popped and dropped.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null) {
            if (CotaDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                CotaDownloadService service = Robolectric.buildService(CotaDownloadService.class, started).create()
                    .get();
                service.onStartCommand(started, 0, 1);
                service.onDestroy();
            }
            started = shadowOf(app).getNextStartedService();
        }
    }

    /**
     * The para rows of the update.
     */
    public List<ParaComponent> rows() {
        // Download mode 10 is the same value ParaCheckTest expects in the download_type column of
        // the started download.
        return ParaInfoManager.getInstance().getComponentsByDownloadMode(10);
    }

    @Override
    protected void after() {
        // Closes the push reminder and every activity but the main one, so none shows up in the
        // next test, then stops the server and clears the root property before the folder is
        // deleted.
        new PushRemindDialog().dismissDialog();
        BaseActivity.clearAllActivitiesExceptMain(false);
        server.stop();
        System.clearProperty("stub.device.root");
        tmp.delete();
    }
}
