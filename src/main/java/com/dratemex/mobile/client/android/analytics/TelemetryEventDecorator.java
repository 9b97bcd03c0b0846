/*
 * Every event passes through onEvent, which first attaches the current player and video sessions,
 * then updates them from the event's type and forwards the event through broadcast. A video
 * request, through handleVideoSession, swaps in a fresh video session, so the events after it
 * carry the new one. The "started" beacons run through a NOT_SENT, SENDING, SENT state held on the
 * video session, so listeners can tell the first start of a video or ad apart from any repeat. A
 * tap to play that arrives before a video is requested is held in a flag and spent on the next
 * request.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionSettingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionsAvailableEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent;

/**
 * Sits between a player and its TelemetryEventBroadcaster: it keeps the player's session and the
 * current video's session, brings them up to date from each event, attaches them to the event and
 * hands it on. It is Parcelable so a saved player state can carry the sessions over; the
 * broadcaster is not saved and is set again on restore.
 */
public class TelemetryEventDecorator implements TelemetryListener, Parcelable {

    /**
     * A VOLUME_CHANGE whose end volume is under this marks the session muted: 0.00005 mutes,
     * 0.0001 does not.
     */
    private static final float SILENCE = 0.0001f;

    /**
     * While null, whether at first, after clear or after a restore from a Parcel, broadcast drops
     * events, though the sessions keep updating.
     */
    @Nullable
    private TelemetryEventBroadcaster telemetryEventBroadcaster;
    private PlayerSession playerSession;
    private VideoSession videoSession;
    /**
     * Counts handleVideoSession calls, and is parcelled so the count goes on after a restore.
     */
    private int videoRequestCount;
    // A user's tap to play that came before the video it asked for was requested.
    private boolean userIntentPending;
    /**
     * Bitrate of the previous VIDEO_BIT_RATE_CHANGED event, handed to the next one as its previous
     * value; -1 before any.
     */
    private long lastBitrateBps = -1L;

    public TelemetryEventDecorator(@Nullable TelemetryEventBroadcaster telemetryEventBroadcaster) {
        this.telemetryEventBroadcaster = telemetryEventBroadcaster;
        this.playerSession = new PlayerSession();
        // The video session is created but not started, so isSessionActive is false until the
        // first video request.
        this.videoSession = new VideoSession();
    }

    public void setTelemetryEventBroadcaster(@Nullable TelemetryEventBroadcaster telemetryEventBroadcaster) {
        // Passing null silences forwarding without stopping session updates.
        this.telemetryEventBroadcaster = telemetryEventBroadcaster;
    }

