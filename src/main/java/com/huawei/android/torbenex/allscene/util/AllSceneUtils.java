package com.huawei.android.torbenex.allscene.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.upgrade.core.ActionExtras;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.util.CommonUtils;

/**
 * Helpers of the update pages that the settings app shows.
 */
public class AllSceneUtils {
    private static final float MEDIUM_FONT_SCALE = 1.15f;

    /**
     * The intent of the COTA update page.
     *
     * @param context the context
     * @return the intent
     */
    public static Intent buildSettingIntent(Context context) {
        return new Intent(context, ActionExtras.getCotaPageActivityClass());
    }

    /**
     * Whether the COTA update page is in the foreground.
     *
     * @param isIncludeMain whether the launcher counts as well
     * @return true then
     */
    public static boolean isSettingsActivityShowing(boolean isIncludeMain) {
        return CommonUtils.isActivityTop(ActionExtras.getCotaPageActivityClass().getName())
                || (isIncludeMain && CommonUtils.isActivityTop(ActionExtras.getMainEntranceClass().getName()));
    }

    /**
     * Whether the user chose a larger font.
     *
     * @return true from the medium font scale on
     */
    public static boolean isPhoneMediumFont() {
        return TorbeNexApplication.getInstance().getResources().getConfiguration().fontScale >= MEDIUM_FONT_SCALE;
    }

    /**
     * Whether the system is HarmonyOS (it names its platform version).
     *
     * @return true then
     */
    public static boolean isHarmonyVersion() {
        return !TextUtils.isEmpty(SystemPropertiesEx.get("hw_sc.build.platform.version", ""));
    }

    /**
     * Copies what a version check found for a device (its status, versions and new versions) onto the device.
     *
     * @param checked the device as the check left it
     * @param target the device that the app keeps
     */
    public static void copyCheckResult(AllSceneUpgradeInfo checked, AllSceneUpgradeInfo target) {
        target.setStatus(checked.getStatus());
        target.setErrorCode(checked.getErrorCode());
        target.setCurrentBlVersion(checked.getCurrentBlVersion());
        target.setCurrentDisplayVersion(checked.getCurrentDisplayVersion());
        target.setCurrentVersionList(checked.getCurrentVersionList());
        target.setTargetBlVersion(checked.getTargetBlVersion());
        target.setTargetBlVersionId(checked.getTargetBlVersionId());
        target.setBlNewVersionInfos(checked.getBlNewVersionInfos());
        target.setBlVersionCheckResult(checked.getBlVersionCheckResult());
        target.setBlVersionCheckResults(checked.getBlVersionCheckResults());
    }

    /**
     * Whether a device read back from the store is kept without asking: the devices of the update engine are;
     * an accessory (channel 1) only while it is connected.
     *
     * @param info the device
     * @return true when it is kept
     */
    public static boolean isKeptOnResume(AllSceneUpgradeInfo info) {
        return info.getDeviceChannel() != 1;
    }
}
