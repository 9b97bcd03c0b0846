/*
 * Runs the invoice carrier registration flow as the view of a RegisterInvoiceCarrierPresenter
 * built in onCreate. Clicks from the register and verify fragments and the ToS check results are
 * passed on unchanged to the presenter. The presenter then calls back here to switch pages, show
 * loading or errors, open a browser or end the flow. Each way of ending sets a different result
 * for the caller before finish.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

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
import com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter.RegisterInvoiceCarrierPresenter
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

class RegisterInvoiceCarrierActivity : InvoiceCarrierBaseActivity(),
        RegisterInvoiceCarrierPresenter.RegisterInvoiceCarrierView {

    /**
     * Set in onCreate; onDestroy and every forwarding method read it, so none of them may run
     * before onCreate.
     */
    private lateinit var presenter: RegisterInvoiceCarrierPresenter

    companion object {
        /**
         * The Intent carries no extras; the flow's outcome reaches the caller only through
         * setResult.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, RegisterInvoiceCarrierActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accountHelper = AccountHelper.getInstance()
        val configManager = ConfigManager.getInstance(this)

        // Coroutines launched in lifecycleScope are cancelled when this activity is destroyed.
        presenter = RegisterInvoiceCarrierPresenter(
                this, InvoiceApiClientImpl, accountHelper,
                configManager, lifecycleScope)

        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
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

    fun onRegisterPageSubmitClicked(email: String, phoneNumber: String) {
        presenter.onRegisterPageSubmitClicked(email, phoneNumber)
    }

    fun onResendCodeLinkClicked() {
        presenter.onResendCodeLinkClicked()
    }

    fun onVerifyPageSubmitClicked(code: String) {
        presenter.onVerifyPageSubmitClicked(code)
    }

    override fun onCloseButtonClicked() {
        presenter.onCloseButtonClicked()
    }

    /**
     * On success the result is RESULT_OK, with the credential under the invoice_credential extra.
     */
    override fun finishByBindingSuccess(invoiceCredential: InvoiceCredential) {
        val resultIntent = Intent()
        resultIntent.putExtra("invoice_credential", invoiceCredential)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun finishByError(error: BindInvoiceCarrierError, message: String?) {
        val resultIntent = Intent()
        resultIntent.putExtra("error_type", error.name)
        resultIntent.putExtra("error_msg", message)
        // Code 1 equals RESULT_FIRST_USER, so it differs from RESULT_OK (-1) and RESULT_CANCELED
        // (0); the caller gets the enum constant's name and the message, which may be null.
        setResult(1, resultIntent)
        finish()
    }

    override fun finishByUserCancelled() {
        // A user cancel returns no data Intent.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun isAlive(): Boolean {
        // Turns false as soon as finish has been called, not only after destruction.
        return !isDestroyed && !isFinishing
    }

    /**
     * Only a current fragment that implements SubmitFailedListener is told; otherwise nothing
     * happens.
     */
    override fun notifySubmitFailed() {
        (getCurrentFragment() as? SubmitFailedListener)?.onSubmittedFailed()
    }

    override fun openBrowser(url: String) {
        AbuBrowserActivity.launch(this, url)
    }

    override fun showApiError(message: String?) {
        FujiToastUtils.showErrorMessage(message)
    }

    override fun showLoading(show: Boolean) {
        showProgressBar(show)
    }

    override fun showRegisterPage() {
        setToolbar(getString(R.string.everyday_invoice_carrier_register))
        showFragment(InvoiceRegisterPageFragment.getInstance())
    }

    override fun showRegisterPageInputInvalidError() {
        showErrorMessage(R.string.everyday_invoice_register_page_input_invalid)
    }

    /**
     * The register fragment is notified before showFragment is called; if another fragment is
     * current, the notice is skipped.
     */
    override fun showVerifyPage() {
        (getCurrentFragment() as? InvoiceRegisterPageFragment)?.onNextPageComesUp()
        showFragment(InvoiceVerifyPageFragment.getInstance())
    }

    override fun showVerifyPageInputInvalidError() {
        showErrorMessage(R.string.everyday_invoice_verify_page_input_invalid)
    }

    override fun startTosCheckFlow() {
        startTosActivity()
    }
}
