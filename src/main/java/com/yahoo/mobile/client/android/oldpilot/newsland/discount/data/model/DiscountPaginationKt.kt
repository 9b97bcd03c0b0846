/*
 * Reads pagination from JSON: a missing resultsTotal gives -1, and a missing nextOffset gives an
 * empty string rather than null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import org.json.JSONObject

fun JSONObject.toDiscountPagination() = DiscountPagination(
    nextOffset = optString("nextOffset"),
    resultsTotal = optInt("resultsTotal", -1),
)
