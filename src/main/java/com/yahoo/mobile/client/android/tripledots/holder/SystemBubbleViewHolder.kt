package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.SystemBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleSystemBinding
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByAdmin
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByBot
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod

class SystemBubbleViewHolder(itemView: View, val listener: SystemBubbleEventListener?) :
    RecyclerView.ViewHolder(itemView) {

    private val binding = TdsListitemMessageBubbleSystemBinding.bind(itemView)

    private fun handleRecalledMessage(bubble: MessageBubble, channelCache: ChannelCache) {
        // requireCurrentChannel is called before any branch, even those that never read the
        // channel.
        val channel = channelCache.requireCurrentChannel()

        // Branch order matters. A message sent by me reads as recalled by me even if a bot or
        // admin also matches, and bot and admin checks win over the channel-type wording.
        val systemMessage = when {
            bubble.message?.isSentByMe == true -> {
                // Messages recalled by me
                string(R.string.tds_message_bubble_system_message_recalled_you)
            }
            bubble.message?.isRecalledByBot() == true -> {
                // Messages recalled by bot
                string(R.string.tds_message_bubble_system_message_deleted)
            }
            bubble.message?.isRecalledByAdmin(channel.admins) == true -> {
                // Messages recalled by Admin
                string(R.string.tds_message_bubble_system_message_deleted)
            }
            channel.isAnonymous() -> {
                // Messages recalled by others in Anonymous Channel
                string(R.string.tds_message_bubble_system_message_recalled_in_anonymous)
            }
            channel.type == TDSChannelType.SINGLE -> {
                // Messages recalled by peer
                string(R.string.tds_message_bubble_system_message_recalled_peer)
            }
            channel.type == TDSChannelType.GROUP || channel.type == TDSChannelType.BROADCAST -> {
                // Messages recalled by other member.
                // In order to show the member's nickname, channelCache must have this member's info cached.
                val userInfo = bubble.message?.sender?.let { channelCache.getUserInfoOrNull(it) }
                if (userInfo != null) {
                    // If we have the user info of the recalled member, show that user's nickname.
                    string(
                        R.string.tds_message_bubble_system_message_recalled,
                        userInfo.nickname
                    )
                } else {
                    // If userInfo not available, send a request to fetch this member info
                    // and skip showing the content for now.
                    listener?.requestUserInfo(bubble)
                    // A null here clears the text, so a recycled holder never keeps a previous
                    // bubble's message. The listener is expected to re-bind once the user info
                    // arrives.
                    null
                }
            }
            else -> {
                // Default. This shouldn't happen, but just be defensive here.
                string(R.string.tds_message_bubble_system_message_deleted)
            }
        }

        binding.tdsTvListitemMessageBubbleSystemMessage.text = systemMessage
    }

    fun bindData(bubble: MessageBubble, channelCache: ChannelCache) {
        val content = bubble.message?.content as? TDSMessageContentSystem
        // For a non-system content, or a null message, nothing is reset and the view keeps its
        // prior text and movement method.
        if (content != null) {
            // Only the recall action takes the branch below. Every other action renders its own
            // HTML content, so new system actions need no change here.
            if (content.action == TDSMessageContentSystem.Action.MESSAGE_RECALLED.value) {
                // This is a system message due to some member recalled his/her message.
                handleRecalledMessage(bubble, channelCache)
            } else {
                binding.tdsTvListitemMessageBubbleSystemMessage.text =
                    HtmlUtils.fromHtmlWithCompactFlag(content.content)
            }
            binding.tdsTvListitemMessageBubbleSystemMessage.apply {
                // A fresh movement method is set on every bind so the click callback captures this
                // bubble's message, not one from an earlier bind of the recycled view.
                movementMethod = LinkMovementMethod(object : LinkMovementMethod.OnLinkClickedListener {
                    override fun onLinkClicked(url: String, index: Int): Boolean {
                        listener?.onLinkClicked(url, bubble.message, index)
                        // Returning true claims every link click, even when listener is null.
                        return true
                    }
                })
            }
        }
    }
}
