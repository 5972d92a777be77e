/*
 * Runs the hot install against a temporary device folder. keepNewVersion saves a check result for
 * version 1201 with a cloudromExt component, then writes that component's archive as a zip holding
 * one base.apk. hotInstall starts the install and waits for the first listener callback. The tests
 * then compare the recorded callbacks and the files left in the device folder, once with a
 * matching hash and once with a mismatching one.
 */
package com.huawei.android.torbenex.install2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.install.strategy.BaseInstaller;
import com.huawei.android.torbenex.install.strategy.InstallerFactoryTest;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.util.OucFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The hot install of the cloud-ROM components of the new system version that the check kept: each archive is
 * unpacked, verified and moved into the folder of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class HotInstallerTest {
    private static final String PACKAGE = "com.huawei.android.torbenex";

    /**
     * Each test gets a fresh folder, deleted after it, so archives and moved files never carry
     * over.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is a thread-safe list, so the listener can add to it while the test thread polls it;
     * hotInstall returns this same list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private File device;

    private byte[] apk;

    @Before
    public void setUp() throws IOException {
        // Clears the static instance fields so no object held there by an earlier test carries its
        // state into this one.
        ReflectionHelpers.setStaticField(HotInstaller.class, "instance", null);
        ReflectionHelpers.setStaticField(HotaExtDataStore.class, "instance", null);
        device = tmp.newFolder("device");
        // The paths the test builds all sit under this folder, and the assertions expect the
        // install to read and write there.
        System.setProperty("stub.device.root", device.getPath());
        // These bytes are zipped into the archive as base.apk and compared with the moved file,
        // and their SHA-256 is the hash that verification must accept.
        apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.device.root");
    }

    @Test
    public void keptComponentIsUnpackedVerifiedAndMovedIntoItsTypeFolder() throws Exception {
        // The expected hash is that of the APK bytes inside the archive, not of the zip itself.
        keepNewVersion(OucFileUtils.computeSha256("target/resources.ap_"));

        assertEquals(Arrays.asList("finished"), hotInstall());
        // The moved file sits under app_bundle in a folder named by the package and version id
        // 1201, and it keeps its entry name.
        File moved = new File(device, "data/update/cloud_rom/app_bundle/" + PACKAGE + "_1201/base.apk");
        assertArrayEquals(apk, Files.readAllBytes(moved.toPath()));
    }

    @Test
    public void wrongHashFailsTheHotInstallAndDropsItsFiles() throws Exception {
        // This fixed hash differs from the APK's, so verification fails.
        File archive = keepNewVersion("0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");

        assertEquals(Arrays.asList("error 0"), hotInstall());
        // On failure the archive, the type folder and the unzip folder are all gone.
        assertFalse(archive.exists());
        assertFalse(new File(device, "data/update/cloud_rom/app_bundle").exists());
        assertFalse(new File(device, "data/update/cloud_rom/unzip").exists());
    }

    @Test
    public void hotInstallAfterAFailedOneFinishes() throws Exception {
        keepNewVersion("0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");
        assertEquals(Arrays.asList("error 0"), hotInstall());

        // hotInstall waits until the list is non-empty, so without clearing, the earlier "error 0"
        // would make it return at once.
        events.clear();
        // The failed run deleted the archive, so it is written again, this time with the right
        // hash.
        keepNewVersion(OucFileUtils.computeSha256("target/resources.ap_"));
        assertEquals(Arrays.asList("finished"), hotInstall());
    }

    private List<String> hotInstall() throws InterruptedException {
        HotInstaller installer = HotInstaller.getInstance();
        installer.setListener(new HotInstaller.HotInstallListener() {
            @Override
            public void onError(int status) {
                events.add("error " + status);
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        installer.hotInstall();
        CheckTestEnv.await(() -> !events.isEmpty());
        // Reads the installer's private task list and stops each task, so no work keeps running
        // into the next test's folder.
        for (BaseInstaller task : ReflectionHelpers.<List<BaseInstaller>>getField(installer, "tasks")) {
            InstallerFactoryTest.stop(task);
        }
        return events;
    }

    private File keepNewVersion(String sha256) throws IOException {
        Component base = new Component();
        base.setVersionId("1201");
        base.setHotaPackageType("full");
        Component feature = base.copy();
        feature.setHotaPackageType("cloudromExt");
        feature.setPackageName(PACKAGE);
        feature.setShaInfo(sha256);
        feature.setSubPackageType(4);
        new SaveRequest(CheckFlowController.CHECK_HOTA, true, false,
            new HotaSaver(new ArrayList<>(Arrays.asList(base, feature)))).save();
        // The archive path joins version id 1201 and the package name, the same values set on the
        // component.
        File archive = new File(device, "data/update/cloud_rom/hota/1201/" + PACKAGE + ".apk");
        archive.getParentFile().mkdirs();
        // The zip has one entry, base.apk, holding the APK bytes; try-with-resources closes it
        // before the install reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("base.apk"));
            out.write(apk);
            out.closeEntry();
        }
        return archive;
    }
}
