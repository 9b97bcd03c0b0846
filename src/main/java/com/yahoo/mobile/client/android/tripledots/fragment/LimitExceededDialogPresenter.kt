/*
 * Shows the limit-exceeded dialog with the channel's limit and current message count. It attaches
 * a listener built from the same subscription, so the upgrade button opens that subscription's
 * link.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit

internal class LimitExceededDialogPresenter(private val fragment: ChannelFragment, private val limit: ChannelMsgLimit, private val bcSubscription: BcSubscription) {

    fun show() {
        val dialog = MessageLimitationDialogFragment.newInstance(
            MessageLimitationDialogFragment.Scenario.LimitExceeded,
            limit.limit,
            limit.currentMsgCount,
            bcSubscription
        )

        dialog.setEventListener(LimitExceededDialogListener(fragment, bcSubscription))

        // The dialog is added to the fragment's child fragment manager under a fixed tag.
        dialog.show(fragment.childFragmentManager, "MessageLimitationDialogFragment")
    }


}
