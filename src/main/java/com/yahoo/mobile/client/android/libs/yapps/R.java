package com.yahoo.mobile.client.android.libs.yapps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968643;
        public static final int font = 2130969230;
        public static final int fontProviderAuthority = 2130969232;
        public static final int fontProviderCerts = 2130969233;
        public static final int fontProviderFetchStrategy = 2130969235;
        public static final int fontProviderFetchTimeout = 2130969236;
        public static final int fontProviderPackage = 2130969237;
        public static final int fontProviderQuery = 2130969238;
        public static final int fontStyle = 2130969240;
        public static final int fontVariationSettings = 2130969241;
        public static final int fontWeight = 2130969242;
        public static final int ttcIndex = 2130970466;

        private attr() {
        }
    }

    public static final class bool {
        public static final int ENABLE_CIPHER = 2131034112;
        public static final int FILE_LOGGING_ENABLED = 2131034114;

        private bool() {
        }
    }

    public static final class color {
        public static final int almost_fully_transparent_background = 2131099675;
        public static final int black = 2131099683;
        public static final int blue = 2131099684;
        public static final int gray = 2131100663;
        public static final int green = 2131100664;
        public static final int label_txt_blue = 2131100668;
        public static final int login_background_dark = 2131100680;
        public static final int login_footer_dark = 2131100681;
        public static final int nav_btn_color_selector = 2131101579;
        public static final int nav_text_purple = 2131101580;
        public static final int notification_action_color_filter = 2131101581;
        public static final int notification_icon_bg_color = 2131101582;
        public static final int popup_background_gray = 2131101742;
        public static final int red = 2131101764;
        public static final int ripple_material_light = 2131101766;
        public static final int screen_background_black = 2131101767;
        public static final int secondary_text_default_material_light = 2131101769;
        public static final int solid_blue = 2131101782;
        public static final int solid_green = 2131101783;
        public static final int solid_orange = 2131101784;
        public static final int solid_red = 2131101785;
        public static final int solid_white = 2131101786;
        public static final int solid_yellow = 2131101787;
        public static final int translucent_background = 2131101955;
        public static final int transparent_background = 2131101958;
        public static final int yahoo_purple = 2131101971;
        public static final int yapps_purple_accent = 2131101994;
        public static final int yellow = 2131101995;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165529;
        public static final int compat_button_inset_vertical_material = 2131165530;
        public static final int compat_button_padding_horizontal_material = 2131165531;
        public static final int compat_button_padding_vertical_material = 2131165532;
        public static final int compat_control_corner_material = 2131165533;
        public static final int compat_notification_large_icon_max_height = 2131165534;
        public static final int compat_notification_large_icon_max_width = 2131165535;
        public static final int notification_action_icon_size = 2131166659;
        public static final int notification_action_text_size = 2131166660;
        public static final int notification_big_circle_margin = 2131166661;
        public static final int notification_content_margin_start = 2131166662;
        public static final int notification_large_icon_height = 2131166663;
        public static final int notification_large_icon_width = 2131166664;
        public static final int notification_main_column_padding_top = 2131166665;
        public static final int notification_media_narrow_margin = 2131166666;
        public static final int notification_right_icon_size = 2131166667;
        public static final int notification_right_side_padding_top = 2131166668;
        public static final int notification_small_icon_background_padding = 2131166669;
        public static final int notification_small_icon_size_as_large = 2131166670;
        public static final int notification_subtext_size = 2131166671;
        public static final int notification_top_pad = 2131166672;
        public static final int notification_top_pad_large_text = 2131166673;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back_arrow = 2131231216;
        public static final int nav_back = 2131233057;
        public static final int nav_back_resource = 2131233058;
        public static final int nav_btn = 2131233059;
        public static final int nav_btn_cancel = 2131233060;
        public static final int nav_btn_cancel_focus = 2131233061;
        public static final int nav_btn_cancel_pressed = 2131233062;
        public static final int nav_btn_cancel_selector = 2131233063;
        public static final int nav_btn_focus = 2131233064;
        public static final int nav_btn_pressed = 2131233065;
        public static final int nav_btn_selector = 2131233066;
        public static final int notification_action_background = 2131233068;
        public static final int notification_bg = 2131233069;
        public static final int notification_bg_low = 2131233070;
        public static final int notification_bg_low_normal = 2131233071;
        public static final int notification_bg_low_pressed = 2131233072;
        public static final int notification_bg_normal = 2131233073;
        public static final int notification_bg_normal_pressed = 2131233074;
        public static final int notification_icon_background = 2131233075;
        public static final int notification_template_icon_bg = 2131233077;
        public static final int notification_template_icon_low_bg = 2131233078;
        public static final int notification_tile_bg = 2131233079;
        public static final int notify_panel_notification_icon_bg = 2131233080;

        private drawable() {
        }
    }

    public static final class id {
        public static final int HeaderRoot = 2131427333;
        public static final int action_container = 2131427433;
        public static final int action_divider = 2131427435;
        public static final int action_image = 2131427437;
        public static final int action_text = 2131427444;
        public static final int actions = 2131427445;
        public static final int async = 2131427500;
        public static final int blocking = 2131427556;
        public static final int chronometer = 2131427692;
        public static final int forever = 2131428159;
        public static final int headerImage = 2131428213;
        public static final int headerImageLeft = 2131428214;
        public static final int headerSubTitle = 2131428215;
        public static final int headerTitle = 2131428216;
        public static final int icon = 2131428251;
        public static final int icon_group = 2131428253;
        public static final int info = 2131428281;
        public static final int italic = 2131428292;
        public static final int leftCancelButton = 2131428372;
        public static final int leftNavButton = 2131428373;
        public static final int line1 = 2131428507;
        public static final int line3 = 2131428508;
        public static final int normal = 2131429112;
        public static final int notification_background = 2131429121;
        public static final int notification_main_column = 2131429125;
        public static final int notification_main_column_container = 2131429126;
        public static final int rightCancelButton = 2131429467;
        public static final int rightNavButton = 2131429468;
        public static final int right_icon = 2131429475;
        public static final int right_side = 2131429476;
        public static final int spinner = 2131429627;
        public static final int tag_transition_group = 2131429742;
        public static final int tag_unhandled_key_event_manager = 2131429743;
        public static final int tag_unhandled_key_listeners = 2131429744;
        public static final int text = 2131429759;
        public static final int text2 = 2131429760;
        public static final int time = 2131429788;
        public static final int title = 2131429790;
        public static final int titleSubtitle = 2131429792;

        private id() {
        }
    }

    public static final class integer {
        public static final int DEBUG_LEVEL = 2131492864;
        public static final int LOG_FILE_MAX_SIZE = 2131492865;
        public static final int status_bar_notification_info_maxnum = 2131492954;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131624518;
        public static final int notification_action_tombstone = 2131624519;
        public static final int notification_template_custom_big = 2131624526;
        public static final int notification_template_icon_group = 2131624527;
        public static final int notification_template_part_chronometer = 2131624531;
        public static final int notification_template_part_time = 2131624532;
        public static final int share_activity_header = 2131624649;
        public static final int share_activity_header_rightnav_only = 2131624650;

        private layout() {
        }
    }

    public static final class string {
        public static final int BUILD_TYPE = 2132017154;
        public static final int cancel = 2132017287;
        public static final int loading = 2132017965;
        public static final int status_bar_notification_info_overflow = 2132019106;
        public static final int yapps_cancel = 2132019577;
        public static final int yapps_date_format_month_day = 2132019578;
        public static final int yapps_date_format_month_day_year = 2132019579;
        public static final int yapps_date_time_format_long = 2132019580;
        public static final int yapps_date_time_format_long_24 = 2132019581;
        public static final int yapps_date_time_format_short = 2132019582;
        public static final int yapps_date_time_format_short_24 = 2132019583;
        public static final int yapps_day_1 = 2132019584;
        public static final int yapps_day_n = 2132019585;
        public static final int yapps_duration_format_hours = 2132019586;
        public static final int yapps_duration_format_minutes = 2132019587;
        public static final int yapps_duration_format_seconds = 2132019588;
        public static final int yapps_edit = 2132019589;
        public static final int yapps_hr_1 = 2132019590;
        public static final int yapps_hr_n = 2132019591;
        public static final int yapps_loading = 2132019592;
        public static final int yapps_min_1 = 2132019593;
        public static final int yapps_min_n = 2132019594;
        public static final int yapps_month_1 = 2132019595;
        public static final int yapps_month_n = 2132019596;
        public static final int yapps_sec_1 = 2132019597;
        public static final int yapps_sec_n = 2132019598;
        public static final int yapps_short_time_format = 2132019599;
        public static final int yapps_year_1 = 2132019600;
        public static final int yapps_year_n = 2132019601;

        private string() {
        }
    }

    public static final class style {
        public static final int HavHeaderTitleBaseStyle = 2132083209;
        public static final int NavHeaderLeftTitleImageStyle = 2132083259;
        public static final int NavHeaderTitleHighlightedStyle = 2132083260;
        public static final int NavHeaderTitleImageStyle = 2132083261;
        public static final int NavHeaderTitleStyle = 2132083262;
        public static final int RightNavButtonStyle = 2132083368;
        public static final int TextAppearance_Compat_Notification = 2132083527;
        public static final int TextAppearance_Compat_Notification_Info = 2132083528;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083530;
        public static final int TextAppearance_Compat_Notification_Time = 2132083533;
        public static final int TextAppearance_Compat_Notification_Title = 2132083535;
        public static final int Widget_Compat_NotificationActionContainer = 2132083985;
        public static final int Widget_Compat_NotificationActionText = 2132083986;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968643, 2130969396};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969230, 2130969240, 2130969241, 2130969242, 2130970466};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
