package com.huawei.torbenex.psi.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.android.torbenex.grs.GrsUrlManager;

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
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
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
