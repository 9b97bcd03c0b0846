/*
 * Chooses an avatar spec for BubbleAvatarPresenter from the bubble's state, the channel and the
 * sender's user info, if known. Branches are checked from top to bottom and the first match wins,
 * so an event message gets the auction icon even when it is attached or sent by me.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleAvatarPresenterSpecFactory(private val channel: TDSChannel) {

    fun create(bubble: MessageBubble, senderUserInfo: UserInfo?): BubbleAvatarPresenterSpec {
        val displaySender = bubble.message?.displaySender
        val avatarUrl = bubble.message?.avatar
        val spec = when {
            bubble.isEventMessage -> {
                BubbleAvatarPresenterSpec(
                    icon = R.drawable.tds_vt_ic_avatar_auction,
                    iconUrl = null,
                    visibility = View.VISIBLE
                )
            }
            // Attached bubbles hide the avatar with GONE, but the spec still carries the default
            // placeholder iconUrl.
            bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED -> {
                BubbleAvatarPresenterSpec(visibility = View.GONE)
            }
            // The avatar shows only at a session position that allows it, only for messages not
            // sent by me, and only when there is a displaySender or a non-blank avatar URL.
            bubble.sessionPosition.canShowAvatar
                    && !bubble.isSentByMe
                    && (displaySender != null || (!avatarUrl.isNullOrBlank())) -> {
                when {
                    // This uses isNullOrBlank, so an anonymous channel with a blank URL also gets
                    // the placeholder.
                    isAnonymous(channel) && avatarUrl.isNullOrBlank() -> {
                        BubbleAvatarPresenterSpec(
                            iconUrl = "https://images.example/default_avatar.jpg",
                            visibility = View.VISIBLE
                        )
                    }
                    !avatarUrl.isNullOrBlank() -> {
                        BubbleAvatarPresenterSpec(
                            iconUrl = avatarUrl,
                            visibility = View.VISIBLE
                        )
                    }
                    // When the message has no URL, the sender's own avatar is used, and the
                    // placeholder is used when that avatar is null.
                    senderUserInfo != null -> {
                        BubbleAvatarPresenterSpec(
                            iconUrl = senderUserInfo.avatar ?: "https://images.example/default_avatar.jpg",
                            visibility = View.VISIBLE
                        )
                    }
                    else -> {
                        // For example, a message in a non-anonymous channel with a blank avatar, a
                        // non-null displaySender and null senderUserInfo lands here; iconUrl keeps
                        // its default, so the presenter still loads the placeholder.
                        BubbleAvatarPresenterSpec(
                            needRequestUserInfo = true,
                            visibility = View.VISIBLE
                        )
                    }
                }
            }
            else -> {
                // INVISIBLE, unlike GONE, keeps the avatar's layout space on bubbles that don't
                // show one.
                BubbleAvatarPresenterSpec(visibility = View.INVISIBLE)
            }
        }
        return spec
    }

}
