/*
 * Supplies store-front tab data and builds the fragment that shows a tab. getTabDataList checks
 * that the SDK is set up, then on the main scope either reuses an existing fetch or starts a new
 * one. A fetch loads reward info from the repository and converts it to TabData off the main
 * thread. It then stores the result in cacheTabDataList and notifies each queued callback once
 * before clearing the set. FragmentBuilder collects optional listeners and pixel spacing, and
 * build hands them to a new reward fragment.
 */
package com.yahoo.mobile.client.android.mcs

import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.config.MCSFeatureConfig
import com.yahoo.mobile.client.android.mcs.config.MCSSdkTab
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSErrorBehaviorDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSStoreFrontDelegate
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.listener.MCSCallback
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.mcs.model.RewardInfo
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils
import com.yahoo.mobile.client.android.mcs.util.DefaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.mcs.util.withMcsTheme
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
object MCSStoreFrontProvider {

    /**
     * Null until the first fetch. After that, whether this job is still active decides if a
     * non-refresh caller waits in callbacks or gets the cache.
     */
    private var fetchStoreFrontTabsJob: Job? = null
    /**
     * Uses the main dispatcher, so the launched blocks that read and write the job, cache and
     * callbacks run on one thread; DefaultCoroutineExceptionHandler is added to the scope's
     * context.
     */
    private val providerScope = MainScope() + DefaultCoroutineExceptionHandler

    /**
     * Empty until a fetch finishes; non-refresh callers get this list directly once the job is no
     * longer active.
     */
    internal var cacheTabDataList = emptyList<TabData>()

    private val storeFrontTabsRepository by lazy {
        MCSStoreFrontTabsRepository.getInstance(MCSApiClient.gqlServiceProvider)
    }

    private val defaultThemeColor by lazy {
        resolveDefaultThemeColor()
    }

    private val featureConfigs: MCSFeatureConfig by lazy {
        MCSCore.config.featureConfig
    }

    /**
     * Listeners waiting for the running fetch. The set is synchronized and keeps insertion order,
     * so listeners are notified in the order added, and the same listener added twice is notified
     * once.
     */
    internal val callbacks = Collections.synchronizedSet(linkedSetOf<MCSCallback<List<TabData>>>())

    private fun resolveDefaultThemeColor(): Int {
        return MCSCore.config.appContext.withMcsTheme().getStyledAttrs().getColor(R.attr.mcsPatternArea)
    }

    /**
     * Runs on Dispatchers.Default and produces only the reward tab, and only when the feature
     * config enables it, so the result has zero or one element; a null rewardInfo is passed on
     * unchanged.
     */
    internal suspend fun convertToTabDataList(rewardInfo: RewardInfo?): List<TabData> = withContext(Dispatchers.Default) {
        val tabDataList = mutableListOf<TabData>()
        if (featureConfigs.isTabEnabled(MCSSdkTab.REWARD)) {
            tabDataList.add(TabData.generateRewardTab(rewardInfo))
        }
        tabDataList
    }

    /**
     * @param listener nullable
     */
    @JvmStatic
    fun getTabDataList(refresh: Boolean, listener: MCSCallback<List<TabData>>? = null) {
        // Both precondition failures report through the listener and return without touching the
        // job or callbacks; with a null listener they go unreported.
        if (!MCSCore.isConfigInitialized) {
            listener?.onError(error = IllegalStateException("Please call MCSCore.init()"))
            return
        }

        if (MCSCore.config.behaviorDelegate is MCSErrorBehaviorDelegate) {
            listener?.onError(error = IllegalStateException("Please call MCSCore.setBehaviorDelegate()"))
            return
        }

        providerScope.launch {
            // Example: two calls with refresh=false during one fetch both wait in callbacks and
            // receive that fetch's tabs; a later call after it finishes gets cacheTabDataList at
            // once.
            if (!refresh && fetchStoreFrontTabsJob != null) {
                when {
                    fetchStoreFrontTabsJob?.isActive == true -> {
                        listener?.let { callbacks.add(it) }
                    }
                    else -> {
                        listener?.onSuccess(response = cacheTabDataList)
                    }
                }
            } else {
                // On refresh or the first call, any running fetch is canceled before a new one
                // starts; listeners already queued stay in callbacks and are served by the new
                // job.
                fetchStoreFrontTabsJob?.cancel()
                listener?.let { callbacks.add(it) }

                fetchStoreFrontTabsJob = launch {
                    val rewardInfoResult = storeFrontTabsRepository.getRewardInfo() // fill in RewardInfo from Reward service
                    // A failed repository call is only printed; getOrNull then yields null, and
                    // tabs are still built and delivered as success.
                    rewardInfoResult.exceptionOrNull()?.printStackTrace()

                    val tabs = convertToTabDataList(rewardInfoResult.getOrNull())
                    cacheTabDataList = tabs
                    // Reached only after the suspending steps, so every queued listener receives
                    // the same list once before the set is emptied for the next fetch.
                    callbacks.forEach { callback -> callback.onSuccess(tabs) }
                    callbacks.clear()
                }
            }
        }
    }

