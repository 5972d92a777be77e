package com.huawei.uikit.hwimagebutton;

/**
 * Define resource IDs.
 *
 */
public final class R {
    private R() {
    }

    /**
     * Define the attrs resource IDs.
     *
     */
    public static final class attr {
        /**
         * emui hwBarAutoWidth
         */
        public static final int hwBarAutoWidth = 2130968721;

        /**
         * emui hwBarWidth
         */
        public static final int hwBarWidth = 2130968722;

        /**
         * emui hwBgColor
         */
        public static final int hwBgColor = 2130968723;

        /**
         * emui hwBgEndColor
         */
        public static final int hwBgEndColor = 2130968724;

        /**
         * emui hwBgStartColor
         */
        public static final int hwBgStartColor = 2130968728;

        /**
         * emui hwBlurAlpha
         */
        public static final int hwBlurAlpha = 2130968729;

        /**
         * emui hwBlurEnable
         */
        public static final int hwBlurEnable = 2130968731;

        /**
         * emui hwBlurOffsetX
         */
        public static final int hwBlurOffsetX = 2130968732;

        /**
         * emui hwBlurOffsetY
         */
        public static final int hwBlurOffsetY = 2130968733;

        /**
         * emui hwBlurRadius
         */
        public static final int hwBlurRadius = 2130968734;

        /**
         * emui hwBlurWidth
         */
        public static final int hwBlurWidth = 2130968735;

        /**
         * emui hwClickAnimationEnabled
         */
        public static final int hwClickAnimationEnabled = 2130968750;

        /**
         * emui hwColumnEnabled
         */
        public static final int hwColumnEnabled = 2130968758;

        /**
         * emui hwFlickerColor
         */
        public static final int hwFlickerColor = 2130968775;

        /**
         * emui hwFlickerEnable
         */
        public static final int hwFlickerEnable = 2130968776;

        /**
         * emui hwFocusedDrawable
         */
        public static final int hwFocusedDrawable = 2130968786;

        /**
         * emui hwFocusedElevationEnabled
         */
        public static final int hwFocusedElevationEnabled = 2130968787;

        /**
         * emui hwFocusedGradientAnimEnabled
         */
        public static final int hwFocusedGradientAnimEnabled = 2130968788;

        /**
         * emui hwFocusedPathColor
         */
        public static final int hwFocusedPathColor = 2130968790;

        /**
         * emui hwFocusedPathPadding
         */
        public static final int hwFocusedPathPadding = 2130968791;

        /**
         * emui hwFocusedPathWidth
         */
        public static final int hwFocusedPathWidth = 2130968792;

        /**
         * emui hwFocusedScaleAnimEnabled
         */
        public static final int hwFocusedScaleAnimEnabled = 2130968793;

        /**
         * emui hwHoveredDrawable
         */
        public static final int hwHoveredDrawable = 2130968802;

        /**
         * emui hwHoveredZoomScale
         */
        public static final int hwHoveredZoomScale = 2130968803;

        /**
         * emui hwImageButtonStyle
         */
        public static final int hwImageButtonStyle = 2130968804;

        /**
         * emui hwImageButtonWaitingIconColor
         */
        public static final int hwImageButtonWaitingIconColor = 2130968805;

        /**
         * emui hwSensitivityMode
         */
        public static final int hwSensitivityMode = 2130968894;

        /**
         * emui hwShadowEnabled
         */
        public static final int hwShadowEnabled = 2130968896;

        /**
         * emui hwShadowSize
         */
        public static final int hwShadowSize = 2130968897;

        /**
         * emui hwSizeMode
         */
        public static final int hwSizeMode = 2130968898;

        /**
         * emui hwTextCursorColor
         */
        public static final int hwTextCursorColor = 2130968902;

        /**
         * emui hwWidgetStyle
         */
        public static final int hwWidgetStyle = 2130968923;

        /**
         * emui instrument hwAutoSizeMinTextSize
         */
        public static final int hwAutoSizeMinTextSize = 2130968715;

        /**
         * emui instrument hwAutoSizeStepGranularity
         */
        public static final int hwAutoSizeStepGranularity = 2130968716;

        private attr() {
        }
    }

    /**
     * Define the bool resource IDs.
     *
     */
    public static final class bool {
        /**
         * emui stroke enable
         */
        public static final int emui_stroke_enable = 2131034112;

        private bool() {
        }
    }

    /**
     * Define the color resource IDs.
     *
     */
    public static final class color {
        /** emui alpha editor cursor dark */
        public static final int editor_cursor_dark = 2131099686;

        /** emui alpha editor cursor dark emphasize */
        public static final int editor_cursor_dark_emphasize = 2131099687;

        /** emui alpha editor cursor light */
        public static final int editor_cursor_light = 2131099688;

        /** emui alpha accent */
        public static final int emui_accent = 2131099694;

        /** emui alpha accent dark */
        public static final int emui_accent_dark = 2131099695;

        /** emui alpha accent inverse */
        public static final int emui_accent_inverse = 2131099696;

        /** emui alpha accent inverse dark */
        public static final int emui_accent_inverse_dark = 2131099697;

        /** emui alpha accent inverse translucent */
        public static final int emui_accent_inverse_translucent = 2131099698;

        /** emui alpha accent pressed */
        public static final int emui_accent_pressed = 2131099699;

        /** emui alpha accent pressed dark */
        public static final int emui_accent_pressed_dark = 2131099700;

        /** emui alpha accent pressed translucent */
        public static final int emui_accent_pressed_translucent = 2131099701;

        /** emui alpha accent translucent */
        public static final int emui_accent_translucent = 2131099702;

        /** emui alpha activated */
        public static final int emui_activated = 2131099703;

        /** emui alpha activated dark */
        public static final int emui_activated_dark = 2131099704;

        /** emui alpha activated end */
        public static final int emui_activated_end = 2131099705;

        /** emui alpha activated end dark */
        public static final int emui_activated_end_dark = 2131099706;

        /** emui alpha activated end translucent */
        public static final int emui_activated_end_translucent = 2131099707;

        /** emui alpha activated start */
        public static final int emui_activated_start = 2131099708;

        /** emui alpha activated start dark */
        public static final int emui_activated_start_dark = 2131099709;

        /** emui alpha activated start translucent */
        public static final int emui_activated_start_translucent = 2131099710;

        /** emui alpha activated translucent */
        public static final int emui_activated_translucent = 2131099711;

        /** emui alpha  appbar bg */
        public static final int emui_appbar_bg = 2131099712;

        /** emui alpha  appbar bg blur  */
        public static final int emui_appbar_bg_blur = 2131099713;

        /** emui alpha  appbar bg blur dark */
        public static final int emui_appbar_bg_blur_dark = 2131099714;

        /** emui alpha appbar bg blur translucent */
        public static final int emui_appbar_bg_blur_translucent = 2131099715;

        /** emui alpha appbar bg dark */
        public static final int emui_appbar_bg_dark = 2131099716;

        /** emui alpha appbar bg translucent */
        public static final int emui_appbar_bg_translucent = 2131099717;

        /** emui alpha appbar icon */
        public static final int emui_appbar_icon = 2131099718;

        /** emui alpha appbar icon dark */
        public static final int emui_appbar_icon_dark = 2131099719;

        /** emui alpha appbar icon pressed  */
        public static final int emui_appbar_icon_pressed = 2131099720;

        /** emui alpha appbar icon pressed dark */
        public static final int emui_appbar_icon_pressed_dark = 2131099721;

        /** emui alpha appbar icon pressed translucent  */
        public static final int emui_appbar_icon_pressed_translucent = 2131099722;

        /** emui alpha appbar icon translucent*/
        public static final int emui_appbar_icon_translucent = 2131099723;

        /** emui alpha appbar subbg  */
        public static final int emui_appbar_subbg = 2131099724;

        /** emui alpha appbar subbg dark */
        public static final int emui_appbar_subbg_dark = 2131099725;

        /** emui alpha appbar subbg  translucent */
        public static final int emui_appbar_subbg_translucent = 2131099726;

        /** emui alpha appbar subtitle */
        public static final int emui_appbar_subtitle = 2131099727;

        /** emui alpha appbar subtitle dark */
        public static final int emui_appbar_subtitle_dark = 2131099728;

        /** emui alpha appbar subtitle translucent */
        public static final int emui_appbar_subtitle_translucent = 2131099729;

        /** emui alpha appbar title  */
        public static final int emui_appbar_title = 2131099730;

        /** emui alpha appbar title dark */
        public static final int emui_appbar_title_dark = 2131099731;

        /** emui alpha appbar title off  */
        public static final int emui_appbar_title_off = 2131099732;

        /** emui alpha appbar title off dark */
        public static final int emui_appbar_title_off_dark = 2131099733;

        /** emui alpha appbar title off translucent */
        public static final int emui_appbar_title_off_translucent = 2131099734;

        /** emui alpha appbar title translucent  */
        public static final int emui_appbar_title_translucent = 2131099735;

        /** emui alpha badge red */
        public static final int emui_badge_red = 2131099736;

        /** emui alpha badge red dark  */
        public static final int emui_badge_red_dark = 2131099737;

        /** emui alpha badge red translucent */
        public static final int emui_badge_red_translucent = 2131099738;

        /** emui alpha black */
        public static final int emui_black = 2131099739;

        /** emui alpha bottombar  bg  */
        public static final int emui_bottombar_bg = 2131099740;

        /** emui alpha bottombar  bg blur  */
        public static final int emui_bottombar_bg_blur = 2131099741;

        /** emui alpha bottombar  bg blur dark  */
        public static final int emui_bottombar_bg_blur_dark = 2131099742;

        /** emui alpha bottombar  bg blur translucent */
        public static final int emui_bottombar_bg_blur_translucent = 2131099743;

        /** emui alpha bottombar  bg dark */
        public static final int emui_bottombar_bg_dark = 2131099744;

        /** emui alpha bottombar  bg translucent */
        public static final int emui_bottombar_bg_translucent = 2131099745;

        /** emui alpha bottombar icon off */
        public static final int emui_bottombar_icon_off = 2131099746;

        /** emui alpha bottombar icon off auxcolor 01 */
        public static final int emui_bottombar_icon_off_auxcolor_01 = 2131099747;

        /** emui alpha bottombar icon off auxcolor 01 dark */
        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 2131099748;

        /** emui alpha bottombar icon off auxcolor 01 translucent */
        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 2131099749;

        /** emui alpha bottombar icon off auxcolor 02 */
        public static final int emui_bottombar_icon_off_auxcolor_02 = 2131099750;

        /** emui alpha bottombar icon off auxcolor 02 dark */
        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 2131099751;

        /** emui alpha bottombar icon off auxcolor 02 translucent */
        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 2131099752;

        /** emui alpha bottombar icon off dark */
        public static final int emui_bottombar_icon_off_dark = 2131099753;

