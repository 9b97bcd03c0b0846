package com.dratemex.mobile.client.android.player.ui;

public final class R {

    public static final class attr {

        public static final int adEnable = 0x7f04002d;
        public static final int arcSize = 0x7f040052;
        public static final int aspectRatio = 0x7f040057;
        public static final int autoPlay = 0x7f04005c;
        public static final int backgroundAudio = 0x7f04006a;
        public static final int behavior = 0x7f04008d;
        public static final int cachePolicy = 0x7f0400d3;
        public static final int circleBackgroundColor = 0x7f040125;
        public static final int circleForegroundColor = 0x7f040127;
        public static final int contentType = 0x7f0401a7;
        public static final int drawThumb = 0x7f0401fe;
        public static final int fullScreen = 0x7f0402b8;
        public static final int hideDelay = 0x7f0402d3;
        public static final int icon = 0x7f0402e3;
        public static final int iconAnimationDuration = 0x7f0402e4;
        public static final int iconColor = 0x7f0402e5;
        public static final int keepScreenOn = 0x7f04032e;
        public static final int markerColor = 0x7f0403dd;
        public static final int markerColorPassed = 0x7f0403de;
        public static final int markerWidth = 0x7f0403df;
        public static final int multiAudioDrawable = 0x7f0404a1;
        public static final int notificationIconSrc = 0x7f0404af;
        public static final int opssEnableThresholdSeconds = 0x7f0404bb;
        public static final int orbColor = 0x7f0404bc;
        public static final int progressColor = 0x7f040544;
        public static final int progressDrawable = 0x7f040547;
        public static final int progressDrawableHeight = 0x7f040548;
        public static final int progressSecondaryColor = 0x7f04054a;
        public static final int replayIconColor = 0x7f040565;
        public static final int replayOrbColor = 0x7f040566;
        public static final int rippleAnimationDuration = 0x7f04056a;
        public static final int seekSeconds = 0x7f040587;
        public static final int shouldShowErrorOverlay = 0x7f04059d;
        public static final int showDelay = 0x7f0405a1;
        public static final int skipAmountMS = 0x7f0405c3;
        public static final int srcCaptionsDisabled = 0x7f0405d6;
        public static final int srcCaptionsEnabled = 0x7f0405d7;
        public static final int srcFullScreenEnter = 0x7f0405d9;
        public static final int srcFullScreenExit = 0x7f0405da;
        public static final int srcMute = 0x7f0405db;
        public static final int srcPause = 0x7f0405dc;
        public static final int srcPlay = 0x7f0405dd;
        public static final int srcPlayOrb = 0x7f0405de;
        public static final int srcPopOut = 0x7f0405df;
        public static final int srcReplayOrb = 0x7f0405e0;
        public static final int srcUnMute = 0x7f0405e1;
        public static final int startUnMuted = 0x7f0405ec;
        public static final int textAppearance = 0x7f04064c;
        public static final int thumbDrawable = 0x7f040711;
        public static final int YahooVSDKScaleType = 0x7f040002;
    }

    public static final class color {

        public static final int color_bg_progress_bar = 0x7f0600c3;
        public static final int color_buffering = 0x7f0600c4;
        public static final int color_purple = 0x7f0600c5;
        public static final int color_text_dark_mode = 0x7f0600c6;
        public static final int color_text_light_mode = 0x7f0600c7;
        public static final int skip_ad_text_color = 0x7f060852;
        public static final int vdms_play_orb_color = 0x7f060907;
        public static final int vdms_player_skip_back_icon_fill_color = 0x7f060908;
        public static final int vdms_player_skip_forward_icon_fill_color = 0x7f060909;
        public static final int vdms_progress = 0x7f06090a;
        public static final int vdms_progress_background = 0x7f06090b;
        public static final int vdms_replay_orb_color = 0x7f06090c;
        public static final int vdms_secondary_progress = 0x7f06090d;
        public static final int yahoo_videosdk_chrome_ad_break_marker = 0x7f060915;
        public static final int yahoo_videosdk_chrome_ad_break_marker_passed = 0x7f060916;
        public static final int yahoo_videosdk_chrome_ad_more_info_background = 0x7f060917;
        public static final int yahoo_videosdk_chrome_ad_more_info_background_pressed = 0x7f060918;
        public static final int yahoo_videosdk_chrome_ad_more_info_stroke = 0x7f060919;
        public static final int yahoo_videosdk_chrome_ad_more_info_text = 0x7f06091a;
        public static final int yahoo_videosdk_transparent_background = 0x7f060929;
        public static final int error_display_color = 0x7f060323;
    }

