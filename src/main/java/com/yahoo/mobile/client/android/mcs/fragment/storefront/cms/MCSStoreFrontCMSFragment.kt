/*
 * Shows one storefront tab's CMS content as a two-column grid with pull-to-refresh, an empty/error
 * view and a loading indicator. The view model fetches content for the tab data in the arguments
 * and publishes view states. The observer sends successful lists to the adapter and hands each
 * state to the shared storefront rendering helpers. Click and bind listeners registered on the
 * adapter open URLs and send tracking events, with display events logged once per ui model. When
 * visibility changes, video rows are paused or resumed by notifying their adapter positions with a
 * payload.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.cms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.adapter.MCSStoreFrontListAdapter
import com.yahoo.mobile.client.android.mcs.adapter.MCSViewHolderBindListener
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableHolder
import com.yahoo.mobile.client.android.mcs.collection.likeButtonClickHandler
import com.yahoo.mobile.client.android.mcs.collection.likeButtonSyncHandler
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontProtocol
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSStoreFrontUiCommonBehavior
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.holder.MCSGridItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontBillboardViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontFooterViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontVideoViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSVideoPayload
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPromiseRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontRepository
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import com.yahoo.mobile.client.android.mcs.tracking.MCSTracker
import com.yahoo.mobile.client.android.mcs.ui.MCSEmptyView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.util.applyCustomAttributes
import com.yahoo.mobile.client.android.mcs.util.smoothScrollToPositionCompat
import com.yahoo.mobile.client.android.mcs.util.withMcsTheme
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A fragment using content from CMS.
 */
class MCSStoreFrontCMSFragment : MCSFragment(), MCSStoreFrontProtocol {

    /**
     * The factory builds both repositories on the same GraphQL service provider; the view model is
     * scoped to this fragment, so it outlives view recreation.
     */
    private val viewModel: MCSStoreFrontCMSViewModel by viewModels {
        MCSStoreFrontCMSViewModel.provideFactory(
            MCSStoreFrontRepository(MCSApiClient.gqlServiceProvider),
            MCSPromiseRepository.getInstance(MCSApiClient.gqlServiceProvider)
        )
    }

    /**
     * Guards logScreen so the screen is tracked once per visible stretch; it is reset on pause and
     * whenever the fragment becomes hidden.
     */
    private var isScreenLogged: Boolean = false
    private var reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener? = null
    /**
     * Set by the host and attached to the recycler only in onViewCreated, so it must be set before
     * the view is built; it is cleared again in onDestroyView.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Space in pixels reserved above the content; it offsets the refresh spinner, pads the empty
     * view and is passed to every fetch.
     */
    private var topPadding: Int = 0

    private lateinit var adapter: MCSStoreFrontListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var tabData: MCSStoreFrontProvider.TabData
    /**
     * Adapter indexes of the Video items in the last submitted list; the whole list is replaced on
     * each success and read by updateVideoState.
     */
    private var videoUiModelPositions: List<Int> = emptyList()

    /**
     * Lazily started coroutines queued while the user leaves the screen; onResume starts and drops
     * them, so each runs at most once.
     */
    private val resumeJobs: ArrayList<Job> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On recreation the saved value replaces anything stored through setTopPadding before this
        // point.
        if (savedInstanceState != null) {
            topPadding = savedInstanceState.getInt(KEY_SAVE_STATE_TOP_PADDING)
        }

