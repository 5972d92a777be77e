package com.huawei.hms.dupdateengine.constant;

/**
 * Parameter update dialogs.
 */
public class ParamDialogConstant {
    /**
     * Where a dialog shows.
     */
    public enum DialogType {
        LAUNCHER
    }

    /**
     * Parameter dialogs: the dialog type that DialogFactory builds and the remind type (2: start the download).
     */
    public enum ParaDialogType {
        PARA_PUSH_REMIND(402, 1),
        DIALOG_PUSH_REMIND(403, 1),
        PARA_DOWNLOAD_REMIND(404, 1),
        PARA_INSTALL_REMIND(406, 2);

        private final int dialogType;

        private final int remindType;

        ParaDialogType(int dialogType, int remindType) {
            this.dialogType = dialogType;
            this.remindType = remindType;
        }

        public int getDialogType() {
            return dialogType;
        }

        public int getRemindType() {
            return remindType;
        }
    }
}
