/*
 * Keeps faults in listener code from reaching the player. Each callback overridden here hands its
 * arguments unchanged to the wrapped adapter through execInSafeManner, which runs the call in a
 * try block and logs any Exception under TAG. The only state is the nullable proxy. While it is
 * null, whether it was passed in as null or cleared by release(), every callback does nothing and
 * logs nothing. Because of @JvmOverloads, Java callers also get a one-argument constructor that
 * uses TinyLoggerBase.INSTANCE as the logger.
 */
package com.dratemex.mobile.client.android.player

import android.media.MediaFormat

import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource

import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase

import java.io.IOException

import kotlin.jvm.JvmOverloads

/**
 * Forwards every event to the wrapped [ExoplayerListenerAdapter]; exceptions thrown by it are
 * logged instead of propagated.
 */
@UnstableApi
class SafeExoPlayerListenerAdapter @JvmOverloads constructor(private var proxy: ExoplayerListenerAdapter?,
                                                             private val tinyLogger: TinyLogger = TinyLoggerBase.INSTANCE): ExoplayerListenerAdapter() {

    companion object {
        /**
         * Log tag for every caught exception. It is 23 characters long, the class name cut short.
         */
        const val TAG = "SafeExoPlayerListenerAd"
    }

    /**
     * Both onRenderedFirstFrame overloads are overridden, and each forwards to the matching
     * overload of the proxy, so a proxy that handles only one of them still receives those calls.
     */
    override fun onRenderedFirstFrame(output: Any, renderTimeMs: Long) {
        execInSafeManner {
            proxy?.onRenderedFirstFrame(output, renderTimeMs)
        }
    }

    override fun onRenderedFirstFrame() {
        execInSafeManner {
            proxy?.onRenderedFirstFrame()
        }
    }

    /**
     * Runs aFun and swallows any Exception it throws after logging it with its stack trace, so the
     * exception never unwinds into the code that delivered the event. Throwables that are not
     * Exceptions, such as Errors, are not caught and still propagate.
     */
    private fun execInSafeManner(aFun: () -> Unit) {
        try {
            // The proxy call happens inside aFun. With a null proxy, the ?. call skips it, so
            // nothing is thrown or logged.
            aFun.invoke()
        } catch (thrown: Exception) {
            // Logs at error level through tinyLogger, which is TinyLoggerBase.INSTANCE unless the
            // constructor was given another logger.
            tinyLogger.logE(TAG, "SafeExoPlayerListenerAdapter Top level event handler caught",
                thrown
            )
        }
    }

    /**
     * Arguments are forwarded as received, with no checks or changes. For example, a
     * bitrateEstimate of 0 reaches the proxy as 0.
     */
    override fun onBandwidthSample(elapsedMs: Int, bytesLoaded: Long, bitrateEstimate: Long) {
        execInSafeManner {
            proxy?.onBandwidthSample(elapsedMs, bytesLoaded, bitrateEstimate)
        }
    }

    override fun onCues(list: List<Cue>) {
        execInSafeManner {
            proxy?.onCues(list)
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        execInSafeManner {
            proxy?.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
        }
    }

    override fun onDroppedFrames(droppedFrames: Int, elapsedMs: Long) {
        execInSafeManner {
            proxy?.onDroppedFrames(droppedFrames, elapsedMs)
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        execInSafeManner {
            proxy?.onIsLoadingChanged(isLoading)
        }
    }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        execInSafeManner {
            proxy?.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
        }
    }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        execInSafeManner {
            proxy?.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
        }
    }

    /**
     * The IOException here is the player's load error, passed on as data. Only exceptions the
     * proxy throws while handling it are caught and logged.
     */
    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        execInSafeManner {
            proxy?.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled)
        }
    }

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        execInSafeManner {
            proxy?.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
        }
    }

    /**
     * A null mediaItem is forwarded as null, and the reason code is passed on without being
     * interpreted.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        execInSafeManner {
            proxy?.onMediaItemTransition(mediaItem, reason)
        }
    }

    override fun onMetadata(metadata: Metadata) {
        execInSafeManner {
            proxy?.onMetadata(metadata)
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        execInSafeManner {
            proxy?.onPlayWhenReadyChanged(playWhenReady, reason)
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        execInSafeManner {
            proxy?.onPlaybackParametersChanged(playbackParameters)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        execInSafeManner {
            proxy?.onPlaybackStateChanged(playbackState)
        }
    }

    /**
     * As with onLoadError, the PlaybackException is an argument and is not thrown, so it always
     * reaches the proxy when one is set.
     */
    override fun onPlayerError(e: PlaybackException) {
        execInSafeManner {
            proxy?.onPlayerError(e)
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        execInSafeManner {
            proxy?.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        execInSafeManner {
            proxy?.onRepeatModeChanged(repeatMode)
        }
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        execInSafeManner {
            proxy?.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        execInSafeManner {
            proxy?.onSurfaceSizeChanged(width, height)
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        execInSafeManner {
            proxy?.onTimelineChanged(timeline, reason)
        }
    }

    /**
     * The Tracks object arrives under the name tracksInfo and that same object is handed to the
     * proxy.
     */
    override fun onTracksChanged(tracksInfo: Tracks) {
        execInSafeManner {
            proxy?.onTracksChanged(tracksInfo)
        }
    }

    /**
     * In this signature mediaPeriodId is non-null, unlike the load callbacks above where it may be
     * null. The value goes to the proxy unchanged.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) {
        execInSafeManner {
            proxy?.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData)
        }
    }

    override fun onVideoDecoderInitialized(s: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        execInSafeManner {
            proxy?.onVideoDecoderInitialized(s, initializedTimestampMs, initializationDurationMs)
        }
    }

    override fun onVideoDecoderReleased(decoderName: String) {
        execInSafeManner {
            proxy?.onVideoDecoderReleased(decoderName)
        }
    }

    override fun onVideoDisabled(decoderCounters: DecoderCounters) {
        execInSafeManner {
            proxy?.onVideoDisabled(decoderCounters)
        }
    }

    override fun onVideoEnabled(decoderCounters: DecoderCounters) {
        execInSafeManner {
            proxy?.onVideoEnabled(decoderCounters)
        }
    }

    /**
     * The opt-in allows this override to take the unstable Format type alongside the platform
     * MediaFormat. A null mediaFormat is passed through as null.
     */
    @OptIn(markerClass = [UnstableApi::class])
    override fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format, mediaFormat: MediaFormat?) {
        execInSafeManner {
            proxy?.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat)
        }
    }

    override fun onVideoFrameProcessingOffset(totalProcessingOffsetUs: Long, frameCount: Int) {
        execInSafeManner {
            proxy?.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount)
        }
    }

    override fun onVideoInputFormatChanged(format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        execInSafeManner {
            proxy?.onVideoInputFormatChanged(format, decoderReuseEvaluation)
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        execInSafeManner {
            proxy?.onVideoSizeChanged(videoSize)
        }
    }

    /**
     * Drops the reference to the wrapped [ExoplayerListenerAdapter] so that it can be replaced
     * without leaking the old one.
     */
    fun release() {
        // After this call, each callback finds a null proxy and returns without doing anything.
        // Nothing in this class sets proxy again, so using a different listener means wrapping it
        // in a new instance.
        proxy = null
    }
}