    public static final class dimen {

        public static final int duration_text_bottom_padding = 0x7f07019f;
        public static final int duration_text_margin_start = 0x7f0701a0;
        public static final int duration_text_size = 0x7f0701a1;
        public static final int duration_text_top_padding = 0x7f0701a2;
        public static final int listen_text_size = 0x7f070286;
        public static final int listen_text_topBottom_padding = 0x7f070287;
        public static final int play_pause_padding = 0x7f070699;
        public static final int playbackspeed_anchor_textview_size = 0x7f07069a;
        public static final int playBackSpeedTextView_padding_bottom = 0x7f070691;
        public static final int playBackSpeedTextView_padding_left = 0x7f070692;
        public static final int playBackSpeedTextView_padding_right = 0x7f070693;
        public static final int playBackSpeedTextView_padding_top = 0x7f070694;
        public static final int playBackSpeedTextview_margin_bottom = 0x7f070695;
        public static final int playBackSpeedTextview_margin_left = 0x7f070696;
        public static final int playBackSpeedTextview_margin_right = 0x7f070697;
        public static final int playBackSpeedTextview_margin_top = 0x7f070698;
        public static final int playbackspeed_popup_textview_size = 0x7f07069b;
        public static final int progress_bar_height = 0x7f0706a6;
        public static final int progress_bar_remaining_time_spacing = 0x7f0706a7;
        public static final int progress_bar_soundwave_spacing = 0x7f0706a8;
        public static final int progress_bar_width_gte_10_mins = 0x7f0706a9;
        public static final int progress_bar_width_lte_10_mins = 0x7f0706aa;
        public static final int soundwave_bar_height = 0x7f0706cb;
        public static final int soundwave_bar_spacing = 0x7f0706cc;
        public static final int soundwave_bar_width = 0x7f0706cd;
        public static final int standard_spacing = 0x7f0706db;
        public static final int text_line_spacing = 0x7f0706ee;
        public static final int vdms_player_double_tap_to_seek_arc_size = 0x7f07072f;
        public static final int vdms_player_skip_guideline_horizontal_percent = 0x7f070730;
        public static final int vdms_player_skip_guideline_left_vertical_percent = 0x7f070731;
        public static final int vdms_player_skip_guideline_right_vertical_percent = 0x7f070732;
        public static final int vdms_player_skip_guideline_vertical_percent = 0x7f070733;
        public static final int vdms_player_skip_icon_size = 0x7f070734;
        public static final int yahoo_videosdk_chrome_ad_more_info_height = 0x7f07074b;
        public static final int yahoo_videosdk_chrome_ad_more_info_icon_translation_x = 0x7f07074c;
        public static final int yahoo_videosdk_chrome_ad_more_info_radius = 0x7f07074d;
        public static final int yahoo_videosdk_chrome_ad_more_info_stroke = 0x7f07074e;
        public static final int yahoo_videosdk_chrome_ad_more_info_text_translation_x = 0x7f07074f;
        public static final int yahoo_videosdk_chrome_progress_shape_height = 0x7f070759;
        public static final int yahoo_videosdk_chrome_progress_shape_radius = 0x7f07075a;
        public static final int yahoo_videosdk_chrome_progress_shape_thickness = 0x7f07075b;
        public static final int yahoo_videosdk_chrome_seekbar_bottom_margin = 0x7f07075c;
        public static final int yahoo_videosdk_chrome_seekbar_marker_width = 0x7f07075d;
        public static final int yahoo_videosdk_chrome_seekbar_thickness = 0x7f07075e;
        public static final int yahoo_videosdk_chrome_seekbar_thumb_height = 0x7f07075f;
        public static final int yahoo_videosdk_chrome_seekbar_thumb_width = 0x7f070760;
        public static final int yahoo_videosdk_error_message_text_size = 0x7f070765;
        public static final int yahoo_videosdk_retry_text_size = 0x7f070767;
        public static final int yahoo_videosdk_spacing_single = 0x7f07076f;
        public static final int yahoo_videosdk_text_normal = 0x7f070774;
    }

