package com.huawei.uikit.tv.hwcommon;

public final class R {

    private R() {}

    public static final class attr {

        public static final int hwAutoSizeMinTextSize = 2130968715;

        public static final int hwAutoSizeStepGranularity = 2130968716;

        public static final int hwBarAutoWidth = 2130968721;

        public static final int hwBarWidth = 2130968722;

        public static final int hwBgColor = 2130968723;

        public static final int hwBgEndColor = 2130968724;

        public static final int hwBgStartColor = 2130968728;

        public static final int hwBlurAlpha = 2130968729;

        public static final int hwBlurEffectEnable = 2130968730;

        public static final int hwBlurEnable = 2130968731;

        public static final int hwBlurOffsetX = 2130968732;

        public static final int hwBlurOffsetY = 2130968733;

        public static final int hwBlurRadius = 2130968734;

        public static final int hwBlurWidth = 2130968735;

        public static final int hwClickAnimationEnabled = 2130968750;

        public static final int hwClickEffectAlpha = 2130968751;

        public static final int hwClickEffectColor = 2130968752;

        public static final int hwClickEffectCornerRadius = 2130968753;

        public static final int hwClickEffectForceDoScaleAnim = 2130968754;

        public static final int hwClickEffectMaxRecScale = 2130968755;

        public static final int hwClickEffectMinRecScale = 2130968756;

        public static final int hwClickEffectStyle = 2130968757;

        public static final int hwColumnEnabled = 2130968758;

        public static final int hwFlickerColor = 2130968775;

        public static final int hwFlickerEnable = 2130968776;

        public static final int hwFocusGradientFocusedElevation = 2130968779;

        public static final int hwFocusGradientFocusedMaxScale = 2130968780;

        public static final int hwFocusGradientLinearLayoutStyle = 2130968781;

        public static final int hwFocusGradientNormalElevation = 2130968782;

        public static final int hwFocusedDrawable = 2130968786;

        public static final int hwFocusedElevationEnabled = 2130968787;

        public static final int hwFocusedGradientAnimEnabled = 2130968788;

        public static final int hwFocusedItemClickAnimEnabled = 2130968789;

        public static final int hwFocusedPathColor = 2130968790;

        public static final int hwFocusedPathPadding = 2130968791;

        public static final int hwFocusedScaleAnimEnabled = 2130968793;

        public static final int hwFromXDelta = 2130968795;

        public static final int hwFromYDelta = 2130968796;

        public static final int hwHoveredDrawable = 2130968802;

        public static final int hwHoveredZoomScale = 2130968803;

        public static final int hwSensitivityMode = 2130968894;

        public static final int hwShadowEnabled = 2130968896;

        public static final int hwShadowSize = 2130968897;

        public static final int hwSizeMode = 2130968898;

        public static final int hwTextCursorColor = 2130968902;

        public static final int hwToXDelta = 2130968909;

        public static final int hwToYDelta = 2130968910;

        public static final int hwWidgetStyle = 2130968923;

        private attr() {}
    }

    public static final class bool {

        public static final int emui_stroke_enable = 2131034112;

        private bool() {}
    }

    public static final class color {

        public static final int editor_cursor_dark = 2131099686;

        public static final int editor_cursor_dark_emphasize = 2131099687;

        public static final int editor_cursor_light = 2131099688;

        public static final int emui_accent = 2131099694;

        public static final int emui_accent_dark = 2131099695;

        public static final int emui_accent_inverse = 2131099696;

        public static final int emui_accent_inverse_dark = 2131099697;

        public static final int emui_accent_inverse_translucent = 2131099698;

        public static final int emui_accent_pressed = 2131099699;

        public static final int emui_accent_pressed_dark = 2131099700;

        public static final int emui_accent_pressed_translucent = 2131099701;

        public static final int emui_accent_translucent = 2131099702;

        public static final int emui_activated = 2131099703;

        public static final int emui_activated_dark = 2131099704;

        public static final int emui_activated_end = 2131099705;

        public static final int emui_activated_end_dark = 2131099706;

        public static final int emui_activated_end_translucent = 2131099707;

        public static final int emui_activated_start = 2131099708;

        public static final int emui_activated_start_dark = 2131099709;

        public static final int emui_activated_start_translucent = 2131099710;

        public static final int emui_activated_translucent = 2131099711;

        public static final int emui_appbar_bg = 2131099712;

        public static final int emui_appbar_bg_blur = 2131099713;

        public static final int emui_appbar_bg_blur_dark = 2131099714;

        public static final int emui_appbar_bg_blur_translucent = 2131099715;

        public static final int emui_appbar_bg_dark = 2131099716;

        public static final int emui_appbar_bg_translucent = 2131099717;

        public static final int emui_appbar_icon = 2131099718;

        public static final int emui_appbar_icon_dark = 2131099719;

        public static final int emui_appbar_icon_pressed = 2131099720;

        public static final int emui_appbar_icon_pressed_dark = 2131099721;

        public static final int emui_appbar_icon_pressed_translucent = 2131099722;

        public static final int emui_appbar_icon_translucent = 2131099723;

        public static final int emui_appbar_subbg = 2131099724;

        public static final int emui_appbar_subbg_dark = 2131099725;

        public static final int emui_appbar_subbg_translucent = 2131099726;

        public static final int emui_appbar_subtitle = 2131099727;

        public static final int emui_appbar_subtitle_dark = 2131099728;

        public static final int emui_appbar_subtitle_translucent = 2131099729;

        public static final int emui_appbar_title = 2131099730;

        public static final int emui_appbar_title_dark = 2131099731;

        public static final int emui_appbar_title_off = 2131099732;

        public static final int emui_appbar_title_off_dark = 2131099733;

        public static final int emui_appbar_title_off_translucent = 2131099734;

        public static final int emui_appbar_title_translucent = 2131099735;

        public static final int emui_badge_red = 2131099736;

        public static final int emui_badge_red_dark = 2131099737;

        public static final int emui_badge_red_translucent = 2131099738;

        public static final int emui_black = 2131099739;

        public static final int emui_bottombar_bg = 2131099740;

        public static final int emui_bottombar_bg_blur = 2131099741;

