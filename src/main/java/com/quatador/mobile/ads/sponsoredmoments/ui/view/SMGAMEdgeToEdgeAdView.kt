/*
 * Shows a GAM edge-to-edge ad by loading an HTML page from the app's assets through
 * WebViewAssetLoader into a web view inside the given layout. bind configures that web view and
 * sizes it from the GAM ad size. It also installs a client that serves assets, opens http/https
 * links outside the app and discards a crashed renderer, and it exposes this object to the page as
 * AndroidWebView. The page then calls the @JavascriptInterface methods to resize the view, show or
 * hide the layout, and report timings. Those callbacks use the adLayout and webView fields that
 * bind sets, so bind has to run first.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import com.google.android.gms.ads.MobileAds
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAdConfig
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils.GAMEvents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils.Companion.logGAMTelemetryEvent
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMEdgeToEdgeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.util.UiThreadUtils

/**
 * View class for displaying GAM edge to edge ad. Draws a simple ad using [android.webkit.WebView]
 */
@SuppressLint("AddJavascriptInterface")
open class SMGAMEdgeToEdgeAdView(context: Context?) : View(context), SMAdViewFactory {

    /**
     * The layout and web view from the latest bind are kept so that page callbacks arriving later
     * can resize the view and show or hide the layout.
     */
    private var adLayout: View? = null
    private var webView: SMDisplayAdWebView? = null
    /**
     * Page callbacks run on a WebView background thread, not the UI thread, so these per-instance
     * start times are volatile; the timing methods subtract from these values, not from the shared
     * companion ones.
     */
    @Volatile
    private var adBindStartTime: Long = 0
    @Volatile
    private var adWebPageLoadStartTime: Long = 0

    companion object {
        private val logTag: String = SMGAMEdgeToEdgeAdView::class.java.simpleName
        /**
         * Shared by every instance, so a later bind overwrites the value left by an earlier ad.
         */
        var bindStartTime: Long = 0
        var webPageLoadStartTime: Long = 0
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(mainContainer: ViewGroup?, smAd: SMAd?, displayAdLayout: View): View {
        // The time is taken before any setup, so the bind time reported later includes
        // configuration and the page's own loading.
        bindStartTime = System.currentTimeMillis()
        adBindStartTime = bindStartTime
        // Callers must pass an SMGAMEdgeToEdgeAd; this cast sits outside the try block, so null or
        // any other type throws to the caller.
        val gamEdgeToEdgeAd = smAd as SMGAMEdgeToEdgeAd
        val adConfig: GAMAdConfig? = gamEdgeToEdgeAd.adConfig
        adLayout = displayAdLayout
        if (adConfig != null) {
            val container = displayAdLayout.findViewById<FrameLayout>(R.id.display_ad_container)
            if (container != null) {
                try {
                    // Requests under /assets/ on the loader's default
                    // appassets.androidplatform.net host are served from the app's assets folder;
                    // this is how the page loaded at the end of bind is found.
                    val assetLoader = WebViewAssetLoader.Builder()
                        .addPathHandler(
                            "/assets/",
                            WebViewAssetLoader.AssetsPathHandler(context)
                        )
                        .build()

                    val webView = container.findViewById<SMDisplayAdWebView>(R.id.display_ad_webview)
                    // Stored before sizing, because setWebViewSize reads this field rather than
                    // the local variable.
                    this.webView = webView
                    if (webView != null) {
                        webView.isVerticalFadingEdgeEnabled = false
                        webView.isHorizontalScrollBarEnabled = false
                        webView.settings.loadWithOverviewMode = true
                        webView.settings.loadsImagesAutomatically = true
                        webView.settings.useWideViewPort = true
                        webView.settings.builtInZoomControls = false
                        webView.settings.displayZoomControls = false
                        webView.settings.mediaPlaybackRequiresUserGesture = false
                        webView.settings.javaScriptEnabled = true
                        webView.settings.domStorageEnabled = true
                        // An initial scale of 1 together with the wide viewport and overview mode
                        // lets the page set its own scale instead of the default zoom.
                        webView.setInitialScale(1)

                        val adSize = gamEdgeToEdgeAd.gamAd.gamAdView?.adSize
                        val width = adSize?.width
                        val height = adSize?.height
                        // The GAM ad size is in dp. For example, 320x50 on a screen with density
                        // 2.0 becomes 640x100 pixels; when no size is known, 300x250 dp is used.
                        if (width != null && height != null) {
                            setWebViewSize(width, height)
                        } else {
                            setWebViewSize(300, 250)
                        }

                        webView.webViewClient = object : WebViewClientCompat() {
                            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                                // The asset loader returns null for URLs outside its path, which
                                // lets the web view fetch those normally.
                                return assetLoader.shouldInterceptRequest(request.url)
                            }

                            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                                Log.e(logTag, "WebView onReceivedError: ${error.description}")
                                super.onReceivedError(view, request, error)
                            }

                            // Returning true tells the system the renderer loss was handled, so
                            // the app is not killed. The web view cannot be reused, so it is
                            // detached, destroyed and dropped from the field, and the ad layout is
                            // hidden.
                            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                                Log.e(logTag, "WebView stop rendering")
                                if (this@SMGAMEdgeToEdgeAdView.webView === view) {
                                    this@SMGAMEdgeToEdgeAdView.webView = null
                                }
                                (view.parent as? ViewGroup)?.removeView(view)
                                view.destroy()
                                adLayout?.visibility = GONE
                                return true
                            }

                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                // Every branch returns true, so the web view never navigates away
                                // from the ad page; http and https links open in an external
                                // activity, and other schemes are only logged.
                                if (request.url != null &&
                                    (
                                        request.url.toString().startsWith("http://") ||
                                            request.url.toString().startsWith(
                                                "https://"
                                            )
                                        )
                                ) {
                                    try {
                                        view.context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(request.url.toString())
                                            )
                                        )
                                        return true
                                    } catch (e: ActivityNotFoundException) {
                                        val msg =
                                            "Fail to find app to open the url, " + e.message
                                        Log.e(logTag, msg)
                                        YCrashManager.logHandledException(GAMException(msg))
                                        return true
                                    } catch (e: Exception) {
                                        val msg =
                                            "Error while trying to start the landing page activity, " + e.message
                                        Log.e(logTag, msg)
                                        YCrashManager.logHandledException(GAMException(msg))
                                        return true
                                    }
                                } else {
                                    Log.w(logTag, "Bad landing page URL: " + request.url)
                                    return true
                                }
                            }
                        }
                        // Registered under the name "Android", which is how the page's scripts
                        // reach this object.
                        webView.addJavascriptInterface(JavaScriptInterface(context, adConfig), "Android")
                        // Exposes this view's @JavascriptInterface methods to the page as
                        // AndroidWebView.
                        webView.addJavascriptInterface(this, "AndroidWebView")

                        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                        // Registers the web view with the Google Mobile Ads SDK, and the line
                        // above lets it keep third-party cookies, so ads rendered inside the page
                        // work with the SDK.
                        MobileAds.registerWebView(webView)

