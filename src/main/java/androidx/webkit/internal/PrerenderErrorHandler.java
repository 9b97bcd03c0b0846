/*
 * Turns a value delivered to a ValueCallback into onError on a PrerenderOperationCallback, using
 * it as the cause of a new PrerenderException.
 */
package androidx.webkit.internal;

import android.webkit.ValueCallback;

import androidx.webkit.PrerenderException;
import androidx.webkit.PrerenderOperationCallback;

public final class PrerenderErrorHandler implements ValueCallback {

    public final PrerenderOperationCallback callback;

    public PrerenderErrorHandler(PrerenderOperationCallback prerenderOperationCallback) {
        this.callback = prerenderOperationCallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // A non-Throwable value throws ClassCastException here; null passes the cast and becomes a
        // null cause.
        this.callback.onError(new PrerenderException("Prerender operation failed", (Throwable) obj));
    }
}