        public static final int emui_bottombar_bg_blur_dark = 2131099742;

        public static final int emui_bottombar_bg_blur_translucent = 2131099743;

        public static final int emui_bottombar_bg_dark = 2131099744;

        public static final int emui_bottombar_bg_translucent = 2131099745;

        public static final int emui_bottombar_icon_off = 2131099746;

        public static final int emui_bottombar_icon_off_auxcolor_01 = 2131099747;

        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 2131099748;

        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 2131099749;

        public static final int emui_bottombar_icon_off_auxcolor_02 = 2131099750;

        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 2131099751;

        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 2131099752;

        public static final int emui_bottombar_icon_off_dark = 2131099753;

        public static final int emui_bottombar_icon_off_translucent = 2131099754;

        public static final int emui_bottombar_icon_on = 2131099755;

        public static final int emui_bottombar_icon_on_auxcolor_01 = 2131099756;

        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 2131099757;

        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 2131099758;

        public static final int emui_bottombar_icon_on_auxcolor_02 = 2131099759;

        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 2131099760;

        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 2131099761;

        public static final int emui_bottombar_icon_on_dark = 2131099762;

        public static final int emui_bottombar_icon_on_translucent = 2131099763;

        public static final int emui_bottombar_subbg = 2131099764;

        public static final int emui_bottombar_subbg_blur = 2131099765;

        public static final int emui_bottombar_subbg_blur_dark = 2131099766;

        public static final int emui_bottombar_subbg_blur_translucent = 2131099767;

        public static final int emui_bottombar_subbg_dark = 2131099768;

        public static final int emui_bottombar_subbg_translucent = 2131099769;

        public static final int emui_bottombar_text_off = 2131099770;

        public static final int emui_bottombar_text_off_dark = 2131099771;

        public static final int emui_bottombar_text_off_translucent = 2131099772;

        public static final int emui_bottombar_text_on = 2131099773;

        public static final int emui_bottombar_text_on_dark = 2131099774;

        public static final int emui_bottombar_text_on_translucent = 2131099775;

        public static final int emui_bottomsheet_bg = 2131099776;

        public static final int emui_bottomsheet_bg_dark = 2131099777;

        public static final int emui_bottomsheet_bg_translucent = 2131099778;

        public static final int emui_button_default = 2131099779;

        public static final int emui_button_default_dark = 2131099780;

        public static final int emui_button_default_disabled = 2131099781;

        public static final int emui_button_default_disabled_dark = 2131099782;

        public static final int emui_button_default_disabled_translucent = 2131099783;

        public static final int emui_button_default_translucent = 2131099784;

        public static final int emui_card_bg = 2131099785;

        public static final int emui_card_bg_dark = 2131099786;

        public static final int emui_card_bg_translucent = 2131099787;

        public static final int emui_card_panel_bg = 2131099788;

        public static final int emui_card_panel_bg_dark = 2131099789;

        public static final int emui_card_panel_bg_translucent = 2131099790;

        public static final int emui_center_color = 2131099791;

        public static final int emui_center_color_dark = 2131099792;

        public static final int emui_center_color_translucent = 2131099793;

        public static final int emui_clickeffic_default_color = 2131099794;

        public static final int emui_clickeffic_default_color_dark = 2131099795;

        public static final int emui_clickeffic_default_color_translucent = 2131099796;

        public static final int emui_color_1 = 2131099797;

        public static final int emui_color_10 = 2131099798;

        public static final int emui_color_10_dark = 2131099799;

        public static final int emui_color_10_translucent = 2131099800;

        public static final int emui_color_11 = 2131099801;

        public static final int emui_color_11_dark = 2131099802;

        public static final int emui_color_11_translucent = 2131099803;

        public static final int emui_color_1_dark = 2131099804;

        public static final int emui_color_1_translucent = 2131099805;

        public static final int emui_color_2 = 2131099806;

        public static final int emui_color_2_dark = 2131099807;

        public static final int emui_color_2_translucent = 2131099808;

        public static final int emui_color_3 = 2131099809;

        public static final int emui_color_3_dark = 2131099810;

        public static final int emui_color_3_translucent = 2131099811;

        public static final int emui_color_4 = 2131099812;

        public static final int emui_color_4_dark = 2131099813;

        public static final int emui_color_4_translucent = 2131099814;

        public static final int emui_color_5 = 2131099815;

        public static final int emui_color_5_dark = 2131099816;

        public static final int emui_color_5_translucent = 2131099817;

        public static final int emui_color_6 = 2131099818;

        public static final int emui_color_6_dark = 2131099819;

        public static final int emui_color_6_translucent = 2131099820;

        public static final int emui_color_7 = 2131099821;

        public static final int emui_color_7_dark = 2131099822;

        public static final int emui_color_7_translucent = 2131099823;

        public static final int emui_color_8 = 2131099824;

        public static final int emui_color_8_dark = 2131099825;

        public static final int emui_color_8_translucent = 2131099826;

        public static final int emui_color_9 = 2131099827;

        public static final int emui_color_9_dark = 2131099828;

        public static final int emui_color_9_translucent = 2131099829;

        public static final int emui_color_badge = 2131099830;

        public static final int emui_color_badge_dark = 2131099831;

        public static final int emui_color_badge_translucent = 2131099832;

        public static final int emui_color_bg = 2131099833;

        public static final int emui_color_bg_dark = 2131099834;

        public static final int emui_color_bg_floating = 2131099835;

        public static final int emui_color_bg_floating_dark = 2131099836;

        public static final int emui_color_bg_floating_translucent = 2131099837;

        public static final int emui_color_bg_translucent = 2131099838;

        public static final int emui_color_connected = 2131099839;

        public static final int emui_color_connected_dark = 2131099840;

        public static final int emui_color_connected_translucent = 2131099841;

        public static final int emui_color_divider_horizontal = 2131099842;

        public static final int emui_color_divider_horizontal_dark = 2131099843;

        public static final int emui_color_divider_horizontal_translucent = 2131099844;

        public static final int emui_color_fg = 2131099845;

        public static final int emui_color_fg_1 = 2131099846;

        public static final int emui_color_fg_10 = 2131099847;

