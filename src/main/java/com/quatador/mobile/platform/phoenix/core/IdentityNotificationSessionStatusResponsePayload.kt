/*
 * Wraps a session status response and an "et" integer; nonNullResponse falls back to a
 * default-constructed response when the JSON has no "response" key.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

internal data class IdentityNotificationSessionStatusResponsePayload(
        @SerializedName("response") private val response: IdentityNotificationSessionStatusResponse? = null,
        @SerializedName("et") val et: Int = 0) {

    val nonNullResponse: IdentityNotificationSessionStatusResponse
        get() = response?: IdentityNotificationSessionStatusResponse()

}
