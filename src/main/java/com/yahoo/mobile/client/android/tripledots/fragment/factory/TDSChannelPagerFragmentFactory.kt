/*
 * Builds chat dialog fragments and hands them back asynchronously through a TDSCallback. Each
 * public create overload launches a coroutine on the factory's scope with the main dispatcher and
 * turns its inputs into a TDSChannelPagerConfig; the peer-user and alias variants first work out a
 * channel id. The overloads then call createChannelDialogFragment, which packs the config into
 * fragment arguments and picks a tab data source. Errors go to listener.onFailure, and the
 * returned TDSCoroutineCancellableRequest wraps the launched job so the caller can cancel it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MultipleTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.SingleTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChannelTabDataSourceType
import com.yahoo.mobile.client.android.tripledots.exception.TDSCannotBuildChannelIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSChannelNotFoundException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelDialogFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.convertToTDSError
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The default scope pairs MainScope with the library's default exception handler, which receives
 * exceptions that escape a launched job. Passing a different scope ties every job started here to
 * that scope's lifetime.
 */
class TDSChannelPagerFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler
) {

    companion object {
        private const val TAG = "TDSChannelPagerFragmentFactory"
    }

    /**
     * Fetched once, when the factory is constructed; every create call then reuses the same
     * service and its partnerService.
     */
    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()

    /**
     * @see [PartnerService]
     */
    @JvmField
    internal val partnerService: PartnerService = service.partnerService

    /**
     * Internal use only
     *
     * @See [ChannelPagerConfig]
     */
    internal fun createChannelDialogFragment(
        config: TDSChannelPagerConfig,
        @StyleRes themeId: Int
    ): ChannelDialogFragment {
        // Converts the public config into the internal ChannelPagerConfig, which is stored under
        // "channel_host_config" with putParcelable.
        val pagerConfig = ChannelPagerConfig.create(config)
        // Values in the arguments Bundle stay with the fragment when the system recreates it; the
        // data source and error handler factory set further down do not.
        val args = Bundle().apply {
            putParcelable("channel_host_config", pagerConfig)
            putInt("arg_theme_id", themeId)
        }

        // Create datasource for fragment
        val dataSource: ChannelTabDataSource = when (val sourceType = config.tabDataSourceType) {
            is TDSChannelTabDataSourceType.SingleTab -> {
                // A single tab is built from the one TDSChannelTabConfig carried by the source
                // type.
                SingleTabDataSource(tabConfig = sourceType.config)
            }
            is TDSChannelTabDataSourceType.MultipleTabs -> {
                // The tab configs are passed through unchanged, so their order is the order given
                // by the caller.
                MultipleTabsDataSource(tabConfigs = sourceType.configs)
            }
            is TDSChannelTabDataSourceType.ChatroomCarouselTabs -> {
                // A TDSLaunchState is first converted with toChannelLaunchState, and a
                // ChannelLaunchState is read directly. Any other value, including null, leaves the
                // carousel data source with no initial state.
                val initialChatroomCarouselUiState: ChatroomCarouselState? =
                    when (val state = sourceType.state) {
                        is TDSLaunchState -> state.toChannelLaunchState().chatroomCarouselState
                        is ChannelLaunchState -> state.chatroomCarouselState
                        else -> null
                    }

                ChatroomCarouselTabsDataSource(
                    channelTypeFilter = sourceType.channelTypeFilter,
                    channelListFilter = sourceType.channelListFilter,
                    tabConfigFactory = sourceType.tabConfigFactory,
                    landingChannelId = sourceType.landingChannelId,
                    initialState = initialChatroomCarouselUiState
                )
            }
        }

        // tabDataSource and errorHandlerFactory are set as plain properties on the new instance,
        // not put into the Bundle.
        return ChannelDialogFragment().apply {
            arguments = args
            tabDataSource = dataSource
            errorHandlerFactory = config.errorHandlerFactory
        }
    }

    /**
     * To start a simple 1v1 chat.
     *
     * @param peerUserId the user id of your partner user.
     * @param configFactory the factory to create config [TDSChannelTabConfig]
     * @param listener the callback with result fragment [DialogFragment].
     * @param themeId the style theme id.
     */
    fun create(
        peerUserId: String,
        configFactory: TDSChannelTabConfigFactory,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog
    ): TDSCancellableRequest {
        // Everything below runs on TDSDispatchers.main, so the listener is called on that
        // dispatcher.
        val job = coroutineScope.launch(TDSDispatchers.main) {
            try {
                // Create a single type channel id based on the current user and peer user id
                val registerUserId = UserProfileRegistry.requireRegisterId()
                // Chatting with oneself is rejected. If the registered id and peerUserId are both
                // "u1", the code throws a request exception with TDS_ERROR_INVALID_PEERUSERID, and
                // the catch below reports it.
                if (registerUserId == peerUserId) {
                    val errorCode = TDSErrorCode.TDS_ERROR_INVALID_PEERUSERID
                    throw TDSRequestException.Factory.createRequestException(errorCode.code, errorCode.message)
                }
                // The channel id is derived from both user ids by the partner service; anything it
                // throws goes to the catch below.
                val channelId = partnerService.buildSingleTypeChannelId(registerUserId, peerUserId)

                // The caller's factory turns the channel id into a tab config. run wraps that
                // config in a SingleTab pager config and copies its error handler factory, forced
                // theme and window animation.
                val config = configFactory.create(channelId).run {
                    TDSChannelPagerConfig(
                        TDSChannelTabDataSourceType.SingleTab(this),
                        errorHandlerFactory,
                        uiSpec.forceThemeId,
                        uiSpec.windowsAnimationResId
                    )
                }
                val fragment = createChannelDialogFragment(config, themeId)
                listener.onSuccess(fragment)
            } catch (e: Throwable) {
                // This catch takes every Throwable, including CancellationException and errors
                // thrown from onSuccess, and wraps it in TDSCannotBuildChannelIdException. The
                // message is taken from convertToTDSError and is null when that conversion yields
                // null.
                listener.onFailure(TDSCannotBuildChannelIdException(e.convertToTDSError()?.message, e))
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * To start a simple biz chat.
     *
     * @param alias biz alias.
     * @param config chat channel config
     * @param listener the callback with result fragment [DialogFragment].
     * @param themeId the style theme id.
     */
    fun create(
        alias: String,
        config: TDSChannelTabConfig,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(TDSDispatchers.main) {
            try {
                // Query biz connect to get channelId by alias
                val bizConnectChannelId = coroutineScope {
                    async {
                        // Only the first returned entity is used. The id is null when entities is
                        // null or empty, or when that entity has no imChannelId.
                        ApiClient.queryBizConnect(alias = alias)
                            .entities
                            ?.getOrNull(0)
                            ?.imChannelId
                    }
                }.await()

                // Both a null id and an empty string count as "not found".
                if (bizConnectChannelId.isNullOrEmpty()) {
                    throw TDSChannelNotFoundException()
                }

                // Only the channel id is replaced; the rest of the caller's config, including
                // uiSpec and errorHandlerFactory, is kept.
                val updatedConfig = config.copy(channelId = bizConnectChannelId)
                val transformConfig = TDSChannelPagerConfig(
                    TDSChannelTabDataSourceType.SingleTab(updatedConfig),
                    updatedConfig.errorHandlerFactory,
                    updatedConfig.uiSpec.forceThemeId,
                    updatedConfig.uiSpec.windowsAnimationResId
                )
                listener.onSuccess(createChannelDialogFragment(transformConfig, themeId))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the job ends as cancelled and the listener is not
                // called.
                throw e
            } catch (e: Throwable) {
                // Any other error, including TDSChannelNotFoundException, is passed on without
                // wrapping.
                listener.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * To start a simple cross channel chat.
     *
     * @param config chat channel config
     * @param listener the callback with result fragment [DialogFragment].
     * @param themeId the style theme id.
     */
    fun create(
        config: TDSChannelTabConfig,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog
    ): TDSCancellableRequest {
        // No lookup is done here: the config's own channel id is used as given, so the launch only
        // delays building the fragment until the main dispatcher runs it.
        val job = coroutineScope.launch(TDSDispatchers.main) {
            try {
                val transformConfig = TDSChannelPagerConfig(
                    TDSChannelTabDataSourceType.SingleTab(config),
                    config.errorHandlerFactory,
                    config.uiSpec.forceThemeId,
                    config.uiSpec.windowsAnimationResId
                )
                listener.onSuccess(createChannelDialogFragment(transformConfig, themeId))
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * To start a simple cross channel chat.
     *
     * @param config chat channel config
     * @param listener the callback with result fragment [DialogFragment].
     * @param themeId the style theme id.
     */
    fun create(
        config: TDSChannelPagerConfig,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog
    ): TDSCancellableRequest {
        // The caller supplies the full pager config, so this is the only overload that can produce
        // multi-tab or chatroom-carousel data sources.
        val job = coroutineScope.launch(TDSDispatchers.main) {
            try {
                listener.onSuccess(createChannelDialogFragment(config, themeId))
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }
}
