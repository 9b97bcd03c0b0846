/*
 * Hosts a terms page in a WebView and turns that page's navigation into an activity result.
 * Loading starts only after the analytics tracker has wrapped the WebView, or has thrown, and only
 * for a URL the allow list accepts. The WebViewClient checks each finished page and each load
 * error, and through setAlertWhenCancel decides whether back and the up button ask for
 * confirmation through AlertDialogFragment or just close. A navigation to the /member path counts
 * as acceptance: performConfirm sets RESULT_OK, asks TosManager for the terms, passes along a
 * sanitized follow-on intent when one was given, and finishes.
 */
package com.yahoo.mobile.client.android.abu.membership.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.common.utils.sanitizeNestedIntentAndEnsureItsInApp
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs
import com.yahoo.mobile.client.share.logging.Log

/**
 * This is the ATOS check page in Membership.
 *
 *  1) if user rejected tos just by press "X" or back:
 *      a) a confirm dialog is displayed to ask the user to be sure about canceling.
 *      b) if user press positive button, the dialog is dismissed.
 *      c) if user press negative button, the page is finished.
 *  2) If user accept the Tos, the result is set to OK and the page is finished.
 */
class MembershipATosCheckActivity :
    DefaultHandleEdgeToEdgeActivity() {

    private lateinit var webView: WebView
    private lateinit var allowListConfigs: AllowListConfigs

    /**
     * Starts true, so back and up prompt until a finished page or a load error says otherwise;
     * change it only through setAlertWhenCancel so the back callback stays in step.
     */
    private var alertWhenCancel = true

    /**
     * Handles back only while enabled; once setAlertWhenCancel disables it, the dispatcher falls
     * back to default back handling, which closes the activity without a dialog.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // enabled when alertWhenCancel is true
            if (alertWhenCancel) {
                showConfirmDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.membership_activity_memebership_atos_check)
        allowListConfigs = AllowListConfigs.getInstance(this)
        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        webView = findViewById(R.id.webView)

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // check if cancel is an option
                val path = url?.let { Uri.parse(it) }?.path
                // Only the terms error page turns the prompt off; any other finished page turns it
                // back on, including a null URL, whose path is null. So a later successful load
                // restores the dialog after an error.
                setAlertWhenCancel("/member/atoserror" != path)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // After any load error, back and up close the page without asking, until a later
                // page finishes on a path other than the error page.
                setAlertWhenCancel(false)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                setAlertWhenCancel(false)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val path = request?.url?.path
                // check if we have to confirm
                if ("/member" == path) {
                    performConfirm()
                    return true
                }
                return false
            }
        }
        try {
            // start loading once the tracker calls back
            OathAnalytics.trackWebView(webView, object : OathAnalytics.CompletionCallback {
                override fun onCompleted(status: Int) {
                    runOnUiThread {
                        startLoad()
                    }
                }
            })
        } catch (e: Exception) {
            // If tracking throws, the page still loads, just without the tracker.
            Log.e(TAG, "trackWebView throws", e)
            runOnUiThread {
                startLoad()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply { title = getString(R.string.membership_atos_program_title) }

        /* toolbar bar up button */
        val upButton = toolbar.findViewById<ImageView>(R.id.toolbar_image_button)
        // Unlike back, up also sets RESULT_CANCELED before prompting; if the user stays and later
        // accepts, performConfirm overwrites it with RESULT_OK.
        upButton.setOnClickListener {
            if (alertWhenCancel) {
                setResult(RESULT_CANCELED)
                showConfirmDialog()
            } else {
                finish()
            }
        }
        setupCommonToolbar(toolbar, false)
    }

    private fun performConfirm() {
        setResult(RESULT_OK)
        // A null result, as from launchFromFragment, which attaches no next intent, makes getTos
        // run without one.
        val nextIntent = sanitizeNestedIntentAndEnsureItsInApp(this, intent, EXTRA_NEXT_INTENT)
        val tosManager = TosManager.getInstance(this)
        if (nextIntent != null) {
            tosManager.getTos(nextIntent)
        } else {
            tosManager.getTos()
        }
        finish()
    }

    /**
     * Back and up both read this state, so the flag and the callback's enabled state must always
     * change together.
     */
    private fun setAlertWhenCancel(cancel: Boolean) {
        alertWhenCancel = cancel
        onBackPressedCallback.isEnabled = cancel
    }

    private fun showConfirmDialog() {
        AlertDialogFragment().show(supportFragmentManager, TAG)
    }

    private fun startLoad() {
        // A missing URL becomes an empty string. Nothing loads unless the allow list accepts the
        // URL for ALLOW_FEATURE_ID, so a rejected URL leaves the WebView blank.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        if (allowListConfigs.checkMatch(url, ALLOW_FEATURE_ID)) {
            webView.loadUrl(url)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Clears MemberShip.atosAsked when the user leaves through home or a task switch.
        MemberShip.atosAsked = false
    }

    companion object {
        val TAG = "MembershipATosCheckActivity"

        private const val ALLOW_FEATURE_ID = 3

        /**
         * Built once when the class loads, from the configured host. Only launchFromFragment uses
         * it; launchIntent takes any URL, and startLoad still checks that URL against the allow
         * list.
         */
        private val ATOS_URL = "https://${MembershipHostProvider.aTosPageHost}/member/atos"

        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_NEXT_INTENT = "next_intent"

        /**
         * The result returns to fromFragment under requestCode: RESULT_OK on acceptance,
         * RESULT_CANCELED after up with a prompt.
         */
        fun launchFromFragment(activity: FragmentActivity, fromFragment: Fragment, requestCode: Int) {
            val intent = Intent().apply {
                setClass(activity, MembershipATosCheckActivity::class.java)
                action = Intent.ACTION_MAIN
                putExtra(EXTRA_URL, ATOS_URL)
            }
            activity.startActivityFromFragment(fromFragment, intent, requestCode)
        }

        /**
         * @param context context to create Intent
         * @param url The url to load as the content of the WebView.
         * @param nextIntent The optional intent after this action is finished.
         */
        fun launchIntent(
            context: Context,
            url: String,
            nextIntent: Intent?
        ) = Intent(context, MembershipATosCheckActivity::class.java).apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_NEXT_INTENT, nextIntent)
        }
    }

    class AlertDialogFragment : DialogFragment() {

        /**
         * Positive only dismisses, which keeps the user on the terms page; negative finishes the
         * host activity. Touching outside does nothing, so the user must pick a button or press
         * back.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity()).apply {
                setTitle(R.string.membership_atos_dialog_request_title)
                setMessage(R.string.membership_atos_dialog_request_description)
                setPositiveButton(R.string.membership_atos_dialog_request_pos,
                    DialogInterface.OnClickListener { _, _ -> dismiss() })
                setNegativeButton(R.string.membership_atos_dialog_request_neg,
                    DialogInterface.OnClickListener { _, _ -> activity?.finish() })
            }
            return builder.create().apply {
                setCanceledOnTouchOutside(false)
            }
        }
    }
}
