/*
 * Turns player telemetry events into analytics log calls on a SnoopyManager. For each event,
 * onEvent builds a new parameter builder holding fixed player values, a random number, site, space
 * id, the last known player size and fields from the event's session, then branches on the event
 * type. OM ad events, and warn, error, stall, volume and incomplete events whose source is an OM
 * ad, get extra parameters from helper objects and are logged with a copy made from the builder.
 * Player-size events only store the size for later events. Any exception during processing is
 * logged instead of thrown.
 */
package com.yahoo.mobile.client.android;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoOMErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEventForOMEvent;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.ParamBuilder;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params;

import java.security.SecureRandom;

@InternalApi
public class OathVideoAnalyticsCopy implements TelemetryListener {
    private static final String TAG = OathVideoAnalyticsCopy.class.getSimpleName();
    private final OathVideoAnalyticsConfig oathVideoAnalyticsConfig;

    /**
     * Shared by all instances; it gives the RANDOM parameter a new value in the range 0 to
     * Integer.MAX_VALUE - 1 for every event.
     */
    private static final SecureRandom M_RANDOM = new SecureRandom();
    /**
     * Replaced at the start of every onEvent call, so the getters return the builder of the most
     * recent event, or null before the first one.
     */
    private ParamBuilder commonParamBuilder;
    private SnoopyManager mSnoopyManager;
    /**
     * Holds the session of the latest event, including events whose type is not handled.
     */
    private VideoSession videoSession;
    /**
     * Holds "height x width" from the last PLAYER_SIZE_AVAILABLE event, is null until then, and is
     * kept across events so later events carry PSZ.
     */
    private String playerSize;

    @VisibleForTesting
    public SnoopyManager getSnoopyManager() {
        return mSnoopyManager;
    }

    /**
     * Creates the SnoopyManager from the same config, so its space id and the site name come from
     * one source.
     */
    public OathVideoAnalyticsCopy(OathVideoAnalyticsConfig config) {
        this(config, new SnoopyManager(config));
    }

    /**
     * Takes the manager as an argument so a prepared one, for example a test double, can be used.
     */
    public OathVideoAnalyticsCopy(OathVideoAnalyticsConfig oathVideoAnalyticsConfig,
                                  SnoopyManager snoopyManager) {
        mSnoopyManager = snoopyManager;
        this.oathVideoAnalyticsConfig = oathVideoAnalyticsConfig;
    }

    @VisibleForTesting
    public ParamBuilder getCommonParamBuilder() {
        return commonParamBuilder;
    }

    @VisibleForTesting
    public ParamBuilder getCommonParamBuilderCopy() {
        // Passes the current builder to ParamBuilder.newInstance; each log call in onEvent
        // receives this result rather than the field itself.
        return ParamBuilder.newInstance(commonParamBuilder);
    }

    private int getAdWatchedPercentage(VideoSession videoSession) {
        // Reads the watched time and ad duration from the session and turns them into a whole
        // percentage.
        return getCurrentAdWatchedPercentage(videoSession.getAdWatchedDurationSecs(), videoSession.getAdDuration());
    }

    private int getCurrentAdWatchedPercentage(long currentAdWatchedDuration, long adDuration) {
        // A zero duration returns 0 instead of dividing by zero.
        if (adDuration == 0) {
            return 0;
        } else {
            // The division is done in double and then rounded, for example 7 and 30 give 23.33 and
            // then 23, while 1 and 2 give 50.
            return (int) Math.round((double) currentAdWatchedDuration / adDuration * 100.0);
        }
    }

