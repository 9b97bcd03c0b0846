/*
 * Drives the screen that binds a phone-number carrier with a code: once the terms check is agreed,
 * the binding page is shown. Submitted input is checked locally before the request runs in the
 * given scope. The returned credential goes through the base class's process, and thrown failures
 * go to onApiError.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.invoice.getForgetCodeUrl
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClient
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindInvoiceCarrierPresenter(
    override val view: BindInvoiceCarrierView,
    apiClient: InvoiceApiClient,
    accountHelper: AccountHelper,
    private val configManager: ConfigManager,
    private val scope: CoroutineScope
) : InvoiceCarrierBasePresenter(apiClient, accountHelper, "BindInvoiceCarrier") {

    /**
     * Sends exceptions thrown inside the launched coroutine to onApiError, which hides loading and
     * shows a generic error.
     */
    private val apiExceptionHandler = CoroutineExceptionHandler { _, throwable -> onApiError(throwable) }

    interface BindInvoiceCarrierView : InvoiceCarrierBaseView {
        fun showBindingPage()
        fun showBindingPageInputInvalidError()
    }

    fun onBindingPageSubmitClicked(phoneNumber: String, code: String) {
        // Invalid input never reaches the API; for example, a nine-digit number or a blank code
        // only shows the inline error.
        if (isValidPhoneNumber(phoneNumber) && isValidVerifyCode(code)) {
            view.showLoading(true)

            scope.launch(apiExceptionHandler) {
                val credential = apiClient.submitBindingRequest(phoneNumber, code)
                onBindingRequestSubmitted(credential)
            }
        } else {
            view.showBindingPageInputInvalidError()
        }
    }

    override fun onTosCheckResultAgreed() {
        view.showBindingPage()
    }

    private fun onBindingRequestSubmitted(credential: InvoiceCredential) {
        // process hides loading and calls finishByBindingSuccess only when the view is still alive
        // and the response is valid.
        credential.process {
            view.finishByBindingSuccess(credential)
        }
    }

    fun onForgetCodeLinkClicked() {
        // Nothing happens when no forget-code URL is configured.
        configManager.getForgetCodeUrl()?.let { url -> view.openBrowser(url) }
    }
}
