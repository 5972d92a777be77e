package com.huawei.android.torbenex.ohupgrade.check.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app handle policy of an OpenHarmony upgrade (app_handle_policy.xml): the notify tip with its languages
 * (notify-tip), the app icons (icons) and the app lists of the policy (policy).
 */
public class OHUpgradeResult {
    private Summary summary;

    private List<FileEntry> fileEntries;

    private DeviceInfo2 deviceInfo;

    public Summary getSummary() {
        return summary;
    }

    public void setNotifyTip(Summary summary) {
        this.summary = summary;
    }

    public List<FileEntry> getFileEntries() {
        return fileEntries;
    }

    public void setIcons(List<FileEntry> fileEntries) {
        this.fileEntries = fileEntries;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    public void setPolicy(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * The notify tip: its languages and the default language.
     */
    public static class Summary {
        private String defaultLanguage;

        private List<ComponentInfo> componentInfos;

        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        public void setDefaultText(String defaultLanguage) {
            this.defaultLanguage = defaultLanguage;
        }

        public List<ComponentInfo> getComponentInfos() {
            return componentInfos;
        }

        public void setLanguages(List<ComponentInfo> componentInfos) {
            this.componentInfos = componentInfos;
        }
    }

    /**
     * One language of the notify tip: the advantages (adv-notify) and the list of what changes (disadv-notify).
     */
    public static class ComponentInfo {
        private String language;

        private DependencyList dependencyList;

        private ItemList advanceItemList;

        public String getLanguage() {
            return language;
        }

        public void setName(String language) {
            this.language = language;
        }

        public DependencyList getDependencyList() {
            return dependencyList;
        }

        public void setAdvNotify(DependencyList dependencyList) {
            this.dependencyList = dependencyList;
        }

        public ItemList getAdvanceItemList() {
            return advanceItemList;
        }

        public void setDisAdvNotify(ItemList advanceItemList) {
            this.advanceItemList = advanceItemList;
        }
    }

    /**
     * The advantages of a language (adv-notify items).
     */
    public static class DependencyList {
        private List<Dependency> dependencies = new ArrayList<>();

        public List<Dependency> getDependencies() {
            return dependencies;
        }

        public void setItems(List<Dependency> dependencies) {
            this.dependencies = dependencies;
        }
    }

    /**
     * One advantage: an app's icon, title and text. Its name is the icon id that the policy's icons resolve.
     */
    public static class Dependency {
        private String icon;

        private String title;

        private String content;

        public String getName() {
            return icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The list of what changes (disadv-notify items).
     */
    public static class ItemList {
        private List<AdvanceItem> advanceItems = new ArrayList<>();

        public List<AdvanceItem> getAdvanceItems() {
            return advanceItems;
        }

        public void setItems(List<AdvanceItem> advanceItems) {
            this.advanceItems = advanceItems;
        }
    }

    /**
     * One item of the list: its kind, its text, the title and text of its detail link, and whether it is bold.
     */
    public static class AdvanceItem {
        private OHDisAdvanceItemType itemType;

        private String itemName;

        private String srcPath;

        private String dstPath;

        private String bold;

        /**
         * An item that the parser fills.
         */
        public AdvanceItem() {
        }

        /**
         * An item with only a text.
         *
         * @param itemType its kind
         * @param itemName its text
         */
        public AdvanceItem(OHDisAdvanceItemType itemType, String itemName) {
            this.itemType = itemType;
            this.itemName = itemName;
        }

        public OHDisAdvanceItemType getItemType() {
            return itemType;
        }

        public OHDisAdvanceItemType getType() {
            return itemType;
        }

        public void setItemType(OHDisAdvanceItemType itemType) {
            this.itemType = itemType;
        }

        public String getItemName() {
            return itemName;
        }

        public void setContent(String itemName) {
            this.itemName = itemName;
        }

        /**
         * The title of the item's detail link (detail-title).
         *
         * @return the title
         */
        public String getSrcPath() {
            return srcPath;
        }

        public void setDetailTitle(String srcPath) {
            this.srcPath = srcPath;
        }

        /**
         * The text of the item's detail (detail).
         *
         * @return the text
         */
        public String getDstPath() {
            return dstPath;
        }

        public void setDetail(String dstPath) {
            this.dstPath = dstPath;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        /**
         * The words of the item's text to show bold: the whole text when the item is bold.
         *
         * @return the words
         */
        public List<String> getMessages() {
            return Boolean.parseBoolean(bold) && itemName != null ? Arrays.asList(itemName) : new ArrayList<>();
        }
    }

    /**
     * An app icon (icons/icon): its id and image.
     */
    public static class FileEntry {
        private String name;

        private String icon;

        public String getName() {
            return name;
        }

        public void setId(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setImg(String icon) {
            this.icon = icon;
        }
    }

    /**
     * The app lists of the policy, each ";"-separated: the apps that run in a container (container), the apps that
     * are not shown (undisplayed), the apps that move to OpenHarmony (transfer-oh), the apps' names
     * ("package:name" pairs, pre-download) and the most tips to show (pre-download-maxsize).
     */
    public static class DeviceInfo2 {
        private String version;

        private String buildId;

        private String productModel;

        private String brand;

        private String region;

        public String getVersion() {
            return version;
        }

        public void setContainer(String version) {
            this.version = version;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setUndisplayed(String buildId) {
            this.buildId = buildId;
        }

        public String getProductModel() {
            return productModel;
        }

        public void setTransferOh(String productModel) {
            this.productModel = productModel;
        }

        public String getBrand() {
            return brand;
        }

        public void setPreDownload(String brand) {
            this.brand = brand;
        }

        public String getRegion() {
            return region;
        }

        public void setPreDownloadMaxSize(String region) {
            this.region = region;
        }
    }

    /**
     * A package and its name.
     */
    public static class KeyValue {
        private final String key;

        private final String value;

        /**
         * A pair.
         *
         * @param key the package
         * @param value its name
         */
        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
