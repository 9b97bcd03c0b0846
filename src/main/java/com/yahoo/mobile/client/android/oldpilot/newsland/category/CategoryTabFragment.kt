/*
 * Shows one category tab of the news stream as a RecyclerView fed by CategoryTabViewModel, which
 * is built from the tab's widgets and index, a Taboola unit and a sponsored-moment ad fetcher. The
 * StreamTabFragment base drives the lifecycle and calls the create and doWhen hooks here to get
 * the adapter, the impression logger and the list spacing. Taps, swipes and NTK carousel events
 * from the adapter go to adapterListener, which logs them with this tab's spaceId, tabId and
 * eventPrefix. Pull-to-refresh state and auto-swipe on or off reach the NTK row as payload bundles
 * through notifyItemChanged, after each call finds that row again in the adapter's current list.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abuwebbrowser.NavigationTailAction
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ads.smads.SponsoredMomentAdsManager
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

class CategoryTabFragment : StreamTabFragment() {

    override fun getRecyclerViewId(): Int = R.id.newsland_category_tab_recycler_view

    override fun getSwipeRefreshViewId(): Int = R.id.newsland_category_tab_swipe_refresh

    override fun getEmptyViewId(): Int = R.id.newsland_category_tab_empty_view

    override fun getProgressBarViewId(): Int = R.id.newsland_category_tab_progress_bar

    /**
     * The model is created lazily on first access, so widgets and tabIndex are read only then;
     * later widget changes reach it through updateWidgets in refresh.
     */
    override val viewModel: CategoryTabViewModel by viewModels {
        CategoryTabViewModel.Factory(
            widgets,
            tabIndex,
            TaboolaConfig.TABOOLA_CATEGORY_STREAM_UNIT,
            SMAdFetcher(SponsoredMomentAdsManager.newsCategoryTabStreamAdUnit)
        )
    }

    override fun getAdapterListener(): NewslandStreamAdapterEventListener = adapterListener

    /**
     * A single listener instance serves two roles: the base class gets it through
     * getAdapterListener, and createNewslandStreamAdapter passes it to the adapter.
     */
    private val adapterListener: NewslandStreamAdapterEventListener = 
        object : NewslandStreamAdapterEventListener(this) {

            // This is a getter, so it is evaluated again on every read; for any tab other than
            // "stock" it yields null.
            override val browserNavigationTailAction: NavigationTailAction? get() {
                if (tabId == "stock") {
                    val text: String? = "".ifEmpty { null }
                    text?.let {
                        val hintText = when {
                            // The cue is recorded as shown in the same branch that picks the hint
                            // text, so each hint handed out is also counted in the preferences.
                            AppFeatureCuePreferences.canShowStockAppReferralInArticle() -> {
                                AppFeatureCuePreferences.notifyStockAppReferralInArticleShown()
                                getString(R.string.stock_app_referral_hint)
                            }
                            else -> null
                        }
                        return NavigationTailAction(
                            R.drawable.ic_app_stock,
                            it,
                            true,
                            "stockappreferral",
                            hintText
                        )
                    }
                }
                return null
            }

            // The adapter is read from the base class on every access, so the listener always uses
            // the adapter the fragment currently holds.
            override val adapter: NewslandStreamAdapter get() {
                return newslandStreamAdapter
            }

            override fun onCategoryTabNtkClicked(ntkItem: NtkItem, position: Int, expId: String?) {
                super.onCategoryTabNtkClicked(ntkItem, position, expId)
                val currentList = newslandStreamAdapter.currentList
                // The widget index comes from the first item styled as Ntk; with no such item it
                // falls back to 0.
                val widgetIndex = currentList.firstOrNull {
                    it.widgetPresentationStyle == NewslandTab.Widget.PresentationStyle.Ntk
                }?.widgetIndex ?: 0
                // A null expId is logged as an empty string.
                userLogger.logNtkClick(ntkItem, position, widgetIndex, expId ?: "")
            }

            override fun onCategoryTabNtkSelected(
                ntkItem: NtkItem,
                position: Int,
                expId: String?,
                rid: String?
            ) {
                // The page index is stored before the skip check, so the impression logger has the
                // current page even when this selection is not uploaded.
                impressionLogger.currentNtkPageIndex = position
                // The first selection after the fragment starts, and the first after each
                // pull-to-refresh, only clears the flag and logs nothing.
                if (shouldSkipNtkSelectedLogFirstTime) {
                    shouldSkipNtkSelectedLogFirstTime = false
                    return
                }
                val currentList = newslandStreamAdapter.currentList
                // upload receives the adapter position of the NTK row; if the list has no such
                // row, nothing is uploaded.
                val index = currentList.indexOfFirst { it is StreamAdapterItem.CategoryTabNtk }
                if (index != -1) {
                    impressionLogger.upload(index)
                }
            }

            override fun onCategoryTabNtkSwiped() {
                Yi13nUtil.logEvent(
                    Yi13nParam.eventNtkSwipe(eventPrefix),
                    spaceId,
                    mapOf(Yi13nParam.P_SEC to "newsland", Yi13nParam.P_SUBSEC to tabId)
                )
            }

            override fun onShortcutsItemClicked(item: StreamAdapterItem.Shortcuts, position: Int) {
                super.onShortcutsItemClicked(item, position)
                // position must be a valid index into item.items, otherwise this lookup throws.
                val shortcutItem = item.items[position]
                // With map plus, keys on the right replace any equal keys in the basic params.
                val params =
                    getBasicParams() +
                        mapOf(
                            "elm" to shortcutItem.title,
                            Yi13nParam.SLK to (item.widgetId ?: ""),
                            "mpos" to ((item.widgetIndex ?: 0) + 1).toString(),
                            Yi13nParam.CPOS to (position + 1).toString()
                        )
                Yi13nUtil.logEvent(
                    Yi13nParam.eventShortcutClick(eventPrefix),
                    spaceId,
                    params
                )
            }

            override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
                super.onStreamItemClicked(item, streamContent)
                handleItemClicked(item, streamContent)
            }
        }

    /**
     * Starts true and is set back to true by each pull-to-refresh, so the NTK selection handler
     * can skip one selection.
     */
    private var shouldSkipNtkSelectedLogFirstTime: Boolean = true

    @Override override fun createNewslandStreamAdapter(): NewslandStreamAdapter {
        // No Taboola provider is given to the adapter; the Taboola unit goes only to the view
        // model factory.
        return NewslandStreamAdapter(adapterListener, videoStreamPlayerController, tabSpaceId = spaceId, tabId = tabId, taboolaStreamAdProvider = null)
    }

    @Override override fun createNewslandStreamImpressionLogger(): NewslandStreamImpressionLogger {
        // The page label is 1-based, so tabIndex 0 becomes "s1"; eventPrefix fills two parameters.
        return NewslandStreamImpressionLogger(
            recyclerView,
            viewModel,
            spaceId,
            tabId,
            "s${tabIndex + 1}",
            eventPrefix,
            eventPrefix
        )
    }

    @Override override fun doWhenRefreshFinish() {
        super.doWhenRefreshFinish()
        // Clears the pulling state on the NTK row that was set when the swipe began.
        isPullRefreshing(false)
    }

    @Override override fun doWhenSwipeToRefreshTriggered() {
        super.doWhenSwipeToRefreshTriggered()
        shouldSkipNtkSelectedLogFirstTime = true
        isPullRefreshing(true)
    }

    @Override override fun doWhenViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first item gets the page top padding, the last gets 20dp below it, the others get
        // 20dp above them, and the provider supplies any spacing in between.
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                spacingOfFirstTop = pixelOffset(R.dimen.common_layer_1_page_top_padding),
                spacingOfLastBottom = 20.dpInt,
                spacingOfOthersTop = 20.dpInt,
                middleSpacingProvider = middleStreamSpaceProvider
            )
        )
    }

    @Override override fun logScreen() {
        Yi13nUtil.logScreenView(
            Yi13nParam.eventScreen(eventPrefix),
            true,
            spaceId,
            mapOf(Yi13nParam.P_SEC to eventPrefix, Yi13nParam.P_SUBSEC to tabId)
        )
        // Impressions are logged right after the screen view, on every call.
        impressionLogger.log(true)
        // The screen name depends on the tab: "commerce" logs "hk_commerce" as MINIHOME, while a
        // tab such as "sports" logs "newsland_default_sports" as HOME.
        if (tabId == "commerce") {
            GoogleAnalyticsLogger.logScreenView(
                "hk_$tabId",
                GA4Params.PageType.MINIHOME
            )
        } else {
            GoogleAnalyticsLogger.logScreenView(
                "newsland_default_$tabId",
                GA4Params.PageType.HOME
            )
        }
    }

    @Override override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model receives the activity only after it exists, so requireActivity does not
        // throw here.
        viewModel.setActivity(requireActivity())
    }

    @Override override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_newsland_category_tab, container, false)
    }

    override fun onPause() {
        // Auto-swipe is stopped before super.onPause runs.
        toggleAutoSwipe(canSwipe = false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A resumed tab whose host is hidden does nothing here; it starts auto-swipe and checks
        // for a refresh later, in onVisibilityChanged(true).
        if (isHostVisible()) {
            toggleAutoSwipe(canSwipe = true)
            refreshStreamIfNeed()
        }
    }

    @Override override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        toggleAutoSwipe(visible)
        if (visible) {
            refreshStreamIfNeed()
        }
    }

    override fun refresh() {
        super.refresh()
        // With a null host only super.refresh runs; otherwise the host may call back with the
        // latest widget list.
        newslandChildTabHost?.checkToRefreshTabListOrWidgets(tabId) { list ->
            // Replace the widgets when their ids changed, otherwise just reload them
            val oldIds = widgets.map { it.id }
            val newIds = list.map { it.id }
            // The id lists are compared in order, so the same ids in a new order count as a change
            // and replace the widgets.
            if (oldIds != newIds) {
                widgets = list
                viewModel.updateWidgets(list)
            } else {
                viewModel.loadInitWidgets(true)
            }
        }
    }

    /**
     * Tells the category tab NTK item whether a pull to refresh is in progress
     */
    private fun isPullRefreshing(isRefreshing: Boolean) {
        // The work is posted to the view's queue, so it runs after the current frame; with no view
        // nothing is posted.
        view?.post {
            val currentList = newslandStreamAdapter.currentList
            val index = currentList.indexOfFirst { it is StreamAdapterItem.CategoryTabNtk }
            if (index >= 0) {
                val bundle = Bundle()
                bundle.putBoolean("key_ntk_is_pull_refreshing", isRefreshing)
                newslandStreamAdapter.notifyItemChanged(index, bundle)
            }
        }
    }

    private fun refreshStreamIfNeed() {
        // When the view model reports that a refresh is due and the list is scrolled down, it
        // jumps to the top first and posts refresh so it runs after the scroll; already at the
        // top, it only reloads the widgets.
        if (viewModel.checkToRefreshStream()) {
            if (recyclerView.canScrollVertically(-1)) {
                recyclerView.scrollToPosition(0)
                recyclerView.post { refresh() }
            } else {
                viewModel.loadInitWidgets(true)
            }
        }
    }

    /**
     * Enable/Disable auto swipe of the category tab NTK item
     *
     * @param canSwipe
     * - true, enable auto swipe
     * - false, disable auto swipe
     */
    private fun toggleAutoSwipe(canSwipe: Boolean) {
        // Unlike isPullRefreshing this runs at once, not posted; if the NTK row is not in the list
        // yet, the call has no effect.
        val currentList = newslandStreamAdapter.currentList
        val index = currentList.indexOfFirst { it is StreamAdapterItem.CategoryTabNtk }
        if (index >= 0) {
            val bundle = Bundle()
            bundle.putBoolean("should_cat_auto_swipe", canSwipe)
            newslandStreamAdapter.notifyItemChanged(index, bundle)
        }
    }

    companion object {

        fun newInstance(
            tabId: String,
            tabIndex: Int,
            widgets: List<NewslandTab.Widget>,
            spaceId: Long,
            basicParams: Map<String, String>? = null,
            eventPrefix: String? = null
        ): CategoryTabFragment {
            // The common arguments are written by the base companion's putCommonArgs and attached
            // before the fragment is returned; a null basicParams or eventPrefix is passed on
            // unchanged.
            val instance = CategoryTabFragment()
            val args = bundleOf()
            with(StreamTabFragment) { args.putCommonArgs(tabId, tabIndex, spaceId, widgets, basicParams, eventPrefix) }
            instance.arguments = args
            return instance
        }
    }
}
