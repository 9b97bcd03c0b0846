package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of a display ad card: it shows the ad's HTML markup at the ad's own size (in dp).
 */
class SMDisplayAdWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Loads the markup and, once the view is attached to its layout pass, sizes it to
     * width x height dp (WebViewSizeUpdater).
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadDisplayAd(markup: String, width: Int, height: Int) {
        settings.javaScriptEnabled = true
        loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null)
        post(WebViewSizeUpdater(this, width, height))
    }
}
