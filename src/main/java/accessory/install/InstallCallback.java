package accessory.install;

import androidx.annotation.NonNull;

/**
 * InstallCallback 升级结果回调接口
 *
 */
public interface InstallCallback {
    /**
     * 正常存在的情况，进行返回的错误码
     *
     * @param address 配件地址
     * @param result 回复code
     * @param errorInfo 错误消息包装
     */
    void onError(String address, int result, @NonNull InstallErrorInfo errorInfo);

    /**
     * 需要进行异常码返回的情况
     *
     * @param address 配件地址
     * @param result 回复code
     * @param errorInfo 错误消息包装
     */
    void onAbort(String address, int result, @NonNull InstallErrorInfo errorInfo);

    /**
     * 安装状态变化（185 传输中，190 成功，其余为失败码）
     *
     * @param address 配件地址
     * @param status 状态码
     * @param errorInfo 状态详情
     */
    void onStatus(String address, int status, @NonNull InstallErrorInfo errorInfo);

    /**
     * 安装进度
     *
     * @param address 配件地址
     * @param progress 进度（0-100）
     * @param errorInfo 进度详情
     */
    void onProgress(String address, int progress, @NonNull InstallErrorInfo errorInfo);
}
