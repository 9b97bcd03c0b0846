/*
 * Parsed switch and info page link for the exchange point feature.
 */
package com.yahoo.mobile.client.android.abu.membership.config

data class ExchangePoint(
    val enable: Boolean,
    val infoPageUrl: String,
)
