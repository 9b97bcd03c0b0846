package com.yahoo.mobile.client.android.yvideosdk;

public final class R {
    private R() {}

    public static final class attr {
        public static final int markerColor = 2130969565;
        public static final int unmuteDrawable = 2130970476;
        public static final int thumbDrawable = 2130970385;
        public static final int markerColorPassed = 2130969566;
        public static final int progressDrawable = 2130969927;
        public static final int drawThumb = 2130969086;
        public static final int expandMaxLines = 2130969156;
        public static final int shouldStartCollapsed = 2130970014;
        public static final int fullScreen = 2130969272;
        public static final int progressDrawableHeight = 2130969928;
        public static final int playDrawable = 2130969885;
        public static final int markerWidth = 2130969567;
        public static final int pauseDrawable = 2130969813;
        public static final int muteDrawable = 2130969763;
        public static final int collapseMaxLines = 2130968896;

        private attr() {}
    }

    public static final class dimen {
        public static final int yahoo_videosdk_chrome_gradient_height = 2131167063;
        public static final int yahoo_videosdk_chrome_volume_height = 2131167075;
        public static final int yahoo_videosdk_chrome_control_padding_x_cast = 2131167061;
        public static final int yahoo_videosdk_spacing_three_quarters = 2131167088;
        public static final int yahoo_videosdk_text_little = 2131167091;
        public static final int yahoo_videosdk_smart_top_title_height = 2131167080;
        public static final int yahoo_videosdk_chrome_control_padding_x = 2131167060;
        public static final int yahoo_videosdk_chrome_seekbar_bottom_margin = 2131167068;
        public static final int yahoo_videosdk_chrome_ad_progress_height = 2131167056;
        public static final int yahoo_videosdk_chrome_ad_more_info_stroke = 2131167054;
        public static final int yahoo_videosdk_chrome_ad_more_info_icon_translation_x = 2131167052;
        public static final int yahoo_videosdk_spacing_quad = 2131167085;
        public static final int yahoo_videosdk_text_squint = 2131167094;
        public static final int yahoo_videosdk_spacing_middle = 2131167084;
        public static final int yahoo_videosdk_chrome_ad_more_info_height = 2131167051;
        public static final int yahoo_videosdk_chrome_ad_more_info_radius = 2131167053;
        public static final int yahoo_videosdk_spacing_double_half = 2131167082;
        public static final int yahoo_videosdk_chrome_seekbar_thumb_width = 2131167072;
        public static final int yahoo_videosdk_chrome_ad_progress_margin_bottom = 2131167057;
        public static final int yahoo_videosdk_chrome_progress_shape_height = 2131167065;
        public static final int yahoo_videosdk_chrome_progress_shape_radius = 2131167066;
        public static final int yahoo_videosdk_chrome_ad_more_info_text_translation_x = 2131167055;
        public static final int yahoo_videosdk_chrome_seekbar_marker_width = 2131167069;
        public static final int yahoo_videosdk_chrome_toggle_full_screen = 2131167074;
        public static final int yahoo_videosdk_chrome_progress_shape_thickness = 2131167067;
        public static final int yahoo_videosdk_spacing_single = 2131167087;
        public static final int yahoo_videosdk_chrome_ad_progress_margin_right = 2131167058;
        public static final int yahoo_videosdk_text_large = 2131167090;
        public static final int yahoo_videosdk_spacing_double = 2131167081;
        public static final int yahoo_videosdk_text_normal = 2131167092;
        public static final int yahoo_videosdk_text_tiny = 2131167095;
        public static final int yahoo_videosdk_text_xxlarge = 2131167097;
        public static final int yahoo_videosdk_chrome_playpause = 2131167064;
        public static final int yahoo_videosdk_lightbox_icon_padding = 2131167078;
        public static final int yahoo_videosdk_chrome_ad_time_remaining_translation_y = 2131167059;
        public static final int yahoo_videosdk_spacing_quint = 2131167086;
        public static final int yahoo_videosdk_spacing_triple = 2131167089;
        public static final int yahoo_videosdk_chrome_toggle_closed_captions = 2131167073;
        public static final int yahoo_videosdk_spacing_half = 2131167083;
        public static final int yahoo_videosdk_chrome_seekbar_thickness = 2131167070;
        public static final int yahoo_videosdk_chrome_seekbar_thumb_height = 2131167071;
        public static final int yahoo_videosdk_chrome_volume_thumb = 2131167076;
        public static final int yahoo_videosdk_chrome_control_padding_y = 2131167062;
        public static final int yahoo_videosdk_text_small = 2131167093;
        public static final int yahoo_videosdk_text_xlarge = 2131167096;

