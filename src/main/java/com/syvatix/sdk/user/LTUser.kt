package com.syvatix.sdk.user

/**
 * One signed-in or bound account as handed to the app, read from the server's user data.
 */
data class LTUser(
    var userID: String? = null,
    var uuid: String? = null,
    var semiUID: String? = null,
    var phoneNumber: String? = null,
    var accountSrc: String? = null,
    var deviceID: String? = null,
    var corpID: String? = null,
)
