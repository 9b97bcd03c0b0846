/*
 * Bounded map that evicts the least recently accessed entry once it holds more than maxEntries
 * entries. Every operation locks on the map so that threads can share it.
 */
package com.yahoo.mobile.android.broadway.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUConcurrentCache<K,V> {

    private final Map<K, V> cache;


    public LRUConcurrentCache(final int maxEntries) {
        // The true flag orders entries by access, so the eldest entry is the least recently used
        // one. With maxEntries 2, putting a and b, reading a, then putting c evicts b.
        cache = new LinkedHashMap<K, V>(maxEntries, .75F, true) {
            @Override
            protected boolean removeEldestEntry(final Map.Entry<K,V> eldest) {
                return size() > maxEntries;
            }
        };
    }
    
    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public boolean containsKey(final K key) {
        synchronized (cache) {
            return cache.containsKey(key);
        }
    }
    
    public V get(final K key) {
        // get() reorders the access-ordered map, so it needs the lock too
        synchronized (cache) {
            return cache.get(key);
        }
    }

    public void put(final K key, final V value) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }
}
