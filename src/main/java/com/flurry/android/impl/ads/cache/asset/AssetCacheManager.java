/*
 * Caches ad asset URLs through one shared CacheManager and tracks, for each ad id, which URLs are
 * still downloading. initialize must run first; every caching call checks isCacheReady and returns
 * -1, false, null, ERROR or nothing when it fails. cache(AdController, AssetCacheCallback) asks
 * the controller for each frame's cacheable URLs and queues them with a status callback. It then
 * stores the URLs still pending in pendingUrlsByAdId, which cachingStatusOf reads back. Every read
 * and write of those lists locks pendingUrlsByAdId, because the status callbacks change them too.
 */
package com.flurry.android.impl.ads.cache.asset;

import android.text.TextUtils;
import android.util.SparseArray;

import com.flurry.android.impl.ads.cache.Cache;
import com.flurry.android.impl.ads.cache.CacheEntryStatus;
import com.flurry.android.impl.ads.cache.CacheEntryType;
import com.flurry.android.impl.ads.cache.CacheManager;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AssetCacheManager {
    private static final String TAG = "AssetCacheManager";
    public static final AssetCacheManager instance = new AssetCacheManager();
    public CacheManager cacheManager;
    /**
     * Maps an ad id to the URLs still waiting for a COMPLETE status. An empty list means every
     * accepted URL has finished.
     */
    public final SparseArray<List<String>> pendingUrlsByAdId = new SparseArray();

    public interface AssetCacheCallback {
        void onCachingCompleted(AdController adController);

        void onCachingFailed(AdController adController);
    }

    public static AssetCacheManager getInstance() {
        return instance;
    }

    public final boolean isCacheReady() {
        if (this.cacheManager != null && this.cacheManager.initialized()) {
            return true;
        }
        Flog.p(3, TAG, "AssetCacheManager is null. It should be initialized before use");
        return false;
    }

    public final int cache(final AdController adController, final AssetCacheCallback assetCacheCallback) {
        if (!isCacheReady()) {
            return -1;
        }
        if (adController == null) {
            return -1;
        }
        // Holds the pending URLs for this call and later becomes the map entry. Callbacks that
        // arrive before registration edit this list directly.
        final List arrayList = new ArrayList();
        // Set inside the same lock as the final emptiness check. Completion is therefore reported
        // by the callback only after registration, and by the end of this method only before it.
        final boolean[] registered = new boolean[1];
        Cache.StatusCallback statusCallback = new Cache.StatusCallback() {
            @Override
            public final void onStatusChanged(String str, CacheEntryStatus cacheEntryStatus) {
                // COMPLETE removes the URL from the pending list. ERROR only reports failure and
                // leaves the URL pending, so cachingStatusOf keeps answering IN_PROGRESS for that
                // ad.
                if (cacheEntryStatus == CacheEntryStatus.COMPLETE) {
                    boolean completed = false;
                    synchronized (AssetCacheManager.this.pendingUrlsByAdId) {
                        // Before registration the local list is used; after it, the list is
                        // fetched by the controller's id.
                        List list = registered[0] ? (List) AssetCacheManager.this.pendingUrlsByAdId.get(adController.getId()) : arrayList;
                        if (list != null && !list.isEmpty()) {
                            list.remove(str);
                            completed = registered[0] && list.isEmpty();
                        }
                    }
                    if (completed) {
                        AssetCacheManager.this.cacheManager.persistJournalFile();
                        if (assetCacheCallback != null) {
                            assetCacheCallback.onCachingCompleted(adController);
                        }
                    }
                } else if (cacheEntryStatus == CacheEntryStatus.ERROR && assetCacheCallback != null) {
                    assetCacheCallback.onCachingFailed(adController);
                }
            }
        };
        List adFrames = adController.getAdUnit().adFrames;
        int size = adFrames.size();
        int i = 0;
        int i2 = 0;
        // i counts the cacheable URLs found and i2 counts those that put accepted. Each URL is
        // added before put so that an immediate COMPLETE finds it, and it is removed again if put
        // refuses it. Example: with three URLs and one refused, the method returns 2 and two URLs
        // stay pending.
        for (int i3 = 0; i3 < size; i3++) {
            AdFrame adFrame = (AdFrame) adFrames.get(i3);
            for (String str : adController.getCacheableAssetUrls(i3)) {
                i++;
                synchronized (this.pendingUrlsByAdId) {
                    arrayList.add(str);
                }
                if (this.cacheManager.put(str, adFrame.assetExpirationTimestampUTCMillis, statusCallback)) {
                    i2++;
                } else {
                    synchronized (this.pendingUrlsByAdId) {
                        arrayList.remove(str);
                    }
                }
            }
        }
        boolean completed;
        synchronized (this.pendingUrlsByAdId) {
            // Registering only when at least one URL was found leaves ads without assets at
            // NOT_EXIST. If every put was refused, an empty list is still registered:
            // cachingStatusOf then reports COMPLETE, but no callback fires.
            if (i > 0) {
                this.pendingUrlsByAdId.put(adController.getId(), arrayList);
            }
            registered[0] = true;
            // Requiring i2 > 0 stops a completion report when nothing was queued.
            completed = i2 > 0 && arrayList.isEmpty();
        }
        if (completed) {
            this.cacheManager.persistJournalFile();
            if (assetCacheCallback != null) {
                assetCacheCallback.onCachingCompleted(adController);
            }
        }
        return i2;
    }

    public final void remove(AdController adController) {
        if (!isCacheReady()) {
            return;
        }
        if (adController == null) {
            return;
        }
        // Removes every cacheable URL of every frame from the cache. pendingUrlsByAdId is left
        // untouched.
        int size = adController.getAdUnit().adFrames.size();
        for (int i = 0; i < size; i++) {
            for (String url : adController.getCacheableAssetUrls(i)) {
                this.cacheManager.remove(url);
            }
        }
    }

    public final void remove(String str) {
        if (isCacheReady()) {
            this.cacheManager.remove(str);
        }
    }

    public final int cache(List<String> list, long j) {
        if (!isCacheReady()) {
            return -1;
        }
        // Returns how many URLs put accepted, with no status callback attached.
        int i = 0;
        int size = list.size();
        int i2 = 0;
        while (i < size) {
            if (cache((String) list.get(i), j)) {
                i2++;
            }
            i++;
        }
        return i2;
    }

    public final boolean cache(String str, long j) {
        return isCacheReady() && this.cacheManager.put(str, j, null);
    }

    public final boolean cache(String str, long j, byte[] bArr) {
        if (!isCacheReady()) {
            return false;
        }
        if (bArr != null) {
            // Builds an entry from in-memory bytes, with no backing file and a stream over the
            // array. Its size is bArr.length, its creation time is now and it expires at j.
            // references is set to Integer.MAX_VALUE.
            Cache.Entry entry = new Cache.Entry();
            entry.url = str;
            entry.type = CacheEntryType.fromUrl(str);
            entry.setStatus(CacheEntryStatus.NONE);
            entry.size = bArr.length;
            entry.createdAt = System.currentTimeMillis();
            entry.expireAt = j;
            entry.references = Integer.MAX_VALUE;
            entry.file = null;
            entry.stream = new ByteArrayInputStream(bArr);
            return this.cacheManager.put(str, entry);
        }
        Flog.p(3, TAG, "data is null. Can't cache this asset");
        return false;
    }

    public final boolean cacheAllAssetsAsFile(AdController adController) {
        if (!isCacheReady()) {
            return false;
        }
        if (adController == null) {
            return false;
        }
        // Returns false at the first cacheable URL that has no file yet. A controller with no
        // cacheable URLs yields true.
        int size = adController.getAdUnit().adFrames.size();
        for (int i = 0; i < size; i++) {
            for (String file : adController.getCacheableAssetUrls(i)) {
                if (getFile(file) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public final AssetCacheStatus cachingStatusOf(AdController adController) {
        if (!isCacheReady()) {
            return AssetCacheStatus.ERROR;
        }
        if (adController == null) {
            return AssetCacheStatus.ERROR;
        }
        // An ad without an ad unit has nothing to cache, so it counts as COMPLETE.
        if (adController.getAdUnit() == null) {
            return AssetCacheStatus.COMPLETE;
        }
        AssetCacheStatus assetCacheStatus = AssetCacheStatus.NOT_EXIST;
        synchronized (this.pendingUrlsByAdId) {
            // A missing list means cache registered nothing for this id.
            List list = (List) this.pendingUrlsByAdId.get(adController.getId());
            if (list != null) {
                return list.isEmpty() ? AssetCacheStatus.COMPLETE : AssetCacheStatus.IN_PROGRESS;
            } else {
                return assetCacheStatus;
            }
        }
    }

    public final void clear() {
        if (isCacheReady()) {
            this.cacheManager.clear();
        }
    }

    public final File getFile(String str) {
        // An empty URL returns null before the readiness check is made.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return isCacheReady() ? this.cacheManager.getFile(str) : null;
    }

    public final void initialize(File file, long j) {
        // A CacheManager is created only while none reports itself initialized. Later calls are
        // then ignored.
        if (!initialized()) {
            this.cacheManager = new CacheManager();
            this.cacheManager.initialize(file, "fileStreamCacheDownloader", "fileStreamCacheDownloaderTmp", j);
        }
    }

    public final boolean initialized() {
        return this.cacheManager != null && this.cacheManager.initialized();
    }

    public final void start() {
        // start and stop only need a CacheManager to exist, not a finished initialization.
        if (this.cacheManager != null) {
            this.cacheManager.start();
        }
    }

    public final void stop() {
        if (this.cacheManager != null) {
            this.cacheManager.stop();
        }
    }
}
