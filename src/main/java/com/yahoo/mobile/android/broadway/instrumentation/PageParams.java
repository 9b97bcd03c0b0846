/*
 * Concurrent page-level parameter map that drops null values on put.
 */
package com.yahoo.mobile.android.broadway.instrumentation;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracker page parameters
 */
public class PageParams extends ConcurrentHashMap<String, Object> {

    @Override
    public Object put(@NonNull final String key, final Object value) {
        // ConcurrentHashMap rejects null values, so a null is skipped and null returned.
        if (value == null) return null;
        return super.put(key, value);
    }
}
