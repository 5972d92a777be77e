package com.huawei.uikit.hwbubblelayout;

/**
 * R
 */
public final class R {
    private R() {}

    /**
     * attr
     */
    public static final class attr {
        /**
         * hwArrowDirection
         */
        public static final int hwArrowDirection = 2130968711;

        /**
         * hwArrowPosition
         */
        public static final int hwArrowPosition = 2130968712;

        /**
         * hwArrowPositionCenter
         */
        public static final int hwArrowPositionCenter = 2130968713;

        /**
         * hwArrowStartLocation
         */
        public static final int hwArrowStartLocation = 2130968714;

        /**
         * hwAutoSizeMinTextSize
         */
        public static final int hwAutoSizeMinTextSize = 2130968715;

        /**
         * hwAutoSizeStepGranularity
         */
        public static final int hwAutoSizeStepGranularity = 2130968716;

        /**
         * hwBarAutoWidth
         */
        public static final int hwBarAutoWidth = 2130968721;

        /**
         * hwBarWidth
         */
        public static final int hwBarWidth = 2130968722;

        /**
         * hwBgColor
         */
        public static final int hwBgColor = 2130968723;

        /**
         * hwBgEndColor
         */
        public static final int hwBgEndColor = 2130968724;

        /**
         * hwBgStartColor
         */
        public static final int hwBgStartColor = 2130968728;

        /**
         * hwBlurAlpha
         */
        public static final int hwBlurAlpha = 2130968729;

        /**
         * hwBlurEnable
         */
        public static final int hwBlurEnable = 2130968731;

        /**
         * hwBlurOffsetX
         */
        public static final int hwBlurOffsetX = 2130968732;

        /**
         * hwBlurOffsetY
         */
        public static final int hwBlurOffsetY = 2130968733;

        /**
         * hwBlurRadius
         */
        public static final int hwBlurRadius = 2130968734;

        /**
         * hwBlurWidth
         */
        public static final int hwBlurWidth = 2130968735;

        /**
         * hwBubbleColor
         */
        public static final int hwBubbleColor = 2130968736;

        /**
         * hwBubbleIsSpaciousStyle
         */
        public static final int hwBubbleIsSpaciousStyle = 2130968737;

        /**
         * hwBubbleLayoutStyle
         */
        public static final int hwBubbleLayoutStyle = 2130968738;

        /**
         * hwBubbleRadius
         */
        public static final int hwBubbleRadius = 2130968739;

        /**
         * hwClickAnimationEnabled
         */
        public static final int hwClickAnimationEnabled = 2130968750;

        /**
         * hwColumnEnabled
         */
        public static final int hwColumnEnabled = 2130968758;

        /**
         * hwFlickerColor
         */
        public static final int hwFlickerColor = 2130968775;

        /**
         * hwFlickerEnable
         */
        public static final int hwFlickerEnable = 2130968776;

        /**
         * hwFocusedDrawable
         */
        public static final int hwFocusedDrawable = 2130968786;

        /**
         * hwFocusedElevationEnabled
         */
        public static final int hwFocusedElevationEnabled = 2130968787;

        /**
         * hwFocusedGradientAnimEnabled
         */
        public static final int hwFocusedGradientAnimEnabled = 2130968788;

        /**
         * hwFocusedPathColor
         */
        public static final int hwFocusedPathColor = 2130968790;

        /**
         * hwFocusedPathPadding
         */
        public static final int hwFocusedPathPadding = 2130968791;

        /**
         * hwFocusedScaleAnimEnabled
         */
        public static final int hwFocusedScaleAnimEnabled = 2130968793;

        /**
         * hwHoveredDrawable
         */
        public static final int hwHoveredDrawable = 2130968802;

        /**
         * hwHoveredZoomScale
         */
        public static final int hwHoveredZoomScale = 2130968803;

        /**
         * hwSensitivityMode
         */
        public static final int hwSensitivityMode = 2130968894;

        /**
         * hwShadowEnabled
         */
        public static final int hwShadowEnabled = 2130968896;

        /**
         * hwShadowSize
         */
        public static final int hwShadowSize = 2130968897;

        /**
         * hwSizeMode
         */
        public static final int hwSizeMode = 2130968898;

        /**
         * hwTextCursorColor
         */
        public static final int hwTextCursorColor = 2130968902;

        /**
         * hwWidgetStyle
         */
        public static final int hwWidgetStyle = 2130968923;

        private attr() {}
    }

    /**
     * bool
     */
    public static final class bool {
        /**
         * emui_stroke_enable
         */
        public static final int emui_stroke_enable = 2131034112;

        private bool() {}
    }

    /**
     * color
     */
    public static final class color {
        /**
         * editor_cursor_dark
         */
        public static final int editor_cursor_dark = 2131099686;

        /**
         * editor_cursor_dark_emphasize
         */
        public static final int editor_cursor_dark_emphasize = 2131099687;

        /**
         * editor_cursor_light
         */
        public static final int editor_cursor_light = 2131099688;

        /**
         * emui_accent
         */
        public static final int emui_accent = 2131099694;

        /**
         * emui_accent_dark
         */
        public static final int emui_accent_dark = 2131099695;

        /**
         * emui_accent_inverse
         */
        public static final int emui_accent_inverse = 2131099696;

        /**
         * emui_accent_inverse_dark
         */
        public static final int emui_accent_inverse_dark = 2131099697;

        /**
         * emui_accent_inverse_translucent
         */
        public static final int emui_accent_inverse_translucent = 2131099698;

        /**
         * emui_accent_pressed
         */
        public static final int emui_accent_pressed = 2131099699;

        /**
         * emui_accent_pressed_dark
         */
        public static final int emui_accent_pressed_dark = 2131099700;

        /**
         * emui_accent_pressed_translucent
         */
        public static final int emui_accent_pressed_translucent = 2131099701;

        /**
         * emui_accent_translucent
         */
        public static final int emui_accent_translucent = 2131099702;

        /**
         * emui_activated
         */
        public static final int emui_activated = 2131099703;

        /**
         * emui_activated_dark
         */
        public static final int emui_activated_dark = 2131099704;

        /**
         * emui_activated_end
         */
        public static final int emui_activated_end = 2131099705;

        /**
         * emui_activated_end_dark
         */
        public static final int emui_activated_end_dark = 2131099706;

        /**
         * emui_activated_end_translucent
         */
        public static final int emui_activated_end_translucent = 2131099707;

        /**
         * emui_activated_start
         */
        public static final int emui_activated_start = 2131099708;

        /**
         * emui_activated_start_dark
         */
        public static final int emui_activated_start_dark = 2131099709;

        /**
         * emui_activated_start_translucent
         */
        public static final int emui_activated_start_translucent = 2131099710;

        /**
         * emui_activated_translucent
         */
        public static final int emui_activated_translucent = 2131099711;

        /**
         * emui_appbar_bg
         */
        public static final int emui_appbar_bg = 2131099712;

        /**
         * emui_appbar_bg_blur
         */
        public static final int emui_appbar_bg_blur = 2131099713;

        /**
         * emui_appbar_bg_blur_dark
         */
        public static final int emui_appbar_bg_blur_dark = 2131099714;

        /**
         * emui_appbar_bg_blur_translucent
         */
        public static final int emui_appbar_bg_blur_translucent = 2131099715;

        /**
         * emui_appbar_bg_dark
         */
        public static final int emui_appbar_bg_dark = 2131099716;

        /**
         * emui_appbar_bg_translucent
         */
        public static final int emui_appbar_bg_translucent = 2131099717;

        /**
         * emui_appbar_icon
         */
        public static final int emui_appbar_icon = 2131099718;

        /**
         * emui_appbar_icon_dark
         */
        public static final int emui_appbar_icon_dark = 2131099719;

        /**
         * emui_appbar_icon_pressed
         */
        public static final int emui_appbar_icon_pressed = 2131099720;

        /**
         * emui_appbar_icon_pressed_dark
         */
        public static final int emui_appbar_icon_pressed_dark = 2131099721;

        /**
         * emui_appbar_icon_pressed_translucent
         */
        public static final int emui_appbar_icon_pressed_translucent = 2131099722;

        /**
         * emui_appbar_icon_translucent
         */
        public static final int emui_appbar_icon_translucent = 2131099723;

        /**
         * emui_appbar_subbg
         */
        public static final int emui_appbar_subbg = 2131099724;

        /**
         * emui_appbar_subbg_dark
         */
        public static final int emui_appbar_subbg_dark = 2131099725;

        /**
         * emui_appbar_subbg_translucent
         */
        public static final int emui_appbar_subbg_translucent = 2131099726;

        /**
         * emui_appbar_subtitle
         */
        public static final int emui_appbar_subtitle = 2131099727;

        /**
         * emui_appbar_subtitle_dark
         */
        public static final int emui_appbar_subtitle_dark = 2131099728;

        /**
         * emui_appbar_subtitle_translucent
         */
        public static final int emui_appbar_subtitle_translucent = 2131099729;

        /**
         * emui_appbar_title
         */
        public static final int emui_appbar_title = 2131099730;

        /**
         * emui_appbar_title_dark
         */
        public static final int emui_appbar_title_dark = 2131099731;

        /**
         * emui_appbar_title_off
         */
        public static final int emui_appbar_title_off = 2131099732;

        /**
         * emui_appbar_title_off_dark
         */
        public static final int emui_appbar_title_off_dark = 2131099733;

        /**
         * emui_appbar_title_off_translucent
         */
        public static final int emui_appbar_title_off_translucent = 2131099734;

        /**
         * emui_appbar_title_translucent
         */
        public static final int emui_appbar_title_translucent = 2131099735;

        /**
         * emui_badge_red
         */
        public static final int emui_badge_red = 2131099736;

        /**
         * emui_badge_red_dark
         */
        public static final int emui_badge_red_dark = 2131099737;

        /**
         * emui_badge_red_translucent
         */
        public static final int emui_badge_red_translucent = 2131099738;

        /**
         * emui_black
         */
        public static final int emui_black = 2131099739;

        /**
         * emui_bottombar_bg
         */
        public static final int emui_bottombar_bg = 2131099740;

        /**
         * emui_bottombar_bg_blur
         */
        public static final int emui_bottombar_bg_blur = 2131099741;

        /**
         * emui_bottombar_bg_blur_dark
         */
        public static final int emui_bottombar_bg_blur_dark = 2131099742;

        /**
         * emui_bottombar_bg_blur_translucent
         */
        public static final int emui_bottombar_bg_blur_translucent = 2131099743;

        /**
         * emui_bottombar_bg_dark
         */
        public static final int emui_bottombar_bg_dark = 2131099744;

        /**
         * emui_bottombar_bg_translucent
         */
        public static final int emui_bottombar_bg_translucent = 2131099745;

        /**
         * emui_bottombar_icon_off
         */
        public static final int emui_bottombar_icon_off = 2131099746;

        /**
         * emui_bottombar_icon_off_auxcolor_01
         */
        public static final int emui_bottombar_icon_off_auxcolor_01 = 2131099747;

        /**
         * emui_bottombar_icon_off_auxcolor_01_dark
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 2131099748;

        /**
         * emui_bottombar_icon_off_auxcolor_01_translucent
         */
        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 2131099749;

        /**
         * emui_bottombar_icon_off_auxcolor_02
         */
        public static final int emui_bottombar_icon_off_auxcolor_02 = 2131099750;

        /**
         * emui_bottombar_icon_off_auxcolor_02_dark
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 2131099751;

        /**
         * emui_bottombar_icon_off_auxcolor_02_translucent
         */
        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 2131099752;

        /**
         * emui_bottombar_icon_off_dark
         */
        public static final int emui_bottombar_icon_off_dark = 2131099753;

        /**
         * emui_bottombar_icon_off_translucent
         */
        public static final int emui_bottombar_icon_off_translucent = 2131099754;

        /**
         * emui_bottombar_icon_on
         */
        public static final int emui_bottombar_icon_on = 2131099755;

        /**
         * emui_bottombar_icon_on_auxcolor_01
         */
        public static final int emui_bottombar_icon_on_auxcolor_01 = 2131099756;

        /**
         * emui_bottombar_icon_on_auxcolor_01_dark
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 2131099757;

        /**
         * emui_bottombar_icon_on_auxcolor_01_translucent
         */
        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 2131099758;

        /**
         * emui_bottombar_icon_on_auxcolor_02
         */
        public static final int emui_bottombar_icon_on_auxcolor_02 = 2131099759;

        /**
         * emui_bottombar_icon_on_auxcolor_02_dark
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 2131099760;

        /**
         * emui_bottombar_icon_on_auxcolor_02_translucent
         */
        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 2131099761;

        /**
         * emui_bottombar_icon_on_dark
         */
        public static final int emui_bottombar_icon_on_dark = 2131099762;

