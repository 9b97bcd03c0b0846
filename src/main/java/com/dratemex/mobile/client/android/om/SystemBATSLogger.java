/*
 * Logs a detected live in-stream DASH manifest, with or without a reason code and message, tagged
 * with event time, session id and session time.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public interface SystemBATSLogger {
    void logLiveInStreamDashManifestDetected(long eventTime, String sessionId, long sessionTime);
    void logLiveInStreamDashManifestDetectedWithError(long eventTime, String sessionId, long sessionTime, int reasonCode, String message);
}
