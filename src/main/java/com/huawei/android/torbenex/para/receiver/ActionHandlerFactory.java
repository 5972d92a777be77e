package com.huawei.android.torbenex.para.receiver;

import android.content.Intent;

import com.huawei.android.torbenex.para.dialog.ParaDownloadDialog;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.push.PushMsgHandler;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Picks the handler of a para broadcast by its action: a push message, or the reminder alarm.
 */
public class ActionHandlerFactory {
    /**
     * The action of a push message.
     */
    public static final String ACTION_PUSH_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    private ActionHandlerFactory() {
    }

    /**
     * The handler of a broadcast.
     *
     * @param intent the broadcast
     * @return its handler (one that only logs for an action that is no para one)
     */
    public static ActionHandler create(Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_RECEIVE.equals(action)) {
            return new PushMsgHandler();
        }
        if (ParaConstants.ActionNames.ACTION_REMIND_ALARM.equals(action)) {
            return (context, data) -> new ParaDownloadDialog().show(context);
        }
        return (context, data) -> TorbeNexLog.info("PARA_OUC", "no para action " + action);
    }
}
