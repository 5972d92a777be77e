/*
 * Holds the mutable input for one accessory upgrade request: the target device's Bluetooth
 * address, a list of package entries, the transfer channel, foreground and silent-upgrade flags, a
 * silence value and an upgrade rule. Entries are told apart only by their integer type. The
 * firmware version and the voice-upgrade flag are not stored; they are worked out from the current
 * list each time they are asked for. The channel defaults to BT and the foreground flag to false
 * until a setter changes them.
 */
package com.huawei.accessory.model.install.bean;

import ouc.install.accessory.AccessoryOucUtils;

import java.util.ArrayList;
import java.util.Optional;

/**
 * 外设升级的输入参数
 *
 */
public class AccInstallInputBean {

    /**
     * 传输方式
     */
    public enum TransChannelType {
        /**
         * BT传输
         */
        BT,

        /**
         * WIFI传输
         */
        WIFI
    }

    /**
     * 升级文件信息类，包含所升级的文件路径以及文件类型
     */
    public static class FileInfo {

        /**
         * 待升级文件的文件类型
         * 0:表示固件文件
         * 1:表示语音文件
         */
        private int type;

        /**
         * 升级包所在路径
         */
        private String filePath;

        /**
         * 升级版本号
         */
        private String version;

        /**
         * 扩展信息
         */
        private String extraInfo;

        /**
         * 获取type属性的值
         *
         * @return ota包类型，int类型。0:固件升级包;1:语音升级包
         */
        public int getType() {
            // getVersion treats type 0 as firmware and isNeedVoiceUpgrade treats type 1 as voice;
            // any other value is kept but counted by neither.
            return type;
        }

        /**
         * 获取filePath属性的值
         *
         * @return 升级包所在路径，String类型
         */
        public String getFilePath() {
            return filePath;
        }

        /**
         * 获取version属性的值
         *
         * @return 升级版本号，String类型
         */
        public String getVersion() {
            return version;
        }

        /**
         * 获取extraInfo属性的值
         *
         * @return 扩展信息，String类型
         */
        public String getExtraInfo() {
            return extraInfo;
        }

        /**
         * 设置type属性的值
         *
         * @param type 类型, int类型，其取值包括：固件升级包（0）、语音升级包（1）
         */
        public void setType(int type) {
            // No range check is made, so a value other than 0 or 1 is stored as given and then
            // ignored by the outer bean's derived queries.
            this.type = type;
        }

        /**
         * 设置filePath属性的值
         *
         * @param filePath 升级包地址, 字符串类型
         */
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * 设置version属性的值
         *
         * @param version 升级版本号, 字符串类型
         */
        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * 设置extraInfo属性的值
         *
         * @param extraInfo 扩展信息, 字符串类型
         */
        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    /**
     * 待升级设备蓝牙mac地址
     */
    private String address;

    /**
     * 文件信息
     */
    protected ArrayList<FileInfo> fileInfoList = new ArrayList<FileInfo>(32);

    /**
     * 升级包传输方式
     */
    private TransChannelType transChannelType = TransChannelType.BT;

    /**
     * 前后台标识，默认后台
     */
    private boolean frontMode = false;

    /**
     * 是否触发静默升级，默认false
     */
    private boolean triggersBySilentUpgrade = false;

    /**
     * 静默升级模式值
     */
    private int silenceValue;

    /**
     * 升级规则
     */
    private UpgradeRule rule;

    /**
     * 获取address属性的值
     *
     * @return 升级设备的蓝牙Mac地址, 字符串类型
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取fileInfoList属性的值
     *
     * @return 待升级文件信息, 类型：ArrayList
     */
    public ArrayList<FileInfo> getFileInfoList() {
        // Returns the field's own list rather than a copy, so entries added through it immediately
        // change getVersion and isNeedVoiceUpgrade.
        return fileInfoList;
    }

    /**
     * 获取固件升级包的版本号
     *
     * @return 固件的版本号，字符串类型
     */
    public String getVersion() {
        // The first type-0 entry in list order wins; for entries [type 1 "v2", type 0 "v1", type 0
        // "v3"] the result is "v1".
        Optional<FileInfo> fileInfo = fileInfoList.stream().filter(f -> f.getType() == 0).findFirst();
        // An empty string, not null, comes back when no firmware entry exists; a firmware entry
        // whose own version is null still yields null.
        return fileInfo.isPresent() ? fileInfo.get().getVersion() : "";
    }

