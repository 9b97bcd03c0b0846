/*
 * Opens a page on the login host inside the shared web view screen. The page is chosen by an href
 * path and a clientAuth value, which arrive as intent extras and are kept across recreation in the
 * saved-state bundle. onCreate fills both fields before handing control to the base class. getUrl
 * then joins them with the account's tcrumb and a dismiss address into one https URL.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri
import android.os.Bundle

class MemberCenterActivity : BaseWebViewActivity() {

    lateinit var href: String
    lateinit var clientAuth: String

    override fun getScreenName(): String = "member_center"

    override fun getUrl(): String {
        // A leading slash is removed so the href is appended as a relative path, e.g.
        // "/account/security" becomes "account/security".
        var url = href
        if (url.startsWith("/")) {
            url = url.substring(1)
        }
        val account = AuthManager.getInstance(this).getAccount(userName)

        val baseUri = BaseUri(Uri.Builder()).WebViewBuilder(this).scheme("https")
                .authority(AuthConfig.getLoginHost(this))
                .appendEncodedPath(url)
                .appendQueryParameter("aembed", "1")
                .appendQueryParameter("done", getDismissUrl(this))
                .appendQueryParameter("tcrumb", (account as? Account)?.getUserData("tcrumb"))
                .appendQueryParameter("clientAuth", clientAuth)
                .build()
        return baseUri.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state takes priority over the intent extra, so a recreated screen keeps its
        // values. With neither source, the field becomes an empty string, and both lateinit fields
        // are set before super.onCreate runs.
        href = savedInstanceState?.getString(SAVED_HREF) ?: intent.getStringExtra(EXTRA_HREF) ?: ""
        clientAuth = savedInstanceState?.getString(SAVED_CLIENT_AUTH) ?: intent.getStringExtra(EXTRA_CLIENT_AUTH) ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SAVED_HREF, href)
        outState.putString(SAVED_CLIENT_AUTH, clientAuth)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val EXTRA_HREF = "href"
        const val EXTRA_CLIENT_AUTH = "clientAuth"
        const val SAVED_HREF = "saved_href"
        const val SAVED_CLIENT_AUTH = "saved_clientAuth"

        const val CLIENT_AUTH_SUCCESS = "1"

        const val CLIENT_AUTH_NOT_SET = "0"
    }
}
