/*
 * Combines two TDSChannel records for the same channel into one, preferring the papi copy field by
 * field and falling back to the juiker copy where papi holds null.
 */
package com.yahoo.mobile.client.android.tripledots.model

class ChannelMerger {
    fun merge(juikerChannel: TDSChannel, papiChannel: TDSChannel): TDSChannel {
        // Records with different ids are not merged, and the juiker channel is returned unchanged.
        if (juikerChannel.id != papiChannel.id)
            return juikerChannel

        // Most fields use papi ?: juiker, so only a null papi value keeps the juiker one. Subject
        // and imageUrl come from papi even when null, and isLiveMode always comes from juiker.
        return TDSChannel(
            juikerChannel.id,
            papiChannel.type ?: juikerChannel.type,
            papiChannel.category ?: juikerChannel.category,
            papiChannel.creatorId ?: juikerChannel.creatorId,
            papiChannel.subject,
            papiChannel.imageUrl,
            papiChannel.unreadCount ?: juikerChannel.unreadCount,
            papiChannel.lastMessage ?: juikerChannel.lastMessage,
            papiChannel.lastMessageTimestamp ?: juikerChannel.lastMessageTimestamp,
            papiChannel.lastReadTimestamp ?: juikerChannel.lastReadTimestamp,
            papiChannel.tags ?: juikerChannel.tags,
            papiChannel.memo ?: juikerChannel.memo,
            papiChannel.isVisible ?: juikerChannel.isVisible,
            papiChannel.endTs ?: juikerChannel.endTs,
            papiChannel.rules ?: juikerChannel.rules,
            papiChannel.memberTotal ?: juikerChannel.memberTotal,
            papiChannel.members ?: juikerChannel.members,
            papiChannel.users ?: juikerChannel.users,
            papiChannel.admins ?: juikerChannel.admins,
            papiChannel.announcements ?: juikerChannel.announcements,
            juikerChannel.isLiveMode,
            guidMigration = papiChannel.guidMigration ?: juikerChannel.guidMigration
        )
    }
}
