/*
 * Bundles a user's id, token, partner brand, avatar url and display name; every field is nullable
 * and defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class TDSJomaUser(
    val jomaUserId: String? = null,
    val token: String? = null,
    val partnerBrandId: String? = null,
    val avatarUrl: String? = null,
    val displayName: String? = null,
)
