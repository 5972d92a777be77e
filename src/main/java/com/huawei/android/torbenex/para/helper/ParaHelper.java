package com.huawei.android.torbenex.para.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.para.info.CfgInfoLoader;
import com.huawei.android.torbenex.para.info.InfoLoaderFactory;
import com.huawei.android.torbenex.para.info.ParaInfo;
import com.huawei.android.torbenex.para.info.ParaInfoRegistry;
import com.huawei.android.torbenex.para.notice.NoticeManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.torbenex.mvp.model.para.ParaItemInfo;
import com.huawei.torbenex.mvp.model.para.ParaMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The para switches, alarms and receivers, the rules on para versions and types, and the para infos of the cfg
 * dirs.
 */
public class ParaHelper {
    /**
     * Type of the paras of the app itself; their cfg dir is named after it.
     */
    public static final String TORBENEX_PARA_TYPE = "torbenex";

    private static BroadcastReceiver screenOffReceiver;

    private ParaHelper() {
    }

    private static Context context() {
        return AdapterManager.getAdapter().getContext();
    }

    /**
     * Whether the user lets paras update silently (the switch of the para settings).
     *
     * @return true if on
     */
    public static boolean isSilentUpdateEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context()).getBoolean(ParaSettings.KEY_SILENT_SWITCH,
            false);
    }

    public static void setSilentInstall(boolean isSilent) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
            .putBoolean(ParaSettings.KEY_SILENT_SWITCH, isSilent).apply();
    }

    /**
     * Sets whether the update under way may run by itself.
     *
     * @param isAuto true if it may
     */
    public static void setAutoUpdate(boolean isAuto) {
        ParaSettings.getInstance().setSilentSwitchReal(isAuto);
    }

    /**
     * Installs the downloaded paras when the screen goes off.
     */
    public static synchronized void registerScreenOffReceiver() {
        if (screenOffReceiver != null) {
            return;
        }
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TorbeNexLog.info("PARA_OUC", "screen off, install the paras");
                ParaSettings.getInstance().setScreenOffTrigger(ParaConstants.FLAG_ON);
                new NoticeManager().dispatchInstall(true);
            }
        };
        context().registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF),
            Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            context().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    public static void cancelRemindAlarm() {
        AlarmScheduler.getInstance().cancelAlarmForAction(ParaConstants.ActionNames.ACTION_REMIND_ALARM);
    }

    public static void registerPollingAlarm() {
        AlarmScheduler.getInstance().registerNextPollingTime();
    }

    /**
     * Whether the server's version of a para is newer than the local one (both normalized numbers).
     *
     * @param serverVersion the server's version
     * @param localVersion the local version
     * @return true if newer
     */
    public static boolean isVersionOutdated(String serverVersion, String localVersion) {
        try {
            return Long.parseLong(ParaHelper2.normalizeVersion(serverVersion))
                > Long.parseLong(ParaHelper2.normalizeVersion(localVersion));
        } catch (NumberFormatException e) {
            TorbeNexLog.warn("PARA_OUC", "illegal version " + serverVersion + " or " + localVersion);
            return false;
        }
    }

    /**
     * Whether a para classify is one that the app updates (1 to 3).
     *
     * @param classify the classify
     * @return true if so
     */
    public static boolean isTypeLegal(int classify) {
        return classify >= 1 && classify <= 3;
    }

    public static boolean isLegalParaType(int paraType) {
        return isTypeLegal(paraType);
    }

    /**
     * Whether an item id is a para of the app itself.
     *
     * @param itemId the item id
     * @return true if so
     */
    public static boolean isTorbenexParaFileId(String itemId) {
        return itemId != null && itemId.startsWith(TORBENEX_PARA_TYPE + "_");
    }

    public static String getParaTypeTitle(int paraType) {
        return context().getString(R.string.para_type_title, paraType);
    }

    public static String getParaTypeUpdateTitle(int paraType) {
        return context().getString(R.string.para_type_update_title, getParaTypeTitle(paraType));
    }

    /**
     * The rows of the para versions screen: a title, a row for each classify that the device has paras of (its
     * code the classify), and the row that checks for new paras.
     *
     * @return the rows
     */
    public static ArrayList<ParaMenuItem> getAllParaItems() {
        ArrayList<ParaMenuItem> items = new ArrayList<>();
        items.add(new ParaMenuItem(context().getString(R.string.para_version_title), 5));
        SparseArray<List<ParaItemInfo>> models = ParaInfoRegistry.getInstance().getSortedModels();
        for (int classify = 1; classify <= 3; classify++) {
            List<ParaItemInfo> infos = models.get(classify);
            if (infos == null || infos.isEmpty()) {
                continue;
            }
            StringBuilder versions = new StringBuilder();
            for (ParaItemInfo info : infos) {
                versions.append(versions.length() == 0 ? "" : ", ").append(info.getDisplayVersion());
            }
            items.add(new ParaMenuItem(getParaTypeTitle(classify), versions.toString(), 2, classify, infos));
        }
        items.add(new ParaMenuItem(context().getString(R.string.para_check_update), 3));
        return items;
    }

    /**
     * The rows of a download mode.
     *
     * @param components the rows
     * @param mode the download mode
     * @return the rows whose update mode is that mode
     */
    public static List<ParaComponent> filterByUpdateMode(List<ParaComponent> components, int mode) {
        List<ParaComponent> filtered = new ArrayList<>();
        for (ParaComponent component : components) {
            if (component.getUpdateMode() == mode) {
                filtered.add(component);
            }
        }
        return filtered;
    }

    /**
     * The para info of a cfg dir, from its version.txt.
     *
     * @param cfgDir the cfg dir
     * @return the info (empty if the dir has none)
     */
    public static ParaInfo buildParaInfo(String cfgDir) {
        HashMap<String, ParaInfo> infos = InfoLoaderFactory.createLoader(1).loadInfoMap(cfgDir);
        return infos.isEmpty() ? new ParaInfo() : infos.values().iterator().next();
    }

    /**
     * Reads the version.txt of a para folder into a para info.
     *
     * @param path the para folder
     * @param info the info
     */
    public static void fillParaInfo(String path, ParaInfo info) {
        Properties values = new Properties();
        try (InputStream input = new FileInputStream(new File(path, CfgInfoLoader.VERSION_FILE_NAME))) {
            values.load(input);
        } catch (IOException e) {
            TorbeNexLog.warn("PARA_OUC", "no version.txt in " + path);
            return;
        }
        info.readFrom(values);
    }

    /**
     * Adds the para of the app itself (cfg dir {@link #TORBENEX_PARA_TYPE}), when the device has one.
     *
     * @param infos the paras by item id
     */
    public static void addBuiltInParaInfos(HashMap<String, ParaInfo> infos) {
        ParaInfo info = buildParaInfo(TORBENEX_PARA_TYPE);
        if (isTorbenexParaFileId(info.getItemId())) {
            infos.put(info.getItemId(), info);
        }
    }
}
