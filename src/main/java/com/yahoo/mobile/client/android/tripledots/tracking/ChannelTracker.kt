/*
 * Sends analytics events for a channel screen, covering broadcast audience and preview views,
 * group chat, menus, cards, reactions, daily check-in, articles and videos. Unlike the list and
 * editor trackers it gets no fixed screen from its constructor: callers set it with
 * setTrackScreen, or logPreviewScreen sets it. logScreenIfRequired then chooses the screen-view
 * fields from that screen and whether the current user is a channel admin. A screen view goes out
 * only while the inherited screenViewLogged flag is false. The permanent menu type from the last
 * display is attached to later menu clicks.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectCategory
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

internal class ChannelTracker(lifecycle: Lifecycle) : Tracker(lifecycle) {

    /**
     * Shares the ChannelMoreClick event name with logMoreClick and logShareBizConnectClick; the
     * preview section and category list set this one apart.
     */
    fun logAddFriendClick(linkName: String, categories: List<TDSBizConnectCategory>, pl1: String, pl2: String) {
        createEvent(TrackEventName.ChannelMoreClick)
                .withPSec(TrackSection.ChannelBroadcastPreview.i13nValue).withElm(linkName).withPstcat(categories)
                .withPl1(pl1).withPl2(pl2)
                .send()
    }

    /**
     * pl1 carries the alias and pl2 the entity id, the same order logCardClick and the screen
     * views use.
     */
    fun logBottomMenuClick(linkName: String, position: Int, entityId: String, alias: String) {
        createEvent(TrackEventName.ChannelBottomMenuClick)
            .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue).withSec(TrackModule.BottomMenu.i13nValue).withSlk(linkName)
            .withCpos(position)
            .withPl1(alias).withPl2(entityId)
            .send()
    }

    /**
     * A null channel or entity sends empty strings for its fields instead of leaving them off.
     */
    fun logCardActionClick(linkName: String, targetType: String, channel: TDSChannel?, entity: TDSBizConnectEntity?) {
        createEvent(TrackEventName.ChannelCardClick).withLinkName(linkName).withTargetType(targetType)
            .withChannelId(channel?.id ?: "").withChannelName(channel?.subject ?: "")
            .withEntityId(entity?.id ?: "").withAliasId(entity?.alias ?: "")
            .send()
    }

    /**
     * A null messageId is sent as an empty slk.
     */
    fun logCardClick(sec: String, entity: TDSBizConnectEntity?, messageId: String?) {
        createEvent(TrackEventName.ChannelCardClick).withPSec(TrackSection.ChannelBroadcastAudience.i13nValue).withSec(sec)
            .withSlk(messageId ?: "")
            .withPl1(entity?.alias ?: "").withPl2(entity?.id ?: "")
            .send()
    }

    fun logDailyCheckInClick(elm: String) {
        createEvent(TrackEventName.ChannelDailyCheckInClick)
            .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue).withSec(TrackModule.DailyCheckIn.i13nValue)
            .withElm(elm)
            .send()
    }

    /**
     * Same section, module and element as logDailyCheckInClick; only the event name differs.
     */
    fun logDailyCheckInImpression(elm: String) {
        createEvent(TrackEventName.ChannelDailyCheckInImpression)
            .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue).withSec(TrackModule.DailyCheckIn.i13nValue)
            .withElm(elm)
            .send()
    }

    fun logEmojiReactionSend(channelType: String, messageId: String, reactionType: String, targetType: String) {
        createEvent(TrackEventName.ChannelReactionSend).withChannelType(channelType).withMessageId(messageId)
            .withReactionType(reactionType).withTargetType(targetType)
            .send()
    }

    fun logEmotionClick(elm: String, pstcat: String, slk: String, pl1: String) {
        createEvent(TrackEventName.ChannelEmotionClick)
            .withPSec(TrackSection.ChannelGroup.i13nValue).withSec(TrackModule.EmotionForChannel.i13nValue)
            .withElm(elm)
            .withPstcat(pstcat)
            .withSlk(slk).withPl1(pl1)
            .send()
    }

    /**
     * Shares the ChannelSendMessage event with logSendMessage, but sends group-section fields
     * instead of channel id, name and message type.
     */
    fun logGroupChannelMessageSend(elm: String, pstcat: String, slk: String, pl1: String) {
        createEvent(TrackEventName.ChannelSendMessage)
            .withPSec(TrackSection.ChannelGroup.i13nValue).withPstcat(pstcat)
            .withSlk(slk).withPl1(pl1)
            .withElm(elm)
            .send()
    }

    fun logMessageClick(linkName: String) {
        createEvent(TrackEventName.ChannelMessageClick).withLinkName(linkName).send()
    }

    fun logMoreClick(linkName: String) {
        createEvent(TrackEventName.ChannelMoreClick).withLinkName(linkName).send()
    }

    /**
     * The position is attached only when given.
     */
    fun logOptionClick(linkName: String, position: Int? = null) {
        createEvent(TrackEventName.ChannelOptionsClick)
                .withLinkName(linkName).apply { position?.let { withPosition(it) } }
                .send()
    }

    /**
     * Remembered from the last logPermanentMenuDisplay so that later clicks report the same type;
     * clicks before any display report UserClick.
     */
    private var permanentMenuType: TrackTargetType = TrackTargetType.UserClick

    fun logPermanentMenuClick(linkName: String) {
        createEvent(TrackEventName.ChannelPermanentMenuClick).withLinkName(linkName).withTargetType(permanentMenuType).send()
    }

    fun logPermanentMenuDisplay(type: TrackTargetType) {
        permanentMenuType = type
        createEvent(TrackEventName.ChannelPermanentMenuDisplay).withTargetType(type).send()
    }

    /**
     * Overwrites screen with ChannelPreview before logging. Once this view is sent,
     * screenViewLogged also stops logScreenIfRequired from sending another view.
     */
    fun logPreviewScreen(channel: TDSChannel?, entity: TDSBizConnectEntity?) {
        if (screenViewLogged) return
        screen = TrackScreen.ChannelPreview
        screen?.let {
            createScreenView(TrackEventName.ChannelViewPreview, it)
                .withSpaceId()
                .withPSec(TrackSection.ChannelBroadcastPreview.i13nValue)
                .withPstcat(entity?.categories ?: emptyList())
                .withPl1(entity?.alias ?: "").withPl2(entity?.id ?: "")
                .send()
            screenViewLogged = true
        }
    }

    fun logRelatedArticleClick() {
        createEvent(TrackEventName.TopicRelatedArticleClick)
                .withPSec(TrackSection.ChannelGroup.i13nValue).withSec(TrackModule.NewsBoard.i13nValue)
                .send()
    }

    fun logRelatedArticleSwipe() {
        createEvent(TrackEventName.TopicRelatedArticleSwipe)
                .withPSec(TrackSection.ChannelGroup.i13nValue).withSec(TrackModule.NewsBoard.i13nValue)
                .send()
    }

    /**
     * Picks one of three screen-view shapes. A non-admin viewer on a non-group screen gets the
     * audience section with entity fields. A ChannelGroup screen gets group fields taken from the
     * channel. Anything else, such as an admin or a null channel, gets the classic event with
     * channel and entity ids.
     */
    fun logScreenIfRequired(channel: TDSChannel?, entity: TDSBizConnectEntity?) {
        if (screenViewLogged) return

        when {
            // For example, a null channel on a ChannelGroup screen fails this test and falls to
            // the group branch, which sends empty ids.
            channel != null && !channel.isAdmin(UserProfileRegistry.currentRegisterId) && screen != TrackScreen.ChannelGroup -> {
                // In each branch the flag is set only when screen is non-null; a null screen sends
                // nothing and lets a later call try again.
                screen?.let {
                    createScreenView(it)
                        .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue)
                        .withPstcat(entity?.categories ?: emptyList())
                        .withPl1(entity?.alias ?: "").withPl2(entity?.id ?: "")
                        .send()
                    screenViewLogged = true
                }
            }
            screen == TrackScreen.ChannelGroup -> {
                screen?.let {
                    // Here pstcat is the channel's category id string and pl1 the channel id,
                    // unlike the entity-based fields of the audience branch.
                    createScreenView(it)
                        .withPSec(TrackSection.ChannelGroup.i13nValue)
                        .withPstcat(channel?.category?.id ?: "")
                        .withPl1(channel?.id ?: "").withSlk(channel?.subject ?: "")
                        .send()
                    screenViewLogged = true
                }
            }
            else -> {
                screen?.let {
                    // The classic view sends flat channel and entity fields, and any missing value
                    // goes out as an empty string.
                    createScreenView(TrackEventName.ChannelViewClassic, it)
                            .withSpaceId()
                            .withScreenName()
                            .withChannelId(channel?.id ?: "")
                            .withChannelName(channel?.subject ?: "")
                            .withChannelType(channel?.type?.value ?: "")
                            .withEntityId(entity?.id ?: "")
                            .withAliasId(entity?.alias ?: "")
                            .send()
                    screenViewLogged = true
                }
            }
        }
    }

    fun logSearchBarClick() {
        createEvent(TrackEventName.SearchBarClick)
                .withTargetType(TrackTargetType.Channel)
                .send()
    }

    /**
     * A null channel id or name is sent as an empty string.
     */
    fun logSendMessage(channelId: String?, channelName: String?, type: String) {
        createEvent(TrackEventName.ChannelSendMessage)
                .withChannelId(channelId ?: "")
                .withChannelName(channelName ?: "")
                .withMessageType(type)
                .send()
    }

    /**
     * Overload of logMessageClick that also sends a target type.
     */
    fun logMessageClick(linkName: String, targetType: String) {
        createEvent(TrackEventName.ChannelMessageClick)
                .withLinkName(linkName)
                .withTargetType(targetType)
                .send()
    }

    /**
     * sec is attached only when non-null; the categories go into pstcat and the alias and entity
     * id into pl1 and pl2.
     */
    fun logShareBizConnectClick(
        pSec: String, sec: String? = null, categories: List<TDSBizConnectCategory>, elm: String, aliasId: String, entityId: String
    ) {
        createEvent(TrackEventName.ChannelMoreClick)
            .withPSec(pSec)
            .withElm(elm)
            .withPstcat(categories)
            .withPl1(aliasId).withPl2(entityId).apply { sec?.let { withSec(it) } }
            .send()
    }

    fun logShortcutClick(linkName: String) {
        createEvent(TrackEventName.ChannelShortcutClick)
                .withLinkName(linkName)
                .send()
    }

    fun logVideoEvent(linkName: String) {
        createEvent(TrackEventName.ChannelVideo)
                .withLinkName(linkName)
                .send()
    }

    /**
     * Call this before logScreenIfRequired, because a null screen logs nothing. It does not reset
     * screenViewLogged, so changing the screen after a view is logged sends no second view.
     */
    fun setTrackScreen(trackScreen: TrackScreen?) {
        screen = trackScreen
    }
}
