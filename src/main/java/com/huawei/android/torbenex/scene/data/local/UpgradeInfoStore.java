/*
 * Stores all-scene devices as Gson JSON arrays under five StringTypeConfigEnum keys. Every read
 * returns a mutable list: a new empty one when the value is empty, cannot be parsed or decodes to
 * null. Callers can therefore edit the list and pass it back to the matching save method. Only
 * updateInfo holds LOCK; the get and save pairs run without it.
 */
package com.huawei.android.torbenex.scene.data.local;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the all-scene devices across the app's runs, as JSON lists in the config ({@code all_scene_info} holds every
 * device; the clicked, waiting, pending and finished lists hold the devices in those states).
 */
public class UpgradeInfoStore {
    private static final String TAG = "AS_OUC";

    /**
     * It is static, so every instance shares it, just as they share the same config keys.
     */
    private static final Object LOCK = new Object();

    private final Gson gson = new Gson();

    private List<AllSceneUpgradeInfo> read(StringTypeConfigEnum key) {
        String json = key.readValue();
        // A missing or empty value reads as an empty list with capacity 16.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>(16);
        }
        try {
            List<AllSceneUpgradeInfo> list = gson.fromJson(json, new TypeToken<List<AllSceneUpgradeInfo>>() {
            }.getType());
            // Gson returns null for the JSON text "null", which is also read as empty.
            return list == null ? new ArrayList<>(16) : list;
        } catch (JsonParseException e) {
            // A corrupt value is logged and read as empty, and the next save of this key
            // overwrites it.
            TorbeNexLog.error(TAG, "UpgradeInfoStore unreadable " + key);
            return new ArrayList<>(16);
        }
    }

    private void save(StringTypeConfigEnum key, List<AllSceneUpgradeInfo> list, String reason) {
        TorbeNexLog.info(TAG, "UpgradeInfoStore save " + key + " " + reason + ": " + (list == null ? 0 : list.size()));
        // A null list is written as "", which read turns back into an empty list.
        key.writeValue(list == null ? "" : gson.toJson(list));
    }

    /**
     * Stores a device's present state: in the list of every device (added when it is new), and in the other lists
     * that hold it.
     *
     * @param info the device
     */
    public void updateInfo(AllSceneUpgradeInfo info) {
        synchronized (LOCK) {
            for (StringTypeConfigEnum key : new StringTypeConfigEnum[] {StringTypeConfigEnum.ALL_SCENE_INFO,
                StringTypeConfigEnum.ALL_SCENE_CLICKED_INFO, StringTypeConfigEnum.ALL_SCENE_WAIT_INFO,
                StringTypeConfigEnum.ALL_SCENE_PENDING_INFO, StringTypeConfigEnum.ALL_SCENE_FINISH_INFO}) {
                List<AllSceneUpgradeInfo> list = read(key);
                // Removes every stored entry with the same device ID, duplicates included, and
                // re-adds one at the end, so an updated device moves to the end of the list.
                // TextUtils.equals treats two null IDs as equal.
                boolean isReplaced = list.removeIf(stored -> TextUtils.equals(stored.getDeviceId(),
                    info.getDeviceId()));
                // A state list is rewritten only if it already held the device, while
                // ALL_SCENE_INFO always gets it. For example, a device held only in the wait list
                // causes the all and wait lists to be saved, and the other three are left
                // untouched.
                if (isReplaced || key == StringTypeConfigEnum.ALL_SCENE_INFO) {
                    list.add(info);
                    save(key, list, "update");
                }
            }
        }
    }

    public List<AllSceneUpgradeInfo> getAllList() {
        return read(StringTypeConfigEnum.ALL_SCENE_INFO);
    }

    /**
     * Replaces the whole stored list, with no merge against what was stored before.
     */
    public void saveAllList(List<AllSceneUpgradeInfo> list, String reason) {
        save(StringTypeConfigEnum.ALL_SCENE_INFO, list, reason);
    }

    public List<AllSceneUpgradeInfo> getClickList() {
        return read(StringTypeConfigEnum.ALL_SCENE_CLICKED_INFO);
    }

    public void saveClickList(List<AllSceneUpgradeInfo> list, String reason) {
        save(StringTypeConfigEnum.ALL_SCENE_CLICKED_INFO, list, reason);
    }

    public List<AllSceneUpgradeInfo> getWaitList() {
        return read(StringTypeConfigEnum.ALL_SCENE_WAIT_INFO);
    }

    public void saveWaitList(List<AllSceneUpgradeInfo> list, String reason) {
        save(StringTypeConfigEnum.ALL_SCENE_WAIT_INFO, list, reason);
    }

    public List<AllSceneUpgradeInfo> getPendingList() {
        return read(StringTypeConfigEnum.ALL_SCENE_PENDING_INFO);
    }

    public void savePendingList(List<AllSceneUpgradeInfo> list, String reason) {
        save(StringTypeConfigEnum.ALL_SCENE_PENDING_INFO, list, reason);
    }

    public List<AllSceneUpgradeInfo> getFinishList() {
        return read(StringTypeConfigEnum.ALL_SCENE_FINISH_INFO);
    }

    public void saveFinishList(List<AllSceneUpgradeInfo> list, String reason) {
        save(StringTypeConfigEnum.ALL_SCENE_FINISH_INFO, list, reason);
    }
}
