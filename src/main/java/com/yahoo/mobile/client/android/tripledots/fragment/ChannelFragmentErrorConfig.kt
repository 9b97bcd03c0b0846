/*
 * Retry action for the error view: it refreshes channel data and calls displayEmptyView with null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

internal class ChannelFragmentErrorConfig(private val fragment: ChannelFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.viewModel.refreshChannelData()
        fragment.displayEmptyView(null)
    }
}
