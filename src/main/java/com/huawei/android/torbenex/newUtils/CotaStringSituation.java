/*
 * Maps each display situation of the COTA flow to a pair of string resources: one used when no
 * operator name applies, and one that takes the operator name as an argument. -1 marks a missing
 * side. getDisplayString first decides which operator name applies and then formats the matching
 * resource, adding a time range for the night variants. All strings are read through the
 * application context.
 */
package com.huawei.android.torbenex.newUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.util.ClassUpdateUtils;

/**
 * to hold all pop string according to the operation situation<p>
 */
public enum CotaStringSituation {
    /**
     * strings shown on the activity pages<p>
     */
    INIT_ACTIVITY_AUTO_DOWNLOAD_NET(R.string.cota_wifi_log_display_lite, R.string.cota_wifi_log_display),
    INIT_ACTIVITY_WIFI_ONLY(R.string.cota_log_in_detail_page_wifi_only_lite,
            R.string.cota_log_in_detail_page_wifi_only),
    INIT_ACTIVITY_DATA(R.string.cota_log_in_detail_page_lite, R.string.cota_log_in_detail_page),
    DOWNLOADING_ACTIVITY(R.string.cota_download_page_log_display_lite,
            R.string.cota_download_page_log_display_customize),
    DOWNLOADING_ACTIVITY_NORMAL(R.string.cota_download_page_log_display, -1),
    DOWNLOADED_ACTIVITY_FORCE(R.string.cota_log_download_finish, -1),
    DOWNLOADED_ACTIVITY_NORMAL(-1, R.string.operator_auto_install_remind_message),
    DOWNLOADED_ACTIVITY(R.string.operator_auto_install_remind_message_lite,
            R.string.operator_auto_install_remind_message),
    INSTALLING_ACTIVITY_NORMAL(R.string.cota_installing_page_log_display, -1),
    INSTALLING_ACTIVITY(R.string.cota_installing_page_log_display_lite,
            R.string.cota_installing_page_log_display_customize),
    INSTALLED_ACTIVITY(R.string.cota_restart_remind_msg_lite, R.string.cota_restart_remind_msg),
    /**
     * strings shown in notifications<p>
     */
    INIT_NOTIFICATION_AUTO_DOWNLOAD_NET_NORMAL(-1, R.string.operator_flow_download_wifi_message),
    INIT_NOTIFICATION_AUTO_DOWNLOAD_NET(R.string.operator_flow_download_wifi_message_lite,
            R.string.operator_flow_download_wifi_message),
    DOWNLOADED_NOTIFICATION_NORMAL(-1, R.string.operator_auto_install_remind_message),
    DOWNLOADED_NOTIFICATION(R.string.operator_auto_install_remind_message_lite,
            R.string.operator_auto_install_remind_message),
    INSTALLED_NOTIFICATION(R.string.cota_restart_remind_msg_lite, R.string.cota_restart_remind_msg),
    INSTALLED_NIGHT_NOTIFICATION(R.string.cota_install_night_remind_content_lite,
            R.string.cota_install_night_remind_content, true),
    RESTART_NIGHT_NOTIFICATION(R.string.cota_restart_night_remind_content_lite,
            R.string.cota_restart_night_remind_content, true);


    /**
     * A -1 in either id marks that side as absent, and getOperatorName(CotaStringSituation) uses
     * this to steer which resource gets formatted.
     */
    private int nonOperatorResId;
    private int operatorResId;
    /**
     * Only INSTALLED_NIGHT_NOTIFICATION and RESTART_NIGHT_NOTIFICATION set this to true, through
     * the three-argument constructor.
     */
    private boolean isNightUpgrade;

    CotaStringSituation(int nonOperatorResId, int operatorResId) {
        this(nonOperatorResId, operatorResId, false);
    }

    CotaStringSituation(int nonOperatorResId, int operatorResId, boolean isNightUpgrade) {
        this.isNightUpgrade = isNightUpgrade;
        this.nonOperatorResId = nonOperatorResId;
        this.operatorResId = operatorResId;
    }

    /**
     * The time range from ClassUpdateUtils is a format argument in both branches. In the operator
     * string it comes second, after the operator name, so the resource placeholders must follow
     * that order.
     */
    private static String choseNightOperatorName(int nonOperatorId, int operatorId, String operatorName) {
        Context context = TorbeNexApplication.getInstance();
        if (TextUtils.isEmpty(operatorName)) {
            return context.getString(nonOperatorId, ClassUpdateUtils.getTimeRangeText(context));
        }
        return context.getString(operatorId, operatorName, ClassUpdateUtils.getTimeRangeText(context));
    }

    /**
     * A null or empty name picks the plain resource with no arguments. Otherwise the name fills
     * the placeholder of the operator resource.
     */
    private static String choseOperatorName(int nonOperatorId, int operatorId, String operatorName) {
        Context context = TorbeNexApplication.getInstance();
        if (TextUtils.isEmpty(operatorName)) {
            return context.getString(nonOperatorId);
        }
        return context.getString(operatorId, operatorName);
    }

    /**
     * Returning null sends the caller to the non-operator resource. DOWNLOADING_ACTIVITY_NORMAL,
     * with operatorResId -1, gets null and shows its plain string. DOWNLOADED_ACTIVITY_NORMAL,
     * with nonOperatorResId -1, gets the fixed operator_name resource, so its operator string is
     * chosen. Pairs with both ids fall through to the stored name.
     */
    private static String getOperatorName(@NonNull CotaStringSituation cotaStringSituation) {
        if (cotaStringSituation.operatorResId == -1) {
            return null;
        }
        if (cotaStringSituation.nonOperatorResId == -1) {
            return TorbeNexApplication.getInstance().getString(R.string.operator_name);
        }
        return getOperatorName();
    }

    /**
     * The operator name is resolved first because it both chooses the resource and fills it.
     */
    public String getDisplayString() {
        String operatorName = getOperatorName(this);
        if (isNightUpgrade) {
            return choseNightOperatorName(this.nonOperatorResId, this.operatorResId, operatorName);
        }
        return choseOperatorName(this.nonOperatorResId, this.operatorResId, operatorName);
    }

    /**
     * An empty stored name falls back to cota_operator_name only on non-lite packages. On a lite
     * package the empty name is returned, so DOWNLOADED_ACTIVITY with no stored name shows its
     * lite resource.
     */
    private static String getOperatorName() {
        String operatorName = CotaSettings.getInstance().getOperatorName();
        if (TextUtils.isEmpty(operatorName) && !CotaUtils.isLitePackage()) {
            return TorbeNexApplication.getInstance().getString(R.string.cota_operator_name);
        }
        return operatorName;
    }


}
