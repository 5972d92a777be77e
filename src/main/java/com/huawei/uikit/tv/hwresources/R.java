package com.huawei.uikit.tv.hwresources;

/**
 * The main resources file
 *
 * @hide
 */
public final class R {
    private R() {
    }

    /**
     * attributes
     *
     * @hide
     */
    public static final class attr {
        /**
         * hwAutoSizeMinTextSize
         *
         * @hide
         */
        public static final int hwAutoSizeMinTextSize = 0x7f04008b;

        /**
         * hwAutoSizeStepGranularity
         *
         * @hide
         */
        public static final int hwAutoSizeStepGranularity = 0x7f04008c;

        /**
         * hwBarAutoWidth
         *
         * @hide
         */
        public static final int hwBarAutoWidth = 0x7f040091;

        /**
         * hwBarWidth
         *
         * @hide
         */
        public static final int hwBarWidth = 0x7f040092;

        /**
         * hwBgColor
         *
         * @hide
         */
        public static final int hwBgColor = 0x7f040093;

        /**
         * hwBgEndColor
         *
         * @hide
         */
        public static final int hwBgEndColor = 0x7f040094;

        /**
         * hwBgStartColor
         *
         * @hide
         */
        public static final int hwBgStartColor = 0x7f040098;

        /**
         * hwBlurAlpha
         *
         * @hide
         */
        public static final int hwBlurAlpha = 0x7f040099;

        /**
         * hwBlurEnable
         *
         * @hide
         */
        public static final int hwBlurEnable = 0x7f04009b;

        /**
         * hwBlurOffsetX
         *
         * @hide
         */
        public static final int hwBlurOffsetX = 0x7f04009c;

        /**
         * hwBlurOffsetY
         *
         * @hide
         */
        public static final int hwBlurOffsetY = 0x7f04009d;

        /**
         * hwBlurRadius
         *
         * @hide
         */
        public static final int hwBlurRadius = 0x7f04009e;

        /**
         * hwBlurWidth
         *
         * @hide
         */
        public static final int hwBlurWidth = 0x7f04009f;

        /**
         * hwClickAnimationEnabled
         *
         * @hide
         */
        public static final int hwClickAnimationEnabled = 0x7f0400ae;

        /**
         * hwColumnEnabled
         *
         * @hide
         */
        public static final int hwColumnEnabled = 0x7f0400b6;

        /**
         * hwFlickerColor
         *
         * @hide
         */
        public static final int hwFlickerColor = 0x7f0400c7;

        /**
         * hwFlickerEnable
         *
         * @hide
         */
        public static final int hwFlickerEnable = 0x7f0400c8;

        /**
         * hwFocusedDrawable
         *
         * @hide
         */
        public static final int hwFocusedDrawable = 0x7f0400d2;

        /**
         * hwFocusedElevationEnabled
         *
         * @hide
         */
        public static final int hwFocusedElevationEnabled = 0x7f0400d3;

        /**
         * hwFocusedGradientAnimEnabled
         *
         * @hide
         */
        public static final int hwFocusedGradientAnimEnabled = 0x7f0400d4;

        /**
         * hwFocusedPathColor
         *
         * @hide
         */
        public static final int hwFocusedPathColor = 0x7f0400d6;

        /**
         * hwFocusedPathPadding
         *
         * @hide
         */
        public static final int hwFocusedPathPadding = 0x7f0400d7;

        /**
         * hwFocusedScaleAnimEnabled
         *
         * @hide
         */
        public static final int hwFocusedScaleAnimEnabled = 0x7f0400d9;

        /**
         * hwHoveredDrawable
         *
         * @hide
         */
        public static final int hwHoveredDrawable = 0x7f0400e2;

        /**
         * hwHoveredZoomScale
         *
         * @hide
         */
        public static final int hwHoveredZoomScale = 0x7f0400e3;

        /**
         * hwSensitivityMode
         *
         * @hide
         */
        public static final int hwSensitivityMode = 0x7f04013e;

        /**
         * hwShadowEnabled
         *
         * @hide
         */
        public static final int hwShadowEnabled = 0x7f040140;

        /**
         * hwShadowSize
         *
         * @hide
         */
        public static final int hwShadowSize = 0x7f040141;

        /**
         * hwSizeMode
         *
         * @hide
         */
        public static final int hwSizeMode = 0x7f040142;

        /**
         * hwTextCursorColor
         *
         * @hide
         */
        public static final int hwTextCursorColor = 0x7f040146;

        /**
         * hwWidgetStyle
         *
         * @hide
         */
        public static final int hwWidgetStyle = 0x7f04015b;

        private attr() {
        }
    }

    /**
     * bool
     *
     * @hide
     */
    public static final class bool {
        /**
         * whether emui stroke is enabled
         *
         * @hide
         */
        public static final int emui_stroke_enable = 0x7f050000;

        private bool() {
        }
    }

    /**
     * color
     *
     * @hide
     */
    public static final class color {
        /**
         * editor_cursor_dark
         *
         * @hide
         */
        public static final int editor_cursor_dark = 0x7f060026;

        /**
         * editor_cursor_dark_emphasize
         *
         * @hide
         */
        public static final int editor_cursor_dark_emphasize = 0x7f060027;

        /**
         * editor_cursor_light
         *
         * @hide
         */
        public static final int editor_cursor_light = 0x7f060028;

        /**
         * emui_accent
         *
         * @hide
         */
        public static final int emui_accent = 0x7f06002e;

        /**
         * emui_accent_dark
         *
         * @hide
         */
        public static final int emui_accent_dark = 0x7f06002f;

        /**
         * emui_accent_inverse
         *
         * @hide
         */
        public static final int emui_accent_inverse = 0x7f060030;

        /**
         * emui_accent_inverse_dark
         *
         * @hide
         */
        public static final int emui_accent_inverse_dark = 0x7f060031;

        /**
         * emui_accent_inverse_translucent
         *
         * @hide
         */
        public static final int emui_accent_inverse_translucent = 0x7f060032;

        /**
         * emui_accent_pressed
         *
         * @hide
         */
        public static final int emui_accent_pressed = 0x7f060033;

        /**
         * emui_accent_pressed_dark
         *
         * @hide
         */
        public static final int emui_accent_pressed_dark = 0x7f060034;

        /**
         * emui_accent_pressed_translucent
         *
         * @hide
         */
        public static final int emui_accent_pressed_translucent = 0x7f060035;

        /**
         * emui_accent_translucent
         *
         * @hide
         */
        public static final int emui_accent_translucent = 0x7f060036;

        /**
         * emui_activated
         *
         * @hide
         */
        public static final int emui_activated = 0x7f060037;

        /**
         * emui_activated_dark
         *
         * @hide
         */
        public static final int emui_activated_dark = 0x7f060038;

        /**
         * emui_activated_end
         *
         * @hide
         */
        public static final int emui_activated_end = 0x7f060039;

        /**
         * emui_activated_end_dark
         *
         * @hide
         */
        public static final int emui_activated_end_dark = 0x7f06003a;

        /**
         * emui_activated_end_translucent
         *
         * @hide
         */
        public static final int emui_activated_end_translucent = 0x7f06003b;

        /**
         * emui_activated_start
         *
         * @hide
         */
        public static final int emui_activated_start = 0x7f06003c;

        /**
         * emui_activated_start_dark
         *
         * @hide
         */
        public static final int emui_activated_start_dark = 0x7f06003d;

        /**
         * emui_activated_start_translucent
         *
         * @hide
         */
        public static final int emui_activated_start_translucent = 0x7f06003e;

        /**
         * emui_activated_translucent
         *
         * @hide
         */
        public static final int emui_activated_translucent = 0x7f06003f;

        /**
         * emui_appbar_bg
         *
         * @hide
         */
        public static final int emui_appbar_bg = 0x7f060040;

        /**
         * emui_appbar_bg_blur
         *
         * @hide
         */
        public static final int emui_appbar_bg_blur = 0x7f060041;

        /**
         * emui_appbar_bg_blur_dark
         *
         * @hide
         */
        public static final int emui_appbar_bg_blur_dark = 0x7f060042;

        /**
         * emui_appbar_bg_blur_translucent
         *
         * @hide
         */
        public static final int emui_appbar_bg_blur_translucent = 0x7f060043;

        /**
         * emui_appbar_bg_dark
         *
         * @hide
         */
        public static final int emui_appbar_bg_dark = 0x7f060044;

        /**
         * emui_appbar_bg_translucent
         *
         * @hide
         */
        public static final int emui_appbar_bg_translucent = 0x7f060045;

        /**
         * emui_appbar_icon
         *
         * @hide
         */
        public static final int emui_appbar_icon = 0x7f060046;

        /**
         * emui_appbar_icon_dark
         *
         * @hide
         */
        public static final int emui_appbar_icon_dark = 0x7f060047;

        /**
         * emui_appbar_icon_pressed
         *
         * @hide
         */
        public static final int emui_appbar_icon_pressed = 0x7f060048;

        /**
         * emui_appbar_icon_pressed_dark
         *
         * @hide
         */
        public static final int emui_appbar_icon_pressed_dark = 0x7f060049;

        /**
         * emui_appbar_icon_pressed_translucent
         *
         * @hide
         */
        public static final int emui_appbar_icon_pressed_translucent = 0x7f06004a;

        /**
         * emui_appbar_icon_translucent
         *
         * @hide
         */
        public static final int emui_appbar_icon_translucent = 0x7f06004b;

        /**
         * emui_appbar_subbg
         *
         * @hide
         */
        public static final int emui_appbar_subbg = 0x7f06004c;

        /**
         * emui_appbar_subbg_dark
         *
         * @hide
         */
        public static final int emui_appbar_subbg_dark = 0x7f06004d;

        /**
         * emui_appbar_subbg_translucent
         *
         * @hide
         */
        public static final int emui_appbar_subbg_translucent = 0x7f06004e;

        /**
         * emui_appbar_subtitle
         *
         * @hide
         */
        public static final int emui_appbar_subtitle = 0x7f06004f;

        /**
         * emui_appbar_subtitle_dark
         *
         * @hide
         */
        public static final int emui_appbar_subtitle_dark = 0x7f060050;

        /**
         * emui_appbar_subtitle_translucent
         *
         * @hide
         */
        public static final int emui_appbar_subtitle_translucent = 0x7f060051;

        /**
         * emui_appbar_title
         *
         * @hide
         */
        public static final int emui_appbar_title = 0x7f060052;

        /**
         * emui_appbar_title_dark
         *
         * @hide
         */
        public static final int emui_appbar_title_dark = 0x7f060053;

        /**
         * emui_appbar_title_off
         *
         * @hide
         */
        public static final int emui_appbar_title_off = 0x7f060054;

        /**
         * emui_appbar_title_off_dark
         *
         * @hide
         */
        public static final int emui_appbar_title_off_dark = 0x7f060055;

        /**
         * emui_appbar_title_off_translucent
         *
         * @hide
         */
        public static final int emui_appbar_title_off_translucent = 0x7f060056;

        /**
         * emui_appbar_title_translucent
         *
         * @hide
         */
        public static final int emui_appbar_title_translucent = 0x7f060057;

        /**
         * emui_badge_red
         *
         * @hide
         */
        public static final int emui_badge_red = 0x7f060058;

        /**
         * emui_badge_red_dark
         *
         * @hide
         */
        public static final int emui_badge_red_dark = 0x7f060059;

        /**
         * emui_badge_red_translucent
         *
         * @hide
         */
        public static final int emui_badge_red_translucent = 0x7f06005a;

        /**
         * emui_black
         *
         * @hide
         */
        public static final int emui_black = 0x7f06005b;

        /**
         * emui_bottombar_bg
         *
         * @hide
         */
        public static final int emui_bottombar_bg = 0x7f06005c;

        /**
         * emui_bottombar_bg_blur
         *
         * @hide
         */
        public static final int emui_bottombar_bg_blur = 0x7f06005d;

        /**
         * emui_bottombar_bg_blur_dark
         *
         * @hide
         */
        public static final int emui_bottombar_bg_blur_dark = 0x7f06005e;

        /**
         * emui_bottombar_bg_blur_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_bg_blur_translucent = 0x7f06005f;

        /**
         * emui_bottombar_bg_dark
         *
         * @hide
         */
        public static final int emui_bottombar_bg_dark = 0x7f060060;

        /**
         * emui_bottombar_bg_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_bg_translucent = 0x7f060061;

        /**
         * emui_bottombar_icon_off
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off = 0x7f060062;

        /**
         * emui_bottombar_icon_off_auxcolor_01
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_01 = 0x7f060063;

        /**
         * emui_bottombar_icon_off_auxcolor_01_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 0x7f060064;

        /**
         * emui_bottombar_icon_off_auxcolor_01_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 0x7f060065;

        /**
         * emui_bottombar_icon_off_auxcolor_02
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_02 = 0x7f060066;

        /**
         * emui_bottombar_icon_off_auxcolor_02_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 0x7f060067;

        /**
         * emui_bottombar_icon_off_auxcolor_02_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 0x7f060068;

        /**
         * emui_bottombar_icon_off_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_dark = 0x7f060069;

        /**
         * emui_bottombar_icon_off_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_off_translucent = 0x7f06006a;

        /**
         * emui_bottombar_icon_on
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on = 0x7f06006b;

        /**
         * emui_bottombar_icon_on_auxcolor_01
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_01 = 0x7f06006c;

        /**
         * emui_bottombar_icon_on_auxcolor_01_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 0x7f06006d;

        /**
         * emui_bottombar_icon_on_auxcolor_01_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 0x7f06006e;

        /**
         * emui_bottombar_icon_on_auxcolor_02
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_02 = 0x7f06006f;

        /**
         * emui_bottombar_icon_on_auxcolor_02_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 0x7f060070;

        /**
         * emui_bottombar_icon_on_auxcolor_02_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 0x7f060071;

        /**
         * emui_bottombar_icon_on_dark
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_dark = 0x7f060072;

        /**
         * emui_bottombar_icon_on_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_icon_on_translucent = 0x7f060073;

        /**
         * emui_bottombar_subbg
         *
         * @hide
         */
        public static final int emui_bottombar_subbg = 0x7f060074;

        /**
         * emui_bottombar_subbg_blur
         *
         * @hide
         */
        public static final int emui_bottombar_subbg_blur = 0x7f060075;

