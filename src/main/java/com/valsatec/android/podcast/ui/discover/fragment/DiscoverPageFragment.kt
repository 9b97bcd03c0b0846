/*
 * Views are built in onViewCreated and then driven by three LiveData streams of
 * DiscoverPageFragmentViewModel. data fills DiscoverAdapter and hides the loader, empty and
 * refresh views. dataFetchError goes to a UiChangeObserver, and playerError shows a message. The
 * fragment itself is every event handler the adapter takes. Clicks log through
 * DiscoveryPageTracker and open pages through PCTSdk. A refresh, from the swipe gesture or the
 * empty view's button, goes back to the view model. Colours, the empty view and the header search
 * handler come from PCTSdk.sConfig.
 */
package com.valsatec.android.podcast.ui.discover.fragment

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.core.utils.tracking.DiscoveryPageTracker
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTLoader
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.myfollow.MyFollowActivity
import com.valsatec.android.podcast.follow.utils.showLoadingErrorMessage
import com.valsatec.android.podcast.follow.view.UiChangeObserver
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.fragment.PCTUiFragment
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.MyFollowingUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewholder.EpisodeViewHolder
import com.valsatec.android.podcast.ui.discover.adapter.DiscoverAdapter
import com.valsatec.android.podcast.ui.discover.adapter.MyFollowingCarouselAdapter
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverChannelViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverChannelsViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverGridChannelViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverPlayRecordViewHolder
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverSectionTitleViewHolder
import com.valsatec.android.podcast.ui.discover.viewmodel.DiscoverPageFragmentViewModel

/**
 * The discover page: editorial modules, recently played episodes and followed podcasts in one
 * list, with pull-to-refresh, a loader until the first data and an empty view when loading fails.
 * withHeader shows the page's own toolbar; hosts with their own toolbar pass false.
 */
