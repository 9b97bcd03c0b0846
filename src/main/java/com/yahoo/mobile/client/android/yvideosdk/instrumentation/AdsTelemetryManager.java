/*
 * Turns player telemetry events into ad beacons and hands ad events to the break delegate attached
 * to each media item. onEvent first writes the current video session, player session and playlist
 * position into the shared commonParamBuilder. It then dispatches on the event type: ad events go
 * either straight to IMASapiBreakDelegate extension handlers or through the break item's ad event
 * mediator. AdBreakEvents are not sent at once but queued in telemetryEventList, then flushed by
 * processPendingBeaconEvents on later progress, volume, start, error, incomplete and
 * break-complete events. The session-id callbacks and play-state setters only store values that
 * later onEvent calls read, so they must arrive before the events they should affect.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import android.util.Log;

import androidx.constraintlayout.core.FollowItemTransformer;

import com.dratemex.mobile.client.android.analytics.PlayerSession;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem;
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.IMASapiBreakDelegate;
import com.yahoo.mobile.client.android.IMASapiBreakDelegateExtensionsKt;
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig;
import com.yahoo.mobile.client.android.SapiBreakItemExtensionsKt;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

/**
 *  Contains all the ads-specific snoopy telemetry logic.
 */
public class AdsTelemetryManager implements TelemetryListener, VideoAndPlayerSessionIdListener {
    /**
     * Error code sent with the warning beacon that onEvent logs when processing any event throws,
     * including the IllegalStateException thrown for an unsupported delegate.
     */
    public static final String ERR_CODE_EXCEPTION_TELEMETRY = "904";
    private static final String TAG = "AdsTelemetryManager";

    // Used to create random numbers for snoopy's RANDOM param
    private static final SecureRandom M_RANDOM = new SecureRandom();

    /**
     * Kept only to copy its appName onto each TelemetryEventWithMediaItem; the SnoopyManager
     * receives the same config in the constructor.
     */
    private final OathVideoAnalyticsConfig oathVideoAnalyticsConfig;

    private SnoopyManager snoopyManager;
    /**
     * Params shared by every beacon this manager sends. The fixed values are set once in
     * createNewCommonBuilder, and the session and playlist values are overwritten on each onEvent
     * call, so a beacon carries the sessions of the most recent event.
     */
    private SnoopyManager.ParamBuilder commonParamBuilder;
    private Boolean adPlaybackError = false;
    /**
     * Pending ad break beacons. Every add and every flush synchronizes on the list itself, so an
     * event queued while a flush runs waits for it and is sent by the next flush.
     */
    List<AdBreakEvent> telemetryEventList = FollowItemTransformer.newList();
    /**
     * Whether play was requested by the user; used to tell user clicks apart from autoplay
     * when computing the ad latencies.
     */
    private boolean playWasUserRequested = false;
    /**
     * Set through setIsAutoPlayActive; in wasUserClicked it only matters when playWasUserRequested
     * is false.
     */
    private boolean isAutoplayActive;
    /**
     * Replacement ids from the session-id callbacks. onEvent writes them into the event's sessions
     * only once both are non-null, and they are never cleared here, so they apply to every later
     * event.
     */
    private String newVideoSessionId;
    private String newPlayerSessionId;

    /**
     * Timestamp of when play was called. Use this time if it's valid, otherwise
     * use time video requested.
     */
    private long timePlayCalledMs = -1;

    /**
     * snoopyManager must be assigned before createNewCommonBuilder runs, because that method reads
     * the space id and the provider config from it.
     */
    public AdsTelemetryManager(OathVideoAnalyticsConfig oathVideoAnalyticsConfig) {
        snoopyManager = new SnoopyManager(oathVideoAnalyticsConfig,
                YVideoSdk.getInstance().getBackgroundHandler());

        this.oathVideoAnalyticsConfig = oathVideoAnalyticsConfig;

        createNewCommonBuilder();
    }

