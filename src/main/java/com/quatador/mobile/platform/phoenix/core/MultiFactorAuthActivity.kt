/*
 * Runs either a multi-factor challenge or an account upgrade by starting the web step for a result
 * and turning its outcome into this screen's own result. onCreate reads the user name and flow
 * type from the intent, or from saved state, and starts the web step at most once; the saved
 * launched flag stops a recreated screen from starting it again. The web step's URL is the given
 * MFA URL, completed with client credentials from a prebuilt auth request and a done address.
 * Outcomes arrive in onActivityResult. A successful challenge refreshes the account's token before
 * finishing.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import java.util.HashMap

@OpenForTesting
open class MultiFactorAuthActivity : BasePhoenixActivity() {
    /**
     * Set just before the web step is started and restored from saved state; while true, onCreate
     * does not start the web step again.
     */
    var launched = false
    /**
     * Holds the user name passed to AuthManager.getAccount and to the web step, not an account
     * object.
     */
    var account: String? = null
    /**
     * Only the Challenge value selects the MFA flow; any other value, including null, is handled
     * as an account upgrade.
     */
    var type: String? = null

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.auth_activity)
        // A bundle exists only on recreation, so the init analytics event is logged once, on first
        // creation.
        if (savedInstanceBundle != null) {
            launched = savedInstanceBundle.getBoolean(APP_INTERNAL_LAUNCHED_KEY)
            account = savedInstanceBundle.getString(APP_INTERNAL_USER_KEY)
            type = savedInstanceBundle.getString(APP_INTERNAL_TYPE_KEY)
        } else {
            account = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalUsername")
            type = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalType")
            AnalyticsTracker.getInstance().logEvent(if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) "phnx_multi_factor_authentication_init" else "phnx_account_upgrade_init", null)
        }
        if (!launched) {
            launchMultiFactorAuthPage()
        }
    }

    /**
     * Supplies the auth request URI whose client_id, client_assertion and client_assertion_type
     * are copied into the MFA URL; it is open, so a subclass can replace it.
     */
    open fun getAuthHelperPreBuiltUri(): Uri {
        return AuthHelper(this, HashMap()).authRequestBuilder.build().toUri()
    }

    open fun getMobileExchangeUrl(): String {
        return BaseWebViewActivity.getMobileExchangeUrl(this)
    }

    fun buildMfaUrl(): String {
        val uri = Uri.parse(intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalMfaUrl"))
        val authHelperPreBuiltUri = getAuthHelperPreBuiltUri()
        val clientId = authHelperPreBuiltUri.getQueryParameter("client_id")
        val clientAssertion = authHelperPreBuiltUri.getQueryParameter("client_assertion")
        val clientAssertionType = authHelperPreBuiltUri.getQueryParameter("client_assertion_type")
        val doneUrl: String = Uri.parse(getMobileExchangeUrl()).buildUpon()
                .appendPath(DONE)
                .toString()
        return uri!!
                .appendOrReplaceQueryParameter("client_id", clientId!!)
                .appendOrReplaceQueryParameter("client_assertion", clientAssertion!!)
                .appendOrReplaceQueryParameter("client_assertion_type", clientAssertionType!!)
                .appendOrReplaceQueryParameter(DONE, doneUrl)
                .toString()
    }

    /**
     * True when dcr_client_id in the Phoenix shared preferences is null or empty;
     * launchMultiFactorAuthPage then finishes with 5000 instead of opening the web step.
     */
    fun doesNotHaveDcrClientId(): Boolean {
        return TextUtils.isEmpty(Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(this, "dcr_client_id"))
    }

    /**
     * RESULT_OK is decoded further. RESULT_CANCELED is passed on as is, with no data. Any other
     * code is reported as 9001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val failureAction: String = if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) "phnx_multi_factor_authentication_failure" else "phnx_account_upgrade_failure"
        when(resultCode) {
            RESULT_OK -> handleResultResponse(data)
            RESULT_CANCELED -> {
                AnalyticsTracker.getInstance().logErrorCode(resultCode, failureAction, "Result cancelled")
                setResultAndFinish(resultCode, null)
            }
            else -> {
                AnalyticsTracker.getInstance().logErrorCode(9001, failureAction, "Unknown error")
                setResultAndFinish(9001, null)
            }
        }
    }

    fun handleResultResponse(data: Intent?) {
        val failureAction: String = if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) "phnx_multi_factor_authentication_failure" else "phnx_account_upgrade_failure"

        // Without the result extra there is no server outcome to decode, so this path finishes
        // with 9001.
        if (data == null || !data.hasExtra(MultiFactorAuthWebActivity.APP_INTERNAL_RESULT_KEY)) {
            AnalyticsTracker.getInstance().logErrorCode(9001, failureAction, "Unknown error")
            setResultAndFinish(9001, null)
        } else {
            val resultFromServer = data.getIntExtra(MultiFactorAuthWebActivity.APP_INTERNAL_RESULT_KEY, -2983)

            if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) {
                // A server result of 0 means success; any other value is a failure code from the
                // server.
                if (resultFromServer == 0) {
                    val intent = Intent()
                    // Requires the stored user name to be non-null; an unknown user gives a null
                    // account, which leads to 9001.
                    val account = AuthManager.getInstance(this).getAccount(account!!)

                    if (account != null) {
                        intent.putExtra("resultFromServer", resultFromServer)
                        // Finishing is wrapped in runOnUiThread so it runs on the main thread,
                        // whichever thread delivers the callback.
                        account.refreshToken(this, object : OnRefreshTokenResponse {
                            override fun onSuccess() {
                                AnalyticsTracker.getInstance().logEvent("phnx_multi_factor_authentication_success", null)
                                runOnUiThread { setResultAndFinish(Activity.RESULT_OK, intent) }
                            }

                            override fun onError(errorCode: Int) {
                                AnalyticsTracker.getInstance().logErrorCode(5001, "phnx_multi_factor_authentication_failure", "Failed to refresh user creds")
                                // A failed token refresh still returns the intent carrying
                                // resultFromServer 0, but with result code 5001.
                                runOnUiThread { setResultAndFinish(5001, intent) }
                            }
                        })
                    } else {
                        AnalyticsTracker.getInstance().logErrorCode(9001, "phnx_multi_factor_authentication_failure", "Unknown error")
                        setResultAndFinish(9001, null)
                    }
                } else {
                    // MFA authentication failed
                    AnalyticsTracker.getInstance().logErrorCode(resultFromServer, "phnx_multi_factor_authentication_failure", "Check status code for returned result from server")
                    setNonZeroResultAndFinish(resultFromServer)
                }
            } else {
                // The upgrade flow finishes right away on success, without refreshing the token.
                if (resultFromServer == 0) {
                    val intent = Intent()
                    intent.putExtra("resultFromServer", resultFromServer)
                    AnalyticsTracker.getInstance().logEvent("phnx_account_upgrade_success", null)
                    setResultAndFinish(Activity.RESULT_OK, intent)
                } else {
                    AnalyticsTracker.getInstance().logErrorCode(resultFromServer, "phnx_account_upgrade_failure", "Check status code for returned result from server")
                    setNonZeroResultAndFinish(resultFromServer)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after super so these three keys are what onCreate reads back on recreation.
        outState.putBoolean(APP_INTERNAL_LAUNCHED_KEY, launched)
        outState.putString(APP_INTERNAL_USER_KEY, account)
        outState.putString(APP_INTERNAL_TYPE_KEY, type)
    }

    /**
     * Finishes with 5000 when no DCR client ID is stored. Otherwise it passes the user name, flow
     * type and built URL to the web step, and the intent action tells the two flows apart.
     */
    fun launchMultiFactorAuthPage() {
        val failureAction: String = if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) "phnx_multi_factor_authentication_failure" else "phnx_account_upgrade_failure"

        if (doesNotHaveDcrClientId()) {
            AnalyticsTracker.getInstance().logErrorCode(5000, failureAction, "No DCR client ID")
            setResultAndFinish(5000, null)
        } else {
            val mfaIntent = Intent(this, MultiFactorAuthWebActivity::class.java)
            mfaIntent.putExtra("userName", account)
            mfaIntent.putExtra("com.quatador.mobile.platform.phoenix.core_internalType", type)
            mfaIntent.putExtra(MultiFactorAuthWebActivity.EXTRA_URL_KEY, buildMfaUrl())

            // Set after buildMfaUrl, so if building the URL throws, launched stays false.
            launched = true

            if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) {
                mfaIntent.action = "phoenix_mfa_challenge"
            } else {
                mfaIntent.action = "phoenix_account_upgrade"
            }
            startActivityForResult(mfaIntent, MULTI_FACTOR_AUTH_WEB_VIEW_REQUEST_ID)
        }
    }

    /**
     * Every finish, including each one through setResultAndFinish, uses a fade transition.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun setResultAndFinish(resultCode: Int, resultData: Intent?) {
        setResult(resultCode, resultData)
        finish()
    }

    /**
     * Wraps a non-zero server result under the fixed result code 7900, e.g. a server result of 3
     * gives code 7900 with the extra resultFromServer = 3.
     */
    fun setNonZeroResultAndFinish(resultInt: Int) {
        val data = Intent()
        data.putExtra("resultFromServer", resultInt)
        setResultAndFinish(7900, data)
    }

    companion object {
        const val MULTI_FACTOR_AUTH_WEB_VIEW_REQUEST_ID = 10002
        const val APP_INTERNAL_LAUNCHED_KEY = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.Launched"
        const val APP_INTERNAL_USER_KEY = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.UserName"
        const val APP_INTERNAL_TYPE_KEY = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.Type"
        const val DONE = "done"
    }

}
