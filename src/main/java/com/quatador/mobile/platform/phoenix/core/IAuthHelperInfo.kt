/*
 * Exposes a GUID plus refresh, ID and pwToken values, each nullable.
 */
package com.quatador.mobile.platform.phoenix.core

interface IAuthHelperInfo {
    val GUID: String?
    val refreshToken: String?
    val idToken: String?
    val pwToken: String?
}
