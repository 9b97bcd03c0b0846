/*
 * MediaCodec video renderer with three additions. First, it filters surface messages according to
 * its isSecondarySurface flag, so that one renderer follows the standard video-output message and
 * the others follow only the custom SET_SURFACE_MSG. Second, it forces the set-output-surface
 * codec workaround on configured device names. Third, it records the presentation time of the last
 * processed output buffer and the current stream offset, so that
 * getProcessedOutputBufferPositionUs can return the position relative to the start of the stream.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

@UnstableApi
@InternalApi
public class VDMSMediaCodecVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * Updated on every processed output buffer, on the renderer timeline, which includes the
     * stream offset.
     */
    public long processedOutputBufferPositionUs;
    /**
     * Replaced on each stream change, and subtracted from the buffer position when the position is
     * read.
     */
    public long streamOffsetUs;
    public final boolean isSecondarySurface;
    /**
     * Custom message type; on non-secondary renderers it is passed to the base class as
     * MSG_SET_VIDEO_OUTPUT.
     */
    public static final int SET_SURFACE_MSG = 10001;
    /**
     * Compared exactly, including case, against Build.DEVICE.
     */
    public final List<String> surfaceWorkaroundDeviceList;

    public VDMSMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                       long allowedJoiningTimeMs, boolean enableDecoderFallback, @Nullable Handler eventHandler,
                                       @Nullable VideoRendererEventListener eventListener, int maxDroppedFramesToNotify,
                                       boolean isSecondarySurface, PlayerConfig playerConfig) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify);
        this.isSecondarySurface = isSecondarySurface;
        // A null config or null list becomes an empty list, so the lookup loop never has to check
        // for null.
        this.surfaceWorkaroundDeviceList = (playerConfig == null || playerConfig.getSurfaceWorkaroundDeviceList() == null) ? new ArrayList<>() : playerConfig.getSurfaceWorkaroundDeviceList();
    }

    @Override
    public boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        // The base decision comes first. If it is false, a matching device name can still force
        // true; for example, a list containing the running device's name returns true for any
        // codec.
        boolean isRequired = super.codecNeedsSetOutputSurfaceWorkaround(name);
        if (!isRequired) {
            for (String deviceName : surfaceWorkaroundDeviceList) {
                if (Build.DEVICE.equals(deviceName)) {
                    return true;
                }
            }
        }
        return isRequired;
    }

    public long getProcessedOutputBufferPositionUs() {
        // For example, a last buffer at 10,500,000 µs with a stream offset of 10,000,000 µs gives
        // a position of 500,000 µs.
        return processedOutputBufferPositionUs - streamOffsetUs;
    }

    /**
     * Intercept the message intended for the shared surface
     *
     * @param messageType the message type sent to the renderer
     * @param message     the arguments for the message
     */
    @Override
    public void handleMessage(final int messageType, @Nullable final Object message)
            throws ExoPlaybackException {
        // For a non-secondary renderer, MSG_SET_VIDEO_OUTPUT is dropped and SET_SURFACE_MSG is
        // applied as the video output. For the secondary renderer, MSG_SET_VIDEO_OUTPUT is applied
        // and SET_SURFACE_MSG is dropped. All other messages pass through unchanged.
        final boolean isDecoy = (messageType == MSG_SET_VIDEO_OUTPUT && !isSecondarySurface);
        final boolean isSecondarySurfaceLeast = (messageType == SET_SURFACE_MSG && isSecondarySurface);

        if (!(isDecoy || isSecondarySurfaceLeast)) {
            // Reroute on a surface set
            final int rerouteType = (messageType == SET_SURFACE_MSG) ? MSG_SET_VIDEO_OUTPUT :  messageType;
            super.handleMessage(rerouteType, message);
        }
    }

    @Override
    public void onProcessedOutputBuffer(long presentationTimeUs) {
        super.onProcessedOutputBuffer(presentationTimeUs);
        processedOutputBufferPositionUs = presentationTimeUs;
    }

    @Override
    public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaSource.MediaPeriodId mediaPeriodId) throws ExoPlaybackException {
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
        // Stored so getProcessedOutputBufferPositionUs can subtract it from buffer times on the
        // renderer timeline.
        this.streamOffsetUs = offsetUs;
    }
}
