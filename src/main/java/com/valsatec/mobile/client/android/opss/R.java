package com.valsatec.mobile.client.android.opss;

public final class R {

    public static final class drawable {

        public static final int ic_minus_toggle = 2131232682;
        public static final int ic_plus_toggle = 2131232751;
    }

    public static final class id {

        public static final int player_stats_layout = 2131429349;
        public static final int ad_session_config = 2131427458;
        public static final int btClose = 2131427591;
        public static final int content_session_config = 2131427788;
        public static final int context_config = 2131427789;
        public static final int copy_to_clipboard_button = 2131427801;
        public static final int current_media_bitrate_stats = 2131427867;
        public static final int current_media_text_below_chart = 2131427868;
        public static final int expanded_text = 2131428087;
        public static final int omsdk_ad_session_config = 2131429156;
        public static final int player_config = 2131429348;
        public static final int session_config = 2131429547;
        public static final int title = 2131429790;
        public static final int toggle = 2131429803;
        public static final int video_player_version = 2131430045;
    }

    public static final class layout {

        public static final int debug_player_stats = 2131624128;
        public static final int debug_stats_single_item = 2131624129;
    }

    public static final class string {

        public static final int vdms_ad_history = 2132019381;
        public static final int vdms_close = 2132019387;
        public static final int vdms_content_evt_history = 2132019389;
        public static final int vdms_context_config = 2132019390;
        public static final int vdms_copy_to_clipboard = 2132019391;
        public static final int vdms_current_media = 2132019395;
        public static final int vdms_omsdkad_history = 2132019404;
        public static final int vdms_player_config = 2132019408;
        public static final int vdms_player_title = 2132019410;
        public static final int vdms_session_config = 2132019414;
        public static final int vdms_version_info = 2132019424;
    }

}
