/*
 * Builds a ChannelListPagerFragment from a TDSChannelListFragmentConfig and delivers it to a
 * TDSCallback from a coroutine on the factory's scope. create launches the work and returns the
 * launched Job wrapped as a TDSCancellableRequest. The private builder packs the config into the
 * argument Bundle. It sets the delegate, data source, carousel config, error handler factory and
 * tracker directly on the instance.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListTracker
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListPagerFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class TDSChannelListFragmentFactory(
        private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    private fun createChannelListFragment(
            channelListDelegate: TDSChannelListDelegate,
            config: TDSChannelListFragmentConfig,
            userDataSource: TDSUserDataSource? = null,
            tracker: TDSChannelListTracker? = null
    ): Fragment {
        val args = Bundle().apply {
            // Only the Parcelable form made by ChannelListFragmentConfig.create goes into the
            // Bundle, under "arg_custom_config"; carouselConfig and errorHandlerFactory are read
            // from config separately below.
            putParcelable("arg_custom_config", ChannelListFragmentConfig.create(config))
        }
        return ChannelListPagerFragment().apply {
            arguments = args
            this.channelListDelegate = channelListDelegate
            this.userDataSource = userDataSource
            this.carouselConfig = config.carouselConfig
            this.errorHandlerFactory = config.errorHandlerFactory
            this.customTracker = tracker
        }
    }

    fun create(
            channelListDelegate: TDSChannelListDelegate,
            config: TDSChannelListFragmentConfig,
            listener: TDSCallback<Fragment>,
            userDataSource: TDSUserDataSource? = null,
            tracker: TDSChannelListTracker? = null
    ): TDSCancellableRequest {
        // No dispatcher is given, so the block runs on the scope's own dispatcher; with the
        // default MainScope that is the main thread.
        val job = coroutineScope.launch {
            try {
                // Any Throwable from building, including one thrown by onSuccess, goes to
                // onFailure.
                listener.onSuccess(createChannelListFragment(
                        channelListDelegate, config, userDataSource, tracker))
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }

        return TDSCoroutineCancellableRequest(job)
    }
}
