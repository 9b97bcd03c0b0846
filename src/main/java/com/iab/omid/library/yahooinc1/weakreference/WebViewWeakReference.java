package com.iab.omid.library.yahooinc1.weakreference;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Holds the web view weakly so tracking it does not keep it from being collected.
 */
public class WebViewWeakReference extends WeakReference<WebView> {
    /**
     * Creates a new weak reference that refers to the given object.  The new
     * reference is not registered with any queue.
     *
     * @param webView object the new weak reference will refer to
     */
    public WebViewWeakReference(WebView webView) {
        super(webView);
    }
}
