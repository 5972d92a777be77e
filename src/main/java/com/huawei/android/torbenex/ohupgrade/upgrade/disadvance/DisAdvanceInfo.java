/*
 * Holds the display data for disadvance items. A link type decides what tapping an item's link
 * does. An item is mutable and carries a title, link text, link type, sub text, keywords and apps,
 * while an app entry pairs a fixed icon and name. The model fills items from tip data, and the
 * fragment reads them and writes the formatted title back.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.disadvance;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Disadvance item info.
 */
public class DisAdvanceInfo {
    /**
     * Disadvance link type.
     */
    public enum DisAdvanceLinkType {
        /**
         * "Back up" jump link.
         */
        BACK_UP,
        /**
         * "OH apps" jump link.
         */
        OH_APP_DETAIL,
        /**
         * "Deleted apps" jump link.
         */
        DELETED_APP_DETAIL,
        /**
         * "Reserved apps" jump link.
         */
        RESERVED_APP_DETAIL,
        /**
         * "Container apps" jump link.
         */
        CONTAINER_APP_DETAIL
    }

    /**
     * Item info.
     */
    public static class DisAdvanceItem {
        /**
         * May hold format specifiers; the fragment replaces it with the formatted text through
         * setTitle.
         */
        private String title;

        /**
         * Must appear inside the title to become clickable, and only its first occurrence is used.
         */
        private String linkText;

        /**
         * Decides the tap action and whether app names are formatted into the title; null when the
         * tip type has no mapping.
         */
        private DisAdvanceLinkType linkType;

        private String subText;

        // keywords to highlight
        private List<String> keywords;

        // disadvance apps list
        private List<AppItem> apps;

        public DisAdvanceItem(String title) {
            this.title = title;
        }

        public List<AppItem> getApps() {
            return apps;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public String getTitle() {
            return title;
        }

        public String getLinkText() {
            return linkText;
        }

        public DisAdvanceInfo.DisAdvanceLinkType getLinkType() {
            return linkType;
        }

        public String getSubText() {
            return subText;
        }

        public void setApps(List<AppItem> apps) {
            this.apps = apps;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        /**
         * Formatting writes back here, so after that the stored title no longer holds the format
         * specifiers.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setLinkType(DisAdvanceLinkType linkType) {
            this.linkType = linkType;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }
    }

    /**
     * Apps info.
     */
    public static class AppItem {
        private Drawable icon;

        private String name;

        /**
         * The name is what gets joined into app-detail titles.
         */
        public AppItem(Drawable icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
