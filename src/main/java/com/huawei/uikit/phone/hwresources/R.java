package com.huawei.uikit.phone.hwresources;

/**
 * Resource referencing.
 */
public final class R {
    private R() {
    }

    /**
     * attr Attributes
     */
    public static final class attr {
        /**
         * hwAutoSizeMinTextSize attribute indicating the hwAutoSizeMinTextSize of attr.
         */
        public static final int hwAutoSizeMinTextSize = 0x7f04008b;

        /**
         * hwAutoSizeStepGranularity attribute indicating the hwAutoSizeStepGranularity of attr.
         */
        public static final int hwAutoSizeStepGranularity = 0x7f04008c;

        /**
         * hwBarAutoWidth attribute indicating the hwBarAutoWidth of attr.
         */
        public static final int hwBarAutoWidth = 0x7f040091;

        /**
         * hwBarWidth attribute indicating the hwBarWidth of attr.
         */
        public static final int hwBarWidth = 0x7f040092;

        /**
         * hwBgColor attribute indicating the hwBgColor of attr.
         */
        public static final int hwBgColor = 0x7f040093;

        /**
         * hwBgEndColor attribute indicating the hwBgEndColor of attr.
         */
        public static final int hwBgEndColor = 0x7f040094;

        /**
         * hwBgStartColor attribute indicating the hwBgStartColor of attr.
         */
        public static final int hwBgStartColor = 0x7f040098;

        /**
         * hwBlurAlpha attribute indicating the hwBlurAlpha of attr.
         */
        public static final int hwBlurAlpha = 0x7f040099;

        /**
         * hwBlurEnable attribute indicating the hwBlurEnable of attr.
         */
        public static final int hwBlurEnable = 0x7f04009b;

        /**
         * hwBlurOffsetX attribute indicating the hwBlurOffsetX of attr.
         */
        public static final int hwBlurOffsetX = 0x7f04009c;

        /**
         * hwBlurOffsetY attribute indicating the hwBlurOffsetY of attr.
         */
        public static final int hwBlurOffsetY = 0x7f04009d;

        /**
         * hwBlurRadius attribute indicating the hwBlurRadius of attr.
         */
        public static final int hwBlurRadius = 0x7f04009e;

        /**
         * hwBlurWidth attribute indicating the hwBlurWidth of attr.
         */
        public static final int hwBlurWidth = 0x7f04009f;

        /**
         * hwColumnEnabled attribute indicating the hwColumnEnabled of attr.
         */
        public static final int hwColumnEnabled = 0x7f0400b6;

        /**
         * hwClickAnimationEnabled attribute indicating the hwClickAnimationEnabled of attr.
         */
        public static final int hwClickAnimationEnabled = 0x7f0400ae;

        /**
         * hwFlickerColor attribute indicating the hwFlickerColor of attr.
         */
        public static final int hwFlickerColor = 0x7f0400c7;

        /**
         * hwFlickerEnable attribute indicating the hwFlickerEnable of attr.
         */
        public static final int hwFlickerEnable = 0x7f0400c8;

        /**
         * hwFocusedDrawable attribute indicating the hwFocusedDrawable of attr.
         */
        public static final int hwFocusedDrawable = 0x7f0400d2;

        /**
         * hwFocusedElevationEnabled attribute indicating the hwFocusedElevationEnabled of attr.
         */
        public static final int hwFocusedElevationEnabled = 0x7f0400d3;

        /**
         * hwFocusedGradientAnimEnabled attribute indicating the hwFocusedGradientAnimEnabled of attr.
         */
        public static final int hwFocusedGradientAnimEnabled = 0x7f0400d4;

        /**
         * hwFocusedPathColor attribute indicating the hwFocusedPathColor of attr.
         */
        public static final int hwFocusedPathColor = 0x7f0400d6;

        /**
         * hwFocusedPathPadding attribute indicating the hwFocusedPathPadding of attr.
         */
        public static final int hwFocusedPathPadding = 0x7f0400d7;

        /**
         * hwFocusedScaleAnimEnabled attribute indicating the hwFocusedScaleAnimEnabled of attr.
         */
        public static final int hwFocusedScaleAnimEnabled = 0x7f0400d9;

        /**
         * hwHoveredDrawable attribute indicating the hwHoveredDrawable of attr.
         */
        public static final int hwHoveredDrawable = 0x7f0400e2;

        /**
         * hwHoveredZoomScale attribute indicating the hwHoveredZoomScale of attr.
         */
        public static final int hwHoveredZoomScale = 0x7f0400e3;

        /**
         * hwSensitivityMode attribute indicating the hwSensitivityMode of attr.
         */
        public static final int hwSensitivityMode = 0x7f04013e;

        /**
         * hwShadowEnabled attribute indicating the hwShadowEnabled of attr.
         */
        public static final int hwShadowEnabled = 0x7f040140;

        /**
         * hwShadowSize attribute indicating the hwShadowSize of attr.
         */
        public static final int hwShadowSize = 0x7f040141;

        /**
         * hwSizeMode attribute indicating the hwSizeMode of attr.
         */
        public static final int hwSizeMode = 0x7f040142;

        /**
         * hwTextCursorColor attribute indicating the hwTextCursorColor of attr.
         */
        public static final int hwTextCursorColor = 0x7f040146;

        /**
         * hwWidgetStyle attribute indicating the hwWidgetStyle of attr.
         */
        public static final int hwWidgetStyle = 0x7f04015b;

        private attr() {
        }
    }

    /**
     * bool
     */
    public static final class bool {
        /**
         * emui_stroke_enable bool indicating the emui_stroke_enable bool.
         */
        public static final int emui_stroke_enable = 0x7f050000;

        private bool() {
        }
    }

    /**
     * colors
     */
    public static final class color {
        /**
         * editor_cursor_dark indicating the editor_cursor_dark of color.
         */
        public static final int editor_cursor_dark = 0x7f060026;

        /**
         * editor_cursor_dark_emphasize indicating the editor_cursor_dark_emphasize of color.
         */
        public static final int editor_cursor_dark_emphasize = 0x7f060027;

        /**
         * editor_cursor_light indicating the editor_cursor_light of color.
         */
        public static final int editor_cursor_light = 0x7f060028;

        /**
         * emui_accent indicating the emui_accent of color.
         */
        public static final int emui_accent = 0x7f06002e;

        /**
         * emui_accent_dark indicating the emui_accent_dark of color.
         */
        public static final int emui_accent_dark = 0x7f06002f;

        /**
         * emui_accent_inverse indicating the emui_accent_inverse of color.
         */
        public static final int emui_accent_inverse = 0x7f060030;

        /**
         * emui_accent_inverse_dark indicating the emui_accent_inverse_dark of color.
         */
        public static final int emui_accent_inverse_dark = 0x7f060031;

        /**
         * emui_accent_inverse_translucent indicating the emui_accent_inverse_translucent of color.
         */
        public static final int emui_accent_inverse_translucent = 0x7f060032;

        /**
         * emui_accent_pressed indicating the emui_accent_pressed of color.
         */
        public static final int emui_accent_pressed = 0x7f060033;

        /**
         * emui_accent_pressed_dark indicating the emui_accent_pressed_dark of color.
         */
        public static final int emui_accent_pressed_dark = 0x7f060034;

        /**
         * emui_accent_pressed_translucent indicating the emui_accent_pressed_translucent of color.
         */
        public static final int emui_accent_pressed_translucent = 0x7f060035;

        /**
         * emui_accent_translucent indicating the emui_accent_translucent of color.
         */
        public static final int emui_accent_translucent = 0x7f060036;

        /**
         * emui_activated indicating the emui_activated of color.
         */
        public static final int emui_activated = 0x7f060037;

        /**
         * emui_activated_dark indicating the emui_activated_dark of color.
         */
        public static final int emui_activated_dark = 0x7f060038;

        /**
         * emui_activated_end indicating the emui_activated_end of color.
         */
        public static final int emui_activated_end = 0x7f060039;

        /**
         * emui_activated_end_dark indicating the emui_activated_end_dark of color.
         */
        public static final int emui_activated_end_dark = 0x7f06003a;

        /**
         * emui_activated_end_translucent indicating the emui_activated_end_translucent of color.
         */
        public static final int emui_activated_end_translucent = 0x7f06003b;

        /**
         * emui_activated_start indicating the emui_activated_start of color.
         */
        public static final int emui_activated_start = 0x7f06003c;

        /**
         * emui_activated_start_dark indicating the emui_activated_start_dark of color.
         */
        public static final int emui_activated_start_dark = 0x7f06003d;

        /**
         * emui_activated_start_translucent indicating the emui_activated_start_translucent of color.
         */
        public static final int emui_activated_start_translucent = 0x7f06003e;

        /**
         * emui_activated_translucent indicating the emui_activated_translucent of color.
         */
        public static final int emui_activated_translucent = 0x7f06003f;

        /**
         * emui_appbar_bg indicating the emui_appbar_bg of color.
         */
        public static final int emui_appbar_bg = 0x7f060040;

        /**
         * emui_appbar_bg_blur indicating the emui_appbar_bg_blur of color.
         */
        public static final int emui_appbar_bg_blur = 0x7f060041;

        /**
         * emui_appbar_bg_blur_dark indicating the emui_appbar_bg_blur_dark of color.
         */
        public static final int emui_appbar_bg_blur_dark = 0x7f060042;

        /**
         * emui_appbar_bg_blur_translucent indicating the emui_appbar_bg_blur_translucent of color.
         */
        public static final int emui_appbar_bg_blur_translucent = 0x7f060043;

        /**
         * emui_appbar_bg_dark indicating the emui_appbar_bg_dark of color.
         */
        public static final int emui_appbar_bg_dark = 0x7f060044;

        /**
         * emui_appbar_bg_translucent indicating the emui_appbar_bg_translucent of color.
         */
        public static final int emui_appbar_bg_translucent = 0x7f060045;

        /**
         * emui_appbar_icon indicating the emui_appbar_icon of color.
         */
        public static final int emui_appbar_icon = 0x7f060046;

        /**
         * emui_appbar_icon_dark indicating the emui_appbar_icon_dark of color.
         */
        public static final int emui_appbar_icon_dark = 0x7f060047;

        /**
         * emui_appbar_icon_pressed indicating the emui_appbar_icon_pressed of color.
         */
        public static final int emui_appbar_icon_pressed = 0x7f060048;

        /**
         * emui_appbar_icon_pressed_dark indicating the emui_appbar_icon_pressed_dark of color.
         */
        public static final int emui_appbar_icon_pressed_dark = 0x7f060049;

        /**
         * emui_appbar_icon_pressed_translucent indicating the emui_appbar_icon_pressed_translucent of color.
         */
        public static final int emui_appbar_icon_pressed_translucent = 0x7f06004a;

        /**
         * emui_appbar_icon_translucent indicating the emui_appbar_icon_translucent of color.
         */
        public static final int emui_appbar_icon_translucent = 0x7f06004b;

        /**
         * emui_appbar_subbg indicating the emui_appbar_subbg of color.
         */
        public static final int emui_appbar_subbg = 0x7f06004c;

        /**
         * emui_appbar_subbg_dark indicating the emui_appbar_subbg_dark of color.
         */
        public static final int emui_appbar_subbg_dark = 0x7f06004d;

        /**
         * emui_appbar_subbg_translucent indicating the emui_appbar_subbg_translucent of color.
         */
        public static final int emui_appbar_subbg_translucent = 0x7f06004e;

        /**
         * emui_appbar_subtitle indicating the emui_appbar_subtitle of color.
         */
        public static final int emui_appbar_subtitle = 0x7f06004f;

        /**
         * emui_appbar_subtitle_dark indicating the emui_appbar_subtitle_dark of color.
         */
        public static final int emui_appbar_subtitle_dark = 0x7f060050;

        /**
         * emui_appbar_subtitle_translucent indicating the emui_appbar_subtitle_translucent of color.
         */
        public static final int emui_appbar_subtitle_translucent = 0x7f060051;

        /**
         * emui_appbar_title indicating the emui_appbar_title of color.
         */
        public static final int emui_appbar_title = 0x7f060052;

        /**
         * emui_appbar_title_dark indicating the emui_appbar_title_dark of color.
         */
        public static final int emui_appbar_title_dark = 0x7f060053;

        /**
         * emui_appbar_title_off indicating the emui_appbar_title_off of color.
         */
        public static final int emui_appbar_title_off = 0x7f060054;

        /**
         * emui_appbar_title_off_dark indicating the emui_appbar_title_off_dark of color.
         */
        public static final int emui_appbar_title_off_dark = 0x7f060055;

        /**
         * emui_appbar_title_off_translucent indicating the emui_appbar_title_off_translucent of color.
         */
        public static final int emui_appbar_title_off_translucent = 0x7f060056;

        /**
         * emui_appbar_title_translucent indicating the emui_appbar_title_translucent of color.
         */
        public static final int emui_appbar_title_translucent = 0x7f060057;

        /**
         * emui_badge_red indicating the emui_badge_red of color.
         */
        public static final int emui_badge_red = 0x7f060058;

        /**
         * emui_badge_red_dark indicating the emui_badge_red_dark of color.
         */
        public static final int emui_badge_red_dark = 0x7f060059;

        /**
         * emui_badge_red_translucent indicating the emui_badge_red_translucent of color.
         */
        public static final int emui_badge_red_translucent = 0x7f06005a;

        /**
         * emui_black indicating the emui_black of color.
         */
        public static final int emui_black = 0x7f06005b;

        /**
         * emui_bottombar_bg indicating the emui_bottombar_bg of color.
         */
        public static final int emui_bottombar_bg = 0x7f06005c;

        /**
         * emui_bottombar_bg_blur indicating the emui_bottombar_bg_blur of color.
         */
        public static final int emui_bottombar_bg_blur = 0x7f06005d;

        /**
         * emui_bottombar_bg_blur_dark indicating the emui_bottombar_bg_blur_dark of color.
         */
        public static final int emui_bottombar_bg_blur_dark = 0x7f06005e;

        /**
         * emui_bottombar_bg_blur_translucent indicating the emui_bottombar_bg_blur_translucent of color.
         */
        public static final int emui_bottombar_bg_blur_translucent = 0x7f06005f;

        /**
         * emui_bottombar_bg_dark indicating the emui_bottombar_bg_dark of color.
         */
        public static final int emui_bottombar_bg_dark = 0x7f060060;

        /**
         * emui_bottombar_bg_translucent indicating the emui_bottombar_bg_translucent of color.
         */
        public static final int emui_bottombar_bg_translucent = 0x7f060061;

        /**
         * emui_bottombar_icon_off indicating the emui_bottombar_icon_off of color.
         */
        public static final int emui_bottombar_icon_off = 0x7f060062;

        /**
         * emui_bottombar_icon_off_auxcolor_01 indicating the emui_bottombar_icon_off_auxcolor_01 of color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_01 = 0x7f060063;

        /**
         * emui_bottombar_icon_off_auxcolor_01_dark indicating the emui_bottombar_icon_off_auxcolor_01_dark of
         * color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 0x7f060064;

        /**
         * emui_bottombar_icon_off_auxcolor_01_translucent indicating the emui_bottombar_icon_off_auxcolor_01_translucent
         * of color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 0x7f060065;

        /**
         * emui_bottombar_icon_off_auxcolor_02 indicating the emui_bottombar_icon_off_auxcolor_02 of color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_02 = 0x7f060066;

        /**
         * emui_bottombar_icon_off_auxcolor_02_dark indicating the emui_bottombar_icon_off_auxcolor_02_dark of
         * color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 0x7f060067;

        /**
         * emui_bottombar_icon_off_auxcolor_02_translucent indicating the emui_bottombar_icon_off_auxcolor_02_translucent
         * of color.
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 0x7f060068;

        /**
         * emui_bottombar_icon_off_dark indicating the emui_bottombar_icon_off_dark of color.
         */
        public static final int emui_bottombar_icon_off_dark = 0x7f060069;

        /**
         * emui_bottombar_icon_off_translucent indicating the emui_bottombar_icon_off_translucent of color.
         */
        public static final int emui_bottombar_icon_off_translucent = 0x7f06006a;

        /**
         * emui_bottombar_icon_on indicating the emui_bottombar_icon_on of color.
         */
        public static final int emui_bottombar_icon_on = 0x7f06006b;

        /**
         * emui_bottombar_icon_on_auxcolor_01 indicating the emui_bottombar_icon_on_auxcolor_01 of color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_01 = 0x7f06006c;

        /**
         * emui_bottombar_icon_on_auxcolor_01_dark indicating the emui_bottombar_icon_on_auxcolor_01_dark of
         * color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 0x7f06006d;

        /**
         * emui_bottombar_icon_on_auxcolor_01_translucent indicating the emui_bottombar_icon_on_auxcolor_01_translucent
         * of color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 0x7f06006e;

        /**
         * emui_bottombar_icon_on_auxcolor_02 indicating the emui_bottombar_icon_on_auxcolor_02 of color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_02 = 0x7f06006f;

        /**
         * emui_bottombar_icon_on_auxcolor_02_dark indicating the emui_bottombar_icon_on_auxcolor_02_dark of
         * color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 0x7f060070;

        /**
         * emui_bottombar_icon_on_auxcolor_02_translucent indicating the emui_bottombar_icon_on_auxcolor_02_translucent
         * of color.
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 0x7f060071;

        /**
         * emui_bottombar_icon_on_dark indicating the emui_bottombar_icon_on_dark of color.
         */
        public static final int emui_bottombar_icon_on_dark = 0x7f060072;

