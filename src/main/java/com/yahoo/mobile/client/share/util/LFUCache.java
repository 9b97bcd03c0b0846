package com.yahoo.mobile.client.share.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Implements an LFU cache: keeps tabs on how often elements are used, scores as
 * "hits", and keeps those close by that are often used. This is a good choice
 * for functioning as a fixed-size cache.
 * <p>
 * <p>
 * Besides the primary cache, it has
 * <ul>
 * <li>a "wait list", that counts repeatedly missed keys and might adapt the
 * primary cache in order to reflect the *real* amount of hits in the app usage,
 * i.e., this cache might learn
 * <li>thereby a chance for elements that would not be retained in the simple
 * LFU cache pattern, because of initially few hits.
 * <li>whereby the wait list can be completely switched off (i.e. fixed-size
 * cache without overhead)
 * </ul>
 */
public class LFUCache<K, V> implements ILFUCache<K, V>, Iterable<V> {

    //
    // Settings.
    //

    /**
     * The maximum number of entries held in the cache. The hit counts of the
     * wait list do not go into this size.
     */
    public final int maxCacheSize;

    /**
     * The maximum size of the wait list. The wait list can be completely
     * switched off by setting this to 0.
     */
    public final int maxWaitListSize;

    //
    // Cache size from which get() keeps track of the least used hit.
    //

    public final int scanThreshold;

    //
    // Members.
    //

    public final LinkedHashMap cache;

    /**
     * Maps a missed key to its miss count. Insertion order makes the first key the oldest, and
     * that key is the one evicted.
     */
    public final LinkedHashMap waitList;

    public Hit<K, V> leastUsedHit;

    //
    // Statistics.
    //

    public final Stats stats = new Stats();


    //======================
    //CONSTRUCTOR
    //======================

    /**
     * Create a new LFU type cache with given main and wait list size. Error if
     * main cache is zero size or negative wait list size.
     *
     * @param maxCacheSize
     * @param maxWaitListSize
     * @exception IllegalArgumentException
     */
    public LFUCache(int maxCacheSize, int maxWaitListSize) {

        if (maxCacheSize < 1 || maxWaitListSize < 0) {

            throw new IllegalArgumentException("Make sure maxCacheSize > 0 and maxWaitListSize >= 0");

        }

        this.maxCacheSize = maxCacheSize;
        this.maxWaitListSize = maxWaitListSize;
        // For example, maxCacheSize 10 gives a threshold of 7. Below that size, only hits on
        // leastUsedHit itself update leastUsedHit.
        this.scanThreshold = Math.max(1, (int) (maxCacheSize * 0.7));

        // Create both primary cache and wait list, with their maximum sizes
        // as initial capacity.

        this.cache = new LinkedHashMap(maxCacheSize);
        // Kept even when maxWaitListSize is 0. offer still reads and removes from it then, but
        // nothing is ever added.
        this.waitList = new LinkedHashMap(maxWaitListSize);

    }

    //======================
    //INTERFACE METHODS
    //======================

    /**
     * Reset the cache, maintained data (cached data, wait list, stats, memory
     * marks) will be cleared.
     *
     * {@inheritDoc}
     */
    public void clear() {

        this.cache.clear();
        this.waitList.clear();

        this.leastUsedHit = null;

        // Clear out the stats.
        this.stats.waitListSwaps = this.stats.promotions = this.stats.misses = this.stats.hits = 0;

    }

    public ILFUCache<K, V> getSynchronized() {

        return new Synchronized();
    }

