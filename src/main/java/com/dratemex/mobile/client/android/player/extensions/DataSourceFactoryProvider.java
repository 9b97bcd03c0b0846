/*
 * Builds media3 data source factories that fetch over OkHttp. The first instance constructed
 * creates an on-disk SimpleCache, which is held in a static field and shared by every instance.
 * provideCachedFactory places that cache between the HTTP source and the pre-cached factory, while
 * provide leaves the disk cache out. Both wrap their chain in a DefaultDataSource.Factory, which
 * also handles non-HTTP URIs, and attach the transfer listener.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.PreCachedDataSourceFactory;
import com.dratemex.mobile.client.android.player.VideoCacheManager;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

@UnstableApi
@InternalApi
public class DataSourceFactoryProvider {
    /**
     * Static and created at most once through the null check in the constructor. Later instances
     * reuse it, so their context and maxCacheSize do not affect the cache.
     */
    public static SimpleCache cache;
    public final Context context;
    public final String userAgent;
    public final TransferListener transferListener;
    public final VideoCacheManager cacheManager;
    public final Call.Factory callFactory;

    @OptIn(markerClass = UnstableApi.class)
    public DataSourceFactoryProvider(final Call.Factory callFactory,
                                     final Context context,
                                     final TransferListener transferListener,
                                     final VideoCacheManager cacheManager,
                                     final int maxCacheSize,
                                     final String userAgent) {
        this.callFactory = callFactory;
        this.context = context;
        this.transferListener = transferListener;
        this.cacheManager = cacheManager;
        this.userAgent = userAgent;
        // The first instance wins. For example, if it is built with maxCacheSize 100 MB and a
        // later one with 500 MB, the cache stays at the 100 MB limit.
        if (cache == null) {
            // getDir creates the private directory if it does not exist yet.
            File cacheDirectory = context.getApplicationContext().getDir("video_cache", Context.MODE_PRIVATE);
            // The evictor treats maxCacheSize as a byte limit and removes the least recently used
            // content once the total exceeds it.
            cache = new SimpleCache(cacheDirectory, new LeastRecentlyUsedCacheEvictor(maxCacheSize), new StandaloneDatabaseProvider(context));
        }
    }

    /**
     * Uncached chain: OkHttp, then PreCachedDataSourceFactory with a null cache manager, then
     * DefaultDataSource with the transfer listener.
     */
    @OptIn(markerClass = UnstableApi.class)
    public DataSource.Factory provide(final Map<String, String> manifestByUrl, final Map<String, String> responseHeader) {
        // The local variable shadows the field, so this.callFactory is needed to reach the OkHttp
        // call factory passed to the constructor.
        final OkHttpDataSource.Factory callFactory = new OkHttpDataSource.Factory(this.callFactory);
        final DataSource.Factory preCachedFactory = new PreCachedDataSourceFactory(context, callFactory, null);
        final DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, preCachedFactory);
        factory.setTransferListener(transferListener);
        return factory;
    }

    @OptIn(markerClass = UnstableApi.class)
    public DataSource.Factory provideCachedFactory() {
        final OkHttpDataSource.Factory httpDataSourceFactory = new OkHttpDataSource.Factory(callFactory);
        httpDataSourceFactory.setUserAgent(userAgent);
        httpDataSourceFactory.setTransferListener(transferListener);

        // With only cache and upstream set, reads are served from the cache when the data is
        // present and are fetched from HTTP otherwise.
        final CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setCache(cache);
        factory.setUpstreamDataSourceFactory(httpDataSourceFactory);
        final DataSource.Factory preCachedFactory =
                new PreCachedDataSourceFactory(context, factory, cacheManager);
        final DefaultDataSource.Factory defaultFactory = new DefaultDataSource.Factory(context, preCachedFactory);
        defaultFactory.setTransferListener(transferListener);
        return defaultFactory;
    }
}
