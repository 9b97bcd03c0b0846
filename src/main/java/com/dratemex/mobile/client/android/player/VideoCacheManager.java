/*
 * Decides per media item whether playback data is cached, and keeps that choice across restarts in
 * a private SharedPreferences file. manage() stores the item's exported settings under the item
 * key and its type under "type_" plus the key. createCachingDataSource() later rebuilds the
 * configuration from those entries with the factory registered for that type, then keeps it in
 * memory. The constructor sets up a default configuration in a "videos" folder of the app cache
 * directory.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.media3.datasource.DataSource;

import java.io.File;
import java.util.HashMap;

public class VideoCacheManager {

    @VisibleForTesting public static final String CACHE_FILENAME = "com.yahoo.videosdk.cache.dat";

    @NonNull public final Context context;
    public final SharedPreferences preferences;

    public final HashMap<String, CacheConfiguration.Factory> cacheConfigurationFactories = new HashMap<>();
    public final HashMap<String, CacheConfiguration> cacheConfigurations = new HashMap<>();
    public File cacheDirectory;
    /**
     * 50 * 1024 * 1024 = 52,428,800 and 1024 * 1024 = 1,048,576. setDefaultCacheConfiguration
     * overwrites both.
     */
    public int maxCacheSize = 50 * 1024 * 1024;
    public int minCacheSize = 1024 * 1024;

    public VideoCacheManager(@NonNull Context context) {
        this.context = context;

        preferences = context.getSharedPreferences(CACHE_FILENAME, Context.MODE_PRIVATE);

        setDefaultCacheConfiguration("videos", 50 * 1024 * 1024, 1024 * 1024);
    }

    public void addSupportedCacheConfiguration(@NonNull CacheConfiguration.Factory<?> factory) {
        // Factories are keyed by their type string, so a later factory for the same type replaces
        // the earlier one.
        cacheConfigurationFactories.put(factory.getCacheConfigurationType(), factory);
    }

    public void manage(@NonNull String itemUUID) {
        manage(itemUUID, getDefaultCacheConfiguration());
    }

    public void manage(@NonNull String itemUUID, @NonNull CacheConfiguration config) {
        // An item that is already managed keeps its first configuration. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        if (!isManaging(itemUUID) && config != null) {
            preferences.edit()
                    .putString(itemUUID, config.exportAsString())
                    .putString("type_" + itemUUID, config.getCacheConfigurationType())
                    .apply();
        }
    }

    @Nullable
    public DataSource createCachingDataSource(String mediaHash, DataSource upstreamDataSource) {
        DataSource cache = null;

        // Returns null when the item is unmanaged, when either stored entry is absent, when no
        // factory is registered for the stored type, or when the factory returns null.
        if (isManaging(mediaHash)) {
            if (cacheConfigurations.containsKey(mediaHash)) {
                cache = cacheConfigurations.get(mediaHash).createCachingDataSource(mediaHash, upstreamDataSource);
            } else {
                String typeKey = "type_" + mediaHash;
                String type = preferences.getString(typeKey, null);
                String setting = preferences.getString(mediaHash, null);

                if (type != null && setting != null) {
                    CacheConfiguration.Factory factory = cacheConfigurationFactories.get(type);
                    CacheConfiguration config = factory != null ? factory.newInstance(setting) : null;

                    if (config != null) {
                        // Keeping the rebuilt configuration lets later calls for this item skip
                        // parsing the stored setting.
                        cacheConfigurations.put(mediaHash, config);
                        cache = config.createCachingDataSource(mediaHash, upstreamDataSource);
                    }
                }
            }
        }

        return cache;
    }

    public boolean isManaging(String mediaHash) {
        // Only the settings entry is checked, not the type entry.
        return preferences.contains(mediaHash);
    }

    public void setDefaultCacheConfiguration(@NonNull String directoryName, int maxSize, int minSize) {
        cacheDirectory = new File(context.getCacheDir(), directoryName);
        cacheDirectory.mkdir();
        maxCacheSize = maxSize;
        minCacheSize = minSize;

        addSupportedCacheConfiguration(new DefaultCacheConfiguration.Factory());
    }

    @NonNull
    public DefaultCacheConfiguration getDefaultCacheConfiguration() {
        // A new instance is built from the current directory and sizes on each call, so later
        // default changes apply only to items managed afterwards.
        return new DefaultCacheConfiguration(cacheDirectory, maxCacheSize, minCacheSize);
    }

    public abstract static class CacheConfiguration {

        public abstract void attach(Context context, VideoCacheManager videoCacheManager);

        public abstract String getCacheConfigurationType();

        public abstract String exportAsString();

        public abstract DataSource createCachingDataSource(String mediaHash, DataSource upstreamDataSource);

        public abstract static class Factory<T extends CacheConfiguration> {

            public abstract String getCacheConfigurationType();

            public abstract @Nullable T newInstance(String setting);
        }
    }
}
