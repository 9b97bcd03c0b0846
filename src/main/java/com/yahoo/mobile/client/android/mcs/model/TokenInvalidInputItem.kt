/*
 * Parcelable invalid-input entry pairing an optional numeric code with an optional message.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenInvalidInputItem(
    val code: Int? = null,
    val message: String? = null
) : Parcelable
