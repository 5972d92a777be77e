package com.huawei.android.torbenex.nativeparams;

import android.content.Context;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * The authentication file that the recovery checks before it installs an update.
 */
public class UpdateAuthUtil {
    /**
     * Whether the authentication file is in place before a reboot.
     *
     * @param context the context
     * @param reason the reason of the reboot
     * @return true when the file exists
     */
    public static boolean checkAuthFileExists(Context context, String reason) {
        boolean exists = new File(context.getFilesDir(), "updateauth/update_auth.sa").isFile();
        TorbeNexLog.info("UpdateAuthUtil", "reboot for " + reason + ", auth file exists: " + exists);
        return exists;
    }
}
