package com.quatador.mobile.ads.adFeedback;

public final class R {

    public static final class color {

        public static final int battleship_grey = 2131099682;
        public static final int black = 2131099683;
        public static final int collection_posttap_activity_bg = 2131099836;
        public static final int collection_posttap_back_btn = 2131099837;
        public static final int collection_posttap_header_bg = 2131099838;
        public static final int collection_view_more_bg = 2131099839;
        public static final int colorAccent = 2131099840;
        public static final int colorPrimary = 2131099841;
        public static final int colorPrimaryDark = 2131099842;
        public static final int cta_button_background_color = 2131100376;
        public static final int cta_button_default_text_color = 2131100377;
        public static final int cta_button_text_color = 2131100378;
        public static final int cta_discount_percent_text_color = 2131100379;
        public static final int cta_headline_text_color = 2131100380;
        public static final int cta_new_price_text_color = 2131100381;
        public static final int cta_original_price_text_color = 2131100382;
        public static final int fb_accept_confirmation_color = 2131100461;
        public static final int fb_ad_hidden_color = 2131100462;
        public static final int fb_ad_hidden_outline_color = 2131100463;
        public static final int fb_ad_hidden_text_color = 2131100464;
        public static final int fb_button_background = 2131100465;
        public static final int fb_button_border_outline = 2131100466;
        public static final int fb_dark_mode_header_text_color = 2131100467;
        public static final int fb_dark_mode_sheet_bg_color = 2131100468;
        public static final int fb_dark_mode_text_color = 2131100469;
        public static final int fb_edittext_box = 2131100470;
        public static final int fb_feedback_failure_color = 2131100471;
        public static final int fb_feedback_message_color = 2131100472;
        public static final int fb_feedback_sheet_background = 2131100473;
        public static final int fb_feedback_thanks_accept_background = 2131100474;
        public static final int fb_feedback_thanks_background = 2131100475;
        public static final int fb_feedback_toast_background = 2131100476;
        public static final int fb_feedback_toast_shadow = 2131100477;
        public static final int fb_header_line_color = 2131100478;
        public static final int fb_header_text_color = 2131100479;
        public static final int fb_text_color = 2131100480;
        public static final int fb_thanks_color = 2131100481;
        public static final int flash_sale_alert_background = 2131100482;
        public static final int flash_sale_standard_background = 2131100483;
        public static final int graphical_ad_carousel_default_color = 2131100655;
        public static final int graphical_ad_carousel_selected_color = 2131100656;
        public static final int graphical_ad_cta_button_default_text_color = 2131100657;
        public static final int graphical_ad_cta_button_text_set_color = 2131100658;
        public static final int graphical_ad_sponsor_default_text_color = 2131100659;
        public static final int graphical_ad_title_default_text_color = 2131100660;
        public static final int graphical_domain_ad_cta_button_default_outline_color = 2131100661;
        public static final int graphical_domain_ad_cta_button_default_text_color = 2131100662;
        public static final int large_card_deal_color = 2131100669;
        public static final int large_card_deal_text_color = 2131100670;
        public static final int large_card_strike_price_deal_flash_sale_color = 2131100671;
        public static final int large_card_strike_price_deal_flash_sale_text_color = 2131100672;
        public static final int large_card_strike_price_deal_text_color = 2131100673;
        public static final int large_card_struck_price_deal_text_color = 2131100674;
        public static final int native_large_card_background = 2131101577;
        public static final int native_large_cta_background = 2131101578;
        public static final int peek_ad_card_text = 2131101623;
        public static final int pencil_ad_background_border_color = 2131101624;
        public static final int pencil_ad_sponsor_text_color = 2131101625;
        public static final int pencil_ad_title_text_color = 2131101627;
        public static final int pencil_app_install_ad_background_color = 2131101628;
        public static final int pencil_app_install_ad_cta_text_color = 2131101629;
        public static final int pencil_app_install_ad_title_text_color = 2131101630;
        public static final int portrait_collection_cta_btn_bg = 2131101743;
        public static final int promotion_cta_button_text_set_color = 2131101761;
        public static final int promotion_cta_default_text_color = 2131101762;
        public static final int promotion_native_apps_card_bg_color = 2131101763;
        public static final int sm_transparent_background = 2131101779;
        public static final int smad_gradient_bottom_start_color = 2131101780;
        public static final int smad_gradient_start_color = 2131101781;
        public static final int sponsored_moments_ad_header_start_background_color = 2131101788;
        public static final int sponsored_moments_ad_header_start_container_background_color = 2131101789;
        public static final int sponsored_moments_ad_header_start_text_color = 2131101790;
        public static final int sponsored_moments_cta_shadow_color = 2131101791;
        public static final int sponsored_moments_cta_text_color = 2131101792;
        public static final int sponsored_moments_peek_ad_cta_button_default_text_color = 2131101793;
        public static final int sponsored_moments_peek_ad_header_start_background_color = 2131101794;
        public static final int sponsored_moments_peek_ad_header_start_background_tint_color_dark = 2131101795;
        public static final int sponsored_moments_peek_ad_header_start_background_tint_color_light = 2131101796;
        public static final int sponsored_moments_peek_ad_header_start_container_background_color = 2131101797;
        public static final int sponsored_moments_peek_ad_header_start_text_color = 2131101798;
        public static final int sponsored_moments_peek_ad_sponsor_default_text_color = 2131101799;
        public static final int sponsored_moments_peek_ad_title_default_text_color = 2131101800;
        public static final int stream_ad_subtitle_color = 2131101807;
        public static final int white = 2131101968;
    }