        /**
         * emui_bottombar_icon_on_translucent indicating the emui_bottombar_icon_on_translucent of color.
         */
        public static final int emui_bottombar_icon_on_translucent = 0x7f060073;

        /**
         * emui_bottombar_subbg indicating the emui_bottombar_subbg of color.
         */
        public static final int emui_bottombar_subbg = 0x7f060074;

        /**
         * emui_bottombar_subbg_blur indicating the emui_bottombar_subbg_blur of color.
         */
        public static final int emui_bottombar_subbg_blur = 0x7f060075;

        /**
         * emui_bottombar_subbg_blur_dark indicating the emui_bottombar_subbg_blur_dark of color.
         */
        public static final int emui_bottombar_subbg_blur_dark = 0x7f060076;

        /**
         * emui_bottombar_subbg_blur_translucent indicating the emui_bottombar_subbg_blur_translucent of color.
         */
        public static final int emui_bottombar_subbg_blur_translucent = 0x7f060077;

        /**
         * emui_bottombar_subbg_dark indicating the emui_bottombar_subbg_dark of color.
         */
        public static final int emui_bottombar_subbg_dark = 0x7f060078;

        /**
         * emui_bottombar_subbg_translucent indicating the emui_bottombar_subbg_translucent of color.
         */
        public static final int emui_bottombar_subbg_translucent = 0x7f060079;

        /**
         * emui_bottombar_text_off indicating the emui_bottombar_text_off of color.
         */
        public static final int emui_bottombar_text_off = 0x7f06007a;

        /**
         * emui_bottombar_text_off_dark indicating the emui_bottombar_text_off_dark of color.
         */
        public static final int emui_bottombar_text_off_dark = 0x7f06007b;

        /**
         * emui_bottombar_text_off_translucent indicating the emui_bottombar_text_off_translucent of color.
         */
        public static final int emui_bottombar_text_off_translucent = 0x7f06007c;

        /**
         * emui_bottombar_text_on indicating the emui_bottombar_text_on of color.
         */
        public static final int emui_bottombar_text_on = 0x7f06007d;

        /**
         * emui_bottombar_text_on_dark indicating the emui_bottombar_text_on_dark of color.
         */
        public static final int emui_bottombar_text_on_dark = 0x7f06007e;

        /**
         * emui_bottombar_text_on_translucent indicating the emui_bottombar_text_on_translucent of color.
         */
        public static final int emui_bottombar_text_on_translucent = 0x7f06007f;

        /**
         * emui_bottomsheet_bg indicating the emui_bottomsheet_bg of color.
         */
        public static final int emui_bottomsheet_bg = 0x7f060080;

        /**
         * emui_bottomsheet_bg_dark indicating the emui_bottomsheet_bg_dark of color.
         */
        public static final int emui_bottomsheet_bg_dark = 0x7f060081;

        /**
         * emui_bottomsheet_bg_translucent indicating the emui_bottomsheet_bg_translucent of color.
         */
        public static final int emui_bottomsheet_bg_translucent = 0x7f060082;

        /**
         * emui_button_default indicating the emui_button_default of color.
         */
        public static final int emui_button_default = 0x7f060083;

        /**
         * emui_button_default_dark indicating the emui_button_default_dark of color.
         */
        public static final int emui_button_default_dark = 0x7f060084;

        /**
         * emui_button_default_disabled indicating the emui_button_default_disabled of color.
         */
        public static final int emui_button_default_disabled = 0x7f060085;

        /**
         * emui_button_default_disabled_dark indicating the emui_button_default_disabled_dark of color.
         */
        public static final int emui_button_default_disabled_dark = 0x7f060086;

        /**
         * emui_button_default_disabled_translucent indicating the emui_button_default_disabled_translucent of
         * color.
         */
        public static final int emui_button_default_disabled_translucent = 0x7f060087;

        /**
         * emui_button_default_translucent indicating the emui_button_default_translucent of color.
         */
        public static final int emui_button_default_translucent = 0x7f060088;

        /**
         * emui_card_bg indicating the emui_card_bg of color.
         */
        public static final int emui_card_bg = 0x7f060089;

        /**
         * emui_card_bg_dark indicating the emui_card_bg_dark of color.
         */
        public static final int emui_card_bg_dark = 0x7f06008a;

        /**
         * emui_card_bg_translucent indicating the emui_card_bg_translucent of color.
         */
        public static final int emui_card_bg_translucent = 0x7f06008b;

        /**
         * emui_card_panel_bg indicating the emui_card_panel_bg of color.
         */
        public static final int emui_card_panel_bg = 0x7f06008c;

        /**
         * emui_card_panel_bg_dark indicating the emui_card_panel_bg_dark of color.
         */
        public static final int emui_card_panel_bg_dark = 0x7f06008d;

        /**
         * emui_card_panel_bg_translucent indicating the emui_card_panel_bg_translucent of color.
         */
        public static final int emui_card_panel_bg_translucent = 0x7f06008e;

        /**
         * emui_center_color indicating the emui_center_color of color.
         */
        public static final int emui_center_color = 0x7f06008f;

        /**
         * emui_center_color_dark indicating the emui_center_color_dark of color.
         */
        public static final int emui_center_color_dark = 0x7f060090;

        /**
         * emui_center_color_translucent indicating the emui_center_color_translucent of color.
         */
        public static final int emui_center_color_translucent = 0x7f060091;

        /**
         * emui_clickeffic_default_color indicating the emui_clickeffic_default_color of color.
         */
        public static final int emui_clickeffic_default_color = 0x7f060092;

        /**
         * emui_clickeffic_default_color_dark indicating the emui_clickeffic_default_color_dark of color.
         */
        public static final int emui_clickeffic_default_color_dark = 0x7f060093;

        /**
         * emui_clickeffic_default_color_translucent indicating the emui_clickeffic_default_color_translucent of
         * color.
         */
        public static final int emui_clickeffic_default_color_translucent = 0x7f060094;

        /**
         * emui_color_1 indicating the emui_color_1 of color.
         */
        public static final int emui_color_1 = 0x7f060095;

        /**
         * emui_color_10 indicating the emui_color_10 of color.
         */
        public static final int emui_color_10 = 0x7f060096;

        /**
         * emui_color_10_dark indicating the emui_color_10_dark of color.
         */
        public static final int emui_color_10_dark = 0x7f060097;

        /**
         * emui_color_10_translucent indicating the emui_color_10_translucent of color.
         */
        public static final int emui_color_10_translucent = 0x7f060098;

        /**
         * emui_color_11 indicating the emui_color_11 of color.
         */
        public static final int emui_color_11 = 0x7f060099;

        /**
         * emui_color_11_dark indicating the emui_color_11_dark of color.
         */
        public static final int emui_color_11_dark = 0x7f06009a;

        /**
         * emui_color_11_translucent indicating the emui_color_11_translucent of color.
         */
        public static final int emui_color_11_translucent = 0x7f06009b;

        /**
         * emui_color_1_dark indicating the emui_color_1_dark of color.
         */
        public static final int emui_color_1_dark = 0x7f06009c;

        /**
         * emui_color_1_translucent indicating the emui_color_1_translucent of color.
         */
        public static final int emui_color_1_translucent = 0x7f06009d;

        /**
         * emui_color_2 indicating the emui_color_2 of color.
         */
        public static final int emui_color_2 = 0x7f06009e;

        /**
         * emui_color_2_dark indicating the emui_color_2_dark of color.
         */
        public static final int emui_color_2_dark = 0x7f06009f;

        /**
         * emui_color_2_translucent indicating the emui_color_2_translucent of color.
         */
        public static final int emui_color_2_translucent = 0x7f0600a0;

        /**
         * emui_color_3 indicating the emui_color_3 of color.
         */
        public static final int emui_color_3 = 0x7f0600a1;

        /**
         * emui_color_3_dark indicating the emui_color_3_dark of color.
         */
        public static final int emui_color_3_dark = 0x7f0600a2;

        /**
         * emui_color_3_translucent indicating the emui_color_3_translucent of color.
         */
        public static final int emui_color_3_translucent = 0x7f0600a3;

        /**
         * emui_color_4 indicating the emui_color_4 of color.
         */
        public static final int emui_color_4 = 0x7f0600a4;

        /**
         * emui_color_4_dark indicating the emui_color_4_dark of color.
         */
        public static final int emui_color_4_dark = 0x7f0600a5;

        /**
         * emui_color_4_translucent indicating the emui_color_4_translucent of color.
         */
        public static final int emui_color_4_translucent = 0x7f0600a6;

        /**
         * emui_color_5 indicating the emui_color_5 of color.
         */
        public static final int emui_color_5 = 0x7f0600a7;

        /**
         * emui_color_5_dark indicating the emui_color_5_dark of color.
         */
        public static final int emui_color_5_dark = 0x7f0600a8;

        /**
         * emui_color_5_translucent indicating the emui_color_5_translucent of color.
         */
        public static final int emui_color_5_translucent = 0x7f0600a9;

        /**
         * emui_color_6 indicating the emui_color_6 of color.
         */
        public static final int emui_color_6 = 0x7f0600aa;

        /**
         * emui_color_6_dark indicating the emui_color_6_dark of color.
         */
        public static final int emui_color_6_dark = 0x7f0600ab;

        /**
         * emui_color_6_translucent indicating the emui_color_6_translucent of color.
         */
        public static final int emui_color_6_translucent = 0x7f0600ac;

        /**
         * emui_color_7 indicating the emui_color_7 of color.
         */
        public static final int emui_color_7 = 0x7f0600ad;

        /**
         * emui_color_7_dark indicating the emui_color_7_dark of color.
         */
        public static final int emui_color_7_dark = 0x7f0600ae;

        /**
         * emui_color_7_translucent indicating the emui_color_7_translucent of color.
         */
        public static final int emui_color_7_translucent = 0x7f0600af;

        /**
         * emui_color_8 indicating the emui_color_8 of color.
         */
        public static final int emui_color_8 = 0x7f0600b0;

        /**
         * emui_color_8_dark indicating the emui_color_8_dark of color.
         */
        public static final int emui_color_8_dark = 0x7f0600b1;

        /**
         * emui_color_8_translucent indicating the emui_color_8_translucent of color.
         */
        public static final int emui_color_8_translucent = 0x7f0600b2;

        /**
         * emui_color_9 indicating the emui_color_9 of color.
         */
        public static final int emui_color_9 = 0x7f0600b3;

        /**
         * emui_color_9_dark indicating the emui_color_9_dark of color.
         */
        public static final int emui_color_9_dark = 0x7f0600b4;

        /**
         * emui_color_9_translucent indicating the emui_color_9_translucent of color.
         */
        public static final int emui_color_9_translucent = 0x7f0600b5;

        /**
         * emui_color_badge indicating the emui_color_badge of color.
         */
        public static final int emui_color_badge = 0x7f0600b6;

        /**
         * emui_color_badge_dark indicating the emui_color_badge_dark of color.
         */
        public static final int emui_color_badge_dark = 0x7f0600b7;

        /**
         * emui_color_badge_translucent indicating the emui_color_badge_translucent of color.
         */
        public static final int emui_color_badge_translucent = 0x7f0600b8;

        /**
         * emui_color_bg indicating the emui_color_bg of color.
         */
        public static final int emui_color_bg = 0x7f0600b9;

        /**
         * emui_color_bg_dark indicating the emui_color_bg_dark of color.
         */
        public static final int emui_color_bg_dark = 0x7f0600ba;

        /**
         * emui_color_bg_floating indicating the emui_color_bg_floating of color.
         */
        public static final int emui_color_bg_floating = 0x7f0600bb;

        /**
         * emui_color_bg_floating_dark indicating the emui_color_bg_floating_dark of color.
         */
        public static final int emui_color_bg_floating_dark = 0x7f0600bc;

        /**
         * emui_color_bg_floating_translucent indicating the emui_color_bg_floating_translucent of color.
         */
        public static final int emui_color_bg_floating_translucent = 0x7f0600bd;

        /**
         * emui_color_bg_translucent indicating the emui_color_bg_translucent of color.
         */
        public static final int emui_color_bg_translucent = 0x7f0600be;

        /**
         * emui_color_connected indicating the emui_color_connected of color.
         */
        public static final int emui_color_connected = 0x7f0600bf;

        /**
         * emui_color_connected_dark indicating the emui_color_connected_dark of color.
         */
        public static final int emui_color_connected_dark = 0x7f0600c0;

        /**
         * emui_color_connected_translucent indicating the emui_color_connected_translucent of color.
         */
        public static final int emui_color_connected_translucent = 0x7f0600c1;

        /**
         * emui_color_divider_horizontal indicating the emui_color_divider_horizontal of color.
         */
        public static final int emui_color_divider_horizontal = 0x7f0600c2;

        /**
         * emui_color_divider_horizontal_dark indicating the emui_color_divider_horizontal_dark of color.
         */
        public static final int emui_color_divider_horizontal_dark = 0x7f0600c3;

        /**
         * emui_color_divider_horizontal_translucent indicating the emui_color_divider_horizontal_translucent of
         * color.
         */
        public static final int emui_color_divider_horizontal_translucent = 0x7f0600c4;

        /**
         * emui_color_fg indicating the emui_color_fg of color.
         */
        public static final int emui_color_fg = 0x7f0600c5;

        /**
         * emui_color_fg_1 indicating the emui_color_fg_1 of color.
         */
        public static final int emui_color_fg_1 = 0x7f0600c6;

        /**
         * emui_color_fg_10 indicating the emui_color_fg_10 of color.
         */
        public static final int emui_color_fg_10 = 0x7f0600c7;

        /**
         * emui_color_fg_10_dark indicating the emui_color_fg_10_dark of color.
         */
        public static final int emui_color_fg_10_dark = 0x7f0600c8;

        /**
         * emui_color_fg_10_translucent indicating the emui_color_fg_10_translucent of color.
         */
        public static final int emui_color_fg_10_translucent = 0x7f0600c9;

        /**
         * emui_color_fg_11 indicating the emui_color_fg_11 of color.
         */
        public static final int emui_color_fg_11 = 0x7f0600ca;

        /**
         * emui_color_fg_11_dark indicating the emui_color_fg_11_dark of color.
         */
        public static final int emui_color_fg_11_dark = 0x7f0600cb;

        /**
         * emui_color_fg_11_translucent indicating the emui_color_fg_11_translucent of color.
         */
        public static final int emui_color_fg_11_translucent = 0x7f0600cc;

        /**
         * emui_color_fg_1_dark indicating the emui_color_fg_1_dark of color.
         */
        public static final int emui_color_fg_1_dark = 0x7f0600cd;

        /**
         * emui_color_fg_1_translucent indicating the emui_color_fg_1_translucent of color.
         */
        public static final int emui_color_fg_1_translucent = 0x7f0600ce;

        /**
         * emui_color_fg_2 indicating the emui_color_fg_2 of color.
         */
        public static final int emui_color_fg_2 = 0x7f0600cf;

        /**
         * emui_color_fg_2_dark indicating the emui_color_fg_2_dark of color.
         */
        public static final int emui_color_fg_2_dark = 0x7f0600d0;

        /**
         * emui_color_fg_2_translucent indicating the emui_color_fg_2_translucent of color.
         */
        public static final int emui_color_fg_2_translucent = 0x7f0600d1;

        /**
         * emui_color_fg_3 indicating the emui_color_fg_3 of color.
         */
        public static final int emui_color_fg_3 = 0x7f0600d2;

        /**
         * emui_color_fg_3_dark indicating the emui_color_fg_3_dark of color.
         */
        public static final int emui_color_fg_3_dark = 0x7f0600d3;

        /**
         * emui_color_fg_3_translucent indicating the emui_color_fg_3_translucent of color.
         */
        public static final int emui_color_fg_3_translucent = 0x7f0600d4;

        /**
         * emui_color_fg_4 indicating the emui_color_fg_4 of color.
         */
        public static final int emui_color_fg_4 = 0x7f0600d5;

        /**
         * emui_color_fg_4_dark indicating the emui_color_fg_4_dark of color.
         */
        public static final int emui_color_fg_4_dark = 0x7f0600d6;

        /**
         * emui_color_fg_4_translucent indicating the emui_color_fg_4_translucent of color.
         */
        public static final int emui_color_fg_4_translucent = 0x7f0600d7;

        /**
         * emui_color_fg_5 indicating the emui_color_fg_5 of color.
         */
        public static final int emui_color_fg_5 = 0x7f0600d8;

        /**
         * emui_color_fg_5_dark indicating the emui_color_fg_5_dark of color.
         */
        public static final int emui_color_fg_5_dark = 0x7f0600d9;

        /**
         * emui_color_fg_5_translucent indicating the emui_color_fg_5_translucent of color.
         */
        public static final int emui_color_fg_5_translucent = 0x7f0600da;

        /**
         * emui_color_fg_6 indicating the emui_color_fg_6 of color.
         */
        public static final int emui_color_fg_6 = 0x7f0600db;

        /**
         * emui_color_fg_6_dark indicating the emui_color_fg_6_dark of color.
         */
        public static final int emui_color_fg_6_dark = 0x7f0600dc;

        /**
         * emui_color_fg_6_translucent indicating the emui_color_fg_6_translucent of color.
         */
        public static final int emui_color_fg_6_translucent = 0x7f0600dd;

        /**
         * emui_color_fg_7 indicating the emui_color_fg_7 of color.
         */
        public static final int emui_color_fg_7 = 0x7f0600de;

        /**
         * emui_color_fg_7_dark indicating the emui_color_fg_7_dark of color.
         */
        public static final int emui_color_fg_7_dark = 0x7f0600df;

