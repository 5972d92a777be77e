package com.huawei.android.torbenex.updateauth;

import android.content.Context;

import com.huawei.android.torbenex.auth.AuthCallback;
import com.huawei.android.torbenex.auth2.AuthManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The system update authorisation of {@link AuthManager}, told to {@link IUpdateAuthCallback}s.
 */
public class UpdateAuthImpl {
    private static final int ERROR_NO_ANSWER = 2;

    private static final int SERVER_ERROR = -2;

    private final AuthManager authManager = new AuthManager();

    private final Map<IUpdateAuthCallback, AuthCallback> callbacks = new HashMap<>();

    private synchronized AuthCallback adapt(final IUpdateAuthCallback callback) {
        AuthCallback authCallback = callbacks.get(callback);
        if (authCallback == null) {
            authCallback = new AuthCallback() {
                @Override
                public void clearState() {
                    callback.onSuccess();
                }

                @Override
                public void setStatus(int errCode) {
                    callback.onFailed(errCode == ERROR_NO_ANSWER ? SERVER_ERROR : errCode);
                }
            };
            callbacks.put(callback, authCallback);
        }
        return authCallback;
    }

    public void addIUpdateAuthCallback(IUpdateAuthCallback callback) {
        authManager.addCallback(adapt(callback));
    }

    public synchronized void removeIUpdateAuthCallback(IUpdateAuthCallback callback) {
        AuthCallback authCallback = callbacks.remove(callback);
        if (authCallback != null) {
            authManager.removeCallback(authCallback);
        }
    }

    /**
     * Authorises the downloaded update now, on the calling thread.
     *
     * @param context a context
     * @param callback the callback
     * @param isSilent true when no screen waits for the answer
     */
    public void systemUpdateAuth(Context context, IUpdateAuthCallback callback, boolean isSilent) {
        authManager.manualAuth(context, adapt(callback), isSilent, authManager.getAuthList());
    }
}