        public static final int emui_color_fg_10_dark = 2131099848;

        public static final int emui_color_fg_10_translucent = 2131099849;

        public static final int emui_color_fg_11 = 2131099850;

        public static final int emui_color_fg_11_dark = 2131099851;

        public static final int emui_color_fg_11_translucent = 2131099852;

        public static final int emui_color_fg_1_dark = 2131099853;

        public static final int emui_color_fg_1_translucent = 2131099854;

        public static final int emui_color_fg_2 = 2131099855;

        public static final int emui_color_fg_2_dark = 2131099856;

        public static final int emui_color_fg_2_translucent = 2131099857;

        public static final int emui_color_fg_3 = 2131099858;

        public static final int emui_color_fg_3_dark = 2131099859;

        public static final int emui_color_fg_3_translucent = 2131099860;

        public static final int emui_color_fg_4 = 2131099861;

        public static final int emui_color_fg_4_dark = 2131099862;

        public static final int emui_color_fg_4_translucent = 2131099863;

        public static final int emui_color_fg_5 = 2131099864;

        public static final int emui_color_fg_5_dark = 2131099865;

        public static final int emui_color_fg_5_translucent = 2131099866;

        public static final int emui_color_fg_6 = 2131099867;

        public static final int emui_color_fg_6_dark = 2131099868;

        public static final int emui_color_fg_6_translucent = 2131099869;

        public static final int emui_color_fg_7 = 2131099870;

        public static final int emui_color_fg_7_dark = 2131099871;

        public static final int emui_color_fg_7_translucent = 2131099872;

        public static final int emui_color_fg_8 = 2131099873;

        public static final int emui_color_fg_8_dark = 2131099874;

        public static final int emui_color_fg_8_translucent = 2131099875;

        public static final int emui_color_fg_9 = 2131099876;

        public static final int emui_color_fg_9_dark = 2131099877;

        public static final int emui_color_fg_9_translucent = 2131099878;

        public static final int emui_color_fg_dark = 2131099879;

        public static final int emui_color_fg_inverse = 2131099880;

        public static final int emui_color_fg_inverse_dark = 2131099881;

        public static final int emui_color_fg_inverse_disable = 2131099882;

        public static final int emui_color_fg_inverse_disable_dark = 2131099883;

        public static final int emui_color_fg_inverse_disable_translucent = 2131099884;

        public static final int emui_color_fg_inverse_translucent = 2131099885;

        public static final int emui_color_fg_translucent = 2131099886;

        public static final int emui_color_fourth = 2131099887;

        public static final int emui_color_fourth_dark = 2131099888;

        public static final int emui_color_fourth_translucent = 2131099889;

        public static final int emui_color_gray_1 = 2131099890;

        public static final int emui_color_gray_10 = 2131099891;

        public static final int emui_color_gray_2 = 2131099892;

        public static final int emui_color_gray_3 = 2131099893;

        public static final int emui_color_gray_4 = 2131099894;

        public static final int emui_color_gray_5 = 2131099895;

        public static final int emui_color_gray_6 = 2131099896;

        public static final int emui_color_gray_7 = 2131099897;

        public static final int emui_color_gray_8 = 2131099898;

        public static final int emui_color_gray_9 = 2131099899;

        public static final int emui_color_handup = 2131099900;

        public static final int emui_color_handup_dark = 2131099901;

        public static final int emui_color_handup_translucent = 2131099902;

        public static final int emui_color_list_divider = 2131099903;

        public static final int emui_color_list_divider_dark = 2131099904;

        public static final int emui_color_list_divider_translucent = 2131099905;

        public static final int emui_color_primary = 2131099906;

        public static final int emui_color_primary_dark = 2131099907;

        public static final int emui_color_primary_translucent = 2131099908;

        public static final int emui_color_progress = 2131099909;

        public static final int emui_color_progress_dark = 2131099910;

        public static final int emui_color_progress_translucent = 2131099911;

        public static final int emui_color_secondary = 2131099912;

        public static final int emui_color_secondary_dark = 2131099913;

        public static final int emui_color_secondary_translucent = 2131099914;

        public static final int emui_color_shadow = 2131099915;

        public static final int emui_color_shadow_dark = 2131099916;

        public static final int emui_color_shadow_translucent = 2131099917;

        public static final int emui_color_spinner_icon = 2131099918;

        public static final int emui_color_spinner_icon_dark = 2131099919;

        public static final int emui_color_spinner_icon_translucent = 2131099920;

        public static final int emui_color_subbg = 2131099921;

        public static final int emui_color_subbg_dark = 2131099922;

        public static final int emui_color_subbg_translucent = 2131099923;

        public static final int emui_color_subheader_divider = 2131099924;

        public static final int emui_color_subheader_divider_dark = 2131099925;

        public static final int emui_color_subheader_divider_translucent = 2131099926;

        public static final int emui_color_tertiary = 2131099927;

        public static final int emui_color_tertiary_dark = 2131099928;

        public static final int emui_color_tertiary_translucent = 2131099929;

        public static final int emui_color_text_highlight = 2131099930;

        public static final int emui_color_text_highlight_dark = 2131099931;

        public static final int emui_color_text_highlight_translucent = 2131099932;

        public static final int emui_color_text_primary = 2131099933;

        public static final int emui_color_text_primary_dark = 2131099934;

        public static final int emui_color_text_primary_translucent = 2131099935;

        public static final int emui_color_text_secondary = 2131099936;

        public static final int emui_color_text_secondary_dark = 2131099937;

        public static final int emui_color_text_secondary_translucent = 2131099938;

        public static final int emui_color_text_tertiary = 2131099939;

        public static final int emui_color_text_tertiary_dark = 2131099940;

        public static final int emui_color_text_tertiary_translucent = 2131099941;

        public static final int emui_color_tips_bg = 2131099942;

        public static final int emui_color_tips_bg_dark = 2131099943;

        public static final int emui_color_tips_bg_translucent = 2131099944;

        public static final int emui_color_tooltips_bg = 2131099945;

        public static final int emui_color_tooltips_bg_dark = 2131099946;

        public static final int emui_color_tooltips_bg_translucent = 2131099947;

