/*
 * Converts accounts to AccountInfo and turns AccountInfo into a semicolon-separated string of
 * GUID, user name, display name and image URI, and back again.
 */
@file:JvmName("AccountInfoKt")

package com.yahoo.mobile.client.android.abu.core.account

import com.quatador.mobile.platform.phoenix.core.IAccount

internal const val SEPARATOR = ";"

fun IAccount.toAccountInfo(): AccountInfo? {
    val guid = getGUID()
    val userName = getUserName()
    if (guid != null && userName != null) {
        return AccountInfo(
            guid,
            userName,
            getDisplayName(),
            getImageUri()
        )
    }
    // Returns null when either the GUID or the user name is missing.
    return null
}

fun AccountInfo.toDataString(): String {
    // Null optional fields become empty strings, so AccountInfo("g", "u", null, null) gives
    // "g;u;;". That string parses back with empty, not null, fields.
    return "$guid$SEPARATOR$userName$SEPARATOR${displayName ?: ""}$SEPARATOR${imageUri ?: ""}"
}

fun String?.toAccountInfo(): AccountInfo? {
    val items = this?.split(SEPARATOR) ?: emptyList()
    // A null receiver or fewer than two fields gives null. For "g;u", displayName and imageUri are
    // null.
    return if (items.size < 2) {
        null
    } else {
        AccountInfo(
            guid = items[0],
            userName = items[1],
            displayName = items.getOrNull(2),
            imageUri = items.getOrNull(3)
        )
    }
}
