package com.huawei.hianalytics;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f0600f2;
        public static final int emui_color_gray_10 = 0x7f0600f3;
        public static final int emui_color_gray_7 = 0x7f0600f9;

        private color() {
        }
    }

    public static final class id {
        public static final int content_layout = 0x7f0a00e0;
        public static final int scroll_layout = 0x7f0a02cf;

        private id() {
        }
    }
}
