/*
 * Runs DefaultCheckController against a local UpdateServer that each test starts and stops. The
 * server serves accessory packages from its data directory and an update-auth answer from a JSON
 * file. Each test calls one controller entry point: runCheck, submitList or dispatchTasks. Their
 * callbacks arrive asynchronously, so the tests append results to a shared list and wait with
 * LinkFixture.runUntil for the expected count before asserting. The download helper also saves the
 * version in OtaDatabaseManager and stores the returned task id under the version's mac, and the
 * failure cases then read the update-report table.
 */
package accessory.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import accessory.LinkFixture;
import app.ota.db.OtaDatabaseManager;
import app.ota.db.table.UpdateReportDao;
import app.update.download.DownloadCallback;
import app.update.download.DownloadInfo;
import app.update.unzip.UnzipResult;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import updateserver.AccessoryHandler;
import updateserver.UpdateServer;

/**
 * The accessory update steps that {@link DefaultCheckController} hands out: the update authorisation, the download
 * of a version's package with its SHA-256 check, and the unzip of packages.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCheckControllerTest {
    /**
     * Relative path of the package under the server's accessory directory and under its /files/
     * URL. The success test reads the same path from disk to compare bytes.
     */
    private static final String PACKAGE = "fw-earbuds-1005/full/earbuds_1005.bin";

    /**
     * Expected SHA-256 hex of the package. The hash-mismatch test expects this exact value as the
     * description of the failure report, so it must match the file on disk.
     */
    private static final String PACKAGE_SHA256 = "d5b8409b39a65250bc2a7f0bf2a6e139fbf2d177eb77f2a859a89e93b64178b0";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects callback results as strings. JUnit makes a new instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        server.addHandler(AccessoryHandler.PATH, new AccessoryHandler(new File(UpdateServer.getDataDir(), "accessory")));
        LinkFixture.serveUpdateAuth(server, new File(UpdateServer.getDataDir(), "app/update_auth.json"));
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a value set during one test does not carry over into the next.
        System.clearProperty("stub.device.root");
    }

    /**
     * Builds the smallest device entry runCheck needs here: only the device name is set, and it
     * carries the version id.
     */
    private static DeviceInfo2 firmware(String versionId) {
        DeviceInfo2 firmware = new DeviceInfo2();
        firmware.setDeviceName(versionId);
        return firmware;
    }

    @Test
    public void authorisesOnlyTheVersionsTheServerKnows() {
        DefaultCheckController controller = new DefaultCheckController();
        controller.runCheck("wear-1", Collections.singletonList(firmware("fw-earbuds-1005")),
            isSuccess -> events.add("auth " + isSuccess));
        // Waits for the first answer before making the second call, so the two results land in
        // events in call order.
        LinkFixture.runUntil(() -> events.size() == 1);
        controller.runCheck("wear-1", List.of(firmware("fw-earbuds-1005"), firmware("fw-unknown")),
            isSuccess -> events.add("auth " + isSuccess));
        LinkFixture.runUntil(() -> events.size() == 2);

        // One unknown id in the list makes the whole check false, even though the known id passed
        // on its own.
        assertEquals(List.of("auth true", "auth false"), events);
    }

    /**
     * Saves a VersionInfo named after mac, starts a one-file download through submitList, and then
     * stores the returned task id for that mac. The callback records each state followed by its
     * end reason, if there is one.
     */
    private int download(String mac, String versionId, String path, String sha256, File target) {
        VersionInfo version = new VersionInfo();
        version.setName(mac);
        version.setVersionId(versionId);
        version.setDownloadUrl(server.getBaseUrl() + AccessoryHandler.PATH + "/files/" + path);
        OtaDatabaseManager.getInstance().saveNewVersions(context, Collections.singletonList(version));
        DownloadInfo info = new DownloadInfo();
        info.setBackupUrl(version.getDownloadUrl());
        info.setFileName(target.getParent());
        info.setFilePath(target.getPath());
        info.setSha256(sha256);
        // The same size is passed on every call, including the one for a file the server does not
        // have.
        info.setFileSize(3008L);
        int taskId = new DefaultCheckController().submitList(Collections.singletonList(info), new DownloadCallback() {
            @Override
            public void onStateChanged(int id, int state, ExtDescInfo extDescInfo) {
                // A state that comes with an ExtDescInfo is recorded as, for example, "60 download
                // success". A state without one is just the number, as with "90".
                events.add(state + (extDescInfo == null ? "" : " " + extDescInfo.getDownloadEndReason()));
            }

            @Override
            public void onProgress(int id, int progress) {
            }
        });
        OtaDatabaseManager.getInstance().updateTaskId(context, mac, taskId);
        return taskId;
    }

    /**
     * Renders each report row as its code, version id and description separated by spaces, for
     * example "7 fw-gone " when the description is empty.
     */
    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ContentValues row : new UpdateReportDao(context).queryAll()) {
            reports.add(row.getAsInteger("report_code") + " " + row.getAsString("version_id") + " "
                + row.getAsString("description"));
        }
        return reports;
    }

    @Test
    public void downloadsAPackageAndChecksItsHash() throws Exception {
        File target = new File(folder.getRoot(), "earbuds.bin");
        download("mac-1", "fw-earbuds-1005", PACKAGE, PACKAGE_SHA256, target);
        // Waits for three callbacks: the download end, a state with no end reason, and the
        // verification result.
        LinkFixture.runUntil(() -> events.size() == 3);

        assertEquals(List.of("60 download success", "90", "100 verify success"), events);
        // Compares against the package file on the server side, which shows that the whole package
        // was written to the target unchanged.
        assertArrayEquals(Files.readAllBytes(new File(UpdateServer.getDataDir(), "accessory/" + PACKAGE).toPath()),
            Files.readAllBytes(target.toPath()));
    }

    @Test
    public void refusesAPackageWhoseHashDiffersAndReportsAFailedDownload() {
        // A two-character hash can never equal a 64-character SHA-256, so the download succeeds
        // but verification fails.
        download("mac-2", "fw-earbuds-1005", PACKAGE, "00", new File(folder.getRoot(), "bad.bin"));
        LinkFixture.runUntil(() -> events.size() == 3);
        assertEquals(List.of("60 download success", "90", "110 verify fail"), events);
        // The failure report carries PACKAGE_SHA256 as its description, not the expected "00".
        assertEquals("7 fw-earbuds-1005 " + PACKAGE_SHA256, reports().get(0));

        // Cleared so the second download's single event is counted from zero. The report table
        // still holds its first row, which is why the next report is read at index 1.
        events.clear();
        // The server has no file at this path, so the download itself fails and no verification
        // state follows.
        download("mac-3", "fw-gone", "fw-gone/full/gone.bin", "00", new File(folder.getRoot(), "gone.bin"));
        LinkFixture.runUntil(() -> events.size() == 1);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("70 download failed"));
        assertEquals("7 fw-gone ", reports().get(1));
    }

    /**
     * Writes a zip with one entry and returns the same file, so it can be passed straight into
     * unzipTask.
     */
    private static File zip(File file, String entry, byte[] content) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
            zip.closeEntry();
        }
        return file;
    }

    /**
     * Describes an unzip of the zip into dir. The name field holds the zip's file name.
     */
    private static UnzipResult unzipTask(File zip, File dir) {
        UnzipResult task = new UnzipResult();
        task.setName(zip.getName());
        task.setZipPath(zip.getPath());
        task.setDirPath(dir.getPath());
        return task;
    }

    @Test
    public void unzipsPackagesAndReportsABrokenOne() throws Exception {
        File dir = new File(folder.getRoot(), "unpacked");
        UnzipResult good = unzipTask(zip(folder.newFile("good.zip"), "full/a.bin", new byte[] {1, 2, 3}), dir);
        List<Boolean> results = new ArrayList<>();
        new DefaultCheckController().dispatchTasks(Collections.singletonList(good),
            (id, isSuccess, list) -> results.add(isSuccess));
        LinkFixture.runUntil(() -> results.size() == 1);
        assertTrue(results.get(0));
        // The nested entry path full/a.bin is recreated under dir with its bytes intact.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "full/a.bin").toPath()));

        File broken = folder.newFile("broken.zip");
        // Three raw bytes are not a zip archive, so this unzip has to report failure.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        // Uses the same target dir as the good package, which already holds full/a.bin.
        new DefaultCheckController().dispatchTasks(List.of(unzipTask(broken, dir)),
            (id, isSuccess, list) -> results.add(isSuccess));
        LinkFixture.runUntil(() -> results.size() == 2);
        assertFalse(results.get(1));
    }
}