class DiscoverPageFragment : PCTUiFragment(),
    DiscoverSectionTitleViewHolder.EventHandler,
    EpisodeViewHolder.EventHander,
    DiscoverChannelViewHolder.EventHandler,
    DiscoverGridChannelViewHolder.EventHandler,
    DiscoverPlayRecordViewHolder.EventHandler,
    DiscoverChannelsViewHolder.EventHandler,
    MyFollowingCarouselAdapter.EventHandler {

    companion object {
        /**
         * This is the Bundle key of the header flag. Both newInstance and the read in
         * onViewCreated default it to true.
         */
        private const val ARG_WITH_HEADER = "with_header"

        fun newInstance(withHeader: Boolean = true): DiscoverPageFragment {
            return DiscoverPageFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_WITH_HEADER, withHeader) }
            }
        }
    }

    private val pageTracker = DiscoveryPageTracker()

    /**
     * The view model is built lazily on first use, from the application and the shared
     * PodcastServiceConnection. viewModels scopes it to this fragment, so it lives through view
     * recreation but not past the fragment.
     */
    private val viewModel: DiscoverPageFragmentViewModel by viewModels {
        DiscoverPageFragmentViewModel.Factory(
            requireActivity().application,
            PodcastServiceConnection.getInstance(requireContext())
        )
    }

    lateinit var recyclerview: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var loadingView: PCTLoader
    lateinit var emptyView: PCTEmptyView
    /**
     * These views are set in onViewCreated. Reading them before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var discoverAdapter: DiscoverAdapter

    /**
     * The page state is a bare PCTUiPageState carrying no podcast or episode id.
     */
    override fun createUiPageState(): PCTUiPageState = object : PCTUiPageState() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pct_ui_fragment_discover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val mainColor = PCTSdk.sConfig.resourcesConfig.mainColor

        // The header shows unless the flag is false. Missing arguments or a missing key both count
        // as showing it.
        if (arguments?.getBoolean(ARG_WITH_HEADER, true) != false) {
            view.findViewById<Toolbar>(R.id.pct_ui_discover_toolbar).visibility = View.VISIBLE
            val pageConfig = PCTSdk.sConfig.uiConfig.discoverPageConfig
            // The search button needs both the header and the config switch. With no event handler
            // set, a tap does nothing.
            if (pageConfig.enableHeaderSearchButton) {
                view.findViewById<View>(R.id.pct_ui_discover_search_button).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { pageConfig.eventHandler?.onSearchButtonClick() }
                }
            }
        }

        // The fragment is passed once for each of the seven handler roles the adapter takes.
        discoverAdapter = DiscoverAdapter(context, this, this, this, this, this, this, this)
        recyclerview = view.findViewById<RecyclerView>(R.id.pct_ui_discover_recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = discoverAdapter
        }

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.pct_ui_discover_swipe_to_refresh).apply {
            setColorSchemeColors(mainColor)
            setProgressBackgroundColorSchemeColor(
                ResourcesCompat.getColor(resources, R.color.pct_core_backgroundlvl4, null)
            )
            // A pull only asks for a refresh. The indicator is cleared later by the data observer,
            // once a non-empty list arrives.
            setOnRefreshListener { viewModel.handleRefresh() }
        }

        loadingView = view.findViewById<PCTLoader>(R.id.pct_ui_discover_loader).apply {
            setColorFilter(PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP))
            // The loader is visible from the start, so the page shows loading until the first
            // non-empty list.
            visibility = View.VISIBLE
        }

        // The empty view comes from the configured view factory and is added to fill its
        // container, starting hidden.
        emptyView = PCTSdk.sConfig.viewFactory.createEmptyView(context).also { empty ->
            view.findViewById<ViewGroup>(R.id.pct_ui_discover_emptyview_container).addView(
                empty,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            empty.visibility = View.GONE
            empty.eventHandler = object : PCTEmptyView.EventHandler {
                override fun onActionButtonClicked(context: Context) {
                    // Retry swaps the empty view for the loader before refreshing, the same look
                    // as the first load.
                    empty.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    viewModel.handleRefresh()
                }
            }
        }

        viewModel.data.observe(viewLifecycleOwner) { list: List<PCTUIModel> ->
            // An empty list leaves the refresh indicator, loading and empty views as they are.
            if (list.isNotEmpty()) {
                swipeRefreshLayout.isRefreshing = false
                loadingView.visibility = View.GONE
                emptyView.visibility = View.GONE
                discoverAdapter.setData(list)
                // Item decorations are asked to measure again, since offsets already worked out
                // belong to the old rows.
                recyclerview.invalidateItemDecorations()
            }
        }
        // Fetch errors are handled by a UiChangeObserver built with this fragment and 1.
        viewModel.dataFetchError.observe(viewLifecycleOwner, UiChangeObserver(this, 1))
        viewModel.playerError.observe(viewLifecycleOwner) { error ->
            // Only a non-null error shows a message, and only while the fragment still has both a
            // view and a context.
            if (error != null) {
                this.view?.let { v -> this.context?.showLoadingErrorMessage(v) }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Follows may have changed on another page while this one was hidden.
        if (visible && isAdded) {
            viewModel.updateMyFollowing()
        }
    }

    override fun logScreen() {
        pageTracker.logScreenView()
    }

    override fun onSectionHeaderLinkClicked(context: Context, data: DiscoverSectionHeaderUIModel) {
        if (data.module is MyFollowingUIModel) {
            onMyFollowingPageEntryClicked(context)
        }
    }

    override fun onPlayButtonClicked(episode: EpisodeUIModel) {
        // The play toggle is handed to the app's click delegate as a block rather than run here
        // directly.
        PCTSdk.sConfig.clickDelegate.onPlayClick {
            viewModel.handlePlayPauseButtonClickedForEpisodeItem(episode)
        }
    }

    /**
     * There are two overloads. An episode row passes its id, while a play-record row passes
     * episodeId. Each logs its own tracker event before the audio page opens.
     */
    override fun displayAudioPage(episode: EpisodeUIModel) {
        pageTracker.logEpisodeClick(episode.title)
        PCTSdk.showAudioPage(requireContext(), episode.podcastId, episode.id)
    }

    override fun displayAudioPage(episode: DiscoverPlayRecordUIModel) {
        pageTracker.logPlayHistoryClick(episode.title)
        PCTSdk.showAudioPage(requireContext(), episode.podcastId, episode.episodeId)
    }

    override fun displayPodcastPage(podcast: DiscoverPodcastUIModel) {
        pageTracker.logToPodcastPage(podcast.title)
        PCTSdk.showPodcastPage(requireContext(), podcast.id)
    }

    override fun onPodcastModuleSwiped() {
        pageTracker.logModuleSwipe()
    }

    /**
     * This uses the context handed in by the carousel rather than requireContext.
     */
    override fun onMyFollowingPodcastClicked(context: Context, podcastId: String, title: String) {
        pageTracker.logToPodcastPage(title)
        PCTSdk.showPodcastPage(context, podcastId)
    }

    override fun onMyFollowingPageEntryClicked(context: Context) {
        pageTracker.logFollowModuleClick(context.getString(R.string.pct_ui_discover_page_my_following_title))
        // My Follow is opened with podcasts as its only type.
        context.startActivity(MyFollowActivity.getIntent(context, listOf(FollowType.PODCAST)))
    }
}
