/*
 * Gson model of a session status response whose private nullable fields are read only through
 * getters that substitute an empty string or a default-constructed data object.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

data class IdentityNotificationSessionStatusResponse(
    @SerializedName("action")
    private val action: String? = null,
    @SerializedName("responseData")
    private val responseData: IdentityNotificationSessionStatusResponseData? = null
) {
    fun getNonNullAction() = action ?: ""
    fun getNonNullResponseData() =
        responseData ?: IdentityNotificationSessionStatusResponseData()
}