        /**
         * emui_color_fg_7_translucent indicating the emui_color_fg_7_translucent of color.
         */
        public static final int emui_color_fg_7_translucent = 0x7f0600e0;

        /**
         * emui_color_fg_8 indicating the emui_color_fg_8 of color.
         */
        public static final int emui_color_fg_8 = 0x7f0600e1;

        /**
         * emui_color_fg_8_dark indicating the emui_color_fg_8_dark of color.
         */
        public static final int emui_color_fg_8_dark = 0x7f0600e2;

        /**
         * emui_color_fg_8_translucent indicating the emui_color_fg_8_translucent of color.
         */
        public static final int emui_color_fg_8_translucent = 0x7f0600e3;

        /**
         * emui_color_fg_9 indicating the emui_color_fg_9 of color.
         */
        public static final int emui_color_fg_9 = 0x7f0600e4;

        /**
         * emui_color_fg_9_dark indicating the emui_color_fg_9_dark of color.
         */
        public static final int emui_color_fg_9_dark = 0x7f0600e5;

        /**
         * emui_color_fg_9_translucent indicating the emui_color_fg_9_translucent of color.
         */
        public static final int emui_color_fg_9_translucent = 0x7f0600e6;

        /**
         * emui_color_fg_dark indicating the emui_color_fg_dark of color.
         */
        public static final int emui_color_fg_dark = 0x7f0600e7;

        /**
         * emui_color_fg_inverse indicating the emui_color_fg_inverse of color.
         */
        public static final int emui_color_fg_inverse = 0x7f0600e8;

        /**
         * emui_color_fg_inverse_dark indicating the emui_color_fg_inverse_dark of color.
         */
        public static final int emui_color_fg_inverse_dark = 0x7f0600e9;

        /**
         * emui_color_fg_inverse_disable indicating the emui_color_fg_inverse_disable of color.
         */
        public static final int emui_color_fg_inverse_disable = 0x7f0600ea;

        /**
         * emui_color_fg_inverse_disable_dark indicating the emui_color_fg_inverse_disable_dark of color.
         */
        public static final int emui_color_fg_inverse_disable_dark = 0x7f0600eb;

        /**
         * emui_color_fg_inverse_disable_translucent indicating the emui_color_fg_inverse_disable_translucent
         * of color.
         */
        public static final int emui_color_fg_inverse_disable_translucent = 0x7f0600ec;

        /**
         * emui_color_fg_inverse_translucent indicating the emui_color_fg_inverse_translucent of color.
         */
        public static final int emui_color_fg_inverse_translucent = 0x7f0600ed;

        /**
         * emui_color_fg_translucent indicating the emui_color_fg_translucent of color.
         */
        public static final int emui_color_fg_translucent = 0x7f0600ee;

        /**
         * emui_color_fourth indicating the emui_color_fourth of color.
         */
        public static final int emui_color_fourth = 0x7f0600ef;

        /**
         * emui_color_fourth_dark indicating the emui_color_fourth_dark of color.
         */
        public static final int emui_color_fourth_dark = 0x7f0600f0;

        /**
         * emui_color_fourth_translucent indicating the emui_color_fourth_translucent of color.
         */
        public static final int emui_color_fourth_translucent = 0x7f0600f1;

        /**
         * emui_color_gray_1 indicating the emui_color_gray_1 of color.
         */
        public static final int emui_color_gray_1 = 0x7f0600f2;

        /**
         * emui_color_gray_10 indicating the emui_color_gray_10 of color.
         */
        public static final int emui_color_gray_10 = 0x7f0600f3;

        /**
         * emui_color_gray_2 indicating the emui_color_gray_2 of color.
         */
        public static final int emui_color_gray_2 = 0x7f0600f4;

        /**
         * emui_color_gray_3 indicating the emui_color_gray_3 of color.
         */
        public static final int emui_color_gray_3 = 0x7f0600f5;

        /**
         * emui_color_gray_4 indicating the emui_color_gray_4 of color.
         */
        public static final int emui_color_gray_4 = 0x7f0600f6;

        /**
         * emui_color_gray_5 indicating the emui_color_gray_5 of color.
         */
        public static final int emui_color_gray_5 = 0x7f0600f7;

        /**
         * emui_color_gray_6 indicating the emui_color_gray_6 of color.
         */
        public static final int emui_color_gray_6 = 0x7f0600f8;

        /**
         * emui_color_gray_7 indicating the emui_color_gray_7 of color.
         */
        public static final int emui_color_gray_7 = 0x7f0600f9;

        /**
         * emui_color_gray_8 indicating the emui_color_gray_8 of color.
         */
        public static final int emui_color_gray_8 = 0x7f0600fa;

        /**
         * emui_color_gray_9 indicating the emui_color_gray_9 of color.
         */
        public static final int emui_color_gray_9 = 0x7f0600fb;

        /**
         * emui_color_handup indicating the emui_color_handup of color.
         */
        public static final int emui_color_handup = 0x7f0600fc;

        /**
         * emui_color_handup_dark indicating the emui_color_handup_dark of color.
         */
        public static final int emui_color_handup_dark = 0x7f0600fd;

        /**
         * emui_color_handup_translucent indicating the emui_color_handup_translucent of color.
         */
        public static final int emui_color_handup_translucent = 0x7f0600fe;

        /**
         * emui_color_list_divider indicating the emui_color_list_divider of color.
         */
        public static final int emui_color_list_divider = 0x7f0600ff;

        /**
         * emui_color_list_divider_dark indicating the emui_color_list_divider_dark of color.
         */
        public static final int emui_color_list_divider_dark = 0x7f060100;

        /**
         * emui_color_list_divider_translucent indicating the emui_color_list_divider_translucent of color.
         */
        public static final int emui_color_list_divider_translucent = 0x7f060101;

        /**
         * emui_color_primary indicating the emui_color_primary of color.
         */
        public static final int emui_color_primary = 0x7f060102;

        /**
         * emui_color_primary_dark indicating the emui_color_primary_dark of color.
         */
        public static final int emui_color_primary_dark = 0x7f060103;

        /**
         * emui_color_primary_translucent indicating the emui_color_primary_translucent of color.
         */
        public static final int emui_color_primary_translucent = 0x7f060104;

        /**
         * emui_color_progress indicating the emui_color_progress of color.
         */
        public static final int emui_color_progress = 0x7f060105;

        /**
         * emui_color_progress_dark indicating the emui_color_progress_dark of color.
         */
        public static final int emui_color_progress_dark = 0x7f060106;

        /**
         * emui_color_progress_translucent indicating the emui_color_progress_translucent of color.
         */
        public static final int emui_color_progress_translucent = 0x7f060107;

        /**
         * emui_color_secondary indicating the emui_color_secondary of color.
         */
        public static final int emui_color_secondary = 0x7f060108;

        /**
         * emui_color_secondary_dark indicating the emui_color_secondary_dark of color.
         */
        public static final int emui_color_secondary_dark = 0x7f060109;

        /**
         * emui_color_secondary_translucent indicating the emui_color_secondary_translucent of color.
         */
        public static final int emui_color_secondary_translucent = 0x7f06010a;

        /**
         * emui_color_shadow indicating the emui_color_shadow of color.
         */
        public static final int emui_color_shadow = 0x7f06010b;

        /**
         * emui_color_shadow_dark indicating the emui_color_shadow_dark of color.
         */
        public static final int emui_color_shadow_dark = 0x7f06010c;

        /**
         * emui_color_shadow_translucent indicating the emui_color_shadow_translucent of color.
         */
        public static final int emui_color_shadow_translucent = 0x7f06010d;

        /**
         * emui_color_spinner_icon indicating the emui_color_spinner_icon of color.
         */
        public static final int emui_color_spinner_icon = 0x7f06010e;

        /**
         * emui_color_spinner_icon_dark indicating the emui_color_spinner_icon_dark of color.
         */
        public static final int emui_color_spinner_icon_dark = 0x7f06010f;

        /**
         * emui_color_spinner_icon_translucent indicating the emui_color_spinner_icon_translucent of color.
         */
        public static final int emui_color_spinner_icon_translucent = 0x7f060110;

        /**
         * emui_color_subbg indicating the emui_color_subbg of color.
         */
        public static final int emui_color_subbg = 0x7f060111;

        /**
         * emui_color_subbg_dark indicating the emui_color_subbg_dark of color.
         */
        public static final int emui_color_subbg_dark = 0x7f060112;

        /**
         * emui_color_subbg_translucent indicating the emui_color_subbg_translucent of color.
         */
        public static final int emui_color_subbg_translucent = 0x7f060113;

        /**
         * emui_color_subheader_divider indicating the emui_color_subheader_divider of color.
         */
        public static final int emui_color_subheader_divider = 0x7f060114;

        /**
         * emui_color_subheader_divider_dark indicating the emui_color_subheader_divider_dark of color.
         */
        public static final int emui_color_subheader_divider_dark = 0x7f060115;

        /**
         * emui_color_subheader_divider_translucent indicating the emui_color_subheader_divider_translucent of
         * color.
         */
        public static final int emui_color_subheader_divider_translucent = 0x7f060116;

        /**
         * emui_color_tertiary indicating the emui_color_tertiary of color.
         */
        public static final int emui_color_tertiary = 0x7f060117;

        /**
         * emui_color_tertiary_dark indicating the emui_color_tertiary_dark of color.
         */
        public static final int emui_color_tertiary_dark = 0x7f060118;

        /**
         * emui_color_tertiary_translucent indicating the emui_color_tertiary_translucent of color.
         */
        public static final int emui_color_tertiary_translucent = 0x7f060119;

        /**
         * emui_color_text_highlight indicating the emui_color_text_highlight of color.
         */
        public static final int emui_color_text_highlight = 0x7f06011a;

        /**
         * emui_color_text_highlight_dark indicating the emui_color_text_highlight_dark of color.
         */
        public static final int emui_color_text_highlight_dark = 0x7f06011b;

        /**
         * emui_color_text_highlight_translucent indicating the emui_color_text_highlight_translucent of color.
         */
        public static final int emui_color_text_highlight_translucent = 0x7f06011c;

        /**
         * emui_color_text_primary indicating the emui_color_text_primary of color.
         */
        public static final int emui_color_text_primary = 0x7f06011d;

        /**
         * emui_color_text_primary_dark indicating the emui_color_text_primary_dark of color.
         */
        public static final int emui_color_text_primary_dark = 0x7f06011e;

        /**
         * emui_color_text_primary_translucent indicating the emui_color_text_primary_translucent of color.
         */
        public static final int emui_color_text_primary_translucent = 0x7f06011f;

        /**
         * emui_color_text_secondary indicating the emui_color_text_secondary of color.
         */
        public static final int emui_color_text_secondary = 0x7f060120;

        /**
         * emui_color_text_secondary_dark indicating the emui_color_text_secondary_dark of color.
         */
        public static final int emui_color_text_secondary_dark = 0x7f060121;

        /**
         * emui_color_text_secondary_translucent indicating the emui_color_text_secondary_translucent of color.
         */
        public static final int emui_color_text_secondary_translucent = 0x7f060122;

        /**
         * emui_color_text_tertiary indicating the emui_color_text_tertiary of color.
         */
        public static final int emui_color_text_tertiary = 0x7f060123;

        /**
         * emui_color_text_tertiary_dark indicating the emui_color_text_tertiary_dark of color.
         */
        public static final int emui_color_text_tertiary_dark = 0x7f060124;

        /**
         * emui_color_text_tertiary_translucent indicating the emui_color_text_tertiary_translucent of color.
         */
        public static final int emui_color_text_tertiary_translucent = 0x7f060125;

        /**
         * emui_color_tips_bg indicating the emui_color_tips_bg of color.
         */
        public static final int emui_color_tips_bg = 0x7f060126;

        /**
         * emui_color_tips_bg_dark indicating the emui_color_tips_bg_dark of color.
         */
        public static final int emui_color_tips_bg_dark = 0x7f060127;

        /**
         * emui_color_tips_bg_translucent indicating the emui_color_tips_bg_translucent of color.
         */
        public static final int emui_color_tips_bg_translucent = 0x7f060128;

        /**
         * emui_color_tooltips_bg indicating the emui_color_tooltips_bg of color.
         */
        public static final int emui_color_tooltips_bg = 0x7f060129;

        /**
         * emui_color_tooltips_bg_dark indicating the emui_color_tooltips_bg_dark of color.
         */
        public static final int emui_color_tooltips_bg_dark = 0x7f06012a;

        /**
         * emui_color_tooltips_bg_translucent indicating the emui_color_tooltips_bg_translucent of color.
         */
        public static final int emui_color_tooltips_bg_translucent = 0x7f06012b;

        /**
         * emui_color_warning indicating the emui_color_warning of color.
         */
        public static final int emui_color_warning = 0x7f06012c;

        /**
         * emui_color_warning_dark indicating the emui_color_warning_dark of color.
         */
        public static final int emui_color_warning_dark = 0x7f06012d;

        /**
         * emui_color_warning_translucent indicating the emui_color_warning_translucent of color.
         */
        public static final int emui_color_warning_translucent = 0x7f06012e;

        /**
         * emui_control_focused indicating the emui_control_focused of color.
         */
        public static final int emui_control_focused = 0x7f06012f;

        /**
         * emui_control_focused_dark indicating the emui_control_focused_dark of color.
         */
        public static final int emui_control_focused_dark = 0x7f060130;

        /**
         * emui_control_focused_outline indicating the emui_control_focused_outline of color.
         */
        public static final int emui_control_focused_outline = 0x7f060131;

        /**
         * emui_control_focused_outline_dark indicating the emui_control_focused_outline_dark of color.
         */
        public static final int emui_control_focused_outline_dark = 0x7f060132;

        /**
         * emui_control_focused_outline_translucent indicating the emui_control_focused_outline_translucent of
         * color.
         */
        public static final int emui_control_focused_outline_translucent = 0x7f060133;

        /**
         * emui_control_focused_translucent indicating the emui_control_focused_translucent of color.
         */
        public static final int emui_control_focused_translucent = 0x7f060134;

        /**
         * emui_control_highlight indicating the emui_control_highlight of color.
         */
        public static final int emui_control_highlight = 0x7f060135;

        /**
         * emui_control_highlight_dark indicating the emui_control_highlight_dark of color.
         */
        public static final int emui_control_highlight_dark = 0x7f060136;

        /**
         * emui_control_highlight_translucent indicating the emui_control_highlight_translucent of color.
         */
        public static final int emui_control_highlight_translucent = 0x7f060137;

        /**
         * emui_control_hover indicating the emui_control_hover of color.
         */
        public static final int emui_control_hover = 0x7f060138;

        /**
         * emui_control_hover_dark indicating the emui_control_hover_dark of color.
         */
        public static final int emui_control_hover_dark = 0x7f060139;

        /**
         * emui_control_hover_translucent indicating the emui_control_hover_translucent of color.
         */
        public static final int emui_control_hover_translucent = 0x7f06013a;

        /**
         * emui_control_normal indicating the emui_control_normal of color.
         */
        public static final int emui_control_normal = 0x7f06013b;

        /**
         * emui_control_normal_dark indicating the emui_control_normal_dark of color.
         */
        public static final int emui_control_normal_dark = 0x7f06013c;

        /**
         * emui_control_normal_disabled indicating the emui_control_normal_disabled of color.
         */
        public static final int emui_control_normal_disabled = 0x7f06013d;

        /**
         * emui_control_normal_disabled_dark indicating the emui_control_normal_disabled_dark of color.
         */
        public static final int emui_control_normal_disabled_dark = 0x7f06013e;

        /**
         * emui_control_normal_disabled_translucent indicating the emui_control_normal_disabled_translucent of
         * color.
         */
        public static final int emui_control_normal_disabled_translucent = 0x7f06013f;

        /**
         * emui_control_normal_translucent indicating the emui_control_normal_translucent of color.
         */
        public static final int emui_control_normal_translucent = 0x7f060140;

        /**
         * emui_dialog_bg indicating the emui_dialog_bg of color.
         */
        public static final int emui_dialog_bg = 0x7f060141;

        /**
         * emui_dialog_bg_dark indicating the emui_dialog_bg_dark of color.
         */
        public static final int emui_dialog_bg_dark = 0x7f060142;

        /**
         * emui_dialog_bg_translucent indicating the emui_dialog_bg_translucent of color.
         */
        public static final int emui_dialog_bg_translucent = 0x7f060143;

        /**
         * emui_end_color indicating the emui_end_color of color.
         */
        public static final int emui_end_color = 0x7f060144;

        /**
         * emui_end_color_dark indicating the emui_end_color_dark of color.
         */
        public static final int emui_end_color_dark = 0x7f060145;

        /**
         * emui_end_color_translucent indicating the emui_end_color_translucent of color.
         */
        public static final int emui_end_color_translucent = 0x7f060146;

        /**
         * emui_fab_bg_normal indicating the emui_fab_bg_normal of color.
         */
        public static final int emui_fab_bg_normal = 0x7f060147;

        /**
         * emui_fab_bg_normal_dark indicating the emui_fab_bg_normal_dark of color.
         */
        public static final int emui_fab_bg_normal_dark = 0x7f060148;

        /**
         * emui_fab_bg_normal_translucent indicating the emui_fab_bg_normal_translucent of color.
         */
        public static final int emui_fab_bg_normal_translucent = 0x7f060149;

        /**
         * emui_fab_bg_pressed indicating the emui_fab_bg_pressed of color.
         */
        public static final int emui_fab_bg_pressed = 0x7f06014a;

        /**
         * emui_fab_bg_pressed_dark indicating the emui_fab_bg_pressed_dark of color.
         */
        public static final int emui_fab_bg_pressed_dark = 0x7f06014b;

