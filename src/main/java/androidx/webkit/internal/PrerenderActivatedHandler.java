/*
 * Adapts a PrerenderOperationCallback to a ValueCallback: any received value, null included, is
 * ignored and only triggers onPrerenderActivated on the wrapped callback.
 */
package androidx.webkit.internal;

import android.webkit.ValueCallback;

import androidx.webkit.PrerenderOperationCallback;

public final class PrerenderActivatedHandler implements ValueCallback {

    public final PrerenderOperationCallback callback;

    public PrerenderActivatedHandler(PrerenderOperationCallback prerenderOperationCallback) {
        this.callback = prerenderOperationCallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.callback.onPrerenderActivated();
    }
}
