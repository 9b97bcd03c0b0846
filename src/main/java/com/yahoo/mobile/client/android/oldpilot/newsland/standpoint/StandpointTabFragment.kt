/*
 * Shows one news stream tab as a StreamTabFragment, supplying its layout, view ids, adapter,
 * impression logger and a view model built from the tab's widgets. Clicks from the adapter go
 * through a listener to the base handling and then to handleItemClicked. Gaps between rows are
 * chosen per row from the view types of that row and the row before it. When the tab resumes with
 * its host visible, or becomes visible, it asks the view model whether the stream needs a refresh.
 * A refresh compares the host's widget ids with the stored widgets to choose between replacing
 * them and reloading.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.standpoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

class StandpointTabFragment : StreamTabFragment() {

    override fun getRecyclerViewId() = R.id.newsland_standpoint_tab_recycler_view

    override fun getSwipeRefreshViewId() = R.id.newsland_standpoint_tab_swipe_refresh

    override fun getEmptyViewId() = R.id.newsland_standpoint_tab_empty_view

    override fun getProgressBarViewId() = R.id.newsland_standpoint_tab_progress_bar

    /**
     * The factory receives the fragment's widgets at the time the view model is first accessed.
     */
    override val viewModel: StandpointTabViewModel by viewModels { StandpointTabViewModel.Factory(widgets) }

    override fun getAdapterListener(): NewslandStreamAdapterEventListener = adapterListener

    /**
     * The adapter getter reads newslandStreamAdapter on each call, so the listener can exist
     * before the adapter is created.
     */
    private val adapterListener: NewslandStreamAdapterEventListener = object : NewslandStreamAdapterEventListener(this) {
        override val adapter: NewslandStreamAdapter
            get() = newslandStreamAdapter

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            super.onStreamItemClicked(item, streamContent)
            handleItemClicked(item, streamContent)
        }
    }

    /**
     * Returns the gap above a row from the view type of the row before it. For example, a story
     * followed by a banner gets 20dp, a story followed by another story gets 16dp, anything after
     * a widget header gets 12dp, and any other pair gets 0.
     */
    private val customMiddleStreamSpaceProvider: (View, RecyclerView) -> Int = { view, parent ->
        val position = parent.getChildAdapterPosition(view)
        val previousViewType = parent.adapter?.getItemViewType(position - 1)
        if (previousViewType == null) {
            // previousViewType is null only when the RecyclerView has no adapter.
            0
        } else {
            when (StreamAdapterItem.getClazzFromViewType(previousViewType)) {
                StreamAdapterItem.WidgetHeader::class.java,
                StreamAdapterItem.StandpointBannerItem::class.java,
                StreamAdapterItem.StandpointEmptyBannerItem::class.java -> 12.dpInt // when banner or widget header
                StreamAdapterItem.StoryItem::class.java,
                StreamAdapterItem.StandpointStreamEmptyItem::class.java -> {
                    val viewType = parent.adapter?.getItemViewType(position)
                    // a banner following a story or empty item gets a larger space
                    if (viewType != null &&
                        StreamAdapterItem.getClazzFromViewType(viewType) == StreamAdapterItem.StandpointBannerItem::class.java
                    ) {
                        20.dpInt
                    } else {
                        16.dpInt
                    }
                }
                else -> 0
            }
        }
    }

    /**
     * Passes null as the Taboola ad provider, so this adapter gets none.
     */
    override fun createNewslandStreamAdapter() = NewslandStreamAdapter(adapterListener, videoStreamPlayerController, tabSpaceId = spaceId, tabId = tabId, taboolaStreamAdProvider = null)

    /**
     * The subsection value is the one-based tab index with an "s" suffix, so tabIndex 0 logs "1s".
     */
    override fun createNewslandStreamImpressionLogger() = NewslandStreamImpressionLogger(
        rv = recyclerView,
        streamItemHelper = viewModel,
        spaceId = spaceId,
        i13N_P_SUBSEC = tabId,
        i13N_SUBSEC = "${tabIndex + 1}s"
    )

    /**
     * Applies top padding from a dimension resource, 20dp below the last row, and the per-row gaps
     * from customMiddleStreamSpaceProvider.
     */
    override fun doWhenViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                pixelOffset(R.dimen.common_layer_1_page_top_padding),
                spacingOfLastBottom = 20.dpInt,
                middleSpacingProvider = customMiddleStreamSpaceProvider,
            )
        )
    }

    /**
     * Logs the Yi13n screen view with section and subsection, then the stream impressions, then a
     * GA screen view. With tabId "x", the GA screen name is "newsland_default_x".
     */
    override fun logScreen() {
        Yi13nUtil.logScreenView(
            "newsland_screen",
            true,
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to "newsland",
                Yi13nParam.P_SUBSEC to tabId
            )
        )
        impressionLogger.log(true)

        // log GA screen view
        val key = "newsland_default_$tabId"
        GoogleAnalyticsLogger.logScreenView(
            screenName = key,
            pageType = GA4Params.PageType.HOME
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_newsland_standpoint_tab, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Skips the check while the host is not visible, so a hidden tab does not reload on
        // resume.
        if (isHostVisible()) {
            refreshStreamIfNeed()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            refreshStreamIfNeed()
        }
    }

    /**
     * If newslandChildTabHost is null, only the base refresh runs.
     */
    override fun refresh() {
        super.refresh()
        newslandChildTabHost?.checkToRefreshTabListOrWidgets(tabId) { widgets: List<NewslandTab.Widget> ->
            // widgets changed: update them, otherwise reload the stream
            if (this@StandpointTabFragment.widgets.map { it.id } != widgets.map { it.id }) {
                this@StandpointTabFragment.widgets = widgets
                viewModel.updateWidgets(widgets)
            } else {
                viewModel.loadInitWidgets(true)
            }
        }
    }

    /**
     * Does nothing unless the view model reports that the stream should be refreshed.
     */
    private fun refreshStreamIfNeed() {
        if (viewModel.checkToRefreshStream()) {
            if (recyclerView.canScrollVertically(-1)) {
                // not at the top yet: scroll to top first, then refresh
                recyclerView.scrollToPosition(0)
                // Posting the call lets the scroll take effect first. This path runs the full
                // refresh(), including the widget check, while the at-top path only reloads the
                // widgets.
                recyclerView.post { refresh() }
            } else {
                // already at the top: reload the widgets
                viewModel.loadInitWidgets(true)
            }
        }
    }

    companion object {
        /**
         * Packs the tab id, index, space id and widgets into the fragment's arguments through
         * StreamTabFragment's putCommonArgs.
         */
        fun newInstance(tabId: String, tabIndex: Int, widgets: List<NewslandTab.Widget>, spaceId: Long) = StandpointTabFragment().apply {
            arguments = bundleOf().apply {
                with(StreamTabFragment) { putCommonArgs(tabId, tabIndex, spaceId, widgets) }
            }
        }
    }
}
