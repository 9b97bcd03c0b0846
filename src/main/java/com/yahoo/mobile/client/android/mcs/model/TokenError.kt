/*
 * Parcelable error carrying an optional list of invalid-input items, null when absent.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenError(
    val invalidInput: List<TokenInvalidInputItem>? = null
) : Parcelable
