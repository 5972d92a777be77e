/*
 * Builds a PSI report from device values set through Robolectric shadows and a stored server
 * prefix, checks its JSON sections and upload URL, then parses a sample server answer. The report
 * comes from a RequestInfo built on a PsiDependInfo that has already had initUrls and
 * updateSession called.
 */
package com.huawei.torbenex.psi.psiinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.torbenex.psi.PsiManager;
import com.huawei.torbenex.psi.device.SaleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The PSI report that RequestInfo builds from the device's information, and the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestInfoTest {
    @Test
    public void theReportCarriesTheDevicesInformationInItsSectionsToTheRoutedPsiServer() throws Exception {
        Context context = TorbeNexApplication.getContext();
        // The model, sale-info property, SIM operator and network country are each set to values
        // the assertions below look for in the report.
        ShadowBuild.setModel("NOH-AN00");
        ShadowSystemProperties.override(SaleInfo.PROP_SALE_INFO, "retail-DE");
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("26201");
        shadowOf(telephony).setNetworkCountryIso("de");
        // Stored under the psi key prefix; getUrl is expected to append /v1/psi/upload to it.
        context.getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(GrsUrlManager.KEY_URL_PREFIX + "psi", "https://psi.example.org").commit();
        PsiManager.getInstance().resetPosInfo();

        PsiDependInfo device = new PsiDependInfo();
        device.initUrls();
        device.updateSession("nonce-1");
        RequestInfo request = new RequestInfo(device);
        JSONObject report = new JSONObject(request.getJson());

        assertEquals("https://psi.example.org/v1/psi/upload", request.getUrl());
        JSONObject common = report.getJSONObject("commonInfo");
        assertEquals("PSI", common.getString("checkMode"));
        assertEquals("NOH-AN00", common.getString("devModel"));
        assertEquals("26201", common.getString("plmn"));
        assertEquals("retail-DE", common.getString("saleInfo"));
        assertEquals(context.getPackageName(), common.getString("clientType"));
        // The lower-case network country "de" is expected as "DE" in the location.
        assertEquals("DE", report.getJSONObject("deviceInfo").getString("location"));
        // The field holds the upper-case text "NULL".
        assertEquals("NULL", report.getJSONObject("securityInfo").getString("deviceCertificate"));
        assertEquals(Build.BRAND, report.getJSONObject("marketFlag").getString("postCustFlag"));
        assertEquals(Build.VERSION.RELEASE, report.getJSONObject("systemVersion").getString("softwareOSVersion"));
        // Both fields of the answer are JSON strings, and the result code "0" is compared as text.
        ResponseInfo answer = new JsonHelper().fromJson("{\"nonce\":\"nonce-2\",\"resultCode\":\"0\"}",
            ResponseInfo.class);
        assertEquals("nonce-2", answer.getNonce());
        assertEquals("0", answer.getResultCode());
    }
}