    public static final class drawable {

        public static final int ic_10_sec_forward = 0x7f080708;
        public static final int ic_audio_notification_default = 0x7f080710;
        public static final int ic_audio_pause = 0x7f080711;
        public static final int ic_audio_play = 0x7f080712;
        public static final int ic_baseline_debug_settings = 0x7f080714;
        public static final int ic_baseline_forward_10_24px = 0x7f080715;
        public static final int ic_baseline_forward_30_24px = 0x7f080716;
        public static final int ic_baseline_forward_5_24px = 0x7f080717;
        public static final int ic_baseline_replay_10_24px = 0x7f080718;
        public static final int ic_baseline_replay_30_24px = 0x7f080719;
        public static final int ic_baseline_replay_5_24px = 0x7f08071a;
        public static final int ic_big_pause = 0x7f08071b;
        public static final int ic_big_play = 0x7f08071c;
        public static final int ic_close = 0x7f080731;
        public static final int ic_closed_caption_off = 0x7f080733;
        public static final int ic_closed_caption_on = 0x7f080734;
        public static final int ic_fuji_multi_audio = 0x7f080758;
        public static final int ic_fullscreen = 0x7f08075e;
        public static final int ic_fullscreen_exit = 0x7f08075f;
        public static final int ic_pause = 0x7f0807e5;
        public static final int ic_pause_notification = 0x7f0807e6;
        public static final int ic_play = 0x7f0807e7;
        public static final int ic_play_arrow_35 = 0x7f0807e8;
        public static final int ic_play_notification = 0x7f0807e9;
        public static final int ic_popout = 0x7f0807f0;
        public static final int ic_replay = 0x7f0807f2;
        public static final int ic_skip_next = 0x7f0807fa;
        public static final int ic_stop = 0x7f0807fc;
        public static final int ic_volume_muted = 0x7f080804;
        public static final int ic_volume_un_muted = 0x7f080807;
        public static final int logo = 0x7f08082a;
        public static final int popup_background = 0x7f0809aa;
        public static final int yahoo_videosdk_background_chrome_gradient = 0x7f080a13;
        public static final int yahoo_videosdk_background_chrome_more_info = 0x7f080a14;
        public static final int yahoo_videosdk_background_chrome_seekbar_thumb = 0x7f080a17;
        public static final int ic_language_white_24 = 0x7f080778;
        public static final int vdms_retry_background = 0x7f0809fd;
        public static final int vdms_seekbar = 0x7f0809fe;
        public static final int background_overlay_button = 0x7f0801f1;
        public static final int ic_player_cast = 0x7f0807eb;
        public static final int ic_player_cast_big = 0x7f0807ec;
        public static final int ic_player_cast_connected = 0x7f0807ed;
        public static final int ic_player_cast_connected_big = 0x7f0807ee;
        public static final int vdms_ad_progress = 0x7f0809fb;
        public static final int vdms_live_background = 0x7f0809fc;
    }

    public static final class id {

