/*
 * Pulls a numeric errorCode out of a server error message with a regex, then checks it against the
 * RivendellErrorCode values.
 */
@file:JvmName("RivendellErrorCodeKt")

package com.yahoo.mobile.client.android.abu.notification

val RIVENDELL_ERROR_CODE_PATTERN = Regex("\"errorCode\":(\\d+)")

fun getRivendellErrorCode(errorMsg: String): Int {
    // For example, text containing "errorCode":403001 gives 403001; no match, or digits too large
    // for Int, gives 0.
    return RIVENDELL_ERROR_CODE_PATTERN.find(errorMsg)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
}

fun isAssociationAuthError(errorCode: Int): Boolean {
    return errorCode == RivendellErrorCode.INVALID_USER_AUTH.errorCode
}

fun isTestAccountError(errorCode: Int): Boolean {
    return errorCode == RivendellErrorCode.TEST_USER_ERROR.errorCode
}