        /**
         * emui_bottombar_subbg_blur_dark
         *
         * @hide
         */
        public static final int emui_bottombar_subbg_blur_dark = 0x7f060076;

        /**
         * emui_bottombar_subbg_blur_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_subbg_blur_translucent = 0x7f060077;

        /**
         * emui_bottombar_subbg_dark
         *
         * @hide
         */
        public static final int emui_bottombar_subbg_dark = 0x7f060078;

        /**
         * emui_bottombar_subbg_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_subbg_translucent = 0x7f060079;

        /**
         * emui_bottombar_text_off
         *
         * @hide
         */
        public static final int emui_bottombar_text_off = 0x7f06007a;

        /**
         * emui_bottombar_text_off_dark
         *
         * @hide
         */
        public static final int emui_bottombar_text_off_dark = 0x7f06007b;

        /**
         * emui_bottombar_text_off_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_text_off_translucent = 0x7f06007c;

        /**
         * emui_bottombar_text_on
         *
         * @hide
         */
        public static final int emui_bottombar_text_on = 0x7f06007d;

        /**
         * emui_bottombar_text_on_dark
         *
         * @hide
         */
        public static final int emui_bottombar_text_on_dark = 0x7f06007e;

        /**
         * emui_bottombar_text_on_translucent
         *
         * @hide
         */
        public static final int emui_bottombar_text_on_translucent = 0x7f06007f;

        /**
         * emui_bottomsheet_bg
         *
         * @hide
         */
        public static final int emui_bottomsheet_bg = 0x7f060080;

        /**
         * emui_bottomsheet_bg_dark
         *
         * @hide
         */
        public static final int emui_bottomsheet_bg_dark = 0x7f060081;

        /**
         * emui_bottomsheet_bg_translucent
         *
         * @hide
         */
        public static final int emui_bottomsheet_bg_translucent = 0x7f060082;

        /**
         * emui_button_default
         *
         * @hide
         */
        public static final int emui_button_default = 0x7f060083;

        /**
         * emui_button_default_dark
         *
         * @hide
         */
        public static final int emui_button_default_dark = 0x7f060084;

        /**
         * emui_button_default_disabled
         *
         * @hide
         */
        public static final int emui_button_default_disabled = 0x7f060085;

        /**
         * emui_button_default_disabled_dark
         *
         * @hide
         */
        public static final int emui_button_default_disabled_dark = 0x7f060086;

        /**
         * emui_button_default_disabled_translucent
         *
         * @hide
         */
        public static final int emui_button_default_disabled_translucent = 0x7f060087;

        /**
         * emui_button_default_translucent
         *
         * @hide
         */
        public static final int emui_button_default_translucent = 0x7f060088;

        /**
         * emui_card_bg
         *
         * @hide
         */
        public static final int emui_card_bg = 0x7f060089;

        /**
         * emui_card_bg_dark
         *
         * @hide
         */
        public static final int emui_card_bg_dark = 0x7f06008a;

        /**
         * emui_card_bg_translucent
         *
         * @hide
         */
        public static final int emui_card_bg_translucent = 0x7f06008b;

        /**
         * emui_card_panel_bg
         *
         * @hide
         */
        public static final int emui_card_panel_bg = 0x7f06008c;

        /**
         * emui_card_panel_bg_dark
         *
         * @hide
         */
        public static final int emui_card_panel_bg_dark = 0x7f06008d;

        /**
         * emui_card_panel_bg_translucent
         *
         * @hide
         */
        public static final int emui_card_panel_bg_translucent = 0x7f06008e;

        /**
         * emui_center_color
         *
         * @hide
         */
        public static final int emui_center_color = 0x7f06008f;

        /**
         * emui_center_color_dark
         *
         * @hide
         */
        public static final int emui_center_color_dark = 0x7f060090;

        /**
         * emui_center_color_translucent
         *
         * @hide
         */
        public static final int emui_center_color_translucent = 0x7f060091;

        /**
         * emui_clickeffic_default_color
         *
         * @hide
         */
        public static final int emui_clickeffic_default_color = 0x7f060092;

        /**
         * emui_clickeffic_default_color_dark
         *
         * @hide
         */
        public static final int emui_clickeffic_default_color_dark = 0x7f060093;

        /**
         * emui_clickeffic_default_color_translucent
         *
         * @hide
         */
        public static final int emui_clickeffic_default_color_translucent = 0x7f060094;

        /**
         * emui_color_1
         *
         * @hide
         */
        public static final int emui_color_1 = 0x7f060095;

        /**
         * emui_color_10
         *
         * @hide
         */
        public static final int emui_color_10 = 0x7f060096;

        /**
         * emui_color_10_dark
         *
         * @hide
         */
        public static final int emui_color_10_dark = 0x7f060097;

        /**
         * emui_color_10_translucent
         *
         * @hide
         */
        public static final int emui_color_10_translucent = 0x7f060098;

        /**
         * emui_color_11
         *
         * @hide
         */
        public static final int emui_color_11 = 0x7f060099;

        /**
         * emui_color_11_dark
         *
         * @hide
         */
        public static final int emui_color_11_dark = 0x7f06009a;

        /**
         * emui_color_11_translucent
         *
         * @hide
         */
        public static final int emui_color_11_translucent = 0x7f06009b;

        /**
         * emui_color_1_dark
         *
         * @hide
         */
        public static final int emui_color_1_dark = 0x7f06009c;

        /**
         * emui_color_1_translucent
         *
         * @hide
         */
        public static final int emui_color_1_translucent = 0x7f06009d;

        /**
         * emui_color_2
         *
         * @hide
         */
        public static final int emui_color_2 = 0x7f06009e;

        /**
         * emui_color_2_dark
         *
         * @hide
         */
        public static final int emui_color_2_dark = 0x7f06009f;

        /**
         * emui_color_2_translucent
         *
         * @hide
         */
        public static final int emui_color_2_translucent = 0x7f0600a0;

        /**
         * emui_color_3
         *
         * @hide
         */
        public static final int emui_color_3 = 0x7f0600a1;

        /**
         * emui_color_3_dark
         *
         * @hide
         */
        public static final int emui_color_3_dark = 0x7f0600a2;

        /**
         * emui_color_3_translucent
         *
         * @hide
         */
        public static final int emui_color_3_translucent = 0x7f0600a3;

        /**
         * emui_color_4
         *
         * @hide
         */
        public static final int emui_color_4 = 0x7f0600a4;

        /**
         * emui_color_4_dark
         *
         * @hide
         */
        public static final int emui_color_4_dark = 0x7f0600a5;

        /**
         * emui_color_4_translucent
         *
         * @hide
         */
        public static final int emui_color_4_translucent = 0x7f0600a6;

        /**
         * emui_color_5
         *
         * @hide
         */
        public static final int emui_color_5 = 0x7f0600a7;

        /**
         * emui_color_5_dark
         *
         * @hide
         */
        public static final int emui_color_5_dark = 0x7f0600a8;

        /**
         * emui_color_5_translucent
         *
         * @hide
         */
        public static final int emui_color_5_translucent = 0x7f0600a9;

        /**
         * emui_color_6
         *
         * @hide
         */
        public static final int emui_color_6 = 0x7f0600aa;

        /**
         * emui_color_6_dark
         *
         * @hide
         */
        public static final int emui_color_6_dark = 0x7f0600ab;

        /**
         * emui_color_6_translucent
         *
         * @hide
         */
        public static final int emui_color_6_translucent = 0x7f0600ac;

        /**
         * emui_color_7
         *
         * @hide
         */
        public static final int emui_color_7 = 0x7f0600ad;

        /**
         * emui_color_7_dark
         *
         * @hide
         */
        public static final int emui_color_7_dark = 0x7f0600ae;

        /**
         * emui_color_7_translucent
         *
         * @hide
         */
        public static final int emui_color_7_translucent = 0x7f0600af;

        /**
         * emui_color_8
         *
         * @hide
         */
        public static final int emui_color_8 = 0x7f0600b0;

        /**
         * emui_color_8_dark
         *
         * @hide
         */
        public static final int emui_color_8_dark = 0x7f0600b1;

        /**
         * emui_color_8_translucent
         *
         * @hide
         */
        public static final int emui_color_8_translucent = 0x7f0600b2;

        /**
         * emui_color_9
         *
         * @hide
         */
        public static final int emui_color_9 = 0x7f0600b3;

        /**
         * emui_color_9_dark
         *
         * @hide
         */
        public static final int emui_color_9_dark = 0x7f0600b4;

        /**
         * emui_color_9_translucent
         *
         * @hide
         */
        public static final int emui_color_9_translucent = 0x7f0600b5;

        /**
         * emui_color_badge
         *
         * @hide
         */
        public static final int emui_color_badge = 0x7f0600b6;

        /**
         * emui_color_badge_dark
         *
         * @hide
         */
        public static final int emui_color_badge_dark = 0x7f0600b7;

        /**
         * emui_color_badge_translucent
         *
         * @hide
         */
        public static final int emui_color_badge_translucent = 0x7f0600b8;

        /**
         * emui_color_bg
         *
         * @hide
         */
        public static final int emui_color_bg = 0x7f0600b9;

        /**
         * emui_color_bg_dark
         *
         * @hide
         */
        public static final int emui_color_bg_dark = 0x7f0600ba;

        /**
         * emui_color_bg_floating
         *
         * @hide
         */
        public static final int emui_color_bg_floating = 0x7f0600bb;

        /**
         * emui_color_bg_floating_dark
         *
         * @hide
         */
        public static final int emui_color_bg_floating_dark = 0x7f0600bc;

        /**
         * emui_color_bg_floating_translucent
         *
         * @hide
         */
        public static final int emui_color_bg_floating_translucent = 0x7f0600bd;

        /**
         * emui_color_bg_translucent
         *
         * @hide
         */
        public static final int emui_color_bg_translucent = 0x7f0600be;

        /**
         * emui_color_connected
         *
         * @hide
         */
        public static final int emui_color_connected = 0x7f0600bf;

        /**
         * emui_color_connected_dark
         *
         * @hide
         */
        public static final int emui_color_connected_dark = 0x7f0600c0;

        /**
         * emui_color_connected_translucent
         *
         * @hide
         */
        public static final int emui_color_connected_translucent = 0x7f0600c1;

        /**
         * emui_color_divider_horizontal
         *
         * @hide
         */
        public static final int emui_color_divider_horizontal = 0x7f0600c2;

        /**
         * emui_color_divider_horizontal_dark
         *
         * @hide
         */
        public static final int emui_color_divider_horizontal_dark = 0x7f0600c3;

        /**
         * emui_color_divider_horizontal_translucent
         *
         * @hide
         */
        public static final int emui_color_divider_horizontal_translucent = 0x7f0600c4;

        /**
         * emui_color_fg
         *
         * @hide
         */
        public static final int emui_color_fg = 0x7f0600c5;

        /**
         * emui_color_fg_1
         *
         * @hide
         */
        public static final int emui_color_fg_1 = 0x7f0600c6;

        /**
         * emui_color_fg_10
         *
         * @hide
         */
        public static final int emui_color_fg_10 = 0x7f0600c7;

        /**
         * emui_color_fg_10_dark
         *
         * @hide
         */
        public static final int emui_color_fg_10_dark = 0x7f0600c8;

        /**
         * emui_color_fg_10_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_10_translucent = 0x7f0600c9;

        /**
         * emui_color_fg_11
         *
         * @hide
         */
        public static final int emui_color_fg_11 = 0x7f0600ca;

        /**
         * emui_color_fg_11_dark
         *
         * @hide
         */
        public static final int emui_color_fg_11_dark = 0x7f0600cb;

        /**
         * emui_color_fg_11_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_11_translucent = 0x7f0600cc;

        /**
         * emui_color_fg_1_dark
         *
         * @hide
         */
        public static final int emui_color_fg_1_dark = 0x7f0600cd;

        /**
         * emui_color_fg_1_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_1_translucent = 0x7f0600ce;

        /**
         * emui_color_fg_2
         *
         * @hide
         */
        public static final int emui_color_fg_2 = 0x7f0600cf;

        /**
         * emui_color_fg_2_dark
         *
         * @hide
         */
        public static final int emui_color_fg_2_dark = 0x7f0600d0;

        /**
         * emui_color_fg_2_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_2_translucent = 0x7f0600d1;

        /**
         * emui_color_fg_3
         *
         * @hide
         */
        public static final int emui_color_fg_3 = 0x7f0600d2;

        /**
         * emui_color_fg_3_dark
         *
         * @hide
         */
        public static final int emui_color_fg_3_dark = 0x7f0600d3;

        /**
         * emui_color_fg_3_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_3_translucent = 0x7f0600d4;

        /**
         * emui_color_fg_4
         *
         * @hide
         */
        public static final int emui_color_fg_4 = 0x7f0600d5;

        /**
         * emui_color_fg_4_dark
         *
         * @hide
         */
        public static final int emui_color_fg_4_dark = 0x7f0600d6;

        /**
         * emui_color_fg_4_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_4_translucent = 0x7f0600d7;

        /**
         * emui_color_fg_5
         *
         * @hide
         */
        public static final int emui_color_fg_5 = 0x7f0600d8;

        /**
         * emui_color_fg_5_dark
         *
         * @hide
         */
        public static final int emui_color_fg_5_dark = 0x7f0600d9;

        /**
         * emui_color_fg_5_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_5_translucent = 0x7f0600da;

        /**
         * emui_color_fg_6
         *
         * @hide
         */
        public static final int emui_color_fg_6 = 0x7f0600db;

        /**
         * emui_color_fg_6_dark
         *
         * @hide
         */
        public static final int emui_color_fg_6_dark = 0x7f0600dc;

        /**
         * emui_color_fg_6_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_6_translucent = 0x7f0600dd;

        /**
         * emui_color_fg_7
         *
         * @hide
         */
        public static final int emui_color_fg_7 = 0x7f0600de;

        /**
         * emui_color_fg_7_dark
         *
         * @hide
         */
        public static final int emui_color_fg_7_dark = 0x7f0600df;

        /**
         * emui_color_fg_7_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_7_translucent = 0x7f0600e0;

        /**
         * emui_color_fg_8
         *
         * @hide
         */
        public static final int emui_color_fg_8 = 0x7f0600e1;

