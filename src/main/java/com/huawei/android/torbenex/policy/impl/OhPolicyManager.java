/*
 * Holds an upgrade policy that is parsed lazily from a locally saved file and cached, and derives
 * package lists, tip apps, tip items and a tip count from it. save writes new policy bytes to
 * internal storage and clear turns the stored switch off and calls clearLocalTipXml; both drop the
 * cached parse so the next reader call parses again. Package lists come from semicolon-separated
 * fields of the policy's device info. Tip apps and tip items come from the component whose
 * language matches the device, after app icons from file entries are copied onto its dependencies.
 */
package com.huawei.android.torbenex.policy.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;
import com.huawei.android.torbenex.notify.utils.NotifyRemindUtils;
import com.huawei.android.torbenex.policy.api.OhPolicyReader;
import com.huawei.android.torbenex.policy.api.OhPolicyStore;
import com.huawei.android.torbenex.ohupgrade.parse.LocalPolicyParser;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHDisAdvanceItemType;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.AdvanceItem;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.ComponentInfo;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.Dependency;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.DependencyList;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.DeviceInfo2;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.FileEntry;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.KeyValue;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.Summary;
import com.huawei.android.torbenex.ohupgrade.check.request.OHRequestFile;
import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 升级策略管理类
 */
public class OhPolicyManager implements OhPolicyStore, OhPolicyReader {
    /**
     * Upper bound on how many dependencies getTipAppList returns.
     */
    private static final int MAX_APP_COUNT = 5;
    /**
     * Tip lists up to this size are returned unchanged; above it, only this many NORMAL_ITEM
     * entries are kept.
     */
    private static final int MAX_TIP_ITEMS = 50;
    private static OhPolicyManager instance;

    /**
     * Cached parse result; null means not yet loaded, or dropped by save or clear. If the parser
     * returns null, every later read parses again.
     */
    private OHUpgradeResult ohAppPolicy;

    /**
     * 私有构造函数，防止外部实例化
     */
    private OhPolicyManager() {
    }

    /**
     * Fills in dependency icons on the chosen language component. It maps each file entry name to
     * its icon, and a later entry with the same name overwrites an earlier one. The objects are
     * changed in place inside the cached policy, so the icons stay until the cache is dropped.
     */
    private void applyAppIcons(ComponentInfo componentInfo) {
        if (componentInfo == null) {
            return;
        }
        DependencyList dependencyList = componentInfo.getDependencyList();
        if ((dependencyList == null) || (dependencyList.getDependencies() == null)) {
            return;
        }
        final List<FileEntry> fileEntries = getAppIconList();
        // Reached only when the policy itself has a null file entry list; a missing policy yields
        // an empty list and leads to no changes.
        if (fileEntries == null) {
            return;
        }
        Map<String, String> iconMap = new HashMap<>(16);
        for (OHUpgradeResult.FileEntry fileEntry : fileEntries) {
            if (fileEntry == null) {
                continue;
            }
            iconMap.put(fileEntry.getName(), fileEntry.getIcon());
        }
        for (OHUpgradeResult.Dependency dependency : dependencyList.getDependencies()) {
            if (dependency == null) {
                continue;
            }
            // Only a non-null icon is applied, so a dependency with no matching entry keeps its
            // current icon.
            if (iconMap.get(dependency.getName()) != null) {
                dependency.setIcon(iconMap.get(dependency.getName()));
            }
        }
    }

    private List<FileEntry> getAppIconList() {
        final OHUpgradeResult ohUpgradeResult = getOhAppPolicy();
        if (ohUpgradeResult == null) {
            TorbeNexLog.debug("NOTI_OUC", "getAppIconList is null");
            return new ArrayList<>(0);
        }
        return ohUpgradeResult.getFileEntries();
    }

