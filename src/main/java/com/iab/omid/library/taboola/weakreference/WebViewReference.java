/*
 * Holds a web view through a weak reference, so this holder alone does not keep it from garbage
 * collection.
 */
package com.iab.omid.library.taboola.weakreference;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewReference extends WeakReference<WebView> {


    public WebViewReference(WebView referent) {
        super(referent);
    }
}
