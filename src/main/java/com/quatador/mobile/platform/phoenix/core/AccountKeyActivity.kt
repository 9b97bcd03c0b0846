/*
 * Shows the account authorization page in the web view for the account named by userName. The
 * activity closes itself in onStart when that account is missing, has no access token, or is not
 * active. getUrl builds the page URL from the login host and authPath, adding the embed flag, the
 * dismiss URL and the account's stored tcrumb, and returns an empty string when there is no
 * account. Each resume clears the account's pending notification and its stored flag.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

import androidx.annotation.VisibleForTesting

open class AccountKeyActivity: BaseWebViewActivity() {

    companion object {
        private const val TAG = "AccountKeyActivity"
    }

    /**
     * Mutable path appended after the login host in getUrl; it defaults to the account
     * authorization path.
     */
    @VisibleForTesting
    var authPath: String = GlobalConstants.APIPath.ACCOUNT_AUTHORIZATION_PATH.path

    @Suppress("UNCHECKED_CAST")
    fun clearNotification() {
        val account = AuthManager.getInstance(this).getAccount(userName) as Account?
        if (account != null) {
            // A missing GUID falls back to an empty string for the clearNotification call.
            val guid = account.GUID ?: ""
            GlobalUtils.NotificationUtils.clearNotification(this, guid)
            account.setUserData("account_pending_notif", null)
        }
    }

    override fun getScreenName(): String {
        return TAG
    }

    @Suppress("UNCHECKED_CAST")
    override fun getUrl(): String {
        val account = AuthManager.getInstance(this).getAccount(userName) as Account?

        return if (account != null) {
            val baseUri = BaseUri(Uri.Builder())
            baseUri.WebViewBuilder(this)
                    .scheme("https")
                    .authority(AuthConfig.getLoginHost(this))
                    .appendEncodedPath(authPath)
                    .appendQueryParameter("aembed", "1")
                    .appendQueryParameter("done", BaseWebViewActivity.getDismissUrl(this))
                    .appendQueryParameter("tcrumb", account.getUserData("tcrumb"))
                    .build().toString()
        } else {
            ""
        }
    }

    override
    fun onResume() {
        super.onResume()
        clearNotification()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        val account = AuthManager.getInstance(this).getAccount(userName) as Account?
        if (account == null || !(account.hasAccessToken() && account.isActive)) {
            finish()
        }
    }
}
