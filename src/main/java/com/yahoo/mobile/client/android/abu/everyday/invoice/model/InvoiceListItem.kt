/*
 * Immutable record for one invoice row in a list, tagged by InvoiceType as PAPER or EINVO.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class InvoiceListItem(
    val amount: Int,
    val createAt: Int,
    val date: String,
    val number: String,
    val period: String,
    val sellerName: String,
    val type: InvoiceType,
    val winDescription: String,
    val winStatus: Int
) {
    enum class InvoiceType {
        PAPER,
        EINVO
    }
}
