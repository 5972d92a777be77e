package app.update.control;

/**
 * 升级回调
 *
 */

public interface UpdateCallback {
    /**
     * 升级结果回调
     *
     * @param isSuccess 是否成功
     */
    void onResult(boolean isSuccess);
}
