/*
 * Asks the user to confirm leaving a channel and acts only when the suspended dialog returns true.
 * The dialog uses the fragment's themed context and child fragment manager. After confirmation it
 * removes the biz-connect friend using the fragment's close behavior, exits the channel, and then
 * tells the channel delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal class ExitChannelClickedAction(
    private val fragment: ChannelFragment,
    private val title: String,
    private val subTitle: String,
) {

    suspend operator fun invoke() {
        val themedContext = fragment.themedContext
        val confirmed = fragment.dialogFactory.confirmLeaveChannel(
            themedContext,
            fragment.childFragmentManager,
            title,
            subTitle,
        )

        if (confirmed) {
            fragment.viewModel.deleteBizConnectFriend(fragment.closeBehavior)

            fragment.viewModel.exitChannel()
            fragment.channelDelegate.onLeaveChannelClicked()
        }
    }
}
