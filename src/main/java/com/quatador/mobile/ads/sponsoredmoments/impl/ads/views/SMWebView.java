package com.quatador.mobile.ads.sponsoredmoments.impl.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the ad pages (end cards, landing pages): a web view that runs the page's script. */
public class SMWebView extends WebView {

    public SMWebView(Context context) {
        super(context);
        init();
    }

    public SMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }
}