        private dimen() {}
    }

    public static final class layout {
        public static final int yahoo_videosdk_player_view_lightbox_landscape = 2131624765;
        public static final int player_control_fullscreen = 2131624617;
        public static final int yahoo_videosdk_player_view_lightbox_portrait = 2131624766;
        public static final int custom_media_route_controller_dialog = 2131624127;
        public static final int vsdk_ad_overlay_layout = 2131624755;
        public static final int yahoo_videosdk_autoplay_error_overlay = 2131624756;
        public static final int yahoo_videosdk_contextual_video_description = 2131624757;
        public static final int yahoo_videosdk_ima_ad_controls = 2131624758;
        public static final int yahoo_videosdk_ima_ad_controls_layout = 2131624759;
        public static final int yahoo_videosdk_lightbox_activity = 2131624760;
        public static final int yahoo_videosdk_lightbox_fragment_container = 2131624761;
        public static final int yahoo_videosdk_lightbox_video = 2131624762;
        public static final int yahoo_videosdk_live_badge = 2131624763;
        public static final int yahoo_videosdk_player_ui_lightbox_content_controls = 2131624764;
        public static final int yahoo_videosdk_smart_top_title_overlay = 2131624767;
        public static final int yahoo_videosdk_view_chrome_ad_more_info = 2131624768;
        public static final int yahoo_videosdk_view_chrome_ad_slug = 2131624769;
        public static final int yahoo_videosdk_view_chrome_ad_time_remaining = 2131624770;
        public static final int yahoo_videosdk_view_chrome_live_badge = 2131624771;
        public static final int yahoo_videosdk_view_chrome_popout = 2131624772;
        public static final int yahoo_videosdk_view_chrome_progress = 2131624773;
        public static final int yahoo_videosdk_view_chrome_progress_buffer = 2131624774;
        public static final int yahoo_videosdk_view_chrome_time_remaining = 2131624775;
        public static final int yahoo_videosdk_view_chrome_toggle_closed_captions = 2131624776;
        public static final int yahoo_videosdk_view_chrome_toggle_full_screen = 2131624777;
        public static final int yahoo_videosdk_view_count_badge = 2131624778;
        public static final int yahoo_videosdk_view_multi_audio = 2131624779;
        public static final int yahoo_videosdk_view_overlay_completed = 2131624780;
        public static final int yahoo_videosdk_view_overlay_error = 2131624781;
        public static final int yahoo_videosdk_view_overlay_pre = 2131624782;
        public static final int yahoo_videosdk_view_overlay_savedstate = 2131624783;

        private layout() {}
    }

    public static final class color {
        public static final int yahoo_videosdk_chrome_time_remaining_text = 2131101986;
        public static final int yahoo_videosdk_chrome_ad_progress_background = 2131101979;
        public static final int yahoo_videosdk_chrome_ad_more_info_text = 2131101978;
        public static final int yahoo_videosdk_fullscreen_background_color = 2131101988;
        public static final int yahoo_videosdk_chrome_ad_slug_text = 2131101981;
        public static final int yahoo_videosdk_background_transparent = 2131101972;
        public static final int yahoo_videosdk_chrome_ad_more_info_background_pressed = 2131101976;
        public static final int yahoo_videosdk_chrome_ad_progress_foreground = 2131101980;
        public static final int yahoo_videosdk_chrome_ad_break_marker_passed = 2131101974;
        public static final int yahoo_videosdk_lightbox_main_text = 2131101990;
        public static final int yahoo_videosdk_chrome_progress_background = 2131101982;
        public static final int yahoo_videosdk_lightbox_title_background = 2131101992;
        public static final int yahoo_videosdk_chrome_ad_more_info_stroke = 2131101977;
        public static final int yahoo_videosdk_chrome_ad_more_info_background = 2131101975;
        public static final int yahoo_videosdk_chrome_ad_break_marker = 2131101973;
        public static final int yahoo_videosdk_lightbox_secondary_text = 2131101991;
        public static final int yahoo_videosdk_chrome_progress_foreground_foreground_start = 2131101984;
        public static final int yahoo_videosdk_chrome_progress_foreground_foreground_end = 2131101983;
        public static final int yahoo_videosdk_contextual_lightbox_secondary_text = 2131101987;
        public static final int yahoo_videosdk_chrome_secondary_progress = 2131101985;
        public static final int yahoo_videosdk_icon = 2131101989;

