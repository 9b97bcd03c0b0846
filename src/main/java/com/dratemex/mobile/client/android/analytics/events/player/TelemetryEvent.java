/*
 * Serves as the base class every telemetry event extends. It holds player context that callers
 * fill through setters: session objects, playlist position, live and ad flags, and the
 * player-reported position. Subclasses must supply collector dispatch and a type string. Unset
 * fields keep Java defaults, so sessions are null, flags are false and numbers are zero.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.analytics.PlayerSession;
import com.dratemex.mobile.client.android.analytics.VideoSession;

/**
 * Superclass for telemetry events to be forwarded to telemetry host application.
 */
public abstract class TelemetryEvent {

    private int currentPlaylistPosition;
    private boolean isLive;
    private boolean isPlayingAd;
    // time as measured by the player
    private long rawCurrentPositionMs;
    private PlayerSession playerSession;
    private VideoSession videoSession;

    public int getCurrentPlaylistPosition() {
        return currentPlaylistPosition;
    }

    public PlayerSession getPlayerSession() {
        return playerSession;
    }

    public long getRawCurrentPositionMs() {
        return rawCurrentPositionMs;
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    /**
     * Subclasses implement this as collector.processTelemetryEvent(this), so the collector
     * overload for their concrete type is chosen.
     */
    public abstract void processTelemetryEvent(AnalyticsCollector collector);

    public void setCurrentPlaylistPosition(int currentPlaylistPosition) {
        this.currentPlaylistPosition = currentPlaylistPosition;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setPlayerSession(PlayerSession playerSession) {
        this.playerSession = playerSession;
    }

    public void setPlayingAd(boolean playingAd) {
        isPlayingAd = playingAd;
    }

    public void setRawCurrentPositionMs(long rawCurrentPositionMs) {
        this.rawCurrentPositionMs = rawCurrentPositionMs;
    }

    public void setVideoSession(VideoSession videoSession) {
        this.videoSession = videoSession;
    }

    /**
     * Prints " - " instead of an id for a null session. The live flag and playlist position are
     * not included.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName()
                + " Session {playerSession="
                + (null == playerSession ? " - " : playerSession.getPlayerSessionId())
                + ", videoSession="
                + (null == videoSession ? " - " : videoSession.getVideoSessionId())
                + ", isPlayingAd=" + isPlayingAd
                + ", rawCurrentPositionMs=" + rawCurrentPositionMs
                + '}';
    }

    /**
     * Subclasses return a TelemetryEventType's string value, such as "v_api" for VIDEO_API.
     */
    public abstract String type();
}
