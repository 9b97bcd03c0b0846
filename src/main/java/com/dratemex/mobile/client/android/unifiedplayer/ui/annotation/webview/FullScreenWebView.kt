/*
 * Builds a WebView that enables JavaScript, sends page navigation through a
 * VideoAnnotationWebviewClient tied to the publisher, and loads the given URL at construction. The
 * back and forward keys step through the page's own history when they can, and otherwise fall
 * through to default key handling.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

internal open class FullScreenWebView @JvmOverloads constructor(
    context: Context,
    openUrl: String,
    annotationPublisherImpl: AnnotationPublisherImpl,
    attributeSet: AttributeSet? = null
) : WebView(context, attributeSet) {
    init {
        // Settings and the client are applied before loadUrl so that they cover the first page
        // load.
        this.settings.javaScriptEnabled = true
        webViewClient = VideoAnnotationWebviewClient(annotationPublisherImpl)

        isClickable = true
        loadUrl(openUrl)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            // Returning true consumes the key, so the superclass never sees it.
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_FORWARD && canGoForward()) {
            goForward()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
