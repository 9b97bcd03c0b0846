/*
 * Shows one custom news tab as a swipe-refreshable stream on top of StreamTabFragment, supplying
 * its layout, view ids, adapter, impression logger and view model. The view model comes from a
 * factory that reads tabId and tabIndex, so the arguments set in newInstance must be in place
 * before it is first touched. Once the activity exists, the view model receives it and refresh()
 * loads the widgets, and each later show of the tab refreshes again. logScreen reports the screen
 * to Yi13n, the impression logger and GA4 in turn.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.customtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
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
import com.yahoo.mobile.client.android.oldpilot.newsland.model.getKeywordForCustomTabId

class CustomTabFragment : StreamTabFragment() {

    companion object {
        /**
         * Builds the view model from the keyword derived from this tab's id, the tab index, the
         * Taboola stream-unit category and an SMAdFetcher bound to the news-category tab ad unit.
         */
        private fun createViewModelFactory(fragment: CustomTabFragment): ViewModelProvider.Factory {
            return CustomTabViewModel.Factory(
                fragment.tabId.getKeywordForCustomTabId(),
                fragment.tabIndex,
                TaboolaConfig.TABOOLA_CATEGORY_STREAM_UNIT,
                SMAdFetcher(SponsoredMomentAdsManager.newsCategoryTabStreamAdUnit)
            )
        }

        fun newInstance(tabId: String, tabIndex: Int, widgets: List<NewslandTab.Widget>, spaceId: Long): CustomTabFragment {
            val fragment = CustomTabFragment()
            val args = bundleOf()
            // Values go into the arguments bundle, which the framework keeps when it recreates the
            // fragment, so they are not lost on configuration change.
            args.putCommonArgs(tabId, tabIndex, spaceId, widgets)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getRecyclerViewId(): Int = R.id.newsland_custom_tab_recycler_view

    override fun getSwipeRefreshViewId(): Int = R.id.newsland_custom_tab_swipe_refresh

    override fun getEmptyViewId(): Int = R.id.newsland_custom_tab_empty_view

    override fun getProgressBarViewId(): Int = R.id.newsland_custom_tab_progress_bar

    /**
     * The delegate creates the view model lazily on first access, scoped to this fragment, and
     * only then runs the factory.
     */
    override val viewModel: CustomTabViewModel by viewModels { createViewModelFactory(this) }

    override fun getAdapterListener(): NewslandStreamAdapterEventListener = adapterListener

    private val adapterListener: NewslandStreamAdapterEventListener = object : NewslandStreamAdapterEventListener(this) {
        // A getter rather than a captured value, so each access reads newslandStreamAdapter at
        // call time, even though this listener is built before the adapter exists.
        override val adapter: NewslandStreamAdapter get() {
            return newslandStreamAdapter
        }

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            // The base click handling runs first, then this fragment's own handling of the same
            // item.
            super.onStreamItemClicked(item, streamContent)
            handleItemClicked(item, streamContent)
        }
    }

    override fun createNewslandStreamImpressionLogger(): NewslandStreamImpressionLogger {
        // The element name is one-based: tabIndex 0 gives "s1", tabIndex 2 gives "s3".
        val streamElement = "s${tabIndex + 1}"
        return NewslandStreamImpressionLogger(recyclerView, viewModel, spaceId, tabId, streamElement, eventPrefix, eventPrefix)
    }

    override fun createNewslandStreamAdapter(): NewslandStreamAdapter {
        // No Taboola provider is passed, so this adapter gets none for its stream.
        return NewslandStreamAdapter(adapterListener, videoStreamPlayerController, tabSpaceId = spaceId, tabId = tabId, taboolaStreamAdProvider = null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_newsland_custom_tab, container, false)
    }

    override fun doWhenViewCreated(view: View, savedInstanceState: Bundle?) {
        // The three spacings are dp values converted to pixels; spacing between middle items comes
        // from middleStreamSpaceProvider instead.
        recyclerView.addItemDecoration(
                VerticalSpaceItemDecoration(getDpInt(12),
                        getDpInt(20),
                        getDpInt(20),
                        middleSpacingProvider = middleStreamSpaceProvider
                ))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The activity is handed over before refresh(), since refresh asks the view model to load
        // widgets.
        viewModel.setActivity(requireActivity())
        refresh()
    }

    override fun logScreen() {
        Yi13nUtil.logScreenView(Yi13nParam.eventScreen(eventPrefix), true,
                spaceId,
                mapOf(
                        Yi13nParam.P_SEC to eventPrefix,
                        Yi13nParam.P_SUBSEC to tabId
                ))
        impressionLogger.log(true)
        // The GA4 name uses the same keyword as the view model: a keyword "sports" yields
        // "newsland_customize_sports".
        val customTabGa4Keyword: String = tabId.getKeywordForCustomTabId()
        GoogleAnalyticsLogger.logScreenView("newsland_customize_$customTabGa4Keyword", GA4Params.PageType.HOME)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only becoming visible triggers a reload; hiding the tab does nothing beyond the base
        // handling.
        if (visible) {
            refresh()
        }
    }

    override fun refresh() {
        super.refresh()
        // The base refresh runs first, then widgets are reloaded with true passed to
        // loadInitWidgets.
        viewModel.loadInitWidgets(true)
    }
}
