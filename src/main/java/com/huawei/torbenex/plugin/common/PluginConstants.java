/*
 * Holds the string constants for plugin operations: action names for check, install, uninstall and
 * cancelling one or all tasks, and stage names for interface, download, install and cancel.
 */
package com.huawei.torbenex.plugin.common;

/**
 * constants
 *
 */
public class PluginConstants {

    /**
     * Private so the holder is never instantiated; only its static fields are used.
     */
    private PluginConstants() {
    }

    /**
     * Action names and stage names share this one nested class, so both are referenced as
     * PluginConstants.Actions.
     */
    public static final class Actions {
        /**
         * 插件检查
         */
        public static final String ACTION_CHECK = "pluginCheck";

        /**
         * 插件安装
         */
        public static final String ACTION_INSTALL = "pluginInstall";

        /**
         * 插件卸载
         */
        public static final String ACTION_UNINSTALL = "pluginUnInstall";

        /**
         * 取消任务
         */
        public static final String ACTION_CANCEL_TASK = "pluginCancelTask";

        /**
         * 取消所有任务
         */
        public static final String ACTION_CANCEL_ALL_TASKS = "pluginCancelAllTask";

        /**
         * 接口
         */
        public static final String STAGE_INTERFACE = "interface";

        /**
         * 下载
         */
        public static final String STAGE_DOWNLOAD = "download";

        /**
         * 安装
         */
        public static final String STAGE_INSTALL = "install";

        /**
         * 取消
         */
        public static final String STAGE_CANCEL = "cancel";
    }
}
