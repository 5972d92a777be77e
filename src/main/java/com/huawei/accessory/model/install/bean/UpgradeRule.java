/*
 * Holds two boolean switches for an upgrade run: whether the 090a ota_update request step is
 * performed, and whether the transfer interval supplied by the device is used. The no-argument
 * constructor and createDefault both give true and false respectively.
 * InstallContextBean.setTransferInterval reads the second flag to decide whether to accept a new
 * interval.
 */
package com.huawei.accessory.model.install.bean;

/**
 * 升级规则
 *
 */
public class UpgradeRule {
    /**
     * 是否需要执行090a ota_update请求
     */
    private boolean need090aOtaUpdateRequest = true;

    /**
     * 是否使用外设所设置的传输间隔
     */
    private boolean useDevice090204IntervalValue = false;

    /**
     * 创建升级规则
     *
     * @return 默认升级规则
     */
    public static UpgradeRule createDefault() {
        // Each call returns a new mutable instance equal to new UpgradeRule(), so changing one
        // rule does not affect other default rules.
        return new UpgradeRule();
    }

    /**
     * 获取need090aOtaUpdateRequest属性的值
     *
     * @return true:执行ota_update请求, false:不执行ota_update请求
     */
    public boolean getNeed090aOtaUpdateRequest() {
        return need090aOtaUpdateRequest;
    }

    /**
     * 获取useDevice090204IntervalValue属性的值
     *
     * @return true:使用外设所设置的传输间隔, false:不使用外设设置的传输间隔
     */
    public boolean getUseDevice090204IntervalValue() {
        return useDevice090204IntervalValue;
    }

    /**
     * 设置need090aOtaUpdateRequest属性的值
     *
     * @param need true:执行ota_update请求,
     *             false:不执行ota_update请求
     */
    public void setNeed090aOtaUpdateRequest(boolean need) {
        need090aOtaUpdateRequest = need;
    }

    /**
     * 设置useDevice090204IntervalValue属性的值
     *
     * @param useDevice090204IntervalValue true:使用外设所设置的传输间隔, false:不使用外设设置的传输间隔
     */
    public void setUseDevice090204IntervalValue(boolean useDevice090204IntervalValue) {
        this.useDevice090204IntervalValue = useDevice090204IntervalValue;
    }

    @Override
    public String toString() {
        StringBuffer toString = new StringBuffer();
        // The printed keys carry an "is" prefix that the field names lack; anything parsing this
        // text must use these keys.
        toString.append("{isNeed090aOtaUpdateRequest:").append(need090aOtaUpdateRequest).append("},");
        toString.append("{isUseDevice090204IntervalValue:").append(useDevice090204IntervalValue).append("},");
        return toString.toString();
    }

    /**
     * 构造UpgradeRule
     *
     * @param need090aOtaUpdateRequest  true:执行ota_update请求, false:不执行ota_update请求
     * @param useDevice090204IntervalValue true:使用外设所设置的传输间隔, false:不使用外设设置的传输间隔
     */
    public UpgradeRule(boolean need090aOtaUpdateRequest, boolean useDevice090204IntervalValue) {
        this.need090aOtaUpdateRequest = need090aOtaUpdateRequest;
        this.useDevice090204IntervalValue = useDevice090204IntervalValue;
    }

    /**
     * 构造默认升级规则
     */
    public UpgradeRule() {
        // Delegates to the two-argument constructor so the default values are defined in one
        // place; they match the field initializers.
        this(true, false);
    }

}