    /**
     * 获取rule属性的值
     *
     * @return 升级规则, UpgradeRule类型
     */
    public UpgradeRule getRule() {
        return rule;
    }

    /**
     * 获取silenceValue属性的值
     *
     * @return 静默升级模式Value, int类型
     */
    public int getSilenceValue() {
        return silenceValue;
    }

    /**
     * 获取transChannelType属性的值
     *
     * @return 升级包传输方式, TransChannelType类型
     */
    public TransChannelType getTransChannelType() {
        return transChannelType;
    }

    /**
     * 获取frontMode属性的值，true表示前台升级，false表示后台升级
     *
     * @return 前后台标识, boolean类型
     */
    public boolean isFrontMode() {
        return frontMode;
    }

    /**
     * 获取是否含有语音升级包：true表示含有，false表示不含
     *
     * @return 语音升级包标识, boolean类型
     */
    public boolean isNeedVoiceUpgrade() {
        // Needs just one type-1 entry anywhere in the list; an empty list gives false.
        return fileInfoList.stream().anyMatch(f -> f.getType() == 1);
    }

    /**
     * 获取triggersBySilentUpgrade属性的值
     *
     * @return 是否触发静默升级, boolean类型
     */
    public boolean isTriggersBySilentUpgrade() {
        return triggersBySilentUpgrade;
    }

    /**
     * 设置address属性的值
     *
     * @param address 升级设备的蓝牙地址 String类型：XX:XX:XX:XX:XX:XX
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置fileInfoList属性的值
     *
     * @param fileInfoList 升级文件信息, 类型：ArrayList
     */
    public void setFileInfoList(ArrayList<FileInfo> fileInfoList) {
        // Keeps the caller's list reference, so later changes the caller makes show up here; a
        // null list makes getVersion, isNeedVoiceUpgrade and toString throw NullPointerException.
        this.fileInfoList = fileInfoList;
    }

    /**
     * 设置frontMode属性的值
     *
     * @param frontMode 前后台标识, boolean类型
     */
    public void setFrontMode(boolean frontMode) {
        this.frontMode = frontMode;
    }

    /**
     * 设置rule属性的值
     *
     * @param rule 升级规则, UpgradeRule类型
     */
    public void setRule(UpgradeRule rule) {
        this.rule = rule;
    }

    /**
     * 设置silenceValue属性的值
     *
     * @param silenceValue 静默升级模式值
     */
    public void setSilenceValue(int silenceValue) {
        this.silenceValue = silenceValue;
    }

    /**
     * 设置transChannelType属性的值
     *
     * @param transChannelType 升级包传输方式, TransChannelType类型
     */
    public void setTransChannelType(TransChannelType transChannelType) {
        // Null is accepted as it stands and does not bring back the BT default.
        this.transChannelType = transChannelType;
    }

    /**
     * 设置triggersBySilentUpgrade属性的值
     *
     * @param triggersBySilentUpgrade 是否触发静默升级, boolean类型
     */
    public void setTriggersBySilentUpgrade(boolean triggersBySilentUpgrade) {
        this.triggersBySilentUpgrade = triggersBySilentUpgrade;
    }

    @Override
    public String toString() {
        // 256 is only the starting capacity; the buffer grows if the text is longer.
        StringBuffer toString = new StringBuffer(256);
        // Only the address is passed through AccessoryOucUtils.getOucStringValue before it is
        // appended; every other field is appended as it is.
        toString.append("{address:").append(AccessoryOucUtils.getOucStringValue(address)).append("},");
        // A null rule is printed as the text "null".
        toString.append("{rule:").append(rule).append("},");
        // Computed from the list at call time, so it is empty when no type-0 entry is present.
        toString.append("{version:").append(getVersion()).append("},");
        toString.append("{transChannelType:").append(transChannelType).append("},");
        toString.append("{isFrontMode:").append(frontMode).append("},");
        // Also derived from the list on each call, not read from a field.
        toString.append("{isNeedVoiceUpgrade:").append(isNeedVoiceUpgrade()).append("},");
        toString.append("{isTriggersBySilentUpgrade:").append(triggersBySilentUpgrade).append("},");
        toString.append("{silenceValue:").append(silenceValue).append("},");
        // Every block, including the last, ends with a comma, so the text always ends in "},".
        return toString.toString();
    }
}
