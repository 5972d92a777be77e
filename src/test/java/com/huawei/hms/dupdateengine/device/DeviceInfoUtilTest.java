/*
 * Checks that device information is read from the running system. The first test sets model,
 * serial, Android release, two customisation properties, the secure Android id and the active
 * network through Robolectric shadows, then reads them back through DeviceInfoUtil, UDIDUtil,
 * VersionUtil and NetworkUtils. The second test checks that GrsUrlConfig.getActiveUrl picks the
 * internal domain only when the build characteristics property is exactly "tv", and the base URL
 * when it is "default" or "tv,tob".
 */
package com.huawei.hms.dupdateengine.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsUrlConfig;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Device information (model, versions, ids, network type, device type) read from the running device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {
    /**
     * Replaces the active network with a connected one of the given type; each call overrides the
     * one before it.
     */
    private static void setActiveNetwork(Context context, int type) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void deviceInformationComesFromTheDevice() {
        Context context = TorbeNexApplication.getContext();
        ShadowBuild.setModel("ELE-L29");
        ShadowBuild.setSerial("SN0123456789");
        ShadowBuild.setVersionRelease("15");
        // The customisation version is the C part followed by the D part: "C431" + "D001" reads
        // back as "C431D001".
        ShadowSystemProperties.override("ro.product.CustCVersion", "C431");
        ShadowSystemProperties.override("ro.product.CustDVersion", "D001");
        // The UDID is read back from the secure Android id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        setActiveNetwork(context, ConnectivityManager.TYPE_WIFI);

        assertEquals("ELE-L29", DeviceInfoUtil.getDeviceName());
        assertEquals("SN0123456789", UDIDUtil.getSn());
        assertEquals("a1b2c3d4", UDIDUtil.getUdid());
        assertEquals("15", VersionUtil.getAndroidVersion());
        assertEquals("C431D001", VersionUtil.getCustVersion());
        assertTrue(NetworkUtils.isOpenWifi());

        // On a mobile network the device is still online, but isOpenWifi turns false.
        setActiveNetwork(context, ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetworkUtils.isNetworkAvailable());
        assertFalse(NetworkUtils.isOpenWifi());
    }

    @Test
    public void activeUrlFollowsDeviceTypeAndRegion() {
        GrsUrlConfig.setBaseUrl("https://base.example.org");
        GrsUrlConfig.setInternalDomain("https://internal.example.org");
        // Locale is fixed so that only the characteristics property changes across the three cases
        // below.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");

        ShadowSystemProperties.override("ro.build.characteristics", "default");
        assertEquals("https://base.example.org", GrsUrlConfig.getActiveUrl());
        ShadowSystemProperties.override("ro.build.characteristics", "tv");
        assertEquals("https://internal.example.org", GrsUrlConfig.getActiveUrl());
        // A list that contains "tv" among other values falls back to the base URL, so the check is
        // not a simple "contains tv".
        ShadowSystemProperties.override("ro.build.characteristics", "tv,tob");
        assertEquals("https://base.example.org", GrsUrlConfig.getActiveUrl());
    }
}