        return inflater.withMcsTheme().inflate(
            R.layout.mcs_fragment_store_front_cms,
            container,
            false
        )
    }

    /**
     * Both host listeners are dropped with the view, so the host must set them again before the
     * next view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener = null
        reloadStoreFrontTabsListener = null
    }

    /**
     * Clearing the flag lets the screen be logged again when the fragment comes back.
     */
    override fun onPause() {
        super.onPause()
        isScreenLogged = false
    }

    override fun onResume() {
        super.onResume()

        // Jobs were created with CoroutineStart.LAZY and have not run yet; they start here, and
        // clearing the list keeps them from being queued twice.
        resumeJobs.apply {
            forEach {
                it.start()
            }
            clear()
        }

        // logScreen does nothing while the fragment is not visible or has already logged.
        logScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SAVE_STATE_TOP_PADDING, topPadding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the arguments or the tab data are missing, so the fragment must be created
        // through newInstance.
        tabData = requireNotNull(requireArguments().getParcelable<MCSStoreFrontProvider.TabData>(ARG_TAB_DATA))

        refreshLayout = view.findViewById(R.id.mcs_refresh_layout)
        refreshLayout.applyCustomAttributes(requireContext())

        // The spinner's end offset moves down only when header space exists; for example, a top
        // padding of 120 lets the spinner come to rest 120 px from the top.
        if (topPadding > 0) {
            refreshLayout.setProgressViewOffset(false, 0, topPadding)
        }

        refreshLayout.setOnRefreshListener { refreshContent() }

        recyclerView = view.findViewById(R.id.mcs_recyclerview)
        // The host listener is attached only if it was set before the view was created.
        scrollListener?.also {
            recyclerView.addOnScrollListener(it)
        }

        // Each view holder class gets its own click handler, grid and video holders get bind
        // listeners for display tracking, and any scroll listener the adapter reports is added to
        // this recycler.
        adapter = MCSStoreFrontListAdapter(this).apply {
            eventHub {
                setOnClickListener(
                    MCSStoreFrontBillboardViewHolder::class.java,
                    onBillboardViewHolderClicked
                )
                setOnClickListener(
                    MCSGridItemViewHolder::class.java,
                    onGridItemViewHolderClicked
                )
                setOnClickListener(
                    MCSStoreFrontVideoViewHolder::class.java,
                    onVideoViewHolderClicked
                )
                setOnClickListener(
                    MCSStoreFrontFooterViewHolder::class.java,
                    onFooterViewHolderClicked
                )
            }

            addOnBindListener(
                MCSGridItemViewHolder::class.java,
                onGridItemViewHolderBound
            )

            addOnBindListener(
                MCSStoreFrontVideoViewHolder::class.java,
                onVideoViewHolderBound
            )

            setScrollListenerAddedListener {
                recyclerView.addOnScrollListener(it)
            }
        }

        // Span count 2 matches the grid layout manager below, with 20 dp spacing.
        recyclerView.addItemDecoration(
            MCSGridSpacingItemDecoration(
                2,
                20.getDpInt(),
                true
            )
        )

        // The adapter reports each position's span, so an item returning 2 fills a row and items
        // returning 1 sit side by side.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = adapter.getSpanSizeByPosition(position)
            }
        }

        recyclerView.adapter = adapter

        // Only the top padding is replaced, so the empty view's content sits below the reserved
        // space while the other sides keep their layout values.
        val emptyView: MCSEmptyView = view.findViewById(R.id.mcs_empty_view)
        emptyView.setPadding(
            emptyView.paddingLeft,
            topPadding,
            emptyView.paddingRight,
            emptyView.paddingBottom
        )
        emptyView.setActionListener { refreshContent() }

        val loadingIndicatorView = view.findViewById<View>(R.id.mcs_loading_indicator_view)

        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // registers a fresh one.
        viewModel.uiState.observe(
            viewLifecycleOwner, Observer { viewState ->
                val uiComponents = MCSStoreFrontUiCommonBehavior.StoreFrontListUiComponents(
                    refreshLayout,
                    recyclerView,
                    emptyView,
                    loadingIndicatorView
                )

                when (viewState) {
                    is MCSStoreFrontViewState.Success -> {
                        val items = viewState.uiModels

                        // Positions are taken from the same list handed to the adapter, so later
                        // video notifications target the new indexes; they are computed
                        // asynchronously and can briefly lag behind.
                        updateVideoUiModelPositions(items)

                        adapter.submitList(items)

                        MCSStoreFrontUiCommonBehavior.renderSuccessViewState(uiComponents)
                    }
                    is MCSStoreFrontViewState.Error ->
                        MCSStoreFrontUiCommonBehavior.renderErrorViewState(viewState.exception, uiComponents) {
                            // The error callback supplies icon and text resources, which fill the
                            // empty view.
                            emptyView.setIcon(it.drawableResId)
                            emptyView.setDescription(it.stringResId.string())
                        }
                    MCSStoreFrontViewState.Loading ->
                        MCSStoreFrontUiCommonBehavior.renderLoadingViewState(uiComponents)
                }
            }
        )

        // Every user profile emission asks the view model to re-evaluate the collected status of
        // the loaded items.
        MCSCore.userProfileLiveData
            .observe(viewLifecycleOwner) {
                viewModel.updateCollectedStatus()
            }

        // Runs on every view creation, using the tab data and padding known at this point.
        viewModel.fetchContent(requireContext(), tabData, topPadding)
    }

    /**
     * On becoming visible, videos resume and the screen is logged. On becoming hidden, videos
     * pause and the log flag resets, so the next show logs again.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)

        if (isVisible) {
            updateVideoState(MCSVideoPayload.OnResume)
            logScreen()
        } else {
            updateVideoState(MCSVideoPayload.OnPause)
            isScreenLogged = false
        }

        MCSLog.d(TAG, "onVisibilityChanged: $isVisible")
    }

    /**
     * Scrolls smoothly back to the first adapter position.
     */
    override fun scrollToTop() {
        recyclerView.smoothScrollToPositionCompat(0)
    }

    /**
     * The listener is stored here and cleared in onDestroyView.
     */
    override fun setReloadStoreFrontTabsListener(reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener?) {
        this.reloadStoreFrontTabsListener = reloadStoreFrontTabsListener
    }

    override fun setScrollingListener(scrollListener: RecyclerView.OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    /**
     * Only stored here; it takes effect at the next view creation and on later fetches.
     */
    override fun setTopPadding(padding: Int) {
        topPadding = padding
    }

    // region private methods

    private fun refreshContent() {
        // Shared by swipe-to-refresh and the empty view's action button; it refetches with the
        // same tab data and current padding.
        viewModel.fetchContent(requireContext(), tabData, topPadding)
    }

    private fun logScreen() {
        // onResume and onVisibilityChanged(true) can both call this; the flag makes the pair send
        // a single event.
        if (isScreenLogged || !isFragmentVisible) {
            return
        }

        MCSTracker.logScreen(
            screen = MCSScreen.STORE_FRONT_CMS,
            parameters = mapOf(
                "p_subsec" to tabData.tabId,
                "sec" to tabData.title
            ),
            tabId = tabData.tabId
        )

        isScreenLogged = true
    }

    private fun openUrl(url: String) {
        requireContext().openUrl(tabData, url)
    }

    /**
     * Events whose data is not a Billboard are ignored; otherwise the action URL opens and a click
     * is logged with the billboard's name.
     */
    private val onBillboardViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val uiModel = event.data as? MCSStoreFrontUiModel.Billboard ?: return

            openUrl(uiModel.actionUrl)
            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_CMS,
                eventName = uiModel.clickEventName,
                fromUserInteraction = true,
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to uiModel.name
                ),
                tabId = tabData.tabId
            )
        }
    }

    private val onGridItemViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val uiModel = event.data as? MCSStoreFrontUiModel.GridItem ?: return

            // Tapping the like icon runs the holder's like click handler only while the view
            // lifecycle is resumed; holders that are not MCSCollectableHolder do nothing.
            if (event.view.id == R.id.mcs_item_like_icon) {
                // trigger bookmark
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    (event.holder as? MCSCollectableHolder)?.likeButtonClickHandler(uiModel)
                }
            } else {
                // Any other tap opens the item. The holder's like sync handler is queued as a lazy
                // job, so it runs only when the fragment next resumes, such as after returning
                // from the opened URL.
                openUrl(uiModel.actionUrl)

                resumeJobs.add(
                    viewLifecycleOwner.lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        (event.holder as? MCSCollectableHolder)?.likeButtonSyncHandler(uiModel)
                    }
                )

                MCSTracker.logEvent(
                    screen = MCSScreen.STORE_FRONT_CMS,
                    eventName = uiModel.clickEventName,
                    fromUserInteraction = true,
                    parameters = mapOf(
                        "p_subsec" to tabData.tabId,
                        "sec" to tabData.title,
                        "slk" to uiModel.content,
                        "pos" to uiModel.position
                    ),
                    tabId = tabData.tabId
                )
            }
        }
    }

    /**
     * Video data casts, as in the other handlers, drop events for any other model type.
     */
    private val onVideoViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val uiModel = event.data as? MCSStoreFrontUiModel.Video ?: return

            // Only two tap targets react: the item container opens the item URL and logs an item
            // click, while the player container logs a play event without navigating.
            when (event.view.id) {
                R.id.mcs_item_container -> {
                    openUrl(uiModel.itemUrl)

                    MCSTracker.logEvent(
                        screen = MCSScreen.STORE_FRONT_CMS,
                        eventName = uiModel.videoItemClickEventName,
                        fromUserInteraction = true,
                        parameters = mapOf(
                            "p_subsec" to tabData.tabId,
                            "sec" to tabData.title,
                            "slk" to uiModel.videoTitle
                        ),
                        tabId = tabData.tabId
                    )
                }
                R.id.mcs_player_container -> {
                    MCSTracker.logEvent(
                        screen = MCSScreen.STORE_FRONT_CMS,
                        eventName = uiModel.videoPlayEventName,
                        fromUserInteraction = true,
                        parameters = mapOf(
                            "p_subsec" to tabData.tabId,
                            "sec" to tabData.title,
                            "slk" to uiModel.videoTitle
                        ),
                        tabId = tabData.tabId
                    )
                }
            }
        }
    }

    private val onFooterViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Only the shopping notes container reacts; it opens a fixed help page and logs a
            // click carrying just the tab id.
            if (event.view.id == R.id.mcs_shopping_notes_container) {
                openUrl("https://help.example/kb/sln35622.html")

                MCSTracker.logEvent(
                    screen = MCSScreen.STORE_FRONT_CMS,
                    eventName = "mcs_storefront_promise_click",
                    fromUserInteraction = true,
                    tabId = tabData.tabId
                )
            }
        }
    }

    /**
     * Display tracking fires on bind. It is skipped when the model has already been logged or has
     * no usable event name. The flag lives on the model object, so rebinding the same object after
     * scrolling logs nothing.
     */
    private val onGridItemViewHolderBound = object : MCSViewHolderBindListener {
        override fun onBound(holder: RecyclerView.ViewHolder) {
            val uiModel = holder.configuration.data as? MCSStoreFrontUiModel.GridItem ?: return

            val displayEventName = uiModel.displayEventName

            if (uiModel.isDisplayLogged || displayEventName.isNullOrBlank()) {
                return
            }

            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_CMS,
                eventName = displayEventName,
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to uiModel.content,
                    "pos" to uiModel.position
                ),
                tabId = tabData.tabId
            )

            uiModel.isDisplayLogged = true
        }
    }

    /**
     * Same once-per-model rule as grid items, but with no check for a blank event name.
     */
    private val onVideoViewHolderBound = object : MCSViewHolderBindListener {
        override fun onBound(holder: RecyclerView.ViewHolder) {
            val uiModel = holder.configuration.data as? MCSStoreFrontUiModel.Video ?: return

            if (uiModel.isDisplayLogged) {
                return
            }

            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_CMS,
                eventName = uiModel.videoDisplayEventName,
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to uiModel.videoTitle
                ),
                tabId = tabData.tabId
            )

            uiModel.isDisplayLogged = true
        }
    }

    /**
     * lifecycleScope runs on the main dispatcher, so adapter notifications happen on the UI
     * thread. Positions [1, 3], for example, receive two notifyItemChanged calls carrying the
     * payload, letting video holders do a partial rebind.
     */
    private fun updateVideoState(payload: MCSVideoPayload) {
        lifecycleScope.launch {
            videoUiModelPositions.forEach {
                MCSLog.d(TAG, "updateVideoState($it): $payload")
                adapter.notifyItemChanged(it, payload)
            }
        }
    }

    /**
     * Runs on the Default dispatcher; mapIndexedNotNull keeps the index of each Video, so
     * [Billboard, Video, GridItem, Video] gives [1, 3].
     */
    private fun updateVideoUiModelPositions(items: List<MCSStoreFrontUiModel>) {
        lifecycleScope.launch(Dispatchers.Default) {
            videoUiModelPositions = items.mapIndexedNotNull { index, uiModel ->
                if (uiModel is MCSStoreFrontUiModel.Video) {
                    index
                } else {
                    null
                }
            }
        }
    }
    // endregion

    companion object {
        private const val TAG = "MCSStoreFrontCMSFragment"

        /**
         * The argument key is read back in onViewCreated, and the save-state key is restored in
         * onCreateView.
         */
        private const val ARG_TAB_DATA = "arg_tab_data"
        private const val KEY_SAVE_STATE_TOP_PADDING = "save_state_top_padding"

        /**
         * Puts the tab data into the arguments bundle under ARG_TAB_DATA, the only key
         * onViewCreated requires.
         */
        fun newInstance(tabData: MCSStoreFrontProvider.TabData): MCSStoreFrontCMSFragment {
            return MCSStoreFrontCMSFragment().apply {
                arguments = bundleOf(ARG_TAB_DATA to tabData)
            }
        }
    }
}