        /**
         * emui_color_fg_8_dark
         *
         * @hide
         */
        public static final int emui_color_fg_8_dark = 0x7f0600e2;

        /**
         * emui_color_fg_8_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_8_translucent = 0x7f0600e3;

        /**
         * emui_color_fg_9
         *
         * @hide
         */
        public static final int emui_color_fg_9 = 0x7f0600e4;

        /**
         * emui_color_fg_9_dark
         *
         * @hide
         */
        public static final int emui_color_fg_9_dark = 0x7f0600e5;

        /**
         * emui_color_fg_9_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_9_translucent = 0x7f0600e6;

        /**
         * emui_color_fg_dark
         *
         * @hide
         */
        public static final int emui_color_fg_dark = 0x7f0600e7;

        /**
         * emui_color_fg_inverse
         *
         * @hide
         */
        public static final int emui_color_fg_inverse = 0x7f0600e8;

        /**
         * emui_color_fg_inverse_dark
         *
         * @hide
         */
        public static final int emui_color_fg_inverse_dark = 0x7f0600e9;

        /**
         * emui_color_fg_inverse_disable
         *
         * @hide
         */
        public static final int emui_color_fg_inverse_disable = 0x7f0600ea;

        /**
         * emui_color_fg_inverse_disable_dark
         *
         * @hide
         */
        public static final int emui_color_fg_inverse_disable_dark = 0x7f0600eb;

        /**
         * emui_color_fg_inverse_disable_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_inverse_disable_translucent = 0x7f0600ec;

        /**
         * emui_color_fg_inverse_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_inverse_translucent = 0x7f0600ed;

        /**
         * emui_color_fg_translucent
         *
         * @hide
         */
        public static final int emui_color_fg_translucent = 0x7f0600ee;

        /**
         * emui_color_fourth
         *
         * @hide
         */
        public static final int emui_color_fourth = 0x7f0600ef;

        /**
         * emui_color_fourth_dark
         *
         * @hide
         */
        public static final int emui_color_fourth_dark = 0x7f0600f0;

        /**
         * emui_color_fourth_translucent
         *
         * @hide
         */
        public static final int emui_color_fourth_translucent = 0x7f0600f1;

        /**
         * emui_color_gray_1
         *
         * @hide
         */
        public static final int emui_color_gray_1 = 0x7f0600f2;

        /**
         * emui_color_gray_10
         *
         * @hide
         */
        public static final int emui_color_gray_10 = 0x7f0600f3;

        /**
         * emui_color_gray_2
         *
         * @hide
         */
        public static final int emui_color_gray_2 = 0x7f0600f4;

        /**
         * emui_color_gray_3
         *
         * @hide
         */
        public static final int emui_color_gray_3 = 0x7f0600f5;

        /**
         * emui_color_gray_4
         *
         * @hide
         */
        public static final int emui_color_gray_4 = 0x7f0600f6;

        /**
         * emui_color_gray_5
         *
         * @hide
         */
        public static final int emui_color_gray_5 = 0x7f0600f7;

        /**
         * emui_color_gray_6
         *
         * @hide
         */
        public static final int emui_color_gray_6 = 0x7f0600f8;

        /**
         * emui_color_gray_7
         *
         * @hide
         */
        public static final int emui_color_gray_7 = 0x7f0600f9;

        /**
         * emui_color_gray_8
         *
         * @hide
         */
        public static final int emui_color_gray_8 = 0x7f0600fa;

        /**
         * emui_color_gray_9
         *
         * @hide
         */
        public static final int emui_color_gray_9 = 0x7f0600fb;

        /**
         * emui_color_handup
         *
         * @hide
         */
        public static final int emui_color_handup = 0x7f0600fc;

        /**
         * emui_color_handup_dark
         *
         * @hide
         */
        public static final int emui_color_handup_dark = 0x7f0600fd;

        /**
         * emui_color_handup_translucent
         *
         * @hide
         */
        public static final int emui_color_handup_translucent = 0x7f0600fe;

        /**
         * emui_color_list_divider
         *
         * @hide
         */
        public static final int emui_color_list_divider = 0x7f0600ff;

        /**
         * emui_color_list_divider_dark
         *
         * @hide
         */
        public static final int emui_color_list_divider_dark = 0x7f060100;

        /**
         * emui_color_list_divider_translucent
         *
         * @hide
         */
        public static final int emui_color_list_divider_translucent = 0x7f060101;

        /**
         * emui_color_primary
         *
         * @hide
         */
        public static final int emui_color_primary = 0x7f060102;

        /**
         * emui_color_primary_dark
         *
         * @hide
         */
        public static final int emui_color_primary_dark = 0x7f060103;

        /**
         * emui_color_primary_translucent
         *
         * @hide
         */
        public static final int emui_color_primary_translucent = 0x7f060104;

        /**
         * emui_color_progress
         *
         * @hide
         */
        public static final int emui_color_progress = 0x7f060105;

        /**
         * emui_color_progress_dark
         *
         * @hide
         */
        public static final int emui_color_progress_dark = 0x7f060106;

        /**
         * emui_color_progress_translucent
         *
         * @hide
         */
        public static final int emui_color_progress_translucent = 0x7f060107;

        /**
         * emui_color_secondary
         *
         * @hide
         */
        public static final int emui_color_secondary = 0x7f060108;

        /**
         * emui_color_secondary_dark
         *
         * @hide
         */
        public static final int emui_color_secondary_dark = 0x7f060109;

        /**
         * emui_color_secondary_translucent
         *
         * @hide
         */
        public static final int emui_color_secondary_translucent = 0x7f06010a;

        /**
         * emui_color_shadow
         *
         * @hide
         */
        public static final int emui_color_shadow = 0x7f06010b;

        /**
         * emui_color_shadow_dark
         *
         * @hide
         */
        public static final int emui_color_shadow_dark = 0x7f06010c;

        /**
         * emui_color_shadow_translucent
         *
         * @hide
         */
        public static final int emui_color_shadow_translucent = 0x7f06010d;

        /**
         * emui_color_spinner_icon
         *
         * @hide
         */
        public static final int emui_color_spinner_icon = 0x7f06010e;

        /**
         * emui_color_spinner_icon_dark
         *
         * @hide
         */
        public static final int emui_color_spinner_icon_dark = 0x7f06010f;

        /**
         * emui_color_spinner_icon_translucent
         *
         * @hide
         */
        public static final int emui_color_spinner_icon_translucent = 0x7f060110;

        /**
         * emui_color_subbg
         *
         * @hide
         */
        public static final int emui_color_subbg = 0x7f060111;

        /**
         * emui_color_subbg_dark
         *
         * @hide
         */
        public static final int emui_color_subbg_dark = 0x7f060112;

        /**
         * emui_color_subbg_translucent
         *
         * @hide
         */
        public static final int emui_color_subbg_translucent = 0x7f060113;

        /**
         * emui_color_subheader_divider
         *
         * @hide
         */
        public static final int emui_color_subheader_divider = 0x7f060114;

        /**
         * emui_color_subheader_divider_dark
         *
         * @hide
         */
        public static final int emui_color_subheader_divider_dark = 0x7f060115;

        /**
         * emui_color_subheader_divider_translucent
         *
         * @hide
         */
        public static final int emui_color_subheader_divider_translucent = 0x7f060116;

        /**
         * emui_color_tertiary
         *
         * @hide
         */
        public static final int emui_color_tertiary = 0x7f060117;

        /**
         * emui_color_tertiary_dark
         *
         * @hide
         */
        public static final int emui_color_tertiary_dark = 0x7f060118;

        /**
         * emui_color_tertiary_translucent
         *
         * @hide
         */
        public static final int emui_color_tertiary_translucent = 0x7f060119;

        /**
         * emui_color_text_highlight
         *
         * @hide
         */
        public static final int emui_color_text_highlight = 0x7f06011a;

        /**
         * emui_color_text_highlight_dark
         *
         * @hide
         */
        public static final int emui_color_text_highlight_dark = 0x7f06011b;

        /**
         * emui_color_text_highlight_translucent
         *
         * @hide
         */
        public static final int emui_color_text_highlight_translucent = 0x7f06011c;

        /**
         * emui_color_text_primary
         *
         * @hide
         */
        public static final int emui_color_text_primary = 0x7f06011d;

        /**
         * emui_color_text_primary_dark
         *
         * @hide
         */
        public static final int emui_color_text_primary_dark = 0x7f06011e;

        /**
         * emui_color_text_primary_translucent
         *
         * @hide
         */
        public static final int emui_color_text_primary_translucent = 0x7f06011f;

        /**
         * emui_color_text_secondary
         *
         * @hide
         */
        public static final int emui_color_text_secondary = 0x7f060120;

        /**
         * emui_color_text_secondary_dark
         *
         * @hide
         */
        public static final int emui_color_text_secondary_dark = 0x7f060121;

        /**
         * emui_color_text_secondary_translucent
         *
         * @hide
         */
        public static final int emui_color_text_secondary_translucent = 0x7f060122;

        /**
         * emui_color_text_tertiary
         *
         * @hide
         */
        public static final int emui_color_text_tertiary = 0x7f060123;

        /**
         * emui_color_text_tertiary_dark
         *
         * @hide
         */
        public static final int emui_color_text_tertiary_dark = 0x7f060124;

        /**
         * emui_color_text_tertiary_translucent
         *
         * @hide
         */
        public static final int emui_color_text_tertiary_translucent = 0x7f060125;

        /**
         * emui_color_tips_bg
         *
         * @hide
         */
        public static final int emui_color_tips_bg = 0x7f060126;

        /**
         * emui_color_tips_bg_dark
         *
         * @hide
         */
        public static final int emui_color_tips_bg_dark = 0x7f060127;

        /**
         * emui_color_tips_bg_translucent
         *
         * @hide
         */
        public static final int emui_color_tips_bg_translucent = 0x7f060128;

        /**
         * emui_color_tooltips_bg
         *
         * @hide
         */
        public static final int emui_color_tooltips_bg = 0x7f060129;

        /**
         * emui_color_tooltips_bg_dark
         *
         * @hide
         */
        public static final int emui_color_tooltips_bg_dark = 0x7f06012a;

        /**
         * emui_color_tooltips_bg_translucent
         *
         * @hide
         */
        public static final int emui_color_tooltips_bg_translucent = 0x7f06012b;

        /**
         * emui_color_warning
         *
         * @hide
         */
        public static final int emui_color_warning = 0x7f06012c;

        /**
         * emui_color_warning_dark
         *
         * @hide
         */
        public static final int emui_color_warning_dark = 0x7f06012d;

        /**
         * emui_color_warning_translucent
         *
         * @hide
         */
        public static final int emui_color_warning_translucent = 0x7f06012e;

        /**
         * emui_control_focused
         *
         * @hide
         */
        public static final int emui_control_focused = 0x7f06012f;

        /**
         * emui_control_focused_dark
         *
         * @hide
         */
        public static final int emui_control_focused_dark = 0x7f060130;

        /**
         * emui_control_focused_outline
         *
         * @hide
         */
        public static final int emui_control_focused_outline = 0x7f060131;

        /**
         * emui_control_focused_outline_dark
         *
         * @hide
         */
        public static final int emui_control_focused_outline_dark = 0x7f060132;

        /**
         * emui_control_focused_outline_translucent
         *
         * @hide
         */
        public static final int emui_control_focused_outline_translucent = 0x7f060133;

        /**
         * emui_control_focused_translucent
         *
         * @hide
         */
        public static final int emui_control_focused_translucent = 0x7f060134;

        /**
         * emui_control_highlight
         *
         * @hide
         */
        public static final int emui_control_highlight = 0x7f060135;

        /**
         * emui_control_highlight_dark
         *
         * @hide
         */
        public static final int emui_control_highlight_dark = 0x7f060136;

        /**
         * emui_control_highlight_translucent
         *
         * @hide
         */
        public static final int emui_control_highlight_translucent = 0x7f060137;

        /**
         * emui_control_hover
         *
         * @hide
         */
        public static final int emui_control_hover = 0x7f060138;

        /**
         * emui_control_hover_dark
         *
         * @hide
         */
        public static final int emui_control_hover_dark = 0x7f060139;

        /**
         * emui_control_hover_translucent
         *
         * @hide
         */
        public static final int emui_control_hover_translucent = 0x7f06013a;

        /**
         * emui_control_normal
         *
         * @hide
         */
        public static final int emui_control_normal = 0x7f06013b;

        /**
         * emui_control_normal_dark
         *
         * @hide
         */
        public static final int emui_control_normal_dark = 0x7f06013c;

        /**
         * emui_control_normal_disabled
         *
         * @hide
         */
        public static final int emui_control_normal_disabled = 0x7f06013d;

        /**
         * emui_control_normal_disabled_dark
         *
         * @hide
         */
        public static final int emui_control_normal_disabled_dark = 0x7f06013e;

        /**
         * emui_control_normal_disabled_translucent
         *
         * @hide
         */
        public static final int emui_control_normal_disabled_translucent = 0x7f06013f;

        /**
         * emui_control_normal_translucent
         *
         * @hide
         */
        public static final int emui_control_normal_translucent = 0x7f060140;

        /**
         * emui_dialog_bg
         *
         * @hide
         */
        public static final int emui_dialog_bg = 0x7f060141;

        /**
         * emui_dialog_bg_dark
         *
         * @hide
         */
        public static final int emui_dialog_bg_dark = 0x7f060142;

        /**
         * emui_dialog_bg_translucent
         *
         * @hide
         */
        public static final int emui_dialog_bg_translucent = 0x7f060143;

        /**
         * emui_end_color
         *
         * @hide
         */
        public static final int emui_end_color = 0x7f060144;

        /**
         * emui_end_color_dark
         *
         * @hide
         */
        public static final int emui_end_color_dark = 0x7f060145;

        /**
         * emui_end_color_translucent
         *
         * @hide
         */
        public static final int emui_end_color_translucent = 0x7f060146;

        /**
         * emui_fab_bg_normal
         *
         * @hide
         */
        public static final int emui_fab_bg_normal = 0x7f060147;

        /**
         * emui_fab_bg_normal_dark
         *
         * @hide
         */
        public static final int emui_fab_bg_normal_dark = 0x7f060148;

