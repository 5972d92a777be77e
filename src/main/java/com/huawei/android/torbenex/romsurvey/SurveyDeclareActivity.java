/*
 * Runs the survey check behind a progress dialog and closes itself when a broadcast reports the
 * outcome. onCreate removes the title if needed and then calls startSurvey. startSurvey stores the
 * default country and the saved server URL in SurveyUtil. If the network is up, it shows the
 * dialog and registers a receiver through SurveyUtil.startCheckService. If not, it shows a toast
 * and finishes. The receiver finishes on the close action, or on the failure action after a toast
 * and a call to SharedPreferencesUtil.closeSurvey. onResume and onPause record the foreground
 * state in the shared config.
 */
package com.huawei.android.torbenex.romsurvey;

import app.recovery.version.ToastUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.Toast;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.RomSurveyStore;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class SurveyDeclareActivity extends Activity {
    private static final String TAG = "SurveyDeclareActivity";

    private AlertDialog alertDialog = null;

    /**
     * Holds what startCheckService returned. onDestroy unregisters only when this is true, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private BroadcastReceiver receiver;
    private UpdateSettingsStore config;

    private ProgressDialog progressDialog = null;

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The reference is cleared only when the dialog is showing. A hidden dialog stays referenced,
     * and showProgressDialog reuses it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The version info and the country code are both set to DEFAULT_COUNTRY ("CN"), whatever the
     * device locale.
     */
    private void startSurvey() {
        SurveyUtil.setVersionInfo(BaseRequest.DEFAULT_COUNTRY);
        SurveyUtil.setServerBaseUrl(RomSurveyStore.readSurveyUrl(this));
        SurveyUtil.setCountryCode(BaseRequest.DEFAULT_COUNTRY);
        if (SurveyUtil.isNetworkAvailable(this)) {
            showProgressDialog();
            // startSurvey runs only from onCreate, so the receiver is created once for each
            // activity instance.
            if (receiver == null) {
                this.createReceiver();
            }
            receiverRegistered = SurveyUtil.startCheckService(this, receiver,
                "huawei.android.intent.action.autoCheckVersionAction");
        } else {
            // On this path no receiver is registered, receiverRegistered stays false, and
            // onDestroy skips unregistering.
            dismissAlertDialog();
            ToastUtils.showToastResource(this, R.string.RomSurvey_overseas_no_network_connection_prompt, Toast.LENGTH_SHORT);
            TorbeNexLog.info("SURV_OUC", "SurveyDeclareActivity has no ActiveNetwork");
            finish();
        }
    }

    private Context createThemedContext() {
        // getIdentifier returns 0 when no theme has this name, and the activity's own context is
        // used instead.
        int resId = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (resId != 0) {
            return new ContextThemeWrapper(this, resId);
        } else {
            return this;
        }
    }

    private void setupWindowFeatures() {
        // The title is removed only when this class cannot be found. This must run before any
        // content is added to the window.
        if (!SurveyUtil.isClassAvailable("com.huawei.android.app.WallpaperManagerEx")) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    private void createReceiver() {
        // Only two actions end the activity. Null intents or actions are ignored, and any other
        // action is only logged.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    if ("action.romsurvey.sucloseActivity".equals(action)) {
                        SurveyDeclareActivity.this.finish();
                    } else if ("action.romsurvey.serverResponseFail".equals(action)) {
                        // On a server failure, the dialog is dismissed and the survey is closed in
                        // shared preferences before finishing, so the failure does not leave the
                        // dialog up.
                        dismissProgressDialog();
                        ToastUtils.showToastResource(context,
                            R.string.RomSurvey_overseas_prompt_net_exception, Toast.LENGTH_SHORT);
                        SharedPreferencesUtil.closeSurvey(SurveyDeclareActivity.this);
                        SurveyDeclareActivity.this.finish();
                    } else {
                        TorbeNexLog.info("SURV_OUC", "SurveyDeclareActivity intent.getAction()=" + intent.getAction());
                    }
                }
            }
        };
    }

    /**
     * Touches outside the dialog do not cancel it. setCancelable is not called, so the back key
     * keeps its default behaviour.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            Context context = this.createThemedContext();
            progressDialog = new ProgressDialog(context);
        }

        String message = getString(R.string.RomSurvey_overseas_prompt_update);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because requestWindowFeature must precede any content being
        // set.
        this.setupWindowFeatures();

        super.onCreate(savedInstanceState);
        config = TorbeNexApplication.getConfig();
        startSurvey();
        // Registered under the class name. onDestroy removes it with the same name.
        BaseActivity.registerActivity(getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window.
        dismissProgressDialog();
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        BaseActivity.unregisterActivity(getClass().getName(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        config.setActivityForeground(SurveyDeclareActivity.class.getName(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        config.setActivityForeground(SurveyDeclareActivity.class.getName(), true);
    }
}