                        val sponsoredLabel = displayAdLayout.findViewById<TextView>(R.id.display_ad_type)
                        // INVISIBLE rather than GONE keeps the label's space in the layout.
                        sponsoredLabel?.visibility = View.INVISIBLE

                        // Recorded right before loadUrl, so logWebPageLoadTime measures from the
                        // moment the page request starts.
                        webPageLoadStartTime = System.currentTimeMillis()
                        adWebPageLoadStartTime = webPageLoadStartTime
                        webView.loadUrl("https://appassets.androidplatform.net/assets/gam-custom-size-ad-webview.html")
                    }
                } catch (e: Exception) {
                    // Any setup failure hides the whole ad layout rather than leaving a
                    // half-configured ad on screen.
                    Log.e(logTag, "Error on attach GAM display ad view: $e")
                    displayAdLayout.visibility = GONE
                }
            }
        }
        return displayAdLayout
    }

    @JavascriptInterface
    fun setWebViewSize(width: Int, height: Int) {
        // Page calls arrive off the UI thread, so the layout change is posted there; nothing
        // happens if bind has not yet set the web view or it has no layout params.
        UiThreadUtils.runOnUiThread {
            // Ad sizes are given in dp; the web view is sized in pixels
            val density = resources.displayMetrics.density
            val layoutParams = webView?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = (width * density).toInt()
                layoutParams.height = (height * density).toInt()
                webView?.layoutParams = layoutParams
            }
        }
    }

    @JavascriptInterface
    fun showAd() {
        // Visibility is left to the page: it calls showAd or hideAd once it knows whether an ad
        // rendered, and GONE also frees the layout's space.
        UiThreadUtils.runOnUiThread { adLayout?.visibility = VISIBLE }
    }

    @JavascriptInterface
    fun hideAd() {
        UiThreadUtils.runOnUiThread { adLayout?.visibility = GONE }
    }

    @JavascriptInterface
    fun logGamE2EBindTime(time: String, adUnitString: String) {
        // The page sends an absolute millisecond timestamp as a string, and this instance's bind
        // start is subtracted from it. For example, a bind at 1000 and a report of 1450 give 450.
        // A non-numeric string throws NumberFormatException.
        val bindTime = time.toLong() - adBindStartTime
        val params: HashMap<String, String> = hashMapOf("time" to bindTime.toString(), "adUnitString" to adUnitString)
        logGAMTelemetryEvent(GAMEvents.GAM_E2E_AD_BIND_TIME, params)
    }

    @JavascriptInterface
    fun logGamE2ePageLoadTime(time: String, adUnitString: String) {
        // Unlike the bind and web-page timings, the page, render and response times are forwarded
        // exactly as the page sends them, with no subtraction.
        val params: HashMap<String, String> = hashMapOf("time" to time, "adUnitString" to adUnitString)
        logGAMTelemetryEvent(GAMEvents.GAM_E2E_AD_PAGE_LOAD_TIME, params)
    }

    @JavascriptInterface
    fun logGamE2eRenderTime(time: String, adUnitString: String) {
        val params: HashMap<String, String> = hashMapOf("time" to time, "adUnitString" to adUnitString)
        logGAMTelemetryEvent(GAMEvents.GAM_E2E_AD_RENDER_TIME, params)
    }

    @JavascriptInterface
    fun logGamE2eResponseTime(time: String, adUnitString: String) {
        val params: HashMap<String, String> = hashMapOf("time" to time, "adUnitString" to adUnitString)
        logGAMTelemetryEvent(GAMEvents.GAM_E2E_AD_RESPONSE_TIME, params)
    }

    @JavascriptInterface
    fun logWebPageLoadTime(time: String, adUnitString: String) {
        // Works like the bind time but measures from this instance's load start, so a bind that
        // began at 1000 with loadUrl at 1200 and a report of 1500 gives 300.
        val loadTime = time.toLong() - adWebPageLoadStartTime
        val params: HashMap<String, String> = hashMapOf("time" to loadTime.toString(), "adUnitString" to adUnitString)
        logGAMTelemetryEvent(GAMEvents.GAM_E2E_WEB_PAGE_LOAD_TIME, params)
        Log.i(logTag, "Web Page Load Time:  $loadTime")
    }
}
