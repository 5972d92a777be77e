/*
 * Stores a map from para package type to version number as one JSON string in a private
 * SharedPreferences file, behind a singleton. loadVersionMap parses that string into a cached
 * HashMap, and getVersion, putVersion and removeVersion all go through it; the writers change the
 * returned map and then serialize the whole map back under a single key. The preferences and
 * editor open only after the user is unlocked, and the instance methods are synchronized on the
 * store so that read-modify-write steps do not interleave.
 */
package com.huawei.android.torbenex.para.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;

import java.util.HashMap;

public class ParaVersionStore {
    private static final String TAG = "ParaVersionDataManager";

    private static final String KEY_VERSION_SIZE = "PARAM_VERSION_SIZE";

    private static final Object lock = new Object();

    private static ParaVersionStore instance;

    /**
     * Keeps the generic type at runtime so that parsing yields a HashMap of String to Long, not a
     * raw map.
     */
    private static TypeToken<HashMap<String, Long>> versionMapType = new TypeToken<HashMap<String, Long>>() {};

    private HashMap<String, Long> versionMap;

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;

    private ParaVersionStore() {
        context = AdapterManager.getAdapter().getContext();
        if (DeviceInfoUtil.isUserUnlocked(context)) {
            this.prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            this.prefsEditor = prefs.edit();
        }
    }

    private void ensurePrefs() {
        if (prefs == null && DeviceInfoUtil.isUserUnlocked(context)) {
            this.prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            this.prefsEditor = prefs.edit();
        }
    }

    private synchronized HashMap<String, Long> loadVersionMap() {
        ensurePrefs();
        // The cache is reused only when non-empty; an empty cache is re-read from preferences on
        // every call.
        if (versionMap != null && versionMap.size() > 0) {
            return versionMap;
        }

        String versionMapString = null;
        if (prefs != null) {
            versionMapString = prefs.getString(KEY_VERSION_SIZE, null);
        }
        // No stored string, or preferences still locked, gives a new map that is not cached; after
        // putVersion writes it, the next load parses the JSON and caches it.
        if (versionMapString == null) {
            return new HashMap<String, Long>();
        }

        versionMap = new JsonHelper().fromJsonType(versionMapString, versionMapType.getType());

        // A null parse result becomes an empty map, so callers never get null.
        if (versionMap == null) {
            versionMap = new HashMap<String, Long>();
        }

        TorbeNexLog.debug("PARA_OUC", "dataMap =" + versionMap.toString());
        return versionMap;

    }

    public static ParaVersionStore getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ParaVersionStore();
            }
            return instance;
        }
    }

    /**
     * 删除版本信息
     *
     * @param delType 版本key
     */
    public synchronized void removeVersion(@NonNull String delType) {
        HashMap<String, Long> map = loadVersionMap();
        map.remove(delType);

        String versionSetString = new JsonHelper().toJson(map);
        // While the user is locked the editor is null and nothing is written.
        if (prefsEditor != null) {
            prefsEditor.putString(KEY_VERSION_SIZE, versionSetString);
            prefsEditor.commit();
        }
    }

    /**
     * 获取版本信息
     *
     * @param versionType 版本key
     * @return long 指定的PARA包版本号
     */
    public synchronized long getVersion(@NonNull String versionType) {
        HashMap<String, Long> map = loadVersionMap();
        // Returns 0 for a type that has never been stored.
        return (map != null && map.containsKey(versionType)) ? map.get(versionType) : 0;
    }

    /**
     * 存储版本信息
     */
    public synchronized void putVersion(@NonNull String key, long version) {
        HashMap<String, Long> map = loadVersionMap();
        map.put(key, version);

        String versionSetString = new JsonHelper().toJson(map);
        if (prefsEditor != null) {
            prefsEditor.putString(KEY_VERSION_SIZE, versionSetString);
            prefsEditor.commit();
        }
    }
}
