/*
 * isExpired becomes true once System.currentTimeMillis() reaches expirationTime, inclusive.
 */
package com.yahoo.mobile.client.android.abu.common.idb2b

data class IDB2BPassportToken(val email: String, val passportToken: String, val expirationTime: Long) {
    val isExpired: Boolean
        get() = System.currentTimeMillis() >= expirationTime
}
