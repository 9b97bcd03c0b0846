package com.dratemex.mobile.client.android.player;

import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import com.dratemex.mobile.client.android.InternalApi;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Routes mp4 requests that carry a vid query parameter through the cache manager's caching source
 * when it manages that key; everything else reads straight from upstream.
 */
@InternalApi
@UnstableApi
public class PreCachedDataSource implements DataSource {
    public final VideoCacheManager cacheManager;
    public final DataSource upstreamSource;
    /**
     * Set on every open and used by read, getUri and close, so those calls need a prior open.
     */
    public DataSource activeSource;

    public PreCachedDataSource(final DataSource upstreamSource,
                               final VideoCacheManager cacheManager) {
        this.cacheManager = cacheManager;
        this.upstreamSource = upstreamSource;
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Listeners go to upstream, which every caching source reads through, so they are kept
        // even when added before the first open.
        upstreamSource.addTransferListener(transferListener);
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Upstream is the default; it is replaced only when a caching source is actually opened.
        activeSource = upstreamSource;
        if(dataSpec == null || dataSpec.uri == null) {
            return activeSource.open(dataSpec);
        }
        // The vid value is the cache key, e.g. ".../clip.mp4?vid=abc" gives key "abc".
        String cacheKey = dataSpec.uri.getQueryParameter("vid");
        if (cacheKey == null) {
            // we cannot find a "cacheKey" (?vid=) in the URI. So a cache key cannot be generated. Hence returning upstream source for the uri.
            return activeSource.open(dataSpec);
        }
        if (dataSpec.uri.getLastPathSegment() == null || !dataSpec.uri.getLastPathSegment().endsWith(".mp4")) {
            // Only mp4 sources are cached.
            return activeSource.open(dataSpec);
        }

        if (cacheManager == null || !cacheManager.isManaging(cacheKey)) {
            // VideoCacheManager is not configured for this key. Hence return upstream source
            return activeSource.open(dataSpec);
        }

        DataSource cacheDataSource = cacheManager.createCachingDataSource(cacheKey, upstreamSource);
        if(cacheDataSource == null) {
            // if cacheDataSource is null, hence returning upstream source
            return activeSource.open(dataSpec);
        }

        // The spec is rebuilt so a key can be set while position, length, flags, method, headers,
        // body and offset are kept.
        DataSpec.Builder dataSpecBuilder = new DataSpec.Builder()
                .setUri(dataSpec.uri)
                .setPosition(dataSpec.position)
                .setLength(dataSpec.length);
        // A key already on the spec wins; otherwise the vid value becomes the cache key.
        if (dataSpec.key != null && !dataSpec.key.isEmpty()) {
            dataSpecBuilder.setKey(dataSpec.key);
        } else {
            dataSpecBuilder.setKey(cacheKey);
        }
        dataSpecBuilder.setFlags(dataSpec.flags)
                .setHttpMethod(dataSpec.httpMethod)
                .setHttpRequestHeaders(dataSpec.httpRequestHeaders)
                .setHttpBody(dataSpec.httpBody)
                .setUriPositionOffset(dataSpec.uriPositionOffset);

        activeSource = cacheDataSource;
        return cacheDataSource.open(dataSpecBuilder.build());
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return activeSource.read(buffer, offset, length);
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public Uri getUri() {
        return activeSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Always empty, whichever source is active.
        return Collections.emptyMap();
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void close() throws IOException {
        activeSource.close();
    }
}
