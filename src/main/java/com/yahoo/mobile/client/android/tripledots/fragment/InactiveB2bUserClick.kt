package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

/**
 * Click listener for the inactive B2B user empty view.
 * Forwards the help URL to the channel list delegate if one has been set.
 */
internal class InactiveB2bUserClick(
    private val fragment: ChannelListFragment
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // Nothing to do while the delegate has not been initialized yet
        val delegate = try {
            // Reading the lateinit delegate before assignment throws, so a click that early is
            // silently dropped.
            fragment.channelListDelegate
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        // Referrer is always empty because this click carries no channel or position context.
        delegate.onBcUserToolClicked(
            url = "https://support.example/help",
            headers = emptyMap()
        )
    }
}