        /**
         * emui_bottombar_icon_on_translucent
         */
        public static final int emui_bottombar_icon_on_translucent = 2131099763;

        /**
         * emui_bottombar_subbg
         */
        public static final int emui_bottombar_subbg = 2131099764;

        /**
         * emui_bottombar_subbg_blur
         */
        public static final int emui_bottombar_subbg_blur = 2131099765;

        /**
         * emui_bottombar_subbg_blur_dark
         */
        public static final int emui_bottombar_subbg_blur_dark = 2131099766;

        /**
         * emui_bottombar_subbg_blur_translucent
         */
        public static final int emui_bottombar_subbg_blur_translucent = 2131099767;

        /**
         * emui_bottombar_subbg_dark
         */
        public static final int emui_bottombar_subbg_dark = 2131099768;

        /**
         * emui_bottombar_subbg_translucent
         */
        public static final int emui_bottombar_subbg_translucent = 2131099769;

        /**
         * emui_bottombar_text_off
         */
        public static final int emui_bottombar_text_off = 2131099770;

        /**
         * emui_bottombar_text_off_dark
         */
        public static final int emui_bottombar_text_off_dark = 2131099771;

        /**
         * emui_bottombar_text_off_translucent
         */
        public static final int emui_bottombar_text_off_translucent = 2131099772;

        /**
         * emui_bottombar_text_on
         */
        public static final int emui_bottombar_text_on = 2131099773;

        /**
         * emui_bottombar_text_on_dark
         */
        public static final int emui_bottombar_text_on_dark = 2131099774;

        /**
         * emui_bottombar_text_on_translucent
         */
        public static final int emui_bottombar_text_on_translucent = 2131099775;

        /**
         * emui_bottomsheet_bg
         */
        public static final int emui_bottomsheet_bg = 2131099776;

        /**
         * emui_bottomsheet_bg_dark
         */
        public static final int emui_bottomsheet_bg_dark = 2131099777;

        /**
         * emui_bottomsheet_bg_translucent
         */
        public static final int emui_bottomsheet_bg_translucent = 2131099778;

        /**
         * emui_button_default
         */
        public static final int emui_button_default = 2131099779;

        /**
         * emui_button_default_dark
         */
        public static final int emui_button_default_dark = 2131099780;

        /**
         * emui_button_default_disabled
         */
        public static final int emui_button_default_disabled = 2131099781;

        /**
         * emui_button_default_disabled_dark
         */
        public static final int emui_button_default_disabled_dark = 2131099782;

        /**
         * emui_button_default_disabled_translucent
         */
        public static final int emui_button_default_disabled_translucent = 2131099783;

        /**
         * emui_button_default_translucent
         */
        public static final int emui_button_default_translucent = 2131099784;

        /**
         * emui_card_bg
         */
        public static final int emui_card_bg = 2131099785;

        /**
         * emui_card_bg_dark
         */
        public static final int emui_card_bg_dark = 2131099786;

        /**
         * emui_card_bg_translucent
         */
        public static final int emui_card_bg_translucent = 2131099787;

        /**
         * emui_card_panel_bg
         */
        public static final int emui_card_panel_bg = 2131099788;

        /**
         * emui_card_panel_bg_dark
         */
        public static final int emui_card_panel_bg_dark = 2131099789;

        /**
         * emui_card_panel_bg_translucent
         */
        public static final int emui_card_panel_bg_translucent = 2131099790;

        /**
         * emui_center_color
         */
        public static final int emui_center_color = 2131099791;

        /**
         * emui_center_color_dark
         */
        public static final int emui_center_color_dark = 2131099792;

        /**
         * emui_center_color_translucent
         */
        public static final int emui_center_color_translucent = 2131099793;

        /**
         * emui_clickeffic_default_color
         */
        public static final int emui_clickeffic_default_color = 2131099794;

        /**
         * emui_clickeffic_default_color_dark
         */
        public static final int emui_clickeffic_default_color_dark = 2131099795;

        /**
         * emui_clickeffic_default_color_translucent
         */
        public static final int emui_clickeffic_default_color_translucent = 2131099796;

        /**
         * emui_color_1
         */
        public static final int emui_color_1 = 2131099797;

        /**
         * emui_color_10
         */
        public static final int emui_color_10 = 2131099798;

        /**
         * emui_color_10_dark
         */
        public static final int emui_color_10_dark = 2131099799;

        /**
         * emui_color_10_translucent
         */
        public static final int emui_color_10_translucent = 2131099800;

        /**
         * emui_color_11
         */
        public static final int emui_color_11 = 2131099801;

        /**
         * emui_color_11_dark
         */
        public static final int emui_color_11_dark = 2131099802;

        /**
         * emui_color_11_translucent
         */
        public static final int emui_color_11_translucent = 2131099803;

        /**
         * emui_color_1_dark
         */
        public static final int emui_color_1_dark = 2131099804;

        /**
         * emui_color_1_translucent
         */
        public static final int emui_color_1_translucent = 2131099805;

        /**
         * emui_color_2
         */
        public static final int emui_color_2 = 2131099806;

        /**
         * emui_color_2_dark
         */
        public static final int emui_color_2_dark = 2131099807;

        /**
         * emui_color_2_translucent
         */
        public static final int emui_color_2_translucent = 2131099808;

        /**
         * emui_color_3
         */
        public static final int emui_color_3 = 2131099809;

        /**
         * emui_color_3_dark
         */
        public static final int emui_color_3_dark = 2131099810;

        /**
         * emui_color_3_translucent
         */
        public static final int emui_color_3_translucent = 2131099811;

        /**
         * emui_color_4
         */
        public static final int emui_color_4 = 2131099812;

        /**
         * emui_color_4_dark
         */
        public static final int emui_color_4_dark = 2131099813;

        /**
         * emui_color_4_translucent
         */
        public static final int emui_color_4_translucent = 2131099814;

        /**
         * emui_color_5
         */
        public static final int emui_color_5 = 2131099815;

        /**
         * emui_color_5_dark
         */
        public static final int emui_color_5_dark = 2131099816;

        /**
         * emui_color_5_translucent
         */
        public static final int emui_color_5_translucent = 2131099817;

        /**
         * emui_color_6
         */
        public static final int emui_color_6 = 2131099818;

        /**
         * emui_color_6_dark
         */
        public static final int emui_color_6_dark = 2131099819;

        /**
         * emui_color_6_translucent
         */
        public static final int emui_color_6_translucent = 2131099820;

        /**
         * emui_color_7
         */
        public static final int emui_color_7 = 2131099821;

        /**
         * emui_color_7_dark
         */
        public static final int emui_color_7_dark = 2131099822;

        /**
         * emui_color_7_translucent
         */
        public static final int emui_color_7_translucent = 2131099823;

        /**
         * emui_color_8
         */
        public static final int emui_color_8 = 2131099824;

        /**
         * emui_color_8_dark
         */
        public static final int emui_color_8_dark = 2131099825;

        /**
         * emui_color_8_translucent
         */
        public static final int emui_color_8_translucent = 2131099826;

        /**
         * emui_color_9
         */
        public static final int emui_color_9 = 2131099827;

        /**
         * emui_color_9_dark
         */
        public static final int emui_color_9_dark = 2131099828;

        /**
         * emui_color_9_translucent
         */
        public static final int emui_color_9_translucent = 2131099829;

        /**
         * emui_color_badge
         */
        public static final int emui_color_badge = 2131099830;

        /**
         * emui_color_badge_dark
         */
        public static final int emui_color_badge_dark = 2131099831;

        /**
         * emui_color_badge_translucent
         */
        public static final int emui_color_badge_translucent = 2131099832;

        /**
         * emui_color_bg
         */
        public static final int emui_color_bg = 2131099833;

        /**
         * emui_color_bg_dark
         */
        public static final int emui_color_bg_dark = 2131099834;

        /**
         * emui_color_bg_floating
         */
        public static final int emui_color_bg_floating = 2131099835;

        /**
         * emui_color_bg_floating_dark
         */
        public static final int emui_color_bg_floating_dark = 2131099836;

        /**
         * emui_color_bg_floating_translucent
         */
        public static final int emui_color_bg_floating_translucent = 2131099837;

        /**
         * emui_color_bg_translucent
         */
        public static final int emui_color_bg_translucent = 2131099838;

        /**
         * emui_color_connected
         */
        public static final int emui_color_connected = 2131099839;

        /**
         * emui_color_connected_dark
         */
        public static final int emui_color_connected_dark = 2131099840;

        /**
         * emui_color_connected_translucent
         */
        public static final int emui_color_connected_translucent = 2131099841;

        /**
         * emui_color_divider_horizontal
         */
        public static final int emui_color_divider_horizontal = 2131099842;

        /**
         * emui_color_divider_horizontal_dark
         */
        public static final int emui_color_divider_horizontal_dark = 2131099843;

        /**
         * emui_color_divider_horizontal_translucent
         */
        public static final int emui_color_divider_horizontal_translucent = 2131099844;

        /**
         * emui_color_fg
         */
        public static final int emui_color_fg = 2131099845;

        /**
         * emui_color_fg_1
         */
        public static final int emui_color_fg_1 = 2131099846;

        /**
         * emui_color_fg_10
         */
        public static final int emui_color_fg_10 = 2131099847;

        /**
         * emui_color_fg_10_dark
         */
        public static final int emui_color_fg_10_dark = 2131099848;

        /**
         * emui_color_fg_10_translucent
         */
        public static final int emui_color_fg_10_translucent = 2131099849;

        /**
         * emui_color_fg_11
         */
        public static final int emui_color_fg_11 = 2131099850;

        /**
         * emui_color_fg_11_dark
         */
        public static final int emui_color_fg_11_dark = 2131099851;

        /**
         * emui_color_fg_11_translucent
         */
        public static final int emui_color_fg_11_translucent = 2131099852;

        /**
         * emui_color_fg_1_dark
         */
        public static final int emui_color_fg_1_dark = 2131099853;

        /**
         * emui_color_fg_1_translucent
         */
        public static final int emui_color_fg_1_translucent = 2131099854;

        /**
         * emui_color_fg_2
         */
        public static final int emui_color_fg_2 = 2131099855;

        /**
         * emui_color_fg_2_dark
         */
        public static final int emui_color_fg_2_dark = 2131099856;

        /**
         * emui_color_fg_2_translucent
         */
        public static final int emui_color_fg_2_translucent = 2131099857;

        /**
         * emui_color_fg_3
         */
        public static final int emui_color_fg_3 = 2131099858;

        /**
         * emui_color_fg_3_dark
         */
        public static final int emui_color_fg_3_dark = 2131099859;

        /**
         * emui_color_fg_3_translucent
         */
        public static final int emui_color_fg_3_translucent = 2131099860;

        /**
         * emui_color_fg_4
         */
        public static final int emui_color_fg_4 = 2131099861;

        /**
         * emui_color_fg_4_dark
         */
        public static final int emui_color_fg_4_dark = 2131099862;

        /**
         * emui_color_fg_4_translucent
         */
        public static final int emui_color_fg_4_translucent = 2131099863;

        /**
         * emui_color_fg_5
         */
        public static final int emui_color_fg_5 = 2131099864;

        /**
         * emui_color_fg_5_dark
         */
        public static final int emui_color_fg_5_dark = 2131099865;

        /**
         * emui_color_fg_5_translucent
         */
        public static final int emui_color_fg_5_translucent = 2131099866;

        /**
         * emui_color_fg_6
         */
        public static final int emui_color_fg_6 = 2131099867;

        /**
         * emui_color_fg_6_dark
         */
        public static final int emui_color_fg_6_dark = 2131099868;

        /**
         * emui_color_fg_6_translucent
         */
        public static final int emui_color_fg_6_translucent = 2131099869;

        /**
         * emui_color_fg_7
         */
        public static final int emui_color_fg_7 = 2131099870;

        /**
         * emui_color_fg_7_dark
         */
        public static final int emui_color_fg_7_dark = 2131099871;

        /**
         * emui_color_fg_7_translucent
         */
        public static final int emui_color_fg_7_translucent = 2131099872;

        /**
         * emui_color_fg_8
         */
        public static final int emui_color_fg_8 = 2131099873;

        /**
         * emui_color_fg_8_dark
         */
        public static final int emui_color_fg_8_dark = 2131099874;

        /**
         * emui_color_fg_8_translucent
         */
        public static final int emui_color_fg_8_translucent = 2131099875;

        /**
         * emui_color_fg_9
         */
        public static final int emui_color_fg_9 = 2131099876;

        /**
         * emui_color_fg_9_dark
         */
        public static final int emui_color_fg_9_dark = 2131099877;

