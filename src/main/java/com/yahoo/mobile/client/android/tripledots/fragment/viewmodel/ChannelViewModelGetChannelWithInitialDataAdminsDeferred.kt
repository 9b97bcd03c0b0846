/*
 * Wraps the view model's admins step for one channel so that it runs as a concurrent task in a
 * scope the caller supplies.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ChannelViewModelGetChannelWithInitialDataAdminsDeferred(
    private val channel: TDSChannel,
    private val viewModel: ChannelViewModel
) {
    /**
     * The task starts in the given scope at once, and awaiting it yields whatever
     * adminsDeferredBlock returns.
     */
    operator fun invoke(scope: CoroutineScope): Deferred<TDSChannel> = scope.async {
        viewModel.adminsDeferredBlock(channel)
    }
}
