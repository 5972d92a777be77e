/*
 * Runs a one-shot background check for a rom survey and turns its outcome into either the survey
 * screen or a failure broadcast. onStartCommand accepts only the auto-check action, hands an
 * AutoCheckThread to SyncBgTaskExecutor and gives it the handler. The thread reports back with a
 * message code, and the handler, running on the thread that built the service, acts on that code.
 * Every message the handler receives, whatever its code, ends with the service stopping itself.
 */
package com.huawei.android.torbenex.romsurvey.check;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.romsurvey.HwRomSurveyActivity;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Service that checks for a rom survey in the background and opens the survey on success.
 */
public class AutoCheckService extends Service {
    private static final String TAG = "AutoCheckService";

    /**
     * Built with the no-argument Handler constructor while the service is constructed, so it binds
     * to that thread's Looper and the worker's messages are handled there, not on the executor
     * thread.
     */
    private AutoCheckHandler handler = new AutoCheckHandler();

    private AutoCheckThread checkThread = null;

    /**
     * Handles the result messages of the check thread.
     */
    private class AutoCheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes -1, 3 and FAIL_CODE (4) come from AutoCheckThread for a bad status or missing
            // questions, a null message body and a null result; all three send the same failure
            // broadcast, which only receivers holding the given permission get.
            switch (msg.what) {
                case -1:
                case 3:
                case AutoCheckThread.FAIL_CODE:
                    TorbeNexLog.info("SURV_OUC", "AutoCheckService AUTO_CHECK_VERSION_FAIL");
                    sendBroadcast(new Intent("action.romsurvey.serverResponseFail"),
                            "com.huawei.android.torbenex.permission.FINISH_ROMSURVEY");
                    break;
                case 1:
                    TorbeNexLog.info("SURV_OUC", "AutoCheckService AUTO_CHECK_VERSION_SUCCESS");
                    startSurveyActivity();
                    break;
                default:
                    break;
            }
            // Reached for every code, including ones the switch does not name, so the service
            // stops after one reply.
            TorbeNexLog.info("SURV_OUC", "AutoCheckServicewhat " + msg.what + " --stop self autoCheck service--");
            killService();
        }
    }

    private void killService() {
        TorbeNexLog.info("SURV_OUC", "AutoCheckService killService");
        checkThread = null;
        stopSelf();
    }

    private void startSurveyActivity() {
        TorbeNexLog.info("SURV_OUC", "AutoCheckService startActivity");
        Intent intentStartCheckPackage = new Intent(TorbeNexApplication.getInstance(), HwRomSurveyActivity.class);
        // The activity is started from the application context rather than from an activity, so it
        // needs its own task.
        intentStartCheckPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(TorbeNexApplication.getInstance(), intentStartCheckPackage);
        killService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        TorbeNexLog.info("SURV_OUC", "onStartCommand action=" + action);
        // A null intent or any other action stops the service at once without running a check.
        if (null != action && "huawei.android.intent.action.autoCheckVersionAction".equals(action)) {
            TorbeNexLog.info("SURV_OUC", "AutoCheckService onStartCommand new AutoCheckThread");
            checkThread = new AutoCheckThread(this, handler);
            SyncBgTaskExecutor.getInstance().execute(checkThread);
        } else {
            killService();
        }
        // Not sticky: if the process is killed mid-check, the system does not recreate the service
        // to retry.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
