package com.huawei.android.torbenex.provider;

import android.net.Uri;

/**
 * The tables of the {@link FirmwareProvider}: the downloads, the firmware packages and the reports waiting to be sent.
 */
public final class Downloads {
    /**
     * The authority of the {@link FirmwareProvider}.
     */
    public static final String AUTHORITY = "com.huawei.android.torbenex.firmware";

    private Downloads() {
    }

    /**
     * The downloads table.
     */
    public static final class Impl {
        public static final String TABLE_NAME = "downloads";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        private Impl() {
        }
    }

    /**
     * The firmware packages table (fw_state: 5 verified, 7 installing).
     */
    public static final class FirmwareColumns {
        public static final String TABLE_NAME = "firmwares";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        private FirmwareColumns() {
        }
    }

    /**
     * The reports table.
     */
    public static final class ReportColumns {
        public static final String TABLE_NAME = "reports";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        private ReportColumns() {
        }
    }
}
