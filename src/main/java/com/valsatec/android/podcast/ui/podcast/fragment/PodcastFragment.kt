/*
 * Builds and drives one podcast page. onCreateView inflates the layout and wires the list, empty
 * view, loader, pull-to-refresh and toolbar, then observes the view model's data, fetch-error and
 * player-error streams. Data flows from PodcastViewModel through renderData into PodcastAdapter,
 * and fetch errors go to onDataLoadError. The empty view's button and pull-to-refresh both call
 * reloadPodcast, while PodcastContentScrollListener calls loadmorePodcast near the end of the
 * list. The view model is created lazily and keyed on the podcast id that is in the arguments when
 * viewModel is first read.
 */
package com.valsatec.android.podcast.ui.podcast.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPodcastPageState
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.core.utils.tracking.PodcastPageTracker
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTLoader
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.utils.showFollowActionHandledToast
import com.valsatec.android.podcast.follow.view.FollowButton
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.valsatec.android.podcast.ui.common.fragment.PCTUiFragment
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewholder.EpisodeViewHolder
import com.valsatec.android.podcast.ui.podcast.adapter.PodcastAdapter
import com.valsatec.android.podcast.ui.podcast.viewholder.SortViewHolder
import com.valsatec.android.podcast.ui.podcast.viewmodel.PodcastViewModel

/**
 * Hosts one podcast's page: a header plus its episode list, with pull-to-refresh, an empty view on
 * load failure and more episodes loaded near the end of the list. showDiscoverButton is also
 * kept in the arguments bundle, so a fragment the system recreates with the no-argument
 * constructor keeps the flag.
 */
