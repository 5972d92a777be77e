/*
 * Holds a parsed push message as a list of groups, each carrying an action, a channel, a config
 * id, a MatchCondition and a Param. MatchCondition getters undo a fixed set of HTML entities on
 * every read, while setters store text exactly as given, so the fields keep their encoded form.
 * Param and PushMsgGroup getters return their fields unchanged. @Keep on each type stops code
 * shrinking from removing or renaming these classes and their members.
 */
package com.huawei.android.torbenex.para.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Push message holding a list of message groups.
 */
@Keep
public class PushMsg {

    /**
     * Starts as an empty list, so a newly constructed message returns a list with no groups rather
     * than null.
     */
    private ArrayList<PushMsgGroup> pushMessage = new ArrayList<>();

    /**
     * Returns the backing list itself, not a copy, so changes made through it change this message.
     */
    public List<PushMsgGroup> getList() {
        return this.pushMessage;
    }

    /**
     * PushMsgGroup is an inner, non-static class, so each instance belongs to an enclosing
     * PushMsg.
     */
    @Keep
    public class PushMsgGroup {

        private String action;

        private String channel;

        private String configId;

        /**
         * Returned as stored; decoding happens inside MatchCondition's own getters.
         */
        private MatchCondition matchCondition;

        private Param param;

        public String getAction() {
            return action;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Unlike MatchCondition.getConfigId, this value is returned without entity decoding.
         */
        public String getConfigId() {
            return configId;
        }

        public MatchCondition getMatchCondition() {
            return matchCondition;
        }

        public Param getParam() {
            return param;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public void setMatchCondition(MatchCondition matchCondition) {
            this.matchCondition = matchCondition;
        }

        public void setParam(Param param) {
            this.param = param;
        }

    }

    /**
     * Holder for a group's content, label and type text; its getters return the fields untouched.
     */
    @Keep
    static class Param {

        private String content;

        private String otaLabel;

        private String otaLabelValidityPeriod;

        private String paraType;

        public String getContent() {
            return content;
        }

        public String getOtaLabel() {
            return otaLabel;
        }

        public String getOtaLabelValidityPeriod() {
            return otaLabelValidityPeriod;
        }

        public String getParaType() {
            return paraType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOtaLabel(String otaLabel) {
            this.otaLabel = otaLabel;
        }

        public void setOtaLabelValidityPeriod(String otaLabelValidityPeriod) {
            this.otaLabelValidityPeriod = otaLabelValidityPeriod;
        }

        public void setParaType(String paraType) {
            this.paraType = paraType;
        }

    }

    /**
     * Each getter passes its field through doHtmlTransform, so callers see decoded text while the
     * stored fields keep the entities.
     */
    @Keep
    static class MatchCondition {

        private String apkVersion;

        private String baseVersion;

        private String cfgDir;

        private String compatibleVersion;

        private String configId;

        private String cotaVersion;

        private String custVersion;

        private String deviceName;

        private String emui;

        private String installLocation;

        private String os;

        private String patchVersion;

        private String preloadVersion;

        private String subType;

        private String type;

        private String vendorCota;

        private String vendorCountry;

        private String version;

        /**
         * Null or empty input comes back unchanged. Otherwise the five entities are replaced one
         * after another; for example "5.0&frasl;6.0" becomes "5.0/6.0" and "a&lt;b" becomes "a<b".
         */
        private String doHtmlTransform(String data) {
            if (!TextUtils.isEmpty(data)) {
                return data.replace("&brvbar;", "|").replace("&frasl;", "/").replace("&amp;",
                        "&").replace("&lt;", "<").replace("&gt;", ">");
            }
            return data;
        }

        public String getApkVersion() {
            return doHtmlTransform(apkVersion);
        }

        public String getBaseVersion() {
            return doHtmlTransform(baseVersion);
        }

        public String getCfgDir() {
            return doHtmlTransform(cfgDir);
        }

        public String getCompatibleVersion() {
            return doHtmlTransform(compatibleVersion);
        }

        public String getConfigId() {
            return doHtmlTransform(configId);
        }

        public String getCotaVersion() {
            return doHtmlTransform(cotaVersion);
        }

        public String getCustVersion() {
            return doHtmlTransform(custVersion);
        }

        public String getDeviceName() {
            return doHtmlTransform(deviceName);
        }

        public String getEmui() {
            return doHtmlTransform(emui);
        }

        public String getInstallLocation() {
            return doHtmlTransform(installLocation);
        }

        /**
         * Joins type and subType with an underscore before decoding. Java string concatenation
         * turns a null part into the text "null", so type "A" with no subType gives "A_null".
         */
        public String getItemId() {
            return doHtmlTransform(type + "_" + subType);
        }

        public String getOs() {
            return doHtmlTransform(os);
        }

        public String getPatchVersion() {
            return doHtmlTransform(patchVersion);
        }

        public String getPreloadVersion() {
            return doHtmlTransform(preloadVersion);
        }

        /**
         * Returns only the decoded subType, the second half of getItemId's result.
         */
        public String getSubtype() {
            return doHtmlTransform(subType);
        }

        public String getType() {
            return doHtmlTransform(type);
        }

        public String getVendorCota() {
            return doHtmlTransform(vendorCota);
        }

        public String getVendorCountry() {
            return doHtmlTransform(vendorCountry);
        }

        public String getVersion() {
            return doHtmlTransform(version);
        }

        public void setApkVersion(String apkVersion) {
            this.apkVersion = apkVersion;
        }

        public void setBaseVersion(String baseVersion) {
            this.baseVersion = baseVersion;
        }

        public void setCfgDir(String cfgDir) {
            this.cfgDir = cfgDir;
        }

        public void setCompatibleVersion(String compatibleVersion) {
            this.compatibleVersion = compatibleVersion;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public void setCotaVersion(String cotaVersion) {
            this.cotaVersion = cotaVersion;
        }

        public void setCustVersion(String custVersion) {
            this.custVersion = custVersion;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setEmui(String emui) {
            this.emui = emui;
        }

        public void setInstallLocation(String installLocation) {
            this.installLocation = installLocation;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setPatchVersion(String patchVersion) {
            this.patchVersion = patchVersion;
        }

        public void setPreloadVersion(String preloadVersion) {
            this.preloadVersion = preloadVersion;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVendorCota(String vendorCota) {
            this.vendorCota = vendorCota;
        }

        public void setVendorCountry(String vendorCountry) {
            this.vendorCountry = vendorCountry;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
