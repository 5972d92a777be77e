/*
 * Annotation kept at runtime so reflection can read it, carrying an action string that defaults to
 * empty and a required version number.
 */
package com.huawei.watch.home.plugins.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 注册动作对应的类
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginInfo {

    String action() default "";

    int version();
}
