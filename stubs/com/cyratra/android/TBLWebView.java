// Stand-in for the content-recommendation ad SDK's web view (a plain WebView; it loads no ads).
package com.cyratra.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TBLWebView extends WebView {

    public TBLWebView(Context context) {
        super(context);
    }

    public TBLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
