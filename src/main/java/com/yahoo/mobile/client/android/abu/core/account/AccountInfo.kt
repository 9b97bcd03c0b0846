/*
 * Holds an account's GUID and user name, plus an optional display name and image URI.
 */
package com.yahoo.mobile.client.android.abu.core.account

data class AccountInfo(
    val guid: String,
    val userName: String,
    val displayName: String?,
    val imageUri: String?
)
