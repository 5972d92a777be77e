/*
 * Runnable for the authorization thread; it carries the service, manager, auth items and config
 * through to UpdateAuthCallback.
 */
package com.huawei.android.torbenex.hotpatch;

import com.huawei.android.torbenex.auth2.AuthManager;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;

import java.util.ArrayList;

class UpdateAuthTask implements Runnable {
    final HotPatchForcibleService service;
    final AuthManager authManager;
    final ArrayList list;
    final UpdateSettingsStore config;

    UpdateAuthTask(HotPatchForcibleService service, AuthManager authManager, ArrayList list, UpdateSettingsStore config) {
        this.service = service;
        this.authManager = authManager;
        this.list = list;
        this.config = config;
    }

    @Override
    public void run() {
        UpdateAuthCallback authCallback = new UpdateAuthCallback(this);
        // The callback is added before manualAuth starts and removes itself in clearState or
        // setStatus.
        authManager.addCallback(authCallback);
        authManager.manualAuth(service.context, authCallback, false, list);
    }
}