    public PlayerSession getPlayerSession() {
        return playerSession;
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    public boolean isSessionActive() {
        // False before the first request and after PLAYER_RELEASED, clear() or a content
        // VIDEO_COMPLETED or VIDEO_INCOMPLETE.
        return videoSession != null && videoSession.isActive();
    }

    /**
     * A video was requested: its own video session starts now. From the second video of a player
     * on, the player's continuous play count goes up.
     */
    public void handleVideoSession(VideoRequestEvent videoRequestEvent) {
        // Post-increment: the first request sees 0 and skips; the third request, for example, sees
        // 2 and increments.
        if (videoRequestCount++ > 0) {
            playerSession.incrementContinuousCount();
        }
        final VideoSession previous = videoSession;
        videoSession = new VideoSession();
        // Autoplay unless a USER_INTENT_TO_PLAY was held; the flag is spent here, so the tap
        // applies to this one video only.
        videoSession.start(!userIntentPending);
        userIntentPending = false;
        if (previous != null) {
            // The old session is marked inactive so anything still holding it no longer reads it
            // as playing.
            previous.setActive(false);
            // Sound, captions, screen mode and pop-out carry over from one video to the next.
            videoSession.setMuteLevel(VideoSession.SOUND_OFF.equals(previous.getMuteLevel()));
            // Both the current and the last mute level take the previous session's current level.
            videoSession.setIsMuted(VideoSession.SOUND_OFF.equals(previous.getMuteLevel()));
            videoSession.setCaptionAvailable(previous.getCaptionAvailable());
            videoSession.setCaptionSetting(previous.getCaptionSetting());
            videoSession.setExperienceMode(previous.getExperienceMode());
            videoSession.setExperienceName(previous.getExperienceName());
            videoSession.setExperienceType(previous.getExperienceType());
            videoSession.setPopout(previous.hasPopout());
        }
    }

    /**
     * Buffering is timed on the video session by the TelemetryManager; nothing is added here.
     */
    public void onBufferStart() {
    }

    /**
     * See {@link #onBufferStart()}.
     */
    public void onBufferComplete() {
    }

    /**
     * A bitrate sample of the adaptive bitrate logic goes on as a VideoAbrEvent.
     */
    public void onBitRateSample(long bitRateSample, long timeStamp, int elapsedMs, long throughput) {
        // Routed through onEvent so the sample gets the sessions attached and is forwarded like
        // any other event.
        onEvent(new com.dratemex.mobile.client.android.analytics.events.player.VideoAbrEvent(
                bitRateSample, timeStamp, elapsedMs, throughput));
    }

    @Override
    public void onEvent(@NonNull TelemetryEvent event) {
        // Attached before the switch, so each branch, including those that return early, forwards
        // the event with both sessions on it.
        event.setPlayerSession(playerSession);
        event.setVideoSession(videoSession);
        final TelemetryEventType type = TelemetryEventType.fromString(event.type());
        // Types with no case fall to default and are forwarded as they are.
        switch (type) {
            case PLAYER_REQUESTED:
                playerSession.setTimeRequested(((PlayerRequestedEvent) event).getTimeRequestedMs());
                break;
            case PLAYER_INITIALIZED:
                playerSession.setTimeInitialized(((PlayerInitializedEvent) event).getTimeInitializedMs());
                break;
            case PLAYER_LOADED:
                playerSession.setTimeLoaded(((PlayerLoadedEvent) event).getTimeLoadedMs());
                break;
            case VIDEO_PREPARED:
                playerSession.setTimePrepared(((VideoPreparedEvent) event).getTimePreparedMs());
                break;
            case PLAYER_RELEASED:
                playerSession.setTimeReleased(((PlayerReleasedEvent) event).getTimeReleasedMs());
                // Forwarded before the session is deactivated, so listeners of the release still
                // find it active.
                broadcast(event);
                videoSession.setActive(false);
                return;
            case USER_INTENT_TO_PLAY:
                // Only a tap while the current session is active and has sent no start counts for
                // this video: autoplay turns off and the sending flag is raised just for the
                // length of the broadcast.
                if (videoSession.getVideoStartState() == VideoSession.VideoStartState.VIDEO_START_NOT_SENT
                        && videoSession.isActive()) {
                    videoSession.setAutoplay(false);
                    videoSession.setUserIntentToPlayStateSending(true);
                    broadcast(event);
                    videoSession.setUserIntentToPlayStateSending(false);
                    return;
                }
                // Otherwise the tap is held for the next request and the event is forwarded
                // normally.
                userIntentPending = true;
                break;
            case VIDEO_STARTED:
                final VideoStartedEvent started = (VideoStartedEvent) event;
                // Only the first VIDEO_STARTED of a session fills in the start and load times;
                // listeners see VIDEO_START_SENDING during its broadcast and SENT afterwards,
                // while later ones are forwarded unchanged.
                if (videoSession.getVideoStartState() == VideoSession.VideoStartState.VIDEO_START_NOT_SENT) {
                    videoSession.onVideoStarted(started.getStartedTimeMs(), started.getVideoReqType());
                    videoSession.setVideoStartState(VideoSession.VideoStartState.VIDEO_START_SENDING);
                    broadcast(event);
                    videoSession.setVideoStartState(VideoSession.VideoStartState.VIDEO_START_SENT);
                    return;
                }
                break;
            case AD_START_EVENT:
                // Delivery and duration are updated on every ad start; the beacon state moves only
                // on the first one after a reset.
                videoSession.setAdDelivered(true);
                videoSession.setAdTotalDuration(((AdStartEvent) event).getAdDurationMs());
                if (videoSession.getAdStartState() == VideoSession.AdStartState.AD_START_NOT_SENT) {
                    videoSession.setAdStartState(VideoSession.AdStartState.AD_START_SENDING);
                    broadcast(event);
                    videoSession.setAdStartState(VideoSession.AdStartState.AD_START_SENT);
                    return;
                }
                break;
            case CONTENT_CHANGED:
                // Each ad gets its own start beacon.
                videoSession.setAdStartState(VideoSession.AdStartState.AD_START_NOT_SENT);
                break;
            case VIDEO_PROGRESS:
                // Ad progress is skipped, so position and duration stay those of the content.
                if (!event.isPlayingAd()) {
                    final VideoProgressEvent progress = (VideoProgressEvent) event;
                    videoSession.setCurrentPositionMs(progress.getCurrentPositionMs());
                    videoSession.setTotalDurationMs(progress.getDurationMs());
                }
                break;
            case VIDEO_BIT_RATE_CHANGED:
                final VideoBitrateChangedEvent bitrate = (VideoBitrateChangedEvent) event;
                // The previous value is set before forwarding: for 800000 then 1200000 bps, the
                // second event gets 800000 as its previous bitrate.
                bitrate.setPreviousBitrateBps(lastBitrateBps);
                lastBitrateBps = bitrate.getCurrentBitrateBps();
                break;
            case VOLUME_CHANGE:
                videoSession.setMuteLevel(((VolumeChangedEvent) event).getVolumeEnd() < SILENCE);
                break;
            case CLOSED_CAPTION_AVAILABLE_EVENT:
                videoSession.setCaptionAvailable(((ClosedCaptionsAvailableEvent) event).getAvailable());
                break;
            case CLOSED_CAPTION_SETTING_EVENT:
                videoSession.setCaptionSetting(((ClosedCaptionSettingEvent) event).getEnable());
                break;
            case SCREEN_MODE_EVENT:
                videoSession.setExperienceMode(((ScreenModeUpdateEvent) event).getScreenModeE().getAttributeName());
                break;
            case POPOUT_BEGIN:
                videoSession.setPopout(true);
                break;
            case NOT_IN_POPOUT:
                videoSession.setPopout(false);
                break;
            case VIDEO_ERROR:
                videoSession.setError(true);
                break;
            case SEEK_COMPLETED:
            case BUFFER_FINISH:
                // Forwarded first so listeners still see the scrub pending; it ends afterwards
                // only if neither the seek nor the buffer flag is still set.
                broadcast(event);
                videoSession.endScrubIfDone();
                return;
            case VIDEO_COMPLETED:
            case VIDEO_INCOMPLETE:
                broadcast(event);
                // An ad's completion leaves the session active; only content ending closes it.
                if (!event.isPlayingAd()) {
                    videoSession.setActive(false);
                }
                return;
            default:
                break;
        }
        // Reached by every case that breaks rather than returns, so each event is forwarded once.
        broadcast(event);
    }

    private void broadcast(TelemetryEvent event) {
        if (telemetryEventBroadcaster != null) {
            telemetryEventBroadcaster.onEvent(event);
        }
    }

    /**
     * The player is going away: the video session ends and no more events are handed on.
     */
    public void clear() {
        // Deactivating first means a session still held by events or callers reads as ended.
        videoSession.setActive(false);
        telemetryEventBroadcaster = null;
    }

    @NonNull
    @Override
    public String toString() {
        return "TelemetryEventDecorator{playerSession=" + playerSession.getPlayerSessionId()
                + ", videoSession=" + videoSession.getVideoSessionId() + '}';
    }

    /**
     * Reads in the order writeToParcel writes; the broadcaster and the held tap are not saved, so
     * a restored decorator has no tap pending and forwards nothing until a broadcaster is set.
     */
    protected TelemetryEventDecorator(Parcel in) {
        playerSession = in.readParcelable(PlayerSession.class.getClassLoader());
        videoSession = in.readParcelable(VideoSession.class.getClassLoader());
        videoRequestCount = in.readInt();
        lastBitrateBps = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playerSession, flags);
        dest.writeParcelable(videoSession, flags);
        dest.writeInt(videoRequestCount);
        dest.writeLong(lastBitrateBps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to read a saved decorator back.
     */
    public static final Creator<TelemetryEventDecorator> CREATOR = new Creator<TelemetryEventDecorator>() {
        @Override
        public TelemetryEventDecorator createFromParcel(Parcel in) {
            return new TelemetryEventDecorator(in);
        }

        @Override
        public TelemetryEventDecorator[] newArray(int size) {
            return new TelemetryEventDecorator[size];
        }
    };
}
