/*
 * Offers static helpers for the invoice feature: one opens the fixed terms page in a simple web
 * view, and the others keep a process-wide registry of widget callbacks. Callbacks stay registered
 * until removed, and notifyInvoiceWidgetUpdate calls notifyUpdate on each one currently in the
 * set.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.tos

import android.content.Context
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.widget.InvoiceCarrierAppWidgetProvider
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity

class InvoiceUtil {
    companion object {

        /**
         * Because this is a set, adding the same callback twice keeps one entry, so it is notified
         * once per update.
         */
        private val invoiceWidgetCallbacks = mutableSetOf<InvoiceCarrierAppWidgetProvider.InvoiceWidgetCallback>()
        private const val TOS_PAGE_URL = "https://portal.example/invoice-atos"

        /**
         * The page title comes from a string resource, so it follows the device locale.
         */
        fun launchTosViewingWebPage(context: Context) {
            AbuSimpleWebViewActivity.launch(
                context,
                context.getString(R.string.everyday_invoice_tos_page_title),
                TOS_PAGE_URL
            )
        }

        fun addInvoiceWidgetCallback(callback: InvoiceCarrierAppWidgetProvider.InvoiceWidgetCallback) {
            invoiceWidgetCallbacks.add(callback)
        }

        fun notifyInvoiceWidgetUpdate(context: Context?) {
            for (callback in invoiceWidgetCallbacks) {
                callback.notifyUpdate()
            }
        }

        fun removeInvoiceWidgetCallback(callback: InvoiceCarrierAppWidgetProvider.InvoiceWidgetCallback) {
            invoiceWidgetCallbacks.remove(callback)
        }
    }
}
