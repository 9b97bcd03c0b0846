package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

/**
 * Data class that holds all details for a Identity push notification
 */
data class IdentityNotificationData(
        @SerializedName("action") val action: String = "",
        @SerializedName("alert") val alertMessage: String = "",
        @SerializedName("alert_subtitle") val alertSubtitle: String = "",
        @SerializedName("category") val category: String = "",
        @SerializedName("auth_info") val authInfo: IdentityNotificationAuthInfo = IdentityNotificationAuthInfo()
)