        public static final int emui_color_warning = 2131099948;

        public static final int emui_color_warning_dark = 2131099949;

        public static final int emui_color_warning_translucent = 2131099950;

        public static final int emui_control_focused = 2131099951;

        public static final int emui_control_focused_dark = 2131099952;

        public static final int emui_control_focused_outline = 2131099953;

        public static final int emui_control_focused_outline_dark = 2131099954;

        public static final int emui_control_focused_outline_translucent = 2131099955;

        public static final int emui_control_focused_translucent = 2131099956;

        public static final int emui_control_highlight = 2131099957;

        public static final int emui_control_highlight_dark = 2131099958;

        public static final int emui_control_highlight_translucent = 2131099959;

        public static final int emui_control_hover = 2131099960;

        public static final int emui_control_hover_dark = 2131099961;

        public static final int emui_control_hover_translucent = 2131099962;

        public static final int emui_control_normal = 2131099963;

        public static final int emui_control_normal_dark = 2131099964;

        public static final int emui_control_normal_disabled = 2131099965;

        public static final int emui_control_normal_disabled_dark = 2131099966;

        public static final int emui_control_normal_disabled_translucent = 2131099967;

        public static final int emui_control_normal_translucent = 2131099968;

        public static final int emui_dialog_bg = 2131099969;

        public static final int emui_dialog_bg_dark = 2131099970;

        public static final int emui_dialog_bg_translucent = 2131099971;

        public static final int emui_end_color = 2131099972;

        public static final int emui_end_color_dark = 2131099973;

        public static final int emui_end_color_translucent = 2131099974;

        public static final int emui_fab_bg_normal = 2131099975;

        public static final int emui_fab_bg_normal_dark = 2131099976;

        public static final int emui_fab_bg_normal_translucent = 2131099977;

        public static final int emui_fab_bg_pressed = 2131099978;

        public static final int emui_fab_bg_pressed_dark = 2131099979;

        public static final int emui_fab_bg_pressed_translucent = 2131099980;

        public static final int emui_fab_icon = 2131099981;

        public static final int emui_fab_icon_dark = 2131099982;

        public static final int emui_fab_icon_end = 2131099983;

        public static final int emui_fab_icon_end_dark = 2131099984;

        public static final int emui_fab_icon_end_translucent = 2131099985;

        public static final int emui_fab_icon_start = 2131099986;

        public static final int emui_fab_icon_start_dark = 2131099987;

        public static final int emui_fab_icon_start_translucent = 2131099988;

        public static final int emui_fab_icon_translucent = 2131099989;

        public static final int emui_fab_shadow_end = 2131099990;

        public static final int emui_fab_shadow_end_dark = 2131099991;

        public static final int emui_fab_shadow_end_translucent = 2131099992;

        public static final int emui_fab_shadow_start = 2131099993;

        public static final int emui_fab_shadow_start_dark = 2131099994;

        public static final int emui_fab_shadow_start_translucent = 2131099995;

        public static final int emui_focused_color_1 = 2131099996;

        public static final int emui_focused_color_1_dark = 2131099997;

        public static final int emui_focused_color_1_translucent = 2131099998;

        public static final int emui_focused_color_2 = 2131099999;

        public static final int emui_focused_color_2_dark = 2131100000;

        public static final int emui_focused_color_2_translucent = 2131100001;

        public static final int emui_focused_color_3 = 2131100002;

        public static final int emui_focused_color_3_dark = 2131100003;

        public static final int emui_focused_color_3_translucent = 2131100004;

        public static final int emui_functional_blue = 2131100005;

        public static final int emui_functional_blue_dark = 2131100006;

        public static final int emui_functional_blue_inverse = 2131100007;

        public static final int emui_functional_blue_inverse_dark = 2131100008;

        public static final int emui_functional_blue_inverse_translucent = 2131100009;

        public static final int emui_functional_blue_translucent = 2131100010;

        public static final int emui_functional_green = 2131100011;

        public static final int emui_functional_red = 2131100012;

        public static final int emui_functional_red_dark = 2131100013;

        public static final int emui_functional_red_translucent = 2131100014;

        public static final int emui_inputbox_bg = 2131100015;

        public static final int emui_inputbox_bg_dark = 2131100016;

        public static final int emui_inputbox_bg_translucent = 2131100017;

        public static final int emui_inputbox_subbg = 2131100018;

        public static final int emui_inputbox_subbg_dark = 2131100019;

        public static final int emui_inputbox_subbg_translucent = 2131100020;

        public static final int emui_list_separator_text = 2131100021;

        public static final int emui_list_separator_text_dark = 2131100022;

        public static final int emui_list_separator_text_translucent = 2131100023;

        public static final int emui_mask_light = 2131100024;

        public static final int emui_mask_light_dark = 2131100025;

        public static final int emui_mask_light_translucent = 2131100026;

        public static final int emui_mask_regular = 2131100027;

        public static final int emui_mask_regular_dark = 2131100028;

        public static final int emui_mask_regular_translucent = 2131100029;

        public static final int emui_mask_thick = 2131100030;

        public static final int emui_mask_thick_dark = 2131100031;

        public static final int emui_mask_thick_translucent = 2131100032;

        public static final int emui_mask_thin = 2131100033;

        public static final int emui_mask_thin_dark = 2131100034;

        public static final int emui_mask_thin_translucent = 2131100035;

        public static final int emui_navigationbar_bg = 2131100036;

        public static final int emui_navigationbar_bg_blur = 2131100037;

        public static final int emui_navigationbar_bg_blur_dark = 2131100038;

        public static final int emui_navigationbar_bg_blur_translucent = 2131100039;

        public static final int emui_navigationbar_bg_dark = 2131100040;

        public static final int emui_navigationbar_bg_translucent = 2131100041;

        public static final int emui_primary = 2131100042;

        public static final int emui_primary_dark = 2131100043;

        public static final int emui_primary_inverse = 2131100044;

        public static final int emui_primary_inverse_dark = 2131100045;

        public static final int emui_primary_inverse_translucent = 2131100046;

        public static final int emui_primary_translucent = 2131100048;

        public static final int emui_selector_button_default = 2131100049;