        /** emui alpha bottombar icon off translucent */
        public static final int emui_bottombar_icon_off_translucent = 2131099754;

        /** emui alpha bottombar icon on */
        public static final int emui_bottombar_icon_on = 2131099755;

        /** emui alpha bottombar icon on auxcolor 01  */
        public static final int emui_bottombar_icon_on_auxcolor_01 = 2131099756;

        /** emui alpha bottombar icon on auxcolor 01  dark */
        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 2131099757;

        /** emui alpha bottombar icon on auxcolor 01  translucent */
        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 2131099758;

        /** emui alpha bottombar icon on auxcolor 02  */
        public static final int emui_bottombar_icon_on_auxcolor_02 = 2131099759;

        /** emui alpha bottombar icon on auxcolor 02  dark */
        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 2131099760;

        /** emui alpha bottombar icon on auxcolor 02  translucent */
        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 2131099761;

        /** emui alpha bottombar icon on dark */
        public static final int emui_bottombar_icon_on_dark = 2131099762;

        /** emui alpha bottombar icon on translucent  */
        public static final int emui_bottombar_icon_on_translucent = 2131099763;

        /** emui alpha bottombar subbg  */
        public static final int emui_bottombar_subbg = 2131099764;

        /** emui alpha bottombar subbg blur  */
        public static final int emui_bottombar_subbg_blur = 2131099765;

        /** emui alpha bottombar subbg blur dark  */
        public static final int emui_bottombar_subbg_blur_dark = 2131099766;

        /** emui alpha bottombar subbg blur translucent  */
        public static final int emui_bottombar_subbg_blur_translucent = 2131099767;

        /** emui alpha bottombar subbg  dark */
        public static final int emui_bottombar_subbg_dark = 2131099768;

        /** emui alpha bottombar subbg translucent */
        public static final int emui_bottombar_subbg_translucent = 2131099769;

        /** emui alpha bottombar text off */
        public static final int emui_bottombar_text_off = 2131099770;

        /** emui alpha bottombar text off dark */
        public static final int emui_bottombar_text_off_dark = 2131099771;

        /** emui alpha bottombar text off translucent  */
        public static final int emui_bottombar_text_off_translucent = 2131099772;

        /** emui alpha bottombar text on  */
        public static final int emui_bottombar_text_on = 2131099773;

        /** emui alpha bottombar text on dark  */
        public static final int emui_bottombar_text_on_dark = 2131099774;

        /** emui alpha bottombar text on translucent  */
        public static final int emui_bottombar_text_on_translucent = 2131099775;

        /** emui alpha bottomsheet bg  */
        public static final int emui_bottomsheet_bg = 2131099776;

        /** emui alpha bottomsheet bg dark */
        public static final int emui_bottomsheet_bg_dark = 2131099777;

        /** emui alpha bottomsheet bg  translucent  */
        public static final int emui_bottomsheet_bg_translucent = 2131099778;

        /** emui alpha button default  */
        public static final int emui_button_default = 2131099779;

        /** emui alpha button default  dark */
        public static final int emui_button_default_dark = 2131099780;

        /** emui alpha button default disabled */
        public static final int emui_button_default_disabled = 2131099781;

        /** emui alpha button default disabled  dark */
        public static final int emui_button_default_disabled_dark = 2131099782;

        /** emui alpha button default disabled translucent  */
        public static final int emui_button_default_disabled_translucent = 2131099783;

        /** emui alpha button default  translucent */
        public static final int emui_button_default_translucent = 2131099784;

        /** emui alpha card bg */
        public static final int emui_card_bg = 2131099785;

        /** emui alpha card bg  dark */
        public static final int emui_card_bg_dark = 2131099786;

        /** emui alpha card bg  translucent */
        public static final int emui_card_bg_translucent = 2131099787;

        /** emui alpha card panel bg*/
        public static final int emui_card_panel_bg = 2131099788;

        /** emui alpha card panel bg  dark */
        public static final int emui_card_panel_bg_dark = 2131099789;

        /** emui alpha card panel bg  translucent */
        public static final int emui_card_panel_bg_translucent = 2131099790;

        /** emui alpha center color*/
        public static final int emui_center_color = 2131099791;

        /** emui alpha center color  dark */
        public static final int emui_center_color_dark = 2131099792;

        /** emui alpha center color  translucent */
        public static final int emui_center_color_translucent = 2131099793;

        /** emui alpha clickeffic default  color  */
        public static final int emui_clickeffic_default_color = 2131099794;

        /** emui alpha clickeffic default  color dark  */
        public static final int emui_clickeffic_default_color_dark = 2131099795;

        /** emui alpha clickeffic default  color translucent  */
        public static final int emui_clickeffic_default_color_translucent = 2131099796;

        /** emui alpha color 1 */
        public static final int emui_color_1 = 2131099797;

        /** emui alpha color 10 */
        public static final int emui_color_10 = 2131099798;

        /** emui alpha color 10 dark  */
        public static final int emui_color_10_dark = 2131099799;

        /** emui alpha color 10 translucent */
        public static final int emui_color_10_translucent = 2131099800;

        /** emui alpha color 11 */
        public static final int emui_color_11 = 2131099801;

        /** emui alpha color 11 dark */
        public static final int emui_color_11_dark = 2131099802;

        /** emui alpha color 11 translucent */
        public static final int emui_color_11_translucent = 2131099803;

        /** emui alpha color 1 dark*/
        public static final int emui_color_1_dark = 2131099804;

        /** emui alpha color 1 translucent */
        public static final int emui_color_1_translucent = 2131099805;

        /** emui alpha color 2 */
        public static final int emui_color_2 = 2131099806;

        /** emui alpha color 2 dark */
        public static final int emui_color_2_dark = 2131099807;

        /** emui alpha color 2 translucent  */
        public static final int emui_color_2_translucent = 2131099808;

        /** emui alpha color 3 */
        public static final int emui_color_3 = 2131099809;

        /** emui alpha color 3 dark */
        public static final int emui_color_3_dark = 2131099810;

        /** emui alpha color 3 translucent */
        public static final int emui_color_3_translucent = 2131099811;

        /** emui alpha 4 */
        public static final int emui_color_4 = 2131099812;

        /** emui alpha 4 dark */
        public static final int emui_color_4_dark = 2131099813;

        /** emui alpha 4 translucent  */
        public static final int emui_color_4_translucent = 2131099814;

        /** emui alpha color 5  */
        public static final int emui_color_5 = 2131099815;

        /** emui alpha color 5 dark  */
        public static final int emui_color_5_dark = 2131099816;

        /** emui alpha color 5 translucent  */
        public static final int emui_color_5_translucent = 2131099817;

        /**alpha color 6 */
        public static final int emui_color_6 = 2131099818;

        /**alpha color 6 dark */
        public static final int emui_color_6_dark = 2131099819;

        /**alpha color 6 translucent  */
        public static final int emui_color_6_translucent = 2131099820;

        /**alpha color 7  */
        public static final int emui_color_7 = 2131099821;

        /**alpha color 7 dark  */
        public static final int emui_color_7_dark = 2131099822;

        /**alpha color 7 translucent  */
        public static final int emui_color_7_translucent = 2131099823;

        /**alpha color 8  */
        public static final int emui_color_8 = 2131099824;

        /**alpha color 8 dark*/
        public static final int emui_color_8_dark = 2131099825;

        /**alpha color 8 translucent  */
        public static final int emui_color_8_translucent = 2131099826;

        /**alpha color 9*/
        public static final int emui_color_9 = 2131099827;

        /**alpha color 9  dark */
        public static final int emui_color_9_dark = 2131099828;

        /**alpha color 9 translucent  */
        public static final int emui_color_9_translucent = 2131099829;

        /**color badge  */
        public static final int emui_color_badge = 2131099830;

        /**color badge  dark */
        public static final int emui_color_badge_dark = 2131099831;

        /**color badge  translucent */
        public static final int emui_color_badge_translucent = 2131099832;

        /**color bg  */
        public static final int emui_color_bg = 2131099833;

        /**color bg  dark */
        public static final int emui_color_bg_dark = 2131099834;

        /**color bg  floating */
        public static final int emui_color_bg_floating = 2131099835;

        /**color bg  floating dark */
        public static final int emui_color_bg_floating_dark = 2131099836;

        /**color bg  floating translucent */
        public static final int emui_color_bg_floating_translucent = 2131099837;

        /**color bg  translucent */
        public static final int emui_color_bg_translucent = 2131099838;

        /**color_connected */
        public static final int emui_color_connected = 2131099839;

        /**color_connected dark */
        public static final int emui_color_connected_dark = 2131099840;

        /**color_connected translucent */
        public static final int emui_color_connected_translucent = 2131099841;

        /**color_divider_horizontal */
        public static final int emui_color_divider_horizontal = 2131099842;

        /**color_divider_horizontal dark */
        public static final int emui_color_divider_horizontal_dark = 2131099843;

        /**color_divider_horizontal translucent */
        public static final int emui_color_divider_horizontal_translucent = 2131099844;

        /**color_fg */
        public static final int emui_color_fg = 2131099845;

        /**color_fg_1 */
        public static final int emui_color_fg_1 = 2131099846;

        /**color_fg_10 */
        public static final int emui_color_fg_10 = 2131099847;

        /**color_fg_10 dark */
        public static final int emui_color_fg_10_dark = 2131099848;

        /**color_fg_10 translucent */
        public static final int emui_color_fg_10_translucent = 2131099849;

        /**color_fg_11 */
        public static final int emui_color_fg_11 = 2131099850;

        /**color_fg_11 dark */
        public static final int emui_color_fg_11_dark = 2131099851;

        /**color_fg_11 translucent */
        public static final int emui_color_fg_11_translucent = 2131099852;

        /**color_fg_1 dark */
        public static final int emui_color_fg_1_dark = 2131099853;

        /**color_fg_1 translucent */
        public static final int emui_color_fg_1_translucent = 2131099854;

        /**color_fg_2 */
        public static final int emui_color_fg_2 = 2131099855;

        /**color_fg_2 dark */
        public static final int emui_color_fg_2_dark = 2131099856;

        /**color_fg_2 translucent */
        public static final int emui_color_fg_2_translucent = 2131099857;

        /**color_fg_3 */
        public static final int emui_color_fg_3 = 2131099858;

        /**color_fg_3 dark */
        public static final int emui_color_fg_3_dark = 2131099859;

        /**color_fg_3 translucent */
        public static final int emui_color_fg_3_translucent = 2131099860;

        /**color_fg_4 */
        public static final int emui_color_fg_4 = 2131099861;

        /**color_fg_4 dark */
        public static final int emui_color_fg_4_dark = 2131099862;

        /**color_fg_4 translucent */
        public static final int emui_color_fg_4_translucent = 2131099863;

        /**color_fg_5 */
        public static final int emui_color_fg_5 = 2131099864;

