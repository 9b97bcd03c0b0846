/*
 * Small helpers for the video player SDK. One copies the control settings of a
 * YVideoPlayerControlOptions into a fresh builder so callers can change a few and rebuild. The
 * other tells whether a video's media item reports is360.
 */
package com.yahoo.mobile.client.android.abu.video

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions

/**
 * Create a [YVideoPlayerControlOptions.Builder] pre populated with the existing values.
 */
internal fun YVideoPlayerControlOptions.createBuilder(): YVideoPlayerControlOptions.Builder {
    // The mute icon setting is copied from withMuteIconVisible.
    // Any option not listed here falls back to the builder default.
    return YVideoPlayerControlOptions.builder()
            .withCastVisible(withCastVisible())
            .withClosedCaptionsButtonVisible(withClosedCaptionsButtonVisible())
            .withErrorView(withErrorView())
            .withFullScreenToggleVisible(withFullScreenToggleVisible())
            .withLiveBadge(withLiveBadge())
            .withMoreInfo(withMoreInfo())
            .withLoadingIndicator(withLoadingIndicator())
            .withMultiAudioVisible(withMultiAudioVisible())
            .withMuteIconVisible(withMuteIconVisible())
            .withPlayPauseButtonVisible(withPlayPauseButtonVisible())
            .withPopOutVisible(withPopOutVisible())
            .withPoster(withPoster())
            .withSeekBarVisible(withSeekBarVisible())
            .withSeekingEnabled(withSeekingEnabled())
            .withTimeRemainingVisible(withTimeRemainingVisible())
}

/**
 * Null-safe on the receiver: a null YVideoInfo, a null media item, or a media item that is not a
 * SapiMediaItem all give false.
 */
internal fun YVideoInfo?.is360(): Boolean {
    val sapiMediaItem = this?.mediaItem as? SapiMediaItem
    return sapiMediaItem?.is360 ?: false
}
