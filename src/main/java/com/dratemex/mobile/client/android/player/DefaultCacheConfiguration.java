package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.dratemex.mobile.client.android.InternalApi;

import java.io.File;

/**
 * Default implementation of {@link VideoCacheManager.CacheConfiguration}
 */
@InternalApi
public class DefaultCacheConfiguration extends VideoCacheManager.CacheConfiguration {
    /**
     * One SimpleCache for the whole process, built on first use. Later configurations reuse it
     * even if they name a different directory or size. Media3 allows only one SimpleCache per
     * directory at a time.
     */
    public static SimpleCache sharedCache;

    public final File cacheDir;
    public final int maxCacheSize;
    public final int cacheMode;

    /**
     * Helper to create a new instance from the exported string
     * @see #exportAsString()
     */
    @InternalApi
    public static class Factory extends VideoCacheManager.CacheConfiguration.Factory<DefaultCacheConfiguration> {
        @Nullable
        @Override
        public DefaultCacheConfiguration newInstance(@NonNull final String cacheInfo) {
            if (TextUtils.isEmpty(cacheInfo)) {
                return null;
            }

            final String[] tokenized = cacheInfo.split("#");
            // Validate
            if (!tokenized[0].equals(getCacheConfigurationType())) {
                return null;
            }

            final File cacheDir = new File(tokenized[1]);
            int maxCacheSize, cacheMode;
            maxCacheSize = Integer.parseInt(tokenized[2]);
            cacheMode = Integer.parseInt(tokenized[3]);
            return new DefaultCacheConfiguration(cacheDir, maxCacheSize, cacheMode);
        }

        @NonNull
        @Override
        public String getCacheConfigurationType() {
            return "DefaultCacheConfiguration";
        }
    }

    /**
     * Constructor
     * @param cacheDir - Cache directory in which video segments are cached
     * @param maxCacheSize - Max cache in bytes
     * @param cacheMode - Cache mode, only kept in the exported string
     */
    public DefaultCacheConfiguration(File cacheDir, int maxCacheSize, int cacheMode) {
        // Because maxCacheSize is an int, the cache is capped at Integer.MAX_VALUE bytes, about 2
        // GiB.
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
        this.cacheMode = cacheMode;
    }

    /**
     * Called to initialize a cache configuration
     * @param context - {@link Context}
     */
    @Override
    public void attach(final Context context, final VideoCacheManager cacheManager) {}

    /**
     * Creates a {@link DataSource} which caches the segments that are read on disk.
     * @param adBreakId - ad break that is associated with the given DataSource
     * @param upstream - Underlying {@link DataSource} from which all media segments are read from
     * @return {@link CacheDataSource} object
     */
    @Override
    @NonNull
    @OptIn(markerClass = androidx.media3.common.util.UnstableApi.class)
    public DataSource createCachingDataSource(String adBreakId, DataSource upstream) {
        // The reference is copied inside the lock, so the DataSource is always built on a non-null
        // cache.
        SimpleCache localRef;
        synchronized (DefaultCacheConfiguration.class) {
            if (sharedCache == null) {
                // Once total cached bytes exceed maxCacheSize, the least recently used content is
                // evicted first.
                LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
                DefaultCacheConfiguration.sharedCache = new SimpleCache(cacheDir, evictor);
            }
            localRef = sharedCache;
        }
        // Flags of 0 leave CacheDataSource at its default behaviour.
        return new CacheDataSource(localRef, upstream, 0);
    }

    /**
     * Exports the cache configuration as a String, which can be read back by {@link VideoCacheManager.CacheConfiguration.Factory#newInstance(String)}
     * @return String representing the cache configuration
     */
    @Override
    @NonNull
    public String exportAsString() {
        // Example: directory /data/cache, 104857600 bytes (100 MiB) and mode 1 give
        // "DefaultCacheConfiguration#/data/cache#104857600#1".
        return getCacheConfigurationType() + "#" + cacheDir.getPath() + "#" + maxCacheSize + "#" + cacheMode;
    }

    @NonNull
    @Override
    public String getCacheConfigurationType() {
        return "DefaultCacheConfiguration";
    }
}