        public static final int activity = 0x7f0b0077;
        public static final int ad = 0x7f0b0079;
        public static final int ad_player_bottom_toolbar = 0x7f0b0080;
        public static final int always = 0x7f0b0090;
        public static final int audio_player_view = 0x7f0b00b1;
        public static final int bottom_crop = 0x7f0b00f1;
        public static final int cast_pause_button = 0x7f0b0154;
        public static final int cast_play_button = 0x7f0b0155;
        public static final int center = 0x7f0b0157;
        public static final int center_crop = 0x7f0b015a;
        public static final int center_inside = 0x7f0b015c;
        public static final int circle_ripple_animation = 0x7f0b016e;
        public static final int content = 0x7f0b01c0;
        public static final int duration = 0x7f0b0276;
        public static final int fit_center = 0x7f0b0315;
        public static final int fit_end = 0x7f0b0316;
        public static final int ima_ad_play_pause = 0x7f0b03a5;
        public static final int ima_ad_player_controls = 0x7f0b03a6;
        public static final int ima_ad_mute_control = 0x7f0b03a4;
        public static final int never = 0x7f0b063d;
        public static final int play_orb_view = 0x7f0b07d8;
        public static final int play_pause = 0x7f0b07d9;
        public static final int play_pause_control = 0x7f0b07da;
        public static final int play_time_control = 0x7f0b07db;
        public static final int progress_bar = 0x7f0b0818;
        public static final int remaining_time = 0x7f0b0848;
        public static final int root_animation_layout = 0x7f0b086a;
        public static final int simple_arrowplayer_view = 0x7f0b08bc;
        public static final int singleton = 0x7f0b08c8;
        public static final int skippable_ad_text_view = 0x7f0b08dc;
        public static final int soundwave_bar_3 = 0x7f0b08ee;
        public static final int total_time = 0x7f0b09c4;
        public static final int vdms_exo_ad_overlay = 0x7f0b0a7a;
        public static final int vdms_player_controls = 0x7f0b0a7b;
        public static final int vdms_player_poster = 0x7f0b0a80;
        public static final int vdms_player_seek_bar = 0x7f0b0a81;
        public static final int vdms_player_skip_back = 0x7f0b0a82;
        public static final int vdms_player_skip_forward = 0x7f0b0a83;
        public static final int vdms_player_skip_forward_back_layout = 0x7f0b0a84;
        public static final int vdms_player_skip_foward_back_linear_layout = 0x7f0b0a85;
        public static final int vdms_player_skip_guideline_horizontal = 0x7f0b0a86;
        public static final int vdms_player_skip_guideline_left_vertical = 0x7f0b0a87;
        public static final int vdms_player_skip_guideline_right_vertical = 0x7f0b0a88;
        public static final int vdms_player_skip_guideline_vertical = 0x7f0b0a89;
        public static final int vdms_player_video_surface = 0x7f0b0a8a;
        public static final int vdms_player_view = 0x7f0b0a8b;
        public static final int whenPlaying = 0x7f0b0aee;
        public static final int whenPlayingAndNotMuted = 0x7f0b0aef;
        public static final int wifi = 0x7f0b0af7;
        public static final int vdms_video_view = 0x7f0b0a8c;
        public static final int vdms_player_live_badge = 0x7f0b0a7f;
        public static final int errorAndRetryId = 0x7f0b02ad;
        public static final int errorMessageId = 0x7f0b02af;
        public static final int retryMessageId = 0x7f0b0856;
        public static final int fit_start = 0x7f0b0317;
        public static final int fit_xy = 0x7f0b0318;
        public static final int vdms_player_double_tap = 0x7f0b0a7c;
        public static final int vdms_player_fullscreen = 0x7f0b0a7d;
        public static final int vdms_player_icon = 0x7f0b0a7e;
        public static final int double_tap_animation_overlay = 0x7f0b026c;
        public static final int tv_seconds = 0x7f0b0a25;
        public static final int seconds_view = 0x7f0b08a1;
        public static final int error_view = 0x7f0b02bc;
        public static final int error_msg = 0x7f0b02ba;
        public static final int content_controls = 0x7f0b01c2;
        public static final int mute_unmute_control = 0x7f0b05f7;
        public static final int loading_control = 0x7f0b04d5;
        public static final int control_multi_audio = 0x7f0b01d4;
        public static final int control_closed_captions = 0x7f0b01d3;
        public static final int playback_speed_control = 0x7f0b07e1;
        public static final int player_chrome_cast = 0x7f0b07e3;
        public static final int time_watched = 0x7f0b099d;
        public static final int soundwave_bar_4 = 0x7f0b08ef;
        public static final int soundwave_bar_2 = 0x7f0b08ed;
        public static final int soundwave_bar_1 = 0x7f0b08ec;
        public static final int soundwave_bars = 0x7f0b08f0;
        public static final int video_ad_layout = 0x7f0b0a90;
        public static final int video_quality_control = 0x7f0b0a9f;
        public static final int live_ad = 0x7f0b04b4;
        public static final int listen_playing = 0x7f0b04b0;
        public static final int player_bottom_toolbar = 0x7f0b07e2;
        public static final int triangle_icon = 0x7f0b09e9;
        public static final int triangle_container = 0x7f0b09e8;
    }

