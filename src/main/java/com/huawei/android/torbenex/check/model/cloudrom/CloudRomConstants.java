package com.huawei.android.torbenex.check.model.cloudrom;

/**
 * Constant container of cloud rom checker
 */
public final class CloudRomConstants {

    /**
     * Stage types of the cloud rom check
     */
    public static class StageType {

        public static final int STAGE_ZERO = 0;

        public static final int STAGE_ONE = 1;

        public static final int STAGE_TWO = 2;

        public static final int STAGE_THREE = 3;

    }

    /**
     * Trigger mode types of the cloud rom update
     */
    public static class ModeType {

        public static final int MODE_ONE = 1;

        public static final int MODE_TWO = 2;
    }

    /**
     * Kind types of the cloud rom update
     */
    public static class KindType {

        public static final int KIND_ONE = 1;

        public static final int KIND_TWO = 2;

        public static final int KIND_THREE = 3;
    }

    /**
     * Source types of the packages
     */
    public static class SourceType {
        /**
         * apk from hwmarket
         */
        public static final String HWMARKET = "hwmarket";

        /**
         * apk from apk hot patch
         */
        public static final String APK_HOT_PATCH = "apkhotpatch";

        /**
         * from hota
         */
        public static final String HOTA = "hota";
    }

    private CloudRomConstants() {}

    /**
     * module name
     */
    public static final String MODULE_NAME = "torbenex";

    /**
     * name prefix of language packages
     */
    public static final String LANG_PACKAGE_PREFIX = "com.huawei.exrom.lang.";

}