        /**
         * emui_fab_bg_normal_translucent
         *
         * @hide
         */
        public static final int emui_fab_bg_normal_translucent = 0x7f060149;

        /**
         * emui_fab_bg_pressed
         *
         * @hide
         */
        public static final int emui_fab_bg_pressed = 0x7f06014a;

        /**
         * emui_fab_bg_pressed_dark
         *
         * @hide
         */
        public static final int emui_fab_bg_pressed_dark = 0x7f06014b;

        /**
         * emui_fab_bg_pressed_translucent
         *
         * @hide
         */
        public static final int emui_fab_bg_pressed_translucent = 0x7f06014c;

        /**
         * emui_fab_icon
         *
         * @hide
         */
        public static final int emui_fab_icon = 0x7f06014d;

        /**
         * emui_fab_icon_dark
         *
         * @hide
         */
        public static final int emui_fab_icon_dark = 0x7f06014e;

        /**
         * emui_fab_icon_end
         *
         * @hide
         */
        public static final int emui_fab_icon_end = 0x7f06014f;

        /**
         * emui_fab_icon_end_dark
         *
         * @hide
         */
        public static final int emui_fab_icon_end_dark = 0x7f060150;

        /**
         * emui_fab_icon_end_translucent
         *
         * @hide
         */
        public static final int emui_fab_icon_end_translucent = 0x7f060151;

        /**
         * emui_fab_icon_start
         *
         * @hide
         */
        public static final int emui_fab_icon_start = 0x7f060152;

        /**
         * emui_fab_icon_start_dark
         *
         * @hide
         */
        public static final int emui_fab_icon_start_dark = 0x7f060153;

        /**
         * emui_fab_icon_start_translucent
         *
         * @hide
         */
        public static final int emui_fab_icon_start_translucent = 0x7f060154;

        /**
         * emui_fab_icon_translucent
         *
         * @hide
         */
        public static final int emui_fab_icon_translucent = 0x7f060155;

        /**
         * emui_fab_shadow_end
         *
         * @hide
         */
        public static final int emui_fab_shadow_end = 0x7f060156;

        /**
         * emui_fab_shadow_end_dark
         *
         * @hide
         */
        public static final int emui_fab_shadow_end_dark = 0x7f060157;

        /**
         * emui_fab_shadow_end_translucent
         *
         * @hide
         */
        public static final int emui_fab_shadow_end_translucent = 0x7f060158;

        /**
         * emui_fab_shadow_start
         *
         * @hide
         */
        public static final int emui_fab_shadow_start = 0x7f060159;

        /**
         * emui_fab_shadow_start_dark
         *
         * @hide
         */
        public static final int emui_fab_shadow_start_dark = 0x7f06015a;

        /**
         * emui_fab_shadow_start_translucent
         *
         * @hide
         */
        public static final int emui_fab_shadow_start_translucent = 0x7f06015b;

        /**
         * emui_focused_color_1
         *
         * @hide
         */
        public static final int emui_focused_color_1 = 0x7f06015c;

        /**
         * emui_focused_color_1_dark
         *
         * @hide
         */
        public static final int emui_focused_color_1_dark = 0x7f06015d;

        /**
         * emui_focused_color_1_translucent
         *
         * @hide
         */
        public static final int emui_focused_color_1_translucent = 0x7f06015e;

        /**
         * emui_focused_color_2
         *
         * @hide
         */
        public static final int emui_focused_color_2 = 0x7f06015f;

        /**
         * emui_focused_color_2_dark
         *
         * @hide
         */
        public static final int emui_focused_color_2_dark = 0x7f060160;

        /**
         * emui_focused_color_2_translucent
         *
         * @hide
         */
        public static final int emui_focused_color_2_translucent = 0x7f060161;

        /**
         * emui_focused_color_3
         *
         * @hide
         */
        public static final int emui_focused_color_3 = 0x7f060162;

        /**
         * emui_focused_color_3_dark
         *
         * @hide
         */
        public static final int emui_focused_color_3_dark = 0x7f060163;

        /**
         * emui_focused_color_3_translucent
         *
         * @hide
         */
        public static final int emui_focused_color_3_translucent = 0x7f060164;

        /**
         * emui_functional_blue
         *
         * @hide
         */
        public static final int emui_functional_blue = 0x7f060165;

        /**
         * emui_functional_blue_dark
         *
         * @hide
         */
        public static final int emui_functional_blue_dark = 0x7f060166;

        /**
         * emui_functional_blue_inverse
         *
         * @hide
         */
        public static final int emui_functional_blue_inverse = 0x7f060167;

        /**
         * emui_functional_blue_inverse_dark
         *
         * @hide
         */
        public static final int emui_functional_blue_inverse_dark = 0x7f060168;

        /**
         * emui_functional_blue_inverse_translucent
         *
         * @hide
         */
        public static final int emui_functional_blue_inverse_translucent = 0x7f060169;

        /**
         * emui_functional_blue_translucent
         *
         * @hide
         */
        public static final int emui_functional_blue_translucent = 0x7f06016a;

        /**
         * emui_functional_green
         *
         * @hide
         */
        public static final int emui_functional_green = 0x7f06016b;

        /**
         * emui_functional_red
         *
         * @hide
         */
        public static final int emui_functional_red = 0x7f06016c;

        /**
         * emui_functional_red_dark
         *
         * @hide
         */
        public static final int emui_functional_red_dark = 0x7f06016d;

        /**
         * emui_functional_red_translucent
         *
         * @hide
         */
        public static final int emui_functional_red_translucent = 0x7f06016e;

        /**
         * emui_inputbox_bg
         *
         * @hide
         */
        public static final int emui_inputbox_bg = 0x7f06016f;

        /**
         * emui_inputbox_bg_dark
         *
         * @hide
         */
        public static final int emui_inputbox_bg_dark = 0x7f060170;

        /**
         * emui_inputbox_bg_translucent
         *
         * @hide
         */
        public static final int emui_inputbox_bg_translucent = 0x7f060171;

        /**
         * emui_inputbox_subbg
         *
         * @hide
         */
        public static final int emui_inputbox_subbg = 0x7f060172;

        /**
         * emui_inputbox_subbg_dark
         *
         * @hide
         */
        public static final int emui_inputbox_subbg_dark = 0x7f060173;

        /**
         * emui_inputbox_subbg_translucent
         *
         * @hide
         */
        public static final int emui_inputbox_subbg_translucent = 0x7f060174;

        /**
         * emui_list_separator_text
         *
         * @hide
         */
        public static final int emui_list_separator_text = 0x7f060175;

        /**
         * emui_list_separator_text_dark
         *
         * @hide
         */
        public static final int emui_list_separator_text_dark = 0x7f060176;

        /**
         * emui_list_separator_text_translucent
         *
         * @hide
         */
        public static final int emui_list_separator_text_translucent = 0x7f060177;

        /**
         * emui_mask_light
         *
         * @hide
         */
        public static final int emui_mask_light = 0x7f060178;

        /**
         * emui_mask_light_dark
         *
         * @hide
         */
        public static final int emui_mask_light_dark = 0x7f060179;

        /**
         * emui_mask_light_translucent
         *
         * @hide
         */
        public static final int emui_mask_light_translucent = 0x7f06017a;

        /**
         * emui_mask_regular
         *
         * @hide
         */
        public static final int emui_mask_regular = 0x7f06017b;

        /**
         * emui_mask_regular_dark
         *
         * @hide
         */
        public static final int emui_mask_regular_dark = 0x7f06017c;

        /**
         * emui_mask_regular_translucent
         *
         * @hide
         */
        public static final int emui_mask_regular_translucent = 0x7f06017d;

        /**
         * emui_mask_thick
         *
         * @hide
         */
        public static final int emui_mask_thick = 0x7f06017e;

        /**
         * emui_mask_thick_dark
         *
         * @hide
         */
        public static final int emui_mask_thick_dark = 0x7f06017f;

        /**
         * emui_mask_thick_translucent
         *
         * @hide
         */
        public static final int emui_mask_thick_translucent = 0x7f060180;

        /**
         * emui_mask_thin
         *
         * @hide
         */
        public static final int emui_mask_thin = 0x7f060181;

        /**
         * emui_mask_thin_dark
         *
         * @hide
         */
        public static final int emui_mask_thin_dark = 0x7f060182;

        /**
         * emui_mask_thin_translucent
         *
         * @hide
         */
        public static final int emui_mask_thin_translucent = 0x7f060183;

        /**
         * emui_navigationbar_bg
         *
         * @hide
         */
        public static final int emui_navigationbar_bg = 0x7f060184;

        /**
         * emui_navigationbar_bg_blur
         *
         * @hide
         */
        public static final int emui_navigationbar_bg_blur = 0x7f060185;

        /**
         * emui_navigationbar_bg_blur_dark
         *
         * @hide
         */
        public static final int emui_navigationbar_bg_blur_dark = 0x7f060186;

        /**
         * emui_navigationbar_bg_blur_translucent
         *
         * @hide
         */
        public static final int emui_navigationbar_bg_blur_translucent = 0x7f060187;

        /**
         * emui_navigationbar_bg_dark
         *
         * @hide
         */
        public static final int emui_navigationbar_bg_dark = 0x7f060188;

        /**
         * emui_navigationbar_bg_translucent
         *
         * @hide
         */
        public static final int emui_navigationbar_bg_translucent = 0x7f060189;

        /**
         * emui_primary
         *
         * @hide
         */
        public static final int emui_primary = 0x7f06018a;

        /**
         * emui_primary_dark
         *
         * @hide
         */
        public static final int emui_primary_dark = 0x7f06018b;

        /**
         * emui_primary_inverse
         *
         * @hide
         */
        public static final int emui_primary_inverse = 0x7f06018c;

        /**
         * emui_primary_inverse_dark
         *
         * @hide
         */
        public static final int emui_primary_inverse_dark = 0x7f06018d;

        /**
         * emui_primary_inverse_translucent
         *
         * @hide
         */
        public static final int emui_primary_inverse_translucent = 0x7f06018e;

        /**
         * emui_primary_translucent
         *
         * @hide
         */
        public static final int emui_primary_translucent = 0x7f060190;

        /**
         * emui_selector_button_default
         *
         * @hide
         */
        public static final int emui_selector_button_default = 0x7f060191;

        /**
         * emui_selector_button_default_dark
         *
         * @hide
         */
        public static final int emui_selector_button_default_dark = 0x7f060192;

        /**
         * emui_selector_button_default_translucent
         *
         * @hide
         */
        public static final int emui_selector_button_default_translucent = 0x7f060193;

        /**
         * emui_selector_color_fourth
         *
         * @hide
         */
        public static final int emui_selector_color_fourth = 0x7f060194;

        /**
         * emui_selector_color_fourth_dark
         *
         * @hide
         */
        public static final int emui_selector_color_fourth_dark = 0x7f060195;

        /**
         * emui_selector_color_fourth_translucent
         *
         * @hide
         */
        public static final int emui_selector_color_fourth_translucent = 0x7f060196;

        /**
         * emui_selector_color_primary
         *
         * @hide
         */
        public static final int emui_selector_color_primary = 0x7f060197;

        /**
         * emui_selector_color_primary_dark
         *
         * @hide
         */
        public static final int emui_selector_color_primary_dark = 0x7f060198;

        /**
         * emui_selector_color_primary_translucent
         *
         * @hide
         */
        public static final int emui_selector_color_primary_translucent = 0x7f060199;

        /**
         * emui_selector_color_secondary
         *
         * @hide
         */
        public static final int emui_selector_color_secondary = 0x7f06019a;

        /**
         * emui_selector_color_secondary_dark
         *
         * @hide
         */
        public static final int emui_selector_color_secondary_dark = 0x7f06019b;

        /**
         * emui_selector_color_secondary_translucent
         *
         * @hide
         */
        public static final int emui_selector_color_secondary_translucent = 0x7f06019c;

        /**
         * emui_selector_color_tertiary
         *
         * @hide
         */
        public static final int emui_selector_color_tertiary = 0x7f06019d;

        /**
         * emui_selector_color_tertiary_dark
         *
         * @hide
         */
        public static final int emui_selector_color_tertiary_dark = 0x7f06019e;

        /**
         * emui_selector_color_tertiary_translucent
         *
         * @hide
         */
        public static final int emui_selector_color_tertiary_translucent = 0x7f06019f;

        /**
         * emui_selector_control_normal
         *
         * @hide
         */
        public static final int emui_selector_control_normal = 0x7f0601a0;

        /**
         * emui_selector_control_normal_dark
         *
         * @hide
         */
        public static final int emui_selector_control_normal_dark = 0x7f0601a1;

        /**
         * emui_selector_control_normal_translucent
         *
         * @hide
         */
        public static final int emui_selector_control_normal_translucent = 0x7f0601a2;

        /**
         * emui_selector_text_color_highlight
         *
         * @hide
         */
        public static final int emui_selector_text_color_highlight = 0x7f0601a3;

        /**
         * emui_selector_text_color_highlight_dark
         *
         * @hide
         */
        public static final int emui_selector_text_color_highlight_dark = 0x7f0601a4;

        /**
         * emui_selector_text_color_highlight_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_color_highlight_translucent = 0x7f0601a5;

        /**
         * emui_selector_text_primary
         *
         * @hide
         */
        public static final int emui_selector_text_primary = 0x7f0601a6;

        /**
         * emui_selector_text_primary_dark
         *
         * @hide
         */
        public static final int emui_selector_text_primary_dark = 0x7f0601a7;

        /**
         * emui_selector_text_primary_disable_only
         *
         * @hide
         */
        public static final int emui_selector_text_primary_disable_only = 0x7f0601a8;

        /**
         * emui_selector_text_primary_disable_only_dark
         *
         * @hide
         */
        public static final int emui_selector_text_primary_disable_only_dark = 0x7f0601a9;

        /**
         * emui_selector_text_primary_disable_only_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_primary_disable_only_translucent = 0x7f0601aa;

        /**
         * emui_selector_text_primary_inverse_disable_only
         *
         * @hide
         */
        public static final int emui_selector_text_primary_inverse_disable_only = 0x7f0601ab;

        /**
         * emui_selector_text_primary_inverse_disable_only_dark
         *
         * @hide
         */
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 0x7f0601ac;