    public static final class layout {

        public static final int ad_overlay_layout = 0x7f0e002f;
        public static final int control_cast = 0x7f0e00ae;
        public static final int control_closed_captions = 0x7f0e00af;
        public static final int control_fullscreen = 0x7f0e00b0;
        public static final int control_live = 0x7f0e00b1;
        public static final int control_loading = 0x7f0e00b2;
        public static final int control_multi_audio = 0x7f0e00b3;
        public static final int control_mute_unmute = 0x7f0e00b4;
        public static final int control_play_pause = 0x7f0e00b5;
        public static final int control_play_time = 0x7f0e00b6;
        public static final int control_player_toolbar = 0x7f0e00b7;
        public static final int control_quality_spinner_item = 0x7f0e00b8;
        public static final int control_seek_bar = 0x7f0e00b9;
        public static final int control_skip_layout = 0x7f0e00ba;
        public static final int control_time_watched = 0x7f0e00bb;
        public static final int control_total_time = 0x7f0e00bc;
        public static final int control_video_quality = 0x7f0e00bd;
        public static final int custom_media_route_controller_dialog = 0x7f0e00bf;
        public static final int double_tap_overlay_layout = 0x7f0e00d4;
        public static final int error_handling = 0x7f0e00fd;
        public static final int error_message_and_retry_layout = 0x7f0e00fe;
        public static final int full_ad_controls = 0x7f0e0142;
        public static final int full_audio_player_layout = 0x7f0e0143;
        public static final int full_content_controls = 0x7f0e0144;
        public static final int full_player_layout = 0x7f0e0145;
        public static final int full_player_layout_no_ad = 0x7f0e0146;
        public static final int full_player_layout_no_adoverlay = 0x7f0e0147;
        public static final int full_player_layout_no_adoverlay_no_ad = 0x7f0e0148;
        public static final int ima_ad_controls = 0x7f0e0151;
        public static final int ima_ad_controls_layout = 0x7f0e0152;
        public static final int playback_speed_control_view = 0x7f0e02a8;
        public static final int player_view_cast_overlay = 0x7f0e02ab;
        public static final int vdms_ad_controls = 0x7f0e02e9;
        public static final int simple_ad_controls_layout = 0x7f0e02cd;
        public static final int simple_audio_player_layout = 0x7f0e02ce;
        public static final int simple_content_controls_layout = 0x7f0e02cf;
        public static final int simple_player_layout = 0x7f0e02d0;
        public static final int simple_vdms_ad_controls_layout = 0x7f0e02d1;
        public static final int seconds_view = 0x7f0e02c5;
        public static final int soundwave_bars_layout = 0x7f0e02d6;
        public static final int video_ad_layout =  0x7f0e02ea;
    }

    public static final class plurals {

        public static final int quick_seek_x_second = 0x7f120019;
    }

    public static final class string {

