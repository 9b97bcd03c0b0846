package com.syvatix.sdk.user

/**
 * What the server knows of one user and whether the user can be reached by IM or voice call.
 */
data class LTUserStatus(
    var userID: String? = null,
    var brandID: String? = null,
    var corpID: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var semiUID: String? = null,
    var canVOIP: Boolean = false,
    var canIM: Boolean = false,
)