        /**
         * emui_fab_bg_pressed_translucent indicating the emui_fab_bg_pressed_translucent of color.
         */
        public static final int emui_fab_bg_pressed_translucent = 0x7f06014c;

        /**
         * emui_fab_icon indicating the emui_fab_icon of color.
         */
        public static final int emui_fab_icon = 0x7f06014d;

        /**
         * emui_fab_icon_dark indicating the emui_fab_icon_dark of color.
         */
        public static final int emui_fab_icon_dark = 0x7f06014e;

        /**
         * emui_fab_icon_end indicating the emui_fab_icon_end of color.
         */
        public static final int emui_fab_icon_end = 0x7f06014f;

        /**
         * emui_fab_icon_end_dark indicating the emui_fab_icon_end_dark of color.
         */
        public static final int emui_fab_icon_end_dark = 0x7f060150;

        /**
         * emui_fab_icon_end_translucent indicating the emui_fab_icon_end_translucent of color.
         */
        public static final int emui_fab_icon_end_translucent = 0x7f060151;

        /**
         * emui_fab_icon_start indicating the emui_fab_icon_start of color.
         */
        public static final int emui_fab_icon_start = 0x7f060152;

        /**
         * emui_fab_icon_start_dark indicating the emui_fab_icon_start_dark of color.
         */
        public static final int emui_fab_icon_start_dark = 0x7f060153;

        /**
         * emui_fab_icon_start_translucent indicating the emui_fab_icon_start_translucent of color.
         */
        public static final int emui_fab_icon_start_translucent = 0x7f060154;

        /**
         * emui_fab_icon_translucent indicating the emui_fab_icon_translucent of color.
         */
        public static final int emui_fab_icon_translucent = 0x7f060155;

        /**
         * emui_fab_shadow_end indicating the emui_fab_shadow_end of color.
         */
        public static final int emui_fab_shadow_end = 0x7f060156;

        /**
         * emui_fab_shadow_end_dark indicating the emui_fab_shadow_end_dark of color.
         */
        public static final int emui_fab_shadow_end_dark = 0x7f060157;

        /**
         * emui_fab_shadow_end_translucent indicating the emui_fab_shadow_end_translucent of color.
         */
        public static final int emui_fab_shadow_end_translucent = 0x7f060158;

        /**
         * emui_fab_shadow_start indicating the emui_fab_shadow_start of color.
         */
        public static final int emui_fab_shadow_start = 0x7f060159;

        /**
         * emui_fab_shadow_start_dark indicating the emui_fab_shadow_start_dark of color.
         */
        public static final int emui_fab_shadow_start_dark = 0x7f06015a;

        /**
         * emui_fab_shadow_start_translucent indicating the emui_fab_shadow_start_translucent of color.
         */
        public static final int emui_fab_shadow_start_translucent = 0x7f06015b;

        /**
         * emui_focused_color_1 indicating the emui_focused_color_1 of color.
         */
        public static final int emui_focused_color_1 = 0x7f06015c;

        /**
         * emui_focused_color_1_dark indicating the emui_focused_color_1_dark of color.
         */
        public static final int emui_focused_color_1_dark = 0x7f06015d;

        /**
         * emui_focused_color_1_translucent indicating the emui_focused_color_1_translucent of color.
         */
        public static final int emui_focused_color_1_translucent = 0x7f06015e;

        /**
         * emui_focused_color_2 indicating the emui_focused_color_2 of color.
         */
        public static final int emui_focused_color_2 = 0x7f06015f;

        /**
         * emui_focused_color_2_dark indicating the emui_focused_color_2_dark of color.
         */
        public static final int emui_focused_color_2_dark = 0x7f060160;

        /**
         * emui_focused_color_2_translucent indicating the emui_focused_color_2_translucent of color.
         */
        public static final int emui_focused_color_2_translucent = 0x7f060161;

        /**
         * emui_focused_color_3 indicating the emui_focused_color_3 of color.
         */
        public static final int emui_focused_color_3 = 0x7f060162;

        /**
         * emui_focused_color_3_dark indicating the emui_focused_color_3_dark of color.
         */
        public static final int emui_focused_color_3_dark = 0x7f060163;

        /**
         * emui_focused_color_3_translucent indicating the emui_focused_color_3_translucent of color.
         */
        public static final int emui_focused_color_3_translucent = 0x7f060164;

        /**
         * emui_functional_blue indicating the emui_functional_blue of color.
         */
        public static final int emui_functional_blue = 0x7f060165;

        /**
         * emui_functional_blue_dark indicating the emui_functional_blue_dark of color.
         */
        public static final int emui_functional_blue_dark = 0x7f060166;

        /**
         * emui_functional_blue_inverse indicating the emui_functional_blue_inverse of color.
         */
        public static final int emui_functional_blue_inverse = 0x7f060167;

        /**
         * emui_functional_blue_inverse_dark indicating the emui_functional_blue_inverse_dark of color.
         */
        public static final int emui_functional_blue_inverse_dark = 0x7f060168;

        /**
         * emui_functional_blue_inverse_translucent indicating the emui_functional_blue_inverse_translucent
         * of color.
         */
        public static final int emui_functional_blue_inverse_translucent = 0x7f060169;

        /**
         * emui_functional_blue_translucent indicating the emui_functional_blue_translucent of color.
         */
        public static final int emui_functional_blue_translucent = 0x7f06016a;

        /**
         * emui_functional_green indicating the emui_functional_green of color.
         */
        public static final int emui_functional_green = 0x7f06016b;

        /**
         * emui_functional_red indicating the emui_functional_red of color.
         */
        public static final int emui_functional_red = 0x7f06016c;

        /**
         * emui_functional_red_dark indicating the emui_functional_red_dark of color.
         */
        public static final int emui_functional_red_dark = 0x7f06016d;

        /**
         * emui_functional_red_translucent indicating the emui_functional_red_translucent of color.
         */
        public static final int emui_functional_red_translucent = 0x7f06016e;

        /**
         * emui_inputbox_bg indicating the emui_inputbox_bg of color.
         */
        public static final int emui_inputbox_bg = 0x7f06016f;

        /**
         * emui_inputbox_bg_dark indicating the emui_inputbox_bg_dark of color.
         */
        public static final int emui_inputbox_bg_dark = 0x7f060170;

        /**
         * emui_inputbox_bg_translucent indicating the emui_inputbox_bg_translucent of color.
         */
        public static final int emui_inputbox_bg_translucent = 0x7f060171;

        /**
         * emui_inputbox_subbg indicating the emui_inputbox_subbg of color.
         */
        public static final int emui_inputbox_subbg = 0x7f060172;

        /**
         * emui_inputbox_subbg_dark indicating the emui_inputbox_subbg_dark of color.
         */
        public static final int emui_inputbox_subbg_dark = 0x7f060173;

        /**
         * emui_inputbox_subbg_translucent indicating the emui_inputbox_subbg_translucent of color.
         */
        public static final int emui_inputbox_subbg_translucent = 0x7f060174;

        /**
         * emui_list_separator_text indicating the emui_list_separator_text of color.
         */
        public static final int emui_list_separator_text = 0x7f060175;

        /**
         * emui_list_separator_text_dark indicating the emui_list_separator_text_dark of color.
         */
        public static final int emui_list_separator_text_dark = 0x7f060176;

        /**
         * emui_list_separator_text_translucent indicating the emui_list_separator_text_translucent of color.
         */
        public static final int emui_list_separator_text_translucent = 0x7f060177;

        /**
         * emui_mask_light indicating the emui_mask_light of color.
         */
        public static final int emui_mask_light = 0x7f060178;

        /**
         * emui_mask_light_dark indicating the emui_mask_light_dark of color.
         */
        public static final int emui_mask_light_dark = 0x7f060179;

        /**
         * emui_mask_light_translucent indicating the emui_mask_light_translucent of color.
         */
        public static final int emui_mask_light_translucent = 0x7f06017a;

        /**
         * emui_mask_regular indicating the emui_mask_regular of color.
         */
        public static final int emui_mask_regular = 0x7f06017b;

        /**
         * emui_mask_regular_dark indicating the emui_mask_regular_dark of color.
         */
        public static final int emui_mask_regular_dark = 0x7f06017c;

        /**
         * emui_mask_regular_translucent indicating the emui_mask_regular_translucent of color.
         */
        public static final int emui_mask_regular_translucent = 0x7f06017d;

        /**
         * emui_mask_thick indicating the emui_mask_thick of color.
         */
        public static final int emui_mask_thick = 0x7f06017e;

        /**
         * emui_mask_thick_dark indicating the emui_mask_thick_dark of color.
         */
        public static final int emui_mask_thick_dark = 0x7f06017f;

        /**
         * emui_mask_thick_translucent indicating the emui_mask_thick_translucent of color.
         */
        public static final int emui_mask_thick_translucent = 0x7f060180;

        /**
         * emui_mask_thin indicating the emui_mask_thin of color.
         */
        public static final int emui_mask_thin = 0x7f060181;

        /**
         * emui_mask_thin_dark indicating the emui_mask_thin_dark of color.
         */
        public static final int emui_mask_thin_dark = 0x7f060182;

        /**
         * emui_mask_thin_translucent indicating the emui_mask_thin_translucent of color.
         */
        public static final int emui_mask_thin_translucent = 0x7f060183;

        /**
         * emui_navigationbar_bg indicating the emui_navigationbar_bg of color.
         */
        public static final int emui_navigationbar_bg = 0x7f060184;

        /**
         * emui_navigationbar_bg_blur indicating the emui_navigationbar_bg_blur of color.
         */
        public static final int emui_navigationbar_bg_blur = 0x7f060185;

        /**
         * emui_navigationbar_bg_blur_dark indicating the emui_navigationbar_bg_blur_dark of color.
         */
        public static final int emui_navigationbar_bg_blur_dark = 0x7f060186;

        /**
         * emui_navigationbar_bg_blur_translucent indicating the emui_navigationbar_bg_blur_translucent of color.
         */
        public static final int emui_navigationbar_bg_blur_translucent = 0x7f060187;

        /**
         * emui_navigationbar_bg_dark indicating the emui_navigationbar_bg_dark of color.
         */
        public static final int emui_navigationbar_bg_dark = 0x7f060188;

        /**
         * emui_navigationbar_bg_translucent indicating the emui_navigationbar_bg_translucent of color.
         */
        public static final int emui_navigationbar_bg_translucent = 0x7f060189;

        /**
         * emui_primary indicating the emui_primary of color.
         */
        public static final int emui_primary = 0x7f06018a;

        /**
         * emui_primary_dark indicating the emui_primary_dark of color.
         */
        public static final int emui_primary_dark = 0x7f06018b;

        /**
         * emui_primary_inverse indicating the emui_primary_inverse of color.
         */
        public static final int emui_primary_inverse = 0x7f06018c;

        /**
         * emui_primary_inverse_dark indicating the emui_primary_inverse_dark of color.
         */
        public static final int emui_primary_inverse_dark = 0x7f06018d;

        /**
         * emui_primary_inverse_translucent indicating the emui_primary_inverse_translucent of color.
         */
        public static final int emui_primary_inverse_translucent = 0x7f06018e;

        /**
         * emui_primary_translucent indicating the emui_primary_translucent of color.
         */
        public static final int emui_primary_translucent = 0x7f060190;

        /**
         * emui_selector_button_default indicating the emui_selector_button_default of color.
         */
        public static final int emui_selector_button_default = 0x7f060191;

        /**
         * emui_selector_button_default_dark indicating the emui_selector_button_default_dark of color.
         */
        public static final int emui_selector_button_default_dark = 0x7f060192;

        /**
         * emui_selector_button_default_translucent indicating the emui_selector_button_default_translucent of
         * color.
         */
        public static final int emui_selector_button_default_translucent = 0x7f060193;

        /**
         * emui_selector_color_fourth indicating the emui_selector_color_fourth of color.
         */
        public static final int emui_selector_color_fourth = 0x7f060194;

        /**
         * emui_selector_color_fourth_dark indicating the emui_selector_color_fourth_dark of color.
         */
        public static final int emui_selector_color_fourth_dark = 0x7f060195;

        /**
         * emui_selector_color_fourth_translucent indicating the emui_selector_color_fourth_translucent of color.
         */
        public static final int emui_selector_color_fourth_translucent = 0x7f060196;

        /**
         * emui_selector_color_primary indicating the emui_selector_color_primary of color.
         */
        public static final int emui_selector_color_primary = 0x7f060197;

        /**
         * emui_selector_color_primary_dark indicating the emui_selector_color_primary_dark of color.
         */
        public static final int emui_selector_color_primary_dark = 0x7f060198;

        /**
         * emui_selector_color_primary_translucent indicating the emui_selector_color_primary_translucent of color.
         */
        public static final int emui_selector_color_primary_translucent = 0x7f060199;

        /**
         * emui_selector_color_secondary indicating the emui_selector_color_secondary of color.
         */
        public static final int emui_selector_color_secondary = 0x7f06019a;

        /**
         * emui_selector_color_secondary_dark indicating the emui_selector_color_secondary_dark of color.
         */
        public static final int emui_selector_color_secondary_dark = 0x7f06019b;

        /**
         * emui_selector_color_secondary_translucent indicating the emui_selector_color_secondary_translucent
         * of color.
         */
        public static final int emui_selector_color_secondary_translucent = 0x7f06019c;

        /**
         * emui_selector_color_tertiary indicating the emui_selector_color_tertiary of color.
         */
        public static final int emui_selector_color_tertiary = 0x7f06019d;

        /**
         * emui_selector_color_tertiary_dark indicating the emui_selector_color_tertiary_dark of color.
         */
        public static final int emui_selector_color_tertiary_dark = 0x7f06019e;

        /**
         * emui_selector_color_tertiary_translucent indicating the emui_selector_color_tertiary_translucent of
         * color.
         */
        public static final int emui_selector_color_tertiary_translucent = 0x7f06019f;

        /**
         * emui_selector_control_normal indicating the emui_selector_control_normal of color.
         */
        public static final int emui_selector_control_normal = 0x7f0601a0;

        /**
         * emui_selector_control_normal_dark indicating the emui_selector_control_normal_dark of color.
         */
        public static final int emui_selector_control_normal_dark = 0x7f0601a1;

        /**
         * emui_selector_control_normal_translucent indicating the emui_selector_control_normal_translucent of
         * color.
         */
        public static final int emui_selector_control_normal_translucent = 0x7f0601a2;

        /**
         * emui_selector_text_color_highlight indicating the emui_selector_text_color_highlight of color.
         */
        public static final int emui_selector_text_color_highlight = 0x7f0601a3;

        /**
         * emui_selector_text_color_highlight_dark indicating the emui_selector_text_color_highlight_dark of
         * color.
         */
        public static final int emui_selector_text_color_highlight_dark = 0x7f0601a4;

        /**
         * emui_selector_text_color_highlight_translucent indicating the emui_selector_text_color_highlight_translucent
         * of color.
         */
        public static final int emui_selector_text_color_highlight_translucent = 0x7f0601a5;

        /**
         * emui_selector_text_primary indicating the emui_selector_text_primary of color.
         */
        public static final int emui_selector_text_primary = 0x7f0601a6;

        /**
         * emui_selector_text_primary_dark indicating the emui_selector_text_primary_dark of color.
         */
        public static final int emui_selector_text_primary_dark = 0x7f0601a7;

        /**
         * emui_selector_text_primary_disable_only indicating the emui_selector_text_primary_disable_only of
         * color.
         */
        public static final int emui_selector_text_primary_disable_only = 0x7f0601a8;

        /**
         * emui_selector_text_primary_disable_only_dark indicating the emui_selector_text_primary_disable_only_dark
         * of color.
         */
        public static final int emui_selector_text_primary_disable_only_dark = 0x7f0601a9;

        /**
         * emui_selector_text_primary_disable_only_translucent indicating the emui_selector_text_primary_disable_only_translucent
         * of color.
         */
        public static final int emui_selector_text_primary_disable_only_translucent = 0x7f0601aa;

        /**
         * emui_selector_text_primary_inverse_disable_only indicating the emui_selector_text_primary_inverse_disable_only
         * of color.
         */
        public static final int emui_selector_text_primary_inverse_disable_only = 0x7f0601ab;

        /**
         * emui_selector_text_primary_inverse_disable_only_dark indicating the emui_selector_text_primary_inverse_disable_only_dark
         * of color.
         */
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 0x7f0601ac;

        /**
         * emui_selector_text_primary_inverse_disable_only_translucent indicating the emui_selector_text_primary_inverse_disable_only_translucent
         * of color.
         */
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 0x7f0601ad;

        /**
         * emui_selector_text_primary_nodisable indicating the emui_selector_text_primary_nodisable of color.
         */
        public static final int emui_selector_text_primary_nodisable = 0x7f0601ae;

        /**
         * emui_selector_text_primary_nodisable_dark indicating the emui_selector_text_primary_nodisable_dark
         * of color.
         */
        public static final int emui_selector_text_primary_nodisable_dark = 0x7f0601af;

        /**
         * emui_selector_text_primary_nodisable_translucent indicating the emui_selector_text_primary_nodisable_translucent
         * of color.
         */
        public static final int emui_selector_text_primary_nodisable_translucent = 0x7f0601b0;

        /**
         * emui_selector_text_primary_translucent indicating the emui_selector_text_primary_translucent of color.
         */
        public static final int emui_selector_text_primary_translucent = 0x7f0601b1;

        /**
         * emui_selector_text_secondary indicating the emui_selector_text_secondary of color.
         */
        public static final int emui_selector_text_secondary = 0x7f0601b2;

