/*
 * Builds version strings for update checks and server queries from system properties, config-file
 * versions and the component records held by the proxy. The "current" getters read the device
 * state. The "new" getters use a component's stored record when the proxy reports that component
 * present, and otherwise fall back to the matching current getter. Composite versions join the
 * per-component strings in the order Btl, Atl, Eui. All methods are static and keep no state of
 * their own.
 */
package com.huawei.android.cota.util;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.util.Log;

import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class CotaVersionTracker {
    public static String getCurrentAtlVersion() {
        // Two properties are joined with no separator, so with neither set the result is
        // "C000D000"; upper-casing here uses the default locale, unlike getCurrentBtlVersionNew.
        String sLocalVersion = SystemProperties.get("ro.product.CustCVersion", "C000") + SystemProperties.get("ro.product.CustDVersion", "D000");

        sLocalVersion = sLocalVersion.toUpperCase();

        return sLocalVersion;
    }

    public static String getCurrentBtlVersion() {
        // The property is read once for the log and again for the return value, and both reads
        // fall back to "A00000D000" when it is unset.
        Log.i("OUC_COTA", "getBtlVersion-- ro.build.btl.version = " + SystemProperties.get("ro.build.btl.version", "A00000D000"));

        String sLocalVersion = SystemProperties.get("ro.build.btl.version", "A00000D000");

        sLocalVersion = sLocalVersion.toUpperCase();

        return sLocalVersion;
    }

    public static String getCurrentBtlVersionNew() {
        String sLocalVersion = SystemProperties.get("ro.build.btl.version", "");

        // Unlike getCurrentBtlVersion there is no fallback value, so an unset property drops the
        // Btl part from getCurrentCotaVersion.
        if (TextUtils.isEmpty(sLocalVersion)) return "";

        sLocalVersion = sLocalVersion.toUpperCase(Locale.ENGLISH);

        return sLocalVersion;
    }

    /**
     * The COTA version that the last COTA update wrote, "" when the device was never updated.
     *
     * @return the version
     */
    public static String getCotaVersion() {
        return VersionUtils.getScCotaVersion();
    }

    public static String getCurrentEuiVersion() {
        String version = HwCfgFilePolicy.getCfgVersion(1);

        // An empty or null config version becomes "40.00.000", so callers never get an empty Eui
        // part.
        if (TextUtils.isEmpty(version)) version = "40.00.000";
        return version;
    }

    public static String getNewAtlVersion(Context mContext) {
        String version = "";

        // When the component exists, the version comes from its stored record; otherwise it equals
        // getCurrentAtlVersion, so an absent component matches the device state.
        if (CotaProxy.getInstance().isAtlExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent atlVersion = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext);
            version = atlVersion.VERSION;
        } else {
            version = CotaVersionTracker.getCurrentAtlVersion();
        }
        return version;
    }

    public static String getNewBtlVersion(Context mContext) {
        String version = "";

        if (CotaProxy.getInstance().isBtlExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent btlVersion = CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext);
            version = btlVersion.VERSION;
        } else {
            version = CotaVersionTracker.getCurrentBtlVersion();
        }
        return version;
    }

    public static String getNewEuiVersion(Context mContext) {
        String version = "";

        if (CotaProxy.getInstance().isEuiExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent euiVersion = CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext);
            version = euiVersion.VERSION;
        } else {
            version = CotaVersionTracker.getCurrentEuiVersion();
        }
        return version;
    }

    public static String getNewCotaVersion(Context mContext) {
        boolean bNvExist = CotaProxy.getInstance().isAtlExists(mContext);
        boolean bImplicitDcExist = CotaProxy.getInstance().isBtlExists(mContext);
        // The later checks overwrite this string, so their order decides the result: Btl+Atl, then
        // Eui appended if present, then replaced by Eui alone, Atl alone or Btl alone. For
        // example, with Atl present, Btl absent and Eui present, the Atl-only branch discards the
        // Eui suffix.
        String retStr = CotaVersionTracker.getNewBtlVersion(mContext) + CotaVersionTracker.getNewAtlVersion(mContext);

        if (CotaProxy.getInstance().isEuiExists(mContext)) {
            retStr += CotaVersionTracker.getNewEuiVersion(mContext);
        }

        if (CotaProxy.getInstance().isOnlyEuiExists(mContext)) {
            retStr = CotaVersionTracker.getNewEuiVersion(mContext);
        }

        if (bNvExist && !bImplicitDcExist) {
            retStr = CotaVersionTracker.getNewAtlVersion(mContext);
        }

        if (!bNvExist && bImplicitDcExist) {
            retStr = CotaVersionTracker.getNewBtlVersion(mContext);
        }

        return retStr;
    }

    public static String getCurrentCotaVersion() {
        // Uses the Btl variant without a fallback, so with no Btl property the result is only the
        // Atl part, e.g. "C000D000"; getCurrentCotaVersionWhole instead uses the defaulted Btl
        // value and appends Eui.
        return CotaVersionTracker.getCurrentBtlVersionNew() + CotaVersionTracker.getCurrentAtlVersion();
    }

    public static String getCurrentCotaVersionWhole() {
        return CotaVersionTracker.getCurrentBtlVersion() + CotaVersionTracker.getCurrentAtlVersion() + CotaVersionTracker.getCurrentEuiVersion();
    }

    public static String getNewCotaVersionWhole(Context mContext) {
        return CotaVersionTracker.getNewBtlVersion(mContext) + CotaVersionTracker.getNewAtlVersion(mContext) + CotaVersionTracker.getNewEuiVersion(mContext);
    }


    public static boolean isNewCotaVersionFound(Context mContext) {
        // The new composite is compared as a plain string with the two-part current value built
        // from the defaulted Btl version, so any difference in characters or length reports a new
        // version.
        if (!CotaVersionTracker.getNewCotaVersion(mContext).equals(CotaVersionTracker.getCurrentBtlVersion()
                + CotaVersionTracker.getCurrentAtlVersion())) {
            return true;
        }

        return false;
    }

    public static String getBtlVersionForQuery() {
        String btlVersion = "";
        // A matching card uses the device property; otherwise the Btl version cached for the
        // current operator key is used, with "A00000D000" when that lookup returns an empty
        // string.
        if (CotaSwitchCardManager.isCardAndBtlMatched()) {
            btlVersion = CotaVersionTracker.getCurrentBtlVersion();
        } else {
            btlVersion = CotaSwitchCardManager.getBtlVersionByOpKeyFromCacheFile(CotaUtils.getOperatorKey());
            if ("".equals(btlVersion))
                btlVersion = "A00000D000";
        }
        return btlVersion;
    }

    public static String getRoamingParaVersionForQuery() {
        // Each parameter getter reads a different config version index and substitutes its own
        // fixed default when the value is empty or null.
        String version = HwCfgFilePolicy.getCfgVersion(5);
        if (TextUtils.isEmpty(version)) version = "00.00.001";
        return version;
    }

    public static String getDplmnParaVersionForQuery() {
        String version = HwCfgFilePolicy.getCfgVersion(6);
        if (TextUtils.isEmpty(version)) version = "01.00.001";
        return version;
    }

    public static String getAPNParaVersionForQuery() {
        String version = HwCfgFilePolicy.getCfgVersion(7);
        if (TextUtils.isEmpty(version)) version = "02.00.001";
        return version;
    }

    public static String getWifiParaVersionForQuery() {
        String result[] = null;
        try {
            Class<?> clazz;
            // The config class is resolved and called by reflection; any failure, such as a
            // missing class or method, is logged and leaves result null.
            clazz = Class.forName("com.huawei.cust.HwCfgFilePolicy");
            Method method = clazz.getMethod("getDownloadCfgFile", String.class, String.class);
            result = (String[]) method.invoke(clazz.newInstance(), "/cloud/wifi_plus", "cloud/wifi_plus/version.txt");
        } catch (Exception e) {
            Log.e("OUC_COTA", "getWifiParaVersionForQuery NoSuchMethodException is " + e);
        }

        String version = null;
        if (result == null) {
            version = null;
        } else {
            // The second element of the returned array is taken as the version; a null result or
            // an empty element falls back to "03.00.001".
            version = result[1];
        }

        if (TextUtils.isEmpty(version)) version = "03.00.001";
        return version;
    }
}
