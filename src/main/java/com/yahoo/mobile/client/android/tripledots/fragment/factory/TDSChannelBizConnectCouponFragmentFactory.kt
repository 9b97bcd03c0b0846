/*
 * Builds a ChannelBizConnectCouponFragment for a channel alias and hands it to a TDSCallback from
 * a coroutine, returning a cancellable handle. The public create launches on the factory's scope
 * with TDSDispatchers.main, calls the internal builder, and passes either the fragment or any
 * thrown error to the listener.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelActionDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelBizConnectCouponFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Defaults to a new MainScope with Constants.defaultExceptionHandler added, but a shared scope can
 * be passed in instead.
 */
internal class TDSChannelBizConnectCouponFragmentFactory(
        private val coroutineScope: CoroutineScope
        = MainScope() + Constants.defaultExceptionHandler
) {
    internal fun createChannelBizConnectCouponFragment(
            alias: String,
            delegate: TDSChannelActionDelegate
    ): ChannelBizConnectCouponFragment {

        return ChannelBizConnectCouponFragment().apply {
            // Inside run, this.alias is the args' property and the bare alias is the parameter;
            // run's last expression, bundle, becomes the fragment's arguments.
            arguments = ChannelBizConnectCouponFragment.FragmentArgs().run {
                this.alias = alias
                bundle
            }
            setDelegate(delegate)
        }
    }

    fun create(
            alias: String,
            delegate: TDSChannelActionDelegate,
            listener: TDSCallback<DialogFragment>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(TDSDispatchers.main) {
            // If onSuccess itself throws, onFailure is called after it.
            try {
                listener.onSuccess(createChannelBizConnectCouponFragment(alias, delegate))
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }
}