    private void setDefaultParamsWithHardcodedValues(OathVideoAnalyticsConfig oathVideoAnalyticsConfig) {
        // Captions start as unavailable, and onEvent then sets this parameter again from the
        // session.
        commonParamBuilder.withParam(Params.CLOSED_CAPTION_AVAILABLE, Boolean.FALSE);
        commonParamBuilder.withParam(Params.PLAYER_TYPE, "vsdk-android");
        commonParamBuilder.withParam(Params.EVENT_TAG_KEY, "V");
        commonParamBuilder.withParam(Params.PLAYER_VERSION, "11.10.0");
        commonParamBuilder.withParam(Params.PLAYER_RENDERER_TYPE, "exoplayer2");
        commonParamBuilder.withParam(Params.PLAYER_LOCATION, "app");
        // A new random value is drawn each time this runs, that is, once per event.
        commonParamBuilder.withParam(Params.RANDOM, M_RANDOM.nextInt(Integer.MAX_VALUE));
        commonParamBuilder.withParam(Params.SITE, oathVideoAnalyticsConfig.appName());
        commonParamBuilder.withParam(Params.SPACE_ID, mSnoopyManager.getSpaceId());
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        // Bad casts, a null session or failures inside the manager all end in the catch below, so
        // one bad event never reaches the caller.
        try {
            // A new builder per event keeps parameters from one event out of the next. The last
            // player size from PLAYER_SIZE_AVAILABLE is kept in a field and added to each event.
            commonParamBuilder = ParamBuilder.newInstance();
            setDefaultParamsWithHardcodedValues(oathVideoAnalyticsConfig);
            if (playerSize != null) {
                commonParamBuilder.withParam(Params.PSZ, playerSize);
            }
            // The session is stored and its parameters are added before the type check, so unknown
            // events still update the session field.
            videoSession = event.getVideoSession();
            // A null session or player session throws here and stops all logging for this event.
            commonParamBuilder.withParam(Params.VIDEO_SESSION, event.getVideoSession().getVideoSessionId());
            commonParamBuilder.withParam(Params.PLAYER_SESSION, event.getPlayerSession().getPlayerSessionId());
            commonParamBuilder.withParam(Params.AUTOPLAY, videoSession.isAutoplay());
            commonParamBuilder.withParam(Params.CLOSED_CAPTION_AVAILABLE, videoSession.getCaptionAvailable());
            commonParamBuilder.withParam(Params.CLOSED_CAPTION_SETTING, videoSession.getCaptionSetting());

            TelemetryEventType eventType = TelemetryEventType.fromString(event.type());
            // Types that fromString does not recognise are ignored and nothing is logged.
            if (eventType == null) {
                return;
            }
            switch (eventType) {
                case OM_AD_EVENT:
                    // The event is stored on the session before the helper reads that session.
                    OMAdTelemetryEvent omAdtelemetryEvent = (OMAdTelemetryEvent) event;
                    videoSession.setOMAdtelemetryEvent(omAdtelemetryEvent);
                    EventParamAnalytics eventParamAnalytics = EventParamAnalyticsFactory.getTypeToBuildEventParams(TelemetryEventType.OM_AD_EVENT);
                    if (eventParamAnalytics != null) {
                        eventParamAnalytics.buildAnalyticsEventParams(omAdtelemetryEvent, commonParamBuilder, videoSession);
                        eventParamAnalytics.buildStickyParameters(commonParamBuilder, videoSession);
                        // The ad duration is saved only when a helper exists, but the log call
                        // below runs in every case.
                        videoSession.setAdTotalDuration(omAdtelemetryEvent.getAdDuration());
                    }
                    // The OM event's own parameters go to the manager next to the copied common
                    // ones.
                    mSnoopyManager.logOMSDKAdEvent(omAdtelemetryEvent.getOmEventParams(), getCommonParamBuilderCopy(), false);
                    break;
                case VIDEO_WARN:
                    VideoWarnEvent videoWarnEvent = (VideoWarnEvent) event;
                    // The warning is stored on the session even when its source is not an OM ad
                    // and nothing gets logged.
                    videoSession.setVideoWarnEvent(videoWarnEvent);
                    // A handler exists only for OM ad sources; for any other source, this warning
                    // is dropped.
                    VideoAdCommonEventsLogging videoWarnEventsHandler = VideoAdCommonEventsLoggingFactory.getEventType(videoWarnEvent.getSrcEventType());
                    if (videoWarnEventsHandler != null) {
                        videoWarnEventsHandler.prepareToLogEvent(videoSession, commonParamBuilder);
                        mSnoopyManager.logWarn(getCommonParamBuilderCopy(), videoWarnEvent.getErrorCode(), videoWarnEvent.getErrorString());
                    }
                    break;
                case VIDEO_OM_ERROR:
                    VideoOMErrorEvent videoOMErrorEvent = (VideoOMErrorEvent) event;
                    VideoAdCommonEventsLogging videoOMErrorEventsHandler = VideoAdCommonEventsLoggingFactory.getEventType(videoOMErrorEvent.getSrcEventType());
                    if (videoOMErrorEventsHandler != null) {
                        videoOMErrorEventsHandler.prepareToLogEvent(videoSession, commonParamBuilder);
                        // The position is turned from milliseconds into whole seconds by integer
                        // division, for example 12999 ms becomes 12.
                        mSnoopyManager.logError(getCommonParamBuilderCopy(), videoOMErrorEvent.getErrorCode(),
                                videoOMErrorEvent.getErrorString(), videoSession.getDurationWatchedSecs(),
                                videoSession.getCurrentPositionMs() / 1000, "exoplayer2");
                    }
                    break;
                case VIDEO_STALLED:
                    VideoStalledEvent videoStalledEvent = (VideoStalledEvent) event;
                    //if its an ad  event.
                    VideoAdCommonEventsLogging videoStalledEventsHandler = VideoAdCommonEventsLoggingFactory.getEventType(videoStalledEvent.getSrcEventType());
                    if (videoStalledEventsHandler != null) {
                        videoStalledEventsHandler.prepareToLogEvent(videoSession, commonParamBuilder);
                        // The play time comes from the event, but the single stall time and the ad
                        // watched seconds come from the session.
                        mSnoopyManager.logVideoStalled(getCommonParamBuilderCopy(), videoStalledEvent.getCurrentPlayTimeMs(),
                                videoSession.getSingleStallTime(), videoSession.getAdWatchedDurationSecs());
                    }
                    break;
                case VOLUME_CHANGE_OM:
                    VolumeChangedEventForOMEvent volumeChangedEventForOMEvent = (VolumeChangedEventForOMEvent) event;
                    VideoAdCommonEventsLogging videoVolumeChangeEventsHandler = VideoAdCommonEventsLoggingFactory.getEventType(volumeChangedEventForOMEvent.getSrcEventType());
                    if (videoVolumeChangeEventsHandler != null) {
                        videoVolumeChangeEventsHandler.prepareToLogEvent(videoSession, commonParamBuilder);

                        // The start and end volumes are sent as text, for example 0.5f becomes
                        // "0.5".
                        mSnoopyManager.logVolumeChange(getCommonParamBuilderCopy(),
                                Float.toString(volumeChangedEventForOMEvent.getVolumeBegin()),
                                Float.toString(volumeChangedEventForOMEvent.getVolumeEnd()),
                                (volumeChangedEventForOMEvent.getCurrentPositionMs()));
                    }
                    break;
                case VIDEO_INCOMPLETE:
                    VideoIncompleteEvent videoIncompleteEvent = (VideoIncompleteEvent) event;
                    VideoAdCommonEventsLogging videoIncompleteEvenHandler = VideoAdCommonEventsLoggingFactory.getEventType(videoIncompleteEvent.getSrcEventType());
                    if (videoIncompleteEvenHandler != null) {
                        videoIncompleteEvenHandler.prepareToLogEvent(videoSession, commonParamBuilder);
                        // The second argument is always 0, the total stall time is cut down to an
                        // int, and the percentage comes from getAdWatchedPercentage.
                        mSnoopyManager.logVideoIncomplete(getCommonParamBuilderCopy(),
                                0,
                                (int) (videoSession.getTotalStallTimeMs()),
                                getAdWatchedPercentage(videoSession),
                                videoSession.getAdWatchedDurationSecs(),
                                videoSession.getAdDurationWatchedSinceLastEvent());
                    }
                    break;
                case PLAYER_SIZE_AVAILABLE:
                    PlayerSizeAvailableEvent playerSizeAvailableEvent = (PlayerSizeAvailableEvent) event;
                    // Height comes first, for example a height of 720 and a width of 1280 give
                    // "720x1280".
                    playerSize = playerSizeAvailableEvent.getHeight() + "x" + playerSizeAvailableEvent.getWidth();
                    // Nothing is logged for this event; the value mainly serves later events,
                    // which add it again when they build their parameters.
                    commonParamBuilder.withParam(Params.PSZ, playerSize);
                    break;
                // Other recognised types only rebuild the common parameters and log nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // The message uses the event's toString, so what it shows depends on that event class.
            TinyLoggerBase.Companion.logE(TAG, "Exception in processing telemetry event: " + event, e);
        }
    }
}
