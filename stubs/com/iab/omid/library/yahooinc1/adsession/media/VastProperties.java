// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Skip offset, autoplay and position of a video ad.
package com.iab.omid.library.yahooinc1.adsession.media;

public final class VastProperties {
    private final boolean isSkippable;
    private final Float skipOffset;
    private final boolean isAutoPlay;
    private final Position position;

    private VastProperties(boolean isSkippable, Float skipOffset, boolean isAutoPlay, Position position) {
        this.isSkippable = isSkippable;
        this.skipOffset = skipOffset;
        this.isAutoPlay = isAutoPlay;
        this.position = position;
    }

    /**
     * Both factories here accept and keep a null position in this stub, unlike the Open
     * Measurement SDK, which throws for one.
     */
    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay,
            Position position) {
        return new VastProperties(true, skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties(false, null, isAutoPlay, position);
    }

    public boolean isSkippable() {
        return isSkippable;
    }

    public Float getSkipOffset() {
        return skipOffset;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public Position getPosition() {
        return position;
    }
}