        private color() {}
    }

    public static final class drawable {
        public static final int yahoo_videosdk_ic_share = 2131233313;
        public static final int yahoo_videosdk_view_overlay_cast_border = 2131233327;
        public static final int yahoo_videosdk_icon_chrome_volume_off = 2131233322;
        public static final int yahoo_videosdk_background_chrome_progress_ad = 2131233301;
        public static final int yahoo_videosdk_error_button_background = 2131233308;
        public static final int yahoo_videosdk_background_chrome_seekbar_thumb = 2131233303;
        public static final int yahoo_videosdk_ic_comment = 2131233310;
        public static final int yahoo_videosdk_ic_fuji_bookmark_outline = 2131233312;
        public static final int yahoo_videosdk_ic_fuji_bookmark = 2131233311;
        public static final int yahoo_videosdk_icon_chrome_more_info = 2131233318;
        public static final int yahoo_videosdk_icon_chrome_fullscreen_off = 2131233316;
        public static final int yahoo_videosdk_icon_chrome_closed_caption_on = 2131233315;
        public static final int yahoo_videosdk_icon_chrome_pause = 2131233320;
        public static final int yahoo_videosdk_icon_overlay_play = 2131233325;
        public static final int yahoo_videosdk_background_chrome_progress_normal = 2131233302;
        public static final int yahoo_videosdk_icon_chrome_volume_on = 2131233323;
        public static final int yahoo_videosdk_background_view_count = 2131233307;
        public static final int yahoo_videosdk_icon_chrome_closed_caption_off = 2131233314;
        public static final int yahoo_videosdk_background_overlay_button = 2131233306;
        public static final int yahoo_videosdk_background_inverted_chrome_gradient = 2131233304;
        public static final int yahoo_videosdk_background_chrome_gradient = 2131233299;
        public static final int yahoo_videosdk_background_chrome_more_info = 2131233300;
        public static final int yahoo_videosdk_background_live = 2131233305;
        public static final int yahoo_videosdk_icon_overlay_play_circle = 2131233326;
        public static final int yahoo_videosdk_icon_chrome_multi_audio = 2131233319;
        public static final int yahoo_videosdk_icon_chrome_play = 2131233321;
        public static final int yahoo_videosdk_ic_chrome_popout = 2131233309;
        public static final int yahoo_videosdk_icon_chrome_fullscreen_toggle = 2131233317;
        public static final int ic_fuji_closed_captions_off = 2131232598;
        public static final int ic_fuji_closed_captions_on = 2131232599;
        public static final int ic_fuji_pause = 2131232601;
        public static final int ic_fuji_play = 2131232602;
        public static final int ic_fuji_play_orb = 2131232603;
        public static final int ic_fuji_volume_muted = 2131232604;
        public static final int ic_fuji_volume_un_muted = 2131232605;
        public static final int ic_fullscreen_toggle_off = 2131232608;
        public static final int ic_fullscreen_toggle_on = 2131232609;

        private drawable() {}
    }

