/*
 * Builds the body of the active patch check: updateAction "patchCheck", usage info only while the
 * send-success flag is false, and one rule of type code "8" with the local patch version.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import com.huawei.android.torbenex.adapter.JsonHelper;

/**
 * patch包检查，updateAction为patchCheck，只携带patch包的版本
 */
public class PatchCheckRequest extends BlRequest {
    public PatchCheckRequest(DependCheckInfo info) {
        super(info);
    }

    @Override
    public String buildBody() {
        BlParamBuild blParamBuild = new BlParamBuild();
        blParamBuild.getCommonRules().setUpdateAction("patchCheck");
        if (!info.isRequestSendSuccessFlag()) {
            blParamBuild.getCommonRules().setUsageInfo(info.getUsageInfo());
        }
        /*
         * 因为主动查询patch包，所以只需要把patch的info塞进去
         */
        blParamBuild.getVersionPackageRules().add(blParamBuild.new VersionPackageRule(String.valueOf(8), info.getLocalPatchVersion()));

        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(blParamBuild);
    }
}
