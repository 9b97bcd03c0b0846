/*
 * Function object that binds an already inflated channel fragment root view to its generated
 * view-binding class.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelBinding

private object ChannelBindingFunction : (View) -> TdsFragmentChannelBinding {
    override fun invoke(root: View) = TdsFragmentChannelBinding.bind(root)
}
