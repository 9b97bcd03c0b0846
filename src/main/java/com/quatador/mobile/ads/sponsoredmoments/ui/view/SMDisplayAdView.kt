/*
 * Loads the markup of an SMDisplayAd into the web view of an already inflated layout and returns
 * that layout. Binding finds the web view by id, turns off its scroll bars and wide-view settings,
 * and hands the markup with the ad's width and height to loadDisplayAd. Any exception is logged
 * under TAG instead of reaching the caller.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMDisplayAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView

/**
 * View class for a Native Display ad unit. Draws a simple ad
 * using [android.webkit.WebView]
 */
open class SMDisplayAdView(context: Context?) : View(context), SMAdViewFactory {

    companion object {
        private val TAG = SMDisplayAdView::class.java.simpleName
    }

    override fun bind(
        mainContainer: ViewGroup?,
        smAd: SMAd?,
        displayAdLayout: View
    ): View {
        // A null ad, or one that is not an SMDisplayAd, yields null markup, so nothing is
        // configured or loaded.
        val data = (smAd as? SMDisplayAd)?.adContentMarkup

        val webView = displayAdLayout.findViewById<SMDisplayAdWebView>(
            R.id
                .display_ad_webview
        )
        val feedbackButton = displayAdLayout.findViewById<ImageView>(R.id.display_ad_card_feedback_btn)

        if (data != null && webView != null) {
            try {
                webView.isVerticalScrollBarEnabled = false
                webView.isHorizontalScrollBarEnabled = false
                webView.settings.loadWithOverviewMode = true
                webView.settings.useWideViewPort = true
                // The markup is loaded only when both mWidth and mHeight are set; otherwise the
                // web view keeps the settings above but stays empty.
                if ((smAd as? SMDisplayAd)?.mWidth != null && (smAd as? SMDisplayAd)?.mHeight != null) {
                    webView.loadDisplayAd(data, (smAd as? SMDisplayAd)?.mWidth!!, (smAd as? SMDisplayAd)?.mHeight!!)
                }
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "Error loading display ad data: " + e.localizedMessage)
            }
        }
        return displayAdLayout
    }
}