        /**
         * emui_selector_text_primary_inverse_disable_only_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 0x7f0601ad;

        /**
         * emui_selector_text_primary_nodisable
         *
         * @hide
         */
        public static final int emui_selector_text_primary_nodisable = 0x7f0601ae;

        /**
         * emui_selector_text_primary_nodisable_dark
         *
         * @hide
         */
        public static final int emui_selector_text_primary_nodisable_dark = 0x7f0601af;

        /**
         * emui_selector_text_primary_nodisable_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_primary_nodisable_translucent = 0x7f0601b0;

        /**
         * emui_selector_text_primary_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_primary_translucent = 0x7f0601b1;

        /**
         * emui_selector_text_secondary
         *
         * @hide
         */
        public static final int emui_selector_text_secondary = 0x7f0601b2;

        /**
         * emui_selector_text_secondary_dark
         *
         * @hide
         */
        public static final int emui_selector_text_secondary_dark = 0x7f0601b3;

        /**
         * emui_selector_text_secondary_nodisable
         *
         * @hide
         */
        public static final int emui_selector_text_secondary_nodisable = 0x7f0601b4;

        /**
         * emui_selector_text_secondary_nodisable_dark
         *
         * @hide
         */
        public static final int emui_selector_text_secondary_nodisable_dark = 0x7f0601b5;

        /**
         * emui_selector_text_secondary_nodisable_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_secondary_nodisable_translucent = 0x7f0601b6;

        /**
         * emui_selector_text_secondary_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_secondary_translucent = 0x7f0601b7;

        /**
         * emui_selector_text_tertiary
         *
         * @hide
         */
        public static final int emui_selector_text_tertiary = 0x7f0601b8;

        /**
         * emui_selector_text_tertiary_dark
         *
         * @hide
         */
        public static final int emui_selector_text_tertiary_dark = 0x7f0601b9;

        /**
         * emui_selector_text_tertiary_translucent
         *
         * @hide
         */
        public static final int emui_selector_text_tertiary_translucent = 0x7f0601ba;

        /**
         * emui_special_color_1
         *
         * @hide
         */
        public static final int emui_special_color_1 = 0x7f0601bb;

        /**
         * emui_special_color_11
         *
         * @hide
         */
        public static final int emui_special_color_11 = 0x7f0601bc;

        /**
         * emui_special_color_11_dark
         *
         * @hide
         */
        public static final int emui_special_color_11_dark = 0x7f0601bd;

        /**
         * emui_special_color_11_translucent
         *
         * @hide
         */
        public static final int emui_special_color_11_translucent = 0x7f0601be;

        /**
         * emui_special_color_1_dark
         *
         * @hide
         */
        public static final int emui_special_color_1_dark = 0x7f0601bf;

        /**
         * emui_special_color_1_translucent
         *
         * @hide
         */
        public static final int emui_special_color_1_translucent = 0x7f0601c0;

        /**
         * emui_special_color_2
         *
         * @hide
         */
        public static final int emui_special_color_2 = 0x7f0601c1;

        /**
         * emui_special_color_2_dark
         *
         * @hide
         */
        public static final int emui_special_color_2_dark = 0x7f0601c2;

        /**
         * emui_special_color_2_translucent
         *
         * @hide
         */
        public static final int emui_special_color_2_translucent = 0x7f0601c3;

        /**
         * emui_special_color_4
         *
         * @hide
         */
        public static final int emui_special_color_4 = 0x7f0601c4;

        /**
         * emui_special_color_4_dark
         *
         * @hide
         */
        public static final int emui_special_color_4_dark = 0x7f0601c5;

        /**
         * emui_special_color_4_translucent
         *
         * @hide
         */
        public static final int emui_special_color_4_translucent = 0x7f0601c6;

        /**
         * emui_special_color_7
         *
         * @hide
         */
        public static final int emui_special_color_7 = 0x7f0601c7;

        /**
         * emui_special_color_7_dark
         *
         * @hide
         */
        public static final int emui_special_color_7_dark = 0x7f0601c8;

        /**
         * emui_special_color_7_translucent
         *
         * @hide
         */
        public static final int emui_special_color_7_translucent = 0x7f0601c9;

        /**
         * emui_special_color_9
         *
         * @hide
         */
        public static final int emui_special_color_9 = 0x7f0601ca;

        /**
         * emui_special_color_9_dark
         *
         * @hide
         */
        public static final int emui_special_color_9_dark = 0x7f0601cb;

        /**
         * emui_special_color_9_translucent
         *
         * @hide
         */
        public static final int emui_special_color_9_translucent = 0x7f0601cc;

        /**
         * emui_start_color
         *
         * @hide
         */
        public static final int emui_start_color = 0x7f0601cd;

        /**
         * emui_start_color_dark
         *
         * @hide
         */
        public static final int emui_start_color_dark = 0x7f0601ce;

        /**
         * emui_start_color_translucent
         *
         * @hide
         */
        public static final int emui_start_color_translucent = 0x7f0601cf;

        /**
         * emui_stroke_color
         *
         * @hide
         */
        public static final int emui_stroke_color = 0x7f0601d0;

        /**
         * emui_subtab_bg
         *
         * @hide
         */
        public static final int emui_subtab_bg = 0x7f0601d1;

        /**
         * emui_subtab_bg_blur
         *
         * @hide
         */
        public static final int emui_subtab_bg_blur = 0x7f0601d2;

        /**
         * emui_subtab_bg_blur_dark
         *
         * @hide
         */
        public static final int emui_subtab_bg_blur_dark = 0x7f0601d3;

        /**
         * emui_subtab_bg_blur_translucent
         *
         * @hide
         */
        public static final int emui_subtab_bg_blur_translucent = 0x7f0601d4;

        /**
         * emui_subtab_bg_dark
         *
         * @hide
         */
        public static final int emui_subtab_bg_dark = 0x7f0601d5;

        /**
         * emui_subtab_bg_translucent
         *
         * @hide
         */
        public static final int emui_subtab_bg_translucent = 0x7f0601d6;

        /**
         * emui_subtab_line_on
         *
         * @hide
         */
        public static final int emui_subtab_line_on = 0x7f0601d7;

        /**
         * emui_subtab_line_on_dark
         *
         * @hide
         */
        public static final int emui_subtab_line_on_dark = 0x7f0601d8;

        /**
         * emui_subtab_line_on_translucent
         *
         * @hide
         */
        public static final int emui_subtab_line_on_translucent = 0x7f0601d9;

        /**
         * emui_subtab_text_off
         *
         * @hide
         */
        public static final int emui_subtab_text_off = 0x7f0601da;

        /**
         * emui_subtab_text_off_dark
         *
         * @hide
         */
        public static final int emui_subtab_text_off_dark = 0x7f0601db;

        /**
         * emui_subtab_text_off_translucent
         *
         * @hide
         */
        public static final int emui_subtab_text_off_translucent = 0x7f0601dc;

        /**
         * emui_subtab_text_on
         *
         * @hide
         */
        public static final int emui_subtab_text_on = 0x7f0601dd;

        /**
         * emui_subtab_text_on_dark
         *
         * @hide
         */
        public static final int emui_subtab_text_on_dark = 0x7f0601de;

        /**
         * emui_subtab_text_on_translucent
         *
         * @hide
         */
        public static final int emui_subtab_text_on_translucent = 0x7f0601df;

        /**
         * emui_switch_bg_off
         *
         * @hide
         */
        public static final int emui_switch_bg_off = 0x7f0601e0;

        /**
         * emui_switch_bg_off_dark
         *
         * @hide
         */
        public static final int emui_switch_bg_off_dark = 0x7f0601e1;

        /**
         * emui_switch_bg_off_translucent
         *
         * @hide
         */
        public static final int emui_switch_bg_off_translucent = 0x7f0601e2;

        /**
         * emui_switch_outline_off
         *
         * @hide
         */
        public static final int emui_switch_outline_off = 0x7f0601e3;

        /**
         * emui_switch_outline_off_dark
         *
         * @hide
         */
        public static final int emui_switch_outline_off_dark = 0x7f0601e4;

        /**
         * emui_switch_outline_off_translucent
         *
         * @hide
         */
        public static final int emui_switch_outline_off_translucent = 0x7f0601e5;

        /**
         * emui_text_alert_dialog_list_item_dark
         *
         * @hide
         */
        public static final int emui_text_alert_dialog_list_item_dark = 0x7f0601e6;

        /**
         * emui_text_disabled
         *
         * @hide
         */
        public static final int emui_text_disabled = 0x7f0601e7;

        /**
         * emui_text_disabled_dark
         *
         * @hide
         */
        public static final int emui_text_disabled_dark = 0x7f0601e8;

        /**
         * emui_text_disabled_translucent
         *
         * @hide
         */
        public static final int emui_text_disabled_translucent = 0x7f0601e9;

        /**
         * emui_text_highlight_inverse
         *
         * @hide
         */
        public static final int emui_text_highlight_inverse = 0x7f0601ea;

        /**
         * emui_text_highlight_inverse_dark
         *
         * @hide
         */
        public static final int emui_text_highlight_inverse_dark = 0x7f0601eb;

        /**
         * emui_text_highlight_inverse_translucent
         *
         * @hide
         */
        public static final int emui_text_highlight_inverse_translucent = 0x7f0601ec;

        /**
         * emui_text_hint
         *
         * @hide
         */
        public static final int emui_text_hint = 0x7f0601ed;

        /**
         * emui_text_hint_dark
         *
         * @hide
         */
        public static final int emui_text_hint_dark = 0x7f0601ee;

        /**
         * emui_text_hint_inverse
         *
         * @hide
         */
        public static final int emui_text_hint_inverse = 0x7f0601ef;

        /**
         * emui_text_hint_inverse_dark
         *
         * @hide
         */
        public static final int emui_text_hint_inverse_dark = 0x7f0601f0;

        /**
         * emui_text_hint_inverse_translucent
         *
         * @hide
         */
        public static final int emui_text_hint_inverse_translucent = 0x7f0601f1;

        /**
         * emui_text_hint_translucent
         *
         * @hide
         */
        public static final int emui_text_hint_translucent = 0x7f0601f2;

        /**
         * emui_text_inverse_disable
         *
         * @hide
         */
        public static final int emui_text_inverse_disable = 0x7f0601f3;

        /**
         * emui_text_inverse_disable_dark
         *
         * @hide
         */
        public static final int emui_text_inverse_disable_dark = 0x7f0601f4;

        /**
         * emui_text_inverse_disable_translucent
         *
         * @hide
         */
        public static final int emui_text_inverse_disable_translucent = 0x7f0601f5;

        /**
         * emui_text_primary
         *
         * @hide
         */
        public static final int emui_text_primary = 0x7f0601f6;

        /**
         * emui_text_primary_dark
         *
         * @hide
         */
        public static final int emui_text_primary_dark = 0x7f0601f7;

        /**
         * emui_text_primary_inverse
         *
         * @hide
         */
        public static final int emui_text_primary_inverse = 0x7f0601f8;

        /**
         * emui_text_primary_inverse_dark
         *
         * @hide
         */
        public static final int emui_text_primary_inverse_dark = 0x7f0601f9;

        /**
         * emui_text_primary_inverse_translucent
         *
         * @hide
         */
        public static final int emui_text_primary_inverse_translucent = 0x7f0601fa;

        /**
         * emui_text_primary_translucent
         *
         * @hide
         */
        public static final int emui_text_primary_translucent = 0x7f0601fb;

        /**
         * emui_text_secondary_inverse
         *
         * @hide
         */
        public static final int emui_text_secondary_inverse = 0x7f0601fc;

        /**
         * emui_text_secondary_inverse_dark
         *
         * @hide
         */
        public static final int emui_text_secondary_inverse_dark = 0x7f0601fd;

        /**
         * emui_text_secondary_inverse_translucent
         *
         * @hide
         */
        public static final int emui_text_secondary_inverse_translucent = 0x7f0601fe;

        /**
         * emui_text_tertiary_inverse
         *
         * @hide
         */
        public static final int emui_text_tertiary_inverse = 0x7f0601ff;

        /**
         * emui_text_tertiary_inverse_dark
         *
         * @hide
         */
        public static final int emui_text_tertiary_inverse_dark = 0x7f060200;

        /**
         * emui_text_tertiary_inverse_translucent
         *
         * @hide
         */
        public static final int emui_text_tertiary_inverse_translucent = 0x7f060201;

        /**
         * emui_toast_bg
         *
         * @hide
         */
        public static final int emui_toast_bg = 0x7f060202;

        /**
         * emui_toast_bg_dark
         *
         * @hide
         */
        public static final int emui_toast_bg_dark = 0x7f060203;

        /**
         * emui_toast_bg_translucent
         *
         * @hide
         */
        public static final int emui_toast_bg_translucent = 0x7f060204;

        /**
         * emui_toggle_bg
         *
         * @hide
         */
        public static final int emui_toggle_bg = 0x7f060205;

        /**
         * emui_toggle_bg_dark
         *
         * @hide
         */
        public static final int emui_toggle_bg_dark = 0x7f060206;

        /**
         * emui_toggle_bg_translucent
         *
         * @hide
         */
        public static final int emui_toggle_bg_translucent = 0x7f060207;

        /**
         * emui_toolbar_bg
         *
         * @hide
         */
        public static final int emui_toolbar_bg = 0x7f060208;

        /**
         * emui_toolbar_bg_blur
         *
         * @hide
         */
        public static final int emui_toolbar_bg_blur = 0x7f060209;

        /**
         * emui_toolbar_bg_blur_dark
         *
         * @hide
         */
        public static final int emui_toolbar_bg_blur_dark = 0x7f06020a;

        /**
         * emui_toolbar_bg_blur_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_bg_blur_translucent = 0x7f06020b;

        /**
         * emui_toolbar_bg_dark
         *
         * @hide
         */
        public static final int emui_toolbar_bg_dark = 0x7f06020c;

        /**
         * emui_toolbar_bg_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_bg_translucent = 0x7f06020d;

        /**
         * emui_toolbar_icon
         *
         * @hide
         */
        public static final int emui_toolbar_icon = 0x7f06020e;

        /**
         * emui_toolbar_icon_actived
         *
         * @hide
         */
        public static final int emui_toolbar_icon_actived = 0x7f06020f;

