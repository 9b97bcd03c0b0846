/*
 * Holds one followed entry's id, type, display name, and optional image and count.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

data class FollowingItem(
    val id: String,
    val type: String,
    val displayName: String,
    val imageUrl: String? = null,
    val followingCount: Int? = null
)
