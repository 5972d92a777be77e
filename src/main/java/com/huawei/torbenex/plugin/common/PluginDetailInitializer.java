/*
 * Wraps PluginManager.handleDetailInfo as a Function that passes each PluginDetailInfo to it and
 * returns that same object, not a copy.
 */
package com.huawei.torbenex.plugin.common;

import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;

import java.util.function.Function;

public final class PluginDetailInitializer implements Function<PluginDetailInfo, PluginDetailInfo> {
    /**
     * The only instance; the private constructor prevents any other.
     */
    public static final PluginDetailInitializer INSTANCE = new PluginDetailInitializer();

    private PluginDetailInitializer() {
    }

    @Override
    public PluginDetailInfo apply(PluginDetailInfo pluginDetailInfo) {
        PluginManager.handleDetailInfo(pluginDetailInfo);
        return pluginDetailInfo;
    }
}
