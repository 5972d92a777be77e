package app.update.changelog;

/**
 * 进度监听
 *
 */

public interface ProgressListener {

    /**
     * 开始
     */
    void onStart();

    /**
     * 结束
     */
    void onFinish();
}
