/*
 * Shows the channel list's error state. It reports the error, clears loading, applies an empty
 * view config and swaps the list for the empty view.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig

private class ErrorEmptyViewUpdate(
    private val fragment: ChannelListFragment,
    private val error: Throwable,
) {
    suspend fun run() {
        fragment.errorHandler.onError(error)

        fragment.isLoading.value = false

        // The delegate may supply a config for each error, and the not-logged-in config is used
        // when it returns null.
        val config: TDSEmptyViewConfig =
            fragment.channelListDelegate.getEmptyViewConfigForError(error)
                ?: fragment.userNotLoggedInEmptyViewConfig
        config.setup(fragment.binding.tdsEmptyView, true)
        fragment.binding.tdsContainerEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsRvFragmentChannelList.visibility = View.GONE
    }
}