    public static final class dimen {

        public static final int eight_dp = 2131165620;
        public static final int eighteen_dp = 2131165621;
        public static final int eighteen_sp = 2131165622;
        public static final int eighty_dp = 2131165623;
        public static final int eighty_five_dp = 2131165624;
        public static final int fifteen_dp = 2131165726;
        public static final int fifteen_sp = 2131165727;
        public static final int fifty_dp = 2131165728;
        public static final int fifty_five_dp = 2131165729;
        public static final int fifty_four_dp = 2131165730;
        public static final int fifty_three_dp = 2131165731;
        public static final int five_dp = 2131165732;
        public static final int five_sp = 2131165733;
        public static final int forty_dp = 2131165734;
        public static final int forty_eight_dp = 2131165735;
        public static final int forty_five_dp = 2131165736;
        public static final int forty_two_dp = 2131165737;
        public static final int four_dp = 2131165738;
        public static final int four_eighty_dp = 2131165739;
        public static final int four_hundred_twenty_eight_dp = 2131165740;
        public static final int fourteen_dp = 2131165741;
        public static final int fourteen_sp = 2131165742;
        public static final int hundred_dp = 2131165824;
        public static final int minus_10_dp = 2131166427;
        public static final int minus_55_dp = 2131166428;
        public static final int ninety_dp = 2131166656;
        public static final int ninety_five_dp = 2131166657;
        public static final int ninteen_dp = 2131166658;
        public static final int one_dp = 2131166678;
        public static final int one_eighty_dp = 2131166679;
        public static final int one_eighty_five_dp = 2131166680;
        public static final int one_eighty_one_dp = 2131166681;
        public static final int one_fifty_dp = 2131166682;
        public static final int one_forty_dp = 2131166683;
        public static final int one_forty_two_dp = 2131166684;
        public static final int one_hundred_seven_dp = 2131166685;
        public static final int one_one_five_dp = 2131166686;
        public static final int one_seventy_dp = 2131166687;
        public static final int one_seventy_five_dp = 2131166688;
        public static final int one_sixty_dp = 2131166689;
        public static final int one_sixty_six_dp = 2131166690;
        public static final int one_ten_dp = 2131166691;
        public static final int one_thirty_five_dp = 2131166692;
        public static final int one_twenty_dp = 2131166693;
        public static final int seven_dp = 2131166892;
        public static final int seventy_dp = 2131166893;
        public static final int seventy_five_dp = 2131166894;
        public static final int seventy_one_dp = 2131166895;
        public static final int seventy_seven_dp = 2131166896;
        public static final int seventy_three_dp = 2131166897;
        public static final int six_dp = 2131166911;
        public static final int sixteen_dp = 2131166912;
        public static final int sixteen_sp = 2131166913;
        public static final int sixty_dp = 2131166914;
        public static final int sixty_five_dp = 2131166915;
        public static final int ten_dp = 2131166956;
        public static final int ten_sp = 2131166957;
        public static final int thirteen_dp = 2131166959;
        public static final int thirteen_sp = 2131166960;
        public static final int thirty_dp = 2131166961;
        public static final int thirty_five_dp = 2131166962;
        public static final int thirty_six_dp = 2131166963;
        public static final int thirty_six_sp = 2131166964;
        public static final int thirty_two_sp = 2131166965;
        public static final int three_dp = 2131166966;
        public static final int three_eighty_five_dp = 2131166967;
        public static final int three_hundred_dp = 2131166968;
        public static final int three_hundred_ninty_five_dp = 2131166969;
        public static final int three_hundred_ninty_four_dp = 2131166970;
        public static final int three_hundred_twenty_three_dp = 2131166971;
        public static final int three_seventeen_dp = 2131166972;
        public static final int three_seventy_dp = 2131166973;
        public static final int three_sixty_dp = 2131166974;
        public static final int three_twenty_eight_dp = 2131166975;
        public static final int twelve_dp = 2131166999;
        public static final int twelve_sp = 2131167000;
        public static final int twenty_dp = 2131167001;
        public static final int twenty_eight_dp = 2131167002;
        public static final int twenty_eight_sp = 2131167003;
        public static final int twenty_five_dp = 2131167004;
        public static final int twenty_five_sp = 2131167005;
        public static final int twenty_four_dp = 2131167006;
        public static final int twenty_four_sp = 2131167007;
        public static final int twenty_one_dp = 2131167008;
        public static final int twenty_seven_dp = 2131167009;
        public static final int twenty_six_dp = 2131167010;
        public static final int twenty_sp = 2131167011;
        public static final int twenty_three_dp = 2131167012;
        public static final int twenty_two_sp = 2131167013;
        public static final int two_dp = 2131167014;
        public static final int two_fifty_dp = 2131167015;
        public static final int two_hundred_dp = 2131167016;
        public static final int two_ninety_five_dp = 2131167017;
        public static final int two_seventy_three_dp = 2131167018;
        public static final int two_ten_dp = 2131167019;
        public static final int two_thirteen_dp = 2131167020;
        public static final int two_thirty_dp = 2131167021;
        public static final int two_twenty_dp = 2131167022;
        public static final int zero_dp = 2131167105;
    }

