/*
 * Turns the tip items of an OhPolicyReader into display items for the disadvance screen. The
 * reader starts as OhPolicyManager's instance and onDisAdvanceResult can replace it. Each tip's
 * type picks a package list and an include or exclude mode for building its apps from
 * DisAdvanceAppManager's app map, and LINK_TYPE_MAP gives its link type. The start and end tips
 * are served on their own, and the remaining tips become the body list. App-detail items lacking
 * apps or link text are dropped from that list. Body queries wait for the app manager to finish
 * initializing, and initDisAdvance opens the backup URI.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.policy.api.OhPolicyReader;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.android.torbenex.oh.upgrade.contract.DisAdvanceCallbacks;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHDisAdvanceItemType;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * DisAdvanceModel
 */
public class DisAdvanceModel implements DisAdvanceCallbacks.DisAdvanceItemCallbacks {
    /**
     * Target of the ACTION_VIEW intent sent by initDisAdvance.
     */
    private static final String BACKUP_URI =
        "hicloud://cloudDrive/getInfo?path=MainActivity&srcChannel=542&activityCode=code02";

    /**
     * Source of tip items and package lists for every query made after it is set.
     */
    private OhPolicyReader dataSource;

    /**
     * Tip types without an entry here, such as START_ITEM, get a null link type.
     */
    private static final Map<OHDisAdvanceItemType, DisAdvanceInfo.DisAdvanceLinkType> LINK_TYPE_MAP =
        new HashMap<OHDisAdvanceItemType, DisAdvanceInfo.DisAdvanceLinkType>() {
        {
            put(OHDisAdvanceItemType.TRANSFER_OH_ITEM, DisAdvanceInfo.DisAdvanceLinkType.OH_APP_DETAIL);
            put(OHDisAdvanceItemType.DELETED_ITEM, DisAdvanceInfo.DisAdvanceLinkType.DELETED_APP_DETAIL);
            put(OHDisAdvanceItemType.RESERVED_ITEM, DisAdvanceInfo.DisAdvanceLinkType.RESERVED_APP_DETAIL);
            put(OHDisAdvanceItemType.CONTAINER_ITEM, DisAdvanceInfo.DisAdvanceLinkType.CONTAINER_APP_DETAIL);
            put(OHDisAdvanceItemType.END_ITEM, DisAdvanceInfo.DisAdvanceLinkType.BACK_UP);
        }
    };

    public DisAdvanceModel() {
        dataSource = OhPolicyManager.getInstance();
    }

