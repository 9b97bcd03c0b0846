/*
 * Parcelable blacklist holding an optional list of entries, each with a nullable user ID, remark
 * and nested status code.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Blacklist(
    val blacklist: List<BlacklistItem>? = null
) : Parcelable {

    @Parcelize
    data class BlacklistItem(
        val userId: String?,
        val remark: String? = null,
        val status: Status? = null
    ) : Parcelable {

        @Parcelize
        data class Status(
            val code : String?
        ) : Parcelable
    }
}
