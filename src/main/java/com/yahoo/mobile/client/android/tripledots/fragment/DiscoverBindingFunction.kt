/*
 * Stateless function object that turns an inflated discover layout view into its generated
 * TdsFragmentDiscoverBinding by calling that binding's bind method.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentDiscoverBinding

private object DiscoverBindingFunction : (View) -> TdsFragmentDiscoverBinding {
    override fun invoke(view: View): TdsFragmentDiscoverBinding {
        return TdsFragmentDiscoverBinding.bind(view)
    }
}
