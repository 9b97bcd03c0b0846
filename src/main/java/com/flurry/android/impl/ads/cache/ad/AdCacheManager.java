/*
 * Keeps one AdCacheEntry, which pairs an AdRequester with an AdCache, for each distinct mix of ad
 * space, screen orientation and targeting. getAdCacheEntry finds the mix in entries through
 * AdCacheKey's equals and hashCode, and creates the pair the first time it is asked for. destroy
 * tears down every pair and empties the map. Both methods synchronize on the manager, so a lookup
 * and a teardown never interleave.
 */
package com.flurry.android.impl.ads.cache.ad;

import com.flurry.android.impl.ads.AdTargeting;
import com.flurry.android.impl.ads.protocol.v14.ScreenOrientationType;
import com.flurry.android.impl.ads.request.AdRequester;

import java.util.Collection;
import java.util.HashMap;

public class AdCacheManager {
    public final HashMap entries = new HashMap();

    public synchronized void destroy() {
        // Each entry's requester is destroyed before its cache. Clearing the map afterwards means
        // a later getAdCacheEntry builds fresh objects instead of returning destroyed ones.
        for (AdCacheEntry adCacheEntry : (Collection<AdCacheEntry>) this.entries.values()) {
            adCacheEntry.adRequester.destroy();
            adCacheEntry.adCache.destroy();
        }
        this.entries.clear();
    }

    public synchronized AdCacheEntry getAdCacheEntry(String adSpace, ScreenOrientationType orientation, AdTargeting adTargeting) {
        AdCacheEntry adCacheEntry;
        AdCacheKey cacheKey = new AdCacheKey();
        cacheKey.adSpace = adSpace;
        cacheKey.orientation = orientation;
        if (adTargeting != null) {
            // The key keeps the result of adTargeting.copy() rather than the caller's object. A
            // null targeting leaves the key's field null.
            cacheKey.targeting = adTargeting.copy();
        }
        adCacheEntry = (AdCacheEntry) this.entries.get(cacheKey);
        // On a miss, both the requester and the cache are built from adSpace alone. Orientation
        // and targeting only tell keys apart.
        if (adCacheEntry == null) {
            adCacheEntry = new AdCacheEntry();
            adCacheEntry.adRequester = new AdRequester(adSpace);
            adCacheEntry.adCache = new AdCache(adSpace);
            this.entries.put(cacheKey, adCacheEntry);
        }
        return adCacheEntry;
    }

    public static final class AdCacheKey {
        public String adSpace;
        public ScreenOrientationType orientation;
        public AdTargeting targeting;

        @Override
        public final boolean equals(Object adsCacheKey) {
            if (adsCacheKey == null || !(adsCacheKey instanceof AdCacheKey)) {
                return false;
            }
            AdCacheKey adCacheKey = (AdCacheKey) adsCacheKey;
            // Fields are compared in the order adSpace, orientation, targeting. A field passes
            // when both references are the same, when this key's value is null, or when equals
            // holds.
            if (this.adSpace != adCacheKey.adSpace && this.adSpace != null && !this.adSpace.equals(adCacheKey.adSpace)) {
                return false;
            }
            if (this.orientation != adCacheKey.orientation && this.orientation != null && !this.orientation.equals(adCacheKey.orientation)) {
                return false;
            }
            if (this.targeting != adCacheKey.targeting && this.targeting != null && !this.targeting.equals(adCacheKey.targeting)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Starts at 17 and XORs in the hash of each non-null field. A key with all three
            // fields null hashes to 17, and one with only adSpace set hashes to 17 ^
            // adSpace.hashCode().
            int hashCode = 17;
            if (this.adSpace != null) {
                hashCode = 17 ^ this.adSpace.hashCode();
            }
            if (this.orientation != null) {
                hashCode ^= this.orientation.hashCode();
            }
            if (this.targeting != null) {
                return hashCode ^ this.targeting.hashCode();
            }
            return hashCode;
        }
    }

    public static class AdCacheEntry {
        public AdCache adCache;
        public AdRequester adRequester;

        public AdRequester getAdRequester() {
            return this.adRequester;
        }

        public AdCache getAdCache() {
            return this.adCache;
        }
    }
}
