/*
 * Turns some measurement callbacks into analytics. Impression, quartile and completion callbacks
 * become ad events built by telemetryEventCreator from an event name and a map. Stall, volume and
 * unfinished-ad callbacks become player events logged directly on the player. registerAdView,
 * onNonSkippableAdLoaded and onStart only store context on the creator for later events. The
 * completed flag links onComplete to onFinish.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.yahooinc1.adsession.media.PlayerState;
import com.iab.omid.library.yahooinc1.adsession.media.Position;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEventForOMEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.HashMap;

@InternalApi
public class OMEventPublisherToBATS implements OMEventPublisher {
    /**
     * Index 0, 1 and 2 serve first quartile, midpoint and third quartile, each stored under the
     * QUARTILE key.
     */
    public static final String[] QUARTILE_LABELS = {"25", "50", "75"};
    public final OMTelemetryEventCreator telemetryEventCreator;
    public final VDMSPlayer player;
    /**
     * Only onComplete sets this and nothing here clears it, so once it is set every later onFinish
     * logs nothing.
     */
    public boolean completed;


    public OMEventPublisherToBATS(
            OMCustomReferenceData referenceData, VDMSPlayer player,
            OMEventPublisherToOM delegate) {
        // The creator is given the reference data, the player and the OM publisher up front. Each
        // sendAdEvent then passes only an event name and its map.
        telemetryEventCreator = new OMTelemetryEventCreator(referenceData).setVDMSPlayer(player).setEventPublisherToOM(delegate);
        this.player = player;
    }

    @Override
    public void createSession() {
        // no-op
    }

    @Override
    public void setOMException(final Throwable t) {
        // no-op
    }

    @Override
    public void clearOmException() {
        // no-op
    }

    @Override
    public void onPlayerStateChanged(final PlayerState playerState) {
        // no-op
    }

    @Override
    public void registerAdView(final View view) {
        telemetryEventCreator.setAdView(view);
    }

    @Override
    public void onNonSkippableAdLoaded(final boolean playerSkipControlsShown, final Position position) {
        telemetryEventCreator.setPosition(position);
    }

    @Override
    public void onStart(final float duration, final float playerAudioLevel) {
        // Only the duration is kept. The audio level is not used by this publisher.
        telemetryEventCreator.setAdDuration(duration);
    }

    @Override
    public void onResumed() {
        // no-op
    }

    @Override
    public void onPaused() {
        // no-op
    }

    @Override
    public void impressionOccurred() {
        // An impression carries no extra fields, so AD_DELIVER is sent with an empty map.
        HashMap<String, Object> bats = new HashMap<>();
        sendAdEvent(OathAdAnalytics.AD_DELIVER.toString(), bats);
    }

    @Override
    public void onFirstQuartile() {
        HashMap<String, Object> bats = new HashMap<>();
        bats.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[0]);
        sendAdEvent(OathAdAnalytics.AD_PROG.toString(), bats);
    }

    @Override
    public void onMidpoint() {
        HashMap<String, Object> bats = new HashMap<>();
        bats.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[1]);
        sendAdEvent(OathAdAnalytics.AD_PROG.toString(), bats);
    }

    @Override
    public void onBufferStart() {
        // no-op
    }

    @Override
    public void onBufferFinish(final long adPosition, final long videoPosition, final long duration) {
        // The constructor takes duration first, then ad position and video position, which differs
        // from this callback's parameter order.
        VideoStalledEvent videoStalledEvent = new VideoStalledEvent(duration, adPosition, videoPosition, EventSourceType.OM_AD_SRC);
        player.logEvent(videoStalledEvent);
    }

    @Override
    public void onThirdQuartile() {
        HashMap<String, Object> bats = new HashMap<>();
        bats.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[2]);
        sendAdEvent(OathAdAnalytics.AD_PROG.toString(), bats);
    }

    @Override
    public void onComplete() {
        HashMap<String, Object> bats = new HashMap<>();
        completed = true;
        sendAdEvent(OathAdAnalytics.AD_COMP.toString(), bats);
    }

    @Override
    public void onFinish() {
        // An incomplete event is logged only when onComplete was never seen and the player has a
        // current media item. The third argument is passed as 0L.
        if (!completed) {
            if (player.getCurrentMediaItem() != null) {
                VideoIncompleteEvent videoIncompleteEvent = new VideoIncompleteEvent(player.getCurrentMediaItem(), player.getCurrentBreakItem(), 0L, EventSourceType.OM_AD_SRC);
                player.logEvent(videoIncompleteEvent);
            }
        }
    }

    @Override
    public void onAddFriendlyObstruction(final View view) {
        // no-op
    }

    @Override
    public void onRemoveFriendlyObstruction(final View view) {
        // no-op
    }

    @Override
    public void onRemoveAllFriendlyObstructions() {
        // no-op
    }

    @Override
    public void onVolumeChanged(final float deviceVolume, final float clientVolume) {
        // The event is stamped with the player's position at the moment of the callback and
        // carries both volume values.
        VolumeChangedEventForOMEvent volumeChangedEvent = new VolumeChangedEventForOMEvent(player.getCurrentPositionMs(), deviceVolume, clientVolume, EventSourceType.OM_AD_SRC);
        player.logEvent(volumeChangedEvent);
    }

    /**
     * Every AD_* event from this class goes through here to the telemetry creator.
     */
    public final void sendAdEvent(String adEvent, HashMap<String, Object> bats) {
        telemetryEventCreator.logEvent(adEvent, bats);
    }

}
