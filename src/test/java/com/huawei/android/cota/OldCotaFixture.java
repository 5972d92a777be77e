package com.huawei.android.cota;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.provider.VirtualNet;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.util.TorbeNexConfig;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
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

    public void await(BooleanSupplier condition) throws InterruptedException {
        server.await(condition);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("stub.device.root");
        folder.delete();
    }
}
