/*
 * Parcelable prize entry: its money, name, rule, type string and the winning numbers used for
 * suffix matching.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class InvoiceWinPrizeItem(
    val money: String?,
    val name: String?,
    val rule: String?,
    val type: String?,
    val numbers: List<String>
) : Parcelable
