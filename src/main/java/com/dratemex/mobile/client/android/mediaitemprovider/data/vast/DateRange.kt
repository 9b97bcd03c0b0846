/*
 * Gson model of a date range; startDate stays an unparsed string, and duration is 0 when the key
 * is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class DateRange {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("startDate")
    var startDate: String? = null

    /**
     * Renamed because class is a Kotlin keyword.
     */
    @SerializedName("class")
    var className: String? = null

    @SerializedName("duration")
    var duration: Int = 0
}
