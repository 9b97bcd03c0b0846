package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * <p>
 *      Analytics event types and the string values they are logged with.
 * </p>
 */
@InternalApi
public enum OathVideoAnalyticsEvent {
    /**
     * This event is fired when initial video parameters are available for a video playback.
     */
    VIDEO_REQUESTED("v_request"),

    /**
     * This event is fired when a player object is initialized and about to be used.
     */
    VIDEO_PLAYER_INITIALIZED("v_pl_init"),

    /**
     * This event is fired when a public api is called.
     */
    VIDEO_API_CALL("v_api"),

    /**
     * This event is fired when the video object is ready for playback in render space.
     */
    VIDEO_STARTED("v_start"),

    /**
     * This event is fired when a video is selected for viewing by user action instead of auto play.
     */
    USER_INTENT_TO_PLAY("v_imp"),

    /**
     * This event is fired when we have the SSAI creative metadata for a new Ad
     */
    SSAI_META_EVENT("ssai_meta"),

    /**
     * This event is fired when the video playback progresses.
     */
    VIDEO_PROGRESS("v_prog"),

    /**
     * This event is fired when the video watch time (all playback) reaches criteria for counting a view.
     */
    VIDEO_VIEW("v_strm_view"),

    /**
     * This event is fired when playback has stopped because of a temporary lack of data.
     */
    VIDEO_STALLED("v_stall"),

    /**
     * This event is fired when playback has had buffering for initial playback.
     */
    VIDEO_STALLED_BEFORE_FIRST_FRAME("v_stall_bff"),

    /**
     * This event is fired when a content bit rate changed..
     */
    VIDEO_BIT_RATE_CHANGED("v_btrt"),

    /**
     * This event corresponds to when video playback is truly resumed after it was stopped
     * for buffering.
     */
    VIDEO_RESUMED("v_resm"),

    /**
     * This event is fired when the video is played completely.
     */
    VIDEO_COMPLETED("v_comp"),

    /**
     * This event is fired when the video playback is stopped without playing completely.
     */
    VIDEO_INCOMPLETE("v_ncomp"),

    /**
     * This event is fired when an adaptive bitrate event occurs.
     */
    VIDEO_ABR("v_abr"),

    /**
     * This event is fired when network call is completed.
     */
    VIDEO_NETWORK_CALL_INFO("v_nt_call"),

    /**
     * This event is fired on play/pause media synchronization.
     */
    VIDEO_SYNC("v_sync"),

    /**
     * This event is fired when a Play/Pause button is tapped.
     */
    VIDEO_PLAY_PAUSE_TAP("ui_pp"),

    /**
     * This event is fired when a player scrub event occurs on the basis of user interaction.
     */
    PLAYBACK_SCRUB("ui_seek"),

    /**
     * This event is fired when a player is skipped on the basis of user interaction.
     */
    PLAYBACK_SKIP("ui_skip"),

    /**
     * This event is fired when a player mute button is tapped.
     */
    VOLUME_TAP("ui_tv"),

    /**
     * This event is fired when mute change occurs
     */
    MUTE_CHANGE("mute_change"),

    /**
     * This event is fired when volume change event happens when triggered by a physical key press
     */
    VOLUME_CHANGE("ui_cv"),

    /**
     * This event is fired when chrome is hidden/shown.
     */
    CHROME_TOGGLE("ui_tc"),

    /**
     * This event is fired when the closed captions are turned on/off via UI
     */
    CAPTIONS_TOGGLE("ui_cctog"),

    /**
     * This event is fired when the user changes to a different caption language via UI.
     */
    CAPTIONS_LANGUAGE_CHANGE("ui_cclng"),

    /**
     * This event is fired when the user makes a change to the caption styling including color, opacity, size or font.
     */
    CAPTIONS_STYLE_CHANGE("ui_ccstl"),

    /**
     * This event is fired when the user interacts with the global closed caption settings button.
     */
    CAPTIONS_BUTTON_TAP("ui_ccstg"),

    /**
     * This event is fired when the fullScreen/Compact Mode toggle occurs.
     */
    DISPLAY_MODE_TOGGLE("ui_fs"),

    /**
     * This event is fired when replay button is tapped.
     */
    REPLAY_TAP("ui_esrpl"),

    /**
     * This event is fired when user changes the audio language.
     */
    AUDIO_STREAM_LANGUAGE_CHANGE("ui_aslng"),

    /**
     * This event is fired when the player throws an error.
     */
    VIDEO_ERROR("error"),

    /**
     * This event is fired when a development warning happens in the SDK.
     */
    VIDEO_WARN("warn"),

    /**
     * This event is fired for development information/debugging
     */
    VIDEO_INFO("info"),

    /**
     * This event is fired when the video ad playback has started.
     */
    AD_START("ad_start"),

    /**
     * This event is fired when the video ad plays completely.
     */
    AD_COMPLETED("ad_comp"),

    /**
     * This event is fired when the video ad is clicked.
     */
    AD_CLICK("ad_click"),

    /**
     * This event is fired when the video ad playback is stopped without playing completely.
     */
    AD_INCOMPLETE("ad_ncomp"),

    /**
     * This event is fired when the video ad is resolved.
     */
    AD_RESOLUTION("ad_rsv"),

    /**
     * This event is fired when user scrolls down in the album playlist.
     */
    PLAYLIST_SCROLL("ui_pl_scrl");

    /**
     * The string sent in analytics payloads. toString returns it, so renaming a constant does not
     * change the logged name, but editing this string does.
     */
    private final String mStringValue;

    /**
     * Each constant is bound to the short code it is logged under.
     */
    OathVideoAnalyticsEvent(String stringValue) {
        mStringValue = stringValue;
    }

    /**
     * Overridden so string concatenation and logging emit the short code, such as "v_ncomp",
     * instead of the constant name.
     */
    @Override
    public String toString() {
        return mStringValue;
    }
}
