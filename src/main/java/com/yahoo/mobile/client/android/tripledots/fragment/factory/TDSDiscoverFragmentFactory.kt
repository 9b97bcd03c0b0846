/*
 * Builds a DiscoverFragment from a TDSDiscoverFragmentConfig and a theme style, and delivers it to
 * a TDSCallback from a coroutine on the factory's scope. create launches the work and returns the
 * Job as a TDSCancellableRequest. The private builder puts the Parcelable config and the theme id
 * into the argument Bundle. It sets the delegate, error handler factory and carousel config on the
 * instance itself.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSDiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.DiscoverFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class TDSDiscoverFragmentFactory(
        private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    private fun createDiscoverFragment(
            discoverDelegate: TDSDiscoverDelegate,
            config: TDSDiscoverFragmentConfig,
            @StyleRes themeId: Int
    ): Fragment {
        val args = Bundle().apply {
            putParcelable("arg_custom_config", DiscoverFragmentConfig.create(config))
            // The theme goes into the Bundle beside the config, so the fragment reads both from
            // its arguments.
            putInt("arg_theme_id", themeId)
        }
        return DiscoverFragment().apply {
            arguments = args
            this.discoverDelegate = discoverDelegate
            this.errorHandlerFactory = config.errorHandlerFactory
            this.carouselConfig = config.carouselConfig
        }
    }

    fun create(
            discoverDelegate: TDSDiscoverDelegate,
            config: TDSDiscoverFragmentConfig,
            listener: TDSCallback<Fragment>,
            @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog_AdjustResize
    ): TDSCancellableRequest {
        // Runs on the scope's dispatcher; a thrown Throwable, even one from onSuccess, reaches
        // onFailure instead of the scope's handler.
        val job = coroutineScope.launch {
            try {
                listener.onSuccess(createDiscoverFragment(discoverDelegate, config, themeId))
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }

        return TDSCoroutineCancellableRequest(job)
    }
}
