/*
 * Shows the referral web page in a web-view screen. The page address is built from the membership
 * host plus the current earned-points flag. The web-view client treats the first address as a
 * base. Pages under it stay in the web view, and other links go to the configured link
 * interceptor. If the interceptor returns an intent for the invite-code panel, that panel is
 * started for a result, and on return the address is rebuilt and reloaded as the new base.
 * onCreate must fill the toolbar and base address before the clients use them.
 */
package com.yahoo.mobile.client.android.abu.membership.mgm

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.yahoo.mobile.client.android.abu.common.webview.FullScreenWebChromeClient
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.SimpleWebViewFragment
import com.yahoo.mobile.client.android.abuwebbrowser.consume

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.WebViewClientBytecodeEntrypoint

class MgmActivity : AbuSimpleWebViewActivity(), SimpleWebViewFragment.WebViewClientProvider {

    /**
     * Set in onCreate; the chrome client's onReceivedTitle writes the page title here, so it needs
     * onCreate to have run first.
     */
    private lateinit var toolbar : Toolbar
    /**
     * Base address for the prefix check in shouldOverrideUrlLoading and for history clearing in
     * onPageFinished. While null, every navigation stays inside the web view.
     */
    private var initialUrl: String? = null

    private val webViewClient: WebViewClient = object : WebViewClient() {

        private fun isInviteCodeInputPanelIntent(intent: Intent): Boolean {
            // Intents without an explicit component give a null class name and so never match.
            return intent.component?.className == MGMInputPanelActivity::class.java.canonicalName
        }

        // Returns true only when the interceptor produced IntentData whose first intent targets
        // the panel; in every other case the caller falls back to consume.
        private fun startInviteCodeInputPanel(launchData: LaunchData?): Boolean {
            if (launchData is IntentData) {
                val inviteIntent = launchData.intentArray[0]
                if (isInviteCodeInputPanelIntent(inviteIntent)) {
                    // Started for a result so that onActivityResult can rebuild and reload the
                    // page when the panel closes.
                    startActivityForResult(inviteIntent, REQ_INVITE_CODE_INPUT_PANEL, ActivityOptions.makeSceneTransitionAnimation(this@MgmActivity).toBundle())
                    return true
                }
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Clearing history once the base page finishes means Back cannot return to pages
            // loaded before it, such as the page shown before a reload from onActivityResult.
            if (null != url && view != null && url == initialUrl) {
                view.clearHistory()
            }
            // Paired with onPageStarted so the refresh indicator spans exactly one page load.
            webViewFragment.isRefreshing = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			WebViewClientBytecodeEntrypoint.onPageStarted(url)
			super.onPageStarted(view, url, favicon)
            webViewFragment.isRefreshing = true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A URL that only extends the base string, for example the base plus an extra query
            // parameter, passes the prefix test and loads in place (returns false).
            val baseUrl = initialUrl
            val newUrl = request?.url?.toString()

            // Links leaving the initial page are handed to the link interceptor
            if (null != newUrl && null != baseUrl && !newUrl.startsWith(baseUrl)) {
                val linkInterceptor = AbuWebBrowserConfiguration.linkInterceptor
                val launchData = linkInterceptor!!.getLaunchData(this@MgmActivity, newUrl)
                // Short-circuits: consume runs only when the result was not the invite panel, and
                // its result tells the WebView whether the load was handled.
                return startInviteCodeInputPanel(launchData) || launchData.consume(this@MgmActivity)
            }

            return false
        }
    }

    private val webChromeClient =  object : FullScreenWebChromeClient(this@MgmActivity) {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            toolbar.title = title
        }
    }

    override fun getWebChromeClient(): FullScreenWebChromeClient {
        return webChromeClient
    }

    override fun getWebViewClient(): WebViewClient {
        return webViewClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code and data are ignored; getUrl re-reads the earned flag, so the reloaded
        // address reflects its current value.
        if (requestCode == REQ_INVITE_CODE_INPUT_PANEL) {
            val url = getUrl()
            // Updated before loading so the prefix check and the history clearing in
            // onPageFinished apply to the new address.
            this.initialUrl = url
            webViewFragment.setUrlToArgument(url)
            webViewFragment.loadUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)
        // The base address is taken from the fragment's arguments.
        initialUrl = webViewFragment.getUrlFromArguments()
    }

    companion object {
        private const val REQ_INVITE_CODE_INPUT_PANEL = 1

        fun getUrl(): String {
            // The earned query value is the string form of MemberShip.hasMgmPointsEarned(), so the
            // address changes with that state.
            return MembershipHostProvider.webPageHost + "/member/referral?earned=" + MemberShip.hasMgmPointsEarned()
        }

        @JvmStatic
        fun getIntent(context: Context): Intent {
            // setClass retargets the intent built by the parent factory to this activity and keeps
            // the extras that factory set.
            val intent = AbuSimpleWebViewActivity.getIntent(context, "", getUrl(), null, true)
            intent.setClass(context, MgmActivity::class.java)
            return intent
        }
    }
}
