/*
 * Maps the serialized names of an identity push notification's auth details onto Kotlin
 * properties, and derives an epoch expiry time from the expiry date string.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

data class IdentityNotificationAuthInfo (
        @SerializedName("alias") val username: String = "",
        @SerializedName("guid") val guid: String = "",
        @SerializedName("path") val authPath: String = "",
        @SerializedName("yesv3") val yesPath: String = "",
        @SerializedName("nov3") val noPath: String = "",
        @SerializedName("ack") val ackPath: String = "",
        @SerializedName("statusPath") val statusPath: String = "",
        @SerializedName("expiry_time") val expiryTimeInDateString: String = "",
        @SerializedName("silent") val isSilent: Boolean = false
) {
    /**
     * Recomputed on every read by parsing expiryTimeInDateString, so nothing is cached between
     * calls.
     */
    val expiryTime: Long
        get() = GlobalUtils.TimeAndDateUtils.convertDateStringToEpochTime(expiryTimeInDateString)
}
