/*
 * Wraps GqlUserInfo entries under result, which stays null, not empty, when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlUserInfoData(
    val result: List<GqlUserInfo>? = null,
)
