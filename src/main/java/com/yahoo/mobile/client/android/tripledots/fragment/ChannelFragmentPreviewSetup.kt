/*
 * Once the fragment is started, shows the footer after the message bubbles and tracks scrolling
 * for account info.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

internal fun ChannelFragment.launchPreviewSetup(view: RecyclerView) {
    lifecycleScope.launchWhenStarted {
        binding.tdsRvFragmentChannel.adapter = ConcatAdapter(bubbleListAdapter, footerAdapter)

        // Removing first keeps repeated calls from adding the listener twice.
        view.removeOnScrollListener(accountInfoShowListener)
        view.addOnScrollListener(accountInfoShowListener)
    }
}
