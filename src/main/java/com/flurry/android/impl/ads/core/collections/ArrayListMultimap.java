package com.flurry.android.impl.ads.core.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from each key to a list of values, in insertion order. The backing map can be given,
 * e.g. a WeakHashMap so keys are not held.
 */
public class ArrayListMultimap<K, V> {
    private final Map<K, List<V>> map;

    public ArrayListMultimap() {
        this(new HashMap<K, List<V>>());
    }

    public ArrayListMultimap(Map<K, List<V>> map) {
        this.map = map;
    }

    /**
     * The values of the key; an empty list (not stored) when the key has none.
     */
    public List<V> get(K key) {
        List<V> values = map.get(key);
        return values != null ? values : new ArrayList<V>();
    }

    public void put(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    public boolean containsEntry(K key, V value) {
        List<V> values = map.get(key);
        return values != null && values.contains(value);
    }

    public boolean remove(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            return false;
        }
        boolean removed = values.remove(value);
        if (values.isEmpty()) {
            map.remove(key);
        }
        return removed;
    }

    public Collection<V> removeAll(K key) {
        return map.remove(key);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Collection<V> values() {
        List<V> all = new ArrayList<>();
        for (List<V> values : map.values()) {
            all.addAll(values);
        }
        return all;
    }

    public int size() {
        int size = 0;
        for (List<V> values : map.values()) {
            size += values.size();
        }
        return size;
    }

    public void clear() {
        map.clear();
    }
}
