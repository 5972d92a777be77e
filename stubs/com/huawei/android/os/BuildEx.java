// Stand-in for Huawei's BuildEx (EMUI build information): read from the system property ro.build.version.emui_sdk.
package com.huawei.android.os;

/**
 * EMUI build information.
 */
public class BuildEx {
    /**
     * EMUI versions.
     */
    public static class VERSION {
        /**
         * EMUI SDK level of the running system, 0 when the system has none.
         */
        public static final int EMUI_SDK_INT = android.os.SystemProperties.getInt("ro.build.version.emui_sdk", 0);
    }
}