    /**
     * Builds the fixed part of the beacon params. RANDOM is drawn once per call, and only the
     * constructor calls this method, so all beacons from one manager share the same random value.
     */
    private void createNewCommonBuilder() {
        commonParamBuilder = SnoopyManager.ParamBuilder.newInstance();
        commonParamBuilder.withParam(SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE, false);

        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_TYPE, "vsdk-android");
        commonParamBuilder.withParam(SnoopyManager.Params.EVENT_TAG_KEY,
                "V");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_VERSION,
                "9.6.0");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_RENDERER_TYPE,
                "exoplayer2");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_LOCATION, "app");

        commonParamBuilder.withParam(SnoopyManager.Params.RANDOM,
                M_RANDOM.nextInt(Integer.MAX_VALUE));
        commonParamBuilder.withParam(SnoopyManager.Params.SPACE_ID,
                snoopyManager.getSpaceId());
        // OM and PAL come from the SapiMediaItemProviderConfig held by snoopyManager, read once at
        // construction; later config changes are not picked up.
        commonParamBuilder.withParam(SnoopyManager.Params.OM, getSapiMediaItemProviderConfig().getOm());
        commonParamBuilder.withParam(SnoopyManager.Params.PAL, getSapiMediaItemProviderConfig().getPal());
    }


    /**
     * Calculates the ad start latency to beacon, only if the video did *not* require a user action.
     * Returns -1 otherwise.
     */
    private Long getAdAutoPlayLatency(VideoSession videoSession, AdStartEvent adStartEvent) {
        // Exactly one of this and getAdUserClickLatency yields a real value for the same state.
        // For example, play called at 1000 ms and ad start at 1750 ms with no user click gives 750
        // here and -1 from the click variant.
        return !wasUserClicked(videoSession) ? adStartEvent.getAdStartTimeMs() - getPlayCalledTimeOrVideoRequestedTime(videoSession) : -1;
    }

    /**
     * Calculates the ad start latency to beacon, only if the video required an initial user action.
     * Returns -1 otherwise.
     */
    private Long getAdUserClickLatency(VideoSession videoSession, AdStartEvent adStartEvent) {
        // Mirror of getAdAutoPlayLatency: with a user click and the same timings (1000 ms play,
        // 1750 ms ad start) this gives 750 and the autoplay variant gives -1.
        return wasUserClicked(videoSession) ? adStartEvent.getAdStartTimeMs() - getPlayCalledTimeOrVideoRequestedTime(videoSession) : -1;
    }

    private SnoopyManager.ParamBuilder getCopyOfCurrentParams() {
        // Passes the shared builder to ParamBuilder.newInstance; each flushed beacon and each
        // warning gets the builder returned here rather than commonParamBuilder itself.
        return SnoopyManager.ParamBuilder.newInstance(commonParamBuilder);
    }

    /**
     * See documentation for {@link #timePlayCalledMs} for extra details.
     */
    private long getPlayCalledTimeOrVideoRequestedTime(VideoSession videoSession) {
        // -1 is the unset marker, so timePlayCalledMs(-1) switches back to the session's request
        // time; any other value, including 0, is used as is.
        return timePlayCalledMs != -1 ? timePlayCalledMs : videoSession.getTimeVideoRequested();
    }

    private SapiMediaItemProviderConfig getSapiMediaItemProviderConfig() {
        return snoopyManager.getSapiMediaItemProviderConfig();
    }

    /**
     * Sends every queued AdBreakEvent in insertion order with the current common params and
     * empties the queue. Removal goes through the iterator, because removing from the list
     * directly inside the loop would throw ConcurrentModificationException.
     */
    private void processPendingBeaconEvents() {
        synchronized (telemetryEventList) {
            Iterator<AdBreakEvent> itr = telemetryEventList.iterator();
            while (itr.hasNext()) {
                AdBreakEvent adBreakEvent = itr.next();
                snoopyManager.logAdBreakBeaconEvent(adBreakEvent, getCopyOfCurrentParams(), false);
                itr.remove();
            }
        }
    }

    @Override
    public void onEvent(TelemetryEvent telemetryEvent) {
        try {
            PlayerSession playerSession = telemetryEvent.getPlayerSession();
            VideoSession videoSession = telemetryEvent.getVideoSession();

            // Both ids must be known before either is applied, so the video and player sessions
            // are never left with a mix of replaced and original ids.
            if (newVideoSessionId != null && newPlayerSessionId != null) {
                videoSession.setVideoSessionId(newVideoSessionId);
                playerSession.setPlayerSessionId(newPlayerSessionId);
            }
            // Written before any early return, so even events dropped below update the session
            // params used by later beacons and flushes.
            commonParamBuilder.withParam(SnoopyManager.Params.VIDEO_SESSION, videoSession.getVideoSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_SESSION, playerSession.getPlayerSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.CONTINUOUS_PLAY_COUNT, telemetryEvent.getCurrentPlaylistPosition());

            String eventFiredType = telemetryEvent.type();
            // Unknown type strings that fromString does not map give null and the event is dropped
            // at the check below.
            TelemetryEventType eventType = TelemetryEventType.fromString(eventFiredType);
            boolean isPlayingAd = telemetryEvent.isPlayingAd();

            AdsDelegate adsDelegate = null;
            SapiBreakItem breakItem = null;
            // Only events carrying a media item can supply an AdsDelegate; any other event leaves
            // adsDelegate null and is dropped by the check below, whatever its type.
            if (telemetryEvent instanceof TelemetryEventWithMediaItem) {
                if (((TelemetryEventWithMediaItem) telemetryEvent).getMediaItem() == null) {
                    return;
                }
                TelemetryEventWithMediaItem sapiTelemetryEvent = (TelemetryEventWithMediaItem) telemetryEvent;
                // Each event with a media item carries the app name from the config into whatever
                // consumes it later.
                sapiTelemetryEvent.oathVideoAnalyticsConfigAppName = oathVideoAnalyticsConfig.appName();
                // A media item that is not a SapiMediaItem throws ClassCastException here, which
                // the catch below turns into a warning beacon.
                SapiMediaItem mediaItem = (SapiMediaItem) ((TelemetryEventWithMediaItem) telemetryEvent).getMediaItem();
                // breakItem stays null when the event's break item is not a SapiBreakItem; the
                // AD_START_EVENT case checks for that, the mediator calls do not.
                if (((TelemetryEventWithMediaItem) telemetryEvent).getBreakItem() instanceof SapiBreakItem)
                    breakItem = (SapiBreakItem) ((TelemetryEventWithMediaItem) telemetryEvent).getBreakItem();
                adsDelegate = mediaItem.getAdsDelegate();
            }
            // Drops unmapped types and events without a delegate before anything is logged or
            // dispatched.
            if (eventType == null || adsDelegate == null) return;

            Log.d(TAG, "Event fired: " + telemetryEvent.type());
            IMASapiBreakDelegate imaSapiBreakDelegate;
            // Each case returns after it is handled. Delegates other than IMASapiBreakDelegate
            // throw IllegalStateException in most cases, but AD_ERROR_EVENT and
            // AD_SOURCE_SUBMITTED skip them silently. Types with no case fall out of the switch
            // and do nothing.
            switch (eventType) {
                /**
                 *  Reported when an error occurs during video or ad playback.
                 */
                case VIDEO_ERROR:
                    // Content errors only flush the queue; only errors during an ad go to the
                    // break item's mediator first.
                    VideoErrorEvent videoErrorEvent = (VideoErrorEvent) telemetryEvent;
                    adPlaybackError = false;
                    if (isPlayingAd) {
                        if (adsDelegate instanceof IMASapiBreakDelegate) {
                            SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processVideoErrorEvent(videoErrorEvent, (IMASapiBreakDelegate) adsDelegate);
                        } else {
                            throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                        }
                    }
                    processPendingBeaconEvents();
                    return;
                /**
                 *  Reported periodically while video is playing.
                 */
                case VIDEO_PROGRESS:
                    //process pending beacon events on every progress event

                    VideoProgressEvent videoProgressEvent = (VideoProgressEvent) telemetryEvent;
                    // Progress during content still flushes the queue, so queued ad break beacons
                    // go out on the next progress tick after they were added.
                    if (isPlayingAd) {
                        if (adsDelegate instanceof IMASapiBreakDelegate) {
                            imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                            IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, videoProgressEvent);
                        } else {
                            throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                        }
                    }
                    // Not reached when the delegate check above throws, so that event's flush is
                    // skipped and the queue waits for the next trigger.
                    processPendingBeaconEvents();
                    return;
                /**
                 * This event is reported when the volume of the player is changed.
                 */
                case VOLUME_CHANGE:
                    VolumeChangedEvent volumeChangedEvent = (VolumeChangedEvent) telemetryEvent;
                    volumeChangedEvent.getVolumeEnd();
                    // Volume changes during content are not forwarded; they only trigger a flush.
                    if (isPlayingAd) {
                        if (adsDelegate instanceof IMASapiBreakDelegate) {
                            imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                            IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, volumeChangedEvent);
                        } else {
                            throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                        }
                    }
                    processPendingBeaconEvents();
                    return;
                /**
                 * This event is reported when an ad request times out.
                 */
                case AD_REQUEST_TIME_OUT_EVENT:
                    // Forwarded whether or not an ad is playing, and with no flush afterwards.
                    AdRequestTimeOutEvent adRequestTimeoutEvent = (AdRequestTimeOutEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, adRequestTimeoutEvent);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
                /**
                 * This event is reported when an ad request has been resolved.
                 */
                case AD_RESOLUTION_EVENT:
                    // Also forwarded regardless of isPlayingAd and without a flush.
                    AdResolutionTelemetryEvent adResolutionTelemetryEvent = (AdResolutionTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, adResolutionTelemetryEvent);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
                /**
                 * This event is reported when there was an ad opportunity but no ad was found.
                 */
                case NO_AD_FOUND_EVENT:
                    // A no-fill opportunity goes through the break item's mediator rather than the
                    // delegate extension, and does not flush the queue.
                    HadAdOpportunityYetNoAdFoundTelemetryEvent noFillEvent = (HadAdOpportunityYetNoAdFoundTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processHadOpportunityNoAdResponseEvent(noFillEvent, (IMASapiBreakDelegate) adsDelegate);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
                /**
                 * This event is reported when playback ended incomplete during a break item.
                 */
                case VIDEO_INCOMPLETE_WITH_BREAK_ITEM:
                    VideoIncompleteWithBreakItemEvent videoIncompleteWithBreakItemEvent = (VideoIncompleteWithBreakItemEvent) telemetryEvent;
                    // Both conditions must hold; with an IMASapiBreakDelegate but no ad playing,
                    // this case also throws and ends up as a warning beacon.
                    if (adsDelegate instanceof IMASapiBreakDelegate && isPlayingAd) {
                        SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processAdInCompleteEvent(videoIncompleteWithBreakItemEvent, (IMASapiBreakDelegate) adsDelegate);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
                case VIDEO_INCOMPLETE:
                    // Plain content ending early has no ad processing; it only flushes the queue.
                    processPendingBeaconEvents();
                    return;
                /**
                 * Ad break events are queued and sent with the next pending beacon flush.
                 */
                case AD_BREAK_EVENT:
                    // Held on the same lock as processPendingBeaconEvents, so a concurrent flush
                    // cannot skip or double-send this event.
                    synchronized (telemetryEventList) {
                        telemetryEventList.add((AdBreakEvent) telemetryEvent);
                    }
                    return;
                /**
                 * This event is reported when an ad starts.
                 *
                 * The ad latencies are stored on the break item; the event itself is processed only if an ad
                 * is playing and the AdStartState is AD_START_SENDING.
                 */
                case AD_START_EVENT:
                    AdStartEvent adStartEvent = (AdStartEvent) telemetryEvent;
                    // Both latencies are computed with the same wasUserClicked state, so one of
                    // the two stored strings is "-1". For example, an autoplayed ad starting 400
                    // ms after the video was requested stores "400" under AD_APL and "-1" under
                    // AD_UCL.
                    Long adAutoPlayLatency = getAdAutoPlayLatency(videoSession, adStartEvent);
                    Long adUserClickLatency = getAdUserClickLatency(videoSession, adStartEvent);
                    if (breakItem != null) {
                        // Stored on the break item even when the start event itself is not
                        // processed below, so later beacons built from that item can read the
                        // latencies.
                        breakItem.getCustomInfo().put(SnoopyManager.Params.AD_APL.key, adAutoPlayLatency.toString());
                        breakItem.getCustomInfo().put(SnoopyManager.Params.AD_UCL.key, adUserClickLatency.toString());
                    }

                    // Only the session's AD_START_SENDING state lets the start reach the mediator;
                    // in any other state only the latencies are recorded and the queue flushed.
                    if (telemetryEvent.isPlayingAd() && videoSession.getAdStartState() == VideoSession.AdStartState.AD_START_SENDING) {
                        if (adsDelegate instanceof IMASapiBreakDelegate && isPlayingAd) {
                            SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processAdStartEvent(adStartEvent, (IMASapiBreakDelegate) adsDelegate);
                        } else {
                            throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                        }
                    }
                    processPendingBeaconEvents();
                    return;
                case AD_BREAK_COMPLETE:
                    //process pending beacon events at break complete
                    processPendingBeaconEvents();
                    return;
                /**
                 * This event is reported when playback of an ad has completed.
                 */
                case AD_COMPLETE_EVENT:
                    // Completion goes through the mediator and, unlike AD_BREAK_COMPLETE, does not
                    // flush the queue.
                    AdCompleteTelemetryEvent adCompleteTelemetryEvent = (AdCompleteTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processAdCompleteEvent(adCompleteTelemetryEvent, (IMASapiBreakDelegate) adsDelegate);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
                /**
                 * This event is reported when an ad error occurs.
                 */
                case AD_ERROR_EVENT:
                    // A non-IMA delegate is ignored here instead of throwing, so the queue is
                    // still flushed for every ad error.
                    AdErrorTelemetryEvent adErrorEvent = (AdErrorTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        SapiBreakItemExtensionsKt.getOrCreateAdEventMediator(breakItem).processAdErrorEvent(adErrorEvent, (IMASapiBreakDelegate) adsDelegate);
                    }
                    processPendingBeaconEvents();
                    break;
                /**
                 * This event is reported when the ad source info was submitted.
                 */
                case AD_SOURCE_SUBMITTED:
                    // Non-IMA delegates are skipped without an exception, and no flush follows.
                    AdSourceSubmittedInfoTelemetryEvent adSourceSubmittedInfoTelemetryEvent = (AdSourceSubmittedInfoTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, adSourceSubmittedInfoTelemetryEvent);
                    }
                    return;
                /**
                 *  This event is reported when an ad plays.
                 */
                case AD_PLAY_EVENT:
                    // Forwarded even if isPlayingAd is false; only the delegate type is checked.
                    AdPlayTelemetryEvent adPlayTelemetryEvent = (AdPlayTelemetryEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, adPlayTelemetryEvent);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }

                    return;
                /**
                 *  This event is reported when the user taps the ad's more info button.
                 */
                case AD_MORE_INFO_TAP_EVENT:
                    // Taps are forwarded to the delegate extension like AD_PLAY_EVENT, with no
                    // flush.
                    AdMoreInfoButtonTapEvent adMoreInfoButtonTapEvent = (AdMoreInfoButtonTapEvent) telemetryEvent;
                    if (adsDelegate instanceof IMASapiBreakDelegate) {
                        imaSapiBreakDelegate = (IMASapiBreakDelegate) adsDelegate;
                        IMASapiBreakDelegateExtensionsKt.processTelemetryEvent(imaSapiBreakDelegate, adMoreInfoButtonTapEvent);
                    } else {
                        throw new IllegalStateException("Cannot process adsDelegate: " + adsDelegate);
                    }
                    return;
            }
        } catch (Exception e) {
            // Every failure inside onEvent, including the IllegalStateExceptions thrown above and
            // bad casts, ends here. It is logged and reported as a warning beacon with
            // ERR_CODE_EXCEPTION_TELEMETRY, so the listener never throws back to its caller.
            Log.d(TAG, "Exception in processing telemetry event: " + telemetryEvent.type() + " msg: " + e.getMessage());
            snoopyManager.logWarn(getCopyOfCurrentParams(), ERR_CODE_EXCEPTION_TELEMETRY, e.getMessage());
            TinyLoggerBase.Companion.logE(TAG, "Exception processing telemetry event" + telemetryEvent, e);
        }
    }

    @Override
    public void onVideoSessionIdAvailable(String videoSessionId) {
        // Takes effect only once a player session id has also arrived; see the check at the top of
        // onEvent.
        newVideoSessionId = videoSessionId;
    }

    @Override
    public void onPlayerSessionIdAvailable(String playerSessionId) {
        newPlayerSessionId = playerSessionId;
    }

    /**
     * Stores the play-call time that the ad latencies are measured from; pass -1 to fall back to
     * the session's request time.
     */
    public void timePlayCalledMs(long currentTime) {
        timePlayCalledMs = currentTime;
    }

    /**
     * Has no effect while playWasUserRequested is true, because wasUserClicked checks that flag
     * first.
     */
    public void setIsAutoPlayActive(boolean isAutoplayActive) {
        this.isAutoplayActive = isAutoplayActive;
    }

    /**
     * Takes priority over every other input to wasUserClicked, so leaving it true marks all later
     * ad starts as user clicks.
     */
    public void onUserRequestedPlay(boolean wasUserRequested) {
        this.playWasUserRequested = wasUserRequested;
    }

    /**
     * A user-requested play counts as a click; active autoplay does not.
     * Otherwise falls back to the session's autoplay flag.
     */
    boolean wasUserClicked(VideoSession videoSession) {
        // Checks run in fixed priority: user request, then active autoplay, then the session flag.
        // For example, no user request with autoplay active gives false; with neither set and a
        // session that is not autoplay, it gives true.
        if (playWasUserRequested) {
            return playWasUserRequested;
        }

        if (isAutoplayActive) {
            return !isAutoplayActive;
        }

        return !videoSession.isAutoplay();
    }
}