        /**
         * emui_color_fg_9_translucent
         */
        public static final int emui_color_fg_9_translucent = 2131099878;

        /**
         * emui_color_fg_dark
         */
        public static final int emui_color_fg_dark = 2131099879;

        /**
         * emui_color_fg_inverse
         */
        public static final int emui_color_fg_inverse = 2131099880;

        /**
         * emui_color_fg_inverse_dark
         */
        public static final int emui_color_fg_inverse_dark = 2131099881;

        /**
         * emui_color_fg_inverse_disable
         */
        public static final int emui_color_fg_inverse_disable = 2131099882;

        /**
         * emui_color_fg_inverse_disable_dark
         */
        public static final int emui_color_fg_inverse_disable_dark = 2131099883;

        /**
         * emui_color_fg_inverse_disable_translucent
         */
        public static final int emui_color_fg_inverse_disable_translucent = 2131099884;

        /**
         * emui_color_fg_inverse_translucent
         */
        public static final int emui_color_fg_inverse_translucent = 2131099885;

        /**
         * emui_color_fg_translucent
         */
        public static final int emui_color_fg_translucent = 2131099886;

        /**
         * emui_color_fourth
         */
        public static final int emui_color_fourth = 2131099887;

        /**
         * emui_color_fourth_dark
         */
        public static final int emui_color_fourth_dark = 2131099888;

        /**
         * emui_color_fourth_translucent
         */
        public static final int emui_color_fourth_translucent = 2131099889;

        /**
         * emui_color_gray_1
         */
        public static final int emui_color_gray_1 = 2131099890;

        /**
         * emui_color_gray_10
         */
        public static final int emui_color_gray_10 = 2131099891;

        /**
         * emui_color_gray_2
         */
        public static final int emui_color_gray_2 = 2131099892;

        /**
         * emui_color_gray_3
         */
        public static final int emui_color_gray_3 = 2131099893;

        /**
         * emui_color_gray_4
         */
        public static final int emui_color_gray_4 = 2131099894;

        /**
         * emui_color_gray_5
         */
        public static final int emui_color_gray_5 = 2131099895;

        /**
         * emui_color_gray_6
         */
        public static final int emui_color_gray_6 = 2131099896;

        /**
         * emui_color_gray_7
         */
        public static final int emui_color_gray_7 = 2131099897;

        /**
         * emui_color_gray_8
         */
        public static final int emui_color_gray_8 = 2131099898;

        /**
         * emui_color_gray_9
         */
        public static final int emui_color_gray_9 = 2131099899;

        /**
         * emui_color_handup
         */
        public static final int emui_color_handup = 2131099900;

        /**
         * emui_color_handup_dark
         */
        public static final int emui_color_handup_dark = 2131099901;

        /**
         * emui_color_handup_translucent
         */
        public static final int emui_color_handup_translucent = 2131099902;

        /**
         * emui_color_list_divider
         */
        public static final int emui_color_list_divider = 2131099903;

        /**
         * emui_color_list_divider_dark
         */
        public static final int emui_color_list_divider_dark = 2131099904;

        /**
         * emui_color_list_divider_translucent
         */
        public static final int emui_color_list_divider_translucent = 2131099905;

        /**
         * emui_color_primary
         */
        public static final int emui_color_primary = 2131099906;

        /**
         * emui_color_primary_dark
         */
        public static final int emui_color_primary_dark = 2131099907;

        /**
         * emui_color_primary_translucent
         */
        public static final int emui_color_primary_translucent = 2131099908;

        /**
         * emui_color_progress
         */
        public static final int emui_color_progress = 2131099909;

        /**
         * emui_color_progress_dark
         */
        public static final int emui_color_progress_dark = 2131099910;

        /**
         * emui_color_progress_translucent
         */
        public static final int emui_color_progress_translucent = 2131099911;

        /**
         * emui_color_secondary
         */
        public static final int emui_color_secondary = 2131099912;

        /**
         * emui_color_secondary_dark
         */
        public static final int emui_color_secondary_dark = 2131099913;

        /**
         * emui_color_secondary_translucent
         */
        public static final int emui_color_secondary_translucent = 2131099914;

        /**
         * emui_color_shadow
         */
        public static final int emui_color_shadow = 2131099915;

        /**
         * emui_color_shadow_dark
         */
        public static final int emui_color_shadow_dark = 2131099916;

        /**
         * emui_color_shadow_translucent
         */
        public static final int emui_color_shadow_translucent = 2131099917;

        /**
         * emui_color_spinner_icon
         */
        public static final int emui_color_spinner_icon = 2131099918;

        /**
         * emui_color_spinner_icon_dark
         */
        public static final int emui_color_spinner_icon_dark = 2131099919;

        /**
         * emui_color_spinner_icon_translucent
         */
        public static final int emui_color_spinner_icon_translucent = 2131099920;

        /**
         * emui_color_subbg
         */
        public static final int emui_color_subbg = 2131099921;

        /**
         * emui_color_subbg_dark
         */
        public static final int emui_color_subbg_dark = 2131099922;

        /**
         * emui_color_subbg_translucent
         */
        public static final int emui_color_subbg_translucent = 2131099923;

        /**
         * emui_color_subheader_divider
         */
        public static final int emui_color_subheader_divider = 2131099924;

        /**
         * emui_color_subheader_divider_dark
         */
        public static final int emui_color_subheader_divider_dark = 2131099925;

        /**
         * emui_color_subheader_divider_translucent
         */
        public static final int emui_color_subheader_divider_translucent = 2131099926;

        /**
         * emui_color_tertiary
         */
        public static final int emui_color_tertiary = 2131099927;

        /**
         * emui_color_tertiary_dark
         */
        public static final int emui_color_tertiary_dark = 2131099928;

        /**
         * emui_color_tertiary_translucent
         */
        public static final int emui_color_tertiary_translucent = 2131099929;

        /**
         * emui_color_text_highlight
         */
        public static final int emui_color_text_highlight = 2131099930;

        /**
         * emui_color_text_highlight_dark
         */
        public static final int emui_color_text_highlight_dark = 2131099931;

        /**
         * emui_color_text_highlight_translucent
         */
        public static final int emui_color_text_highlight_translucent = 2131099932;

        /**
         * emui_color_text_primary
         */
        public static final int emui_color_text_primary = 2131099933;

        /**
         * emui_color_text_primary_dark
         */
        public static final int emui_color_text_primary_dark = 2131099934;

        /**
         * emui_color_text_primary_translucent
         */
        public static final int emui_color_text_primary_translucent = 2131099935;

        /**
         * emui_color_text_secondary
         */
        public static final int emui_color_text_secondary = 2131099936;

        /**
         * emui_color_text_secondary_dark
         */
        public static final int emui_color_text_secondary_dark = 2131099937;

        /**
         * emui_color_text_secondary_translucent
         */
        public static final int emui_color_text_secondary_translucent = 2131099938;

        /**
         * emui_color_text_tertiary
         */
        public static final int emui_color_text_tertiary = 2131099939;

        /**
         * emui_color_text_tertiary_dark
         */
        public static final int emui_color_text_tertiary_dark = 2131099940;

        /**
         * emui_color_text_tertiary_translucent
         */
        public static final int emui_color_text_tertiary_translucent = 2131099941;

        /**
         * emui_color_tips_bg
         */
        public static final int emui_color_tips_bg = 2131099942;

        /**
         * emui_color_tips_bg_dark
         */
        public static final int emui_color_tips_bg_dark = 2131099943;

        /**
         * emui_color_tips_bg_translucent
         */
        public static final int emui_color_tips_bg_translucent = 2131099944;

        /**
         * emui_color_tooltips_bg
         */
        public static final int emui_color_tooltips_bg = 2131099945;

        /**
         * emui_color_tooltips_bg_dark
         */
        public static final int emui_color_tooltips_bg_dark = 2131099946;

        /**
         * emui_color_tooltips_bg_translucent
         */
        public static final int emui_color_tooltips_bg_translucent = 2131099947;

        /**
         * emui_color_warning
         */
        public static final int emui_color_warning = 2131099948;

        /**
         * emui_color_warning_dark
         */
        public static final int emui_color_warning_dark = 2131099949;

        /**
         * emui_color_warning_translucent
         */
        public static final int emui_color_warning_translucent = 2131099950;

        /**
         * emui_control_focused
         */
        public static final int emui_control_focused = 2131099951;

        /**
         * emui_control_focused_dark
         */
        public static final int emui_control_focused_dark = 2131099952;

        /**
         * emui_control_focused_outline
         */
        public static final int emui_control_focused_outline = 2131099953;

        /**
         * emui_control_focused_outline_dark
         */
        public static final int emui_control_focused_outline_dark = 2131099954;

        /**
         * emui_control_focused_outline_translucent
         */
        public static final int emui_control_focused_outline_translucent = 2131099955;

        /**
         * emui_control_focused_translucent
         */
        public static final int emui_control_focused_translucent = 2131099956;

        /**
         * emui_control_highlight
         */
        public static final int emui_control_highlight = 2131099957;

        /**
         * emui_control_highlight_dark
         */
        public static final int emui_control_highlight_dark = 2131099958;

        /**
         * emui_control_highlight_translucent
         */
        public static final int emui_control_highlight_translucent = 2131099959;

        /**
         * emui_control_hover
         */
        public static final int emui_control_hover = 2131099960;

        /**
         * emui_control_hover_dark
         */
        public static final int emui_control_hover_dark = 2131099961;

        /**
         * emui_control_hover_translucent
         */
        public static final int emui_control_hover_translucent = 2131099962;

        /**
         * emui_control_normal
         */
        public static final int emui_control_normal = 2131099963;

        /**
         * emui_control_normal_dark
         */
        public static final int emui_control_normal_dark = 2131099964;

        /**
         * emui_control_normal_disabled
         */
        public static final int emui_control_normal_disabled = 2131099965;

        /**
         * emui_control_normal_disabled_dark
         */
        public static final int emui_control_normal_disabled_dark = 2131099966;

        /**
         * emui_control_normal_disabled_translucent
         */
        public static final int emui_control_normal_disabled_translucent = 2131099967;

        /**
         * emui_control_normal_translucent
         */
        public static final int emui_control_normal_translucent = 2131099968;

        /**
         * emui_dialog_bg
         */
        public static final int emui_dialog_bg = 2131099969;

        /**
         * emui_dialog_bg_dark
         */
        public static final int emui_dialog_bg_dark = 2131099970;

        /**
         * emui_dialog_bg_translucent
         */
        public static final int emui_dialog_bg_translucent = 2131099971;

        /**
         * emui_end_color
         */
        public static final int emui_end_color = 2131099972;

        /**
         * emui_end_color_dark
         */
        public static final int emui_end_color_dark = 2131099973;

        /**
         * emui_end_color_translucent
         */
        public static final int emui_end_color_translucent = 2131099974;

        /**
         * emui_fab_bg_normal
         */
        public static final int emui_fab_bg_normal = 2131099975;

        /**
         * emui_fab_bg_normal_dark
         */
        public static final int emui_fab_bg_normal_dark = 2131099976;

        /**
         * emui_fab_bg_normal_translucent
         */
        public static final int emui_fab_bg_normal_translucent = 2131099977;

        /**
         * emui_fab_bg_pressed
         */
        public static final int emui_fab_bg_pressed = 2131099978;

        /**
         * emui_fab_bg_pressed_dark
         */
        public static final int emui_fab_bg_pressed_dark = 2131099979;

        /**
         * emui_fab_bg_pressed_translucent
         */
        public static final int emui_fab_bg_pressed_translucent = 2131099980;

        /**
         * emui_fab_icon
         */
        public static final int emui_fab_icon = 2131099981;

        /**
         * emui_fab_icon_dark
         */
        public static final int emui_fab_icon_dark = 2131099982;

        /**
         * emui_fab_icon_end
         */
        public static final int emui_fab_icon_end = 2131099983;

        /**
         * emui_fab_icon_end_dark
         */
        public static final int emui_fab_icon_end_dark = 2131099984;

        /**
         * emui_fab_icon_end_translucent
         */
        public static final int emui_fab_icon_end_translucent = 2131099985;

        /**
         * emui_fab_icon_start
         */
        public static final int emui_fab_icon_start = 2131099986;

        /**
         * emui_fab_icon_start_dark
         */
        public static final int emui_fab_icon_start_dark = 2131099987;

        /**
         * emui_fab_icon_start_translucent
         */
        public static final int emui_fab_icon_start_translucent = 2131099988;

        /**
         * emui_fab_icon_translucent
         */
        public static final int emui_fab_icon_translucent = 2131099989;

        /**
         * emui_fab_shadow_end
         */
        public static final int emui_fab_shadow_end = 2131099990;

