package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

import com.yahoo.mobile.client.android.tripledots.model.BcSubscription

/**
 * [BcSubscription.url] clicking event handler.
 */
private class BcSubscriptionUrlClickHandler(
    private val fragment: ChannelFragment,
    private val bcSubscription: BcSubscription
) : (View) -> Unit {

    /**
     * The clicked view is ignored; only the subscription's url matters.
     */
    override fun invoke(v: View) {
        fragment.channelDelegate.onUrlClicked(
            // Falls back to a fixed page when the subscription has no url.
            url = bcSubscription.url ?: "https://subscription.example/"
        )
    }
}