        public static final int audio_player_view_container_desc = 0x7f14004e;
        public static final int control_hidden = 0x7f140191;
        public static final int control_shown = 0x7f140192;
        public static final int unified_player_retry_text = 0x7f14088f;
        public static final int unified_player_retry_text_no_questionMark =0x7f140890;
        public static final int vdms_acc_ad_progress = 0x7f140898;
        public static final int vdms_acc_ad_slug = 0x7f140899;
        public static final int vdms_acc_ad_slug_multiple = 0x7f14089a;
        public static final int vdms_acc_audio = 0x7f14089b;
        public static final int vdms_acc_audio_pause = 0x7f14089c;
        public static final int vdms_acc_audio_play = 0x7f14089d;
        public static final int vdms_acc_auto = 0x7f14089e;
        public static final int vdms_acc_closed_captions_disabled = 0x7f14089f;
        public static final int vdms_acc_closed_captions_enabled = 0x7f1408a0;
        public static final int vdms_acc_debug_settings = 0x7f1408a1;
        public static final int vdms_acc_error_msg = 0x7f1408a2;
        public static final int vdms_acc_fullscreen_mode = 0x7f1408a3;
        public static final int vdms_acc_live = 0x7f1408a4;
        public static final int vdms_acc_loading = 0x7f1408a5;
        public static final int vdms_acc_multi_audio_control = 0x7f1408a6;
        public static final int vdms_acc_mute_disabled = 0x7f1408a7;
        public static final int vdms_acc_mute_enabled = 0x7f1408a8;
        public static final int vdms_acc_pause = 0x7f1408a9;
        public static final int vdms_acc_play = 0x7f1408aa;
        public static final int vdms_acc_popout = 0x7f1408ab;
        public static final int vdms_acc_replay = 0x7f1408ac;
        public static final int vdms_acc_seek_bar = 0x7f1408ad;
        public static final int vdms_acc_string_zero = 0x7f1408ae;
        public static final int vdms_acc_time_remaining = 0x7f1408af;
        public static final int vdms_acc_to_fullscreen = 0x7f1408b0;
        public static final int vdms_acc_to_windowed = 0x7f1408b1;
        public static final int vdms_acc_video_progress = 0x7f1408b2;
        public static final int vdms_acc_view_chrome_ad_more_info = 0x7f1408b3;
        public static final int vdms_acc_windowed_mode = 0x7f1408b4;
        public static final int vdms_audio_time_remaining = 0x7f1408b6;
        public static final int vdms_basic_managed_behavior = 0x7f1408b7;
        public static final int vdms_cancel_description = 0x7f1408b8;
        public static final int vdms_cast_connected_to_device = 0x7f1408b9;
        public static final int vdms_cast_connecting_to_device = 0x7f1408ba;
        public static final int vdms_closed_caption_error_info = 0x7f1408bc;
        public static final int vdms_default_behavior = 0x7f1408c4;
        public static final int vdms_duration_dummy_text = 0x7f1408c5;
        public static final int vdms_fastforward_description = 0x7f1408c6;
        public static final int vdms_listen_text = 0x7f1408c8;
        public static final int vdms_notification_channel = 0x7f1408ca;
        public static final int vdms_notification_channel_description = 0x7f1408cb;
        public static final int vdms_pause_description = 0x7f1408cd;
        public static final int vdms_play_description = 0x7f1408ce;
        public static final int vdms_playback_speed_values = 0x7f1408cf;
        public static final int vdms_player_generic_error_message = 0x7f1408d1;
        public static final int vdms_playing_text = 0x7f1408d3;
        public static final int vdms_remaining_time_dummy_text = 0x7f1408d4;
        public static final int vdms_rewind_description = 0x7f1408d5;
        public static final int vdms_skip_ad = 0x7f1408d7;
        public static final int vdms_skip_ad_in = 0x7f1408d8;
        public static final int vdms_stop_description = 0x7f1408d9;
        public static final int vdms_sync_view_info = 0x7f1408da;
        public static final int vdms_text_long = 0x7f1408db;
        public static final int vdms_text_medium = 0x7f1408dc;
        public static final int vdms_text_short = 0x7f1408dd;
        public static final int vdms_total_duration_hours = 0x7f1408de;
        public static final int vdms_total_duration_mins = 0x7f1408df;
        public static final int video_player_view_container_desc = 0x7f1408e2;
    }

    public static final class style {

        public static final int DoubleTapToSeekTextAppearance = 0x7f1501c8;
        public static final int TextAppearance_VideoRetryText = 0x7f150396;
    }

    public static final class styleable {

