/*
 * Immutable profile record; every field is nullable, so any may be absent.
 */
package com.yahoo.mobile.client.android.abu.common.idb2b

data class IDB2BProfile(
    val sub: String?,
    val updatedAt: String?,
    val name: String?,
    val givenName: String?,
    val familyName: String?,
    val email: String?
)