        public static final int emui_selector_button_default_dark = 2131100050;

        public static final int emui_selector_button_default_translucent = 2131100051;

        public static final int emui_selector_color_fourth = 2131100052;

        public static final int emui_selector_color_fourth_dark = 2131100053;

        public static final int emui_selector_color_fourth_translucent = 2131100054;

        public static final int emui_selector_color_primary = 2131100055;

        public static final int emui_selector_color_primary_dark = 2131100056;

        public static final int emui_selector_color_primary_translucent = 2131100057;

        public static final int emui_selector_color_secondary = 2131100058;

        public static final int emui_selector_color_secondary_dark = 2131100059;

        public static final int emui_selector_color_secondary_translucent = 2131100060;

        public static final int emui_selector_color_tertiary = 2131100061;

        public static final int emui_selector_color_tertiary_dark = 2131100062;

        public static final int emui_selector_color_tertiary_translucent = 2131100063;

        public static final int emui_selector_control_normal = 2131100064;

        public static final int emui_selector_control_normal_dark = 2131100065;

        public static final int emui_selector_control_normal_translucent = 2131100066;

        public static final int emui_selector_text_color_highlight = 2131100067;

        public static final int emui_selector_text_color_highlight_dark = 2131100068;

        public static final int emui_selector_text_color_highlight_translucent = 2131100069;

        public static final int emui_selector_text_primary = 2131100070;

        public static final int emui_selector_text_primary_dark = 2131100071;

        public static final int emui_selector_text_primary_disable_only = 2131100072;

        public static final int emui_selector_text_primary_disable_only_dark = 2131100073;

        public static final int emui_selector_text_primary_disable_only_translucent = 2131100074;

        public static final int emui_selector_text_primary_inverse_disable_only = 2131100075;

        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100076;

        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100077;

        public static final int emui_selector_text_primary_nodisable = 2131100078;

        public static final int emui_selector_text_primary_nodisable_dark = 2131100079;

        public static final int emui_selector_text_primary_nodisable_translucent = 2131100080;

        public static final int emui_selector_text_primary_translucent = 2131100081;

        public static final int emui_selector_text_secondary = 2131100082;

        public static final int emui_selector_text_secondary_dark = 2131100083;

        public static final int emui_selector_text_secondary_nodisable = 2131100084;

        public static final int emui_selector_text_secondary_nodisable_dark = 2131100085;

        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100086;

        public static final int emui_selector_text_secondary_translucent = 2131100087;

        public static final int emui_selector_text_tertiary = 2131100088;

        public static final int emui_selector_text_tertiary_dark = 2131100089;

        public static final int emui_selector_text_tertiary_translucent = 2131100090;

        public static final int emui_special_color_1 = 2131100091;

        public static final int emui_special_color_11 = 2131100092;

        public static final int emui_special_color_11_dark = 2131100093;

        public static final int emui_special_color_11_translucent = 2131100094;

        public static final int emui_special_color_1_dark = 2131100095;

        public static final int emui_special_color_1_translucent = 2131100096;

        public static final int emui_special_color_2 = 2131100097;

        public static final int emui_special_color_2_dark = 2131100098;

        public static final int emui_special_color_2_translucent = 2131100099;

        public static final int emui_special_color_4 = 2131100100;

        public static final int emui_special_color_4_dark = 2131100101;

        public static final int emui_special_color_4_translucent = 2131100102;

        public static final int emui_special_color_7 = 2131100103;

        public static final int emui_special_color_7_dark = 2131100104;

        public static final int emui_special_color_7_translucent = 2131100105;

        public static final int emui_special_color_9 = 2131100106;

        public static final int emui_special_color_9_dark = 2131100107;

        public static final int emui_special_color_9_translucent = 2131100108;

        public static final int emui_start_color = 2131100109;

        public static final int emui_start_color_dark = 2131100110;

        public static final int emui_start_color_translucent = 2131100111;

        public static final int emui_stroke_color = 2131100112;

        public static final int emui_subtab_bg = 2131100113;

        public static final int emui_subtab_bg_blur = 2131100114;

        public static final int emui_subtab_bg_blur_dark = 2131100115;

        public static final int emui_subtab_bg_blur_translucent = 2131100116;

        public static final int emui_subtab_bg_dark = 2131100117;

        public static final int emui_subtab_bg_translucent = 2131100118;

        public static final int emui_subtab_line_on = 2131100119;

        public static final int emui_subtab_line_on_dark = 2131100120;

        public static final int emui_subtab_line_on_translucent = 2131100121;

        public static final int emui_subtab_text_off = 2131100122;

        public static final int emui_subtab_text_off_dark = 2131100123;

        public static final int emui_subtab_text_off_translucent = 2131100124;

        public static final int emui_subtab_text_on = 2131100125;

        public static final int emui_subtab_text_on_dark = 2131100126;

        public static final int emui_subtab_text_on_translucent = 2131100127;

        public static final int emui_switch_bg_off = 2131100128;

        public static final int emui_switch_bg_off_dark = 2131100129;

        public static final int emui_switch_bg_off_translucent = 2131100130;

        public static final int emui_switch_outline_off = 2131100131;

        public static final int emui_switch_outline_off_dark = 2131100132;

        public static final int emui_switch_outline_off_translucent = 2131100133;

        public static final int emui_text_alert_dialog_list_item_dark = 2131100134;

        public static final int emui_text_disabled = 2131100135;

        public static final int emui_text_disabled_dark = 2131100136;

        public static final int emui_text_disabled_translucent = 2131100137;

        public static final int emui_text_highlight_inverse = 2131100138;

        public static final int emui_text_highlight_inverse_dark = 2131100139;

        public static final int emui_text_highlight_inverse_translucent = 2131100140;

        public static final int emui_text_hint = 2131100141;

        public static final int emui_text_hint_dark = 2131100142;

        public static final int emui_text_hint_inverse = 2131100143;

        public static final int emui_text_hint_inverse_dark = 2131100144;

        public static final int emui_text_hint_inverse_translucent = 2131100145;

        public static final int emui_text_hint_translucent = 2131100146;

        public static final int emui_text_inverse_disable = 2131100147;

        public static final int emui_text_inverse_disable_dark = 2131100148;

