package com.huawei.torbenex.psi.config;

import android.content.Context;
import android.os.Build;

import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;

/**
 * What the PSI report says about the app that sends it, and where it sends it.
 */
public class PsiConfig {
    private final Context context;

    /**
     * The configuration of an app.
     *
     * @param context the app's context
     */
    public PsiConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The client that reports.
     *
     * @return the app's package name
     */
    public String getProductName() {
        return context.getPackageName();
    }

    /**
     * The client's version.
     *
     * @return the app's version name, "" when unknown
     */
    public String getAppVersion() {
        return VersionUtils.getPackageVersionName(context.getPackageName());
    }

    /**
     * The device's brand.
     *
     * @return Build.BRAND
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * The PSI server: the route of the service "psi" (GrsUrlManager).
     *
     * @return its address, "" for none
     */
    public String getServerUrl() {
        return GrsUrlManager.getInstance().getUrls().getPsiDomainUrl();
    }
}
