/*
 * Shows the MFA or account-upgrade page in the shared web view and reports the page's outcome as
 * an activity result. The URL comes from the extra_url extra, or from saved state on recreation,
 * and getUrl hands it to the base class. A blank URL makes the screen finish right after the base
 * onCreate. A "done" exchange action with a numeric "result" is returned as RESULT_OK under
 * APP_INTERNAL_RESULT_KEY, which MultiFactorAuthActivity reads.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import java.util.HashMap

@OpenForTesting
open class MultiFactorAuthWebActivity : BaseWebViewActivity() {

    var mUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        mUrl = if (savedInstanceState != null) {
            savedInstanceState.getString(SAVED_STATE_URL_KEY)
        } else {
            intent.getStringExtra(EXTRA_URL_KEY)
        }

        // The base onCreate runs in both branches, so finish() is called on a fully created
        // activity.
        if (mUrl.isNullOrBlank()) {
            super.onCreate(savedInstanceState)
            finish()
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    @VisibleForTesting
    override fun getUrl(): String = mUrl.toString()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SAVED_STATE_URL_KEY, mUrl)
        super.onSaveInstanceState(outState)
    }

    @VisibleForTesting
    override fun getScreenName(): String {
        // The screen name follows the same internalType extra that selects the flow in the calling
        // activity.
        return if ("com.quatador.mobile.platform.phoenix.core_Challenge" == intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalType")) {
            "mfa_challenge_webview"
        } else {
            "account_upgrade_webview"
        }
    }

    @VisibleForTesting
    override fun onMobileExchangeWithAction(context: Context?, action: String?, params: HashMap<String, String>?) {
        if (!action.isNullOrEmpty()) {
            if (ACTION_DONE == action) {
                params?.let {

                    val intent = Intent();
                    val resultString = it[RESULT_KEY]
                    resultString?.let {
                        try {
                            intent.putExtra(APP_INTERNAL_RESULT_KEY, it.toInt())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } catch (e: NumberFormatException) {
                            setResult(RESULT_CANNOT_PARSE_RESULT, intent)
                            finish()
                        }
                    }

                }
            } else if ("dismiss" == action) {
                finish()
            }
        }
        super.onMobileExchangeWithAction(context, action, params)
    }

    companion object {
        const val APP_INTERNAL_RESULT_KEY = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthWebActivity.ResultKey"
        const val ACTION_DONE = "done"
        const val RESULT_KEY = "result"
        const val EXTRA_URL_KEY = "extra_url"
        /**
         * Reported when the page's result text is not a valid integer.
         */
        const val RESULT_CANNOT_PARSE_RESULT = -746
        const val SAVED_STATE_URL_KEY = "saved_url"
    }
}
