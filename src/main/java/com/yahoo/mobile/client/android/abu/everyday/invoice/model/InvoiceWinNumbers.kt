/*
 * Parcelable model holding one draw's winning numbers, grouped into prize items that the matching
 * extensions scan.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * The id's first five characters are parsed as a period by checkWinNumbers.
 */
@Parcelize
data class InvoiceWinNumbers(
    val id: String?,
    val period: String?,
    val title: String?,
    val prizes: List<InvoiceWinPrizeItem>
) : Parcelable
