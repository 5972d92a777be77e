/*
 * Maps the update server's JSON reply onto fields through Gson @SerializedName keys, with nested
 * Config and Component types for the config object and for each entry of components. Every scalar,
 * including the polling cycle, the force flags and the notice count, is kept as a String, so
 * callers parse numbers and flags themselves. Keys missing from the reply leave their fields null,
 * and getters return the stored objects themselves, including the components list, not copies.
 */
package com.huawei.accessory.model.check;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 升级服务器返回的响应消息的实体类
 *
 */
@Keep
public class Response {
    /**
     * A String even though it names a cycle; convert it before doing arithmetic.
     */
    @SerializedName("autoPollingCycle")
    private String autoPollingCycle;

    /**
     * No annotation, so the JSON key is the Java name components; renaming this field changes the
     * key.
     */
    private List<Component> components;

    /**
     * The same holds for config: its key follows the field name.
     */
    private Config config;

    /**
     * The wire key is forcedupdate, all lower case and with a d, unlike the Java name forceUpdate.
     */
    @SerializedName("forcedupdate")
    private String forceUpdate;

    @SerializedName("status")
    private String status;

    /**
     * 获取自动轮询周期
     *
     * @return 自动轮询周期
     */
    public String getAutoPollingCycle() {
        // Returned unparsed; empty or null values reach the caller unchanged.
        return autoPollingCycle;
    }

    /**
     * 获取componentList
     *
     * @return componentList
     */
    public List<Component> getComponents() {
        // May be null when the reply has no components; check before iterating.
        return components;
    }

    /**
     * 获取升级配置
     *
     * @return 升级配置对象
     */
    public Config getConfig() {
        // Null when the reply has no config object.
        return config;
    }

    /**
     * 获取是否强制升级字段
     *
     * @return 是否强制升级字段
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    /**
     * 获取status
     *
     * @return status
     */
    public String getStatus() {
        // The status text as sent; this class gives it no meaning.
        return status;
    }

    /**
     * 设置自动轮询周期
     *
     * @param autoPollingCycle 自动轮询周期
     */
    public void setAutoPollingCycle(String autoPollingCycle) {
        this.autoPollingCycle = autoPollingCycle;
    }

    /**
     * 设置升级的业务包描述列表
     *
     * @param components 升级的业务包描述列表
     */
    public void setComponents(List<Component> components) {
        // Stores the given list itself, so later changes to that list are visible here.
        this.components = components;
    }

    /**
     * 设置升级配置
     *
     * @param config 升级配置
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Sets the forceUpdate.
     *
     * @param forceUpdate String类型
     */
    public void setForceUpdate(String forceUpdate) {
        // Accepts any string; a later Gson serialization writes it under forcedupdate.
        this.forceUpdate = forceUpdate;
    }

    /**
     * Sets the status.
     *
     * @param status String类型
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Keep
    public static class Config {
        /**
         * Held as a String; any true or false meaning is parsed by callers.
         */
        @SerializedName("forceRemind")
        private String forceRemind;

        /**
         * 获取强制提醒字段
         *
         * @return 强制提醒字段
         */
        public String getForceRemind() {
            return forceRemind;
        }

