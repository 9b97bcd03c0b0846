/*
 * Exposes the generated binding's bind call as a (View) -> binding function object, so it can be
 * passed wherever such a factory is expected.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelListBinding

/**
 * Convert the view to TdsFragmentChannelListBinding.
 */
internal object ChannelListBindingFactory : (View) -> TdsFragmentChannelListBinding {
    override operator fun invoke(view: View): TdsFragmentChannelListBinding {
        return TdsFragmentChannelListBinding.bind(view)
    }
}
