/*
 * Models one chat message as a list item and works out how it groups with its neighbours.
 * setupSessionPosition takes the previous and next bubbles and the channel type, picks a Config,
 * decides whether this bubble joins the same sender's run on either side, and stores a
 * SessionPosition that controls timestamp, avatar and nickname display. It returns the last
 * timestamp shown, so a caller walking the list passes each result into the next bubble's call.
 * That call also reads the previous bubble's config, so bubbles must be set up in list order.
 * Displayed values set isDirty only when they really change, and companion factories build bubbles
 * for channel rules, image uploads, BizConnect cards and drafts.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.text.format.DateUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnect
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.model.gql.toBizConnectEntityBrief
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators
import com.yahoo.mobile.client.android.tripledots.utils.isSameDay
import com.yahoo.mobile.client.android.tripledots.utils.isSameMinute
import kotlin.math.absoluteValue

/**
 * True only for bubbles whose message ID contains the prefix that convertRegulationToBubble puts
 * in front of the rule hash; a null message or ID gives false.
 */
fun MessageBubble.isRegulationFakeMessage(): Boolean =
    message?.messageId?.contains("regulation_fake_bubble_id_prefix") ?: false

/**
 * Only the constructor properties take part in the generated equals, hashCode and copy. Body
 * properties such as isDirty, nickname and config are left out, so two bubbles can be equal while
 * they display differently.
 */