        /**
         * emui_toolbar_icon_actived_dark
         *
         * @hide
         */
        public static final int emui_toolbar_icon_actived_dark = 0x7f060210;

        /**
         * emui_toolbar_icon_actived_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_icon_actived_translucent = 0x7f060211;

        /**
         * emui_toolbar_icon_dark
         *
         * @hide
         */
        public static final int emui_toolbar_icon_dark = 0x7f060212;

        /**
         * emui_toolbar_icon_pressed
         *
         * @hide
         */
        public static final int emui_toolbar_icon_pressed = 0x7f060213;

        /**
         * emui_toolbar_icon_pressed_dark
         *
         * @hide
         */
        public static final int emui_toolbar_icon_pressed_dark = 0x7f060214;

        /**
         * emui_toolbar_icon_pressed_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_icon_pressed_translucent = 0x7f060215;

        /**
         * emui_toolbar_icon_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_icon_translucent = 0x7f060216;

        /**
         * emui_toolbar_subbg
         *
         * @hide
         */
        public static final int emui_toolbar_subbg = 0x7f060217;

        /**
         * emui_toolbar_subbg_dark
         *
         * @hide
         */
        public static final int emui_toolbar_subbg_dark = 0x7f060218;

        /**
         * emui_toolbar_subbg_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_subbg_translucent = 0x7f060219;

        /**
         * emui_toolbar_text
         *
         * @hide
         */
        public static final int emui_toolbar_text = 0x7f06021a;

        /**
         * emui_toolbar_text_actived
         *
         * @hide
         */
        public static final int emui_toolbar_text_actived = 0x7f06021b;

        /**
         * emui_toolbar_text_actived_dark
         *
         * @hide
         */
        public static final int emui_toolbar_text_actived_dark = 0x7f06021c;

        /**
         * emui_toolbar_text_actived_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_text_actived_translucent = 0x7f06021d;

        /**
         * emui_toolbar_text_dark
         *
         * @hide
         */
        public static final int emui_toolbar_text_dark = 0x7f06021e;

        /**
         * emui_toolbar_text_pressed
         *
         * @hide
         */
        public static final int emui_toolbar_text_pressed = 0x7f06021f;

        /**
         * emui_toolbar_text_pressed_dark
         *
         * @hide
         */
        public static final int emui_toolbar_text_pressed_dark = 0x7f060220;

        /**
         * emui_toolbar_text_pressed_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_text_pressed_translucent = 0x7f060221;

        /**
         * emui_toolbar_text_translucent
         *
         * @hide
         */
        public static final int emui_toolbar_text_translucent = 0x7f060222;

        /**
         * emui_white
         *
         * @hide
         */
        public static final int emui_white = 0x7f060223;

        /**
         * hwadvancedcardview_background_color
         *
         * @hide
         */
        public static final int hwadvancedcardview_background_color = 0x7f060238;

        /**
         * hwedittext_color_cursor
         *
         * @hide
         */
        public static final int hwedittext_color_cursor = 0x7f060287;

        /**
         * color for activated
         *
         * @hide
         */
        public static final int id_fa_color_activated = 0x7f0602f9;

        /**
         * color for activated
         *
         * @hide
         */
        public static final int id_fa_color_activated_dark = 0x7f0602fa;

        /**
         * color for alert
         *
         * @hide
         */
        public static final int id_fa_color_alert = 0x7f0602fb;

        /**
         * color for alert
         *
         * @hide
         */
        public static final int id_fa_color_alert_dark = 0x7f0602fc;

        /**
         * color for background
         *
         * @hide
         */
        public static final int id_fa_color_background = 0x7f0602fd;

        /**
         * color for background
         *
         * @hide
         */
        public static final int id_fa_color_background_blur = 0x7f0602fe;

        /**
         * color for background
         *
         * @hide
         */
        public static final int id_fa_color_background_blur_dark = 0x7f0602ff;

        /**
         * color for background
         *
         * @hide
         */
        public static final int id_fa_color_background_dark = 0x7f060300;

        /**
         * color for click effect
         *
         * @hide
         */
        public static final int id_fa_color_click_effect = 0x7f060301;

        /**
         * color for click effect
         *
         * @hide
         */
        public static final int id_fa_color_click_effect_dark = 0x7f060302;

        /**
         * color for component normal
         *
         * @hide
         */
        public static final int id_fa_color_component_normal = 0x7f060303;

        /**
         * color for component normal
         *
         * @hide
         */
        public static final int id_fa_color_component_normal_dark = 0x7f060304;

        /**
         * color for connected
         *
         * @hide
         */
        public static final int id_fa_color_connected = 0x7f060305;

        /**
         * color for connected
         *
         * @hide
         */
        public static final int id_fa_color_connected_dark = 0x7f060306;

        /**
         * color for emphasize
         *
         * @hide
         */
        public static final int id_fa_color_emphasize = 0x7f060307;

        /**
         * color for emphasize
         *
         * @hide
         */
        public static final int id_fa_color_emphasize_dark = 0x7f060308;

        /**
         * color for emphasize outline
         *
         * @hide
         */
        public static final int id_fa_color_emphasize_outline = 0x7f060309;

        /**
         * color for emphasize outline
         *
         * @hide
         */
        public static final int id_fa_color_emphasize_outline_dark = 0x7f06030a;

        /**
         * color for foreground
         *
         * @hide
         */
        public static final int id_fa_color_foreground = 0x7f06030b;

        /**
         * color for foreground contrary
         *
         * @hide
         */
        public static final int id_fa_color_foreground_contrary = 0x7f06030c;

        /**
         * color for foreground contrary
         *
         * @hide
         */
        public static final int id_fa_color_foreground_contrary_dark = 0x7f06030d;

        /**
         * color for foreground
         *
         * @hide
         */
        public static final int id_fa_color_foreground_dark = 0x7f06030e;

        /**
         * color for handup
         *
         * @hide
         */
        public static final int id_fa_color_handup = 0x7f06030f;

        /**
         * color for handup
         *
         * @hide
         */
        public static final int id_fa_color_handup_dark = 0x7f060310;

        /**
         * color for icon
         *
         * @hide
         */
        public static final int id_fa_color_icon = 0x7f060311;

        /**
         * color for icon
         *
         * @hide
         */
        public static final int id_fa_color_icon_dark = 0x7f060312;

        /**
         * color for icon fourth
         *
         * @hide
         */
        public static final int id_fa_color_icon_fourth = 0x7f060313;

        /**
         * color for icon fourth
         *
         * @hide
         */
        public static final int id_fa_color_icon_fourth_dark = 0x7f060314;

        /**
         * color for icon primary
         *
         * @hide
         */
        public static final int id_fa_color_icon_primary = 0x7f060315;

        /**
         * color for icon primary contrary
         *
         * @hide
         */
        public static final int id_fa_color_icon_primary_contrary = 0x7f060316;

        /**
         * color for icon primary contrary
         *
         * @hide
         */
        public static final int id_fa_color_icon_primary_contrary_dark = 0x7f060317;

        /**
         * color for icon primary
         *
         * @hide
         */
        public static final int id_fa_color_icon_primary_dark = 0x7f060318;

        /**
         * color for icon secondary
         *
         * @hide
         */
        public static final int id_fa_color_icon_secondary = 0x7f060319;

        /**
         * color for icon secondary
         *
         * @hide
         */
        public static final int id_fa_color_icon_secondary_dark = 0x7f06031a;

        /**
         * color for icon tertiary
         *
         * @hide
         */
        public static final int id_fa_color_icon_tertiary = 0x7f06031b;

        /**
         * color for icon tertiary
         *
         * @hide
         */
        public static final int id_fa_color_icon_tertiary_dark = 0x7f06031c;

        /**
         * color for list card background
         *
         * @hide
         */
        public static final int id_fa_color_list_card_bg = 0x7f06031d;

        /**
         * color for list card background
         *
         * @hide
         */
        public static final int id_fa_color_list_card_bg_blur = 0x7f06031e;

        /**
         * color for list card background
         *
         * @hide
         */
        public static final int id_fa_color_list_card_bg_blur_dark = 0x7f06031f;

        /**
         * color for list card background
         *
         * @hide
         */
        public static final int id_fa_color_list_card_bg_dark = 0x7f060320;

        /**
         * color for list separator
         *
         * @hide
         */
        public static final int id_fa_color_list_separator = 0x7f060321;

        /**
         * color for list separator
         *
         * @hide
         */
        public static final int id_fa_color_list_separator_dark = 0x7f060322;

        /**
         * color for palette1
         *
         * @hide
         */
        public static final int id_fa_color_palette1 = 0x7f060323;

        /**
         * color for palette10
         *
         * @hide
         */
        public static final int id_fa_color_palette10 = 0x7f060324;

        /**
         * color for palette10
         *
         * @hide
         */
        public static final int id_fa_color_palette10_dark = 0x7f060325;

        /**
         * color for palette11
         *
         * @hide
         */
        public static final int id_fa_color_palette11 = 0x7f060326;

        /**
         * color for palette11
         *
         * @hide
         */
        public static final int id_fa_color_palette11_dark = 0x7f060327;

        /**
         * color for palette12
         *
         * @hide
         */
        public static final int id_fa_color_palette12 = 0x7f060328;

        /**
         * color for palette12
         *
         * @hide
         */
        public static final int id_fa_color_palette12_dark = 0x7f060329;

        /**
         * color for palette1
         *
         * @hide
         */
        public static final int id_fa_color_palette1_dark = 0x7f06032a;

        /**
         * color for palette2
         *
         * @hide
         */
        public static final int id_fa_color_palette2 = 0x7f06032b;

        /**
         * color for palette2
         *
         * @hide
         */
        public static final int id_fa_color_palette2_dark = 0x7f06032c;

        /**
         * color for palette3
         *
         * @hide
         */
        public static final int id_fa_color_palette3 = 0x7f06032d;

        /**
         * color for palette3
         *
         * @hide
         */
        public static final int id_fa_color_palette3_dark = 0x7f06032e;

        /**
         * color for palette4
         *
         * @hide
         */
        public static final int id_fa_color_palette4 = 0x7f06032f;

        /**
         * color for palette4
         *
         * @hide
         */
        public static final int id_fa_color_palette4_dark = 0x7f060330;

        /**
         * color for palette5
         *
         * @hide
         */
        public static final int id_fa_color_palette5 = 0x7f060331;

        /**
         * color for palette5
         *
         * @hide
         */
        public static final int id_fa_color_palette5_dark = 0x7f060332;

        /**
         * color for palette6
         *
         * @hide
         */
        public static final int id_fa_color_palette6 = 0x7f060333;

        /**
         * color for palette6
         *
         * @hide
         */
        public static final int id_fa_color_palette6_dark = 0x7f060334;

        /**
         * color for palette7
         *
         * @hide
         */
        public static final int id_fa_color_palette7 = 0x7f060335;

        /**
         * color for palette7
         *
         * @hide
         */
        public static final int id_fa_color_palette7_dark = 0x7f060336;

        /**
         * color for palette8
         *
         * @hide
         */
        public static final int id_fa_color_palette8 = 0x7f060337;

        /**
         * color for palette8
         *
         * @hide
         */
        public static final int id_fa_color_palette8_dark = 0x7f060338;

        /**
         * color for palette9
         *
         * @hide
         */
        public static final int id_fa_color_palette9 = 0x7f060339;

        /**
         * color for palette9
         *
         * @hide
         */
        public static final int id_fa_color_palette9_dark = 0x7f06033a;

        /**
         * color for sub background
         *
         * @hide
         */
        public static final int id_fa_color_sub_background = 0x7f06033b;

        /**
         * color for sub background
         *
         * @hide
         */
        public static final int id_fa_color_sub_background_dark = 0x7f06033c;

        /**
         * color for text
         *
         * @hide
         */
        public static final int id_fa_color_text = 0x7f06033d;

        /**
         * color for text activated
         *
         * @hide
         */
        public static final int id_fa_color_text_activated = 0x7f06033e;

        /**
         * color for text activated
         *
         * @hide
         */
        public static final int id_fa_color_text_activated_dark = 0x7f06033f;

        /**
         * color for text
         *
         * @hide
         */
        public static final int id_fa_color_text_dark = 0x7f060340;

        /**
         * color for text fourth
         *
         * @hide
         */
        public static final int id_fa_color_text_fourth = 0x7f060341;

        /**
         * color for text fourth
         *
         * @hide
         */
        public static final int id_fa_color_text_fourth_dark = 0x7f060342;

        /**
         * color for text primary
         *
         * @hide
         */
        public static final int id_fa_color_text_primary = 0x7f060343;

        /**
         * color for text primary contrary
         *
         * @hide
         */
        public static final int id_fa_color_text_primary_contrary = 0x7f060344;

        /**
         * color for text primary contrary
         *
         * @hide
         */
        public static final int id_fa_color_text_primary_contrary_dark = 0x7f060345;

        /**
         * color for text primary
         *
         * @hide
         */
        public static final int id_fa_color_text_primary_dark = 0x7f060346;

        /**
         * color for text secondary
         *
         * @hide
         */
        public static final int id_fa_color_text_secondary = 0x7f060347;

        /**
         * color for text secondary
         *
         * @hide
         */
        public static final int id_fa_color_text_secondary_dark = 0x7f060348;

        /**
         * color for text tertiary
         *
         * @hide
         */
        public static final int id_fa_color_text_tertiary = 0x7f060349;

        /**
         * color for text tertiary
         *
         * @hide
         */
        public static final int id_fa_color_text_tertiary_dark = 0x7f06034a;

        /**
         * color for warning
         *
         * @hide
         */
        public static final int id_fa_color_warning = 0x7f06034b;

        /**
         * color for warning
         *
         * @hide
         */
        public static final int id_fa_color_warning_dark = 0x7f06034c;

        private color() {
        }
    }

    /**
     * dimen
     *
     * @hide
     */
    public static final class dimen {
        /**
         * download_bar_height
         *
         * @hide
         */
        public static final int download_bar_height = 0x7f070070;

        /**
         * download_bar_item_icon_size
         *
         * @hide
         */
        public static final int download_bar_item_icon_size = 0x7f070071;

        /**
         * download_bar_item_min_text
         *
         * @hide
         */
        public static final int download_bar_item_min_text = 0x7f070072;

