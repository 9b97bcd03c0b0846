/*
 * User flags and interests; isECUser has no default, so every construction must pass it.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

data class MCSPersonalInformation(
    @SerializedName("isECUser")
    val isECUser: Boolean?,
    val userInterests: MCSUserInterests? = null
)
