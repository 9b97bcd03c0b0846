/*
 * Renderer factory that fills the video renderer list with four instances of the custom MediaCodec
 * video renderer. All four share the same codec selector, event handler, listener and player
 * config. Only the first is built with isSecondarySurface set to true; the renderer uses that flag
 * to choose which surface messages it obeys. The base video renderers are not added because the
 * base method is not called, while other renderer types still come from the default factory.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Handler;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;

@UnstableApi
@InternalApi
public class VDMSDefaultRenderersFactory extends DefaultRenderersFactory {

    /**
     * Passed to each renderer, which reads the surface-workaround device list from it.
     */
    public final PlayerConfig playerConfig;

    public VDMSDefaultRenderersFactory(Context context, int extensionRendererMode, PlayerConfig playerConfig) {
        super(context);

        // Applied through the base factory, which uses this mode when building its renderers.
        setExtensionRendererMode(extensionRendererMode);
        this.playerConfig = playerConfig;
    }

    @Override
    public void buildVideoRenderers(Context context, int extensionRendererMode,
                                       MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback,
                                       Handler eventHandler, VideoRendererEventListener eventListener,
                                       long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
        // Note: The first renderer is used to support the surface switching logic.
        out.add(
                new VDMSMediaCodecVideoRenderer(
                        context,
                        mediaCodecSelector,
                        allowedVideoJoiningTimeMs,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        50,
                        true,
                        playerConfig));

        // The second to fourth renderers are identical and have isSecondarySurface set to false.
        // They ignore the standard set-video-output message and take a surface only through the
        // custom SET_SURFACE_MSG. Each passes 50 as maxDroppedFramesToNotify.
        out.add(
                new VDMSMediaCodecVideoRenderer(
                        context,
                        mediaCodecSelector,
                        allowedVideoJoiningTimeMs,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        50,
                        false,
                        playerConfig));

        out.add(
                new VDMSMediaCodecVideoRenderer(
                        context,
                        mediaCodecSelector,
                        allowedVideoJoiningTimeMs,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        50,
                        false,
                        playerConfig));

        out.add(
                new VDMSMediaCodecVideoRenderer(
                        context,
                        mediaCodecSelector,
                        allowedVideoJoiningTimeMs,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        50,
                        false,
                        playerConfig));
    }


}
