/*
 * Reports one session error with its VAST error code id, message, code and source.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public interface SessionBATSLogger {
    void error(String vastErrorCodeId, String errorMessage, int errorCode, String eventSource);
}
