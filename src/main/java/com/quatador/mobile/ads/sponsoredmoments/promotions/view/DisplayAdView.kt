/*
 * Takes the HTML markup of a display ad and loads it into the web view inside a layout the caller
 * has already inflated, then returns that same layout.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView

/**
 * View class for a native display ad unit. Draws a simple ad using [android.webkit.WebView]
 */
open class DisplayAdView(context: Context?) : View(context), DisplayAdViewFactory {

    override fun bind(mainContainer: ViewGroup?, displayAd: DisplayAd?, displayAdLayout: View): View {
        // Only the first content entry's markup is read; a null anywhere in the chain or an empty
        // content list leaves data null, and the web view is left untouched.
        val data = displayAd?.offer?.content?.firstOrNull()?.content?.markup

        val webView = displayAdLayout.findViewById<SMDisplayAdWebView>(R.id
            .display_ad_webview)

        if (data != null && webView != null) {
            try {
                webView.isVerticalScrollBarEnabled = false
                webView.isHorizontalScrollBarEnabled = false
                webView.settings.loadWithOverviewMode = true
                webView.settings.useWideViewPort = true
                // With a null base URL the markup loads as inline HTML; any exception is
                // swallowed, so the layout is returned whether or not loading worked.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            } catch (ignore: java.lang.Exception) {
            }
        }
        return displayAdLayout
    }
}
