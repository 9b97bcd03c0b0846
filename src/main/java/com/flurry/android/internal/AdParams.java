package com.flurry.android.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Set of parameters associated with ad-event.
 */
public class AdParams {

    /**
     * 25% video quartile played.
     */
    public static final int EVENT_VIDEO_QUARTILE_25 = 25;

    /**
     * 50% video quartile played.
     */
    public static final int EVENT_VIDEO_QUARTILE_50 = 50;

    /**
     * 75% video quartile played.
     */
    public static final int EVENT_VIDEO_QUARTILE_75 = 75;

    /**
     * 100% video quartile played.
     */
    public static final int EVENT_VIDEO_QUARTILE_100 = 100;

    /**
     * Shared instance whose fields are public and mutable; any write to it, including adding to
     * additionalParamsMap, is seen by every caller that uses EMPTY.
     */
    public static final AdParams EMPTY = new AdParams();

    /**
     * The possible ways an AdParams can be used while displaying an ad - Stream, Carousel or Pencil
     */
    public enum AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL
    }

    /**
     * Position of the ad in the stream. For carousel ads this is the position of the carousel in the stream.
     */
    public int position;

    /**
     * Position inside the carousel; only set for carousel ads, else null.
     */
    public Integer carouselPosition;

    /**
     * Represents how the the ad is being displayed, see enum values
     */
    public AdDisplay adDisplay;

    /**
     * The playback position of the video.
     */
    public long playbackPosition;

    /**
     * The duration of the video.
     */
    public long duration;

    /**
     * The video quartile reported with a quartile event.
     */
    public int quartile;

    /**
     * For video ads, whether the video is in full screen mode or not.
     */
    public boolean videoFullScreen;

    /**
     * For video ads, the height of the player.
     */
    public int playerHeight;

    /**
     * For video ads, the width of the player.
     */
    public int playerWidth;

    /**
     * Raw map that is final but never copied out; getAdditionalParamsMap hands back this same
     * instance, so callers can change it in place.
     */
    public final HashMap additionalParamsMap = new HashMap();

    public boolean skipAvailable;

    public boolean autoPlayed;

    public boolean muted;

    public boolean videoStarted;

    public boolean doNotPresent;

    public String eventMesg;

    /**
     * Only position and adDisplay are set; carouselPosition stays null and every video field keeps
     * its zero or false default.
     */
    public static AdParams buildStreamImpression(int streamPosition) {
        AdParams adParams = new AdParams();
        adParams.position = streamPosition;
        adParams.adDisplay = AdDisplay.STREAM;
        return adParams;
    }

    /**
     * Entries are copied into the new instance's own map, so later changes to the passed map are
     * not seen; passing null makes putAll throw NullPointerException.
     */
    public static AdParams buildStreamImpression(int streamPosition, Map<String, String> additionalParamsMap) {
        AdParams adParams = buildStreamImpression(streamPosition);
        adParams.additionalParamsMap.putAll(additionalParamsMap);
        return adParams;
    }

    /**
     * The int carouselPosition is autoboxed into the Integer field, so carousel params are the
     * only builder output with a non-null carouselPosition.
     */
    public static AdParams buildCarouselImpression(int streamPosition, int carouselPosition) {
        AdParams adParams = new AdParams();
        adParams.position = streamPosition;
        adParams.carouselPosition = carouselPosition;
        adParams.adDisplay = AdDisplay.CAROUSEL;
        return adParams;
    }

    /**
     * Builds params that mark the ad as not to be presented.
     * @return AdParams instance
     */
    public static AdParams buildDoNotPresentParams() {
        // Everything except doNotPresent keeps its default, so adDisplay is null and position is
        // 0.
        AdParams adParams = new AdParams();
        adParams.doNotPresent = true;
        return adParams;
    }

    /**
     * Builds params carrying only an event message.
     */
    public static AdParams buildEventParams(String eventMessage) {
        AdParams adParams = new AdParams();
        adParams.eventMesg = eventMessage;
        return adParams;
    }

    public static AdParams buildPencilImpression(int streamPosition) {
        AdParams adParams = new AdParams();
        adParams.position = streamPosition;
        adParams.adDisplay = AdDisplay.PENCIL;
        return adParams;
    }

    /**
     * Does not build a new object: the given params are changed in place and returned, so anyone
     * holding that reference sees the new quartile, and null input throws NullPointerException.
     */
    public static AdParams buildQuartileParams(int quartile, AdParams existingParams) {
        existingParams.quartile = quartile;
        return existingParams;
    }

    /**
     * Leaves position at 0 and adDisplay and carouselPosition null; only the video fields are
     * filled in.
     */
    public static AdParams buildVideoViewParam(boolean skipAvailable, boolean autoPlayed, int playerHeight, int playerWidth, boolean muted, boolean videoStarted, boolean videoFullScreen, long playbackPosition, long duration) {
        AdParams adParams = new AdParams();
        adParams.skipAvailable = skipAvailable;
        adParams.autoPlayed = autoPlayed;
        adParams.playerHeight = playerHeight;
        adParams.playerWidth = playerWidth;
        adParams.muted = muted;
        adParams.videoStarted = videoStarted;
        adParams.videoFullScreen = videoFullScreen;
        adParams.playbackPosition = playbackPosition;
        adParams.duration = duration;
        return adParams;
    }

    /**
     * @param streamPosition position of the ad in the stream. For carousel ads this is the position of the
     *                       carousel in the stream
     * @param streamCarouselPosition position inside the carousel; only set for carousel ads, else null
     * @param adDisplay Represents how the the ad is being displayed, see enum values
     * @param skipAvailable If the video ad skip is available
     * @param autoPlayed If the ad was autoplayed
     * @param muted If the video ad is muted
     * @param videoStarted If the ad has started playing
     * @param videoFullScreen Whether the video ad is in full screen mode or not.
     * @param doNotPresent Whether the ad is not to be presented
     * @param playerHeight The height of the ad player
     * @param playerWidth The width of the ad player
     * @param quartile The video quartile reported with a quartile event
     * @param playbackPosition The playback position of the video
     * @param duration The duration of the video
     * @param eventMessage Event associated with this AdParams
     */
    public static AdParams createAdParams(int streamPosition, Integer streamCarouselPosition, AdDisplay adDisplay, boolean skipAvailable, boolean autoPlayed, boolean muted, boolean videoStarted, boolean videoFullScreen, boolean doNotPresent, int playerHeight, int playerWidth, int quartile, long playbackPosition, long duration, String eventMessage) {
        // Sets every field except additionalParamsMap, which starts empty.
        AdParams adParams = new AdParams();
        adParams.position = streamPosition;
        adParams.carouselPosition = streamCarouselPosition;
        adParams.adDisplay = adDisplay;
        adParams.skipAvailable = skipAvailable;
        adParams.autoPlayed = autoPlayed;
        adParams.muted = muted;
        adParams.videoStarted = videoStarted;
        adParams.videoFullScreen = videoFullScreen;
        adParams.doNotPresent = doNotPresent;
        adParams.playerHeight = playerHeight;
        adParams.playerWidth = playerWidth;
        adParams.quartile = quartile;
        adParams.playbackPosition = playbackPosition;
        adParams.duration = duration;
        adParams.eventMesg = eventMessage;
        return adParams;
    }


    public AdDisplay getAdDisplay() {
        return adDisplay;
    }

    public Map<String, String> getAdditionalParamsMap() {
        return additionalParamsMap;
    }

    public Integer getCarouselPosition() {
        return carouselPosition;
    }

    public long getDuration() {
        return duration;
    }

    public String getEventMesg() {
        return eventMesg;
    }

    /**
     * @return the height of the video player
     */
    public int getPlayerHeight() {
        return playerHeight;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPosition() {
        return position;
    }

    /**
     * @return the video quartile reported with a quartile event
     */
    public int getQuartile() {
        return quartile;
    }

    /**
     * Returns the same field as getPosition.
     */
    public int getStreamPosition() {
        return position;
    }

    public boolean isAutoPlayed() {
        return autoPlayed;
    }

    public boolean isDoNotPresent() {
        return doNotPresent;
    }

    /**
     * @return if video ad is playing mute or sound on
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * @return if user could skip the video ad
     */
    public boolean isSkipAvailable() {
        return skipAvailable;
    }

    /**
     * @return if video is in full screen mode or not
     */
    public boolean isVideoFullScreen() {
        return videoFullScreen;
    }

    /**
     * @return if video ad has started
     */
    public boolean isVideoStarted() {
        return videoStarted;
    }

    /**
     * Same value as the public playbackPosition field.
     */
    public long playbackPosition() {
        return playbackPosition;
    }
}
