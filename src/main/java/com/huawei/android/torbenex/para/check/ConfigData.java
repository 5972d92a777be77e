package com.huawei.android.torbenex.para.check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the para check: the request body (the paras of the device) and the server's answer.
 */
public class ConfigData {
    private ConfigData() {
    }

    /**
     * The answer of the server and the config files read from it.
     */
    public static class ConfigResult {
        private OutData outData;

        private List<ParaFileInfo> configList = new ArrayList<>();

        public OutData getOutData() {
            return outData;
        }

        public void setOutData(OutData outData) {
            this.outData = outData;
        }

        public List<ParaFileInfo> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ParaFileInfo> configList) {
            this.configList = configList;
        }
    }

    /**
     * The JSON answer of the batch update: the polling cycle in hours and, by item id, the new files.
     */
    public static class OutData {
        private int duration;

        private Map<String, List<OutConfigData>> dataMap;

        public int getDuration() {
            return duration;
        }

        public Map<String, List<OutConfigData>> getDataMap() {
            return dataMap;
        }
    }

    /**
     * A file of a new para version: its version and address, and whether it is the config file (config.xml).
     */
    public static class OutConfigData {
        private String ver;

        private String downloadUrl;

        private boolean isConfigFile;

        public String getVer() {
            return ver;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public boolean isConfigFile() {
            return isConfigFile;
        }

        @Override
        public String toString() {
            return "ver:" + ver + ", configFile:" + isConfigFile;
        }
    }

    /**
     * The request body: one entry for each para of the device.
     */
    public static class InputBody {
        private final List<CheckIdBody> configIdList = new ArrayList<>();

        public void addConfigIdList(CheckIdBody body) {
            configIdList.add(body);
        }
    }

    /**
     * A para of the device: the package that registered it, its item id and its type, subtype and versions.
     */
    public static class CheckIdBody {
        private final String updatePackageName;

        private final String itemId;

        private final HashMap<String, String> versionInfo;

        public CheckIdBody(String updatePackageName, String itemId, HashMap<String, String> versionInfo) {
            this.updatePackageName = updatePackageName;
            this.itemId = itemId;
            this.versionInfo = versionInfo;
        }
    }
}
