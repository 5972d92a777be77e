/*
 * Builds a map from package name to display label and icon on a background task. The map covers
 * the user apps of user 0 and of every other user the user service returns, minus the packages on
 * the policy exclude list. startInit clears the ready flag and queues the build. When the build
 * ends, the callback registered with setInitCallback receives whether a map exists. Callers read
 * the map through getAppInfoMap or check isInitialized, and the one shared instance holds the map,
 * the flag and the callback.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.os.UserManagerEx;
import com.huawei.hms.dupdateengine.common.util.PackageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class DisAdvanceAppManager {
    private Map<String, DisAdvanceInfo.AppItem> mAppInfoMap;
    private static DisAdvanceAppManager sInstance;
    /**
     * Set to true only at the end of a completed doInitAppInfoMap, so any early return leaves it
     * false.
     */
    private boolean mHasInitializer;
    /**
     * Receives true whenever a map exists after a build attempt. An early return keeps the map
     * from an earlier build, so true can refer to older data.
     */
    private Consumer<Boolean> mCallback = null;

    private DisAdvanceAppManager() {
    }

    private void doInitAppInfoMap() {
        Object userManager = TorbeNexApplication.getInstance().getSystemService(Context.USER_SERVICE);
        if (!(userManager instanceof UserManager)) {
            TorbeNexLog.e("OH_UPGRADE_OUC", "doInitAppInfoMap, object is not UserManager");
            return;
        }
        List<UserInfoEx> userInfoList = UserManagerEx.getUsers((UserManager) userManager);
        if (userInfoList == null) {
            TorbeNexLog.e("OH_UPGRADE_OUC", "doInitAppInfoMap, userInfoList is null");
            return;
        }
        TorbeNexLog.i("OH_UPGRADE_OUC", "doInitAppInfoMap, userInfoList size = " + userInfoList.size());
        // The apps are gathered into a set before the map is built. Entries that share a package
        // name overwrite one another in the map, so each package ends up with one item.
        Set<ApplicationInfo> applicationInfoSet = new HashSet<>(16);
        // User 0 is queried first, outside the loop, and the loop skips id 0 so that user is not
        // queried twice.
        List<ApplicationInfo> appInfoCurrent =
                PackageUtil.getUserAppInfoList(TorbeNexApplication.getInstance(), 0);
        if (appInfoCurrent != null) {
            applicationInfoSet.addAll(appInfoCurrent);
        }
        for (UserInfoEx userInfo : userInfoList) {
            if (userInfo.getUserInfoId() == 0) {
                continue;
            }
            List<ApplicationInfo> appInfoList = PackageUtil.getUserAppInfoList(
                TorbeNexApplication.getInstance(), userInfo.getUserInfoId());
            if (appInfoList != null) {
                applicationInfoSet.addAll(appInfoList);
            }
        }

        List<String> applicationInfos = OhPolicyManager.getInstance().getExcludePackages();
        if (applicationInfos != null && !applicationInfos.isEmpty()) {
            // The exclude list is fetched again inside the predicate for each app, and an app
            // whose package name is on it is dropped.
            applicationInfoSet.removeIf(application -> {
                return OhPolicyManager.getInstance().getExcludePackages().contains(application.packageName);
            });
        }

        TorbeNexLog.i("OH_UPGRADE_OUC", "doInitAppInfoMap, applicationInfoSet size = " + applicationInfoSet.size());
        // The new map replaces the previous one only after the user list has been read, so a
        // failure in an earlier step keeps the old map.
        mAppInfoMap = new HashMap<>(16);
        PackageManager packageManager = TorbeNexApplication.getInstance().getPackageManager();
        for (ApplicationInfo application : applicationInfoSet) {
            String appName = packageManager.getApplicationLabel(application).toString();
            Drawable appIcon = packageManager.getApplicationIcon(application);
            DisAdvanceInfo.AppItem item = new DisAdvanceInfo.AppItem(appIcon, appName);
            mAppInfoMap.put(application.packageName, item);
        }
        mHasInitializer = true;
        TorbeNexLog.i("OH_UPGRADE_OUC", "doInitAppInfoMap, size = " + mAppInfoMap.size());
    }

    /**
     * The instance is created on the first call. The method is synchronized so that two concurrent
     * first calls still get one instance.
     */
    public static synchronized DisAdvanceAppManager getInstance() {
        if (sInstance == null) {
            sInstance = new DisAdvanceAppManager();
        }
        return sInstance;
    }

    private void initAndNotify() {
        doInitAppInfoMap();
        // This runs on the background task, so the callback fires off the caller's thread. With no
        // callback set, the result can only be seen through isInitialized.
        if (mCallback != null) {
            TorbeNexLog.i("OH_UPGRADE_OUC", "initAppInfoMap, callback");
            mCallback.accept(mAppInfoMap != null);
        }
    }

    public Map<String, DisAdvanceInfo.AppItem> getAppInfoMap() {
        return mAppInfoMap;
    }

    /**
     * The flag is cleared before the task is queued, so isInitialized reports false until this
     * build finishes. The map from an earlier build stays readable in the meantime.
     */
    public void startInit() {
        mHasInitializer = false;
        SyncBgTaskExecutor.getInstance().execute(
            () -> {
                initAndNotify();
            }
        );
    }

    public boolean isInitialized() {
        return mHasInitializer;
    }

    /**
     * Only one callback is kept: a later call replaces the earlier one, and null stops
     * notification.
     */
    public void setInitCallback(Consumer<Boolean> callback) {
        mCallback = callback;
    }
}
