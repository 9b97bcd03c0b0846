/*
 * Routes a scanned QR string to one of three outcomes. A sign-in request is matched to an account
 * on the device by comparing the SHA-256 of each account's GUID with the hash in the code, and
 * then opens a confirmation web view. An otpauth TOTP link is handed to whatever app handles it.
 * Anything else shows an invalid-QR error. Every path first checks the remote-config feature flag.
 * The open methods getAccounts and getAllDisabledAccounts supply the accounts that are searched,
 * and startYesNoFlowForQR builds the confirmation URL and finishes this activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.yahoo.mobile.client.share.util.Util

import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Base class for the scanning activities QRInternalLinkActivity and QRExternalLinkActivity, and for QRScanInfoActivity.
 * It will be only used within the module and not exposed to consumer app.
 */
internal open class QRBaseActivity : BasePhoenixActivity() {
    /**
     * handleUrl matches this prefix anywhere in the scanned string, ignoring case; the otpauth
     * prefix below is matched case-sensitively.
     */
    val QR_BASE_URL = "https://accounts.example/qr/"
    val OTPAUTH_BASE_URL = "otpauth://totp/"
    /**
     * Appended with appendEncodedPath, so its slashes stay path separators rather than being
     * escaped.
     */
    val ACCOUNT_AUTHORIZATION_PATH = "account/challenge/qr-code/sessions"
    val HASHED_GUID_KEY = "hashedGuid"
    val SESSION_ID_KEY = "sessionId"
    val SESSION_DATA_KEY = "sessionData"
    /**
     * Query parameter name that carries the scanned sessionId in the confirmation URL.
     */
    val SID_KEY = "sid"

