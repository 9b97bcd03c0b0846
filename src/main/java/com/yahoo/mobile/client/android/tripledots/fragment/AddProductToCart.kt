/*
 * Passes a product message's add-to-cart click to the channel delegate unless the channel is
 * blocked.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal suspend fun ChannelFragment.addProductToCart(message: TDSMessage) {
    if (!viewModel.isChannelBlocked()) {
        channelDelegate.onProductMessageAddToCartClicked(
            message
        )
    }
}
