/*
 * Holds one video's counters and flags, which the decorator and other callers read and write
 * through plain accessors. The methods that do more stamp the request times when the session
 * starts, turn play ticks into watched time with each tick capped, keep a seek pending until both
 * it and its buffering finish, and report whole ad seconds once each. Intervals use the
 * elapsedRealtime clock, while the request's Unix time comes from the wall clock. Parcelling
 * writes the longs and flags as arrays, and the reading constructor relies on the same order.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;

/**
 * The state of one video's playback, from its request until it completes, is left or the player is
 * released. The TelemetryEventDecorator opens it and keeps it up to date, and every telemetry event
 * sent meanwhile carries it.
 */
public class VideoSession extends Session implements Parcelable {

    /** Where the one "video started" beacon of a session stands. */
    public enum VideoStartState { VIDEO_START_NOT_SENT, VIDEO_START_SENDING, VIDEO_START_SENT }

    /** Where the "ad started" beacon of the current ad stands. */
    public enum AdStartState { AD_START_NOT_SENT, AD_START_SENDING, AD_START_SENT }

    /**
     * Mute levels are kept as these strings; handleVideoSession compares with SOUND_OFF to carry
     * the mute state to the next video.
     */
    static final String SOUND_ON = "1";
    static final String SOUND_OFF = "0";
    // A gap between two play time ticks longer than this is a pause, not watching.
    private static final long MAX_WATCH_TICK_MS = 1000L;

    /**
     * A random UUID string unless a caller gives one.
     */
    private String videoSessionId;
    private boolean active;
    /**
     * True until start or a user's tap to play sets it otherwise.
     */
    private boolean autoplay = true;
    /**
     * The times at -1 stay unset until start, onVideoStarted or their setters fill them.
     */
    private long timeVideoRequested = -1L;
    private long unixTimeVideoRequested = -1L;
    private long timeVideoStarted = -1L;
    private long apiResponseAvailableTime = -1L;
    private long loadTimeStartMs = -1L;
    /**
     * Stays 0 if start was never called before onVideoStarted.
     */
    private long totalLoadTimeMs;
    private long currentPositionMs;
    private long totalDurationMs;
    /**
     * Kept in milliseconds but read out only as whole seconds.
     */
    private long durationWatchedMs;
    private long adDurationWatchedMs;
    /**
     * Ad milliseconds already reported by getAdDurationWatchedSinceLastEvent, always a whole
     * number of seconds.
     */
    private long adDurationReportedMs;
    private long adTotalDuration;
    /**
     * 0 means no tick yet, so the first tick adds nothing; it is not parcelled, so a restored
     * session starts from 0 again.
     */
    private long lastWatchTickMs;
    private long lastTrackedVideoProgress;
    private long manifestLatency;
    private String videoReqType;
    private String videoReqAction;
    private String experienceMode;
    private String experienceName;
    private String experienceType;
    /**
     * Both start with the sound on.
     */
    private String muteLevel = SOUND_ON;
    private String lastMuteLevel = SOUND_ON;
    private boolean captionAvailable;
    private boolean captionSetting;
    private boolean error;
    private boolean popout;
    private boolean adDelivered;
    private boolean videoRequestLogged;
    private boolean streamViewLogged;
    private boolean userIntentToPlayStateSending;
    /**
     * The decorator moves it through SENDING to SENT on the first VIDEO_STARTED.
     */
    private VideoStartState videoStartState = VideoStartState.VIDEO_START_NOT_SENT;
    /**
     * The decorator resets it to NOT_SENT on CONTENT_CHANGED, so each ad can send its own start.
     */
    private AdStartState adStartState = AdStartState.AD_START_NOT_SENT;
    private long totalStallTimeMs;
    private long singleStallTimeMs;
    private long singleStallTimeStartMs;
    private boolean bufferInProgress;
    private boolean seekInProgress;
    private boolean scrubEventPending;
    private long scrubStart;
    private long scrubEnd;
    private long scrubBufferStart;
    private long scrubBufferTime;
    private boolean seekCompleteWasCalled;
    private boolean bufferCompleteWasCalled;
    // The latest OM ad event and warning, and the sticky OM parameters of whichever came last; they
    // live only as long as this object (not parcelled).
    private OMAdTelemetryEvent omAdTelemetryEvent;
    private VideoWarnEvent videoWarnEvent;
    private OMStickyParameters omStickyParameters;

