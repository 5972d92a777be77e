/*
 * Runtime-retained container that Java fills automatically when PluginRegistration is repeated on
 * one element.
 */
package com.huawei.watch.home.plugins.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PluginInfos {
    PluginRegistration[] value();
}
