package com.flurry.android.impl.ads;

import java.util.HashMap;

/** Counts the ad SDK's happenings by name (fetches, ready ads, unfilled requests). */
public final class Counter {
    private static Counter sInstance;

    private final HashMap<String, Integer> counts = new HashMap<>();

    public static synchronized Counter getInstance() {
        if (sInstance == null) {
            sInstance = new Counter();
        }
        return sInstance;
    }

    public synchronized void incrementCounter(String name, int by) {
        Integer count = counts.get(name);
        counts.put(name, (count == null ? 0 : count) + by);
    }
}
