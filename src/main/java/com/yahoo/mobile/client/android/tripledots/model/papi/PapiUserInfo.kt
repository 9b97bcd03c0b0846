/*
 * Holds a user's avatar, id, nickname and last access time, all as optional strings.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUserInfo(
        val avatar: String? = null,
        val id: String? = null,
        val nickname: String? = null,
        val lastAccessedTs : String? = null)
