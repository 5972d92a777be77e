package com.huawei.android.torbenex.cloudrom.bean;

import java.util.ArrayList;

/**
 * What a cloud ROM extension task asks the check for: its type and the packages (and splits).
 */
public class CloudRomCheckInfo {
    private int extType;

    private ArrayList<AppInfo> appInfos = new ArrayList<>();

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public ArrayList<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(ArrayList<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    /**
     * A package, and its split.
     */
    public static class AppInfo {
        private final String packageName;

        private final String splitName;

        /**
         * A package.
         *
         * @param packageName the package
         * @param splitName the split, null for the whole package
         */
        public AppInfo(String packageName, String splitName) {
            this.packageName = packageName;
            this.splitName = splitName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSplitName() {
            return splitName;
        }
    }
}
