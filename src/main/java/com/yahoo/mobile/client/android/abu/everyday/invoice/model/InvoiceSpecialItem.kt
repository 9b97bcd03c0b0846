/*
 * Holds the reward banner content: titles, a win flag and link texts.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class InvoiceSpecialItem(
    val title: String,
    val description: String,
    val isWin: Boolean,
    val link: String,
    val linkText: String,
    val shareLink: String,
)
