package com.huawei.android.torbenex.policy.api;

import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.AdvanceItem;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.Dependency;
import com.huawei.android.torbenex.ohupgrade.check.bean.OHUpgradeResult.KeyValue;

import java.util.List;

/**
 * 应用选择规则查询接口
 */
public interface OhPolicyReader {
    /**
     * 查询应用包名列表
     *
     * @return 应用包名列表
     */
    List<String> getAppPackages();

    /**
     * 查询提示应用列表
     *
     * @return 提示应用列表
     */
    List<Dependency> getTipAppList();

    /**
     * 查询排除的应用包名列表
     *
     * @return 排除的应用包名列表
     */
    List<String> getExcludePackages();

    /**
     * 查询当前设备开关是否开启
     *
     * @return 当前设备开关是否开启
     */
    boolean isHarmonySwitchOn();

    /**
     * 查询目标应用包名列表
     *
     * @return 目标应用包名列表
     */
    List<String> getTargetPackages();

    /**
     * 查询应用名称键值对列表
     *
     * @return 键值对列表
     */
    List<KeyValue> getAppNamePairs();

    /**
     * 获取温馨提示项列表
     *
     * @return 温馨提示项列表
     */
    List<AdvanceItem> getTipItems();

    /**
     * 获取最大温馨提示个数
     *
     * @return 最大温馨提示个数
     */
    int getMaxTipCount();
}
