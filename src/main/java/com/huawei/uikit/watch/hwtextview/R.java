package com.huawei.uikit.watch.hwtextview;

/**
 * This class references attributes and resources used in the hwTextView component.
 */
public final class R {
    private R() {
    }

    /**
     * attr object
     */
    public static final class attr {
        public static final int hwAutoSizeMinTextSize = 0x7f04008b;
        public static final int hwAutoSizeStepGranularity = 0x7f04008c;
        public static final int hwAutoSizeTextType = 0x7f04008d;
        public static final int hwBarAutoWidth = 0x7f040091;
        public static final int hwBarWidth = 0x7f040092;
        public static final int hwBgColor = 0x7f040093;
        public static final int hwBgEndColor = 0x7f040094;
        public static final int hwBgStartColor = 0x7f040098;
        public static final int hwBlurAlpha = 0x7f040099;
        public static final int hwBlurEnable = 0x7f04009b;
        public static final int hwBlurOffsetX = 0x7f04009c;
        public static final int hwBlurOffsetY = 0x7f04009d;
        public static final int hwBlurRadius = 0x7f04009e;
        public static final int hwBlurWidth = 0x7f04009f;
        public static final int hwClickAnimationEnabled = 0x7f0400ae;
        public static final int hwColumnEnabled = 0x7f0400b6;
        public static final int hwFlickerColor = 0x7f0400c7;
        public static final int hwFlickerEnable = 0x7f0400c8;
        public static final int hwFocusedDrawable = 0x7f0400d2;
        public static final int hwFocusedElevationEnabled = 0x7f0400d3;
        public static final int hwFocusedGradientAnimEnabled = 0x7f0400d4;
        public static final int hwFocusedPathColor = 0x7f0400d6;
        public static final int hwFocusedPathPadding = 0x7f0400d7;
        public static final int hwFocusedScaleAnimEnabled = 0x7f0400d9;
        public static final int hwHoveredDrawable = 0x7f0400e2;
        public static final int hwHoveredZoomScale = 0x7f0400e3;
        public static final int hwSensitivityMode = 0x7f04013e;
        public static final int hwShadowEnabled = 0x7f040140;
        public static final int hwShadowSize = 0x7f040141;
        public static final int hwSizeMode = 0x7f040142;
        public static final int hwTextCursorColor = 0x7f040146;
        public static final int hwTextViewStyle = 0x7f040149;
        public static final int hwWidgetStyle = 0x7f04015b;

        private attr() {
        }
    }

    /**
     * bool object
     */
    public static final class bool {
        public static final int emui_stroke_enable = 0x7f050000;

        private bool() {
        }
    }