        /**
         * emui_selector_text_secondary_dark indicating the emui_selector_text_secondary_dark of color.
         */
        public static final int emui_selector_text_secondary_dark = 0x7f0601b3;

        /**
         * emui_selector_text_secondary_nodisable indicating the emui_selector_text_secondary_nodisable of
         * color.
         */
        public static final int emui_selector_text_secondary_nodisable = 0x7f0601b4;

        /**
         * emui_selector_text_secondary_nodisable_dark indicating the emui_selector_text_secondary_nodisable_dark
         * of color.
         */
        public static final int emui_selector_text_secondary_nodisable_dark = 0x7f0601b5;

        /**
         * emui_selector_text_secondary_nodisable_translucent indicating the emui_selector_text_secondary_nodisable_translucent
         * of color.
         */
        public static final int emui_selector_text_secondary_nodisable_translucent = 0x7f0601b6;

        /**
         * emui_selector_text_secondary_translucent indicating the emui_selector_text_secondary_translucent of
         * color.
         */
        public static final int emui_selector_text_secondary_translucent = 0x7f0601b7;

        /**
         * emui_selector_text_tertiary indicating the emui_selector_text_tertiary of color.
         */
        public static final int emui_selector_text_tertiary = 0x7f0601b8;

        /**
         * emui_selector_text_tertiary_dark indicating the emui_selector_text_tertiary_dark of color.
         */
        public static final int emui_selector_text_tertiary_dark = 0x7f0601b9;

        /**
         * emui_selector_text_tertiary_translucent indicating the emui_selector_text_tertiary_translucent of
         * color.
         */
        public static final int emui_selector_text_tertiary_translucent = 0x7f0601ba;

        /**
         * emui_special_color_1 indicating the emui_special_color_1 of color.
         */
        public static final int emui_special_color_1 = 0x7f0601bb;

        /**
         * emui_special_color_11 indicating the emui_special_color_11 of color.
         */
        public static final int emui_special_color_11 = 0x7f0601bc;

        /**
         * emui_special_color_11_dark indicating the emui_special_color_11_dark of color.
         */
        public static final int emui_special_color_11_dark = 0x7f0601bd;

        /**
         * emui_special_color_11_translucent indicating the emui_special_color_11_translucent of color.
         */
        public static final int emui_special_color_11_translucent = 0x7f0601be;

        /**
         * emui_special_color_1_dark indicating the emui_special_color_1_dark of color.
         */
        public static final int emui_special_color_1_dark = 0x7f0601bf;

        /**
         * emui_special_color_1_translucent indicating the emui_special_color_1_translucent of color.
         */
        public static final int emui_special_color_1_translucent = 0x7f0601c0;

        /**
         * emui_special_color_2 indicating the emui_special_color_2 of color.
         */
        public static final int emui_special_color_2 = 0x7f0601c1;

        /**
         * emui_special_color_2_dark indicating the emui_special_color_2_dark of color.
         */
        public static final int emui_special_color_2_dark = 0x7f0601c2;

        /**
         * emui_special_color_2_translucent indicating the emui_special_color_2_translucent of color.
         */
        public static final int emui_special_color_2_translucent = 0x7f0601c3;

        /**
         * emui_special_color_4 indicating the emui_special_color_4 of color.
         */
        public static final int emui_special_color_4 = 0x7f0601c4;

        /**
         * emui_special_color_4_dark indicating the emui_special_color_4_dark of color.
         */
        public static final int emui_special_color_4_dark = 0x7f0601c5;

        /**
         * emui_special_color_4_translucent indicating the emui_special_color_4_translucent of color.
         */
        public static final int emui_special_color_4_translucent = 0x7f0601c6;

        /**
         * emui_special_color_7 indicating the emui_special_color_7 of color.
         */
        public static final int emui_special_color_7 = 0x7f0601c7;

        /**
         * emui_special_color_7_dark indicating the emui_special_color_7_dark of color.
         */
        public static final int emui_special_color_7_dark = 0x7f0601c8;

        /**
         * emui_special_color_7_translucent indicating the emui_special_color_7_translucent of color.
         */
        public static final int emui_special_color_7_translucent = 0x7f0601c9;

        /**
         * emui_special_color_9 indicating the emui_special_color_9 of color.
         */
        public static final int emui_special_color_9 = 0x7f0601ca;

        /**
         * emui_special_color_9_dark indicating the emui_special_color_9_dark of color.
         */
        public static final int emui_special_color_9_dark = 0x7f0601cb;

        /**
         * emui_special_color_9_translucent indicating the emui_special_color_9_translucent of color.
         */
        public static final int emui_special_color_9_translucent = 0x7f0601cc;

        /**
         * emui_start_color indicating the emui_start_color of color.
         */
        public static final int emui_start_color = 0x7f0601cd;

        /**
         * emui_start_color_dark indicating the emui_start_color_dark of color.
         */
        public static final int emui_start_color_dark = 0x7f0601ce;

        /**
         * emui_start_color_translucent indicating the emui_start_color_translucent of color.
         */
        public static final int emui_start_color_translucent = 0x7f0601cf;

        /**
         * emui_stroke_color indicating the emui_stroke_color of color.
         */
        public static final int emui_stroke_color = 0x7f0601d0;

        /**
         * emui_subtab_bg indicating the emui_subtab_bg of color.
         */
        public static final int emui_subtab_bg = 0x7f0601d1;

        /**
         * emui_subtab_bg_blur indicating the emui_subtab_bg_blur of color.
         */
        public static final int emui_subtab_bg_blur = 0x7f0601d2;

        /**
         * emui_subtab_bg_blur_dark indicating the emui_subtab_bg_blur_dark of color.
         */
        public static final int emui_subtab_bg_blur_dark = 0x7f0601d3;

        /**
         * emui_subtab_bg_blur_translucent indicating the emui_subtab_bg_blur_translucent of color.
         */
        public static final int emui_subtab_bg_blur_translucent = 0x7f0601d4;

        /**
         * emui_subtab_bg_dark indicating the emui_subtab_bg_dark of color.
         */
        public static final int emui_subtab_bg_dark = 0x7f0601d5;

        /**
         * emui_subtab_bg_translucent indicating the emui_subtab_bg_translucent of color.
         */
        public static final int emui_subtab_bg_translucent = 0x7f0601d6;

        /**
         * emui_subtab_line_on indicating the emui_subtab_line_on of color.
         */
        public static final int emui_subtab_line_on = 0x7f0601d7;

        /**
         * emui_subtab_line_on_dark indicating the emui_subtab_line_on_dark of color.
         */
        public static final int emui_subtab_line_on_dark = 0x7f0601d8;

        /**
         * emui_subtab_line_on_translucent indicating the emui_subtab_line_on_translucent of color.
         */
        public static final int emui_subtab_line_on_translucent = 0x7f0601d9;

        /**
         * emui_subtab_text_off indicating the emui_subtab_text_off of color.
         */
        public static final int emui_subtab_text_off = 0x7f0601da;

        /**
         * emui_subtab_text_off_dark indicating the emui_subtab_text_off_dark of color.
         */
        public static final int emui_subtab_text_off_dark = 0x7f0601db;

        /**
         * emui_subtab_text_off_translucent indicating the emui_subtab_text_off_translucent of color.
         */
        public static final int emui_subtab_text_off_translucent = 0x7f0601dc;

        /**
         * emui_subtab_text_on indicating the emui_subtab_text_on of color.
         */
        public static final int emui_subtab_text_on = 0x7f0601dd;

        /**
         * emui_subtab_text_on_dark indicating the emui_subtab_text_on_dark of color.
         */
        public static final int emui_subtab_text_on_dark = 0x7f0601de;

        /**
         * emui_subtab_text_on_translucent indicating the emui_subtab_text_on_translucent of color.
         */
        public static final int emui_subtab_text_on_translucent = 0x7f0601df;

        /**
         * emui_switch_bg_off indicating the emui_switch_bg_off of color.
         */
        public static final int emui_switch_bg_off = 0x7f0601e0;

        /**
         * emui_switch_bg_off_dark indicating the emui_switch_bg_off_dark of color.
         */
        public static final int emui_switch_bg_off_dark = 0x7f0601e1;

        /**
         * emui_switch_bg_off_translucent indicating the emui_switch_bg_off_translucent of color.
         */
        public static final int emui_switch_bg_off_translucent = 0x7f0601e2;

        /**
         * emui_switch_outline_off indicating the emui_switch_outline_off of color.
         */
        public static final int emui_switch_outline_off = 0x7f0601e3;

        /**
         * emui_switch_outline_off_dark indicating the emui_switch_outline_off_dark of color.
         */
        public static final int emui_switch_outline_off_dark = 0x7f0601e4;

        /**
         * emui_switch_outline_off_translucent indicating the emui_switch_outline_off_translucent of color.
         */
        public static final int emui_switch_outline_off_translucent = 0x7f0601e5;

        /**
         * emui_text_alert_dialog_list_item_dark indicating the emui_text_alert_dialog_list_item_dark of color.
         */
        public static final int emui_text_alert_dialog_list_item_dark = 0x7f0601e6;

        /**
         * emui_text_disabled indicating the emui_text_disabled of color.
         */
        public static final int emui_text_disabled = 0x7f0601e7;

        /**
         * emui_text_disabled_dark indicating the emui_text_disabled_dark of color.
         */
        public static final int emui_text_disabled_dark = 0x7f0601e8;

        /**
         * emui_text_disabled_translucent indicating the emui_text_disabled_translucent of color.
         */
        public static final int emui_text_disabled_translucent = 0x7f0601e9;

        /**
         * emui_text_highlight_inverse indicating the emui_text_highlight_inverse of color.
         */
        public static final int emui_text_highlight_inverse = 0x7f0601ea;

        /**
         * emui_text_highlight_inverse_dark indicating the emui_text_highlight_inverse_dark of color.
         */
        public static final int emui_text_highlight_inverse_dark = 0x7f0601eb;

        /**
         * emui_text_highlight_inverse_translucent indicating the emui_text_highlight_inverse_translucent of
         * color.
         */
        public static final int emui_text_highlight_inverse_translucent = 0x7f0601ec;

        /**
         * emui_text_hint indicating the emui_text_hint of color.
         */
        public static final int emui_text_hint = 0x7f0601ed;

        /**
         * emui_text_hint_dark indicating the emui_text_hint_dark of color.
         */
        public static final int emui_text_hint_dark = 0x7f0601ee;

        /**
         * emui_text_hint_inverse indicating the emui_text_hint_inverse of color.
         */
        public static final int emui_text_hint_inverse = 0x7f0601ef;

        /**
         * emui_text_hint_inverse_dark indicating the emui_text_hint_inverse_dark of color.
         */
        public static final int emui_text_hint_inverse_dark = 0x7f0601f0;

        /**
         * emui_text_hint_inverse_translucent indicating the emui_text_hint_inverse_translucent of color.
         */
        public static final int emui_text_hint_inverse_translucent = 0x7f0601f1;

        /**
         * emui_text_hint_translucent indicating the emui_text_hint_translucent of color.
         */
        public static final int emui_text_hint_translucent = 0x7f0601f2;

        /**
         * emui_text_inverse_disable indicating the emui_text_inverse_disable of color.
         */
        public static final int emui_text_inverse_disable = 0x7f0601f3;

        /**
         * emui_text_inverse_disable_dark indicating the emui_text_inverse_disable_dark of color.
         */
        public static final int emui_text_inverse_disable_dark = 0x7f0601f4;

        /**
         * emui_text_inverse_disable_translucent indicating the emui_text_inverse_disable_translucent of color.
         */
        public static final int emui_text_inverse_disable_translucent = 0x7f0601f5;

        /**
         * emui_text_primary indicating the emui_text_primary of color.
         */
        public static final int emui_text_primary = 0x7f0601f6;

        /**
         * emui_text_primary_dark indicating the emui_text_primary_dark of color.
         */
        public static final int emui_text_primary_dark = 0x7f0601f7;

        /**
         * emui_text_primary_inverse indicating the emui_text_primary_inverse of color.
         */
        public static final int emui_text_primary_inverse = 0x7f0601f8;

        /**
         * emui_text_primary_inverse_dark indicating the emui_text_primary_inverse_dark of color.
         */
        public static final int emui_text_primary_inverse_dark = 0x7f0601f9;

        /**
         * emui_text_primary_inverse_translucent indicating the emui_text_primary_inverse_translucent of color.
         */
        public static final int emui_text_primary_inverse_translucent = 0x7f0601fa;

        /**
         * emui_text_primary_translucent indicating the emui_text_primary_translucent of color.
         */
        public static final int emui_text_primary_translucent = 0x7f0601fb;

        /**
         * emui_text_secondary_inverse indicating the emui_text_secondary_inverse of color.
         */
        public static final int emui_text_secondary_inverse = 0x7f0601fc;

        /**
         * emui_text_secondary_inverse_dark indicating the emui_text_secondary_inverse_dark of color.
         */
        public static final int emui_text_secondary_inverse_dark = 0x7f0601fd;

        /**
         * emui_text_secondary_inverse_translucent indicating the emui_text_secondary_inverse_translucent of
         * color.
         */
        public static final int emui_text_secondary_inverse_translucent = 0x7f0601fe;

        /**
         * emui_text_tertiary_inverse indicating the emui_text_tertiary_inverse of color.
         */
        public static final int emui_text_tertiary_inverse = 0x7f0601ff;

        /**
         * emui_text_tertiary_inverse_dark indicating the emui_text_tertiary_inverse_dark of color.
         */
        public static final int emui_text_tertiary_inverse_dark = 0x7f060200;

        /**
         * emui_text_tertiary_inverse_translucent indicating the emui_text_tertiary_inverse_translucent of color.
         */
        public static final int emui_text_tertiary_inverse_translucent = 0x7f060201;

        /**
         * emui_toast_bg indicating the emui_toast_bg of color.
         */
        public static final int emui_toast_bg = 0x7f060202;

        /**
         * emui_toast_bg_dark indicating the emui_toast_bg_dark of color.
         */
        public static final int emui_toast_bg_dark = 0x7f060203;

        /**
         * emui_toast_bg_translucent indicating the emui_toast_bg_translucent of color.
         */
        public static final int emui_toast_bg_translucent = 0x7f060204;

        /**
         * emui_toggle_bg indicating the emui_toggle_bg of color.
         */
        public static final int emui_toggle_bg = 0x7f060205;

        /**
         * emui_toggle_bg_dark indicating the emui_toggle_bg_dark of color.
         */
        public static final int emui_toggle_bg_dark = 0x7f060206;

        /**
         * emui_toggle_bg_translucent indicating the emui_toggle_bg_translucent of color.
         */
        public static final int emui_toggle_bg_translucent = 0x7f060207;

        /**
         * emui_toolbar_bg indicating the emui_toolbar_bg of color.
         */
        public static final int emui_toolbar_bg = 0x7f060208;

        /**
         * emui_toolbar_bg_blur indicating the emui_toolbar_bg_blur of color.
         */
        public static final int emui_toolbar_bg_blur = 0x7f060209;

        /**
         * emui_toolbar_bg_blur_dark indicating the emui_toolbar_bg_blur_dark of color.
         */
        public static final int emui_toolbar_bg_blur_dark = 0x7f06020a;

        /**
         * emui_toolbar_bg_blur_translucent indicating the emui_toolbar_bg_blur_translucent of color.
         */
        public static final int emui_toolbar_bg_blur_translucent = 0x7f06020b;

        /**
         * emui_toolbar_bg_dark indicating the emui_toolbar_bg_dark of color.
         */
        public static final int emui_toolbar_bg_dark = 0x7f06020c;

        /**
         * emui_toolbar_bg_translucent indicating the emui_toolbar_bg_translucent of color.
         */
        public static final int emui_toolbar_bg_translucent = 0x7f06020d;

        /**
         * emui_toolbar_icon indicating the emui_toolbar_icon of color.
         */
        public static final int emui_toolbar_icon = 0x7f06020e;

        /**
         * emui_toolbar_icon_actived indicating the emui_toolbar_icon_actived of color.
         */
        public static final int emui_toolbar_icon_actived = 0x7f06020f;

        /**
         * emui_toolbar_icon_actived_dark indicating the emui_toolbar_icon_actived_dark of color.
         */
        public static final int emui_toolbar_icon_actived_dark = 0x7f060210;

        /**
         * emui_toolbar_icon_actived_translucent indicating the emui_toolbar_icon_actived_translucent of color.
         */
        public static final int emui_toolbar_icon_actived_translucent = 0x7f060211;

        /**
         * emui_toolbar_icon_dark indicating the emui_toolbar_icon_dark of color.
         */
        public static final int emui_toolbar_icon_dark = 0x7f060212;

        /**
         * emui_toolbar_icon_pressed indicating the emui_toolbar_icon_pressed of color.
         */
        public static final int emui_toolbar_icon_pressed = 0x7f060213;

        /**
         * emui_toolbar_icon_pressed_dark indicating the emui_toolbar_icon_pressed_dark of color.
         */
        public static final int emui_toolbar_icon_pressed_dark = 0x7f060214;

        /**
         * emui_toolbar_icon_pressed_translucent indicating the emui_toolbar_icon_pressed_translucent of color.
         */
        public static final int emui_toolbar_icon_pressed_translucent = 0x7f060215;

        /**
         * emui_toolbar_icon_translucent indicating the emui_toolbar_icon_translucent of color.
         */
        public static final int emui_toolbar_icon_translucent = 0x7f060216;

