/*
 * Holds one user to block, with an optional id and a remark that defaults to an empty string.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiBlockUser(
    val blockedId: String? = null,
    val remark: String = ""
)