    /**
     * color object
     */
    public static final class color {
        public static final int editor_cursor_dark = 0x7f060026;
        public static final int editor_cursor_dark_emphasize = 0x7f060027;
        public static final int editor_cursor_light = 0x7f060028;
        public static final int emui_accent = 0x7f06002e;
        public static final int emui_accent_dark = 0x7f06002f;
        public static final int emui_accent_inverse = 0x7f060030;
        public static final int emui_accent_inverse_dark = 0x7f060031;
        public static final int emui_accent_inverse_translucent = 0x7f060032;
        public static final int emui_accent_pressed = 0x7f060033;
        public static final int emui_accent_pressed_dark = 0x7f060034;
        public static final int emui_accent_pressed_translucent = 0x7f060035;
        public static final int emui_accent_translucent = 0x7f060036;
        public static final int emui_activated = 0x7f060037;
        public static final int emui_activated_dark = 0x7f060038;
        public static final int emui_activated_end = 0x7f060039;
        public static final int emui_activated_end_dark = 0x7f06003a;
        public static final int emui_activated_end_translucent = 0x7f06003b;
        public static final int emui_activated_start = 0x7f06003c;
        public static final int emui_activated_start_dark = 0x7f06003d;
        public static final int emui_activated_start_translucent = 0x7f06003e;
        public static final int emui_activated_translucent = 0x7f06003f;
        public static final int emui_appbar_bg = 0x7f060040;
        public static final int emui_appbar_bg_blur = 0x7f060041;
        public static final int emui_appbar_bg_blur_dark = 0x7f060042;
        public static final int emui_appbar_bg_blur_translucent = 0x7f060043;
        public static final int emui_appbar_bg_dark = 0x7f060044;
        public static final int emui_appbar_bg_translucent = 0x7f060045;
        public static final int emui_appbar_icon = 0x7f060046;
        public static final int emui_appbar_icon_dark = 0x7f060047;
        public static final int emui_appbar_icon_pressed = 0x7f060048;
        public static final int emui_appbar_icon_pressed_dark = 0x7f060049;
        public static final int emui_appbar_icon_pressed_translucent = 0x7f06004a;
        public static final int emui_appbar_icon_translucent = 0x7f06004b;
        public static final int emui_appbar_subbg = 0x7f06004c;
        public static final int emui_appbar_subbg_dark = 0x7f06004d;
        public static final int emui_appbar_subbg_translucent = 0x7f06004e;
        public static final int emui_appbar_subtitle = 0x7f06004f;
        public static final int emui_appbar_subtitle_dark = 0x7f060050;
        public static final int emui_appbar_subtitle_translucent = 0x7f060051;
        public static final int emui_appbar_title = 0x7f060052;
        public static final int emui_appbar_title_dark = 0x7f060053;
        public static final int emui_appbar_title_off = 0x7f060054;
        public static final int emui_appbar_title_off_dark = 0x7f060055;
        public static final int emui_appbar_title_off_translucent = 0x7f060056;
        public static final int emui_appbar_title_translucent = 0x7f060057;
        public static final int emui_badge_red = 0x7f060058;
        public static final int emui_badge_red_dark = 0x7f060059;
        public static final int emui_badge_red_translucent = 0x7f06005a;
        public static final int emui_black = 0x7f06005b;
        public static final int emui_bottombar_bg = 0x7f06005c;
        public static final int emui_bottombar_bg_blur = 0x7f06005d;
        public static final int emui_bottombar_bg_blur_dark = 0x7f06005e;
        public static final int emui_bottombar_bg_blur_translucent = 0x7f06005f;
        public static final int emui_bottombar_bg_dark = 0x7f060060;
        public static final int emui_bottombar_bg_translucent = 0x7f060061;
        public static final int emui_bottombar_icon_off = 0x7f060062;
        public static final int emui_bottombar_icon_off_auxcolor_01 = 0x7f060063;
        public static final int emui_bottombar_icon_off_auxcolor_01_dark = 0x7f060064;
        public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 0x7f060065;
        public static final int emui_bottombar_icon_off_auxcolor_02 = 0x7f060066;
        public static final int emui_bottombar_icon_off_auxcolor_02_dark = 0x7f060067;
        public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 0x7f060068;
        public static final int emui_bottombar_icon_off_dark = 0x7f060069;
        public static final int emui_bottombar_icon_off_translucent = 0x7f06006a;
        public static final int emui_bottombar_icon_on = 0x7f06006b;
        public static final int emui_bottombar_icon_on_auxcolor_01 = 0x7f06006c;
        public static final int emui_bottombar_icon_on_auxcolor_01_dark = 0x7f06006d;
        public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 0x7f06006e;
        public static final int emui_bottombar_icon_on_auxcolor_02 = 0x7f06006f;
        public static final int emui_bottombar_icon_on_auxcolor_02_dark = 0x7f060070;
        public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 0x7f060071;
        public static final int emui_bottombar_icon_on_dark = 0x7f060072;
        public static final int emui_bottombar_icon_on_translucent = 0x7f060073;
        public static final int emui_bottombar_subbg = 0x7f060074;
        public static final int emui_bottombar_subbg_blur = 0x7f060075;
        public static final int emui_bottombar_subbg_blur_dark = 0x7f060076;
        public static final int emui_bottombar_subbg_blur_translucent = 0x7f060077;
        public static final int emui_bottombar_subbg_dark = 0x7f060078;
        public static final int emui_bottombar_subbg_translucent = 0x7f060079;
        public static final int emui_bottombar_text_off = 0x7f06007a;
        public static final int emui_bottombar_text_off_dark = 0x7f06007b;
        public static final int emui_bottombar_text_off_translucent = 0x7f06007c;
        public static final int emui_bottombar_text_on = 0x7f06007d;
        public static final int emui_bottombar_text_on_dark = 0x7f06007e;
        public static final int emui_bottombar_text_on_translucent = 0x7f06007f;
        public static final int emui_bottomsheet_bg = 0x7f060080;
        public static final int emui_bottomsheet_bg_dark = 0x7f060081;
        public static final int emui_bottomsheet_bg_translucent = 0x7f060082;
        public static final int emui_button_default = 0x7f060083;
        public static final int emui_button_default_dark = 0x7f060084;
        public static final int emui_button_default_disabled = 0x7f060085;
        public static final int emui_button_default_disabled_dark = 0x7f060086;
        public static final int emui_button_default_disabled_translucent = 0x7f060087;
        public static final int emui_button_default_translucent = 0x7f060088;
        public static final int emui_card_bg = 0x7f060089;
        public static final int emui_card_bg_dark = 0x7f06008a;
        public static final int emui_card_bg_translucent = 0x7f06008b;
        public static final int emui_card_panel_bg = 0x7f06008c;
        public static final int emui_card_panel_bg_dark = 0x7f06008d;
        public static final int emui_card_panel_bg_translucent = 0x7f06008e;
        public static final int emui_center_color = 0x7f06008f;
        public static final int emui_center_color_dark = 0x7f060090;
        public static final int emui_center_color_translucent = 0x7f060091;
        public static final int emui_clickeffic_default_color = 0x7f060092;
        public static final int emui_clickeffic_default_color_dark = 0x7f060093;
        public static final int emui_clickeffic_default_color_translucent = 0x7f060094;
        public static final int emui_color_1 = 0x7f060095;
        public static final int emui_color_10 = 0x7f060096;
        public static final int emui_color_10_dark = 0x7f060097;
        public static final int emui_color_10_translucent = 0x7f060098;
        public static final int emui_color_11 = 0x7f060099;
        public static final int emui_color_11_dark = 0x7f06009a;
        public static final int emui_color_11_translucent = 0x7f06009b;
        public static final int emui_color_1_dark = 0x7f06009c;
        public static final int emui_color_1_translucent = 0x7f06009d;
        public static final int emui_color_2 = 0x7f06009e;
        public static final int emui_color_2_dark = 0x7f06009f;
        public static final int emui_color_2_translucent = 0x7f0600a0;
        public static final int emui_color_3 = 0x7f0600a1;
        public static final int emui_color_3_dark = 0x7f0600a2;
        public static final int emui_color_3_translucent = 0x7f0600a3;
        public static final int emui_color_4 = 0x7f0600a4;
        public static final int emui_color_4_dark = 0x7f0600a5;
        public static final int emui_color_4_translucent = 0x7f0600a6;
        public static final int emui_color_5 = 0x7f0600a7;
        public static final int emui_color_5_dark = 0x7f0600a8;
        public static final int emui_color_5_translucent = 0x7f0600a9;
        public static final int emui_color_6 = 0x7f0600aa;
        public static final int emui_color_6_dark = 0x7f0600ab;
        public static final int emui_color_6_translucent = 0x7f0600ac;
        public static final int emui_color_7 = 0x7f0600ad;
        public static final int emui_color_7_dark = 0x7f0600ae;
        public static final int emui_color_7_translucent = 0x7f0600af;
        public static final int emui_color_8 = 0x7f0600b0;
        public static final int emui_color_8_dark = 0x7f0600b1;
        public static final int emui_color_8_translucent = 0x7f0600b2;
        public static final int emui_color_9 = 0x7f0600b3;
        public static final int emui_color_9_dark = 0x7f0600b4;
        public static final int emui_color_9_translucent = 0x7f0600b5;
        public static final int emui_color_badge = 0x7f0600b6;
        public static final int emui_color_badge_dark = 0x7f0600b7;
        public static final int emui_color_badge_translucent = 0x7f0600b8;
        public static final int emui_color_bg = 0x7f0600b9;
        public static final int emui_color_bg_dark = 0x7f0600ba;
        public static final int emui_color_bg_floating = 0x7f0600bb;
        public static final int emui_color_bg_floating_dark = 0x7f0600bc;
        public static final int emui_color_bg_floating_translucent = 0x7f0600bd;
        public static final int emui_color_bg_translucent = 0x7f0600be;
        public static final int emui_color_connected = 0x7f0600bf;
        public static final int emui_color_connected_dark = 0x7f0600c0;
        public static final int emui_color_connected_translucent = 0x7f0600c1;
        public static final int emui_color_divider_horizontal = 0x7f0600c2;
        public static final int emui_color_divider_horizontal_dark = 0x7f0600c3;
        public static final int emui_color_divider_horizontal_translucent = 0x7f0600c4;
        public static final int emui_color_fg = 0x7f0600c5;
        public static final int emui_color_fg_1 = 0x7f0600c6;
        public static final int emui_color_fg_10 = 0x7f0600c7;
        public static final int emui_color_fg_10_dark = 0x7f0600c8;
        public static final int emui_color_fg_10_translucent = 0x7f0600c9;
        public static final int emui_color_fg_11 = 0x7f0600ca;
        public static final int emui_color_fg_11_dark = 0x7f0600cb;
        public static final int emui_color_fg_11_translucent = 0x7f0600cc;
        public static final int emui_color_fg_1_dark = 0x7f0600cd;
        public static final int emui_color_fg_1_translucent = 0x7f0600ce;
        public static final int emui_color_fg_2 = 0x7f0600cf;
        public static final int emui_color_fg_2_dark = 0x7f0600d0;
        public static final int emui_color_fg_2_translucent = 0x7f0600d1;
        public static final int emui_color_fg_3 = 0x7f0600d2;
        public static final int emui_color_fg_3_dark = 0x7f0600d3;
        public static final int emui_color_fg_3_translucent = 0x7f0600d4;
        public static final int emui_color_fg_4 = 0x7f0600d5;
        public static final int emui_color_fg_4_dark = 0x7f0600d6;
        public static final int emui_color_fg_4_translucent = 0x7f0600d7;
        public static final int emui_color_fg_5 = 0x7f0600d8;
        public static final int emui_color_fg_5_dark = 0x7f0600d9;
        public static final int emui_color_fg_5_translucent = 0x7f0600da;
        public static final int emui_color_fg_6 = 0x7f0600db;
        public static final int emui_color_fg_6_dark = 0x7f0600dc;
        public static final int emui_color_fg_6_translucent = 0x7f0600dd;
        public static final int emui_color_fg_7 = 0x7f0600de;
        public static final int emui_color_fg_7_dark = 0x7f0600df;
        public static final int emui_color_fg_7_translucent = 0x7f0600e0;
        public static final int emui_color_fg_8 = 0x7f0600e1;
        public static final int emui_color_fg_8_dark = 0x7f0600e2;
        public static final int emui_color_fg_8_translucent = 0x7f0600e3;
        public static final int emui_color_fg_9 = 0x7f0600e4;
        public static final int emui_color_fg_9_dark = 0x7f0600e5;
        public static final int emui_color_fg_9_translucent = 0x7f0600e6;
        public static final int emui_color_fg_dark = 0x7f0600e7;
        public static final int emui_color_fg_inverse = 0x7f0600e8;
        public static final int emui_color_fg_inverse_dark = 0x7f0600e9;
        public static final int emui_color_fg_inverse_disable = 0x7f0600ea;
        public static final int emui_color_fg_inverse_disable_dark = 0x7f0600eb;
        public static final int emui_color_fg_inverse_disable_translucent = 0x7f0600ec;
        public static final int emui_color_fg_inverse_translucent = 0x7f0600ed;
        public static final int emui_color_fg_translucent = 0x7f0600ee;
        public static final int emui_color_fourth = 0x7f0600ef;
        public static final int emui_color_fourth_dark = 0x7f0600f0;
        public static final int emui_color_fourth_translucent = 0x7f0600f1;
        public static final int emui_color_gray_1 = 0x7f0600f2;
        public static final int emui_color_gray_10 = 0x7f0600f3;
        public static final int emui_color_gray_2 = 0x7f0600f4;
        public static final int emui_color_gray_3 = 0x7f0600f5;
        public static final int emui_color_gray_4 = 0x7f0600f6;
        public static final int emui_color_gray_5 = 0x7f0600f7;
        public static final int emui_color_gray_6 = 0x7f0600f8;
        public static final int emui_color_gray_7 = 0x7f0600f9;
        public static final int emui_color_gray_8 = 0x7f0600fa;
        public static final int emui_color_gray_9 = 0x7f0600fb;
        public static final int emui_color_handup = 0x7f0600fc;
        public static final int emui_color_handup_dark = 0x7f0600fd;
        public static final int emui_color_handup_translucent = 0x7f0600fe;
        public static final int emui_color_list_divider = 0x7f0600ff;
        public static final int emui_color_list_divider_dark = 0x7f060100;
        public static final int emui_color_list_divider_translucent = 0x7f060101;
        public static final int emui_color_primary = 0x7f060102;
        public static final int emui_color_primary_dark = 0x7f060103;
        public static final int emui_color_primary_translucent = 0x7f060104;
        public static final int emui_color_progress = 0x7f060105;
        public static final int emui_color_progress_dark = 0x7f060106;
        public static final int emui_color_progress_translucent = 0x7f060107;
        public static final int emui_color_secondary = 0x7f060108;
        public static final int emui_color_secondary_dark = 0x7f060109;
        public static final int emui_color_secondary_translucent = 0x7f06010a;
        public static final int emui_color_shadow = 0x7f06010b;
        public static final int emui_color_shadow_dark = 0x7f06010c;
        public static final int emui_color_shadow_translucent = 0x7f06010d;
        public static final int emui_color_spinner_icon = 0x7f06010e;
        public static final int emui_color_spinner_icon_dark = 0x7f06010f;
        public static final int emui_color_spinner_icon_translucent = 0x7f060110;
        public static final int emui_color_subbg = 0x7f060111;
        public static final int emui_color_subbg_dark = 0x7f060112;
        public static final int emui_color_subbg_translucent = 0x7f060113;
        public static final int emui_color_subheader_divider = 0x7f060114;
        public static final int emui_color_subheader_divider_dark = 0x7f060115;
        public static final int emui_color_subheader_divider_translucent = 0x7f060116;
        public static final int emui_color_tertiary = 0x7f060117;
        public static final int emui_color_tertiary_dark = 0x7f060118;
        public static final int emui_color_tertiary_translucent = 0x7f060119;
        public static final int emui_color_text_highlight = 0x7f06011a;
        public static final int emui_color_text_highlight_dark = 0x7f06011b;
        public static final int emui_color_text_highlight_translucent = 0x7f06011c;
        public static final int emui_color_text_primary = 0x7f06011d;
        public static final int emui_color_text_primary_dark = 0x7f06011e;
        public static final int emui_color_text_primary_translucent = 0x7f06011f;
        public static final int emui_color_text_secondary = 0x7f060120;
        public static final int emui_color_text_secondary_dark = 0x7f060121;
        public static final int emui_color_text_secondary_translucent = 0x7f060122;
        public static final int emui_color_text_tertiary = 0x7f060123;
        public static final int emui_color_text_tertiary_dark = 0x7f060124;
        public static final int emui_color_text_tertiary_translucent = 0x7f060125;
        public static final int emui_color_tips_bg = 0x7f060126;
        public static final int emui_color_tips_bg_dark = 0x7f060127;
        public static final int emui_color_tips_bg_translucent = 0x7f060128;
        public static final int emui_color_tooltips_bg = 0x7f060129;
        public static final int emui_color_tooltips_bg_dark = 0x7f06012a;
        public static final int emui_color_tooltips_bg_translucent = 0x7f06012b;
        public static final int emui_color_warning = 0x7f06012c;
        public static final int emui_color_warning_dark = 0x7f06012d;
        public static final int emui_color_warning_translucent = 0x7f06012e;
        public static final int emui_control_focused = 0x7f06012f;
        public static final int emui_control_focused_dark = 0x7f060130;
        public static final int emui_control_focused_outline = 0x7f060131;
        public static final int emui_control_focused_outline_dark = 0x7f060132;
        public static final int emui_control_focused_outline_translucent = 0x7f060133;
        public static final int emui_control_focused_translucent = 0x7f060134;
        public static final int emui_control_highlight = 0x7f060135;
        public static final int emui_control_highlight_dark = 0x7f060136;
        public static final int emui_control_highlight_translucent = 0x7f060137;
        public static final int emui_control_hover = 0x7f060138;
        public static final int emui_control_hover_dark = 0x7f060139;
        public static final int emui_control_hover_translucent = 0x7f06013a;
        public static final int emui_control_normal = 0x7f06013b;
        public static final int emui_control_normal_dark = 0x7f06013c;
        public static final int emui_control_normal_disabled = 0x7f06013d;
        public static final int emui_control_normal_disabled_dark = 0x7f06013e;
        public static final int emui_control_normal_disabled_translucent = 0x7f06013f;
        public static final int emui_control_normal_translucent = 0x7f060140;
        public static final int emui_dialog_bg = 0x7f060141;
        public static final int emui_dialog_bg_dark = 0x7f060142;
        public static final int emui_dialog_bg_translucent = 0x7f060143;
        public static final int emui_end_color = 0x7f060144;
        public static final int emui_end_color_dark = 0x7f060145;
        public static final int emui_end_color_translucent = 0x7f060146;
        public static final int emui_fab_bg_normal = 0x7f060147;
        public static final int emui_fab_bg_normal_dark = 0x7f060148;
        public static final int emui_fab_bg_normal_translucent = 0x7f060149;
        public static final int emui_fab_bg_pressed = 0x7f06014a;
        public static final int emui_fab_bg_pressed_dark = 0x7f06014b;
        public static final int emui_fab_bg_pressed_translucent = 0x7f06014c;
        public static final int emui_fab_icon = 0x7f06014d;
        public static final int emui_fab_icon_dark = 0x7f06014e;
        public static final int emui_fab_icon_end = 0x7f06014f;
        public static final int emui_fab_icon_end_dark = 0x7f060150;
        public static final int emui_fab_icon_end_translucent = 0x7f060151;
        public static final int emui_fab_icon_start = 0x7f060152;
        public static final int emui_fab_icon_start_dark = 0x7f060153;
        public static final int emui_fab_icon_start_translucent = 0x7f060154;
        public static final int emui_fab_icon_translucent = 0x7f060155;
        public static final int emui_fab_shadow_end = 0x7f060156;
        public static final int emui_fab_shadow_end_dark = 0x7f060157;
        public static final int emui_fab_shadow_end_translucent = 0x7f060158;
        public static final int emui_fab_shadow_start = 0x7f060159;
        public static final int emui_fab_shadow_start_dark = 0x7f06015a;
        public static final int emui_fab_shadow_start_translucent = 0x7f06015b;
        public static final int emui_focused_color_1 = 0x7f06015c;
        public static final int emui_focused_color_1_dark = 0x7f06015d;
        public static final int emui_focused_color_1_translucent = 0x7f06015e;
        public static final int emui_focused_color_2 = 0x7f06015f;
        public static final int emui_focused_color_2_dark = 0x7f060160;
        public static final int emui_focused_color_2_translucent = 0x7f060161;
        public static final int emui_focused_color_3 = 0x7f060162;
        public static final int emui_focused_color_3_dark = 0x7f060163;
        public static final int emui_focused_color_3_translucent = 0x7f060164;
        public static final int emui_functional_blue = 0x7f060165;
        public static final int emui_functional_blue_dark = 0x7f060166;
        public static final int emui_functional_blue_inverse = 0x7f060167;
        public static final int emui_functional_blue_inverse_dark = 0x7f060168;
        public static final int emui_functional_blue_inverse_translucent = 0x7f060169;
        public static final int emui_functional_blue_translucent = 0x7f06016a;
        public static final int emui_functional_green = 0x7f06016b;
        public static final int emui_functional_red = 0x7f06016c;
        public static final int emui_functional_red_dark = 0x7f06016d;
        public static final int emui_functional_red_translucent = 0x7f06016e;
        public static final int emui_inputbox_bg = 0x7f06016f;
        public static final int emui_inputbox_bg_dark = 0x7f060170;
        public static final int emui_inputbox_bg_translucent = 0x7f060171;
        public static final int emui_inputbox_subbg = 0x7f060172;
        public static final int emui_inputbox_subbg_dark = 0x7f060173;
        public static final int emui_inputbox_subbg_translucent = 0x7f060174;
        public static final int emui_list_separator_text = 0x7f060175;
        public static final int emui_list_separator_text_dark = 0x7f060176;
        public static final int emui_list_separator_text_translucent = 0x7f060177;
        public static final int emui_mask_light = 0x7f060178;
        public static final int emui_mask_light_dark = 0x7f060179;
        public static final int emui_mask_light_translucent = 0x7f06017a;
        public static final int emui_mask_regular = 0x7f06017b;
        public static final int emui_mask_regular_dark = 0x7f06017c;
        public static final int emui_mask_regular_translucent = 0x7f06017d;
        public static final int emui_mask_thick = 0x7f06017e;
        public static final int emui_mask_thick_dark = 0x7f06017f;
        public static final int emui_mask_thick_translucent = 0x7f060180;
        public static final int emui_mask_thin = 0x7f060181;
        public static final int emui_mask_thin_dark = 0x7f060182;
        public static final int emui_mask_thin_translucent = 0x7f060183;
        public static final int emui_navigationbar_bg = 0x7f060184;
        public static final int emui_navigationbar_bg_blur = 0x7f060185;
        public static final int emui_navigationbar_bg_blur_dark = 0x7f060186;
        public static final int emui_navigationbar_bg_blur_translucent = 0x7f060187;
        public static final int emui_navigationbar_bg_dark = 0x7f060188;
        public static final int emui_navigationbar_bg_translucent = 0x7f060189;
        public static final int emui_primary = 0x7f06018a;
        public static final int emui_primary_dark = 0x7f06018b;
        public static final int emui_primary_inverse = 0x7f06018c;
        public static final int emui_primary_inverse_dark = 0x7f06018d;
        public static final int emui_primary_inverse_translucent = 0x7f06018e;
        public static final int emui_primary_translucent = 0x7f060190;
        public static final int emui_selector_button_default = 0x7f060191;
        public static final int emui_selector_button_default_dark = 0x7f060192;
        public static final int emui_selector_button_default_translucent = 0x7f060193;
        public static final int emui_selector_color_fourth = 0x7f060194;
        public static final int emui_selector_color_fourth_dark = 0x7f060195;
        public static final int emui_selector_color_fourth_translucent = 0x7f060196;
        public static final int emui_selector_color_primary = 0x7f060197;
        public static final int emui_selector_color_primary_dark = 0x7f060198;
        public static final int emui_selector_color_primary_translucent = 0x7f060199;
        public static final int emui_selector_color_secondary = 0x7f06019a;
        public static final int emui_selector_color_secondary_dark = 0x7f06019b;
        public static final int emui_selector_color_secondary_translucent = 0x7f06019c;
        public static final int emui_selector_color_tertiary = 0x7f06019d;
        public static final int emui_selector_color_tertiary_dark = 0x7f06019e;
        public static final int emui_selector_color_tertiary_translucent = 0x7f06019f;
        public static final int emui_selector_control_normal = 0x7f0601a0;
        public static final int emui_selector_control_normal_dark = 0x7f0601a1;
        public static final int emui_selector_control_normal_translucent = 0x7f0601a2;
        public static final int emui_selector_text_color_highlight = 0x7f0601a3;
        public static final int emui_selector_text_color_highlight_dark = 0x7f0601a4;
        public static final int emui_selector_text_color_highlight_translucent = 0x7f0601a5;
        public static final int emui_selector_text_primary = 0x7f0601a6;
        public static final int emui_selector_text_primary_dark = 0x7f0601a7;
        public static final int emui_selector_text_primary_disable_only = 0x7f0601a8;
        public static final int emui_selector_text_primary_disable_only_dark = 0x7f0601a9;
        public static final int emui_selector_text_primary_disable_only_translucent = 0x7f0601aa;
        public static final int emui_selector_text_primary_inverse_disable_only = 0x7f0601ab;
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 0x7f0601ac;
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 0x7f0601ad;
        public static final int emui_selector_text_primary_nodisable = 0x7f0601ae;
        public static final int emui_selector_text_primary_nodisable_dark = 0x7f0601af;
        public static final int emui_selector_text_primary_nodisable_translucent = 0x7f0601b0;
        public static final int emui_selector_text_primary_translucent = 0x7f0601b1;
        public static final int emui_selector_text_secondary = 0x7f0601b2;
        public static final int emui_selector_text_secondary_dark = 0x7f0601b3;
        public static final int emui_selector_text_secondary_nodisable = 0x7f0601b4;
        public static final int emui_selector_text_secondary_nodisable_dark = 0x7f0601b5;
        public static final int emui_selector_text_secondary_nodisable_translucent = 0x7f0601b6;
        public static final int emui_selector_text_secondary_translucent = 0x7f0601b7;
        public static final int emui_selector_text_tertiary = 0x7f0601b8;
        public static final int emui_selector_text_tertiary_dark = 0x7f0601b9;
        public static final int emui_selector_text_tertiary_translucent = 0x7f0601ba;
        public static final int emui_special_color_1 = 0x7f0601bb;
        public static final int emui_special_color_11 = 0x7f0601bc;
        public static final int emui_special_color_11_dark = 0x7f0601bd;
        public static final int emui_special_color_11_translucent = 0x7f0601be;
        public static final int emui_special_color_1_dark = 0x7f0601bf;
        public static final int emui_special_color_1_translucent = 0x7f0601c0;
        public static final int emui_special_color_2 = 0x7f0601c1;
        public static final int emui_special_color_2_dark = 0x7f0601c2;
        public static final int emui_special_color_2_translucent = 0x7f0601c3;
        public static final int emui_special_color_4 = 0x7f0601c4;
        public static final int emui_special_color_4_dark = 0x7f0601c5;
        public static final int emui_special_color_4_translucent = 0x7f0601c6;
        public static final int emui_special_color_7 = 0x7f0601c7;
        public static final int emui_special_color_7_dark = 0x7f0601c8;
        public static final int emui_special_color_7_translucent = 0x7f0601c9;
        public static final int emui_special_color_9 = 0x7f0601ca;
        public static final int emui_special_color_9_dark = 0x7f0601cb;
        public static final int emui_special_color_9_translucent = 0x7f0601cc;
        public static final int emui_start_color = 0x7f0601cd;
        public static final int emui_start_color_dark = 0x7f0601ce;
        public static final int emui_start_color_translucent = 0x7f0601cf;
        public static final int emui_stroke_color = 0x7f0601d0;
        public static final int emui_subtab_bg = 0x7f0601d1;
        public static final int emui_subtab_bg_blur = 0x7f0601d2;
        public static final int emui_subtab_bg_blur_dark = 0x7f0601d3;
        public static final int emui_subtab_bg_blur_translucent = 0x7f0601d4;
        public static final int emui_subtab_bg_dark = 0x7f0601d5;
        public static final int emui_subtab_bg_translucent = 0x7f0601d6;
        public static final int emui_subtab_line_on = 0x7f0601d7;
        public static final int emui_subtab_line_on_dark = 0x7f0601d8;
        public static final int emui_subtab_line_on_translucent = 0x7f0601d9;
        public static final int emui_subtab_text_off = 0x7f0601da;
        public static final int emui_subtab_text_off_dark = 0x7f0601db;
        public static final int emui_subtab_text_off_translucent = 0x7f0601dc;
        public static final int emui_subtab_text_on = 0x7f0601dd;
        public static final int emui_subtab_text_on_dark = 0x7f0601de;
        public static final int emui_subtab_text_on_translucent = 0x7f0601df;
        public static final int emui_switch_bg_off = 0x7f0601e0;
        public static final int emui_switch_bg_off_dark = 0x7f0601e1;
        public static final int emui_switch_bg_off_translucent = 0x7f0601e2;
        public static final int emui_switch_outline_off = 0x7f0601e3;
        public static final int emui_switch_outline_off_dark = 0x7f0601e4;
        public static final int emui_switch_outline_off_translucent = 0x7f0601e5;
        public static final int emui_text_alert_dialog_list_item_dark = 0x7f0601e6;
        public static final int emui_text_disabled = 0x7f0601e7;
        public static final int emui_text_disabled_dark = 0x7f0601e8;
        public static final int emui_text_disabled_translucent = 0x7f0601e9;
        public static final int emui_text_highlight_inverse = 0x7f0601ea;
        public static final int emui_text_highlight_inverse_dark = 0x7f0601eb;
        public static final int emui_text_highlight_inverse_translucent = 0x7f0601ec;
        public static final int emui_text_hint = 0x7f0601ed;
        public static final int emui_text_hint_dark = 0x7f0601ee;
        public static final int emui_text_hint_inverse = 0x7f0601ef;
        public static final int emui_text_hint_inverse_dark = 0x7f0601f0;
        public static final int emui_text_hint_inverse_translucent = 0x7f0601f1;
        public static final int emui_text_hint_translucent = 0x7f0601f2;
        public static final int emui_text_inverse_disable = 0x7f0601f3;
        public static final int emui_text_inverse_disable_dark = 0x7f0601f4;
        public static final int emui_text_inverse_disable_translucent = 0x7f0601f5;
        public static final int emui_text_primary = 0x7f0601f6;
        public static final int emui_text_primary_dark = 0x7f0601f7;
        public static final int emui_text_primary_inverse = 0x7f0601f8;
        public static final int emui_text_primary_inverse_dark = 0x7f0601f9;
        public static final int emui_text_primary_inverse_translucent = 0x7f0601fa;
        public static final int emui_text_primary_translucent = 0x7f0601fb;
        public static final int emui_text_secondary_inverse = 0x7f0601fc;
        public static final int emui_text_secondary_inverse_dark = 0x7f0601fd;
        public static final int emui_text_secondary_inverse_translucent = 0x7f0601fe;
        public static final int emui_text_tertiary_inverse = 0x7f0601ff;
        public static final int emui_text_tertiary_inverse_dark = 0x7f060200;
        public static final int emui_text_tertiary_inverse_translucent = 0x7f060201;
        public static final int emui_toast_bg = 0x7f060202;
        public static final int emui_toast_bg_dark = 0x7f060203;
        public static final int emui_toast_bg_translucent = 0x7f060204;
        public static final int emui_toggle_bg = 0x7f060205;
        public static final int emui_toggle_bg_dark = 0x7f060206;
        public static final int emui_toggle_bg_translucent = 0x7f060207;
        public static final int emui_toolbar_bg = 0x7f060208;
        public static final int emui_toolbar_bg_blur = 0x7f060209;
        public static final int emui_toolbar_bg_blur_dark = 0x7f06020a;
        public static final int emui_toolbar_bg_blur_translucent = 0x7f06020b;
        public static final int emui_toolbar_bg_dark = 0x7f06020c;
        public static final int emui_toolbar_bg_translucent = 0x7f06020d;
        public static final int emui_toolbar_icon = 0x7f06020e;
        public static final int emui_toolbar_icon_actived = 0x7f06020f;
        public static final int emui_toolbar_icon_actived_dark = 0x7f060210;
        public static final int emui_toolbar_icon_actived_translucent = 0x7f060211;
        public static final int emui_toolbar_icon_dark = 0x7f060212;
        public static final int emui_toolbar_icon_pressed = 0x7f060213;
        public static final int emui_toolbar_icon_pressed_dark = 0x7f060214;
        public static final int emui_toolbar_icon_pressed_translucent = 0x7f060215;
        public static final int emui_toolbar_icon_translucent = 0x7f060216;
        public static final int emui_toolbar_subbg = 0x7f060217;
        public static final int emui_toolbar_subbg_dark = 0x7f060218;
        public static final int emui_toolbar_subbg_translucent = 0x7f060219;
        public static final int emui_toolbar_text = 0x7f06021a;
        public static final int emui_toolbar_text_actived = 0x7f06021b;
        public static final int emui_toolbar_text_actived_dark = 0x7f06021c;
        public static final int emui_toolbar_text_actived_translucent = 0x7f06021d;
        public static final int emui_toolbar_text_dark = 0x7f06021e;
        public static final int emui_toolbar_text_pressed = 0x7f06021f;
        public static final int emui_toolbar_text_pressed_dark = 0x7f060220;
        public static final int emui_toolbar_text_pressed_translucent = 0x7f060221;
        public static final int emui_toolbar_text_translucent = 0x7f060222;
        public static final int emui_white = 0x7f060223;
        public static final int hwadvancedcardview_background_color = 0x7f060238;
        public static final int hwedittext_color_cursor = 0x7f060287;
        public static final int id_fa_color_activated = 0x7f0602f9;
        public static final int id_fa_color_activated_dark = 0x7f0602fa;
        public static final int id_fa_color_alert = 0x7f0602fb;
        public static final int id_fa_color_alert_dark = 0x7f0602fc;
        public static final int id_fa_color_background = 0x7f0602fd;
        public static final int id_fa_color_background_blur = 0x7f0602fe;
        public static final int id_fa_color_background_blur_dark = 0x7f0602ff;
        public static final int id_fa_color_background_dark = 0x7f060300;
        public static final int id_fa_color_click_effect = 0x7f060301;
        public static final int id_fa_color_click_effect_dark = 0x7f060302;
        public static final int id_fa_color_component_normal = 0x7f060303;
        public static final int id_fa_color_component_normal_dark = 0x7f060304;
        public static final int id_fa_color_connected = 0x7f060305;
        public static final int id_fa_color_connected_dark = 0x7f060306;
        public static final int id_fa_color_emphasize = 0x7f060307;
        public static final int id_fa_color_emphasize_dark = 0x7f060308;
        public static final int id_fa_color_emphasize_outline = 0x7f060309;
        public static final int id_fa_color_emphasize_outline_dark = 0x7f06030a;
        public static final int id_fa_color_foreground = 0x7f06030b;
        public static final int id_fa_color_foreground_contrary = 0x7f06030c;
        public static final int id_fa_color_foreground_contrary_dark = 0x7f06030d;
        public static final int id_fa_color_foreground_dark = 0x7f06030e;
        public static final int id_fa_color_handup = 0x7f06030f;
        public static final int id_fa_color_handup_dark = 0x7f060310;
        public static final int id_fa_color_icon = 0x7f060311;
        public static final int id_fa_color_icon_dark = 0x7f060312;
        public static final int id_fa_color_icon_fourth = 0x7f060313;
        public static final int id_fa_color_icon_fourth_dark = 0x7f060314;
        public static final int id_fa_color_icon_primary = 0x7f060315;
        public static final int id_fa_color_icon_primary_contrary = 0x7f060316;
        public static final int id_fa_color_icon_primary_contrary_dark = 0x7f060317;
        public static final int id_fa_color_icon_primary_dark = 0x7f060318;
        public static final int id_fa_color_icon_secondary = 0x7f060319;
        public static final int id_fa_color_icon_secondary_dark = 0x7f06031a;
        public static final int id_fa_color_icon_tertiary = 0x7f06031b;
        public static final int id_fa_color_icon_tertiary_dark = 0x7f06031c;
        public static final int id_fa_color_list_card_bg = 0x7f06031d;
        public static final int id_fa_color_list_card_bg_blur = 0x7f06031e;
        public static final int id_fa_color_list_card_bg_blur_dark = 0x7f06031f;
        public static final int id_fa_color_list_card_bg_dark = 0x7f060320;
        public static final int id_fa_color_list_separator = 0x7f060321;
        public static final int id_fa_color_list_separator_dark = 0x7f060322;
        public static final int id_fa_color_palette1 = 0x7f060323;
        public static final int id_fa_color_palette10 = 0x7f060324;
        public static final int id_fa_color_palette10_dark = 0x7f060325;
        public static final int id_fa_color_palette11 = 0x7f060326;
        public static final int id_fa_color_palette11_dark = 0x7f060327;
        public static final int id_fa_color_palette12 = 0x7f060328;
        public static final int id_fa_color_palette12_dark = 0x7f060329;
        public static final int id_fa_color_palette1_dark = 0x7f06032a;
        public static final int id_fa_color_palette2 = 0x7f06032b;
        public static final int id_fa_color_palette2_dark = 0x7f06032c;
        public static final int id_fa_color_palette3 = 0x7f06032d;
        public static final int id_fa_color_palette3_dark = 0x7f06032e;
        public static final int id_fa_color_palette4 = 0x7f06032f;
        public static final int id_fa_color_palette4_dark = 0x7f060330;
        public static final int id_fa_color_palette5 = 0x7f060331;
        public static final int id_fa_color_palette5_dark = 0x7f060332;
        public static final int id_fa_color_palette6 = 0x7f060333;
        public static final int id_fa_color_palette6_dark = 0x7f060334;
        public static final int id_fa_color_palette7 = 0x7f060335;
        public static final int id_fa_color_palette7_dark = 0x7f060336;
        public static final int id_fa_color_palette8 = 0x7f060337;
        public static final int id_fa_color_palette8_dark = 0x7f060338;
        public static final int id_fa_color_palette9 = 0x7f060339;
        public static final int id_fa_color_palette9_dark = 0x7f06033a;
        public static final int id_fa_color_sub_background = 0x7f06033b;
        public static final int id_fa_color_sub_background_dark = 0x7f06033c;
        public static final int id_fa_color_text = 0x7f06033d;
        public static final int id_fa_color_text_activated = 0x7f06033e;
        public static final int id_fa_color_text_activated_dark = 0x7f06033f;
        public static final int id_fa_color_text_dark = 0x7f060340;
        public static final int id_fa_color_text_fourth = 0x7f060341;
        public static final int id_fa_color_text_fourth_dark = 0x7f060342;
        public static final int id_fa_color_text_primary = 0x7f060343;
        public static final int id_fa_color_text_primary_contrary = 0x7f060344;
        public static final int id_fa_color_text_primary_contrary_dark = 0x7f060345;
        public static final int id_fa_color_text_primary_dark = 0x7f060346;
        public static final int id_fa_color_text_secondary = 0x7f060347;
        public static final int id_fa_color_text_secondary_dark = 0x7f060348;
        public static final int id_fa_color_text_tertiary = 0x7f060349;
        public static final int id_fa_color_text_tertiary_dark = 0x7f06034a;
        public static final int id_fa_color_warning = 0x7f06034b;
        public static final int id_fa_color_warning_dark = 0x7f06034c;

