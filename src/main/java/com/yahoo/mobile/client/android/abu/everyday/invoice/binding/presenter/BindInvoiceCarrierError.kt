/*
 * Error reasons the presenters pass to finishByError when ending the flow.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter

enum class BindInvoiceCarrierError {
    NOT_LOGIN, TOS_ERROR
}
