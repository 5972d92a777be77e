/*
 * Builds the hota full-version check for the enterprise package: the URL comes from info, and the
 * body is a fully filled ParamBuilder with package type "full", the enterprise ID, and one rule of
 * type 6 whose firmware is the enterprise version.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import com.huawei.android.torbenex.adapter.JsonHelper;

/**
 * Hota版本检查，请求企业包的全量版本
 */
public class HotaRequest extends Request {

    public HotaRequest(DependCheckInfo info) {
        super(info);
        this.url = info.getHotaUrl();
    }

    @Override
    public String buildBody() {
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.getCommonRules().setPackageType("full");
        paramBuilder.getCommonRules().setEnterprise(info.getEnterpriseId());
        ParamBuilder.VersionPackageRule versionPackage = paramBuilder.new VersionPackageRule();
        versionPackage.setVersionPackageType(6);
        // Rule is an inner class of VersionPackageRule, so it must be created through that
        // instance.
        ParamBuilder.VersionPackageRule.Rule rule = versionPackage.new Rule();
        rule.setFirmware(info.getEnterpriseVersion());
        versionPackage.setRules(rule);
        paramBuilder.getVersionPackageRules().add(versionPackage);
        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(paramBuilder);
    }
}
