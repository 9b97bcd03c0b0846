package com.quatador.mobile.platform.phoenix.core

/*
 *
 * CachedAccount holds an account's guid, idToken and deviceSecret
 * together with its session flags.
 *
 */
data class CachedAccount(var guid: String, var idToken: String, var deviceSecret: String, var deviceSessionValidState: Boolean = true, var autoLoggedIn: Boolean = true) {
}
