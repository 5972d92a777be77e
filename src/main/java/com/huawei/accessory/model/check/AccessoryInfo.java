package com.huawei.accessory.model.check;

import com.huawei.android.torbenex.util.SensitiveInfoMasker;

/**
 * 用于存放生成升级服务器要求参数的类
 *
 */
public class AccessoryInfo {
    private String deviceUid = "";
    private String deviceMacHash = "";
    private String deviceGeneralName = "";
    private String deviceIdHash = "";
    private String url = "";
    private String deviceId = "";
    private String udid = "";
    private String plmn = "";
    private String deviceName = "";
    private String firmware = "";
    private String language = "";
    private String os = "";
    private String packageName = "";
    private String packageVersionName = "";
    private String packageVersionCode = "";
    private String componentId = "";
    private String packageType = "";
    private String category = "";
    private String voicePackageName = "";
    private String voicePackageVersion = "";
    private int voicePackageType;
    private int silenceValue;
    private String extraInfo;
    private String address = "";
    private String softVersion = "";
    private String otaPackageName = "";
    /**
     * 是否有更新的标志位
     */
    private boolean hasUpdate;

    /**
     * 构造函数
     */
    public AccessoryInfo() {

    }

    /**
     * 设置组件id
     *
     * @param value 组件id字符串
     */
    public void setComponentId(String value) {
        this.componentId = value;
    }

    /**
     * 设置deviceGeneralName字段
     *
     * @param value deviceGeneralName字段
     */
    public void setDeviceGeneralName(String value) {
        this.deviceGeneralName = value;
    }

    /**
     * 设置deviceID字段
     *
     * @param value deviceID字段
     */
    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    /**
     * 设置deviceIdHash字段
     *
     * @param value deviceIdHash字段
     */
    public void setDeviceIdHash(String value) {
        this.deviceIdHash = value;
    }

    /**
     * 设置deviceUid字段
     *
     * @param value deviceUid字段
     */
    public void setDeviceUid(String value) {
        this.deviceUid = value;
    }

    /**
     * 设置deviceMacHash字段
     *
     * @param value deviceMacHash字段
     */
    public void setDeviceMacHash(String value) {
        this.deviceMacHash = value;
    }

    /**
     * 设置设备名称
     *
     * @param value 名称值
     */
    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    /**
     * 设置额外数据
     *
     * @param value 额外数据
     */
    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    /**
     * 设置当前版本
     *
     * @param value 当前版本
     */
    public void setFirmware(String value) {
        this.firmware = value;
    }

    /**
     * 设置语言
     *
     * @param value 语言
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * 设置当前版本操作系统
     *
     * @param value 当前版本操作系统
     */
    public void setOs(String value) {
        this.os = value;
    }

    /**
     * 设置包名
     *
     * @param value 包名
     */
    public void setPackageName(String value) {
        this.packageName = value;
    }

    /**
     * 设置包类型
     *
     * @param value 包类型
     */
    public void setPackageType(String value) {
        this.packageType = value;
    }