        /**
         * emui_fab_shadow_end_dark
         */
        public static final int emui_fab_shadow_end_dark = 2131099991;

        /**
         * emui_fab_shadow_end_translucent
         */
        public static final int emui_fab_shadow_end_translucent = 2131099992;

        /**
         * emui_fab_shadow_start
         */
        public static final int emui_fab_shadow_start = 2131099993;

        /**
         * emui_fab_shadow_start_dark
         */
        public static final int emui_fab_shadow_start_dark = 2131099994;

        /**
         * emui_fab_shadow_start_translucent
         */
        public static final int emui_fab_shadow_start_translucent = 2131099995;

        /**
         * emui_focused_color_1
         */
        public static final int emui_focused_color_1 = 2131099996;

        /**
         * emui_focused_color_1_dark
         */
        public static final int emui_focused_color_1_dark = 2131099997;

        /**
         * emui_focused_color_1_translucent
         */
        public static final int emui_focused_color_1_translucent = 2131099998;

        /**
         * emui_focused_color_2
         */
        public static final int emui_focused_color_2 = 2131099999;

        /**
         * emui_focused_color_2_dark
         */
        public static final int emui_focused_color_2_dark = 2131100000;

        /**
         * emui_focused_color_2_translucent
         */
        public static final int emui_focused_color_2_translucent = 2131100001;

        /**
         * emui_focused_color_3
         */
        public static final int emui_focused_color_3 = 2131100002;

        /**
         * emui_focused_color_3_dark
         */
        public static final int emui_focused_color_3_dark = 2131100003;

        /**
         * emui_focused_color_3_translucent
         */
        public static final int emui_focused_color_3_translucent = 2131100004;

        /**
         * emui_functional_blue
         */
        public static final int emui_functional_blue = 2131100005;

        /**
         * emui_functional_blue_dark
         */
        public static final int emui_functional_blue_dark = 2131100006;

        /**
         * emui_functional_blue_inverse
         */
        public static final int emui_functional_blue_inverse = 2131100007;

        /**
         * emui_functional_blue_inverse_dark
         */
        public static final int emui_functional_blue_inverse_dark = 2131100008;

        /**
         * emui_functional_blue_inverse_translucent
         */
        public static final int emui_functional_blue_inverse_translucent = 2131100009;

        /**
         * emui_functional_blue_translucent
         */
        public static final int emui_functional_blue_translucent = 2131100010;

        /**
         * emui_functional_green
         */
        public static final int emui_functional_green = 2131100011;

        /**
         * emui_functional_red
         */
        public static final int emui_functional_red = 2131100012;

        /**
         * emui_functional_red_dark
         */
        public static final int emui_functional_red_dark = 2131100013;

        /**
         * emui_functional_red_translucent
         */
        public static final int emui_functional_red_translucent = 2131100014;

        /**
         * emui_inputbox_bg
         */
        public static final int emui_inputbox_bg = 2131100015;

        /**
         * emui_inputbox_bg_dark
         */
        public static final int emui_inputbox_bg_dark = 2131100016;

        /**
         * emui_inputbox_bg_translucent
         */
        public static final int emui_inputbox_bg_translucent = 2131100017;

        /**
         * emui_inputbox_subbg
         */
        public static final int emui_inputbox_subbg = 2131100018;

        /**
         * emui_inputbox_subbg_dark
         */
        public static final int emui_inputbox_subbg_dark = 2131100019;

        /**
         * emui_inputbox_subbg_translucent
         */
        public static final int emui_inputbox_subbg_translucent = 2131100020;

        /**
         * emui_list_separator_text
         */
        public static final int emui_list_separator_text = 2131100021;

        /**
         * emui_list_separator_text_dark
         */
        public static final int emui_list_separator_text_dark = 2131100022;

        /**
         * emui_list_separator_text_translucent
         */
        public static final int emui_list_separator_text_translucent = 2131100023;

        /**
         * emui_mask_light
         */
        public static final int emui_mask_light = 2131100024;

        /**
         * emui_mask_light_dark
         */
        public static final int emui_mask_light_dark = 2131100025;

        /**
         * emui_mask_light_translucent
         */
        public static final int emui_mask_light_translucent = 2131100026;

        /**
         * emui_mask_regular
         */
        public static final int emui_mask_regular = 2131100027;

        /**
         * emui_mask_regular_dark
         */
        public static final int emui_mask_regular_dark = 2131100028;

        /**
         * emui_mask_regular_translucent
         */
        public static final int emui_mask_regular_translucent = 2131100029;

        /**
         * emui_mask_thick
         */
        public static final int emui_mask_thick = 2131100030;

        /**
         * emui_mask_thick_dark
         */
        public static final int emui_mask_thick_dark = 2131100031;

        /**
         * emui_mask_thick_translucent
         */
        public static final int emui_mask_thick_translucent = 2131100032;

        /**
         * emui_mask_thin
         */
        public static final int emui_mask_thin = 2131100033;

        /**
         * emui_mask_thin_dark
         */
        public static final int emui_mask_thin_dark = 2131100034;

        /**
         * emui_mask_thin_translucent
         */
        public static final int emui_mask_thin_translucent = 2131100035;

        /**
         * emui_navigationbar_bg
         */
        public static final int emui_navigationbar_bg = 2131100036;

        /**
         * emui_navigationbar_bg_blur
         */
        public static final int emui_navigationbar_bg_blur = 2131100037;

        /**
         * emui_navigationbar_bg_blur_dark
         */
        public static final int emui_navigationbar_bg_blur_dark = 2131100038;

        /**
         * emui_navigationbar_bg_blur_translucent
         */
        public static final int emui_navigationbar_bg_blur_translucent = 2131100039;

        /**
         * emui_navigationbar_bg_dark
         */
        public static final int emui_navigationbar_bg_dark = 2131100040;

        /**
         * emui_navigationbar_bg_translucent
         */
        public static final int emui_navigationbar_bg_translucent = 2131100041;

        /**
         * emui_primary
         */
        public static final int emui_primary = 2131100042;

        /**
         * emui_primary_dark
         */
        public static final int emui_primary_dark = 2131100043;

        /**
         * emui_primary_inverse
         */
        public static final int emui_primary_inverse = 2131100044;

        /**
         * emui_primary_inverse_dark
         */
        public static final int emui_primary_inverse_dark = 2131100045;

        /**
         * emui_primary_inverse_translucent
         */
        public static final int emui_primary_inverse_translucent = 2131100046;

        /**
         * emui_primary_translucent
         */
        public static final int emui_primary_translucent = 2131100048;

        /**
         * emui_selector_button_default
         */
        public static final int emui_selector_button_default = 2131100049;

        /**
         * emui_selector_button_default_dark
         */
        public static final int emui_selector_button_default_dark = 2131100050;

        /**
         * emui_selector_button_default_translucent
         */
        public static final int emui_selector_button_default_translucent = 2131100051;

        /**
         * emui_selector_color_fourth
         */
        public static final int emui_selector_color_fourth = 2131100052;

        /**
         * emui_selector_color_fourth_dark
         */
        public static final int emui_selector_color_fourth_dark = 2131100053;

        /**
         * emui_selector_color_fourth_translucent
         */
        public static final int emui_selector_color_fourth_translucent = 2131100054;

        /**
         * emui_selector_color_primary
         */
        public static final int emui_selector_color_primary = 2131100055;

        /**
         * emui_selector_color_primary_dark
         */
        public static final int emui_selector_color_primary_dark = 2131100056;

        /**
         * emui_selector_color_primary_translucent
         */
        public static final int emui_selector_color_primary_translucent = 2131100057;

        /**
         * emui_selector_color_secondary
         */
        public static final int emui_selector_color_secondary = 2131100058;

        /**
         * emui_selector_color_secondary_dark
         */
        public static final int emui_selector_color_secondary_dark = 2131100059;

        /**
         * emui_selector_color_secondary_translucent
         */
        public static final int emui_selector_color_secondary_translucent = 2131100060;

        /**
         * emui_selector_color_tertiary
         */
        public static final int emui_selector_color_tertiary = 2131100061;

        /**
         * emui_selector_color_tertiary_dark
         */
        public static final int emui_selector_color_tertiary_dark = 2131100062;

        /**
         * emui_selector_color_tertiary_translucent
         */
        public static final int emui_selector_color_tertiary_translucent = 2131100063;

        /**
         * emui_selector_control_normal
         */
        public static final int emui_selector_control_normal = 2131100064;

        /**
         * emui_selector_control_normal_dark
         */
        public static final int emui_selector_control_normal_dark = 2131100065;

        /**
         * emui_selector_control_normal_translucent
         */
        public static final int emui_selector_control_normal_translucent = 2131100066;

        /**
         * emui_selector_text_color_highlight
         */
        public static final int emui_selector_text_color_highlight = 2131100067;

        /**
         * emui_selector_text_color_highlight_dark
         */
        public static final int emui_selector_text_color_highlight_dark = 2131100068;

        /**
         * emui_selector_text_color_highlight_translucent
         */
        public static final int emui_selector_text_color_highlight_translucent = 2131100069;

        /**
         * emui_selector_text_primary
         */
        public static final int emui_selector_text_primary = 2131100070;

        /**
         * emui_selector_text_primary_dark
         */
        public static final int emui_selector_text_primary_dark = 2131100071;

        /**
         * emui_selector_text_primary_disable_only
         */
        public static final int emui_selector_text_primary_disable_only = 2131100072;

        /**
         * emui_selector_text_primary_disable_only_dark
         */
        public static final int emui_selector_text_primary_disable_only_dark = 2131100073;

        /**
         * emui_selector_text_primary_disable_only_translucent
         */
        public static final int emui_selector_text_primary_disable_only_translucent = 2131100074;

        /**
         * emui_selector_text_primary_inverse_disable_only
         */
        public static final int emui_selector_text_primary_inverse_disable_only = 2131100075;

        /**
         * emui_selector_text_primary_inverse_disable_only_dark
         */
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100076;

        /**
         * emui_selector_text_primary_inverse_disable_only_translucent
         */
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100077;

        /**
         * emui_selector_text_primary_nodisable
         */
        public static final int emui_selector_text_primary_nodisable = 2131100078;

        /**
         * emui_selector_text_primary_nodisable_dark
         */
        public static final int emui_selector_text_primary_nodisable_dark = 2131100079;

        /**
         * emui_selector_text_primary_nodisable_translucent
         */
        public static final int emui_selector_text_primary_nodisable_translucent = 2131100080;

        /**
         * emui_selector_text_primary_translucent
         */
        public static final int emui_selector_text_primary_translucent = 2131100081;

        /**
         * emui_selector_text_secondary
         */
        public static final int emui_selector_text_secondary = 2131100082;

        /**
         * emui_selector_text_secondary_dark
         */
        public static final int emui_selector_text_secondary_dark = 2131100083;

        /**
         * emui_selector_text_secondary_nodisable
         */
        public static final int emui_selector_text_secondary_nodisable = 2131100084;

        /**
         * emui_selector_text_secondary_nodisable_dark
         */
        public static final int emui_selector_text_secondary_nodisable_dark = 2131100085;

        /**
         * emui_selector_text_secondary_nodisable_translucent
         */
        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100086;

        /**
         * emui_selector_text_secondary_translucent
         */
        public static final int emui_selector_text_secondary_translucent = 2131100087;

        /**
         * emui_selector_text_tertiary
         */
        public static final int emui_selector_text_tertiary = 2131100088;

        /**
         * emui_selector_text_tertiary_dark
         */
        public static final int emui_selector_text_tertiary_dark = 2131100089;

        /**
         * emui_selector_text_tertiary_translucent
         */
        public static final int emui_selector_text_tertiary_translucent = 2131100090;

        /**
         * emui_special_color_1
         */
        public static final int emui_special_color_1 = 2131100091;

        /**
         * emui_special_color_11
         */
        public static final int emui_special_color_11 = 2131100092;

        /**
         * emui_special_color_11_dark
         */
        public static final int emui_special_color_11_dark = 2131100093;

        /**
         * emui_special_color_11_translucent
         */
        public static final int emui_special_color_11_translucent = 2131100094;

        /**
         * emui_special_color_1_dark
         */
        public static final int emui_special_color_1_dark = 2131100095;

        /**
         * emui_special_color_1_translucent
         */
        public static final int emui_special_color_1_translucent = 2131100096;

        /**
         * emui_special_color_2
         */
        public static final int emui_special_color_2 = 2131100097;

        /**
         * emui_special_color_2_dark
         */
        public static final int emui_special_color_2_dark = 2131100098;

        /**
         * emui_special_color_2_translucent
         */
        public static final int emui_special_color_2_translucent = 2131100099;

        /**
         * emui_special_color_4
         */
        public static final int emui_special_color_4 = 2131100100;