        private color() {
        }
    }

    /**
     * dimen object
     */
    public static final class dimen {
        public static final int download_bar_height = 0x7f070070;
        public static final int download_bar_item_icon_size = 0x7f070071;
        public static final int download_bar_item_min_text = 0x7f070072;
        public static final int download_bar_item_text = 0x7f070073;
        public static final int emui_background_type_stroke_width = 0x7f070075;
        public static final int emui_corner_radius_badge = 0x7f070076;
        public static final int emui_corner_radius_banner = 0x7f070077;
        public static final int emui_corner_radius_bottomsheet = 0x7f070078;
        public static final int emui_corner_radius_button = 0x7f070079;
        public static final int emui_corner_radius_button_small = 0x7f07007a;
        public static final int emui_corner_radius_card = 0x7f07007b;
        public static final int emui_corner_radius_checkbox = 0x7f07007c;
        public static final int emui_corner_radius_chips = 0x7f07007d;
        public static final int emui_corner_radius_clicked = 0x7f07007e;
        public static final int emui_corner_radius_dialog = 0x7f07007f;
        public static final int emui_corner_radius_grid = 0x7f070080;
        public static final int emui_corner_radius_icon = 0x7f070081;
        public static final int emui_corner_radius_inputbox = 0x7f070082;
        public static final int emui_corner_radius_large = 0x7f070083;
        public static final int emui_corner_radius_mark = 0x7f070084;
        public static final int emui_corner_radius_mediums = 0x7f070085;
        public static final int emui_corner_radius_notification = 0x7f070086;
        public static final int emui_corner_radius_popwindow = 0x7f070087;
        public static final int emui_corner_radius_progressbar = 0x7f070088;
        public static final int emui_corner_radius_small = 0x7f070089;
        public static final int emui_corner_radius_subtab = 0x7f07008a;
        public static final int emui_corner_radius_switchbar = 0x7f07008b;
        public static final int emui_corner_radius_toast = 0x7f07008c;
        public static final int emui_corner_radius_toggle = 0x7f07008d;
        public static final int emui_corner_radius_tooltips = 0x7f07008e;
        public static final int emui_corner_radius_xlarge = 0x7f07008f;
        public static final int emui_corner_radius_xsmal = 0x7f070090;
        public static final int emui_dimens_card_end = 0x7f070091;
        public static final int emui_dimens_card_middle = 0x7f070092;
        public static final int emui_dimens_card_start = 0x7f070093;
        public static final int emui_dimens_default_bottom_fixed = 0x7f070095;
        public static final int emui_dimens_default_bottom_flexible = 0x7f070096;
        public static final int emui_dimens_default_end = 0x7f070097;
        public static final int emui_dimens_default_start = 0x7f070098;
        public static final int emui_dimens_default_top = 0x7f070099;
        public static final int emui_dimens_dialog_bottom = 0x7f07009a;
        public static final int emui_dimens_dialog_end = 0x7f07009b;
        public static final int emui_dimens_dialog_start = 0x7f07009c;
        public static final int emui_dimens_element_horizontal_large = 0x7f07009d;
        public static final int emui_dimens_element_horizontal_middle = 0x7f07009e;
        public static final int emui_dimens_element_vertical_large = 0x7f07009f;
        public static final int emui_dimens_element_vertical_middle = 0x7f0700a0;
        public static final int emui_dimens_max_end = 0x7f0700a2;
        public static final int emui_dimens_max_start = 0x7f0700a3;
        public static final int emui_dimens_notification_end = 0x7f0700a4;
        public static final int emui_dimens_notification_start = 0x7f0700a5;
        public static final int emui_dimens_text_horizontal = 0x7f0700a8;
        public static final int emui_dimens_text_margin_fifth = 0x7f0700a9;
        public static final int emui_dimens_text_margin_fourth = 0x7f0700aa;
        public static final int emui_dimens_text_margin_primary = 0x7f0700ab;
        public static final int emui_dimens_text_margin_secondary = 0x7f0700ac;
        public static final int emui_dimens_text_margin_tertiary = 0x7f0700ad;
        public static final int emui_dimens_text_vertical = 0x7f0700ae;
        public static final int emui_disabled_alpha = 0x7f0700af;
        public static final int emui_disabled_alpha_dark = 0x7f0700b0;
        public static final int emui_disabled_alpha_translucent = 0x7f0700b1;
        public static final int emui_divider_alpha = 0x7f0700b2;
        public static final int emui_divider_alpha_dark = 0x7f0700b3;
        public static final int emui_divider_alpha_translucent = 0x7f0700b4;
        public static final int emui_fourth_content_alpha = 0x7f0700b8;
        public static final int emui_fourth_content_alpha_dark = 0x7f0700b9;
        public static final int emui_fourth_content_alpha_translucent = 0x7f0700ba;
        public static final int emui_highlight_bg_alpha = 0x7f0700bb;
        public static final int emui_highlight_bg_alpha_dark = 0x7f0700bc;
        public static final int emui_highlight_bg_alpha_translucent = 0x7f0700bd;
        public static final int emui_horizontal_bolded_divider_height = 0x7f0700be;
        public static final int emui_horizontal_divider_height = 0x7f0700bf;
        public static final int emui_master_body_1 = 0x7f0700c3;
        public static final int emui_master_body_2 = 0x7f0700c4;
        public static final int emui_master_caption_1 = 0x7f0700c5;
        public static final int emui_master_caption_2 = 0x7f0700c6;
        public static final int emui_master_display_1 = 0x7f0700c7;
        public static final int emui_master_display_2 = 0x7f0700c8;
        public static final int emui_master_display_3 = 0x7f0700c9;
        public static final int emui_master_display_4 = 0x7f0700ca;
        public static final int emui_master_display_5 = 0x7f0700cb;
        public static final int emui_master_subtitle = 0x7f0700cc;
        public static final int emui_master_title_1 = 0x7f0700cd;
        public static final int emui_master_title_2 = 0x7f0700ce;
        public static final int emui_normal_bg_alpha = 0x7f0700cf;
        public static final int emui_normal_bg_alpha_dark = 0x7f0700d0;
        public static final int emui_normal_bg_alpha_translucent = 0x7f0700d1;
        public static final int emui_popup_type_stroke_width = 0x7f0700d2;
        public static final int emui_primary_body_1 = 0x7f0700d3;
        public static final int emui_primary_body_2 = 0x7f0700d4;
        public static final int emui_primary_caption_1 = 0x7f0700d5;
        public static final int emui_primary_caption_2 = 0x7f0700d6;
        public static final int emui_primary_content_alpha = 0x7f0700d7;
        public static final int emui_primary_content_alpha_dark = 0x7f0700d8;
        public static final int emui_primary_content_alpha_translucent = 0x7f0700d9;
        public static final int emui_primary_display_1 = 0x7f0700da;
        public static final int emui_primary_display_2 = 0x7f0700db;
        public static final int emui_primary_display_3 = 0x7f0700dc;
        public static final int emui_primary_display_4 = 0x7f0700dd;
        public static final int emui_primary_display_5 = 0x7f0700de;
        public static final int emui_primary_subtitle = 0x7f0700df;
        public static final int emui_primary_title_1 = 0x7f0700e0;
        public static final int emui_primary_title_2 = 0x7f0700e1;
        public static final int emui_scale_enlarge_large = 0x7f0700e2;
        public static final int emui_scale_enlarge_medium = 0x7f0700e3;
        public static final int emui_scale_enlarge_small = 0x7f0700e4;
        public static final int emui_secondary_content_alpha = 0x7f0700e5;
        public static final int emui_secondary_content_alpha_dark = 0x7f0700e6;
        public static final int emui_secondary_content_alpha_translucent = 0x7f0700e7;
        public static final int emui_tertiary_content_alpha = 0x7f0700e8;
        public static final int emui_tertiary_content_alpha_dark = 0x7f0700e9;
        public static final int emui_tertiary_content_alpha_translucent = 0x7f0700ea;
        public static final int emui_text_size_body1 = 0x7f0700eb;
        public static final int emui_text_size_body2 = 0x7f0700ec;
        public static final int emui_text_size_body3 = 0x7f0700ed;
        public static final int emui_text_size_button1 = 0x7f0700ee;
        public static final int emui_text_size_button2 = 0x7f0700ef;
        public static final int emui_text_size_button3 = 0x7f0700f0;
        public static final int emui_text_size_caption = 0x7f0700f1;
        public static final int emui_text_size_caption1 = 0x7f0700f2;
        public static final int emui_text_size_caption_large_model = 0x7f0700f3;
        public static final int emui_text_size_chart1 = 0x7f0700f4;
        public static final int emui_text_size_dialog_title = 0x7f0700f5;
        public static final int emui_text_size_headline1 = 0x7f0700f6;
        public static final int emui_text_size_headline2 = 0x7f0700f7;
        public static final int emui_text_size_headline3 = 0x7f0700f8;
        public static final int emui_text_size_headline4 = 0x7f0700f9;
        public static final int emui_text_size_headline5 = 0x7f0700fa;
        public static final int emui_text_size_headline6 = 0x7f0700fb;
        public static final int emui_text_size_headline6_medium = 0x7f0700fc;
        public static final int emui_text_size_headline7 = 0x7f0700fd;
        public static final int emui_text_size_headline7_medium = 0x7f0700fe;
        public static final int emui_text_size_headline8 = 0x7f0700ff;
        public static final int emui_text_size_headline9 = 0x7f070100;
        public static final int emui_text_size_overline = 0x7f070101;
        public static final int emui_text_size_space_large = 0x7f070102;
        public static final int emui_text_size_space_short = 0x7f070103;
        public static final int emui_text_size_subtitle1 = 0x7f070104;
        public static final int emui_text_size_subtitle2 = 0x7f070105;
        public static final int emui_text_size_subtitle3 = 0x7f070106;
        public static final int emui_text_size_toggle = 0x7f070107;
        public static final int emui_tips_bg_alpha = 0x7f070108;
        public static final int emui_tips_bg_alpha_dark = 0x7f070109;
        public static final int emui_tips_bg_alpha_translucent = 0x7f07010a;
        public static final int hweventbadge_height_large_model = 0x7f0701d6;
        public static final int hwtextview_text_size = 0x7f070293;
        public static final int id_fa_alpha_content_fourth = 0x7f070299;
        public static final int id_fa_alpha_content_fourth_dark = 0x7f07029a;
        public static final int id_fa_alpha_content_primary = 0x7f07029b;
        public static final int id_fa_alpha_content_primary_dark = 0x7f07029c;
        public static final int id_fa_alpha_content_secondary = 0x7f07029d;
        public static final int id_fa_alpha_content_secondary_dark = 0x7f07029e;
        public static final int id_fa_alpha_content_tertiary = 0x7f07029f;
        public static final int id_fa_alpha_content_tertiary_dark = 0x7f0702a0;
        public static final int id_fa_alpha_disabled = 0x7f0702a1;
        public static final int id_fa_alpha_disabled_dark = 0x7f0702a2;
        public static final int id_fa_alpha_highlight_bg = 0x7f0702a3;
        public static final int id_fa_alpha_highlight_bg_dark = 0x7f0702a4;
        public static final int id_fa_corner_radius_card = 0x7f0702a5;
        public static final int id_fa_corner_radius_default_s = 0x7f0702a6;
        public static final int id_fa_corner_radius_default_xs = 0x7f0702a7;
        public static final int id_fa_corner_radius_list_card_bg = 0x7f0702a8;
        public static final int linespacing_l = 0x7f0702cb;
        public static final int linespacing_m = 0x7f0702cc;
        public static final int linespacing_s = 0x7f0702cd;
        public static final int margin_l = 0x7f0702d4;
        public static final int margin_m = 0x7f0702d5;
        public static final int margin_s = 0x7f0702d6;
        public static final int margin_xl = 0x7f0702d7;
        public static final int margin_xs = 0x7f0702d8;
        public static final int padding_l = 0x7f070375;
        public static final int padding_m = 0x7f070376;
        public static final int padding_s = 0x7f070377;
        public static final int padding_xl = 0x7f070378;
        public static final int padding_xs = 0x7f070379;
        public static final int radius_l = 0x7f0703a6;
        public static final int radius_m = 0x7f0703a7;
        public static final int radius_s = 0x7f0703a8;

