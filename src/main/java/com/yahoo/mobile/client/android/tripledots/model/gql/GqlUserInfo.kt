/*
 * Holds one user's profile data; every property is nullable with a null default, so callers must
 * handle any field being absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlUserInfo (
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val lastAccessTime: String? = null,
    val imUserType: String? = null,
    val mallStore: TDSBizConnectMallStore? = null,
    val badges: List<TDSBizConnectBadge>? = null,
    val im: GqlImInfo? = null,
)