        /**
         * emui_special_color_4_dark
         */
        public static final int emui_special_color_4_dark = 2131100101;

        /**
         * emui_special_color_4_translucent
         */
        public static final int emui_special_color_4_translucent = 2131100102;

        /**
         * emui_special_color_7
         */
        public static final int emui_special_color_7 = 2131100103;

        /**
         * emui_special_color_7_dark
         */
        public static final int emui_special_color_7_dark = 2131100104;

        /**
         * emui_special_color_7_translucent
         */
        public static final int emui_special_color_7_translucent = 2131100105;

        /**
         * emui_special_color_9
         */
        public static final int emui_special_color_9 = 2131100106;

        /**
         * emui_special_color_9_dark
         */
        public static final int emui_special_color_9_dark = 2131100107;

        /**
         * emui_special_color_9_translucent
         */
        public static final int emui_special_color_9_translucent = 2131100108;

        /**
         * emui_start_color
         */
        public static final int emui_start_color = 2131100109;

        /**
         * emui_start_color_dark
         */
        public static final int emui_start_color_dark = 2131100110;

        /**
         * emui_start_color_translucent
         */
        public static final int emui_start_color_translucent = 2131100111;

        /**
         * emui_stroke_color
         */
        public static final int emui_stroke_color = 2131100112;

        /**
         * emui_subtab_bg
         */
        public static final int emui_subtab_bg = 2131100113;

        /**
         * emui_subtab_bg_blur
         */
        public static final int emui_subtab_bg_blur = 2131100114;

        /**
         * emui_subtab_bg_blur_dark
         */
        public static final int emui_subtab_bg_blur_dark = 2131100115;

        /**
         * emui_subtab_bg_blur_translucent
         */
        public static final int emui_subtab_bg_blur_translucent = 2131100116;

        /**
         * emui_subtab_bg_dark
         */
        public static final int emui_subtab_bg_dark = 2131100117;

        /**
         * emui_subtab_bg_translucent
         */
        public static final int emui_subtab_bg_translucent = 2131100118;

        /**
         * emui_subtab_line_on
         */
        public static final int emui_subtab_line_on = 2131100119;

        /**
         * emui_subtab_line_on_dark
         */
        public static final int emui_subtab_line_on_dark = 2131100120;

        /**
         * emui_subtab_line_on_translucent
         */
        public static final int emui_subtab_line_on_translucent = 2131100121;

        /**
         * emui_subtab_text_off
         */
        public static final int emui_subtab_text_off = 2131100122;

        /**
         * emui_subtab_text_off_dark
         */
        public static final int emui_subtab_text_off_dark = 2131100123;

        /**
         * emui_subtab_text_off_translucent
         */
        public static final int emui_subtab_text_off_translucent = 2131100124;

        /**
         * emui_subtab_text_on
         */
        public static final int emui_subtab_text_on = 2131100125;

        /**
         * emui_subtab_text_on_dark
         */
        public static final int emui_subtab_text_on_dark = 2131100126;

        /**
         * emui_subtab_text_on_translucent
         */
        public static final int emui_subtab_text_on_translucent = 2131100127;

        /**
         * emui_switch_bg_off
         */
        public static final int emui_switch_bg_off = 2131100128;

        /**
         * emui_switch_bg_off_dark
         */
        public static final int emui_switch_bg_off_dark = 2131100129;

        /**
         * emui_switch_bg_off_translucent
         */
        public static final int emui_switch_bg_off_translucent = 2131100130;

        /**
         * emui_switch_outline_off
         */
        public static final int emui_switch_outline_off = 2131100131;

        /**
         * emui_switch_outline_off_dark
         */
        public static final int emui_switch_outline_off_dark = 2131100132;

        /**
         * emui_switch_outline_off_translucent
         */
        public static final int emui_switch_outline_off_translucent = 2131100133;

        /**
         * emui_text_alert_dialog_list_item_dark
         */
        public static final int emui_text_alert_dialog_list_item_dark = 2131100134;

        /**
         * emui_text_disabled
         */
        public static final int emui_text_disabled = 2131100135;

        /**
         * emui_text_disabled_dark
         */
        public static final int emui_text_disabled_dark = 2131100136;

        /**
         * emui_text_disabled_translucent
         */
        public static final int emui_text_disabled_translucent = 2131100137;

        /**
         * emui_text_highlight_inverse
         */
        public static final int emui_text_highlight_inverse = 2131100138;

        /**
         * emui_text_highlight_inverse_dark
         */
        public static final int emui_text_highlight_inverse_dark = 2131100139;

        /**
         * emui_text_highlight_inverse_translucent
         */
        public static final int emui_text_highlight_inverse_translucent = 2131100140;

        /**
         * emui_text_hint
         */
        public static final int emui_text_hint = 2131100141;

        /**
         * emui_text_hint_dark
         */
        public static final int emui_text_hint_dark = 2131100142;

        /**
         * emui_text_hint_inverse
         */
        public static final int emui_text_hint_inverse = 2131100143;

        /**
         * emui_text_hint_inverse_dark
         */
        public static final int emui_text_hint_inverse_dark = 2131100144;

        /**
         * emui_text_hint_inverse_translucent
         */
        public static final int emui_text_hint_inverse_translucent = 2131100145;

        /**
         * emui_text_hint_translucent
         */
        public static final int emui_text_hint_translucent = 2131100146;

        /**
         * emui_text_inverse_disable
         */
        public static final int emui_text_inverse_disable = 2131100147;

        /**
         * emui_text_inverse_disable_dark
         */
        public static final int emui_text_inverse_disable_dark = 2131100148;

        /**
         * emui_text_inverse_disable_translucent
         */
        public static final int emui_text_inverse_disable_translucent = 2131100149;

        /**
         * emui_text_primary
         */
        public static final int emui_text_primary = 2131100150;

        /**
         * emui_text_primary_dark
         */
        public static final int emui_text_primary_dark = 2131100151;

        /**
         * emui_text_primary_inverse
         */
        public static final int emui_text_primary_inverse = 2131100152;

        /**
         * emui_text_primary_inverse_dark
         */
        public static final int emui_text_primary_inverse_dark = 2131100153;

        /**
         * emui_text_primary_inverse_translucent
         */
        public static final int emui_text_primary_inverse_translucent = 2131100154;

        /**
         * emui_text_primary_translucent
         */
        public static final int emui_text_primary_translucent = 2131100155;

        /**
         * emui_text_secondary_inverse
         */
        public static final int emui_text_secondary_inverse = 2131100156;

        /**
         * emui_text_secondary_inverse_dark
         */
        public static final int emui_text_secondary_inverse_dark = 2131100157;

        /**
         * emui_text_secondary_inverse_translucent
         */
        public static final int emui_text_secondary_inverse_translucent = 2131100158;

        /**
         * emui_text_tertiary_inverse
         */
        public static final int emui_text_tertiary_inverse = 2131100159;

        /**
         * emui_text_tertiary_inverse_dark
         */
        public static final int emui_text_tertiary_inverse_dark = 2131100160;

        /**
         * emui_text_tertiary_inverse_translucent
         */
        public static final int emui_text_tertiary_inverse_translucent = 2131100161;

        /**
         * emui_toast_bg
         */
        public static final int emui_toast_bg = 2131100162;

        /**
         * emui_toast_bg_dark
         */
        public static final int emui_toast_bg_dark = 2131100163;

        /**
         * emui_toast_bg_translucent
         */
        public static final int emui_toast_bg_translucent = 2131100164;

        /**
         * emui_toggle_bg
         */
        public static final int emui_toggle_bg = 2131100165;

        /**
         * emui_toggle_bg_dark
         */
        public static final int emui_toggle_bg_dark = 2131100166;

        /**
         * emui_toggle_bg_translucent
         */
        public static final int emui_toggle_bg_translucent = 2131100167;

        /**
         * emui_toolbar_bg
         */
        public static final int emui_toolbar_bg = 2131100168;

        /**
         * emui_toolbar_bg_blur
         */
        public static final int emui_toolbar_bg_blur = 2131100169;

        /**
         * emui_toolbar_bg_blur_dark
         */
        public static final int emui_toolbar_bg_blur_dark = 2131100170;

        /**
         * emui_toolbar_bg_blur_translucent
         */
        public static final int emui_toolbar_bg_blur_translucent = 2131100171;

        /**
         * emui_toolbar_bg_dark
         */
        public static final int emui_toolbar_bg_dark = 2131100172;

        /**
         * emui_toolbar_bg_translucent
         */
        public static final int emui_toolbar_bg_translucent = 2131100173;

        /**
         * emui_toolbar_icon
         */
        public static final int emui_toolbar_icon = 2131100174;

        /**
         * emui_toolbar_icon_actived
         */
        public static final int emui_toolbar_icon_actived = 2131100175;

        /**
         * emui_toolbar_icon_actived_dark
         */
        public static final int emui_toolbar_icon_actived_dark = 2131100176;

        /**
         * emui_toolbar_icon_actived_translucent
         */
        public static final int emui_toolbar_icon_actived_translucent = 2131100177;

        /**
         * emui_toolbar_icon_dark
         */
        public static final int emui_toolbar_icon_dark = 2131100178;

        /**
         * emui_toolbar_icon_pressed
         */
        public static final int emui_toolbar_icon_pressed = 2131100179;

        /**
         * emui_toolbar_icon_pressed_dark
         */
        public static final int emui_toolbar_icon_pressed_dark = 2131100180;

        /**
         * emui_toolbar_icon_pressed_translucent
         */
        public static final int emui_toolbar_icon_pressed_translucent = 2131100181;

        /**
         * emui_toolbar_icon_translucent
         */
        public static final int emui_toolbar_icon_translucent = 2131100182;

        /**
         * emui_toolbar_subbg
         */
        public static final int emui_toolbar_subbg = 2131100183;

        /**
         * emui_toolbar_subbg_dark
         */
        public static final int emui_toolbar_subbg_dark = 2131100184;

        /**
         * emui_toolbar_subbg_translucent
         */
        public static final int emui_toolbar_subbg_translucent = 2131100185;

        /**
         * emui_toolbar_text
         */
        public static final int emui_toolbar_text = 2131100186;

        /**
         * emui_toolbar_text_actived
         */
        public static final int emui_toolbar_text_actived = 2131100187;

        /**
         * emui_toolbar_text_actived_dark
         */
        public static final int emui_toolbar_text_actived_dark = 2131100188;

        /**
         * emui_toolbar_text_actived_translucent
         */
        public static final int emui_toolbar_text_actived_translucent = 2131100189;

        /**
         * emui_toolbar_text_dark
         */
        public static final int emui_toolbar_text_dark = 2131100190;

        /**
         * emui_toolbar_text_pressed
         */
        public static final int emui_toolbar_text_pressed = 2131100191;

        /**
         * emui_toolbar_text_pressed_dark
         */
        public static final int emui_toolbar_text_pressed_dark = 2131100192;

        /**
         * emui_toolbar_text_pressed_translucent
         */
        public static final int emui_toolbar_text_pressed_translucent = 2131100193;

        /**
         * emui_toolbar_text_translucent
         */
        public static final int emui_toolbar_text_translucent = 2131100194;

        /**
         * emui_white
         */
        public static final int emui_white = 2131100195;

        /**
         * hwadvancedcardview_background_color
         */
        public static final int hwadvancedcardview_background_color = 2131100216;

        /**
         * hwbubblelayout_shadow_color_dark
         */
        public static final int hwbubblelayout_shadow_color_dark = 2131100224;

        /**
         * hwbubblelayout_shadow_color_light
         */
        public static final int hwbubblelayout_shadow_color_light = 2131100225;

        /**
         * hwbubblelayout_shadow_color_translucent
         */
        public static final int hwbubblelayout_shadow_color_translucent = 2131100226;

        /**
         * hwedittext_color_cursor
         */
        public static final int hwedittext_color_cursor = 2131100295;

        /**
         * id_fa_color_activated
         */
        public static final int id_fa_color_activated = 2131100409;

        /**
         * id_fa_color_activated_dark
         */
        public static final int id_fa_color_activated_dark = 2131100410;

        /**
         * id_fa_color_alert
         */
        public static final int id_fa_color_alert = 2131100411;

        /**
         * id_fa_color_alert_dark
         */
        public static final int id_fa_color_alert_dark = 2131100412;

        /**
         * id_fa_color_background
         */
        public static final int id_fa_color_background = 2131100413;

        /**
         * id_fa_color_background_blur
         */
        public static final int id_fa_color_background_blur = 2131100414;

        /**
         * id_fa_color_background_blur_dark
         */
        public static final int id_fa_color_background_blur_dark = 2131100415;

        /**
         * id_fa_color_background_dark
         */
        public static final int id_fa_color_background_dark = 2131100416;