data class MessageBubble(
    var message: TDSMessage? = null,
    private var _sendingStatus: SendingStatus = SendingStatus.ATTACHED,
    private var _sessionPosition: SessionPosition = SessionPosition.Standalone(),
    private var _sendingProgress: Int = 0,
    private var _isDateShown: Boolean = false
) {
    // The message sending state
    enum class SendingStatus {
        /**
         * ATTACHED is the constructor default; a Standalone bubble in ATTACHED or APPENDED status
         * never gets a session timestamp.
         */
        ATTACHED, SENT, SENDING, FAILED, APPENDED, DRAFT
    }

    var addMessageSpec: AddMessageSpec? = null

    var isHiddenMessage = false

    /**
     * Empty until set; convertRegulationToBubble fills it with the rule name.
     */
    var nickname: String = ""

    // The timestamp display mode on UI.
    var timestampDisplayMode = TDSTimestampDisplayMode.SESSION

    // The message's config like either show nickname or read indicator.
    var config = getMessageBubbleConfig(TDSChannelType.UNKNOWN)

    /**
     * Setting the current status again does nothing, so isDirty is left as it was; any real change
     * raises it.
     */
    var sendingStatus: SendingStatus
        get() = _sendingStatus
        set(sendingStatus) {
            if (sendingStatus != _sendingStatus) {
                isDirty = true
                _sendingStatus = sendingStatus
            }
        }

    /**
     * Written only by setupSessionPosition. SessionPosition subclasses are data classes, so a
     * recomputed position with identical flags compares equal and does not mark the bubble dirty.
     */
    var sessionPosition: SessionPosition
        get() = _sessionPosition
        private set(value) {
            if (value != _sessionPosition) {
                isDirty = true
                _sessionPosition = value
            }
        }

    /**
     * Accepts any Int with no range check; only a changed value marks the bubble dirty.
     */
    var sendingProgress: Int
        get() = _sendingProgress
        set(sendingProgress) {
            if (sendingProgress != _sendingProgress) {
                isDirty = true
                _sendingProgress = sendingProgress
            }
        }

    /**
     * Written only by setupSessionPosition, with the same change-only dirty marking.
     */
    var isDateShown: Boolean
        get() = _isDateShown
        private set(value) {
            if (value != _isDateShown) {
                isDirty = true
                _isDateShown = value
            }
        }

    /*
    The draft local file path of image, only for draft message, no need to override the
    toString() and equals()
    */
    var localImagePath: String? = null

    /**
     * Unlike its neighbours, changing this does not set isDirty. It still breaks sessions: a
     * bubble showing the divider joins neither the next bubble nor, from that bubble's side, is it
     * joined as a previous one.
     */
    var displayUnreadDivider = false

    /**
     * Only a changed value is stored and marks the bubble dirty.
     */
    var displayAddEmojiIcon = false
        set(value) {
            if (value != field) {
                field = value
                isDirty = true
            }
        }

    /**
     * Only a changed value is stored and marks the bubble dirty.
     */
    var displayReadMark = false
        set(value) {
            if (value != field) {
                field = value
                isDirty = true
            }
        }

    // Set whenever a displayed value of the bubble changes
    var isDirty: Boolean = false

    // The spec of custom reply message view
    var replyMessageViewUiSpec: ReplyMessageViewUiSpec? = null

    /**
     * False when there is no message.
     */
    val isSentByMe
        get() = message?.isSentByMe == true

    /**
     * Own messages count as in a session at Middle or Bottom, others' messages at Top or Middle,
     * so Standalone is never in a session. For example, your own Top bubble gives false, while
     * another sender's Top bubble gives true.
     */
    val isInSession: Boolean
        get() = if (isSentByMe) {
            sessionPosition is SessionPosition.Middle || sessionPosition is SessionPosition.Bottom
        } else {
            sessionPosition is SessionPosition.Top || sessionPosition is SessionPosition.Middle
        }

    val isEventMessage: Boolean
        get() = message?.content is TDSMessageContentEvent

    /**
     * The message content is read only for BROADCAST, where a BizConnect, campaign, collection,
     * carousel, video or BizConnect-coupon message spans the full width. Any type other than
     * SINGLE, GROUP and BROADCAST, including the UNKNOWN used for the initial config, shows both
     * nickname and read indicator.
     */
    fun getMessageBubbleConfig(channelType: TDSChannelType) =
        when (channelType) {
            TDSChannelType.SINGLE -> {
                Config(
                    showNickname = false,
                    showReadIndicator = true,
                    showAsFullWidth = false
                )
            }
            TDSChannelType.GROUP -> {
                Config(
                    showNickname = true,
                    showReadIndicator = false,
                    showAsFullWidth = false
                )
            }
            TDSChannelType.BROADCAST -> {
                val messageContent = this.message?.content
                Config(
                    showNickname = false,
                    showReadIndicator = false,
                    showAsFullWidth = messageContent is TDSMessageContentBizConnect ||
                        messageContent is TDSMessageContentCampaign ||
                        messageContent is TDSMessageContentCollection ||
                        messageContent is TDSMessageContentCarousel ||
                        messageContent is TDSMessageContentVideo ||
                        messageContent is TDSMessageContentBizConnectCoupon
                )
            }
            else -> {
                Config(
                    showNickname = true,
                    showReadIndicator = true,
                    showAsFullWidth = false
                )
            }
        }

    /*
     A helper function to return whether a message is from the same sender
     */
    private fun isFromTheSameSender(comparedBubble: MessageBubble?) =
        this.message?.displaySender?.let {
            // A null displaySender on this bubble gives false even when the other is also null,
            // and a null compared bubble never matches a non-null sender.
            it == comparedBubble?.message?.displaySender
        } ?: false

    /*
     A helper function to compare the sending time of two messages whether
     they're in the same minute.
    */
    private fun isInTheSameMinute(comparedBubble: MessageBubble?) =
        isSameMinute(this.message?.sendTime ?: 0, comparedBubble?.message?.sendTime ?: 0)

    /**
     * Same sender plus the same timestamp session for the current display mode.
     */
    private fun isInTheSameSession(comparedBubble: MessageBubble?): Boolean {
        return isFromTheSameSender(comparedBubble) && isInTheSameTimestampSession(comparedBubble?.message?.sendTime)
    }

    /**
     * The unread divider on this bubble, or a system message next, ends the run. A null next
     * bubble fails the sender check.
     */
    private fun isInTheSameSessionWithNext(comparedBubble: MessageBubble?): Boolean =
        isInTheSameSession(comparedBubble) &&
            !this.displayUnreadDivider &&
            comparedBubble?.message?.content !is TDSMessageContentSystem

    /**
     * This mirrors the next-side check from the other direction: the previous bubble must exist
     * and must show neither the divider nor a system message.
     */
    private fun isInTheSameSessionWithPrevious(comparedBubble: MessageBubble?): Boolean =
        isInTheSameSession(comparedBubble) &&
            comparedBubble != null &&
            !comparedBubble.displayUnreadDivider &&
            comparedBubble.message?.content !is TDSMessageContentSystem

    /**
     * MESSAGE and USER modes need only the same calendar day. SESSION also needs the two times
     * within TIMESTAMP_SESSION_DURATION of each other: 10:00:00 and 10:04:59 differ by 299,000 ms
     * and match, while 10:06:00 differs by 360,000 ms and does not. A missing own send time makes
     * SESSION false, and a null compared time counts as 0.
     */
    private fun isInTheSameTimestampSession(comparedTimestamp: Long?): Boolean =
        when (this.timestampDisplayMode) {
            TDSTimestampDisplayMode.MESSAGE -> isOnTheSameDay(comparedTimestamp)
            TDSTimestampDisplayMode.SESSION -> {
                isOnTheSameDay(comparedTimestamp) &&
                    this.message?.sendTime?.let { sendTime ->
                        (sendTime - (comparedTimestamp ?: 0)).toInt().absoluteValue <= TIMESTAMP_SESSION_DURATION
                    } ?: false
            }
            TDSTimestampDisplayMode.USER -> isOnTheSameDay(comparedTimestamp)
        }

    /**
     * Missing send times are treated as 0 on both sides.
     */
    private fun isOnTheSameDay(comparedTimestamp: Long?) =
        isSameDay(this.message?.sendTime ?: 0, comparedTimestamp ?: 0)

    /**
     * Uses the device's current day; a missing send time is passed as 0.
     */
    private fun isToday() = DateUtils.isToday(this.message?.sendTime ?: 0)

    fun setupSessionPosition(
        previousBubble: MessageBubble?,
        nextBubble: MessageBubble?,
        channelType: TDSChannelType,
        prevShownTimestamp: Long? = null
    ): Long? {
        // Recomputed first because isFullWidth below reads it, and because the next bubble's call
        // reads this config as its previous one.
        this.config = this.getMessageBubbleConfig(channelType)

        // The previous bubble's config is whatever its own setup left there; with no previous
        // bubble this is false.
        val previousIsFullWidth = previousBubble?.config?.showAsFullWidth ?: false
        val isFullWidth = this.config.showAsFullWidth
        // Pair of (joins previous, joins next); the when below matches it against Pair values by
        // equality.
        val sentInSession = isInTheSameSessionWithPrevious(previousBubble) to
            isInTheSameSessionWithNext(nextBubble)

        // Joining both sides gives Middle and joining only the previous gives Bottom. Both show a
        // timestamp in MESSAGE mode, in USER mode only when the minute differs from the previous
        // bubble (10:01:10 then 10:01:50 shows none), and never in SESSION mode. They show an
        // avatar only when the previous bubble is full-width and this one is not.
        this.sessionPosition = when (sentInSession) {
            true to true -> {
                SessionPosition.Middle(
                    timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || (timestampDisplayMode == TDSTimestampDisplayMode.USER && !isInTheSameMinute(previousBubble)),
                    (previousIsFullWidth && !isFullWidth)
                )
            }
            true to false -> {
                SessionPosition.Bottom(
                    timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || (timestampDisplayMode == TDSTimestampDisplayMode.USER && !isInTheSameMinute(previousBubble)),
                    (previousIsFullWidth && !isFullWidth)
                )
            }
            // Starting a run shows a timestamp in MESSAGE or USER mode. It shows a session
            // timestamp when the last shown timestamp falls outside this bubble's timestamp
            // session, and an avatar unless the bubble is full-width.
            false to true -> {
                SessionPosition.Top(
                    timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || timestampDisplayMode == TDSTimestampDisplayMode.USER,
                    !isInTheSameTimestampSession(prevShownTimestamp),
                    !isFullWidth
                )
            }
            else -> {
                // A lone bubble follows the same timestamp and avatar rules as Top.
                val canShowTimeStamp =
                    timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || timestampDisplayMode == TDSTimestampDisplayMode.USER
                // An ATTACHED or APPENDED status additionally suppresses the session timestamp.
                val canShowSessionTimestamp =
                    !isInTheSameTimestampSession(prevShownTimestamp) && sendingStatus != SendingStatus.ATTACHED && sendingStatus != SendingStatus.APPENDED
                SessionPosition.Standalone(
                    canShowTimeStamp,
                    canShowSessionTimestamp,
                    !isFullWidth
                )
            }
        }

        // The date shows for any message not sent today, or when the previous bubble's day
        // differs. With no previous bubble the comparison is against time 0.
        this.isDateShown = !isToday() || !isOnTheSameDay(previousBubble?.message?.sendTime)
        // The result is this message's send time if it shows either kind of timestamp, otherwise
        // the value passed in; it can be null.
        var localPrevShownTimestamp = prevShownTimestamp
        if (this.sessionPosition.canShowTimestamp || this.sessionPosition.canShowSessionTimestamp) {
            localPrevShownTimestamp = this.message?.sendTime
        }
        return localPrevShownTimestamp
    }

    // The message's sessionPosition.
    sealed class SessionPosition(
        open val canShowTimestamp: Boolean,
        open val canShowSessionTimestamp: Boolean,
        open val canShowAvatar: Boolean,
        open val canShowNickName: Boolean = true
    ) {
        data class Top(
            override val canShowTimestamp: Boolean = false,
            override val canShowSessionTimestamp: Boolean,
            override val canShowAvatar: Boolean
        ) : SessionPosition(canShowTimestamp = canShowTimestamp, canShowSessionTimestamp = canShowSessionTimestamp, canShowAvatar = canShowAvatar)

        /**
         * Middle and Bottom pass fixed false values for the session timestamp and nickname to the
         * base class; their own canShowTimestamp overrides the base value they pass as false.
         */
        data class Middle(
            override val canShowTimestamp: Boolean = false,
            override val canShowAvatar: Boolean
        ) : SessionPosition(canShowTimestamp = false, canShowSessionTimestamp = false, canShowAvatar = canShowAvatar, canShowNickName = false)

        data class Bottom(
            override val canShowTimestamp: Boolean = false,
            override val canShowAvatar: Boolean
        ) : SessionPosition(false, false, canShowAvatar = canShowAvatar, canShowNickName = false)

        /**
         * The defaults, used for a new bubble, show only the session timestamp.
         */
        data class Standalone(
            override val canShowTimestamp: Boolean = false,
            override val canShowSessionTimestamp: Boolean = true,
            override val canShowAvatar: Boolean = false
        ) : SessionPosition(canShowTimestamp = canShowTimestamp, canShowSessionTimestamp = canShowSessionTimestamp, canShowAvatar = canShowAvatar)
    }

    // The message's config.
    data class Config(
        val showNickname: Boolean,
        val showReadIndicator: Boolean,
        val showAsFullWidth: Boolean
    )

    companion object {
        /**
         * 300,000 ms, compared against the absolute difference of two send times.
         */
        private const val TIMESTAMP_SESSION_DURATION = 5 * 60 * 1000 // 5 mins

        /**
         * Both messageId and transId are the fixed prefix followed by rule.hashCode(), so equal
         * rules yield equal IDs. Both kinds of bubble are APPENDED.
         */
        fun convertRegulationToBubble(
            rule: TDSChannel.Rule,
            creatorId: String? = null
        ) = rule.hashCode().run {
            val hashedMessage = "regulation_fake_bubble_id_prefix".let { "$it${rule.hashCode()}" }
            val name = rule.name
            // A rule lacking either a name or an avatar becomes a system message with no sender;
            // otherwise it becomes a text message from the rule name with its avatar, created
            // Standalone with the avatar shown.
            if (name.isNullOrEmpty() || rule.avatar.isNullOrEmpty()) {
                MessageBubble(
                    TDSMessage(content = TDSMessageContentSystem(null, emptyList(), rule.message, null)).apply {
                        // Set other identifiable content hash
                        messageId = hashedMessage
                        transId = hashedMessage
                    },
                    SendingStatus.APPENDED
                )
            } else {
                MessageBubble(
                    TDSMessage(
                        content = TDSMessageContentText(content = rule.message),
                        avatar = rule.avatar,
                        displaySender = name,
                        sender = creatorId
                    ).apply {
                        messageId = hashedMessage
                        transId = hashedMessage
                    },
                    SendingStatus.APPENDED,
                    SessionPosition.Standalone(canShowTimestamp = false, canShowSessionTimestamp = true, canShowAvatar = true)
                ).also { bubble ->
                    bubble.nickname = name
                }
            }
        }

        /**
         * Sender and displaySender are both the current register ID, and the status is the
         * ATTACHED default. The image path is set on the content, not on the bubble's
         * localImagePath.
         */
        internal fun createImageUploadingBubble(imagePath: String): MessageBubble {
            val registerId = UserProfileRegistry.getCurrentRegisterId()
            return MessageBubble(
                TDSMessageContentImage().also { it.localImagePath = imagePath }.createMessage().apply {
                    this.isSentByMe = true
                    this.sender = registerId
                    this.displaySender = registerId
                }
            )
        }

        /*
         * Create a BizConnect message for the message list.
         */
        fun createBizConnectBubble(entity: TDSBizConnectEntity): MessageBubble? {
            // Returns null when the entity lacks an id, title or type, because of the early
            // returns inside the argument list. The friend count is formatted with thousands
            // separators into a string resource, and every bubble built here shares the same fixed
            // messageId and transId.
            return MessageBubble(
                message = TDSMessage(
                    content = TDSMessageContentBizConnect(
                        id = entity.id ?: return null,
                        title = entity.title ?: return null,
                        subtitle = string(R.string.tds_channel_info_member_total, entity.friendCount.addThousandsSeparators()),
                        type = entity.type ?: return null,
                        avatar = entity.avatar?.url,
                        badge = entity.badges?.getFirstBadgeUrl(),
                        hashTags = entity.hashtags ?: listOf(),
                        brief = entity.brief?.toBizConnectEntityBrief() ?: listOf()
                    ),
                    transId = "fakeId",
                    displaySender = "fakeId",
                    messageId = "fakeId",
                    avatar = "fakeId"
                ),
                _sendingStatus = SendingStatus.APPENDED
            )
        }

        /**
         * Holds message.copy() in DRAFT status. For image content, the local path is read from the
         * passed message and stored on the bubble.
         */
        fun createDraftBubble(
            message: TDSMessage,
        ): MessageBubble = MessageBubble(
            message = message.copy(),
            _sendingStatus = SendingStatus.DRAFT
        ).also {
            val originalContent = message.content
            if (originalContent is TDSMessageContentImage) {
                it.localImagePath = originalContent.localImagePath
            }
        }
    }
}
