/*
 * Builds the JSON body for the cota initial check: a BlParamBuild with updateAction "cotaInitial"
 * and one version rule, type code "5", carrying the cota version from the shared DependCheckInfo.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import com.huawei.android.torbenex.adapter.JsonHelper;

/**
 * cota初始化检查，updateAction为cotaInitial，只携带cota包的版本
 */
public class CotaInitialRequest extends BlRequest {
    public CotaInitialRequest(DependCheckInfo info) {
        super(info);
    }

    @Override
    public String buildBody() {
        BlParamBuild blParamBuild = new BlParamBuild();
        blParamBuild.getCommonRules().setUpdateAction("cotaInitial");
        /*
         * 进行包的info构造
         */
        blParamBuild.getVersionPackageRules().add(blParamBuild.new VersionPackageRule("5", info.getCotaVersion()));

        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(blParamBuild);
    }
}
