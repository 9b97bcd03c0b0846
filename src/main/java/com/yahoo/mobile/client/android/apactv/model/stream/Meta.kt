/*
 * Read-only identity and follow-state properties that EntityMeta implements.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

interface Meta {
    val id: String
    val type: String
    val title: String
    val link: String
    val followingCount: Int
    val notiFrequency: String
    val isFollowed: Boolean
}
