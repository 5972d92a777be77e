/*
 * Tests the installers that InstallerFactory creates for cloud ROM components. Each test zips one
 * entry into a temporary file and builds a CloudRomAppDetail, with the component type in its retry
 * count and the expected SHA-256 in its signature. It then starts the installer with dispatchAll
 * and records each listener callback as "start", "ok" or "failed" followed by the detail's
 * priority, which holds the stage status. run polls the events for the expected last status, and
 * stop waits until the unzip, merge, verify and move executors have ended. Session-based types 2
 * and 4 finish only after a result broadcast names the committed session id.
 */
package com.huawei.android.torbenex.install.strategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.davidehrmann.vcdiff.VCDiffEncoderBuilder;
import com.huawei.android.torbenex.cloudrom.appbundle.CommittedSessions;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.executor.TaskExecutor;
import com.huawei.android.torbenex.util.OucFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The tests need the Robolectric runner for the shadows of the package manager, the package
 * installer and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerFactoryTest {
    /**
     * Package name used for the installed package and the result broadcasts, and also filled in as
     * the file md5 and the download url.
     */
    private static final String PACKAGE = "com.huawei.android.torbenex";

    /**
     * Result action for type 4 app bundle sessions.
     */
    private static final String BUNDLE_RESULT = "com.huawei.torbenex.action.FINISH_APP_BUNDLE_INSTALL";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File device;

    private byte[] apk;

    /**
     * Listener callbacks arrive on installer threads while the test thread reads the list, hence a
     * copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        device = tmp.newFolder("device");
        System.setProperty("stub.device.root", device.getPath());
        // Reads the built resources package from target, relative to the working directory; setup
        // fails if it is absent.
        apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    @Test
    public void romFeatureIsUnzippedMergedVerifiedAndMoved() throws Exception {
        CloudRomAppDetail bean = component("feature.apk", apk, sha256(apk), 5);
        run(bean, false, 71);
        // Each stage reports start and then ok, and 71 ends the run.
        assertEquals(Arrays.asList("start 40", "ok 41", "start 50", "ok 51", "start 30", "ok 31", "start 70",
            "ok 71"), events);
        // The moved file's path joins the component directory, PACKAGE with the _v1 suffix from
        // the install path, and the zip entry name.
        File moved = new File(device, "data/update/cloud_rom/rom_feature/" + PACKAGE + "_v1/feature.apk");
        assertArrayEquals(apk, Files.readAllBytes(moved.toPath()));
    }

    @Test
    public void wrongSha256FailsTheComponent() throws Exception {
        // The signature is the hash of other bytes, so verification fails with status 32.
        CloudRomAppDetail bean = component("feature.apk", apk, sha256("other".getBytes()), 5);
        run(bean, false, 32);
        assertEquals("failed 32", events.get(events.size() - 1));
        // A failed component is never moved, so the rom_feature directory is never created.
        assertFalse(new File(device, "data/update/cloud_rom/rom_feature").exists());
    }

    @Test
    public void diffIsMergedWithTheInstalledPackage() throws Exception {
        // The first half of the apk plays the installed version, and the diff rebuilds the full
        // apk from it.
        byte[] old = Arrays.copyOf(apk, apk.length / 2);
        installOld(old);
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        VCDiffEncoderBuilder.builder().withDictionary(old).buildSimple().encode(apk, diff);
        // Type 3 with a vcdiff entry; the merged result is moved as PACKAGE.apk under the language
        // directory.
        CloudRomAppDetail bean = component("language.vcdiff", diff.toByteArray(), sha256(apk), 3);
        run(bean, false, 71);
        File moved = new File(device, "data/update/cloud_rom/language/" + PACKAGE + "_v1/" + PACKAGE + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(moved.toPath()));
    }

    @Test
    public void diffThatDoesNotFitFailsTheMerge() throws Exception {
        installOld(Arrays.copyOf(apk, 100));
        // These bytes cannot be decoded against the installed package, so the merge fails with 52.
        CloudRomAppDetail bean = component("language.vcdiff", "not a diff".getBytes(), sha256(apk), 3);
        run(bean, false, 52);
        assertEquals("failed 52", events.get(events.size() - 1));
    }

    @Test
    public void appBundleIsInstalledThroughASessionAndItsResult() throws Exception {
        assertEquals(61, installThroughSession(4, BUNDLE_RESULT, PackageInstaller.STATUS_SUCCESS));
        assertEquals("ok 61", events.get(events.size() - 1));
    }

    @Test
    public void refusedSessionFailsTheAppBundle() throws Exception {
        assertEquals(62, installThroughSession(4, BUNDLE_RESULT, PackageInstaller.STATUS_FAILURE));
        assertEquals("failed 62", events.get(events.size() - 1));
    }

    @Test
    public void lfAppIsInstalledThroughTheApkApexInstaller() throws Exception {
        assertEquals(61, installThroughSession(2, "com.huawei.android.torbenex.action.FINISH_APP_INSTALL",
            PackageInstaller.STATUS_SUCCESS));
        // The ok 61 event may come after installThroughSession has returned, so the test polls for
        // it for up to about five seconds.
        for (int i = 0; i < 500 && !events.contains("ok 61"); i++) {
            Thread.sleep(10);
        }
        assertEquals("ok 61", events.get(events.size() - 1));
    }

    private int installThroughSession(int type, String resultAction, int status) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The returned set is polled below until a committed session id shows up.
        Set<Integer> committed = CommittedSessions.listen(context);
        CloudRomAppDetail bean = component("base.apk", apk, sha256(apk), type);
        BaseInstaller installer = start(bean, true);
        for (int i = 0; i < 500 && committed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Takes the first committed id; iterator().next() throws if no session was committed
        // within the wait.
        int sessionId = committed.iterator().next();
        // Sends the result for that session that the package installer would send, carrying the
        // given status.
        context.sendBroadcast(new Intent(resultAction).setPackage(PACKAGE)
            .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId).putExtra(PackageInstaller.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits while the priority is still 31; the result broadcast moves it on, for example to
        // 61 on success or 62 on failure.
        for (int i = 0; i < 500 && bean.getPriority() == 31; i++) {
            Thread.sleep(10);
        }
        stop(installer);
        return bean.getPriority();
    }

    /**
     * Stops an installer once its threads have ended: the step that told the last event keeps its report after it.
     *
     * @param installer the installer
     */
    public static void stop(BaseInstaller installer) throws InterruptedException {
        // Each stage's inner executor is read by reflection from its executor field, and each must
        // end within five seconds or the assertion fails.
        installer.stopWork();
        for (TaskExecutor stage : new TaskExecutor[] {installer.unzipExecutor, installer.mergeExecutor,
            installer.verifyExecutor, installer.moveExecutor}) {
            assertTrue(ReflectionHelpers.<ExecutorService>getField(stage, "executor")
                .awaitTermination(5, TimeUnit.SECONDS));
        }
    }

    private void installOld(byte[] old) throws IOException {
        // newFile fails if the name is taken, so a test can call this at most once.
        File oldApk = tmp.newFile("old.apk");
        Files.write(oldApk.toPath(), old);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = oldApk.getPath();
        // Registers the package with its sourceDir pointing at the old apk, from which the merge
        // reads the installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Writes a zip with a single entry holding the content, then describes it as a component.
     */
    private CloudRomAppDetail component(String entry, byte[] content, String sha256, int type) throws IOException {
        File zip = tmp.newFile(entry + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content);
            out.closeEntry();
        }
        CloudRomAppDetail bean = new CloudRomAppDetail();
        bean.setFileName(zip.getPath());
        // The path ends with a separator so names can be appended; newFolder fails on a second
        // call in one test.
        bean.setFilePath(tmp.newFolder("unzip").getPath() + File.separator);
        bean.setFileMd5(PACKAGE);
        bean.setDownloadUrl(PACKAGE);
        bean.setTargetPath("");
        bean.setSignature(sha256);
        bean.setInstallPath("v1");
        // The type is stored in the retry count, which start passes to createInstaller.
        bean.setRetryCount(type);
        return bean;
    }

    private BaseInstaller start(CloudRomAppDetail bean, boolean isHotInstall) {
        // The list is copied into an ArrayList, so the installer gets a mutable list.
        BaseInstaller installer = InstallerFactory.createInstaller(bean.getRetryCount(),
            new ArrayList<>(Arrays.asList(bean)), new BaseInstaller.Listener() {
                @Override
                public void onSuccess(CloudRomAppDetail detail) {
                    events.add("ok " + detail.getPriority());
                }

                @Override
                public void onStart(CloudRomAppDetail detail) {
                    events.add("start " + detail.getPriority());
                }

                @Override
                public void onFailed(CloudRomAppDetail detail) {
                    events.add("failed " + detail.getPriority());
                }
            });
        installer.setHotInstall(isHotInstall);
        installer.dispatchAll();
        return installer;
    }

    private void run(CloudRomAppDetail bean, boolean isHotInstall, int lastStatus) throws InterruptedException {
        BaseInstaller installer = start(bean, isHotInstall);
        // Stops when either the ok or the failed event for the expected status appears, or after
        // 500 rounds of 10 ms.
        for (int i = 0; i < 500 && !events.contains("ok " + lastStatus) && !events.contains("failed " + lastStatus); i++) {
            Thread.sleep(10);
        }
        stop(installer);
        // The final priority must equal the expected status; the recorded events form the failure
        // message.
        assertTrue(events.toString(), bean.getPriority() == lastStatus);
    }

    private static String sha256(byte[] content) throws IOException {
        // The bytes go through a temporary file because computeSha256 takes a path; the file is
        // deleted once hashed.
        File file = File.createTempFile("sha", ".bin");
        Files.write(file.toPath(), content);
        String hash = OucFileUtils.computeSha256(file.getPath());
        file.delete();
        return hash;
    }
}