    public VideoSession() {
        // Each session gets a fresh random id.
        this(TelemetryUtil.generatePlayerInstanceGUID());
    }

    public VideoSession(String videoSessionId) {
        this.videoSessionId = videoSessionId;
    }

    /**
     * Opens the session for a video requested now.
     */
    public void start(boolean autoplay) {
        active = true;
        this.autoplay = autoplay;
        // elapsedRealtime gives an interval clock unaffected by wall-clock changes, and load time
        // is measured from this same moment.
        timeVideoRequested = SystemClock.elapsedRealtime();
        // The wall clock gives the request's Unix time in milliseconds.
        unixTimeVideoRequested = System.currentTimeMillis();
        loadTimeStartMs = timeVideoRequested;
    }

    /**
     * Adds the time played since the previous play time tick to the ad or the content total.
     */
    public void incrementDurationWatched(boolean isPlayingAd) {
        final long now = SystemClock.elapsedRealtime();
        // The first tick adds 0; later gaps are capped at 1000 ms, so ticks at 5000 and 5400 add
        // 400, while a tick at 9000 after 5400 adds only 1000.
        final long delta = lastWatchTickMs == 0L ? 0L : Math.min(now - lastWatchTickMs, MAX_WATCH_TICK_MS);
        // Updated on every tick, ad or content, so both totals share one tick clock.
        lastWatchTickMs = now;
        if (isPlayingAd) {
            adDurationWatchedMs += delta;
        } else {
            durationWatchedMs += delta;
        }
    }

    public void onStallComplete(long stallTimeMs) {
        // Keeps the latest stall and adds it to the total: stalls of 300 and 700 ms leave 700 as
        // the single stall and 1000 in total.
        singleStallTimeMs = stallTimeMs;
        totalStallTimeMs += stallTimeMs;
    }

    /**
     * A seek (scrub) starts at the given position; it stays pending until both the seek and the
     * buffering after it are done.
     */
    public void onSeekStart(long positionMs) {
        seekInProgress = true;
        scrubEventPending = true;
        scrubStart = positionMs;
        // The previous scrub's buffer time and completion flags are cleared; scrubEnd and
        // scrubBufferStart are left for callers to set.
        scrubBufferTime = 0L;
        seekCompleteWasCalled = false;
        bufferCompleteWasCalled = false;
    }

    /** Ends a pending scrub once neither the seek nor its buffering is still running. */
    public void endScrubIfDone() {
        // Does nothing unless a scrub is pending; the seek and buffer flags are cleared only
        // through their setters.
        if (scrubEventPending && !seekInProgress && !bufferInProgress) {
            scrubEventPending = false;
        }
    }

    /** Marks that the player has just started playing the video. */
    public void onVideoStarted(long startedTimeMs, String videoReqType) {
        timeVideoStarted = startedTimeMs;
        // Load time is the start time minus the request time, so startedTimeMs has to come from
        // the elapsedRealtime clock that start used; with no start, and loadTimeStartMs still -1,
        // it is 0.
        totalLoadTimeMs = loadTimeStartMs < 0 ? 0L : startedTimeMs - loadTimeStartMs;
        this.videoReqType = videoReqType;
    }

    public String getVideoSessionId() { return videoSessionId; }

