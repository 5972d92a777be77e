/*
 * Singleton that holds the in-memory list of device upgrade records, plus a cached map that splits
 * the records with new versions into two display groups. getDeviceList starts an accessory load
 * and a full-device load under two LOCK-guarded flags. Each completion appends to
 * fetchedDeviceList, and only when both flags are clear does handleResult merge by device key,
 * replace the list, prune the stored lists and hand the result to the callback. Reading a group
 * while the list is empty first restores records from UpgradeInfoStore, giving each a
 * channel-specific action and an action callback; the group map is then built lazily with
 * per-channel caps. LOCK guards the flags and some list accesses, and other methods touch the
 * lists without it.
 */
package com.huawei.android.torbenex.check;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.manager.common.CollUpgradeManager;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.allscene.operate.full.ActionCallbackImpl;
import com.huawei.android.torbenex.allscene.operate.full.FullDeviceListLoader;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.scene.data.local.UpgradeInfoStore;
import com.huawei.android.torbenex.accessory.AccessoryDeviceManager;
import com.huawei.android.torbenex.accessory.AccessoryUpgradeAction;
import com.huawei.android.torbenex.scene.device.contract.list.DeviceListCallback;
import com.huawei.android.torbenex.hilink.upgrade.HiLinkUpgradeHandler;
import com.huawei.android.torbenex.allscene.ui.AllSceneUpdatePresenter;
import com.huawei.android.torbenex.scene.report.event.ReportEvent;
import com.huawei.android.torbenex.util.log.LogUtil;
import com.huawei.torbenex.report.UpgradeReporter;

