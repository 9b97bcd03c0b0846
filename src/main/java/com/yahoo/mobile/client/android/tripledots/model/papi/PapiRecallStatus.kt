/*
 * Holds optional recall fields, where SerializedName maps the snake_case keys recall_time and
 * recall_by onto the camelCase properties.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiRecallStatus(
    val silentMode: Boolean? = null,
    @SerializedName("recall_time")
    val recallTime: Long? = null,
    @SerializedName("recall_by")
    val recallBy: String? = null
)
