package com.quatador.mobile.privacy

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.quatador.mobile.privacy.links.R

/**
 * Privacy link launcher Activity - used to load Privacy metadata and determine which link to launch.
 * This Activity is intended to be started through the PrivacyLink intent builders.
 */
class PrivacyLinkActivity : androidx.appcompat.app.AppCompatActivity() {

    private lateinit var progressBar: ProgressBar
    private var mLinkType = 0

    companion object {
        /**
         * This internal Intent extra tracks what the Intent URL type is
         */
        const val INTENT_EXTRA_LINK_TYPE = "com.quatador.mobile.privacy.linkType"

        /**
         * This internal Intent extra tracks what login hint to use
         */
        const val INTENT_EXTRA_LOGIN_HINT = "com.quatador.mobile.privacy.loginHint"

        /**
         * This internal Intent extra tracks what account guid to use when generating privacy urls
         */
        const val INTENT_EXTRA_GUID = "com.quatador.mobile.privacy.guid"

        /**
         * This internal Intent extra tracks what brand to use when generating privacy urls
         */
        const val INTENT_EXTRA_BRAND = "com.quatador.mobile.privacy.brand"

        /**
         * This internal Intent extra will be the authentication header
         */
        const val INTENT_EXTRA_AUTHENTICATION_HEADER = "com.quatador.mobile.privacy.authenticationHeader"

        /**
         * This internal extra tracks what ConsentView to use when generating privacy url
         * Note: only used in privacy dashboard, option to dashboard builder
         */
        const val INTENT_EXTRA_CONSENT_VIEW = "com.quatador.mobile.privacy.consentView"
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.privacy_link_activity)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!

        // A missing extra gives -1, which falls to the else branch and opens the dashboard.
        mLinkType = intent.getIntExtra(INTENT_EXTRA_LINK_TYPE, -1)
        val loginHint: String? = intent.getStringExtra(INTENT_EXTRA_LOGIN_HINT)
        val guid: String? = intent.getStringExtra(INTENT_EXTRA_GUID)
        val brand: String? = intent.getStringExtra(INTENT_EXTRA_BRAND)
        // Headers come back as a fresh map holding only the String-to-String entries. The result
        // is null only when the intent has no extras.
        val headers: HashMap<String, String>? = intent.getHeaders(INTENT_EXTRA_AUTHENTICATION_HEADER)
        val consentView: String? = intent.getStringExtra(INTENT_EXTRA_CONSENT_VIEW)

        // The callback may be called off the main thread, so every UI change is posted with
        // runOnUiThread.
        val callback: PrivacySession.Callback = object : PrivacySession.Callback {
            override fun success(response: PrivacySession.Response) {
                // Opens the prepared privacy link
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    // The activity finishes once the browser is launched. It only exists to
                    // resolve the URL.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(response.uri.toString())))
                    finish()
                }
            }

            override fun failure(exception: Exception) {
                // The activity stays open behind the error dialog. It is finished when the dialog
                // button is tapped.
                runOnUiThread { showErrorDialog() }
            }
        }
        // A missing GUID or missing headers become "" and an empty map, so the request always has
        // an account object.
        val account = getPrivacyAccount(guid ?: "", headers ?: emptyMap())
        val builder: PrivacySession.Request.Builder = PrivacySession.Request.builder(applicationContext)
                .loginHint(loginHint)
                .privacyAccount(account)
                .callback(callback)
        brand?.let { builder.brand(it)}
        consentView?.let { builder.privacyDashboardConsentView(it) }
        val request: PrivacySession.Request = builder.build()
        when(mLinkType) {
            PrivacyLink.PRIVACY_DASHBOARD_LINK -> PrivacyManager.prepareDashboard(request)
            PrivacyLink.DO_NOT_SELL_LINK -> PrivacyManager.prepareDoNotSellLink(request)
            PrivacyLink.PCE_CONSENT_LINK -> PrivacyManager.preparePartnerConsentLink(request)
            PrivacyLink.EECC_CONSENT_LINK -> PrivacyManager.prepareEECCConsentLink(request)
            PrivacyLink.MAIL_CONSENTS_LINK -> PrivacyManager.prepareMailConsentsLink(request)
            PrivacyLink.YOUR_PRIVACY_CHOICES_LINK -> PrivacyManager.prepareYourPrivacyChoicesLink(request)
            PrivacyLink.CA_PRIVACY_NOTICE_LINK -> PrivacyManager.prepareCAPrivacyNoticeLink(request)
            PrivacyLink.YOUR_ATT_PRIVACY_CHOICES_LINK -> PrivacyManager.prepareYourATTPrivacyChoicesLink(request)
            PrivacyLink.ATT_CA_PRIVACY_NOTICE_LINK -> PrivacyManager.prepareATTCAPrivacyNoticeLink(request)
            // UT_PRIVACY_NOTICE_LINK is sent to the same prepare call as
            // YOUR_PRIVACY_CHOICES_LINK.
            PrivacyLink.UT_PRIVACY_NOTICE_LINK -> PrivacyManager.prepareYourPrivacyChoicesLink(request)
            PrivacyLink.WA_CONSUMER_HEALTH_PRIVACY_POLICY_LINK -> {
                PrivacyManager.prepareWAConsumerHealthPrivacyPolicyLink(request)
            }
            else -> PrivacyManager.prepareDashboard(request)
        }
    }

    internal fun showErrorDialog() {
        // A failure can arrive after the activity started finishing. Showing a dialog then would
        // attach it to a dying window.
        if(isFinishing) {
            return
        }
        val message: String = resources.getString(R.string.privacy_plc_try_again_error)
        PrivacyLinksErrorDialog(this, message,
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                finish()
            }).show()
    }
}
