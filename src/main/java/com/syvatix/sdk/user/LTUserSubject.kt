package com.syvatix.sdk.user

/**
 * The users a status query asks about, by any of the identifiers a user can be known by.
 */
data class LTUserSubject(
    var userIDs: List<String>? = null,
    var phones: List<String>? = null,
    var semiUIDs: List<String>? = null,
    var emails: List<String>? = null,
)