        /**
         * download_bar_item_text
         *
         * @hide
         */
        public static final int download_bar_item_text = 0x7f070073;

        /**
         * emui_background_type_stroke_width
         *
         * @hide
         */
        public static final int emui_background_type_stroke_width = 0x7f070075;

        /**
         * emui_corner_radius_badge
         *
         * @hide
         */
        public static final int emui_corner_radius_badge = 0x7f070076;

        /**
         * emui_corner_radius_banner
         *
         * @hide
         */
        public static final int emui_corner_radius_banner = 0x7f070077;

        /**
         * emui_corner_radius_bottomsheet
         *
         * @hide
         */
        public static final int emui_corner_radius_bottomsheet = 0x7f070078;

        /**
         * emui_corner_radius_button
         *
         * @hide
         */
        public static final int emui_corner_radius_button = 0x7f070079;

        /**
         * emui_corner_radius_button_small
         *
         * @hide
         */
        public static final int emui_corner_radius_button_small = 0x7f07007a;

        /**
         * emui_corner_radius_card
         *
         * @hide
         */
        public static final int emui_corner_radius_card = 0x7f07007b;

        /**
         * emui_corner_radius_checkbox
         *
         * @hide
         */
        public static final int emui_corner_radius_checkbox = 0x7f07007c;

        /**
         * emui_corner_radius_chips
         *
         * @hide
         */
        public static final int emui_corner_radius_chips = 0x7f07007d;

        /**
         * emui_corner_radius_clicked
         *
         * @hide
         */
        public static final int emui_corner_radius_clicked = 0x7f07007e;

        /**
         * emui_corner_radius_dialog
         *
         * @hide
         */
        public static final int emui_corner_radius_dialog = 0x7f07007f;

        /**
         * emui_corner_radius_grid
         *
         * @hide
         */
        public static final int emui_corner_radius_grid = 0x7f070080;

        /**
         * emui_corner_radius_icon
         *
         * @hide
         */
        public static final int emui_corner_radius_icon = 0x7f070081;

        /**
         * emui_corner_radius_inputbox
         *
         * @hide
         */
        public static final int emui_corner_radius_inputbox = 0x7f070082;

        /**
         * emui_corner_radius_large
         *
         * @hide
         */
        public static final int emui_corner_radius_large = 0x7f070083;

        /**
         * emui_corner_radius_mark
         *
         * @hide
         */
        public static final int emui_corner_radius_mark = 0x7f070084;

        /**
         * emui_corner_radius_mediums
         *
         * @hide
         */
        public static final int emui_corner_radius_mediums = 0x7f070085;

        /**
         * emui_corner_radius_notification
         *
         * @hide
         */
        public static final int emui_corner_radius_notification = 0x7f070086;

        /**
         * emui_corner_radius_popwindow
         *
         * @hide
         */
        public static final int emui_corner_radius_popwindow = 0x7f070087;

        /**
         * emui_corner_radius_progressbar
         *
         * @hide
         */
        public static final int emui_corner_radius_progressbar = 0x7f070088;

        /**
         * emui_corner_radius_small
         *
         * @hide
         */
        public static final int emui_corner_radius_small = 0x7f070089;

        /**
         * emui_corner_radius_subtab
         *
         * @hide
         */
        public static final int emui_corner_radius_subtab = 0x7f07008a;

        /**
         * emui_corner_radius_switchbar
         *
         * @hide
         */
        public static final int emui_corner_radius_switchbar = 0x7f07008b;

        /**
         * emui_corner_radius_toast
         *
         * @hide
         */
        public static final int emui_corner_radius_toast = 0x7f07008c;

        /**
         * emui_corner_radius_toggle
         *
         * @hide
         */
        public static final int emui_corner_radius_toggle = 0x7f07008d;

        /**
         * emui_corner_radius_tooltips
         *
         * @hide
         */
        public static final int emui_corner_radius_tooltips = 0x7f07008e;

        /**
         * emui_corner_radius_xlarge
         *
         * @hide
         */
        public static final int emui_corner_radius_xlarge = 0x7f07008f;

        /**
         * emui_corner_radius_xsmal
         *
         * @hide
         */
        public static final int emui_corner_radius_xsmal = 0x7f070090;

        /**
         * emui_dimens_card_end
         *
         * @hide
         */
        public static final int emui_dimens_card_end = 0x7f070091;

        /**
         * emui_dimens_card_middle
         *
         * @hide
         */
        public static final int emui_dimens_card_middle = 0x7f070092;

        /**
         * emui_dimens_card_start
         *
         * @hide
         */
        public static final int emui_dimens_card_start = 0x7f070093;

        /**
         * emui_dimens_default_bottom_fixed
         *
         * @hide
         */
        public static final int emui_dimens_default_bottom_fixed = 0x7f070095;

        /**
         * emui_dimens_default_bottom_flexible
         *
         * @hide
         */
        public static final int emui_dimens_default_bottom_flexible = 0x7f070096;

        /**
         * emui_dimens_default_end
         *
         * @hide
         */
        public static final int emui_dimens_default_end = 0x7f070097;

        /**
         * emui_dimens_default_start
         *
         * @hide
         */
        public static final int emui_dimens_default_start = 0x7f070098;

        /**
         * emui_dimens_default_top
         *
         * @hide
         */
        public static final int emui_dimens_default_top = 0x7f070099;

        /**
         * emui_dimens_dialog_bottom
         *
         * @hide
         */
        public static final int emui_dimens_dialog_bottom = 0x7f07009a;

        /**
         * emui_dimens_dialog_end
         *
         * @hide
         */
        public static final int emui_dimens_dialog_end = 0x7f07009b;

        /**
         * emui_dimens_dialog_start
         *
         * @hide
         */
        public static final int emui_dimens_dialog_start = 0x7f07009c;

        /**
         * emui_dimens_element_horizontal_large
         *
         * @hide
         */
        public static final int emui_dimens_element_horizontal_large = 0x7f07009d;

        /**
         * emui_dimens_element_horizontal_middle
         *
         * @hide
         */
        public static final int emui_dimens_element_horizontal_middle = 0x7f07009e;

        /**
         * emui_dimens_element_vertical_large
         *
         * @hide
         */
        public static final int emui_dimens_element_vertical_large = 0x7f07009f;

        /**
         * emui_dimens_element_vertical_middle
         *
         * @hide
         */
        public static final int emui_dimens_element_vertical_middle = 0x7f0700a0;

        /**
         * emui_dimens_max_end
         *
         * @hide
         */
        public static final int emui_dimens_max_end = 0x7f0700a2;

        /**
         * emui_dimens_max_start
         *
         * @hide
         */
        public static final int emui_dimens_max_start = 0x7f0700a3;

        /**
         * emui_dimens_notification_end
         *
         * @hide
         */
        public static final int emui_dimens_notification_end = 0x7f0700a4;

        /**
         * emui_dimens_notification_start
         *
         * @hide
         */
        public static final int emui_dimens_notification_start = 0x7f0700a5;

        /**
         * emui_dimens_text_horizontal
         *
         * @hide
         */
        public static final int emui_dimens_text_horizontal = 0x7f0700a8;

        /**
         * emui_dimens_text_margin_fifth
         *
         * @hide
         */
        public static final int emui_dimens_text_margin_fifth = 0x7f0700a9;

        /**
         * emui_dimens_text_margin_fourth
         *
         * @hide
         */
        public static final int emui_dimens_text_margin_fourth = 0x7f0700aa;

        /**
         * emui_dimens_text_margin_primary
         *
         * @hide
         */
        public static final int emui_dimens_text_margin_primary = 0x7f0700ab;

        /**
         * emui_dimens_text_margin_secondary
         *
         * @hide
         */
        public static final int emui_dimens_text_margin_secondary = 0x7f0700ac;

        /**
         * emui_dimens_text_margin_tertiary
         *
         * @hide
         */
        public static final int emui_dimens_text_margin_tertiary = 0x7f0700ad;

        /**
         * emui_dimens_text_vertical
         *
         * @hide
         */
        public static final int emui_dimens_text_vertical = 0x7f0700ae;

        /**
         * emui_disabled_alpha
         *
         * @hide
         */
        public static final int emui_disabled_alpha = 0x7f0700af;

        /**
         * emui_disabled_alpha_dark
         *
         * @hide
         */
        public static final int emui_disabled_alpha_dark = 0x7f0700b0;

        /**
         * emui_disabled_alpha_translucent
         *
         * @hide
         */
        public static final int emui_disabled_alpha_translucent = 0x7f0700b1;

        /**
         * emui_divider_alpha
         *
         * @hide
         */
        public static final int emui_divider_alpha = 0x7f0700b2;

        /**
         * emui_divider_alpha_dark
         *
         * @hide
         */
        public static final int emui_divider_alpha_dark = 0x7f0700b3;

        /**
         * emui_divider_alpha_translucent
         *
         * @hide
         */
        public static final int emui_divider_alpha_translucent = 0x7f0700b4;

        /**
         * emui_fourth_content_alpha
         *
         * @hide
         */
        public static final int emui_fourth_content_alpha = 0x7f0700b8;

        /**
         * emui_fourth_content_alpha_dark
         *
         * @hide
         */
        public static final int emui_fourth_content_alpha_dark = 0x7f0700b9;

        /**
         * emui_fourth_content_alpha_translucent
         *
         * @hide
         */
        public static final int emui_fourth_content_alpha_translucent = 0x7f0700ba;

        /**
         * emui_highlight_bg_alpha
         *
         * @hide
         */
        public static final int emui_highlight_bg_alpha = 0x7f0700bb;

        /**
         * emui_highlight_bg_alpha_dark
         *
         * @hide
         */
        public static final int emui_highlight_bg_alpha_dark = 0x7f0700bc;

        /**
         * emui_highlight_bg_alpha_translucent
         *
         * @hide
         */
        public static final int emui_highlight_bg_alpha_translucent = 0x7f0700bd;

        /**
         * emui_horizontal_bolded_divider_height
         *
         * @hide
         */
        public static final int emui_horizontal_bolded_divider_height = 0x7f0700be;

        /**
         * emui_horizontal_divider_height
         *
         * @hide
         */
        public static final int emui_horizontal_divider_height = 0x7f0700bf;

        /**
         * emui_master_body_1
         *
         * @hide
         */
        public static final int emui_master_body_1 = 0x7f0700c3;

        /**
         * emui_master_body_2
         *
         * @hide
         */
        public static final int emui_master_body_2 = 0x7f0700c4;

        /**
         * emui_master_caption_1
         *
         * @hide
         */
        public static final int emui_master_caption_1 = 0x7f0700c5;

        /**
         * emui_master_caption_2
         *
         * @hide
         */
        public static final int emui_master_caption_2 = 0x7f0700c6;

        /**
         * emui_master_display_1
         *
         * @hide
         */
        public static final int emui_master_display_1 = 0x7f0700c7;

        /**
         * emui_master_display_2
         *
         * @hide
         */
        public static final int emui_master_display_2 = 0x7f0700c8;

        /**
         * emui_master_display_3
         *
         * @hide
         */
        public static final int emui_master_display_3 = 0x7f0700c9;

        /**
         * emui_master_display_4
         *
         * @hide
         */
        public static final int emui_master_display_4 = 0x7f0700ca;

        /**
         * emui_master_display_5
         *
         * @hide
         */
        public static final int emui_master_display_5 = 0x7f0700cb;

        /**
         * emui_master_subtitle
         *
         * @hide
         */
        public static final int emui_master_subtitle = 0x7f0700cc;

        /**
         * emui_master_title_1
         *
         * @hide
         */
        public static final int emui_master_title_1 = 0x7f0700cd;

        /**
         * emui_master_title_2
         *
         * @hide
         */
        public static final int emui_master_title_2 = 0x7f0700ce;

        /**
         * emui_normal_bg_alpha
         *
         * @hide
         */
        public static final int emui_normal_bg_alpha = 0x7f0700cf;

        /**
         * emui_normal_bg_alpha_dark
         *
         * @hide
         */
        public static final int emui_normal_bg_alpha_dark = 0x7f0700d0;

        /**
         * emui_normal_bg_alpha_translucent
         *
         * @hide
         */
        public static final int emui_normal_bg_alpha_translucent = 0x7f0700d1;

        /**
         * emui_popup_type_stroke_width
         *
         * @hide
         */
        public static final int emui_popup_type_stroke_width = 0x7f0700d2;

        /**
         * emui_primary_body_1
         *
         * @hide
         */
        public static final int emui_primary_body_1 = 0x7f0700d3;

        /**
         * emui_primary_body_2
         *
         * @hide
         */
        public static final int emui_primary_body_2 = 0x7f0700d4;

        /**
         * emui_primary_caption_1
         *
         * @hide
         */
        public static final int emui_primary_caption_1 = 0x7f0700d5;

        /**
         * emui_primary_caption_2
         *
         * @hide
         */
        public static final int emui_primary_caption_2 = 0x7f0700d6;

        /**
         * emui_primary_content_alpha
         *
         * @hide
         */
        public static final int emui_primary_content_alpha = 0x7f0700d7;

        /**
         * emui_primary_content_alpha_dark
         *
         * @hide
         */
        public static final int emui_primary_content_alpha_dark = 0x7f0700d8;

        /**
         * emui_primary_content_alpha_translucent
         *
         * @hide
         */
        public static final int emui_primary_content_alpha_translucent = 0x7f0700d9;

        /**
         * emui_primary_display_1
         *
         * @hide
         */
        public static final int emui_primary_display_1 = 0x7f0700da;

        /**
         * emui_primary_display_2
         *
         * @hide
         */
        public static final int emui_primary_display_2 = 0x7f0700db;

        /**
         * emui_primary_display_3
         *
         * @hide
         */
        public static final int emui_primary_display_3 = 0x7f0700dc;

        /**
         * emui_primary_display_4
         *
         * @hide
         */
        public static final int emui_primary_display_4 = 0x7f0700dd;

        /**
         * emui_primary_display_5
         *
         * @hide
         */
        public static final int emui_primary_display_5 = 0x7f0700de;

        /**
         * emui_primary_subtitle
         *
         * @hide
         */
        public static final int emui_primary_subtitle = 0x7f0700df;

        /**
         * emui_primary_title_1
         *
         * @hide
         */
        public static final int emui_primary_title_1 = 0x7f0700e0;

