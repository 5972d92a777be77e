/*
 * Runs a system update authorization for one device through TaskExecutor and reports the outcome
 * on the main thread. startUpdate stores the callback, takes a new sequence number, builds a
 * single auth action with the flag set, and submits the authorization. The auth callback clears
 * the flag and posts 0 for success or 1 for failure to a main-looper handler, which turns that
 * value into callback.onResult.
 */
package app.update.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.update.task.TaskExecutor;

import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.auth.AuthCallback;
import com.huawei.android.torbenex.auth.OucAuthAction;
import com.huawei.android.torbenex.auth2.AuthManager;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级控制类
 *
 */

public class UpdateController {

    private ResultHandler handler;

    private Context context;

    /**
     * Replaced on each startUpdate, so a result goes to the callback set by the latest call.
     */
    private UpdateCallback callback;

    private int version;

    public UpdateController() {
        this.context = TorbeNexApplication.getInstance();
        this.handler = new ResultHandler(Looper.getMainLooper());
    }

    public int startUpdate(final String wearId, @NonNull final List<DeviceInfo2> versionInfos,
        @NonNull UpdateCallback callback) {
        this.callback = callback;
        this.version = SequenceGenerator.nextSequence();

        OucAuthAction oucAuthAction = new OucAuthAction();
        oucAuthAction.setDeviceId(wearId);
        oucAuthAction.setVersionInfos(versionInfos);

        ArrayList<OucAuthAction> authActions = new ArrayList<>(32);
        authActions.add(oucAuthAction);
        UpdateAuthUtil.applyFlagToAll(authActions, true);

        // The outcome is not returned here but arrives later through ResultHandler; the caller
        // receives only the sequence number taken above.
        TaskExecutor.getInstance().execute(() -> startAuth(authActions));

        return version;
    }

    private void startAuth(final ArrayList<OucAuthAction> authActions) {
        AuthCallback authCallback = new AuthCallback() {
            // Success path, as its log says: the flag is cleared, then result 0 is posted.
            @Override
            public void clearState() {
                TorbeNexLog.debug("A_OUC", "systemUpdateAuth return onSuccess");
                UpdateAuthUtil.applyFlagToAll(authActions, false);
                sendResultMessage(0);
            }

            // Failure path: the error code is only logged, and the caller sees onResult(false).
            @Override
            public void setStatus(int errorCode) {
                TorbeNexLog.info("A_OUC", "systemUpdateAuth return onFailed errorCode:" + errorCode);
                UpdateAuthUtil.applyFlagToAll(authActions, false);
                sendResultMessage(1);
            }
        };
        AuthManager authManager = new AuthManager();
        authManager.addCallback(authCallback);
        authManager.authSystemUpdate(context, authCallback, false, authActions);
    }

    /**
     * Posting to the main-looper handler makes callback.onResult run on the main thread, whichever
     * thread the auth callback fires on.
     */
    private void sendResultMessage(int result) {
        Message msg = handler.obtainMessage();
        msg.what = result;
        handler.sendMessage(msg);
    }

    public class ResultHandler extends Handler {
        public ResultHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int result = msg.what;
            // 0 maps to true and 1 to false; any other value produces no callback.
            switch (result) {
                case 0:
                    callback.onResult(true);
                    break;
                case 1:
                    callback.onResult(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
