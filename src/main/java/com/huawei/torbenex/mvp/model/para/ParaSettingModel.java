/*
 * Backs the auto-upgrade settings screen. It sets or clears the settings activity's flag through
 * the shared ParaSettings instance, reads boolean preferences, and supplies a time-range text. It
 * also reads or writes the silent-update switch through ParaHelper. Writing the switch
 * additionally sends an analytics report.
 */
package com.huawei.torbenex.mvp.model.para;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.ClassUpdateUtils;
import com.huawei.android.torbenex.util.HiAnalyticsReporter2;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.activity.ParaSettingActivity;
import com.huawei.torbenex.mvp.contract.AutoUpgradeContract;

public class ParaSettingModel implements AutoUpgradeContract.AutoUpgradeState {
    private Context context;
    private ParaSettings activityStack;

    public ParaSettingModel() {
        this.context = TorbeNexApplication.getInstance();
        this.activityStack = ParaSettings.getInstance();
    }

    /**
     * enable passes false for the settings activity's class name, and disable passes true. The log
     * texts call these cancel and add respectively.
     */
    @Override
    public void enable() {
        TorbeNexLog.info("PARA_OUC", "ParaSettingModel cancelTopActivity");
        activityStack.setTopActivity(ParaSettingActivity.class.getName(), false);
    }

    @Override
    public void disable() {
        TorbeNexLog.info("PARA_OUC", "ParaSettingModel addTopActivity");
        activityStack.setTopActivity(ParaSettingActivity.class.getName(), true);
    }

    /**
     * Returns defValue when the key is absent from the preferences.
     */
    @Override
    public boolean readPreference(@NonNull SharedPreferences sharedPreferences, @NonNull String key,
        boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Returns the time-range text that ClassUpdateUtils builds from the application context,
     * converted with toString.
     */
    @Override
    public String getPreferenceKey() {
        TorbeNexLog.info("PARA_OUC", "ParaSettingModel getNightUpdateTime");
        return ClassUpdateUtils.getTimeRangeText(context).toString();
    }

    @Override
    public boolean isAutoUpgradeOn() {
        return ParaHelper.isSilentUpdateEnabled();
    }

    /**
     * The switch is stored first and the report is sent after. The report call carries the
     * constant 0, not isSilent.
     */
    @Override
    public void setAutoUpgrade(boolean isSilent) {
        TorbeNexLog.info("PARA_OUC",
            "ParaSettingModel writeSilentSwitch,current isSilent =" + isSilent);
        ParaHelper.setSilentInstall(isSilent);
        HiAnalyticsReporter2.reportSilentSwitch(TorbeNexApplication.getInstance(), 0);
    }
}
