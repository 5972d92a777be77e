/*
 * Receives push-service broadcasts once the startup guide has finished and the framework push
 * service is present. A registration broadcast carries a new token, which is stored in
 * CommonConfig along with the time and firmware version it arrived under, and then posted through
 * PostToken. A receive broadcast passes its message data to the handler that ActionHandlerFactory
 * builds. Other actions are only logged.
 */
package com.huawei.android.torbenex.para.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.para.receiver.ActionHandlerFactory;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import java.nio.charset.StandardCharsets;

/**
 * Receives push token and push message broadcasts.
 */
public class RemotePushReceiver extends BroadcastReceiver {
    /**
     * Extras arrive as byte arrays and are decoded as UTF-8; a missing extra gives an empty
     * string, which onPushTokenReceived drops.
     */
    private static String readStringExtra(Intent intent, String name) {
        byte[] dataBytes = IntentDataUtils.getByteArrayExtra(intent, name);
        if (dataBytes == null) {
            return "";
        }
        return new String(dataBytes, StandardCharsets.UTF_8);
    }

    /**
     * An empty token is dropped. Otherwise the token must be stored before PostToken runs, because
     * needsTokenUpdate and PushPara read it from CommonConfig. Trigger source 2 lets this post
     * skip the 12-hour pause that follows a failure.
     */
    public void onPushTokenReceived(@NonNull Context context, String tokenMsg) {
        if (TextUtils.isEmpty(tokenMsg)) {
            return;
        }
        TorbeNexLog.info("PARA_OUC", "receiver token");
        // token got
        CommonConfig.setPushToken(tokenMsg);
        // save time
        LongTypeConfigEnum.PUSH_TOKEN_GET_TIME.writeValue(System.currentTimeMillis());
        StringTypeConfigEnum.PUSH_TOKEN_GET_VERSION.writeValue(VersionUtil.getFirmwareVersion());
        // post
        new PostToken(context, 2L).start();
        AdapterManager.getParamAdapter().registerPushToken(true);
    }

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            TorbeNexLog.debug("PARA_OUC", "intent or action is null");
            return;
        }
        if (!DeviceInfoUtils.isStartupGuideFinished(context)) {
            TorbeNexLog.info("PARA_OUC", "start up not finish when remote push");
            return;
        }

        // Without the framework push service every action is ignored, token registrations
        // included.
        if (!DeviceInfoUtils.isFrameworkPushExist(context)) {
            TorbeNexLog.info("PARA_OUC", "fwk push service could not be found");
            return;
        }

        String action = intent.getAction();
        LogFileManager.log("[push]action:" + action, true);
        if (TextUtils.equals(action, "com.huawei.android.push.intent.REGISTRATION")) {
            onPushTokenReceived(context, readStringExtra(intent, "device_token"));
        } else if (TextUtils.equals(action, "com.huawei.android.push.intent.RECEIVE")) {
            // The message data goes into the same dispatch argument that LocalPushReceiver fills
            // with its "type" extra.
            ActionHandlerFactory.create(intent)
                    .dispatch(context, readStringExtra(intent, "msg_data"));
        } else {
            TorbeNexLog.info("PARA_OUC", "action:" + action);
        }
    }
}
