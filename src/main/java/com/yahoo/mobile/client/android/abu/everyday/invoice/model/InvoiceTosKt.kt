/*
 * Builds an InvoiceTos from JSON. status and tos_latest may be absent, but a tos_latest that is
 * present must contain both url and version.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject
import java.util.Locale

fun JSONObject.toInvoiceTos(): InvoiceTos {
    return InvoiceTos(
        status = optString("status", null)?.toInvoiceTosStatus(),
        tosLatest = optJSONObject("tos_latest")?.toInvoiceTosUrl(),
        error = getErrorObject(),
    )
}

/**
 * An empty string maps to EMPTY. Any other value must match a constant after upper-casing, e.g.
 * "agreed" gives AGREED, or valueOf throws IllegalArgumentException.
 */
private fun String.toInvoiceTosStatus(): InvoiceTos.InvoiceTosStatus {
    return when {
        isEmpty() -> InvoiceTos.InvoiceTosStatus.EMPTY
        else -> InvoiceTos.InvoiceTosStatus.valueOf(this.uppercase(Locale.US))
    }
}

/**
 * getString and getInt throw JSONException if url or version is missing or cannot be coerced.
 */
private fun JSONObject.toInvoiceTosUrl(): InvoiceTos.InvoiceTosUrl {
    return InvoiceTos.InvoiceTosUrl(
        this.getString("url"),
        this.getInt("version"),
    )
}
