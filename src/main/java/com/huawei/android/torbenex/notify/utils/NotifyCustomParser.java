package com.huawei.android.torbenex.notify.utils;

import com.huawei.android.torbenex.notify.bean.NotifyCustomXml;
import com.huawei.android.torbenex.notify.parse.NotifyCustomXmlParser;
import com.huawei.android.torbenex.notify.parse.NotifyRuleApplier;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Reads the notify custom file of a new version and applies its rules ({@link NotifyRuleApplier#applyNotifyRules}).
 */
public final class NotifyCustomParser {
    private NotifyCustomParser() {
    }

    /**
     * Reads the file and applies its rules.
     *
     * @param data the file's bytes, null when it didn't come
     * @param callback told the file with its applied rules, or that it failed
     */
    public static void parse(Object data, NotifyCallback callback) {
        NotifyCustomXml notifyCustomXml = data instanceof byte[] ? new NotifyCustomXmlParser().parse((byte[]) data)
            : null;
        if (notifyCustomXml == null) {
            TorbeNexLog.warn("NOTI_OUC", "notify custom file missing or unreadable");
            callback.onFailed();
            return;
        }
        NotifyRuleApplier.applyNotifyRules(notifyCustomXml);
        callback.onSuccess(notifyCustomXml);
    }

    /**
     * Told the end of reading a notify custom file.
     */
    public interface NotifyCallback {
        /**
         * The file is missing or can't be read.
         */
        void onFailed();

        /**
         * The file was read and its rules applied.
         *
         * @param notifyCustomXml the file
         */
        void onSuccess(NotifyCustomXml notifyCustomXml);
    }
}
