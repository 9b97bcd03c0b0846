/*
 * Switches the channel screen into or out of preview mode by swapping input panel configs,
 * announcement visibility and the list adapter, then refreshes the channel in both cases.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.core.view.isGone
import androidx.core.view.isVisible

internal inline fun ChannelFragment.applyPreviewMode(shouldBeOn: Boolean) {
    if (shouldBeOn) {
        spec.inputPanelConfig = previewInputPanelConfig
        inputPanelController.getInputPanelView()?.replaceFunctions(previewInputPanelConfig.broadcastViewerFunctions)

        // hide announcement
        binding.tdsChannelAnnouncement.isVisible = false
        val recyclerView = binding.tdsRvFragmentChannel
        // Deferred with post so the adapter swap and the scroll listener run on a later
        // main-thread pass, not inside this call.
        recyclerView.post { launchPreviewSetup(recyclerView) }
    } else {
        // hide account info
        binding.tdsRvFragmentChannel.removeOnScrollListener(accountInfoShowListener)
        binding.tdsFragmentChannelAccountInfo.isGone =
            true

        // show messages
        binding.tdsRvFragmentChannel.adapter = bubbleListAdapter
        // In topic preview mode the input panel and announcement are left as they are.
        if (!isTopicPreviewMode) {
            // show announcement
            binding.tdsChannelAnnouncement.isVisible = true
            spec.inputPanelConfig = inputPanelConfig
            inputPanelController.getInputPanelView()?.replaceFunctions(inputPanelConfig.broadcastViewerFunctions)
        }
    }

    if (!isTopicPreviewMode) {
        onAnnouncementLayoutChanged()
    }

    displayChallengeButton(true)

    refreshChannel()
}
