package com.huawei.android.torbenex.cloudrom.appbundle;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper: the ids of the package-installer sessions that were committed (finished) since it listens.
 */
public final class CommittedSessions extends PackageInstaller.SessionCallback {
    private final Set<Integer> ids = ConcurrentHashMap.newKeySet();

    private CommittedSessions() {
    }

    /**
     * Listens to the package installer of a context, on the main looper.
     *
     * @param context the context
     * @return the committed session ids, filled as sessions finish
     */
    public static Set<Integer> listen(Context context) {
        CommittedSessions sessions = new CommittedSessions();
        context.getPackageManager().getPackageInstaller().registerSessionCallback(sessions,
            new Handler(Looper.getMainLooper()));
        return sessions.ids;
    }

    @Override
    public void onCreated(int sessionId) {
    }

    @Override
    public void onBadgingChanged(int sessionId) {
    }

    @Override
    public void onActiveChanged(int sessionId, boolean active) {
    }

    @Override
    public void onProgressChanged(int sessionId, float progress) {
    }

    @Override
    public void onFinished(int sessionId, boolean success) {
        ids.add(sessionId);
    }
}
