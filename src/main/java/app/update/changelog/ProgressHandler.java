/*
 * Turns the pull task's progress messages into listener calls on the given looper's thread. What 1
 * calls onStart, what 0 calls onFinish, and any other code is ignored.
 */
package app.update.changelog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 进度处理器
 *
 */

public class ProgressHandler extends Handler {

    private ProgressListener listener;

    public ProgressHandler(@NonNull Looper looper, @NonNull ProgressListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                listener.onFinish();
                break;
            case 1:
                listener.onStart();
                break;
            default:
                break;
        }
    }
}
