/*
 * Completion callback that writes a debug log line when the instrumentation start reports code 0.
 * Any other code is ignored silently.
 */
package com.quatador.mobile.analytics;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.YI13N;

public final class Yi13nStartLogger implements YI13N.CompletionCallback {
    private static final String TAG = "YSNYI13NUtil";

    @Override // com.yahoo.uda.yi13n.YI13N.CompletionCallback
    public void onCompleted(int i) {
        if (i == 0) {
            Log.d(TAG, "YI13N started successfully");
        }
    }
}
