/*
 * Shows the account's communication-channel pages in a WebView. The page path comes from an intent
 * extra, and the URL is built on the login host with a "done" dismiss URL and the account's
 * "tcrumb". Back presses walk the web history before the screen closes.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri
import android.os.Bundle

open class CommChannelActivity : BaseWebViewActivity() {
    private lateinit var commChannelPath : String

    override fun onBackPressed() {
        // Back first steps through pages loaded in the WebView, and the activity closes only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val path = intent.getStringExtra(EXTRA_COMM_CHANNEL_PATH)
        // Set before super.onCreate, so a read of this lateinit field during base-class creation
        // does not throw; a missing extra gives an empty path.
        commChannelPath = path ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getUrl(): String {
        // Without a matching Account for userName, the URL is "".
        val account = AuthManager.getInstance(this).getAccount(userName) as? Account
        val url = account?.let {
            BaseUri(Uri.Builder()).WebViewBuilder(this)
                .scheme("https")
                .authority(AuthConfig.getLoginHost(this))
                .appendEncodedPath(commChannelPath)
                .appendQueryParameter("done", getDismissUrl(this))
                .appendQueryParameter("tcrumb", it.getUserData("tcrumb"))
                .build()
                .toString()
        }
        return url ?: ""
    }

    override fun getScreenName(): String {
        return "comm_channel_webview"
    }

    companion object {
        /**
         * Callers put one of the path constants below into the intent under this key.
         */
        const val EXTRA_COMM_CHANNEL_PATH = "comm_channel_path"
        const val COMM_CHANNEL_PATH_EDIT_ALL = "account/comm-channel/refresh"
        const val COMM_CHANNEL_PATH_EMAIL = "account/comm-channel/add/emails"
        const val COMM_CHANNEL_PATH_EMAIL_VERIFY = "account/comm-channel/verify/emails"
        const val COMM_CHANNEL_PATH_PHONE = "account/comm-channel/add/phones"
        const val COMM_CHANNEL_PATH_PHONE_VERIFY = "account/comm-channel/verify/phones"
    }
}
