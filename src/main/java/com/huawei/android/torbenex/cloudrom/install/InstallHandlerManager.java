/*
 * Runs install work in order on one background HandlerThread shared across the process.
 * sendMessage wraps each Runnable in a MSG_RUN message that InstallMessageHandler executes, while
 * postDelayed hands the Runnable straight to the Handler. createLooper starts the thread on first
 * use, and ApkInstaller calls it too, so its Handler shares this thread.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Runs install tasks on a shared handler thread.
 */
public class InstallHandlerManager {

    private static final int MSG_RUN = 1;

    /**
     * Started once and never replaced, so every caller of createLooper gets the same thread.
     */
    private static HandlerThread sHandlerThread;

    private Handler mHandler;

    private static final class SingletonHolder {
        /**
         * The holder class delays construction until the first getInstance call and relies on
         * class initialization for thread safety.
         */
        private static final InstallHandlerManager INSTANCE = new InstallHandlerManager();
    }

    public static InstallHandlerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * createLooper
     *
     * @return Looper
     */
    public static synchronized Looper createLooper() {
        // The synchronized method lets concurrent first calls start only one thread. getLooper
        // blocks until that thread has prepared its looper.
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("InstallHandlerThread");
            sHandlerThread.start();
        }
        return sHandlerThread.getLooper();
    }

    private class InstallMessageHandler extends Handler {
        InstallMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RUN:
                    // The cast holds because sendMessage is the only place in this class that
                    // creates MSG_RUN messages, and it always stores a Runnable in obj.
                    runMessage((Runnable) msg.obj);
                    break;
                default:
                    TorbeNexLog.error("CLOUD_OUC", "unHandled msg : " + msg.what);
                    break;
            }
        }
    }

    private void runMessage(Runnable run) {
        if (run == null) {
            TorbeNexLog.error("CLOUD_OUC", "msgRun : run is null");
            return;
        }

        // Runs synchronously on the install thread, so a long task delays every task queued behind
        // it.
        run.run();
    }

    private InstallHandlerManager() {
        Looper looper = InstallHandlerManager.createLooper();
        if (looper == null) {
            TorbeNexLog.error("CLOUD_OUC", "InstallHandlerThread, looper is null");
            return;
        }
        mHandler = new InstallMessageHandler(looper);
    }

    /**
     * postDelayed
     *
     * @param run Runnable
     * @param delayMillis delayMillis
     */
    public void postDelayed(Runnable run, long delayMillis) {
        if (mHandler == null) {
            TorbeNexLog.error("CLOUD_OUC", "InstallHandlerThread postDelay, looper is null");
            return;
        }

        // Posted runnables bypass handleMessage and do not carry the MSG_RUN code, so
        // removeMessages does not cancel them.
        mHandler.postDelayed(run, delayMillis);
    }

    /**
     * removeMessages
     */
    public void removeMessages() {
        if (mHandler == null) {
            TorbeNexLog.error("CLOUD_OUC", "InstallHandlerThread removeMsg, looper is null");
            return;
        }

        // Drops only the MSG_RUN tasks still waiting in the queue; a task already running is not
        // interrupted.
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * sendMessage
     *
     * @param run Runnable
     */
    public void sendMessage(Runnable run) {
        if (mHandler == null) {
            TorbeNexLog.error("CLOUD_OUC", "InstallHandlerThread sendMsg, looper is null");
            return;
        }

        Message localMessage = mHandler.obtainMessage(MSG_RUN, run);
        localMessage.sendToTarget();
    }
}