        public static final int emui_text_inverse_disable_translucent = 2131100149;

        public static final int emui_text_primary = 2131100150;

        public static final int emui_text_primary_dark = 2131100151;

        public static final int emui_text_primary_inverse = 2131100152;

        public static final int emui_text_primary_inverse_dark = 2131100153;

        public static final int emui_text_primary_inverse_translucent = 2131100154;

        public static final int emui_text_primary_translucent = 2131100155;

        public static final int emui_text_secondary_inverse = 2131100156;

        public static final int emui_text_secondary_inverse_dark = 2131100157;

        public static final int emui_text_secondary_inverse_translucent = 2131100158;

        public static final int emui_text_tertiary_inverse = 2131100159;

        public static final int emui_text_tertiary_inverse_dark = 2131100160;

        public static final int emui_text_tertiary_inverse_translucent = 2131100161;

        public static final int emui_toast_bg = 2131100162;

        public static final int emui_toast_bg_dark = 2131100163;

        public static final int emui_toast_bg_translucent = 2131100164;

        public static final int emui_toggle_bg = 2131100165;

        public static final int emui_toggle_bg_dark = 2131100166;

        public static final int emui_toggle_bg_translucent = 2131100167;

        public static final int emui_toolbar_bg = 2131100168;

        public static final int emui_toolbar_bg_blur = 2131100169;

        public static final int emui_toolbar_bg_blur_dark = 2131100170;

        public static final int emui_toolbar_bg_blur_translucent = 2131100171;

        public static final int emui_toolbar_bg_dark = 2131100172;

        public static final int emui_toolbar_bg_translucent = 2131100173;

        public static final int emui_toolbar_icon = 2131100174;

        public static final int emui_toolbar_icon_actived = 2131100175;

        public static final int emui_toolbar_icon_actived_dark = 2131100176;

        public static final int emui_toolbar_icon_actived_translucent = 2131100177;

        public static final int emui_toolbar_icon_dark = 2131100178;

        public static final int emui_toolbar_icon_pressed = 2131100179;

        public static final int emui_toolbar_icon_pressed_dark = 2131100180;

        public static final int emui_toolbar_icon_pressed_translucent = 2131100181;

        public static final int emui_toolbar_icon_translucent = 2131100182;

        public static final int emui_toolbar_subbg = 2131100183;

        public static final int emui_toolbar_subbg_dark = 2131100184;

        public static final int emui_toolbar_subbg_translucent = 2131100185;

        public static final int emui_toolbar_text = 2131100186;

        public static final int emui_toolbar_text_actived = 2131100187;

        public static final int emui_toolbar_text_actived_dark = 2131100188;

        public static final int emui_toolbar_text_actived_translucent = 2131100189;

        public static final int emui_toolbar_text_dark = 2131100190;

        public static final int emui_toolbar_text_pressed = 2131100191;

        public static final int emui_toolbar_text_pressed_dark = 2131100192;

        public static final int emui_toolbar_text_pressed_translucent = 2131100193;

        public static final int emui_toolbar_text_translucent = 2131100194;

        public static final int emui_white = 2131100195;

        public static final int hwadvancedcardview_background_color = 2131100216;

        public static final int hwclickeffic_default_color_emui = 2131100291;

        public static final int hwclickeffic_default_color_emui_dark = 2131100292;

        public static final int hwedittext_color_cursor = 2131100295;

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

        private color() {}
    }

    public static final class dimen {

        public static final int download_bar_height = 2131165296;

        public static final int download_bar_item_icon_size = 2131165297;

        public static final int download_bar_item_min_text = 2131165298;

        public static final int download_bar_item_text = 2131165299;

        public static final int emui_background_type_stroke_width = 2131165301;

        public static final int emui_corner_radius_badge = 2131165302;

        public static final int emui_corner_radius_banner = 2131165303;

        public static final int emui_corner_radius_bottomsheet = 2131165304;

        public static final int emui_corner_radius_button = 2131165305;

        public static final int emui_corner_radius_button_small = 2131165306;

        public static final int emui_corner_radius_card = 2131165307;

        public static final int emui_corner_radius_checkbox = 2131165308;

        public static final int emui_corner_radius_chips = 2131165309;

        public static final int emui_corner_radius_clicked = 2131165310;

        public static final int emui_corner_radius_dialog = 2131165311;

        public static final int emui_corner_radius_grid = 2131165312;

        public static final int emui_corner_radius_icon = 2131165313;

        public static final int emui_corner_radius_inputbox = 2131165314;

        public static final int emui_corner_radius_large = 2131165315;

        public static final int emui_corner_radius_mark = 2131165316;

        public static final int emui_corner_radius_mediums = 2131165317;

        public static final int emui_corner_radius_notification = 2131165318;

        public static final int emui_corner_radius_popwindow = 2131165319;

        public static final int emui_corner_radius_progressbar = 2131165320;

        public static final int emui_corner_radius_small = 2131165321;

        public static final int emui_corner_radius_subtab = 2131165322;

        public static final int emui_corner_radius_switchbar = 2131165323;

        public static final int emui_corner_radius_toast = 2131165324;

        public static final int emui_corner_radius_toggle = 2131165325;

        public static final int emui_corner_radius_tooltips = 2131165326;

        public static final int emui_corner_radius_xlarge = 2131165327;

        public static final int emui_corner_radius_xsmal = 2131165328;

        public static final int emui_dimens_card_end = 2131165329;

        public static final int emui_dimens_card_middle = 2131165330;

        public static final int emui_dimens_card_start = 2131165331;

        public static final int emui_dimens_default_bottom_fixed = 2131165333;

        public static final int emui_dimens_default_bottom_flexible = 2131165334;

        public static final int emui_dimens_default_end = 2131165335;

        public static final int emui_dimens_default_start = 2131165336;

        public static final int emui_dimens_default_top = 2131165337;

        public static final int emui_dimens_dialog_bottom = 2131165338;

        public static final int emui_dimens_dialog_end = 2131165339;

        public static final int emui_dimens_dialog_start = 2131165340;

        public static final int emui_dimens_element_horizontal_large = 2131165341;