        /**color_fg_5 dark */
        public static final int emui_color_fg_5_dark = 2131099865;

        /**color_fg_5 translucent */
        public static final int emui_color_fg_5_translucent = 2131099866;

        /**color_fg_6 */
        public static final int emui_color_fg_6 = 2131099867;

        /**color_fg_6 dark */
        public static final int emui_color_fg_6_dark = 2131099868;

        /**color_fg_6 translucent */
        public static final int emui_color_fg_6_translucent = 2131099869;

        /**color_fg_7 */
        public static final int emui_color_fg_7 = 2131099870;

        /**color_fg_7 dark */
        public static final int emui_color_fg_7_dark = 2131099871;

        /**color_fg_7 translucent */
        public static final int emui_color_fg_7_translucent = 2131099872;

        /**color_fg_8 */
        public static final int emui_color_fg_8 = 2131099873;

        /**color_fg_8 dark */
        public static final int emui_color_fg_8_dark = 2131099874;

        /**color_fg_8 translucent */
        public static final int emui_color_fg_8_translucent = 2131099875;

        /**color_fg_9 */
        public static final int emui_color_fg_9 = 2131099876;

        /**color_fg_9 dark */
        public static final int emui_color_fg_9_dark = 2131099877;

        /**color_fg_9 translucent */
        public static final int emui_color_fg_9_translucent = 2131099878;

        /**color_fg dark */
        public static final int emui_color_fg_dark = 2131099879;

        /**color_fg inverse */
        public static final int emui_color_fg_inverse = 2131099880;

        /**color_fg inverse dark */
        public static final int emui_color_fg_inverse_dark = 2131099881;

        /**color_fg inverse disable */
        public static final int emui_color_fg_inverse_disable = 2131099882;

        /**color_fg inverse  dark disable*/
        public static final int emui_color_fg_inverse_disable_dark = 2131099883;

        /**color_fg inverse  translucent  disable*/
        public static final int emui_color_fg_inverse_disable_translucent = 2131099884;

        /**color_fg inverse  translucent */
        public static final int emui_color_fg_inverse_translucent = 2131099885;

        /**color_fg  translucent */
        public static final int emui_color_fg_translucent = 2131099886;

        /**color_fourth */
        public static final int emui_color_fourth = 2131099887;

        /**color_fourth dark */
        public static final int emui_color_fourth_dark = 2131099888;

        /**color_fourth translucent */
        public static final int emui_color_fourth_translucent = 2131099889;

        /**color  gray 1*/
        public static final int emui_color_gray_1 = 2131099890;

        /**color  gray 10*/
        public static final int emui_color_gray_10 = 2131099891;

        /**color  gray 2*/
        public static final int emui_color_gray_2 = 2131099892;

        /**color  gray 3*/
        public static final int emui_color_gray_3 = 2131099893;

        /**color  gray 4*/
        public static final int emui_color_gray_4 = 2131099894;

        /**color  gray 5*/
        public static final int emui_color_gray_5 = 2131099895;

        /**color  gray 6*/
        public static final int emui_color_gray_6 = 2131099896;

        /**color  gray 7*/
        public static final int emui_color_gray_7 = 2131099897;

        /**color  gray 8*/
        public static final int emui_color_gray_8 = 2131099898;

        /**color  gray 9*/
        public static final int emui_color_gray_9 = 2131099899;

        /**color  handup*/
        public static final int emui_color_handup = 2131099900;

        /**color  handup dark*/
        public static final int emui_color_handup_dark = 2131099901;

        /**color  handup translucent*/
        public static final int emui_color_handup_translucent = 2131099902;

        /**color  list divider*/
        public static final int emui_color_list_divider = 2131099903;

        /**color  list divider dark*/
        public static final int emui_color_list_divider_dark = 2131099904;

        /**color  list divider translucent*/
        public static final int emui_color_list_divider_translucent = 2131099905;

        /**color  primary*/
        public static final int emui_color_primary = 2131099906;

        /**color  primary dark*/
        public static final int emui_color_primary_dark = 2131099907;

        /**color  primary translucent*/
        public static final int emui_color_primary_translucent = 2131099908;

        /**color  progress*/
        public static final int emui_color_progress = 2131099909;

        /**color  progress dark*/
        public static final int emui_color_progress_dark = 2131099910;

        /**color  progress translucent*/
        public static final int emui_color_progress_translucent = 2131099911;

        /**color  secondary*/
        public static final int emui_color_secondary = 2131099912;

        /**color  secondary dark*/
        public static final int emui_color_secondary_dark = 2131099913;

        /**color  secondary translucent*/
        public static final int emui_color_secondary_translucent = 2131099914;

        /**color  shadow*/
        public static final int emui_color_shadow = 2131099915;

        /**color  shadow dark*/
        public static final int emui_color_shadow_dark = 2131099916;

        /**color  shadow translucent*/
        public static final int emui_color_shadow_translucent = 2131099917;

        /**color  spinner icon*/
        public static final int emui_color_spinner_icon = 2131099918;

        /**color  spinner icon dark*/
        public static final int emui_color_spinner_icon_dark = 2131099919;

        /**color  spinner icon translucent*/
        public static final int emui_color_spinner_icon_translucent = 2131099920;

        /**color  subbg */
        public static final int emui_color_subbg = 2131099921;

        /**color  subbg dark */
        public static final int emui_color_subbg_dark = 2131099922;

        /**color  subbg translucent */
        public static final int emui_color_subbg_translucent = 2131099923;

        /**color  subheader divider */
        public static final int emui_color_subheader_divider = 2131099924;

        /**color  subheader divider dark*/
        public static final int emui_color_subheader_divider_dark = 2131099925;

        /**color  subheader divider translucent*/
        public static final int emui_color_subheader_divider_translucent = 2131099926;

        /**color  emui tertiary */
        public static final int emui_color_tertiary = 2131099927;

        /**color  emui tertiary dark*/
        public static final int emui_color_tertiary_dark = 2131099928;

        /**color  emui tertiary translucent */
        public static final int emui_color_tertiary_translucent = 2131099929;

        /**color  emui text highlight*/
        public static final int emui_color_text_highlight = 2131099930;

        /**color  emui text highlight dark */
        public static final int emui_color_text_highlight_dark = 2131099931;

        /**color  emui text highlight translucent*/
        public static final int emui_color_text_highlight_translucent = 2131099932;

        /**color  emui text primary*/
        public static final int emui_color_text_primary = 2131099933;

        /**color  emui text primary dark*/
        public static final int emui_color_text_primary_dark = 2131099934;

        /**color  emui text primary translucent*/
        public static final int emui_color_text_primary_translucent = 2131099935;

        /**color  emui text secondary*/
        public static final int emui_color_text_secondary = 2131099936;

        /**color  emui text secondary dark*/
        public static final int emui_color_text_secondary_dark = 2131099937;

        /**color  emui text secondary  translucent*/
        public static final int emui_color_text_secondary_translucent = 2131099938;

        /**color  emui text tertiary */
        public static final int emui_color_text_tertiary = 2131099939;

        /**color  emui text tertiary  dark*/
        public static final int emui_color_text_tertiary_dark = 2131099940;

        /**color  emui text tertiary translucent*/
        public static final int emui_color_text_tertiary_translucent = 2131099941;

        /**color  emui tips bg*/
        public static final int emui_color_tips_bg = 2131099942;

        /**color  emui tips bg dark */
        public static final int emui_color_tips_bg_dark = 2131099943;

        /**color emui tips bg  translucent */
        public static final int emui_color_tips_bg_translucent = 2131099944;

        /**color emui tooltips bg */
        public static final int emui_color_tooltips_bg = 2131099945;

        /**color emui tooltips bg  dark */
        public static final int emui_color_tooltips_bg_dark = 2131099946;

        /**color emui tooltips bg   translucent */
        public static final int emui_color_tooltips_bg_translucent = 2131099947;

        /**color emui warning*/
        public static final int emui_color_warning = 2131099948;

        /**color emui warning dark */
        public static final int emui_color_warning_dark = 2131099949;

        /**color emui warning   translucent */
        public static final int emui_color_warning_translucent = 2131099950;

        /**color control focused */
        public static final int emui_control_focused = 2131099951;

        /**color control focused dark*/
        public static final int emui_control_focused_dark = 2131099952;

        /**color control focused outline*/
        public static final int emui_control_focused_outline = 2131099953;

        /**color control focused outline dark */
        public static final int emui_control_focused_outline_dark = 2131099954;

        /**color control focused outline   translucent */
        public static final int emui_control_focused_outline_translucent = 2131099955;

        /**color control focused   translucent */
        public static final int emui_control_focused_translucent = 2131099956;

        /**color control highlight */
        public static final int emui_control_highlight = 2131099957;

        /**color control highlight  dark*/
        public static final int emui_control_highlight_dark = 2131099958;

        /**color control highlight   translucent */
        public static final int emui_control_highlight_translucent = 2131099959;

        /**color control hover */
        public static final int emui_control_hover = 2131099960;

        /**color control hover dark */
        public static final int emui_control_hover_dark = 2131099961;

        /**color control hover   translucent */
        public static final int emui_control_hover_translucent = 2131099962;

        /**color control normal*/
        public static final int emui_control_normal = 2131099963;

        /**color control normal  dark*/
        public static final int emui_control_normal_dark = 2131099964;

        /**color control normal disable*/
        public static final int emui_control_normal_disabled = 2131099965;

        /**color control normal disable dark */
        public static final int emui_control_normal_disabled_dark = 2131099966;

        /**color control normal disable   translucent */
        public static final int emui_control_normal_disabled_translucent = 2131099967;

        /**color control normal    translucent */
        public static final int emui_control_normal_translucent = 2131099968;

        /**color dialog bg*/
        public static final int emui_dialog_bg = 2131099969;

        /**color dialog bg dark */
        public static final int emui_dialog_bg_dark = 2131099970;

        /**color dialog bg   translucent */

        public static final int emui_dialog_bg_translucent = 2131099971;
        /**color end   */

        public static final int emui_end_color = 2131099972;

        /**color end  dark */
        public static final int emui_end_color_dark = 2131099973;

        /**color end   translucent */
        public static final int emui_end_color_translucent = 2131099974;

        /**color fab bg normal */
        public static final int emui_fab_bg_normal = 2131099975;

        /**color fab bg normal dark */
        public static final int emui_fab_bg_normal_dark = 2131099976;

        /**color fab bg normal   translucent */
        public static final int emui_fab_bg_normal_translucent = 2131099977;

        /**color fab bg pressed */
        public static final int emui_fab_bg_pressed = 2131099978;

        /**color fab bg pressed dark */
        public static final int emui_fab_bg_pressed_dark = 2131099979;

        /**color fab bg  presed  translucent */
        public static final int emui_fab_bg_pressed_translucent = 2131099980;

