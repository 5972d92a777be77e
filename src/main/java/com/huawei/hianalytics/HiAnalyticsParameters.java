package com.huawei.hianalytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

/**
 * What the analytics need of the reporting app: its version, the device model, the debug mode and the collector
 * address of the "preins" reports (from the configurations of HiAnalyticsInstData), and the local key of the
 * stored events.
 */
public class HiAnalyticsParameters implements IMandatoryParameters {
    private final Context context;

    private final HiAnalyticsInstData data;

    private volatile String localKey = EncryptUtil.generateSecureRandomStr(16);

    private volatile boolean isKeyUsed;

    /**
     * The parameters of an app.
     *
     * @param context the app's context
     * @param data the configurations of the report types
     */
    public HiAnalyticsParameters(Context context, HiAnalyticsInstData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public boolean checkDebugModeEnabled() {
        for (String type : Reporter.TYPES) {
            ReportConfig config = data.getConfig(type);
            if (config != null && config.debugMode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getAppVer() {
        return VersionUtils.getPackageVersionName(context.getPackageName());
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String[] getPreInstallURL() {
        ReportConfig config = data.preinsConfig;
        return config == null || TextUtils.isEmpty(config.reportUrl) ? new String[0] : new String[] {config.reportUrl};
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isFlashKey() {
        return isKeyUsed;
    }

    @Override
    public void refreshKey(String key, int version) {
        localKey = key;
        isKeyUsed = false;
    }

    @Override
    public String getLocalKey() {
        isKeyUsed = true;
        return localKey;
    }
}