        public static final int emui_dimens_element_horizontal_middle = 2131165342;

        public static final int emui_dimens_element_vertical_large = 2131165343;

        public static final int emui_dimens_element_vertical_middle = 2131165344;

        public static final int emui_dimens_max_end = 2131165346;

        public static final int emui_dimens_max_start = 2131165347;

        public static final int emui_dimens_notification_end = 2131165348;

        public static final int emui_dimens_notification_start = 2131165349;

        public static final int emui_dimens_text_horizontal = 2131165352;

        public static final int emui_dimens_text_margin_fifth = 2131165353;

        public static final int emui_dimens_text_margin_fourth = 2131165354;

        public static final int emui_dimens_text_margin_primary = 2131165355;

        public static final int emui_dimens_text_margin_secondary = 2131165356;

        public static final int emui_dimens_text_margin_tertiary = 2131165357;

        public static final int emui_dimens_text_vertical = 2131165358;

        public static final int emui_disabled_alpha = 2131165359;

        public static final int emui_disabled_alpha_dark = 2131165360;

        public static final int emui_disabled_alpha_translucent = 2131165361;

        public static final int emui_divider_alpha = 2131165362;

        public static final int emui_divider_alpha_dark = 2131165363;

        public static final int emui_divider_alpha_translucent = 2131165364;

        public static final int emui_fourth_content_alpha = 2131165368;

        public static final int emui_fourth_content_alpha_dark = 2131165369;

        public static final int emui_fourth_content_alpha_translucent = 2131165370;

        public static final int emui_highlight_bg_alpha = 2131165371;

        public static final int emui_highlight_bg_alpha_dark = 2131165372;

        public static final int emui_highlight_bg_alpha_translucent = 2131165373;

        public static final int emui_horizontal_bolded_divider_height = 2131165374;

        public static final int emui_horizontal_divider_height = 2131165375;

        public static final int emui_master_body_1 = 2131165379;

        public static final int emui_master_body_2 = 2131165380;

        public static final int emui_master_caption_1 = 2131165381;

        public static final int emui_master_caption_2 = 2131165382;

        public static final int emui_master_display_1 = 2131165383;

        public static final int emui_master_display_2 = 2131165384;

        public static final int emui_master_display_3 = 2131165385;

        public static final int emui_master_display_4 = 2131165386;

        public static final int emui_master_display_5 = 2131165387;

        public static final int emui_master_subtitle = 2131165388;

        public static final int emui_master_title_1 = 2131165389;

        public static final int emui_master_title_2 = 2131165390;

        public static final int emui_normal_bg_alpha = 2131165391;

        public static final int emui_normal_bg_alpha_dark = 2131165392;

        public static final int emui_normal_bg_alpha_translucent = 2131165393;

        public static final int emui_popup_type_stroke_width = 2131165394;

        public static final int emui_primary_body_1 = 2131165395;

        public static final int emui_primary_body_2 = 2131165396;

        public static final int emui_primary_caption_1 = 2131165397;

        public static final int emui_primary_caption_2 = 2131165398;

        public static final int emui_primary_content_alpha = 2131165399;

        public static final int emui_primary_content_alpha_dark = 2131165400;

        public static final int emui_primary_content_alpha_translucent = 2131165401;

        public static final int emui_primary_display_1 = 2131165402;

        public static final int emui_primary_display_2 = 2131165403;

        public static final int emui_primary_display_3 = 2131165404;

        public static final int emui_primary_display_4 = 2131165405;

        public static final int emui_primary_display_5 = 2131165406;

        public static final int emui_primary_subtitle = 2131165407;

        public static final int emui_primary_title_1 = 2131165408;

        public static final int emui_primary_title_2 = 2131165409;

        public static final int emui_scale_enlarge_large = 2131165410;

        public static final int emui_scale_enlarge_medium = 2131165411;

        public static final int emui_scale_enlarge_small = 2131165412;

        public static final int emui_secondary_content_alpha = 2131165413;

        public static final int emui_secondary_content_alpha_dark = 2131165414;

        public static final int emui_secondary_content_alpha_translucent = 2131165415;

        public static final int emui_tertiary_content_alpha = 2131165416;

        public static final int emui_tertiary_content_alpha_dark = 2131165417;

        public static final int emui_tertiary_content_alpha_translucent = 2131165418;

        public static final int emui_text_size_body1 = 2131165419;

        public static final int emui_text_size_body2 = 2131165420;

        public static final int emui_text_size_body3 = 2131165421;

        public static final int emui_text_size_button1 = 2131165422;

        public static final int emui_text_size_button2 = 2131165423;

        public static final int emui_text_size_button3 = 2131165424;

        public static final int emui_text_size_caption = 2131165425;

        public static final int emui_text_size_caption1 = 2131165426;

        public static final int emui_text_size_caption_large_model = 2131165427;

        public static final int emui_text_size_chart1 = 2131165428;

        public static final int emui_text_size_dialog_title = 2131165429;

        public static final int emui_text_size_headline1 = 2131165430;

        public static final int emui_text_size_headline2 = 2131165431;

        public static final int emui_text_size_headline3 = 2131165432;

        public static final int emui_text_size_headline4 = 2131165433;

        public static final int emui_text_size_headline5 = 2131165434;

        public static final int emui_text_size_headline6 = 2131165435;

        public static final int emui_text_size_headline6_medium = 2131165436;

        public static final int emui_text_size_headline7 = 2131165437;

        public static final int emui_text_size_headline7_medium = 2131165438;

        public static final int emui_text_size_headline8 = 2131165439;

        public static final int emui_text_size_headline9 = 2131165440;

        public static final int emui_text_size_overline = 2131165441;

        public static final int emui_text_size_space_large = 2131165442;

        public static final int emui_text_size_space_short = 2131165443;

        public static final int emui_text_size_subtitle1 = 2131165444;

        public static final int emui_text_size_subtitle2 = 2131165445;

        public static final int emui_text_size_subtitle3 = 2131165446;

        public static final int emui_text_size_toggle = 2131165447;

        public static final int emui_tips_bg_alpha = 2131165448;

        public static final int emui_tips_bg_alpha_dark = 2131165449;

