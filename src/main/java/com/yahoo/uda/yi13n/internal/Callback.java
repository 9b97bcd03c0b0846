package com.yahoo.uda.yi13n.internal;

import org.json.JSONObject;

/**
 * Completion callbacks of the providers; a status of 0 means success.
 */
public interface Callback {

    interface ForceRefreshCallback {
        void onCompleted(int status);
    }

    /** Also reports the number of legacy files found. */
    interface TMForceRefreshCallback {
        void onCompleted(int status, int batch);
    }

    interface FlushCallback {
        void onCompleted(int status);
    }

    interface FileContentReadCallback {
        void onCompleted(int status, JSONObject fileValue);
    }

    interface FileContentWriteCallback {
        void onCompleted(int status);
    }

    interface LocationDataForceOverrideCallback {
        void onCompleted(int status, LocationData locationData);
    }
}
