/*
 * Counts the update reminders shown and stops the reminder alarm once the count reaches the
 * ParaSettings limit. checkPushRemind either consumes the push flag or increments the count, then
 * cancels ACTION_REMIND_ALARM when the limit is reached.
 */
package com.huawei.android.torbenex.para.helper;

import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class RemindHelper {
    public static void checkPushRemind() {
        // A set push flag is cleared and that reminder goes uncounted.
        if (ParaSettings.getInstance().isPushRemind()) {
            TorbeNexLog.info("PARA_OUC", "paraPushCheck: do not add PARA_HAD_REMIND_TIMES");
            ParaSettings.getInstance().setPushRemind(false);
        } else {
            // increase the count of notify
            ParaSettings.getInstance().setHadRemindTimes(ParaSettings.getInstance().getHadRemindTimes() + 1);
        }

        // Example: count 3 and limit 4 become 4 and 4 after the increment; 4 >= 4, so the alarm is
        // cancelled.
        if (isOverMaxRemindTimes()) {
            TorbeNexLog.info("PARA_OUC", "is over remind times remove remind alarm");
            AlarmScheduler.getInstance().cancelAlarmForAction(ParaConstants.ActionNames.ACTION_REMIND_ALARM);
        }
    }

    public static long nextRemindTime() {
        // one day later
        return System.currentTimeMillis() + 86400000L;
    }

    /**
     * 判断提醒次数是否超标
     *
     * @return true 提醒次数超标，false 提醒次数不超标
     */
    public static boolean isOverMaxRemindTimes() {
        int remindTimes = ParaSettings.getInstance().getHadRemindTimes();

        int maxRemindTimes = ParaSettings.getInstance().getMaxRemindTimes();
        TorbeNexLog.info("PARA_OUC",
            "isOverMaxRemindTimes,hadRemindTimes:" + remindTimes + ",maxRemindTimes:" + maxRemindTimes);
        // Reaching the limit already counts as over.
        return remindTimes >= maxRemindTimes;
    }
}
