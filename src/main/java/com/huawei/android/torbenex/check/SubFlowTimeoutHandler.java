/*
 * Runs one timeout per sub flow on the main looper. startTimeout schedules a message whose what is
 * the sub flow's ordinal, and cancelTimeout removes pending messages with that ordinal.
 * handleMessage maps an expired message back to its sub flow and tells the listener. Because
 * startTimeout cancels first and is the only caller of sendTimeoutMessage, each sub flow has at
 * most one pending timeout.
 */
package com.huawei.android.torbenex.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.allscene.util.AllSceneConstant;
import com.huawei.android.torbenex.scene.device.contract.action.TimeoutListener;
import com.huawei.android.torbenex.util.log.LogUtil;

public class SubFlowTimeoutHandler extends Handler {
    private TimeoutListener listener;

    public SubFlowTimeoutHandler(@NonNull TimeoutListener timeoutListener) {
        // Bound to the main looper, so onTimeout always runs on the main thread.
        super(Looper.getMainLooper());
        LogUtil.info("AS_OUC", "AsTimeoutHandler");
        this.listener = timeoutListener;
    }

    private void sendTimeoutMessage(int what, long timeout) {
        LogUtil.debug("AS_OUC", "sendTimeoutMsg, msgId: " + what + ", timeout:" + timeout);
        Message obtain = Message.obtain();
        obtain.what = what;
        // The delay is in milliseconds, as Handler.sendMessageDelayed takes it.
        sendMessageDelayed(obtain, timeout);
    }

    public void cancelTimeout(@NonNull AllSceneConstant.SubFlow subFlow) {
        LogUtil.info("AS_OUC", "AsTimeoutHandler cancelTimeout: " + subFlow);
        removeMessages(subFlow.ordinal());
    }

    public void startTimeout(@NonNull AllSceneConstant.SubFlow subFlow, long timeout) {
        cancelTimeout(subFlow);
        sendTimeoutMessage(subFlow.ordinal(), timeout);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        // The message id is the ordinal of the timed-out sub flow
        AllSceneConstant.SubFlow subFlow = AllSceneConstant.SubFlow.values()[message.what];
        LogUtil.info("AS_OUC", "AsTimeoutHandler handleMessage: " + subFlow);
        // The listener is set once in the constructor; the null check only guards the call.
        TimeoutListener timeoutListener = this.listener;
        if (timeoutListener != null) {
            timeoutListener.onTimeout(subFlow);
        }
    }
}
