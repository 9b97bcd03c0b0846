/*
 * Holds a tag, its icon and a time window; Gson maps start_time and end_time to camelCase fields.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherEventTag(
        val tag: String? = null,
        val icon: String? = null,
        @SerializedName("start_time")
        val startTime: String? = null,
        @SerializedName("end_time")
        val endTime: String? = null
)
