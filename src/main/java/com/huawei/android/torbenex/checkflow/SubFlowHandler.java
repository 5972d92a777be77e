package com.huawei.android.torbenex.checkflow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Hands the answers of a flow's requests to the flow, on the check's thread.
 */
public class SubFlowHandler extends Handler {
    /**
     * A version query answered.
     */
    public static final int MSG_REQUEST = 1;

    /**
     * The file lists came.
     */
    public static final int MSG_FILE_LIST = 2;

    /**
     * The notify custom file came.
     */
    public static final int MSG_NOTIFY_CUSTOM = 3;

    /**
     * The OpenHarmony policy came.
     */
    public static final int MSG_OH = 4;

    /**
     * The welcome file came.
     */
    public static final int MSG_WELCOME = 5;

    /**
     * The cloud ROM feature descriptions came.
     */
    public static final int MSG_FEATURE = 6;

    /**
     * A flow's own request answered.
     */
    public static final int MSG_SUB = 7;

    /**
     * A flow's document came.
     */
    public static final int MSG_CHECK_RESULT = 8;

    private final BaseCheck check;

    /**
     * A handler for a flow, on the thread that makes it (the check's thread).
     *
     * @param check the flow
     */
    public SubFlowHandler(BaseCheck check) {
        super(Looper.myLooper());
        this.check = check;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                check.onRequestComplete(msg);
                break;
            case MSG_FILE_LIST:
                check.onFileListComplete(msg.obj);
                break;
            case MSG_NOTIFY_CUSTOM:
                check.onNotifyCustomComplete(msg.obj);
                break;
            case MSG_OH:
                check.onOhRequestComplete(msg.obj);
                break;
            case MSG_WELCOME:
                check.onWelcomeComplete(msg.obj);
                break;
            case MSG_FEATURE:
                check.onCustomResult(msg.obj);
                break;
            case MSG_SUB:
                check.onSubMessage(msg);
                break;
            case MSG_CHECK_RESULT:
                check.onCheckResult(msg.obj);
                break;
            default:
                TorbeNexLog.warn("CHECK_OUC", "SubFlowHandler unknown message " + msg.what);
                break;
        }
    }
}
