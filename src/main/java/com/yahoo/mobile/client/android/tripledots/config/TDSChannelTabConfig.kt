/*
 * Bundles a channel id, delegate, error handler factory, optional data sources and a UI spec into
 * one config for a channel tab. Callers use build { }, which runs the block on a fresh Builder and
 * then calls Builder.build(). Inside this class, the private constructor is called only from there
 * and from copy(). Builder.build() checks the auction provider's extra requirement and turns a
 * launch-type state into a ChannelLaunchState. It then writes that state's anchor, preview and
 * challenge values into the uiSpec before building the config.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

/**
 * A config to accept data sources and customizations.
 */
class TDSChannelTabConfig private constructor(
    val channelId: String,
    val channelDelegate: TDSChannelDelegate,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val bubbleEditorRegistry: TDSBubbleEditorRegistry? = null,
    val uiSpec: TDSChannelTabUiSpec = TDSChannelTabUiSpec(),
    val campaignDataSource: TDSCampaignDataSource? = null,
    val orderDataSource: TDSOrderDataSource? = null,
    val userDataSource: TDSUserDataSource? = null,
    val referralUrl: String? = null,
    val state: Any? = null
) {

    /**
     * A copy of the config while channelId replaced.
     *
     * This copy carries all settings except [channelId] from the current config.
     */
    internal fun copy(channelId: String): TDSChannelTabConfig {
        // The new config shares this one's delegate, uiSpec and data source instances. Its state
        // is already resolved, so no launch-state conversion or uiSpec update runs again.
        return TDSChannelTabConfig(
            channelId = channelId,
            channelDelegate = this.channelDelegate,
            errorHandlerFactory = this.errorHandlerFactory,
            bubbleEditorRegistry = this.bubbleEditorRegistry,
            uiSpec = this.uiSpec,
            campaignDataSource = this.campaignDataSource,
            orderDataSource = this.orderDataSource,
            userDataSource = this.userDataSource,
            state = this.state,
            referralUrl = this.referralUrl
        )
    }

    companion object {
        /**
         * For example, build { channelId = "c1"; channelDelegate { d }; errorHandlerFactory { f }
         * } leaves every optional field at its default, unless the auction provider demands a
         * bubble editor registry.
         */
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }

    /**
     * channelId, referralUrl and state are set by plain assignment in the block. The other
     * settings go through setters that run their lambda at once and store the result, so a later
     * call replaces an earlier one.
     */
    class Builder {
        /**
         * channelId, channelDelegate and errorHandlerFactory must be set before build(), or
         * reading them there throws UninitializedPropertyAccessException.
         */
        lateinit var channelId: String
        private lateinit var channelDelegate: TDSChannelDelegate
        private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
        private var bubbleEditorRegistry: TDSBubbleEditorRegistry? = null
        private var uiSpec = TDSChannelTabUiSpec()
        private var campaignDataSource: TDSCampaignDataSource? = null
        private var orderDataSource: TDSOrderDataSource? = null
        private var userDataSource: TDSUserDataSource? = null

        var referralUrl: String? = null
        var state: Any? = null

        fun channelDelegate(block: () -> TDSChannelDelegate) {
            channelDelegate = block()
        }

        fun errorHandlerFactory(block: () -> TDSErrorHandlerFactory) {
            errorHandlerFactory = block()
        }

        fun bubbleEditorRegistry(block: () -> TDSBubbleEditorRegistry) {
            bubbleEditorRegistry = block()
        }

        fun uiSpec(block: () -> TDSChannelTabUiSpec) {
            uiSpec = block()
        }

        fun campaignDataSource(block: () -> TDSCampaignDataSource) {
            campaignDataSource = block()
        }

        fun orderDataSource(block: () -> TDSOrderDataSource) {
            orderDataSource = block()
        }

        fun userDataSource(block: () -> TDSUserDataSource) {
            userDataSource = block()
        }

        fun build(): TDSChannelTabConfig {
            // A bubble editor registry is mandatory only under TW_AUCTION; checkNotNull throws
            // IllegalStateException with this message when it is missing.
            if (TDSEnvironment.configProvider == ConfigProvider.TW_AUCTION) {
                checkNotNull(bubbleEditorRegistry) { "bubbleEditorRegistry is required" }
            }

            // Launch inputs are converted to a ChannelLaunchState; any other state is kept as is
            val resolvedState = when (state) {
                is TDSLaunchState -> (state as TDSLaunchState).toChannelLaunchState()
                is TDSChannelLaunchConfig -> {
                    // state is a mutable property, so it is cast explicitly, and only
                    // openMessageEditor is passed from the launch config.
                    with (state as TDSChannelLaunchConfig) {
                        ChannelLaunchState(
                            openMessageEditor = openMessageEditor
                        )
                    }
                }
                else -> state
            }
            // This is null when resolvedState is null or of any other type, such as a String, and
            // then the anchor becomes null and both mode flags false.
            val launchState = resolvedState as? ChannelLaunchState

            // This writes into the same uiSpec instance, so a spec supplied through uiSpec { } is
            // changed in place and these three fields overwrite what it held.
            uiSpec.apply {
                defaultScrolledToMessageId = launchState?.anchorMessageId
                isPreviewMode = launchState?.isPreviewMode ?: false
                isChallengeMode = launchState?.isChallengeMode ?: false
            }

            // A TDSLaunchState or TDSChannelLaunchConfig input is stored here as the converted
            // ChannelLaunchState.
            return TDSChannelTabConfig(
                channelId = channelId,
                channelDelegate = channelDelegate,
                errorHandlerFactory = errorHandlerFactory,
                bubbleEditorRegistry = bubbleEditorRegistry,
                uiSpec = uiSpec,
                campaignDataSource = campaignDataSource,
                orderDataSource = orderDataSource,
                userDataSource = userDataSource,
                referralUrl = referralUrl,
                state = resolvedState
            )
        }
    }
}
