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
}
