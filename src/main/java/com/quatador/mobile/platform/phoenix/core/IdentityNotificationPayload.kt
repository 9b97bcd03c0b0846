/*
 * Gson model of a whole notification payload, pairing optional meta and data sections.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

data class IdentityNotificationPayload(
    @SerializedName("meta")
    val meta: IdentityNotificationMeta? = null,
    @SerializedName("data")
    val data: IdentityNotificationData? = null
)
