/*
 * Turns player and ad events into named beacons and writes each one to the Android log. A caller
 * fills a ParamBuilder with a session's common parameters and then calls a log method. That method
 * puts the event's own values into an extra map and hands both maps to log(). log() merges them,
 * dropping null values, and writes one verbose line holding the event name, the config's host name
 * and the merged map. With a background handler the line is written on the handler's thread;
 * without one, on the caller's thread. The two final fields are the only state.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video SDK's analytics beacon sender (analytics, no network): every log call
 * assembles the beacon's event name and parameters (the common params of the builder plus the
 * call's own values) and writes it to the device log, on the background handler when one is
 * given. Nothing is sent anywhere.
 */
public class SnoopyManager {

    private static final String TAG = "SnoopyManager";

    /** Beacon parameters; {@link #key} is the name the parameter is logged under. */
    public enum Params {
        /**
         * The keys apl, ucl and prt are also written as extra keys, by logVideoStarted and
         * logError. In log() a non-null extra value replaces the param with the same key, while a
         * null extra leaves the param in place.
         */
        AD_APL("apl"),
        AD_TAG("adtag"),
        AD_UCL("ucl"),
        ASPECT_RATIO("ar"),
        AUTOPLAY("auto"),
        CDN("cdn"),
        CLOSED_CAPTION_AVAILABLE("cc_avail"),
        CLOSED_CAPTION_SETTING("cc_set"),
        CONTINUOUS_PLAY_COUNT("cont"),
        DRM("drm"),
        DRM_TYPE("drm_type"),
        EVENT_TAG_KEY("_V"),
        EXPERIENCE_BUCKET("expb"),
        EXPERIENCE_MODE("expm"),
        EXPERIENCE_NAME("expn"),
        EXPERIENCE_TYPE("expt"),
        INDICATED_BITRATE("ibr"),
        LBL("lbl"),
        LMS_ID("lms_id"),
        MAX_ALLOWED_BITRATE("mbr"),
        META_SRC("meta_src"),
        MM_ACTIVITY_ID("mm_activity_id"),
        OBSERVED_BITRATE("obr"),
        OM("om"),
        PAL("pal"),
        PLAYER_LOCATION("ploc"),
        PLAYER_RENDERER_TYPE("prt"),
        PLAYER_SESSION("pls"),
        PLAYER_TYPE("pltype"),
        PLAYER_VERSION("pver"),
        PLAYLIST_ALGO("plalgo"),
        PLAYLIST_BUCKET("plbckt"),
        PLAYLIST_CONTEXT("plctx"),
        PLAYLIST_ID("plid"),
        PLAYLIST_INTR("plintr"),
        PLAYLIST_POSITION("plpos"),
        PLAYLIST_SECTION("plsec"),
        PLAYLIST_SEED("plseed"),
        PROVIDER_ID("prid"),
        PSZ("psz"),
        RANDOM("r"),
        RC_MODE("rcmode"),
        REF_ID("refid"),
        ROOM_ID("roomid"),
        SITE("site"),
        SND("snd"),
        SPACE_ID("s"),
        STREAM_TYPE("strmtype"),
        STRM_URL("strm_url"),
        VIDEO_ID("pstaid"),
        VIDEO_REQ_TIME_UNIX("vrt"),
        VIDEO_SESSION("vs"),
        VIDEO_TITLE("title"),
        VIDEO_TYPE("type");

        /**
         * The keys are unique across the constants. Two constants sharing a key would overwrite
         * each other in build(), and the later constant would win, because EnumMap iterates in
         * declaration order.
         */
        public final String key;

        Params(String key) {
            this.key = key;
        }
    }

    /** Collects the parameters of one beacon: known {@link Params} and free-form extra keys. */
    public static class ParamBuilder {
        /**
         * EnumMap accepts null values, so withParam(p, null) stores a null entry that build() then
         * skips.
         */
        private final EnumMap<Params, Object> params = new EnumMap<>(Params.class);
        /**
         * Extra keys may be any string, including a Params key. build() writes them after the
         * params, so a non-null extra under "pstaid" replaces VIDEO_ID's value.
         */
        private final Map<String, Object> extraParams = new HashMap<>();

