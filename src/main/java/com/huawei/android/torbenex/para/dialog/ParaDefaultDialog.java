/*
 * Builds a factory dialog of type 405 through the shared base flow, then shows it when a dialog
 * was built.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.content.Context;

public class ParaDefaultDialog extends BaseParaDialog {
    @Override
    OucDialog.Builder createBuilder(Context context) {
        return DialogFactory.createBuilder(context, 405);
    }

    @Override
    public void show(Context context) {
        OucDialog dialog = showDialog(context);
        if (dialog != null) {
            dialog.show();
        }
    }
}