        public static final int[] AspectRatioFrameLayout = {
                0x7f040057, 0x7f040567
        };
        public static final int AspectRatioFrameLayout_resize_mode = 1;
        public static final int AspectRatioFrameLayout_aspectRatio = 0;
        public static final int[] ClosedCaptionsControlView = {
                0x7f0405d6, 0x7f0405d7
        };
        public static final int ClosedCaptionsControlView_srcCaptionsDisabled = 0;
        public static final int ClosedCaptionsControlView_srcCaptionsEnabled = 1;
        public static final int[] ControlsLayout = {
                0x7f0401a7, 0x7f0402d3,
                0x7f0405a1
        };
        public static final int ControlsLayout_contentType = 0;
        public static final int ControlsLayout_hideDelay = 1;
        public static final int ControlsLayout_showDelay = 2;
        public static final int[] AudioPlayerView = {
                0x7f0404af, 0x7f04059d
        };
        public static final int AudioPlayerView_notificationIconSrc = 0;
        public static final int AudioPlayerView_shouldShowErrorOverlay = 1;
        public static final int[] DoubleTapToSeekAnimationOverlay = {
                0x7f040052, 0x7f040125, 0x7f040127, 0x7f0402e3, 0x7f0402e4, 0x7f04056a,
                0x7f04064c
        };
        public static final int DoubleTapToSeekAnimationOverlay_arcSize = 0;
        public static final int DoubleTapToSeekAnimationOverlay_circleBackgroundColor =
                1;
        public static final int DoubleTapToSeekAnimationOverlay_circleForegroundColor = 2;
        public static final int DoubleTapToSeekAnimationOverlay_icon = 3;
        public static final int DoubleTapToSeekAnimationOverlay_iconAnimationDuration = 4;
        public static final int DoubleTapToSeekAnimationOverlay_rippleAnimationDuration = 5;
        public static final int DoubleTapToSeekAnimationOverlay_textAppearance = 6;
        public static final int[] DoubleTapToSeekView = {
                0x7f040587
        };
        public static final int DoubleTapToSeekView_seekSeconds = 0;
        public static final int[] FullscreenToggleControlView = {
                0x7f0402b8, 0x7f0405d9,
                0x7f0405da
        };
        public static final int FullscreenToggleControlView_fullScreen = 0;
        public static final int FullscreenToggleControlView_srcFullScreenEnter = 1;
        public static final int FullscreenToggleControlView_srcFullScreenExit = 2;
        public static final int[] MarkedSeekBar = {
                0x7f0401fe, 0x7f0403dd, 0x7f0403de, 0x7f0403df, 0x7f040544,
                0x7f040547, 0x7f040548, 0x7f04054a, 0x7f040711
        };
        public static final int MarkedSeekBar_drawThumb = 0;
        public static final int MarkedSeekBar_markerColor = 1;
        public static final int MarkedSeekBar_markerColorPassed = 2;
        public static final int MarkedSeekBar_markerWidth = 3;
        public static final int MarkedSeekBar_progressColor = 4;
        public static final int MarkedSeekBar_progressDrawable = 5;
        public static final int MarkedSeekBar_progressDrawableHeight = 6;
        public static final int MarkedSeekBar_progressSecondaryColor = 7;
        public static final int MarkedSeekBar_thumbDrawable = 8;
        public static final int[] MultiAudioControlView = {
                0x7f0404a1
        };
        public static final int MultiAudioControlView_multiAudioDrawable = 0;
        public static final int[] MuteControlView = {
                0x7f0405db, 0x7f0405e1,
                0x7f0405ec
        };
        public static final int MuteControlView_srcMute = 0;
        public static final int MuteControlView_srcUnMute = 1;
        public static final int MuteControlView_startUnMuted = 2;
        public static final int[] PlayOrbControlView = {
                0x7f0402e5, 0x7f0404bc, 0x7f0405de
        };
        public static final int PlayOrbControlView_iconColor = 0;
        public static final int PlayOrbControlView_orbColor = 1;
        public static final int PlayOrbControlView_srcPlayOrb = 2;
        public static final int[] PlayPauseControlView = {
                0x7f0405dc, 0x7f0405dd
        };
        public static final int PlayPauseControlView_srcPause = 0;
        public static final int PlayPauseControlView_srcPlay = 1;
        public static final int[] PlayerView = {
                0x7f04002d, 0x7f040033,
                0x7f040034, 0x7f04004e,
                0x7f040056, 0x7f04005c,
                0x7f040067, 0x7f04006a,
                0x7f040088, 0x7f040089,
                0x7f04008d, 0x7f0400c0,
                0x7f0400d3, 0x7f0401aa,
                0x7f0401db, 0x7f0402d8,
                0x7f0402d9, 0x7f04032e,
                0x7f04032f, 0x7f0404bb,
                0x7f04051e, 0x7f04051f,
                0x7f040520, 0x7f040564,
                0x7f040567, 0x7f040579,
                0x7f04057a, 0x7f04057b,
                0x7f04057c, 0x7f04057d,
                0x7f0405ad, 0x7f0405b2,
                0x7f0405b3, 0x7f0405b4,
                0x7f0405b5, 0x7f0405b7,
                0x7f040610, 0x7f040729,
                0x7f04074a, 0x7f04076d,
                0x7f040777, 0x7f040778
        };
        public static final int PlayerView_adEnable = 0;
        public static final int PlayerView_ad_marker_color = 1;
        public static final int PlayerView_ad_marker_width = 2;
        public static final int PlayerView_animation_enabled = 3;
        public static final int PlayerView_artwork_display_mode = 4;
        public static final int PlayerView_autoPlay = 5;
        public static final int PlayerView_auto_show = 6;
        public static final int PlayerView_backgroundAudio = 7;
        public static final int PlayerView_bar_gravity = 8;
        public static final int PlayerView_bar_height = 9;
        public static final int PlayerView_buffered_color = 11;
        public static final int PlayerView_behavior = 10;
        public static final int PlayerView_cachePolicy = 12;
        public static final int PlayerView_controller_layout_id = 13;
        public static final int PlayerView_default_artwork = 14;
        public static final int PlayerView_hide_during_ads = 15;
        public static final int PlayerView_hide_on_touch = 16;
        public static final int PlayerView_keepScreenOn = 17;
        public static final int PlayerView_keep_content_on_player_reset = 18;
        public static final int PlayerView_played_ad_marker_color = 20;
        public static final int PlayerView_opssEnableThresholdSeconds = 19;
        public static final int PlayerView_player_layout_id = 22;
        public static final int PlayerView_played_color = 21;
        public static final int PlayerView_repeat_toggle_modes = 23;
        public static final int PlayerView_resize_mode = 24;
        public static final int PlayerView_scrubber_color = 25;
        public static final int PlayerView_scrubber_dragged_size = 27;
        public static final int PlayerView_scrubber_drawable = 28;
        public static final int PlayerView_scrubber_disabled_size = 26;
        public static final int PlayerView_scrubber_enabled_size = 29;
        public static final int PlayerView_show_buffering = 30;
        public static final int PlayerView_show_shuffle_button = 31;
        public static final int PlayerView_show_subtitle_button = 32;
        public static final int PlayerView_show_timeout = 33;
        public static final int PlayerView_show_vr_button = 34;
        public static final int PlayerView_shutter_background_color = 35;
        public static final int PlayerView_unplayed_color = 39;
        public static final int PlayerView_use_artwork = 40;
        public static final int PlayerView_use_controller = 41;
        public static final int PlayerView_time_bar_min_update_interval = 37;
        public static final int PlayerView_touch_target_height = 38;
        public static final int PlayerView_surface_type = 36;
        public static final int[] PopOutControlView = {
                0x7f0405df
        };
        public static final int PopOutControlView_srcPopOut = 0;
        public static final int[] ReplayControlView = {
                0x7f040565, 0x7f040566,
                0x7f0405e0
        };
        public static final int ReplayControlView_replayIconColor = 0;
        public static final int ReplayControlView_replayOrbColor = 1;
        public static final int ReplayControlView_srcReplayOrb = 2;
        public static final int[] SkipControlView = {
                0x7f0405c3
        };
        public static final int SkipControlView_skipAmountMS = 0;
        public static final int[] VideoSurfaceLayout = {
                0x7f040002
        };
        public static final int VideoSurfaceLayout_YahooVSDKScaleType = 0;
    }
}
