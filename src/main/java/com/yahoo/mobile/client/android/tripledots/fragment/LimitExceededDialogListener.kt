/*
 * Handles the message-limit dialog's buttons: upgrade opens the subscription URL through the
 * channel delegate, and dismissal does nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.BcSubscription

internal class LimitExceededDialogListener(private val fragment: ChannelFragment, private val bcSubscription: BcSubscription): MessageLimitationDialogFragment.EventListener {
    override fun onUpgradeClicked() {
        // A null subscription URL falls back to a fixed default address.
        fragment.channelDelegate.onUrlClicked(bcSubscription.url ?: "https://subscription.example/")
    }

    override fun onDismiss() {}
}