        /**
         * 设置强制提醒字段
         *
         * @param forceRemind 强制提醒字段
         */
        public void setForceRemind(String forceRemind) {
            this.forceRemind = forceRemind;
        }
    }

    @Keep
    public static class Component {
        /**
         * Like every Component field, a raw string from the reply; autoInstall is not turned into
         * a boolean.
         */
        @SerializedName("autoInstall")
        private String autoInstall;

        @SerializedName("autoInstallExtra")
        private String autoInstallExtra;

        /**
         * createTime stays in whatever text form the server sends.
         */
        @SerializedName("createTime")
        private String createTime;

        @SerializedName("description")
        private String description;

        @SerializedName("name")
        private String name;

        /**
         * reserveUrl is a second address next to url; nothing here chooses between them.
         */
        @SerializedName("reserveUrl")
        private String reserveUrl;

        @SerializedName("ruleAttr")
        private String ruleAttr;

        /**
         * A count held as text; parse it before comparing.
         */
        @SerializedName("updateNoticeTimes")
        private String updateNoticeTimes;

        @SerializedName("url")
        private String url;

        @SerializedName("version")
        private String version;

        /**
         * The key is versionID with a capital ID, mapped to versionId.
         */
        @SerializedName("versionID")
        private String versionId;

        @SerializedName("versionType")
        private String versionType;

        /**
         * 获取自动安装标志
         *
         * @return 自动安装标志
         */
        public String getAutoInstall() {
            // Returns null when the reply omits autoInstall.
            return autoInstall;
        }

        /**
         * 获取自动安装额外信息
         *
         * @return 自动安装额外信息
         */
        public String getAutoInstallExtra() {
            return autoInstallExtra;
        }

        /**
         * 获取创建时间
         *
         * @return 创建时间
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * 获取描述字段
         *
         * @return 描述字段
         */
        public String getDescription() {
            return description;
        }

        /**
         * 获取业务包名字
         *
         * @return 业务包名字
         */
        public String getName() {
            return name;
        }

        /**
         * 获取备用Url地址
         *
         * @return 备用Url地址
         */
        public String getReserveUrl() {
            return reserveUrl;
        }

        /**
         * 获取更新规则
         *
         * @return 更新规则
         */
        public String getRuleAttr() {
            return ruleAttr;
        }

        /**
         * 获取更新提醒次数
         *
         * @return 更新提醒次数
         */
        public String getUpdateNoticeTimes() {
            return updateNoticeTimes;
        }

        /**
         * 获取下载URL
         *
         * @return 下载URL
         */
        public String getUrl() {
            // The main download address; null if the reply omits url.
            return url;
        }

        /**
         * 获取版本
         *
         * @return 版本
         */
        public String getVersion() {
            return version;
        }

        /**
         * 获取版本ID
         *
         * @return 版本ID
         */
        public String getVersionId() {
            return versionId;
        }

        /**
         * 获取版本类型
         *
         * @return 版本类型
         */
        public String getVersionType() {
            // versionType is raw text; no set of allowed values is enforced here.
            return versionType;
        }

        /**
         * 设置自动安装标志
         *
         * @param autoInstall 自动安装标志
         */
        public void setAutoInstall(String autoInstall) {
            this.autoInstall = autoInstall;
        }

        /**
         * 设置自动安装额外信息
         *
         * @param autoInstallExtra 自动安装额外信息
         */
        public void setAutoInstallExtra(String autoInstallExtra) {
            this.autoInstallExtra = autoInstallExtra;
        }

        /**
         * 设置创建时间
         *
         * @param createTime 创建时间
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * 设置描述字段
         *
         * @param description 描述字段
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * 设置业务名字
         *
         * @param name 业务名字
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 设置备用下载地址
         *
         * @param reserveUrl 备用下载地址
         */
        public void setReserveUrl(String reserveUrl) {
            // Setting the backup address does not touch url.
            this.reserveUrl = reserveUrl;
        }

        /**
         * 设置更新规则
         *
         * @param ruleAttr 更新规则
         */
        public void setRuleAttr(String ruleAttr) {
            this.ruleAttr = ruleAttr;
        }

        /**
         * 设置更新提醒次数
         *
         * @param updateNoticeTimes 更新提醒次数
         */
        public void setUpdateNoticeTimes(String updateNoticeTimes) {
            this.updateNoticeTimes = updateNoticeTimes;
        }

        /**
         * 设置下载地址
         *
         * @param url 下载地址
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * 设置升级版本
         *
         * @param version 升级版本
         */
        public void setVersion(String version) {
            // Any string is accepted; no format check is made.
            this.version = version;
        }

        /**
         * 设置版本id
         *
         * @param versionId 版本id
         */
        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        /**
         * 设置版本类型
         *
         * @param versionType 版本类型
         */
        public void setVersionType(String versionType) {
            this.versionType = versionType;
        }
    }
}
