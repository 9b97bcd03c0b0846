/*
 * Runs the terms-of-service screen behind the InvoiceTosView interface. onCreate shows a spinner
 * and fetches the terms in the given scope. onTosFetched then shows the page, finishes as agreed,
 * or finishes with an API error. tosUrl is set only when the page is shown, and
 * handleOnBackPressed uses it to decide whether leaving must be confirmed. Once the page is open,
 * it reports its outcome through a tos_status query parameter, which
 * shouldOverrideUrlLoadingOnTosPage reads.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.tos

import android.net.Uri
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClient
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceTos
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "InvoiceTosPresenter"

class InvoiceTosPresenter(
    private val view: InvoiceTosView,
    private val scope: CoroutineScope,
    private val apiClient: InvoiceApiClient
) {

    /**
     * Stays null until a page has been shown; while null, back and close leave without asking for
     * confirmation.
     */
    private var tosUrl: String? = null

    fun onTosPageLinkClicked(url: String) {
        view.openBrowser(url)
    }

    fun onCreate() {
        // Any exception thrown by the fetch or by onTosFetched lands here; isAlive keeps it from
        // touching a view that is already gone.
        val errorHandler = CoroutineExceptionHandler { _, _ ->
            if (view.isAlive()) {
                view.showLoading(false)
                view.finishByTosApiError(null)
            }
        }
        view.showLoading(true)
        scope.launch(errorHandler) {
            onTosFetched(apiClient.getInvoiceTos())
        }
    }

    fun onDestroy() {

    }

    private fun onTosFetched(tos: InvoiceTos) {
        view.showLoading(false)
        if (tos.isValid()) {
            if (tos.showOpenTosPage()) {
                // If pageUrl is null, the `!!` throws inside the coroutine, and the error handler
                // above finishes with an API error.
                val pageUrl = tos.pageUrl!!
                tosUrl = pageUrl
                view.showTosPage(pageUrl, tos.isUpdated())
            } else {
                view.finishByTosAgreed()
            }
        } else {
            view.finishByTosApiError(tos.errorDisplayMsg)
        }
    }

    fun onCloseButtonClicked() {
        // When handleOnBackPressed shows the dialog, the close stops there; otherwise the screen
        // finishes as cancelled.
        if (!handleOnBackPressed()) {
            view.finishByUserCancelled()
        }
    }

    fun handleOnBackPressed(): Boolean {
        // Returns false, letting the caller leave, when no page was shown or the page failed to
        // load; returns true after showing the dialog, marking the event as handled.
        if (tosUrl == null || view.hasTosWebError()) {
            return false
        }
        view.showTosNotAgreeDialog()
        return true
    }

    fun shouldOverrideUrlLoadingOnTosPage(url: String): Boolean {
        // A URL carrying tos_status=success finishes as agreed, and tos_status=error finishes with
        // a page error; both return true so the web view does not load that URL. Any other value,
        // or no parameter, returns false and the page loads normally.
        return when (Uri.parse(url).getQueryParameter("tos_status")) {
            "success" -> {
                Log.d(TAG, "tos_status=success");
                view.finishByTosAgreed()
                true
            }
            "error" -> {
                Log.e(TAG, "tos_status=error")
                view.finishByTosPageError(null)
                true
            }
            else -> {
                false
            }
        }
    }

    interface InvoiceTosView {
        fun isAlive() : Boolean
        fun showLoading(show: Boolean)
        fun openBrowser(url: String)
        fun showTosNotAgreeDialog()
        fun showTosPage(tosUrl: String, isUpdate: Boolean)
        fun hasTosWebError() : Boolean
        fun finishByTosAgreed()
        fun finishByTosPageError(message: String?)
        fun finishByTosApiError(message: String?)
        fun finishByUserCancelled()
    }
}
