/*
 * Default Patch implementation whose lifecycle hooks do nothing and whose type is 0; subclasses
 * keep the handler given to setHandler and report outcomes through sendResult, which posts a
 * Message to a PatchHandler.
 */
package com.huawei.android.torbenex.hotpatch;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class BasePatch implements Patch {
    private static final String TAG = "P_OUC";

    protected HotPatchManager.PatchHandler handler;

    protected int state = 0;

    @Override
    public void onAttach(Handler handler) {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onPrepare(Handler handler) {
    }

    @Override
    public void setHandler(Handler handler) {
        // The cast throws ClassCastException for any Handler that is not a
        // HotPatchManager.PatchHandler.
        this.handler = (HotPatchManager.PatchHandler) handler;
    }

    @Override
    public void onStop() {
    }

    protected void sendResult(HotPatchManager.PatchHandler handler, int type, int msgType, long delayMillis) {
        if (handler == null) {
            TorbeNexLog.error(TAG, "handler is null");
            return;
        }
        TorbeNexLog.debug(TAG, " installResult is " + type + "; msgType is " + msgType);
        // The result type becomes Message.what and msgType goes in arg1; a zero or negative delay
        // sends the message at once.
        Message msg = handler.obtainMessage(type);
        msg.arg1 = msgType;
        if (delayMillis > 0) {
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.sendMessage(msg);
        }
    }
}
