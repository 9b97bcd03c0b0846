/*
 * Shows one storefront tab as a two-column grid, with pull-to-refresh, an empty or error view, and
 * an optional campaign image that slides in and out of a corner. onViewCreated reads the TabData
 * argument, connects click and bind listeners to the adapter, observes the view model's LiveData
 * for tab data, list state, user identity and campaign state, and then starts the first fetch. The
 * host's setters only store values in fields, and onViewCreated, refreshContent and
 * onSaveInstanceState read them from there. Tracking is tied to the lifecycle: the screen is
 * logged once per visible, resumed period, and display events raised while not resumed are queued.
 * Lazy jobs and queued events are both run in onResume.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider.TabData
import com.yahoo.mobile.client.android.mcs.adapter.MCSStoreFrontListAdapter
import com.yahoo.mobile.client.android.mcs.adapter.MCSViewHolderBindListener
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.delegate.MCSStoreFrontDelegate
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontProtocol
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.CampaignMargins
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSCampaignViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSStoreFrontUiCommonBehavior
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.holder.MCSGridItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontFooterViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontRecommendHeaderItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontRecommendHeadlineHeaderItemViewHolder
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.tracking.MCSEventsQueue
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import com.yahoo.mobile.client.android.mcs.tracking.MCSTracker
import com.yahoo.mobile.client.android.mcs.ui.MCSEmptyView
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.ui.animator.MCSCornerSlideImageAnimator
import com.yahoo.mobile.client.android.mcs.ui.animator.MCSCornerSlideImageListener
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel.GridItem
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel.RecommendHeaderItem
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel.RecommendHeadlineHeaderItem
import com.yahoo.mobile.client.android.mcs.util.applyCustomAttributes
import com.yahoo.mobile.client.android.mcs.util.setMargins
import com.yahoo.mobile.client.android.mcs.util.smoothScrollToPositionCompat
import com.yahoo.mobile.client.android.mcs.util.withMcsTheme
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Science Tab related logic
 */
