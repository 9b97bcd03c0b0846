/*
 * Loads the article stream for one cozyland entity and exposes it as LiveData for a paged list,
 * with a separate state LiveData that covers only the first page. refresh() cancels any running
 * fetch and resolves the entity, using the one carried by the request or else fetching it. It then
 * fetches offset 0 and publishes a header item followed by the articles. loadMore() appends later
 * pages using nextOffset and resultsTotal, which refresh() sets and hasMoreData() checks.
 * dataFetchJob lets only one loadMore fetch start at a time.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.network.CozylandApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CozyEntityViewModel(val request: CozyEntityPageRequest) : ViewModel() {
    /**
     * loadMore results change data but never state.
     */
    enum class State {
        FIRST_PAGE_LOAD_LOADING,
        FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT,
        FIRST_PAGE_LOAD_EMPTY,
        FIRST_PAGE_LOAD_ERROR
    }

    private val typeId = request.typeId
    private var cozyEntityId: String = request.entityId
    private var cozyEntity: CozyEntity? = null
    private val _state = MutableLiveData<State>()
    val state = _state

    /**
     * Both use -1 for unknown or exhausted; refresh resets them to -1 first, so hasMoreData is
     * false while the first page loads.
     */
    private var resultsTotal = 0
    private var nextOffset: Int = 0
    /**
     * Holds the latest refresh or loadMore job; refresh cancels it, and loadMore does nothing
     * while it is active.
     */
    private var dataFetchJob: Job? = null

    private val _data = MediatorLiveData<List<StreamAdapterItem>>()
    val data: LiveData<List<StreamAdapterItem>> = _data

    fun refresh() {
        _state.postValue(State.FIRST_PAGE_LOAD_LOADING)
        dataFetchJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // This handler receives exceptions not caught inside the block, such as one thrown by
        // getCozylandEntity, and reports an error unless the scope is cancelled.
        dataFetchJob = viewModelScope.launch(object: AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (viewModelScope.isActive) {
                    _state.postValue(State.FIRST_PAGE_LOAD_ERROR)
                }
            }
        }) {
            resultsTotal = -1
            nextOffset = -1
            // A request that already carries the entity skips the network lookup.
            cozyEntity = (request as? CozyEntityPageRequest.EntityStreamByCozyEntityPageRequest)?.entity
                ?: CozylandApiClient.getCozylandEntity(typeId, cozyEntityId)
            val data = try {
                CozylandApiClient.getCozylandEntityArticles(typeId, cozyEntityId, offset = 0)
            } catch (e: Exception) {
                null
            }
            if (cozyEntity == null || data == null) {
                _data.setValue(emptyList())
                _state.postValue(State.FIRST_PAGE_LOAD_ERROR)
            } else if (data.streamList.isEmpty()) {
                _data.setValue(emptyList())
                _state.postValue(State.FIRST_PAGE_LOAD_EMPTY)
            } else {
                // A missing pagination block leaves the -1 markers, so no further pages load.
                resultsTotal = data.pagination?.resultsTotal ?: -1
                nextOffset = data.pagination?.nextOffset ?: -1
                // The title joins the formatted result count and the entity name with ";".
                val moduleTitle = string(
                    R.string.cozyland_entity_page_module_title,
                    resultsTotal
                ) + ";" + (cozyEntity?.name ?: "  ")
                _data.setValue(listOf(StreamAdapterItem.WidgetHeader(moduleTitle)) + data.streamList)
                _state.postValue(State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT)
            }
        }
    }

    fun hasMoreData(): Boolean {
        // Example: nextOffset 20 and resultsTotal 45 give true; nextOffset -1 or resultsTotal 0
        // give false.
        return nextOffset >= 0 && resultsTotal > 0 && nextOffset < resultsTotal
    }

    fun loadMore() {
        if (dataFetchJob == null || dataFetchJob?.isActive == false) {
            if (!hasMoreData()) {
                return
            }
            // A Loader item at the end shows progress until the page arrives.
            _data.value = _data.value.orEmpty() + StreamAdapterItem.Loader

            dataFetchJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                val entityData = try {
                    CozylandApiClient.getCozylandEntityArticles(typeId, cozyEntityId, offset = nextOffset)
                } catch (e: Exception) {
                    null
                }
                // A failed fetch sets nextOffset to -1, which stops paging; resultsTotal is not
                // updated here.
                nextOffset = entityData?.pagination?.nextOffset ?: -1
                val streams = entityData?.streamList.orEmpty()
                // The Loader is removed even when the fetch failed, so the list never keeps a
                // spinner.
                _data.value = (_data.value.orEmpty() - StreamAdapterItem.Loader) + streams
            }
        }
    }

    /**
     * SLK is empty until refresh has resolved the entity.
     */
    val i13nScreenViewParams: Map<String, String>?
        get() {
            return mapOf(
                Yi13nParam.P_SEC to "cozyland",
                Yi13nParam.P_SUBSEC to "articlelist_page",
                Yi13nParam.SLK to (cozyEntity?.name ?: ""))
        }

    val i13nSpaceId: Long
        get() = request.typeSpaceId
}
