/*
 * Keeps a bounded first-in, first-out cache of items: adding at capacity drops the oldest entry
 * first, and lookups and removals scan the queue in order using equals.
 */
package com.syvatix.sdk.utils;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.Queue;

@SuppressWarnings("unused")
public class CacheUtils<T> {

    private static final String TAG = "CacheUtils";

    /**
     * Always replaced by the constructor argument. With a size of 0 or less, the cache still keeps
     * one item, because each add polls and then appends.
     */
    private int mCacheSize = 500;
    private Queue<T> mCache = new LinkedList<>();

    public CacheUtils(int cacheSize) {
        this.mCacheSize = cacheSize;
    }

    public void add(T model) {
        if (mCache.size() >= mCacheSize) {
            mCache.poll();
        }
        mCache.add(model);
    }

    public void clear() {
        mCache.clear();
    }

    /**
     * Returns the live queue, not a copy, so items added through it bypass the size limit.
     */
    public Queue<T> getList() {
        return mCache;
    }

    public boolean isCached(T model) {
        return mCache.contains(model);
    }

    public void remove(T model) {
        try {
            if (isCached(model)) {
                mCache.remove(model);
            }
        } catch (ConcurrentModificationException e) {
            LTLog.e(TAG, "syncUserProfile ConcurrentModificationException: " + e.toString());
        }
    }
}
