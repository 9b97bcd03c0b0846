/*
 * Base class for sets of string keys and values backed by a ConcurrentHashMap. It offers a public
 * filtered add, an internal add with fewer checks, and JSON conversion. Values are stored as their
 * toString form.
 */
package com.yahoo.uda.yi13n.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class KeyValueContainer {
    public final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

    // Adds a pair unless the key is reserved or not a valid ULT key, or the value is empty
    public void addPair(final String key, final Object value) {
        if(!"outcm".equals(key) && Utils.isValidULTKey(key) && value != null && !value.toString().equals("")) {
            map.put(key, value.toString());
        }
    }

    /**
     * Skips the reserved-name and ULT key checks, so a key such as "outcm" can be stored. A null
     * key and a null or empty value are still dropped.
     */
    public void addPairInternal(final String key, final Object value) {
        if(key != null && value != null && !value.toString().equals("")) {
            map.put(key, value.toString());
        }
    }

    public String get(final String key) {
        return map.get(key);
    }

    /**
     * Returns the live map, so a caller's changes affect this container.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public void remove(final String key) {
        map.remove(key);
    }

    public JSONObject toJSONObject() {
        return new JSONObject(getMap());
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }
}
