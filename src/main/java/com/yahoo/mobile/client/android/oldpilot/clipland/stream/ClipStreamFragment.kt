/*
 * Shows one tab's stream of video clips in a vertically paged RecyclerView, driven by a
 * ClipStreamViewModel whose state and itemList LiveData are observed in onViewCreated. The state
 * picks which of the error/empty view, progress bar and pull-to-refresh list is visible, and the
 * item list goes to the adapter. User actions come back through the adapter listener methods,
 * which open pages or comments and log i13n events. A parent fragment implementing
 * CliplandChildTabHost, if there is one, is told about tab switches, tab show requests and
 * tutorial state. Screen-view logging is gated by shouldLogScreenWhenObserveStreamList: after each
 * refresh, the first LOADED list submission logs and may start the one-time tutorial animation,
 * and after that onResume and onVisibilityChanged do the logging. Instances must come from
 * newInstance, because the tab is read from the arguments bundle.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.animation.EmptyAnimationListener
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.runInScope
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandStreamChildTab
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandStreamChildTabImpl
import com.yahoo.mobile.client.android.oldpilot.clipland.model.Tab
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewmodel.ClipStreamViewModel
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewmodel.ClipStreamViewModel.State
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentClipStreamBinding
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.view.RecyclerViewOverScrollHintHelper

/**
 * The [Fragment] holding the Clipland Stream UI.
 */
