/*
 * Sends CheckManager's cloud check for an earbuds package to a local UpdateServer that serves the
 * accessory catalog from UpdateServer.getDataDir(). One callback takes every answer, adding its
 * code to codes and any returned files to found. check waits for each answer before the next check
 * starts. One test finds a firmware and a voice package and sees notify_custom.xml copied into app
 * storage. The other gets code 40 with no files for the newest version, an unknown package and a
 * stopped server.
 */
package com.huawei.accessory.model.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import accessory.LinkFixture;

import com.huawei.android.torbenex.grs.GrsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * The cloud check of an accessory against the local accessory server: the version query, then filelist.xml,
 * notify_custom.xml, and for an old voice package the voice component's filelist.xml and vdp_list.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckManagerTest {
    /**
     * The catalog is also the source for comparing the notify_custom.xml that the check copies
     * into app storage.
     */
    private static final File CATALOG = new File(UpdateServer.getDataDir(), "accessory");

    private UpdateServer server;

    /**
     * Both lists build up across every check in one test, so the assertions read the whole
     * sequence.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final List<VersionInfo> found = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(CATALOG));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AccessoryInfo earbuds(String version) {
        AccessoryInfo info = new AccessoryInfo();
        // The check URL is the local server's base plus the smart-accessory check path, so no test
        // leaves the local server.
        info.setUrl(server.getBaseUrl() + GrsConstants.PathConstants.SMART_ACCESSORY_CHECK);
        info.setPackageName("com.example.earbuds");
        info.setCurrentVersion(version);
        info.setDeviceName("Earbuds");
        info.setLanguage("en-us");
        return info;
    }

    private void check(AccessoryInfo info) {
        int before = codes.size();
        // The size is taken before the check starts, so the wait ends on this check's own callback
        // and not on an earlier code.
        new CheckManager().startCheck(info, (reqId, code, category, files) -> {
            codes.add(code);
            // files may be null; only non-null lists are added.
            if (files != null) {
                found.addAll(files);
            }
        });
        LinkFixture.runUntil(() -> codes.size() > before);
    }

    @Test
    public void findsFirmwareAndVoicePackage() throws Exception {
        AccessoryInfo info = earbuds("1.0.0.1");
        // With a voice name, version and type set, the answer holds a voice package after the
        // firmware.
        info.setVoiceName("en-us");
        info.setVoiceVersion("2.0.0.1");
        info.setVoiceType((byte) 1);

        check(info);

        assertEquals(List.of(30), codes);
        assertEquals(2, found.size());
        // The firmware comes first in the list and the voice package second.
        VersionInfo firmware = found.get(0);
        assertEquals("1.0.0.5", firmware.getVersion());
        assertEquals("earbuds_1005.bin", firmware.getFileName());
        assertEquals(server.getBaseUrl() + "/smartAccessory/files/fw-earbuds-1005/full/earbuds_1005.bin",
            firmware.getDownloadUrl());
        assertEquals("2.1.0.0", firmware.getMinVoiceVersion());
        assertEquals(3008, firmware.getFullSize());
        VersionInfo voice = found.get(1);
        assertEquals("2.1.0.3", voice.getVersion());
        assertEquals("en-us", voice.getTag());
        assertEquals(server.getBaseUrl() + "/smartAccessory/files/vdp-earbuds-2103/en-us.zip", voice.getDownloadUrl());
        // The kept copy is named notify_custom_<versionId>.xml in the app's files directory, the
        // same name AccessoryConfigManagerTest writes for the config to read.
        assertArrayEquals(Files.readAllBytes(new File(CATALOG, "fw-earbuds-1005/full/notify_custom.xml").toPath()),
            Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "notify_custom_fw-earbuds-1005.xml").toPath()));
    }

    @Test
    public void answersNoNewVersionAtTheNewestForAnUnknownPackageOrWithoutServer() {
        check(earbuds("1.0.0.5"));
        AccessoryInfo unknown = earbuds("1.0.0.1");
        unknown.setPackageName("com.example.unknown");
        check(unknown);
        // Even with the server stopped, the check still answers with code 40, and no files are
        // added.
        server.stop();
        check(earbuds("1.0.0.1"));

        assertEquals(List.of(40, 40, 40), codes);
        assertEquals(0, found.size());
    }
}
