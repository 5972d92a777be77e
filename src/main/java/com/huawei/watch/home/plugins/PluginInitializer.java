package com.huawei.watch.home.plugins;

import android.content.Context;

/**
 * 插件初始化
 * @param <T> 初始化插件类型
 */
public interface PluginInitializer<T extends Plugin> {

    /**
     * 初始化插件
     *
     * @param plugin 插件实体
     */
    void initPlugin(T plugin, Context pluginContext);

    /**
     * 插件绑定后的回调
     */
    default void onPluginBound(T plugin){

    }

}
