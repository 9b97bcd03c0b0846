/*
 * Shows a scrolling discovery stream for one CozyType, filtered by a selectable category, with
 * pull-to-refresh, load-more and a floating button that opens the entity list for the chosen
 * category. The CozyType comes from the fragment arguments and is passed into a fragment-scoped
 * view model. onViewCreated wires the category bar, list, scroll listener and refresh layout, then
 * observes the view model's state and item list before starting a refresh. The
 * shouldLogScreenWhenObserveStreamList flag links refresh, category changes, list submission and
 * resume/unhide so each loaded stream logs one screen view. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage

import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.UiInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.runInScope
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozyActivity
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozyLandingRequest
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandChildTab
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.logger.CozyDiscoverLogger
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.displayName
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewmodel.CozyDiscoverViewModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentCozyDiscoverBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import java.lang.ref.WeakReference

/**
 * Serves as the adapter's listener for article, mention and footer clicks. It also reports scroll
 * position, offsets and mask views to the edge-to-edge and back-to-top hosts around it.
 */
class CozyDiscoverFragment : EdgeToEdgeFragment(), CozylandChildTab, ContentScrolledInfoProvider, UiInfoProvider,
    BackToTop, NavigationItemPage, CozyDiscoverAdapter.CozyDiscoverAdapterListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    private var _binding: FragmentCozyDiscoverBinding? = null
    /**
     * Throws if read outside the view's lifetime, so work that runs late, such as the submitList
     * callback, reads _binding instead.
     */
    private val binding: FragmentCozyDiscoverBinding
        get() = _binding!!

    private lateinit var adapter: CozyDiscoverAdapter
    private var appbarOffset: Int? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var logger: CozyDiscoverLogger
    /**
     * Last offset applied by updateTopOffset. Because it starts as null, the first call always
     * passes the change check.
     */
    private var topOffset: Int? = null
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    /**
     * Requires the arguments set by newInstance. It throws on first access if they are missing or
     * the value is not a CozyType.
     */
    private val cozyType: CozyType by lazy {
        requireArguments().getParcelable<Parcelable>(ARG_COZY_TYPE) as? CozyType
            ?: throw IllegalArgumentException("Missing CozyType!")
    }

    /**
     * A custom factory is needed so the view model receives cozyType. Being fragment-scoped, the
     * view model outlives view recreation, which is why the category bar is seeded from it.
     */
    private val viewModel: CozyDiscoverViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CozyDiscoverViewModel(cozyType = cozyType) as T
        }
    }

    /**
     * True means the next LOADED list submission should log the screen. Resume and unhide log
     * directly only when it is false, so a screen view is not logged twice.
     */
    private var shouldLogScreenWhenObserveStreamList: Boolean = true

    /**
     * Kept in a field so the animator can be put back after the item-list observer removes it
     * during a refresh.
     */
    private val defaultItemAnimator = DefaultItemAnimator()

    /**
     * Readjusts padding each time the button changes shape. Extended, it has 12dp side padding and
     * 4dp icon padding. Shrunk, it has 8dp padding, no icon padding and a 40dp minimum width and
     * height.
     */
    private val fabButtonChangedCallBack = object : ExtendedFloatingActionButton.OnChangedCallback() {
        override fun onExtended(extendedFab: ExtendedFloatingActionButton?) {
            super.onExtended(extendedFab)
            extendedFab?.apply {
                setPadding(12.dpInt, 0, 12.dpInt, 0)
                minHeight = 40.dpInt
                iconPadding = 4.dpInt
            }
        }

        override fun onShrunken(extendedFab: ExtendedFloatingActionButton?) {
            super.onShrunken(extendedFab)
            extendedFab?.apply {
                setPadding(8.dpInt, 0, 8.dpInt, 0)
                minHeight = 40.dpInt
                minWidth = 40.dpInt
                iconPadding = 0
            }
        }
    }

    /**
     * The click is logged even when the fragment has no context; only the launch is skipped.
     */
    private fun handleCategoryActionClicked(cozyType: CozyType, categoryName: String?) {
        logger.logEntityClick()
        val context = context
        if (context != null) {
            startActivity(CozyActivity.getIntentForCategoryEntityList(context, cozyType, categoryName))
        }
    }

    /**
     * A null category also comes from the footer button, and that path goes through the same
     * updateCheckedCategory.
     */
    private fun handleCategoryClicked(category: CozyCategory?) {
        logger.logCategoryBarClick(category)
        updateCheckedCategory(category)
    }

    /**
     * Tied to the view's lifecycle, so a new controller is built for each view. It must run before
     * the adapter is created, because the adapter receives it. The WeakReference keeps the
     * controller from holding the fragment strongly.
     */
    private fun initVideo() {
        videoStreamPlayerController = AbuVideoStreamPlayerController(viewLifecycleOwner.lifecycle)
        videoStreamPlayerController.isMuted = true
        videoStreamPlayerController.fragmentRef = WeakReference(this)
    }

    /**
     * Logs only when the stream is LOADED and the fragment is resumed. Inside onResume the
     * lifecycle has not yet reported RESUMED, so that caller passes true to skip the check.
     */
    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        if (viewModel.state.value == CozyDiscoverViewModel.State.LOADED &&
            (isFromOnResume || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        ) {
            logger.logScreen()
        }
    }

    /**
     * Re-arms the flag so the list produced by this refresh logs a screen view once it is
     * submitted.
     */
    private fun refresh(isPullToRefresh: Boolean = false) {
        shouldLogScreenWhenObserveStreamList = true
        viewModel.refresh(isPullToRefresh)
    }

    /**
     * The view model decides whether the stream is stale. If the list is scrolled away from the
     * top, it jumps to position 0 first and posts the refresh, so the refresh runs after that
     * scroll is laid out.
     */
    private fun refreshStreamIfNeed() {
        if (viewModel.checkToRefreshStream()) {
            (parentFragment as? CozylandFragment)?.expandAppbar()
            // canScrollVertically(-1) is true when content lies above the viewport, meaning the
            // list is not at its top.
            if (binding.cozyDiscoverRv.canScrollVertically(-1)) {
                binding.cozyDiscoverRv.scrollToPosition(0)
                binding.cozyDiscoverRv.post { viewModel.refresh(false) }
                return
            }
            viewModel.refresh(false)
        }
    }

    /**
     * The label is built from a string resource with the category's display name and the type's
     * entity unit. The button is then shown and forced to its extended shape.
     */
    private fun setUpCategoryEntityListFabForSelectedCategory(category: CozyCategory?) {
        binding.cozyDiscoverCategoryEntityListFab.text = string(
            R.string.cozy_land_discover_category_header_action,
            category.displayName(),
            cozyType.entityUnit
        )
        binding.cozyDiscoverCategoryEntityListFab.show()
        binding.cozyDiscoverCategoryEntityListFab.extend(fabButtonChangedCallBack)
    }

    /**
     * The bar is updated at once, even if the view model then declines the category. Only when the
     * callback reports applied are the flag re-armed and the button relabelled.
     */
    private fun updateCheckedCategory(category: CozyCategory?) {
        binding.cozyDiscoverCategoryLayout.updateCheckedCategory(category)
        viewModel.applyCategory(category) { applied ->
            if (applied) {
                shouldLogScreenWhenObserveStreamList = true
                setUpCategoryEntityListFabForSelectedCategory(category)
            }
        }
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout?
        get() = binding.cozyDiscoverRefresh

    override val adjustErrorEmptyView: View
        get() = binding.cozyDiscoverEmptyView

    /**
     * Returns null because the refresh layout is supplied through adjustABURefreshLayout.
     */
    override val adjustRefreshLayout: SwipeRefreshLayout?
        get() = null

    /**
     * Returns null when there is no view, instead of throwing through binding.
     */
    override val maskViews: List<View>?
        get() = _binding?.let { listOf(it.cozyDiscoverCategoryLayout) }

    override val targetRecyclerView: RecyclerView
        get() = binding.cozyDiscoverRv

    /**
     * A page that has no view yet (one that the pager selects before its first layout) is at the top.
     */
    override fun getYScrollPosition(): Int =
        _binding?.cozyDiscoverRv?.computeVerticalScrollOffset() ?: 0

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    /**
     * Video content opens the video screen by content id. Any other content type is handed to the
     * deep-link handler with its URL.
     */
    override fun onArticleClicked(cozyArticleItem: CozyDiscoverItem.CozyArticleItem, position: Int) {
        logger.logArticleClick(position, cozyArticleItem.cozyArticle.id)
        val content = cozyArticleItem.cozyArticle.content
        when (content.contentType) {
            StreamContent.ContentType.VIDEO -> {
                val context = context
                if (context != null) {
                    startActivity(CommonModule.app.intentProvider.getVideoIntentByUUID(context, content.id))
                }
            }
            else -> {
                val context = context
                if (context != null) {
                    CommonModule.app.handleDeepLink(context, content.url)
                }
            }
        }
    }

    override fun onBackToTopClicked() {
        binding.cozyDiscoverRv.smoothScrollToTop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCozyDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is dropped before the superclass finishes tearing down the view.
        _binding = null
        super.onDestroyView()
    }

    override fun onFooterButtonClicked() {
        updateCheckedCategory(null)
    }

    /**
     * Becoming visible again follows the same path as onResume: refresh if stale, then log
     * directly unless a pending submission will log.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshStreamIfNeed()
            if (!shouldLogScreenWhenObserveStreamList) {
                logScreenIfNeed()
            }
        }
    }

    override fun onMentionAllClicked(cozyType: CozyType, entities: List<CozyEntity>) {
        logger.logEntityInArticleClick()
        val context = context
        if (context != null) {
            startActivity(CozyActivity.getIntentForArticleEntityList(context, cozyType, entities))
        }
    }

    /**
     * The entity stream opens with the article-list space id.
     */
    override fun onMentionClicked(cozyType: CozyType, entity: CozyEntity) {
        logger.logEntityInArticleClick()
        val context = context
        if (context != null) {
            startActivity(
                CozyActivity.getIntentForEntityStreamByCozyEntity(
                    context,
                    SpaceIdUtils.getSpaceIdGroup().spaceIdArticleList,
                    entity
                )
            )
        }
    }

    override fun onNavigationReselected() {
    }

    /**
     * Arguments without a landing request are ignored. A category name that matches none of the
     * type's categories resolves to null, which is the same as the footer button.
     */
    override fun onNewNavigationArgs(args: Bundle) {
        val request = args.getLandingRequest() ?: return
        val categoryName = request.categoryName
        updateCheckedCategory(cozyType.categories.firstOrNull { it.name == categoryName })
    }

    override fun onResume() {
        super.onResume()
        // Hidden tabs skip this step and wait for onHiddenChanged(false) instead.
        if (isVisible) {
            refreshStreamIfNeed()
            if (!shouldLogScreenWhenObserveStreamList) {
                logScreenIfNeed(true)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    /**
     * Order matters: the video controller must exist before the adapter, and the logger needs the
     * list and view model. The observers are registered before the final refresh so they see its
     * results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVideo()
        binding.cozyDiscoverCategoryLayout.apply {
            // Seeds the bar from the view model, so the checked category survives view recreation.
            setCategories(viewModel.categories, viewModel.checkedCategory)
            categoryLayoutEventListener = (object : CozyCategoryLayout.CategoryLayoutEventListener {
                override fun onCategoryClickListener(cozyCategory: CozyCategory?) {
                    handleCategoryClicked(cozyCategory)
                }

                override fun showCategoryPanel() {
                    val fragmentManager = childFragmentManager
                    val drawer = CozyCategoryDrawer.newInstance()
                    drawer.setCategories(viewModel.categories, viewModel.checkedCategory)
                    drawer.onCategoryClickedListener = { category -> handleCategoryClicked(category) }
                    // Shown in the child fragment manager and tagged with its own hash code.
                    drawer.show(fragmentManager, drawer.hashCode().toString())
                }
            })
        }
        logger = CozyDiscoverLogger(binding.cozyDiscoverRv, viewModel)
        binding.cozyDiscoverRv.apply {
            // Puts 20dp between items and 20dp after the last item, unless that item is the
            // footer.
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    12.dpInt,
                    middleSpacingProvider = { _, _ -> 20.dpInt },
                    // The footer sits flush at the bottom without extra space
                    lastBottomSpacingProvider = { child, parent ->
                        if (parent.getChildViewHolder(child) is FooterViewHolder) 0 else 20.dpInt
                    }
                )
            )
            // Each also call stores the same instance in the fragment's field and in the
            // RecyclerView.
            layoutManager = LinearLayoutManager(context).also { this@CozyDiscoverFragment.layoutManager = it }
            adapter = CozyDiscoverAdapter(this@CozyDiscoverFragment, cozyType, videoStreamPlayerController)
                .also { this@CozyDiscoverFragment.adapter = it }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    (parentFragment as? BackToTopHost)?.onPageScrolled(getYScrollPosition(), dy)
                    // The button stays extended only at an offset of exactly 0; any scroll below
                    // the top shrinks it.
                    if (getYScrollPosition() == 0) {
                        binding.cozyDiscoverCategoryEntityListFab.extend(fabButtonChangedCallBack)
                    } else {
                        binding.cozyDiscoverCategoryEntityListFab.shrink(fabButtonChangedCallBack)
                    }
                    // Callbacks with dy 0 come from layout changes rather than user scrolling, so
                    // they never trigger load-more.
                    if (dy != 0) {
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        val itemCount = recyclerView.adapter?.itemCount ?: 0
                        // Load more once the last visible item is close to the end of the list
                        if (viewModel.state.value == CozyDiscoverViewModel.State.LOADED) {
                            // With 30 items and START_LOADMORE_AMOUNT 5, load-more starts once the
                            // last visible position reaches 25. It can fire on every later scroll
                            // callback until the state changes.
                            if (manager.findLastVisibleItemPosition() >= itemCount - START_LOADMORE_AMOUNT) {
                                viewModel.loadMore()
                            }
                        }
                    }
                }
            })
        }
        binding.cozyDiscoverRefresh.apply {
            isEnabled = true
            setOnRefreshListener { refresh(true) }
        }
        // Maps each view-model state to which of the empty view and the refresh layout is visible.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Both of these branches post a jump to the top, so a refreshed stream starts at
                // its first item.
                null, CozyDiscoverViewModel.State.REFRESHING -> {
                    binding.cozyDiscoverEmptyView.visibility = View.GONE
                    binding.cozyDiscoverProgressBar.visibility = View.GONE
                    with(ScopeHelper) {
                        binding.cozyDiscoverRv.postInScope {
                            binding.cozyDiscoverRv.scrollToPosition(0)
                        }
                    }
                }
                CozyDiscoverViewModel.State.LOADED -> {
                    binding.cozyDiscoverEmptyView.visibility = View.GONE
                    binding.cozyDiscoverProgressBar.visibility = View.GONE
                    binding.cozyDiscoverRefresh.visibility = View.VISIBLE
                    with(ScopeHelper) {
                        binding.cozyDiscoverRv.postInScope {
                            binding.cozyDiscoverRv.scrollToPosition(0)
                        }
                    }
                }
                // Shows the no-content view, whose retry button calls a plain refresh. The list
                // container is hidden.
                CozyDiscoverViewModel.State.EMPTY -> {
                    binding.cozyDiscoverEmptyView.apply {
                        setParams(
                            ErrorEmptyView.Params(
                                R.drawable.common_img_no_content,
                                string(R.string.cozy_land_no_type_hint),
                                true,
                                string(R.string.cozy_land_no_type_retry_hint_button),
                                { refresh() }
                            )
                        )
                        visibility = View.VISIBLE
                    }
                    binding.cozyDiscoverProgressBar.visibility = View.GONE
                    binding.cozyDiscoverRefresh.visibility = View.GONE
                }
                CozyDiscoverViewModel.State.ERROR -> {
                    binding.cozyDiscoverEmptyView.apply {
                        // Uses the shared network-error params, with the same refresh as the retry
                        // action.
                        setParams(ErrorEmptyView.NetWorkErrorParams.createParam(context) { refresh() })
                        visibility = View.VISIBLE
                    }
                    binding.cozyDiscoverProgressBar.visibility = View.GONE
                    binding.cozyDiscoverRefresh.visibility = View.GONE
                }
            }
        }
        // Runs for every new list: after a refresh, after load-more and after a category change.
        viewModel.itemList.observe(viewLifecycleOwner) { list ->
            // Skip item animations while the whole list is being replaced
            if (viewModel.state.value == CozyDiscoverViewModel.State.REFRESHING) {
                // Without an animator, the whole list is replaced without per-item change
                // animations.
                binding.cozyDiscoverRv.itemAnimator = null
            }
            // Stops the pull-to-refresh spinner for any list, whichever path produced it.
            binding.cozyDiscoverRefresh.isRefreshing = false
            adapter.submitList(list) {
                // The diff finishes asynchronously, so the view may be gone by the time this
                // callback runs.
                val binding = _binding ?: return@submitList
                // Only the first LOADED submission after a re-arm logs, delayed by 100ms. The
                // early return leaves the animator off until a later LOADED submission.
                if (shouldLogScreenWhenObserveStreamList &&
                    viewModel.state.value == CozyDiscoverViewModel.State.LOADED
                ) {
                    shouldLogScreenWhenObserveStreamList = false
                    with(ScopeHelper) {
                        binding.cozyDiscoverRv.postDelayedInScope(
                            action = { logScreenIfNeed() },
                            delayMillis = 100L
                        )
                    }
                    return@submitList
                }
                // Restores the saved animator so later appends, such as load-more, animate again.
                if (viewModel.state.value == CozyDiscoverViewModel.State.LOADED &&
                    binding.cozyDiscoverRv.itemAnimator == null
                ) {
                    binding.cozyDiscoverRv.itemAnimator = defaultItemAnimator
                }
            }
        }
        binding.cozyDiscoverCategoryEntityListFab.apply {
            // Enlarges the button's touch area by 4.
            increaseTouchArea(4)
            setOnClickListener {
                // Reads the checked category at click time, so a later category change is
                // reflected in what opens.
                handleCategoryActionClicked(cozyType, viewModel.checkedCategory?.name)
            }
            setUpCategoryEntityListFabForSelectedCategory(viewModel.checkedCategory)
            // Lifts the button by the default bottom offset of the edge-to-edge layout.
            translationY = -AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET.toFloat()
        }
        // Runs on every view creation, including when the view model already holds data.
        refresh()
    }

    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    override fun updateTopOffset(topOffset: Int) {
        // Unchanged offsets are ignored. The value is stored only inside the posted block, so two
        // quick calls can both pass this check.
        if (this.topOffset != topOffset) {
            runInScope {
                val view = view
                if (view != null) {
                    with(ScopeHelper) {
                        // Posted so the category bar has its measured height when it is read.
                        view.postInScope {
                            this@CozyDiscoverFragment.topOffset = topOffset
                            binding.cozyDiscoverCategoryLayout.translationY = topOffset.toFloat()
                            val params = binding.cozyDiscoverCategoryLayout.layoutParams as? ViewGroup.MarginLayoutParams
                            val margins = (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
                            val height = binding.cozyDiscoverCategoryLayout.height
                            // The content offset stacks the bar below the top offset. For example,
                            // a top offset of 100, margins of 8 and a height of 48 give 156.
                            updateAdjustOffset(topOffset + margins + height)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARGS_LANDING_REQUEST = "landing_request"
        private const val ARG_COZY_TYPE = "arg_cozy_type"
        private const val START_LOADMORE_AMOUNT = 5
        private const val TAG = "CozyDiscoverFragment"

        private fun Bundle.getLandingRequest(): CozyLandingRequest? {
            return getParcelable(ARGS_LANDING_REQUEST)
        }

        /**
         * Builds the bundle that onNewNavigationArgs reads back through getLandingRequest.
         */
        fun createArgsByLandingRequest(request: CozyLandingRequest): Bundle {
            return bundleOf(ARGS_LANDING_REQUEST to request)
        }

        /**
         * The only shown way to supply the required CozyType argument.
         */
        fun newInstance(cozyType: CozyType): CozyDiscoverFragment {
            return CozyDiscoverFragment().apply {
                arguments = bundleOf(ARG_COZY_TYPE to cozyType)
            }
        }
    }
}