        /**
         * id_fa_color_click_effect
         */
        public static final int id_fa_color_click_effect = 2131100417;

        /**
         * id_fa_color_click_effect_dark
         */
        public static final int id_fa_color_click_effect_dark = 2131100418;

        /**
         * id_fa_color_component_normal
         */
        public static final int id_fa_color_component_normal = 2131100419;

        /**
         * id_fa_color_component_normal_dark
         */
        public static final int id_fa_color_component_normal_dark = 2131100420;

        /**
         * id_fa_color_connected
         */
        public static final int id_fa_color_connected = 2131100421;

        /**
         * id_fa_color_connected_dark
         */
        public static final int id_fa_color_connected_dark = 2131100422;

        /**
         * id_fa_color_emphasize
         */
        public static final int id_fa_color_emphasize = 2131100423;

        /**
         * id_fa_color_emphasize_dark
         */
        public static final int id_fa_color_emphasize_dark = 2131100424;

        /**
         * id_fa_color_emphasize_outline
         */
        public static final int id_fa_color_emphasize_outline = 2131100425;

        /**
         * id_fa_color_emphasize_outline_dark
         */
        public static final int id_fa_color_emphasize_outline_dark = 2131100426;

        /**
         * id_fa_color_foreground
         */
        public static final int id_fa_color_foreground = 2131100427;

        /**
         * id_fa_color_foreground_contrary
         */
        public static final int id_fa_color_foreground_contrary = 2131100428;

        /**
         * id_fa_color_foreground_contrary_dark
         */
        public static final int id_fa_color_foreground_contrary_dark = 2131100429;

        /**
         * id_fa_color_foreground_dark
         */
        public static final int id_fa_color_foreground_dark = 2131100430;

        /**
         * id_fa_color_handup
         */
        public static final int id_fa_color_handup = 2131100431;

        /**
         * id_fa_color_handup_dark
         */
        public static final int id_fa_color_handup_dark = 2131100432;

        /**
         * id_fa_color_icon
         */
        public static final int id_fa_color_icon = 2131100433;

        /**
         * id_fa_color_icon_dark
         */
        public static final int id_fa_color_icon_dark = 2131100434;

        /**
         * id_fa_color_icon_fourth
         */
        public static final int id_fa_color_icon_fourth = 2131100435;

        /**
         * id_fa_color_icon_fourth_dark
         */
        public static final int id_fa_color_icon_fourth_dark = 2131100436;

        /**
         * id_fa_color_icon_primary
         */
        public static final int id_fa_color_icon_primary = 2131100437;

        /**
         * id_fa_color_icon_primary_contrary
         */
        public static final int id_fa_color_icon_primary_contrary = 2131100438;

        /**
         * id_fa_color_icon_primary_contrary_dark
         */
        public static final int id_fa_color_icon_primary_contrary_dark = 2131100439;

        /**
         * id_fa_color_icon_primary_dark
         */
        public static final int id_fa_color_icon_primary_dark = 2131100440;

        /**
         * id_fa_color_icon_secondary
         */
        public static final int id_fa_color_icon_secondary = 2131100441;

        /**
         * id_fa_color_icon_secondary_dark
         */
        public static final int id_fa_color_icon_secondary_dark = 2131100442;

        /**
         * id_fa_color_icon_tertiary
         */
        public static final int id_fa_color_icon_tertiary = 2131100443;

        /**
         * id_fa_color_icon_tertiary_dark
         */
        public static final int id_fa_color_icon_tertiary_dark = 2131100444;

        /**
         * id_fa_color_list_card_bg
         */
        public static final int id_fa_color_list_card_bg = 2131100445;

        /**
         * id_fa_color_list_card_bg_blur
         */
        public static final int id_fa_color_list_card_bg_blur = 2131100446;

        /**
         * id_fa_color_list_card_bg_blur_dark
         */
        public static final int id_fa_color_list_card_bg_blur_dark = 2131100447;

        /**
         * id_fa_color_list_card_bg_dark
         */
        public static final int id_fa_color_list_card_bg_dark = 2131100448;

        /**
         * id_fa_color_list_separator
         */
        public static final int id_fa_color_list_separator = 2131100449;

        /**
         * id_fa_color_list_separator_dark
         */
        public static final int id_fa_color_list_separator_dark = 2131100450;

        /**
         * id_fa_color_palette1
         */
        public static final int id_fa_color_palette1 = 2131100451;

        /**
         * id_fa_color_palette10
         */
        public static final int id_fa_color_palette10 = 2131100452;

        /**
         * id_fa_color_palette10_dark
         */
        public static final int id_fa_color_palette10_dark = 2131100453;

        /**
         * id_fa_color_palette11
         */
        public static final int id_fa_color_palette11 = 2131100454;

        /**
         * id_fa_color_palette11_dark
         */
        public static final int id_fa_color_palette11_dark = 2131100455;

        /**
         * id_fa_color_palette12
         */
        public static final int id_fa_color_palette12 = 2131100456;

        /**
         * id_fa_color_palette12_dark
         */
        public static final int id_fa_color_palette12_dark = 2131100457;

        /**
         * id_fa_color_palette1_dark
         */
        public static final int id_fa_color_palette1_dark = 2131100458;

        /**
         * id_fa_color_palette2
         */
        public static final int id_fa_color_palette2 = 2131100459;

        /**
         * id_fa_color_palette2_dark
         */
        public static final int id_fa_color_palette2_dark = 2131100460;

        /**
         * id_fa_color_palette3
         */
        public static final int id_fa_color_palette3 = 2131100461;

        /**
         * id_fa_color_palette3_dark
         */
        public static final int id_fa_color_palette3_dark = 2131100462;

        /**
         * id_fa_color_palette4
         */
        public static final int id_fa_color_palette4 = 2131100463;

        /**
         * id_fa_color_palette4_dark
         */
        public static final int id_fa_color_palette4_dark = 2131100464;

        /**
         * id_fa_color_palette5
         */
        public static final int id_fa_color_palette5 = 2131100465;

        /**
         * id_fa_color_palette5_dark
         */
        public static final int id_fa_color_palette5_dark = 2131100466;

        /**
         * id_fa_color_palette6
         */
        public static final int id_fa_color_palette6 = 2131100467;

        /**
         * id_fa_color_palette6_dark
         */
        public static final int id_fa_color_palette6_dark = 2131100468;

        /**
         * id_fa_color_palette7
         */
        public static final int id_fa_color_palette7 = 2131100469;

        /**
         * id_fa_color_palette7_dark
         */
        public static final int id_fa_color_palette7_dark = 2131100470;

        /**
         * id_fa_color_palette8
         */
        public static final int id_fa_color_palette8 = 2131100471;

        /**
         * id_fa_color_palette8_dark
         */
        public static final int id_fa_color_palette8_dark = 2131100472;

        /**
         * id_fa_color_palette9
         */
        public static final int id_fa_color_palette9 = 2131100473;

        /**
         * id_fa_color_palette9_dark
         */
        public static final int id_fa_color_palette9_dark = 2131100474;

        /**
         * id_fa_color_sub_background
         */
        public static final int id_fa_color_sub_background = 2131100475;

        /**
         * id_fa_color_sub_background_dark
         */
        public static final int id_fa_color_sub_background_dark = 2131100476;

        /**
         * id_fa_color_text
         */
        public static final int id_fa_color_text = 2131100477;

        /**
         * id_fa_color_text_activated
         */
        public static final int id_fa_color_text_activated = 2131100478;

        /**
         * id_fa_color_text_activated_dark
         */
        public static final int id_fa_color_text_activated_dark = 2131100479;

        /**
         * id_fa_color_text_dark
         */
        public static final int id_fa_color_text_dark = 2131100480;

        /**
         * id_fa_color_text_fourth
         */
        public static final int id_fa_color_text_fourth = 2131100481;

        /**
         * id_fa_color_text_fourth_dark
         */
        public static final int id_fa_color_text_fourth_dark = 2131100482;

        /**
         * id_fa_color_text_primary
         */
        public static final int id_fa_color_text_primary = 2131100483;

        /**
         * id_fa_color_text_primary_contrary
         */
        public static final int id_fa_color_text_primary_contrary = 2131100484;

        /**
         * id_fa_color_text_primary_contrary_dark
         */
        public static final int id_fa_color_text_primary_contrary_dark = 2131100485;

        /**
         * id_fa_color_text_primary_dark
         */
        public static final int id_fa_color_text_primary_dark = 2131100486;

        /**
         * id_fa_color_text_secondary
         */
        public static final int id_fa_color_text_secondary = 2131100487;

        /**
         * id_fa_color_text_secondary_dark
         */
        public static final int id_fa_color_text_secondary_dark = 2131100488;

        /**
         * id_fa_color_text_tertiary
         */
        public static final int id_fa_color_text_tertiary = 2131100489;

        /**
         * id_fa_color_text_tertiary_dark
         */
        public static final int id_fa_color_text_tertiary_dark = 2131100490;

        /**
         * id_fa_color_warning
         */
        public static final int id_fa_color_warning = 2131100491;

        /**
         * id_fa_color_warning_dark
         */
        public static final int id_fa_color_warning_dark = 2131100492;

        private color() {}
    }

    /**
     * dimen
     */
    public static final class dimen {
        /**
         * download_bar_height
         */
        public static final int download_bar_height = 2131165296;

        /**
         * download_bar_item_icon_size
         */
        public static final int download_bar_item_icon_size = 2131165297;

        /**
         * download_bar_item_min_text
         */
        public static final int download_bar_item_min_text = 2131165298;

        /**
         * download_bar_item_text
         */
        public static final int download_bar_item_text = 2131165299;

        /**
         * emui_background_type_stroke_width
         */
        public static final int emui_background_type_stroke_width = 2131165301;

        /**
         * emui_corner_radius_badge
         */
        public static final int emui_corner_radius_badge = 2131165302;

        /**
         * emui_corner_radius_banner
         */
        public static final int emui_corner_radius_banner = 2131165303;

        /**
         * emui_corner_radius_bottomsheet
         */
        public static final int emui_corner_radius_bottomsheet = 2131165304;

        /**
         * emui_corner_radius_button
         */
        public static final int emui_corner_radius_button = 2131165305;

        /**
         * emui_corner_radius_button_small
         */
        public static final int emui_corner_radius_button_small = 2131165306;

        /**
         * emui_corner_radius_card
         */
        public static final int emui_corner_radius_card = 2131165307;

        /**
         * emui_corner_radius_checkbox
         */
        public static final int emui_corner_radius_checkbox = 2131165308;

        /**
         * emui_corner_radius_chips
         */
        public static final int emui_corner_radius_chips = 2131165309;

        /**
         * emui_corner_radius_clicked
         */
        public static final int emui_corner_radius_clicked = 2131165310;

        /**
         * emui_corner_radius_dialog
         */
        public static final int emui_corner_radius_dialog = 2131165311;

        /**
         * emui_corner_radius_grid
         */
        public static final int emui_corner_radius_grid = 2131165312;

        /**
         * emui_corner_radius_icon
         */
        public static final int emui_corner_radius_icon = 2131165313;

        /**
         * emui_corner_radius_inputbox
         */
        public static final int emui_corner_radius_inputbox = 2131165314;

        /**
         * emui_corner_radius_large
         */
        public static final int emui_corner_radius_large = 2131165315;

        /**
         * emui_corner_radius_mark
         */
        public static final int emui_corner_radius_mark = 2131165316;

        /**
         * emui_corner_radius_mediums
         */
        public static final int emui_corner_radius_mediums = 2131165317;

        /**
         * emui_corner_radius_notification
         */
        public static final int emui_corner_radius_notification = 2131165318;

        /**
         * emui_corner_radius_popwindow
         */
        public static final int emui_corner_radius_popwindow = 2131165319;

        /**
         * emui_corner_radius_progressbar
         */
        public static final int emui_corner_radius_progressbar = 2131165320;

        /**
         * emui_corner_radius_small
         */
        public static final int emui_corner_radius_small = 2131165321;

        /**
         * emui_corner_radius_subtab
         */
        public static final int emui_corner_radius_subtab = 2131165322;

        /**
         * emui_corner_radius_switchbar
         */
        public static final int emui_corner_radius_switchbar = 2131165323;

        /**
         * emui_corner_radius_toast
         */
        public static final int emui_corner_radius_toast = 2131165324;

        /**
         * emui_corner_radius_toggle
         */
        public static final int emui_corner_radius_toggle = 2131165325;

        /**
         * emui_corner_radius_tooltips
         */
        public static final int emui_corner_radius_tooltips = 2131165326;

        /**
         * emui_corner_radius_xlarge
         */
        public static final int emui_corner_radius_xlarge = 2131165327;

