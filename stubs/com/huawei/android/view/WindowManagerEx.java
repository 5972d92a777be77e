// Stand-in for Huawei's WindowManagerEx: the window attributes that Huawei's window manager adds to LayoutParams.
package com.huawei.android.view;

import android.view.WindowManager;

/**
 * Window manager calls that the SDK lacks.
 */
public class WindowManagerEx {
    /**
     * Huawei's extra window attributes of a {@link WindowManager.LayoutParams}.
     */
    public static class LayoutParamsEx {
        private static final int PRIVATE_FLAG_HIDE_NAVI_BAR = 0x80000000;

        private final WindowManager.LayoutParams params;

        private int displaySideMode;

        private int emuiStyle;

        /**
         * Wraps window attributes.
         *
         * @param params the attributes that the calls change
         */
        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        /**
         * The private flag that hides the navigation bar while the window is shown.
         *
         * @return the flag
         */
        public static int getPrivateFlagHideNaviBar() {
            return PRIVATE_FLAG_HIDE_NAVI_BAR;
        }

        /**
         * Adds private window flags (the hidden LayoutParams.privateFlags).
         *
         * @param flags the flags
         */
        public void addPrivateFlags(int flags) {
            params.privateFlags |= flags;
        }

        /**
         * Sets how the window uses the sides of a curved display; stock Android has no such attribute, so the
         * mode stays with this object.
         *
         * @param mode the side mode (1: the window covers the sides)
         */
        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        /**
         * Sets whether the window is drawn in the EMUI style; stock Android has no such attribute, so the value
         * stays with this object.
         *
         * @param style 1 for the EMUI style
         */
        public void setIsEmuiStyle(int style) {
            emuiStyle = style;
        }
    }
}
