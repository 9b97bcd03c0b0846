/*
 * Builds a GroupChannelEditorFragment dialog wired to a caller's delegate and hands it back
 * asynchronously through a callback. create launches a coroutine on the factory's scope, which by
 * default runs on the main thread with the shared default exception handler. Inside it the
 * fragment is built and passed to onSuccess, and any throwable goes to onFailure. The returned
 * request wraps the launched Job.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSGroupChannelEditorDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.GroupChannelEditorFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class TDSGroupChannelEditorFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    /**
     * Despite its name, returns the fragment itself, with the delegate assigned before any caller
     * receives it.
     */
    private fun createGroupChannelEditorDelegate(groupChannelEditorDelegate: TDSGroupChannelEditorDelegate):
            DialogFragment = GroupChannelEditorFragment().apply { delegate = groupChannelEditorDelegate }

    fun create(groupChannelEditorDelegate: TDSGroupChannelEditorDelegate,
               listener: TDSCallback<DialogFragment>): TDSCancellableRequest {
        // Launched rather than run inline, so the callback fires later on the scope's dispatcher,
        // never inside this call.
        val job = coroutineScope.launch {
            // Catching Throwable means an exception thrown by onSuccess itself is also reported
            // through onFailure.
            try {
                listener.onSuccess(createGroupChannelEditorDelegate(groupChannelEditorDelegate))
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

}
