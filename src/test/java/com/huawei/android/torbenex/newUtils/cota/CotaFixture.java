package com.huawei.android.torbenex.newUtils.cota;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.huawei.android.torbenex.check.model.bl.BlNewVersionInfoXml;
import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.DownloadInfoUtils;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadService;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import updateserver.CotaHandler;
import updateserver.UpdateServer;

/**
 * Test helper: the local COTA server with the catalog's version 41001, the package that the COTA check keeps for
 * it, and the system's part (running started services, the main looper).
 */
public class CotaFixture {
    public static final String VERSION_ID = "41001";

    public final Application app = RuntimeEnvironment.getApplication();

    public final UpdateServer server;

    private int servicesSeen;

    private final List<CotaDownloadService> services = new ArrayList<>();

    public final CotaHandler handler = new CotaHandler(new File(UpdateServer.getDataDir(), "cota"));

    public CotaFixture() throws Exception {
        BaseActivity.clearAllActivitiesExceptMain(false); // screens that earlier tests left open are not on top
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        server = UpdateServer.start();
        server.addHandler("/cota", handler);
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PresetConfig.KEY_REPORT_SERVER_FIRMWARE_URI, server.getBaseUrl() + "/cota/report").apply();
    }

    /**
     * Connects the device to a network.
     *
     * @param type ConnectivityManager.TYPE_WIFI or TYPE_MOBILE
     */
    public void setNetwork(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public String versionUrl() {
        return server.getBaseUrl() + "/cota/" + VERSION_ID + "/full/";
    }

    /**
     * Keeps the package of version 41001 as the COTA check does: its file list's facts in the COTA settings, its
     * component in the atl table.
     *
     * @param installType the install type written in the settings
     * @return the component
     */
    public CotaComponent keepPackage(int installType) throws Exception {
        File dir = new File(UpdateServer.getDataDir(), "cota/" + VERSION_ID + "/full");
        CotaXmlParser.FileList fileList = CotaXmlParser.parseFileList(
                Files.readAllBytes(new File(dir, "filelist.xml").toPath()));
        CotaXmlParser.FileList.FileEntry file = fileList.files.get(0);
        SharedPreferences.Editor settings = app.getSharedPreferences(CotaSettings.PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        settings.putString("cotaInstallType", String.valueOf(installType))
                .putString("cotaOperatorName", fileList.operatorName)
                .putString("pmsResultTimeout", fileList.pmsResultTimeout)
                .putString("nextInstallRemindTimes", fileList.nextInstallRemindTimes)
                .putString("packageName", file.packageName).apply();
        BlNewVersionInfoXml.VersionInfo changelog = new BlNewVersionInfoXml.VersionInfo();
        changelog.setUrl(versionUrl());
        changelog.setVersionId(VERSION_ID);
        BlVersionCheckResult result = new BlVersionCheckResult();
        result.setChangeLogVersionInfo(changelog);
        CotaComponent component = new CotaComponent();
        component.setName("ATL");
        component.setVersion("C00E10R1P1");
        component.setVersionId(VERSION_ID);
        component.setDescription("Carrier customisation for Test Operator");
        component.setUrl(server.getBaseUrl() + "/cota/" + VERSION_ID + "/");
        component.setDownloadUrl(versionUrl() + file.spath);
        component.setMd5(file.hash);
        component.setByteSize(file.size);
        component.setSize(file.size + " B");
        component.setSpath(file.spath);
        component.setResult(result);
        CotaProxy.getInstance().saveAtlComponentsToDB(Collections.singletonList(component), app);
        return component;
    }

    /**
     * Keeps the package of version 41001, downloads it through the download engine and waits until it is verified.
     *
     * @param installType the install type written in the settings
     * @return the downloaded file
     */
    public String downloadPackage(int installType) throws Exception {
        keepPackage(installType);
        CotaProxy.getInstance().startCotaDownload(app, false);
        await(() -> DownloadInfoUtils.getRetryCount(CotaProxy.getInstance().getComponentFromDb(app, 3)) == 5);
        return CotaInstallUtils.findInstallFilePaths(app).get(0);
    }

    /**
     * Runs the download services that the app started since the last call, as the system does; the other started
     * services stay in {@code getAllStartedServices()} for the test to read.
     */
    public void runStartedServices() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        for (; servicesSeen < started.size(); servicesSeen++) {
            Intent intent = started.get(servicesSeen);
            if (intent.getComponent() != null
                    && CotaDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                services.add(Robolectric.buildService(CotaDownloadService.class, intent).create().startCommand(0, 1)
                        .get());
            }
        }
    }

    /**
     * The last service that the app started.
     *
     * @return its intent, or null
     */
    public Intent lastStartedService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /**
     * Runs the main looper and the started services until a condition holds.
     *
     * @param condition the condition
     */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /**
     * Stops the server once the started download services have ended their downloads: a download still running
     * would reach the next test's app (its content resolver would attach the provider to this test's database).
     */
    public void stop() {
        try {
            for (CotaDownloadService service : services) {
                service.onDestroy();
                ReflectionHelpers.<ExecutorService>getField(service, "worker").awaitTermination(30, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
    }
}
