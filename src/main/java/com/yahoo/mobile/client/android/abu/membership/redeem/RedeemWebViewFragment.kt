/*
 * Runs a redeem flow in a web view fragment and decides, for each navigation, where the URL goes.
 * Links the allow list accepts at level 3 load in place, with two detours: a rewardcenter link
 * opens the reward center screen when the host toolbar shows a particular title, and a login-host
 * link with redirectx=true goes to an app chooser that leaves out this app. Other links open in a
 * separate browser activity. Query parameters also mark a completed order and decide whether back
 * closes the screen or walks web history. allowListConfigs is set in onCreate, so no URL can be
 * checked before then.
 */
package com.yahoo.mobile.client.android.abu.membership.redeem

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.membership.getIntentForRewardCenter
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs
import com.yahoo.mobile.client.android.abuwebbrowser.SimpleWebViewFragment
import com.yahoo.mobile.client.share.logging.Log

class RedeemWebViewFragment : SimpleWebViewFragment() {

    /**
     * Becomes true once an in-line navigation carries _ysrc=orderCompleted in any letter case;
     * nothing in this class resets it, so callers can read it after the flow.
     */
    var isOrderCompleted: Boolean = false
        private set

    /**
     * Loaded in onCreate; shouldOverrideUrlLoading reads it, so a URL checked before onCreate
     * would throw an uninitialized-property error.
     */
    private lateinit var allowListConfigs: AllowListConfigs


    override fun provideWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Turns the pull-to-refresh spinner off, pairing with onPageStarted, which turns
                // it on for each load.
                swipeContainer?.isRefreshing = false