    public static final class drawable {

        public static final int advertise_with_us_icon = 2131231210;
        public static final int fb_thumbs_down_outline = 2131231672;
        public static final int feedback_button_horizontal = 2131231673;
        public static final int ic_error_icon = 2131232574;
        public static final int ic_eye_slash = 2131232577;
        public static final int ic_money_icon = 2131232683;
        public static final int thumbs_down_filled = 2131233236;
        public static final int thumbs_up_filled = 2131233237;
    }

    public static final class font {

        public static final int yahoo_sans_black = 2131296264;
        public static final int yahoo_sans_bold = 2131296265;
        public static final int yahoo_sans_extra_bold = 2131296266;
        public static final int yahoo_sans_extra_light = 2131296267;
        public static final int yahoo_sans_italic = 2131296268;
        public static final int yahoo_sans_light = 2131296269;
        public static final int yahoo_sans_medium = 2131296270;
        public static final int yahoo_sans_regular = 2131296271;
        public static final int yahoo_sans_semi_bold = 2131296272;
    }

    public static final class id {

        public static final int webView = 2131430115;
    }

    public static final class integer {

        public static final int yahoo_font_bold = 2131492958;
        public static final int yahoo_font_extra_bold = 2131492959;
        public static final int yahoo_font_extra_light = 2131492960;
        public static final int yahoo_font_light_or_thin = 2131492961;
        public static final int yahoo_font_medium = 2131492962;
        public static final int yahoo_font_regular = 2131492963;
        public static final int yahoo_font_semi_bold = 2131492964;
    }

    public static final class layout {

        public static final int feedback_webview = 2131624203;
    }

    public static final class string {

        public static final int ad_dismissed = 2132017213;
        public static final int advertise_with_us_url = 2132017216;
        public static final int broken_ad = 2132017251;
        public static final int close_btn = 2132017427;
        public static final int counterfeit_or_scam = 2132017559;
        public static final int fb_ad_dislike = 2132017814;
        public static final int fb_ad_feedback_advertise_with_us = 2132017815;
        public static final int fb_ad_feedback_give_feedback_button_label = 2132017816;
        public static final int fb_ad_feedback_go_ad_free = 2132017817;
        public static final int fb_ad_feedback_go_premium = 2132017818;
        public static final int fb_ad_feedback_message = 2132017819;
        public static final int fb_ad_feedback_thanks = 2132017820;
        public static final int fb_ad_feedback_thanks_only = 2132017821;
        public static final int fb_ad_generic_failure_message = 2132017822;
        public static final int fb_ad_hidden = 2132017823;
        public static final int fb_ad_improve = 2132017824;
        public static final int fb_ad_like = 2132017825;
        public static final int fb_button_label_done = 2132017826;
        public static final int fb_button_label_give_feedback = 2132017827;
        public static final int fb_button_label_send = 2132017828;
        public static final int fb_give_feedback = 2132017829;
        public static final int fb_give_feedback_hint = 2132017830;
        public static final int fb_negative_options_text = 2132017831;
        public static final int fb_why_ad = 2132017832;
        public static final int fb_why_dislike_ad = 2132017833;
        public static final int give_feedback_header_text = 2132017845;
        public static final int hide_this_ad = 2132017854;
        public static final int misleading = 2132018397;
        public static final int offensive = 2132018662;
        public static final int something_else = 2132019088;
        public static final int title_activity_webView = 2132019161;
        public static final int too_many_ads = 2132019163;
    }

    public static final class style {

        public static final int AppTheme = 2132082702;
        public static final int AppTheme_NoTitle = 2132082704;
        public static final int BottomSheetDialog = 2132083003;
        public static final int DynamicMomentsTabLayoutStyle = 2132083146;
        public static final int FeedbackButtonStyle = 2132083191;
        public static final int FeedbackDialogStyle = 2132083192;
        public static final int ToolBarTheme = 2132083889;
        public static final int panoramaScrollBarStyle = 2132084348;
    }
}