import app.recovery.version.BadgeUpdater;
import accessory.check.CheckRegistry;
import app.update.accessory2.UpdateUtils;
import ouc.install.accessory.AccessoryOucUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DeviceUpgradeManager {
    // Keys of deviceMap: non-Huawei channel 5 devices go to KEY_N_DEVICE, all others to KEY_EIGHT_DEVICE
    private static final String KEY_EIGHT_DEVICE = "eight_device";
    private static final String KEY_N_DEVICE = "n_device";
    /**
     * Set by the synchronized getInstance. LOCK is a separate static monitor for the flags and
     * lists.
     */
    private static DeviceUpgradeManager instance;
    private static final Object LOCK = new Object();
    /**
     * Both flags are true from getDeviceList until each loader reports back; isUndone is true
     * while either one is set.
     */
    private boolean isAccessoryGetting = false;
    private boolean isFullDeviceGetting = false;
    /**
     * The current records. deviceMap is a cache derived from this list and rebuilt only when
     * empty, and fetchedDeviceList collects the raw output of both loaders for one getDeviceList
     * round.
     */
    private List<AllSceneUpgradeInfo> upgradeInfoList = new ArrayList<>(16);
    private Map<String, List<AllSceneUpgradeInfo>> deviceMap = new HashMap<>(16);
    private List<AllSceneUpgradeInfo> fetchedDeviceList = new ArrayList<>(16);
    /**
     * Callback from the latest accepted getDeviceList call, invoked by handleResult once both
     * loads finish.
     */
    private DeviceListCallback deviceListCallback = null;

    private DeviceUpgradeManager() {
    }

    public static synchronized DeviceUpgradeManager getInstance() {
        if (instance == null) {
            instance = new DeviceUpgradeManager();
        }
        return instance;
    }

    /**
     * Restores records from the stored all-list. A record is kept if isKeptOnResume says so;
     * otherwise only a channel 1 record can pass. Records of every other channel return false and
     * are dropped. An empty store returns before initActions, so no actions are attached and
     * CollUpgradeManager is not synced.
     */
    private void resumeUpgradeInfoList() {
        LogUtil.info("AS_OUC", "resumeUpgradeInfoList");
        List<AllSceneUpgradeInfo> allUpdateInfoList = new UpgradeInfoStore().getAllList();
        if (allUpdateInfoList.isEmpty()) {
            LogUtil.info("AS_OUC", "resumeUpgradeInfoList allUpdateInfoList is empty");
            return;
        }
        this.upgradeInfoList.addAll(allUpdateInfoList.stream().filter(info -> {
            if (AllSceneUtils.isKeptOnResume(info)) {
                return true;
            }
            boolean isConnect = false;
            if (info.getDeviceChannel() == 1) {
                // An accessory is only resumed while its bonded Bluetooth device is connected
                try {
                    Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                    isConnect = bondedDevices != null && bondedDevices.stream()
                            .anyMatch(device -> TextUtils.equals(info.getDeviceId(),
                                    AccessoryOucUtils.translate(device.getAddress()))
                                    && UpdateUtils.isDeviceConnected(device));
                } catch (SecurityException e) {
                    // A SecurityException from the Bluetooth calls leaves isConnect false, so that
                    // accessory is dropped instead of ending the whole restore.
                    LogUtil.error("A_OUC", "resumeUpgradeInfoList SecurityException");
                }
                LogUtil.info("AS_OUC",
                        "resumeUpgradeInfoList" + info.getDeviceName() + ", isConnect is " + isConnect);
            }
            return isConnect;
        }).collect(Collectors.toList()));
        initActions();
    }

    /**
     * Deduplicates the fetched records. Channel 1 is keyed by the accessory uid, and channels
     * other than 1 and 5 by device id; a later record overwrites an earlier one with the same key.
     * For example, a channel 3 record and a channel 5 record both with id "A" leave only the
     * channel 3 one. The result follows HashMap iteration order, not fetch order.
     */
    private List<AllSceneUpgradeInfo> mergeFetchedDevices() {
        Map<String, AllSceneUpgradeInfo> hashMap = new HashMap<>(16);
        List<AllSceneUpgradeInfo> arrayList = new ArrayList<>(16);
        for (AllSceneUpgradeInfo allSceneUpgradeInfo : this.fetchedDeviceList) {
            if (allSceneUpgradeInfo.getDeviceChannel() == 1) {
                hashMap.put(getAccessoryKey(allSceneUpgradeInfo), allSceneUpgradeInfo);
            } else if (allSceneUpgradeInfo.getDeviceChannel() != 5) {
                hashMap.put(allSceneUpgradeInfo.getDeviceId(), allSceneUpgradeInfo);
            }
        }
        // Channel 5 devices are only added when no other channel reported the same device
        for (AllSceneUpgradeInfo allSceneUpgradeInfo2 : this.fetchedDeviceList) {
            if (allSceneUpgradeInfo2.getDeviceChannel() == 5 && !hashMap.containsKey(allSceneUpgradeInfo2.getDeviceId())) {
                hashMap.put(allSceneUpgradeInfo2.getDeviceId(), allSceneUpgradeInfo2);
            }
        }
        for (Map.Entry<String, AllSceneUpgradeInfo> value : hashMap.entrySet()) {
            arrayList.add(value.getValue());
        }
        return arrayList;
    }

    private void getAccessoryDeviceList() {
        LogUtil.info("AS_OUC", "getAccessoryDeviceList");
        AccessoryDeviceManager.getInstance().loadList(list -> onAccessoryListLoaded(list));
    }

    private String getAccessoryKey(AllSceneUpgradeInfo info) {
        // Looks up, or creates, the registry entry for the device id and returns its device uid as
        // the merge key.
        return CheckRegistry.getOrCreateById(info.getDeviceId()).getAccessoryInfo().getDeviceUid();
    }

    private void getFullDeviceList() {
        LogUtil.info("AS_OUC", "getFullDeviceList");
        new FullDeviceListLoader().load(list -> onFullDeviceListLoaded(list));
    }

    private void onAccessoryListLoaded(List<AllSceneUpgradeInfo> list) {
        LogUtil.info("AS_OUC", "getAccessoryDeviceList finish");
        // Clearing the flag, appending and handleResult all run while LOCK is held. isUndone
        // enters the same monitor again, which Java's intrinsic locks allow. Only the loader that
        // finishes second sees both flags clear and builds the list.
        synchronized (LOCK) {
            this.isAccessoryGetting = false;
            this.fetchedDeviceList.addAll(list);
            handleResult();
        }
    }

    private void onFullDeviceListLoaded(List<AllSceneUpgradeInfo> list) {
        LogUtil.info("AS_OUC", "getFullDeviceList\uff1a " + list.size());
        synchronized (LOCK) {
            this.isFullDeviceGetting = false;
            this.fetchedDeviceList.addAll(list);
            handleResult();
        }
    }

    /**
     * A call made while a round is running is ignored and its callback is not stored, so only the
     * caller that started the round gets a result. The flags are set and the fetched list cleared
     * before either loader starts, so a loader that completes at once is still counted against a
     * fresh round.
     */
    void getDeviceList(@NonNull DeviceListCallback callback) {
        if (isUndone()) {
            LogUtil.info("AS_OUC", "getDeviceList isChecking");
            return;
        }
        this.deviceListCallback = callback;
        synchronized (LOCK) {
            this.isAccessoryGetting = true;
            this.isFullDeviceGetting = true;
            this.fetchedDeviceList.clear();
        }
        getAccessoryDeviceList();
        getFullDeviceList();
    }

    /**
     * Called after each loader completes and returns until both are done. clear also empties
     * deviceMap, so the groups are rebuilt on the next read. The callback receives the live list,
     * not a copy, and initActions is not run on merged records.
     */
    private void handleResult() {
        if (isUndone()) {
            LogUtil.info("AS_OUC", "getDeviceList handleResult is isUndone");
            return;
        }
        clear();
        this.upgradeInfoList.addAll(mergeFetchedDevices());
        removeInvalidStoredInfo();
        this.deviceListCallback.onDeviceListResult(this.upgradeInfoList);
    }

    /**
     * An empty list triggers a restore from the store, and an empty map triggers a rebuild. Once
     * built, the map holds both keys, so it is not rebuilt until clear empties it, even when both
     * groups are empty. The live group list is returned, so callers' removeIf edits the cache,
     * while an unknown key gets a new empty list.
     */
    private List<AllSceneUpgradeInfo> getDeviceListByKey(@NonNull String str) {
        if (this.upgradeInfoList.isEmpty()) {
            resumeUpgradeInfoList();
        }
        if (this.deviceMap.isEmpty()) {
            initDeviceMap();
        }
        List<AllSceneUpgradeInfo> list = this.deviceMap.get(str);
        return list == null ? new ArrayList<>(2) : list;
    }

    /**
     * Splits the capped list into two groups, and each group keeps the order of upgradeInfoList.
     */
    private void initDeviceMap() {
        LogUtil.info("AS_OUC", "initDeviceMap");
        List<AllSceneUpgradeInfo> newVersionList = getLimitedNewVersionList();
        List<AllSceneUpgradeInfo> eightDeviceList = new ArrayList<>(16);
        List<AllSceneUpgradeInfo> otherDeviceList = new ArrayList<>(16);
        for (AllSceneUpgradeInfo info : newVersionList) {
            if (info.getDeviceChannel() == 5 && !info.isHwProduct()) {
                otherDeviceList.add(info);
                continue;
            }
            eightDeviceList.add(info);
        }
        this.deviceMap.clear();
        this.deviceMap.put(KEY_EIGHT_DEVICE, eightDeviceList);
        this.deviceMap.put(KEY_N_DEVICE, otherDeviceList);
    }

    // Devices with a new version, capped per channel by the application's limits
    private List<AllSceneUpgradeInfo> getLimitedNewVersionList() {
        // Channels 0 and 3 share one counter; each limit is read from the config again for every
        // record. For example, with a full-device limit of 2 and three channel 3 records that have
        // new versions, the first two in list order are kept and the third is dropped. Records
        // with no new version, or on channels 2 and above 5, are never added.
        List<AllSceneUpgradeInfo> arrayList = new ArrayList<>(32);
        int fullCount = 0;
        int accessoryCount = 0;
        int channel4Count = 0;
        int channel5Count = 0;
        for (AllSceneUpgradeInfo allSceneUpgradeInfo : this.upgradeInfoList) {
            if (allSceneUpgradeInfo.hasNewVersion()) {
                switch (allSceneUpgradeInfo.getDeviceChannel()) {
                    case 0:
                    case 3:
                        if (fullCount < TorbeNexApplication.getConfig().getFullDeviceLimit()) {
                            fullCount++;
                            arrayList.add(allSceneUpgradeInfo);
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        if (accessoryCount < TorbeNexApplication.getConfig().getAccessoryLimit()) {
                            accessoryCount++;
                            arrayList.add(allSceneUpgradeInfo);
                            break;
                        } else {
                            break;
                        }
                    case 4:
                        if (channel4Count < TorbeNexApplication.getConfig().getChannel4Limit()) {
                            channel4Count++;
                            arrayList.add(allSceneUpgradeInfo);
                            break;
                        } else {
                            break;
                        }
                    case 5:
                        if (channel5Count < TorbeNexApplication.getConfig().getChannel5Limit()) {
                            channel5Count++;
                            arrayList.add(allSceneUpgradeInfo);
                            break;
                        } else {
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Logs both flags on every call, including each poll from handleResult.
     */
    private boolean isUndone() {
        synchronized (LOCK) {
            LogUtil.info("AS_OUC", "isUndone isAccessoryGetting " + this.isAccessoryGetting + " isFullDeviceGetting: " + this.isFullDeviceGetting);
            return this.isAccessoryGetting || this.isFullDeviceGetting;
        }
    }

    private void removeInvalidStoredInfo() {
        // Each of the five stored lists is read, filtered against the new upgradeInfoList and
        // saved back with its own label.
        UpgradeInfoStore store = new UpgradeInfoStore();
        store.saveClickList(filterInvalidInfo(store.getClickList()), "remove, click");
        store.saveWaitList(filterInvalidInfo(store.getWaitList()), "remove, wait");
        store.savePendingList(filterInvalidInfo(store.getPendingList()), "remove, pending");
        store.saveFinishList(filterInvalidInfo(store.getFinishList()), "remove, finish");
        store.saveAllList(filterInvalidInfo(store.getAllList()), "remove, all");
    }

    // Keeps health devices and devices still present in the current list; the rest are reported and dropped
    private List<AllSceneUpgradeInfo> filterInvalidInfo(List<AllSceneUpgradeInfo> list) {
        // A null or empty list is returned as the same reference. The index keeps the first record
        // for a repeated device id, so repeats do not make toMap throw. A record that is not a
        // health device and has a null or unknown id is reported with event 114 and dropped.
        if (list != null && !list.isEmpty()) {
            List<AllSceneUpgradeInfo> validList = new ArrayList<>(32);
            Map<String, AllSceneUpgradeInfo> infoMap = this.upgradeInfoList.stream()
                    .collect(Collectors.toMap(AllSceneUpgradeInfo::getDeviceId, info -> info,
                            (first, second) -> first));
            for (AllSceneUpgradeInfo info : list) {
                if (!info.isHealthDevice() && (info.getDeviceId() == null || !infoMap.containsKey(info.getDeviceId()))) {
                    UpgradeReporter.report(info, new ReportEvent(114));
                    continue;
                }
                validList.add(info);
            }
            return validList;
        }
        return list;
    }

    /**
     * Attaches an action chosen by channel; other channels keep whatever action they had. Callback
     * registration is skipped for status 25 or 5, the same rule as setUpgradeInfoList, and
     * CollUpgradeManager syncs once after the loop.
     */
    private void initActions() {
        this.upgradeInfoList.forEach(allSceneUpgradeInfo -> {
            switch (allSceneUpgradeInfo.getDeviceChannel()) {
                case 0:
                case 3:
                    allSceneUpgradeInfo.setAction(new ActionCallbackImpl());
                    break;
                case 1:
                    allSceneUpgradeInfo.setAction(new AccessoryUpgradeAction());
                    break;
                case 4:
                    allSceneUpgradeInfo.setAction(new AllSceneUpdatePresenter());
                    break;
                case 5:
                    allSceneUpgradeInfo.setAction(new HiLinkUpgradeHandler());
                    break;
                default:
                    LogUtil.info("AS_OUC", "resumeUpgradeInfoList not set action deviceChannel is "
                            + allSceneUpgradeInfo.getDeviceChannel());
                    break;
            }
            int status = allSceneUpgradeInfo.getStatus();
            if (!(status == 25 || status == 5)) {
                DeviceActionController.getInstance().initActionCallback(allSceneUpgradeInfo);
            }
        });
        CollUpgradeManager.getInstance().syncDevices();
    }

    /**
     * The count is taken under LOCK, and the badge is set after the lock is released.
     */
    public void putAsBadgeAppIcon() {
        int count;
        synchronized (LOCK) {
            count = countPendingUpgrades(this.upgradeInfoList);
        }
        LogUtil.info("AS_OUC", "putAsBadgeAppIcon count " + count);
        BadgeUpdater.setAllSceneCount(count);
    }

    public void removeFullDeviceByStatus(int status) {
        // Edits only memory: the list first, then the group, where getEightDeviceList may first
        // restore or rebuild if either is empty.
        this.upgradeInfoList.removeIf(info -> info.getStatus() == status && info.isFullDevice());
        getEightDeviceList().removeIf(info -> info.getStatus() == status && info.isFullDevice());
    }

    public void removeHealthDeviceByDeviceId(@NonNull String str) {
        // Removes every record with this id, whatever its type: first from the stored all-list,
        // then from the in-memory list and group.
        List<AllSceneUpgradeInfo> allList = new UpgradeInfoStore().getAllList();
        allList.removeIf(info -> TextUtils.equals(info.getDeviceId(), str));
        new UpgradeInfoStore().saveAllList(allList, "removeHealthDeviceByDeviceId");
        this.upgradeInfoList.removeIf(info -> TextUtils.equals(info.getDeviceId(), str));
        getEightDeviceList().removeIf(info -> TextUtils.equals(info.getDeviceId(), str));
    }

    /**
     * A null or empty list is ignored and the current list stays. Otherwise the list is replaced
     * under LOCK and sorted by device type ascending, then by name, with a null or empty name
     * compared as "". For example, types 2 and 1 put type 1 first, and within one type a record
     * with no name sorts before "Band". Callbacks are registered for records not in status 25 or
     * 5.
     */
    public void setUpgradeInfoList(List<AllSceneUpgradeInfo> list) {
        if (list != null && !list.isEmpty()) {
            synchronized (LOCK) {
                clear();
                this.upgradeInfoList.addAll(list);
                this.upgradeInfoList.sort((allSceneUpgradeInfo, allSceneUpgradeInfo2) -> {
                    if (allSceneUpgradeInfo.getDeviceType() != allSceneUpgradeInfo2.getDeviceType()) {
                        return allSceneUpgradeInfo.getDeviceType() - allSceneUpgradeInfo2.getDeviceType();
                    }
                    String str = "";
                    String deviceName = TextUtils.isEmpty(allSceneUpgradeInfo.getDeviceName()) ? str : allSceneUpgradeInfo.getDeviceName();
                    if (!TextUtils.isEmpty(allSceneUpgradeInfo2.getDeviceName())) {
                        str = allSceneUpgradeInfo2.getDeviceName();
                    }
                    return deviceName.compareTo(str);
                });
                for (AllSceneUpgradeInfo allSceneUpgradeInfo : this.upgradeInfoList) {
                    if (!(allSceneUpgradeInfo.getStatus() == 25 || allSceneUpgradeInfo.getStatus() == 5)) {
                        DeviceActionController.getInstance().initActionCallback(allSceneUpgradeInfo);
                    }
                }
            }
        }
    }

    /**
     * Emptying deviceMap as well makes the next group read rebuild from whatever list is set next.
     */
    public void clear() {
        synchronized (LOCK) {
            this.upgradeInfoList.clear();
            this.deviceMap.clear();
        }
    }

    /**
     * Counts records whose status is not -1, 25, 35, 36, 5 or 105. For example, statuses 20, 35
     * and 45 give 2; a null or empty list gives 0.
     */
    public int countPendingUpgrades(List<AllSceneUpgradeInfo> list) {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (AllSceneUpgradeInfo info : list) {
            int status = info.getStatus();
            if (status != -1 && status != 25 && status != 35 && status != 36 && status != 5 && status != 105) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live cached group, so removals through it change what later readers see.
     */
    public List<AllSceneUpgradeInfo> getEightDeviceList() {
        return getDeviceListByKey(KEY_EIGHT_DEVICE);
    }

    public List<AllSceneUpgradeInfo> getNDeviceList() {
        return getDeviceListByKey(KEY_N_DEVICE);
    }

    /**
     * Linear search that returns the first record with an equal id, or null if there is none.
     * TextUtils.equals treats two nulls as equal, so a null id matches a record with a null id.
     */
    public AllSceneUpgradeInfo findByDeviceId(String str) {
        synchronized (LOCK) {
            List<AllSceneUpgradeInfo> infoList = this.upgradeInfoList;
            if (infoList == null) {
                return null;
            }
            for (AllSceneUpgradeInfo allSceneUpgradeInfo : infoList) {
                if (TextUtils.equals(str, allSceneUpgradeInfo.getDeviceId())) {
                    return allSceneUpgradeInfo;
                }
            }
            return null;
        }
    }

    /**
     * The copy is taken under LOCK so callers can iterate without holding it; the records
     * themselves are shared, not copied.
     */
    public List<AllSceneUpgradeInfo> getUpgradeInfoListCopy() {
        synchronized (LOCK) {
            return new ArrayList<>(this.upgradeInfoList);
        }
    }

    /**
     * True as soon as any record has a new version or a last callback result code of 1, and false
     * for an empty list.
     */
    public boolean hasNewVersion() {
        synchronized (LOCK) {
            List<AllSceneUpgradeInfo> infoList = this.upgradeInfoList;
            if (infoList == null) {
                return false;
            }
            for (AllSceneUpgradeInfo allSceneUpgradeInfo : infoList) {
                if (allSceneUpgradeInfo.hasNewVersion() || allSceneUpgradeInfo.getLastCallbackResult().getResultCode() == 1) {
                    return true;
                }
            }
            return false;
        }
    }
}
