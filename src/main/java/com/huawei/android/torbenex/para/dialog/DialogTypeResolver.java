package com.huawei.android.torbenex.para.dialog;

import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;

/**
 * Picks the dialog of a para reminder.
 */
public class DialogTypeResolver {
    private DialogTypeResolver() {
    }

    /**
     * The reminder dialog: to install the downloaded paras, or to download the new ones.
     *
     * @param isDownloaded whether the paras are downloaded
     * @return the dialog type
     */
    public static ParamDialogConstant.ParaDialogType getParaDialogType(boolean isDownloaded) {
        return isDownloaded ? ParamDialogConstant.ParaDialogType.PARA_INSTALL_REMIND
            : ParamDialogConstant.ParaDialogType.PARA_DOWNLOAD_REMIND;
    }
}
