/*
 * Builds a TopicChannelFragment and delivers it through a TDSCallback, returning a request object
 * that wraps the launched coroutine job. Both create overloads launch on the shared coroutineScope
 * with TDSDispatchers.Main, and both end in createTopicChannelFragment, which turns a config into
 * fragment arguments plus instance fields. The alias overload first looks up a channel id with
 * ApiClient.queryBizConnect and copies it into the config. The other overload uses the config's
 * channelId as given. By default the scope is a MainScope combined with
 * Constants.defaultExceptionHandler, and every request from one factory runs in that scope.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.TDSTopicChannelConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.exception.TDSChannelNotFoundException
import com.yahoo.mobile.client.android.tripledots.fragment.TopicChannelFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The TopicChannelFragment factory class is used to create TopicChannelFragment with a single line of code.
 */
class TDSTopicChannelFragmentFactory @JvmOverloads constructor(
        private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    /**
     * Create a TopicChannelFragment
     *
     * @param alias The alias of the channel
     * @param config The config to create the fragment
     * @param listener The result listener
     *
     * @return A TDSCancellableRequest
     */
    fun create(alias: String, config: TDSTopicChannelConfig, listener: TDSCallback<Fragment>): TDSCancellableRequest {
        val job = coroutineScope.launch(TDSDispatchers.Main) {
            try {
                // coroutineScope waits for the async lookup to finish before it returns the
                // Deferred, so await only reads the result. A failed lookup is rethrown here and
                // reaches the Throwable catch below.
                val channelIdDeferred = coroutineScope {
                    async {
                        // Only the first entity's imChannelId is used. A null or empty entities
                        // list yields null.
                        ApiClient.queryBizConnect(alias = alias).entities?.getOrNull(0)?.imChannelId
                    }
                }
                val channelId = channelIdDeferred.await()

                // A null or empty id, such as from an alias with no entities, becomes
                // TDSChannelNotFoundException, which the catch below hands to onFailure.
                if (channelId.isNullOrEmpty()) {
                    throw TDSChannelNotFoundException()
                }
                val configWithId = config.copy(channelId = channelId)
                listener.onSuccess(createTopicChannelFragment(configWithId))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }

        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Create a TopicChannelFragment
     *
     * @param config The config to create the fragment
     * @param listener The result listener
     *
     * @return A TDSCancellableRequest
     */
    fun create(config: TDSTopicChannelConfig, listener: TDSCallback<Fragment>): TDSCancellableRequest {
        // There is no try/catch here, so a throw from fragment creation goes to the scope's
        // exception handling rather than to listener.onFailure.
        val job = coroutineScope.launch(TDSDispatchers.Main) {
            listener.onSuccess(createTopicChannelFragment(config))
        }

        return TDSCoroutineCancellableRequest(job)
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun createTopicChannelFragment(config: TDSTopicChannelConfig): TopicChannelFragment {
        val extraDataSource = MessageExtraDataSource(config.campaignDataSource, config.orderDataSource)

        val fragment = TopicChannelFragment()
        fragment.let {
            // Channel id and UI spec travel in the arguments bundle, while the data source,
            // delegate and error handler factory are set directly on the instance.
            it.arguments = TopicChannelFragment.FragmentArgs().apply {
                channelId = config.channelId
                spec = config.uiSpec
            }.bundle
            it.messageExtraDataSource = extraDataSource
            it.topicChannelDelegate = config.topicChannelDelegate
            it.errorHandlerFactory = config.errorHandlerFactory
        }

        return fragment
    }
}
