/*
 * Holds a process-wide sign-in status in which any value other than UNVERIFIED counts as signed
 * in; toString gives the lowercase label.
 */
package com.yahoo.canvass.stream.utils

object UserAuthUtils {

    @JvmStatic
    var authStatus: AuthStatus = AuthStatus.UNVERIFIED

    enum class AuthStatus(private val authStatus : String) {
        VERIFIED("verified"),
        UNVERIFIED("unverified");

        override fun toString(): String {
            return authStatus
        }

    }

    @JvmStatic
    fun isUserSignedIn() = authStatus != AuthStatus.UNVERIFIED

}
