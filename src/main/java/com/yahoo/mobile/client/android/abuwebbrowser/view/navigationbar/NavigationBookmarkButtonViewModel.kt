/*
 * Holds the bookmark state of the current page and applies bookmark toggles for
 * NavigationBookmarkButton. updateState sorts each URL into one of three kinds. Restaurant and
 * article pages are looked up in the remote bookmark repository; articles need a URL-to-UUID
 * lookup first, and both need a logged-in user. All other pages are looked up in a local database.
 * Each lookup first publishes a LOADING state and then its result into _state; for remote kinds a
 * repository LiveData is attached as a source, so later changes also flow into _state. handleClick
 * toggles the shown state, writes it back only while its URL is still current and emits a
 * ToastEvent; an account change cancels the tracked jobs and reloads.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserBookmarkRepository
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.convertRestaurantUrlToBookmarkId
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItem
import com.yahoo.mobile.client.android.curation.bookmark.isArticleUrl
import com.yahoo.mobile.client.android.curation.bookmark.isRestaurantUrl
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import com.yahoo.mobile.client.android.curation.url2uuid.Url2UuidApiClient
import com.yahoo.mobile.client.android.curation.url2uuid.model.Content
import com.yahoo.mobile.client.android.curation.url2uuid.model.ContentType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Shared NOT_ADDED local state published when the URL is null or empty; a click on it stops at the
 * empty-URL check in handleClickForLocalBookmark.
 */
private val EMPTY_BOOKMARK_STATE_DATA = LocalBookmarkStateData("", State.NOT_ADDED)

