package com.huawei.android.torbenex.para.rollback;

import android.text.TextUtils;

import com.huawei.android.torbenex.para.info.ParaInfo;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;

/**
 * Rolls back the para that the server asked to roll back (its item id kept as {@code PARA_ROLLBACK_MSG}): the files
 * that the app installed into its cfg dir go, so the version that the system carries applies again.
 */
public class ParaRollbackController {
    /**
     * Told when the rollback starts and how it ended.
     */
    public interface RollbackCallback {
        void onStart();

        void onRollbackResult(boolean isSuccess);
    }

    /**
     * Rolls the para back.
     *
     * @param callback told the start and the result
     */
    public void start(RollbackCallback callback) {
        callback.onStart();
        String itemId = StringTypeConfigEnum.PARA_ROLLBACK_MSG.readValue();
        ParaInfo info = TextUtils.isEmpty(itemId) ? null : ParaInfoRegistry.getInstance().getRegisterInfo(itemId);
        File installed = info == null || TextUtils.isEmpty(info.getCfgDir()) ? null
            : new ExternalStorageFile(NoticeManager.PARA_INSTALL_DIR + info.getCfgDir());
        boolean isSuccess = installed != null && installed.isDirectory();
        TorbeNexLog.info("PARA_OUC", "rollback " + itemId + ": " + isSuccess);
        if (isSuccess) {
            OucFileUtils.deleteFileAndSubFolderWithDefaults(installed.getPath(), true);
            NoticeManager.notifyParaUpdated(info);
        }
        StringTypeConfigEnum.PARA_ROLLBACK_MSG.writeValue("");
        callback.onRollbackResult(isSuccess);
    }
}
