/*
 * Loads a list of adapter items through a pluggable DataStrategy and exposes it as LiveData,
 * alongside a State for the first-page load. refresh replaces the whole list with the first page.
 * loadMore appends later pages, showing a Loader item while it waits. applyFilter stores the two
 * subcategory selections and calls refresh when they change. Both loads share one job field, so a
 * refresh supersedes any running fetch, while loadMore never starts while another fetch is
 * running.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CozyEntityListViewModel(val strategy: DataStrategy) : ViewModel() {
    val i13nSpaceId get() = strategy.i13nSpaceId
    val i13nScreenViewParams get() = strategy.i13nScreenViewParams
    val shareWording get() = strategy.shareWording

    /**
     * Shared by refresh and loadMore. refresh cancels it if active, and loadMore returns early
     * while it is active.
     */
    private var dataFetchJob: Job? = null
    var currentSelectedSubCategory1: CozySubCategory? = null
        private set
    var currentSelectedSubCategory2: CozySubCategory? = null
        private set

    private val _state = MutableLiveData<State>()
    val state = _state

    private val _data = MediatorLiveData<List<CozyEntityListAdapterItem>>()
    val data: LiveData<List<CozyEntityListAdapterItem>> = _data

    /**
     * Each load receives the selected subcategory names, or null when none is selected.
     * hasMoreData is checked before every loadmore call.
     */
    interface DataStrategy {
        val i13nSpaceId: Long
        val i13nScreenViewParams: Map<String, String>?
        val shareWording: String
        suspend fun loadInitialData(
            subCategory1Name: String? = null,
            subCategory2Name: String? = null
        ): List<CozyEntityListAdapterItem>

        suspend fun loadmore(
            subCategory1Name: String? = null,
            subCategory2Name: String? = null
        ): List<CozyEntityListAdapterItem>

        fun hasMoreData(): Boolean

        companion object {
            const val TAG = "DataStrategy"
        }
    }

    /**
     * Only covers the first page. A failed or empty loadMore never changes this state.
     */
    enum class State {
        FIRST_PAGE_LOAD_LOADING,
        FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT,
        FIRST_PAGE_LOAD_EMPTY,
        FIRST_PAGE_LOAD_ERROR
    }

    class ArticleRelatedCozyEntityListByEntitiesFactory(
        private val type: CozyType,
        private val entities: List<CozyEntity>
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CozyEntityListViewModel(ArticleRelatedCozyEntityListByEntitiesDataStrategy(type, entities)) as T
        }
    }

    class CategoryRelatedCozyEntityListByTypeFactory(
        private val type: CozyType,
        val categoryName: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CozyEntityListViewModel(CategoryRelatedCozyEntityListDataStrategy(type.id, type, categoryName)) as T
        }
    }

    class CategoryRelatedCozyEntityListByTypeIdFactory(
        private val typeId: String,
        val categoryName: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CozyEntityListViewModel(CategoryRelatedCozyEntityListDataStrategy(typeId, categoryName = categoryName)) as T
        }
    }

    fun applyFilter(subCategory1: CozySubCategory?, subCategory2: CozySubCategory?) {
        // Compares by name only, so a selection with the same names, or null on both sides, causes
        // no reload. For example, switching from (A, null) to (A, null) returns here.
        if (currentSelectedSubCategory1?.name == subCategory1?.name && currentSelectedSubCategory2?.name == subCategory2?.name) {
            return
        }

        currentSelectedSubCategory1 = subCategory1
        currentSelectedSubCategory2 = subCategory2

        refresh()
    }

    fun loadMore() {
        if (dataFetchJob?.isActive == true) {
            return
        }

        if (!strategy.hasMoreData()) {
            return
        }

        // The Loader item is appended so the list shows progress, and it is removed again once the
        // page arrives.
        _data.value = _data.value.orEmpty() + CozyEntityListAdapterItem.Loader
        dataFetchJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val extraListData = try {
                strategy.loadmore(currentSelectedSubCategory1?.name, currentSelectedSubCategory2?.name)
            } catch (exception: Exception) {
                emptyList()
            }

            // Reads the current list after the suspension, removes the Loader and then appends the
            // new page.
            _data.value = _data.value.orEmpty() - CozyEntityListAdapterItem.Loader + extraListData
        }
    }

    fun refresh() {
        // postValue delivers the state asynchronously on the main thread, so it may arrive after
        // values set directly on _data.
        _state.postValue(State.FIRST_PAGE_LOAD_LOADING)
        // Cancelling the previous fetch keeps a stale first page or an appended page from landing
        // after the new result.
        dataFetchJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // When loadInitialData throws, only the error state is posted, and the existing list is
        // left unchanged. The isActive check skips this once the viewModelScope has been
        // cancelled.
        dataFetchJob = viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                _state.postValue(State.FIRST_PAGE_LOAD_ERROR)
            }
        }
        ) {
            val result = strategy.loadInitialData(
                currentSelectedSubCategory1?.name,
                currentSelectedSubCategory2?.name
            )

            // Replaces every earlier page and any Loader with the fresh first page.
            _data.value = result

            // A null or empty result yields FIRST_PAGE_LOAD_EMPTY, and anything else yields
            // FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT.
            if (!_data.value.isNullOrEmpty()) {
                _state.postValue(State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT)
            } else {
                _state.postValue(State.FIRST_PAGE_LOAD_EMPTY)
            }
        }
    }
}
