/*
 * Drives the AccInstallManager singleton against accessories simulated by ConnectService through
 * LinkFixture. Calling connect or pair creates a fake device, and the tests later read back its
 * received image, software version, restart count, filters and lock state. Install requests are
 * one-file AccInstallInputBeans that point at a generated firmware image. The shared
 * InstallCallback turns every error, abort, status and progress call into a string in events. The
 * install work and the link calls complete asynchronously, so each test waits with
 * LinkFixture.runUntil for a specific event or device state before asserting.
 */
package accessory.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessory.LinkFixture;
import accessory.install.servermanager.MultiServerManager;

import android.content.ComponentName;
import android.content.Context;

import com.huawei.accessory.model.check.AccessoryInfo;

import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.iconnect.ConnectService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The install API: a firmware reaches the accessory through the link service frame by frame, and the
 * accessory restarts on the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class AccInstallManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A copy-on-write list, so appends from the callbacks do not interfere with reads by runUntil
     * and the assertions.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Records each callback as "kind value"; for example, onStatus with 185 becomes "status 185".
     * The address and error info are dropped.
     */
    private final InstallCallback callback = new InstallCallback() {
        @Override
        public void onError(String address, int result, InstallErrorInfo errorInfo) {
            events.add("error " + result);
        }

        @Override
        public void onAbort(String address, int result, InstallErrorInfo errorInfo) {
            events.add("abort " + result);
        }

        @Override
        public void onStatus(String address, int status, InstallErrorInfo errorInfo) {
            events.add("status " + status);
        }

        @Override
        public void onProgress(String address, int progress, InstallErrorInfo errorInfo) {
            events.add("progress " + progress);
        }
    };

    /**
     * Builds an image of size bytes: the ASCII bytes ACCP, then size as a big-endian int, then
     * from index 8 the filler byte (i * 31) cast to byte. For 3000 the header is ACCP followed by
     * 00 00 0B B8. A size below 8 makes the put overflow the buffer.
     */
    private File firmware(int size) throws Exception {
        byte[] image = new byte[size];
        ByteBuffer.wrap(image).put("ACCP".getBytes()).putInt(size);
        for (int i = 8; i < size; i++) {
            image[i] = (byte) (i * 31);
        }
        // The name is always the same and TemporaryFolder.newFile fails if the file already
        // exists, so each test may call this only once. That is why the refusal test rewrites its
        // file instead of making a new one.
        File file = folder.newFile("firmware.bin");
        Files.write(file.toPath(), image);
        return file;
    }

    /**
     * Builds one file entry of type 0 with the given version and path, in front mode. An empty
     * address, version or path is passed through unchanged, which lets the refusal test build
     * invalid requests.
     */
    private static AccInstallInputBean bean(String address, String version, String path) {
        AccInstallInputBean.FileInfo fileInfo = new AccInstallInputBean.FileInfo();
        fileInfo.setType(0);
        fileInfo.setVersion(version);
        fileInfo.setFilePath(path);
        ArrayList<AccInstallInputBean.FileInfo> files = new ArrayList<>();
        files.add(fileInfo);
        AccInstallInputBean bean = new AccInstallInputBean();
        bean.setAddress(address);
        bean.setFileInfoList(files);
        bean.setFrontMode(true);
        return bean;
    }

    @Test
    public void installsFirmwareOnTheAccessory() throws Exception {
        ConnectService.Accessory accessory = LinkFixture.connect("AA:BB:CC:00:00:01");
        File file = firmware(3000);

        // A positive sequence means the request was accepted; the refusal test shows -1 for a
        // rejected one.
        int sequence = AccInstallManager.getInstance().startAccessoryInstall(
            bean(accessory.address, "1.0.0.5", file.getPath()), callback);

        assertTrue(sequence > 0);
        LinkFixture.runUntil(() -> events.contains("status 190"));
        // The fake accessory collects the image bytes it receives, so equal arrays mean the whole
        // firmware arrived unchanged.
        assertArrayEquals(Files.readAllBytes(file.toPath()), accessory.image.toByteArray());
        assertEquals("1.0.0.5", accessory.softVersion);
        // Pins the exact sequence, including each progress value arriving twice. Any change in how
        // often progress or status is reported breaks this line.
        assertEquals(List.of("status 185", "progress 0", "progress 0", "progress 100", "progress 100", "status 190"),
            events);
        // The accessory restarts exactly once after the install.
        assertEquals(1, accessory.getRestarts());
    }

    @Test
    public void refusesARequestWithoutAddressOrFile() throws Exception {
        AccInstallManager manager = AccInstallManager.getInstance();
        // A real file, so each request below is refused for one reason only.
        String path = firmware(100).getPath();

        assertEquals(-1, manager.startAccessoryInstall(bean("", "1.0.0.5", path), callback));
        assertEquals(-1, manager.startAccessoryInstall(bean("AA:BB:CC:00:00:02", "1.0.0.5", path + ".gone"), callback));
        assertEquals(-1, manager.startAccessoryInstall(bean("AA:BB:CC:00:00:02", "", path), callback));
        // Every field is valid, but no accessory with this address was ever connected through
        // LinkFixture.
        assertEquals(-1, manager.startAccessoryInstall(bean("AA:BB:CC:00:00:02", "1.0.0.5", path), callback));
        // Besides returning -1, each refusal reports error 200 through the callback.
        assertEquals(List.of("error 200", "error 200", "error 200", "error 200"), events);
    }

    @Test
    public void reportsWhatTheAccessoryRefuses() throws Exception {
        ConnectService.Accessory drained = LinkFixture.connect("AA:BB:CC:00:00:03");
        // Low battery on the simulated device. The only event expected is a single status 240,
        // with no progress.
        drained.battery = 10;
        File file = firmware(600);
        AccInstallManager.getInstance().startAccessoryInstall(bean(drained.address, "1.0.0.5", file.getPath()),
            callback);
        LinkFixture.runUntil(() -> !events.isEmpty());
        assertEquals(List.of("status 240"), events);

        events.clear();
        ConnectService.Accessory strict = LinkFixture.connect("AA:BB:CC:00:00:04");
        // Overwrites the same file with zeros, so the image no longer starts with the ACCP header.
        // This accessory ends with status 200 and keeps its old version.
        Files.write(file.toPath(), new byte[600]);
        AccInstallManager.getInstance().startAccessoryInstall(bean(strict.address, "1.0.0.5", file.getPath()),
            callback);
        LinkFixture.runUntil(() -> events.contains("status 200"));
        assertEquals("1.0.0.1", strict.softVersion);
    }

    @Test
    public void cancelEndsTheInstall() throws Exception {
        ConnectService.Accessory accessory = LinkFixture.connect("AA:BB:CC:00:00:05");
        AccInstallManager manager = AccInstallManager.getInstance();
        // With no install running, cancel returns an empty Optional rather than false.
        assertFalse(manager.cancelAccessoryInstall(accessory.address).isPresent());
        manager.startAccessoryInstall(bean(accessory.address, "1.0.0.5", firmware(3000).getPath()), callback);
        // Waits for status 185, the first event of a successful install, so that cancel hits an
        // install in progress.
        LinkFixture.runUntil(() -> events.contains("status 185"));

        assertEquals(Optional.of(true), manager.cancelAccessoryInstall(accessory.address));
        // The cancelled install has ended once MultiServerManager no longer holds device info for
        // the address.
        LinkFixture.runUntil(() -> !MultiServerManager.getInstance().getDeviceInfoWithoutConnect(accessory.address)
            .isPresent());
        assertFalse(events.contains("status 190"));
        assertEquals("1.0.0.1", accessory.softVersion);
    }

    @Test
    public void linkCallsReachTheLinkService() {
        ConnectService.Accessory accessory = LinkFixture.pair("AA:BB:CC:00:00:06");
        accessory.serial = "SN-LINK-6";
        AccInstallManager manager = AccInstallManager.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        List<AccessoryInfo> infos = new ArrayList<>();

        manager.getDeviceInfo(context, accessory.address, 1, infos::add);
        // This address was never paired. Its callback receives null, and the asserts expect that
        // null as the second element, after the paired device's answer.
        manager.getDeviceInfo(context, "AA:BB:CC:00:00:60", 1, infos::add);
        LinkFixture.runUntil(() -> infos.size() == 2);
        assertEquals("1.0.0.1", infos.get(0).getSoftVersion());
        assertEquals("com.example.accessory", infos.get(0).getPackageName());
        assertEquals("TWS", infos.get(0).getCategory());
        assertNull(infos.get(1));

        assertTrue(manager.setFilter(accessory.address, 42L));
        // The device records the filter as a string made of N, 107 and the value 42.
        assertEquals(List.of("N 107 42"), accessory.filters);
        assertTrue(manager.cancelFilter(accessory.address));
        assertTrue(accessory.filters.isEmpty());
        manager.setFilter(accessory.address, 42L);
        // A filter value of 0 removes the filter set by the previous call, with the same result as
        // cancelFilter.
        assertTrue(manager.setFilter(accessory.address, 0L));
        assertTrue(accessory.filters.isEmpty());

        // The bean's file path is empty; the lock call reaches the device through the bean's
        // address.
        manager.sendBtLockEnable(context, 1, bean(accessory.address, "1.0.0.5", ""));
        LinkFixture.runUntil(() -> accessory.btLockState == 1);
    }

    @Test
    public void deviceInfoIsNullWhenTheLinkServiceCannotBeBound() {
        Context context = RuntimeEnvironment.getApplication();
        // Makes binding to this service fail, so getDeviceInfo cannot reach the link service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
            "com.huawei.hwbluetoothpencilmanager", "com.huawei.hwbluetoothpencilmanager.ota.OtaService"));
        List<AccessoryInfo> infos = new ArrayList<>();

        AccInstallManager.getInstance().getDeviceInfo(context, "AA:BB:CC:00:00:07", 2, infos::add);

        LinkFixture.runUntil(() -> infos.size() == 1);
        // The callback still fires exactly once, with null, instead of never being called.
        assertNull(infos.get(0));
    }
}
