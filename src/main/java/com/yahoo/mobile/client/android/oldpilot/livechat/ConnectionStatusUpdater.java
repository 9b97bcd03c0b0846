/*
 * Base for objects that report a live stream's connection status. Subclasses implement start and
 * stop and push events to the single Listener set through setListener. Status codes are plain ints
 * from 1 to 11, checked by the Status annotation, and StatusMap turns the server's status strings
 * into them.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ConnectionStatusUpdater {
    public static final String KEY_CHATID = "key_chatid";

    public abstract void start();

    public abstract void stop();

    @IntDef({
            SCHEDULED,
            LIVE,
            DISCONNECT,
            NO_ARCHIVE,
            ARCHIVE,
            METADATA_UPDATE_ERROR,
            TIMEOUT_STOP,
            MP4_AVAILABLE,
            ERROR,
            RECONNECT,
            BLOCKED
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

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


    /**
     * Holds a single listener that setListener replaces; it may be null, so subclasses check it
     * before use.
     */
    protected Listener listener;

    /**
     * Keys are matched exactly, including case: "MP4-Available" gives 11, while "live" gives null.
     */
    public static ArrayMap<String, Integer> StatusMap;

    static {
        StatusMap = new ArrayMap<>();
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onStatusUpdate(@Status int status);
        void onConnectionCreated(Bundle data);
    }
}
