/*
 * Holds the state for a tabbed storefront screen. fetchTabs loads storefront tabs from the
 * repository on the IO dispatcher, appends a fixed rush-buy tab, and publishes both the tab list
 * and a parallel list of tab colors. onTabColorUpdate later rewrites single entries of that color
 * list by position, so it only has an effect after fetchTabs has published colors.
 * fetchShoppingCartCount separately publishes a cart badge count, cancelling any earlier request
 * so that only the latest one writes.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

import android.content.Context
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.data.DisneylandRepository
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every dependency except rushBuyColor has a default, so Factory passes only that color and the
 * rest come from their defaults.
 */
class DisneylandViewModel internal constructor(
        internal val repository: DisneylandRepository = DisneylandRepository(),
        private val membershipApiClient: MemberShipAPIClient = MemberShipAPIClient,
        private val accountHelper: AccountHelper = AccountHelper.getInstance(),
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        @ColorInt private val rushBuyColor: Int
): ViewModel() {

    companion object {
        private const val TAG = "DisneylandViewModel"
    }

    private val _tabs = MutableLiveData<List<TabConfig>>()

    /**
     * Indexed like _tabs: entry i is the color of tab i, which onTabColorUpdate relies on when it
     * replaces by position.
     */
    private val _tabColors = MutableLiveData<List<Int>>()

    internal val _shoppingCartCount = MutableLiveData<Int>()

    /**
     * Kept so that a new fetchShoppingCartCount call can cancel a request that is still running.
     */
    private var fetchShoppingCartJob: Job? = null

    val tabs: LiveData<List<TabConfig>>
        get() = _tabs

    val shoppingCartCount: LiveData<Int>
        get() = _shoppingCartCount

    val tabColors: LiveData<List<Int>>
        get() = _tabColors

    @Suppress("UNCHECKED_CAST")
    class Factory(
            @ColorInt private val rushBuyColor: Int
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DisneylandViewModel(
                    rushBuyColor = rushBuyColor) as T
        }
    }

    fun fetchShoppingCartCount() {
        fetchShoppingCartJob?.let {
            it.cancel()
        }

        // Catches failures of the launched request; posting 0 clears the badge instead of leaving
        // a stale count.
        val handler = CoroutineExceptionHandler { _, _ ->
            Log.e(TAG, "Failed to get cart count")
            // reset badge count
            _shoppingCartCount.postValue(0)
        }

        fetchShoppingCartJob = viewModelScope.launch(handler) {
            // A new call made during this wait cancels the job before login state is read or any
            // request is made.
            delay(100)
            _shoppingCartCount.value = if (!accountHelper.isUserLoggedIn()) {
                0
            } else {
                membershipApiClient.getShoppingCartCount()
            }
        }
    }

    fun fetchTabs(context: Context, refreshMCS: Boolean) {
        viewModelScope.launch {
            val mcsTabs = withContext(ioDispatcher) {
                repository
                        .fetchMCSResult(refreshMCS)
                        .orEmpty()
                        .map {
                            TabConfig.MCSTab(it)
                        }
            }

            // The rush-buy tab always comes last, so with three storefront tabs it sits at
            // position 3.
            val tabs = mcsTabs + rushBuyTab(context)
            _tabs.value = tabs
            _tabColors.value = tabs.map {
                when (it) {
                    is TabConfig.MCSTab -> it.mainColor
                    is TabConfig.RushBy -> rushBuyColor
                }
            }
        }
    }

    /**
     * Replaces the color of the tab at [tabPosition], if such a tab exists.
     */
    fun onTabColorUpdate(@ColorInt color: Int, tabPosition: Int) {
        if (tabPosition < 0) {
            return
        }

        val mutableList = _tabColors.value.orEmpty().toMutableList()
        // Positions past the end are ignored; for example, position 4 with four colors leaves the
        // list unchanged. A modified copy is written back, so observers receive a new list.
        if (mutableList.size > tabPosition) {
            mutableList[tabPosition] = color
            _tabColors.value = mutableList
        }
    }

    private fun rushBuyTab(context: Context): TabConfig.RushBy {
        return TabConfig.RushBy(context.getString(R.string.disneyland_tab_name_rushbuy))
    }

    sealed class TabConfig(open val title: String, open val tabId: String) {

        data class MCSTab(
                val tabConfig: MCSStoreFrontProvider.TabData,
                val mainColor: Int = tabConfig.color): TabConfig(tabConfig.title, tabConfig.tabId)

        class RushBy(override val title: String) : TabConfig(title, "rushbuy")
    }
}
