package com.huawei.android.torbenex.auth;

import android.content.Context;

import com.huawei.android.torbenex.auth.strategy.AuthItem;
import com.huawei.android.torbenex.auth2.AuthManager;
import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

/**
 * The authorisation check without a network: the authorisation saved by an earlier online check must cover every
 * version that is to be installed.
 */
public class HotaBootAuthStrategy {
    /**
     * Whether the saved authorisation covers the pending versions.
     *
     * @param context a context
     * @return true when every pending version is authorised
     */
    public boolean checkAuthState(Context context) {
        List<String> authorised = UpdateAuthUtil.readAuthorisedVersions();
        List<AuthItem> pending = new AuthManager().getAuthList();
        for (AuthItem item : pending) {
            if (!authorised.contains(item.getVersionId())) {
                TorbeNexLog.info("A_OUC", "checkAuthState not authorised: " + item.getVersionId());
                return false;
            }
        }
        return !pending.isEmpty();
    }
}
