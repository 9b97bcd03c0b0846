/*
 * Runs the hide or un-hide flow for a bubble's sender. When not canceled it asks the user to
 * confirm hiding and then blocks the sender. Otherwise it confirms cancelling and unblocks them.
 * run suspends, and each confirm call's result decides whether the view model is called.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal class HiddenMessageAction(
    private val fragment: ChannelFragment,
    private val canceled: Boolean,
    private val bubble: MessageBubble
) {
    suspend fun run() {
        val factory = fragment.dialogFactory
        val context = fragment.themedContext
        val fm = fragment.childFragmentManager

        if (!canceled) {
            if (factory.confirmHideMessage(context, fm)) {
                val sender = bubble.message?.sender
                // A null or empty sender skips the request, so a message without a sender changes
                // nothing.
                if (!sender.isNullOrEmpty()) {
                    fragment.viewModel.postBlockUser(listOf(sender))
                }
            }
        } else {
            if (factory.confirmCancelHideMessage(context, fm)) {
                val sender = bubble.message?.sender
                if (!sender.isNullOrEmpty()) {
                    fragment.viewModel.deleteBlockUser(sender)
                }
            }
        }
    }
}
