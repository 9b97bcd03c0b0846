package com.yahoo.mobile.client.android.libs.mango.core;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }
        
        public static final int default_highlight_background   = 2131100383;
        
        public static final int mango_barbie                   = 2131101124;
        public static final int mango_barney                   = 2131101125;
        public static final int mango_batcave                  = 2131101126;
        public static final int mango_battleship               = 2131101127;
        public static final int mango_black                    = 2131101128;
        public static final int mango_blue                     = 2131101129;
        public static final int mango_blue1_a                  = 2131101130;
        public static final int mango_blue1_b                  = 2131101131;
        public static final int mango_blue1_c                  = 2131101132;
        public static final int mango_blue2_a                  = 2131101133;
        public static final int mango_blue3                    = 2131101134;
        public static final int mango_blue4_a                  = 2131101135;
        public static final int mango_blue4_b                  = 2131101136;
        public static final int mango_blue_spinner             = 2131101137;
        public static final int mango_blurple                  = 2131101138;
        public static final int mango_bob                      = 2131101139;
        public static final int mango_bonsai                   = 2131101140;
        public static final int mango_btn_overlay_disabled_text = 2131101141;
        public static final int mango_btn_overlay_disabled_text_override = 2131101142;
        public static final int mango_btn_primary              = 2131101143;
        public static final int mango_btn_primary_disabled     = 2131101144;
        public static final int mango_btn_primary_disabled_override = 2131101145;
        public static final int mango_btn_primary_disabled_text = 2131101146;
        public static final int mango_btn_primary_disabled_text_override = 2131101147;
        public static final int mango_btn_primary_overlay      = 2131101148;
        public static final int mango_btn_primary_overlay_override = 2131101149;
        public static final int mango_btn_primary_overlay_pressed = 2131101150;
        public static final int mango_btn_primary_overlay_pressed_override = 2131101151;
        public static final int mango_btn_primary_overlay_pressed_text = 2131101152;
        public static final int mango_btn_primary_overlay_pressed_text_override = 2131101153;
        public static final int mango_btn_primary_overlay_text = 2131101154;
        public static final int mango_btn_primary_overlay_text_override = 2131101155;
        public static final int mango_btn_primary_override     = 2131101156;
        public static final int mango_btn_primary_pressed      = 2131101157;
        public static final int mango_btn_primary_pressed_override = 2131101158;
        public static final int mango_btn_primary_pressed_text = 2131101159;
        public static final int mango_btn_primary_pressed_text_override = 2131101160;
        public static final int mango_btn_primary_text         = 2131101161;
        public static final int mango_btn_primary_text_override = 2131101162;
        public static final int mango_btn_secondary            = 2131101163;
        public static final int mango_btn_secondary_disabled   = 2131101164;
        public static final int mango_btn_secondary_disabled_override = 2131101165;
        public static final int mango_btn_secondary_disabled_text = 2131101166;
        public static final int mango_btn_secondary_disabled_text_override = 2131101167;
        public static final int mango_btn_secondary_overlay    = 2131101168;
        public static final int mango_btn_secondary_overlay_disabled = 2131101169;
        public static final int mango_btn_secondary_overlay_disabled_override = 2131101170;
        public static final int mango_btn_secondary_overlay_override = 2131101171;
        public static final int mango_btn_secondary_overlay_pressed = 2131101172;
        public static final int mango_btn_secondary_overlay_pressed_override = 2131101173;
        public static final int mango_btn_secondary_overlay_pressed_text = 2131101174;
        public static final int mango_btn_secondary_overlay_pressed_text_override = 2131101175;
        public static final int mango_btn_secondary_overlay_text = 2131101176;
        public static final int mango_btn_secondary_overlay_text_override = 2131101177;
        public static final int mango_btn_secondary_override   = 2131101178;
        public static final int mango_btn_secondary_pressed    = 2131101179;
        public static final int mango_btn_secondary_pressed_override = 2131101180;
        public static final int mango_btn_secondary_pressed_text = 2131101181;
        public static final int mango_btn_secondary_pressed_text_override = 2131101182;
        public static final int mango_btn_secondary_text       = 2131101183;
        public static final int mango_btn_secondary_text_override = 2131101184;
        public static final int mango_canary                   = 2131101185;
        public static final int mango_carrot_juice             = 2131101186;
        public static final int mango_charcoal                 = 2131101187;
        public static final int mango_cheetos                  = 2131101188;
        public static final int mango_cobalt                   = 2131101189;
        public static final int mango_dark_purple              = 2131101190;
        public static final int mango_dirty_seagull            = 2131101191;
        public static final int mango_dolphin                  = 2131101192;
        public static final int mango_dory                     = 2131101193;
        public static final int mango_font_color_black1        = 2131101194;
        public static final int mango_font_color_black2        = 2131101195;
        public static final int mango_font_color_black3        = 2131101196;
        public static final int mango_font_color_blue_1a       = 2131101197;
        public static final int mango_font_color_green_1b      = 2131101198;
        public static final int mango_font_color_red_2b        = 2131101199;
        public static final int mango_font_color_white         = 2131101200;
        public static final int mango_gandalf                  = 2131101201;
        public static final int mango_grape_jelly              = 2131101202;
        public static final int mango_green                    = 2131101203;
        public static final int mango_green1_a                 = 2131101204;
        public static final int mango_green1_b                 = 2131101205;
        public static final int mango_green2_a                 = 2131101206;
        public static final int mango_grey1                    = 2131101207;
        public static final int mango_grey10                   = 2131101208;
        public static final int mango_grey11                   = 2131101209;
        public static final int mango_grey2                    = 2131101210;
        public static final int mango_grey3                    = 2131101211;
        public static final int mango_grey4                    = 2131101212;
        public static final int mango_grey5                    = 2131101213;
        public static final int mango_grey6                    = 2131101214;
        public static final int mango_grey7                    = 2131101215;
        public static final int mango_grey8                    = 2131101216;
        public static final int mango_grey9                    = 2131101217;
        public static final int mango_grey_hair                = 2131101218;
        public static final int mango_hendrix                  = 2131101219;
        public static final int mango_hulk_pants               = 2131101220;
        public static final int mango_inkwell                  = 2131101221;
        public static final int mango_kiwi                     = 2131101222;
        public static final int mango_light_purple             = 2131101223;
        public static final int mango_magenta_a                = 2131101224;
        public static final int mango_magenta_b                = 2131101225;
        public static final int mango_malbec                   = 2131101226;
        public static final int mango_malibu                   = 2131101227;
        public static final int mango_marshmallow              = 2131101228;
        public static final int mango_masala                   = 2131101229;
        public static final int mango_midnight                 = 2131101230;
        public static final int mango_mimosa                   = 2131101231;
        public static final int mango_mulah                    = 2131101232;
        public static final int mango_ninja_turtle             = 2131101233;
        public static final int mango_orange                   = 2131101234;
        public static final int mango_orange_a                 = 2131101235;
        public static final int mango_orange_b                 = 2131101236;
        public static final int mango_orange_c                 = 2131101237;
        public static final int mango_pebble                   = 2131101238;
        public static final int mango_peeps                    = 2131101239;
        public static final int mango_pink                     = 2131101240;
        public static final int mango_playdoh                  = 2131101241;
        public static final int mango_progress_indicator       = 2131101242;
        public static final int mango_punch_a                  = 2131101243;
        public static final int mango_punch_b                  = 2131101244;
        public static final int mango_punch_c                  = 2131101245;
        public static final int mango_purple                   = 2131101246;
        public static final int mango_purple1_a                = 2131101247;
        public static final int mango_purple1_b                = 2131101248;
        public static final int mango_purple1_c                = 2131101249;
        public static final int mango_ramones                  = 2131101250;
        public static final int mango_red1_a                   = 2131101251;
        public static final int mango_red1_b                   = 2131101252;
        public static final int mango_red2_a                   = 2131101253;
        public static final int mango_red2_b                   = 2131101254;
        public static final int mango_ruby_a                   = 2131101255;
        public static final int mango_ruby_b                   = 2131101256;
        public static final int mango_ruby_c                   = 2131101257;
        public static final int mango_sapphire                 = 2131101258;
        public static final int mango_sea_foam                 = 2131101259;
        public static final int mango_shark                    = 2131101260;
        public static final int mango_sky                      = 2131101261;
        public static final int mango_smurfette                = 2131101262;
        public static final int mango_snackbar_font_color      = 2131101263;
        public static final int mango_solo_cup                 = 2131101264;
        public static final int mango_spirulina                = 2131101265;
        public static final int mango_starfish                 = 2131101266;
        public static final int mango_super_toast_progress_bar_color = 2131101267;
        public static final int mango_swedish_fish             = 2131101268;
        public static final int mango_teal1_a                  = 2131101269;
        public static final int mango_teal1_b                  = 2131101270;
        public static final int mango_teal2_a                  = 2131101271;
        public static final int mango_teal2_b                  = 2131101272;
        public static final int mango_thanos                   = 2131101273;
        public static final int mango_toast_gradient_blue_end  = 2131101274;
        public static final int mango_toast_gradient_blue_start = 2131101275;
        public static final int mango_toast_gradient_green_end = 2131101276;
        public static final int mango_toast_gradient_green_start = 2131101277;
        public static final int mango_toast_gradient_red_end   = 2131101278;
        public static final int mango_toast_gradient_red_start = 2131101279;
        public static final int mango_toast_gradient_yellow_end = 2131101280;
        public static final int mango_toast_gradient_yellow_start = 2131101281;
        public static final int mango_turmeric                 = 2131101282;
        public static final int mango_watermelon               = 2131101283;
        public static final int mango_white                    = 2131101284;
        public static final int mango_yahoo_purple             = 2131101285;
        public static final int mango_yellow_a                 = 2131101286;
        public static final int palette_greeny_blue            = 2131101584;
    }
    public static final class dimen {
        private dimen() {
        }
        
        public static final int common_font_size_10sp          = 2131165458;
        public static final int common_font_size_12sp          = 2131165459;
        public static final int common_font_size_13sp          = 2131165460;
        public static final int common_font_size_14sp          = 2131165461;
        public static final int common_font_size_15sp          = 2131165462;
        public static final int common_font_size_16sp          = 2131165463;
        public static final int common_font_size_20sp          = 2131165464;
        public static final int common_font_size_25sp          = 2131165465;
        public static final int common_space_12                = 2131165491;
        public static final int common_space_16                = 2131165492;
        public static final int common_space_24                = 2131165493;
        public static final int common_space_32                = 2131165494;
        public static final int common_space_36                = 2131165495;
        public static final int common_space_4                 = 2131165496;
        public static final int common_space_48                = 2131165497;
        public static final int common_space_8                 = 2131165498;
        public static final int mango_actionbar_size           = 2131166220;
        public static final int mango_activity_horizontal_margin = 2131166221;
        public static final int mango_activity_vertical_margin = 2131166222;
        public static final int mango_alert_dialog_font_size   = 2131166223;
        public static final int mango_alert_dialog_text_margin = 2131166224;
        public static final int mango_body1_font_size          = 2131166225;
        public static final int mango_body1_font_size_override = 2131166226;
        public static final int mango_body2_font_size          = 2131166227;
        public static final int mango_body2_font_size_override = 2131166228;
        public static final int mango_btn_radius               = 2131166229;
        public static final int mango_btn_radius_override      = 2131166230;
        public static final int mango_btn_stroke               = 2131166231;
        public static final int mango_btn_stroke_override      = 2131166232;
        public static final int mango_btn_vertical_padding     = 2131166233;
        public static final int mango_btn_vertical_padding_override = 2131166234;
        public static final int mango_caption1_font_size       = 2131166235;
        public static final int mango_caption1_font_size_override = 2131166236;
        public static final int mango_caption2_font_size       = 2131166237;
        public static final int mango_caption2_font_size_override = 2131166238;
        public static final int mango_card_horizontal_margin   = 2131166239;
        public static final int mango_card_padding             = 2131166240;
        public static final int mango_card_vertical_margin     = 2131166241;
        public static final int mango_category_font_size       = 2131166242;
        public static final int mango_category_font_size_override = 2131166243;
        public static final int mango_display_font_size        = 2131166244;
        public static final int mango_display_font_size_override = 2131166245;
        public static final int mango_headline1_font_size      = 2131166246;
        public static final int mango_headline1_font_size_override = 2131166247;
        public static final int mango_headline2_font_size      = 2131166248;
        public static final int mango_headline2_font_size_override = 2131166249;
        public static final int mango_item_margin              = 2131166250;
        public static final int mango_item_picker_dialog_padding_left_or_start = 2131166251;
        public static final int mango_item_picker_dialog_padding_right_or_end = 2131166252;
        public static final int mango_snackbar_height          = 2131166253;
        public static final int mango_snackbar_left_margin     = 2131166254;
        public static final int mango_snackbar_text_size       = 2131166255;
        public static final int mango_spinner_circle_stroke_width = 2131166256;
        public static final int mango_spinner_default_size     = 2131166257;
        public static final int mango_spinner_max_stroke_width = 2131166258;
        public static final int mango_spinner_min_stroke_width = 2131166259;
        public static final int mango_subheading_font_size     = 2131166260;
        public static final int mango_subheading_font_size_override = 2131166261;
        public static final int mango_super_toast_action_icon_size = 2131166262;
        public static final int mango_super_toast_button_extra_touch_area = 2131166263;
        public static final int mango_super_toast_icon_size    = 2131166264;
        public static final int mango_super_toast_padding_bottom = 2131166265;
        public static final int mango_super_toast_padding_horizontal = 2131166266;
        public static final int mango_super_toast_padding_top  = 2131166267;
        public static final int mango_super_toast_text_size    = 2131166268;
        public static final int mango_swipe_refresh_padding    = 2131166269;
        public static final int mango_swipelayout_button_text_size_default = 2131166270;
        public static final int mango_tab_font_size            = 2131166271;
        public static final int mango_tab_font_size_override   = 2131166272;
        public static final int mango_toast_progress_margin    = 2131166279;
        public static final int mango_toast_shadow_elevation   = 2131166280;
    }
    public static final class drawable {
        private drawable() {
        }
        
        public static final int mango_button_close             = 2131232824;
        public static final int mango_chevron_back             = 2131232825;
        public static final int mango_chevron_down             = 2131232826;
        public static final int mango_chevron_next             = 2131232827;
        public static final int mango_chevron_up               = 2131232828;
        public static final int mango_edit                     = 2131232829;
        public static final int mango_trash_can                = 2131232830;
    }
    public static final class id {
        private id() {
        }
        
        public static final int bottom_button_icon             = 2131427566;
        public static final int bottom_button_text             = 2131427567;
        public static final int bottom_button_wrapper          = 2131427568;
        public static final int left_button                    = 2131428375;
        public static final int left_button_text               = 2131428376;
        public static final int right_button                   = 2131429470;
        public static final int right_button_text              = 2131429471;
    }
    public static final class integer {
        private integer() {
        }
        
        public static final int yahoo_font_black               = 2131492957;
        public static final int yahoo_font_bold                = 2131492958;
        public static final int yahoo_font_extra_bold          = 2131492959;
        public static final int yahoo_font_extra_light         = 2131492960;
        public static final int yahoo_font_light_or_thin       = 2131492961;
        public static final int yahoo_font_medium              = 2131492962;
        public static final int yahoo_font_regular             = 2131492963;
        public static final int yahoo_font_semi_bold           = 2131492964;
    }
    public static final class layout {
        private layout() {
        }
        
        public static final int mango_generic_item_picker_dialog = 2131624409;
        public static final int mango_template_swipe_button_bottom = 2131624411;
        public static final int mango_template_swipe_button_left = 2131624412;
        public static final int mango_template_swipe_button_right = 2131624413;
    }
}
