/*
 * Holds the target session ids, JSON snapshot and timestamp used by the publishing tasks.
 */
package com.iab.omid.library.yahooinc1.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionAsyncTask extends BaseAsyncTask {

    protected final HashSet<String> sessionIds;
    protected final JSONObject data;
    protected final long timestamp;

    public SessionAsyncTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(holder);
        // Copying the id set means later changes by the caller do not affect which sessions
        // receive this task's result.
        this.sessionIds = new HashSet<>(sessionIds);
        this.data = data;
        this.timestamp = timestamp;
    }

}