        /**color fab icon   */
        public static final int emui_fab_icon = 2131099981;

        /**color fab icon   dark*/
        public static final int emui_fab_icon_dark = 2131099982;

        /**color fab icon end */
        public static final int emui_fab_icon_end = 2131099983;

        /**color fab icon end  dark */
        public static final int emui_fab_icon_end_dark = 2131099984;

        /**color fab icon end translucent */
        public static final int emui_fab_icon_end_translucent = 2131099985;

        /**color fab icon start */
        public static final int emui_fab_icon_start = 2131099986;

        /**color fab icon start dark */
        public static final int emui_fab_icon_start_dark = 2131099987;

        /**color fab icon start translucent */
        public static final int emui_fab_icon_start_translucent = 2131099988;

        /**color fab icon tranclent */
        public static final int emui_fab_icon_translucent = 2131099989;

        /**color fab shadow end*/
        public static final int emui_fab_shadow_end = 2131099990;

        /**color fab shadow end dark*/
        public static final int emui_fab_shadow_end_dark = 2131099991;

        /**color fab shadow end translucent*/
        public static final int emui_fab_shadow_end_translucent = 2131099992;

        /**color fab shadow start*/
        public static final int emui_fab_shadow_start = 2131099993;

        /**color fab shadow start dark*/
        public static final int emui_fab_shadow_start_dark = 2131099994;

        /**color fab shadow start translucent*/
        public static final int emui_fab_shadow_start_translucent = 2131099995;

        /**color focused color 1*/
        public static final int emui_focused_color_1 = 2131099996;

        /**color focused color 1 dark*/
        public static final int emui_focused_color_1_dark = 2131099997;

        /**color focused color 1 translucent*/
        public static final int emui_focused_color_1_translucent = 2131099998;

        /**color focused color 2*/
        public static final int emui_focused_color_2 = 2131099999;

        /**color focused color 2 dark*/
        public static final int emui_focused_color_2_dark = 2131100000;

        /**color focused color 2 translucent*/
        public static final int emui_focused_color_2_translucent = 2131100001;

        /**color focused color 3*/
        public static final int emui_focused_color_3 = 2131100002;

        /**color focused color 3 dark*/
        public static final int emui_focused_color_3_dark = 2131100003;

        /**color focused color 3 trancleent*/
        public static final int emui_focused_color_3_translucent = 2131100004;

        /**color functional blue  */
        public static final int emui_functional_blue = 2131100005;

        /**color functional blue dark */
        public static final int emui_functional_blue_dark = 2131100006;

        /**color functional blue inverse  */
        public static final int emui_functional_blue_inverse = 2131100007;

        /**color functional blue inverse dark */
        public static final int emui_functional_blue_inverse_dark = 2131100008;

        /**color functional blue inverse  translucent  */
        public static final int emui_functional_blue_inverse_translucent = 2131100009;

        /**color functional blue  translucent */
        public static final int emui_functional_blue_translucent = 2131100010;

        /**color functional green */
        public static final int emui_functional_green = 2131100011;

        /**color functional red   */
        public static final int emui_functional_red = 2131100012;

        /**color functional red dark  */
        public static final int emui_functional_red_dark = 2131100013;

        /**color functional red translucent  */
        public static final int emui_functional_red_translucent = 2131100014;

        /**color inputbox bg  */
        public static final int emui_inputbox_bg = 2131100015;

        /**color  inputbox bg dark  */
        public static final int emui_inputbox_bg_dark = 2131100016;

        /**color inputbox bg translucent  */
        public static final int emui_inputbox_bg_translucent = 2131100017;

        /**color inputbox subbg  */
        public static final int emui_inputbox_subbg = 2131100018;

        /**color inputbox subbg dark  */
        public static final int emui_inputbox_subbg_dark = 2131100019;

        /**color inputbox subbg trancient  */
        public static final int emui_inputbox_subbg_translucent = 2131100020;

        /**color list separator text  */
        public static final int emui_list_separator_text = 2131100021;

        /**color list separator text dark  */
        public static final int emui_list_separator_text_dark = 2131100022;

        /**color list separator text translucent  */
        public static final int emui_list_separator_text_translucent = 2131100023;

        /**color mask light  */
        public static final int emui_mask_light = 2131100024;

        /**color mask light dark  */
        public static final int emui_mask_light_dark = 2131100025;

        /**color mask light translucent  */
        public static final int emui_mask_light_translucent = 2131100026;

        /**color mask regular */
        public static final int emui_mask_regular = 2131100027;

        /**color mask regular  dark*/
        public static final int emui_mask_regular_dark = 2131100028;

        /**color mask regular   translucent*/
        public static final int emui_mask_regular_translucent = 2131100029;

        /**color mask thick  */
        public static final int emui_mask_thick = 2131100030;

        /**color mask thick dark  */
        public static final int emui_mask_thick_dark = 2131100031;

        /**color mask thick translucent  */
        public static final int emui_mask_thick_translucent = 2131100032;

        /**color mask thin  */
        public static final int emui_mask_thin = 2131100033;

        /**color mask thin  dark  */
        public static final int emui_mask_thin_dark = 2131100034;

        /**color mask thin translucent  */
        public static final int emui_mask_thin_translucent = 2131100035;

        /**color  navigation bar bg */
        public static final int emui_navigationbar_bg = 2131100036;

        /**color  navigation bar bg blur */
        public static final int emui_navigationbar_bg_blur = 2131100037;

        /**color  navigation bar bg blur dark */
        public static final int emui_navigationbar_bg_blur_dark = 2131100038;

        /**color  navigation bar bg blur trancient */
        public static final int emui_navigationbar_bg_blur_translucent = 2131100039;

        /**color  navigation bar bg dark */
        public static final int emui_navigationbar_bg_dark = 2131100040;

        /**color  navigation bar bg translucent */
        public static final int emui_navigationbar_bg_translucent = 2131100041;

        /**color  primary  */
        public static final int emui_primary = 2131100042;

        /**color  primary dark */
        public static final int emui_primary_dark = 2131100043;

        /**color  primary inverse  */
        public static final int emui_primary_inverse = 2131100044;

        /**color  primary inverse Dark  */
        public static final int emui_primary_inverse_dark = 2131100045;

        /**color  primary inverse  Translucent  */
        public static final int emui_primary_inverse_translucent = 2131100046;

        /**color  primary  Translucent  */
        public static final int emui_primary_translucent = 2131100048;

        /**color emui selector button default */
        public static final int emui_selector_button_default = 2131100049;

        /**color emui selector button default  dark */
        public static final int emui_selector_button_default_dark = 2131100050;

        /**color emui selector button default  translucent */
        public static final int emui_selector_button_default_translucent = 2131100051;

        /**color emui selector fourth */
        public static final int emui_selector_color_fourth = 2131100052;

        /**color emui selector fourth dark */
        public static final int emui_selector_color_fourth_dark = 2131100053;

        /**color emui selector fourth translucent */
        public static final int emui_selector_color_fourth_translucent = 2131100054;

        /**color emui selector primary */
        public static final int emui_selector_color_primary = 2131100055;

        /**color emui selector primary dark */
        public static final int emui_selector_color_primary_dark = 2131100056;

        /**color emui selector primary translucent */
        public static final int emui_selector_color_primary_translucent = 2131100057;

        /**color emui color second */
        public static final int emui_selector_color_secondary = 2131100058;

        /**color emui color second dark */
        public static final int emui_selector_color_secondary_dark = 2131100059;

        /**color emui color second translucent */
        public static final int emui_selector_color_secondary_translucent = 2131100060;

        /**color emui color tertiary */
        public static final int emui_selector_color_tertiary = 2131100061;

        /**color emui color tertiary dark */
        public static final int emui_selector_color_tertiary_dark = 2131100062;

        /**color emui color tertiary translucent */
        public static final int emui_selector_color_tertiary_translucent = 2131100063;

        /**color emui control  normal */
        public static final int emui_selector_control_normal = 2131100064;

        /**color emui control  normal dark */
        public static final int emui_selector_control_normal_dark = 2131100065;

        /**color emui control  normal translucent */
        public static final int emui_selector_control_normal_translucent = 2131100066;

        /**color emui text color highlight */
        public static final int emui_selector_text_color_highlight = 2131100067;

        /**color emui text color highlight dark */
        public static final int emui_selector_text_color_highlight_dark = 2131100068;

        /**color emui text color highlight translucent */
        public static final int emui_selector_text_color_highlight_translucent = 2131100069;

        /**color emui text  primary */
        public static final int emui_selector_text_primary = 2131100070;

        /**color emui text  primary dark */
        public static final int emui_selector_text_primary_dark = 2131100071;

        /**color emui text  primary disable */
        public static final int emui_selector_text_primary_disable_only = 2131100072;

        /**color emui text  primary disable dark */
        public static final int emui_selector_text_primary_disable_only_dark = 2131100073;

        /**color emui text  primary disable translucent */
        public static final int emui_selector_text_primary_disable_only_translucent = 2131100074;

        /**color emui text  primary inverse disable */
        public static final int emui_selector_text_primary_inverse_disable_only = 2131100075;

        /**color emui text  primary inverse disable dark*/
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100076;

        /**color emui text  primary inverse disable translucent*/
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100077;

        /**color emui text  primary no disable */
        public static final int emui_selector_text_primary_nodisable = 2131100078;

        /**color emui text  primary no disable dark */
        public static final int emui_selector_text_primary_nodisable_dark = 2131100079;

        /**color emui text  primary no disable translucent*/
        public static final int emui_selector_text_primary_nodisable_translucent = 2131100080;

        /**color emui text primary  translucent*/
        public static final int emui_selector_text_primary_translucent = 2131100081;

        /**color emui text secondary  */
        public static final int emui_selector_text_secondary = 2131100082;

        /**color emui text secondary  dark*/
        public static final int emui_selector_text_secondary_dark = 2131100083;

        /**color emui text secondary  no disable*/
        public static final int emui_selector_text_secondary_nodisable = 2131100084;

        /**color emui text secondary  no disable dark*/
        public static final int emui_selector_text_secondary_nodisable_dark = 2131100085;

        /**color emui text secondary  no disable translucent*/
        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100086;

        /**color emui text secondary   translucent*/
        public static final int emui_selector_text_secondary_translucent = 2131100087;

        /**color emui text tertiary */
        public static final int emui_selector_text_tertiary = 2131100088;

        /**color emui text tertiary dark */
        public static final int emui_selector_text_tertiary_dark = 2131100089;

        /**color emui text tertiary translucent */
        public static final int emui_selector_text_tertiary_translucent = 2131100090;

        /**color emui special color 1 */
        public static final int emui_special_color_1 = 2131100091;

        /**color emui special color 11 */
        public static final int emui_special_color_11 = 2131100092;

        /**color emui special color 11 dark */
        public static final int emui_special_color_11_dark = 2131100093;

