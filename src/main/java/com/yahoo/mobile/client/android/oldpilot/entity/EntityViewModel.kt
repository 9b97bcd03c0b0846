/*
 * A ViewModel that pages an entity's stream from a repository, PAGE_SIZE items per request, and
 * publishes the item list, the provider and a load state through LiveData. loadInit rewinds paging
 * and fetches the first page on dataProcessingDispatcher, and loadNext appends later pages only
 * once a first page has returned items. Both share nextIndex, the offset of the next page, and
 * loadingJob, the coroutine currently loading. A trailing Loader item marks that another page may
 * follow, and it is stripped before each append or failure.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.EntityStreamData
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.Provider
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EntityViewModel(private val uuid: String?,
                      private val alias: String?,
                      private val providerType: FollowType,
                      private val repo: EntityStreamRepository,
                      private val dataProcessingDispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        const val PAGE_SIZE = 20
    }

    private var loadingJob: Job? = null
    private var nextIndex = 0

    private val _state = MutableLiveData<State>()
    val state: MutableLiveData<State> = _state

    private val _streams = MutableLiveData<List<StreamAdapterItem>>()
    val streams: MutableLiveData<List<StreamAdapterItem>> = _streams

    private val _provider = MutableLiveData<Provider>()
    val provider: MutableLiveData<Provider> = _provider

    enum class State {LOADING, FIRST_LOAD_COMPLETE, EMPTY, ERROR}

    /**
     * Builds the ViewModel with EntityStreamRepositoryImpl and Dispatchers.IO unless other values
     * are passed in.
     */
    class Factory(private val providerId: String?,
                  private val alias: String?,
                  private val providerType: FollowType,
                  private val repo: EntityStreamRepository = EntityStreamRepositoryImpl(),
                  private val dataProcessingDispatcher: CoroutineDispatcher = Dispatchers.IO) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EntityViewModel(providerId, alias, providerType, repo, dataProcessingDispatcher) as T
        }
    }

    /**
     * Picks the repository call from providerType. TV channels use a non-empty uuid first, then a
     * non-empty alias. Content providers need only a non-null uuid. Any other case yields null,
     * which callers treat like an empty page.
     */
    private suspend fun fetchDataByType(): EntityStreamData? {
        return when (providerType) {
            FollowType.TV_CHANNEL -> when {
                !uuid.isNullOrEmpty() -> {
                    repo.fetchChannelStreamByUuid(uuid, nextIndex, PAGE_SIZE)
                }
                !alias.isNullOrEmpty() -> {
                    repo.fetchChannelStreamByAlias(alias, nextIndex, PAGE_SIZE)
                }
                else -> null
            }
            FollowType.CONTENT_PROVIDER -> when {
                uuid != null -> {
                    repo.fetchProviderStream(uuid, nextIndex, PAGE_SIZE)
                }
                else -> null
            }
            else -> null
        }
    }

    fun loadInit() {
        nextIndex = 0
        // nextIndex is reset before this check, so a call made while loading returns early but
        // still leaves the offset at 0.
        if (_state.value == State.LOADING) return
        loadingJob?.cancel()
        // Any failure sets ERROR, unless the ViewModel's scope is no longer active.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                _state.postValue(State.ERROR)
            }
        }
        loadingJob = viewModelScope.launch(exceptionHandler) {
            _state.postValue(State.LOADING)
            // Fetching and publishing the provider run on dataProcessingDispatcher, so every
            // update uses postValue rather than setValue.
            val viewItems: List<StreamAdapterItem>? = withContext(dataProcessingDispatcher){
                val data = fetchDataByType()
                data?.provider?.let{
                    _provider.postValue(it)
                }
                data?.streamList
            }
            if (viewItems.isNullOrEmpty()){
                _state.postValue(State.EMPTY)
            } else {
                // For example, after the first page nextIndex goes from 0 to 20, which is what
                // lets loadNext run.
                nextIndex += PAGE_SIZE
                _streams.postValue(
                    ArrayList<StreamAdapterItem>().apply {
                        addAll(viewItems)
                        add(StreamAdapterItem.Loader)
                    }
                )
                _state.postValue(State.FIRST_LOAD_COMPLETE)
            }
        }
    }

    fun loadNext() {
        // An offset of 0 means no first page has returned items yet, so paging is refused.
        if (nextIndex == 0) return
        // Skips the call while any load, first or next, is still running.
        if (loadingJob?.isActive == true) return
        // On failure the Loader is removed so the list stops offering more. nextIndex and state
        // are left unchanged.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                val items = streams.value ?: emptyList()
                val finalItems = items.filterNot {
                    it is StreamAdapterItem.Loader
                }
                _streams.postValue(finalItems)
            }
        }
        loadingJob = viewModelScope.launch(exceptionHandler) {
            var viewItems: List<StreamAdapterItem>?
            withContext(dataProcessingDispatcher){
                viewItems = fetchDataByType()?.streamList
            }
            val currentList = streams.value?.filterNot {
                it is StreamAdapterItem.Loader
            } ?: emptyList()

            // A null or empty page drops the Loader, which ends paging in the list, and nextIndex
            // does not advance.
            if (viewItems.isNullOrEmpty()) {
                _streams.postValue(currentList)
            } else {
                _streams.postValue(
                    ArrayList<StreamAdapterItem>().apply {
                        addAll(currentList)
                        addAll(viewItems!!)
                        add(StreamAdapterItem.Loader)
                    }
                )
                // For example, after the second page nextIndex goes from 20 to 40.
                nextIndex += PAGE_SIZE
            }
        }
    }

}