class NavigationBookmarkButtonViewModel(
    val app: Application
) : AndroidViewModel(app) {

    // Title and icon of the current page, set through updateTitleForUrl and updateIconForUrl and
    // written with a local bookmark by addByLocalDB.
    private var currentTitle: String? = null
    private var currentIconUrl: String? = null

    private var database: BrowserBookmarkRepository =
        BrowserBookmarkRepository(app.applicationContext)

    // The pending local-database lookup started by updateStatusForOtherUrl; handleUrlChanged
    // cancels it so that a slow lookup for the previous page is stopped.
    private var queryJob: Job? = null
    // Add, remove and local lookup jobs are recorded here so that cancelAllJobs can stop them when
    // the account changes.
    internal val jobs: MutableSet<Job> = mutableSetOf()

    // A MediatorLiveData, so a repository LiveData can feed it. At most one such source is
    // attached at a time, and it is tracked in curationBookmarkDbItem.
    internal val _state = MediatorLiveData<BookmarkStateData>()
    val state: LiveData<BookmarkStateData> = _state

    internal val _toastEvent = MutableLiveData<ToastEvent>()
    val toastEvent: LiveData<ToastEvent> = _toastEvent

    private val accountHelper = AccountHelper.getInstance()
    private val accountObserver: Observer<IAccount?> = Observer {
        // Account changed: drop running queries and reload the state for the current url.
        cancelAllJobs()
        handleUrlChanged(state.value?.url)
    }

    // URL-to-content results kept for the life of the view model. Only non-null results are
    // stored, so a lookup that found nothing is retried on the next visit.
    private val contentCache = HashMap<String, Content>()

    // The repository source currently attached to _state. updateState and onCleared detach it
    // before it is replaced or the view model is cleared.
    private var curationBookmarkDbItem: LiveData<BookmarkDbItem>? = null

    init {
        database.checkIfDatabaseCorrupted()
        // observeForever needs the matching removeObserver in onCleared.
        accountHelper.accountLiveData.observeForever(accountObserver)
    }

    override fun onCleared() {
        accountHelper.accountLiveData.removeObserver(accountObserver)
        curationBookmarkDbItem?.let { _state.removeSource(it) }
        curationBookmarkDbItem = null
        super.onCleared()
    }

    // queryJob is also held in jobs, so the loop cancels it. Clearing the field only keeps
    // handleUrlChanged from cancelling it a second time.
    private fun cancelAllJobs() {
        queryJob = null
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    internal suspend fun addByBookmarkApi(id: String, type: BookmarkType): Boolean {
        return BookmarkRepository.addBookmarkItem(InsertBookmarkData().setUuid(id).setType(type))
    }

    internal suspend fun addByLocalDB(url: String) {
        database.addItem(url, currentTitle, currentIconUrl)
    }

    // Any exception from a click coroutine, including one rethrown by await, becomes a failed
    // ToastEvent with the generic server error title.
    private fun clickExceptionHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, _ ->
            _toastEvent.postValue(
                ToastEvent(
                    R.string.common_error_server_go_wrong,
                    isUpdatedSuccess = false
                )
            )
        }
    }

    // Logged-out users are sent to login instead of toggling. The add or remove runs as its own
    // async in viewModelScope and is tracked in jobs. The state flips only when the call reports
    // success, and a toast follows either way.
    private fun handleClickForArticle(data: ArticleBookmarkStateData) {
        if (accountHelper.isUserLoggedIn()) {
            viewModelScope.launch(clickExceptionHandler()) {
                val type = data.contentType.bookmarkType
                val deferred = viewModelScope.async {
                    return@async if (data.isAdded == State.ADDED) {
                        removeByBookmarkApi(data.uuid, type)
                    } else {
                        addByBookmarkApi(data.uuid, type)
                    }
                }
                jobs.add(deferred)
                val success = deferred.await()
                // The state is only written if the button still shows the same url; a result that
                // arrives after navigation would otherwise overwrite the new page's state.
                if (success) {
                    // data is changed in place and then set again, so observers receive the
                    // flipped value even when _state already holds this same object.
                    data.isAdded = if (data.isAdded == State.ADDED) {
                        State.NOT_ADDED
                    } else {
                        State.ADDED
                    }
                    if (_state.value?.url == data.url) _state.value = data
                }
                showToastForClickHandling(data, success)
            }
        } else {
            accountHelper.requestLogIn()
        }
    }

    // Local toggles need no login. Their add and remove return nothing, so getting past await
    // counts as success; if either throws, await rethrows the exception into clickExceptionHandler
    // instead.
    private fun handleClickForLocalBookmark(data: LocalBookmarkStateData) {
        if (data.url.isNullOrEmpty()) return
        viewModelScope.launch(clickExceptionHandler()) {
            val deferred = viewModelScope.async {
                return@async if (data.isAdded == State.ADDED) {
                    removeByLocalDB(data.url)
                } else {
                    addByLocalDB(data.url)
                }
            }
            jobs.add(deferred)
            deferred.await()
            data.isAdded = if (data.isAdded == State.ADDED) {
                State.NOT_ADDED
            } else {
                State.ADDED
            }
            if (_state.value?.url == data.url) _state.value = data
            showToastForClickHandling(data, true)
        }
    }

    // Same flow as handleClickForArticle, with the bookmark type fixed to RESTAURANT.
    private fun handleClickForRestaurant(data: RestaurantBookmarkStateData) {
        if (accountHelper.isUserLoggedIn()) {
            viewModelScope.launch(clickExceptionHandler()) {
                val deferred = viewModelScope.async {
                    return@async if (data.isAdded == State.ADDED) {
                        removeByBookmarkApi(data.uuid, BookmarkType.RESTAURANT)
                    } else {
                        addByBookmarkApi(data.uuid, BookmarkType.RESTAURANT)
                    }
                }
                jobs.add(deferred)
                val success = deferred.await()
                if (success) {
                    data.isAdded = if (data.isAdded == State.ADDED) {
                        State.NOT_ADDED
                    } else {
                        State.ADDED
                    }
                    if (_state.value?.url == data.url) _state.value = data
                }
                showToastForClickHandling(data, success)
            }
        } else {
            accountHelper.requestLogIn()
        }
    }

    internal suspend fun isItemInLocalDB(url: String): Boolean {
        return database.isItemStored(url)
    }

    private suspend fun queryStateByBookmarkApi(id: String): BookmarkState {
        return BookmarkRepository.getLatestState(id)
    }

    private suspend fun queryUUIdByUrl(url: String): Content? {
        return Url2UuidApiClient.getContent(url)
    }

    internal suspend fun removeByBookmarkApi(id: String, type: BookmarkType): Boolean {
        return BookmarkRepository.deleteBookmarkItem(id)
    }

    internal suspend fun removeByLocalDB(url: String) {
        database.removeItem(url)
    }

    // Reads data after it has been flipped, so ADDED means the page was just saved. Example: a
    // successful save gives the saved-to-list title, STATE_SAVED, the common_check button and an
    // action. A successful removal gives the removed title, STATE_UNSAVED and no button. A failure
    // gives STATE_UNKNOWN with the server-error title when connected, or the no-network title when
    // offline.
    internal fun showToastForClickHandling(data: BookmarkStateData, success: Boolean) {
        _toastEvent.value = ToastEvent(
            titleResId = if (success) {
                if (data.isAdded == State.ADDED) {
                    R.string.common_saved_to_save_list
                } else {
                    R.string.common_remove_from_save_list
                }
            } else if (ConnectivityUtil.isConnected()) {
                R.string.common_error_server_go_wrong
            } else {
                R.string.common_error_device_no_network
            },
            latestBookmarkState = if (success) {
                if (data.isAdded == State.ADDED) {
                    BookmarkState.STATE_SAVED
                } else {
                    BookmarkState.STATE_UNSAVED
                }
            } else {
                BookmarkState.STATE_UNKNOWN
            },
            actionText = if (success && data.isAdded == State.ADDED) {
                R.string.common_check
            } else {
                0
            },
            action = if (success && data.isAdded == State.ADDED) {
                {
                    // Open the save list page matching the current bookmark kind.
                    val savePagerIntent = when (state.value) {
                        is ArticleBookmarkStateData -> {
                            CommonModule.app.intentProvider.getSavePagerMediaContentIntent(app)
                        }
                        is RestaurantBookmarkStateData -> {
                            CommonModule.app.intentProvider.getSavePagerRestaurantIntent(app)
                        }
                        is LocalBookmarkStateData -> {
                            CommonModule.app.intentProvider.getSavePagerBrowserIntent(app)
                        }
                        else -> {
                            CommonModule.app.intentProvider.getSavePagerMediaContentIntent(app)
                        }
                    }
                    // The save-list page is chosen from state.value at tap time, not from data.
                    // Nothing starts if there is no foreground activity.
                    CommonModule.currentForegroundActivityRef?.get()?.startActivity(savePagerIntent)
                }
            } else {
                null
            },
            isUpdatedSuccess = success
        )
    }

    // Publishes LOADING with an empty uuid at once, then resolves the URL to content through
    // contentCache or the URL-to-UUID client. The lookup has four outcomes. No id gives NOT_ADDED.
    // The id NOT_FOUND falls back to the local-database path. A real id gives NOT_ADDED for a
    // logged-out user; otherwise the repository item for that id is attached as a source. Any
    // exception posts NOT_ADDED for this URL.
    private fun updateStatusForArticleUrl(url: String) {
        _state.value = ArticleBookmarkStateData(
            url = url,
            uuid = "",
            contentType = ContentType.UNKNOWN,
            isAdded = State.LOADING
        )
        viewModelScope
            .launch(object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    _state.postValue(
                        ArticleBookmarkStateData(
                            url = url,
                            uuid = "",
                            contentType = ContentType.UNKNOWN,
                            isAdded = State.NOT_ADDED
                        )
                    )
                }
            }) {
                val content = contentCache[url] ?: queryUUIdByUrl(url)
                content?.let { contentCache[url] = it }
                // A lookup that finishes after navigation leaves the new page's state alone.
                if (_state.value?.url != url) return@launch
                val id = content?.id

                if (id.isNullOrEmpty()) {
                    _state.value = ArticleBookmarkStateData(
                        url = url,
                        uuid = "",
                        contentType = ContentType.UNKNOWN,
                        isAdded = State.NOT_ADDED
                    )
                } else if ("NOT_FOUND" == id) {
                    updateStatusForOtherUrl(url)
                } else {
                    // content is non-null here, because the non-empty id was read from it.
                    val type = content!!.contentType
                    if (!accountHelper.isUserLoggedIn()) {
                        // Set not added if user not logged in.
                        _state.value =
                            ArticleBookmarkStateData(url, id, type, State.NOT_ADDED)
                    } else {
                        // Each update maps STATE_SAVED to ADDED and any other value to NOT_ADDED.
                        // A null item leaves the current state as it is.
                        val liveData = BookmarkRepository.getBookmarkItem(id)
                        _state.addSource(liveData) {
                            it?.let {
                                _state.postValue(
                                    ArticleBookmarkStateData(
                                        url,
                                        it.id,
                                        type,
                                        if (it.isSaved == BookmarkState.STATE_SAVED) {
                                            State.ADDED
                                        } else {
                                            State.NOT_ADDED
                                        }
                                    )
                                )
                            }
                        }
                        curationBookmarkDbItem = liveData
                    }
                }
            }
    }

    // Local-database path, used for URLs that are neither restaurants nor articles and for
    // articles that the lookup reports as NOT_FOUND. The lookup runs as a child async registered
    // as queryJob, so handleUrlChanged can cancel it. It is taken out of jobs once it has
    // finished.
    private fun updateStatusForOtherUrl(url: String) {
        _state.value = LocalBookmarkStateData(
            url = url,
            isAdded = State.LOADING
        )
        viewModelScope
            .launch(object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    _state.postValue(
                        LocalBookmarkStateData(
                            url = url,
                            isAdded = State.NOT_ADDED
                        )
                    )
                }
            }) {
                val deferred =
                    async {
                        isItemInLocalDB(url)
                    }
                        .also {
                            queryJob = it
                            jobs.add(it)
                        }
                val isItemStored = deferred.await()
                queryJob?.let { jobs.remove(it) }
                queryJob = null
                _state.value =
                    LocalBookmarkStateData(url, if (isItemStored) State.ADDED else State.NOT_ADDED)
            }
    }

    // Restaurant ids are derived from the URL itself, so no network lookup is needed. A logged-out
    // user or a URL without an id gets NOT_ADDED right after LOADING. Otherwise the repository
    // item is attached as a source, as in the article path.
    private fun updateStatusForRestaurantUrl(url: String) {
        val id = convertRestaurantUrlToBookmarkId(url)
        // The loading state is set directly, like the results in the branches below, so it
        // cannot arrive later and replace them.
        _state.value =
            RestaurantBookmarkStateData(
                url = url,
                uuid = id.orEmpty(),
                isAdded = State.LOADING
            )
        if (!accountHelper.isUserLoggedIn() || id.isNullOrEmpty()) {
            _state.value = RestaurantBookmarkStateData(url, id.orEmpty(), State.NOT_ADDED)
        } else {
            viewModelScope
                .launch(object :
                    AbstractCoroutineContextElement(CoroutineExceptionHandler),
                    CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        _state.value = RestaurantBookmarkStateData(url, id, State.NOT_ADDED)
                    }
                }) {
                    val liveData = BookmarkRepository.getBookmarkItem(id)
                    _state.addSource(liveData) {
                        it?.let {
                            _state.postValue(
                                RestaurantBookmarkStateData(
                                    url,
                                    it.id,
                                    if (it.isSaved == BookmarkState.STATE_SAVED) {
                                        State.ADDED
                                    } else {
                                        State.NOT_ADDED
                                    }
                                )
                            )
                        }
                    }
                    curationBookmarkDbItem = liveData
                }
        }
    }

    // Ignored while loading or before any state exists. The class of the current state picks the
    // backend that is toggled.
    fun handleClick() {
        val data = state.value
        if (data != null && data.isAdded != State.LOADING) {
            when (data) {
                is RestaurantBookmarkStateData -> {
                    handleClickForRestaurant(data)
                }
                is ArticleBookmarkStateData -> {
                    handleClickForArticle(data)
                }
                is LocalBookmarkStateData -> {
                    handleClickForLocalBookmark(data)
                }
            }
        }
    }

    // Unlike calling updateState alone, this first cancels the pending local lookup for the
    // previous URL.
    fun handleUrlChanged(url: String?) {
        queryJob?.cancel()
        queryJob?.let { jobs.remove(it) }
        updateState(url)
    }

    // Ignored unless url is the current page; the stored icon is read only by addByLocalDB.
    fun updateIconForUrl(url: String?, iconUrl: String?) {
        if (url == state.value?.url) this.currentIconUrl = iconUrl
    }

    // Detaches the previous repository source first, so updates for an earlier bookmark stop
    // reaching _state. Restaurant URLs are tested before article URLs, so a URL matching both
    // takes the restaurant path.
    fun updateState(url: String?) {
        curationBookmarkDbItem?.let { _state.removeSource(it) }
        curationBookmarkDbItem = null
        when {
            url.isNullOrEmpty() -> _state.value = EMPTY_BOOKMARK_STATE_DATA
            isRestaurantUrl(url) -> updateStatusForRestaurantUrl(url)
            isArticleUrl(url) -> updateStatusForArticleUrl(url)
            else -> updateStatusForOtherUrl(url)
        }
    }

    // Ignored unless url is the current page; the stored title is read only by addByLocalDB.
    fun updateTitleForUrl(url: String?, title: String?) {
        if (url == state.value?.url) currentTitle = title
    }
}
