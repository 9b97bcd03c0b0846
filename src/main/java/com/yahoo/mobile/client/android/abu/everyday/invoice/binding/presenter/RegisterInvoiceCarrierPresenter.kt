/*
 * Drives a two-step carrier registration: a register page that takes an email and phone number,
 * then a verify page that takes a code. The phone number saved on a valid register submit is the
 * shared state the verify step reads, so verify submits work only after a register submit has
 * passed validation. Both network calls run in the given scope, and exceptions thrown there go to
 * onApiError through one shared handler.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter

import androidx.annotation.VisibleForTesting
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.invoice.getResendCodeUrl
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClient
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.RegisterResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegisterInvoiceCarrierPresenter(
    override val view: RegisterInvoiceCarrierView,
    apiClient: InvoiceApiClient,
    accountHelper: AccountHelper,
    private val configManager: ConfigManager,
    private val scope: CoroutineScope
) : InvoiceCarrierBasePresenter(apiClient, accountHelper, "RegisterInvoiceCarrier") {

    /**
     * Set only by a register submit whose input passed validation, and set before that request
     * completes. It stays null until then, which makes any verify submit show the verify input
     * error.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var phoneNumber: String? = null

    /**
     * Both launches share this handler, so an exception thrown by either API call is passed to
     * onApiError.
     */
    private val apiExceptionHandler = CoroutineExceptionHandler { _, exception ->
        onApiError(exception)
    }

    fun onRegisterPageSubmitClicked(email: String, phoneNumber: String) {
        if (isValidEmail(email) && isValidPhoneNumber(phoneNumber)) {
            this.phoneNumber = phoneNumber
            view.showLoading(true)
            scope.launch(apiExceptionHandler) {
                val response = apiClient.submitRegister(email, phoneNumber)
                onRegisterSubmitted(response)
            }
        } else {
            view.showRegisterPageInputInvalidError()
        }
    }

    private fun onRegisterSubmitted(registerResponse: RegisterResponse) {
        registerResponse.process {
            view.showVerifyPage()
        }
    }

    fun onResendCodeLinkClicked() {
        val url = configManager.getResendCodeUrl()
        if (url != null) {
            view.openBrowser(url)
        }
    }

    override fun onTosCheckResultAgreed() {
        view.showRegisterPage()
    }

    fun onVerifyPageSubmitClicked(code: String) {
        // Copied to a local so the null check still holds inside the coroutine if the property
        // changes later.
        val phoneNumber = this.phoneNumber
        if (phoneNumber != null && isValidVerifyCode(code)) {
            view.showLoading(true)
            scope.launch(apiExceptionHandler) {
                val credential = apiClient.submitBindingRequest(phoneNumber, code)
                onVerifyRequestSubmitted(credential)
            }
        } else {
            view.showVerifyPageInputInvalidError()
        }
    }

    private fun onVerifyRequestSubmitted(credential: InvoiceCredential) {
        credential.process {
            view.finishByBindingSuccess(credential)
        }
    }

    interface RegisterInvoiceCarrierView : InvoiceCarrierBaseView {
        fun showRegisterPage()
        fun showVerifyPage()
        fun showRegisterPageInputInvalidError()
        fun showVerifyPageInputInvalidError()
    }
}
