package com.yahoo.mobile.client.android.livechat;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fadein = 2130772012;
        public static final int fadeout = 2130772013;
        public static final int no_animation = 2130772033;
        public static final int slide_in_from_bottom = 2130772038;
        public static final int slide_left_in = 2130772039;
        public static final int slide_out_to_bottom = 2130772041;

        private anim() {
        }
    }

    public static final class array {
        public static final int colorsAvatar = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int bright_blue = 2131099687;
        public static final int chat_bg_dark = 2131099826;
        public static final int chat_bg_light = 2131099827;
        public static final int chat_checkin_default = 2131099828;
        public static final int chat_checkin_default_bg = 2131099829;
        public static final int chat_checkin_default_stroke = 2131099830;
        public static final int chat_message_send = 2131099831;
        public static final int chat_message_text_dark = 2131099832;
        public static final int chat_message_text_light = 2131099833;
        public static final int chat_text = 2131099834;
        public static final int cool_grey = 2131100373;
        public static final int ec_overlay_bg = 2131100428;
        public static final int favor_like = 2131100460;
        public static final int light_grey = 2131100676;
        public static final int light_grey_2 = 2131100677;
        public static final int livechat_ec_promotion = 2131100678;
        public static final int livechat_products_title = 2131100679;
        public static final int mask_cheers = 2131101287;
        public static final int sticker_preview_panel_bg = 2131101801;
        public static final int tip_dialog_default_mask = 2131101945;
        public static final int tooltips_description = 2131101948;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bg_sticker_preview_stroke = 2131165267;
        public static final int bubble_triangle_size = 2131165270;
        public static final int chat_avatar_diam = 2131165404;
        public static final int chat_checkin_diam = 2131165405;
        public static final int chat_checkin_icon = 2131165406;
        public static final int chat_checkin_icon_selection = 2131165407;
        public static final int chat_title_container_height = 2131165408;
        public static final int chat_title_padding = 2131165409;
        public static final int checkin_popup_cover_stroke_width = 2131165410;
        public static final int cheer_megaphone_large_size = 2131165411;
        public static final int comment_badge_padding = 2131165414;
        public static final int comment_badge_size = 2131165415;
        public static final int comment_reply_edit_height = 2131165416;
        public static final int comment_reply_edit_width = 2131165417;
        public static final int comment_text_padding = 2131165418;
        public static final int content_text_dense_title = 2131165538;
        public static final int content_text_source = 2131165539;
        public static final int ec_product_item_padding = 2131165615;
        public static final int ec_thumbnail_size = 2131165616;
        public static final int favor_like_size = 2131165720;
        public static final int header_footer_left_right_padding = 2131165814;
        public static final int page_vetical_side_margin = 2131166711;
        public static final int softinput_edit_container_height = 2131166918;
        public static final int softinput_edit_height = 2131166919;
        public static final int softinput_padding = 2131166920;
        public static final int softinput_send_text_size = 2131166921;
        public static final int softinput_sticker_size = 2131166922;
        public static final int sticker_large_height = 2131166940;
        public static final int sticker_large_width = 2131166941;
        public static final int sticker_medium_height = 2131166942;
        public static final int sticker_medium_width = 2131166943;
        public static final int sticker_preview_padding = 2131166944;
        public static final int sticker_small_height = 2131166945;
        public static final int sticker_small_width = 2131166946;
        public static final int tip_dialog_done_margin_right = 2131166976;
        public static final int tip_dialog_done_margin_top = 2131166977;
        public static final int tip_dialog_done_textsize = 2131166978;
        public static final int tip_first_save_bubble_margin_right = 2131166979;
        public static final int tooltips_anchor_margin = 2131166988;
        public static final int tooltips_description_padding_bottom = 2131166989;
        public static final int tooltips_description_padding_horizontal = 2131166990;
        public static final int tooltips_description_padding_top = 2131166991;
        public static final int tooltips_description_size = 2131166992;
        public static final int tooltips_triangle_margin = 2131166993;
        public static final int visual_row_vertical_margin = 2131167029;
        public static final int widget_margin = 2131167030;
        public static final int wiget_logo_size = 2131167031;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_chat_input_dark = 2131231225;
        public static final int bg_chat_input_light = 2131231226;
        public static final int bg_chat_promote_dark = 2131231227;
        public static final int bg_chat_promote_light = 2131231228;
        public static final int bg_checkin_icon = 2131231229;
        public static final int bg_checkin_icon_selection = 2131231230;
        public static final int bg_ec_promotion = 2131231248;
        public static final int bg_message_dark = 2131231255;
        public static final int bg_message_light = 2131231256;
        public static final int bg_sticker_category_item = 2131231287;
        public static final int bg_sticker_preview = 2131231288;
        public static final int bg_tip_bubble_msg = 2131231291;
        public static final int bg_tip_bubble_triangle = 2131231292;
        public static final int bg_tv_title = 2131231293;
        public static final int divider_checkin_list = 2131231535;
        public static final int ec_shipping_8h = 2131231545;
        public static final int ic_checkin_group = 2131232551;
        public static final int ic_cheer_megaphone = 2131232552;
        public static final int ic_cheer_megaphone_l = 2131232553;
        public static final int ic_ec_close = 2131232570;
        public static final int ic_eccart = 2131232571;
        public static final int ic_ecshopping = 2131232572;
        public static final int ic_favor_like_b = 2131232578;
        public static final int ic_favor_like_l = 2131232579;
        public static final int ic_history_default = 2131232611;
        public static final int ic_keyboard = 2131232630;
        public static final int ic_livechat_default_avatar = 2131232662;
        public static final int ic_livechat_orb = 2131232663;
        public static final int ic_menu_close = 2131232681;
        public static final int ic_page_close = 2131232738;
        public static final int ic_sticker_gray = 2131232763;
        public static final int ic_tooltip_avatar = 2131232768;
        public static final int ic_tv_gesture_scroll = 2131232770;
        public static final int ic_tv_gesture_touch = 2131232771;
        public static final int live_badge_bg = 2131232809;

        private drawable() {
        }
    }

    public static final class id {
        public static final int avatar = 2131427523;
        public static final int avatarPromote = 2131427524;
        public static final int avatarUnknown = 2131427525;
        public static final int avatar_badge = 2131427526;
        public static final int bar_left = 2131427538;
        public static final int bar_right = 2131427539;
        public static final int bars_container = 2131427546;
        public static final int btn_selection = 2131427601;
        public static final int container_widget = 2131427775;
        public static final int et_input = 2131428032;
        public static final int flPreviewPanel = 2131428124;
        public static final int flProduct = 2131428125;
        public static final int fl_avatar = 2131428126;
        public static final int fl_badge = 2131428127;
        public static final int fl_custom_start = 2131428128;
        public static final int input_container = 2131428284;
        public static final int ivAvatar = 2131428304;
        public static final int ivClose = 2131428308;
        public static final int ivDefaultThumbnail = 2131428310;
        public static final int ivIcon = 2131428314;
        public static final int ivLike = 2131428315;
        public static final int ivLikeButton = 2131428316;
        public static final int ivProduct = 2131428320;
        public static final int ivShipping = 2131428321;
        public static final int ivSticker = 2131428323;
        public static final int ivStickerControl = 2131428324;
        public static final int ivThumbnail = 2131428325;
        public static final int left_cheer_container = 2131428377;
        public static final int list_options = 2131428527;
        public static final int livechat_avatar = 2131428538;
        public static final int livechat_default_background = 2131428539;
        public static final int livechat_ec_cart = 2131428540;
        public static final int livechat_ec_products_page = 2131428541;
        public static final int livechat_link_url = 2131428542;
        public static final int livechat_name = 2131428543;
        public static final int livechat_position = 2131428544;
        public static final int livechat_title = 2131428545;
        public static final int livechat_tooltips_anchor = 2131428546;
        public static final int livechat_type = 2131428547;
        public static final int livechat_userInfo = 2131428548;
        public static final int livechat_uuid = 2131428549;
        public static final int llPrice = 2131428551;
        public static final int llPromotion = 2131428552;
        public static final int llSeller = 2131428553;
        public static final int llTitle = 2131428554;
        public static final int ll_custom_end = 2131428555;
        public static final int ll_promote = 2131428558;
        public static final int logoLeft = 2131428583;
        public static final int logoRight = 2131428584;
        public static final int pbLoading = 2131429205;
        public static final int progress = 2131429397;
        public static final int right_cheer_container = 2131429472;
        public static final int rl_selection = 2131429478;
        public static final int rvChat = 2131429490;
        public static final int rvStickerCategory = 2131429492;
        public static final int rvStickers = 2131429493;
        public static final int stickerContainer = 2131429674;
        public static final int title_container = 2131429793;
        public static final int tvAvatar = 2131429866;
        public static final int tvBubbleMsg = 2131429867;
        public static final int tvCategory = 2131429868;
        public static final int tvCount = 2131429872;
        public static final int tvDescription = 2131429873;
        public static final int tvDollor = 2131429874;
        public static final int tvMarketPrice = 2131429877;
        public static final int tvMessage = 2131429878;
        public static final int tvName = 2131429879;
        public static final int tvNumber = 2131429882;
        public static final int tvNumber_left = 2131429883;
        public static final int tvNumber_rigght = 2131429884;
        public static final int tvOriginPrice = 2131429886;
        public static final int tvPrice = 2131429888;
        public static final int tvPromotion = 2131429889;
        public static final int tvSeller = 2131429890;
        public static final int tvTime = 2131429894;
        public static final int tvTitle = 2131429895;
        public static final int tvUnknown = 2131429896;
        public static final int tvUp = 2131429897;
        public static final int tv_send = 2131429926;
        public static final int vDivider = 2131430003;
        public static final int vGradient = 2131430004;
        public static final int vTriangle = 2131430007;
        public static final int widgets_page_container = 2131430134;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_chat = 2131624204;
        public static final int livechat_avatar = 2131624394;
        public static final int shopping_item_ovelay = 2131624652;
        public static final int sticker_keyboard = 2131624663;
        public static final int view_avatar_badge = 2131624684;
        public static final int view_chat_message_row = 2131624685;
        public static final int view_chat_title = 2131624686;
        public static final int view_checkin_display_list = 2131624687;
        public static final int view_checkin_item = 2131624688;
        public static final int view_checkin_selection = 2131624690;
        public static final int view_checkin_selection_item = 2131624691;
        public static final int view_cheers = 2131624692;
        public static final int view_comment_input = 2131624696;
        public static final int view_ec_product_item = 2131624706;
        public static final int view_favor = 2131624709;
        public static final int view_livechat_badge = 2131624712;
        public static final int view_text_bubble = 2131624753;

        private layout() {
        }
    }

    public static final class string {
        public static final int chat_ec_auction = 2132017405;
        public static final int chat_ec_bargain = 2132017406;
        public static final int chat_ec_bid = 2132017407;
        public static final int chat_ec_promotion = 2132017408;
        public static final int chat_ec_shopping = 2132017409;
        public static final int chat_ec_store = 2132017410;
        public static final int done = 2132017623;
        public static final int elapsed_time_format_h_m_s = 2132017630;
        public static final int elapsed_time_format_m_s = 2132017631;
        public static final int enter_message = 2132017633;
        public static final int favor_count_ten_k = 2132017813;
        public static final int livchat_ec_promotion = 2132017947;
        public static final int livchat_guid_editor = 2132017948;
        public static final int livechat_category_ec_related = 2132017949;
        public static final int livechat_checkin_change_fail = 2132017950;
        public static final int livechat_checkin_change_success = 2132017951;
        public static final int livechat_ec_feature = 2132017952;
        public static final int livechat_hint = 2132017953;
        public static final int livechat_tip_checkin_avatar = 2132017954;
        public static final int livechat_tip_has_follow_feature = 2132017955;
        public static final int livechat_token_dev_host = 2132017956;
        public static final int livechat_token_host = 2132017957;
        public static final int livechat_tutorial_close = 2132017958;
        public static final int livechat_yql_dev_host = 2132017959;
        public static final int livechat_yql_host = 2132017960;
        public static final int livechat_yql_region = 2132017961;
        public static final int msg_chat_post_error = 2132018408;
        public static final int up = 2132019348;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Transparent = 2132083766;

        private style() {
        }
    }
}
