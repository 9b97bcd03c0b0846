package com.yahoo.mobile.client.android.mcs.config

/**
 * User profile required in MCS.
 *
 * @param guid A user's GUID.
 * @param cookies A user's cookies.
 */
data class MCSUserProfile(
    internal val guid: String,
    internal val cookies: String,
)
