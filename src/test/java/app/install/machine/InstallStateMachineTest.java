/*
 * Starts an install on a connected accessory and waits for status 185. It then reports the
 * accessory's disconnect through the connection receiver and checks the outcome. The callback
 * writes each status together with its error message, so the disconnect must arrive as status 230
 * with "device disconnect.". After that, the server manager no longer holds the device and the
 * accessory keeps its old version.
 */
package app.install.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import accessory.LinkFixture;
import accessory.install.AccInstallManager;
import accessory.install.InstallCallback;
import accessory.install.InstallErrorInfo;
import accessory.install.servermanager.MultiServerManager;
import app.install.connection.impl.ConnectionReceiver;

import com.huawei.accessory.model.install.bean.AccInstallInputBean;
import com.huawei.iconnect.ConnectService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The install state machine when the accessory goes away in the middle of the transfer: the link's disconnect
 * ends the install with 230, and the machine is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallStateMachineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * CopyOnWriteArrayList since install threads add to it while runUntil reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void aDisconnectDuringTheTransferEndsTheInstallWith230() throws Exception {
        ConnectService.Accessory accessory = LinkFixture.connect("AA:BB:CC:00:07:01");
        byte[] image = new byte[3000];
        // Writes "ACCP" and the length as a big-endian int at the start; the rest of the image
        // stays zero.
        ByteBuffer.wrap(image).put("ACCP".getBytes()).putInt(image.length);
        File firmware = folder.newFile("firmware.bin");
        Files.write(firmware.toPath(), image);
        AccInstallInputBean.FileInfo fileInfo = new AccInstallInputBean.FileInfo();
        fileInfo.setType(0);
        fileInfo.setVersion("1.0.0.5");
        fileInfo.setFilePath(firmware.getPath());
        ArrayList<AccInstallInputBean.FileInfo> files = new ArrayList<>();
        files.add(fileInfo);
        AccInstallInputBean bean = new AccInstallInputBean();
        bean.setAddress(accessory.address);
        bean.setFileInfoList(files);
        bean.setFrontMode(true);

        AccInstallManager.getInstance().startAccessoryInstall(bean, new InstallCallback() {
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
                // The error message is empty for 185, hence the trailing space the wait below
                // looks for.
                events.add("status " + status + " " + errorInfo.getMessage());
            }

            @Override
            public void onProgress(String address, int progress, InstallErrorInfo errorInfo) {
            }
        });
        // The disconnect is sent only after 185, so it lands during the transfer.
        LinkFixture.runUntil(() -> events.contains("status 185 "));
        // Calls the receiver directly, as the link would on a disconnect.
        new ConnectionReceiver().onDeviceDisconnected(accessory.address);
        // Two events means 185 plus exactly one more, which the next line requires to be 230
        // rather than an error or abort.
        LinkFixture.runUntil(() -> events.size() == 2);

        assertEquals(List.of("status 185 ", "status 230 device disconnect."), events);
        // The server manager holds no device for the address any more.
        assertFalse(MultiServerManager.getInstance().getDeviceInfoWithoutConnect(accessory.address).isPresent());
        assertEquals("1.0.0.1", accessory.softVersion);
    }
}
