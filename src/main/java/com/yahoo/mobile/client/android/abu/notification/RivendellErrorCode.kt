/*
 * Names the server error codes that the notification code checks, pairing each numeric code with
 * its message text.
 */
package com.yahoo.mobile.client.android.abu.notification

enum class RivendellErrorCode(val errorCode: Int, val message: String) {
    ASSOCIATION_ALREADY_EXISTS(400017, "Association Already Exists"),
    INVALID_USER_AUTH(403001, "Invalid User Authentication for given Token Value"),
    TEST_USER_ERROR(403003, "Account credentials not from test account for given request")
}
