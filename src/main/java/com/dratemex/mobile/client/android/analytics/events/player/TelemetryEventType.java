/*
 * Enumerates telemetry event kinds, each pairing a wire string with a flag saying whether it may
 * be sent while an ad plays. toString is overridden to return the wire string. A static map built
 * from those strings lets fromString turn a received name back into a constant, falling back to
 * OTHERS for unknown names. Event classes report their kind by returning that wire string from
 * type().
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import java.util.HashMap;
import java.util.Map;

public enum TelemetryEventType {
    // Player Events
    AD_OVERLAY_INFO("ad_overlay_info"),
    PLAYER_REQUESTED("player_requested"),
    PLAYER_INITIALIZED("player_initialized"),
    PLAYER_LOADED("player_loaded"),
    PLAYER_SIZE_AVAILABLE("player_size_available"),
    VIDEO_PREPARING("player_preparing"),
    VIDEO_PREPARED("player_prepared"),
    PLAYER_RELEASED("player_released"),
    PLAYBACK_BEGUN("playback_begun"),
    PLAYBACK_NOT_STARTED_AFTER_THRESHOLD("playback_not_started_after_threshold"),
    PLAYING("playing"),
    BUFFER_START("buffer_start"),
    BUFFER_FINISH("buffer_finish"),
    CONTENT_CHANGED("content_changed", true),
    FIRSTFRAME_RENDERED("firstframe_rendered", true),
    OM_DISABLED("om_disabled", true),
    USER_INTENT_TO_PLAY("user_intent_to_play"),
    VIDEO_STARTED("video_started"),
    VIDEO_PROGRESS("video_progress"),
    VIDEO_REQUEST("video_request"),
    VIDEO_STALLED("video_stalled"),
    VIDEO_BIT_RATE_CHANGED("video_bitrate_changed"),
    VIDEO_RESUMED("video_resumed"),
    VIDEO_COMPLETED("video_completed"),
    VIDEO_INCOMPLETE("video_incomplete"),
    VIDEO_INCOMPLETE_WITH_BREAK_ITEM("video_incomplete_with_break_item"),
    VIDEO_ABR("video_abr"),
    VIDEO_SYNC("video_sync"),
    SYNC_DEBUG_INFO("sync_debug_info"),
    METADATA_OUTPUT("metadata_output"),
    NETWORK_REQUEST("network_request"),
    VIDEO_API("v_api"),
    CLEAR_VIDEO_SURFACE("clear_video_surface"),
    EXTRA_COMMON_PARAMS("extra_common_params"),
    /**
     * The lookup key is the upper-cased string value, not the constant name. So fromString finds
     * this constant with "Plaback" in any letter case, but not with "PLAYBACK_STATE_CHANGED".
     */
    PLAYBACK_STATE_CHANGED("Plaback", true),
    PLAY_REQUESTED("play_requested", true),
    PAUSE_REQUESTED("pause_requested", true),
    SURFACE_CHANGED("surface_changed"),
    CONTAINER_LAYOUT_CHANGED("container_layout_changed", true),
    POPOUT_BEGIN("popout_begin", true),
    NOT_IN_POPOUT("not_in_popout", true),
    CONTAINER_VIEW_CHANGED("container_view_changed", true),
    SEEK_REQUESTED("seek_requested"),
    SEEK_COMPLETED("seek_completed"),
    LIVE_IN_STREAM_BREAK_ITEM_CREATED("live_in_stream_break_item_created", true),
    LIVE_IN_STREAM_BREAK_ITEM_STARTED("live_in_stream_break_item_started", true),
    LIVE_IN_STREAM_BREAK_ITEM_ENDED("live_in_stream_break_item_ended", true),
    VOLUME_CHANGE("vol_change", true),
    VOLUME_CHANGE_OM("vol_change_om", true),

    VIDEO_ERROR("error"),
    VIDEO_OM_ERROR("error_om"),
    VIDEO_WARN("warn"),

    OM_AD_EVENT("om_ad_event"),

    
    AD_LOADER_INITIALIZED("ad_loader_initialized"),
    AD_BREAK_EVENT("ad_break_event", true),
    AD_COMPLETE_EVENT("ad_complete_event", true),
    IMA_CONTENT_RESUME_EVENT("ima_content_resume_event", true),
    SSAI_META_EVENT("ssai_meta", true),
    AD_START_EVENT("ad_start", true),

    AD_MORE_INFO_TAP_EVENT("ad_click", true),
    AD_SKIP_TAP_EVENT("ad_skip", true),
    AD_ERROR_EVENT("ad_error", true),

    SCREEN_MODE_EVENT("screen_mode", true),

    WEBVIEW_CREATED_EVENT("webview_created_event", true),
    MORE_INFO_VIEW_CREATED_EVENT("moreinfo_view_created_event", true),

    CLOSED_CAPTION_SETTING_EVENT("closed_caption_setting", true),
    CLOSED_CAPTION_AVAILABLE_EVENT("closed_caption_available", true),

    OTHERS("non_core"),

    NO_AD_FOUND_EVENT("no_ad_found_event"),
    AD_REQUEST_TIME_OUT_EVENT("ad_request_time_out_event"),
    AD_RESOLUTION_EVENT("ad_resolution_event"),
    AD_PLAY_EVENT("ad_play"),
    AD_STAGE_REACHED_TB("ad_staged_reached_tb"),
    HIDE_CHROME("hide_chrome"),
    CAST_CONN_CHANGE_EVENT("cast_conn_change"),
    CAST_INFO_EVENT("cast_info"),
    CAST_WARN_EVENT("cast_warn"),
    OPSS("opss"),
    MUTE_CHANGE("mute_change"),

    VIDEO_ANNOTATION_LOAD_EVENT("va_load"),
    VIDEO_ANNOTATION_READY_EVENT("va_ready"),
    VIDEO_ANNOTATION_DONE_EVENT("va_done"),
    VIDEO_ANNOTATION_INIT_EVENT("va_init"),
    VIDEO_ANNOTATION_ENTER_EVENT("va_enter"),
    VIDEO_ANNOTATION_EXIT_EVENT("va_exit"),
    VIDEO_ANNOTATION_CLICK_EVENT("va_click"),
    VIDEO_ANNOTATION_DISPLAY_EVENT("va_ui"),
    VIDEO_ANNOTATION_ERROR_EVENT("va_error");

    /**
     * These must stay compile-time constants. An enum constructor may read a static field only if
     * it is a constant variable, because the enum constants are built before the other static
     * initializers run.
     */
    private static final boolean CAN_SEND_WHILE_PLAYING_AD = true;
    private static final boolean CANNOT_SEND_WHILE_PLAYING_AD = false;
    /**
     * Keys are each constant's upper-cased string value. If two constants shared a string, the one
     * declared later would replace the earlier one.
     */
    static Map<String, TelemetryEventType> nameToTypes;

    static {
        nameToTypes = new HashMap<>();
        for (TelemetryEventType t : TelemetryEventType.values()) {
            nameToTypes.put(t.toString().toUpperCase(), t);
        }
    }

    private final String mStringValue;
    private final boolean  canSendWhilePlayingAd;

    /**
     * Constants declared with only a string cannot be sent during an ad. The two-argument form
     * passes true for those that can.
     */
    TelemetryEventType(String stringValue) {
        this(stringValue, CANNOT_SEND_WHILE_PLAYING_AD);
    }

    TelemetryEventType(String stringValue, boolean  canSendWhilePlayingAd) {
        this.mStringValue = stringValue;
        this.canSendWhilePlayingAd = canSendWhilePlayingAd;
    }

    /**
     * Matching ignores case: "video_abr" and "VIDEO_ABR" both become the key "VIDEO_ABR" and
     * return VIDEO_ABR, while "foo" misses and returns OTHERS. A null name throws
     * NullPointerException at toUpperCase.
     */
    public static TelemetryEventType fromString(String name) {
        name = name.toUpperCase();
        TelemetryEventType telemetryEventType = nameToTypes.get(name);
        if (telemetryEventType == null) {
            telemetryEventType = OTHERS;
        }

        return telemetryEventType;
    }

    public boolean canSendWhilePlayingAd() {
        return canSendWhilePlayingAd;
    }

    /**
     * Returns the wire string rather than the constant name, so VIDEO_API prints as "v_api". The
     * map above is built from this value.
     */
    @Override
    public String toString() {
        return this.mStringValue;
    }

}
