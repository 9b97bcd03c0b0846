/*
 * Describes one channel as Gson reads it from JSON: its id, type, category, subject, last message,
 * read and message timestamps, membership lists, announcements, rules and join conditions. Every
 * field is nullable and defaults to null, so a key missing from the payload leaves that field
 * null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

/**
 * Gson fills channelId from either the "channelId" key or the "id" key and writes it back as
 * "channelId", while hashTags maps to the lowercase "hashtags" key. As a plain class rather than a
 * data class, it compares by identity.
 */
class PapiChannel(

    @field:SerializedName(
        value = "channelId",
        alternate = [
            "id"
        ]
    )
    val channelId: String? = null,
    val channelType: String? = null,
    val category: PapiCategory? = null,
    val creatorId: String? = null,
    val subject: String? = null,
    val imageUrl: String? = null,
    val unreadCount: Int? = null,
    val lastMessage: PapiMessage? = null,
    val lastMessageTimestamp: Long? = null,
    val lastReadTimestamp: Long? = null,
    val tags: String? = null,
    val memo: String? = null,
    val isVisible: Boolean? = null,
    val endTs: String? = null,
    val rules: List<PapiRule>? = null,
    val memberTotal: Long? = null,
    val members: List<PapiMember>? = null,
    val users: List<PapiUser>? = null,
    val admins: List<PapiMember>? = null,
    val announcements: List<PapiAnnouncement>? = null,
    val guidMigration: Long? = null,
    @field:SerializedName(value = "hashtags")
    val hashTags: List<String>? = null,
    val joinConditions: PapiChannelJoinConditions? = null
)
