/*
 * Holds fifteen boolean flags that say which controls and overlays a player shows. Callers read
 * the flags through the abstract accessors and set them only through Builder. The concrete class
 * AutoValue_YVideoPlayerControlOptions.Builder supplies the implementation that builder() starts
 * from.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Which controls and overlays a player shows. Made with {@link #builder()}, which starts from the
 * default player: every control shown and seeking enabled, no live badge and no more-info view;
 * callers change only the flags they care about.
 */
public abstract class YVideoPlayerControlOptions {

    public abstract boolean withTimeRemainingVisible();

    public abstract boolean withFullScreenToggleVisible();

    public abstract boolean withClosedCaptionsButtonVisible();

    public abstract boolean withPlayPauseButtonVisible();

    public abstract boolean withSeekBarVisible();

    public abstract boolean withSeekingEnabled();

    public abstract boolean withLoadingIndicator();

    public abstract boolean withErrorView();

    public abstract boolean withMuteIconVisible();

    public abstract boolean withPopOutVisible();

    public abstract boolean withMultiAudioVisible();

    public abstract boolean withCastVisible();

    public abstract boolean withLiveBadge();

    public abstract boolean withPoster();

    public abstract boolean withMoreInfo();

    /** A builder holding the default options. */
    public static Builder builder() {
        // All fifteen setters are called here, so a caller can call build() straight away or
        // change only some flags first. Of the defaults, only withLiveBadge and withMoreInfo are
        // false. Example: builder().withCastVisible(false).build() gives the default options
        // except that the cast control is hidden.
        return new AutoValue_YVideoPlayerControlOptions.Builder()
                .withTimeRemainingVisible(true)
                .withFullScreenToggleVisible(true)
                .withClosedCaptionsButtonVisible(true)
                .withPlayPauseButtonVisible(true)
                .withSeekBarVisible(true)
                .withSeekingEnabled(true)
                .withLoadingIndicator(true)
                .withErrorView(true)
                .withMuteIconVisible(true)
                .withPopOutVisible(true)
                .withMultiAudioVisible(true)
                .withCastVisible(true)
                .withLiveBadge(false)
                .withPoster(true)
                .withMoreInfo(false);
    }

    /**
     * Each setter returns the builder so that calls chain. A flag set twice keeps its last value,
     * which lets callers override the defaults that builder() put in.
     */
    public abstract static class Builder {

        public abstract Builder withTimeRemainingVisible(boolean withTimeRemainingVisible);

        public abstract Builder withFullScreenToggleVisible(boolean withFullScreenToggleVisible);

        public abstract Builder withClosedCaptionsButtonVisible(boolean withClosedCaptionsButtonVisible);

        public abstract Builder withPlayPauseButtonVisible(boolean withPlayPauseButtonVisible);

        public abstract Builder withSeekBarVisible(boolean withSeekBarVisible);

        public abstract Builder withSeekingEnabled(boolean withSeekingEnabled);

        public abstract Builder withLoadingIndicator(boolean withLoadingIndicator);

        public abstract Builder withErrorView(boolean withErrorView);

        public abstract Builder withMuteIconVisible(boolean withMuteIconVisible);

        public abstract Builder withPopOutVisible(boolean withPopOutVisible);

        public abstract Builder withMultiAudioVisible(boolean withMultiAudioVisible);

        public abstract Builder withCastVisible(boolean withCastVisible);

        public abstract Builder withLiveBadge(boolean withLiveBadge);

        public abstract Builder withPoster(boolean withPoster);

        public abstract Builder withMoreInfo(boolean withMoreInfo);

        public abstract YVideoPlayerControlOptions build();
    }
}
