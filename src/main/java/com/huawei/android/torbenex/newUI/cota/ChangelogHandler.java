package com.huawei.android.torbenex.newUI.cota;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the messages of a changelog fetch ({@code ChangeLogHelper.PullChangeLogTask}) to its listener on the main
 * thread.
 */
public class ChangelogHandler extends Handler {
    /**
     * The fetch has started.
     */
    public static final int MSG_START = 2;

    /**
     * The changelog is saved.
     */
    public static final int MSG_SUCCESS = 3;

    /**
     * The fetch failed.
     */
    public static final int MSG_FAIL = 4;

    private final ChangelogListener listener;

    public ChangelogHandler(ChangelogListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                listener.onChangelogStart();
                break;
            case MSG_SUCCESS:
                listener.onChangelogSuccess();
                break;
            case MSG_FAIL:
                listener.onChangelogFail();
                break;
            default:
                break;
        }
    }
}
