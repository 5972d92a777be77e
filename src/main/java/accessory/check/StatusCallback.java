package accessory.check;

/**
 * 状态回调
 */
public interface StatusCallback {
    /**
     * 任务状态
     *
     * @param what : 状态码
     */
    void onStatus(int what);

    /**
     * 任务进度
     *
     * @param progress : 总进度
     */
    void onProgress(int progress);
}
