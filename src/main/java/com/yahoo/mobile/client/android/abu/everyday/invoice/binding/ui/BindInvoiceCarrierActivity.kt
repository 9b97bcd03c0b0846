/*
 * Hosts the carrier binding screen and acts as the view for BindInvoiceCarrierPresenter. It builds
 * the presenter in onCreate with the activity's lifecycleScope, then forwards lifecycle events,
 * terms-of-service results and UI clicks to it. The presenter calls back through the view methods
 * to switch pages, show loading and errors, open links and end the flow. Each finishBy method sets
 * a result for the caller and then finishes: RESULT_OK with the credential, a custom code with
 * error details, or RESULT_CANCELED.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter.BindInvoiceCarrierError
import com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter.BindInvoiceCarrierPresenter
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

class BindInvoiceCarrierActivity : InvoiceCarrierBaseActivity(),
    BindInvoiceCarrierPresenter.BindInvoiceCarrierView {

    private lateinit var presenter: BindInvoiceCarrierPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BindInvoiceCarrierPresenter(
            this,
            InvoiceApiClientImpl,
            AccountHelper.getInstance(),
            ConfigManager.getInstance(this),
            lifecycleScope
        )
        // presenter.onCreate runs only after super.onCreate, so any view callback it triggers acts
        // on an initialised activity.
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun startTosCheckFlow() {
        startTosActivity()
    }

    override fun onTosCheckResultAgreed() {
        presenter.onTosCheckResultAgreed()
    }

    override fun onTosCheckResultCancelled() {
        presenter.onTosCheckResultCancelled()
    }

    override fun onTosCheckResultError(message: String?) {
        presenter.onTosCheckResultError(message)
    }

    override fun showBindingPage() {
        setToolbar(getString(R.string.everyday_invoice_carrier_bind))
        showFragment(InvoiceBindingPageFragment.getInstance())
    }

    override fun showBindingPageInputInvalidError() {
        showErrorMessage(R.string.everyday_invoice_binding_page_input_invalid)
    }

    override fun onCloseButtonClicked() {
        presenter.onCloseButtonClicked()
    }

    fun onForgetCodeLinkClicked() {
        presenter.onForgetCodeLinkClicked()
    }

    fun onBindingPageSubmitClicked(phoneNumber: String, code: String) {
        presenter.onBindingPageSubmitClicked(phoneNumber, code)
    }

    override fun showLoading(show: Boolean) {
        showProgressBar(show)
    }

    override fun notifySubmitFailed() {
        // Only the fragment currently shown is told of the failure, and only if it implements
        // SubmitFailedListener; otherwise the notice is dropped.
        val fragment = getCurrentFragment()
        if (fragment is SubmitFailedListener) {
            fragment.onSubmittedFailed()
        }
    }

    override fun showApiError(message: String?) {
        FujiToastUtils.showErrorMessage(message)
    }

    override fun openBrowser(url: String) {
        AbuBrowserActivity.launch(this, url)
    }

    override fun finishByBindingSuccess(invoiceCredential: InvoiceCredential) {
        setResult(Activity.RESULT_OK, Intent().apply {
            // The credential travels under the key "invoice_credential", so callers must read that
            // same key. This putExtra call needs InvoiceCredential to be Parcelable or
            // Serializable.
            putExtra("invoice_credential", invoiceCredential)
        })
        finish()
    }

    override fun finishByError(error: BindInvoiceCarrierError, message: String?) {
        // Result code 1 marks a binding error for the caller
        setResult(1, Intent().apply {
            // Stores the enum constant's name, so callers can recover it with valueOf; the message
            // may be null.
            putExtra("error_type", error.name)
            putExtra("error_msg", message)
        })
        finish()
    }

    override fun finishByUserCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * False once the activity is destroyed or has begun finishing, so callers can skip UI work on
     * a dying screen.
     */
    override fun isAlive(): Boolean = !isDestroyed && !isFinishing

    companion object {
        /**
         * Builds an explicit intent with no extras. Start it for a result to receive the outcomes
         * set by the finishBy methods.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, BindInvoiceCarrierActivity::class.java)
        }
    }
}
