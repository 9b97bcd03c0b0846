/*
 * Runs the members step for one channel as an async task in the caller's scope, giving the work to
 * a new body object on each call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ChannelViewModelGetChannelWithInitialDataMembersDeferred(
    private val channel: TDSChannel,
    private val viewModel: ChannelViewModel,
) {
    /**
     * An exception the body rethrows surfaces when the task is awaited, and it also cancels a
     * parent scope that is not a supervisor.
     */
    operator fun invoke(scope: CoroutineScope): Deferred<TDSChannel> = scope.async {
        ChannelViewModelGetChannelWithInitialDataMembersDeferredBody(channel, viewModel).invoke()
    }
}