        /**color emui special color 11 translucent */
        public static final int emui_special_color_11_translucent = 2131100094;

        /**color emui special color 1 dark*/
        public static final int emui_special_color_1_dark = 2131100095;

        /**color emui special color 1 translucent*/
        public static final int emui_special_color_1_translucent = 2131100096;

        /**color emui special color 2 */
        public static final int emui_special_color_2 = 2131100097;

        /**color emui special color 2 dark */
        public static final int emui_special_color_2_dark = 2131100098;

        /**color emui special color 2 translucent */
        public static final int emui_special_color_2_translucent = 2131100099;

        /**color emui special color 4 */
        public static final int emui_special_color_4 = 2131100100;

        /**color emui special color 4 dark*/
        public static final int emui_special_color_4_dark = 2131100101;

        /**color emui special color 4 translucent*/
        public static final int emui_special_color_4_translucent = 2131100102;

        /**color emui special color 7 */
        public static final int emui_special_color_7 = 2131100103;

        /**color emui special color 7 dark*/
        public static final int emui_special_color_7_dark = 2131100104;

        /**color emui special color 7 translucent*/
        public static final int emui_special_color_7_translucent = 2131100105;

        /**color emui special color 9 */
        public static final int emui_special_color_9 = 2131100106;

        /**color emui special color 9 dark*/
        public static final int emui_special_color_9_dark = 2131100107;

        /**color emui special color 9 translucent*/
        public static final int emui_special_color_9_translucent = 2131100108;

        /**color emui start color  */
        public static final int emui_start_color = 2131100109;

        /**color emui start color dark  */
        public static final int emui_start_color_dark = 2131100110;

        /**color emui start color translucent */
        public static final int emui_start_color_translucent = 2131100111;

        /**color emui storke color */
        public static final int emui_stroke_color = 2131100112;

        /**color emui sub tab bg  */
        public static final int emui_subtab_bg = 2131100113;

        /**color emui sub tab bg blur */
        public static final int emui_subtab_bg_blur = 2131100114;

        /**color emui sub tab bg blur dark*/
        public static final int emui_subtab_bg_blur_dark = 2131100115;

        /**color emui sub tab bg blur translucent*/
        public static final int emui_subtab_bg_blur_translucent = 2131100116;

        /**color emui subtab bg dark */
        public static final int emui_subtab_bg_dark = 2131100117;

        /**color emui subtab bg translucent */
        public static final int emui_subtab_bg_translucent = 2131100118;

        /**color emui subtab line on */
        public static final int emui_subtab_line_on = 2131100119;

        /**color emui subtab line on dark */
        public static final int emui_subtab_line_on_dark = 2131100120;

        /**color emui subtab line on translucent */
        public static final int emui_subtab_line_on_translucent = 2131100121;

        /**color emui subtab text off*/
        public static final int emui_subtab_text_off = 2131100122;

        /**color emui subtab text off dark*/
        public static final int emui_subtab_text_off_dark = 2131100123;

        /**color emui subtab text off translucent*/
        public static final int emui_subtab_text_off_translucent = 2131100124;

        /**color emui subtab text on */
        public static final int emui_subtab_text_on = 2131100125;

        /**color emui subtab text on  dark*/
        public static final int emui_subtab_text_on_dark = 2131100126;

        /**color emui subtab text on  translucent*/
        public static final int emui_subtab_text_on_translucent = 2131100127;

        /**color emui switch bg off  */
        public static final int emui_switch_bg_off = 2131100128;

        /**color emui switch bg off dark */
        public static final int emui_switch_bg_off_dark = 2131100129;

        /**color emui switch bg off translucent */
        public static final int emui_switch_bg_off_translucent = 2131100130;

        /**color emui switch outline off  */
        public static final int emui_switch_outline_off = 2131100131;

        /**color emui switch outline off dark */
        public static final int emui_switch_outline_off_dark = 2131100132;

        /**color emui switch outline off   translucent */
        public static final int emui_switch_outline_off_translucent = 2131100133;

        /**color emui text alert dialog list item dark*/
        public static final int emui_text_alert_dialog_list_item_dark = 2131100134;

        /**color emui text disable*/
        public static final int emui_text_disabled = 2131100135;

        /**color emui text disable dark */
        public static final int emui_text_disabled_dark = 2131100136;

        /**color emui text disable translucent   */
        public static final int emui_text_disabled_translucent = 2131100137;

        /**color emui text highlight inverse*/
        public static final int emui_text_highlight_inverse = 2131100138;

        /**color emui text highlight inverse dark*/
        public static final int emui_text_highlight_inverse_dark = 2131100139;

        /**color emui text highlight inverse translucent*/
        public static final int emui_text_highlight_inverse_translucent = 2131100140;

        /**color emui text hint default */
        public static final int emui_text_hint = 2131100141;

        /**color emui text hint default  dark*/
        public static final int emui_text_hint_dark = 2131100142;

        /**color emui text hint default inverse  */
        public static final int emui_text_hint_inverse = 2131100143;

        /**color emui text hint default inverse dark */
        public static final int emui_text_hint_inverse_dark = 2131100144;

        /**color emui text hint default inverse translucent  */
        public static final int emui_text_hint_inverse_translucent = 2131100145;

        /**color emui text hint default translucent  */
        public static final int emui_text_hint_translucent = 2131100146;

        /**color emui text inverse disable */
        public static final int emui_text_inverse_disable = 2131100147;

        /**color emui text inverse disable dark */
        public static final int emui_text_inverse_disable_dark = 2131100148;

        /**color emui text inverse disable translucent  */
        public static final int emui_text_inverse_disable_translucent = 2131100149;

        /**color emui text primary*/
        public static final int emui_text_primary = 2131100150;

        /**color emui text primary  dark */
        public static final int emui_text_primary_dark = 2131100151;

        /**color emui text primary  inverse */
        public static final int emui_text_primary_inverse = 2131100152;

        /**color emui text primary  inverse dark*/
        public static final int emui_text_primary_inverse_dark = 2131100153;

        /**color emui text primary  inverse translucent*/
        public static final int emui_text_primary_inverse_translucent = 2131100154;

        /**color emui text primary   translucent*/
        public static final int emui_text_primary_translucent = 2131100155;

        /**color emui text secondary  inverse */
        public static final int emui_text_secondary_inverse = 2131100156;

        /**color emui text secondary  inverse dark*/
        public static final int emui_text_secondary_inverse_dark = 2131100157;

        /**color emui text secondary  inverse translucent*/
        public static final int emui_text_secondary_inverse_translucent = 2131100158;

        /**color emui text tertiary   inverse*/
        public static final int emui_text_tertiary_inverse = 2131100159;

        /**color emui text tertiary   inverse dark*/
        public static final int emui_text_tertiary_inverse_dark = 2131100160;

        /**color emui text tertiary   inverse translucent*/
        public static final int emui_text_tertiary_inverse_translucent = 2131100161;

        /**color emui toast bg */
        public static final int emui_toast_bg = 2131100162;

        /**color emui toast bg dark */
        public static final int emui_toast_bg_dark = 2131100163;

        /**color emui toast bg translucent */
        public static final int emui_toast_bg_translucent = 2131100164;

        /**color emui toggle bg */
        public static final int emui_toggle_bg = 2131100165;

        /**color emui toggle bg dark */
        public static final int emui_toggle_bg_dark = 2131100166;

        /**color emui toggle bg translucent */
        public static final int emui_toggle_bg_translucent = 2131100167;

        /**color emui toolbar bg */
        public static final int emui_toolbar_bg = 2131100168;

        /**color emui toolbar bg blur */
        public static final int emui_toolbar_bg_blur = 2131100169;

        /**color emui toolbar bg blur dark*/
        public static final int emui_toolbar_bg_blur_dark = 2131100170;

        /**color emui toolbar bg blur translucent*/
        public static final int emui_toolbar_bg_blur_translucent = 2131100171;

        /**color emui toolbar bg dark */
        public static final int emui_toolbar_bg_dark = 2131100172;

        /**color emui toolbar bg translucent */
        public static final int emui_toolbar_bg_translucent = 2131100173;

        /**color emui toolbar icon*/
        public static final int emui_toolbar_icon = 2131100174;

        /**color emui toolbar icon  actived*/
        public static final int emui_toolbar_icon_actived = 2131100175;

        /**color emui toolbar icon  actived dark*/
        public static final int emui_toolbar_icon_actived_dark = 2131100176;

        /**color emui toolbar icon  actived translucent*/
        public static final int emui_toolbar_icon_actived_translucent = 2131100177;

        /**color emui toolbar icon    dark*/
        public static final int emui_toolbar_icon_dark = 2131100178;

        /**color emui toolbar icon  pressed*/
        public static final int emui_toolbar_icon_pressed = 2131100179;

        /**color emui toolbar icon  pressed dark*/
        public static final int emui_toolbar_icon_pressed_dark = 2131100180;

        /**color emui toolbar icon  pressed translucent*/
        public static final int emui_toolbar_icon_pressed_translucent = 2131100181;

        /**color emui toolbar icon     translucent*/
        public static final int emui_toolbar_icon_translucent = 2131100182;

        /**color emui toolbar sub bg*/
        public static final int emui_toolbar_subbg = 2131100183;

        /**color emui toolbar sub bg dark*/
        public static final int emui_toolbar_subbg_dark = 2131100184;

        /**color emui toolbar sub bg translucent*/
        public static final int emui_toolbar_subbg_translucent = 2131100185;

        /**color emui toolbar text */
        public static final int emui_toolbar_text = 2131100186;

        /**color emui toolbar text actived*/
        public static final int emui_toolbar_text_actived = 2131100187;

        /**color emui toolbar text actived dark*/
        public static final int emui_toolbar_text_actived_dark = 2131100188;

        /**color emui toolbar text actived translucent*/
        public static final int emui_toolbar_text_actived_translucent = 2131100189;

        /**color emui toolbar text  dark*/
        public static final int emui_toolbar_text_dark = 2131100190;

        /**color emui toolbar text pressed*/
        public static final int emui_toolbar_text_pressed = 2131100191;

        /**color emui toolbar text pressed  dark*/
        public static final int emui_toolbar_text_pressed_dark = 2131100192;

        /**color emui toolbar text pressed  translucent*/
        public static final int emui_toolbar_text_pressed_translucent = 2131100193;

        /**color emui toolbar text   translucent*/
        public static final int emui_toolbar_text_translucent = 2131100194;

        /**color emui  white*/
        public static final int emui_white = 2131100195;

        public static final int hwadvancedcardview_background_color = 2131100216;

        /** Color of the cursor in an EditText field. */
        public static final int hwedittext_color_cursor = 2131100295;

        /** Background press color of HwImageButton at the new layer. */
        public static final int hwimagebutton_bg_pressed_color_layer = 2131100296;

        /** Background press color of HwImageButton at the new layer. */
        public static final int hwimagebutton_bg_pressed_color_layer_dark = 2131100297;