    public void setVideoSessionId(String videoSessionId) { this.videoSessionId = videoSessionId; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean isAutoplay() { return autoplay; }

    public void setAutoplay(boolean autoplay) { this.autoplay = autoplay; }

    public long getTimeVideoRequested() { return timeVideoRequested; }

    public long getUnixTimeVideoRequested() { return unixTimeVideoRequested; }

    public long getTimeVideoStarted() { return timeVideoStarted; }

    public long getApiResponseAvailableTime() { return apiResponseAvailableTime; }

    public void setApiResponseAvailableTime(long apiResponseAvailableTime) { this.apiResponseAvailableTime = apiResponseAvailableTime; }

    public long getLoadTimeStartMs() { return loadTimeStartMs; }

    public long getTotalLoadTimeMs() { return totalLoadTimeMs; }

    public long getCurrentPositionMs() { return currentPositionMs; }

    public void setCurrentPositionMs(long currentPositionMs) { this.currentPositionMs = currentPositionMs; }

    public long getTotalDurationMs() { return totalDurationMs; }

    public void setTotalDurationMs(long totalDurationMs) { this.totalDurationMs = totalDurationMs; }

    /**
     * Integer division truncates: 2999 ms reads as 2 s.
     */
    public long getDurationWatchedSecs() { return durationWatchedMs / 1000L; }

    public long getAdWatchedDurationSecs() { return adDurationWatchedMs / 1000L; }

    /** The ad seconds watched since the previous call. */
    public long getAdDurationWatchedSinceLastEvent() {
        // Only whole seconds are reported and the remainder waits: with 2500 ms watched and none
        // reported it returns 2 and records 2000, then after 700 ms more (3200) it returns 1 and
        // records 3000.
        final long sinceLast = (adDurationWatchedMs - adDurationReportedMs) / 1000L;
        adDurationReportedMs += sinceLast * 1000L;
        return sinceLast;
    }

    public long getAdDuration() { return adTotalDuration; }

    /**
     * Both overloads write the same field.
     */
    public void setAdTotalDuration(long adTotalDuration) { this.adTotalDuration = adTotalDuration; }

    /** An OM ad's length as the OM SDK reports it (seconds). */
    public void setAdTotalDuration(float adTotalDuration) { this.adTotalDuration = Math.round(adTotalDuration); }

    @Nullable
    public OMAdTelemetryEvent getOMAdtelemetryEvent() { return omAdTelemetryEvent; }

    public void setOMAdtelemetryEvent(OMAdTelemetryEvent omAdTelemetryEvent) {
        // The event is always stored, even if null, but the sticky parameters change only when the
        // new event carries them, so earlier ones outlive events that carry none.
        this.omAdTelemetryEvent = omAdTelemetryEvent;
        if (omAdTelemetryEvent != null && omAdTelemetryEvent.getOmStickyParameters() != null) {
            omStickyParameters = omAdTelemetryEvent.getOmStickyParameters();
        }
    }

    @Nullable
    public VideoWarnEvent getVideoWarnEvent() { return videoWarnEvent; }

    public void setVideoWarnEvent(VideoWarnEvent videoWarnEvent) {
        // Shares the sticky parameter slot with the OM ad event: whichever of the two last carried
        // parameters wins.
        this.videoWarnEvent = videoWarnEvent;
        if (videoWarnEvent != null && videoWarnEvent.getOmStickyParameters() != null) {
            omStickyParameters = videoWarnEvent.getOmStickyParameters();
        }
    }

    /** The sticky OM parameters of the latest OM ad event or warning that carried them. */
    @Nullable
    public OMStickyParameters getOMStickyParameters() { return omStickyParameters; }

    public long getLastTrackedVideoProgress() { return lastTrackedVideoProgress; }

    public void setLastTrackedVideoProgress(long lastTrackedVideoProgress) { this.lastTrackedVideoProgress = lastTrackedVideoProgress; }

    public long getManifestLatency() { return manifestLatency; }

    public void setManifestLatency(long manifestLatency) { this.manifestLatency = manifestLatency; }

    public String getVideoReqType() { return videoReqType; }

    public String getVideoReqAction() { return videoReqAction; }

    public void setVideoReqAction(String videoReqAction) { this.videoReqAction = videoReqAction; }

    public String getExperienceMode() { return experienceMode; }

    public void setExperienceMode(String experienceMode) { this.experienceMode = experienceMode; }

    public String getExperienceName() { return experienceName; }

    public void setExperienceName(String experienceName) { this.experienceName = experienceName; }

    public String getExperienceType() { return experienceType; }

    public void setExperienceType(String experienceType) { this.experienceType = experienceType; }

    /** "1" while the sound is on, "0" while it is muted. */
    public String getMuteLevel() { return muteLevel; }

    /**
     * Takes a flag and stores its "0" or "1" form in the current level.
     */
    public void setMuteLevel(boolean muted) { muteLevel = muted ? SOUND_OFF : SOUND_ON; }

    /** The sound state before the latest volume change, "1" or "0". */
    public String getLastMuteLevel() { return lastMuteLevel; }

    /**
     * Writes lastMuteLevel, the value getLastMuteLevel returns, not the current level.
     */
    public void setIsMuted(boolean muted) { lastMuteLevel = muted ? SOUND_OFF : SOUND_ON; }

    public boolean getCaptionAvailable() { return captionAvailable; }

    public void setCaptionAvailable(boolean captionAvailable) { this.captionAvailable = captionAvailable; }

    public boolean getCaptionSetting() { return captionSetting; }

    public void setCaptionSetting(boolean captionSetting) { this.captionSetting = captionSetting; }

    public boolean isError() { return error; }

    public void setError(boolean error) { this.error = error; }

    public boolean hasPopout() { return popout; }

    public void setPopout(boolean popout) { this.popout = popout; }

    public boolean wasAdDelivered() { return adDelivered; }

    public void setAdDelivered(boolean adDelivered) { this.adDelivered = adDelivered; }

    public boolean isVideoRequestLogged() { return videoRequestLogged; }

    public void setVideoRequestLogged(boolean videoRequestLogged) { this.videoRequestLogged = videoRequestLogged; }

    public boolean getStreamViewLogged() { return streamViewLogged; }

    public void setStreamViewLogged(boolean streamViewLogged) { this.streamViewLogged = streamViewLogged; }

    public boolean isUserIntentToPlayStateSending() { return userIntentToPlayStateSending; }

    public void setUserIntentToPlayStateSending(boolean sending) { userIntentToPlayStateSending = sending; }

    public VideoStartState getVideoStartState() { return videoStartState; }

    public void setVideoStartState(VideoStartState videoStartState) { this.videoStartState = videoStartState; }

    public AdStartState getAdStartState() { return adStartState; }

    public void setAdStartState(AdStartState adStartState) { this.adStartState = adStartState; }

    public long getTotalStallTimeMs() { return totalStallTimeMs; }

    public long getSingleStallTimeMs() { return singleStallTimeMs; }

    /**
     * Returns the same value as getSingleStallTimeMs.
     */
    public long getSingleStallTime() { return singleStallTimeMs; }

    public long getSingleStallTimeStartMs() { return singleStallTimeStartMs; }

    public void setSingleStallTimeStartMs(long singleStallTimeStartMs) { this.singleStallTimeStartMs = singleStallTimeStartMs; }

    public boolean isBufferInProgress() { return bufferInProgress; }

    public void setBufferInProgress(boolean bufferInProgress) { this.bufferInProgress = bufferInProgress; }

    public boolean isSeekInProgress() { return seekInProgress; }

    public void setSeekInProgress(boolean seekInProgress) { this.seekInProgress = seekInProgress; }

    public boolean isScrubEventPending() { return scrubEventPending; }

    public long getScrubStart() { return scrubStart; }

    public long getScrubEnd() { return scrubEnd; }

    public void setScrubEnd(long scrubEnd) { this.scrubEnd = scrubEnd; }

    public long getScrubBufferStart() { return scrubBufferStart; }

    public void setScrubBufferStart(long scrubBufferStart) { this.scrubBufferStart = scrubBufferStart; }

    public long getScrubBufferTime() { return scrubBufferTime; }

    public void setScrubBufferTime(long scrubBufferTime) { this.scrubBufferTime = scrubBufferTime; }

    public boolean getSeekCompleteWasCalled() { return seekCompleteWasCalled; }

    public void setSeekCompleteWasCalled(boolean called) { seekCompleteWasCalled = called; }

    public boolean getBufferCompleteWasCalled() { return bufferCompleteWasCalled; }

    public void setBufferCompleteWasCalled(boolean called) { bufferCompleteWasCalled = called; }

    @NonNull
    @Override
    public String toString() {
        return "VideoSession{videoSessionId=" + videoSessionId
                + ", active=" + active
                + ", autoplay=" + autoplay
                + ", currentPositionMs=" + currentPositionMs
                + ", durationWatchedSecs=" + getDurationWatchedSecs()
                + ", totalStallTimeMs=" + totalStallTimeMs
                + ", error=" + error
                + '}';
    }

    // Parcelable: the longs, then the strings, then the flags, in a fixed order.

    private long[] longs() {
        // This order is the parcel order of the longs, and the Parcel constructor reads the
        // indices in the same sequence, so a new field must go in at the same place in both.
        return new long[]{timeVideoRequested, unixTimeVideoRequested, timeVideoStarted,
                apiResponseAvailableTime, loadTimeStartMs, totalLoadTimeMs, currentPositionMs,
                totalDurationMs, durationWatchedMs, adDurationWatchedMs, adDurationReportedMs,
                adTotalDuration, lastTrackedVideoProgress, manifestLatency, totalStallTimeMs,
                singleStallTimeMs, singleStallTimeStartMs, scrubStart, scrubEnd, scrubBufferStart,
                scrubBufferTime};
    }

    private boolean[] flags() {
        // Same rule as the longs: the order must match the boolean reads in the Parcel
        // constructor.
        return new boolean[]{active, autoplay, captionAvailable, captionSetting, error, popout,
                adDelivered, videoRequestLogged, streamViewLogged, userIntentToPlayStateSending,
                bufferInProgress, seekInProgress, scrubEventPending, seekCompleteWasCalled,
                bufferCompleteWasCalled};
    }

    protected VideoSession(Parcel in) {
        // The arrays come first, then the eight strings, then the flags and the two enum ordinals,
        // as writeToParcel writes them.
        long[] l = in.createLongArray();
        int i = 0;
        timeVideoRequested = l[i++]; unixTimeVideoRequested = l[i++]; timeVideoStarted = l[i++];
        apiResponseAvailableTime = l[i++]; loadTimeStartMs = l[i++]; totalLoadTimeMs = l[i++];
        currentPositionMs = l[i++]; totalDurationMs = l[i++]; durationWatchedMs = l[i++];
        adDurationWatchedMs = l[i++]; adDurationReportedMs = l[i++]; adTotalDuration = l[i++];
        lastTrackedVideoProgress = l[i++]; manifestLatency = l[i++]; totalStallTimeMs = l[i++];
        singleStallTimeMs = l[i++]; singleStallTimeStartMs = l[i++]; scrubStart = l[i++];
        scrubEnd = l[i++]; scrubBufferStart = l[i++]; scrubBufferTime = l[i];
        // The OM event, the warning, the sticky parameters and the tick time are not in the
        // parcel, so a restored session has them null or 0.
        videoSessionId = in.readString();
        videoReqType = in.readString();
        videoReqAction = in.readString();
        experienceMode = in.readString();
        experienceName = in.readString();
        experienceType = in.readString();
        muteLevel = in.readString();
        lastMuteLevel = in.readString();
        boolean[] f = in.createBooleanArray();
        i = 0;
        active = f[i++]; autoplay = f[i++]; captionAvailable = f[i++]; captionSetting = f[i++];
        error = f[i++]; popout = f[i++]; adDelivered = f[i++]; videoRequestLogged = f[i++];
        streamViewLogged = f[i++]; userIntentToPlayStateSending = f[i++];
        bufferInProgress = f[i++]; seekInProgress = f[i++]; scrubEventPending = f[i++];
        seekCompleteWasCalled = f[i++]; bufferCompleteWasCalled = f[i];
        // Enums travel by ordinal, so reordering their constants changes what a saved parcel reads
        // back as, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
        videoStartState = VideoStartState.values()[in.readInt()];
        adStartState = AdStartState.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(longs());
        dest.writeString(videoSessionId);
        dest.writeString(videoReqType);
        dest.writeString(videoReqAction);
        dest.writeString(experienceMode);
        dest.writeString(experienceName);
        dest.writeString(experienceType);
        dest.writeString(muteLevel);
        dest.writeString(lastMuteLevel);
        dest.writeBooleanArray(flags());
        // The ordinals go last, after the flag array, matching the read order.
        dest.writeInt(videoStartState.ordinal());
        dest.writeInt(adStartState.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so a decorator's parcel can read its sessions back.
     */
    public static final Creator<VideoSession> CREATOR = new Creator<VideoSession>() {
        @Override
        public VideoSession createFromParcel(Parcel in) {
            return new VideoSession(in);
        }

        @Override
        public VideoSession[] newArray(int size) {
            return new VideoSession[size];
        }
    };
}