        private dimen() {
        }
    }

    /**
     * drawable object
     */
    public static final class drawable {
        public static final int emui_horizontal_bolded_divider = 0x7f080030;
        public static final int emui_horizontal_bolded_divider_dark = 0x7f080031;
        public static final int emui_horizontal_bolded_divider_no_padding = 0x7f080032;
        public static final int emui_horizontal_bolded_divider_no_padding_dark = 0x7f080033;
        public static final int emui_horizontal_divider = 0x7f080034;
        public static final int emui_horizontal_divider_dark = 0x7f080035;
        public static final int emui_horizontal_divider_nopadding = 0x7f080036;
        public static final int emui_horizontal_divider_nopadding_dark = 0x7f080037;
        public static final int hwedittext_default_bubble_emui = 0x7f080154;
        public static final int hwedittext_default_bubble_emui_white = 0x7f080155;
        public static final int hwsearchview_shape_normal = 0x7f0801ee;
        public static final int hwsearchview_shape_normal_white = 0x7f0801ef;

        private drawable() {
        }
    }

    /**
     * id object
     */
    public static final class id {
        public static final int changeSizeFirst = 0x7f0a00b7;
        public static final int dark = 0x7f0a0100;
        public static final int fast = 0x7f0a015f;
        public static final int floating_large = 0x7f0a0172;
        public static final int floating_medium = 0x7f0a0173;
        public static final int floating_small = 0x7f0a0174;
        public static final int large = 0x7f0a01fc;
        public static final int light = 0x7f0a0204;
        public static final int medium = 0x7f0a0230;
        public static final int middle = 0x7f0a0236;
        public static final int normal = 0x7f0a0256;
        public static final int slow = 0x7f0a02de;
        public static final int small = 0x7f0a02df;
        public static final int smallest = 0x7f0a02e0;
        public static final int translucent = 0x7f0a032d;
        public static final int wrapFirst = 0x7f0a037b;

