package com.yahoo.mobile.client.share.util;

/**
 * A least-frequently-used cache: values are offered under a key and read back while they stay
 * cached.
 */
public interface ILFUCache<K, V> {

    void clear();

    V get(K key);

    void offer(K key, V value);
}
