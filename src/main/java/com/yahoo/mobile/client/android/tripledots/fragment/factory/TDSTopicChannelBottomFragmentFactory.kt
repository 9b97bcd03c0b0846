package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.fragment.TopicChannelBottomFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TopicChannelFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.launch

/**
 * Every request launches in this scope, so cancelling the scope stops all pending creations; the
 * default pairs a main-thread scope with the shared exception handler.
 */
class TDSTopicChannelBottomFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    /**
     * Private helper function to build a TopicChannelBottomFragment.
     */
    private fun createTopicChannelBottomFragment(channelId: String): TopicChannelBottomFragment =
        TopicChannelBottomFragment().apply {
            // The args object is built by reflection and only its bundle is kept, so channelId
            // reaches the fragment solely through its arguments.
            arguments = TopicChannelFragment.FragmentArgs::class.java.newInstance()
                .apply { this.channelId = channelId }.bundle
        }

    /**
     * Creates an instance of TopicChannelBottomFragment for the given channel ID.
     *
     * @param channelId
     *      The ID of the channel.
     * @param listener
     *      Notified with the fragment once it is created, or with the error
     *      if creating or delivering it fails.
     */
    fun create(channelId: String, listener: TDSCallback<Fragment>): TDSCancellableRequest =
        TDSCoroutineCancellableRequest(
            coroutineScope.launch(TDSDispatchers.main) {
                // Errors thrown by the listener's own onSuccess are caught here too and reported
                // through onFailure.
                try {
                    listener.onSuccess(createTopicChannelBottomFragment(channelId))
                } catch (error: Throwable) {
                    // Catching Throwable includes cancellation, so a cancelled request may still
                    // call onFailure.
                    listener.onFailure(error)
                }
            })
}
