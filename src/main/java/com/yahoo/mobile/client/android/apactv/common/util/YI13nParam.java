/*
 * Defines string constants for screen-view tracking: an event name, parameter keys, and the
 * section and sub-section values grouped by page. Nothing is computed, so each constant is a
 * literal used exactly as written.
 */
package com.yahoo.mobile.client.android.apactv.common.util;

public class YI13nParam {

    public static final String EVENT_SCREEN_VIEW = "screen_view";

    // param keys
    public static final String KEY_PROD_SEC = "prod_sec";
    public static final String KEY_PROD_SUBSEC = "prod_subsec";
    public static final String KEY_SN = "_sn";

    // section key
    public static final String SEC_SUBSCRIPTION = "subscription";
    public static final String SEC_MBOX = "mbox";
    public static final String SEC_DISCOVERY = "discovery";
    public static final String SEC_LIVE_CHAT = "live_chat";
    public static final String SEC_MYPROFILE = "myprofile";
    public static final String SEC_CHANNEL = "channel";
    public static final String SEC_SEARCH = "search";
    public static final String SEC_VOD = "vod";
    public static final String SEC_RELATED_VIDEO = "related_video";

    // sub-section key
    // channel page
    public static final String SUBSEC_CHANNEL_STREAM = "channel_stream_";
    /**
     * Every channel value except the about entry ends in an underscore, so any text a caller
     * appends lands straight after it; for example, appending abc to the stream value gives
     * channel_stream_abc.
     */
    public static final String SUBSEC_CHANNEL_VIDEO = "channel_video_";
    /**
     * Unlike its neighbours, this value ends in the letters UUID rather than an underscore.
     */
    public static final String SUBSEC_CHANNEL_ABOUT = "channel_about_UUID";
    public static final String SUBSEC_CHANNEL_LIST = "channel_list_";

    // subscription page
    public static final String SUBSEC_SUB_STREAM = "sub_stream";
    public static final String SUBSEC_SUB_NOSTREAM = "sub_nostream";
    public static final String SUBSEC_SUB_RECOMMEND = "sub_recommend";
    public static final String SUBSEC_SUB_PROMO = "sub_promo";

    // discovery page
    public static final String SUBSEC_DIS_NEWS = "dis_news";
    public static final String SUBSEC_DIS_LIFESTYLE = "dis_lifestyle";
    public static final String SUBSEC_DIS_SPORTS = "dis_sports";
    public static final String SUBSEC_DIS_DRAMA = "dis_drama";
    /**
     * The string spells out recommendation in full, so it differs from the shortened constant
     * name.
     */
    public static final String SUBSEC_DIS_RECOMMEND = "dis_recommendation";

    // mbox page
    public static final String SUBSEC_MBOX_EDITORIAL = "mbox_editorial";
    public static final String SUBSEC_MBOX_PERSONAL = "mbox_personal";

    // vod page
    public static final String SUBSEC_VOD = "vod_";

    // related page
    public static final String SUBSEC_RELATED = "related_";

    // my profile page
    public static final String SUBSEC_MY_MAINPAGE = "my_mainpage";
    public static final String SUBSEC_MY_WATCH_HISTORY = "my_watch_history";
    /**
     * The string is plural, followed_channels, while the constant name is singular.
     */
    public static final String SUBSEC_MY_FOLLOWED_CHANNEL = "my_followed_channels";
    public static final String SUBSEC_MY_SETTINGS = "my_settings";
    public static final String SUBSEC_MY_SETTINGS_AUTOPLAY = "my_settings_autoplay";

    // live chat page
    public static final String SUBSEC_LIVE_CHAT = "live_chat_";
    /**
     * Like the live chat value, each of these ends in an underscore, as the channel values do.
     */
    public static final String SUBSEC_LIVE_SHOPPING = "live_shopping_";
    public static final String SUBSEC_LIVE_CHEERS = "live_cheers_";
    public static final String SUBSEC_LIVE_CHECKIN = "live_checkin_";

    // search page
    public static final String SUBSEC_SRCH_ENTRY = "srch_entry";
    public static final String SUBSEC_SRCH_RESULT = "srch_result";
    public static final String SUBSEC_SRCH_NORESULT = "srch_noresult";
}