    @StabilityInferred(parameters = 0)
    @Parcelize
    data class TabData(
            val title: String,
            @ColorInt val color: Int,
            val tabId: String
    ) : Parcelable {
        companion object {
            const val REWARD_TAB_ID = "rewards"

            /**
             * Color comes from MCSColorUtils.toThemeColor with the lazily resolved mcsPatternArea
             * color as fallback; the title is the reward slogan string.
             */
            internal fun generateRewardTab(rewardInfo: RewardInfo?): TabData {
                val wrappedContext = MCSCore.config.appContext.withMcsTheme()
                val color = with(MCSColorUtils) { rewardInfo.toThemeColor(wrappedContext, defaultThemeColor) }
                val title = string(R.string.mcs_storefront_reward_slogan)
                return TabData(title, color, REWARD_TAB_ID)
            }
        }

        fun isRewardTab() = REWARD_TAB_ID == tabId
    }

    /**
     * Setters can be called in any order and return the builder for chaining; values never set
     * reach the fragment as null or 0.
     */
    @StabilityInferred(parameters = 0)
    class FragmentBuilder(private val tabData: TabData) {

        private var scrollListener: RecyclerView.OnScrollListener? = null
        private var reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener? = null
        private var storeFrontDelegate: MCSStoreFrontDelegate? = null
        @Px private var topPadding: Int = 0
        @Px private var campaignMarginBottom: Int = 0
        @Px private var campaignMarginRight: Int = 0

        fun scrollListener(scrollListener: RecyclerView.OnScrollListener): FragmentBuilder {
            this.scrollListener = scrollListener
            return this
        }

        fun reloadStoreFrontTabListener(
            reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener
        ): FragmentBuilder {
            this.reloadStoreFrontTabsListener = reloadStoreFrontTabsListener
            return this
        }

        fun storeFrontDelegate(storeFrontDelegate: MCSStoreFrontDelegate): FragmentBuilder {
            this.storeFrontDelegate = storeFrontDelegate
            return this
        }

        fun topPadding(@Px padding: Int): FragmentBuilder {
            this.topPadding = padding
            return this
        }

        /**
         * Both margins default to 0, so a call that passes only bottom also resets the right
         * margin to 0.
         */
        fun campaignMargins(@Px bottom: Int = 0, @Px right: Int = 0): FragmentBuilder {
            this.campaignMarginBottom = bottom
            this.campaignMarginRight = right
            return this
        }

        /**
         * Each call creates a new reward fragment from tabData, whatever its tabId, and passes
         * every builder value to it, nulls included.
         */
        fun build(): MCSFragment {
            return MCSStoreFrontRewardFragment.newInstance(tabData).also {
                it.setScrollingListener(scrollListener)
                it.setReloadStoreFrontTabsListener(reloadStoreFrontTabsListener)
                it.setStoreFrontDelegate(storeFrontDelegate)
                it.setTopPadding(topPadding)
                it.setCampaignMargins(campaignMarginBottom, campaignMarginRight)
            }
        }
    }
}
