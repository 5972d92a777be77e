/*
 * Checks the accessory device and firmware tables through the manager singleton. It covers rows
 * saved and read back by MAC and by task ID, and per-category values such as the auto update mode.
 * It also covers resumeFirmwareTasks, which sets rows found at 185 to 160 and rows at 50 or 150 to
 * 30. That call also deletes their files and writes a report for each. A version's name serves as
 * its MAC, and updateTaskId joins firmware rows to a download task.
 */
package app.ota.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import accessory.LinkFixture;
import app.ota.db.table.UpdateReportDao;
import app.update.accessory2.UpdateUtils;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The accessory device and firmware tables: rows kept and read back, settings from the accessory config, and the
 * resume of downloads and installs that a restart broke off.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaDatabaseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private final OtaDatabaseManager manager = OtaDatabaseManager.getInstance();

    /**
     * The name field holds the MAC. Version type "2" comes back later as the firmware description.
     */
    private static VersionInfo version(String mac, String versionId, long size) {
        VersionInfo version = new VersionInfo();
        version.setName(mac);
        version.setVersionId(versionId);
        version.setVersion("1.0.0.5");
        version.setVersionType("2");
        version.setDownloadUrl("http://127.0.0.1/" + versionId + ".bin");
        version.setFileName(versionId + ".bin");
        version.setFullSize(size);
        return version;
    }

    private static AccessoryInfo accessory(String mac, String category) {
        AccessoryInfo info = new AccessoryInfo();
        info.setDeviceMacHash(mac);
        info.setCategory(category);
        info.setDeviceName("Earbuds");
        return info;
    }

    @Test
    public void keepsDevicesAndTheirFirmware() {
        // Two devices of different categories: the TWS one is found with mode "wifi", while the
        // KEYBOARD one reads as absent with mode "none" even though it was saved.
        manager.saveAccessoryInfo(context, accessory("AA:00:00:00:00:01", "TWS"));
        manager.saveAccessoryInfo(context, accessory("AA:00:00:00:00:02", "KEYBOARD"));
        manager.saveNewVersions(context, List.of(version("AA:00:00:00:00:01", "fw-1", 3000L),
            version("AA:00:00:00:00:01", "voice-1", 500L)));
        // Links both version rows of the MAC to task 77, so both come back by task ID in save
        // order.
        manager.updateTaskId(context, "AA:00:00:00:00:01", 77);

        assertTrue(manager.hasAccessoryByMac(context, "AA:00:00:00:00:01"));
        assertEquals("wifi", manager.getAutoUpdateModeByMac(context, "AA:00:00:00:00:01"));
        assertFalse(manager.hasAccessoryByMac(context, "AA:00:00:00:00:02"));
        assertEquals("none", manager.getAutoUpdateModeByMac(context, "AA:00:00:00:00:02"));
        assertEquals("TWS", manager.getAccessoryTypeByMac(context, "AA:00:00:00:00:01"));
        // The total sums every firmware row of the MAC: 3000 + 500 = 3500.
        assertEquals(3500L, manager.getTotalFirmwareSizeByMac(context, "AA:00:00:00:00:01"));
        List<String> versionIds = new ArrayList<>();
        for (DeviceInfo2 firmware : manager.getFirmwareListByTaskId(context, 77)) {
            versionIds.add(firmware.getDeviceName());
            assertEquals("2", firmware.getFwDescription());
        }
        assertEquals(List.of("fw-1", "voice-1"), versionIds);
        // A freshly saved row reads state 30, and a MAC with no rows reads 0.
        assertEquals(30, manager.getFirmwareIntByMac(context, "AA:00:00:00:00:01"));

        manager.deleteFirmwareByMac(context, "AA:00:00:00:00:01");
        assertTrue(manager.getFirmwareListByMac(context, "AA:00:00:00:00:01").isEmpty());
        assertEquals(0, manager.getFirmwareIntByMac(context, "AA:00:00:00:00:09"));
    }

    @Test
    public void resumeResetsInterruptedDownloadsAndInstalls() throws Exception {
        // Three rows end up in different mid-flow states: 185 with install progress, 50 with
        // download progress, and 150 with no progress.
        manager.saveNewVersions(context, Collections.singletonList(version("AA:00:00:00:00:11", "fw-11", 10L)));
        manager.saveNewVersions(context, Collections.singletonList(version("AA:00:00:00:00:12", "fw-12", 10L)));
        manager.saveNewVersions(context, Collections.singletonList(version("AA:00:00:00:00:13", "fw-13", 10L)));
        manager.updateFirmwareState(context, "AA:00:00:00:00:11", 185);
        manager.updateInstallProgress(context, "AA:00:00:00:00:11", 40);
        manager.updateFirmwareState(context, "AA:00:00:00:00:12", 50);
        manager.updateDownloadProgress(context, "AA:00:00:00:00:12", 60);
        manager.updateFirmwareState(context, "AA:00:00:00:00:13", 150);
        // The files go where UpdateUtils builds a version's download path, so resume finds and
        // deletes them.
        File downloading = new File(UpdateUtils.buildAccessoryFilePath("AA:00:00:00:00:12", "fw-12"), "fw-12.bin");
        File downloaded = new File(UpdateUtils.buildAccessoryFilePath("AA:00:00:00:00:13", "fw-13"), "fw-13.bin");
        File unpacked = new File(downloaded.getParentFile(), "unpacked.bin");
        for (File file : List.of(downloading, downloaded, unpacked)) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[10]);
        }

        // Cleanup happens asynchronously, so the test waits until the downloaded file is gone
        // before it reads any state.
        manager.resumeFirmwareTasks(context);
        LinkFixture.runUntil(() -> !downloaded.exists());

        // The row at 185 becomes 160, the rows at 50 and 150 become 30, and the download progress
        // resets to 0.
        assertEquals(160, manager.getFirmwareIntByMac(context, "AA:00:00:00:00:11"));
        assertEquals(30, manager.getFirmwareIntByMac(context, "AA:00:00:00:00:12"));
        assertEquals(0, manager.getDownloadProgressByMac(context, "AA:00:00:00:00:12"));
        assertEquals(30, manager.getFirmwareIntByMac(context, "AA:00:00:00:00:13"));
        // Both the partial download and the unpacked file beside the downloaded one are deleted.
        assertFalse(downloading.exists());
        assertFalse(unpacked.exists());
        List<String> reports = new ArrayList<>();
        for (ContentValues row : new UpdateReportDao(context).queryAll()) {
            reports.add(row.getAsInteger("report_code") + " " + row.getAsString("description"));
        }
        // There is one report per interrupted row, in row order. The install gets code 200, and
        // each download gets code 7 with its old state after the bar.
        assertEquals(List.of("200 install exception", "7 download exception|50", "7 download exception|150"),
            reports);
    }
}