    /**
     * 设置包版本代号
     *
     * @param packageVersionCode 包版本代号
     */
    public void setPackageVersionCode(String packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    /**
     * 设置包版本名称
     *
     * @param packageVersionName 包版本名称
     */
    public void setPackageVersionName(String packageVersionName) {
        this.packageVersionName = packageVersionName;
    }

    /**
     * 设置移动国家码加移动网络码
     *
     * @param value 移动国家码加移动网络码
     */
    public void setPlmn(String value) {
        this.plmn = value;
    }

    /**
     * 设置静默下载值
     *
     * @param silenceValue 静默下载值
     */
    public void setSilenceValue(int silenceValue) {
        this.silenceValue = silenceValue;
    }

    /**
     * 设置更新检测服务器URL
     *
     * @param url 更新检测服务器URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置端云语音包名称
     *
     * @param voicePackageName 端云语音包名称
     */
    public void setVoicePackageName(String voicePackageName) {
        this.voicePackageName = voicePackageName;
    }

    /**
     * 设置端云语音包类型
     *
     * @param voicePackageType 端云语音包类型
     */
    public void setVoicePackageType(int voicePackageType) {
        this.voicePackageType = voicePackageType;
    }

    /**
     * 设置端云语音包版本
     *
     * @param voicePackageVersion 端云语音包版本
     */
    public void setVoicePackageVersion(String voicePackageVersion) {
        this.voicePackageVersion = voicePackageVersion;
    }

    /**
     * 设置udid
     *
     * @param value udid
     */
    public void setUdid(String value) {
        this.udid = value;
    }

    /**
     * 获取更新检测的项目类型
     *
     * @return 更新检测的项目类型
     */
    public String getCategory() {
        return category;
    }

    /**
     * 获取组件id
     *
     * @return 组件id
     */
    public String getComponentId() {
        return componentId;
    }

    /**
     * 获取设备通用名
     *
     * @return 设备通用名
     */
    public String getDeviceGeneralName() {
        return deviceGeneralName;
    }

    /**
     * 获取deviceID
     *
     * @return deviceID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取deviceIdHash
     *
     * @return deviceIdHash
     */
    public String getDeviceIdHash() {
        return deviceIdHash;
    }

    /**
     * 获取deviceUid
     *
     * @return deviceUid
     */
    public String getDeviceUid() {
        return deviceUid;
    }

    /**
     * 获取deviceMacHash
     *
     * @return deviceMacHash
     */
    public String getDeviceMacHash() {
        return deviceMacHash;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取额外数据
     *
     * @return 额外数据
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取当前版本
     *
     * @return 当前版本
     */
    public String getFirmware() {
        return firmware;
    }

    /**
     * 获取语言
     *
     * @return 语言
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 获取当前版本操作系统
     *
     * @return 当前版本操作系统
     */
    public String getOs() {
        return os;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取包类型
     *
     * @return 包类型
     */
    public String getPackageType() {
        return packageType;
    }

    /**
     * 获取包版本代号
     *
     * @return 包版本代号
     */
    public String getPackageVersionCode() {
        return packageVersionCode;
    }

    /**
     * 获取包版本名称
     *
     * @return 包版本名称
     */
    public String getPackageVersionName() {
        return packageVersionName;
    }


    /**
     * 获取MCCMNC
     *
     * @return MCCMNC
     */
    public String getPlmn() {
        return plmn;
    }

    /**
     * 获取静默下载值
     *
     * @return 静默下载值
     */
    public int getSilenceValue() {
        return silenceValue;
    }

    /**
     * 获取udid
     *
     * @return udid
     */
    public String getUdid() {
        return udid;
    }

    /**
     * 获取url
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取端云语音包名称
     *
     * @return 端云语音包名称
     */
    public String getVoicePackageName() {
        return voicePackageName;
    }

    /**
     * 获取端云语音包类型
     *
     * @return 端云语音包类型
     */
    public int getVoicePackageType() {
        return voicePackageType;
    }

    /**
     * 获取端云语音包版本
     *
     * @return 端云语音包版本
     */
    public String getVoicePackageVersion() {
        return voicePackageVersion;
    }

    /**
     * 获取是否有更新的标志位
     *
     * @return 标志位的值
     */
    public boolean getHasUpdate() {
        return hasUpdate;
    }

    /**
     * 设置是否有更新的标志位
     *
     * @param value 标志位的值
     */
    public void setHasUpdate(boolean value) {
        this.hasUpdate = value;
    }

    /**
     * 设置更新检测项目类型
     *
     * @param category 更新检测项目类型
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 设置配件蓝牙地址
     *
     * @param address 蓝牙地址 XX:XX:XX:XX:XX:XX
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置配件蓝牙地址（同 setAddress）
     *
     * @param address 蓝牙地址
     */
    public void setDeviceBtMac(String address) {
        setAddress(address);
    }

    /**
     * 获取配件蓝牙地址
     *
     * @return 蓝牙地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置配件序列号
     *
     * @param deviceSn 序列号
     */
    public void setDeviceSn(String deviceSn) {
        setDeviceUid(deviceSn);
    }

    /**
     * 设置配件当前软件版本
     *
     * @param softVersion 软件版本
     */
    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    /**
     * 获取配件当前软件版本
     *
     * @return 软件版本
     */
    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * 获取配件当前软件版本（同 getSoftVersion）
     *
     * @return 软件版本
     */
    public String getVersion() {
        return getSoftVersion();
    }

    /**
     * 设置检测时上报的当前版本
     *
     * @param currentVersion 当前版本
     */
    public void setCurrentVersion(String currentVersion) {
        setPackageVersionName(currentVersion);
    }

    /**
     * 设置配件 OTA 包名
     *
     * @param otaPackageName OTA 包名
     */
    public void setOtaPackageName(String otaPackageName) {
        this.otaPackageName = otaPackageName;
    }

    /**
     * 设置序列号的加盐哈希
     *
     * @param hashedSn 哈希值
     */
    public void setHashedSn(String hashedSn) {
        setDeviceIdHash(hashedSn);
    }

    /**
     * 设置转换后的蓝牙地址，它也是配件在应用中的 id
     *
     * @param translatedBtMac 转换后的地址
     */
    public void setTranslatedBtMac(String translatedBtMac) {
        setDeviceMacHash(translatedBtMac);
        setDeviceId(translatedBtMac);
    }

    /**
     * 获取转换后的蓝牙地址
     *
     * @return 转换后的地址
     */
    public String getMac() {
        return getDeviceMacHash();
    }

    /**
     * 设置检测类型（配件类目）
     *
     * @param checkTag 类目
     */
    public void setCheckTag(String checkTag) {
        setCategory(checkTag);
    }

    /**
     * 获取检测类型（配件类目）
     *
     * @return 类目
     */
    public String getCheckParameter() {
        return getCategory();
    }

    /**
     * 获取配件类目，版本信息以它为路径
     *
     * @return 类目
     */
    public String getPath() {
        return getCategory();
    }

    /**
     * 获取配件名称
     *
     * @return 名称
     */
    public String getName() {
        return getDeviceName();
    }

    /**
     * 获取配件通用名称
     *
     * @return 通用名称
     */
    public String getGeneralName() {
        return getDeviceGeneralName();
    }

    /**
     * 设置静默升级开关值
     *
     * @param value 开关值
     */
    public void setSilenceSwitchValue(int value) {
        setSilenceValue(value);
    }

    /**
     * 获取静默升级开关值
     *
     * @return 开关值
     */
    public int getSilenceSwitchValue() {
        return getSilenceValue();
    }

    /**
     * 设置语音包名称
     *
     * @param voiceName 名称
     */
    public void setVoiceName(String voiceName) {
        setVoicePackageName(voiceName);
    }

    /**
     * 获取语音包名称
     *
     * @return 名称
     */
    public String getVoiceName() {
        return getVoicePackageName();
    }

    /**
     * 设置语音包版本
     *
     * @param voiceVersion 版本
     */
    public void setVoiceVersion(String voiceVersion) {
        setVoicePackageVersion(voiceVersion);
    }

    /**
     * 获取语音包版本
     *
     * @return 版本
     */
    public String getVoiceVersion() {
        return getVoicePackageVersion();
    }

    /**
     * 设置语音包类型
     *
     * @param voiceType 类型
     */
    public void setVoiceType(byte voiceType) {
        setVoicePackageType(voiceType);
    }

    @Override
    public String toString() {
        return "AccessoryInfo{" +
            "deviceMacHash='" + SensitiveInfoMasker.maskValue(this.deviceMacHash) + '\'' +
            ", deviceGeneralName='" + deviceGeneralName + '\'' +
            ", category='" + category + '\'' +
            ", url='" + url + '\'' +
            ", udid='" + SensitiveInfoMasker.maskValue(this.udid) + '\'' +
            ", plmn='" + plmn + '\'' +
            ", deviceName='" + deviceName + '\'' +
            ", firmware='" + firmware + '\'' +
            ", language='" + language + '\'' +
            ", os='" + os + '\'' +
            ", packageName='" + packageName + '\'' +
            ", packageVersionName='" + packageVersionName + '\'' +
            ", packageVersionCode='" + packageVersionCode + '\'' +
            ", componentId='" + componentId + '\'' +
            ", packageType='" + packageType + '\'' +
            ", voicePackageName='" + voicePackageName + '\'' +
            ", voicePackageType='" + voicePackageType + '\'' +
            ", voicePackageVersion='" + voicePackageVersion + '\'' +
            ", silenceValue='" + silenceValue + '\'' +
            ", deviceIdHash='" + SensitiveInfoMasker.maskValue(this.deviceIdHash) + '\'' +
            '}';
    }
}