    public static final class id {
        public static final int autoplay_manager_container_tag_key = 2131427520;
        public static final int autoplay_manager_options_tag_key = 2131427521;
        public static final int autoplay_manager_position_tag_key = 2131427522;
        public static final int cast_pause_button = 2131427668;
        public static final int cast_play_button = 2131427669;
        public static final int closedCaptionsControlView = 2131427724;
        public static final int content_controls = 2131427778;
        public static final int contextual_area = 2131427790;
        public static final int contextual_light_box = 2131427791;
        public static final int contextual_recycler_view = 2131427792;
        public static final int control_multi_audio = 2131427796;
        public static final int description = 2131427883;
        public static final int errorMessageId = 2131428015;
        public static final int fade_overlay = 2131428102;
        public static final int lightbox_toolbar = 2131428506;
        public static final int pip_container = 2131429328;
        public static final int play_orb_view = 2131429336;
        public static final int play_pause = 2131429337;
        public static final int play_time_control = 2131429339;
        public static final int popoutControlView = 2131429359;
        public static final int progress_bar = 2131429400;
        public static final int publish_info = 2131429416;
        public static final int seekBarControlView = 2131429539;
        public static final int video_surface = 2131430050;
        public static final int video_title = 2131430052;
        public static final int video_view = 2131430053;
        public static final int videosdk_ima_ad_mute_control = 2131430055;
        public static final int videosdk_ima_ad_play_pause = 2131430056;
        public static final int videosdk_ima_ad_player_controls = 2131430057;
        public static final int videosdk_video_ad_layout = 2131430058;
        public static final int vsdk_vdms_exo_ad_overlay = 2131430099;
        public static final int yahoo_videosdk_cast_relative_layout = 2131430156;
        public static final int yahoo_videosdk_chrome_ad_more_info = 2131430157;
        public static final int yahoo_videosdk_chrome_ad_slug = 2131430158;
        public static final int yahoo_videosdk_chrome_cast = 2131430159;
        public static final int yahoo_videosdk_chrome_container = 2131430160;
        public static final int yahoo_videosdk_chrome_live_badge = 2131430161;
        public static final int yahoo_videosdk_chrome_multi_audio = 2131430162;
        public static final int yahoo_videosdk_chrome_mute_unmute = 2131430163;
        public static final int yahoo_videosdk_chrome_play_pause = 2131430164;
        public static final int yahoo_videosdk_chrome_popout = 2131430165;
        public static final int yahoo_videosdk_chrome_progress = 2131430166;
        public static final int yahoo_videosdk_chrome_progress_buffer = 2131430167;
        public static final int yahoo_videosdk_chrome_seekbar = 2131430168;
        public static final int yahoo_videosdk_chrome_time_remaining = 2131430169;
        public static final int yahoo_videosdk_chrome_toggle_closed_captions = 2131430170;
        public static final int yahoo_videosdk_chrome_toggle_full_screen = 2131430171;
        public static final int yahoo_videosdk_error_overlay_text_message = 2131430172;
        public static final int yahoo_videosdk_fullscreen_container = 2131430173;
        public static final int yahoo_videosdk_lightbox_clipping_guide = 2131430174;
        public static final int yahoo_videosdk_lightbox_layer_container = 2131430175;
        public static final int yahoo_videosdk_lightbox_recycler_view = 2131430176;
        public static final int yahoo_videosdk_overlay_bitmap_initial = 2131430177;
        public static final int yahoo_videosdk_overlay_button_play = 2131430178;
        public static final int yahoo_videosdk_overlay_button_retry = 2131430179;
        public static final int yahoo_videosdk_popout_view = 2131430180;
        public static final int yahoo_videosdk_proxy_overlay = 2131430181;
        public static final int yahoo_videosdk_smart_top_title = 2131430182;
        public static final int yahoo_videosdk_smart_top_title_height = 2131430183;
        public static final int yahoo_videosdk_toolbar_share = 2131430184;

        private id() {}
    }

    public static final class plurals {
        public static final int days = 2131886099;
        public static final int hours = 2131886102;
        public static final int minutes = 2131886103;
        public static final int yahoo_videosdk_total_watch_count = 2131886106;

        private plurals() {}
    }

