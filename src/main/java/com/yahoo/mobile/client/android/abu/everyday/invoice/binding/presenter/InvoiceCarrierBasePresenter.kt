/*
 * Shared flow for carrier presenters: onCreate finishes with NOT_LOGIN when no user is logged in,
 * and otherwise starts the terms check, whose agreed, cancelled or error callbacks route the
 * screen. Subclasses supply the view and the agreed step. API results reach the view either
 * through process, for returned responses, or through onApiError, for thrown failures; both drop
 * the result once the view is no longer alive.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClient
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceApiResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.share.logging.Log

abstract class InvoiceCarrierBasePresenter(
    val apiClient: InvoiceApiClient,
    val accountHelper: AccountHelper,
    private val logTag: String
) {

    abstract val view: InvoiceCarrierBaseView

    fun onCreate() {
        if (checkLoginOrFinish()) {
            view.startTosCheckFlow()
        }
    }

    /**
     * Always false, so onCloseButtonClicked always finishes as a user cancel.
     */
    fun handleOnBackPressed(): Boolean = false

    fun onCloseButtonClicked() {
        if (!handleOnBackPressed()) {
            view.finishByUserCancelled()
        }
    }

    fun onTosCheckResultCancelled() {
        view.finishByUserCancelled()
    }

    fun onTosCheckResultError(message: String?) {
        Log.e(logTag, "TosCheckResultError: $message")

        // The error is shown before finishing; message may be null and is passed through
        // unchanged.
        view.apply {
            showApiError(message)
            finishByError(BindInvoiceCarrierError.TOS_ERROR, message)
        }
    }

    abstract fun onTosCheckResultAgreed()

    fun onDestroy() {
        Log.d(logTag, "onDestroy~!!!")
    }

    fun onApiError(throwable: Throwable) {
        // A failure that arrives after the view is gone updates nothing.
        if (!view.isAlive()) {
            return
        }

        view.showLoading(false)
        Log.e(logTag, "API Error: ${throwable.message}")
        throwable.printStackTrace()

        view.notifySubmitFailed()
        view.showApiError(null)
    }

    /**
     * Declared as a member extension so it can reach view and logTag; the caller's onSuccess runs
     * only for valid responses.
     */
    fun <T : InvoiceApiResponse> T.process(onSuccess: () -> Unit) {
        if (!view.isAlive()) {
            return
        }

        view.showLoading(false)

        if (isValid()) {
            onSuccess()
        } else {
            Log.e(logTag, "API Error: ${this.errorDisplayMsg}")
            view.notifySubmitFailed()
            view.showApiError(errorDisplayMsg)
        }
    }

    /**
     * Finishing here makes onCreate skip the terms check for a logged-out user.
     */
    private fun checkLoginOrFinish(): Boolean =
        if (accountHelper.isUserLoggedIn()) {
            true
        } else {
            Log.e(logTag, "checkLogin: user is not login")
            view.finishByError(BindInvoiceCarrierError.NOT_LOGIN, null)
            false
        }

    interface InvoiceCarrierBaseView {
        // common methods
        fun startTosCheckFlow()
        fun finishByUserCancelled()
        fun finishByBindingSuccess(invoiceCredential: InvoiceCredential)
        fun finishByError(error: BindInvoiceCarrierError, message: String?)
        fun showApiError(message: String?)
        fun showLoading(show: Boolean)
        fun openBrowser(url: String)
        fun notifySubmitFailed()

        // util methods
        fun isAlive(): Boolean
    }
}
