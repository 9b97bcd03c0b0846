package com.yahoo.onepush.notification.comet.connection;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the advice values received from the server, starting from the defaults
 */
public final class AdviceStore {
    /**
     * Concurrent map because advice is written from receive callbacks and read from timer threads.
     */
    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /**
     * Defaults: 5000 ms timeout, no poll interval, and retry on reconnect.
     */
    public AdviceStore() {
        values.put("timeout", "5000");
        values.put("interval", "0");
        values.put("reconnect", "retry");
    }

    public final String getValue(String key) {
        return values.get(key);
    }

}
