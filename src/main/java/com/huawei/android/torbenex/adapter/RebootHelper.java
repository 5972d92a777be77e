/*
 * Reboots the device normally, into recovery, or into SD update mode. Apart from a successful
 * apply-update call, each path ends in rebootWithReason, which saves the local id, records the
 * reason and checks the auth file before asking PowerManager to reboot. Only reboot runs on a
 * background thread; the other entry points block the caller.
 */
package com.huawei.android.torbenex.adapter;

import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import app.common.lib.system.RecoverySystemAdapter;

import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.KeyStatusUtils;
import com.huawei.android.torbenex.util.log.LogRecorder;
import com.huawei.android.torbenex.util.log.Logger;

/**
 * 重启helper
 */
public class RebootHelper {
    public static final String RECOVERY_REASON = "recovery";
    private static final String SDUPDATE_REASON = "sdupdate";

    private RebootHelper() {
    }

    public static void reboot(@NonNull final Context ctx) {
        Logger.info("TorbeNex", "reboot");
        // A null reason asks PowerManager for an ordinary reboot.
        new Thread(() -> rebootWithReason(ctx, null), "reboot").start();
    }

    private static void rebootWithReason(@NonNull Context ctx, String reason) {
        KeyStatusUtils.saveLocalId();
        LogRecorder.record("[reboot reason is] " + reason);
        UpdateAuthUtil.checkAuthFileExists(ctx, reason);
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            pm.reboot(reason);
        }
    }

    /**
     * 调用系统接口重启升级，未执行时以 recovery 原因重启
     *
     * @param ctx Context
     */
    private static void rebootAndApply(@NonNull Context ctx) {
        Logger.info("TorbeNex", "rebootAndApply");
        KeyStatusUtils.saveLocalId();
        // Mode 2 tries the recovery adapter first; if it reports false, the fallback reboots with
        // the recovery reason, and saveLocalId then runs twice.
        if (!RecoverySystemAdapter.rebootToApplyUpdate()) {
            rebootWithReason(ctx, RECOVERY_REASON);
        }
    }

    public static void rebootToRecovery(@NonNull Context context, int mode) {
        Logger.info("TorbeNex", "reboot recovery");
        if (mode == 2) {
            rebootAndApply(context);
        } else {
            rebootWithReason(context, RECOVERY_REASON);
        }
    }

    public static void rebootToSdUpdate(@NonNull Context context) {
        Logger.info("TorbeNex", "reboot sdupdate");
        rebootWithReason(context, SDUPDATE_REASON);
    }
}
