/*
 * Adapts an analytics-facing completion callback to the instrumentation library's callback type,
 * passing the integer result code through unchanged. A null wrapped callback makes onCompleted do
 * nothing instead of throwing.
 */
package com.quatador.mobile.analytics;

import com.yahoo.uda.yi13n.YI13N;

public final class CompletionCallbackForwarder implements YI13N.CompletionCallback {

    public final OathAnalytics.CompletionCallback callback;

    public CompletionCallbackForwarder(OathAnalytics.CompletionCallback completionCallback) {
        this.callback = completionCallback;
    }

    @Override
    public void onCompleted(int i) {
        YSNSnoopy.Companion companion = YSNSnoopy.Companion;
        OathAnalytics.CompletionCallback callback = this.callback;
        if (callback != null) {
            callback.onCompleted(i);
        }
    }
}
