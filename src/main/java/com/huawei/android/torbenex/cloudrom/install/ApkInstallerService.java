/*
 * Serves one binder to every client that binds, and all its three methods hand the bundle to the
 * ApkInstaller singleton. installWithCallback and installWithListener pass the caller's callback
 * straight through and return at once. installSync makes its own callback and blocks the binder
 * thread on a latch until the install reports back or the timeout passes. It then returns 0 on
 * success, the error code, or -1.
 */
package com.huawei.android.torbenex.cloudrom.install;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service that other apps bind to install an apk: its {@link IInstaller} runs {@link ApkInstaller}.
 */
public class ApkInstallerService extends Service {
    private static final String TAG = "CLOUD_OUC";

    /**
     * After this wait installSync returns what result holds; nothing here stops the install, which
     * may still finish later.
     */
    private static final long SYNC_TIMEOUT_SECONDS = 120L;

    private final IInstaller.InstallerStub binder = new IInstaller.InstallerStub() {
        @Override
        public int installSync(Bundle bundle) {
            CountDownLatch done = new CountDownLatch(1);
            // -1 means no answer yet and stays when the wait times out or is interrupted; the
            // AtomicInteger lets the callback thread write it and this thread read it.
            AtomicInteger result = new AtomicInteger(-1);
            ApkInstaller.getInstance(ApkInstallerService.this).install(bundle,
                new IInstallerCallback.InstallerCallbackStub() {
                    @Override
                    public void onSessionCreated(int sessionId) {
                        TorbeNexLog.info(TAG, "installSync session " + sessionId);
                    }

                    @Override
                    public void onFinished() {
                        result.set(0);
                        done.countDown();
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        result.set(errCode);
                        done.countDown();
                    }
                });
            try {
                // The boolean from await is ignored; a timeout shows only as result still being
                // -1.
                done.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                TorbeNexLog.error(TAG, "installSync interrupted");
                // Restores the interrupt flag for the thread's owner; the method then returns the
                // current result.
                Thread.currentThread().interrupt();
            }
            return result.get();
        }

        @Override
        public void installWithCallback(Bundle bundle, IInstallerCallback callback) {
            ApkInstaller.getInstance(ApkInstallerService.this).install(bundle, callback);
        }

        @Override
        public void installWithListener(Bundle bundle, IInstallerCallback callback) {
            ApkInstaller.getInstance(ApkInstallerService.this).install(bundle, callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
