/*
 * Closes a content provider client when there is one and logs the caller's reason; a null client
 * is skipped without logging.
 */
package app.recovery.version;

import android.content.ContentProviderClient;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Update helpers.
 */
public class UpdateUtils {
    public static void closeClient(ContentProviderClient client, String reason) {
        if (client != null) {
            client.close();
            TorbeNexLog.debug("UpdateUtils", "close client: " + reason);
        }
    }
}
