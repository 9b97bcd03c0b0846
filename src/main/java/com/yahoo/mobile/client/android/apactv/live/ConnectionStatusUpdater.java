/*
 * Base for status updaters: it maps server status strings to the int codes 1 to 11 and holds the
 * listener that subclasses call. Subclasses implement start and stop to begin and end watching.
 */
package com.yahoo.mobile.client.android.apactv.live;

import android.os.Bundle;
import android.util.ArrayMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ConnectionStatusUpdater {

    /**
     * Shared by all subclasses; keys must match the server strings exactly, including case.
     */
    public static ArrayMap<String, Integer> StatusMap = new ArrayMap<>();
    public static final int SCHEDULED = 1;
    public static final int LIVE = 2;
    public static final int DISCONNECT = 3;
    public static final int NO_ARCHIVE = 4;
    public static final int ARCHIVE = 5;
    public static final int METADATA_UPDATE_ERROR = 6;
    public static final int TIMEOUT_STOP = 7;
    public static final int ERROR = 8;
    public static final int RECONNECT = 9;
    public static final int BLOCKED = 10;
    public static final int MP4_AVAILABLE = 11;

    static {
        StatusMap.put("Scheduled", SCHEDULED);
        StatusMap.put("Live", LIVE);
        StatusMap.put("Disconnect", DISCONNECT);
        StatusMap.put("No-Archive", NO_ARCHIVE);
        StatusMap.put("Archive", ARCHIVE);
        StatusMap.put("Metadata-Update-Error", METADATA_UPDATE_ERROR);
        StatusMap.put("Timeout-Stop", TIMEOUT_STOP);
        StatusMap.put("Error", ERROR);
        StatusMap.put("Reconnect", RECONNECT);
        StatusMap.put("Blocked", BLOCKED);
        StatusMap.put("MP4-Available", MP4_AVAILABLE);
    }

    public static final String KEY_CHATID = "key_chatid";

    public abstract void start();

    public abstract void stop();

    /**
     * Source-only marker with no list of allowed values; it documents which ints onStatusUpdate
     * expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    public interface Listener {
        void onStatusUpdate(@Status int status);
        void onConnectionCreated(Bundle bundle);
    }

    /**
     * Subclasses read this on each update, so set it before start to avoid missing early statuses.
     */
    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
