/*
 * Links the engine's parameter-update flow to Android services: notifications, network and battery
 * checks, broadcasts and the storage path. Each named notice gets a notification id derived from
 * its string form, in the range 2000 to 6095. Progress and result use the fixed ids 1999 and 1998,
 * which lie outside that range. showParaNotice and removeParaNotice therefore refer to the same
 * notification when given the same notice.
 */
package com.huawei.android.torbenex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.TorbeNexUtility;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.adapter.IParamAdapter;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;

import java.io.File;

/**
 * The app's {@link IParamAdapter}: the notices of the parameter (para) updates are notifications, one per
 * notice kind; the push token is asked from the push service.
 */
public class ParamAdapter implements IParamAdapter {
    private static final int NOTIFY_ID_BASE = 2000;

    private static final int NOTIFY_ID_PERCENT = 1999;

    private static final int NOTIFY_ID_RESULT = 1998;

    private static final int MIN_BATTERY_LEVEL = 30;

    private static final String PUSH_PACKAGE = "com.huawei.android.pushagent";

    private final Context context;

    public ParamAdapter(Context context) {
        this.context = context;
    }

    private NotificationManager manager() {
        return context.getSystemService(NotificationManager.class);
    }

    /**
     * Keeps the low 12 bits of the hash, 0 to 4095, and adds them to 2000. Two different notices
     * can get the same id, and then the later one replaces the earlier. A null notice is hashed as
     * the string "null".
     */
    private static int noticeId(Object notice) {
        return NOTIFY_ID_BASE + (String.valueOf(notice).hashCode() & 0xFFF);
    }

    private void notify(int id, String title, String text) {
        CommonUtils.showNotification(id, null, title, text, context, null, false);
    }

    @Override
    public boolean canUseNetwork(int netType) {
        // Type 1 needs isOpenWifi to report true. Any other type only needs some network to be
        // available.
        return netType == 1 ? TorbeNexUtility.isOpenWifi() : TorbeNexUtility.isNetworkAvailable(context);
    }

    @Override
    public void cancelAllNotification(Context context) {
        // Cancels both fixed ids, then recomputes the ids of the listed notice names. A notice
        // shown under any other name, such as a dialog kind that falls to the default text, is not
        // cancelled here.
        manager().cancel(NOTIFY_ID_PERCENT);
        manager().cancel(NOTIFY_ID_RESULT);
        for (String notice : new String[] {"RESTART", "NIGHT_RESTART", "INSTALL_FAIL", "PARA_PUSH_NO_VERSION",
            "LAUNCHER"}) {
            manager().cancel(noticeId(notice));
        }
    }

    @Override
    public void cancelPercentNotification(Context context) {
        manager().cancel(NOTIFY_ID_PERCENT);
    }

    @Override
    public void cancelResultNotification() {
        manager().cancel(NOTIFY_ID_RESULT);
    }

    @Override
    public void checkAndInitScheduleJob() {
        AdapterManager.getStrategyAdapter().checkAndInitScheduleJob();
    }

    /**
     * Hands an all-scene push message to the app as the in-app broadcast "...action.AS_PUSH_MSG".
     *
     * @param msg the message
     */
    @Override
    public void doAsActionPushMsg(String msg) {
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent("com.huawei.android.torbenex.action.AS_PUSH_MSG")
                .setPackage(context.getPackageName()).putExtra("msg", msg));
    }

    @Override
    public String getParaPackageStoragePath(String paraType, int paraVersion, int paraFlag) {
        // Builds the path files/para/<type>/<version>_<flag> under internal storage; type "x",
        // version 3 and flag 1 give ".../para/x/3_1/". The result always ends with a separator.
        // The directory is not created here.
        File dir = new File(context.getFilesDir(), "para" + File.separator + paraType + File.separator
                + paraVersion + "_" + paraFlag);
        return dir.getPath() + File.separator;
    }

    @Override
    public boolean isBatterySufficientForAutoDownload() {
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        // Charging passes at any battery level. Otherwise the charge must be at least 30 percent:
        // 29 fails and 30 passes.
        return battery.isCharging()
                || battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) >= MIN_BATTERY_LEVEL;
    }

    /**
     * Whether a dialog of the kind waits or shows; the launcher dialogs are those in the launcher queue.
     *
     * @param dialogType the kind
     * @return true if one is there
     */
    @Override
    public boolean isDialogShowing(ParamDialogConstant.DialogType dialogType) {
        String queue = StringTypeConfigEnum.LAUNCHER_DIALOG_QUEUE.readValue();
        // Every kind other than LAUNCHER gives false. For LAUNCHER, a stored queue that is not
        // empty counts as showing.
        return dialogType == ParamDialogConstant.DialogType.LAUNCHER && queue != null && !queue.isEmpty();
    }

    @Override
    public boolean isParaType(int paraType) {
        return paraType > 0;
    }

    @Override
    public void registerPushToken(boolean isRegisterPushToken) {
        String action = isRegisterPushToken ? "com.huawei.android.push.intent.REGISTER"
                : "com.huawei.android.push.intent.DEREGISTER";
        // The request goes only to the push agent package and carries this app's package name. No
        // token comes back through this call.
        context.sendBroadcast(new Intent(action).setPackage(PUSH_PACKAGE).putExtra("pkg_name",
                context.getPackageName()));
    }

    @Override
    public void removeParaNotice(Object notice) {
        manager().cancel(noticeId(notice));
    }

    @Override
    public void showFailNotification(Context context, String title, String content) {
        // Every failure shares the result id, so a new failure replaces the previous one, and
        // cancelResultNotification clears it.
        notify(NOTIFY_ID_RESULT, title, content);
    }

    /**
     * Shows the notification of a notice kind (a NotifyType or a dialog kind).
     *
     * @param notice the notice
     */
    @Override
    public void showParaNotice(Object notice) {
        int textId;
        // The switch is on the string form, so an enum constant or a plain string with these names
        // picks the same text. LAUNCHER, null and any other value get the generic para message.
        switch (String.valueOf(notice)) {
            case "RESTART":
                textId = R.string.core_para_notice_restart;
                break;
            case "NIGHT_RESTART":
                textId = R.string.core_para_notice_night_restart;
                break;
            case "INSTALL_FAIL":
                textId = R.string.core_para_notice_install_fail;
                break;
            case "PARA_PUSH_NO_VERSION":
                textId = R.string.core_para_notice_no_version;
                break;
            default:
                textId = R.string.core_dialog_para_message;
                break;
        }
        // The title is always the generic para title. Showing the same notice again replaces its
        // notification instead of adding a second one.
        notify(noticeId(notice), context.getString(R.string.core_dialog_para_title), context.getString(textId));
    }
}