        /**
         * emui_toolbar_subbg indicating the emui_toolbar_subbg of color.
         */
        public static final int emui_toolbar_subbg = 0x7f060217;

        /**
         * emui_toolbar_subbg_dark indicating the emui_toolbar_subbg_dark of color.
         */
        public static final int emui_toolbar_subbg_dark = 0x7f060218;

        /**
         * emui_toolbar_subbg_translucent indicating the emui_toolbar_subbg_translucent of color.
         */
        public static final int emui_toolbar_subbg_translucent = 0x7f060219;

        /**
         * emui_toolbar_text indicating the emui_toolbar_text of color.
         */
        public static final int emui_toolbar_text = 0x7f06021a;

        /**
         * emui_toolbar_text_actived indicating the emui_toolbar_text_actived of color.
         */
        public static final int emui_toolbar_text_actived = 0x7f06021b;

        /**
         * emui_toolbar_text_actived_dark indicating the emui_toolbar_text_actived_dark of color.
         */
        public static final int emui_toolbar_text_actived_dark = 0x7f06021c;

        /**
         * emui_toolbar_text_actived_translucent indicating the emui_toolbar_text_actived_translucent of color.
         */
        public static final int emui_toolbar_text_actived_translucent = 0x7f06021d;

        /**
         * emui_toolbar_text_dark indicating the emui_toolbar_text_dark of color.
         */
        public static final int emui_toolbar_text_dark = 0x7f06021e;

        /**
         * emui_toolbar_text_pressed indicating the emui_toolbar_text_pressed of color.
         */
        public static final int emui_toolbar_text_pressed = 0x7f06021f;

        /**
         * emui_toolbar_text_pressed_dark indicating the emui_toolbar_text_pressed_dark of color.
         */
        public static final int emui_toolbar_text_pressed_dark = 0x7f060220;

        /**
         * emui_toolbar_text_pressed_translucent indicating the emui_toolbar_text_pressed_translucent of color.
         */
        public static final int emui_toolbar_text_pressed_translucent = 0x7f060221;

        /**
         * emui_toolbar_text_translucent indicating the emui_toolbar_text_translucent of color.
         */
        public static final int emui_toolbar_text_translucent = 0x7f060222;

        /**
         * emui_white indicating the emui_white of color.
         */
        public static final int emui_white = 0x7f060223;

        /**
         * hwadvancedcardview_background_color indicating the hwadvancedcardview_background_color of color.
         */
        public static final int hwadvancedcardview_background_color = 0x7f060238;

        /**
         * hwedittext_color_cursor indicating the hwedittext_color_cursor of color.
         */
        public static final int hwedittext_color_cursor = 0x7f060287;

        /**
         * id_fa_color_activated indicating the id_fa_color_activated of color.
         */
        public static final int id_fa_color_activated = 0x7f0602f9;

        /**
         * id_fa_color_activated_dark indicating the id_fa_color_activated_dark of color.
         */
        public static final int id_fa_color_activated_dark = 0x7f0602fa;

        /**
         * id_fa_color_alert indicating the id_fa_color_alert of color.
         */
        public static final int id_fa_color_alert = 0x7f0602fb;

        /**
         * id_fa_color_alert_dark indicating the id_fa_color_alert_dark of color.
         */
        public static final int id_fa_color_alert_dark = 0x7f0602fc;

        /**
         * id_fa_color_background indicating the id_fa_color_background of color.
         */
        public static final int id_fa_color_background = 0x7f0602fd;

        /**
         * id_fa_color_background_blur indicating the id_fa_color_background_blur of color.
         */
        public static final int id_fa_color_background_blur = 0x7f0602fe;

        /**
         * id_fa_color_background_blur_dark indicating the id_fa_color_background_blur_dark of color.
         */
        public static final int id_fa_color_background_blur_dark = 0x7f0602ff;

        /**
         * id_fa_color_background_dark indicating the id_fa_color_background_dark of color.
         */
        public static final int id_fa_color_background_dark = 0x7f060300;

        /**
         * id_fa_color_click_effect indicating the id_fa_color_click_effect of color.
         */
        public static final int id_fa_color_click_effect = 0x7f060301;

        /**
         * id_fa_color_click_effect_dark indicating the id_fa_color_click_effect_dark of color.
         */
        public static final int id_fa_color_click_effect_dark = 0x7f060302;

        /**
         * id_fa_color_component_normal indicating the id_fa_color_component_normal of color.
         */
        public static final int id_fa_color_component_normal = 0x7f060303;

        /**
         * id_fa_color_component_normal_dark indicating the id_fa_color_component_normal_dark of color.
         */
        public static final int id_fa_color_component_normal_dark = 0x7f060304;

        /**
         * id_fa_color_connected indicating the id_fa_color_connected of color.
         */
        public static final int id_fa_color_connected = 0x7f060305;

        /**
         * id_fa_color_connected_dark indicating the id_fa_color_connected_dark of color.
         */
        public static final int id_fa_color_connected_dark = 0x7f060306;

        /**
         * id_fa_color_emphasize indicating the id_fa_color_emphasize of color.
         */
        public static final int id_fa_color_emphasize = 0x7f060307;

        /**
         * id_fa_color_emphasize_dark indicating the id_fa_color_emphasize_dark of color.
         */
        public static final int id_fa_color_emphasize_dark = 0x7f060308;

        /**
         * id_fa_color_emphasize_outline indicating the id_fa_color_emphasize_outline of color.
         */
        public static final int id_fa_color_emphasize_outline = 0x7f060309;

        /**
         * id_fa_color_emphasize_outline_dark indicating the id_fa_color_emphasize_outline_dark of color.
         */
        public static final int id_fa_color_emphasize_outline_dark = 0x7f06030a;

        /**
         * id_fa_color_foreground indicating the id_fa_color_foreground of color.
         */
        public static final int id_fa_color_foreground = 0x7f06030b;

        /**
         * id_fa_color_foreground_contrary indicating the id_fa_color_foreground_contrary of color.
         */
        public static final int id_fa_color_foreground_contrary = 0x7f06030c;

        /**
         * id_fa_color_foreground_contrary_dark indicating the id_fa_color_foreground_contrary_dark of color.
         */
        public static final int id_fa_color_foreground_contrary_dark = 0x7f06030d;

        /**
         * id_fa_color_foreground_dark indicating the id_fa_color_foreground_dark of color.
         */
        public static final int id_fa_color_foreground_dark = 0x7f06030e;

        /**
         * id_fa_color_handup indicating the id_fa_color_handup of color.
         */
        public static final int id_fa_color_handup = 0x7f06030f;

        /**
         * id_fa_color_handup_dark indicating the id_fa_color_handup_dark of color.
         */
        public static final int id_fa_color_handup_dark = 0x7f060310;

        /**
         * id_fa_color_icon indicating the id_fa_color_icon of color.
         */
        public static final int id_fa_color_icon = 0x7f060311;

        /**
         * id_fa_color_icon_dark indicating the id_fa_color_icon_dark of color.
         */
        public static final int id_fa_color_icon_dark = 0x7f060312;

        /**
         * id_fa_color_icon_fourth indicating the id_fa_color_icon_fourth of color.
         */
        public static final int id_fa_color_icon_fourth = 0x7f060313;

        /**
         * id_fa_color_icon_fourth_dark indicating the id_fa_color_icon_fourth_dark of color.
         */
        public static final int id_fa_color_icon_fourth_dark = 0x7f060314;

        /**
         * id_fa_color_icon_primary indicating the id_fa_color_icon_primary of color.
         */
        public static final int id_fa_color_icon_primary = 0x7f060315;

        /**
         * id_fa_color_icon_primary_contrary indicating the id_fa_color_icon_primary_contrary of color.
         */
        public static final int id_fa_color_icon_primary_contrary = 0x7f060316;

        /**
         * id_fa_color_icon_primary_contrary_dark indicating the id_fa_color_icon_primary_contrary_dark of color.
         */
        public static final int id_fa_color_icon_primary_contrary_dark = 0x7f060317;

        /**
         * id_fa_color_icon_primary_dark indicating the id_fa_color_icon_primary_dark of color.
         */
        public static final int id_fa_color_icon_primary_dark = 0x7f060318;

        /**
         * id_fa_color_icon_secondary indicating the id_fa_color_icon_secondary of color.
         */
        public static final int id_fa_color_icon_secondary = 0x7f060319;

        /**
         * id_fa_color_icon_secondary_dark indicating the id_fa_color_icon_secondary_dark of color.
         */
        public static final int id_fa_color_icon_secondary_dark = 0x7f06031a;

        /**
         * id_fa_color_icon_tertiary indicating the id_fa_color_icon_tertiary of color.
         */
        public static final int id_fa_color_icon_tertiary = 0x7f06031b;

        /**
         * id_fa_color_icon_tertiary_dark indicating the id_fa_color_icon_tertiary_dark of color.
         */
        public static final int id_fa_color_icon_tertiary_dark = 0x7f06031c;

        /**
         * id_fa_color_list_card_bg indicating the id_fa_color_list_card_bg of color.
         */
        public static final int id_fa_color_list_card_bg = 0x7f06031d;

        /**
         * id_fa_color_list_card_bg_blur indicating the id_fa_color_list_card_bg_blur of color.
         */
        public static final int id_fa_color_list_card_bg_blur = 0x7f06031e;

        /**
         * id_fa_color_list_card_bg_blur_dark indicating the id_fa_color_list_card_bg_blur_dark of color.
         */
        public static final int id_fa_color_list_card_bg_blur_dark = 0x7f06031f;

        /**
         * id_fa_color_list_card_bg_dark indicating the id_fa_color_list_card_bg_dark of color.
         */
        public static final int id_fa_color_list_card_bg_dark = 0x7f060320;

        /**
         * id_fa_color_list_separator indicating the id_fa_color_list_separator of color.
         */
        public static final int id_fa_color_list_separator = 0x7f060321;

        /**
         * id_fa_color_list_separator_dark indicating the id_fa_color_list_separator_dark of color.
         */
        public static final int id_fa_color_list_separator_dark = 0x7f060322;

        /**
         * id_fa_color_palette1 indicating the id_fa_color_palette1 of color.
         */
        public static final int id_fa_color_palette1 = 0x7f060323;

        /**
         * id_fa_color_palette10 indicating the id_fa_color_palette10 of color.
         */
        public static final int id_fa_color_palette10 = 0x7f060324;

        /**
         * id_fa_color_palette10_dark indicating the id_fa_color_palette10_dark of color.
         */
        public static final int id_fa_color_palette10_dark = 0x7f060325;

        /**
         * id_fa_color_palette11 indicating the id_fa_color_palette11 of color.
         */
        public static final int id_fa_color_palette11 = 0x7f060326;

        /**
         * id_fa_color_palette11_dark indicating the id_fa_color_palette11_dark of color.
         */
        public static final int id_fa_color_palette11_dark = 0x7f060327;

        /**
         * id_fa_color_palette12 indicating the id_fa_color_palette12 of color.
         */
        public static final int id_fa_color_palette12 = 0x7f060328;

        /**
         * id_fa_color_palette12_dark indicating the id_fa_color_palette12_dark of color.
         */
        public static final int id_fa_color_palette12_dark = 0x7f060329;

        /**
         * id_fa_color_palette1_dark indicating the id_fa_color_palette1_dark of color.
         */
        public static final int id_fa_color_palette1_dark = 0x7f06032a;

        /**
         * id_fa_color_palette2 indicating the id_fa_color_palette2 of color.
         */
        public static final int id_fa_color_palette2 = 0x7f06032b;

        /**
         * id_fa_color_palette2_dark indicating the id_fa_color_palette2_dark of color.
         */
        public static final int id_fa_color_palette2_dark = 0x7f06032c;

        /**
         * id_fa_color_palette3 indicating the id_fa_color_palette3 of color.
         */
        public static final int id_fa_color_palette3 = 0x7f06032d;

        /**
         * id_fa_color_palette3_dark indicating the id_fa_color_palette3_dark of color.
         */
        public static final int id_fa_color_palette3_dark = 0x7f06032e;

        /**
         * id_fa_color_palette4 indicating the id_fa_color_palette4 of color.
         */
        public static final int id_fa_color_palette4 = 0x7f06032f;

        /**
         * id_fa_color_palette4_dark indicating the id_fa_color_palette4_dark of color.
         */
        public static final int id_fa_color_palette4_dark = 0x7f060330;

        /**
         * id_fa_color_palette5 indicating the id_fa_color_palette5 of color.
         */
        public static final int id_fa_color_palette5 = 0x7f060331;

        /**
         * id_fa_color_palette5_dark indicating the id_fa_color_palette5_dark of color.
         */
        public static final int id_fa_color_palette5_dark = 0x7f060332;

        /**
         * id_fa_color_palette6 indicating the id_fa_color_palette6 of color.
         */
        public static final int id_fa_color_palette6 = 0x7f060333;

        /**
         * id_fa_color_palette6_dark indicating the id_fa_color_palette6_dark of color.
         */
        public static final int id_fa_color_palette6_dark = 0x7f060334;

        /**
         * id_fa_color_palette7 indicating the id_fa_color_palette7 of color.
         */
        public static final int id_fa_color_palette7 = 0x7f060335;

        /**
         * id_fa_color_palette7_dark indicating the id_fa_color_palette7_dark of color.
         */
        public static final int id_fa_color_palette7_dark = 0x7f060336;

        /**
         * id_fa_color_palette8 indicating the id_fa_color_palette8 of color.
         */
        public static final int id_fa_color_palette8 = 0x7f060337;

        /**
         * id_fa_color_palette8_dark indicating the id_fa_color_palette8_dark of color.
         */
        public static final int id_fa_color_palette8_dark = 0x7f060338;

        /**
         * id_fa_color_palette9 indicating the id_fa_color_palette9 of color.
         */
        public static final int id_fa_color_palette9 = 0x7f060339;

        /**
         * id_fa_color_palette9_dark indicating the id_fa_color_palette9_dark of color.
         */
        public static final int id_fa_color_palette9_dark = 0x7f06033a;

        /**
         * id_fa_color_sub_background indicating the id_fa_color_sub_background of color.
         */
        public static final int id_fa_color_sub_background = 0x7f06033b;

        /**
         * id_fa_color_sub_background_dark indicating the id_fa_color_sub_background_dark of color.
         */
        public static final int id_fa_color_sub_background_dark = 0x7f06033c;

        /**
         * id_fa_color_text indicating the id_fa_color_text of color.
         */
        public static final int id_fa_color_text = 0x7f06033d;

        /**
         * id_fa_color_text_activated indicating the id_fa_color_text_activated of color.
         */
        public static final int id_fa_color_text_activated = 0x7f06033e;

        /**
         * id_fa_color_text_activated_dark indicating the id_fa_color_text_activated_dark of color.
         */
        public static final int id_fa_color_text_activated_dark = 0x7f06033f;

        /**
         * id_fa_color_text_dark indicating the id_fa_color_text_dark of color.
         */
        public static final int id_fa_color_text_dark = 0x7f060340;

        /**
         * id_fa_color_text_fourth indicating the id_fa_color_text_fourth of color.
         */
        public static final int id_fa_color_text_fourth = 0x7f060341;

        /**
         * id_fa_color_text_fourth_dark indicating the id_fa_color_text_fourth_dark of color.
         */
        public static final int id_fa_color_text_fourth_dark = 0x7f060342;

        /**
         * id_fa_color_text_primary indicating the id_fa_color_text_primary of color.
         */
        public static final int id_fa_color_text_primary = 0x7f060343;

        /**
         * id_fa_color_text_primary_contrary indicating the id_fa_color_text_primary_contrary of color.
         */
        public static final int id_fa_color_text_primary_contrary = 0x7f060344;

        /**
         * id_fa_color_text_primary_contrary_dark indicating the id_fa_color_text_primary_contrary_dark of color.
         */
        public static final int id_fa_color_text_primary_contrary_dark = 0x7f060345;

        /**
         * id_fa_color_text_primary_dark indicating the id_fa_color_text_primary_dark of color.
         */
        public static final int id_fa_color_text_primary_dark = 0x7f060346;

        /**
         * id_fa_color_text_secondary indicating the id_fa_color_text_secondary of color.
         */
        public static final int id_fa_color_text_secondary = 0x7f060347;

        /**
         * id_fa_color_text_secondary_dark indicating the id_fa_color_text_secondary_dark of color.
         */
        public static final int id_fa_color_text_secondary_dark = 0x7f060348;

        /**
         * id_fa_color_text_tertiary indicating the id_fa_color_text_tertiary of color.
         */
        public static final int id_fa_color_text_tertiary = 0x7f060349;

        /**
         * id_fa_color_text_tertiary_dark indicating the id_fa_color_text_tertiary_dark of color.
         */
        public static final int id_fa_color_text_tertiary_dark = 0x7f06034a;

        /**
         * id_fa_color_warning indicating the id_fa_color_warning of color.
         */
        public static final int id_fa_color_warning = 0x7f06034b;

        /**
         * id_fa_color_warning_dark indicating the id_fa_color_warning_dark of color.
         */
        public static final int id_fa_color_warning_dark = 0x7f06034c;

        private color() {
        }
    }

    /**
     * dimens
     */
    public static final class dimen {
        /**
         * download_bar_height indicating the download_bar_height of dimen.
         */
        public static final int download_bar_height = 0x7f070070;

        /**
         * download_bar_item_icon_size indicating the download_bar_item_icon_size of dimen.
         */
        public static final int download_bar_item_icon_size = 0x7f070071;

        /**
         * download_bar_item_min_text indicating the download_bar_item_min_text of dimen.
         */
        public static final int download_bar_item_min_text = 0x7f070072;

