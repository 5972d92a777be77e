/*
 * Keeps cloud ROM extension install records, keyed by task id, in memory and in a private
 * SharedPreferences file, so that tasks cut short by an abnormal exit can be reported on the next
 * start. All access goes through the singleton, and the public methods take one shared static
 * lock. The read methods answer from one map, while a second map holds field-by-field copies that
 * are written out as JSON. To recover, call load to read the saved map back, then
 * handleAbnormalInstall to broadcast the affected tasks and wipe everything.
 */
package com.huawei.android.torbenex.install2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.lfapp.StatusBroadcaster;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 云ROM扩展安装信息缓存
 */
public class ExtInstallCache {
    /**
     * This is a static monitor, so it guards the singleton creation and both static maps in the
     * same way. Because the maps are static, every caller sees one shared state.
     */
    private static final Object lock = new Object();
    private static final String EXT_TASK_PREFS = "com.huawei.torbenex.exttask";
    private static final String INSTALL_MAP_KEY = "EXT_INSTALL_MAP";
    private static ExtInstallCache instance;
    private static TypeToken<HashMap<Integer, CloudRomExtInfo>> mapType = new TypeToken<HashMap<Integer,
            CloudRomExtInfo>>(){};
    /**
     * Holds the caller's own objects by task id. Only addInfo and updateInfo fill it, and getInfo
     * and size read only this map, so load never fills it.
     */
    private static HashMap<Integer, CloudRomExtInfo> extInfoCache = new HashMap<>();
    /**
     * Holds the persisted copies. saveInfo and removeInfo write it to prefs after every change,
     * and load may replace it wholesale with the stored map.
     */
    private static HashMap<Integer, CloudRomExtInfo> extInfoMap = new HashMap<>();

    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is reused for every write. Each write ends in commit, which writes to disk
     * synchronously before returning.
     */
    private SharedPreferences.Editor editor;

    private ExtInstallCache() {
        context = TorbeNexApplication.getInstance();
        prefs = context.getSharedPreferences(EXT_TASK_PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static ExtInstallCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ExtInstallCache();
            }
            return instance;
        }
    }

    /**
     * 恢复缓存
     */
    private static void restoreMap(HashMap<Integer, CloudRomExtInfo> map) {
        // A stored string that parses to null still leaves a usable empty map, so later put and
        // remove calls don't fail.
        if (map == null) {
            extInfoMap = new HashMap<>();
            return;
        }
        extInfoMap = map;
    }

    private void saveInfo(CloudRomExtInfo newInfo) {
        // The fields are copied into a new object, so later changes the caller makes to its own
        // object don't reach the persisted map until the next add or update.
        CloudRomExtInfo tempInfo = new CloudRomExtInfo();
        tempInfo.setTaskId(newInfo.getTaskId());
        tempInfo.setExtType(newInfo.getExtType());
        tempInfo.setCallerPackageName(newInfo.getCallerPackageName());
        tempInfo.setPackageName(newInfo.getPackageName());
        tempInfo.setExtStatus(newInfo.getExtStatus());
        tempInfo.setCurrentAction(newInfo.getCurrentAction());
        tempInfo.setCurrentBytes(newInfo.getCurrentBytes());
        tempInfo.setTotalBytes(newInfo.getTotalBytes());
        tempInfo.setDownloadProgress(newInfo.getDownloadProgress());
        tempInfo.setDownloadStatus(newInfo.getDownloadStatus());
        tempInfo.setDownloadEndReason(newInfo.getDownloadEndReason());
        extInfoMap.put(tempInfo.getTaskId(), tempInfo);
        String json = new JsonHelper().toJson(extInfoMap);
        editor.putString(INSTALL_MAP_KEY, json).commit();
    }

    public void addInfo(@NonNull CloudRomExtInfo cloudRomExtInfo) {
        synchronized (lock) {
            TorbeNexLog.debug("CLOUD_OUC", "add cloudRomExtInfo is "
                    + cloudRomExtInfo.toString());
            // A second add with the same task id replaces the earlier record in both maps.
            extInfoCache.put(cloudRomExtInfo.getTaskId(), cloudRomExtInfo);
            saveInfo(cloudRomExtInfo);
        }
    }

    public void updateInfo(@NonNull CloudRomExtInfo cloudRomExtInfo) {
        synchronized (lock) {
            // A task that was never added through addInfo is ignored here, so updateInfo can't
            // create new entries.
            if (!extInfoCache.containsKey(cloudRomExtInfo.getTaskId())) {
                TorbeNexLog.debug("CLOUD_OUC", "update not contain");
                return;
            }
            extInfoCache.put(cloudRomExtInfo.getTaskId(), cloudRomExtInfo);
            saveInfo(cloudRomExtInfo);
        }
    }

    public void removeInfo(int taskId) {
        synchronized (lock) {
            extInfoCache.remove(taskId);
            extInfoMap.remove(taskId);
            String json = new JsonHelper().toJson(extInfoMap);
            editor.putString(INSTALL_MAP_KEY, json).commit();
        }
    }

    public CloudRomExtInfo getInfo(int taskId) {
        synchronized (lock) {
            return extInfoCache.get(taskId);
        }
    }

    public int size() {
        synchronized (lock) {
            return extInfoCache.size();
        }
    }

    public void clearAll() {
        extInfoCache.clear();
        extInfoMap.clear();
        String json = new JsonHelper().toJson(extInfoMap);
        editor.putString(INSTALL_MAP_KEY, json).commit();
    }

    /**
     * 上次安装异常结束时，将LF_APP类型的任务状态置为62并发送状态，然后清空缓存
     */
    public void handleAbnormalInstall() {
        synchronized (lock) {
            // This iterates the persisted map, which load filled from prefs, rather than the
            // in-memory cache.
            for (Map.Entry<Integer, CloudRomExtInfo> next : extInfoMap.entrySet()) {
                CloudRomExtInfo cloudRomExtInfo = next.getValue();
                if (cloudRomExtInfo == null) {
                    continue;
                }
                if (cloudRomExtInfo.getExtType() == 2) {
                    TorbeNexLog.info("CLOUD_OUC", "handleAbnormalInstall LF_APP");
                    cloudRomExtInfo.setExtStatus(62);
                    new StatusBroadcaster().sendInstallStatus(context, cloudRomExtInfo);
                }
            }
            // Both maps are emptied and the empty map is committed, so a later load finds nothing
            // left to report.
            clearAll();
        }
    }

    /**
     * 从SP里恢复缓存
     */
    public ExtInstallCache load() {
        synchronized (lock) {
            String inFoMap = prefs.getString(INSTALL_MAP_KEY, null);
            // When no map is stored (null or empty string), the existing extInfoMap is kept.
            // Returning this lets the caller chain load() with handleAbnormalInstall().
            if (TextUtils.isEmpty(inFoMap)) {
                return this;
            }
            restoreMap(new JsonHelper().fromJsonType(inFoMap, mapType.getType()));
            return this;
        }
    }
}
