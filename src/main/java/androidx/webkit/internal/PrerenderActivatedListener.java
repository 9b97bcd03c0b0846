/*
 * ValueCallback that ignores the delivered value, null included, and signals onPrerenderActivated
 * on the held callback, behaving the same as PrerenderActivatedHandler.
 */
package androidx.webkit.internal;

import android.webkit.ValueCallback;

import androidx.webkit.PrerenderOperationCallback;

public final class PrerenderActivatedListener implements ValueCallback {

    public final PrerenderOperationCallback callback;

    public PrerenderActivatedListener(PrerenderOperationCallback prerenderOperationCallback) {
        this.callback = prerenderOperationCallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.callback.onPrerenderActivated();
    }
}