public class MCSStoreFrontScienceFragment public constructor() :
    MCSFragment(),
    MCSStoreFrontProtocol,
    MCSCornerSlideImageListener {

    /**
     * Fragment-scoped view model built by its Factory. Its LiveData streams drive the list, the
     * campaign image and the identity tracking event.
     */
    private val viewModel: MCSStoreFrontScienceViewModel by viewModels { MCSStoreFrontScienceViewModel.Factory }

    /**
     * Campaign margins
     */
    private var campaignMargins: CampaignMargins? = null

    /**
     * CornerSlideImageAnimator
     */
    private var cornerSlideImageAnimator: MCSCornerSlideImageAnimator? = null

    /**
     * Indicates whether the screen is logged
     */
    private var isScreenLogged: Boolean = false

    /**
     * Indicates whether the campaign image has slid out
     */
    private var isSlideOutCampaignImage: Boolean = false

    /**
     * Reload StoreFront Tabs event listener
     */
    private var reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener? = null

    /**
     * Scroll listener
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * StoreFrontDelegate
     */
    private var storeFrontDelegate: MCSStoreFrontDelegate? = null

    /**
     * Top padding
     */
    private var topPadding: Int = 0

    /**
     * Coroutines created with CoroutineStart.LAZY by grid item taps. onResume starts and removes
     * each one, so their work runs only after the user comes back to this fragment.
     */
    private val resumeJobs: MutableList<Job> = mutableListOf()

    /**
     * Holds display events bound while the fragment was not resumed. onResume sends each one to
     * MCSTracker.logEvent with the current tab id.
     */
    private val pendingEvents: MCSEventsQueue =
        MCSEventsQueue()

    /**
     * These are assigned in retrieveViews and onViewCreated. Reading one earlier throws
     * UninitializedPropertyAccessException, which is why scrollToTop checks isInitialized before
     * touching recyclerView.
     */
    private lateinit var campaignImageView: MCSImageView
    internal lateinit var emptyView: MCSEmptyView
    private lateinit var adapter: MCSStoreFrontListAdapter
    /**
     * First read from the fragment arguments, then replaced whenever the view model emits a
     * different TabData. The tracking calls always read the current value.
     */
    private lateinit var tabData: TabData
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Handles grid item clicks and logs them
     */
    private val onGridItemViewHolderClicked = object : OnViewHolderClickListener {
        // Returns quietly for any event whose data is not a GridItem, so taps on unbound or
        // foreign holders do nothing.
        override fun onClicked(event: ViewHolderEvent) {
            val gridItem = event.data as? GridItem ?: return
            // A tap on the like icon stays on this screen. The holder's handler runs in the view
            // lifecycle scope once it is resumed, so it is dropped if the view is destroyed first.
            if (event.view.id == R.id.mcs_item_like_icon) {
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    (event.viewHolder as? MCSGridItemViewHolder)?.onLikeIconClicked(gridItem)
                }
            } else {
                // Any other tap on the card opens the item's page. It also queues a sync of the
                // holder's collected state, because that state may change while the user is away.
                openUrl(gridItem.actionUrl)
                // Started on the next resume, after returning from the opened page
                resumeJobs += viewLifecycleOwner.lifecycleScope.launch(start = CoroutineStart.LAZY) {
                    (event.viewHolder as? MCSGridItemViewHolder)?.syncCollectedStatus(gridItem)
                }
                // Optional item fields are replaced with empty strings, so the parameter map never
                // holds null values.
                MCSTracker.logEvent(
                    screen = MCSScreen.STORE_FRONT_SCIENCE,
                    eventName = gridItem.clickEventName,
                    fromUserInteraction = true,
                    parameters = mapOf(
                        "p_subsec" to tabData.tabId,
                        "sec" to tabData.title,
                        "slk" to gridItem.content,
                        "pos" to gridItem.position,
                        "itmId" to gridItem.productId,
                        "source" to (gridItem.source.orEmpty()),
                        "model" to (gridItem.model.orEmpty()),
                        "userTag" to (gridItem.userTag.orEmpty())
                    ),
                    tabId = tabData.tabId
                )
            }
        }
    }

    /**
     * Opens and logs recommend headline header item clicks
     */
    private val onRecommendHeadlineHeaderItemClicked = object : OnViewHolderClickListener {
        // Ignores events whose data is not a RecommendHeadlineHeaderItem.
        override fun onClicked(event: ViewHolderEvent) {
            val recommendHeadlineHeaderItem = event.data as? RecommendHeadlineHeaderItem
                ?: return
            openUrl(recommendHeadlineHeaderItem.actionUrl)
            // The headline is always reported at position 0, unlike grid and recommend items,
            // which report their own position.
            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_SCIENCE,
                eventName = recommendHeadlineHeaderItem.clickEventName,
                fromUserInteraction = true,
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to recommendHeadlineHeaderItem.title,
                    "pos" to 0
                ),
                tabId = tabData.tabId
            )
        }
    }

    /**
     * Opens and logs recommend header item clicks
     */
    private val onRecommendHeaderItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Ignores events whose data is not a RecommendHeaderItem.
            val recommendHeaderItem = event.data as? RecommendHeaderItem ?: return
            openUrl(recommendHeaderItem.actionUrl)
            // Combo items share one fixed event name. Only the title and position tell them apart
            // in tracking.
            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_SCIENCE,
                eventName = "mcs_storefront_combo_item_click",
                fromUserInteraction = true,
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to recommendHeaderItem.title,
                    "pos" to recommendHeaderItem.position
                ),
                tabId = tabData.tabId
            )
        }
    }

    /**
     * Opens and logs footer item clicks
     */
    private val onFooterViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Only taps on the shopping-notes container react. Taps on other views inside the
            // footer are ignored.
            if (event.view.id == R.id.mcs_shopping_notes_container) {
                // Opens a fixed help page through the same openUrl path, so it receives the same
                // tab data as item links.
                openUrl("https://help.example/kb/sln35622.html")
                MCSTracker.logEvent(
                    screen = MCSScreen.STORE_FRONT_SCIENCE,
                    eventName = "mcs_storefront_promise_click",
                    fromUserInteraction = true,
                    tabId = tabData.tabId
                )
            }
        }
    }

    /**
     * Logs grid item display events, or queues them while not resumed
     */
    private val onGridItemViewHolderBound = object : MCSViewHolderBindListener {
        // Runs on every bind of an MCSGridItemViewHolder and reads the bound GridItem from the
        // holder's configuration.
        override fun onBound(holder: RecyclerView.ViewHolder) {
            val rightHandSideHeaderItem =
                holder.configuration.data as? GridItem ?: return
            // Each item object is logged at most once, because the flag lives on the model itself,
            // so scrolling back and rebinding it adds nothing. Items whose display event name is
            // null or blank are never logged.
            if (!rightHandSideHeaderItem.isDisplayLogged &&
                !rightHandSideHeaderItem.displayEventName.isNullOrBlank()
            ) {
                val kwargs = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to tabData.title,
                    "slk" to rightHandSideHeaderItem.content,
                    "pos" to rightHandSideHeaderItem.position,
                    "itmId" to rightHandSideHeaderItem.productId,
                    "source" to (rightHandSideHeaderItem.source.orEmpty()),
                    "model" to (rightHandSideHeaderItem.model.orEmpty()),
                    "userTag" to (rightHandSideHeaderItem.userTag.orEmpty())
                )
                // Binding can happen while the fragment is paused. In that case the event waits in
                // pendingEvents until onResume, instead of being sent while the screen is not in
                // front.
                if (isResumed) {
                    MCSTracker.logEvent(
                        screen = MCSScreen.STORE_FRONT_SCIENCE,
                        eventName = rightHandSideHeaderItem.displayEventName,
                        parameters = kwargs,
                        tabId = tabData.tabId
                    )
                } else {
                    pendingEvents.addEvents(
                        MCSScreen.STORE_FRONT_SCIENCE,
                        rightHandSideHeaderItem.displayEventName,
                        parameters = kwargs
                    )
                }
                // The flag is set in both branches, so a queued event is not queued a second time
                // when the same item binds again before resume.
                rightHandSideHeaderItem.isDisplayLogged = true
            }
        }
    }

    /**
     * setMargins for CampaignImageViews
     */
    private fun initCampaignViewsMargins() {
        // A margin is passed on only when it is positive. For example, CampaignMargins(bottom = 0,
        // right = 16) gives end = 16 and bottom = null. Missing margins also give null.
        campaignImageView.setMargins(
            end = campaignMargins?.right.takeIf { (it ?: 0) > 0 },
            bottom = campaignMargins?.bottom.takeIf { (it ?: 0) > 0 }
        )
    }

    /**
     * Log screen
     */
    private fun logScreen() {
        // This guard sends at most one screen event until onPause or a hidden visibility change
        // clears isScreenLogged. A resumed but hidden tab sends nothing; onVisibilityChanged(true)
        // logs it later.
        if (isScreenLogged || !isFragmentVisible) return

        // Send science screen event
        MCSTracker.logScreen(
            screen = MCSScreen.STORE_FRONT_SCIENCE,
            parameters = mapOf(
                "p_subsec" to tabData.tabId,
                "sec" to tabData.title
            ),
            tabId = tabData.tabId
        )
        isScreenLogged = true
    }

    /**
     * Open url helper
     *
     * @param url the url
     */
    private fun openUrl(url: String) {
        // Routes every link through the Context extension together with tabData. requireContext
        // throws if the fragment is not attached.
        requireContext().openUrl(tabData, url)
    }

    /**
     * Playing the campaign sliding-in animation if exists
     */
    private fun playCampaignSlidingInAnimation() {
        // return if campaign isn't slid out
        if (isSlideOutCampaignImage.not()) {
            // The slide-in is needed only when the image is currently slid out.
            return
        }

        // Stops when isFragmentValid is false, before any view is touched.
        if (!isFragmentValid) {
            return
        }

        // playing sliding-in animation if the image is slid out
        if (campaignImageView.isVisible) {
            // The flag is cleared only when the animation actually plays. While the image is
            // hidden the flag stays set, so a later call can still slide it in.
            cornerSlideImageAnimator?.playSlideInAnimation()
            isSlideOutCampaignImage = false
        }
    }

    /**
     * Playing the campaign sliding-out animation if exists
     */
    private fun playCampaignSlidingOutAnimation() {
        // return if campaign is slid out
        if (isSlideOutCampaignImage) {
            // The image is already slid out, so playing the animation again is skipped.
            return
        }

        // Stops when isFragmentValid is false, before any view is touched.
        if (!isFragmentValid) {
            return
        }

        // playing sliding-out animation if the image isn't slid out
        if (campaignImageView.isVisible) {
            // The state is recorded only when the image is visible, so a hidden campaign never
            // counts as slid out.
            cornerSlideImageAnimator?.playSlideOutAnimation()
            isSlideOutCampaignImage = true
        }
    }

    /**
     * Refresh content
     */
    private fun refreshContent() {
        // While the empty view shows, pulling down does not refetch this tab. It stops the spinner
        // and asks the host to reload all tabs. With no listener set, only the spinner stops.
        if (emptyView.isVisible) {
            refreshLayout.isRefreshing = false
            reloadStoreFrontTabsListener?.reloadStoreFrontTabs()
        } else {
            // Otherwise the tab refetches with true as the last argument, while the first load in
            // onViewCreated passes false.
            viewModel.fetchContent(requireContext(), topPadding, true)
        }
    }

    /**
     * Retrieve views
     *
     * @param view View
     */
    private fun retrieveViews(view: View) {
        // Each ID must exist in mcs_fragment_store_front_science. All later setup in onViewCreated
        // depends on these four views.
        refreshLayout = view.findViewById(R.id.mcs_refresh_layout)
        recyclerView = view.findViewById(R.id.mcs_recyclerview)
        emptyView = view.findViewById(R.id.mcs_empty_view)
        campaignImageView = view.findViewById(R.id.mcs_campaign_image)
    }

    /**
     * Called to create/inflate the view
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restore top padding and campaign margins
        savedInstanceState?.let {
            // Restores the values the host set before recreation. The margins key is written only
            // when margins exist, so a missing key leaves campaignMargins null.
            topPadding = it.getInt(KEY_SAVE_STATE_TOP_PADDING, 0)
            campaignMargins = it.getParcelable(KEY_SAVE_STATE_CAMPAIGN_MARGINS)
        }

        // The inflater is wrapped in the library theme, so the inflated layout uses the library's
        // theme.
        val themedInflater = inflater.withMcsTheme()
        return themedInflater.inflate(R.layout.mcs_fragment_store_front_science, container, false)
    }

    /**
     * Clean up the campaign image view
     */
    public override fun onDestroyView() {
        // Drops the click closure, which captures the campaign state and this fragment, before the
        // view is torn down.
        campaignImageView.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * Called when paused
     */
    public override fun onPause() {
        super.onPause()

        // Clearing the flag lets the next onResume log the screen again if the tab is still
        // visible.
        isScreenLogged = false
    }

    /**
     * Called when resumed
     */
    public override fun onResume() {
        super.onResume()

        // Each job is started once and then removed, so the list is empty afterwards. A job queued
        // by two taps runs twice, once for each tap.
        val iterator = resumeJobs.iterator()
        while (iterator.hasNext()) {
            iterator.next().start()
            iterator.remove()
        }

        // Queued display events are sent with the tab id current at resume, not the one at bind
        // time.
        pendingEvents.collectEvents {
            MCSTracker.logEvent(
                screen = it.screen,
                eventName = it.eventName,
                fromUserInteraction = it.fromUserInteraction,
                parameters = it.parameters,
                tabId = tabData.tabId
            )
        }
        // The screen event is sent after the queued display events, and only if this tab is
        // visible.
        logScreen()
    }

    /**
     * Save view state
     *
     * @param outState Bundle
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        // Only topPadding and campaignMargins are saved. Listeners and the delegate must be set
        // again by the host after recreation.
        super.onSaveInstanceState(outState)

        // Save top padding
        outState.putInt(KEY_SAVE_STATE_TOP_PADDING, topPadding)

        // Save campaign margins
        if (campaignMargins != null) {
            // Skipped for null, which matches the null default that onCreateView reads back.
            outState.putParcelable(KEY_SAVE_STATE_CAMPAIGN_MARGINS, campaignMargins)
        }
    }

    /**
     * Plays the campaign image sliding-in animation
     */
    public override fun onSlidingInImage() {
        // Callback from the corner animator. The guards in playCampaignSlidingInAnimation decide
        // whether anything moves.
        playCampaignSlidingInAnimation()
    }

    /**
     * Plays the campaign image sliding-out animation
     */
    public override fun onSlidingOutImage() {
        // Callback from the corner animator, guarded the same way as the slide-in.
        playCampaignSlidingOutAnimation()
    }

    /**
     * Setup UI and view models
     *
     * @param view the view
     * @param savedInstanceState the previous state.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, since every step below uses the four lateinit views.
        retrieveViews(view)

        // Arguments
        tabData = requireNotNull(requireArguments().getParcelable<TabData>(ARG_TAB_DATA))

        // Refresh layout
        refreshLayout.applyCustomAttributes(requireContext())
        // Moves the refresh spinner below a host overlay. For example, with topPadding 120 the
        // spinner's end position is 120px from the top and its start is 0.
        if (topPadding > 0) {
            refreshLayout.setProgressViewOffset(false, 0, topPadding)
        }
        refreshLayout.setOnRefreshListener { refreshContent() }
        // The host's scroll listener is attached only if it was set before this point. A later
        // call to setScrollingListener does not reach the RecyclerView.
        scrollListener?.let(recyclerView::addOnScrollListener)

        // RecyclerView
        adapter = MCSStoreFrontListAdapter(this)
        // Clicks are sent to a handler chosen by view holder class. Holders not registered here
        // get no click handling from this fragment.
        adapter.eventHub {
            setOnClickListener(MCSGridItemViewHolder::class.java, onGridItemViewHolderClicked)
            setOnClickListener(
                MCSStoreFrontRecommendHeadlineHeaderItemViewHolder::class.java,
                onRecommendHeadlineHeaderItemClicked
            )
            setOnClickListener(MCSStoreFrontRecommendHeaderItemViewHolder::class.java, onRecommendHeaderItemClicked)
            setOnClickListener(MCSStoreFrontFooterViewHolder::class.java, onFooterViewHolderClicked)
        }
        // Display tracking is hooked only for grid items, not headers or the footer.
        adapter.addOnBindListener(MCSGridItemViewHolder::class.java, onGridItemViewHolderBound)
        // The adapter can hand over scroll listeners later, and they are attached to this
        // RecyclerView.
        adapter.scrollListenerAddedListener = {
            recyclerView.addOnScrollListener(it)
        }
        // 20dp is converted to pixels and used as the spacing between cells of the two columns.
        val gridSpacing = 20.dpInt
        val gridSpacingItemDecoration = MCSGridSpacingItemDecoration(
            spanCount = 2,
            itemSpacing = gridSpacing,
            isIncludeViewHolderType = true
        )
        recyclerView.addItemDecoration(gridSpacingItemDecoration)
        // The grid has 2 spans. For each position, the adapter decides how many of them the item
        // takes, so an item taking both spans fills the whole width.
        val layoutManager = GridLayoutManager(
            requireContext(), 2
        ).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter.getSpanSizeByPosition(position)
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Empty view
        emptyView.setPadding(
            emptyView.paddingLeft,
            topPadding,
            emptyView.paddingRight,
            emptyView.paddingBottom
        )
        // The empty view's button uses refreshContent. While the empty view is visible, that
        // reloads every tab rather than this one.
        emptyView.setActionListener { refreshContent() }

        // Campaign views
        initCampaignViewsMargins()

        // Set up observers for view states
        val loadingIndicatorView = view.findViewById<View>(
            R.id.mcs_loading_indicator_view
        )
        // Equal TabData is ignored. A changed value is written back into the arguments so a
        // recreated fragment starts with it, then stored, and the delegate is notified.
        viewModel.tabData.observe(viewLifecycleOwner) {
            if (tabData == it) {
                return@observe
            }
            arguments?.putParcelable(ARG_TAB_DATA, it)
            tabData = it!!
            storeFrontDelegate?.onTabDataChanged(tabData)
        }
        // Each state change rebuilds the group of views that the shared render helpers switch
        // between.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            val uiComponents = MCSStoreFrontUiCommonBehavior.StoreFrontListUiComponents(
                refreshLayout = refreshLayout,
                recyclerView = recyclerView,
                emptyView = emptyView,
                loadingView = loadingIndicatorView
            )
            when (uiState) {
                MCSStoreFrontViewState.Loading -> MCSStoreFrontUiCommonBehavior.renderLoadingViewState(uiComponents)
                is MCSStoreFrontViewState.Success -> {
                    // The list is submitted before the success state is rendered, so the
                    // RecyclerView has data when it becomes visible.
                    adapter.submitList(uiState.uiModels)
                    MCSStoreFrontUiCommonBehavior.renderSuccessViewState(uiComponents)
                }
                is MCSStoreFrontViewState.Error -> MCSStoreFrontUiCommonBehavior.renderErrorViewState(
                    uiState.exception,
                    uiComponents,
                    onActionClicked = { refreshContent() }
                )
                else -> return@observe
            }
        }
        // Every emission sends one identity event. The section is fixed to isECUser and the flag
        // is the link text.
        viewModel.userTrackingState.observe(viewLifecycleOwner) {
            MCSTracker.logEvent(
                screen = MCSScreen.STORE_FRONT_SCIENCE,
                eventName = "mcs_storefront_identity",
                parameters = mapOf(
                    "p_subsec" to tabData.tabId,
                    "sec" to "isECUser",
                    "slk" to it.isECUser
                ),
                tabId = tabData.tabId
            )
        }
        // A ShowCampaign state makes the image visible, loads the GIF and replaces the click
        // listener. Other states leave the image as it is.
        viewModel.campaignViewState.observe(viewLifecycleOwner) { campaignViewState ->
            when (campaignViewState) {
                is MCSCampaignViewState.ShowCampaign -> {
                    campaignImageView.isVisible = true
                    campaignImageView.loadGif(campaignViewState.imgUrl)
                    // An empty target URL makes taps do nothing. If the image is slid out, the
                    // first tap only slides it back in, and a second tap opens the page and logs
                    // the click.
                    campaignImageView.setOnClickListener {
                        if (campaignViewState.targetUrl.isNotEmpty()) {
                            if (isSlideOutCampaignImage) {
                                cornerSlideImageAnimator?.playSlideInAnimation()
                                isSlideOutCampaignImage = false
                            } else {
                                openUrl(campaignViewState.targetUrl)
                                MCSTracker.logEvent(
                                    screen = MCSScreen.STORE_FRONT_SCIENCE,
                                    eventName = "mcs_storefront_event_click",
                                    fromUserInteraction = true,
                                    parameters = mapOf(
                                        "p_subsec" to tabData.tabId,
                                        "sec" to tabData.title,
                                        "slk" to campaignViewState.targetUrl
                                    ),
                                    tabId = tabData.tabId
                                )
                            }
                        }
                    }
                }
                // Hiding also removes the click listener, so the invisible image holds no stale
                // target URL.
                MCSCampaignViewState.HideCampaign -> {
                    campaignImageView.isVisible = false
                    campaignImageView.setOnClickListener(null)
                }
                else -> return@observe
            }
        }
        // Each user profile emission asks the view model to recompute the collected state of
        // items.
        MCSCore.userProfileLiveData.observe(viewLifecycleOwner) {
            viewModel.updateCollectedStatus()
        }
        // The animator follows RecyclerView scrolling and reports back through onSlidingInImage
        // and onSlidingOutImage. A new one is created each time the view is built.
        cornerSlideImageAnimator = MCSCornerSlideImageAnimator(campaignImageView, this)
        cornerSlideImageAnimator?.attachWithRecyclerView(recyclerView)

        // Fetch content
        viewModel.fetchContent(requireContext(), topPadding, false)
    }

    /**
     * Track the screen using MCSTracker
     *
     * @param isVisible true if visible otherwise false
     */
    public override fun onVisibilityChanged(isVisible: Boolean) {
        // Showing the tab logs the screen once. Hiding it resets the screen flag and brings a
        // slid-out campaign image back.
        super.onVisibilityChanged(isVisible)

        if (isVisible) {
            logScreen()
        } else {
            isScreenLogged = false

            // Slide the campaign image back in when the tab is hidden
            playCampaignSlidingInAnimation()
        }
        MCSLog.d(TAG, "onVisibilityChanged: $isVisible")
    }

    /**
     * Scrolls RecyclerView to top
     */
    public override fun scrollToTop() {
        // Safe to call before the view exists; in that case it does nothing.
        if (::recyclerView.isInitialized) {
            recyclerView.smoothScrollToPositionCompat(0)
        }
    }

    /**
     * Set campaign margins
     *
     * @param bottom bottom margin
     * @param right right margin
     */
    public override fun setCampaignMargins(bottom: Int, right: Int) {
        // This only stores the margins. They are applied in initCampaignViewsMargins during
        // onViewCreated and kept across recreation by onSaveInstanceState.
        campaignMargins = CampaignMargins(
            bottom = bottom,
            right = right
        )
    }

    /**
     * Set up the reload store front tabs event listener
     *
     * @param reloadStoreFrontTabsListener Reload store front tabs listener
     */
    public override fun setReloadStoreFrontTabsListener(
        reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener?
    ) {
        // Used by refreshContent when the empty view is showing. A null listener means only the
        // spinner stops there.
        this.reloadStoreFrontTabsListener = reloadStoreFrontTabsListener
    }

    /**
     * Read once in onViewCreated, so it must be set before the view is created.
     */
    public override fun setScrollingListener(scrollListener: RecyclerView.OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    /**
     * Set store frontend delegate
     *
     * @param storeFrontDelegate Store frontend delegate
     */
    public override fun setStoreFrontDelegate(storeFrontDelegate: MCSStoreFrontDelegate?) {
        // Told about each TabData change that arrives through the view model.
        this.storeFrontDelegate = storeFrontDelegate
    }

    /**
     * Set top padding
     *
     * @param padding the offset
     */
    public override fun setTopPadding(padding: Int) {
        // Read by onViewCreated for the spinner offset and empty-view padding, passed to every
        // fetch and saved across recreation.
        topPadding = padding
    }

    public companion object {

        /**
         * Create a new instance
         *
         * @param tabData TabData
         * @return MCSStoreFrontScienceFragment
         */
        fun newInstance(tabData: TabData): MCSStoreFrontScienceFragment =
            MCSStoreFrontScienceFragment()
                .apply {
                    // The TabData stored here is required. onViewCreated throws through
                    // requireNotNull if the argument is missing.
                    arguments = bundleOf(
                        ARG_TAB_DATA to tabData
                    )
                }

        private const val TAG = "MCSStoreFrontScienceFragment"

        /**
         * Bundle keys shared by newInstance, the tab data observer and the save and restore
         * methods.
         */
        private const val ARG_TAB_DATA = "arg_tab_data"

        private const val KEY_SAVE_STATE_TOP_PADDING = "save_state_top_padding"

        private const val KEY_SAVE_STATE_CAMPAIGN_MARGINS = "save_state_campaign_margins"
    }
}
