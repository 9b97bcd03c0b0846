/*
 * Builds one PreCachedDataSource per request, from a fresh upstream source and the single shared
 * cache manager, so the cache-or-upstream choice is made each time a source opens. The Context
 * argument is accepted but not stored.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
@UnstableApi
public class PreCachedDataSourceFactory implements DataSource.Factory {

    public final DataSource.Factory upstreamFactory;
    public final VideoCacheManager cacheManager;

    public PreCachedDataSourceFactory(
            Context context,
            DataSource.Factory upstreamFactory,
            VideoCacheManager cacheManager) {
        this.upstreamFactory = upstreamFactory;
        this.cacheManager = cacheManager;
    }

    @Override
    public DataSource createDataSource() {
        return new PreCachedDataSource(upstreamFactory.createDataSource(), cacheManager);
    }
}
