/*
 * Singleton that loads a tab list JSON from cache or from the remote source, merges it with the
 * signed-in user's saved tab order, and publishes the result as LiveData. Two inputs, tabListJSON
 * and userTabOrder, feed the tabListMerger mediator wired in init, and updateTabListMergerLiveData
 * republishes only when the tab id order changes. Account changes start a fetch of the user's
 * order, and the add, delete and save calls send a new order to the repository and store what it
 * returns. init must run first, because updateTabList, forceRefresh and
 * checkToRefreshTabListOrWidgets return early without it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabListResult
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandUserTabOrderRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.model.UserTabOrder
import com.yahoo.mobile.client.android.oldpilot.newsland.model.createCustomTabId
import com.yahoo.mobile.client.android.oldpilot.newsland.model.toNewslandTabList
import com.yahoo.mobile.client.share.logging.Log
import java.io.FileNotFoundException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

object NewslandTabManager {
    private const val TAG = "NewslandTabManager"

    /**
     * MainScope dispatches on the main thread, so the launched coroutines can assign
     * LiveData.value directly.
     */
    private val scope = MainScope()

    @SuppressLint("StaticFieldLeak")
    private lateinit var accountHelper: AccountHelper
    private lateinit var repository: NewslandRepository

    // store fetch / cached json from server
    private val tabListJSON = MutableLiveData<Result<JSONObject>>()

    // store user configured tab id order (GUID to tab id list)
    private val userTabOrder = MutableLiveData<UserTabOrder?>()

    /**
     * Holds the in-flight fetch of the user's order. While it is non-null and the user is logged
     * in, new tab JSON does not rebuild the merged list, so the default order is not shown and
     * then reshuffled.
     */
    private var fetchUserTabOrderJob: Job? = null

    // Public. user configured tab order
    val userPreferredTabOrder: LiveData<UserTabOrder?> = userTabOrder

    /**
     * Combines tabListJSON and userTabOrder; its sources are attached in init.
     */
    private val tabListMerger = MediatorLiveData<Result<NewslandTabListResult>>()

    // Public. Current tab list
    val tabListResult: LiveData<Result<NewslandTabListResult>> = tabListMerger

    /**
     * Computed once when the object is initialized, from the remote config array "apisources"; it
     * is null when that array is absent.
     */
    val lumosBucketMap: Map<String, NewslandBucket>? = run {
        val config = ConfigManager.getInstance(CommonModule.application)
        val latestJSONArray = config.appConfig.getLatestJSONArray("apisources")
        latestJSONArray?.toNewslandBucketMap()
    }

    /**
     * Built with a null user order, so it keeps the server's default tab order.
     */
    val defaultTabList: NewslandTabList?
        get() = tabListJSON.value?.getOrNull()?.toNewslandTabList(null, lumosBucketMap)

    private fun isCacheValid(cacheJson: JSONObject): Boolean {
        // cache is valid if its Home tab has the expected tab style
        val tabList = cacheJson.toNewslandTabList(
            null,
            lumosBucketMap,
        )
        // A missing Home tab yields a null style, which fails the comparison unless the expected
        // style is itself null.
        return tabList.tabs.find {
            it.id == NewslandTab.CustomizedTabId.Home.tabId
        }?.tabStyle == NewslandTab.CustomizedTabId.Home.tabStyle
    }

    private fun isTabOrderDifferent(tabList1: NewslandTabList?, tabList2: NewslandTabList): Boolean {
        val tabIdList1 = tabList1?.tabs?.map { it.id }
        val tabIdList2 = tabList2.tabs.map { it.id }
        // Only ids and their order count, so [a, b] and [b, a] differ; a null first list always
        // differs.
        return tabIdList1 != tabIdList2
    }

    private fun onAccountChanged(account: IAccount?) {
        // The GUID is captured at call time, so a result that arrives after an account switch can
        // be detected and dropped.
        val userGuid = account?.getGUID()
        scope.launch {
            if (userGuid == null) {
                userTabOrder.value = null
                return@launch
            }
            // Fetch errors are logged and turned into null, so the launch itself never fails.
            val defer = async {
                try {
                    repository.getUserTabOrder()
                } catch (e: Exception) {
                    Log.e(TAG, "unable to get tab order", e)
                    null
                }
            }
            val newUserTabOrder = defer.await()
            val currentGuid = accountHelper.account?.getGUID()
            // If the account changed during the fetch, the newer onAccountChanged call owns the
            // result.
            if (currentGuid != userGuid) return@launch
            if (newUserTabOrder != null) {
                userTabOrder.value = UserTabOrder(userGuid, newUserTabOrder)
            } else if (userTabOrder.value?.guid != currentGuid) {
                userTabOrder.value = null
            }
        }.also { job ->
            fetchUserTabOrderJob = job
            // The reference is cleared only if no newer fetch has replaced it.
            job.invokeOnCompletion {
                if (job == fetchUserTabOrderJob) fetchUserTabOrderJob = null
            }
        }
    }

    /**
     * Nothing is published until tabListJSON holds a successful result.
     */
    private fun updateTabListMergerLiveData() {
        val newTabList = tabListJSON.value?.getOrNull()?.toNewslandTabList(
            userTabOrder.value?.tabOrder,
            lumosBucketMap,
        ) ?: return
        val oldTabList = tabListMerger.value?.getOrNull()?.tabList
        // Republishes with reconstructTabs only when the id order changed, so a refresh with the
        // same order does not rebuild the tabs here.
        if (oldTabList == null || isTabOrderDifferent(oldTabList, newTabList)) {
            tabListMerger.value = Result.success(
                NewslandTabListResult(tabList = newTabList, reconstructTabs = true)
            )
        }
    }

    fun init(
        accountHelper: AccountHelper = AccountHelper.getInstance(),
        repository: NewslandRepository = NewslandRepository(),
    ) {
        // Later calls are ignored, along with their arguments.
        if (this::accountHelper.isInitialized) return
        this.accountHelper = accountHelper
        this.repository = repository
        tabListMerger.addSource(tabListJSON) { result ->
            result.onSuccess {
                if (accountHelper.isUserLoggedIn()) {
                    // While an order fetch is pending, setting userTabOrder afterwards triggers
                    // the merge through the second source.
                    if (fetchUserTabOrderJob == null) {
                        updateTabListMergerLiveData()
                    }
                } else {
                    updateTabListMergerLiveData()
                }
            }
            result.onFailure {
                // A failure replaces any earlier successful list in the merged output.
                tabListMerger.value = Result.failure(it)
            }
        }
        tabListMerger.addSource(userTabOrder) {
            updateTabListMergerLiveData()
        }
        // observeForever delivers the current account right away if one is set, which starts the
        // first order fetch.
        accountHelper.accountLiveData.observeForever(::onAccountChanged)
    }

    // load the tab list from cache (falling back to remote) unless it is already loaded
    fun updateTabList() {
        if (!this::accountHelper.isInitialized) return
        // A successful load is never repeated; a stored failure allows a retry.
        if (tabListJSON.value?.isSuccess == true) return

        // Catches an error from the remote fallback and publishes it as a failed result.
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Log.e(TAG, "unable to get from remote", exception)
                tabListJSON.postValue(Result.failure(exception))
            }
        ) {
            tabListJSON.value = Result.success(
                try {
                    val cacheJson = repository.getCachedTabList()
                    // A rejected cache throws so that it takes the same remote fallback as a
                    // missing cache file.
                    if (!isCacheValid(cacheJson)) {
                        throw IllegalStateException("The cached tab-list data is invalid")
                    }
                    cacheJson
                } catch (e: Exception) {
                    if (e is FileNotFoundException) {
                        Log.e(TAG, "no cache")
                    } else {
                        Log.e(TAG, "error during read cache", e)
                    }
                    repository.getRemoteTabListAndCached()
                }
            )
        }
        // Refreshes the cache for later loads, and its result is not published. On a cache miss,
        // both launches request the remote list.
        scope.launch(defaultCoroutineExceptionHandler(TAG)) { repository.getRemoteTabListAndCached() }
    }

    // reload the tab list from remote and refetch the user's tab order
    @SuppressLint("NullSafeMutableLiveData")
    fun forceRefresh() {
        if (!this::accountHelper.isInitialized) return

        scope.launch {
            // The remote fetch runs concurrently with the order refetch, and errors are wrapped in
            // Result so that a failure is published.
            val tabListJob = async {
                try {
                    Result.success(repository.getRemoteTabListAndCached())
                } catch (e: Exception) {
                    Log.e(TAG, "unable to get from remote for force-refresh")
                    Result.failure(e)
                }
            }
            // launch returns at once and stores fetchUserTabOrderJob before tabListJSON is set
            // below, so the merger waits for the user's order.
            accountHelper.account?.let(::onAccountChanged)
            tabListJSON.value = tabListJob.await()
        }
    }

    /**
     * An index of -1 appends. With ids [home, news] and index -1, the insert index is 2. Other
     * indexes outside 0..size make add throw, and a tab list that is not ready throws
     * IllegalStateException.
     */
    fun addCustomTab(keyword: String, index: Int = -1) {
        val tabIdList = tabListResult.value?.getOrNull()?.tabList?.tabs?.map { it.id }
            ?: error("tab list is not ready")
        // A keyword whose tab already exists is ignored without saving.
        if (tabIdList.contains(keyword.createCustomTabId())) return

        val insertIndex = if (index != -1) index else tabIdList.size
        tabIdList.toMutableList().apply {
            add(insertIndex, keyword.createCustomTabId())
        }.also {
            saveUserPreference(NewslandUserTabOrderRequest(it))
        }
    }

    /**
     * Only the first matching id is removed. An unknown id still saves the unchanged list.
     */
    fun deleteCustomTab(tabId: String) {
        val tabIdList = tabListResult.value?.getOrNull()?.tabList?.tabs?.map { it.id }
            ?: error("tab list is not ready")
        tabIdList.toMutableList().apply {
            remove(tabId)
        }.also {
            saveUserPreference(NewslandUserTabOrderRequest(it))
        }
    }

    /**
     * The returned LiveData emits once, after the save finishes. It carries a failure if there is
     * no account or if the repository call throws.
     */
    fun saveUserPreference(request: NewslandUserTabOrderRequest): LiveData<out Result<*>> {
        val liveData = MutableLiveData<Result<UserTabOrder>>()
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Log.e(TAG, "error during saveUserPreference", exception)
                liveData.postValue(Result.failure(exception))
            }
        ) {
            val curUserGuid = accountHelper.account?.getGUID() ?: run {
                liveData.value = Result.failure(IllegalStateException("no account to save tab order"))
                return@launch
            }
            if (accountHelper.account?.getGUID() != curUserGuid) return@launch

            val tabIdList = request.tabIdList
            // Saving the same order for the same user returns the stored value without calling the
            // repository.
            if (tabIdList == userTabOrder.value?.tabOrder && userTabOrder.value?.guid == curUserGuid) {
                liveData.value = Result.success(userTabOrder.value!!)
                return@launch
            }

            // Stores the order the repository returns, not the requested one. Setting userTabOrder
            // rebuilds the merged list.
            val updatedTabOrder = UserTabOrder(
                guid = curUserGuid,
                tabOrder = repository.updateUserTabOrder(request),
            )
            userTabOrder.value = updatedTabOrder
            liveData.value = Result.success(updatedTabOrder)
        }

        return liveData
    }

    /**
     * With current ids [a, b, c] and saved order [a, b], c is left over, so the result is true. A
     * null or empty saved order always gives false.
     */
    fun NewslandTabListResult.hasNewTabsToUser(userTabOrder: UserTabOrder?): Boolean {
        if (userTabOrder == null || userTabOrder.tabOrder.isEmpty()) return false

        val currentTabIds = tabList.tabs.map { it.id }

        return currentTabIds.minus(userTabOrder.tabOrder).isNotEmpty()
    }

    /**
     * Fetches the remote list, publishes it, passes the widgets of tabId to the callback, and
     * republishes when any tab's widgets changed.
     */
    fun checkToRefreshTabListOrWidgets(
        callbackScope: CoroutineScope,
        tabId: String,
        latestWidgetsCallback: (List<NewslandTab.Widget>) -> Unit,
    ) {
        if (!this::accountHelper.isInitialized) return
        scope.launch(
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    Log.e(TAG, "error during checkToRefreshTabListOrWidgets", exception)
                    tabListJSON.postValue(Result.failure(exception))
                }
            }
        ) {
            val tabJsonResult = try {
                Result.success(repository.getRemoteTabListAndCached())
            } catch (e: Exception) {
                Result.failure(e)
            }

            // The snapshot is taken first, because setting tabListJSON can update the merger
            // synchronously through its source.
            val oldTabList = tabListMerger.value?.getOrNull()?.tabList

            tabListJSON.value = tabJsonResult

            // Stops if the merger holds no successful list.
            val result = tabListMerger.value?.getOrNull()?.tabList ?: return@launch

            if (callbackScope.isActive) {
                // An unknown tabId gives the callback an empty list.
                latestWidgetsCallback(result.tabs.find { it.id == tabId }?.widgets.orEmpty())
            }

            // check whether the widgets of any tab changed
            oldTabList?.let { tabList ->
                val isTabUpdated = tabList.tabs.mapIndexedNotNull { index, tab ->
                    val oldWidgetIds = tab.widgets.map { it.id }
                    // Tabs are compared by position, and an index missing from the new list counts
                    // as having no widgets.
                    val newWidgetIds = result.tabs.getOrNull(index)?.widgets.orEmpty().map { it.id }
                    if (oldWidgetIds != newWidgetIds) {
                        tab.id
                    } else {
                        null
                    }
                }.isNotEmpty()

                if (isTabUpdated) {
                    // Needed because the merger only republishes when the order changes, and here
                    // only the widgets differ. reconstructTabs keeps its constructor default.
                    tabListMerger.value = Result.success(
                        NewslandTabListResult(tabList = result)
                    )
                }
            }
        }
    }
}
