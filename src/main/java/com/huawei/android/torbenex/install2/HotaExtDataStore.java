/*
 * Saves and loads hot-install progress, a map from key to app detail bean, as JSON in a private
 * SharedPreferences file. Every method is synchronized on the singleton. Each write is committed
 * synchronously, and reads never return null.
 */
package com.huawei.android.torbenex.install2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.HashMap;

/**
 * hota应用安装进度保存到SharedPreferences
 */
public class HotaExtDataStore {
    private static final String TAG = "HotaExtDataManager";
    private static HotaExtDataStore instance;
    private static TypeToken<HashMap<String, CloudRomAppDetail>> mapType = new TypeToken<HashMap<String,
            CloudRomAppDetail>>(){};
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private HotaExtDataStore() {
        context = TorbeNexApplication.getInstance();
        // The preferences file is named after TAG, so clear wipes every key stored in that file.
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized HotaExtDataStore getInstance() {
        if (instance == null) {
            instance = new HotaExtDataStore();
        }
        return instance;
    }

    public synchronized HashMap<String, CloudRomAppDetail> load(String key) {
        String storeMap = prefs.getString(key, null);
        // A missing key, or JSON that parses to null, gives a new empty map.
        if (storeMap == null) {
            return new HashMap<>();
        }
        HashMap<String, CloudRomAppDetail> dataList = new JsonHelper().fromJsonType(storeMap,
            mapType.getType());
        if (dataList == null) {
            dataList = new HashMap<>();
        }
        TorbeNexLog.debug("CLOUD_OUC", "dataList =" + dataList.toString());
        return dataList;
    }

    public synchronized void save(String key, HashMap<String, CloudRomAppDetail> map) {
        // Saving a null or empty map removes the key, so a later load returns an empty map rather
        // than an empty JSON object.
        if (map == null || map.isEmpty()) {
            editor.remove(key);
            editor.commit();
            return;
        }
        String json = new JsonHelper().toJson(map);
        editor.putString(key, json);
        editor.commit();
    }

    public synchronized void clear() {
        editor.clear();
        editor.commit();
    }

    public synchronized void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
