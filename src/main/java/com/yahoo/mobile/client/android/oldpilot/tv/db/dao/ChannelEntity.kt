/*
 * Stores a channel as a row of the Room table "channel", keyed by channelId, and converts it back
 * to the ABUChannel model.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.ABUChannel

@Entity(tableName = "channel")
data class ChannelEntity(
    @PrimaryKey
    val channelId: String,
    val name: String?,
    val dockLogoUrl: String?,
    val brandLogo: String?,
    val longFormLogo: String?
)

/**
 * Passes the fields by position, so their order must match ABUChannel's constructor parameters.
 */
fun ChannelEntity.toABUChannel(): ABUChannel {
    return ABUChannel(channelId, name, dockLogoUrl, brandLogo, longFormLogo)
}
