/*
 * Sends a WebView to analytics tracking, but only once account cookie processing has finished, and
 * then runs a completion callback on the UI thread. If processing is not in progress, tracking
 * starts at once. Otherwise a lifecycle-bound observer waits for the flag to turn false.
 * trackWebView calls onDone both when analytics completes and when the tracking call throws.
 */
package com.yahoo.mobile.client.android.abu.common.webview

import android.webkit.WebView
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.UiThreadUtils

fun WebView.track(
    lifecycleOwner: LifecycleOwner,
    tag: String? = null,
    @MainThread onDone: () -> Unit
) {
    val webViewTag = tag ?: "WebViewUtil"
    val yCookieDataStateLiveData = OathCookieManager.getInstance().isProcessingCookiesForYAccount
    // A null or false value means no processing is pending, so tracking starts immediately.
    if (yCookieDataStateLiveData.value != true) {
        trackWebView(webViewTag, onDone)
        return
    }
    // Wait until the account cookies have been processed before tracking
    yCookieDataStateLiveData.observe(
        lifecycleOwner,
        object : Observer<Boolean> {
            override fun onChanged(isProcessingCookiesForYAccount: Boolean) {
                if (!isProcessingCookiesForYAccount) {
                    // Removing the observer first ensures a later flip of the flag does not track
                    // the same WebView again.
                    yCookieDataStateLiveData.removeObserver(this)
                    trackWebView(webViewTag, onDone)
                }
            }
        }
    )
}

private fun WebView.trackWebView(tag: String, @MainThread onDone: () -> Unit) {
    try {
        OathAnalytics.trackWebView(this, object : OathAnalytics.CompletionCallback {
            override fun onCompleted(status: Int) {
                UiThreadUtils.runOnUiThread {
                    onDone()
                }
            }
        })
    } catch (e: Exception) {
        // onDone still runs after a failure, so callers are not left waiting.
        Log.e(tag, "trackWebView throws", e)
        UiThreadUtils.runOnUiThread {
            onDone()
        }
    }
}
