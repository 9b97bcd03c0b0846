/*
 * Turns a Source into a media3 MediaSource for playback. createMediaSource collects each stream's
 * manifest keyed by stream URL and infers the content type from the source's streaming URL. It
 * then builds a DASH, HLS or progressive source: DASH and HLS use the uncached factory from
 * provide, and progressive uses the disk-cached factory. Each returned source gets the shared
 * handler and event listener, and any other content type throws IllegalStateException.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.net.Uri;
import android.os.Handler;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Stream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@UnstableApi
@InternalApi
public class MediaSourceProvider {
    public final DataSourceFactoryProvider dataSourceFactoryProvider;
    /**
     * media3 delivers eventListener callbacks on this handler's thread.
     */
    public final Handler handler;
    public final MediaSourceEventListener eventListener;

    public MediaSourceProvider(final DataSourceFactoryProvider dataSourceFactoryProvider,
                               final Handler handler,
                               final MediaSourceEventListener eventListener) {
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        this.handler = handler;
        this.eventListener = eventListener;
    }

    public MediaSource createMediaSource(final Source source) {
        // Convenience overload that passes an empty mutable header map.
        return createMediaSource(source, new HashMap<>());
    }

    @OptIn(markerClass = UnstableApi.class)
    @SuppressWarnings("unchecked")
    public MediaSource createMediaSource(final Source source, final Map<String, String> responseHeader) {
        final List<SourceItem> sourceItemList = source.getSourceItemList();
        final Map<String, String> manifestByUrl = new HashMap<>();
        // A null or empty item list leaves the manifest map empty, and source creation still goes
        // ahead.
        if (sourceItemList != null && !sourceItemList.isEmpty()) {
            for (final SourceItem sourceItem : sourceItemList) {
                // Items with null or empty streams add nothing. If two streams share a URL,
                // HashMap.put keeps the later one; for example, manifests A then B for URL u leave
                // u mapped to B.
                if (sourceItem.getStreams() != null && !sourceItem.getStreams().isEmpty()) {
                    // The cast assumes getStreams holds Stream elements.
                    for (final Stream stream : (List<Stream>) sourceItem.getStreams()) {
                        manifestByUrl.put(stream.getStreamUrl(), stream.getManifest());
                    }
                }
            }
        }
        final Uri uri = Uri.parse(source.getStreamingUrl());
        // Inference uses the URI path: one ending in .mpd maps to DASH, .m3u8 maps to HLS, and
        // plain media files map to OTHER.
        switch (Util.inferContentType(uri)) {
            case C.CONTENT_TYPE_DASH:
                final DataSource.Factory cachedFactory = dataSourceFactoryProvider.provide(manifestByUrl, responseHeader);
                final DashMediaSource dashMediaSource = new DashMediaSource.Factory(cachedFactory).createMediaSource(MediaItem.fromUri(uri));
                dashMediaSource.addEventListener(handler, eventListener);
                return dashMediaSource;
            case C.CONTENT_TYPE_HLS:
                final DataSource.Factory externalCachedFactory = dataSourceFactoryProvider.provide(manifestByUrl, responseHeader);
                new HlsMediaSource.Factory(externalCachedFactory);
                final HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(externalCachedFactory).createMediaSource(MediaItem.fromUri(uri));
                hlsMediaSource.addEventListener(handler, eventListener);
                return hlsMediaSource;
            // Progressive media, such as a plain MP4 file, is the only case read through the disk
            // cache.
            case C.CONTENT_TYPE_OTHER:
                final DataSource.Factory otherCachedFactory = dataSourceFactoryProvider.provideCachedFactory();
                final ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(otherCachedFactory).createMediaSource(MediaItem.fromUri(uri));
                progressiveMediaSource.addEventListener(handler, eventListener);
                return progressiveMediaSource;
        }
        // Reached by content types that have no case above, such as Smooth Streaming or RTSP URIs.
        throw new IllegalStateException("Unsupported type: " + uri.toString());
    }
}