        /** Path color of HwImageButton when it is focused. */
        public static final int hwimagebutton_focused_path_color = 2131100300;

        /** Path color of HwImageButton when it is focused. */
        public static final int hwimagebutton_focused_path_color_dark = 2131100301;

        /** Background color of HwImageButton non-default circle view when it is connected. The normal mode is supported. */
        public static final int hwimagebutton_selector_circle_connected_bg_color = 2131100305;

        /** Background color of HwImageButton non-default circle view when it is connected. The normal mode is supported. */
        public static final int hwimagebutton_selector_circle_connected_bg_color_dark = 2131100306;

        /** Background color of HwImageButton default circle view. The normal mode is supported. */
        public static final int hwimagebutton_selector_circle_default_bg_color = 2131100307;

        /** Background color of HwImageButton default circle view. The normal mode is supported. */
        public static final int hwimagebutton_selector_circle_default_bg_color_dark = 2131100308;

        /** Background color of HwImageButton non-default circle view when it is in the "handup" state. The normal mode is supported. */
        public static final int hwimagebutton_selector_handup_bg_color = 2131100309;

        /** Background color of HwImageButton non-default circle view when it is in the "handup" state. The normal mode is supported. */
        public static final int hwimagebutton_selector_handup_bg_color_dark = 2131100310;

        /** Icon color of a HwImageButton. */
        public static final int hwimagebutton_selector_icon_color = 2131100311;

        /** Icon color of a HwImageButton. */
        public static final int hwimagebutton_selector_icon_color_dark = 2131100312;

        public static final int id_fa_color_activated = 2131100409;

        public static final int id_fa_color_activated_dark = 2131100410;

        public static final int id_fa_color_alert = 2131100411;

        public static final int id_fa_color_alert_dark = 2131100412;

        public static final int id_fa_color_background = 2131100413;

        public static final int id_fa_color_background_blur = 2131100414;

        public static final int id_fa_color_background_blur_dark = 2131100415;

        public static final int id_fa_color_background_dark = 2131100416;

        public static final int id_fa_color_click_effect = 2131100417;

        public static final int id_fa_color_click_effect_dark = 2131100418;

        public static final int id_fa_color_component_normal = 2131100419;

        public static final int id_fa_color_component_normal_dark = 2131100420;

        public static final int id_fa_color_connected = 2131100421;

        public static final int id_fa_color_connected_dark = 2131100422;

        public static final int id_fa_color_emphasize = 2131100423;

        public static final int id_fa_color_emphasize_dark = 2131100424;

        public static final int id_fa_color_emphasize_outline = 2131100425;

        public static final int id_fa_color_emphasize_outline_dark = 2131100426;

        public static final int id_fa_color_foreground = 2131100427;

        public static final int id_fa_color_foreground_contrary = 2131100428;

        public static final int id_fa_color_foreground_contrary_dark = 2131100429;

        public static final int id_fa_color_foreground_dark = 2131100430;

        public static final int id_fa_color_handup = 2131100431;

        public static final int id_fa_color_handup_dark = 2131100432;

        public static final int id_fa_color_icon = 2131100433;

        public static final int id_fa_color_icon_dark = 2131100434;

        public static final int id_fa_color_icon_fourth = 2131100435;

        public static final int id_fa_color_icon_fourth_dark = 2131100436;

        public static final int id_fa_color_icon_primary = 2131100437;

        public static final int id_fa_color_icon_primary_contrary = 2131100438;

        public static final int id_fa_color_icon_primary_contrary_dark = 2131100439;

        public static final int id_fa_color_icon_primary_dark = 2131100440;

        public static final int id_fa_color_icon_secondary = 2131100441;

        public static final int id_fa_color_icon_secondary_dark = 2131100442;

        public static final int id_fa_color_icon_tertiary = 2131100443;

        public static final int id_fa_color_icon_tertiary_dark = 2131100444;

        public static final int id_fa_color_list_card_bg = 2131100445;

        public static final int id_fa_color_list_card_bg_blur = 2131100446;

        public static final int id_fa_color_list_card_bg_blur_dark = 2131100447;

        public static final int id_fa_color_list_card_bg_dark = 2131100448;

        public static final int id_fa_color_list_separator = 2131100449;

        public static final int id_fa_color_list_separator_dark = 2131100450;

        public static final int id_fa_color_palette1 = 2131100451;

        public static final int id_fa_color_palette10 = 2131100452;

        public static final int id_fa_color_palette10_dark = 2131100453;

        public static final int id_fa_color_palette11 = 2131100454;

        public static final int id_fa_color_palette11_dark = 2131100455;

        public static final int id_fa_color_palette12 = 2131100456;

        public static final int id_fa_color_palette12_dark = 2131100457;

        public static final int id_fa_color_palette1_dark = 2131100458;

        public static final int id_fa_color_palette2 = 2131100459;

        public static final int id_fa_color_palette2_dark = 2131100460;

        public static final int id_fa_color_palette3 = 2131100461;

        public static final int id_fa_color_palette3_dark = 2131100462;

        public static final int id_fa_color_palette4 = 2131100463;

        public static final int id_fa_color_palette4_dark = 2131100464;

        public static final int id_fa_color_palette5 = 2131100465;

        public static final int id_fa_color_palette5_dark = 2131100466;

        public static final int id_fa_color_palette6 = 2131100467;

        public static final int id_fa_color_palette6_dark = 2131100468;

        public static final int id_fa_color_palette7 = 2131100469;

        public static final int id_fa_color_palette7_dark = 2131100470;

        public static final int id_fa_color_palette8 = 2131100471;

        public static final int id_fa_color_palette8_dark = 2131100472;

        public static final int id_fa_color_palette9 = 2131100473;

        public static final int id_fa_color_palette9_dark = 2131100474;

        public static final int id_fa_color_sub_background = 2131100475;

        public static final int id_fa_color_sub_background_dark = 2131100476;

        public static final int id_fa_color_text = 2131100477;

        public static final int id_fa_color_text_activated = 2131100478;

        public static final int id_fa_color_text_activated_dark = 2131100479;

        public static final int id_fa_color_text_dark = 2131100480;

        public static final int id_fa_color_text_fourth = 2131100481;

        public static final int id_fa_color_text_fourth_dark = 2131100482;

        public static final int id_fa_color_text_primary = 2131100483;

        public static final int id_fa_color_text_primary_contrary = 2131100484;

        public static final int id_fa_color_text_primary_contrary_dark = 2131100485;

        public static final int id_fa_color_text_primary_dark = 2131100486;

        public static final int id_fa_color_text_secondary = 2131100487;

        public static final int id_fa_color_text_secondary_dark = 2131100488;

        public static final int id_fa_color_text_tertiary = 2131100489;

        public static final int id_fa_color_text_tertiary_dark = 2131100490;

        public static final int id_fa_color_warning = 2131100491;

        public static final int id_fa_color_warning_dark = 2131100492;

        private color() {
        }
    }

    /**
     * Define the dimen resource IDs.
     *
     */
    public static final class dimen {
        /** download bar height  */
        public static final int download_bar_height = 2131165296;

        /** download bar item icon size  */
        public static final int download_bar_item_icon_size = 2131165297;

        /** download bar item min text  */
        public static final int download_bar_item_min_text = 2131165298;

        /** download bar item text */
        public static final int download_bar_item_text = 2131165299;

        /** background type stroke width  */
        public static final int emui_background_type_stroke_width = 2131165301;

        /** corner radius badge */
        public static final int emui_corner_radius_badge = 2131165302;

        /** corner radius banner */
        public static final int emui_corner_radius_banner = 2131165303;

        /** corner radius bottomsheet */
        public static final int emui_corner_radius_bottomsheet = 2131165304;

        /** corner radius button*/
        public static final int emui_corner_radius_button = 2131165305;

        /** corner radius small button*/
        public static final int emui_corner_radius_button_small = 2131165306;

        /** corner radius card*/
        public static final int emui_corner_radius_card = 2131165307;

        /** corner radius checkbox*/
        public static final int emui_corner_radius_checkbox = 2131165308;

        /** corner radius chips*/
        public static final int emui_corner_radius_chips = 2131165309;

        /** corner radius clicked*/
        public static final int emui_corner_radius_clicked = 2131165310;

        /** corner radius dialog*/
        public static final int emui_corner_radius_dialog = 2131165311;

        /** corner radius grid*/
        public static final int emui_corner_radius_grid = 2131165312;

        /** corner radius icon*/
        public static final int emui_corner_radius_icon = 2131165313;

        /** corner radius inputbox*/
        public static final int emui_corner_radius_inputbox = 2131165314;

        /** corner radius large*/
        public static final int emui_corner_radius_large = 2131165315;

        /** corner radius mark*/
        public static final int emui_corner_radius_mark = 2131165316;

        /** corner radius medium*/
        public static final int emui_corner_radius_mediums = 2131165317;

        /** corner radius notification*/
        public static final int emui_corner_radius_notification = 2131165318;

        /** corner radius popwindow*/
        public static final int emui_corner_radius_popwindow = 2131165319;

        /** corner radius progressbar*/
        public static final int emui_corner_radius_progressbar = 2131165320;

        /** corner radius small*/
        public static final int emui_corner_radius_small = 2131165321;

        /** corner radius subtab*/
        public static final int emui_corner_radius_subtab = 2131165322;

        /** corner radius switchbar*/
        public static final int emui_corner_radius_switchbar = 2131165323;

        /** corner radius toast*/
        public static final int emui_corner_radius_toast = 2131165324;

        /** corner radius toggle*/
        public static final int emui_corner_radius_toggle = 2131165325;

        /** corner radius tooltips*/
        public static final int emui_corner_radius_tooltips = 2131165326;

        /** corner radius extra large*/
        public static final int emui_corner_radius_xlarge = 2131165327;

        /** corner radius extra small*/
        public static final int emui_corner_radius_xsmal = 2131165328;

        /** dimens card end*/
        public static final int emui_dimens_card_end = 2131165329;

        /** dimens card middle*/
        public static final int emui_dimens_card_middle = 2131165330;

        /** dimens card start*/
        public static final int emui_dimens_card_start = 2131165331;

        /** dimens bottom fixed*/
        public static final int emui_dimens_default_bottom_fixed = 2131165333;

        /** dimens bottom flexible*/
        public static final int emui_dimens_default_bottom_flexible = 2131165334;

        /** dimens default end*/
        public static final int emui_dimens_default_end = 2131165335;

        /** dimens default start*/
        public static final int emui_dimens_default_start = 2131165336;

        /** dimens default top*/
        public static final int emui_dimens_default_top = 2131165337;

        /** dimens dialog bottom*/
        public static final int emui_dimens_dialog_bottom = 2131165338;

        /** dimens dialog end*/
        public static final int emui_dimens_dialog_end = 2131165339;

