/*
 * Holds one parsed VAST linear creative, built through Builder, while merge joins a wrapper's
 * linear with the linear it wraps. merge always builds new maps, so neither input is changed and
 * the result's maps are never null, even when both inputs lack them. copy is the shared step that
 * appends every url of every key from one multimap to another.
 */
package com.flurry.android.impl.ads.vast.schemas;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.vast.enums.TrackingEvent;
import com.flurry.android.impl.ads.vast.enums.VideoClick;

/** A VAST linear creative: duration in seconds, media file, tracking event and video click urls. */
public class Linear {
    public int duration;
    public MediaFile mediaFile;
    public ArrayListMultimap<TrackingEvent, String> trackingEventMap;
    public ArrayListMultimap<VideoClick, String> videoClickMap;

    public int getDuration() {
        return duration;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public ArrayListMultimap<TrackingEvent, String> getTrackingEventMap() {
        return trackingEventMap;
    }

    public ArrayListMultimap<VideoClick, String> getVideoClickMap() {
        return videoClickMap;
    }

    /**
     * Joins a wrapper's linear (source) with the linear it wraps (target): the target gives the
     * duration and the media file, the tracking and click urls of both are kept. The click-through
     * is the target's; a wrapper only adds click trackers.
     */
    public static Linear merge(Linear source, Linear target) {
        // Either side missing gives null rather than a partial linear.
        if (source == null || target == null) {
            return null;
        }
        Builder builder = new Builder();
        builder.duration(target.getDuration());
        builder.mediaFile(target.getMediaFile());

        // Source urls are added first, so for the same event the wrapper's urls come before the
        // wrapped ad's.
        ArrayListMultimap<TrackingEvent, String> trackingEvents = new ArrayListMultimap<>();
        if (source.getTrackingEventMap() != null) {
            copy(source.getTrackingEventMap(), trackingEvents);
        }
        if (target.getTrackingEventMap() != null) {
            copy(target.getTrackingEventMap(), trackingEvents);
        }
        builder.trackingEventMap(trackingEvents);

        ArrayListMultimap<VideoClick, String> videoClicks = new ArrayListMultimap<>();
        if (source.getVideoClickMap() != null) {
            for (VideoClick videoClick : source.getVideoClickMap().keySet()) {
                // For example, source ClickThrough w and ClickTracking a with target ClickThrough
                // t and ClickTracking b give ClickThrough t and ClickTracking a then b.
                if (!VideoClick.ClickThrough.equals(videoClick)) {
                    for (String url : source.getVideoClickMap().get(videoClick)) {
                        videoClicks.put(videoClick, url);
                    }
                }
            }
        }
        if (target.getVideoClickMap() != null) {
            copy(target.getVideoClickMap(), videoClicks);
        }
        builder.videoClickMap(videoClicks);
        return builder.build();
    }

    private static <K> void copy(ArrayListMultimap<K, String> from, ArrayListMultimap<K, String> to) {
        for (K key : from.keySet()) {
            for (String url : from.get(key)) {
                to.put(key, url);
            }
        }
    }

    /**
     * build returns the instance being filled, so setters called after build still change it.
     */
    public static class Builder {
        public final Linear linear = new Linear();

        public Builder duration(int duration) {
            linear.duration = duration;
            return this;
        }

        public Builder mediaFile(MediaFile mediaFile) {
            linear.mediaFile = mediaFile;
            return this;
        }

        public Builder trackingEventMap(ArrayListMultimap<TrackingEvent, String> trackingEventMap) {
            linear.trackingEventMap = trackingEventMap;
            return this;
        }

        public Builder videoClickMap(ArrayListMultimap<VideoClick, String> videoClickMap) {
            linear.videoClickMap = videoClickMap;
            return this;
        }

        public Linear build() {
            return linear;
        }
    }
}