        public static final int emui_tips_bg_alpha_translucent = 2131165450;

        public static final int hwclickeffic_default_alpha_emui = 2131165612;

        public static final int hwclickeffic_default_corner_radius_emui = 2131165613;

        public static final int hwclickeffic_default_max_rec_scale_emui = 2131165614;

        public static final int hwclickeffic_default_min_rec_scale_emui = 2131165615;

        public static final int hwclickeffic_other_alpha_emui = 2131165616;

        public static final int hwcommon_focused_path_padding = 2131165617;

        public static final int hwcommon_item_elevation_focused = 2131165618;

        public static final int hwcommon_item_elevation_normal = 2131165619;

        public static final int hweventbadge_height_large_model = 2131165654;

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

        private dimen() {}
    }

    public static final class drawable {

        public static final int emui_horizontal_bolded_divider = 2131230768;

        public static final int emui_horizontal_bolded_divider_dark = 2131230769;

        public static final int emui_horizontal_bolded_divider_no_padding = 2131230770;

        public static final int emui_horizontal_bolded_divider_no_padding_dark = 2131230771;

        public static final int emui_horizontal_divider = 2131230772;

        public static final int emui_horizontal_divider_dark = 2131230773;

        public static final int emui_horizontal_divider_nopadding = 2131230774;

        public static final int emui_horizontal_divider_nopadding_dark = 2131230775;

        public static final int hwedittext_default_bubble_emui = 2131231060;

        public static final int hwedittext_default_bubble_emui_white = 2131231061;

        public static final int hwsearchview_shape_normal = 2131231214;

        public static final int hwsearchview_shape_normal_white = 2131231215;

        private drawable() {}
    }

    public static final class id {

        public static final int dark = 2131362048;

        public static final int fast = 2131362143;

        public static final int floating_large = 2131362162;

        public static final int floating_medium = 2131362163;

        public static final int floating_small = 2131362164;

        public static final int large = 2131362300;

        public static final int light = 2131362308;

        public static final int medium = 2131362352;

        public static final int middle = 2131362358;

        public static final int normal = 2131362390;

        public static final int slow = 2131362526;

        public static final int small = 2131362527;

        public static final int smallest = 2131362528;

        public static final int translucent = 2131362605;

        private id() {}
    }

    public static final class integer {

        public static final int emui_device_type = 2131427328;

        private integer() {}
    }

    public static final class string {

        public static final int emui_text_font_family_medium = 2131820977;

        public static final int emui_text_font_family_regular = 2131820978;

        private string() {}
    }

    public static final class style {

        public static final int Theme_Emui_HwFocusGradientLinearLayout = 2131886118;

        public static final int Widget_Emui = 2131886141;

        public static final int Widget_Emui_HwClickEffectStyle = 2131886206;

        public static final int Widget_Emui_HwClickEffectStyle_Dark = 2131886207;

        public static final int Widget_Emui_HwClickEffectStyle_Light = 2131886208;

        public static final int Widget_Emui_HwFocusGradientLinearLayout = 2131886215;

        public static final int Widget_Emui_HwFocusGradientLinearLayout_Dark = 2131886216;

        public static final int Widget_Emui_HwFocusGradientLinearLayout_Translucent = 2131886217;

        private style() {}
    }

    public static final class styleable {

        public static final int[] HwClickEffect = { 2130968730, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756 };

        public static final int HwClickEffect_hwBlurEffectEnable = 0;

        public static final int HwClickEffect_hwClickEffectAlpha = 1;

        public static final int HwClickEffect_hwClickEffectColor = 2;

        public static final int HwClickEffect_hwClickEffectCornerRadius = 3;

        public static final int HwClickEffect_hwClickEffectForceDoScaleAnim = 4;

        public static final int HwClickEffect_hwClickEffectMaxRecScale = 5;

        public static final int HwClickEffect_hwClickEffectMinRecScale = 6;

        public static final int[] HwFocusGradientLinearLayout = { 2130968779, 2130968780, 2130968782, 2130968787, 2130968788, 2130968789, 2130968790, 2130968793 };

        public static final int HwFocusGradientLinearLayout_hwFocusGradientFocusedElevation = 0;

        public static final int HwFocusGradientLinearLayout_hwFocusGradientFocusedMaxScale = 1;

        public static final int HwFocusGradientLinearLayout_hwFocusGradientNormalElevation = 2;

        public static final int HwFocusGradientLinearLayout_hwFocusedElevationEnabled = 3;

        public static final int HwFocusGradientLinearLayout_hwFocusedGradientAnimEnabled = 4;

        public static final int HwFocusGradientLinearLayout_hwFocusedItemClickAnimEnabled = 5;

        public static final int HwFocusGradientLinearLayout_hwFocusedPathColor = 6;

        public static final int HwFocusGradientLinearLayout_hwFocusedScaleAnimEnabled = 7;

        public static final int[] HwFocusLinearLayout = { 2130968779, 2130968780, 2130968782, 2130968787, 2130968788, 2130968789, 2130968790, 2130968793 };

        public static final int HwFocusLinearLayout_hwFocusGradientFocusedElevation = 0;

        public static final int HwFocusLinearLayout_hwFocusGradientFocusedMaxScale = 1;

        public static final int HwFocusLinearLayout_hwFocusGradientNormalElevation = 2;

        public static final int HwFocusLinearLayout_hwFocusedElevationEnabled = 3;

        public static final int HwFocusLinearLayout_hwFocusedGradientAnimEnabled = 4;

        public static final int HwFocusLinearLayout_hwFocusedItemClickAnimEnabled = 5;

        public static final int HwFocusLinearLayout_hwFocusedPathColor = 6;

        public static final int HwFocusLinearLayout_hwFocusedScaleAnimEnabled = 7;

        public static final int[] HwTranslateAnimation = { 2130968795, 2130968796, 2130968909, 2130968910 };

        public static final int HwTranslateAnimation_hwFromXDelta = 0;

        public static final int HwTranslateAnimation_hwFromYDelta = 1;

        public static final int HwTranslateAnimation_hwToXDelta = 2;

        public static final int HwTranslateAnimation_hwToYDelta = 3;

        private styleable() {}
    }
}