    /**
     * A case-insensitive match with the device language wins and stops the loop. Otherwise the
     * last entry matching the summary's default language is kept. Example: entries [en-US, zh-CN],
     * default en-US, device zh-CN: en-US is picked first, then zh-CN matches the device and
     * breaks. With device fr-FR the result is en-US, and null if nothing matches.
     */
    private ComponentInfo getCurrentTipLanguage() {
        final OHUpgradeResult.Summary summary = getTipLanguageGroup();
        if (summary == null) {
            return null;
        }
        final List<ComponentInfo> languages = summary.getComponentInfos();
        if ((languages == null) || (languages.isEmpty())) {
            TorbeNexLog.error("NOTI_OUC", "getCurrentTipLanguage is empty");
            return null;
        }
        final String defaultLanguage = summary.getDefaultLanguage();
        final String languageTag =  DeviceInfoUtils.chooseLanguage();
        ComponentInfo chosenLanguage = null;
        for (ComponentInfo language : languages) {
            if (language == null) {
                continue;
            }
            final String targetLanguage = language.getLanguage();
            if (TextUtils.isEmpty(targetLanguage)) {
                continue;
            }
            if (targetLanguage.equalsIgnoreCase(languageTag)) {
                TorbeNexLog.info("NOTI_OUC", "getCurrentTipLanguage languages is " + targetLanguage);
                chosenLanguage = language;
                break;
            }
            // No break here, so a later entry matching the device language can still replace this
            // choice.
            if (targetLanguage.equalsIgnoreCase(defaultLanguage)) {
                TorbeNexLog.info("NOTI_OUC", "getCurrentTipLanguage defaultLanguage is " + defaultLanguage);
                chosenLanguage = language;
            }
        }
        applyAppIcons(chosenLanguage);
        return chosenLanguage;
    }