                if (url != null) {
                    val uri: Uri = Uri.parse(url)
                    if (uri != null) {

                        val last = uri.lastPathSegment
                        //to clear showPasses flag
                        if (last == "passes") {
                            // Only an exact last segment counts, e.g. .../member/passes consumes
                            // the key but .../passes/ticket does not.
                            CommonModule.app.popupManager.consume("SHOW_MEMBER_PASSES")
                        }
                    } //validate
                } //url
            } //onPageFinished

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                swipeContainer?.isRefreshing = true
            }

            /**
             * Returning false lets this web view load the URL itself; returning true cancels the
             * load because another screen or the chooser takes over. A null request or null URL
             * falls through to false.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null) {
                    val url = request.url
                    if (url != null) {
                        val urlString = url.toString()
                        Log.d(TAG, "shouldOverrideUrlLoading: $url")
                        // Only URLs the allow list accepts at level 3 stay in this web view; the
                        // meaning of the level is decided inside AllowListConfigs.
                        if (allowListConfigs.checkMatch(urlString, 3)) {
                            //In-line webview
                            if(url.lastPathSegment == "rewardcenter"){
                                // The title is read only from a RedeemWebViewActivity host; any
                                // other host gives null, the comparison fails and the rewardcenter
                                // URL loads in-line.
                                val toolbarTitle = (activity as? RedeemWebViewActivity)?.getToolbarTitle()
                                if (toolbarTitle == context!!.getString(R.string.membership_yahoo_kimochi)){
                                    context!!.startActivity(
                                        getIntentForRewardCenter(
                                            context!!
                                        )
                                    )
                                    return true
                                }
                            }
                            // The login check runs before the order check, so a login URL never
                            // marks the order completed.
                            if (checkIsLoginPage(url)) {
                                val title = getString(R.string.membership_redeem_chooser_title)
                                openChooserWithoutSuperApp(url, title)
                                return true
                            }else if (checkOrderCompleted(url)) {
                                // The page still loads in-line after the flag is set, because the
                                // method goes on to return false.
                                isOrderCompleted = true
                            }
                            return false
                        } else {
                            //Open in separate webview
                            context?.let {
                                AbuBrowserActivity.launch(
                                    it,
                                    urlString,
                                    0,
                                    null,
                                    false
                                )
                                return true
                            }
                        }
                    }
                }
                return false
            } //shouldOverrideUrlLoading

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allowListConfigs = AllowListConfigs.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.enableAlgorithmDarken = false

    }
    @SuppressLint("QueryPermissionsNeeded")
    private fun openChooserWithoutSuperApp(uri: Uri, chooserTitle: String) {
        // Uses the hosting activity; when the fragment is detached it returns without showing
        // anything.
        val appContext = activity ?: return
        val chooserIntent = Intent.createChooser(Intent(), chooserTitle)
        val dummyTargetIntent = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = appContext.packageManager
        // Collects one ACTION_VIEW intent for the URL per resolving package other than this app's
        // own; these become the chooser's listed targets.
        val chooserBlocklist = ArrayList<Intent>()
        // Get all possible intents for this link and filter for avoid the app that launched itself.
        val activities = packageManager.queryIntentActivities(dummyTargetIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Entries with the app's own package name are skipped, so a device with three browsers
        // plus this app yields three intents.
        for (i in activities.indices) {
            val packageName = activities[i].activityInfo.packageName
            if (packageName != appContext.applicationContext.packageName) {
                val blockIntent = Intent(Intent.ACTION_VIEW, uri)
                blockIntent.setPackage(packageName)
                chooserBlocklist.add(blockIntent)
            }
        }
        // The chooser's base intent is empty, so the entries it shows come from this
        // initial-intents array.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserBlocklist.toTypedArray<Parcelable>())
        startActivity(chooserIntent)
    }

    private fun checkIsLoginPage(uri: Uri): Boolean {
        // A URL with no host, such as an opaque one, is never treated as a login page.
        val currentHost = uri.host ?: return false
        // Check is a global login site.
        if (!currentHost.contains(HOST_GLOBAL_LOGIN)) {
            return false
        }
        // Compared after lowercasing, so redirectx=TRUE or True both count; a missing parameter
        // gives null and therefore false.
        val redirectX = uri.getQueryParameter(KEY_REDIRECT_X)?.lowercase()
        return redirectX == VALUE_TRUE

    }

    /**
     * Checks whether the link leads to phone verification.
     */
    private fun checkIsPhoneVerification(uri: Uri): Boolean {
        val currentHost = uri.host
        // Check is a global login site.
        if (currentHost == null || !currentHost.contains(HOST_GLOBAL_LOGIN)) {
            return false
        } else if (uri.path == null || !uri.path!!.contains(PATH_ACCOUNT)) {
            return false
        } else if (uri.path == null || !uri.path!!.contains(PATH_COMMON_CHANNEL)) {
            return false
        } else if (uri.getQueryParameter(KEY_DOT_SOURCE) != VALUE_LOYALTY_PGM) {
            return false
        }
        return true
    }

    private fun checkOrderCompleted(uri: Uri): Boolean {
        val ySource = uri.getQueryParameter(KEY_YSOURCE)
        // Both sides are lowercased, so _ysrc=ORDERCOMPLETED matches; when the parameter is
        // absent, null never equals the lowered constant.
        return ySource?.lowercase() == VALUE_ORDER_COMPLETED.lowercase()
    }

    /**
     * Returns true when it used the press to step back in web history, and false to let the caller
     * handle it, which happens with no history or when the current page asks to close.
     */
    override fun handleOnBackPressed(): Boolean {
        val webView = webView
        if (webView != null && webView.canGoBack()) {
            val webBackForwardList = webView.copyBackForwardList()
            val currentIndex = webBackForwardList.currentIndex
            val currentItem = webBackForwardList.getItemAtIndex(currentIndex)
            val url = currentItem.url
            val uri = Uri.parse(url)
            Log.d(TAG, "onBackPressed current uri: $uri")
            // The decision to close is made from the page being left, not from the page back would
            // return to.
            if (currentIndex >= 0 && checkShouldCloseWhenBackPressed(uri)) {
                return false
            }
            webView.goBack()
            return true
        }
        return false
    }

    private fun checkShouldCloseWhenBackPressed(uri: Uri): Boolean {
        // Phone verification pages close on back whatever their back parameter; other pages close
        // only when back is exactly close.
        if (checkIsPhoneVerification(uri)) {
            return true
        }
        val back = uri.getQueryParameter(KEY_BACK)
        return VALUE_CLOSE == back
    }

    companion object {
        private const val TAG = "RedeemWebViewFragment"
        private const val HOST_GLOBAL_LOGIN: String = "login.yahoo.com"
        private const val KEY_BACK: String = "back"
        private const val KEY_REDIRECT_X: String = "redirectx"
        private const val KEY_YSOURCE: String = "_ysrc"
        private const val KEY_DOT_SOURCE: String = ".src"
        private const val PATH_ACCOUNT: String = "account"
        private const val PATH_COMMON_CHANNEL: String = "comm-channel"
        private const val VALUE_CLOSE: String = "close"
        private const val VALUE_TRUE: String = "true"
        private const val VALUE_LOYALTY_PGM: String = "loyaltypgm"
        private const val VALUE_ORDER_COMPLETED = "orderCompleted"

        /**
         * Passes the given arguments straight through; a null bundle leaves the fragment without
         * arguments.
         */
        fun getInstance(args: Bundle?): RedeemWebViewFragment {
            val fragment = RedeemWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