    public static final class string {
        public static final int vdms_not_playing = 2132019401;
        public static final int yahoo_videosdk_wifi_restricted = 2132019574;
        public static final int yahoo_videosdk_error_enable_location_button =
                2132019551;
        public static final int yahoo_videosdk_acc_play = 2132019515;
        public static final int yahoo_videosdk_more_info = 2132019567;
        public static final int yahoo_videosdk_error_determining_location =
                2132019549;
        public static final int yahoo_videosdk_ok = 2132019570;
        public static final int yahoo_videosdk_acc_closed_captions_enabled =
                2132019510;
        public static final int yahoo_videosdk_acc_windowed_mode = 2132019525;
        public static final int yahoo_videosdk_multi_audio_title = 2132019568;
        public static final int yahoo_videosdk_acc_video_window = 2132019524;
        public static final int yahoo_videosdk_retry = 2132019572;
        public static final int yahoo_videosdk_mins_ago = 2132019566;
        public static final int yahoo_videosdk_acc_mute_disabled = 2132019512;
        public static final int yahoo_videosdk_acc_time_remaining = 2132019520;
        public static final int yahoo_videosdk_acc_cast_success_msg = 2132019508;
        public static final int yahoo_videosdk_acc_ad_slug = 2132019505;
        public static final int yahoo_videosdk_yahoo_login_required = 2132019575;
        public static final int yahoo_videosdk_error_location_permission =
                2132019553;
        public static final int yahoo_videosdk_geo_blackout_get_location_error =
                2132019561;
        public static final int yahoo_videosdk_acc_mute_enabled = 2132019513;
        public static final int yahoo_videosdk_acc_to_fullscreen = 2132019521;
        public static final int yahoo_videosdk_acc_fullscreen_mode = 2132019511;
        public static final int yahoo_videosdk_acc_stop_casting = 2132019518;
        public static final int yahoo_videosdk_error_playing_video_after_retry =
                2132019555;
        public static final int yahoo_videosdk_network_unavailable = 2132019569;
        public static final int vdms_close = 2132019387;
        public static final int yahoo_videosdk_hours_ago = 2132019562;
        public static final int yahoo_videosdk_acc_pause = 2132019514;
        public static final int yahoo_videosdk_geo_blackout_error_playing_video =
                2132019560;
        public static final int vdms_lightbox_behavior = 2132019399;
        public static final int yahoo_videosdk_acc_string_zero = 2132019519;
        public static final int yahoo_videosdk_error_screen_mirror_not_allowed =
                2132019558;
        public static final int yahoo_videosdk_acc_ad_progress = 2132019504;
        public static final int yahoo_videosdk_device_restricted = 2132019548;
        public static final int yahoo_videosdk_acc_cast_error_msg = 2132019507;
        public static final int yahoo_videosdk_acc_pop_out = 2132019516;
        public static final int yahoo_videosdk_acc_video_progress = 2132019523;
        public static final int yahoo_videosdk_acc_closed_captions_disabled =
                2132019509;
        public static final int yahoo_videosdk_live_concurrent_viewers = 2132019565;
        public static final int yahoo_videosdk_error_toast_more_info = 2132019559;
        public static final int yahoo_videosdk_subscription_required = 2132019573;
        public static final int yahoo_videosdk_error_playing_video =
                2132019554;
        public static final int yahoo_videosdk_error_geo_restricted =
                2132019552;
        public static final int yahoo_videosdk_error_embargoed = 2132019550;
        public static final int yahoo_videosdk_live = 2132019564;
        public static final int yahoo_videosdk_just_now = 2132019563;
        public static final int yahoo_videosdk_acc_ad_slug_multiple = 2132019506;
        public static final int yahoo_videosdk_acc_to_windowed = 2132019522;
        public static final int yahoo_videosdk_replay = 2132019571;
        public static final int yahoo_videosdk_decoder_init_failed = 2132019547;

        private string() {}
    }

    public static final class style {
        public static final int FujiTheme = 2132083207;
        public static final int TextAppearance_VideoErrorMessage = 2132083605;
        public static final int TextAppearance_VideoTitleMessage = 2132083607;

        private style() {}
    }

