/*
 * Wraps an optional config object: a null object gives enable false and an empty infoPageUrl, and
 * missing keys default the same way.
 */
package com.yahoo.mobile.client.android.abu.membership.config

import org.json.JSONObject

class ExchangePointConfig(exchangePointJsonObject: JSONObject?) {
    val enable = exchangePointJsonObject?.toExchangePoint()?.enable ?: false
    val infoPageUrl = exchangePointJsonObject?.toExchangePoint()?.infoPageUrl ?: ""
}

internal fun JSONObject.toExchangePoint(): ExchangePoint = ExchangePoint(
    optBoolean("isEnabled", false),
    optString("infoPageUrl", ""),
)
