/*
 * Immutable account record; guid and user name required, display name and image optional.
 */
package com.yahoo.mobile.client.android.abu.common.account

data class AccountInfo(
    val guid: String,
    val userName: String,
    val displayName: String?,
    val imageUri: String?,
)
