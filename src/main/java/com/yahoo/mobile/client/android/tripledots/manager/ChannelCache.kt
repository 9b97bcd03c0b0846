/*
 * Keeps one channel's lookups in memory: the current channel, user info, per-user last-read times,
 * order and campaign extras, web page metadata, messages, lotteries and localized strings. Each
 * save overwrites the entry for its key, and each getter returns null when nothing was saved, so
 * callers fetch and then save on a miss. Nothing here evicts entries. The read-time map feeds
 * findReadBubbles, which works out which of my bubbles the other members have read.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isLegacy
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

/**
 * Every map is a LinkedHashMap, so iteration follows first insertion order and overwriting a key
 * keeps its position.
 */
class ChannelCache {
    private var channel: TDSChannel? = null
    private val userInfoMap = linkedMapOf<String, UserInfo>()
    private val readInfoMap = linkedMapOf<String, Long>()
    /**
     * Keyed by message content objects, so a lookup only hits when the content type's equals and
     * hashCode match the saved key.
     */
    private val ordersMap = linkedMapOf<TDSMessageContentOrder, TDSOrderMessageExtra>()
    private val campaignsMap = linkedMapOf<TDSMessageContentCampaign, TDSCampaignMessageExtra>()
    private val webPageMetaMap = linkedMapOf<Int, WebPageMeta>()
    private val messageMap = linkedMapOf<String, TDSMessage>()
    private val collectionLotteryMap = linkedMapOf<String, TDSLottery>()

    private val l10nStringTable = linkedMapOf<L10nString.KeyType, String>()

    fun setCurrentChannel(channel: TDSChannel?) {
        this.channel = channel
    }

    /**
     * Throws IllegalStateException until setCurrentChannel has been given a non-null channel.
     */
    fun requireCurrentChannel(): TDSChannel {
        return checkNotNull(channel) { "channel is required, but it is null" }
    }

    /**
     * Replaces the whole table, so users missing from readInfo lose their old read time; the
     * single-user overload below only updates one entry.
     */
    fun saveCachedReadInfo(readInfo: Map<String, Long>) {
        readInfoMap.clear()
        readInfoMap.putAll(readInfo)
    }

    fun saveCachedReadInfo(userId: String, lastReadTime: Long) {
        readInfoMap[userId] = lastReadTime
    }

    fun saveCachedUserInfo(userId: String, userInfo: UserInfo) {
        userInfoMap[userId] = userInfo
    }

    /**
     * For each other user, returns my newest bubble sent at or before their last read time. For
     * example, with my bubbles sent at 50 and 120 and a read time of 100, the bubble at 50 is
     * picked. Users with no such bubble add nothing. Two users can yield the same bubble, which
     * then appears twice. A bubble without a message counts as sent at 0, so it counts as read by
     * every other user.
     */
    fun findReadBubbles(myUserId: String, messages: List<MessageBubble>): List<MessageBubble> {
        val pairs = readInfoMap
            .filterKeys { it != myUserId }
            .mapNotNull { (_, lastReadTime) ->
                // Last read message is the last message sent by me at or before the last read time
                val readMessage = messages
                    .lastOrNull { it.isSentByMe && lastReadTime >= (it.message?.sendTime ?: 0) }

                readMessage
            }


        return pairs
    }

    fun getMessageOrNull(id: String): TDSMessage? {
        return messageMap[id]
    }

    fun getCampaignExtraOrNull(content: TDSMessageContentCampaign): TDSCampaignMessageExtra? {
        return campaignsMap[content]
    }

    fun getOrderExtraOrNull(content: TDSMessageContentOrder): TDSOrderMessageExtra? {
        return ordersMap[content]
    }

    fun getUserInfoOrNull(userId: String): UserInfo? {
        return userInfoMap[userId]
    }

    fun saveCachedOrderExtra(content: TDSMessageContentOrder, extra: TDSOrderMessageExtra) {
        ordersMap[content] = extra
    }

    fun saveCachedCampaignExtra(content: TDSMessageContentCampaign, extra: TDSCampaignMessageExtra) {
        campaignsMap[content] = extra
    }

    fun saveCachedMessage(messageId: String, message: TDSMessage) {
        messageMap[messageId] = message
    }

    fun getWebPageMetaOrNull(id: Int): WebPageMeta? {
        return webPageMetaMap[id]
    }

    fun saveCachedWebPageMeta(id: Int, value: WebPageMeta) {
        webPageMetaMap[id] = value
    }

    fun getLotteryOrNull(id: String): TDSLottery? {
        return collectionLotteryMap[id]
    }

    fun saveCachedLottery(eventId: String, lottery: TDSLottery) {
        collectionLotteryMap[eventId] = lottery
    }

    fun getL10nStringOrNull(type: L10nString.KeyType): String? {
        return l10nStringTable[type]
    }

    fun saveCachedL10String(type: L10nString.KeyType, value: String) {
        l10nStringTable[type] = value
    }

    /**
     * False when no channel is set.
     */
    fun isLegacy(): Boolean {
        return channel?.isLegacy() == true
    }
}
