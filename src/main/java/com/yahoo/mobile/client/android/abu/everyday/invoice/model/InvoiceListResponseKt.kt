/*
 * Turns invoice API JSON into list items, a list response and an optional reward banner item.
 * Lookups use opt* getters, so a missing key yields 0, an empty string or false instead of
 * throwing.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import com.yahoo.mobile.client.android.abu.common.utils.map
import org.json.JSONObject
import java.util.Locale

/**
 * The type value, once upper-cased, must match an InvoiceType constant, or valueOf throws
 * IllegalArgumentException.
 */
fun JSONObject.toInvoiceItem(): InvoiceListItem {
    return InvoiceListItem(
        amount = optInt("amount"),
        createAt = optInt("created_at"),
        date = optString("date"),
        number = optString("number"),
        period = optString("period"),
        sellerName = optString("seller_name"),
        type = InvoiceListItem.InvoiceType.valueOf(optString("type").uppercase(Locale.ROOT)),
        winDescription = optString("win_description"),
        winStatus = optInt("win_status"),
    )
}

fun JSONObject.toInvoiceListResponse(): InvoiceListResponse {
    // This is null when the invoices key is absent, and the response then gets an empty list.
    val invoices = optJSONArray("invoices")?.map { it.toInvoiceItem() }
    val result = InvoiceListResponse(
        invoices?.toList() ?: arrayListOf(),
        getErrorObject(),
    )

    // invoiceSpecial is assigned only when reward_banner_info is present; otherwise it is left
    // untouched.
    optJSONObject("reward_banner_info")?.let { rewardBannerInfo ->
        rewardBannerInfo.toInvoiceSpecialItem()?.let { invoiceSpecialItem ->
            result.invoiceSpecial = invoiceSpecialItem
        }
    }

    return result
}

/**
 * Any missing key becomes an empty string, and is_win defaults to false.
 */
fun JSONObject.toInvoiceSpecialItem(): InvoiceSpecialItem {
    return InvoiceSpecialItem(
        title = optString("title"),
        description = optString("desc"),
        isWin = optBoolean("is_win", false),
        link = optString("link"),
        linkText = optString("link_text"),
        shareLink = optString("share_link"),
    )
}
