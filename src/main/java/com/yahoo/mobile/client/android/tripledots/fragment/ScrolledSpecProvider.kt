/*
 * Returns the fragment's spec after setting its default scrolled-to message id to the linked
 * message, changing that same object.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

internal class ScrolledSpecProvider(private val fragment: ChannelFragment, private val linkedMsgId: String) : () -> TDSChannelTabUiSpec {
    override fun invoke(): TDSChannelTabUiSpec {
        val spec = fragment.spec
        spec.defaultScrolledToMessageId = linkedMsgId
        return spec
    }
}