        private ParamBuilder() {
        }

        public static ParamBuilder newInstance() {
            return new ParamBuilder();
        }

        /** A copy of {@code source}, so additions to the copy don't reach the source. */
        public static ParamBuilder newInstance(@Nullable ParamBuilder source) {
            // The entries are copied one by one, but the value objects themselves are shared with
            // the source. A null source gives an empty builder.
            ParamBuilder copy = new ParamBuilder();
            if (source != null) {
                copy.params.putAll(source.params);
                copy.extraParams.putAll(source.extraParams);
            }
            return copy;
        }

        /**
         * Replaces any earlier value for the param. Passing null in effect removes the param,
         * since build() drops null values.
         */
        public ParamBuilder withParam(@NonNull Params param, @Nullable Object value) {
            params.put(param, value);
            return this;
        }

        /**
         * Entries in values overwrite params that are already set; a null map changes nothing.
         */
        public ParamBuilder withParams(@Nullable Map<Params, ?> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        public ParamBuilder withExtraParams(@Nullable Map<String, ?> values) {
            if (values != null) {
                extraParams.putAll(values);
            }
            return this;
        }

        /** The beacon's parameters by their logged names; null values are left out. */
        public Map<String, Object> build() {
            // A new map is made on each call, so log() can add to it without touching the builder.
            // Example: VIDEO_ID="v1", SITE=null and extra "foo"="bar" give {pstaid=v1, foo=bar}.
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<Params, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    out.put(entry.getKey().key, entry.getValue());
                }
            }
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                if (entry.getValue() != null) {
                    out.put(entry.getKey(), entry.getValue());
                }
            }
            return out;
        }
    }

    /**
     * Only its host name is read, and only for the log line. A null config puts "null" in the
     * line.
     */
    @Nullable
    private final OathVideoAnalyticsConfig config;
    /**
     * The beacon map is built before posting, so changes made later to the caller's ParamBuilder
     * don't show in the line.
     */
    @Nullable
    private final Handler backgroundHandler;

    public SnoopyManager(@Nullable OathVideoAnalyticsConfig config) {
        this(config, null);
    }

    public SnoopyManager(@Nullable OathVideoAnalyticsConfig config, @Nullable Handler backgroundHandler) {
        this.config = config;
        this.backgroundHandler = backgroundHandler;
    }

    /**
     * Reads the provider config through its static getInstance(), as getSpaceIdStatic() does; none
     * of the log methods here use it.
     */
    public SapiMediaItemProviderConfig getSapiMediaItemProviderConfig() {
        return SapiMediaItemProviderConfig.getInstance();
    }

    /** The application's space id from the media item provider config, "" when none is set. */
    public static String getSpaceIdStatic() {
        String spaceId = SapiMediaItemProviderConfig.getInstance().getApplicationSpaceId();
        return spaceId == null ? "" : spaceId;
    }

    public String getSpaceId() {
        return getSpaceIdStatic();
    }

    /**
     * Beside err_code and err_detail, the line carries dur_watched, pos and prt. A non-null
     * playerRendererType replaces the PLAYER_RENDERER_TYPE param, because both use the key prt.
     */
    public void logError(ParamBuilder params, String errorCode, String detail,
                         Number durationWatchedSecs, Number currentPositionSecs, String playerRendererType) {
        Map<String, Object> extra = errorExtra(errorCode, detail);
        extra.put("dur_watched", durationWatchedSecs);
        extra.put("pos", currentPositionSecs);
        extra.put("prt", playerRendererType);
        log("error", params, extra);
    }

    /**
     * logWarn and logInfo send the same two error keys; only the event name tells them apart.
     */
    public void logWarn(ParamBuilder params, String errorCode, String detail) {
        log("warn", params, errorExtra(errorCode, detail));
    }

    public void logInfo(ParamBuilder params, String errorCode, String detail) {
        log("info", params, errorExtra(errorCode, detail));
    }

    /**
     * Passes no values of its own, so the line holds only the common params.
     */
    public void logVideoRequested(ParamBuilder params) {
        log("video_req", params, new HashMap<>());
    }

    public void logUserIntentToPlayEvent(ParamBuilder params) {
        log("user_intent_to_play", params, new HashMap<>());
    }

    public void logVideoPlayerInit(ParamBuilder params, Number playerInitTimeMs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("init_time", playerInitTimeMs);
        log("player_init", params, extra);
    }

    /**
     * Sends thirteen extra values. apl and ucl share keys with AD_APL and AD_UCL, so non-null
     * latencies passed here win over those params. The two booleans are boxed, so they are never
     * dropped as null, unlike the Number and Object arguments.
     */
    public void logVideoStarted(ParamBuilder params, Number playerInitTimeMs, Number timeToLoadMs,
                                Number apiLatencyMs, Number startLatencyMs, Number autoplayLatencyMs,
                                Number userClickLatencyMs, String windowState, Number durationWatchedSecs,
                                boolean startedFromBeginning, Number manifestLatencyMs, Object videoReqType,
                                Object videoReqAction, boolean adDelivered) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("init_time", playerInitTimeMs);
        extra.put("load_time", timeToLoadMs);
        extra.put("api_lat", apiLatencyMs);
        extra.put("start_lat", startLatencyMs);
        extra.put("apl", autoplayLatencyMs);
        extra.put("ucl", userClickLatencyMs);
        extra.put("window", windowState);
        extra.put("dur_watched", durationWatchedSecs);
        extra.put("from_start", startedFromBeginning);
        extra.put("manifest_lat", manifestLatencyMs);
        extra.put("req_type", videoReqType);
        extra.put("req_action", videoReqAction);
        extra.put("ad_delivered", adDelivered);
        log("video_started", params, extra);
    }

    public void logVideoViewed(ParamBuilder params, Number durationWatchedSecs, Number watchedSinceLastEventSecs) {
        log("video_viewed", params, watched(durationWatchedSecs, watchedSinceLastEventSecs));
    }

    /**
     * A null segmentInfos is left out of the line, and so is any other null argument.
     */
    public void logVideoProgress(ParamBuilder params, Number durationWatchedSecs, @Nullable String segmentInfos,
                                 Number watchedSinceLastEventSecs, Number currentPositionSecs) {
        Map<String, Object> extra = watched(durationWatchedSecs, watchedSinceLastEventSecs);
        extra.put("seg", segmentInfos);
        extra.put("pos", currentPositionSecs);
        log("video_progress", params, extra);
    }

    /**
     * Sends the same five values as logVideoIncomplete through endExtra; only the event name tells
     * a completed view from an incomplete one.
     */
    public void logVideoCompleted(ParamBuilder params, Number totalLoadTimeMs, Number totalStallTimeMs,
                                  Number watchedPercentage, Number durationWatchedSecs,
                                  Number watchedSinceLastEventSecs) {
        log("video_completed", params, endExtra(totalLoadTimeMs, totalStallTimeMs, watchedPercentage,
                durationWatchedSecs, watchedSinceLastEventSecs));
    }

    public void logVideoIncomplete(ParamBuilder params, Number totalLoadTimeMs, Number totalStallTimeMs,
                                   Number watchedPercentage, Number durationWatchedSecs,
                                   Number watchedSinceLastEventSecs) {
        log("video_incomplete", params, endExtra(totalLoadTimeMs, totalStallTimeMs, watchedPercentage,
                durationWatchedSecs, watchedSinceLastEventSecs));
    }

    public void logVideoStalled(ParamBuilder params, Number currentPositionSecs, Number stallTimeMs,
                                Number durationWatchedSecs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pos", currentPositionSecs);
        extra.put("stall_time", stallTimeMs);
        extra.put("dur_watched", durationWatchedSecs);
        log("video_stalled", params, extra);
    }

    public void logBitRateChanged(ParamBuilder params, Number currentBitrateBps, Number previousBitrateBps,
                                  Number currentPositionSecs, Number durationWatchedSecs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("bitrate", currentBitrateBps);
        extra.put("prev_bitrate", previousBitrateBps);
        extra.put("pos", currentPositionSecs);
        extra.put("dur_watched", durationWatchedSecs);
        log("bitrate_changed", params, extra);
    }

    /**
     * Going by the parameter names, pos is in milliseconds here, while logError, logVideoProgress,
     * logVideoStalled and the toggles pass seconds under the same key.
     */
    public void logVolumeChange(ParamBuilder params, String volumeBegin, String volumeEnd, Number currentPositionMs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("vol_begin", volumeBegin);
        extra.put("vol_end", volumeEnd);
        extra.put("pos", currentPositionMs);
        log("volume_change", params, extra);
    }

    public void logMuteChange(ParamBuilder params, boolean muted, Number currentPositionSecs) {
        log("mute_change", params, toggle("muted", muted, currentPositionSecs));
    }

    public void logSsaiMetaEvent(ParamBuilder params, @Nullable Object ssaiAdv) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("ssai_adv", ssaiAdv);
        log("ssai_meta", params, extra);
    }

    public void logVideoApiRequest(ParamBuilder params, @Nullable String requestUrl, Number networkLatencyMs,
                                   @Nullable Object statusCode, @Nullable Object responseLength, @Nullable String rawResponse,
                                   @Nullable Object videoSrc) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("url", requestUrl);
        extra.put("latency", networkLatencyMs);
        extra.put("status", statusCode);
        extra.put("resp_len", responseLength);
        extra.put("raw", rawResponse);
        extra.put("src", videoSrc);
        log("video_api", params, extra);
    }

    public void logPlayPauseTap(ParamBuilder params, @Nullable Object action, Number currentPositionMs,
                                Number totalDurationMs, @Nullable Object videoReqType,
                                @Nullable Object videoReqAction) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("action", action);
        extra.put("pos", currentPositionMs);
        extra.put("duration", totalDurationMs);
        extra.put("req_type", videoReqType);
        extra.put("req_action", videoReqAction);
        log("play_pause_tap", params, extra);
    }

    public void logChromeToggle(ParamBuilder params, boolean chromeHidden, Number currentPositionSecs) {
        log("chrome_toggle", params, toggle("hidden", chromeHidden, currentPositionSecs));
    }

    public void logVolumeTap(ParamBuilder params, boolean muted, Number currentPositionSecs) {
        log("volume_tap", params, toggle("muted", muted, currentPositionSecs));
    }

    public void logDisplayModeToggle(ParamBuilder params, boolean fullScreen, Number currentPositionSecs,
                                     String toggleAction) {
        Map<String, Object> extra = toggle("fullscreen", fullScreen, currentPositionSecs);
        extra.put("action", toggleAction);
        log("display_mode_toggle", params, extra);
    }

    public void logCaptionsToggle(ParamBuilder params, boolean toggleOff, Number currentPositionSecs) {
        log("captions_toggle", params, toggle("off", toggleOff, currentPositionSecs));
    }

    public void logPlaybackSkip(ParamBuilder params, Number skipAmountMs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("skip", skipAmountMs);
        log("playback_skip", params, extra);
    }

    /**
     * Going by the parameter names, dur_watched is in milliseconds here, whereas the other methods
     * pass seconds.
     */
    public void logPlaybackScrub(ParamBuilder params, Number loadTimeMs, Number scrubBeginMs, Number scrubEndMs,
                                 Number durationWatchedMs, @Nullable Object scrubEventType,
                                 @Nullable String seekRequestType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("load_time", loadTimeMs);
        extra.put("scrub_begin", scrubBeginMs);
        extra.put("scrub_end", scrubEndMs);
        extra.put("dur_watched", durationWatchedMs);
        extra.put("scrub_type", scrubEventType);
        extra.put("seek_type", seekRequestType);
        log("playback_scrub", params, extra);
    }

    /** An ad break's beacon, with the break event's own description beside the common params. */
    public void logAdBreakBeaconEvent(AdBreakEvent adBreakEvent, ParamBuilder params, boolean userInteraction) {
        // String.valueOf puts the event's toString() in the line, and the text "null" for a null
        // event, so the ad_event key is never dropped.
        Map<String, Object> extra = new HashMap<>();
        extra.put("ad_event", String.valueOf(adBreakEvent));
        extra.put("user_interaction", userInteraction);
        log("ad_break", params, extra);
    }

    /** An OM SDK ad event: its own params over the common ones. */
    public void logOMSDKAdEvent(@Nullable Map<String, ?> omEventParams, ParamBuilder params, boolean userInteraction) {
        // The event's params are copied first and user_interaction is put after them, so an event
        // param with that name is replaced. Any event key equal to a common param's key replaces
        // that param in log().
        Map<String, Object> extra = new HashMap<>();
        if (omEventParams != null) {
            extra.putAll(omEventParams);
        }
        extra.put("user_interaction", userInteraction);
        log("om_ad_event", params, extra);
    }

    /** A BATS ad beacon: logged under its beacon name with the params it transforms to. */
    public void pushAdBreakBeaconEvent(BatsEvent batsEvent) {
        // transformForBats() runs on the caller's thread, even when a handler is set. The params
        // builder is empty, so the line carries none of the session's common params. A null beacon
        // name is logged as "null".
        Map<String, Object> extra = new HashMap<>();
        Map<String, ?> batsParams = batsEvent.transformForBats();
        if (batsParams != null) {
            extra.putAll(batsParams);
        }
        log(String.valueOf(batsEvent.getBeaconName()), ParamBuilder.newInstance(), extra);
    }

    private static Map<String, Object> errorExtra(String errorCode, String detail) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("err_code", errorCode);
        extra.put("err_detail", detail);
        return extra;
    }

    /**
     * Gives the two watch-time keys that logVideoViewed, logVideoProgress and endExtra all share.
     */
    private static Map<String, Object> watched(Number durationWatchedSecs, Number watchedSinceLastEventSecs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("dur_watched", durationWatchedSecs);
        extra.put("dur_since_last", watchedSinceLastEventSecs);
        return extra;
    }

    private static Map<String, Object> endExtra(Number totalLoadTimeMs, Number totalStallTimeMs,
                                                Number watchedPercentage, Number durationWatchedSecs,
                                                Number watchedSinceLastEventSecs) {
        Map<String, Object> extra = watched(durationWatchedSecs, watchedSinceLastEventSecs);
        extra.put("load_time", totalLoadTimeMs);
        extra.put("stall_time", totalStallTimeMs);
        extra.put("pct_watched", watchedPercentage);
        return extra;
    }

    /**
     * Gives one named boolean plus pos; for example, toggle("muted", true, 12) gives {muted=true,
     * pos=12}.
     */
    private static Map<String, Object> toggle(String name, boolean value, Number currentPositionSecs) {
        Map<String, Object> extra = new HashMap<>();
        extra.put(name, value);
        extra.put("pos", currentPositionSecs);
        return extra;
    }

    /**
     * A null params gives only the extra values. Extras are put after the params, so on a shared
     * key a non-null extra wins: params {prt=a} with extra prt=b give prt=b, while extra prt=null
     * leaves prt=a.
     */
    private void log(final String eventName, @Nullable ParamBuilder params, final Map<String, Object> extra) {
        final Map<String, Object> beacon = params == null ? new HashMap<>() : params.build();
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            if (entry.getValue() != null) {
                beacon.put(entry.getKey(), entry.getValue());
            }
        }
        // The host is read when log() is called, not when the line is written.
        final String host = config == null ? null : config.hostName();
        // HashMap gives no fixed order, so the map's keys may appear in any order in the line.
        Runnable write = () -> Log.v(TAG, eventName + " -> " + host + " " + beacon);
        // Posting returns at once, so the line is written after log() returns, in the order the
        // posts reach the handler.
        if (backgroundHandler != null) {
            backgroundHandler.post(write);
        } else {
            write.run();
        }
    }
}
