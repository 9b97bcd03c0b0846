/*
 * Parcelable holder for an API error's code and message, either of which may be absent.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InvoiceApiError(
    val code: String?,
    val message: String?
) : Parcelable
