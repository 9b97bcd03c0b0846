/*
 * Builds the list of summary items for one business-connect entity and publishes it, with a
 * loading flag, through LiveData. loadData fetches the entity by alias and then, if it has a
 * non-empty channel id, the newest preview message of an allowed type. It turns these into a
 * LastMessage item followed by a Brief item. Both fetches are cached until clearCache runs on an
 * alias change, a refresh or a queued reload. setup must be called to register as a channel
 * listener, which is removed when the lifecycle owner is destroyed; friend changes reported
 * through it trigger a refresh.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.listener.SimpleChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch

internal class BizConnectSummaryDataSource(
    private val lifecycleOwner: LifecycleOwner,
    private val errorHandler: TDSErrorHandler?,
    private val showToastHandler: (text: String, type: TDSToastType) -> Unit,
    private val updateFriendStatusHandler: (Boolean, String) -> Unit
) : SimpleChannelListener {
    companion object {
        /**
         * Only messages whose content type is in this list can become the last-message item;
         * others are skipped while scanning newest-first.
         */
        private val allowedMessageTypes = listOf(
            TDSMessageType.TEXT,
            TDSMessageType.VIDEO,
            TDSMessageType.IMAGE,
            TDSMessageType.COLLECTION,
            TDSMessageType.CAROUSEL
        )

        private const val TAG = "BizConnectSummaryDataSource"
    }

    /**
     * A copy of the environment's property selects the config for the core service this source
     * registers with.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    private val service: BaseCoreService =
        TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))

    private val _bizConnectSummaryItems = MutableLiveData<List<TDSBizConnectSummaryItem>>()
    val bizConnectSummaryItems: LiveData<List<TDSBizConnectSummaryItem>> = _bizConnectSummaryItems

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Last alias passed to loadData; refresh and the queued reload reuse it, and both do nothing
     * while it is null.
     */
    private var alias: String? = null

    /**
     * Set by a loadData call made during a running load; the running coroutine checks it at the
     * end and starts a fresh load instead of publishing.
     */
    private var reloadPending = false

    init {
        // In functional tests the loading flag is registered as a busy resource that is busy while
        // it is true, so tests can wait for loads to finish.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("BizConnectSummaryDataSource") {
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }

    @ObsoleteCoroutinesApi
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Removing the listener on destroy stops friend-change callbacks from refreshing a source
        // whose owner is gone.
        override fun onDestroy(owner: LifecycleOwner) {
            service.unregisterChannelListener(this@BizConnectSummaryDataSource)
        }
    }

    /**
     * A null cache value counts as absent, so a failed or empty fetch is tried again on the next
     * load.
     */
    private var cachedEntity: TDSBizConnectEntity? = null

    private var cachedLastMessage: TDSMessage? = null

    private fun clearCache() {
        cachedEntity = null
        cachedLastMessage = null
    }

    /**
     * Returns the cached entity, or fetches it with the listed fields and caches it. Any failure
     * yields null; cancellation is kept out of the error handler and log, while other errors reach
     * both.
     */
    private suspend fun getBizConnectByAlias(alias: String): TDSBizConnectEntity? {
        return cachedEntity ?: try {
            ApiClient.getBizConnectByAlias(
                alias,
                listOf("friend", "friendCount", "mallStore", "brief")
            ).also { cachedEntity = it }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                errorHandler?.onError(e)
                TDSLog.e(TAG, "Load more channels failed ${e.getStackTraceString()}")
            }
            null
        }
    }

    /**
     * Messages are requested newest first in preview mode, so the first match is the newest
     * message with an allowed type. No match caches null, so the next load fetches again.
     */
    private suspend fun getLastMessage(
        channelId: String,
        allowedMessageTypes: List<TDSMessageType>
    ): TDSMessage? {
        return cachedLastMessage ?: try {
            ApiClient.getMessages(
                channelId = channelId,
                sortBy = TDSCoreService.getValueForSortBy(
                    TDSCoreService.SortBy.CREATE_TIME,
                    TDSCoreService.SortOrder.DESCENDING
                ),
                isPreview = true
            ).messages?.firstOrNull {
                // A message with null content has a null type, which the list never contains, so
                // it is skipped.
                allowedMessageTypes.contains(it.content?.messageType)
            }.also { cachedLastMessage = it }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                errorHandler?.onError(e)
                TDSLog.e(TAG, "Load more channels failed ${e.getStackTraceString()}")
            }
            null
        }
    }

    /**
     * The toast text depends on whether experience points are positive; both paths then notify the
     * core service and the caller's handler. Any failure, cancellation included, goes to the error
     * handler, and neither notification happens.
     */
    suspend fun addBizConnectFriend(entityId: String) {
        try {
            val result = ApiClient.addBizConnectFriend(entityId)
            if (result.experiencePoints > 0) {
                showToastHandler(
                    string(R.string.tds_biz_connect_get_kimochi, result.experiencePoints),
                    TDSToastType.SUCCESS
                )
            } else {
                showToastHandler(
                    string(R.string.tds_biz_connect_add_friend_success, result.experiencePoints),
                    TDSToastType.SUCCESS
                )
            }
            TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(true, entityId)
            updateFriendStatusHandler(true, entityId)
        } catch (e: Throwable) {
            errorHandler?.onError(e)
            e.printStackTrace()
        }
    }

    fun loadData(alias: String) {
        // A new alias invalidates both caches; the same alias reuses them, so repeating the call
        // does no network fetch.
        if (this.alias != alias) {
            clearCache()
        }
        this.alias = alias
        // A call made while loading records the alias and queues a reload of the newest alias,
        // with a cleared cache, once the current load ends.
        if (_isLoading.value == true) {
            reloadPending = true
            return
        }
        _isLoading.value = true
        lifecycleOwner.lifecycleScope.launch {
            val result = mutableListOf<TDSBizConnectSummaryItem>()

            val entity = getBizConnectByAlias(alias = alias)
            val channelId: String? = entity?.imChannelId
            var hasLastMessage = false
            // Without an entity or with an empty channel id no message is fetched, so the list
            // holds only the Brief item or nothing.
            if (entity != null && !channelId.isNullOrEmpty()) {
                getLastMessage(
                    channelId = channelId,
                    allowedMessageTypes = allowedMessageTypes
                )?.let {
                    hasLastMessage = true
                    result.add(
                        TDSBizConnectSummaryItem.LastMessage(
                            message = it,
                            aliasId = entity.alias,
                            entityId = entity.id
                        )
                    )
                }
            }
            // Example: an entity with a message gives [LastMessage, Brief(isFullSize=false)], and
            // an entity without one gives [Brief(isFullSize=true)]. A failed entity fetch gives an
            // empty list that is still published.
            if (entity != null) {
                result.add(
                    TDSBizConnectSummaryItem.Brief(
                        entity = entity,
                        isFullSize = !hasLastMessage
                    )
                )
            }

            // The flag and loading state are cleared before calling loadData so the new call
            // starts a load instead of being queued again; the alias is read from the field to get
            // the newest one.
            if (reloadPending) {
                reloadPending = false
                _isLoading.value = false
                clearCache()
                this@BizConnectSummaryDataSource.alias?.let { loadData(it) }
                return@launch
            }
            _bizConnectSummaryItems.value = result
            _isLoading.value = false
        }
    }

    /**
     * Forces the next load to fetch again; does nothing if no alias has been loaded.
     */
    fun refresh() {
        clearCache()
        alias?.let { loadData(it) }
    }

    /**
     * Must be called before friend changes can refresh the list or the observer can unregister the
     * listener.
     */
    fun setup() {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        service.registerChannelListener(this)
    }

    /**
     * Reloads the summary for the current alias and forwards the change to the handler.
     */
    override fun onFriendChanged(isAdded: Boolean, entityId: String) {
        refresh()
        updateFriendStatusHandler(isAdded, entityId)
    }
}
