/*
 * Handles local broadcasts. It first checks that the intent has an action, that the startup guide
 * has finished and that DeviceUtils.isVision() is false. It then hands the intent's "type" string
 * to the handler that ActionHandlerFactory builds from the same intent.
 */
package com.huawei.android.torbenex.para.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.para.receiver.ActionHandlerFactory;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;

/**
 * push rcv
 */
public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            TorbeNexLog.error("PARA_OUC", "intent or action is null");
            return;
        }
        if (!DeviceInfoUtils.isStartupGuideFinished(context)) {
            return;
        }
        if (DeviceUtils.isVision()) {
            return;
        }
        // A missing "type" extra falls back to an empty string, so the log line and the handler
        // get text rather than null.
        String typeStr = IntentDataUtils.getStringExtraOrDefault(intent, "type", "");
        TorbeNexLog.info("PARA_OUC", "rcv " + intent.getAction() + " type " + typeStr);
        ActionHandlerFactory.create(intent).dispatch(context, typeStr);
    }
}