internal class PodcastFragment(private val showDiscoverButton: Boolean = false) :
    PCTUiFragment(),
    SortViewHolder.OnClickListener,
    EpisodeViewHolder.EventHander,
    FollowButton.OnClickedListener {

    /**
     * newInstance writes both the id and the flag into the arguments as well as passing the flag
     * to the constructor, because only the arguments bundle survives a system recreation of the
     * fragment.
     */
    companion object {
        internal const val BUNDLE_PODCAST_ID = "PODCAST_ID"
        private const val BUNDLE_SHOW_DISCOVER_BUTTON = "SHOW_DISCOVER_BUTTON"
        fun newInstance(
            podcastId: String,
            showDiscoverButton: Boolean = false
        ): PodcastFragment {
            val fragment =
                PodcastFragment(
                    showDiscoverButton
                )
            val bundle = Bundle()
            bundle.putString(BUNDLE_PODCAST_ID, podcastId)
            bundle.putBoolean(BUNDLE_SHOW_DISCOVER_BUTTON, showDiscoverButton)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Records screen views, episode clicks and follow clicks for this page.
     */
    private val pageTracker = PodcastPageTracker()
    /**
     * This is not private because PodcastContentScrollListener reads its adapter. It is assigned
     * in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var podcastRl: RecyclerView
    /**
     * The fragment is passed as all three constructor arguments, matching the sort, episode and
     * follow callback interfaces it implements.
     */
    private val adapter: PodcastAdapter =
        PodcastAdapter(
            this,
            this,
            this
        )
    /**
     * The factory runs only when the fragment-scoped view model is first created. The cast holds
     * because createUiPageState in this class always returns a PCTUiPodcastPageState.
     */
    val viewModel: PodcastViewModel by viewModels {
        PodcastViewModel.Factory(
            requireActivity().application,
            PodcastServiceConnection.getInstance(requireContext()),
            (createUiPageState() as PCTUiPodcastPageState).podcastId
        )
    }

    /**
     * These four views are assigned in onCreateView. Touching them before then, for example from
     * an early observer, would throw.
     */
    lateinit var emptyView: PCTEmptyView
    lateinit var loadingView: PCTLoader
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var toolbar: Toolbar

    /**
     * The id comes from the bundle written by newInstance. If there are no arguments or no key,
     * the id falls back to an empty string.
     */
    override fun createUiPageState(): PCTUiPageState {
        return PCTUiPodcastPageState(arguments?.getString(BUNDLE_PODCAST_ID) ?: "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.pct_ui_fragment_podcast, container, false)
        with(view) {
            podcastRl = findViewById(R.id.rv_podcast)
            with(podcastRl) {
                // With no item animator, each setData replacement redraws the rows without change
                // animations.
                itemAnimator = null
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Every item gets the same 8f offset, converted by ViewUtils.toPixels,
                        // above and below it. Two neighbouring items are therefore separated by
                        // twice that amount.
                        outRect.top = ViewUtils.toPixels(requireContext(), 8f)
                        outRect.bottom = ViewUtils.toPixels(requireContext(), 8f)
                    }
                })
                adapter = this@PodcastFragment.adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // While the list is dragging or settling, the title shows and the root
                        // view takes the lvl2 background. Once it is idle, canScrollVertically(-1)
                        // is true when the list is not at the top, so the title stays. At the top,
                        // the title is cleared and the background returns to lvl1. The title is
                        // HTML-decoded, and a null currentPodcast gives an empty title.
                        toolbar.title =
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (recyclerView.canScrollVertically(-1)) {
                                    HtmlCompat.fromHtml(
                                        viewModel.currentPodcast?.title ?: "",
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                        .also {
                                            // Here view is the inflated root layout captured from
                                            // onCreateView, not the list that is scrolling.
                                            view.setBackgroundResource(R.color.pct_core_backgroundlvl2)
                                        }
                                } else {
                                    ("").also {
                                        view.setBackgroundResource(R.color.pct_core_backgroundlvl1)
                                    }
                                }
                            } else {
                                HtmlCompat.fromHtml(
                                    viewModel.currentPodcast?.title ?: "",
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).also {
                                    view.setBackgroundResource(R.color.pct_core_backgroundlvl2)
                                }
                            }
                    }
                })
            }
            // The empty view comes from the configured view factory and fills its container. It
            // starts hidden and only onDataLoadError shows it.
            emptyView =
                PCTSdk.sConfig.viewFactory.createEmptyView(requireContext()).also { emptyView ->
                    findViewById<ViewGroup>(R.id.fl_emptyview_container).addView(
                        emptyView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    emptyView.visibility = View.GONE
                    emptyView.eventHandler = object : PCTEmptyView.EventHandler {
                        override fun onActionButtonClicked(context: Context) {
                            viewModel.reloadPodcast()
                        }
                    }
                }

            // The loader is tinted with the configured main color and stays visible until the
            // first data list or a fetch error arrives.
            loadingView = findViewById<PCTLoader>(R.id.loader_podcast).apply {
                setColorFilter(
                    PorterDuffColorFilter(
                        PCTSdk.sConfig.resourcesConfig.mainColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                )
                visibility = View.VISIBLE
            }

            swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl_podcast).apply {
                setColorSchemeColors(PCTSdk.sConfig.resourcesConfig.mainColor)
                setProgressBackgroundColorSchemeColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.pct_core_backgroundlvl4,
                        null
                    )
                )
                // Pull-to-refresh runs the same reload path as the empty view's action button.
                setOnRefreshListener {
                    viewModel.reloadPodcast()
                }
            }

            toolbar = findViewById<Toolbar>(R.id.tb_podcast).apply {
                // mutate gives this toolbar its own copy of the icon drawable, so the white tint
                // does not reach other users of the same drawable resource.
                navigationIcon?.mutate()?.colorFilter =
                    PorterDuffColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_ATOP
                    )

                // The flag is read through showsDiscoverButton, so it comes from the arguments
                // rather than only from the constructor.
                if (showsDiscoverButton()) {
                    findViewById<TextView>(R.id.tv_todiscover).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            with(activity) {
                                // The is-check means a host that is not a PCTActivity silently
                                // ignores the tap.
                                if (this is PCTActivity) {
                                    openFragment(PCTUi.PageType.DISCOVER)
                                }
                            }
                        }
                    }
                }

                // Whether the share icon appears is decided by the shared page config.
                if (PCTSdk.sConfig.uiConfig.commonPageConfig.showShareButton) {
                    findViewById<ImageView>(R.id.img_share).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            Toast.makeText(context, "Not hooked yet.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            with(toolbar) {
                // Back navigation is delegated to the host only when it is a PCTActivity;
                // otherwise the tap does nothing.
                setNavigationOnClickListener {
                    with(activity) {
                        if (this is PCTActivity) {
                            onBackPressed()
                        }
                    }
                }
            }

            // The same LinearLayoutManager instance is both set on the list and handed to the
            // load-more listener, so that findLastVisibleItemPosition reflects this list.
            with(podcastRl) {
                val linearLayoutManager = LinearLayoutManager(requireContext())
                layoutManager = linearLayoutManager
                addOnScrollListener(
                    PodcastContentScrollListener(
                        linearLayoutManager,
                        this@PodcastFragment
                    )
                )
            }
        }
        // These observers are tied to the fragment view's lifecycle, so they stop when the view
        // is destroyed and a new set is added each time the view is recreated.
        viewModel.data.observe(viewLifecycleOwner, ::renderData)
        viewModel.dataFetchError.observe(viewLifecycleOwner, ::onDataLoadError)
        viewModel.playerError.observe(viewLifecycleOwner, ::onPlayerError)
        return view
    }

    /**
     * The first list ends the loading state; every list replaces the rows.
     */
    private fun renderData(list: List<PCTUIModel>) {
        loadingView.visibility = View.GONE
        // adapter.data is what onDataLoadError later checks to decide whether episodes are already
        // on screen.
        adapter.setData(list)
    }

    private fun onPlayerError(error: PCTError?) {
        // ignore
    }

    /**
     * The arguments value wins, and the constructor value is only the fallback. For example,
     * newInstance("x", true) puts true in both places. After recreation through the no-argument
     * constructor the field is false, but the bundle still yields true.
     */
    private fun showsDiscoverButton(): Boolean =
        arguments?.getBoolean(BUNDLE_SHOW_DISCOVER_BUTTON, showDiscoverButton) ?: showDiscoverButton

    /**
     * If episodes are already shown they stay. Only an empty list swaps in the full-page empty
     * view, whose button reloads.
     */
    private fun onDataLoadError(error: PCTError?) {
        loadingView.visibility = View.GONE
        // A null error only hides the loader and shows no empty view.
        if (adapter.data.isEmpty() && error != null) {
            emptyView.error = error
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The discover flag is forwarded, so the audio page opened from here can show the same
     * discover button.
     */
    override fun displayAudioPage(episode: EpisodeUIModel) {
        pageTracker.logEpisodeClick()
        with(activity) {
            if (this is PCTActivity) {
                openFragment(
                    PCTUi.PageType.AUDIO,
                    episode.id,
                    episode.podcastId,
                    showsDiscoverButton()
                )
            }
        }
    }

    override fun logScreen() {
        pageTracker.logScreenView()
    }

    /**
     * Sort clicks from the list are accepted but currently do nothing.
     */
    override fun onSortClick(podcastId: String) {
    }

    override fun onFollowButtonClicked(
        context: Context,
        id: String,
        type: FollowType,
        latestState: FollowState,
        isUpdatedSuccess: Boolean
    ) {
        // If no podcast is loaded yet, the click is neither logged nor confirmed with a toast.
        viewModel.currentPodcast?.let {
            pageTracker.logFollowButtonClick(
                it.title,
                latestState == FollowState.TRUE
            )
            // Here view is the fragment's root view, which is null once the view has been
            // destroyed.
            showFollowActionHandledToast(
                context,
                view,
                latestState,
                isUpdatedSuccess
            )
        }
    }

    override fun onPlayButtonClicked(episode: EpisodeUIModel) {
        // Opening the page is handed to the configured click delegate as a callback. Whether and
        // when displayAudioPage runs, and so whether an episode click is logged, depends on that
        // delegate.
        PCTSdk.sConfig.clickDelegate.onPlayClick {
            displayAudioPage(episode)
        }
    }
}
