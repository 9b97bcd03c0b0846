package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType

/**
 * Saves read information and updates scroll-to-top button visibility once the messages are
 * loaded.
 *
 * This class is invoked from [ChannelFragment.onViewCreated].
 */
internal class ScrollToTopVisibilityUpdater(
    private val fragment: ChannelFragment,
    private val hasUnreadMessage: Boolean
) {

    fun run() {
        // Read info is skipped when either preview flag is set.
        if (fragment.viewModel.isPreviewMode || fragment.isTopicPreviewMode) {
            /**
             * Read information is not saved in topic preview mode.
             */
        } else {
            /**
             * Save read information for the current channel.
             */
            fragment.viewModel.putReadInfo(readTimestamp = null, type = fragment.channel.toUpdateReadInfoType())
        }

        val isBroadcast = fragment.viewModel.channelType.value == TDSChannelType.BROADCAST
        // Only a broadcast channel counts as empty here. The button is only ever made visible,
        // never hidden, so in every other case it keeps its earlier visibility.
        val isEmpty = isBroadcast && !hasUnreadMessage
        // Shows Scroll-To-Top Button for the BC's empty message in preview mode
        if (isEmpty && (fragment.viewModel.isPreviewMode || fragment.isTopicPreviewMode)) {
            fragment.binding.tdsFragmentChannelScrollToTop.visibility = View.VISIBLE
        } else if (!isEmpty) {
            // Shows Scroll-To-Top Button for the BC's non-empty message by default
            if (isBroadcast) {
                fragment.binding.tdsFragmentChannelScrollToTop.visibility = View.VISIBLE
            }
        }

        // Loading ends only after read info and button visibility are handled.
        fragment.isDataLoading.value = false
    }
}