        /**
         * download_bar_item_text indicating the download_bar_item_text of dimen.
         */
        public static final int download_bar_item_text = 0x7f070073;

        /**
         * emui_background_type_stroke_width indicating the emui_background_type_stroke_width of dimen.
         */
        public static final int emui_background_type_stroke_width = 0x7f070075;

        /**
         * emui_corner_radius_badge indicating the emui_corner_radius_badge of dimen.
         */
        public static final int emui_corner_radius_badge = 0x7f070076;

        /**
         * emui_corner_radius_banner indicating the emui_corner_radius_banner of dimen.
         */
        public static final int emui_corner_radius_banner = 0x7f070077;

        /**
         * emui_corner_radius_bottomsheet indicating the emui_corner_radius_bottomsheet of dimen.
         */
        public static final int emui_corner_radius_bottomsheet = 0x7f070078;

        /**
         * emui_corner_radius_button indicating the emui_corner_radius_button of dimen.
         */
        public static final int emui_corner_radius_button = 0x7f070079;

        /**
         * emui_corner_radius_button_small indicating the emui_corner_radius_button_small of dimen.
         */
        public static final int emui_corner_radius_button_small = 0x7f07007a;

        /**
         * emui_corner_radius_card indicating the emui_corner_radius_card of dimen.
         */
        public static final int emui_corner_radius_card = 0x7f07007b;

        /**
         * emui_corner_radius_checkbox indicating the emui_corner_radius_checkbox of dimen.
         */
        public static final int emui_corner_radius_checkbox = 0x7f07007c;

        /**
         * emui_corner_radius_chips indicating the emui_corner_radius_chips of dimen.
         */
        public static final int emui_corner_radius_chips = 0x7f07007d;

        /**
         * emui_corner_radius_clicked indicating the emui_corner_radius_clicked of dimen.
         */
        public static final int emui_corner_radius_clicked = 0x7f07007e;

        /**
         * emui_corner_radius_dialog indicating the emui_corner_radius_dialog of dimen.
         */
        public static final int emui_corner_radius_dialog = 0x7f07007f;

        /**
         * emui_corner_radius_grid indicating the emui_corner_radius_grid of dimen.
         */
        public static final int emui_corner_radius_grid = 0x7f070080;

        /**
         * emui_corner_radius_icon indicating the emui_corner_radius_icon of dimen.
         */
        public static final int emui_corner_radius_icon = 0x7f070081;

        /**
         * emui_corner_radius_inputbox indicating the emui_corner_radius_inputbox of dimen.
         */
        public static final int emui_corner_radius_inputbox = 0x7f070082;

        /**
         * emui_corner_radius_large indicating the emui_corner_radius_large of dimen.
         */
        public static final int emui_corner_radius_large = 0x7f070083;

        /**
         * emui_corner_radius_mark indicating the emui_corner_radius_mark of dimen.
         */
        public static final int emui_corner_radius_mark = 0x7f070084;

        /**
         * emui_corner_radius_mediums indicating the emui_corner_radius_mediums of dimen.
         */
        public static final int emui_corner_radius_mediums = 0x7f070085;

        /**
         * emui_corner_radius_notification indicating the emui_corner_radius_notification of dimen.
         */
        public static final int emui_corner_radius_notification = 0x7f070086;

        /**
         * emui_corner_radius_popwindow indicating the emui_corner_radius_popwindow of dimen.
         */
        public static final int emui_corner_radius_popwindow = 0x7f070087;

        /**
         * emui_corner_radius_progressbar indicating the emui_corner_radius_progressbar of dimen.
         */
        public static final int emui_corner_radius_progressbar = 0x7f070088;

        /**
         * emui_corner_radius_small indicating the emui_corner_radius_small of dimen.
         */
        public static final int emui_corner_radius_small = 0x7f070089;

        /**
         * emui_corner_radius_subtab indicating the emui_corner_radius_subtab of dimen.
         */
        public static final int emui_corner_radius_subtab = 0x7f07008a;

        /**
         * emui_corner_radius_switchbar indicating the emui_corner_radius_switchbar of dimen.
         */
        public static final int emui_corner_radius_switchbar = 0x7f07008b;

        /**
         * emui_corner_radius_toast indicating the emui_corner_radius_toast of dimen.
         */
        public static final int emui_corner_radius_toast = 0x7f07008c;

        /**
         * emui_corner_radius_toggle indicating the emui_corner_radius_toggle of dimen.
         */
        public static final int emui_corner_radius_toggle = 0x7f07008d;

        /**
         * emui_corner_radius_tooltips indicating the emui_corner_radius_tooltips of dimen.
         */
        public static final int emui_corner_radius_tooltips = 0x7f07008e;

        /**
         * emui_corner_radius_xlarge indicating the emui_corner_radius_xlarge of dimen.
         */
        public static final int emui_corner_radius_xlarge = 0x7f07008f;

        /**
         * emui_corner_radius_xsmal indicating the emui_corner_radius_xsmal of dimen.
         */
        public static final int emui_corner_radius_xsmal = 0x7f070090;

        /**
         * emui_dimens_card_end indicating the emui_dimens_card_end of dimen.
         */
        public static final int emui_dimens_card_end = 0x7f070091;

        /**
         * emui_dimens_card_middle indicating the emui_dimens_card_middle of dimen.
         */
        public static final int emui_dimens_card_middle = 0x7f070092;

        /**
         * emui_dimens_card_start indicating the emui_dimens_card_start of dimen.
         */
        public static final int emui_dimens_card_start = 0x7f070093;

        /**
         * emui_dimens_default_bottom_fixed indicating the emui_dimens_default_bottom_fixed of dimen.
         */
        public static final int emui_dimens_default_bottom_fixed = 0x7f070095;

        /**
         * emui_dimens_default_bottom_flexible indicating the emui_dimens_default_bottom_flexible of dimen.
         */
        public static final int emui_dimens_default_bottom_flexible = 0x7f070096;

        /**
         * emui_dimens_default_end indicating the emui_dimens_default_end of dimen.
         */
        public static final int emui_dimens_default_end = 0x7f070097;

        /**
         * emui_dimens_default_start indicating the emui_dimens_default_start of dimen.
         */
        public static final int emui_dimens_default_start = 0x7f070098;

        /**
         * emui_dimens_default_top indicating the emui_dimens_default_top of dimen.
         */
        public static final int emui_dimens_default_top = 0x7f070099;

        /**
         * emui_dimens_dialog_bottom indicating the emui_dimens_dialog_bottom of dimen.
         */
        public static final int emui_dimens_dialog_bottom = 0x7f07009a;

        /**
         * emui_dimens_dialog_end indicating the emui_dimens_dialog_end of dimen.
         */
        public static final int emui_dimens_dialog_end = 0x7f07009b;

        /**
         * emui_dimens_dialog_start indicating the emui_dimens_dialog_start of dimen.
         */
        public static final int emui_dimens_dialog_start = 0x7f07009c;

        /**
         * emui_dimens_element_horizontal_large indicating the emui_dimens_element_horizontal_large of dimen.
         */
        public static final int emui_dimens_element_horizontal_large = 0x7f07009d;

        /**
         * emui_dimens_element_horizontal_middle indicating the emui_dimens_element_horizontal_middle of dimen.
         */
        public static final int emui_dimens_element_horizontal_middle = 0x7f07009e;

        /**
         * emui_dimens_element_vertical_large indicating the emui_dimens_element_vertical_large of dimen.
         */
        public static final int emui_dimens_element_vertical_large = 0x7f07009f;

        /**
         * emui_dimens_element_vertical_middle indicating the emui_dimens_element_vertical_middle of dimen.
         */
        public static final int emui_dimens_element_vertical_middle = 0x7f0700a0;

        /**
         * emui_dimens_max_end indicating the emui_dimens_max_end of dimen.
         */
        public static final int emui_dimens_max_end = 0x7f0700a2;

        /**
         * emui_dimens_max_start indicating the emui_dimens_max_start of dimen.
         */
        public static final int emui_dimens_max_start = 0x7f0700a3;

        /**
         * emui_dimens_notification_end indicating the emui_dimens_notification_end of dimen.
         */
        public static final int emui_dimens_notification_end = 0x7f0700a4;

        /**
         * emui_dimens_notification_start indicating the emui_dimens_notification_start of dimen.
         */
        public static final int emui_dimens_notification_start = 0x7f0700a5;

        /**
         * emui_dimens_text_horizontal indicating the emui_dimens_text_horizontal of dimen.
         */
        public static final int emui_dimens_text_horizontal = 0x7f0700a8;

        /**
         * emui_dimens_text_margin_fifth indicating the emui_dimens_text_margin_fifth of dimen.
         */
        public static final int emui_dimens_text_margin_fifth = 0x7f0700a9;

        /**
         * emui_dimens_text_margin_fourth indicating the emui_dimens_text_margin_fourth of dimen.
         */
        public static final int emui_dimens_text_margin_fourth = 0x7f0700aa;

        /**
         * emui_dimens_text_margin_primary indicating the emui_dimens_text_margin_primary of dimen.
         */
        public static final int emui_dimens_text_margin_primary = 0x7f0700ab;

        /**
         * emui_dimens_text_margin_secondary indicating the emui_dimens_text_margin_secondary of dimen.
         */
        public static final int emui_dimens_text_margin_secondary = 0x7f0700ac;

        /**
         * emui_dimens_text_margin_tertiary indicating the emui_dimens_text_margin_tertiary of dimen.
         */
        public static final int emui_dimens_text_margin_tertiary = 0x7f0700ad;

        /**
         * emui_dimens_text_vertical indicating the emui_dimens_text_vertical of dimen.
         */
        public static final int emui_dimens_text_vertical = 0x7f0700ae;

        /**
         * emui_disabled_alpha indicating the emui_disabled_alpha of dimen.
         */
        public static final int emui_disabled_alpha = 0x7f0700af;

        /**
         * emui_disabled_alpha_dark indicating the emui_disabled_alpha_dark of dimen.
         */
        public static final int emui_disabled_alpha_dark = 0x7f0700b0;

        /**
         * emui_disabled_alpha_translucent indicating the emui_disabled_alpha_translucent of dimen.
         */
        public static final int emui_disabled_alpha_translucent = 0x7f0700b1;

        /**
         * emui_divider_alpha indicating the emui_divider_alpha of dimen.
         */
        public static final int emui_divider_alpha = 0x7f0700b2;

        /**
         * emui_divider_alpha_dark indicating the emui_divider_alpha_dark of dimen.
         */
        public static final int emui_divider_alpha_dark = 0x7f0700b3;

        /**
         * emui_divider_alpha_translucent indicating the emui_divider_alpha_translucent of dimen.
         */
        public static final int emui_divider_alpha_translucent = 0x7f0700b4;

        /**
         * emui_drawable_corner_radius_card indicating the emui_drawable_corner_radius_card of dimen.
         */
        public static final int emui_drawable_corner_radius_card = 0x7f0700b5;

        /**
         * emui_drawable_focus_outline_width indicating the emui_drawable_focus_outline_width of dimen.
         */
        public static final int emui_drawable_focus_outline_width = 0x7f0700b6;

        /**
         * emui_drawable_padding_s indicating the emui_drawable_padding_s of dimen.
         */
        public static final int emui_drawable_padding_s = 0x7f0700b7;

        /**
         * emui_fourth_content_alpha indicating the emui_fourth_content_alpha of dimen.
         */
        public static final int emui_fourth_content_alpha = 0x7f0700b8;

        /**
         * emui_fourth_content_alpha_dark indicating the emui_fourth_content_alpha_dark of dimen.
         */
        public static final int emui_fourth_content_alpha_dark = 0x7f0700b9;

        /**
         * emui_fourth_content_alpha_translucent indicating the emui_fourth_content_alpha_translucent of dimen.
         */
        public static final int emui_fourth_content_alpha_translucent = 0x7f0700ba;

        /**
         * emui_highlight_bg_alpha indicating the emui_highlight_bg_alpha of dimen.
         */
        public static final int emui_highlight_bg_alpha = 0x7f0700bb;

        /**
         * emui_highlight_bg_alpha_dark indicating the emui_highlight_bg_alpha_dark of dimen.
         */
        public static final int emui_highlight_bg_alpha_dark = 0x7f0700bc;

        /**
         * emui_highlight_bg_alpha_translucent indicating the emui_highlight_bg_alpha_translucent of dimen.
         */
        public static final int emui_highlight_bg_alpha_translucent = 0x7f0700bd;

        /**
         * emui_horizontal_bolded_divider_height indicating the emui_horizontal_bolded_divider_height of dimen.
         */
        public static final int emui_horizontal_bolded_divider_height = 0x7f0700be;

        /**
         * emui_horizontal_divider_height indicating the emui_horizontal_divider_height of dimen.
         */
        public static final int emui_horizontal_divider_height = 0x7f0700bf;

        /**
         * emui_master_body_1 indicating the emui_master_body_1 of dimen.
         */
        public static final int emui_master_body_1 = 0x7f0700c3;

        /**
         * emui_master_body_2 indicating the emui_master_body_2 of dimen.
         */
        public static final int emui_master_body_2 = 0x7f0700c4;

        /**
         * emui_master_caption_1 indicating the emui_master_caption_1 of dimen.
         */
        public static final int emui_master_caption_1 = 0x7f0700c5;

        /**
         * emui_master_caption_2 indicating the emui_master_caption_2 of dimen.
         */
        public static final int emui_master_caption_2 = 0x7f0700c6;

        /**
         * emui_master_display_1 indicating the emui_master_display_1 of dimen.
         */
        public static final int emui_master_display_1 = 0x7f0700c7;

        /**
         * emui_master_display_2 indicating the emui_master_display_2 of dimen.
         */
        public static final int emui_master_display_2 = 0x7f0700c8;

        /**
         * emui_master_display_3 indicating the emui_master_display_3 of dimen.
         */
        public static final int emui_master_display_3 = 0x7f0700c9;

        /**
         * emui_master_display_4 indicating the emui_master_display_4 of dimen.
         */
        public static final int emui_master_display_4 = 0x7f0700ca;

        /**
         * emui_master_display_5 indicating the emui_master_display_5 of dimen.
         */
        public static final int emui_master_display_5 = 0x7f0700cb;

        /**
         * emui_master_subtitle indicating the emui_master_subtitle of dimen.
         */
        public static final int emui_master_subtitle = 0x7f0700cc;

        /**
         * emui_master_title_1 indicating the emui_master_title_1 of dimen.
         */
        public static final int emui_master_title_1 = 0x7f0700cd;

        /**
         * emui_master_title_2 indicating the emui_master_title_2 of dimen.
         */
        public static final int emui_master_title_2 = 0x7f0700ce;

        /**
         * emui_normal_bg_alpha indicating the emui_normal_bg_alpha of dimen.
         */
        public static final int emui_normal_bg_alpha = 0x7f0700cf;

        /**
         * emui_normal_bg_alpha_dark indicating the emui_normal_bg_alpha_dark of dimen.
         */
        public static final int emui_normal_bg_alpha_dark = 0x7f0700d0;

        /**
         * emui_normal_bg_alpha_translucent indicating the emui_normal_bg_alpha_translucent of dimen.
         */
        public static final int emui_normal_bg_alpha_translucent = 0x7f0700d1;

        /**
         * emui_popup_type_stroke_width indicating the emui_popup_type_stroke_width of dimen.
         */
        public static final int emui_popup_type_stroke_width = 0x7f0700d2;

        /**
         * emui_primary_body_1 indicating the emui_primary_body_1 of dimen.
         */
        public static final int emui_primary_body_1 = 0x7f0700d3;

        /**
         * emui_primary_body_2 indicating the emui_primary_body_2 of dimen.
         */
        public static final int emui_primary_body_2 = 0x7f0700d4;

        /**
         * emui_primary_caption_1 indicating the emui_primary_caption_1 of dimen.
         */
        public static final int emui_primary_caption_1 = 0x7f0700d5;

        /**
         * emui_primary_caption_2 indicating the emui_primary_caption_2 of dimen.
         */
        public static final int emui_primary_caption_2 = 0x7f0700d6;

        /**
         * emui_primary_content_alpha indicating the emui_primary_content_alpha of dimen.
         */
        public static final int emui_primary_content_alpha = 0x7f0700d7;

        /**
         * emui_primary_content_alpha_dark indicating the emui_primary_content_alpha_dark of dimen.
         */
        public static final int emui_primary_content_alpha_dark = 0x7f0700d8;

        /**
         * emui_primary_content_alpha_translucent indicating the emui_primary_content_alpha_translucent of
         * dimen.
         */
        public static final int emui_primary_content_alpha_translucent = 0x7f0700d9;

        /**
         * emui_primary_display_1 indicating the emui_primary_display_1 of dimen.
         */
        public static final int emui_primary_display_1 = 0x7f0700da;

        /**
         * emui_primary_display_2 indicating the emui_primary_display_2 of dimen.
         */
        public static final int emui_primary_display_2 = 0x7f0700db;

        /**
         * emui_primary_display_3 indicating the emui_primary_display_3 of dimen.
         */
        public static final int emui_primary_display_3 = 0x7f0700dc;

        /**
         * emui_primary_display_4 indicating the emui_primary_display_4 of dimen.
         */
        public static final int emui_primary_display_4 = 0x7f0700dd;

        /**
         * emui_primary_display_5 indicating the emui_primary_display_5 of dimen.
         */
        public static final int emui_primary_display_5 = 0x7f0700de;

        /**
         * emui_primary_subtitle indicating the emui_primary_subtitle of dimen.
         */
        public static final int emui_primary_subtitle = 0x7f0700df;

