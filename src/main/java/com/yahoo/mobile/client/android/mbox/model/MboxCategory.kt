/*
 * Identifies a category by appId and type; @Parcelize makes it Parcelable so it can be passed in
 * Android bundles.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class MboxCategory(
    val appId: String,
    val type: String
) : Parcelable {
    companion object {
        // Formats each category as "appId!type", joined with commas.
        internal fun List<MboxCategory>.toQueryString() =
            joinToString(separator = ",") { "${it.appId}!${it.type}" }
    }
}
