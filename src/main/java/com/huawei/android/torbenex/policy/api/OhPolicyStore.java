package com.huawei.android.torbenex.policy.api;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.check.model.bl.BlVersionCheckResult;
import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;
import com.huawei.android.torbenex.checkflow.SubFlowHandler;

/**
 * 策略状态变更接口
 */
public interface OhPolicyStore {
    /**
     * 下载鸿蒙升级策略文件
     *
     * @param blVersionCheckResult 云侧版本请求结果
     * @param subFlowHandler 流程处理器
     * @param intentDataJson intent传入的返回值
     * @param dependCheckInfo 前置检查信息
     */
    void download(@NonNull BlVersionCheckResult blVersionCheckResult, @NonNull SubFlowHandler subFlowHandler,
            @NonNull String intentDataJson, @NonNull DependCheckInfo dependCheckInfo);

    /**
     * 保存策略
     *
     * @param handlePolicy 策略内容
     */
    void save(byte[] handlePolicy);

    /**
     * 清除策略
     */
    void clear();
}
