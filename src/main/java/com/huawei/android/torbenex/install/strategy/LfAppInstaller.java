/*
 * Installs each bean on its own through ApkApexInstaller rather than in one grouped session,
 * passing a Bundle that describes the file. Each result becomes status 61 or 62 and a listener
 * call. It keeps no counter or result list, so the listener hears about each bean as soon as its
 * result callback runs.
 */
package com.huawei.android.torbenex.install.strategy;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.install.ApkApexInstaller;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

public class LfAppInstaller extends BaseInstaller {
    public LfAppInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull Listener listener) {
        super(beans, listener);
    }


    /**
     * A true result sets 61 and calls onSuccess, and false sets 62 and calls onFailed, the same
     * statuses AppBundleInstaller uses; installReturnCode is only logged.
     */
    private void onApexInstallResult(CloudRomAppDetail bean, int installReturnCode, boolean result, String
            errorMsg) {
        TorbeNexLog.info("CLOUD_OUC", "IInstallApexCallBack Install result is " + result + ", sessionId is " + installReturnCode
                + "; extraMsg is " + errorMsg);
        if (result) {
            bean.setPriority(61);
            listener.onSuccess(bean);
        } else {
            bean.setPriority(62);
            listener.onFailed(bean);
        }
    }

    @Override
    public void install(@NonNull ArrayList<CloudRomAppDetail> beans) {
        for (CloudRomAppDetail bean : beans) {
            Bundle bundle = new Bundle();
            // The path comes from the version-name field, where merge stored the merged file's
            // path, and the MD5 field is sent as packageName.
            bundle.putString("path", bean.getVersionName());
            TorbeNexLog.info("CLOUD_OUC", "path is " + bean.getVersionName());
            bundle.putString("packageName", bean.getFileMd5());
            TorbeNexLog.info("CLOUD_OUC", "packageName is " + bean.getFileMd5());
            // The extension of that path is sent as apkType.
            String fileType = ZipUtil.getFileExtension(bean.getVersionName());
            TorbeNexLog.info("CLOUD_OUC", "suffix is " + bean.getVersionName());
            bundle.putString("apkType", fileType);
            bundle.putString("updateType", "apk");
            // Each call carries a one-element array, so beans are installed one call at a time,
            // each with its own result callback.
            Bundle[] array = new Bundle[]{
                    bundle
            };
            ApkApexInstaller.getInstance(TorbeNexApplication.getInstance())
                    .installPackage2(array, (installReturnCode, result, errorMsg) -> onApexInstallResult(bean, installReturnCode, result, errorMsg));
        }
    }

    @Override
    public String getInstallDir() {
        return "/data/update/cloud_rom/lfapp";
    }
}
