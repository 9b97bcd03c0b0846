package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

/**
 * Client of the annotation web views: pages and the links they open load inside the same web
 * view, which belongs to [annotationPublisherImpl]'s annotation.
 */
internal class VideoAnnotationWebviewClient(
    val annotationPublisherImpl: AnnotationPublisherImpl
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
