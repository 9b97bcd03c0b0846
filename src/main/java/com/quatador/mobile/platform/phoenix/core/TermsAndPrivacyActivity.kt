/*
 * Shows the terms of service or privacy page in a Custom Tab. On create it reads the launch type
 * and user name from the intent, logs a start event and runs FetchLegalInfoUrlTask. On success the
 * response goes to LegalInfoRunnable on the UI thread. On failure handleLinkRetrievalFailure logs
 * the error and shows a dialog. launchUrl checks the URL and opens it, setting isLaunched, which
 * survives recreation so the fetch runs once and the activity finishes when the user comes back.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.util.TypedValue
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent

import com.google.android.gms.common.wrappers.InstantApps

@OpenForTesting
open class TermsAndPrivacyActivity : BasePhoenixActivity() {
    companion object {
        // constants for passing data to this activity
        const val APP_INTERNAL_LEGAL_LAUNCH_TYPE =
            "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType"
        const val APP_INTERNAL_USER_NAME =
            "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName"
    }

    /**
     * True once a Custom Tab has been started; it is saved in onSaveInstanceState, restored in
     * onCreate, and onResume finishes the activity while it is true.
     */
    @VisibleForTesting
    internal var isLaunched = false

    internal fun fetchLegalInfoUrl() {
        val legalLaunchType = intent.getIntExtra(
            APP_INTERNAL_LEGAL_LAUNCH_TYPE,
            100
        )
        // A missing user name becomes an empty string before it is passed to the task.
        val userName = intent.getStringExtra(
            APP_INTERNAL_USER_NAME
        ) ?: ""
        // A missing launch type defaults to 100 and so logs the terms start event; any other value
        // logs the privacy start event.
        val startPoint =
            if (legalLaunchType == 100) {
                "phnx_legal_terms_start"
            } else {
                "phnx_legal_privacy_start"
            }
        PhoenixAnalytics.logEventWithParams(startPoint, null)

        FetchLegalInfoUrlTask(object : FetchLegalInfoUrlTask.OnFetchLegalInfoUrlListener {
            override fun onError(errorCode: Int) {
                handleLinkRetrievalFailure(errorCode)
            }

            override fun onSuccess(legalInfoResponse: StringPair) {
                // The success result is posted with runOnUiThread, and only then does
                // LegalInfoRunnable receive it.
                runOnUiThread(
                    LegalInfoRunnable(
                        legalLaunchType,
                        legalInfoResponse,
                        this@TermsAndPrivacyActivity
                    )
                )
            }

        }
        ).execute(this, userName)
    }

    @Override
    override fun finish() {
        PhoenixAnalytics.logEventWithParams("phnx_legal_end", null)
        super.finish()
    }

    internal fun handleLinkRetrievalFailure(errorCode: Int) {
        val map = HashMap<String?, Any?>()
        val finalErrorMessage: String
        // Maps the task's error code to a message and an analytics code: 1 shows the no-connection
        // text and logs 2, 2 logs 3 for an unparseable response, and any other value logs 1.
        when (errorCode) {
            1 -> {
                finalErrorMessage = getString(R.string.phoenix_no_internet_connection)
                map["error_code"] = 2
                map["p_e_msg"] = "No Network"
            }

            2 -> {
                finalErrorMessage = getString(R.string.phoenix_try_again_error)
                map["error_code"] = 3
                map["p_e_msg"] =
                    "Unable to parse server response to get final link"
            }

            else -> {
                finalErrorMessage = getString(R.string.phoenix_try_again_error)
                map["error_code"] = 1
                map["p_e_msg"] = "Something went wrong"
            }
        }
        PhoenixAnalytics.logEventWithParams(
            "phnx_legal_link_retrieval_failure",
            map
        )
        // Posted with runOnUiThread so the dialog is shown on the main thread whichever thread
        // calls this method.
        runOnUiThread(DialogUtils.ErrorCaseRunnable(this, finalErrorMessage))
    }

    internal fun launchUrl(finalUrl: String) {
        // A URL that fails Patterns.WEB_URL shows an error dialog, logs error code 6 and returns
        // without setting isLaunched, so onResume will not finish the activity.
        if (!Patterns.WEB_URL.matcher(finalUrl).matches()) {
            val error = getString(R.string.phoenix_try_again_error)
            AlertUtils.showErrorDialog(this, error, true)
            val map = HashMap<String, Any>()
            map.put(
                "error_code",
                6
            )
            map.put(
                "p_e_msg",
                "We received an invalid url for the tos or privacy link"
            )
            PhoenixAnalytics.logEventWithParams(
                "phnx_legal_link_retrieval_failure",
                map
            )
            return
        }
        // we got the url, so do nothing but success analytics metric
        PhoenixAnalytics.logEventWithParams(
            "phnx_legal_link_retrieval_success",
            null
        )

        val privacyUri = Uri.parse(finalUrl)
        val value = TypedValue()
        // The toolbar color comes from the theme attribute phoenixToolbarColor, and value.data is
        // used directly as the color.
        theme.resolveAttribute(R.attr.phoenixToolbarColor, value, true)
        val color: Int = value.data
        val builder = CustomTabsIntent.Builder().setToolbarColor(color)
        val customTabsIntent: CustomTabsIntent = builder.build()
        // Set before startActivity, so that when the user returns from the page, onResume sees it
        // and closes this activity.
        isLaunched = true
        val packageName = UIUtils.CustomTabUtils.getPreferredCustomTabsPackageName(this, finalUrl)
        val intent: Intent = customTabsIntent.intent
        // The intent is tied to the preferred Custom Tabs package only when the app is not running
        // as an instant app.
        if (!InstantApps.isInstantApp(this)) {
            intent.setPackage(packageName)
        }
        intent.setData(privacyUri)
        intent.putExtra(
            CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE,
            CustomTabsIntent.NO_TITLE
        )
        // FLAG_ACTIVITY_NO_HISTORY keeps the opened page out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // When no activity can take the intent, a short toast says no browser is available and
            // the activity finishes.
            if (e is IllegalArgumentException || e is ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    getString(R.string.phoenix_no_browser_available),
                    Toast.LENGTH_SHORT
                )
                    .show()
                finish()
            }
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tos_privacy_activity)
        // When the activity is recreated after a tab was opened, the fetch is skipped so the link
        // is not requested again.
        isLaunched = savedInstanceState?.getBoolean("bundle_key_saved_state_is_launched") ?: false
        if (!isLaunched) {
            fetchLegalInfoUrl()
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        // finish the tos/privacy activity so that when user navigates back from the legal site, they won't see the empty tos/privacy
        // activity again
        if (isLaunched) {
            finish()
        }
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the flag under the same key that onCreate reads back.
        outState.putBoolean("bundle_key_saved_state_is_launched", isLaunched)
        super.onSaveInstanceState(outState)
    }
}
