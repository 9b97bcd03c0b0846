/*
 * Builds AccountInfo from an IAccount or from a stored string, and serializes AccountInfo back to
 * that string as semicolon-separated guid, user name, display name and image URI.
 */
@file:JvmName("AccountInfoKt")

package com.yahoo.mobile.client.android.abu.common.account

import com.quatador.mobile.platform.phoenix.core.IAccount

fun IAccount.toAccountInfo(): AccountInfo? {
    val guid = getGUID()
    val userName = userName
    // An account missing either guid or user name yields null, not a partial record.
    if (guid == null || userName == null) {
        return null
    }
    return AccountInfo(
        guid = guid,
        userName = userName,
        displayName = displayName,
        imageUri = imageUri,
    )
}

fun String?.toAccountInfo(): AccountInfo? {
    // A null receiver becomes an empty list, so the size check below returns null.
    val data = this?.split(";") ?: emptyList()
    // at least guid + userName
    if (data.size < 2) {
        return null
    }
    return AccountInfo(
        guid = data[0],
        userName = data[1],
        displayName = data.getOrNull(2),
        imageUri = data.getOrNull(3),
    )
}

fun AccountInfo.toDataString(): String {
    // Null optional fields are written as empty fields, so parsing this back gives empty strings
    // rather than null.
    return "${guid};${userName};${displayName ?: ""};${imageUri ?: ""}"
}
