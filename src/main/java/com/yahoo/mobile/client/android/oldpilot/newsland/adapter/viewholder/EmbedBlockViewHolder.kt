/*
 * Shows an embedded web page in a stream row, with a WebView as the whole item view. bindView
 * stores the item, sets the view's height from the item, applies dark-theme settings and loads the
 * item's URL. The WebViewClient reads that stored item and collapses the view to zero height when
 * the embed's own URL fails with a network or HTTP error. Navigations that the client is asked
 * about are cancelled and their URL is passed to the listener. So bindView must run before any
 * page callback can reach the stored item.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint

@SuppressLint("SetJavaScriptEnabled")
class EmbedBlockViewHolder(itemView: WebView, val listener: EventListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set in bindView and read by the error callbacks; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: StreamAdapterItem.EmbedBlock

    private val customWebViewClient: WebViewClient =
        object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Passes the started URL on to the Embrace SDK's web view tracking.
                WebViewClientBytecodeEntrypoint.onPageStarted(url)
            }
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only a failure of the embed's main URL hides the row, so failing images or
                // scripts leave it visible. A null request becomes the string "null" and never
                // matches.
                if (request?.url.toString() == item.url) {
                    view?.hide()
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // This is the same exact-string check as for network errors, applied to HTTP error
                // responses.
                if (request?.url.toString() == item.url) {
                    view?.hide()
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // If the request or its URL is null, nothing is reported, but the navigation is
                // still blocked.
                request?.url?.also {
                    val url = it.toString()
                    listener?.onEmbedBlockLinkClicked(url)
                }
                // Returning true stops the WebView from navigating, so the embed stays on its page
                // and the listener decides what a tapped link does.
                return true
            }
        }

    init {
        itemView?.apply {
            // Embeds need JavaScript; the class-level SuppressLint silences the lint warning for
            // it.
            settings.javaScriptEnabled = true
            webViewClient = customWebViewClient


        }
    }

    @SuppressLint("RequiresFeature")
    private fun WebView.setupForceDark() {
        // A WebView implementation that lacks this method throws AbstractMethodError, which is
        // treated as the feature being unsupported.
        val isForceDarkSupported = try {
            WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)
        } catch (e: AbstractMethodError) {
            false
        }
        // The darkening setting is written either way, on or off, so a reused WebView follows the
        // current theme.
        if (isForceDarkSupported) {
            // The framework has the feature from API 33, but the setter needs it from the WebView
            // APK too, and throws UnsupportedOperationException without it.
            try {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, context.isUsingDarkMode())
            } catch (e: UnsupportedOperationException) {
            }
        }
    }

    fun bindView(item: StreamAdapterItem.EmbedBlock) {
        this.item = item

        (itemView as? WebView)?.apply {
            // New layout params on each bind also undo a zero height left by hide on a recycled
            // view. The item height is converted with getDpInt.
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                item.height.getDpInt()
            )
            // Darkening is set before loadUrl so the page renders with the current theme.
            setupForceDark()
            loadUrl(item.url)
        }
    }

    interface EventListener {
        fun onEmbedBlockLinkClicked(url: String)
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener?): EmbedBlockViewHolder {
            val view = WebView(parent.context)
            view.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            return EmbedBlockViewHolder(view, listener)
        }
        private fun WebView.hide() {
            this.layoutParams = this.layoutParams.apply {
                this.height = 0
            }
        }
    }

}