    /**
     * 获取单例实例
     *
     * @return Manager实例
     */
    public static synchronized OhPolicyManager getInstance() {
        // Lazy creation runs under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new OhPolicyManager();
        }
        return instance;
    }

    private OHUpgradeResult getOhAppPolicy() {
        if (ohAppPolicy == null) {
            ohAppPolicy = new LocalPolicyParser().loadLocalPolicy();
            TorbeNexLog.info("NOTI_OUC", "getOhAppHandlePolicyXml parse local tip xml");
        }
        return ohAppPolicy;
    }

    private Summary getTipLanguageGroup() {
        final OHUpgradeResult result = getOhAppPolicy();
        if (result == null) {
            TorbeNexLog.error("NOTI_OUC", "ohAppHandlePolicyXml is null");
            return null;
        }
        return result.getSummary();
    }

    private OHUpgradeResult.DeviceInfo2 getPolicyRules() {
        final OHUpgradeResult result = getOhAppPolicy();
        if (result == null) {
            TorbeNexLog.debug("NOTI_OUC", "getOhPolicy is null");
            return null;
        }
        return result.getDeviceInfo();
    }

    @Override
    public void download(@NonNull BlVersionCheckResult blVersionCheckResult, @NonNull SubFlowHandler subFlowHandler,
                         @NonNull String intentDataJson, @NonNull DependCheckInfo dependCheckInfo) {
        // A new request object is built for each call; the cached policy is not read.
        final OHRequestFile ohRequestFile = new OHRequestFile();
        ohRequestFile.startCheck(blVersionCheckResult, subFlowHandler, intentDataJson, dependCheckInfo);
    }

    @Override
    public List<String> getAppPackages() {
        final DeviceInfo2 deviceInfo = getPolicyRules();
        if ((deviceInfo == null) || TextUtils.isEmpty(deviceInfo.getVersion())) {
            return null;
        }
        // Splits the version field on semicolons. Example: "a;;b;" gives [a, "", b], because
        // String.split drops only trailing empty strings. The list from Arrays.asList has a fixed
        // size.
        return Arrays.asList(deviceInfo.getVersion().split(";"));
    }

    @Override
    public List<Dependency> getTipAppList() {
        final ComponentInfo tipLanguage = getCurrentTipLanguage();
        if ((tipLanguage == null) || (tipLanguage.getDependencyList() == null)) {
            return null;
        }
        final List<Dependency> tipAppList = tipLanguage.getDependencyList().getDependencies();
        if (tipAppList == null) {
            return null;
        }
        // Returns a subList view backed by the cached dependency list. Seven dependencies yield
        // the first five.
        return tipAppList.subList(0, Math.min(tipAppList.size(), MAX_APP_COUNT));
    }

    @Override
    public void clear() {
        // The switch is written false before the file is cleared, and the cache is dropped last so
        // the next read parses whatever remains on disk.
        BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.writeValue(false);
        NotifyRemindUtils.clearLocalTipXml("_app_handle_policy.xml");
        ohAppPolicy = null;
    }

    @Override
    public List<String> getExcludePackages() {
        final DeviceInfo2 deviceInfo = getPolicyRules();
        if ((deviceInfo == null) || TextUtils.isEmpty(deviceInfo.getBuildId())) {
            return null;
        }
        // Same semicolon splitting as getAppPackages, applied to the build id field.
        return Arrays.asList(deviceInfo.getBuildId().split(";"));
    }

    @Override
    public boolean isHarmonySwitchOn() {
        // Reads the persisted flag; within this class only clear writes it, and always to false.
        return BooleanTypeConfigEnum.OPEN_HARMONY_SWITCH.readValue();
    }

    @Override
    public List<String> getTargetPackages() {
        final DeviceInfo2 deviceInfo = getPolicyRules();
        if ((deviceInfo == null) || TextUtils.isEmpty(deviceInfo.getProductModel())) {
            return null;
        }
        // Same semicolon splitting, applied to the product model field.
        return Arrays.asList(deviceInfo.getProductModel().split(";"));
    }

    @Override
    public void save(byte[] handlePolicy) {
        // Empty or null input leaves both the stored file and the cache untouched.
        if ((handlePolicy == null) || (handlePolicy.length == 0)) {
            TorbeNexLog.debug("A_OUC", "saveHandlePolicy handlePolicy is null");
            return;
        }
        TorbeNexLog.debug("A_OUC", "saveHandlePolicy start");
        OucFileUtils.saveFileToInternalStorage(NotifyRemindUtils.getRemindKey("_app_handle_policy.xml"),
            handlePolicy);
        // Dropping the cache makes the next reader call parse the newly saved bytes.
        ohAppPolicy = null;
    }

    @Override
    public List<KeyValue> getAppNamePairs() {
        final DeviceInfo2 policy = getPolicyRules();
        if ((policy == null) || (policy.getBrand() == null) || policy.getBrand().equals("")) {
            return null;
        }
        // Each semicolon segment must split on colons into exactly two parts to become a pair.
        // Example: "a:App;b;x:y:z" yields only (a, App), since "b" gives one part and "x:y:z"
        // three.
        return Arrays.stream(policy.getBrand().split(";")).map(pair -> {
            return pair.split(":");
        }).filter(pair -> pair.length == 2).map(pair -> {
            return new KeyValue(pair[0], pair[1]);
        }).collect(Collectors.toList());
    }

    @Override
    public List<AdvanceItem> getTipItems() {
        ComponentInfo tipLanguage = getCurrentTipLanguage();
        if ((tipLanguage == null) || (tipLanguage.getAdvanceItemList() == null)) {
            return null;
        }
        final List<AdvanceItem> items = tipLanguage.getAdvanceItemList().getAdvanceItems();
        if (items == null) {
            return null;
        }
        // The list returned here is the cached list itself, not a copy.
        if (items.size() <= MAX_TIP_ITEMS) {
            return items;
        }
        // 32 is only the initial capacity; the list grows as needed.
        List<AdvanceItem> tipItems = new ArrayList<>(32);
        int normalItemCount = 0;
        // Order is kept, all non-normal items pass, and only the first 50 normal items do.
        // Example: 60 items with 55 normal and 5 others give 55 items: 50 normal plus the 5
        // others.
        for (AdvanceItem item : items) {
            if (item.getItemType() == OHDisAdvanceItemType.NORMAL_ITEM) {
                if (normalItemCount < MAX_TIP_ITEMS) {
                    normalItemCount += 1;
                    tipItems.add(item);
                }
            } else {
                tipItems.add(item);
            }
        }
        return tipItems;
    }

    @Override
    public int getMaxTipCount() {
        final DeviceInfo2 policy = getPolicyRules();
        if ((policy == null) || TextUtils.isEmpty(policy.getRegion())) {
            return 0;
        }
        // The region field holds the maximum tip count as text; a missing or empty field gives 0.
        return IntentDataUtils.parseIntSafe(policy.getRegion(), false);
    }
}
