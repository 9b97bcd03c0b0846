/*
 * Holds the Gson-mapped fields of an identity notification session status reply; every field is
 * nullable and defaults to null, so a missing JSON key leaves it null.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

data class IdentityNotificationSessionStatusResponseData(@SerializedName("notificationId") private val notificationId: String? = null,
                                                                @SerializedName("path") private val authPath: String? = null,
                                                                @SerializedName("login") private val login: String? = null,
                                                                @SerializedName("expiryTs") private val expiryTimeInDateString: String? = null) {
    /**
     * Each nonNull accessor returns the stored value or an empty string, so callers cannot tell a
     * missing key from an empty one.
     */
    val nonNullLogin: String
        get() = login.orEmpty()

    val nonNullAuthPath: String
        get() = authPath.orEmpty()

    val nonNullExpiryTimeInDateString: String
        get() = expiryTimeInDateString.orEmpty()

    val nonNullNotificationId: String
        get() = notificationId.orEmpty()

}