    /** Check if QR is enabled in this app */
    open fun isQREnabled(): Boolean {
        // When this returns false, handleUrl stops before any parsing and shows the not-supported
        // dialog.
        return PhoenixRemoteConfigManager.getInstance(this).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.QR_SCANNING)
    }

    open fun getAccounts(): List<IAccount> {
        // Copied into a new ArrayList, so the caller gets a list of its own.
        return ArrayList(AuthManager.getInstance(this).allAccounts)
    }

    open fun getAllDisabledAccounts(): List<IAccount> {
        // Cast to the concrete AuthManager because getSystemAccounts and accountManager are used
        // here.
        val authManager = AuthManager.getInstance(this) as AuthManager
        val accounts = authManager.getSystemAccounts()
        // Wraps each system account in an Account and keeps only the ones whose isEnabled is
        // false. An empty list comes back when Util.isEmpty reports no system accounts.
        return ArrayList(if (Util.isEmpty(accounts)) emptyList() else accounts.map { Account(authManager.accountManager, it) }.filter { !it.isEnabled() })
    }

    /** handle the scanned url */
    open fun handleUrl(url: String) {
        if (!isQREnabled()) {
            AnalyticsLogger.getInstance().logErrorEvent("phnx_qr_flow_failure", "phnx_qr_app_not_enabled")
            ErrorDialogHelper.showErrorDialog(
                this,
                getString(R.string.phoenix_qr_error_qr_feature_not_supported_title),
                getString(R.string.phoenix_qr_error_qr_feature_not_supported_message)
            )
            return
        }

        // set this to false since the user is now using the QR scanning feature
        Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(this, "show_qr_instruction_flow", false)
        // Read after the preference write, so the instruction flag is cleared even when no account
        // matches.
        val accounts = getAccounts()

        if (url.contains(QR_BASE_URL, ignoreCase = true)) {
            // QR code refers to an account sign-in request
            // /qr/?sessionData={"hashedGuid":"...","sessionId":"..."}
            val sessionData =
                Uri.parse(url).getQueryParameter(SESSION_DATA_KEY)

            // A missing, empty or whitespace-only sessionData parameter is rejected before any
            // decoding.
            if (sessionData.isNullOrBlank()) {
                AnalyticsLogger.getInstance().logErrorEvent("phnx_qr_flow_failure", "phnx_qr_invalid_url")
                ErrorDialogHelper.showErrorDialog(
                    this,
                    getString(R.string.phoenix_qr_error_invalid_qr_title),
                    getString(R.string.phoenix_qr_error_invalid_qr_message)
                )
                return
            }

            // getQueryParameter has already percent-decoded the value once, and this decodes it a
            // second time; URLDecoder also turns '+' into a space. A malformed escape yields "",
            // and JSONObject("") then throws JSONException, which leads to the invalid-QR dialog.
            val data = try { URLDecoder.decode(sessionData, "UTF-8") } catch (e: IllegalArgumentException) { "" }
            try {
                val jsonData = JSONObject(data)
                // optString returns "" for a missing key, so a missing hashedGuid skips the
                // enabled-account search and falls through to the error branch. A missing
                // sessionId becomes "".
                val qrHashedGuid = jsonData.optString(HASHED_GUID_KEY)
                val sessionId = jsonData.optString(SESSION_ID_KEY)

                var matchedAccount: Account? = null
                if (qrHashedGuid.isNotEmpty()) {
                    for (account in accounts) {
                        // A null GUID is hashed as "". The comparison is exact string equality, so
                        // the hash in the code must use the same hex format as computeSHA256. The
                        // loop does not stop at the first match, so when several accounts match,
                        // the last one wins.
                        val accountHashedGuid = GlobalUtils.HashAlgorithmUtils.computeSHA256(
                            account.getGUID() ?: ""
                        )

                        // Hashed GUID matching is successful
                        if (accountHashedGuid == qrHashedGuid) {
                            matchedAccount = account as Account
                        }
                    }
                }

                // Only an enabled, matching account reaches the confirmation flow.
                if (matchedAccount != null) {
                    startYesNoFlowForQR(sessionId, matchedAccount)
                } else {
                    // Try to find a disabled account which was logged in at some point
                    var disabledAccount = ""
                    // This second search only decides which error dialog is shown; a disabled
                    // account never proceeds to sign-in confirmation.
                    for (account in getAllDisabledAccounts()) {
                        val accountHashedGuid = GlobalUtils.HashAlgorithmUtils.computeSHA256(
                            account.getGUID() ?: ""
                        )
                        if (accountHashedGuid == qrHashedGuid) {
                            disabledAccount = account.getUserName().toString()
                        }
                    }

                    // The same analytics reason is logged whether or not a disabled account
                    // matched.
                    AnalyticsLogger.getInstance().logErrorEvent("phnx_qr_flow_failure", "phnx_qr_no_account")
                    if (disabledAccount.isNotBlank()) {
                        ErrorDialogHelper.showErrorDialog(
                            this,
                            getString(R.string.phoenix_qr_error_account_disabled_title),
                            getString(R.string.phoenix_qr_error_account_disabled_message)
                        )
                    } else {
                        // The user doesn't have any of the possible accounts configured on the current device
                        ErrorDialogHelper.showErrorDialog(
                            this,
                            getString(R.string.phoenix_qr_error_no_account_title),
                            getString(R.string.phoenix_qr_error_no_account_message)
                        )
                    }
                }
            } catch (e: JSONException) {
                // Reached when the decoded data is not a JSON object, including the empty string
                // produced by a failed decode.
                AnalyticsLogger.getInstance().logErrorEvent("phnx_qr_flow_failure", "phnx_qr_invalid_url")
                ErrorDialogHelper.showErrorDialog(
                    this,
                    getString(R.string.phoenix_qr_error_invalid_qr_title),
                    getString(R.string.phoenix_qr_error_invalid_qr_message)
                )
            }
        } else if (url.contains(OTPAUTH_BASE_URL)) {
            // Checked only after the sign-in prefix, so a string that contains both prefixes is
            // treated as a sign-in request.
            try {
                val otpauthIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Throws ActivityNotFoundException when no installed app handles ACTION_VIEW for
                // this URI.
                startActivity(otpauthIntent)
            } catch (e: ActivityNotFoundException) {
                // No browser app/ OTPAuth app installed on device
                AnalyticsLogger.getInstance().logErrorEvent("phnx_no_browser", null)
                ErrorDialogHelper.showErrorDialog(
                    this,
                    getString(R.string.phoenix_qr_error_invalid_qr_title),
                    getString(R.string.phoenix_qr_error_invalid_qr_message)
                )
            }
        } else {
            // Fallback for any string that contains neither prefix.
            AnalyticsLogger.getInstance().logErrorEvent("phnx_qr_flow_failure", "phnx_qr_invalid_url")
            ErrorDialogHelper.showErrorDialog(
                this,
                getString(R.string.phoenix_qr_error_invalid_qr_title),
                getString(R.string.phoenix_qr_error_invalid_qr_message)
            )
        }
    }

    /**
     * Helper function to start yes/no flow in a web view
     */
    fun startYesNoFlowForQR(sessionId: String, matchedAccount: Account) {
        val webviewIntent = Intent(this, QRWebviewActivity::class.java)
        val uri = BaseUri(Uri.Builder())
            .WebViewBuilder(this)
            .scheme("https")
            .authority(AuthConfig.getLoginHost(this))
            .appendEncodedPath(ACCOUNT_AUTHORIZATION_PATH)
            .appendQueryParameter("done", BaseWebViewActivity.getDismissUrl(this))
            .appendQueryParameter(SID_KEY, sessionId)

        val crumb = matchedAccount.getUserData("tcrumb")
        // tcrumb is added only when the account's stored value is non-empty, so no empty tcrumb
        // parameter is ever sent.
        if (crumb.isNotEmpty())
            uri.appendQueryParameter("tcrumb", matchedAccount.getUserData("tcrumb"))
        // The web view activity receives the finished URL as a string under KEY_QRAR_URL, along
        // with the account's stored username.
        webviewIntent.putExtra(QRWebviewActivity.KEY_QRAR_URL, uri.build().toString())
        webviewIntent.putExtra("userName", matchedAccount.getUserData("username"))
        startActivity(webviewIntent)
        AnalyticsLogger.getInstance().logEvent("phnx_qr_confirmation_page_launched", null)
        // Finishing here removes the scanning activity, so going back from the confirmation page
        // does not return to it.
        finish()
    }
}
