/*
 * Turns a PapiChannel into a TDSChannel, copying scalar fields straight across and passing each
 * nested part through its own mapper. Members and admins share one member mapping. Rules, users
 * and the category get small value wrappers. The last message goes to the message converter held
 * as a field, and announcements go to the announcement converter held as a field. A nested list
 * that is null stays null rather than becoming empty. Apart from those two converters the class
 * keeps no state of its own.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMember
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiRule
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUser

class PapiChannelConverter {

    /**
     * Created once per channel converter and reused for the last message of every channel it
     * converts.
     */
    private val messageConverter = PapiMessageConverter()
    /**
     * Used for every entry of a channel's announcements list.
     */
    private val announcementConverter = PapiAnnouncementConverter()

    /**
     * Admins and members both go through this mapping, so a field added to TDSChannel.Member needs
     * wiring only here.
     */
    private fun PapiMember.convertMember(): TDSChannel.Member =
        TDSChannel.Member(userId, nickname, avatar, subscription, role, status)

    private fun PapiUser.convertUser(): TDSChannel.User =
        TDSChannel.User(id)

    private fun PapiRule.convertRule(): TDSChannel.Rule =
        TDSChannel.Rule(message, avatar, name)

    private fun PapiChannel.convertMembers(): List<TDSChannel.Member>? =
        members?.map { it.convertMember() }

    private fun PapiChannel.convertUsers(): List<TDSChannel.User>? =
        users?.map { it.convertUser() }

    private fun PapiChannel.convertAdmins(): List<TDSChannel.Member>? =
        admins?.map { it.convertMember() }

    private fun PapiChannel.convertRules(): List<TDSChannel.Rule>? =
        rules?.map { it.convertRule() }

    private fun PapiChannel.convertAnnouncements(): List<Announcement>? =
        announcements?.map { announcementConverter.toAnnouncement(it) }

    private fun PapiCategory.convertCategory(): TDSChannel.Category =
        TDSChannel.Category(id, isAnonymous)

    /**
     * The result can be null, and then the channel's lastMessage is null even though the response
     * carried a message.
     */
    private fun PapiMessage.convertMessage(): TDSMessage? =
        messageConverter.toMessage(this)

    /**
     * Returns the first enum entry whose value equals the raw channelType. A value that matches no
     * entry gives a null type rather than an exception.
     */
    private fun PapiChannel.convertChannelType(): TDSChannelType? {
        return TDSChannelType.values().firstOrNull {
            it.value == channelType
        }
    }

    /**
     * Named arguments tie each value to its parameter, so reordering TDSChannel's constructor does
     * not silently swap fields. Optional nested parts are converted only when present.
     */
    fun toChannel(papiChannel: PapiChannel): TDSChannel =
        TDSChannel(
            id = papiChannel.channelId,
            type = papiChannel.convertChannelType(),
            category = papiChannel.category?.convertCategory(),
            creatorId = papiChannel.creatorId,
            subject = papiChannel.subject,
            imageUrl = papiChannel.imageUrl,
            unreadCount = papiChannel.unreadCount,
            lastMessage = papiChannel.lastMessage?.convertMessage(),
            lastMessageTimestamp = papiChannel.lastMessageTimestamp,
            lastReadTimestamp = papiChannel.lastReadTimestamp,
            memo = papiChannel.memo,
            isVisible = papiChannel.isVisible,
            endTs = papiChannel.endTs,
            rules = papiChannel.convertRules(),
            memberTotal = papiChannel.memberTotal,
            members = papiChannel.convertMembers(),
            users = papiChannel.convertUsers(),
            admins = papiChannel.convertAdmins(),
            announcements = papiChannel.convertAnnouncements(),
            hashTags = papiChannel.hashTags,
            guidMigration = papiChannel.guidMigration
        )
}
