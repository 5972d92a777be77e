/*
 * Builds the body of the Bl version check, whose updateAction is the hota package type held in
 * DependCheckInfo. buildBody picks the version rules by that action: "cloudromExt" gets base, cust
 * and preload rules from buildVersionRules and returns early. Every other action gets the patch
 * rule when PresetConfig supports patch, and all but "psi" also get the cota rule when cota is
 * configured.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import android.text.TextUtils;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Bl版本检查，updateAction取自hota包类型，versionPackageRules根据updateAction构造
 */

public class FullCheckRequest extends BlRequest {
    public FullCheckRequest(DependCheckInfo info) {
        super(info);
    }

    @Override
    public String buildBody() {
        BlParamBuild blParamBuild = new BlParamBuild();
        blParamBuild.getCommonRules().setUpdateAction(info.getHotaPackageType());
        // Usage info is attached only while the send-success flag in info is false.
        if (!info.isRequestSendSuccessFlag()) {
            blParamBuild.getCommonRules().setUsageInfo(info.getUsageInfo());
        }

        String updateAction = info.getHotaPackageType();
        // Calling equals on the constant keeps a null package type from throwing; null falls
        // through to the later branches.
        if ("cloudromExt".equals(updateAction)) {
            /*
             * cloudrom_ext检查版本时，构造列表
             */
            blParamBuild.setVersionPackageRules(buildVersionRules(blParamBuild));
            JsonHelper jsonHelper = new JsonHelper();
            return jsonHelper.toJson(blParamBuild);
        }

        if (PresetConfig.isSupportPatch()) {
            /*
             * 支持patch时，把patch包的版本加入
             */
            blParamBuild.getVersionPackageRules()
                    .add(blParamBuild.new VersionPackageRule(String.valueOf(8), info.getLocalPatchVersion()));
        }

        // Returning here means a psi check carries at most the patch rule; with patch support its
        // list is just ("8", local patch version).
        if ("psi".equals(updateAction)) {
            JsonHelper jsonHelper = new JsonHelper();
            return jsonHelper.toJson(blParamBuild);
        }

        if (info.isCotaConfigured()) {
            blParamBuild.getVersionPackageRules()
                    .add(blParamBuild.new VersionPackageRule(String.valueOf(5), info.getCotaVersion()));
        }
        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.toJson(blParamBuild);
    }

    private List<BlParamBuild.VersionPackageRule> buildVersionRules(BlParamBuild paramBuilder) {

        List<BlParamBuild.VersionPackageRule> rules = new ArrayList<>(8 * 4);

        // 只上传base，cust，preload包的版本，优先使用新版本号
        String baseVersion;
        String custVersion;
        String preloadVersion;
        baseVersion = chooseVersion(info.getBaseNewVersion(), info.getBaseVersion());
        rules.add(paramBuilder.new VersionPackageRule("2", baseVersion));

        custVersion = chooseVersion(info.getCustNewVersion(), info.getCustVersion());
        rules.add(paramBuilder.new VersionPackageRule("3", custVersion));

        preloadVersion = chooseVersion(info.getPreloadNewVersion(), info.getPreloadVersion());
        rules.add(paramBuilder.new VersionPackageRule("4", preloadVersion));

        return rules;
    }

    /**
     * Returns firstVersion unless it is null or empty; e.g. ("", "9.1") gives "9.1", and if both
     * are empty secondVersion is returned as it is.
     */
    private String chooseVersion(String firstVersion, String secondVersion) {
        String version = TextUtils.isEmpty(firstVersion) ? secondVersion : firstVersion;
        return version;
    }
}
