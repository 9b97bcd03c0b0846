/*
 * Pairs a creative id with its Linear data, both defaulting to empty values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@InternalApi @Parcelize
data class Creative(val id : String = "",
                    val  linear: Linear = Linear()) : Parcelable {
    /**
     * Returns the constructor id unchanged.
     */
    val creativeId : String
        get() {
            return id
        }
    /**
     * Recomputed on each read by calling linear.getDurationInMS(), not stored.
     */
    val durationInMS : Long
        get() {
            return linear.getDurationInMS()
        }
}