        /**
         * emui_corner_radius_xsmal
         */
        public static final int emui_corner_radius_xsmal = 2131165328;

        /**
         * emui_dimens_card_end
         */
        public static final int emui_dimens_card_end = 2131165329;

        /**
         * emui_dimens_card_middle
         */
        public static final int emui_dimens_card_middle = 2131165330;

        /**
         * emui_dimens_card_start
         */
        public static final int emui_dimens_card_start = 2131165331;

        /**
         * emui_dimens_default_bottom_fixed
         */
        public static final int emui_dimens_default_bottom_fixed = 2131165333;

        /**
         * emui_dimens_default_bottom_flexible
         */
        public static final int emui_dimens_default_bottom_flexible = 2131165334;

        /**
         * emui_dimens_default_end
         */
        public static final int emui_dimens_default_end = 2131165335;

        /**
         * emui_dimens_default_start
         */
        public static final int emui_dimens_default_start = 2131165336;

        /**
         * emui_dimens_default_top
         */
        public static final int emui_dimens_default_top = 2131165337;

        /**
         * emui_dimens_dialog_bottom
         */
        public static final int emui_dimens_dialog_bottom = 2131165338;

        /**
         * emui_dimens_dialog_end
         */
        public static final int emui_dimens_dialog_end = 2131165339;

        /**
         * emui_dimens_dialog_start
         */
        public static final int emui_dimens_dialog_start = 2131165340;

        /**
         * emui_dimens_element_horizontal_large
         */
        public static final int emui_dimens_element_horizontal_large = 2131165341;

        /**
         * emui_dimens_element_horizontal_middle
         */
        public static final int emui_dimens_element_horizontal_middle = 2131165342;

        /**
         * emui_dimens_element_vertical_large
         */
        public static final int emui_dimens_element_vertical_large = 2131165343;

        /**
         * emui_dimens_element_vertical_middle
         */
        public static final int emui_dimens_element_vertical_middle = 2131165344;

        /**
         * emui_dimens_max_end
         */
        public static final int emui_dimens_max_end = 2131165346;

        /**
         * emui_dimens_max_start
         */
        public static final int emui_dimens_max_start = 2131165347;

        /**
         * emui_dimens_notification_end
         */
        public static final int emui_dimens_notification_end = 2131165348;

        /**
         * emui_dimens_notification_start
         */
        public static final int emui_dimens_notification_start = 2131165349;

        /**
         * emui_dimens_text_horizontal
         */
        public static final int emui_dimens_text_horizontal = 2131165352;

        /**
         * emui_dimens_text_margin_fifth
         */
        public static final int emui_dimens_text_margin_fifth = 2131165353;

        /**
         * emui_dimens_text_margin_fourth
         */
        public static final int emui_dimens_text_margin_fourth = 2131165354;

        /**
         * emui_dimens_text_margin_primary
         */
        public static final int emui_dimens_text_margin_primary = 2131165355;

        /**
         * emui_dimens_text_margin_secondary
         */
        public static final int emui_dimens_text_margin_secondary = 2131165356;

        /**
         * emui_dimens_text_margin_tertiary
         */
        public static final int emui_dimens_text_margin_tertiary = 2131165357;

        /**
         * emui_dimens_text_vertical
         */
        public static final int emui_dimens_text_vertical = 2131165358;

        /**
         * emui_disabled_alpha
         */
        public static final int emui_disabled_alpha = 2131165359;

        /**
         * emui_disabled_alpha_dark
         */
        public static final int emui_disabled_alpha_dark = 2131165360;

        /**
         * emui_disabled_alpha_translucent
         */
        public static final int emui_disabled_alpha_translucent = 2131165361;

        /**
         * emui_divider_alpha
         */
        public static final int emui_divider_alpha = 2131165362;

        /**
         * emui_divider_alpha_dark
         */
        public static final int emui_divider_alpha_dark = 2131165363;

        /**
         * emui_divider_alpha_translucent
         */
        public static final int emui_divider_alpha_translucent = 2131165364;

        /**
         * emui_fourth_content_alpha
         */
        public static final int emui_fourth_content_alpha = 2131165368;

        /**
         * emui_fourth_content_alpha_dark
         */
        public static final int emui_fourth_content_alpha_dark = 2131165369;

        /**
         * emui_fourth_content_alpha_translucent
         */
        public static final int emui_fourth_content_alpha_translucent = 2131165370;

        /**
         * emui_highlight_bg_alpha
         */
        public static final int emui_highlight_bg_alpha = 2131165371;

        /**
         * emui_highlight_bg_alpha_dark
         */
        public static final int emui_highlight_bg_alpha_dark = 2131165372;

        /**
         * emui_highlight_bg_alpha_translucent
         */
        public static final int emui_highlight_bg_alpha_translucent = 2131165373;

        /**
         * emui_horizontal_bolded_divider_height
         */
        public static final int emui_horizontal_bolded_divider_height = 2131165374;

        /**
         * emui_horizontal_divider_height
         */
        public static final int emui_horizontal_divider_height = 2131165375;

        /**
         * emui_master_body_1
         */
        public static final int emui_master_body_1 = 2131165379;

        /**
         * emui_master_body_2
         */
        public static final int emui_master_body_2 = 2131165380;

        /**
         * emui_master_caption_1
         */
        public static final int emui_master_caption_1 = 2131165381;

        /**
         * emui_master_caption_2
         */
        public static final int emui_master_caption_2 = 2131165382;

        /**
         * emui_master_display_1
         */
        public static final int emui_master_display_1 = 2131165383;

        /**
         * emui_master_display_2
         */
        public static final int emui_master_display_2 = 2131165384;

        /**
         * emui_master_display_3
         */
        public static final int emui_master_display_3 = 2131165385;

        /**
         * emui_master_display_4
         */
        public static final int emui_master_display_4 = 2131165386;

        /**
         * emui_master_display_5
         */
        public static final int emui_master_display_5 = 2131165387;

        /**
         * emui_master_subtitle
         */
        public static final int emui_master_subtitle = 2131165388;

        /**
         * emui_master_title_1
         */
        public static final int emui_master_title_1 = 2131165389;

        /**
         * emui_master_title_2
         */
        public static final int emui_master_title_2 = 2131165390;

        /**
         * emui_normal_bg_alpha
         */
        public static final int emui_normal_bg_alpha = 2131165391;

        /**
         * emui_normal_bg_alpha_dark
         */
        public static final int emui_normal_bg_alpha_dark = 2131165392;

        /**
         * emui_normal_bg_alpha_translucent
         */
        public static final int emui_normal_bg_alpha_translucent = 2131165393;

        /**
         * emui_popup_type_stroke_width
         */
        public static final int emui_popup_type_stroke_width = 2131165394;

        /**
         * emui_primary_body_1
         */
        public static final int emui_primary_body_1 = 2131165395;

        /**
         * emui_primary_body_2
         */
        public static final int emui_primary_body_2 = 2131165396;

        /**
         * emui_primary_caption_1
         */
        public static final int emui_primary_caption_1 = 2131165397;

        /**
         * emui_primary_caption_2
         */
        public static final int emui_primary_caption_2 = 2131165398;

        /**
         * emui_primary_content_alpha
         */
        public static final int emui_primary_content_alpha = 2131165399;

        /**
         * emui_primary_content_alpha_dark
         */
        public static final int emui_primary_content_alpha_dark = 2131165400;

        /**
         * emui_primary_content_alpha_translucent
         */
        public static final int emui_primary_content_alpha_translucent = 2131165401;

        /**
         * emui_primary_display_1
         */
        public static final int emui_primary_display_1 = 2131165402;

        /**
         * emui_primary_display_2
         */
        public static final int emui_primary_display_2 = 2131165403;

        /**
         * emui_primary_display_3
         */
        public static final int emui_primary_display_3 = 2131165404;

        /**
         * emui_primary_display_4
         */
        public static final int emui_primary_display_4 = 2131165405;

        /**
         * emui_primary_display_5
         */
        public static final int emui_primary_display_5 = 2131165406;

        /**
         * emui_primary_subtitle
         */
        public static final int emui_primary_subtitle = 2131165407;

        /**
         * emui_primary_title_1
         */
        public static final int emui_primary_title_1 = 2131165408;

        /**
         * emui_primary_title_2
         */
        public static final int emui_primary_title_2 = 2131165409;

        /**
         * emui_scale_enlarge_large
         */
        public static final int emui_scale_enlarge_large = 2131165410;

        /**
         * emui_scale_enlarge_medium
         */
        public static final int emui_scale_enlarge_medium = 2131165411;

        /**
         * emui_scale_enlarge_small
         */
        public static final int emui_scale_enlarge_small = 2131165412;

        /**
         * emui_secondary_content_alpha
         */
        public static final int emui_secondary_content_alpha = 2131165413;

        /**
         * emui_secondary_content_alpha_dark
         */
        public static final int emui_secondary_content_alpha_dark = 2131165414;

        /**
         * emui_secondary_content_alpha_translucent
         */
        public static final int emui_secondary_content_alpha_translucent = 2131165415;

        /**
         * emui_tertiary_content_alpha
         */
        public static final int emui_tertiary_content_alpha = 2131165416;

        /**
         * emui_tertiary_content_alpha_dark
         */
        public static final int emui_tertiary_content_alpha_dark = 2131165417;

        /**
         * emui_tertiary_content_alpha_translucent
         */
        public static final int emui_tertiary_content_alpha_translucent = 2131165418;

        /**
         * emui_text_size_body1
         */
        public static final int emui_text_size_body1 = 2131165419;

        /**
         * emui_text_size_body2
         */
        public static final int emui_text_size_body2 = 2131165420;

        /**
         * emui_text_size_body3
         */
        public static final int emui_text_size_body3 = 2131165421;

        /**
         * emui_text_size_button1
         */
        public static final int emui_text_size_button1 = 2131165422;

        /**
         * emui_text_size_button2
         */
        public static final int emui_text_size_button2 = 2131165423;

        /**
         * emui_text_size_button3
         */
        public static final int emui_text_size_button3 = 2131165424;

        /**
         * emui_text_size_caption
         */
        public static final int emui_text_size_caption = 2131165425;

        /**
         * emui_text_size_caption1
         */
        public static final int emui_text_size_caption1 = 2131165426;

        /**
         * emui_text_size_caption_large_model
         */
        public static final int emui_text_size_caption_large_model = 2131165427;

        /**
         * emui_text_size_chart1
         */
        public static final int emui_text_size_chart1 = 2131165428;

        /**
         * emui_text_size_dialog_title
         */
        public static final int emui_text_size_dialog_title = 2131165429;

        /**
         * emui_text_size_headline1
         */
        public static final int emui_text_size_headline1 = 2131165430;

        /**
         * emui_text_size_headline2
         */
        public static final int emui_text_size_headline2 = 2131165431;

        /**
         * emui_text_size_headline3
         */
        public static final int emui_text_size_headline3 = 2131165432;

        /**
         * emui_text_size_headline4
         */
        public static final int emui_text_size_headline4 = 2131165433;

        /**
         * emui_text_size_headline5
         */
        public static final int emui_text_size_headline5 = 2131165434;

        /**
         * emui_text_size_headline6
         */
        public static final int emui_text_size_headline6 = 2131165435;

        /**
         * emui_text_size_headline6_medium
         */
        public static final int emui_text_size_headline6_medium = 2131165436;

        /**
         * emui_text_size_headline7
         */
        public static final int emui_text_size_headline7 = 2131165437;

        /**
         * emui_text_size_headline7_medium
         */
        public static final int emui_text_size_headline7_medium = 2131165438;

        /**
         * emui_text_size_headline8
         */
        public static final int emui_text_size_headline8 = 2131165439;

        /**
         * emui_text_size_headline9
         */
        public static final int emui_text_size_headline9 = 2131165440;

        /**
         * emui_text_size_overline
         */
        public static final int emui_text_size_overline = 2131165441;

        /**
         * emui_text_size_space_large
         */
        public static final int emui_text_size_space_large = 2131165442;

        /**
         * emui_text_size_space_short
         */
        public static final int emui_text_size_space_short = 2131165443;

        /**
         * emui_text_size_subtitle1
         */
        public static final int emui_text_size_subtitle1 = 2131165444;

        /**
         * emui_text_size_subtitle2
         */
        public static final int emui_text_size_subtitle2 = 2131165445;

        /**
         * emui_text_size_subtitle3
         */
        public static final int emui_text_size_subtitle3 = 2131165446;

        /**
         * emui_text_size_toggle
         */
        public static final int emui_text_size_toggle = 2131165447;

        /**
         * emui_tips_bg_alpha
         */
        public static final int emui_tips_bg_alpha = 2131165448;

