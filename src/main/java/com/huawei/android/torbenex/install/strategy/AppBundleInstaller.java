/*
 * Installs a group of cloud-ROM beans as one session through AppBundleSessionInstaller. It
 * collects the outcomes and reports them to the listener only once every started group has
 * finished. installApp raises the shared installCounter, registers a result receiver, then creates
 * and commits a session. It stores the beans and the receiver under the session id. The session
 * callback later looks both up, marks each bean's status, unregisters the receiver and calls
 * checkInstallOver, which flushes installResults when the counter reaches zero. Subclasses reuse
 * installApp with their own flag and type.
 */
package com.huawei.android.torbenex.install.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleInstallCallback;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleResultReceiver;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleSessionInstaller;
import com.huawei.android.torbenex.cloudrom.appbundle.AppBundleUtils;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;

import java.io.IOException;
import java.util.ArrayList;

public class AppBundleInstaller extends BaseInstaller {
    /**
     * The application context, used to register and unregister the per-session result receivers.
     */
    private Context context = TorbeNexApplication.getInstance();

    public AppBundleInstaller(@NonNull ArrayList<CloudRomAppDetail> beans, @NonNull Listener listener) {
        super(beans, listener);
    }

    /**
     * Sets status 62 on every bean of a group, which callBackInstallResult routes to
     * listener.onFailed, and queues them in installResults until all groups have ended.
     */
    private void markFailed(ArrayList<CloudRomAppDetail> bean) {
        for (CloudRomAppDetail detail : bean) {
            detail.setPriority(62);
        }
        this.installResults.addAll(bean);
    }

    /**
     * Same as markFailed but with status 61, which callBackInstallResult routes to
     * listener.onSuccess.
     */
    private void markSucceeded(ArrayList<CloudRomAppDetail> bean) {
        for (CloudRomAppDetail detail : bean) {
            detail.setPriority(61);
        }
        this.installResults.addAll(bean);
    }

    /**
     * Statuses other than 61 and 62 are only logged; beans are reported in the order their groups
     * finished.
     */
    private void callBackInstallResult(ArrayList<CloudRomAppDetail> beans) {
        for (CloudRomAppDetail bean : beans) {
            if (bean.getPriority() == 62) {
                this.listener.onFailed(bean);
            } else if (bean.getPriority() == 61) {
                this.listener.onSuccess(bean);
            } else {
                TorbeNexLog.error("CLOUD_OUC", "callBackInstallResult do nothing");
            }
        }
    }

    /**
     * Decrements only above zero, so an extra call cannot drive the count negative. Example: two
     * groups started gives count 2; the first group to finish brings it to 1 and nothing is
     * reported; the second brings it to 0 and the beans of both groups are reported together.
     */
    private void checkInstallOver() {
        if (this.installCounter.getCount() > 0) {
            this.installCounter.decrement();
        }
        TorbeNexLog.debug("CLOUD_OUC", "checkInstallOver installerCounter = " + this.installCounter.getCount());
        if (this.installCounter.getCount() == 0) {
            callBackInstallResult(this.installResults);
        }
    }

    /**
     * Each callback finds its beans and receiver by session id, so they must be in sessionBeans
     * and sessionIntents before the session can report back.
     */
    private AppBundleInstallCallback createSessionCallback() {
        return new AppBundleInstallCallback() {
            @Override
            public void onSuccess(int sessionId) {
                super.onSuccess(sessionId);
                TorbeNexLog.debug("CLOUD_OUC", "Install fail : sessionId is " + sessionId);
                markFailed(sessionBeans.get(sessionId));
                // The receiver registered for this session is released once its result has
                // arrived, before the counter is settled.
                AppBundleUtils.unregisterReceiver(context, sessionIntents.get(sessionId));
                checkInstallOver();
            }

            @Override
            public void onFailure(int sessionId) {
                super.onFailure(sessionId);
                TorbeNexLog.debug("CLOUD_OUC", "Install success : sessionId is " + sessionId);
                markSucceeded(sessionBeans.get(sessionId));
                AppBundleUtils.unregisterReceiver(context, sessionIntents.get(sessionId));
                checkInstallOver();
            }
        };
    }

    @Override
    public void install(@NonNull ArrayList<CloudRomAppDetail> beans) {
        installApp(beans, false, 4);
    }

    @Override
    public String getInstallDir() {
        return "/data/update/cloud_rom/app_bundle";
    }

    protected void installApp(@NonNull ArrayList<CloudRomAppDetail> beans, boolean flag, int type) {
        // Counted before anything can fail, so every exit below, including the error paths,
        // balances it through checkInstallOver.
        installCounter.increment();
        AppBundleResultReceiver residentReceiver = AppBundleUtils.registerReceiver(
                context,
                "com.huawei.torbenex.action.FINISH_APP_BUNDLE_INSTALL"
        );

        int length = beans.size();
        String[] installFileList = new String[length];
        String label = null;
        // Collects the package names to commit, while label is overwritten on each pass, so the
        // session takes its label from the last bean's MD5 field, cut by safeSubString from index
        // 0 to the first underscore; for example abc_def gives abc.
        for (int i = 0; i < length; i++) {
            installFileList[i] = beans.get(i).getPackageName();
            String bundleName = beans.get(i).getFileMd5();
            label = SafeStringUtil.safeSubString(bundleName, 0, bundleName.indexOf("_"), bundleName);
        }

        // An empty bean list leaves label null, so no session is created; the whole group is
        // marked failed and the counter is settled.
        if (TextUtils.isEmpty(label)) {
            TorbeNexLog.error("CLOUD_OUC", "installApp packageName is empty");
            markFailed(beans);
            checkInstallOver();
            return;
        }
        try {
            AppBundleSessionInstaller installer = new AppBundleSessionInstaller(createSessionCallback());
            int sessionId = installer.createInstallSession(flag, label, type);
            // Both maps are filled before commitInstall, so a callback for this session always
            // finds its entries.
            this.sessionBeans.put(sessionId, beans);
            this.sessionIntents.put(sessionId, residentReceiver);
            installer.commitInstall(installFileList, sessionId);
        } catch (IOException e) {
            TorbeNexLog.error("CLOUD_OUC", "executeInstall exception");
            // A session that cannot be created or committed fails the whole group, the same way an
            // empty label does.
            markFailed(beans);
            checkInstallOver();
        }
    }
}
