/*
 * Hands out one shared automatic-update setting whose only action arms an alarm that starts
 * AutoCheckService one polling cycle later.
 */
package com.huawei.android.torbenex.biz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.biz.facade.AutoSettingUpdateBiz;
import com.huawei.android.torbenex.check.auto.AutoCheckService;

/**
 * Hands out the app's business objects.
 */
public final class BizFactory {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final AutoSettingUpdateBiz AUTO_SETTING_UPDATE_BIZ = context -> {
        // A cycle of 7 gives now plus 604,800,000 ms.
        long next = System.currentTimeMillis() + TorbeNexApplication.getTorbeNexConfig().readAutoPollingCycle() * DAY;
        // The same request code and intent each time, with FLAG_UPDATE_CURRENT, so re-arming
        // replaces the earlier alarm instead of adding one.
        PendingIntent check = PendingIntent.getService(context, 0, new Intent(context, AutoCheckService.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, next, check);
    };

    private BizFactory() {
    }

    /**
     * The settings of the automatic update.
     *
     * @return the biz
     */
    public static AutoSettingUpdateBiz getAutoSettingUpdateBizInstance() {
        return AUTO_SETTING_UPDATE_BIZ;
    }
}
