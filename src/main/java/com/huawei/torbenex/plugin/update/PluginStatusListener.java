package com.huawei.torbenex.plugin.update;

import com.huawei.torbenex.plugin.check.model.Response;

/**
 * 创建更新状态监听器
 *
 */
public interface PluginStatusListener {
    /**
     * 回调状态变化
     * @param taskId 任务id
     * @param status 状态
     * @param checkInfo 服务器返回更新信息
     * @param msgContent 信息
     */
    void onStatusChanged(int taskId, int status, Response checkInfo, String msgContent);

    /**
     * 回调进度变化
     * @param taskId 任务id
     * @param progress 进度
     */
    void onStageEnd(int taskId, int progress);
}
