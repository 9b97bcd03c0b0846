/*
 * Supplies empty implementations of the Media3 player, bandwidth, media source, video renderer,
 * text, metadata and frame metadata listener callbacks. One subclass can therefore be registered
 * for all of these and override only the events it needs. Every callback does nothing except two.
 * The five-argument load-started form drops the retry count and calls the four-argument form, and
 * the codec error callback defers to the interface default. Subclasses that care about load starts
 * therefore override the four-argument form.
 */
package com.dratemex.mobile.client.android.player;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dratemex.mobile.client.android.InternalApi;

import java.io.IOException;
import java.util.List;

/**
 * Adapter to listen to Exoplayer events.
 * All callbacks are empty by default.
 */
@UnstableApi
@InternalApi
public class ExoplayerListenerAdapter implements Player.Listener, BandwidthMeter.EventListener, MediaSourceEventListener, VideoRendererEventListener, TextOutput, MetadataOutput,
        VideoFrameMetadataListener {
    private static final String TAG = ExoplayerListenerAdapter.class.getName();

    /**
     * The CueGroup and List<Cue> forms are separate callbacks; this adapter does not forward one
     * to the other, so a subclass overriding one does not receive the other.
     */
    @Override
    public void onCues(CueGroup cueGroup) {}

    /**
     * The no-argument form and the output-and-time form of first-frame rendering are independent
     * here, unlike load-started, which is forwarded.
     */
    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onCues(List<Cue> cues) {}

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {}

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {}

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData) {}

    /**
     * Dropped frames are reported as a count together with the elapsed time over which they were
     * dropped; the count is ignored here.
     */
    @Override
    public void onDroppedFrames(int count, long elapsed) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * The empty default ignores both the IOException and the cancellation flag, so load errors go
     * unhandled unless a subclass overrides this.
     */
    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}

    /**
     * Not itself an override. It receives every load start forwarded from the five-argument
     * callback below, so subclasses override this to see starts without the retry count.
     */
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * The player's form of the load-started callback, which also gives the retry count; it is
     * handed on to the four-argument form above.
     */
    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        // The retry count is discarded at this point.
        onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {}

    @Override
    public void onMetadata(Metadata metadata) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onPlaybackStateChanged(int playbackState) {}

    /**
     * Player errors are ignored by default; a subclass must override this for failures to be acted
     * on.
     */
    @Override
    public void onPlayerError(PlaybackException error) {}

    /**
     * Position jumps such as seeks arrive here with both the old and the new position; they are
     * ignored unless overridden.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {}

    @Override
    public void onTracksChanged(Tracks tracks) {}

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

    @Override
    public void onVideoCodecError(Exception exception) {
        // Delegates to the interface's default implementation rather than being empty, so a
        // subclass that overrides it replaces whatever that default does.
        VideoRendererEventListener.super.onVideoCodecError(exception);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Override
    public void onVideoDecoderReleased(String decoderName) {}

    @Override
    public void onVideoDisabled(DecoderCounters counters) {}

    @Override
    public void onVideoEnabled(DecoderCounters counters) {}

    /**
     * Called for each video frame, so overrides should stay cheap; the MediaFormat may be null.
     */
    @Override
    public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format,
            @Nullable MediaFormat mediaFormat) {}

    @Override
    public void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {}

    @Override
    public void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {}
}
