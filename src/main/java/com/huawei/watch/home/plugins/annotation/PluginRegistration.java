/*
 * Repeatable runtime annotation pairing a target class with a version; repeats are gathered into
 * PluginInfos.
 */
package com.huawei.watch.home.plugins.annotation;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 添加注解,插件注册
 */

@Repeatable(PluginInfos.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginRegistration {
    /**
     * Required, with no default, so every registration must name a class.
     */
    Class<?> target();

    /** 插件版本 */
    int version();
}
