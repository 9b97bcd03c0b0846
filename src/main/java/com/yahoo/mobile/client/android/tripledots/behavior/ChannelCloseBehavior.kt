/*
 * Closes a channel screen: back presses, the close button and app dismissal first try to leave the
 * channel and then close, while a delayed close waits inside the fragment's lifecycle scope.
 * Closing goes through the parent pager when there is one, otherwise through the navigation
 * controller's fallback back handling.
 */
package com.yahoo.mobile.client.android.tripledots.behavior

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelPagerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelController
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Handles the closing events of a [ChannelFragment]:
 *
 * - BackPressed
 * - CloseButtonClicked
 * - DismissFromApp
 * - CloseWithDelay
 */
internal class ChannelCloseBehavior(
    private val fragment: ChannelFragment,
    private val viewModel: ChannelViewModel,
    private val inputPanelController: InputPanelController
) {

    fun closeImmediately() {
        val parent = fragment.parentFragment

        when {
            parent is ChannelPagerFragment -> parent.closeImmediately()
            // With no parent fragment at all, nothing happens.
            parent != null -> fragment.findNavController().handleFallbackOnBackPressed()
        }
    }

    fun closeWithDelay(delayInMills: Long) {
        fragment.lifecycleScope.launchWhenStarted {
            // The close is skipped if the coroutine is cancelled during the delay.
            runCatching { delay(delayInMills) }
            // runCatching also swallows the CancellationException from delay, so ensureActive
            // rethrows it and stops a cancelled coroutine before it closes.
            ensureActive()
            closeImmediately()
        }
    }

    fun onBackPressed(): Boolean {
        // While started, a back press first resets the input panel if setInitStatus reports true;
        // either way the press is reported as handled.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            && inputPanelController.setInitStatus()
        ) return true
        closeWithRoutines()
        return true
    }

    fun onCloseButtonClicked() {
        closeWithRoutines()
    }

    fun onDismissFromApp() {
        closeWithRoutines()
    }

    private fun closeWithRoutines() {
        runCatching { viewModel.leaveChannelIfRequired() }
        closeImmediately()
    }
}
