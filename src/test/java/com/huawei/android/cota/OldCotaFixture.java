package com.huawei.android.cota;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.biz.impl.reveiver.CotaReceiver;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;
import com.huawei.android.cota.provider.CotaDownloads;
import com.huawei.android.cota.provider.VirtualNet;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test rule: a COTA device of operator 46001 (SIM ready, WLAN, setup done, ro.config.hw_cota) whose COTA servers
 * are the local server, with the device's /data and /cache under a folder; the old COTA's singletons start anew.
 */
public class OldCotaFixture extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();

    public CotaFixture server;

    public Application app;

    /**
     * The folder of the device's /data and /cache.
     */
    public File device;

    @Override
    protected void before() throws Throwable {
        folder.create();
        device = folder.getRoot();
        ReflectionHelpers.setStaticField(CotaConfig.class, "mCotaConfig", null);
        ReflectionHelpers.setStaticField(CotaProxy.class, "mCotaProxy", null);
        ReflectionHelpers.setStaticField(SuProxy.class, "mSUProxy", null);
        ReflectionHelpers.setStaticField(VirtualNet.class, "mVirtualNet", null);
        server = new CotaFixture();
        app = server.app;
        System.setProperty("stub.device.root", device.getPath());
        ShadowSystemProperties.override("ro.config.hw_cota", "true");
        shadowOf(server.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSubscriberId("460011234567890");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        server.setNetwork(ConnectivityManager.TYPE_WIFI);
        String base = server.server.getBaseUrl() + "/cota/";
        app.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("query_server_se_cota_uri", base + "query")
                .putString("query_server_cota_uri", base + "query")
                .putString("report_server_se_cota_uri", base + "report").apply();
    }

    /**
     * Keeps the ATL of version 42001 (C431D002, 300 bytes) as the COTA check does.
     *
     * @param md5 the MD5 of its package
     * @return its row
     */
    public int keepAtl(String md5) {
        CotaComponent atl = new CotaComponent();
        atl.NAME = "ATL";
        atl.VERSION = "C431D002";
        atl.VERSION_ID = "42001";
        atl.URL = server.server.getBaseUrl() + "/cota/42001/";
        atl.DOWNLOADURL = atl.URL + "full/ATL_C431D002.zip";
        atl.MD5 = md5;
        atl.BYTESIZE = 300;
        CotaProxy.getInstance().saveAtlComponentsToDB(Collections.singletonList(atl), app);
        return CotaProxy.getInstance().getAtlBiz().getComponentFromDB(app).ID;
    }

    /**
     * Adds the downloads row of the kept ATL, as its download does.
     *
     * @param atlId the ATL's row
     * @return the downloads row
     */
    public Uri addAtlDownload(int atlId) {
        return CotaDownloads.startDownloadByUri(app, server.versionUrl() + "ATL.zip", null, false, 0, false, true,
                "ATL", app.getPackageName(), CotaReceiver.class.getName(), null, null, "42001", 3, atlId);
    }

    /**
     * The services that the app started, of a class.
     *
     * @param service the class
     * @return the last one started, or null
     */
    public Intent started(Class<?> service) {
        List<Intent> intents = shadowOf(server.app).getAllStartedServices();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (intents.get(i).getComponent() != null
                    && service.getName().equals(intents.get(i).getComponent().getClassName())) {
                return intents.get(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper and the started download services until a condition holds, for up to 30 seconds (a busy
     * machine runs the old COTA's threads slowly).
     *
     * @param condition the condition
     */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (int round = 1; ; round++) {
            try {
                server.await(condition);
                return;
            } catch (AssertionError e) {
                if (round == 3) {
                    throw e;
                }
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("stub.device.root");
        folder.delete();
    }
}
