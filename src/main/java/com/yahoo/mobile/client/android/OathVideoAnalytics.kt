/*
 * Turns player telemetry events into analytics beacons sent through snoopyManager, and forwards
 * ad-related events to the media item's IMASapiBreakDelegate or to its break item's ad event
 * mediator. A single commonParamBuilder holds the parameters shared by all beacons. onEvent
 * refreshes it from the event's player and video sessions, and updateCurrentParams adds media-item
 * fields just before a beacon is built. Each log call gets a ParamBuilder made from that shared
 * builder by getCopyOfCurrentParams. Segment infos wait in segmentInfos until the next progress
 * beacon, and AdBreakEvents wait in telemetryEventList until a later event flushes them.
 */
package com.yahoo.mobile.client.android

import android.text.TextUtils
import android.util.Log

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.ExtraCommonParamsEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.MuteChangeEvent
import com.dratemex.mobile.client.android.analytics.events.player.NetworkRequestEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.SsaiMetaTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_BREAK_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_COMPLETE_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_ERROR_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_MORE_INFO_TAP_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_PLAY_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_REQUEST_TIME_OUT_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_RESOLUTION_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_SKIP_TAP_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_STAGE_REACHED_TB
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.AD_START_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.BUFFER_FINISH
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.CONTAINER_LAYOUT_CHANGED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.EXTRA_COMMON_PARAMS
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.MUTE_CHANGE
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.NETWORK_REQUEST
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.NO_AD_FOUND_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.OTHERS
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.PAUSE_REQUESTED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.PLAYBACK_NOT_STARTED_AFTER_THRESHOLD
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.PLAYER_INITIALIZED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.PLAYER_SIZE_AVAILABLE
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.SSAI_META_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.USER_INTENT_TO_PLAY
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_CLICK_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_DISPLAY_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_DONE_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_ENTER_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_ERROR_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_EXIT_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_INIT_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_LOAD_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ANNOTATION_READY_EVENT
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_API
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_BIT_RATE_CHANGED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_COMPLETED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_ERROR
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_INCOMPLETE
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_INCOMPLETE_WITH_BREAK_ITEM
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_PROGRESS
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_REQUEST
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_STARTED
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VIDEO_WARN
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.VOLUME_CHANGE
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationClickEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDoneEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationEnterEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationExitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationInitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ChromeToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSkipEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeTapEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.error.ErrorCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.adevtprocessors.processors.BatsEventProcessorImpl
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.ParamBuilder
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.AD_APL
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.AD_TAG
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.AD_UCL
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.ASPECT_RATIO
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.AUTOPLAY
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.CDN
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.CLOSED_CAPTION_SETTING
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.CONTINUOUS_PLAY_COUNT
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.DRM
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.DRM_TYPE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.EVENT_TAG_KEY
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.EXPERIENCE_BUCKET
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.EXPERIENCE_MODE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.EXPERIENCE_NAME
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.EXPERIENCE_TYPE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.INDICATED_BITRATE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.LBL
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.LMS_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.MAX_ALLOWED_BITRATE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.META_SRC
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.MM_ACTIVITY_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.OBSERVED_BITRATE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.OM
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PAL
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYER_LOCATION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYER_RENDERER_TYPE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYER_SESSION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYER_TYPE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYER_VERSION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_ALGO
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_BUCKET
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_CONTEXT
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_INTR
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_POSITION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_SECTION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PLAYLIST_SEED
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PROVIDER_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.PSZ
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.RANDOM
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.RC_MODE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.REF_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.ROOM_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.SITE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.SND
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.SPACE_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.STREAM_TYPE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.STRM_URL
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.VIDEO_ID
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.VIDEO_REQ_TIME_UNIX
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.VIDEO_SESSION
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.VIDEO_TITLE
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.VIDEO_TYPE