        /** dimens dialog start*/
        public static final int emui_dimens_dialog_start = 2131165340;

        /** dimens element horizontal large*/
        public static final int emui_dimens_element_horizontal_large = 2131165341;

        /** dimens element horizontal middle*/
        public static final int emui_dimens_element_horizontal_middle = 2131165342;

        /** dimens element vertical large*/
        public static final int emui_dimens_element_vertical_large = 2131165343;

        /** dimens element vertical middle*/
        public static final int emui_dimens_element_vertical_middle = 2131165344;

        /** dimens max end*/
        public static final int emui_dimens_max_end = 2131165346;

        /** dimens max start*/
        public static final int emui_dimens_max_start = 2131165347;

        /** dimens notification end*/
        public static final int emui_dimens_notification_end = 2131165348;

        /** dimens notification start*/
        public static final int emui_dimens_notification_start = 2131165349;

        /** dimens  text horizontal*/
        public static final int emui_dimens_text_horizontal = 2131165352;

        /** dimens  text margin fifth*/
        public static final int emui_dimens_text_margin_fifth = 2131165353;

        /** dimens  margin fourth*/
        public static final int emui_dimens_text_margin_fourth = 2131165354;

        /** dimens  margin primary*/
        public static final int emui_dimens_text_margin_primary = 2131165355;

        /**  dimens  margin secondary*/
        public static final int emui_dimens_text_margin_secondary = 2131165356;

        /**  dimens   margin tertiary*/
        public static final int emui_dimens_text_margin_tertiary = 2131165357;

        /**  dimens   text vertical*/
        public static final int emui_dimens_text_vertical = 2131165358;

        /**  emui disabled alpha*/
        public static final int emui_disabled_alpha = 2131165359;

        /**  emui disabled alpha  dark*/
        public static final int emui_disabled_alpha_dark = 2131165360;

        /** emui disabled alpha  translucent*/
        public static final int emui_disabled_alpha_translucent = 2131165361;

        /** emui divider  alpha */
        public static final int emui_divider_alpha = 2131165362;

        /** emui divider  alpha dark */
        public static final int emui_divider_alpha_dark = 2131165363;

        /** emui divider  alpha translucent */
        public static final int emui_divider_alpha_translucent = 2131165364;

        /** emui fourth content  alpha */
        public static final int emui_fourth_content_alpha = 2131165368;

        /** emui fourth content  alpha dark*/
        public static final int emui_fourth_content_alpha_dark = 2131165369;

        /** emui fourth content  alpha  translucent*/
        public static final int emui_fourth_content_alpha_translucent = 2131165370;

        /** emui highlight bg  alpha */
        public static final int emui_highlight_bg_alpha = 2131165371;

        /** emui highlight bg  alpha dark */
        public static final int emui_highlight_bg_alpha_dark = 2131165372;

        /** emui highlight bg  alpha  translucent */
        public static final int emui_highlight_bg_alpha_translucent = 2131165373;

        /** emui  horizontal bolded divider height */
        public static final int emui_horizontal_bolded_divider_height = 2131165374;

        /** emui  horizontal  divider height */
        public static final int emui_horizontal_divider_height = 2131165375;

        /** emui  master body 1 */
        public static final int emui_master_body_1 = 2131165379;

        /** emui  master body 2 */
        public static final int emui_master_body_2 = 2131165380;

        /** emui  master caption 1 */
        public static final int emui_master_caption_1 = 2131165381;

        /** emui  master caption 2 */
        public static final int emui_master_caption_2 = 2131165382;

        /** emui  master display 1 */
        public static final int emui_master_display_1 = 2131165383;

        /** emui  master display 2 */
        public static final int emui_master_display_2 = 2131165384;

        /** emui  master display  3*/
        public static final int emui_master_display_3 = 2131165385;

        /** emui  master display 4*/
        public static final int emui_master_display_4 = 2131165386;

        /** emui  master display 5*/
        public static final int emui_master_display_5 = 2131165387;

        /** emui  master subtitle*/
        public static final int emui_master_subtitle = 2131165388;

        /** emui  master title 1*/
        public static final int emui_master_title_1 = 2131165389;

        /** emui  master title 2*/
        public static final int emui_master_title_2 = 2131165390;

        /** emui  normal bg alpha*/
        public static final int emui_normal_bg_alpha = 2131165391;

        /** emui  normal bg alpha  dark*/
        public static final int emui_normal_bg_alpha_dark = 2131165392;

        /** emui  normal bg alpha  translucent*/
        public static final int emui_normal_bg_alpha_translucent = 2131165393;

        /** emui  popup type stroke width */
        public static final int emui_popup_type_stroke_width = 2131165394;

        /** emui  primary body 1*/
        public static final int emui_primary_body_1 = 2131165395;

        /** emui  primary body 2*/
        public static final int emui_primary_body_2 = 2131165396;

        /** emui  primary caption 1*/
        public static final int emui_primary_caption_1 = 2131165397;

        /** emui  primary caption 2*/
        public static final int emui_primary_caption_2 = 2131165398;

        /** emui  primary content alpha*/
        public static final int emui_primary_content_alpha = 2131165399;

        /** emui  primary content alpha dark */
        public static final int emui_primary_content_alpha_dark = 2131165400;

        /** emui  primary content alpha translucent*/
        public static final int emui_primary_content_alpha_translucent = 2131165401;

        /** emui  primary display 1*/
        public static final int emui_primary_display_1 = 2131165402;

        /** emui  primary display 2*/
        public static final int emui_primary_display_2 = 2131165403;

        /** emui  primary display 3*/
        public static final int emui_primary_display_3 = 2131165404;

        /** emui  primary display 4*/
        public static final int emui_primary_display_4 = 2131165405;

        /** emui  primary display 5*/
        public static final int emui_primary_display_5 = 2131165406;

        /** emui  primary subtitle*/
        public static final int emui_primary_subtitle = 2131165407;

        /** emui  primary title 1*/
        public static final int emui_primary_title_1 = 2131165408;

        /** emui  primary  title 2*/
        public static final int emui_primary_title_2 = 2131165409;

        /** emui emui scale enlarge large*/
        public static final int emui_scale_enlarge_large = 2131165410;

        /** emui emui scale enlarge medium*/
        public static final int emui_scale_enlarge_medium = 2131165411;

        /** emui emui scale enlarge small*/
        public static final int emui_scale_enlarge_small = 2131165412;

        /** emui secondary content alpha*/
        public static final int emui_secondary_content_alpha = 2131165413;

        /** emui secondary content alpha dark */
        public static final int emui_secondary_content_alpha_dark = 2131165414;

        /** emui secondary content alpha translucent*/
        public static final int emui_secondary_content_alpha_translucent = 2131165415;

        /** emui tertiary content alpha*/
        public static final int emui_tertiary_content_alpha = 2131165416;

        /** emui tertiary content alpha dark*/
        public static final int emui_tertiary_content_alpha_dark = 2131165417;

        /** emui tertiary content alpha  translucent*/
        public static final int emui_tertiary_content_alpha_translucent = 2131165418;

        /** emui text size body 1*/
        public static final int emui_text_size_body1 = 2131165419;

        /** emui text size body 2*/
        public static final int emui_text_size_body2 = 2131165420;

        /** emui text size body 3*/
        public static final int emui_text_size_body3 = 2131165421;

        /** emui text size button 1*/
        public static final int emui_text_size_button1 = 2131165422;

        /** emui text size button 2*/
        public static final int emui_text_size_button2 = 2131165423;

        /** emui text size button 3*/
        public static final int emui_text_size_button3 = 2131165424;

        /** emui text size caption*/
        public static final int emui_text_size_caption = 2131165425;

        /** emui text size caption 1*/
        public static final int emui_text_size_caption1 = 2131165426;

        /** emui text size Caption_large_model*/
        public static final int emui_text_size_caption_large_model = 2131165427;

        /** emui text size chart 1*/
        public static final int emui_text_size_chart1 = 2131165428;

        /** emui text size dialog title*/
        public static final int emui_text_size_dialog_title = 2131165429;

        /** emui text size headline 1*/
        public static final int emui_text_size_headline1 = 2131165430;

        /** emui text size headline 2*/
        public static final int emui_text_size_headline2 = 2131165431;

        /** emui text size headline 3*/
        public static final int emui_text_size_headline3 = 2131165432;

        /** emui text size headline 4*/
        public static final int emui_text_size_headline4 = 2131165433;

        /** emui text size headline 5*/
        public static final int emui_text_size_headline5 = 2131165434;

        /** emui text size headline 6*/
        public static final int emui_text_size_headline6 = 2131165435;

        /** emui text size headline 6 medium*/
        public static final int emui_text_size_headline6_medium = 2131165436;

        /** emui text size headline 7*/
        public static final int emui_text_size_headline7 = 2131165437;

        /** emui text size headline 7 medium*/
        public static final int emui_text_size_headline7_medium = 2131165438;

        /** emui text size headline 8*/
        public static final int emui_text_size_headline8 = 2131165439;

        /** emui text size headline 9*/
        public static final int emui_text_size_headline9 = 2131165440;

        /** emui text size Overline*/
        public static final int emui_text_size_overline = 2131165441;

        /** emui text size space large*/
        public static final int emui_text_size_space_large = 2131165442;

        /** emui text size space short*/
        public static final int emui_text_size_space_short = 2131165443;

        /** emui text size subtitle 1*/
        public static final int emui_text_size_subtitle1 = 2131165444;

        /** emui text size subtitle 2*/
        public static final int emui_text_size_subtitle2 = 2131165445;

        /** emui text size subtitle 3*/
        public static final int emui_text_size_subtitle3 = 2131165446;

        /** emui text size toggle*/
        public static final int emui_text_size_toggle = 2131165447;

        /** emui emui tips bg alpha*/
        public static final int emui_tips_bg_alpha = 2131165448;

        /** emui emui tips bg alpha dark */
        public static final int emui_tips_bg_alpha_dark = 2131165449;

        /** emui emui tips bg alpha translucent */
        public static final int emui_tips_bg_alpha_translucent = 2131165450;

        public static final int hweventbadge_height_large_model = 2131165654;

        public static final int hwimagebutton_capsule_bg_padding = 2131165656;

        /** Height of a capsule-shaped HwImageButton. */
        public static final int hwimagebutton_capsule_default_height = 2131165657;

        /** Height of a circular HwImageButton by default. */
        public static final int hwimagebutton_circle_default_height = 2131165658;

        /** Width of a circular HwImageButton by default. */
        public static final int hwimagebutton_circle_default_width = 2131165661;

        /** Focused path padding of a circular HwImageButton. */
        public static final int hwimagebutton_circle_focused_padding = 2131165662;

        /** Width of the focused path of a circular HwImageButton. */
        public static final int hwimagebutton_circle_focused_stroke_width = 2131165663;

