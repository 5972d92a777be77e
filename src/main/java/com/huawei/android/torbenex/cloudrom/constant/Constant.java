package com.huawei.android.torbenex.cloudrom.constant;

/**
 * Constants of cloud-ROM extension tasks.
 */
public final class Constant {
    private Constant() {
    }

    /**
     * The steps of a cloud-ROM extension task.
     */
    public enum ExtAction {
        /**
         * Look for the components on the update server.
         */
        CHECK,

        /**
         * Download the components that the check found.
         */
        DOWNLOAD,

        /**
         * Check the SHA-256 of the downloaded files.
         */
        VERIFY,

        /**
         * Install the downloaded packages.
         */
        INSTALL,

        /**
         * Unpack and merge the downloaded archives, then install them.
         */
        INSTALL_FROM_PATCH,

        /**
         * The task has ended.
         */
        OVER
    }
}