import java.security.SecureRandom
import java.util.Collections
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@InternalApi
class OathVideoAnalytics @JvmOverloads constructor(
        private val oathVideoAnalyticsConfig: OathVideoAnalyticsConfig,
        private val eventListener: EventListener? = null,
        val snoopyManager : SnoopyManager = SnoopyManager(oathVideoAnalyticsConfig),
        private val tinyLogger:TinyLogger = TinyLoggerBase.Companion) : TelemetryListener {

    /**
     * Built once, during construction, by initCommonParamBuilder. That runs before the properties
     * declared below are initialised, so it can read constructor properties and the
     * sapiMediaItemProviderConfig getter but not windowState, segmentInfos or telemetryEventList.
     * onEvent, updateCurrentParams and updateExperienceParameters all write into this builder, and
     * nothing in this class clears it.
     */
    val commonParamBuilder: ParamBuilder = initCommonParamBuilder()
    /**
     * Reported as "window" or "full" in the video-started beacon. handleUIEvents sets FULLSCREEN
     * when a DISPLAY_MODE_TOGGLE event arrives.
     */
    private var windowState: WindowState = WindowState.WINDOWED
    /**
     * Each active VIDEO_PROGRESS event appends its segment infos here. getAndResetSegmentInfos
     * serialises the list and, after a successful serialisation, replaces this field with a new
     * empty list, which is why the field is a var.
     */
    private var segmentInfos: MutableList<SegmentInfo> = mutableListOf()
    /**
     * Holds AdBreakEvents that have not been sent yet. AD_BREAK_EVENT appends to it and
     * processPendingBeaconEvents drains it. A Collections.synchronizedList only guards its
     * iterators when the caller locks the list itself, so the drain loop holds that lock.
     */
    private val telemetryEventList = Collections.synchronizedList(mutableListOf<AdBreakEvent>())

    /**
     * Read from snoopyManager on each access rather than stored, so initCommonParamBuilder can use
     * it while the object is still being built. It supplies the OM and PAL values.
     */
    private val sapiMediaItemProviderConfig: SapiMediaItemProviderConfig
        get() {
            return snoopyManager.sapiMediaItemProviderConfig
        }

    /**
     * Public entry point for playback problems. onEvent also calls it for VIDEO_ERROR, VIDEO_WARN
     * and failed VIDEO_API events. The subcategory code alone picks the severity (logError,
     * logWarn or logInfo on snoopyManager) and the first three arguments to
     * ErrorCode.createErrorCode; the subcategory itself is the fourth. For example, "17" becomes
     * logError with createErrorCode("P", "S", "7", "17") plus the given durations and renderer
     * type. "903" becomes logWarn with createErrorCode("P", "P", "7", "903") and drops the
     * durations.
     */
    fun logGeneralPlaybackError(subcategory: String, detail: String,
                                durationWatched: Long = 0L, currentPlayPosition: Long = 0L, playerRendererType: String = "") {

        // An empty subcategory is reported with Log.wtf, and nothing is sent to snoopyManager.
        if (TextUtils.isEmpty(subcategory)) {
            Log.wtf(TAG, "subcategory can't be empty ", IllegalArgumentException())
            return
        }
        // Matching is on exact strings, so "06" or " 6" falls to the else branch and is only
        // reported with Log.wtf. Only the "10", "17", "20", "22" and "34" branches forward the
        // caller's durationWatched, currentPlayPosition and playerRendererType. The "6", "24" and
        // "25" branches send 0L, 0L and "exoplayer2" whatever the caller passed. The warn and info
        // branches send no timing values.
        when (subcategory) {
            "6", "24", "25" -> snoopyManager.logError(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("P", "P", "0", subcategory), detail,
                    0L, 0L, "exoplayer2")
            "10" -> snoopyManager.logError(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("C", "S", "0", subcategory), detail,
                    durationWatched, currentPlayPosition, playerRendererType)
            "11", "12", "13", "30" -> snoopyManager.logWarn(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("C", "S", "0", subcategory), detail)
            "15", "31", "32", "33", "35", "50", "902", "7", "8", "551", "1", "21", "23", "18", "19" ->
                snoopyManager.logWarn(getCopyOfCurrentParams(),
                        ErrorCode.createErrorCode("P", "P", "0", subcategory), detail)
            "17", "20", "22" -> snoopyManager.logError(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("P", "S", "7", subcategory), detail,
                    durationWatched, currentPlayPosition, playerRendererType)
            "34" -> snoopyManager.logError(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("P", "P", "7", subcategory), detail,
                    durationWatched, currentPlayPosition, playerRendererType)
            "903", "904" -> snoopyManager.logWarn(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("P", "P", "7", subcategory), detail)
            "200", "201", "202", "203", "204",
            "205", "206", "208", "212", "214",
            "300", "301", "302",
            "400", "401", "402", "403", "404", "405", "406",
            "500", "501", "502", "503", "504", "550" -> snoopyManager.logInfo(getCopyOfCurrentParams(),
                    ErrorCode.createErrorCode("S", "S",
                            "501", subcategory), detail)
            else -> Log.wtf(TAG, "Unknown Subcategory: $subcategory", IllegalArgumentException())
        }
    }

    /**
     * Optional hook passed to the constructor. onEvent calls it with the raw type string and the
     * event for each event whose type TelemetryEventType recognises, before any beacon is built.
     */
    @InternalApi
    interface EventListener {
        /**
         * Runs inside onEvent's try block. An exception thrown here skips all further processing
         * of that event and is reported as an ERR_CODE_EXCEPTION_TELEMETRY warning.
         */
        fun onEvent(eventType: String, event: TelemetryEvent)
    }

    /**
     * Entry point for all telemetry. The steps run in this order: resolve the event type, take the
     * SapiMediaItem, break item and ads delegate from events that carry a media item, notify
     * eventListener, refresh session-level params in commonParamBuilder, then dispatch on the
     * type. Any exception is caught, sent as a warning beacon and logged, and never reaches the
     * caller. This includes a ClassCastException when an event's type string does not match its
     * class.
     */
    override fun onEvent(telemetryEvent: TelemetryEvent) {
        try {
            // Tells whether the player was in an ad when the event was raised. Several branches
            // below only forward to the ads delegate when this is true.
            val adBreakState = telemetryEvent.isPlayingAd
            val playerSession = telemetryEvent.playerSession
            val videoSession = telemetryEvent.videoSession
            // fromString gives null for type strings outside TelemetryEventType, and the elvis
            // return then ends the call. Such events reach no listener, update no params and send
            // no beacon.
            val eventType =
                    TelemetryEventType.fromString(telemetryEvent.type()) ?: return
            // Only AD_ERROR_EVENT assigns this, and it stays null when the event has no break
            // item.
            var adEventMediator: AdEventMediator? = null
            // sapiMediaItem, breakItem and adsDelegate are filled only from events implementing
            // TelemetryEventWithMediaItem whose item is a SapiMediaItem. For any other event they
            // stay null, and each ad-forwarding branch below then does nothing.
            var sapiMediaItem: SapiMediaItem? = null
            var breakItem: SapiBreakItem? = null
            var adsDelegate: AdsDelegate<*>? = null

            (telemetryEvent as? TelemetryEventWithMediaItem)?.let { eventWithMediaItem ->
                eventWithMediaItem.oathVideoAnalyticsConfigAppName = oathVideoAnalyticsConfig.appName().orEmpty()
                // The config's app name, or an empty string when it is null, is stamped on the
                // event before the listener or any delegate sees it. A media item of another class
                // leaves the three locals above null.
                sapiMediaItem = eventWithMediaItem.mediaItem as? SapiMediaItem
                sapiMediaItem?.let {
                    // Custom analytics are copied into a new HashMap and merged into the shared
                    // commonParamBuilder rather than into a per-beacon builder. An empty map is
                    // skipped.
                    if (it.customAnalytics.isNotEmpty()) {
                        val pp = HashMap<String, Any?>()
                        pp.putAll(it.customAnalytics)
                        commonParamBuilder.withExtraParams(pp)
                    }
                    // A break item that is not a SapiBreakItem leaves breakItem null.
                    breakItem = eventWithMediaItem.breakItem as? SapiBreakItem
                    adsDelegate = it.adsDelegate
                }
            }

            // The external listener is called before commonParamBuilder is updated for this event,
            // so it receives the event itself, not the derived parameters.
            eventListener?.onEvent(telemetryEvent.type(), telemetryEvent)

            // Session-level parameters are refreshed on each recognised event, whatever its type,
            // so the beacons built below carry the current session ids, autoplay flag, mute level
            // and play count. The caption flags are encoded as the integers 1 or 0.
            commonParamBuilder
                    .withParam(VIDEO_SESSION, videoSession.videoSessionId)
                    .withParam(PLAYER_SESSION, playerSession.playerSessionId)
                    .withParam(AUTOPLAY, videoSession.isAutoplay)
                    .withParam(SND, videoSession.muteLevel)
                    .withParam(CONTINUOUS_PLAY_COUNT, playerSession.continuousCount)
                    .withParam(CLOSED_CAPTION_AVAILABLE, if (videoSession.captionAvailable) 1 else 0)
                    .withParam(CLOSED_CAPTION_SETTING, if (videoSession.captionSetting) 1 else 0)
            // Copies non-empty experience fields from the session into the builder. Because this
            // runs before the dispatch, an EXPERIENCE_UPDATE handled below only reaches the
            // builder on the next event.
            updateExperienceParameters(videoSession)

            // Each branch casts telemetryEvent to the class that matches its type. A mismatch
            // throws ClassCastException, which the catch at the end of this method handles.
            when (eventType) {
                // Media-item params are applied first so the intent beacon carries them. The
                // beacon is only sent while the session's isUserIntentToPlayStateSending flag is
                // set.
                USER_INTENT_TO_PLAY -> {
                    updateCurrentParams(telemetryEvent)
                    if (videoSession.isUserIntentToPlayStateSending) {
                        snoopyManager.logUserIntentToPlayEvent(getCopyOfCurrentParams())
                    }
                }
                // This branch and the five after it pass the event to the delegate only when the
                // media item's delegate is an IMASapiBreakDelegate and the event had a
                // SapiBreakItem. None of them sends a beacon from here. The cast to
                // IMASapiBreakDelegate<SapiMediaItem> is unchecked and relies on the delegate
                // having come from a SapiMediaItem.
                AD_RESOLUTION_EVENT -> {
                    (telemetryEvent as AdResolutionTelemetryEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                AD_REQUEST_TIME_OUT_EVENT -> {
                    (telemetryEvent as AdRequestTimeOutEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                // The AD_STAGE_REACHED_TB type is handled as an
                // AdSourceSubmittedInfoTelemetryEvent.
                AD_STAGE_REACHED_TB -> {
                    (telemetryEvent as AdSourceSubmittedInfoTelemetryEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                AD_MORE_INFO_TAP_EVENT -> {
                    (telemetryEvent as AdMoreInfoButtonTapEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                AD_SKIP_TAP_EVENT -> {
                    (telemetryEvent as AdSkipButtonTapEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                AD_PLAY_EVENT -> {
                    (telemetryEvent as AdPlayTelemetryEvent).apply {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(this)
                        }
                    }
                }
                // Sent at most once per video session. isVideoRequestLogged is set right after the
                // beacon, so later VIDEO_REQUEST events for the same session are ignored.
                // VIDEO_REQ_TIME_UNIX is added to the builder returned by getCopyOfCurrentParams,
                // not to commonParamBuilder.
                VIDEO_REQUEST -> {
                    if (!videoSession.isVideoRequestLogged) {
                        updateCurrentParams(telemetryEvent)
                        snoopyManager.logVideoRequested(getCopyOfCurrentParams().withParam(VIDEO_REQ_TIME_UNIX, videoSession.unixTimeVideoRequested))
                        videoSession.isVideoRequestLogged = true
                    }
                }
                // Queued ad break beacons are flushed first, so they go out ahead of the start
                // beacon.
                VIDEO_STARTED -> {
                    val videoStartedEvent: VideoStartedEvent = telemetryEvent as VideoStartedEvent
                    processPendingBeaconEvents()
                    // This branch only sends a beacon while the session is in VIDEO_START_SENDING.
                    // In any other state the event just flushes the ad queue.
                    if (videoSession.videoStartState == VideoSession.VideoStartState.VIDEO_START_SENDING) {
                        // Dividing by 1000 converts the bitrate from bps to kbps
                        commonParamBuilder.withParam(INDICATED_BITRATE, videoStartedEvent.indicatedBitrateBps / 1000)
                        // The same bps-to-kbps division applies to the observed and maximum rates;
                        // for example, 2,500,000 bps gives 2500.
                        commonParamBuilder.withParam(OBSERVED_BITRATE, videoStartedEvent.estimatedBitrateBps / 1000)
                        commonParamBuilder.withParam(MAX_ALLOWED_BITRATE, videoStartedEvent.maxAllowedBitrateBps / 1000)
                        // REF_ID is read from the delegate only when it is an
                        // IMASapiBreakDelegate. Other delegate types do not write REF_ID.
                        if (null != adsDelegate) {
                            (adsDelegate as? IMASapiBreakDelegate<*>)?.let {
                                commonParamBuilder.withParam(REF_ID, (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).refId)
                            }
                        }
                        // Bitrates and REF_ID are written into the shared builder before
                        // updateCurrentParams and the copy, so this beacon carries all of them.
                        updateCurrentParams(telemetryEvent)
                        // The latencies are differences of session timestamps. With
                        // timeVideoRequested 1000, apiResponseAvailableTime 1800 and
                        // timeVideoStarted 4000, the API latency is 800 and the start latency
                        // 3000. An autoplay session then reports 3000 as autoplay latency and -1
                        // as user latency; a user-started session reports the reverse. In this
                        // class only VIDEO_API sets apiResponseAvailableTime and only
                        // NETWORK_REQUEST sets manifestLatency. The boolean argument is true when
                        // the position is 0.
                        snoopyManager.logVideoStarted(getCopyOfCurrentParams(),
                                playerSession.timeInitialized - playerSession.timeRequested,
                                playerSession.timeToLoad,
                                videoSession.apiResponseAvailableTime - videoSession.timeVideoRequested,
                                videoSession.timeVideoStarted - videoSession.timeVideoRequested,
                                if (videoSession.isAutoplay) videoSession.timeVideoStarted - videoSession.timeVideoRequested else -1,
                                if (!videoSession.isAutoplay) videoSession.timeVideoStarted - videoSession.timeVideoRequested else -1,
                                windowState.toString(),
                                videoSession.durationWatchedSecs,
                                videoSession.currentPositionMs == 0L,
                                videoSession.manifestLatency,
                                videoSession.videoReqType,
                                videoSession.videoReqAction,
                                videoSession.wasAdDelivered())
                    }
                }
                // During an ad that has a delegate, the volume change also goes to the
                // IMASapiBreakDelegate. In every case the ad queue is flushed and a volume beacon
                // is sent, with the begin and end volumes as strings.
                VOLUME_CHANGE -> {
                    val volumeChangedEvent: VolumeChangedEvent = telemetryEvent as VolumeChangedEvent

                    if (null != adsDelegate && adBreakState) {
                        if (adsDelegate is IMASapiBreakDelegate<*> && breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(volumeChangedEvent)
                        }
                    }
                    processPendingBeaconEvents()
                    snoopyManager.logVolumeChange(getCopyOfCurrentParams(), volumeChangedEvent.volumeBegin.toString(),
                            volumeChangedEvent.volumeEnd.toString(), volumeChangedEvent.currentPositionMs)
                }
                // A stall beacon is sent only when isStalledContent(50) returns true. The position
                // is converted to whole seconds, and TimeUnit truncates, so 125400 ms becomes 125.
                BUFFER_FINISH -> {
                    val bufferFinishEvent: BufferFinishEvent = telemetryEvent as BufferFinishEvent
                    if (bufferFinishEvent.isStalledContent(50)) {
                        snoopyManager.logVideoStalled(getCopyOfCurrentParams(),
                                TimeUnit.MILLISECONDS.toSeconds(bufferFinishEvent.videoSession.currentPositionMs),
                                bufferFinishEvent.videoSession.singleStallTimeMs,
                                bufferFinishEvent.videoSession.durationWatchedSecs)
                    }
                }
                // The bitrates are passed unscaled here, unlike the kbps values written for
                // INDICATED_BITRATE. The position is truncated to seconds.
                VIDEO_BIT_RATE_CHANGED -> {
                    val videoBitrateChangedEvent: VideoBitrateChangedEvent = telemetryEvent as VideoBitrateChangedEvent
                    snoopyManager.logBitRateChanged(getCopyOfCurrentParams(), videoBitrateChangedEvent.currentBitrateBps,
                            videoBitrateChangedEvent.previousBitrateBps,
                            TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs),
                            videoSession.durationWatchedSecs)
                }
                // The steps run in this order: ad forwarding, ad-queue flush, segment collection,
                // the periodic progress beacon and the one-time stream-view beacon.
                VIDEO_PROGRESS -> {
                    val videoProgressEvent: VideoProgressEvent =  telemetryEvent as VideoProgressEvent
                    if (null != adsDelegate && adBreakState) {
                        videoProgressEvent.currentPositionMs
                        // This check reads the break item from videoProgressEvent itself, not from
                        // the breakItem local.
                        if (adsDelegate is IMASapiBreakDelegate<*> && videoProgressEvent.breakItem is SapiBreakItem) {
                            (adsDelegate as IMASapiBreakDelegate<SapiMediaItem>).processTelemetryEvent(videoProgressEvent)
                        }
                    }
                    processPendingBeaconEvents()
                    // Everything below runs only for an active session. For an inactive session
                    // the event only forwards to the delegate and flushes the ad queue.
                    if (videoSession.isActive()) {
                        videoSession.totalDurationMs = (videoProgressEvent.durationMs)
                        // Segments build up across events until emitVideoProgressEvent or
                        // PAUSE_REQUESTED serialises and clears them.
                        segmentInfos.addAll(videoProgressEvent.segmentInfos)

                        commonParamBuilder.withParam(INDICATED_BITRATE, videoProgressEvent.indicatedBitrateBps / 1000)
                        commonParamBuilder.withParam(OBSERVED_BITRATE, videoProgressEvent.estimatedBitrateBps / 1000)
                        commonParamBuilder.withParam(MAX_ALLOWED_BITRATE, videoProgressEvent.maxAllowedBitrateBps / 1000)
                        // A volume-change progress event is beaconed whatever the interval, with
                        // SND set to lastMuteLevel after the muteLevel written earlier in onEvent.
                        // Any other progress event is beaconed only when durationWatchedSecs
                        // equals getProgressIntervalByPlayer's value. That happens at 10 seconds
                        // and at each multiple of 30.
                        if (videoProgressEvent.isVolumeChange) {
                            commonParamBuilder.withParam(SND, videoSession.lastMuteLevel)
                            emitVideoProgressEvent(telemetryEvent, videoSession)
                        } else if (videoSession.durationWatchedSecs == getProgressIntervalByPlayer(videoSession)) {
                            emitVideoProgressEvent(telemetryEvent, videoSession)
                        }
                        // The stream-view beacon is sent once per session, after at least 3
                        // seconds watched outside an ad. Its delta is durationWatchedSecs minus
                        // lastTrackedVideoProgress. If a progress beacon was already sent in this
                        // same call, the two are equal and the delta is 0. streamViewLogged is set
                        // before the log call, so a log call that throws still leaves it marked as
                        // sent.
                        if (!videoSession.streamViewLogged && videoSession.durationWatchedSecs >= 3 && !adBreakState) {
                            telemetryEvent.type()
                            updateCurrentParams(telemetryEvent)
                            videoSession.streamViewLogged = true
                            snoopyManager.logVideoViewed(getCopyOfCurrentParams(), videoSession.durationWatchedSecs,
                                    videoSession.durationWatchedSecs - videoSession.lastTrackedVideoProgress)
                            videoSession.lastTrackedVideoProgress = videoSession.durationWatchedSecs
                        }
                    }
                }
                // The completion and incompletion beacons carry load and stall totals, the watched
                // percentage and the seconds since the last progress beacon. Unlike progress
                // beacons, they do not move lastTrackedVideoProgress or flush the ad queue.
                VIDEO_COMPLETED -> snoopyManager.logVideoCompleted(getCopyOfCurrentParams(), videoSession.totalLoadTimeMs,
                        videoSession.totalStallTimeMs,
                        getWatchedPercentage(videoSession),
                        videoSession.durationWatchedSecs,
                        videoSession.durationWatchedSecs - videoSession.lastTrackedVideoProgress)
                VIDEO_INCOMPLETE -> snoopyManager.logVideoIncomplete(getCopyOfCurrentParams(), videoSession.totalLoadTimeMs,
                        videoSession.totalStallTimeMs,
                        getWatchedPercentage(videoSession),
                        videoSession.durationWatchedSecs,
                        videoSession.durationWatchedSecs - videoSession.lastTrackedVideoProgress)
                // The event is forwarded only during an ad, with an IMASapiBreakDelegate and a
                // break item; the break item's mediator then processes it. No beacon is sent from
                // here.
                VIDEO_INCOMPLETE_WITH_BREAK_ITEM -> {
                    val vv = telemetryEvent as VideoIncompleteWithBreakItemEvent
                    if (null != adsDelegate && adBreakState) {
                        if (breakItem != null && adsDelegate is IMASapiBreakDelegate<*>) {
                            breakItem?.let {
                                breakItem?.getOrCreateAdEventMediator()?.processAdInCompleteEvent(vv, adsDelegate as IMASapiBreakDelegate<SapiMediaItem>)
                            }
                        }
                    }
                }
                // A pause forces a progress beacon outside the 10/30-second schedule. It flushes
                // the collected segments and resets lastTrackedVideoProgress, so the next delta
                // counts from the pause.
                PAUSE_REQUESTED -> {
                    processPendingBeaconEvents()
                    snoopyManager.logVideoProgress(getCopyOfCurrentParams(),
                            videoSession.durationWatchedSecs, getAndResetSegmentInfos(segmentInfos),
                            videoSession.durationWatchedSecs - videoSession.lastTrackedVideoProgress,
                            TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs))
                    videoSession.lastTrackedVideoProgress = videoSession.durationWatchedSecs
                }
                // During an ad with a delegate and a break item, the error goes to the break
                // item's mediator, and no playback beacon is sent. Outside an ad, the first error
                // goes through logGeneralPlaybackError. Once the session's isError is true, later
                // errors are sent as warnings with the raw errorCode, skipping the subcategory
                // table.
                VIDEO_ERROR -> {
                    val videoErrorEvent: VideoErrorEvent  = telemetryEvent as VideoErrorEvent
                    if (null != adsDelegate && adBreakState && breakItem != null) {
                        if (adsDelegate is IMASapiBreakDelegate<*>) {
                            breakItem?.getOrCreateAdEventMediator()?.processVideoErrorEvent(videoErrorEvent, adsDelegate as IMASapiBreakDelegate<SapiMediaItem>)
                        }
                    }
                    processPendingBeaconEvents()
                    if (!adBreakState) {
                        if (!videoSession.isError) {
                            logGeneralPlaybackError(
                                    videoErrorEvent.errorCode,
                                    videoErrorEvent.errorString,
                                    videoSession.durationWatchedSecs,
                                    TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs),
                                    "exoplayer2")
                        } else {
                            snoopyManager.logWarn(getCopyOfCurrentParams(), videoErrorEvent.errorCode, videoErrorEvent.errorString)
                        }
                    }
                }
                // Warnings use the same subcategory table as errors, so a warn event whose code
                // maps to a logError branch is reported as an error.
                VIDEO_WARN -> {
                    val videoWarnEvent: VideoWarnEvent  = telemetryEvent as VideoWarnEvent
                    logGeneralPlaybackError(videoWarnEvent.errorCode, videoWarnEvent.errorString,
                            videoSession.durationWatchedSecs,
                            TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs),
                            "exoplayer2")
                }
                // The labels adError and delegate name the event and the delegate inside the
                // nested apply blocks. The as? cast skips a delegate of any other type. The
                // mediator comes from the break item, so with no break item nothing is processed.
                AD_ERROR_EVENT -> {
                    (telemetryEvent as AdErrorTelemetryEvent).apply adError@{
                        if (null != adsDelegate) {
                            (adsDelegate as? IMASapiBreakDelegate<SapiMediaItem>)?.apply delegate@{
                                if (null != breakItem) {
                                    adEventMediator = breakItem?.getOrCreateAdEventMediator()
                                }
                                adEventMediator?.processAdErrorEvent(this@adError, this@delegate)
                            }
                        }
                    }
                }
                // Unlike the error and start branches, this forwards whether or not the player is
                // in an ad. It needs an IMASapiBreakDelegate and a break item.
                AD_COMPLETE_EVENT -> {
                    val ae: AdCompleteTelemetryEvent =  telemetryEvent as AdCompleteTelemetryEvent
                    if (null != adsDelegate && adsDelegate is IMASapiBreakDelegate<*>) {
                        breakItem?.getOrCreateAdEventMediator()?.processAdCompleteEvent(ae, adsDelegate as IMASapiBreakDelegate<SapiMediaItem>)
                    }
                }
                AD_START_EVENT -> {

                    val adStartEvent : AdStartEvent =  telemetryEvent as AdStartEvent

                    // Only one of the two latencies is real and the other is -1, chosen by the
                    // session's autoplay flag. Both are stored as strings in the break item's
                    // customInfo under the AD_APL and AD_UCL keys before the mediator runs.
                    val adAutoPlayLatency = getAdAutoPlayLatency(videoSession, adStartEvent)
                    val adUserPlayLatency = getAdUserPlayLatency(videoSession, adStartEvent)

                    breakItem?.let {
                        breakItem?.customInfo?.put(AD_APL.key, adAutoPlayLatency.toString())
                        breakItem?.customInfo?.put(AD_UCL.key, adUserPlayLatency.toString())
                    }

                    // The start goes to the mediator only during an ad, while adStartState is
                    // AD_START_SENDING, with a break item and an IMASapiBreakDelegate. The ad
                    // queue is flushed afterwards in every case.
                    if (null != adsDelegate &&
                            telemetryEvent.isPlayingAd &&
                            null != breakItem &&
                            videoSession.adStartState == VideoSession.AdStartState.AD_START_SENDING
                            && adsDelegate is IMASapiBreakDelegate<*> && adBreakState) {

                        breakItem?.getOrCreateAdEventMediator()?.processAdStartEvent(adStartEvent, adsDelegate as IMASapiBreakDelegate<SapiMediaItem>)
                    }
                    processPendingBeaconEvents()
                }
                // Ad break events are queued, not sent. They go out with the params in force when
                // VIDEO_STARTED, VOLUME_CHANGE, VIDEO_PROGRESS, PAUSE_REQUESTED, VIDEO_ERROR or
                // AD_START_EVENT next flushes the queue.
                AD_BREAK_EVENT -> telemetryEventList.add(telemetryEvent as AdBreakEvent)
                // The event goes to the break item's mediator whenever the delegate is an
                // IMASapiBreakDelegate. Without a break item nothing happens.
                NO_AD_FOUND_EVENT -> {
                    val noAdFoundEvent = telemetryEvent as HadAdOpportunityYetNoAdFoundTelemetryEvent
                    if (null != adsDelegate && adsDelegate is IMASapiBreakDelegate<*>) {
                        breakItem?.getOrCreateAdEventMediator()?.processHadOpportunityNoAdResponseEvent(noAdFoundEvent, adsDelegate as IMASapiBreakDelegate<SapiMediaItem>)
                    }
                }
                // Sends the mute state and the position in seconds as the event gives them.
                // Media-item params are not refreshed first.
                MUTE_CHANGE ->  snoopyManager.logMuteChange(getCopyOfCurrentParams(), (telemetryEvent as MuteChangeEvent).isMuted,
                        (telemetryEvent as MuteChangeEvent).currentPositionInSec)
                SSAI_META_EVENT -> snoopyManager.logSsaiMetaEvent(getCopyOfCurrentParams(), (telemetryEvent as SsaiMetaTelemetryEvent).ssaiAdv)
                // The init latency is timeInitialized minus timeRequested; for example, 1200 minus
                // 1000 gives 200. The video-started beacon is sent the same difference.
                PLAYER_INITIALIZED -> snoopyManager
                        .logVideoPlayerInit(getCopyOfCurrentParams(),
                                playerSession.timeInitialized - playerSession.timeRequested)
                // The size is written to the shared builder as height then width, so height 720
                // and width 1280 give "720x1280". No beacon is sent now.
                PLAYER_SIZE_AVAILABLE -> {
                    val playerSizeAvailableEvent = telemetryEvent as PlayerSizeAvailableEvent
                    commonParamBuilder.withParam(PSZ,
                            "${playerSizeAvailableEvent.height}x${playerSizeAvailableEvent.width}")
                }
                // Only updates the container size on the SapiMediaItem. Nothing happens without
                // one, and no beacon is sent.
                CONTAINER_LAYOUT_CHANGED -> {
                    val cl: ContainerLayoutChangedEvent = (telemetryEvent as ContainerLayoutChangedEvent)
                    sapiMediaItem?.apply {
                        setContainerHeight(cl.viewHeightPixels)
                        setContainerWidth(cl.viewWidthPixels)
                    }
                }
                // Records when the API response arrived, which VIDEO_STARTED uses for its API
                // latency. It then sends an API-request beacon whose params include getDebugMap's
                // entries. A failed request is also reported through logGeneralPlaybackError with
                // the event's own error code.
                VIDEO_API -> {
                    val vae: VideoApiEvent  = telemetryEvent as VideoApiEvent
                    videoSession.apiResponseAvailableTime = vae.apiResponseAvailableTime
                    updateCurrentParams(telemetryEvent)
                    snoopyManager.logVideoApiRequest(getCopyOfCurrentParams()
                            .withParams(getDebugMap(vae, videoSession)),
                            vae.requestUrl,
                            vae.networkLatency,
                            vae.statusCode,
                            vae.responseLength, vae.rawString, vae.videoSrc)
                    if (vae.isError) {
                        logGeneralPlaybackError(vae.errorCode, vae.errorDetails,
                                videoSession.durationWatchedSecs,
                                TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs),
                                "exoplayer2")
                    }
                }
                // Stored on the session for the VIDEO_STARTED beacon; nothing is sent now.
                NETWORK_REQUEST -> {
                    videoSession.manifestLatency = (telemetryEvent as NetworkRequestEvent).latency
                }
                // The map is cast unchecked to MutableMap<String, Any>? and merged into the shared
                // builder.
                EXTRA_COMMON_PARAMS -> {
                    commonParamBuilder.withExtraParams((telemetryEvent as ExtraCommonParamsEvent).extraCommonParams as MutableMap<String, Any>?)
                }
                // This branch and the eight after it do not log through snoopyManager directly.
                // Each event writes itself out through a new BatsEventProcessorImpl that wraps
                // snoopyManager, created for every event.
                VIDEO_ANNOTATION_CLICK_EVENT -> {
                    val ve: VideoAnnotationClickEvent= telemetryEvent as VideoAnnotationClickEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_DISPLAY_EVENT -> {
                    val ve: VideoAnnotationDisplayEvent  = telemetryEvent as VideoAnnotationDisplayEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_DONE_EVENT -> {
                    val ve: VideoAnnotationDoneEvent  = telemetryEvent as VideoAnnotationDoneEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_ENTER_EVENT -> {
                    val ve: VideoAnnotationEnterEvent  = telemetryEvent as VideoAnnotationEnterEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_EXIT_EVENT -> {
                    val ve: VideoAnnotationExitEvent  = telemetryEvent as VideoAnnotationExitEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_INIT_EVENT -> {
                    val ve: VideoAnnotationInitEvent  = telemetryEvent as VideoAnnotationInitEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_LOAD_EVENT -> {
                    val ve: VideoAnnotationLoadEvent  = telemetryEvent as VideoAnnotationLoadEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_READY_EVENT -> {
                    val ve: VideoAnnotationReadyEvent  = telemetryEvent as VideoAnnotationReadyEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                VIDEO_ANNOTATION_ERROR_EVENT -> {
                    val ve: VideoAnnotationErrorEvent  = telemetryEvent as VideoAnnotationErrorEvent
                    ve.outputToBats(BatsEventProcessorImpl(snoopyManager))
                }
                // Uses the threshold from PlayerConfig.DEFAULT, not a per-player config. The
                // milliseconds are truncated to whole seconds for the message, so 5500 ms reads
                // "No playback after 5 seconds".
                PLAYBACK_NOT_STARTED_AFTER_THRESHOLD -> snoopyManager.logWarn(getCopyOfCurrentParams(),
                        "200-51",
                        String.format("No playback after %s seconds",
                                TimeUnit.MILLISECONDS.toSeconds(PlayerConfig.DEFAULT.warnThresholdForPlaybackReqMs)))
                // OTHERS carries UI events, which handleUIEvents resolves with UiEventType.
                // Returning its Unit result ends onEvent.
                OTHERS -> {
                    return handleUIEvents(telemetryEvent)
                }
                else -> {
                    // Recognised types without a branch above send no beacon.
                    telemetryEvent.toString()
                }
            }
        } catch (e: Exception) {
            // Sends a warning beacon with code ERR_CODE_EXCEPTION_TELEMETRY, the exception message
            // and the current params, and passes the full exception to tinyLogger. An exception
            // thrown by these calls themselves is not caught.
            val msg = "Exception in processing telemetry event: " + telemetryEvent.type()
            snoopyManager.logWarn(getCopyOfCurrentParams(),
                    ERR_CODE_EXCEPTION_TELEMETRY, e.message)
            tinyLogger.logE(TAG, msg, e)
        }

    }

    /**
     * Used by both the periodic and the volume-change progress paths. It applies media-item
     * params, then sends the collected segments, the seconds since the previous progress beacon
     * and the position in seconds. The position uses Long division, so 61500 ms becomes 61.
     * Finally it moves lastTrackedVideoProgress forward, so the next delta starts here.
     */
    private fun emitVideoProgressEvent(
            telemetryEvent: TelemetryEvent, videoSession: VideoSession) {
        updateCurrentParams(telemetryEvent)
        snoopyManager.logVideoProgress(getCopyOfCurrentParams(),
                videoSession.durationWatchedSecs,
                getAndResetSegmentInfos(segmentInfos),
                (videoSession.durationWatchedSecs - videoSession.lastTrackedVideoProgress),
                videoSession.currentPositionMs / 1000)
        videoSession.lastTrackedVideoProgress = videoSession.durationWatchedSecs
    }

    /**
     * Returns the watched-seconds mark at which the next progress beacon is due. Up to 10 seconds
     * the mark is 10; past that it is durationWatchedSecs rounded up to a multiple of 30. Traced:
     * 7 gives 10, 10 gives 10, 30 gives 30, 45 gives 60, 60 gives 60. Because the caller tests for
     * equality, beacons fire at 10, 30, 60, 90 and so on, and never at 0 or between marks.
     */
    private fun getProgressIntervalByPlayer(
            videoSession: VideoSession):Long {
        return if (videoSession.durationWatchedSecs <= VIDEO_PROGRESS_FIRST_BEACON) {
            VIDEO_PROGRESS_FIRST_BEACON.toLong()
        } else {
            if (videoSession.durationWatchedSecs % VIDEO_PROGRESS_STANDARD_BEACON == 0L) {
                VIDEO_PROGRESS_STANDARD_BEACON * (videoSession.durationWatchedSecs / VIDEO_PROGRESS_STANDARD_BEACON)
            } else {
                VIDEO_PROGRESS_STANDARD_BEACON * (videoSession.durationWatchedSecs / VIDEO_PROGRESS_STANDARD_BEACON + 1L)
            }
        }
    }

    /**
     * Example: 45 s against a totalDurationMs of 120000 gives 45000/120000 = 37.5 percent, rounded
     * to 38. In this class only active VIDEO_PROGRESS events set totalDurationMs, so a video that
     * never reported progress yields 0.
     */
    private fun getWatchedPercentage(videoSession: VideoSession):Int {
        // watched time is in seconds, total duration in milliseconds
        return getCurrentWatchedPercentage(
                TimeUnit.SECONDS.toMillis(videoSession.durationWatchedSecs), videoSession.totalDurationMs)
    }

    /**
     * Gives the time from video request to ad start for autoplay sessions, and -1 for user-started
     * ones. For example, a request at 1000 ms and an ad start at 3500 ms give 2500.
     */
    private fun getAdAutoPlayLatency(videoSession: VideoSession,
                                   adStartEvent: AdStartEvent):Long {
        return if (videoSession.isAutoplay) {
            adStartEvent.adStartTimeMs - videoSession.timeVideoRequested
        } else
            -1
    }

    /**
     * Mirror of getAdAutoPlayLatency: the same difference for user-started sessions, and -1 for
     * autoplay ones.
     */
    private fun getAdUserPlayLatency(videoSession: VideoSession,
                                   adStartEvent: AdStartEvent):Long {
        return if (videoSession.isAutoplay) {
            -1
        } else
            adStartEvent.adStartTimeMs - videoSession.timeVideoRequested
    }

    /**
     * Returns 0 when the maximum is 0, which avoids dividing by zero. Otherwise it rounds to the
     * nearest percent, with halves rounded up. Nothing caps the result, so 130000 against 100000
     * gives 130.
     */
    private fun getCurrentWatchedPercentage(currentPlayTime: Long, maxPlayTime: Long):Int {
        if (0L == maxPlayTime) {
            return 0
        }
        return Math.round(100 * currentPlayTime.toDouble() / maxPlayTime).toInt()
    }

    /**
     * Runs during construction through commonParamBuilder's initialiser, so it may use only
     * constructor properties and getters. It sets fixed player identity values, caption flags of 0
     * that onEvent later writes again, the app name, the space id, and the OM and PAL settings.
     */
    private fun initCommonParamBuilder(): ParamBuilder {
        val builder = ParamBuilder.newInstance()
        builder.withParam(CLOSED_CAPTION_AVAILABLE, 0)
        builder.withParam(CLOSED_CAPTION_SETTING, 0)
        builder.withParam(PLAYER_TYPE, "vsdk-android")
        builder.withParam(EVENT_TAG_KEY, "V")
        builder.withParam(PLAYER_VERSION, "11.10.0")
        builder.withParam(PLAYER_RENDERER_TYPE, "exoplayer2")
        builder.withParam(PLAYER_LOCATION, "app")
        // A SecureRandom value in [0, Integer.MAX_VALUE), drawn once per instance, so each beacon
        // from this object carries the same RANDOM.
        builder.withParam(RANDOM, M_RANDOM.nextInt(Integer.MAX_VALUE))
        builder.withParam(SITE, oathVideoAnalyticsConfig.appName())
        builder.withParam(SPACE_ID, snoopyManager.getSpaceId())
        builder.withParam(OM, sapiMediaItemProviderConfig.om)
        builder.withParam(PAL, sapiMediaItemProviderConfig.pal)
        return builder
    }

    /**
     * Builds the debug params for the API-request beacon. Only a SapiMediaItem fills them; for any
     * other item, or none, the EnumMap is empty. A missing URL or ad tag is replaced by
     * placeholder text, so a SapiMediaItem always yields all three keys.
     */
    private fun getDebugMap(vae: VideoApiEvent, videoSession: VideoSession): EnumMap<Params, Any> {
        val sapiMediaItem: MediaItem<*, *, *, *, *, *>? = vae.mediaItem
        val debug = EnumMap<Params, Any>(Params::class.java)
        if (sapiMediaItem is SapiMediaItem) {
            debug[VIDEO_REQ_TIME_UNIX] = videoSession.unixTimeVideoRequested
            debug[STRM_URL] = sapiMediaItem.streamingUrl ?: "no streaming url"
            debug[AD_TAG] = sapiMediaItem.adTagUri ?: "no ad tag"
        }
        return debug
    }

    /**
     * Each session experience field is written only when it is non-empty. An empty value is
     * skipped rather than written.
     */
    private fun updateExperienceParameters(videoSession: VideoSession) {
        if (!TextUtils.isEmpty(videoSession.experienceName)) {
            commonParamBuilder.withParam(EXPERIENCE_NAME, videoSession.experienceName)
        }
        if (!TextUtils.isEmpty(videoSession.experienceType)) {
            commonParamBuilder.withParam(EXPERIENCE_TYPE, videoSession.experienceType)
        }
        if (!TextUtils.isEmpty(videoSession.experienceMode)) {
            commonParamBuilder.withParam(EXPERIENCE_MODE, videoSession.experienceMode)
        }
    }

    /**
     * Copies the media item's descriptive fields into the shared builder. It does nothing unless
     * the event has a video session and is a TelemetryEventWithMediaItem whose item is a
     * SapiMediaItem. Branches call it just before building beacons that must describe the video.
     */
    private fun updateCurrentParams(telemetryEvent: TelemetryEvent?) {
        if (null != telemetryEvent &&
                null != telemetryEvent.videoSession &&
                telemetryEvent is TelemetryEventWithMediaItem) {
            telemetryEvent.mediaItem?.let {
                if (telemetryEvent.mediaItem is SapiMediaItem) {
                    val sapiMediaItem : SapiMediaItem = telemetryEvent.mediaItem as SapiMediaItem
                    val isFromUuid = sapiMediaItem.isFromUuid
                    val instrumentation = sapiMediaItem.mediaItemInstrumentation
                    // An item with instrumentation counts as indirected. ROOM_ID, PLAYLIST_SECTION
                    // and PLAYLIST_ID then come from that instrumentation. Without it, ROOM_ID and
                    // PLAYLIST_SECTION are written as null and PLAYLIST_ID falls back to the
                    // item's playlistId.
                    val indirected = instrumentation != null
                    val sapiMetaDataSource = if (isFromUuid) "carmot" else "rawurl"
                    // EXPERIENCE_BUCKET is written only when the item has a non-empty one.
                    if (sapiMediaItem.experienceBucket.isNotEmpty()) {
                        commonParamBuilder.withParam(EXPERIENCE_BUCKET,
                                sapiMediaItem.experienceBucket)
                    }

                    // This runs after updateExperienceParameters in onEvent, so EXPERIENCE_NAME
                    // and EXPERIENCE_TYPE from the media item are written after the session's
                    // values. EXPERIENCE_MODE still comes from the session. DRM is written as the
                    // string "1" or "0".
                    commonParamBuilder
                            .withParam(VIDEO_ID, sapiMediaItem.videoId)
                            .withParam(PROVIDER_ID, sapiMediaItem.providerId)
                            .withParam(VIDEO_TITLE, sapiMediaItem.videoTitle)
                            .withParam(DRM, if (sapiMediaItem.isDrmProtected) "1" else "0")
                            .withParam(DRM_TYPE, sapiMediaItem.drmType)
                            .withParam(MM_ACTIVITY_ID, sapiMediaItem.mmActivityId)
                            .withParam(META_SRC, sapiMetaDataSource)
                            .withParam(LMS_ID, sapiMediaItem.lmsId)
                            .withParam(STREAM_TYPE, sapiMediaItem.mimeType)
                            .withParam(VIDEO_TYPE, sapiMediaItem.type)
                            .withParam(PLAYLIST_INTR, sapiMediaItem.playlistInstrumentation)
                            .withParam(PLAYLIST_ALGO, sapiMediaItem.playListAlgo)
                            .withParam(PLAYLIST_BUCKET, sapiMediaItem.playListBucket)
                            .withParam(PLAYLIST_POSITION, sapiMediaItem.playListPosition)
                            .withParam(PLAYLIST_SEED, sapiMediaItem.playListSeed)
                            .withParam(PLAYLIST_CONTEXT, sapiMediaItem.playListContext)
                            .withParam(CDN, sapiMediaItem.cdn)
                            .withParam(RC_MODE, sapiMediaItem.rcMode)
                            .withParam(LBL, sapiMediaItem.labelList)
                            .withParam(EXPERIENCE_NAME, sapiMediaItem.experienceName)
                            .withParam(EXPERIENCE_TYPE, sapiMediaItem.experienceType)
                            .withParam(EXPERIENCE_MODE, telemetryEvent.videoSession.experienceMode)
                            .withParam(ROOM_ID, if (indirected) instrumentation?.roomId else null)
                            .withParam(ASPECT_RATIO, sapiMediaItem.aspectRatio)
                            .withParam(PLAYLIST_ID, if (indirected) instrumentation?.playlistUuid else sapiMediaItem.playlistId)
                            .withParam(PLAYLIST_SECTION, if (indirected) instrumentation?.playlistSection else null)
                }
            }
        }
    }

    /**
     * Dispatches UI events by UiEventType, casting each to its class. Most types send a UI beacon
     * with the current params; DISPLAY_MODE_TOGGLE and EXPERIENCE_UPDATE only change state, and
     * unmatched types do nothing. Only onEvent's OTHERS branch calls it, so it runs inside that
     * try block.
     */
    private fun handleUIEvents(eventRef: TelemetryEvent?) {
        when (UiEventType.fromString( eventRef?.type())) {
            // The position and duration are sent in milliseconds as the session holds them,
            // together with the session's request type and action.
            UiEventType.VIDEO_PLAY_PAUSE_TAP -> {
                val event = eventRef as PlayPauseTapEvent

                snoopyManager.logPlayPauseTap(getCopyOfCurrentParams(),
                        event.action,
                        event.videoSession.currentPositionMs,
                        event.videoSession.totalDurationMs,
                        event.videoSession.videoReqType,
                        event.videoSession.videoReqAction)
            }
            UiEventType.CHROME_TOGGLE -> {
                val event = eventRef as ChromeToggleEvent
                snoopyManager.logChromeToggle(getCopyOfCurrentParams(),
                        event.isChromeHidden, event.currentPositionSecs)
            }
            UiEventType.VOLUME_TAP -> {
                val event = eventRef as VolumeTapEvent
                snoopyManager.logVolumeTap(getCopyOfCurrentParams(),
                        event.isMuted, event.currentPositionSecs)
            }
            // The toggle action is lowercased with the default locale before it is sent.
            UiEventType.FULLSCREEN_TOGGLE -> {
                val event = eventRef as FullScreenToggleEvent
                snoopyManager.logDisplayModeToggle(getCopyOfCurrentParams(), event.isFullScreen,
                        event.currentPositionSec, event.fullScreenToggleAction.toString()
                        .lowercase(Locale.getDefault()))
            }
            // Records full-screen for the window state that the next VIDEO_STARTED beacon reports.
            // Nothing is sent.
            UiEventType.DISPLAY_MODE_TOGGLE -> windowState = WindowState.FULLSCREEN
            // Writes the new experience values onto the session. updateExperienceParameters copies
            // them into the builder at the start of the next event.
            UiEventType.EXPERIENCE_UPDATE -> {
                val event = eventRef as ExperienceUpdateEvent
                val experienceMode = event.experienceMode
                val experienceName = event.experienceName
                val experienceType = event.experienceType

                event.videoSession.experienceMode = experienceMode
                event.videoSession.experienceName = experienceName
                event.videoSession.experienceType = experienceType
            }
            UiEventType.CAPTIONS_TOGGLE -> {
                val event = eventRef as CaptionsToggleEvent
                snoopyManager.logCaptionsToggle(getCopyOfCurrentParams(),
                        event.isToggleOff, event.currentPositionSecs)
            }
            UiEventType.PLAYBACK_SKIP -> {
                val event = eventRef as PlaybackSkipEvent
                snoopyManager.logPlaybackSkip(getCopyOfCurrentParams(), event.skipAmountUserRequestedMS)
            }
            // The scrub beacon's second argument is always 0L here.
            UiEventType.PLAYBACK_SCRUB -> {
                val event = eventRef as PlaybackScrubEvent
                snoopyManager.logPlaybackScrub(getCopyOfCurrentParams(), 0L, event.scrubBeginMs,
                        event.scrubEndMs, event.durationWatchedMs,
                        event.scrubEventType, event.seekRequestType)
            }
            else -> eventRef.toString()
        }
    }

    /**
     * Sends each queued AdBreakEvent with the current params, then removes it. Holding the list's
     * lock for the whole loop keeps AD_BREAK_EVENT additions from other threads out while it runs.
     * If logAdBreakBeaconEvent throws, that event and all later ones stay queued.
     */
    private fun processPendingBeaconEvents() {
        synchronized(telemetryEventList) {
            val iterator = telemetryEventList.iterator()
            while (iterator.hasNext()) {
                val telemetryEvent = iterator.next()
                snoopyManager.logAdBreakBeaconEvent(telemetryEvent, getCopyOfCurrentParams(),
                        false)
                iterator.remove()
            }
        }
    }

    /**
     * Serialises segments as the JSON object {"seg": [...]}, using each SegmentInfo's toJSON.
     * Empty input returns "", not null. On JSONException it returns null and leaves the segments
     * for the next beacon. On success it replaces the segmentInfos field with a new empty list,
     * which is why callers pass that field.
     */
    private fun getAndResetSegmentInfos(segmentInfoList: List<SegmentInfo>):String? {
        if (segmentInfoList.isNotEmpty()) {
            val segmentInfoObj = JSONObject()
            val segmentInfoJsonArray = JSONArray()
            for (segmentInfo in segmentInfoList) {
                segmentInfoJsonArray.put(segmentInfo.toJSON())
            }
            try {
                segmentInfoObj.put("seg", segmentInfoJsonArray)
            } catch (e: JSONException) {
                return null
            }

            segmentInfos = mutableListOf()
            return segmentInfoObj.toString()
        }
        return ""
    }

    /**
     * Each beacon gets its own ParamBuilder from newInstance. Per-beacon additions such as
     * VIDEO_REQ_TIME_UNIX or the debug map go onto that instance rather than onto
     * commonParamBuilder.
     */
    private fun getCopyOfCurrentParams(): ParamBuilder {
        return ParamBuilder.newInstance(commonParamBuilder)
    }

    /**
     * toString gives the short value "window" or "full", which VIDEO_STARTED sends through
     * windowState.toString().
     */
    @InternalApi
    enum class WindowState private constructor(private val value: String) {
        WINDOWED("window"),
        FULLSCREEN("full");

        override fun toString(): String {
            return value
        }
    }

    companion object {
        /**
         * Watched-seconds mark of the first progress beacon.
         */
        private const val VIDEO_PROGRESS_FIRST_BEACON = 10
        /**
         * Spacing, in watched seconds, between later progress beacons.
         */
        private const val VIDEO_PROGRESS_STANDARD_BEACON = 30
        private val TAG = "OathVideoAnalytics"
        /**
         * Shared by all instances; each instance reads from it once, in initCommonParamBuilder.
         */
        private val M_RANDOM = SecureRandom()
        /**
         * Public error code for the warning sent when onEvent catches an exception.
         */
        const val ERR_CODE_EXCEPTION_TELEMETRY = "904"
    }
}
