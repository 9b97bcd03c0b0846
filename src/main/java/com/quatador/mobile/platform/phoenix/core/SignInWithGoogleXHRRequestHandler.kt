package com.quatador.mobile.platform.phoenix.core

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceResponse
import org.json.JSONObject

/**
 * Answers the sign-in page's request for the user's Google account (getgoogleaccount): the first
 * request opens the device's chooser of Google accounts and answers "waiting"; once the user
 * chose, the page is loaded again and its request gets the chosen account.
 *
 * @param startChooser false when the handler is made again for a chooser that is already open
 * (the activity was recreated), so that only its result is awaited.
 */
open class SignInWithGoogleXHRRequestHandler(activity: BaseWebViewActivity, startChooser: Boolean) : XHRRequestBaseHandler() {
    private var chooserStarted = !startChooser
    var googleAccountName: String? = null

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse {
        googleAccountName?.let {
            return getXHRResponseFromJsonString(JSONObject().put(XHR_RESPONSE_KEY_ACCOUNT, it).toString())
        }
        if (!chooserStarted) {
            chooserStarted = true
            val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf(GOOGLE_ACCOUNT_TYPE),
                null, null, null, null)
            activity.runOnUiThread { activity.startActivityForResult(intent, REQUEST_CODE_SIGN_IN_WITH_GOOGLE) }
            AnalyticsTracker.getInstance().logEvent("phnx_siwg_account_chooser_shown", null)
            return getXHRResponseWhenWaiting(XHR_RESPONSE_KEY_ACCOUNT)
        }
        return getXHRResponseFromJsonString(getJsonResponseString(XHR_RESPONSE_KEY_ACCOUNT, STATUS_FAILED))
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: BaseWebViewActivity) {
        if (requestCode != REQUEST_CODE_SIGN_IN_WITH_GOOGLE) return
        googleAccountName = if (resultCode == Activity.RESULT_OK) data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) else null
        AnalyticsTracker.getInstance().logEvent(
            if (googleAccountName.isNullOrEmpty()) "phnx_siwg_account_chooser_failure" else "phnx_siwg_account_chooser_success", null)
        // The page asks again once it is loaded again, and gets the chosen account this time.
        val url = activity.webView.url
        if (!url.isNullOrEmpty()) {
            activity.webView.loadUrl(url, activity.additionalHeaders)
        } else if (!activity.isFinishing) {
            activity.finish()
        }
    }

    companion object {
        const val REQUEST_CODE_SIGN_IN_WITH_GOOGLE = 4778
        const val XHR_RESPONSE_KEY_ACCOUNT = "googleAccount"
        private const val GOOGLE_ACCOUNT_TYPE = "com.google"
    }
}
