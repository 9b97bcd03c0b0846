/*
 * Parcelable token result; isValid requires a non-empty token and a null error.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShpToken(
    val token: String? = null,
    val error: TokenError? = null
) : Parcelable {
    fun isValid() = !token.isNullOrEmpty() && error == null
}
