package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyProgressUpdatePayload

/**
 * Logic performed when the progress of a message item is updated.
 *
 * This class is invoked from [ChannelFragment.progressUpdateHandler] to notify the adapter of the
 * item at [index].
 */
private class ProgressUpdateHandler(
    private val fragment: ChannelFragment,
    private val index: Int
) {

    fun run() = fragment.binding.tdsRvFragmentChannel.apply {
        // With no adapter attached there is nothing to notify.
        val adapter = adapter ?: return@apply
        // Verify index validity before triggering the adapter update.
        if (index < adapter.itemCount) {
            // Update progress animation state in the adapter.
            adapter.notifyItemChanged(index, NotifyProgressUpdatePayload())
        }
    }
}