        public static final int id_fa_alpha_content_fourth = 2131165849;

        public static final int id_fa_alpha_content_fourth_dark = 2131165850;

        public static final int id_fa_alpha_content_primary = 2131165851;

        public static final int id_fa_alpha_content_primary_dark = 2131165852;

        public static final int id_fa_alpha_content_secondary = 2131165853;

        public static final int id_fa_alpha_content_secondary_dark = 2131165854;

        public static final int id_fa_alpha_content_tertiary = 2131165855;

        public static final int id_fa_alpha_content_tertiary_dark = 2131165856;

        public static final int id_fa_alpha_disabled = 2131165857;

        public static final int id_fa_alpha_disabled_dark = 2131165858;

        public static final int id_fa_alpha_highlight_bg = 2131165859;

        public static final int id_fa_alpha_highlight_bg_dark = 2131165860;

        public static final int id_fa_corner_radius_card = 2131165861;

        public static final int id_fa_corner_radius_default_s = 2131165862;

        public static final int id_fa_corner_radius_default_xs = 2131165863;

        public static final int id_fa_corner_radius_list_card_bg = 2131165864;

        public static final int linespacing_l = 2131165899;

        public static final int linespacing_m = 2131165900;

        public static final int linespacing_s = 2131165901;

        public static final int margin_l = 2131165908;

        public static final int margin_m = 2131165909;

        public static final int margin_s = 2131165910;

        public static final int margin_xl = 2131165911;

        public static final int margin_xs = 2131165912;

        public static final int padding_l = 2131166069;

        public static final int padding_m = 2131166070;

        public static final int padding_s = 2131166071;

        public static final int padding_xl = 2131166072;

        public static final int padding_xs = 2131166073;

        public static final int radius_l = 2131166118;

        public static final int radius_m = 2131166119;

        public static final int radius_s = 2131166120;

        private dimen() {
        }
    }

    /**
     * Define the drawable resource IDs.
     *
     */
    public static final class drawable {
        /** emui icon horizontal bolded divider */
        public static final int emui_horizontal_bolded_divider = 2131230768;

        /** emui icon horizontal bolded divider dark */
        public static final int emui_horizontal_bolded_divider_dark = 2131230769;

        /** emui icon horizontal bolded divider no padding */
        public static final int emui_horizontal_bolded_divider_no_padding = 2131230770;

        /** emui icon horizontal bolded divider no padding dark */
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131230771;

        /** emui icon horizontal divider */
        public static final int emui_horizontal_divider = 2131230772;

        /** emui icon horizontal divider dark*/
        public static final int emui_horizontal_divider_dark = 2131230773;

        /** emui icon horizontal divider  no padding*/
        public static final int emui_horizontal_divider_nopadding = 2131230774;

        /** emui icon horizontal divider  no padding dark*/
        public static final int emui_horizontal_divider_nopadding_dark = 2131230775;

        /** EditText Box */
        public static final int hwedittext_default_bubble_emui = 2131231060;

        /** EditText Box white*/
        public static final int hwedittext_default_bubble_emui_white = 2131231061;

        /** HwImageButton capsule default background of a light theme. */
        public static final int hwimagebutton_capsule_default_emui = 2131231062;

        /** HwImageButton capsule default background of a dark theme. */
        public static final int hwimagebutton_capsule_default_emui_dark = 2131231063;

        /** Layer background color of a capsule when it is pressed. */
        public static final int hwimagebutton_capsule_pressed_layer = 2131231064;

        /** Layer background color of a capsule when it is pressed in dark mode. */
        public static final int hwimagebutton_capsule_pressed_layer_dark = 2131231065;

        /** Background color of a circular non-default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_connected_emui = 2131231066;

        /** Background color of a circular non-default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_connected_emui_dark = 2131231067;

        /** Background color of a circular default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_default_emui = 2131231068;

        /** Background color of a circular default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_default_emui_dark = 2131231069;

        /** Background color of a circular non-default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_handup_emui = 2131231075;

        /** Background color of a circular non-default HwImageButton. The normal mode is supported. */
        public static final int hwimagebutton_circle_handup_emui_dark = 2131231076;

        /** Layer background color of a circle view when it is pressed. */
        public static final int hwimagebutton_circle_pressed_layer = 2131231077;

        /** Layer background color of a circle view when it is pressed in dark mode. */
        public static final int hwimagebutton_circle_pressed_layer_dark = 2131231078;

        /** SearchView-EditText Box  normal*/
        public static final int hwsearchview_shape_normal = 2131231214;

        /** SearchView-EditText Box white*/
        public static final int hwsearchview_shape_normal_white = 2131231215;

        private drawable() {
        }
    }

    /**
     * Define the id resource IDs.
     *
     */
    public static final class id {
        /**
         * emui id dark
         */
        public static final int dark = 2131362048;

        /**
         * emui id fast
         */
        public static final int fast = 2131362143;

        public static final int floating_large = 2131362162;

        public static final int floating_medium = 2131362163;

        public static final int floating_small = 2131362164;

        /**
         * emui id large
         */
        public static final int large = 2131362300;

        /**
         * emui id light
         */
        public static final int light = 2131362308;

        /**
         * emui id medium
         */
        public static final int medium = 2131362352;

        /**
         * emui id middle
         */
        public static final int middle = 2131362358;

        /**
         * emui id normal
         */
        public static final int normal = 2131362390;

        /**
         * emui id slow
         */
        public static final int slow = 2131362526;

        /**
         * emui id small
         */
        public static final int small = 2131362527;

        /**
         * emui id smallest
         */
        public static final int smallest = 2131362528;

        /**
         * emui id translucent
         */
        public static final int translucent = 2131362605;

        private id() {
        }
    }

    /**
     * Define the integer resource IDs.
     *
     */
    public static final class integer {
        public static final int emui_device_type = 2131427328;

        private integer() {
        }
    }

    /**
     * Define the string resource IDs.
     *
     */
    public static final class string {
        /** emui medium*/
        public static final int emui_text_font_family_medium = 2131820977;

        /** emui regular*/
        public static final int emui_text_font_family_regular = 2131820978;

        private string() {
        }
    }

    /**
     * Define the style resource IDs.
     *
     */
    public static final class style {
        /**
         * Base theme of the {@link HwImageButton} widget.
         */
        public static final int Theme_Emui_HwImageButton = 2131886119;

        /**
         * Emui widget theme.
         */
        public static final int Widget_Emui = 2131886141;

        /**
         * Base style configurable for the {@link HwImageButton} widget.
         */
        public static final int Widget_Emui_HwImageButton = 2131886218;

        /**
         * Base style configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="capsule". This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Capsule = 2131886219;

        /**
         * Base style configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="capsule". This is used in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Capsule_Dark = 2131886220;

        /**
         * Base style configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="capsule". This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Capsule_Light = 2131886221;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is used by default without including the <b>Connected</b> or <b>Handup</b> appearances.
         */
        public static final int Widget_Emui_HwImageButton_Circle = 2131886222;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected = 2131886223;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Dark = 2131886224;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Large = 2131886225;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="large". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Large_Dark = 2131886226;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Large_Light = 2131886227;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Light = 2131886228;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="normal". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Normal = 2131886229;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="normal". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Normal_Dark = 2131886230;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_connected" and hwSizeMode="normal". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Connected_Normal_Light = 2131886231;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default = 2131886232;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Dark = 2131886233;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Large = 2131886234;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="large". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Large_Dark = 2131886235;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Large_Light = 2131886236;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Light = 2131886237;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="normal". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Normal = 2131886238;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="normal". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Normal_Dark = 2131886239;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="normal". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Normal_Light = 2131886240;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="small". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Small = 2131886241;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="small". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Small_Dark = 2131886242;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_default" and hwSizeMode="small". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Default_Small_Light = 2131886243;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize = 2131886244;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Dark = 2131886245;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="large". This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Large = 2131886246;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="large". This is used in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Large_Dark = 2131886247;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="large".
         * This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Large_Light = 2131886248;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize". This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Light = 2131886249;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="normal".
         * This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Normal = 2131886250;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="normal". This is used in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Normal_Dark = 2131886251;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_emphasize" and hwSizeMode="normal". This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Emphasize_Normal_Light = 2131886252;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup = 2131886253;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Dark = 2131886254;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Large = 2131886255;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="large". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Large_Dark = 2131886256;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="large". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Large_Light = 2131886257;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Light = 2131886258;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="normal". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Normal = 2131886259;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="normal".
         * This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Normal_Dark = 2131886260;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_handup" and hwSizeMode="normal".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Handup_Normal_Light = 2131886261;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning". This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning = 2131886262;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning". This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning_Dark = 2131886263;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning_Light = 2131886264;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning" and hwSizeMode="normal".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning_Normal = 2131886265;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning" and hwSizeMode="normal".
         * This is used by default in a dark theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning_Normal_Dark = 2131886266;

        /**
         * Base style (circle) configurable for the {@link HwImageButton} widget. This is applicable when hwWidgetStyle is set to style="circle_warning" and hwSizeMode="normal".
         * This is used by default in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Circle_Warning_Normal_Light = 2131886267;

        /**
         * Base style configurable for the {@link HwImageButton} widget.
         * This is used in a light theme.
         */
        public static final int Widget_Emui_HwImageButton_Light = 2131886268;

        private style() {
        }
    }

    /**
     * Define the styleable resource IDs.
     *
     */
    public static final class styleable {
        /** hwClickAnimationEnabled */
        public static final int HwImageButton_hwClickAnimationEnabled = 0;

        /** hwFocusedElevationEnabled */
        public static final int HwImageButton_hwFocusedElevationEnabled = 1;

        /** hwFocusedGradientAnimEnabled */
        public static final int HwImageButton_hwFocusedGradientAnimEnabled = 2;

        /** hwFocusedPathColor  */
        public static final int HwImageButton_hwFocusedPathColor = 3;

        /** hwFocusedPathPadding */
        public static final int HwImageButton_hwFocusedPathPadding = 4;

        /** hwFocusedPathWidth */
        public static final int HwImageButton_hwFocusedPathWidth = 5;

        /** hwFocusedScaleAnimEnabled */
        public static final int HwImageButton_hwFocusedScaleAnimEnabled = 6;

        /** hwImageButtonWaitingIconColor */
        public static final int HwImageButton_hwImageButtonWaitingIconColor = 7;

        public static final int[] HwImageButton = new int[] {
            R.attr.hwClickAnimationEnabled,
            R.attr.hwFocusedElevationEnabled,
            R.attr.hwFocusedGradientAnimEnabled,
            R.attr.hwFocusedPathColor,
            R.attr.hwFocusedPathPadding,
            R.attr.hwFocusedPathWidth,
            R.attr.hwFocusedScaleAnimEnabled,
            R.attr.hwImageButtonWaitingIconColor
        };

        private styleable() {
        }
    }
}
