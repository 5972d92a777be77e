package com.huawei.android.torbenex.para;

import android.content.Context;
import android.os.Handler;

import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * A piece of para work (a server request) that runs on the background thread and hands its result to a handler.
 */
public abstract class ParaTask {
    protected Context context;

    private final Handler handler;

    public ParaTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Runs {@link #execute(Context)} on the background thread, when {@link #canStart()} allows it.
     */
    public void start() {
        if (!canStart()) {
            TorbeNexLog.info("PARA_OUC", getClass().getSimpleName() + " cannot start");
            return;
        }
        SyncBgTaskExecutor.getInstance().execute(() -> execute(context));
    }

    /**
     * Same as {@link #start()}.
     */
    public void startTask() {
        start();
    }

    /**
     * Whether the task may run.
     *
     * @return true by default
     */
    protected boolean canStart() {
        return true;
    }

    /**
     * The work, on the background thread.
     *
     * @param context a context
     */
    protected abstract void execute(Context context);

    /**
     * Sends the result to the handler, if there is one.
     *
     * @param what the message's what
     * @param obj the message's object
     */
    protected void sendMessageWithObject(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
