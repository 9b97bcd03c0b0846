/*
 * Builds a BubbleNicknamePresenterSpec for a bubble in a given channel. Admin styling applies only
 * to non-event messages sent by an admin of a group channel; otherwise the default color and no
 * icon or background are used. The nickname falls back through bubble, message and sender-user
 * names to a resource string.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.requireChannelType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleNicknamePresenterSpecFactory(
    private val channel: TDSChannel,
    private val bubbleStyle: TDSBubbleStyle?,
    @ColorInt private val defaultNicknameColor: Int
    ) {

    /**
     * When bubbleStyle is not null,
     * apply bubbleStyle to the nickname if the message is not a event message
     * and the message is sent by the group admin
     */
    fun create(bubble: MessageBubble, senderUserInfo: UserInfo?) : BubbleNicknamePresenterSpec  {
        var nicknameColor = defaultNicknameColor
        var enabledAdminNicknameStyle = false
        var customIcon : Int? = null
        var customBackground : Int? = null
        // All four conditions must hold; bubbleStyle is checked first, so its properties are read
        // only when it is non-null.
        if (bubbleStyle != null
            && !bubble.isEventMessage
            && requireChannelType(channel) == TDSChannelType.GROUP
            && channel.isAdmin(bubble.message?.sender)
        ) {
            // A null style text color falls back to the default, while icon and background may
            // stay null, which the presenter treats as none.
            nicknameColor = bubbleStyle.adminNicknameStyle.textColor ?: defaultNicknameColor
            customIcon = bubbleStyle.adminNicknameStyle.iconResourceId
            customBackground = bubbleStyle.adminNicknameStyle.backgroundResourceId
            enabledAdminNicknameStyle = true
        }
        return BubbleNicknamePresenterSpec(
            isVisible = isVisible(bubble),
            text = getNickName(bubble, senderUserInfo),
            textColor = nicknameColor,
            enableAdminNicknameStyle = enabledAdminNicknameStyle,
            customIcon = customIcon,
            customBackground = customBackground
        )
    }

    /**
     * Returns a nickname based on the following order
     * MessageBubble.Nickname > TDSMessage.Nickname > "" > User.Nickname > R.string.tds_nickname_empty
     * */
    private fun getNickName(bubble: MessageBubble, senderUserInfo: UserInfo?): String {
        // A null or blank bubble nickname defers to the message nickname, then to an empty string;
        // e.g. bubble nickname " " with a null message nickname gives "", which takes the blank
        // branch below.
        return (bubble.nickname.takeIf { !it.isNullOrBlank() }
            ?: bubble.message?.nickname
            ?: "")
                .run {

                    val noNameString = string(R.string.tds_nickname_empty)

                    when {
                        // Event messages always get the lottery nickname, whatever name was found.
                        bubble.isEventMessage -> {
                            // We would always show this nickname for lottery for now.
                            string(R.string.tds_event_nickname_lottery)
                        }
                        this.isBlank() -> {
                            // Anonymous channels never show the sender's user nickname.
                            if (senderUserInfo == null || channel.isAnonymous()) {
                                noNameString
                            } else {
                                senderUserInfo.nickname ?: noNameString
                            }
                        }
                        else -> this
                    }
                }
    }

    private fun isVisible(bubble: MessageBubble): Boolean {
        // Event messages are always visible; any other bubble needs all four conditions, e.g. a
        // bubble sent by me is hidden even if config allows nicknames.
        return bubble.isEventMessage || (bubble.sessionPosition.canShowNickName
            && bubble.config.showNickname
            && !bubble.isSentByMe
            && bubble.sendingStatus != MessageBubble.SendingStatus.ATTACHED)
    }
}
