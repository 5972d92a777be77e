/*
 * Shows the version of the installed carrier customisation and its changelog, then acts on the
 * intent's action at creation and again whenever a new intent reaches the running screen. Only one
 * dialog is kept open at a time. Choosing restart in the BTL dialog writes a recovery command for
 * the operator's local BTL folder and restarts the device on a separate thread.
 */
package com.huawei.android.cota.ui.cota;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaInstallManager;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.cota.util.CotaVersionTracker;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.Log;

/**
 * The installed carrier customisation: its version and its changelog. Its actions: "BtlLocalUpgradeDialog" asks
 * to restart into the recovery to install the local base (BTL) package of the SIM's operator, "CardInvalidDialog"
 * tells that the SIM does not match the customisation.
 */
public class CotaCurrentVersionDetailsActivity extends BaseActivity {
    private static final String TAG = "OUC_COTA";

    /**
     * The dialog shown last; it is dismissed before the next one shows, so dialogs never stack.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cota_current_version_details);
        // Later checks override earlier ones. If both a simple-or-normal version and a custom
        // version number are set, the custom number is shown because it is checked last.
        String version = CotaVersionTracker.getCurrentCotaVersion();
        if (CotaUtils.isSimpleOrNormalPackage(this)) {
            version = CotaConfig.getDefault().getSimpleOrNormalVersion();
        }
        if (!TextUtils.isEmpty(CotaConfig.getDefault().getCustomVerionNumber())) {
            version = CotaConfig.getDefault().getCustomVerionNumber();
        }
        ((TextView) findViewById(R.id.cota_current_version_num)).setText(version);
        LinearLayout changelog = findViewById(R.id.cota_current_changelog);
        // Each changelog line becomes its own text view, prefixed with the start-flag string.
        for (String line : CotaProxy.getInstance().getCurrentCotaLogListFromXml(this, true)) {
            TextView text = new TextView(this);
            text.setText(getString(R.string.cota_changelog_start_flag) + line);
            changelog.addView(text);
        }
        handleAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed on directly; getIntent() keeps returning the old one because
        // setIntent is not called.
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        // A null intent or action matches neither literal, so no dialog shows.
        String action = intent == null ? null : intent.getAction();
        Log.i(TAG, "CotaCurrentVersionDetailsActivity action " + action);
        if ("BtlLocalUpgradeDialog".equals(action)) {
            showDialog(getDialogBuilder().setMessage(R.string.cota_btl_local_update_message)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.cota_notification_restart, (d, which) -> installLocalBtl()));
        } else if ("CardInvalidDialog".equals(action)) {
            showDialog(getDialogBuilder().setMessage(R.string.cota_card_invalid_message)
                    .setPositiveButton(R.string.yes, null));
        }
    }

    private void showDialog(AlertDialog.Builder builder) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = builder.setTitle(R.string.cota_current_version_screen_title).show();
    }

    private void installLocalBtl() {
        String opKey = CotaUtils.getOperatorKey();
        // RebootThread turns each " --" into a line break, so each "--" option of the MCC/MNC info
        // lands on its own line of the recovery command.
        String command = CotaConfig.getCotaBtlDataDirCommand() + "/data/cota/btl/" + opKey + " "
                + CotaInstallManager.getMccmncInfoForCotaInstall();
        new CotaUtils.RebootThread(this, command).start();
    }

    @Override
    protected void processActionBarBack() {
        finish();
    }
}
