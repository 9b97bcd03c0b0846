package com.yahoo.mobile.client.android.tripledots.database.entity

/**
 * One search keyword of a user: uid is the keyword's hash, so the same keyword saved again by the
 * same user replaces its row (and takes the newer timestamp).
 */
data class SearchHistoryEntity(
    val uid: Int,
    val registerId: String,
    val keyword: String,
    val timestamp: Long
)