    /**
     * Query the cache for an element. If it is found there, returns that, if
     * not, returns null and (if {@link #maxWaitListSize} &gt; 0) increases the
     * access count on the wait list, i.e. the key is now known to be used once
     * more.
     *
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public V get(K key) {

        // Look up in cache, using fast path.
        LinkedHashMap cache = this.cache;

        Hit<K, V> hit = (Hit<K, V>) cache.get(key);

        if (hit == null) {

            final int maxWaitListSize = this.maxWaitListSize;

            if (maxWaitListSize != 0) {

                LinkedHashMap waitList = this.waitList;

                Integer hits = (Integer) waitList.get(key);
                if (hits == null) {

                    if (waitList.size() >= maxWaitListSize) {

                        // Throw out oldest.
                        waitList.remove(waitList.keySet().iterator().next());
                        this.stats.waitListSwaps++;

                    }

                    waitList.put(key, Integer.valueOf(1));

                } else {

                    // Move at *end* of hash chain, i.e. remove then re-add.
                    waitList.remove(key);
                    waitList.put(key, Integer.valueOf(hits.intValue() + 1));

                }

            }

            // Item is not in cache.
            this.stats.misses++;

        } else {

            // Cache *hit*.
            hit.hits++;

            // Once the cache is filled far enough, or the tracked entry gained a hit, look for a
            // less used hit.
            if (cache.size() >= this.scanThreshold || hit == this.leastUsedHit) {

                Hit<K, V> leastUsedHit = this.leastUsedHit;
                // A rescan is only needed when the tracked entry itself gained a hit, or when
                // nothing is tracked yet.
                if (hit == leastUsedHit || leastUsedHit == null) {

                    // Rescan for the least used hit.
                    int leastUsedHits = hit.hits;
                    boolean recalc = false;

                    for (Hit<K, V> tmp : (Collection<Hit<K, V>>) cache.values()) {

                        // The scan stops at the first entry that is not lower after a lower one
                        // was found. The result is a local minimum, not always the global least
                        // used entry.
                        if (tmp.hits < leastUsedHits) {

                            recalc = true;
                            leastUsedHits = tmp.hits;
                            this.leastUsedHit = tmp;

                        } else {

                            if (recalc) {

                                break;

                            }

                        }

                    }

                } else if (hit.hits < leastUsedHit.hits) {

                    this.leastUsedHit = hit;

                }

            }

            this.stats.hits++;

        }

        return hit == null ? null : hit.value;
    }

    /**
     * In here, we take the following decisions:
     * <ul>
     * <li>Decide if existing item is replaced
     * <li>or if new item is put into the fixed-size cache (via reuse of old
     * cache cell)
     * </ul>
     *
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public void offer(K key, V value) {

        // First, look in cache.
        LinkedHashMap cache = this.cache;

        Hit<K, V> hit = (Hit<K, V>) cache.get(key);
        if (hit == null) {

            // Create a new Hit.
            hit = new Hit<K, V>(0);
            hit.key = key;
            hit.value = value;

            // Now look into wait list, if there's anything for this key (for
            // determining the "deserved" initial hit stats of this hit).
            LinkedHashMap waitList = this.waitList;
            Integer waitListHits = (Integer) waitList.get(key);
            // A new entry inherits its counted misses, so keys missed often can compete with
            // cached entries.
            hit.hits = waitListHits == null ? 0 : waitListHits.intValue();

            // We're connecting the newly created Hit into the cache queue now,
            // but only if there's some sort of "right" to put it there ...
            if (!(cache.size() < this.maxCacheSize)) {

                // Cache FULL.
                // If we have a maxWaitListSize of 0, then it means "no
                // mercy" and the cache replacement is immediate.

                LFUCache.Hit<K, V> leastUsedHit = this.leastUsedHit;
                final int leastUsedCount = leastUsedHit != null ? leastUsedHit.hits : 0;
                final int maxWaitListSize = this.maxWaitListSize;

                // An entry is replaced only if its key was missed at least as often as the least
                // used entry was hit, or when there is no wait list. Otherwise the offer is
                // dropped.
                if (waitListHits != null && waitListHits.intValue() >= leastUsedCount
                        || maxWaitListSize == 0) {

                    // Remove from waitlist - no need to keep around ...
                    waitList.remove(key);

                    // Look up corresponding replacement guy in cache: the
                    // remembered least used hit, else the oldest entry.

                    Hit<K, V> lessUsedHit = this.leastUsedHit;
                    if (lessUsedHit == null) {

                        // With no tracked entry, the first value in insertion order, the oldest,
                        // is evicted.
                        lessUsedHit = (Hit<K, V>) cache.values().iterator().next();

                    }

                    // Remove old hit from cache.
                    cache.remove(lessUsedHit.key);

                    // Keep the hit count of the dropped entry in the wait list.
                    if (maxWaitListSize > 0) {
                        // This put can push the wait list past maxWaitListSize. Trimming only
                        // happens in get.
                        waitList.put(lessUsedHit.key, Integer.valueOf(lessUsedHit.hits));
                    }

                    // Replace old guy with new guy.
                    cache.put(key, hit);

                    // Mark the next, unused or not-so-used Hit.
                    this.leastUsedHit = hit;

                    // Inc. statistics.
                    this.stats.promotions++;

                }

            } else {

                // Cache NOT full.
                // Tada, easy case.
                cache.put(key, hit);
                waitList.remove(key);
                if (this.leastUsedHit != null && hit.hits < this.leastUsedHit.hits) {
                    this.leastUsedHit = hit;
                }

            }

            // Set this only if first time.
            if (this.leastUsedHit == null) {

                this.leastUsedHit = hit;

            }

        } else {

            // Entry exists, just replace value.
            hit.value = value;

        }

    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Iterable#iterator()
     */
    public Iterator<V> iterator() {

        Values iter = new Values();
        iter.hitIterator = this.cache.values().iterator();
        return iter;

    }


    //======================
    //INNER CLASSES
    //======================

    /**
     * Wrapper for cached elements and their usage count.
     */
    public static class Hit<K, V> {

        public int hits;

        public K key;

        public V value;

        // Not usable; instances are created through Hit(int).
        public Hit() {
            // Throwing null raises a NullPointerException.
            throw null;
        }

        public Hit(int ignored) {
        }

    }

    /**
     * Cache statistics.
     */
    public static class Stats {

        public int hits;

        public int misses;

        public int promotions;

        public int waitListSwaps;

        public String report() {

            // With no lookups yet, the hit rate is 0/0, which is NaN.
            return String.format("Hit rate: %s%nHits: %s%nMisses: %s%nPromotions to cache: %s%nSwaps in wait list: %s%n",
                    (float) this.hits / (float) (this.hits + this.misses),
                    Integer.valueOf(this.hits),
                    Integer.valueOf(this.misses),
                    Integer.valueOf(this.promotions),
                    Integer.valueOf(this.waitListSwaps));
        }

    }

    /**
     * Each call locks this wrapper instance. Direct calls on the outer cache are not locked, and
     * returned iterators are used without the lock.
     */
    public class Synchronized implements ILFUCache<K, V>, Iterable<V> {

        public synchronized void clear() {

            LFUCache.this.clear();

        }

        public synchronized V get(K key) {

            return LFUCache.this.get(key);

        }

        public synchronized void offer(K key, V value) {

            LFUCache.this.offer(key, value);

        }

        public synchronized Iterator<V> iterator() {

            return LFUCache.this.iterator();

        }

    }

    public class Values implements Iterator<V> {

        public Iterator<Hit<K, V>> hitIterator;

        /**
         * Checking for availability of more objects.
         *
         * @return boolean
         */
        public final boolean hasNext() {
            return this.hitIterator.hasNext();
        }

        /**
         * Not supported.
         */
        public final void remove() {

            throw new UnsupportedOperationException();
        }

        /**
         * Get next available object.
         *
         * @return Object
         */
        public final V next() {
            return this.hitIterator.next().value;
        }

    }

}
