package com.dratemex.mobile.client.android.unifiedplayer;

public final class R {

    public static final class id {
        public static final int content_controls = 2131427778;
        public static final int control_multi_audio = 2131427796;
        public static final int double_tap_animation_overlay = 2131427948;
        public static final int errorMessageId = 2131428015;
        public static final int ima_ad_play_pause = 2131428261;
        public static final int listen_playing = 2131428528;
        public static final int play_orb_view = 2131429336;
        public static final int play_pause = 2131429337;
        public static final int play_time_control = 2131429339;
        public static final int player_bottom_toolbar = 2131429346;
        public static final int remaining_time = 2131429448;
        public static final int simple_arrowplayer_view = 2131429564;
        public static final int soundwave_bars = 2131429616;
        public static final int unified_audio_player_view = 2131429948;
        public static final int vdms_player_double_tap = 2131430012;
        public static final int vdms_player_fullscreen = 2131430013;
    }

    public static final class layout {
        public static final int full_content_controls = 2131624260;
        public static final int ima_ad_controls = 2131624273;
        public static final int oath_audio_player_layout = 2131624534;
        public static final int oath_full_audio_player_layout = 2131624535;
        public static final int oath_full_player_layout = 2131624536;
        public static final int oath_full_player_video_annotation_layout = 2131624537;
        public static final int oath_player_layout = 2131624538;
        public static final int oath_player_video_annotation_layout = 2131624539;
        public static final int player_controls = 2131624618;
        public static final int surface_layout = 2131624665;
    }

    public static final class string {
        public static final int vdms_yahoo_player_view_behavior = 2132019425;
        public static final int yahoo_videosdk_debug_player_sync_close = 2132019526;
        public static final int yahoo_videosdk_debug_player_sync_first_frame = 2132019527;
        public static final int yahoo_videosdk_debug_player_sync_first_manifest = 2132019528;
        public static final int yahoo_videosdk_debug_player_sync_frame_pdt = 2132019529;
        public static final int yahoo_videosdk_debug_player_sync_global = 2132019530;
        public static final int yahoo_videosdk_debug_player_sync_latency = 2132019531;
        public static final int yahoo_videosdk_debug_player_sync_live_latency = 2132019532;
        public static final int yahoo_videosdk_debug_player_sync_pause = 2132019533;
        public static final int yahoo_videosdk_debug_player_sync_pause_to_pull = 2132019534;
        public static final int yahoo_videosdk_debug_player_sync_playback = 2132019535;
        public static final int yahoo_videosdk_debug_player_sync_seek = 2132019536;
        public static final int yahoo_videosdk_debug_player_sync_seek_to_catch = 2132019537;
        public static final int yahoo_videosdk_debug_player_sync_skip_silence = 2132019538;
        public static final int yahoo_videosdk_debug_player_sync_strategy = 2132019539;
        public static final int yahoo_videosdk_debug_player_sync_sync_offset = 2132019540;
        public static final int yahoo_videosdk_debug_player_sync_sync_rate = 2132019541;
        public static final int yahoo_videosdk_debug_player_sync_system_time = 2132019542;
        public static final int yahoo_videosdk_debug_player_sync_toggle = 2132019543;
        public static final int yahoo_videosdk_debug_player_sync_update = 2132019544;
        public static final int yahoo_videosdk_debug_player_sync_uuid = 2132019545;
        public static final int yahoo_videosdk_debug_player_sync_video_session = 2132019546;
        public static final int yahoo_videosdk_decoder_init_failed = 2132019547;
        public static final int yahoo_videosdk_device_restricted = 2132019548;
        public static final int yahoo_videosdk_error_determining_location = 2132019549;
        public static final int yahoo_videosdk_error_embargoed = 2132019550;
        public static final int yahoo_videosdk_error_enable_location_button = 2132019551;
        public static final int yahoo_videosdk_error_geo_restricted = 2132019552;
        public static final int yahoo_videosdk_error_location_permission = 2132019553;
        public static final int yahoo_videosdk_error_playing_video = 2132019554;
        public static final int yahoo_videosdk_error_playing_video_after_retry = 2132019555;
        public static final int yahoo_videosdk_error_playing_video_playback = 2132019556;
        public static final int yahoo_videosdk_error_playing_video_source = 2132019557;
        public static final int yahoo_videosdk_error_screen_mirror_not_allowed = 2132019558;
        public static final int yahoo_videosdk_geo_blackout_error_playing_video = 2132019560;
        public static final int yahoo_videosdk_geo_blackout_get_location_error = 2132019561;
        public static final int yahoo_videosdk_subscription_required = 2132019573;
        public static final int yahoo_videosdk_wifi_restricted = 2132019574;
        public static final int yahoo_videosdk_yahoo_login_required = 2132019575;
    }

    public static final class style {
        public static final int SidebarSwitchItemStyle = 2132083462;
    }

}