    /**
     * Each tip type picks a package list and mode. Example: with installed apps a, b and c, target
     * packages [a] and app packages [b], the results are TRANSFER [a], DELETED [c], RESERVED [a,
     * b] and CONTAINER [b], in the map's iteration order. Other types, and a null type, get null
     * apps.
     */
    private DisAdvanceInfo.DisAdvanceItem toDisAdvanceItem(OHUpgradeResult.AdvanceItem item) {
        List<String> pkgList = dataSource.getTargetPackages();
        List<String> appPkgList = dataSource.getAppPackages();
        // InitialCapacity: Default capacity for placing app packageName
        int initialCapacity = 16;
        // Combined target and app package list; whichever of the two is null is skipped.
        List<String> allPkgList = new ArrayList<>(initialCapacity);
        if (pkgList != null) {
            allPkgList.addAll(pkgList);
        }
        if (appPkgList != null) {
            allPkgList.addAll(appPkgList);
        }
        List<DisAdvanceInfo.AppItem> appList = null;
        if (item.getType() != null) {
            switch (item.getType()) {
                case TRANSFER_OH_ITEM:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "mapToItem TRANSFER_OH_ITEM");
                    appList = getAppList(pkgList, true);
                    break;
                case DELETED_ITEM:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "mapToItem DELETED_ITEM");
                    appList = getAppList(allPkgList, false);
                    break;
                case RESERVED_ITEM:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "mapToItem RESERVED_ITEM");
                    appList = getAppList(allPkgList, true);
                    break;
                case CONTAINER_ITEM:
                    TorbeNexLog.info("OH_UPGRADE_OUC", "mapToItem CONTAINER_ITEM");
                    appList = getAppList(appPkgList, true);
                    break;
                default:
                    break;
            }
        }
        DisAdvanceInfo.DisAdvanceItem mapItem = new DisAdvanceInfo.DisAdvanceItem(item.getItemName());
        mapItem.setLinkType(LINK_TYPE_MAP.get(item.getType()));
        // The source path becomes the link text, the destination path the sub text, and the
        // messages the bold keywords.
        mapItem.setLinkText(item.getSrcPath());
        mapItem.setSubText(item.getDstPath());
        mapItem.setKeywords(item.getMessages());
        mapItem.setApps(appList);
        return mapItem;
    }

    /**
     * True for an item of any other type. For the given type it is true only when the item has
     * apps and non-empty link text. Example: a RESERVED item with no apps passes the OH_APP_DETAIL
     * check but fails the RESERVED_APP_DETAIL check.
     */
    private boolean matchesLinkType(DisAdvanceInfo.DisAdvanceItem item, DisAdvanceInfo.DisAdvanceLinkType type) {
        return item.getLinkType() != type || (item.getApps() != null
            && !item.getApps().isEmpty() && !TextUtils.isEmpty(item.getLinkText()));
    }

    // Retrieve app list
    private List<DisAdvanceInfo.AppItem> getAppList(List<String> packageListFromXml, boolean needInclude) {
        List<DisAdvanceInfo.AppItem> appList = new ArrayList<>(16);
        // A null or empty list returns no apps even in exclude mode, so DELETED with no known
        // packages shows nothing rather than every app.
        if (packageListFromXml == null || packageListFromXml.isEmpty()) {
            TorbeNexLog.info("OH_UPGRADE_OUC", "getAppList, packageListFromXml is empty");
            return appList;
        }
        Map<String, DisAdvanceInfo.AppItem> appInfoMap = DisAdvanceAppManager.getInstance().getAppInfoMap();
        if (appInfoMap != null) {
            // Including adds the apps whose package is in the list; excluding adds those whose
            // package is not.
            appInfoMap.forEach((pkgName, appItem) -> {
                if (needInclude && packageListFromXml.contains(pkgName)) {
                    appList.add(appItem);
                }
                if (!needInclude && !packageListFromXml.contains(pkgName)) {
                    appList.add(appItem);
                }
            });
        }
        TorbeNexLog.info("OH_UPGRADE_OUC", "getAppList, appList size = " + appList.size());
        return appList;
    }

    // Retrieve body item info list
    private List<DisAdvanceInfo.DisAdvanceItem> getBodyItems() {
        // A null tip list gives an empty list, not null. Otherwise start and end tips are left
        // out, and the four app-detail filters drop items without apps or link text. Each mapped
        // tip reads the package lists from dataSource again.
        List<OHUpgradeResult.AdvanceItem> itemList = dataSource.getTipItems();
        if (itemList == null) {
            TorbeNexLog.info("OH_UPGRADE_OUC",
                "getBodyItemInfoList itemList is null return null");
            return Collections.emptyList();
        }
        // Map AdvanceItem to DisAdvanceItem with non-empty itemName and copy link info
        return itemList.stream().filter(Objects::nonNull)
                .filter(item -> !TextUtils.isEmpty(item.getItemName()))
                .filter(item -> item.getType() != OHDisAdvanceItemType.START_ITEM)
                .filter(item -> item.getType() != OHDisAdvanceItemType.END_ITEM)
                .map(item -> toDisAdvanceItem(item))
                .filter(disItem -> isOhAppDetail(disItem))
                .filter(disItem -> isReservedAppDetail(disItem))
                .filter(disItem -> isContainerAppDetail(disItem))
                .filter(disItem -> isDeletedAppDetail(disItem))
                .collect(Collectors.toList());
    }

    // Retrieve alert item info
    private DisAdvanceInfo.DisAdvanceItem getItemInfo(OHDisAdvanceItemType itemType) {
        // Returns the first named tip of the given type, or null when the tip list is null or
        // nothing matches.
        List<OHUpgradeResult.AdvanceItem> itemList = dataSource.getTipItems();
        if (itemList == null) {
            TorbeNexLog.info("OH_UPGRADE_OUC", "getItemInfo itemList is null return null");
            return null;
        }
        // Map AdvanceItem of specific itemType to DisAdvanceItem and copy link info
        return itemList.stream().filter(Objects::nonNull)
                .filter(item -> !TextUtils.isEmpty(item.getItemName()))
                .filter(item -> item.getType() == itemType)
                .map(item -> toDisAdvanceItem(item))
                .findFirst()
                .orElse(null);
    }

    private void notifyBodyItems(Consumer<List<DisAdvanceInfo.DisAdvanceItem>> consumer, Boolean callback) {
        TorbeNexLog.info("OH_UPGRADE_OUC", "getBodyItemInfoList, callback = " + callback);
        // The flag is only logged; the list is rebuilt from the current data whenever the init
        // callback fires.
        consumer.accept(getBodyItems());
    }

    private boolean isOhAppDetail(DisAdvanceInfo.DisAdvanceItem item) {
        return matchesLinkType(item, DisAdvanceInfo.DisAdvanceLinkType.OH_APP_DETAIL);
    }

    private boolean isReservedAppDetail(DisAdvanceInfo.DisAdvanceItem item) {
        return matchesLinkType(item, DisAdvanceInfo.DisAdvanceLinkType.RESERVED_APP_DETAIL);
    }

    private boolean isContainerAppDetail(DisAdvanceInfo.DisAdvanceItem item) {
        return matchesLinkType(item, DisAdvanceInfo.DisAdvanceLinkType.CONTAINER_APP_DETAIL);
    }

    private boolean isDeletedAppDetail(DisAdvanceInfo.DisAdvanceItem item) {
        return matchesLinkType(item, DisAdvanceInfo.DisAdvanceLinkType.DELETED_APP_DETAIL);
    }

    @Override
    public void onDisAdvanceResult(@NonNull OhPolicyReader dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void initDisAdvance(@NonNull Context context) {
        // Jump to the cloud backup
        TorbeNexLog.info("OH_UPGRADE_OUC", "goBackUp");
        // Only a missing activity to handle the intent is caught and logged; other exceptions
        // propagate.
        try {
            Uri uri = Uri.parse(BACKUP_URI);
            ActivityStarter.startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException error) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "callBackup exception is " + error.getMessage());
        }
    }

    @Override
    public DisAdvanceInfo.DisAdvanceItem getCurrentInfo() {
        // The start tip, mapped with a null link type and null apps.
        return getItemInfo(OHDisAdvanceItemType.START_ITEM);
    }

    @Override
    public void queryDisAdvanceInfo(
            @NonNull Consumer<List<DisAdvanceInfo.DisAdvanceItem>> consumer) {
        // Delivers at once when the app map is ready. Otherwise the consumer is called later from
        // the app manager's init callback, with a list built at that time.
        if (DisAdvanceAppManager.getInstance().isInitialized()) {
            consumer.accept(getBodyItems());
        } else {
            TorbeNexLog.debug("OH_UPGRADE_OUC", "getBodyItemInfoList, not finish, set callback");
            DisAdvanceAppManager.getInstance().setInitCallback(
                callback -> notifyBodyItems(consumer, callback));
        }
    }

    @Override
    public List<OHUpgradeResult.AdvanceItem> getCheckItems() {
        // Raw tip list, unfiltered, which may be null.
        return dataSource.getTipItems();
    }

    @Override
    public DisAdvanceInfo.DisAdvanceItem getLatestInfo() {
        // The end tip, whose mapped link type is BACK_UP.
        return getItemInfo(OHDisAdvanceItemType.END_ITEM);
    }
}
