/*
 * Shows rush-buy activities as pager pages under a collapsing app bar, with tabs, a countdown
 * header and an announcement banner. refresh() shows the loading state and asks the view model to
 * fetch. Each activities result builds a new ActivitiesAdapter and tabs, pushes app-bar-based top
 * offsets into the pages, tells the parent DisneylandFragment which page supplies scroll info, and
 * then shows either the content or the empty view. The current-activity stream drives the
 * countdown, and reaching zero triggers another refresh. An anchor product id from the arguments
 * sits in anchorProductId until the first product page or the adapter uses it, while
 * isScreenViewLogged keeps screen-view logging to once per resumed or visible period.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.AdjustOffsetFrameLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentDisneylandRushbuyBinding
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.RushBuyYi13NSender
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyAnnouncement
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyAnnouncementView
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyHeaderView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Besides hosting the pages, answers navigation, back-to-top and app-bar queries for its parent by
 * delegating to the current page or the parent host.
 */
internal class RushBuyFragment :
    Fragment(),
    NavigationItemPage,
    NavigationItemPageHost,
    BackToTop,
    ActivityFragmentHost {
    /**
     * Set in onCreateView and cleared in onDestroyView; the view getters below throw while it is
     * null.
     */
    private var _binding: FragmentDisneylandRushbuyBinding? = null

    private val viewModel: RushBuyViewModel by viewModels()

    private lateinit var tabHelper: RushBuyTabHelper

    private val yi13nSender = RushBuyYi13NSender("disneyland")

    /**
     * The "HH:mm" pattern in the default locale, e.g. a start of 14:05 becomes "14:05"; shared by
     * tab labels, the header start time and log values.
     */
    private val rushBuyDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Null before arguments are parsed and empty once the anchor is absent or consumed;
     * isNavigationByArgsDone treats both as done.
     */
    private var anchorProductId: String? = null

    private val binding
        get() = _binding!!

    private val activitiesPager: ViewPager
        get() = binding.disneylandRushbuyFragmentActivitiesPager

    private val announcementView: RushBuyAnnouncementView
        get() = binding.disneylandRushbuyFragmentActivitiesAnnouncement

    private val appbarLayout: AppBarLayout
        get() = binding.disneylandRushbuyFragmentAppbarlayout

    private val headerContainer: LinearLayout
        get() = binding.disneylandRushbuyFragmentActivitiesHeaderContainer

    private val content
        get() = binding.disneylandRushbuyFragmentContent

    /**
     * Null when the view is gone or the adapter has zero pages; with no adapter, getPageAt also
     * yields null because instantiateItem is never reached.
     */
    private val currentPage: Fragment?
        get() {
            if (_binding != null &&
                (activitiesPager.adapter == null || activitiesPager.adapter?.count != 0)
            ) {
                return getPageAt(activitiesPager, activitiesPager.currentItem)
            }
            return null
        }

    private val emptyView: ErrorEmptyView
        get() = binding.disneylandRushbuyFragmentEmptyview

    private val header: RushBuyHeaderView
        get() = binding.disneylandRushbuyFragmentActivitiesHeader

    /**
     * Null for an EmptyActivity or an index outside the list, which makes
     * logPagerSelectedActivityScreenView report that nothing was logged.
     */
    private val pagerSelectedActivity: ListActivitiesUseCase.RushBuyActivity.RegularActivity?
        get() {
            if (_binding == null) {
                return null
            }

            val activities = (activitiesPager.adapter as? ActivitiesAdapter)?.activities
            val currentActivity = activities?.getOrNull(activitiesPager.currentItem)

            return currentActivity as? ListActivitiesUseCase.RushBuyActivity.RegularActivity
        }

    private val progressBar: ProgressBar
        get() = binding.disneylandRushbuyFragmentProgressBar

    /**
     * 0 when the app bar is fully expanded, and negative while it collapses, down to
     * -totalScrollRange.
     */
    private var appBarLayoutVerticalOffset = 0
    private var isScreenViewLogged = false
    /**
     * Set by updateAdjustOffset and subtracted from the container height in
     * updateInnerFragmentTopOffsets; treated as 0 until then.
     */
    private var topOffset: Int? = null

    private val refreshLayout: ABUSwipeRefreshLayout
        get() = binding.disneylandRushbuyFragmentRefresher

    companion object {
        private const val BUNDLE_KEY_ANCHOR_PRODUCT_ID = "bundle_key_anchor_product_id"

        fun createItemAnchorBundle(itemId: String) =
            Bundle().also {
                it.putString(BUNDLE_KEY_ANCHOR_PRODUCT_ID, itemId)
            }

        /**
         * A null or empty id leaves arguments unset, so parseArguments finds no anchor.
         */
        fun newInstance(anchorItemId: String?) =
            RushBuyFragment().also {
                if (!anchorItemId.isNullOrEmpty()) {
                    it.arguments = createItemAnchorBundle(anchorItemId)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDisneylandRushbuyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first because it creates the lateinit tabHelper. refresh runs before
        // parseArguments, and on first creation the pager has no adapter, so the anchor stays in
        // anchorProductId for the adapter's page 0.
        initViews(binding)
        tabHelper.onViewCreated()
        // Keeps the content subtree out of the parent's view-state save and restore.
        content.isSaveFromParentEnabled = false
        initViewModel()
        refresh()
        parseArguments(arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabHelper.onDestroyView()
        // Drops the page-change listener added in initViews before the binding is released.
        activitiesPager.clearOnPageChangeListeners()
        _binding = null
    }

    private fun initViewModel() {
        // Observers are bound to the view lifecycle, so they stop at onDestroyView and are added
        // again with the next view.
        viewModel.activities.observe(viewLifecycleOwner) { onActivitiesResult(it) }
        viewModel.currentActivity.observe(viewLifecycleOwner) { updateCountdown(it) }
        viewModel.currentAnnouncement.observe(viewLifecycleOwner) { onAnnouncementChanged(it) }
        // Registers the view model as an observer of the view lifecycle, not the fragment
        // lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
    }

    private fun getPageAt(
        viewPager: ViewPager,
        index: Int,
    ): Fragment? {
        try {
            // FragmentStatePagerAdapter returns the existing fragment for the index or creates one
            // through getItem. An out-of-range index makes getItem throw, which is caught here and
            // returned as null.
            val tag = viewPager.adapter?.instantiateItem(viewPager, index)
            if (tag is Fragment) {
                return tag
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    private fun initViews(fragmentBinding: FragmentDisneylandRushbuyBinding) {
        val tablayout = fragmentBinding.disneylandRushbuyFragmentActivitiesTablayout
        // Tab clicks only log through onTabClicked; page switching comes from setupWithViewPager.
        tabHelper = RushBuyTabHelper(tablayout, ::onTabClicked)
        tabHelper.setupWithViewPager(activitiesPager)

        appbarLayout.addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(
                    appBarLayout: AppBarLayout,
                    verticalOffset: Int,
                ) {
                    appBarLayoutVerticalOffset = verticalOffset
                    // Pull-to-refresh works only while the app bar is fully expanded;
                    // requestEnableRefresh applies the same condition.
                    refreshLayout.isEnabled = appBarLayoutVerticalOffset == 0
                }
            },
        )

        activitiesPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {}

                override fun onPageSelected(position: Int) {
                    // A newly selected page becomes the parent's scroll-info source and logs its
                    // own screen view.
                    notifyInfoProviderUpdated()
                    logPagerSelectedActivityScreenView()
                }
            },
        )

        refreshLayout.setOnRefreshListener(::onRefreshRequested)

        // A second offset listener that fades the header as the app bar collapses.
        appbarLayout.addOnOffsetChangedListener(::fadeHeaderOnOffset)
    }

    /**
     * Returns true only when a RegularActivity is selected; callers use this to decide whether to
     * set isScreenViewLogged.
     */
    private fun logPagerSelectedActivityScreenView(): Boolean {
        pagerSelectedActivity?.let {
            val time = toRushBuyTimeFormat(it.startTimeMillis)
            yi13nSender.logActivityScreenView(time)
            return true
        } ?: run {
            return false
        }
    }

    private fun onRefreshRequested() {
        refresh()
    }

    private fun onTabClicked(position: Int) {
        // A missing or failed result, or a position outside the list, ends the method without
        // logging.
        val activity =
            (viewModel.activities.value?.getOrNull() ?: emptyList())
                .getOrNull(position) ?: return

        if (activity is ListActivitiesUseCase.RushBuyActivity.RegularActivity) {
            val startTime = activity.startTimeMillis
            val rushBuyTime = toRushBuyTimeFormat(startTime)
            yi13nSender.logActivityClick(rushBuyTime)
        } else {
            yi13nSender.logActivityClick("")
        }
    }

    private fun updateCountdown(activity: ListActivitiesUseCase.RushBuyActivity?) {
        val activity = activity as? ListActivitiesUseCase.RushBuyActivity.RegularActivity ?: return

        // Despite the name, this holds whole seconds, e.g. 3,725,000 ms becomes 3725.
        val currentMillisecond = activity.remainingTimeMillis / 1000

        // Zero or negative remaining time reloads the activity list instead of showing a
        // countdown.
        if (currentMillisecond <= 0) {
            refresh()
            return
        }

        val second = currentMillisecond % 60
        val hour = currentMillisecond / 3600
        // Trace for 3725 s: second = 5, hour = 1, minute = (3725 - 5 - 3600) / 60 = 2, so the
        // header shows 1:2:5.
        val minute = (currentMillisecond - second - (hour * 3600)) / 60
        header.setRemainingTime(hour, minute, second)
        header.setCurrentActivityStartTime(toRushBuyTimeFormat(activity.startTimeMillis))
    }

    private fun onActivitiesResult(result: Result<List<ListActivitiesUseCase.RushBuyActivity>>) {
        // A failed result keeps the previous adapter. Each success replaces it with a new adapter
        // on childFragmentManager.
        result.getOrNull()?.let {
            activitiesPager.adapter = ActivitiesAdapter(childFragmentManager, this, it)
            activitiesPager.adapter?.notifyDataSetChanged()

            // Posted so the log runs after the pager has taken the new adapter, and only while
            // this fragment is resumed.
            activitiesPager.post {
                if (isResumed) {
                    logPagerSelectedActivityScreenView()
                }
            }
            tabHelper.initTabs(
                layoutInflater,
                it,
                requireContext(),
                rushBuyDateFormat,
            )
        }

        // Runs for failures too, so offsets and the info provider stay in step with whatever
        // adapter is present.
        updateInnerFragmentTopOffsets()
        notifyInfoProviderUpdated()
        // An empty list is treated like a failure and shows the empty view.
        showLoadedUI(!result.getOrNull().isNullOrEmpty())
    }

    private fun onDeepLinkUrl(url: String) {
        CommonModule.app.handleDeepLink(requireContext(), url)
    }

    private fun onAnnouncementChanged(announcement: RushBuyAnnouncement) {
        announcementView.setContent(announcement, ::onDeepLinkUrl)
    }

    private fun parseArguments(args: Bundle?) {
        // A missing bundle or key counts as no anchor.
        val anchorId = args?.getString(BUNDLE_KEY_ANCHOR_PRODUCT_ID) ?: ""
        anchorProductId = anchorId
        if (anchorId.isEmpty()) {
            return
        }

        // Note: Once handle the pre-load anchorProductId, drop it from bundle.
        args?.putString(BUNDLE_KEY_ANCHOR_PRODUCT_ID, "")

        (getPageAt(activitiesPager, 0) as? RushBuyActivityProductFragment)?.run {
            // Only a product fragment already at page 0 takes the anchor here; otherwise
            // anchorProductId keeps it for ActivitiesAdapter.getItem(0).
            anchorToProduct(anchorId)
            this@RushBuyFragment.anchorProductId = ""
        }
    }

    /**
     * Attaches this fragment's app bar to the provider on every call, so whichever page is current
     * sees it.
     */
    fun getCurrentInfoProvider(): ContentScrolledInfoProvider? {
        return currentPage?.let {
            it as? ContentScrolledInfoProvider
        }?.also {
            it.infoAppBarLayout = binding.disneylandRushbuyFragmentAppbarlayout
        }
    }

    private fun notifyInfoProviderUpdated() {
        // The parent is notified only when it is a DisneylandFragment and the current page
        // provides scroll info.
        getCurrentInfoProvider()?.let { contentProvider ->
            (parentFragment as? DisneylandFragment)?.onRushBuyInfoProviderUpdated(contentProvider)
        }
    }

    private fun refresh() {
        // The loading state is shown before the fetch; the observer of the result calls
        // showLoadedUI.
        showLoadingUI()
        viewModel.fetchActivities()
    }

    /**
     * @param loadSuccess indicates the UI should show [content] or [emptyView]
     */
    private fun showLoadedUI(loadSuccess: Boolean) {
        refreshLayout.isRefreshing = false
        progressBar.visibility = View.GONE

        content.visibility = if (loadSuccess) View.VISIBLE else View.GONE
        emptyView.visibility = if (!loadSuccess) View.VISIBLE else View.GONE

        // The retry parameters are applied on every load, even when the content is shown.
        val param =
            ErrorEmptyView.NetWorkErrorParams.createParam(
                requireContext(),
                ::onRetryClicked,
            )
        emptyView.setParams(param)

        // The header and tabs become visible whether or not the load succeeded.
        header.show()
        tabHelper.visibility = View.VISIBLE
    }

    private fun showLoadingUI() {
        refreshLayout.isRefreshing = true
        progressBar.visibility = View.VISIBLE

        // When pages already exist, the header, announcement and tabs stay visible during a
        // refresh; they are hidden only when there is nothing to show yet.
        val activityCount = activitiesPager.adapter?.count ?: 0
        if (activityCount == 0) {
            header.hide()
            announcementView.hide()
            tabHelper.visibility = View.INVISIBLE
        }
    }

    private fun onRetryClicked(v: View) {
        refresh()
    }

    private fun toRushBuyTimeFormat(date: Date): String = rushBuyDateFormat.format(date)

    private fun fadeHeaderOnOffset(
        appBarLayout: AppBarLayout,
        verticalOffset: Int,
    ) {
        // Alpha drops linearly with collapse, e.g. an offset of -50 with a scroll range of 200
        // gives 1 - 0.25 = 0.75, and full collapse gives 0.
        headerContainer.alpha = 1 - abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
    }

    private fun updateInnerFragmentTopOffsets() {
        updateInnerFragmentTopOffsets(binding.disneylandRushbuyFragmentAppbarlayout, binding.disneylandRushbuyFragmentContainer, activitiesPager)
    }

    private fun updateInnerFragmentTopOffsets(
        appbarLayout: AppBarLayout,
        fragmentContainer: ViewGroup,
        activitiesPager: ViewPager,
    ) {
        // Measures with UNSPECIFIED so the offset is the app bar's full natural height,
        // independent of its current layout.
        appbarLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val offset = appbarLayout.measuredHeight

        // Waits for the next pre-draw so the container has a laid-out height to read.
        fragmentContainer.doOnPreDraw { view ->
            (view as? AdjustOffsetFrameLayout)?.adjustTopAndBottomOffset = -offset

            // The first height seen is cached in a view tag, so repeated calls size from that
            // value and do not add up. Example: original 1000, offset 150 and topOffset 50 give
            // 1100.
            val originalHeight =
                view.getTag(R.id.adjust_offset_content_original_size) as? Int
                    ?: run {
                        view.setTag(R.id.adjust_offset_content_original_size, view.height)
                        view.height
                    }

            val params = view.layoutParams
            params.height = originalHeight + offset - (topOffset ?: 0)
            view.layoutParams = params
        }

        (activitiesPager.adapter as? ActivitiesAdapter)?.updateAdjustTopOffset(offset)
    }

    /**
     * Without a host parent, the page counts as visible.
     */
    override fun isPageVisible(): Boolean {
        return (parentFragment as? NavigationItemPageHost)?.let {
            it.isPageVisible()
        } ?: true
    }

    override fun isNavigationByArgsDone(): Boolean {
        return anchorProductId.isNullOrEmpty()
    }

    /**
     * A null position never matches, since currentItem is always an Int.
     */
    override fun isCurrentPage(position: Int?): Boolean {
        return activitiesPager.currentItem == position
    }

    override fun onNewNavigationArgs(args: Bundle) {
        // If no view exists yet, the observer waits for the first view lifecycle owner, removes
        // itself so it runs once, and then parses.
        if (_binding != null) {
            parseArguments(args)
        } else {
            viewLifecycleOwnerLiveData.observe(
                this,
                object : Observer<LifecycleOwner> {
                    override fun onChanged(owner: LifecycleOwner) {
                        viewLifecycleOwnerLiveData.removeObserver(this)
                        parseArguments(args)
                    }
                },
            )
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Logs once per visible period; if no regular activity was selected, the next visible
            // call tries again.
            if (!isScreenViewLogged && logPagerSelectedActivityScreenView()) {
                isScreenViewLogged = true
            }
        } else {
            isScreenViewLogged = false
        }
    }

    override fun getYScrollPosition(): Int {
        // 0 when the current page does not implement BackToTop.
        return (currentPage as? BackToTop)?.getYScrollPosition() ?: 0
    }

    override fun onBackToTopClicked() {
        (currentPage as? BackToTop)?.onBackToTopClicked()
        // After the page scrolls back up, the app bar is expanded as well.
        appbarLayout.setExpanded(true)
    }

    override fun isAppbarCollapsed(): Boolean {
        // Collapsed means the offset equals the full range, e.g. -200 with a totalScrollRange of
        // 200.
        return -appBarLayoutVerticalOffset == appbarLayout.totalScrollRange
    }

    override fun requestCollapseAppbar() {
        appbarLayout.setExpanded(false)
    }

    override fun requestEnableRefresh(enable: Boolean) {
        // The caller's request is honoured only while the app bar is fully expanded.
        refreshLayout.isEnabled = enable && appBarLayoutVerticalOffset == 0
    }

    override fun isNavigationLandingTarget(page: NavigationItemPage): Boolean? {
        return super<NavigationItemPageHost>.isNavigationLandingTarget(page)
    }

    override fun onNavigationReselected() {}

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    override fun isEdgeToEdgeEnabled(): Boolean {
        return super<NavigationItemPageHost>.isEdgeToEdgeEnabled()
    }

    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only when the parent is resumed is the adapter dropped before state is saved; pages
        // return when onActivitiesResult sets a new adapter.
        if (parentFragment?.isResumed == true) {
            activitiesPager.adapter = null
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Logs only when the parent page is visible and either its argument navigation is done or
        // this fragment is its landing target; a parent that is not a NavigationItemPageHost
        // counts as true for each check.
        if (((parentFragment as? NavigationItemPageHost)?.isPageVisible() ?: true) &&
            (
                ((parentFragment as? NavigationItemPageHost)?.isNavigationByArgsDone() ?: true) ||
                    ((parentFragment as? NavigationItemPageHost)?.isNavigationLandingTarget(this) ?: true)
            ) &&
            !isScreenViewLogged
        ) {
            if (logPagerSelectedActivityScreenView()) {
                isScreenViewLogged = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reset so that the next resume or visible period logs again.
        isScreenViewLogged = false
    }

    /**
     * Stores the offset for container sizing, then applies it inside ScopeHelper.runInScope. The
     * refresh layout is adjusted now if it is already laid out, or after its next layout
     * otherwise; both branches do the same work.
     */
    fun updateAdjustOffset(adjustTopOffset: Int) {
        topOffset = adjustTopOffset
        ScopeHelper.runInScope(viewLifecycleOwnerLiveData, this) {
            refreshLayout.apply {
                if (isLaidOut && !isLayoutRequested) {
                    apply {
                        setPadding(
                            paddingLeft,
                            adjustTopOffset,
                            paddingRight,
                            paddingBottom,
                        )

                        // setupOriginalProgressOffset
                        val originOffset =
                            getTag(R.id.adjust_offset_content_original_size) as? Int
                                ?: run {
                                    setTag(
                                        R.id.adjust_offset_content_original_size,
                                        progressViewEndOffset,
                                    )
                                    progressViewEndOffset
                                }
                        setProgressViewOffset(
                            false,
                            0,
                            originOffset + adjustTopOffset - progressCircleDiameter,
                        )
                    }
                } else {
                    doOnLayout {
                        apply {
                            setPadding(
                                paddingLeft,
                                adjustTopOffset,
                                paddingRight,
                                paddingBottom,
                            )

                            // setupOriginalProgressOffset
                            val originOffset =
                                getTag(R.id.adjust_offset_content_original_size) as? Int
                                    ?: run {
                                        setTag(
                                            R.id.adjust_offset_content_original_size,
                                            progressViewEndOffset,
                                        )
                                        progressViewEndOffset
                                    }
                            setProgressViewOffset(
                                false,
                                0,
                                originOffset + adjustTopOffset - progressCircleDiameter,
                            )
                        }
                    }
                }
            }

            // Recomputes the container height now that topOffset has changed.
            updateInnerFragmentTopOffsets()
        }
    }

    fun naviToFirstActivity() {
        // If no view exists yet, the selection is deferred once to the next view lifecycle owner,
        // as in onNewNavigationArgs.
        if (_binding != null) {
            activitiesPager.currentItem = 0
        } else {
            viewLifecycleOwnerLiveData.observe(
                this,
                object : Observer<LifecycleOwner> {
                    override fun onChanged(owner: LifecycleOwner) {
                        viewLifecycleOwnerLiveData.removeObserver(this)
                        activitiesPager.currentItem = 0
                    }
                },
            )
        }
    }

    override fun naviToNextPage() {
        val pageCount = activitiesPager.adapter?.count ?: 0

        if (pageCount == 0) {
            return
        }

        // Wraps around, e.g. with 3 pages and the current page at 2, (2 + 1) % 3 = 0.
        val nextPage = (activitiesPager.currentItem + 1) % pageCount
        // If the next page is not a product fragment, such as an empty-activity page, the pager
        // goes back to the first page.
        if (activitiesPager.adapter?.instantiateItem(activitiesPager, nextPage) is RushBuyActivityProductFragment) {
            activitiesPager.currentItem = nextPage
        } else {
            activitiesPager.currentItem = 0
        }
    }

    /**
     * An inner class so that getItem can read and clear the outer anchorProductId.
     */
    inner class ActivitiesAdapter(
        private val fragmentManager: FragmentManager,
        private val fragment: RushBuyFragment,
        val activities: List<ListActivitiesUseCase.RushBuyActivity>,
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return activities.size
        }

        /**
         * Called only when the pager needs a fragment that the adapter does not already hold for
         * the position.
         */
        override fun getItem(position: Int): Fragment {
            val activity = activities[position]

            val tab =
                when (activity) {
                    is ListActivitiesUseCase.RushBuyActivity.RegularActivity ->
                        {
                            // Only page 0 receives the anchor, but creating any regular page
                            // clears anchorProductId, so the anchor is used at most once.
                            val anchorItemId =
                                if (position == 0) {
                                    anchorProductId ?: ""
                                } else {
                                    ""
                                }
                            // anchorItemId has been consumed
                            anchorProductId = ""
                            RushBuyActivityProductFragment.newInstance(
                                activity.showMemberPanel,
                                activity.products,
                                anchorItemId,
                                position,
                            )
                        }
                    is ListActivitiesUseCase.RushBuyActivity.EmptyActivity ->
                        {
                            RushBuyEmptyFragment.newInstance()
                        }
                }

            // Pages created after updateAdjustTopOffset get the stored offset straight away.
            adjustOffset?.let {
                tab.updateTopOffset(it)
            }

            return tab
        }

        /**
         * Null until updateAdjustTopOffset is first called.
         */
        private var adjustOffset: Int? = null

        fun updateAdjustTopOffset(offset: Int) {
            adjustOffset = offset
            // The offset is stored even for an empty list, so pages created later still get it.
            if (activities.isEmpty()) return

            // Reaches every fragment in the child manager that is a RushBuyChildTab, not just
            // those the pager is showing.
            fragmentManager.fragments.forEach { fragment ->
                (fragment as? RushBuyChildTab)?.updateTopOffset(offset)
            }
        }
    }
}