        /**
         * emui_primary_title_1 indicating the emui_primary_title_1 of dimen.
         */
        public static final int emui_primary_title_1 = 0x7f0700e0;

        /**
         * emui_primary_title_2 indicating the emui_primary_title_2 of dimen.
         */
        public static final int emui_primary_title_2 = 0x7f0700e1;

        /**
         * emui_scale_enlarge_large indicating the emui_scale_enlarge_large of dimen.
         */
        public static final int emui_scale_enlarge_large = 0x7f0700e2;

        /**
         * emui_scale_enlarge_medium indicating the emui_scale_enlarge_medium of dimen.
         */
        public static final int emui_scale_enlarge_medium = 0x7f0700e3;

        /**
         * emui_scale_enlarge_small indicating the emui_scale_enlarge_small of dimen.
         */
        public static final int emui_scale_enlarge_small = 0x7f0700e4;

        /**
         * emui_secondary_content_alpha indicating the emui_secondary_content_alpha of dimen.
         */
        public static final int emui_secondary_content_alpha = 0x7f0700e5;

        /**
         * emui_secondary_content_alpha_dark indicating the emui_secondary_content_alpha_dark of dimen.
         */
        public static final int emui_secondary_content_alpha_dark = 0x7f0700e6;

        /**
         * emui_secondary_content_alpha_translucent indicating the emui_secondary_content_alpha_translucent
         * of dimen.
         */
        public static final int emui_secondary_content_alpha_translucent = 0x7f0700e7;

        /**
         * emui_tertiary_content_alpha indicating the emui_tertiary_content_alpha of dimen.
         */
        public static final int emui_tertiary_content_alpha = 0x7f0700e8;

        /**
         * emui_tertiary_content_alpha_dark indicating the emui_tertiary_content_alpha_dark of dimen.
         */
        public static final int emui_tertiary_content_alpha_dark = 0x7f0700e9;

        /**
         * emui_tertiary_content_alpha_translucent indicating the emui_tertiary_content_alpha_translucent of
         * dimen.
         */
        public static final int emui_tertiary_content_alpha_translucent = 0x7f0700ea;

        /**
         * emui_text_size_body1 indicating the emui_text_size_body1 of dimen.
         */
        public static final int emui_text_size_body1 = 0x7f0700eb;

        /**
         * emui_text_size_body2 indicating the emui_text_size_body2 of dimen.
         */
        public static final int emui_text_size_body2 = 0x7f0700ec;

        /**
         * emui_text_size_body3 indicating the emui_text_size_body3 of dimen.
         */
        public static final int emui_text_size_body3 = 0x7f0700ed;

        /**
         * emui_text_size_button1 indicating the emui_text_size_button1 of dimen.
         */
        public static final int emui_text_size_button1 = 0x7f0700ee;

        /**
         * emui_text_size_button2 indicating the emui_text_size_button2 of dimen.
         */
        public static final int emui_text_size_button2 = 0x7f0700ef;

        /**
         * emui_text_size_button3 indicating the emui_text_size_button3 of dimen.
         */
        public static final int emui_text_size_button3 = 0x7f0700f0;

        /**
         * emui_text_size_caption indicating the emui_text_size_caption of dimen.
         */
        public static final int emui_text_size_caption = 0x7f0700f1;

        /**
         * emui_text_size_caption1 indicating the emui_text_size_caption1 of dimen.
         */
        public static final int emui_text_size_caption1 = 0x7f0700f2;

        /**
         * emui_text_size_caption_large_model indicating the emui_text_size_caption_large_model of dimen.
         */
        public static final int emui_text_size_caption_large_model = 0x7f0700f3;

        /**
         * emui_text_size_chart1 indicating the emui_text_size_chart1 of dimen.
         */
        public static final int emui_text_size_chart1 = 0x7f0700f4;

        /**
         * emui_text_size_dialog_title indicating the emui_text_size_dialog_title of dimen.
         */
        public static final int emui_text_size_dialog_title = 0x7f0700f5;

        /**
         * emui_text_size_headline1 indicating the emui_text_size_headline1 of dimen.
         */
        public static final int emui_text_size_headline1 = 0x7f0700f6;

        /**
         * emui_text_size_headline2 indicating the emui_text_size_headline2 of dimen.
         */
        public static final int emui_text_size_headline2 = 0x7f0700f7;

        /**
         * emui_text_size_headline3 indicating the emui_text_size_headline3 of dimen.
         */
        public static final int emui_text_size_headline3 = 0x7f0700f8;

        /**
         * emui_text_size_headline4 indicating the emui_text_size_headline4 of dimen.
         */
        public static final int emui_text_size_headline4 = 0x7f0700f9;

        /**
         * emui_text_size_headline5 indicating the emui_text_size_headline5 of dimen.
         */
        public static final int emui_text_size_headline5 = 0x7f0700fa;

        /**
         * emui_text_size_headline6 indicating the emui_text_size_headline6 of dimen.
         */
        public static final int emui_text_size_headline6 = 0x7f0700fb;

        /**
         * emui_text_size_headline6_medium indicating the emui_text_size_headline6_medium of dimen.
         */
        public static final int emui_text_size_headline6_medium = 0x7f0700fc;

        /**
         * emui_text_size_headline7 indicating the emui_text_size_headline7 of dimen.
         */
        public static final int emui_text_size_headline7 = 0x7f0700fd;

        /**
         * emui_text_size_headline7_medium indicating the emui_text_size_headline7_medium of dimen.
         */
        public static final int emui_text_size_headline7_medium = 0x7f0700fe;

        /**
         * emui_text_size_headline8 indicating the emui_text_size_headline8 of dimen.
         */
        public static final int emui_text_size_headline8 = 0x7f0700ff;

        /**
         * emui_text_size_headline9 indicating the emui_text_size_headline9 of dimen.
         */
        public static final int emui_text_size_headline9 = 0x7f070100;

        /**
         * emui_text_size_overline indicating the emui_text_size_overline of dimen.
         */
        public static final int emui_text_size_overline = 0x7f070101;

        /**
         * emui_text_size_space_large indicating the emui_text_size_space_large of dimen.
         */
        public static final int emui_text_size_space_large = 0x7f070102;

        /**
         * emui_text_size_space_short indicating the emui_text_size_space_short of dimen.
         */
        public static final int emui_text_size_space_short = 0x7f070103;

        /**
         * emui_text_size_subtitle1 indicating the emui_text_size_subtitle1 of dimen.
         */
        public static final int emui_text_size_subtitle1 = 0x7f070104;

        /**
         * emui_text_size_subtitle2 indicating the emui_text_size_subtitle2 of dimen.
         */
        public static final int emui_text_size_subtitle2 = 0x7f070105;

        /**
         * emui_text_size_subtitle3 indicating the emui_text_size_subtitle3 of dimen.
         */
        public static final int emui_text_size_subtitle3 = 0x7f070106;

        /**
         * emui_text_size_toggle indicating the emui_text_size_toggle of dimen.
         */
        public static final int emui_text_size_toggle = 0x7f070107;

        /**
         * emui_tips_bg_alpha indicating the emui_tips_bg_alpha of dimen.
         */
        public static final int emui_tips_bg_alpha = 0x7f070108;

        /**
         * emui_tips_bg_alpha_dark indicating the emui_tips_bg_alpha_dark of dimen.
         */
        public static final int emui_tips_bg_alpha_dark = 0x7f070109;

        /**
         * emui_tips_bg_alpha_translucent indicating the emui_tips_bg_alpha_translucent of dimen.
         */
        public static final int emui_tips_bg_alpha_translucent = 0x7f07010a;

        /**
         * hweventbadge_height_large_model indicating the hweventbadge_height_large_model of dimen.
         */
        public static final int hweventbadge_height_large_model = 0x7f0701d6;

        /**
         * id_fa_alpha_content_fourth indicating the id_fa_alpha_content_fourth of dimen.
         */
        public static final int id_fa_alpha_content_fourth = 0x7f070299;

        /**
         * id_fa_alpha_content_fourth_dark indicating the id_fa_alpha_content_fourth_dark of dimen.
         */
        public static final int id_fa_alpha_content_fourth_dark = 0x7f07029a;

        /**
         * id_fa_alpha_content_primary indicating the id_fa_alpha_content_primary of dimen.
         */
        public static final int id_fa_alpha_content_primary = 0x7f07029b;

        /**
         * id_fa_alpha_content_primary_dark indicating the id_fa_alpha_content_primary_dark of dimen.
         */
        public static final int id_fa_alpha_content_primary_dark = 0x7f07029c;

        /**
         * id_fa_alpha_content_secondary indicating the id_fa_alpha_content_secondary of dimen.
         */
        public static final int id_fa_alpha_content_secondary = 0x7f07029d;

        /**
         * id_fa_alpha_content_secondary_dark indicating the id_fa_alpha_content_secondary_dark of dimen.
         */
        public static final int id_fa_alpha_content_secondary_dark = 0x7f07029e;

        /**
         * id_fa_alpha_content_tertiary indicating the id_fa_alpha_content_tertiary of dimen.
         */
        public static final int id_fa_alpha_content_tertiary = 0x7f07029f;

        /**
         * id_fa_alpha_content_tertiary_dark indicating the id_fa_alpha_content_tertiary_dark of dimen.
         */
        public static final int id_fa_alpha_content_tertiary_dark = 0x7f0702a0;

        /**
         * id_fa_alpha_disabled indicating the id_fa_alpha_disabled of dimen.
         */
        public static final int id_fa_alpha_disabled = 0x7f0702a1;

        /**
         * id_fa_alpha_disabled_dark indicating the id_fa_alpha_disabled_dark of dimen.
         */
        public static final int id_fa_alpha_disabled_dark = 0x7f0702a2;

        /**
         * id_fa_alpha_highlight_bg indicating the id_fa_alpha_highlight_bg of dimen.
         */
        public static final int id_fa_alpha_highlight_bg = 0x7f0702a3;

        /**
         * id_fa_alpha_highlight_bg_dark indicating the id_fa_alpha_highlight_bg_dark of dimen.
         */
        public static final int id_fa_alpha_highlight_bg_dark = 0x7f0702a4;

        /**
         * id_fa_corner_radius_card indicating the id_fa_corner_radius_card of dimen.
         */
        public static final int id_fa_corner_radius_card = 0x7f0702a5;

        /**
         * id_fa_corner_radius_default_s indicating the id_fa_corner_radius_default_s of dimen.
         */
        public static final int id_fa_corner_radius_default_s = 0x7f0702a6;

        /**
         * id_fa_corner_radius_default_xs indicating the id_fa_corner_radius_default_xs of dimen.
         */
        public static final int id_fa_corner_radius_default_xs = 0x7f0702a7;

        /**
         * id_fa_corner_radius_list_card_bg indicating the id_fa_corner_radius_list_card_bg of dimen.
         */
        public static final int id_fa_corner_radius_list_card_bg = 0x7f0702a8;

        /**
         * linespacing_l indicating the linespacing_l of dimen.
         */
        public static final int linespacing_l = 0x7f0702cb;

        /**
         * linespacing_m indicating the linespacing_m of dimen.
         */
        public static final int linespacing_m = 0x7f0702cc;

        /**
         * linespacing_s indicating the linespacing_s of dimen.
         */
        public static final int linespacing_s = 0x7f0702cd;

        /**
         * margin_l indicating the margin_l of dimen.
         */
        public static final int margin_l = 0x7f0702d4;

        /**
         * margin_m indicating the margin_m of dimen.
         */
        public static final int margin_m = 0x7f0702d5;

        /**
         * margin_s indicating the margin_s of dimen.
         */
        public static final int margin_s = 0x7f0702d6;

        /**
         * margin_xl indicating the margin_xl of dimen.
         */
        public static final int margin_xl = 0x7f0702d7;

        /**
         * margin_xs indicating the margin_xs of dimen.
         */
        public static final int margin_xs = 0x7f0702d8;

        /**
         * padding_l indicating the padding_l of dimen.
         */
        public static final int padding_l = 0x7f070375;

        /**
         * padding_m indicating the padding_m of dimen.
         */
        public static final int padding_m = 0x7f070376;

        /**
         * padding_s indicating the padding_s of dimen.
         */
        public static final int padding_s = 0x7f070377;

        /**
         * padding_xl indicating the padding_xl of dimen.
         */
        public static final int padding_xl = 0x7f070378;

        /**
         * padding_xs indicating the padding_xs of dimen.
         */
        public static final int padding_xs = 0x7f070379;

        /**
         * radius_l indicating the radius_l of dimen.
         */
        public static final int radius_l = 0x7f0703a6;

        /**
         * radius_m indicating the radius_m of dimen.
         */
        public static final int radius_m = 0x7f0703a7;

        /**
         * radius_s indicating the radius_s of dimen.
         */
        public static final int radius_s = 0x7f0703a8;

        private dimen() {
        }
    }

    /**
     * drawables
     */
    public static final class drawable {
        /**
         * emui_horizontal_bolded_divider indicating the emui_horizontal_bolded_divider of drawable.
         */
        public static final int emui_horizontal_bolded_divider = 0x7f080030;

        /**
         * emui_horizontal_bolded_divider_dark indicating the emui_horizontal_bolded_divider_dark of
         * drawable.
         */
        public static final int emui_horizontal_bolded_divider_dark = 0x7f080031;

        /**
         * emui_horizontal_bolded_divider_no_padding indicating the emui_horizontal_bolded_divider_no_padding
         * of drawable.
         */
        public static final int emui_horizontal_bolded_divider_no_padding = 0x7f080032;

        /**
         * emui_horizontal_bolded_divider_no_padding_dark indicating the
         * emui_horizontal_bolded_divider_no_padding_dark of drawable.
         */
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 0x7f080033;

        /**
         * emui_horizontal_divider indicating the emui_horizontal_divider of drawable.
         */
        public static final int emui_horizontal_divider = 0x7f080034;

        /**
         * emui_horizontal_divider_dark indicating the emui_horizontal_divider_dark of drawable.
         */
        public static final int emui_horizontal_divider_dark = 0x7f080035;

        /**
         * emui_horizontal_divider_nopadding indicating the emui_horizontal_divider_nopadding of drawable.
         */
        public static final int emui_horizontal_divider_nopadding = 0x7f080036;

        /**
         * emui_horizontal_divider_nopadding_dark indicating the emui_horizontal_divider_nopadding_dark of
         * drawable.
         */
        public static final int emui_horizontal_divider_nopadding_dark = 0x7f080037;

        /**
         * hwedittext_default_bubble_emui indicating the hwedittext_default_bubble_emui of drawable.
         */
        public static final int hwedittext_default_bubble_emui = 0x7f080154;

        /**
         * hwedittext_default_bubble_emui_white indicating the hwedittext_default_bubble_emui_white of drawable.
         */
        public static final int hwedittext_default_bubble_emui_white = 0x7f080155;

        /**
         * hwsearchview_shape_normal indicating the hwsearchview_shape_normal of drawable.
         */
        public static final int hwsearchview_shape_normal = 0x7f0801ee;

        /**
         * hwsearchview_shape_normal_white indicating the hwsearchview_shape_normal_white of drawable.
         */
        public static final int hwsearchview_shape_normal_white = 0x7f0801ef;

        private drawable() {
        }
    }

    /**
     * ids
     */
    public static final class id {
        /**
         * dark indicating the dark of id.
         */
        public static final int dark = 0x7f0a0100;

        /**
         * fast indicating the fast of id.
         */
        public static final int fast = 0x7f0a015f;

        /**
         * floating_large indicating the floating_large of id.
         */
        public static final int floating_large = 0x7f0a0172;

        /**
         * floating_medium indicating the floating_medium of id.
         */
        public static final int floating_medium = 0x7f0a0173;

        /**
         * floating_small indicating the floating_small of id.
         */
        public static final int floating_small = 0x7f0a0174;

        /**
         * large indicating the large of id.
         */
        public static final int large = 0x7f0a01fc;

        /**
         * light indicating the light of id.
         */
        public static final int light = 0x7f0a0204;

        /**
         * medium indicating the medium of id.
         */
        public static final int medium = 0x7f0a0230;

        /**
         * middle indicating the middle of id.
         */
        public static final int middle = 0x7f0a0236;

        /**
         * normal indicating the normal of id.
         */
        public static final int normal = 0x7f0a0256;

        /**
         * slow indicating the slow of id.
         */
        public static final int slow = 0x7f0a02de;

        /**
         * small indicating the small of id.
         */
        public static final int small = 0x7f0a02df;

        /**
         * smallest indicating the smallest of id.
         */
        public static final int smallest = 0x7f0a02e0;

        /**
         * translucent indicating the translucent of id.
         */
        public static final int translucent = 0x7f0a032d;

        private id() {
        }
    }

    /**
     * Styles
     */
    public static final class style {
        /**
         * Base widget style
         */
        public static final int Widget_Emui = 0x7f12003d;

        private style() {
        }
    }

    /**
     * string
     */
    public static final class string {
        /**
         * emui_text_font_family_medium indicating the emui_text_font_family_medium of string.
         */
        public static final int emui_text_font_family_medium = 0x7f1101b1;

        /**
         * emui_text_font_family_regular indicating the emui_text_font_family_regular of string.
         */
        public static final int emui_text_font_family_regular = 0x7f1101b2;

        private string() {
        }
    }

    /**
     * integer
     */
    @SuppressWarnings("PMD.EmptyBlock")
    public static final class integer {
        /**
         * emui_device_type integer indicating the emui_device_type of integer.
         */
        public static final int emui_device_type = 0x7f0b0000;

        private integer() {
        }
    }
}