        /**
         * emui_primary_title_2
         *
         * @hide
         */
        public static final int emui_primary_title_2 = 0x7f0700e1;

        /**
         * emui_scale_enlarge_large
         *
         * @hide
         */
        public static final int emui_scale_enlarge_large = 0x7f0700e2;

        /**
         * emui_scale_enlarge_medium
         *
         * @hide
         */
        public static final int emui_scale_enlarge_medium = 0x7f0700e3;

        /**
         * emui_scale_enlarge_small
         *
         * @hide
         */
        public static final int emui_scale_enlarge_small = 0x7f0700e4;

        /**
         * emui_secondary_content_alpha
         *
         * @hide
         */
        public static final int emui_secondary_content_alpha = 0x7f0700e5;

        /**
         * emui_secondary_content_alpha_dark
         *
         * @hide
         */
        public static final int emui_secondary_content_alpha_dark = 0x7f0700e6;

        /**
         * emui_secondary_content_alpha_translucent
         *
         * @hide
         */
        public static final int emui_secondary_content_alpha_translucent = 0x7f0700e7;

        /**
         * emui_tertiary_content_alpha
         *
         * @hide
         */
        public static final int emui_tertiary_content_alpha = 0x7f0700e8;

        /**
         * emui_tertiary_content_alpha_dark
         *
         * @hide
         */
        public static final int emui_tertiary_content_alpha_dark = 0x7f0700e9;

        /**
         * emui_tertiary_content_alpha_translucent
         *
         * @hide
         */
        public static final int emui_tertiary_content_alpha_translucent = 0x7f0700ea;

        /**
         * emui_text_size_body1
         *
         * @hide
         */
        public static final int emui_text_size_body1 = 0x7f0700eb;

        /**
         * emui_text_size_body2
         *
         * @hide
         */
        public static final int emui_text_size_body2 = 0x7f0700ec;

        /**
         * emui_text_size_body3
         *
         * @hide
         */
        public static final int emui_text_size_body3 = 0x7f0700ed;

        /**
         * emui_text_size_button1
         *
         * @hide
         */
        public static final int emui_text_size_button1 = 0x7f0700ee;

        /**
         * emui_text_size_button2
         *
         * @hide
         */
        public static final int emui_text_size_button2 = 0x7f0700ef;

        /**
         * emui_text_size_button3
         *
         * @hide
         */
        public static final int emui_text_size_button3 = 0x7f0700f0;

        /**
         * emui_text_size_caption
         *
         * @hide
         */
        public static final int emui_text_size_caption = 0x7f0700f1;

        /**
         * emui_text_size_caption1
         *
         * @hide
         */
        public static final int emui_text_size_caption1 = 0x7f0700f2;

        /**
         * emui_text_size_caption_large_model
         *
         * @hide
         */
        public static final int emui_text_size_caption_large_model = 0x7f0700f3;

        /**
         * emui_text_size_chart1
         *
         * @hide
         */
        public static final int emui_text_size_chart1 = 0x7f0700f4;

        /**
         * emui_text_size_dialog_title
         *
         * @hide
         */
        public static final int emui_text_size_dialog_title = 0x7f0700f5;

        /**
         * emui_text_size_headline1
         *
         * @hide
         */
        public static final int emui_text_size_headline1 = 0x7f0700f6;

        /**
         * emui_text_size_headline2
         *
         * @hide
         */
        public static final int emui_text_size_headline2 = 0x7f0700f7;

        /**
         * emui_text_size_headline3
         *
         * @hide
         */
        public static final int emui_text_size_headline3 = 0x7f0700f8;

        /**
         * emui_text_size_headline4
         *
         * @hide
         */
        public static final int emui_text_size_headline4 = 0x7f0700f9;

        /**
         * emui_text_size_headline5
         *
         * @hide
         */
        public static final int emui_text_size_headline5 = 0x7f0700fa;

        /**
         * emui_text_size_headline6
         *
         * @hide
         */
        public static final int emui_text_size_headline6 = 0x7f0700fb;

        /**
         * emui_text_size_headline6_medium
         *
         * @hide
         */
        public static final int emui_text_size_headline6_medium = 0x7f0700fc;

        /**
         * emui_text_size_headline7
         *
         * @hide
         */
        public static final int emui_text_size_headline7 = 0x7f0700fd;

        /**
         * emui_text_size_headline7_medium
         *
         * @hide
         */
        public static final int emui_text_size_headline7_medium = 0x7f0700fe;

        /**
         * emui_text_size_headline8
         *
         * @hide
         */
        public static final int emui_text_size_headline8 = 0x7f0700ff;

        /**
         * emui_text_size_headline9
         *
         * @hide
         */
        public static final int emui_text_size_headline9 = 0x7f070100;

        /**
         * emui_text_size_overline
         *
         * @hide
         */
        public static final int emui_text_size_overline = 0x7f070101;

        /**
         * emui_text_size_space_large
         *
         * @hide
         */
        public static final int emui_text_size_space_large = 0x7f070102;

        /**
         * emui_text_size_space_short
         *
         * @hide
         */
        public static final int emui_text_size_space_short = 0x7f070103;

        /**
         * emui_text_size_subtitle1
         *
         * @hide
         */
        public static final int emui_text_size_subtitle1 = 0x7f070104;

        /**
         * emui_text_size_subtitle2
         *
         * @hide
         */
        public static final int emui_text_size_subtitle2 = 0x7f070105;

        /**
         * emui_text_size_subtitle3
         *
         * @hide
         */
        public static final int emui_text_size_subtitle3 = 0x7f070106;

        /**
         * emui_text_size_toggle
         *
         * @hide
         */
        public static final int emui_text_size_toggle = 0x7f070107;

        /**
         * emui_tips_bg_alpha
         *
         * @hide
         */
        public static final int emui_tips_bg_alpha = 0x7f070108;

        /**
         * emui_tips_bg_alpha_dark
         *
         * @hide
         */
        public static final int emui_tips_bg_alpha_dark = 0x7f070109;

        /**
         * emui_tips_bg_alpha_translucent
         *
         * @hide
         */
        public static final int emui_tips_bg_alpha_translucent = 0x7f07010a;

        /**
         * hweventbadge_height_large_model
         *
         * @hide
         */
        public static final int hweventbadge_height_large_model = 0x7f0701d6;

        /**
         * alpha of content fourth
         *
         * @hide
         */
        public static final int id_fa_alpha_content_fourth = 0x7f070299;

        /**
         * alpha of content fourth
         *
         * @hide
         */
        public static final int id_fa_alpha_content_fourth_dark = 0x7f07029a;

        /**
         * alpha of content primary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_primary = 0x7f07029b;

        /**
         * alpha of content primary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_primary_dark = 0x7f07029c;

        /**
         * alpha of content secondary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_secondary = 0x7f07029d;

        /**
         * alpha of content secondary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_secondary_dark = 0x7f07029e;

        /**
         * alpha of content tertiary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_tertiary = 0x7f07029f;

        /**
         * alpha of content tertiary
         *
         * @hide
         */
        public static final int id_fa_alpha_content_tertiary_dark = 0x7f0702a0;

        /**
         * alpha of disabled
         *
         * @hide
         */
        public static final int id_fa_alpha_disabled = 0x7f0702a1;

        /**
         * alpha of disabled
         *
         * @hide
         */
        public static final int id_fa_alpha_disabled_dark = 0x7f0702a2;

        /**
         * alpha of highlight background
         *
         * @hide
         */
        public static final int id_fa_alpha_highlight_bg = 0x7f0702a3;

        /**
         * alpha of highlight background
         *
         * @hide
         */
        public static final int id_fa_alpha_highlight_bg_dark = 0x7f0702a4;

        /**
         * radius of card
         *
         * @hide
         */
        public static final int id_fa_corner_radius_card = 0x7f0702a5;

        /**
         * default s radius
         *
         * @hide
         */
        public static final int id_fa_corner_radius_default_s = 0x7f0702a6;

        /**
         * default xs radius
         *
         * @hide
         */
        public static final int id_fa_corner_radius_default_xs = 0x7f0702a7;

        /**
         * radius of list card background
         *
         * @hide
         */
        public static final int id_fa_corner_radius_list_card_bg = 0x7f0702a8;

        /**
         * linespacing_l
         *
         * @hide
         */
        public static final int linespacing_l = 0x7f0702cb;

        /**
         * linespacing_m
         *
         * @hide
         */
        public static final int linespacing_m = 0x7f0702cc;

        /**
         * linespacing_s
         *
         * @hide
         */
        public static final int linespacing_s = 0x7f0702cd;

        /**
         * margin_l
         *
         * @hide
         */
        public static final int margin_l = 0x7f0702d4;

        /**
         * margin_m
         *
         * @hide
         */
        public static final int margin_m = 0x7f0702d5;

        /**
         * margin_s
         *
         * @hide
         */
        public static final int margin_s = 0x7f0702d6;

        /**
         * margin_xl
         *
         * @hide
         */
        public static final int margin_xl = 0x7f0702d7;

        /**
         * margin_xs
         *
         * @hide
         */
        public static final int margin_xs = 0x7f0702d8;

        /**
         * padding_l
         *
         * @hide
         */
        public static final int padding_l = 0x7f070375;

        /**
         * padding_m
         *
         * @hide
         */
        public static final int padding_m = 0x7f070376;

        /**
         * padding_s
         *
         * @hide
         */
        public static final int padding_s = 0x7f070377;

        /**
         * padding_xl
         *
         * @hide
         */
        public static final int padding_xl = 0x7f070378;

        /**
         * padding_xs
         *
         * @hide
         */
        public static final int padding_xs = 0x7f070379;

        /**
         * radius_l
         *
         * @hide
         */
        public static final int radius_l = 0x7f0703a6;

        /**
         * radius_m
         *
         * @hide
         */
        public static final int radius_m = 0x7f0703a7;

        /**
         * radius_s
         *
         * @hide
         */
        public static final int radius_s = 0x7f0703a8;

        private dimen() {
        }
    }

    /**
     * drawable
     *
     * @hide
     */
    public static final class drawable {
        /**
         * emui_horizontal_bolded_divider
         *
         * @hide
         */
        public static final int emui_horizontal_bolded_divider = 0x7f080030;

        /**
         * emui_horizontal_bolded_divider_dark
         *
         * @hide
         */
        public static final int emui_horizontal_bolded_divider_dark = 0x7f080031;

        /**
         * emui_horizontal_bolded_divider_no_padding
         *
         * @hide
         */
        public static final int emui_horizontal_bolded_divider_no_padding = 0x7f080032;

        /**
         * emui_horizontal_bolded_divider_no_padding_dark
         *
         * @hide
         */
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 0x7f080033;

        /**
         * emui_horizontal_divider
         *
         * @hide
         */
        public static final int emui_horizontal_divider = 0x7f080034;

        /**
         * emui_horizontal_divider_dark
         *
         * @hide
         */
        public static final int emui_horizontal_divider_dark = 0x7f080035;

        /**
         * emui_horizontal_divider_nopadding
         *
         * @hide
         */
        public static final int emui_horizontal_divider_nopadding = 0x7f080036;

        /**
         * emui_horizontal_divider_nopadding_dark
         *
         * @hide
         */
        public static final int emui_horizontal_divider_nopadding_dark = 0x7f080037;

        /**
         * hwedittext_default_bubble_emui
         *
         * @hide
         */
        public static final int hwedittext_default_bubble_emui = 0x7f080154;

        /**
         * hwedittext_default_bubble_emui_white
         *
         * @hide
         */
        public static final int hwedittext_default_bubble_emui_white = 0x7f080155;

        /**
         * hwsearchview_shape_normal
         *
         * @hide
         */
        public static final int hwsearchview_shape_normal = 0x7f0801ee;

        /**
         * hwsearchview_shape_normal_white
         *
         * @hide
         */
        public static final int hwsearchview_shape_normal_white = 0x7f0801ef;

        private drawable() {
        }
    }

    /**
     * id
     *
     * @hide
     */
    public static final class id {
        /**
         * dark
         *
         * @hide
         */
        public static final int dark = 0x7f0a0100;

        /**
         * fast
         *
         * @hide
         */
        public static final int fast = 0x7f0a015f;

        /**
         * floating_large
         *
         * @hide
         */
        public static final int floating_large = 0x7f0a0172;

        /**
         * floating_medium
         *
         * @hide
         */
        public static final int floating_medium = 0x7f0a0173;

        /**
         * floating_small
         *
         * @hide
         */
        public static final int floating_small = 0x7f0a0174;

        /**
         * large
         *
         * @hide
         */
        public static final int large = 0x7f0a01fc;

        /**
         * light
         *
         * @hide
         */
        public static final int light = 0x7f0a0204;

        /**
         * medium
         *
         * @hide
         */
        public static final int medium = 0x7f0a0230;

        /**
         * middle
         *
         * @hide
         */
        public static final int middle = 0x7f0a0236;

        /**
         * normal
         *
         * @hide
         */
        public static final int normal = 0x7f0a0256;

        /**
         * slow
         *
         * @hide
         */
        public static final int slow = 0x7f0a02de;

        /**
         * small
         *
         * @hide
         */
        public static final int small = 0x7f0a02df;

        /**
         * smallest
         *
         * @hide
         */
        public static final int smallest = 0x7f0a02e0;

        /**
         * translucent
         *
         * @hide
         */
        public static final int translucent = 0x7f0a032d;

        private id() {
        }
    }

    /**
     * integer
     *
     * @hide
     */
    public static final class integer {
        /**
         * emui_device_type
         *
         * @hide
         */
        public static final int emui_device_type = 0x7f0b0000;

        private integer() {
        }
    }

    /**
     * string
     *
     * @hide
     */
    public static final class string {
        /**
         * emui_text_font_family_medium
         *
         * @hide
         */
        public static final int emui_text_font_family_medium = 0x7f1101b1;

        /**
         * emui_text_font_family_regular
         *
         * @hide
         */
        public static final int emui_text_font_family_regular = 0x7f1101b2;

        private string() {
        }
    }

    /**
     * style
     *
     * @hide
     */
    public static final class style {
        /**
         * Widget_Emui
         *
         * @hide
         */
        public static final int Widget_Emui = 0x7f12003d;

        private style() {
        }
    }
}