        private id() {
        }
    }

    /**
     * integer object
     */
    public static final class integer {
        public static final int emui_device_type = 0x7f0b0000;

        private integer() {
        }
    }

    /**
     * string object
     */
    public static final class string {
        public static final int emui_text_font_family_medium = 0x7f1101b1;
        public static final int emui_text_font_family_regular = 0x7f1101b2;

        private string() {
        }
    }

    /**
     * style object
     */
    public static final class style {
        public static final int Theme_Emui_HwTextView = 0x7f120031;
        public static final int Widget_Emui = 0x7f12003d;
        public static final int Widget_Emui_HwTextView = 0x7f1200ff;
        public static final int Widget_Emui_HwTextView_Dark = 0x7f120100;
        public static final int Widget_Emui_HwTextView_Light = 0x7f120101;
        public static final int Widget_Emui_HwTextView_TextAppearance = 0x7f120102;
        public static final int Widget_Emui_HwTextView_TextAppearance_Dark = 0x7f120103;
        public static final int Widget_Emui_HwTextView_TextAppearance_Translucent = 0x7f120104;
        public static final int Widget_Emui_HwTextView_Translucent = 0x7f120105;

        private style() {
        }
    }

    /**
     * styleable object
     */
    public static final class styleable {
        public static final int HwTextView_hwAutoSizeMinTextSize = 0x00000000;
        public static final int HwTextView_hwAutoSizeStepGranularity = 0x00000001;
        public static final int HwTextView_hwAutoSizeTextType = 0x00000002;
        public static final int[] HwTextView = {0x7f04008b, 0x7f04008c, 0x7f04008d};

        private styleable() {
        }
    }
}