        /**
         * emui_tips_bg_alpha_dark
         */
        public static final int emui_tips_bg_alpha_dark = 2131165449;

        /**
         * emui_tips_bg_alpha_translucent
         */
        public static final int emui_tips_bg_alpha_translucent = 2131165450;

        /**
         * hwbubblelayout_bezier_offset_x2
         */
        public static final int hwbubblelayout_bezier_offset_x2 = 2131165544;

        /**
         * hwbubblelayout_bezier_offset_x3
         */
        public static final int hwbubblelayout_bezier_offset_x3 = 2131165545;

        /**
         * hwbubblelayout_bezier_offset_x4
         */
        public static final int hwbubblelayout_bezier_offset_x4 = 2131165546;

        /**
         * hwbubblelayout_bezier_offset_x5
         */
        public static final int hwbubblelayout_bezier_offset_x5 = 2131165547;

        /**
         * hwbubblelayout_bezier_offset_x6
         */
        public static final int hwbubblelayout_bezier_offset_x6 = 2131165548;

        /**
         * hwbubblelayout_bezier_offset_x7
         */
        public static final int hwbubblelayout_bezier_offset_x7 = 2131165549;

        /**
         * hwbubblelayout_bezier_offset_x8
         */
        public static final int hwbubblelayout_bezier_offset_x8 = 2131165550;

        /**
         * hwbubblelayout_bezier_offset_x9
         */
        public static final int hwbubblelayout_bezier_offset_x9 = 2131165551;

        /**
         * hwbubblelayout_bezier_offset_y2
         */
        public static final int hwbubblelayout_bezier_offset_y2 = 2131165552;

        /**
         * hwbubblelayout_bezier_offset_y3
         */
        public static final int hwbubblelayout_bezier_offset_y3 = 2131165553;

        /**
         * hwbubblelayout_bezier_offset_y4
         */
        public static final int hwbubblelayout_bezier_offset_y4 = 2131165554;

        /**
         * hwbubblelayout_bezier_offset_y5
         */
        public static final int hwbubblelayout_bezier_offset_y5 = 2131165555;

        /**
         * hwbubblelayout_bezier_offset_y6
         */
        public static final int hwbubblelayout_bezier_offset_y6 = 2131165556;

        /**
         * hwbubblelayout_bezier_offset_y7
         */
        public static final int hwbubblelayout_bezier_offset_y7 = 2131165557;

        /**
         * hwbubblelayout_bezier_offset_y8
         */
        public static final int hwbubblelayout_bezier_offset_y8 = 2131165558;

        /**
         * hwbubblelayout_bezier_offset_y9
         */
        public static final int hwbubblelayout_bezier_offset_y9 = 2131165559;

        /**
         * hwbubblelayout_default_arrow_height
         */
        public static final int hwbubblelayout_default_arrow_height = 2131165560;

        /**
         * hwbubblelayout_default_arrow_width
         */
        public static final int hwbubblelayout_default_arrow_width = 2131165561;

        /**
         * hweventbadge_height_large_model
         */
        public static final int hweventbadge_height_large_model = 2131165654;

        /**
         * id_fa_alpha_content_fourth
         */
        public static final int id_fa_alpha_content_fourth = 2131165849;

        /**
         * id_fa_alpha_content_fourth_dark
         */
        public static final int id_fa_alpha_content_fourth_dark = 2131165850;

        /**
         * id_fa_alpha_content_primary
         */
        public static final int id_fa_alpha_content_primary = 2131165851;

        /**
         * id_fa_alpha_content_primary_dark
         */
        public static final int id_fa_alpha_content_primary_dark = 2131165852;

        /**
         * id_fa_alpha_content_secondary
         */
        public static final int id_fa_alpha_content_secondary = 2131165853;

        /**
         * id_fa_alpha_content_secondary_dark
         */
        public static final int id_fa_alpha_content_secondary_dark = 2131165854;

        /**
         * id_fa_alpha_content_tertiary
         */
        public static final int id_fa_alpha_content_tertiary = 2131165855;

        /**
         * id_fa_alpha_content_tertiary_dark
         */
        public static final int id_fa_alpha_content_tertiary_dark = 2131165856;

        /**
         * id_fa_alpha_disabled
         */
        public static final int id_fa_alpha_disabled = 2131165857;

        /**
         * id_fa_alpha_disabled_dark
         */
        public static final int id_fa_alpha_disabled_dark = 2131165858;

        /**
         * id_fa_alpha_highlight_bg
         */
        public static final int id_fa_alpha_highlight_bg = 2131165859;

        /**
         * id_fa_alpha_highlight_bg_dark
         */
        public static final int id_fa_alpha_highlight_bg_dark = 2131165860;

        /**
         * id_fa_corner_radius_card
         */
        public static final int id_fa_corner_radius_card = 2131165861;

        /**
         * id_fa_corner_radius_default_s
         */
        public static final int id_fa_corner_radius_default_s = 2131165862;

        /**
         * id_fa_corner_radius_default_xs
         */
        public static final int id_fa_corner_radius_default_xs = 2131165863;

        /**
         * id_fa_corner_radius_list_card_bg
         */
        public static final int id_fa_corner_radius_list_card_bg = 2131165864;

        /**
         * linespacing_l
         */
        public static final int linespacing_l = 2131165899;

        /**
         * linespacing_m
         */
        public static final int linespacing_m = 2131165900;

        /**
         * linespacing_s
         */
        public static final int linespacing_s = 2131165901;

        /**
         * margin_l
         */
        public static final int margin_l = 2131165908;

        /**
         * margin_m
         */
        public static final int margin_m = 2131165909;

        /**
         * margin_s
         */
        public static final int margin_s = 2131165910;

        /**
         * margin_xl
         */
        public static final int margin_xl = 2131165911;

        /**
         * margin_xs
         */
        public static final int margin_xs = 2131165912;

        /**
         * padding_l
         */
        public static final int padding_l = 2131166069;

        /**
         * padding_m
         */
        public static final int padding_m = 2131166070;

        /**
         * padding_s
         */
        public static final int padding_s = 2131166071;

        /**
         * padding_xl
         */
        public static final int padding_xl = 2131166072;

        /**
         * padding_xs
         */
        public static final int padding_xs = 2131166073;

        /**
         * radius_l
         */
        public static final int radius_l = 2131166118;

        /**
         * radius_m
         */
        public static final int radius_m = 2131166119;

        /**
         * radius_s
         */
        public static final int radius_s = 2131166120;

        private dimen() {}
    }

    /**
     * drawable
     */
    public static final class drawable {
        /**
         * emui_horizontal_bolded_divider
         */
        public static final int emui_horizontal_bolded_divider = 2131230768;

        /**
         * emui_horizontal_bolded_divider_dark
         */
        public static final int emui_horizontal_bolded_divider_dark = 2131230769;

        /**
         * emui_horizontal_bolded_divider_no_padding
         */
        public static final int emui_horizontal_bolded_divider_no_padding = 2131230770;

        /**
         * emui_horizontal_bolded_divider_no_padding_dark
         */
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131230771;

        /**
         * emui_horizontal_divider
         */
        public static final int emui_horizontal_divider = 2131230772;

        /**
         * emui_horizontal_divider_dark
         */
        public static final int emui_horizontal_divider_dark = 2131230773;

        /**
         * emui_horizontal_divider_nopadding
         */
        public static final int emui_horizontal_divider_nopadding = 2131230774;

        /**
         * emui_horizontal_divider_nopadding_dark
         */
        public static final int emui_horizontal_divider_nopadding_dark = 2131230775;

        /**
         * hwedittext_default_bubble_emui
         */
        public static final int hwedittext_default_bubble_emui = 2131231060;

        /**
         * hwedittext_default_bubble_emui_white
         */
        public static final int hwedittext_default_bubble_emui_white = 2131231061;

        /**
         * hwsearchview_shape_normal
         */
        public static final int hwsearchview_shape_normal = 2131231214;

        /**
         * hwsearchview_shape_normal_white
         */
        public static final int hwsearchview_shape_normal_white = 2131231215;

        private drawable() {}
    }

    /**
     * id
     */
    public static final class id {
        /**
         * bottom
         */
        public static final int bottom = 2131361927;

        /**
         * dark
         */
        public static final int dark = 2131362048;

        /**
         * fast
         */
        public static final int fast = 2131362143;

        /**
         * floating_large
         */
        public static final int floating_large = 2131362162;

        /**
         * floating_medium
         */
        public static final int floating_medium = 2131362163;

        /**
         * floating_small
         */
        public static final int floating_small = 2131362164;

        /**
         * large
         */
        public static final int large = 2131362300;

        /**
         * left
         */
        public static final int left = 2131362305;

        /**
         * light
         */
        public static final int light = 2131362308;

        /**
         * medium
         */
        public static final int medium = 2131362352;

        /**
         * middle
         */
        public static final int middle = 2131362358;

        /**
         * negative
         */
        public static final int negative = 2131362363;

        /**
         * normal
         */
        public static final int normal = 2131362390;

        /**
         * positive
         */
        public static final int positive = 2131362448;

        /**
         * right
         */
        public static final int right = 2131362491;

        /**
         * slow
         */
        public static final int slow = 2131362526;

        /**
         * small
         */
        public static final int small = 2131362527;

        /**
         * smallest
         */
        public static final int smallest = 2131362528;

        /**
         * top
         */
        public static final int top = 2131362601;

        /**
         * translucent
         */
        public static final int translucent = 2131362605;

        private id() {}
    }

    /**
     * integer
     */
    public static final class integer {
        /**
         * emui_device_type
         */
        public static final int emui_device_type = 2131427328;

        private integer() {}
    }

    /**
     * string
     */
    public static final class string {
        /**
         * emui_text_font_family_medium
         */
        public static final int emui_text_font_family_medium = 2131820977;

        /**
         * emui_text_font_family_regular
         */
        public static final int emui_text_font_family_regular = 2131820978;

        private string() {}
    }

    /**
     * style
     */
    public static final class style {
        /**
         * Theme.Emui.HwBubbleLayout
         */
        public static final int Theme_Emui_HwBubbleLayout = 2131886113;

        /**
         * Widget.Emui
         */
        public static final int Widget_Emui = 2131886141;

        /**
         * Widget.Emui.HwBubbleLayout
         */
        public static final int Widget_Emui_HwBubbleLayout = 2131886155;

        /**
         * Widget.Emui.HwBubbleLayout.Dark
         */
        public static final int Widget_Emui_HwBubbleLayout_Dark = 2131886156;

        /**
         * Widget.Emui.HwBubbleLayout.Light
         */
        public static final int Widget_Emui_HwBubbleLayout_Light = 2131886157;

        /**
         * Widget.Emui.HwBubbleLayout.Translucent
         */
        public static final int Widget_Emui_HwBubbleLayout_Translucent = 2131886158;

        private style() {}
    }

    /**
     * styleable
     */
    public static final class styleable {
        /**
         * HwBubbleLayout
         */
        public static final int[] HwBubbleLayout = new int[]{2130968711, 2130968712, 2130968713, 2130968714,
                2130968736, 2130968737, 2130968739, 2130968758, 2130968896, 2130968897, 2130968923};

        /**
         * HwBubbleLayout_hwArrowDirection
         */
        public static final int HwBubbleLayout_hwArrowDirection = 0;

        /**
         * HwBubbleLayout_hwArrowPosition
         */
        public static final int HwBubbleLayout_hwArrowPosition = 1;

        /**
         * HwBubbleLayout_hwArrowPositionCenter
         */
        public static final int HwBubbleLayout_hwArrowPositionCenter = 2;

        /**
         * HwBubbleLayout_hwArrowStartLocation
         */
        public static final int HwBubbleLayout_hwArrowStartLocation = 3;

        /**
         * HwBubbleLayout_hwBubbleColor
         */
        public static final int HwBubbleLayout_hwBubbleColor = 4;

        /**
         * HwBubbleLayout_hwBubbleIsSpaciousStyle
         */
        public static final int HwBubbleLayout_hwBubbleIsSpaciousStyle = 5;

        /**
         * HwBubbleLayout_hwBubbleRadius
         */
        public static final int HwBubbleLayout_hwBubbleRadius = 6;

        /**
         * HwBubbleLayout_hwColumnEnabled
         */
        public static final int HwBubbleLayout_hwColumnEnabled = 7;

        /**
         * HwBubbleLayout_hwShadowEnabled
         */
        public static final int HwBubbleLayout_hwShadowEnabled = 8;

        /**
         * HwBubbleLayout_hwShadowSize
         */
        public static final int HwBubbleLayout_hwShadowSize = 9;

        /**
         * HwBubbleLayout_hwWidgetStyle
         */
        public static final int HwBubbleLayout_hwWidgetStyle = 10;

        private styleable() {}
    }
}