    public static final class styleable {
        public static final int ExpandableTextView_readMoreSmall = 3;
        public static final int ExpandableTextView_readMoreText = 4;
        /**
         * <p>This symbol is the offset where the {@link #ExpandableTextView_shouldStartCollapsed}
         * attribute's value can be found in the {@link #ExpandableTextView} array.
         */
        public static final int ExpandableTextView_shouldStartCollapsed = 5;
        /**
         * <p>This symbol is the offset where the {@link #ExpandableTextView_collapseMaxLines}
         * attribute's value can be found in the {@link #ExpandableTextView} array.
         */
        public static final int ExpandableTextView_collapseMaxLines = 0;
        /**
         * <p>This symbol is the offset where the {@link #ExpandableTextView_expandMaxLines}
         * attribute's value can be found in the {@link #ExpandableTextView} array.
         */
        public static final int ExpandableTextView_expandMaxLines = 1;
        /**
         * <p>This symbol is the offset where the {@link #ExpandableTextView_readMoreColor}
         * attribute's value can be found in the {@link #ExpandableTextView} array.
         */
        public static final int ExpandableTextView_readMoreColor = 2;
        /**
         * <p>This symbol is the offset where the {@link #FullscreenToggleControlView_fullScreen}
         * attribute's value can be found in the {@link #FullscreenToggleControlView} array.
         */
        public static final int FullscreenToggleControlView_fullScreen = 0;
        /**
         * <p>This symbol is the offset where the {@link #FullscreenToggleControlView_srcFullScreenEnter}
         * attribute's value can be found in the {@link #FullscreenToggleControlView} array.
         */
        public static final int FullscreenToggleControlView_srcFullScreenEnter = 1;
        /**
         * <p>This symbol is the offset where the {@link #FullscreenToggleControlView_srcFullScreenExit}
         * attribute's value can be found in the {@link #FullscreenToggleControlView} array.
         */
        public static final int FullscreenToggleControlView_srcFullScreenExit = 2;
        /**
         * Attributes that can be used with a YMarkedSeekBar.
         *
         * @see #YMarkedSeekBar_markerColor
         * @see #YMarkedSeekBar_markerColorPassed
         * @see #YMarkedSeekBar_markerWidth
         * @see #YMarkedSeekBar_progressDrawable
         * @see #YMarkedSeekBar_progressDrawableHeight
         * @see #YMarkedSeekBar_thumbDrawable
         * @see #YMarkedSeekBar_drawThumb
         */
        public static final int[] YMarkedSeekBar = {
                2130969086, 2130969565, 2130969566,
                2130969567, 2130969927, 2130969928,
                2130970385};
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_drawThumb}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_drawThumb = 0;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_progressDrawableHeight}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_progressDrawableHeight = 5;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_thumbDrawable}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_thumbDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_markerColor}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_markerColor = 1;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_markerColorPassed}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_markerColorPassed = 2;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_markerWidth}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_markerWidth = 3;
        /**
         * <p>This symbol is the offset where the {@link #YMarkedSeekBar_progressDrawable}
         * attribute's value can be found in the {@link #YMarkedSeekBar} array.
         */
        public static final int YMarkedSeekBar_progressDrawable = 4;
        /**
         * Attributes that can be used with a YMuteUnmuteButton.
         *
         * @see #YMuteUnmuteButton_muteDrawable
         * @see #YMuteUnmuteButton_unmuteDrawable
         */
        public static final int[] YMuteUnmuteButton = {
                2130969763, 2130970476};
        /**
         * <p>This symbol is the offset where the {@link #YMuteUnmuteButton_muteDrawable}
         * attribute's value can be found in the {@link #YMuteUnmuteButton} array.
         */
        public static final int YMuteUnmuteButton_muteDrawable = 0;
        /**
         * <p>This symbol is the offset where the {@link #YMuteUnmuteButton_unmuteDrawable}
         * attribute's value can be found in the {@link #YMuteUnmuteButton} array.
         */
        public static final int YMuteUnmuteButton_unmuteDrawable = 1;
        /**
         * Attributes that can be used with a YPlayPauseButton.
         *
         * @see #YPlayPauseButton_pauseDrawable
         * @see #YPlayPauseButton_playDrawable
         */
        public static final int[] YPlayPauseButton = {
                2130969813, 2130969885};
        /**
         * <p>This symbol is the offset where the {@link #YPlayPauseButton_pauseDrawable}
         * attribute's value can be found in the {@link #YPlayPauseButton} array.
         */
        public static final int YPlayPauseButton_pauseDrawable = 0;
        /**
         * <p>This symbol is the offset where the {@link #YPlayPauseButton_playDrawable}
         * attribute's value can be found in the {@link #YPlayPauseButton} array.
         */
        public static final int YPlayPauseButton_playDrawable = 1;
        private styleable() {}

        /**
         * Attributes that can be used with a ExpandableTextView.
         *
         * @see #ExpandableTextView_collapseMaxLines
         * @see #ExpandableTextView_expandMaxLines
         * @see #ExpandableTextView_readMoreColor
         * @see #ExpandableTextView_readMoreSmall
         * @see #ExpandableTextView_readMoreText
         * @see #ExpandableTextView_shouldStartCollapsed
         */
        public static final int[] ExpandableTextView =
                {2130968896, 2130969156, 2130969946,
                        2130969947, 2130969948, 2130970014};
        /**
         * Attributes that can be used with a FullscreenToggleControlView.
         *
         * @see #FullscreenToggleControlView_fullScreen
         * @see #FullscreenToggleControlView_srcFullScreenEnter
         * @see #FullscreenToggleControlView_srcFullScreenExit
         */
        public static final int[] FullscreenToggleControlView =
                {2130969272, 2130970073, 2130970074};
    }
}