@Suppress("LargeClass")
@StabilityInferred(parameters = 0)
class ClipStreamFragment(
    val videoStreamPlayerController: AbuVideoStreamPlayerController
) : Fragment(), ClipStreamAdapter.ClipStreamAdapterListener, CliplandStreamChildTab by CliplandStreamChildTabImpl(), ContentScrolledInfoProvider {

    /**
     * Non-null only between [onCreateView] and [onDestroyView].
     */
    private var _binding: FragmentClipStreamBinding? = null

    /**
     * Throws a NullPointerException when used outside the view lifecycle, which is why
     * getYScrollPosition checks _binding itself instead of going through this getter.
     */
    private val binding: FragmentClipStreamBinding
        get() = _binding!!

    /**
     * Read lazily from the arguments on first use. requireArguments throws if there are no
     * arguments at all, and a bundle without ARG_TAB throws IllegalArgumentException.
     */
    internal val tab: Tab.Clip by lazy {
        requireArguments().getParcelable(ARG_TAB) ?: throw IllegalArgumentException("Missing Tab!")
    }
    /**
     * Scoped to this fragment. The factory reads tab.uuid, so the arguments must be set before the
     * view model is first touched.
     */
    private val viewModel: ClipStreamViewModel by viewModels { createViewModelFactory() }

    /**
     * Parses the same ARG_TAB argument again rather than reading tab, so it fails in the same
     * cases.
     */
    private val spaceId by lazy {
        requireArguments().getParcelable<Tab.Clip>(ARG_TAB)?.spaceId
            ?: throw IllegalArgumentException("Missing Tab!")
    }

    /**
     * Section and subsection parameters sent with every event and screen view. Callers that need
     * extra keys use `+`, which builds a new map and leaves this one unchanged.
     */
    private val basicI13nParam = mutableMapOf(
        Yi13nParam.P_SEC to I13N_P_SEC,
        Yi13nParam.P_SUBSEC to I13N_P_SUBSEC
    )
    /**
     * Null whenever the parent is missing or does not implement the host interface. Every call
     * made through it is then skipped.
     */
    private val cliplandChildTabHost: CliplandChildTabHost?
        get() = parentFragment as? CliplandChildTabHost

    /**
     * These lateinit fields are set in onViewCreated or initComment. Touching one earlier, for
     * example a comment click before the view exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ClipStreamAdapter
    lateinit var commentsPresenter: CommentsPresenter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var canvassLauncher: CanvassLauncher
    private lateinit var impressionLogger: ClipStreamImpressionLogger

    /**
     * While true, the item touch listener installed in onViewCreated intercepts every touch, so
     * the user cannot scroll during the tutorial.
     */
    private var isClipTutorialShowing = false
    private var tutorialAnimations: AnimatorSet? = null
    private var overScrollHintHelper: RecyclerViewOverScrollHintHelper? = null
    /**
     * Last top offset applied by updateTopOffset. It is cleared in onDestroyView so that a
     * recreated view gets the offset applied again.
     */
    private var topOffset: Int? = null

    override var infoAppBarLayout: AppBarLayout? = null
    override val infoRecyclerView: RecyclerView
        get() = binding.clipStreamRv
    /**
     * Returns 0 when there is no view, so callers asking after onDestroyView see the stream as
     * scrolled to the top.
     */
    override fun getYScrollPosition(): Int =
        if (_binding != null) infoRecyclerView.computeVerticalScrollOffset() else 0

    private var shouldLogScreenWhenObserveStreamList = true

    /**
     * The scroll offset is computed here, and the at-top threshold is left to the Int extension.
     */
    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    /**
     * With no host, the tab is reported as hidden.
     */
    override fun isTabShow(): Boolean {
        return this.cliplandChildTabHost?.isTabShow() ?: false
    }

    /**
     * Besides launching the entity page, the author's name goes into the SLK parameter of a copy
     * of the base parameters.
     */
    override fun onAuthorClicked(video: Video) {
        // Open the author's entity page.
        video.host.launchEntityPage(requireContext())

        // i13n
        Yi13nUtil.logEvent(
            "clips_entity_click",
            spaceId,
            basicI13nParam + mapOf(Yi13nParam.SLK to video.host.name),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun onBackToTopClicked() {
        infoRecyclerView.smoothScrollToTop()
    }

    /**
     * Comments open only when canvass info exists, but the click event is logged either way.
     */
    override fun onCommentClicked(canvassInfo: Video.CanvassInfo?, title: String) {
        canvassInfo?.let {
            canvassLauncher.launchCanvass(
                it.contextId,
                it.contextUrl,
                title,
                it.namespace
            )
        }

        // i13n
        Yi13nUtil.logEvent(
            "clips_comment_click",
            spaceId,
            basicI13nParam,
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * The view is inflated with attachToRoot false because the fragment manager attaches the
     * returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentClipStreamBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The description click is only logged. Any expand behaviour is handled by the adapter, not
     * here.
     */
    override fun onDescriptionClicked(video: Video) {
        // i13n
        Yi13nUtil.logEvent(
            "clips_description_click",
            spaceId,
            basicI13nParam,
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Cancelling runs the tutorial's cancel listener, which clears the touch block and the host's
     * tutorial state. This also stops the update listeners, which scroll through binding, before
     * binding is nulled.
     */
    override fun onDestroyView() {
        tutorialAnimations?.cancel()
        _binding = null
        topOffset = null
        super.onDestroyView()
    }

    /**
     * The footer button leads to the same place as the over-scroll trigger: the host's next tab.
     */
    override fun onFooterButtonClicked() {
        cliplandChildTabHost?.selectNextTab()
    }

    override fun onResume() {
        super.onResume()

        // Inside onResume the fragment lifecycle has not yet reached RESUMED, so logScreenIfNeed
        // is passed true to skip that check.
        if (isVisible && !shouldLogScreenWhenObserveStreamList) {
            // If [shouldLogScreenWhenObserveStreamList] is true, the screen log is triggered once the
            // stream list is loaded. Otherwise log it here, when the fragment resumes.
            logScreenIfNeed(true)
        }
    }

    /**
     * Setup order matters here: the layout manager and adapter must exist before the observers can
     * submit lists, and refresh runs last, once everything that reacts to its results is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(infoRecyclerView.context)
        infoRecyclerView.layoutManager = layoutManager
        // Disable scroll while tutorial is playing
        infoRecyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true while the tutorial plays makes the RecyclerView take the gesture for
            // itself, so children get no touches and user drags do nothing. The tutorial's own
            // scrollBy calls still work.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                super.onInterceptTouchEvent(rv, e) || isClipTutorialShowing
        })

        // The fragment is passed as the adapter listener, so clicks inside items come back to the
        // on…Clicked methods above.
        adapter = ClipStreamAdapter(this, videoStreamPlayerController)
        infoRecyclerView.adapter = adapter

        // Snap items to the top while paging through the stream
        PagerSnapTopHelper(1).attachToRecyclerView(infoRecyclerView)

        // Detect current focused video to collapse the host if necessary.
        infoRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                /**
                 * Record the adapter position for the last time item changes.
                 * Used in [resetCollapseStateIfNeed] to detect the changes of the current video which
                 * needs to be collapsed.
                 */
                private var lastItemChangePosition = 0

                /**
                 * Whenever the swipe between videos happens, the collapse state of the previous video
                 * should be reset. Therefore this function notifies the adapter that the previous item
                 * needs collapsing once scrolling settles on another item.
                 */
                private fun resetCollapseStateIfNeed(recyclerView: RecyclerView, newState: Int) {
                    // The check runs only once scrolling has stopped. Example: swiping from item 0
                    // to item 1 gives position 1 while lastItemChangePosition is 0, so item 0 is
                    // rebound with the collapse payload and 1 is remembered. When no item is
                    // completely visible, the position is -1 and nothing happens.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val position = layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 }
                        if (position != null && lastItemChangePosition != position) {
                            recyclerView.adapter?.notifyItemChanged(
                                lastItemChangePosition,
                                Bundle().apply {
                                    putBoolean("KEY_SHOULD_COLLAPSE", true)
                                }
                            )
                            lastItemChangePosition = position
                        }
                    }
                }

                // When idle, this may hide or show the first attached child, depending on whether
                // the last fully visible item is the footer. While the list is moving, every child
                // is made opaque again.
                private fun updateItemAlpha(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Position 0 is treated like "none", so at the very top of the stream no
                        // child's alpha is changed.
                        val firstCompletelyVisiblePosition = if (firstCompletelyVisible > 0) {
                            firstCompletelyVisible
                        } else {
                            null
                        }
                        val latestCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                        val latestCompletelyVisiblePosition = if (latestCompletelyVisible >= 0) {
                            latestCompletelyVisible
                        } else {
                            null
                        }
                        if (latestCompletelyVisiblePosition != null) {
                            val currentItemView = layoutManager.findViewByPosition(latestCompletelyVisiblePosition)
                            if (currentItemView != null && firstCompletelyVisiblePosition != null) {
                                val viewType = layoutManager.getItemViewType(currentItemView)
                                // Example: resting on content item 3 hides child 0, while resting
                                // with the footer fully visible keeps child 0 opaque. The early
                                // return skips the loop that resets alpha for all children.
                                recyclerView.getChildAt(0).alpha =
                                    if (viewType == ClipStreamItem.Type.FOOTER.ordinal) 1f else 0f
                                return
                            }
                        }
                    } else {
                        for (childIndex in 0 until recyclerView.childCount) {
                            recyclerView.getChildAt(childIndex).alpha = 1f
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The collapse reset runs before the alpha update for every state change.
                    resetCollapseStateIfNeed(recyclerView, newState)
                    updateItemAlpha(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A dy of 0 comes with layout-only callbacks and horizontal moves. Those
                    // neither hide the tab nor trigger paging.
                    if (dy != 0) {
                        requestShowTab(false)
                        // load more
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val totalItemCount = recyclerView.adapter?.itemCount ?: 0
                        val visibleLastItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Example: with 20 items, loading more starts once the last visible
                        // position reaches 15. It is requested again on every vertical scroll
                        // callback past that point.
                        if (visibleLastItemPosition >= totalItemCount - START_LOADMORE_AMOUNT) {
                            viewModel.loadMore()
                        }
                    }
                }
            }
        )

        // Records impressions from this RecyclerView under the same section and subsection values
        // as the other events.
        impressionLogger = ClipStreamImpressionLogger(
            rv = infoRecyclerView,
            spaceId = spaceId,
            i13nPEC = I13N_P_SEC,
            i13nPSEC = I13N_P_SUBSEC
        )

        binding.clipStreamEmptyView.setForceDarkMode()
        // Pull-to-refresh starts enabled. The over-scroll listener below switches it off and on.
        binding.clipStreamRefresh.apply {
            isEnabled = true
            setOnRefreshListener {
                refreshByPull()
            }
        }
        viewModel.apply {
            // Both observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are added again for a new view.
            state.observe(viewLifecycleOwner) {
                updateStateViews(it)
            }

            itemList.observe(viewLifecycleOwner) {
                submitItemList(it)
            }
        }

        // Over-scrolling past the end of the list can hand off to the next tab. Pull-to-refresh is
        // disabled for the length of the over-scroll so the two gestures do not compete.
        overScrollHintHelper = RecyclerViewOverScrollHintHelper(
            infoRecyclerView,
            binding.clipStreamOverscrollHint,
            binding.clipStreamOverscrollRipple,
            object : RecyclerViewOverScrollHintHelper.Listener {
                override fun onActivateTrigger() {
                    // Ask host to select the next tab.
                    cliplandChildTabHost?.selectNextTab()
                }
                override fun onOverScrollEnd() {
                    // Re-enable Pull-to-Refresh when the over-scroll ends.
                    binding.clipStreamRefresh.isEnabled = true
                }
                override fun onOverScrollStart() {
                    // Disable Pull-to-Refresh while over-scrolling
                    binding.clipStreamRefresh.isEnabled = false
                }
            },
            enableVideoPlayWhenOverScroll = true
        )

        // Init comment
        initComment()

        // Runs every time a view is created, including when the fragment's view is rebuilt, so the
        // stream reloads each time.
        refresh()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // This call has no resume flag, so logScreenIfNeed also requires the lifecycle to be
        // RESUMED.
        if (visible && !shouldLogScreenWhenObserveStreamList) {
            // If [shouldLogScreenWhenObserveStreamList] is true, the screen log is triggered once the
            // stream list is loaded. Otherwise log it here, when the fragment becomes visible.
            logScreenIfNeed()
        }
    }

    /**
     * Returns the fragment itself rather than viewLifecycleOwner, so anything scoped this way
     * lives as long as the fragment, not its view.
     */
    override fun providesViewLifecycleOwner(): LifecycleOwner = this

    override fun requestShowTab(show: Boolean) {
        cliplandChildTabHost?.requestShowTab(show)
    }

    /**
     * The untouched progress end offset is saved in a view tag on the first call, so offsets do
     * not pile up. Example: original 100, diameter 40, topOffset 60 gives 120. A later topOffset
     * of 80 gives 100+80-40=140, not one based on 120.
     */
    override fun updateTopOffset(topOffset: Int) {
        runInScope {
            if (this@ClipStreamFragment.topOffset == null || this@ClipStreamFragment.topOffset != topOffset) {
                this@ClipStreamFragment.topOffset = topOffset

                // Above code to avoid repeat set on the same value
                // Adjust clip stream refresh position
                binding.clipStreamRefresh.apply {
                    val originalViewOffset = getTag(R.id.adjust_offset_content_original_size) as? Int
                        ?: run {
                            setTag(R.id.adjust_offset_content_original_size, progressViewEndOffset)
                            progressViewEndOffset
                        }
                    setProgressViewOffset(true, 0, originalViewOffset + topOffset - progressCircleDiameter)
                }

                // Adjust clip stream empty view position
                binding.clipStreamEmptyView.setPadding(0, topOffset, 0, 0)
            }
        }
    }

    /**
     * Ignores modelClass and always builds a ClipStreamViewModel, so it is only correct for the
     * viewModels call above.
     */
    private fun createViewModelFactory() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ClipStreamViewModel(uuid = tab.uuid) as T
        }
    }

    /**
     * Re-arms screen logging, so that the first LOADED list after this refresh is logged.
     */
    private fun refresh(isPullToRefresh: Boolean = false) {
        shouldLogScreenWhenObserveStreamList = true
        viewModel.refresh(isPullToRefresh)
    }

    private fun refreshByPull() {
        refresh(true)
    }

    private fun refreshOnEmptyViewClick(view: View) {
        refresh()
    }

    private fun refreshOnRetryClick(view: View) {
        refresh()
    }

    /**
     * Acts only on the release of the back key. It returns whatever the presenter reports, which
     * decides whether the key event is consumed.
     */
    private fun closeCommentsOnBack(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) {
            false
        } else commentsPresenter.closeCommentsPage()
    }

    /**
     * Logs only when data is LOADED. This is called from onResume, onVisibilityChanged and the
     * delayed task posted by submitItemList.
     */
    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        if (viewModel.state.value == State.LOADED && (
                isFromOnResume ||
                        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                )
        ) {
            Yi13nUtil.logScreenView(
                name = "video_screen",
                fromUserInteraction = true,
                spaceId = spaceId,
                params = basicI13nParam
            )

            impressionLogger.log(true)

            // The Google Analytics view uses the first visible row. When that row is not a content
            // item, or no row is visible, getOrNull or the cast gives null and this log is
            // skipped.
            val visibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val item = adapter.currentList.getOrNull(visibleItemPosition)?.let {
                it as? ClipStreamItem.ClipContentItem
            }
            item?.let {
                GoogleAnalyticsLogger.logContentScreenView(
                    screenName = "video_clips",
                    pageContentType = I13N_P_SEC,
                    pageContentUUID = item.video.uuid
                )
            }
        }
    }

    /**
     * Creates the comments presenter and a launcher that opens the comments page. That page is
     * made focusable and given focus so it receives key events, letting back close it.
     */
    private fun initComment() {
        commentsPresenter = CommentsPresenter(requireActivity(), null)

        canvassLauncher = object : CanvassLauncher {
            override fun launchCanvass(
                contextId: String,
                contextUrl: String?,
                title: String,
                namespace: String
            ) {
                commentsPresenter.openCommentsPage(contextId, contextUrl, title, namespace).apply {
                    isFocusableInTouchMode = true
                    requestFocus()
                    setOnKeyListener(::closeCommentsOnBack)
                }
            }
        }
    }

    /**
     * ERROR and EMPTY hide the whole refreshable list behind the error view. REFRESHING and a null
     * state show the spinner and leave the list's visibility as it was.
     */
    private fun updateStateViews(state: State?) {
        when (state) {
            State.ERROR -> {
                binding.apply {
                     clipStreamEmptyView.apply {
                            setParams(
                                ErrorEmptyView.NetWorkErrorParams.createParam(context, ::refreshOnRetryClick)
                            )
                            visibility = View.VISIBLE
                        }
                        clipStreamProgressBar.visibility = View.GONE
                        clipStreamRefresh.visibility = View.GONE
                }
            }
            State.EMPTY -> {
                binding.apply {
                        clipStreamEmptyView.apply {
                            setParams(
                                ErrorEmptyView.Params(
                                    R.drawable.common_img_no_content,
                                    string(R.string.clipland_no_type_hint),
                                    true,
                                    string(R.string.clipland_no_type_retry_hint_button),
                                    ::refreshOnEmptyViewClick
                                )
                            )
                            visibility = View.VISIBLE
                        }
                        clipStreamProgressBar.visibility = View.GONE
                        clipStreamRefresh.visibility = View.GONE
                }
            }
            State.REFRESHING, null -> {
                binding.apply {
                    clipStreamEmptyView.visibility = View.GONE
                    clipStreamProgressBar.visibility = View.VISIBLE
                }
            }
            State.LOADED -> {
                binding.apply {
                    clipStreamEmptyView.visibility = View.GONE
                    clipStreamProgressBar.visibility = View.GONE
                    clipStreamRefresh.visibility = View.VISIBLE
                    with(ScopeHelper) {
                        // Every LOADED emission posts a scroll back to position 0.
                        infoRecyclerView.postInScope {
                            infoRecyclerView.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    private fun submitItemList(list: List<ClipStreamItem>) {
        // Stops the pull-to-refresh spinner on any new list, whatever state is reported.
        binding.clipStreamRefresh.isRefreshing = false // In case the state before remains "REFRESHING"
        adapter.submitList(list) {
            // The flag is cleared before posting, so only the first LOADED submission after a
            // refresh logs. If the state is not LOADED yet, the flag stays set and the next
            // submission tries again.
            if (shouldLogScreenWhenObserveStreamList && viewModel.state.value == State.LOADED) {
                shouldLogScreenWhenObserveStreamList = false
                with(ScopeHelper) {
                    // The 100 ms delay after the list is committed lets the rows lay out before
                    // the visible-item lookup and the tutorial run.
                    infoRecyclerView.postDelayedInScope(
                        action = {
                            logScreenIfNeed()
                            showClipTutorialIfNeed()
                        },
                        delayMillis = 100L
                    )
                }
            }
        }
    }

    /**
     * Shown at most once per install preference: only for loaded data and a resumed fragment, and
     * only if the shared preference does not already mark it as shown.
     */
    internal fun showClipTutorialIfNeed() {
        if (viewModel.state.value != State.LOADED ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            ClipSharedPreferences(requireContext()).clipTutorialShown
        ) {
            return
        }
        startTutorialAnimation()
    }

    /**
     * Tutorial below contains 4 steps:
     * Step 1: A short pause before the slides start.
     * Step 2: Up slide, scroll the recyclerView by 20% of the display height.
     * Step 3: Down slide, scroll the recyclerView back to the initial position.
     * Step 4: A pause before the tutorial ends.
     * The down slide takes longer than the up slide.
     */
    private fun startTutorialAnimation() {
        // Despite its name, timeToShow is a distance in pixels. Example: a 2000 px display gives
        // 0.2 × 2000 = 400 px.
        val screenHeight = ContextUtils.getDisplayHeightPixels(requireContext())
        val timeToShow = (screenHeight * TUTORIAL_MOVE_TOTAL_DISTANCE).toInt()
        val upValues = intArrayOf(0, timeToShow)
        val downValues = intArrayOf(0, timeToShow)

        // Has no listener, so it serves only as a 300 ms pause. Step 4 works the same way for 1 s.
        val step1 = ValueAnimator.ofInt(0, 1).apply {
            duration = 300
        }

        val step2 = ValueAnimator.ofInt(*upValues).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastOffset = 0

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val offset = animation.animatedValue as Int
                    // Scrolling by the change since the previous frame makes the scroll total
                    // exactly the end value, 400 px in the example, whatever frames are skipped.
                    infoRecyclerView.scrollBy(0, offset - lastOffset)
                    lastOffset = offset
                }
            })
            duration = 300
        }

        val step3 = ValueAnimator.ofInt(*downValues).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastOffset = 0

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val offset = animation.animatedValue as Int
                    // Applies the same deltas with the sign flipped, bringing the list back by the
                    // distance step 2 moved it, over twice the time.
                    infoRecyclerView.scrollBy(0, -(offset - lastOffset))
                    lastOffset = offset
                }
            })

            duration = 600
        }

        val step4 = ValueAnimator.ofInt(0, 1).apply {
            duration = 1_000
        }

        // The sequence runs 300 + 300 + 600 + 1000 ms, about 2.2 s in total.
        tutorialAnimations = AnimatorSet().apply {
            playSequentially(
                step1,
                step2,
                step3,
                step4
            )
            addListener(object : EmptyAnimationListener() {
                override fun onAnimationStart(animation: Animator) {
                    setClipTutorialShowing(true)
                    // The preference is marked as shown when the tutorial starts, so a cancelled
                    // tutorial is never offered again.
                    ClipSharedPreferences(requireContext()).clipTutorialShown = true
                }
                override fun onAnimationCancel(animation: Animator) {
                    setClipTutorialShowing(false)
                }
                override fun onAnimationEnd(animation: Animator) {
                    setClipTutorialShowing(false)
                }
            })
            start()
        }
    }

    /**
     * Keeps the local touch block and the host's view of the tutorial state in step.
     */
    private fun setClipTutorialShowing(value: Boolean) {
        isClipTutorialShowing = value
        cliplandChildTabHost?.updateTutorialShowingState(value)
    }

    companion object {
        private const val TAG = "ClipStreamFragment"
        private const val ARG_TAB = "arg_tab"
        /**
         * Number of items from the end at which the scroll listener asks for more.
         */
        private const val START_LOADMORE_AMOUNT = 5

        /**
         * Share of the display height scrolled by the tutorial.
         */
        private const val TUTORIAL_MOVE_TOTAL_DISTANCE = 0.2

        /**
         * Public values that are also given to the impression logger and used as the Google
         * Analytics page content type.
         */
        const val I13N_P_SEC = "video"
        const val I13N_P_SUBSEC = "clips"

        /**
         * The only path that stores the tab in the arguments, which tab, spaceId and the view
         * model factory all depend on.
         */
        fun newInstance(
            tab: Tab.Clip,
            videoStreamPlayerController: AbuVideoStreamPlayerController
        ): ClipStreamFragment {
            return ClipStreamFragment(videoStreamPlayerController).apply {
                arguments = bundleOf(
                    ARG_TAB to tab
                )
            }
        }
    }
}
