package com.huawei.android.torbenex.para.notice;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.dialog.ParaDownloadDialog;
import com.huawei.android.torbenex.para.download.ParaDownloadUtils;
import com.huawei.android.torbenex.para.download.ParaInstallCallback;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.info.ParaInfo;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.report.ParaReportScheduler;
import com.huawei.android.torbenex.para.report.ParaStatusReporter;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.constant.ParaNotifyConstant;
import com.huawei.hms.dupdateengine.storage.PathUtils;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.List;

/**
 * Moves the para update of a download mode on: starts the downloads of the new paras, or reminds the user of them;
 * installs the downloaded paras into their cfg dirs under {@link #PARA_INSTALL_DIR} once all downloads have ended,
 * tells the apps that registered them, and asks for the restart that some need.
 */
public class NoticeManager {
    /**
     * Where the paras are installed: the folder of the downloaded cfg files, one folder a cfg dir.
     */
    public static final String PARA_INSTALL_DIR = "/data/cota/para/";

    private final int mode;

    public NoticeManager() {
        this(10);
    }

    protected NoticeManager(int mode) {
        this.mode = mode;
    }

    private static Context context() {
        return AdapterManager.getAdapter().getContext();
    }

    /**
     * Where the update stands, or null when there is none.
     *
     * @return the notice
     */
    public NoticeStrategy getActiveNotice() {
        List<ParaComponent> components = ParaInfoManager.getInstance().getComponentsByDownloadMode(mode);
        return components.isEmpty() ? null : new NoticeStrategy(components);
    }

    /**
     * Starts the downloads of the paras that wait for them: at once when the user asked, or when the automatic
     * download is allowed; else reminds the user.
     *
     * @param isAuto whether the app itself dispatches (after a check)
     * @param isRemind whether the user is reminded when the download may not start by itself
     */
    public void dispatchDownload(boolean isAuto, boolean isRemind) {
        ParaInfoManager manager = ParaInfoManager.getInstance();
        for (ParaComponent stopped : manager.getFilteredComponents(mode, 10)) {
            manager.updateByDownloadId(stopped.getId(), 0, context());
        }
        List<ParaComponent> waiting = manager.getFilteredComponents(mode, 0);
        TorbeNexLog.info("PARA_OUC", "dispatchDownload " + waiting.size() + ", auto " + isAuto);
        if (waiting.isEmpty()) {
            return;
        }
        if (!isAuto || ParaHelper2.isAllowAutoDownload(context())) {
            PathUtils.detectStorage(context());
            new ParaInstallCallback(isAuto, waiting, mode).onResult(mode == 11);
        } else if (isRemind) {
            new ParaDownloadDialog().show(context());
        }
    }

    /**
     * Installs the verified paras once all downloads have ended: at once when the user asked; by itself only with
     * the silent update on, and when the screen is off. Else reminds the user.
     *
     * @param isAuto whether the app itself dispatches (after a download)
     */
    public void dispatchInstall(boolean isAuto) {
        List<ParaComponent> components = ParaInfoManager.getInstance().getComponentsByDownloadMode(mode);
        ParaDownloadUtils utils = new ParaDownloadUtils();
        if (!utils.areAllInState(components)) {
            TorbeNexLog.info("PARA_OUC", "dispatchInstall: downloads still running");
            return;
        }
        ParaReportScheduler.reportStatus(context(), mode);
        List<ParaComponent> verified = utils.filterSuccessful(components);
        if (verified.isEmpty()) {
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.INSTALL_FAIL);
            return;
        }
        if (isAuto && !ParaHelper.isSilentUpdateEnabled()) {
            new ParaDownloadDialog().show(context());
            return;
        }
        if (isAuto && context().getSystemService(PowerManager.class).isInteractive()) {
            ParaHelper.registerScreenOffReceiver();
            return;
        }
        ParaHelper.unregisterScreenOffReceiver();
        boolean isRestartNeeded = false;
        for (ParaComponent component : verified) {
            isRestartNeeded |= install(component);
        }
        if (!isRestartNeeded) {
            return;
        }
        if (ParaHelper.isSilentUpdateEnabled()) {
            ParaHelper2.addNightUpgradeJob();
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.NIGHT_RESTART);
        } else {
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.RESTART);
        }
    }

    /**
     * Unpacks a para into its cfg dir and keeps its version.
     *
     * @return whether the para wants a restart
     */
    private static boolean install(ParaComponent component) {
        ParaInfo info = ParaInfoRegistry.getInstance().getRegisterInfo(component.getFileId());
        if (info == null || TextUtils.isEmpty(info.getCfgDir())) {
            TorbeNexLog.warn("PARA_OUC", "no registered cfg dir for " + component.getFileId());
            return false;
        }
        File folder = new ExternalStorageFile(PARA_INSTALL_DIR + info.getCfgDir());
        OucFileUtils.deleteFileAndSubFolderWithDefaults(folder.getPath(), false);
        if (!folder.isDirectory() && !folder.mkdirs()
            || ZipUtil.unzipFile(component.getStorePath(), folder.getPath(), false).isEmpty()) {
            ParaStatusReporter.reportEvent(component, "paraInstallFailed", folder.getPath());
            AdapterManager.getParamAdapter().showParaNotice(ParaNotifyConstant.NotifyType.INSTALL_FAIL);
            return false;
        }
        ParaInfoManager.getInstance().updateByDownloadId(component.getId(), 8, context());
        ParaStatusReporter.reportEvent(component, "paraInstallSuccess", null);
        notifyParaUpdated(info);
        return Boolean.parseBoolean(info.getNeedRestartStr());
    }

    /**
     * Tells the app that registered a para that its cfg files have changed, and everyone allowed to know that a
     * para was updated.
     *
     * @param info the para
     */
    public static void notifyParaUpdated(ParaInfo info) {
        Intent updated = new Intent(ParaConstants.ActionNames.ACTION_CFG_UPDATED)
            .setClassName(info.getUpdatePackageName(), info.getReceiverName())
            .putExtra("itemId", info.getItemId()).putExtra("cfgDir", info.getCfgDir());
        context().sendBroadcast(updated);
        context().sendBroadcast(new Intent(ParaConstants.ActionNames.ACTION_PARA_UPDATED)
            .putExtra("itemId", info.getItemId()), ParaConstants.CLOUD_OTA_PERMISSION);
    }
}
