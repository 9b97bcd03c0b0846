/*
 * Builds a video landing screen whose ViewPager holds a regional clip stream page and a TV page
 * under a shared app bar with capsule tabs, an account avatar, an action icon and a back-to-top
 * button. onCreateView inflates the binding, then onViewCreated runs initViews (adapter,
 * listeners, tabs and argument-driven landing) before initVideo, which depends on the adapter.
 * Navigation bundles from the companion factories carry a target tab id, a fallback flag and
 * optional child arguments. processNavigationArgs consumes these, switches page on a posted
 * runnable and forwards the child bundle. One player controller is shared by this fragment and
 * every clip page it creates, and the mute state is mirrored between the controller and the
 * current stream child.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.SystemBarHandlePage
import com.yahoo.mobile.client.android.abu.common.navigation.VisibilityChangePage
import com.yahoo.mobile.client.android.abu.common.navigation.toggleBackToTopVisibility
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.model.Tab
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.CliplandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentCliplandBinding
import com.yahoo.mobile.client.android.oldpilot.deeplink.DeepLinkLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.popOnboardingTutorial
import com.yahoo.mobile.client.android.oldpilot.onboarding.showOnboardingTutorial
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoActivity
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus
import java.lang.ref.WeakReference

/**
 * The overridden members further down serve the skin, system bar, navigation and child tab host
 * parent types, and most of them read the app bar views held in the binding.
 */
@StabilityInferred(parameters = 0)
@Suppress("TooManyFunctions", "StringLiteralDuplication")
class CliplandFragment :
    SkinScrollEffectLandFragment(),
    SystemBarHandlePage,
    CliplandChildTabHost {

    /**
     * Non-null only between onCreateView and onDestroyView; the header getters read this field
     * directly so they return null instead of throwing when no view exists.
     */
    private var _binding: FragmentCliplandBinding? = null
    /**
     * Throws if read while no view exists, so callers must only run while the view is alive.
     */
    private val binding get() = _binding!!
    /**
     * Space id attached to every analytics event logged from this screen.
     */
    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdVideo

    /**
     * Video stream player controller
     */
    private val videoStreamPlayerController by lazy { AbuVideoStreamPlayerController(lifecycle) }

    /**
     * Fades the capsule tab layout in from alpha 0 to 1; it binds to the tab view that exists on
     * first access.
     */
    private val showTabAnimator by lazy {
        ObjectAnimator.ofFloat(binding.cliplandMainAppBarOuter.mainTablayout, "alpha", 0f, 1f)
    }

    /**
     * Counterpart of showTabAnimator, fading the tab layout from alpha 1 to 0.
     */
    private val hideTabAnimator by lazy {
        ObjectAnimator.ofFloat(binding.cliplandMainAppBarOuter.mainTablayout, "alpha", 1f, 0f)
    }

    /**
     * Fixed at construction: exactly one Clip tab, chosen by region, followed by Tv. Pager
     * positions index straight into this list, so position 0 is the clip page and position 1 is
     * TV.
     */
    val clipTabs: List<Tab> = buildList<Tab> {
        if (CommonModule.isTaiwan) {
            add(Tab.Clip("4a3268d2-e089-4752-a485-c20307e44d0f"))
        } else {
            add(Tab.Clip("1d1e19dc-4487-4c1a-b4c9-a8ce57a00aaa"))
        }
        add(Tab.Tv)
    }

    /**
     * Landing target used when navigation arguments ask to fall back and their tab id matches
     * nothing, i.e. the clip tab.
     */
    private val defaultTabId = clipTabs[0].id

    /**
     * Null until the adapter is attached; otherwise the page fragment at the pager's current item.
     */
    private val currentFragment: Fragment?
        get() = (binding.cliplandMainViewpager.adapter as? CliplandPagerAdapter)?.getCurrentFragment()

    /**
     * Maps the current pager index onto clipTabs, giving null for an out-of-range index.
     */
    private val currentTab: Tab?
        get() = clipTabs.getOrNull(binding.cliplandMainViewpager.currentItem)

    /**
     * Value reported to the host through isTabShow.
     */
    private var isTabShowing = true

    /**
     * Set inside initViews; onVisibilityChanged and currentInfoProvider check isInitialized
     * because they can be called before any view was created.
     */
    private lateinit var clipAdapter: CliplandPagerAdapter

    private fun initVideo() {
        videoStreamPlayerController.muteStateChangeEventListener =
            object : AbuVideoStreamPlayerController.MuteStateChangeEventListener {
                override fun onMuteStateChanged(isMute: Boolean) {
                    updateMuteControlIcon(isMute)
                }
            }

        // Starting mute state comes from the current child if it is a stream page; any other page,
        // or no page, yields true (muted).
        videoStreamPlayerController.isMuted =
            clipAdapter.getCurrentFragment()?.let {
                (it as? CliplandStreamChildTab)?.videoMuted
            } ?: true
        // Held weakly so the lazily created controller does not keep this fragment reachable.
        videoStreamPlayerController.fragmentRef = WeakReference(this)
        // Syncs the icon to the starting state immediately, without waiting for the listener to
        // report a change.
        updateMuteControlIcon(videoStreamPlayerController.isMuted)
    }

    private fun initViews(view: View) {
        binding.cliplandMainViewpager.apply {
            // The same instance is kept in clipAdapter, which updateOffsets, updateTabs and the
            // click handlers use directly.
            adapter = CliplandPagerAdapter(this@CliplandFragment).also {
                clipAdapter = it
            }

            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // Forwards every scroll step to showTab, whose body is empty.
                        showTab(true)
                    }

                    // Runs on each page switch and refreshes, in order, the action icon, the
                    // back-to-top button, the header theme, the scroll-aware provider and the
                    // controller's mute state.
                    override fun onPageSelected(position: Int) {
                        currentFragment?.let { fragment ->
                            (fragment as? CliplandChildTab)?.let {
                                binding.cliplandMainAppBarOuter.mainEntry.setImageResource(
                                    it.actionIconRes
                                )
                            }
                        }
                        // Shown only when the new child enables back-to-top and its scroll y is at
                        // or past backToTopThreshold; a child at y 0, or one that is not a
                        // CliplandChildTab, hides the button.
                        binding.cliplandBackToTop.toggleBackToTopVisibility(
                            (currentFragment as? CliplandChildTab)?.enableBackToTop ?: false &&
                                ((currentFragment as? CliplandChildTab)?.getYScrollPosition() ?: 0) >=
                                backToTopThreshold
                        )

                        updateHeaderTheme(false)
                        updateScrollAwareInfoProvider()

                        // Restores the new page's own mute flag; moving to the TV page yields
                        // true, so playback goes muted.
                        videoStreamPlayerController.isMuted =
                            clipAdapter.getCurrentFragment()?.let {
                                (it as? CliplandStreamChildTab)?.videoMuted ?: true
                            } ?: true
                    }
                }
            )

            // Deferred through the view's message queue so it runs after the remaining setup in
            // initViews has finished.
            post {
                startProvideScrollAwareInfo()
            }
        }

        // Runs before updateTabs; the adapter keeps the measured offset even with no tabs, and
        // getItem applies it to each page it creates later.
        updateOffsets()

        binding.cliplandMainAppBarOuter.mainMemberEntry.apply {
            setOnClickListener {
                // Logs the tap together with the user's login status, then opens the profile
                // screen.
                Yi13nUtil.logEvent(
                    Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to I13N_P_SEC,
                        "pstcat" to getI13nLoginStatus(requireContext())
                    ),
                    true,
                    Yi13nUtil.EventTrigger.TAP
                )
                startActivity(CommonModule.app.intentProvider.getProfileIntent(context))
            }
            // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed
            // and never touches a stale binding.
            AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner) {
                setAccount(it)
            }
        }
        binding.cliplandMainAppBarOuter.mainEntry.apply {
            increaseTouchArea(12)
            // The same icon does two jobs: on a stream page it flips mute, and on other child tabs
            // it logs the event and opens video search.
            setOnClickListener {
                val current = clipAdapter.getCurrentFragment()
                if (current is CliplandStreamChildTab) {
                    // The flipped value is written to the child's videoMuted and to the
                    // controller; the controller's mute listener from initVideo is the path shown
                    // here that redraws the icon.
                    val mute = !videoStreamPlayerController.isMuted
                    (clipAdapter.getCurrentFragment() as? CliplandStreamChildTab)?.videoMuted =
                        mute
                    videoStreamPlayerController.isMuted = mute
                } else if (current is CliplandChildTab) {
                    Yi13nUtil.logEvent(
                        "srch_entry_click",
                        spaceId,
                        mapOf(
                            Yi13nParam.P_SEC to I13N_P_SEC,
                            Yi13nParam.P_SUBSEC to (currentTab?.id ?: ""),
                            "elm" to "search_icon"
                        )
                    )
                    SearchVideoActivity.launch(requireContext(), null)
                }
            }
        }

        binding.cliplandBackToTop.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Adds the default bottom offset to the margin from the layout; reassigning
                // layoutParams makes the new margin take effect. The view is freshly inflated on
                // each onCreateView, so the offset is not added twice.
                bottomMargin += AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET
            }.also {
                layoutParams = it
            }
            // Asks the current child to scroll back up, hides the button and logs the event with
            // the current tab id.
            setOnClickListener {
                (currentFragment as? BackToTop)?.onBackToTopClicked()
                toggleBackToTopVisibility(false)
                currentTab?.run {
                    Yi13nUtil.logEvent(
                        Yi13nParam.eventBackToTopClick(I13N_P_SEC),
                        spaceId,
                        mapOf(
                            Yi13nParam.P_SEC to I13N_P_SEC,
                            Yi13nParam.P_SUBSEC to id
                        )
                    )
                }
            }
        }

        binding.cliplandMainAppBarOuter.mainAppBar.apply {
            // Disabled material shadow
            outlineProvider = null
        }
        // Also processes any navigation arguments, which must happen here because onViewCreated
        // clears the arguments right after initViews returns.
        updateTabs(clipTabs)

        // Set title to textview if it only has one tab
        val currentFragment = currentFragment as? CliplandChildTab
        // clipTabs always holds two entries, so the tab layout branch below is the one taken.
        if (clipTabs.size <= 1 && currentFragment?.displayTitleWhenSingleTab != null) {
            binding.cliplandMainAppBarOuter.mainTitle.apply {
                visibility = View.VISIBLE
                text = currentFragment!!.displayTitleWhenSingleTab
            }
            binding.cliplandMainAppBarOuter.mainTablayout.visibility = View.GONE
        } else {
            binding.cliplandMainAppBarOuter.mainTitle.visibility = View.GONE
            binding.cliplandMainAppBarOuter.mainTablayout.visibility = View.VISIBLE
        }
    }

    /**
     * Resolves a tab from the one-time arguments and switches to it. Example: tab_id equal to
     * Tab.Tv.id gives index 1. An unknown id with fallback true lands on index 0, and with
     * fallback false the method returns with nothing changed.
     */
    private fun processNavigationArgs(navigationArgs: Bundle, tabs: List<Tab>, who: String) {
        DeepLinkLogger.log("CliplandFragment processNavigationArgs by [$who]: with tabs: ${tabs.size}")
        val argsTargetSection = navigationArgs.getString(KEY_TAB_ID)
        val shouldFallbackToDefault = navigationArgs.getBoolean(KEY_SHOULD_FALLBACK_TO_DEFAULT)

        // Consume the one-time arguments
        navigationArgs.remove(KEY_TAB_ID)
        navigationArgs.remove(KEY_SHOULD_FALLBACK_TO_DEFAULT)

        val landingTarget = tabs.firstOrNull { it.id == argsTargetSection } ?: if (shouldFallbackToDefault) {
            tabs.firstOrNull { it.id == defaultTabId }
        } else {
            null
        } ?: return

        // indexOf gives -1 when the tab is absent, and that case returns early.
        val index = tabs.indexOf(landingTarget).takeIf { it >= 0 } ?: return
        val childNavigationArgs = navigationArgs.getBundle(KEY_CHILD_NAVIGATION_ARGS)
        // Posted so the page switch happens after the adapter change from updateTabs;
        // currentFragment is then read after setCurrentItem, so it is the landing page.
        binding.cliplandMainViewpager.post {
            binding.cliplandMainViewpager.setCurrentItem(index)
            if (childNavigationArgs == null) return@post
            val child = currentFragment
            if (child is NavigationItemPage) {
                // The child bundle is delivered through ScopeHelper.runInScope tied to the child's
                // view lifecycle, and the key is removed only after delivery.
                ScopeHelper.runInScope(child.viewLifecycleOwnerLiveData, child) {
                    DeepLinkLogger.log("CliplandFragment processNavigationArgs by [$who]: child args to $child")
                    child.onNewNavigationArgs(childNavigationArgs)

                    // Remove the args once sent
                    navigationArgs.remove(KEY_CHILD_NAVIGATION_ARGS)
                }
            }
        }
        // Logs the requested id beside the resolved tab.
        DeepLinkLogger.log("CliplandFragment processNavigationArgs by [$who]: $argsTargetSection (final landing: $landingTarget)")
    }

    /**
     * Recursively sets isEnabled on the view and every descendant, depth first.
     */
    private fun setAllEnabled(view: View, enable: Boolean) {
        view.isEnabled = enable
        if (view is ViewGroup) {
            view.children.forEach { child -> setAllEnabled(child, enable) }
        }
    }

    private fun showTab(show: Boolean) {
        // Intentionally left empty
    }

    /**
     * Does nothing unless the current page is a stream page. isMute true selects
     * ic_clip_volume_un_muted and false selects ic_clip_volume_muted.
     */
    private fun updateMuteControlIcon(isMute: Boolean) {
        if (currentFragment !is CliplandStreamChildTab) return

        binding.cliplandMainAppBarOuter.mainEntry.apply {
            val iconRes = if (isMute) {
                R.drawable.ic_clip_volume_un_muted
            } else {
                R.drawable.ic_clip_volume_muted
            }
            setImageResource(iconRes)
        }
    }

    private fun updateOffsets() {
        binding.cliplandMainAppBarOuter.mainAppBar.run {
            with(EdgeToEdgeUtils) {
                // Runs whenever the top window inset is applied. It measures the app bar with no
                // constraints so measuredHeight is its natural height, and passes that height to
                // the adapter as the top offset for the pages.
                applyWindowInsetTop(consumed = false) {
                    // Re-measure the app bar and pass its height to the pages
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    measure(measureSpec, measureSpec)
                    clipAdapter.updateAdjustTopOffset(measuredHeight)
                }
            }
        }
    }

    /**
     * Sets the pager data, links the tab layout and then refreshes offsets and scroll info, so
     * those steps see the new pages.
     */
    private fun updateTabs(tabs: List<Tab>) {
        clipAdapter.updateTabs(tabs)

        binding.cliplandMainAppBarOuter.mainTablayout.apply {
            onTabSelectedListener = (
                object : CapsuleTabs.TabSelectedListener {
                    override fun onTabClicked(position: Int) {
                        // Logs the tab's title string as the subsection; the position is read from
                        // clipTabs, which matches the adapter's list because initViews passes
                        // clipTabs.
                        Yi13nUtil.logEvent(
                            "video_tablist_click",
                            spaceId,
                            mapOf(
                                Yi13nParam.P_SEC to I13N_P_SEC,
                                Yi13nParam.P_SUBSEC to string(clipTabs[position].titleRes)
                            )
                        )
                    }

                    override fun onTabReselected(position: Int) {
                    }

                    override fun onTabSelected(position: Int) {
                    }

                    override fun onTabUnselected(position: Int) {
                    }
                }
            )
            // Linked after the adapter has tabs so the capsule labels come from getPageTitle.
            setupWithViewPager(binding.cliplandMainViewpager)
        }

        updateOffsets()
        startProvideScrollAwareInfo()

        // Arguments that are still present are handled here with the freshly set tabs.
        arguments?.let { navigationArgs ->
            processNavigationArgs(navigationArgs, tabs, "updateTabs")
        }
    }

    override fun isTabShow(): Boolean = isTabShowing

    override fun isPageVisible(): Boolean = !isHidden

    /**
     * Like the other header getters, reads _binding so it returns null once the view is gone.
     */
    override val getTitleView: TextView?
        get() = _binding?.cliplandMainAppBarOuter?.mainTitle

    override val getHeaderIcons: List<ImageView>?
        get() = _binding?.cliplandMainAppBarOuter?.let { listOf(it.mainEntry) }

    /**
     * The clip page gets Clips(true) and every other page, or no page, gets Clips(false).
     */
    override val currentSkinType: SkinType
        get() = if (currentTab is Tab.Clip) {
            SkinType.Clips(true)
        } else {
            SkinType.Clips(false)
        }

    override fun isStatusBarIconForceDark(): Boolean = true

    /**
     * Returns a lambda that is evaluated on each call, giving an empty list when there is no view.
     */
    override val getMaskViews: (() -> List<View>)?
        get() = { _binding?.let { listOf(it.cliplandMainAppBarOuter.mainAppBar) }.orEmpty() }

    override val getAvatarImageView: AvatarImageView?
        get() = _binding?.cliplandMainAppBarOuter?.mainMemberEntry?.avatarImageView

    override val getCapsuleTab: CapsuleTabs?
        get() = _binding?.cliplandMainAppBarOuter?.mainTablayout

    override fun shouldKeepScreenOn() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCliplandBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super so nothing is left referencing the destroyed view
        // tree.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must come first: initVideo reads clipAdapter, which initViews assigns.
        initViews(view)
        initVideo()

        // Empties the bundle after updateTabs has used it so that later view re-creation does not
        // repeat the landing; the bundle object itself stays attached.
        arguments?.clear()
    }

    /**
     * Skipped while the adapter is not set, while there is no current page, or while that page is
     * below CREATED; only VisibilityChangePage children are notified.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        // Notify sub tabs
        if (!::clipAdapter.isInitialized) return
        val currentFragment = currentFragment ?: return

        if (currentFragment.lifecycle.currentState < Lifecycle.State.CREATED) return

        (currentFragment as? VisibilityChangePage)?.onVisibilityChanged(visible)
    }

    override fun onPageScrolled(y: Int, dy: Int) {
        // Show and hide use different scroll directions. Scrolling down (dy > 0) at or past the
        // threshold shows the button, scrolling up at or below it hides it, and dy == 0 changes
        // nothing.
        if (dy > 0 && y >= backToTopThreshold) {
            binding.cliplandBackToTop.toggleBackToTopVisibility(true)
        } else if (dy < 0 && y <= backToTopThreshold) {
            binding.cliplandBackToTop.toggleBackToTopVisibility(false)
        }
    }

    override val currentInfoProvider: ContentScrolledInfoProvider? get() {
        if (!::clipAdapter.isInitialized) return null
        // Null before the adapter exists or when the current page does not provide scroll info.
        return clipAdapter.getFragment(binding.cliplandMainViewpager.currentItem) as? ContentScrolledInfoProvider
    }

    override fun requestShowTab(show: Boolean) {
        showTab(show)
    }

    /**
     * True only when no arguments bundle is attached at all.
     */
    override fun isNavigationByArgsDone() = arguments == null

    override fun onNewNavigationArgs(navigationArgs: Bundle) {
        // Stored first so that, if the tabs are not set yet, updateTabs picks the bundle up later.
        arguments = navigationArgs

        val adapter = binding.cliplandMainViewpager.adapter as? CliplandPagerAdapter
        val tabs = adapter?.tabs
        if (tabs.isNullOrEmpty()) {
            return
        }

        processNavigationArgs(navigationArgs, tabs, "onNewNavigationArgs")
    }

    override fun onNavigationReselected() {
        // Click to reselect nothing
    }

    /**
     * Moves forward one page, clamped to the last index. With two tabs, index 1 stays at 1;
     * without an adapter it returns.
     */
    override fun selectNextTab() {
        binding.cliplandMainViewpager.apply {
            val maxItemIndex = (adapter?.count ?: return) - 1
            currentItem = (currentItem + 1).coerceAtMost(maxItemIndex)
        }
    }

    /**
     * Tutorial
     */
    override fun updateTutorialShowingState(isShowing: Boolean) {
        // Disable and block all actions when tutorial showing
        setAllEnabled(binding.cliplandRootContainer, !isShowing)
        // Swiping is blocked as well, since disabling views does not stop pager swipes.
        binding.cliplandMainViewpager.enableSwipe = !isShowing
        if (isShowing) {
            // The tutorial layout plays its Lottie animation on show, and its dismiss callback
            // pops the tutorial.
            activity?.showOnboardingTutorial(
                R.layout.fragment_clipland_tutorial,
                { view ->
                    view.findViewById<LottieAnimationView>(R.id.clipland_tutorial_lottie).playAnimation()
                },
                {
                    activity?.popOnboardingTutorial()
                }
            )
        } else {
            activity?.popOnboardingTutorial()
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the other
     * pages are capped at STARTED.
     */
    class CliplandPagerAdapter(
        private val fragment: CliplandFragment
    ) : FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Null until the first measured app bar height arrives; setupAdjustTopOffset does nothing
         * while it is null.
         */
        private var adjustOffset: Int? = null
        var tabs: List<Tab>? = null
            private set

        /**
         * Zero pages until updateTabs supplies a list.
         */
        override fun getCount() = tabs?.size ?: 0

        /**
         * Returns the Fragment of the current page.
         */
        fun getCurrentFragment() =
            getFragment(fragment.binding.cliplandMainViewpager.currentItem)

        /**
         * Returns the Fragment that associated with a specified position.
         */
        fun getFragment(position: Int): Fragment? {
            // instantiateItem returns the page fragment already held for the position or builds
            // one through getItem, so calling this can create a page.
            if (tabs == null) return null

            if (tabs?.isNotEmpty() == true) {
                val instantiateItem = instantiateItem(fragment.binding.cliplandMainViewpager, position)
                if (instantiateItem is Fragment) {
                    return instantiateItem
                }
            }
            return null
        }

        /**
         * Returns the ContentScrolledInfoProvider of the Fragment that associated with a specified position.
         */
        fun getContentScrolledInfoProvider(position: Int): ContentScrolledInfoProvider? {
            return getFragment(position) as? ContentScrolledInfoProvider
        }

        fun updateTabs(tabs: List<Tab>) {
            // notifyDataSetChanged makes the pager rebuild its pages from the new list.
            this.tabs = tabs
            notifyDataSetChanged()
        }

        fun getTab(pageIndex: Int) = tabs?.getOrNull(pageIndex)

        override fun getItem(position: Int): Fragment {
            // A position outside the tab list throws instead of returning a placeholder page.
            val tab = tabs.orEmpty().getOrNull(position)
                ?: throw RuntimeException("Missing tab!, position: $position")

            return when (tab) {
                is Tab.Clip -> ClipStreamFragment.newInstance(
                    tab,
                    fragment.videoStreamPlayerController
                )

                // The TV page wraps a personalized stream with a CliplandChildTabImpl that
                // supplies the search icon and the single-tab title.
                Tab.Tv -> {
                    ClipVideoStreamWrapperFragment.newInstance(
                        VideoStreamFragment.createArgsForP13nStream(tab.spaceId, null),
                        object : CliplandChildTabImpl() {
                            override val actionIconRes: Int = R.drawable.ic_newsland_search_indicator

                            override val displayTitleWhenSingleTab: String = string(R.string.main_navigation_clipland)
                        }
                    )
                }
            }.also {
                // Each new page receives the stored top offset at creation, covering pages built
                // after updateAdjustTopOffset ran.
                setupAdjustTopOffset(it)
            }
        }

        /**
         * Stream pages take the offset through updateTopOffset; other pages take it only if they
         * are EdgeToEdgeFragment. Both paths return while no offset is known.
         */
        private fun setupAdjustTopOffset(fragment: Fragment) {
            val streamFragment = fragment as? CliplandStreamChildTab
            if (streamFragment != null) {
                streamFragment.updateTopOffset(adjustOffset ?: return)
                return
            }

            val edgeToEdgeFragment = fragment as? EdgeToEdgeFragment
            edgeToEdgeFragment?.updateAdjustOffset(adjustOffset ?: return)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Uses get, so a position beyond the list throws rather than giving a null title.
            return tabs?.get(position)?.let { tab -> fragment.requireContext().getString(tab.titleRes) }
        }

        /**
         * Always keeps the value; existing child fragments are updated only when tabs are set, and
         * otherwise getItem applies the offset later.
         */
        fun updateAdjustTopOffset(adjustOffset: Int) {
            this.adjustOffset = adjustOffset

            if (tabs.isNullOrEmpty()) return

            fragment.childFragmentManager.fragments.forEach {
                setupAdjustTopOffset(it)
            }
        }
    }

    companion object {
        private const val KEY_TAB_ID = "tab_id"
        private const val KEY_SHOULD_FALLBACK_TO_DEFAULT = "should_fallback_default"
        private const val KEY_CHILD_NAVIGATION_ARGS = "child_navigation_args"
        private const val KEY_FROM = "from"

        private const val I13N_P_SEC = "video"
        private const val TAB_ANIMATION_DURATION = 200L

        /**
         *
         * @param tabId target Tab id
         * @param shouldFallbackToDefault if true, try to land on the default tab if the args tab can't be found
         */
        fun createArgsByTabId(tabId: String?, shouldFallbackToDefault: Boolean, from: String? = null) = Bundle().apply {
            putString(KEY_TAB_ID, tabId)
            putBoolean(KEY_SHOULD_FALLBACK_TO_DEFAULT, shouldFallbackToDefault)
            putString(KEY_FROM, from)
        }

        /**
         * The from value goes only into the child bundle for the TV page, not into the top-level
         * bundle.
         */
        fun createArgsForTVTab(shouldFallbackToDefault: Boolean, from: String? = null): Bundle {
            return createArgsByTabId(Tab.Tv.id, shouldFallbackToDefault).also {
                it.putBundle(
                    KEY_CHILD_NAVIGATION_ARGS,
                    VideoStreamFragment.createFromArgs(from)
                )
            }
        }

        fun createArgsForTvCategory(
            categoryId: String,
            title: String? = null,
            from: String? = null
        ): Bundle {
            // Fallback is off, but Tab.Tv is always in clipTabs, so this bundle resolves to index
            // 1 and hands the category arguments to that page.
            return createArgsByTabId(Tab.Tv.id, false).also {
                it.putBundle(
                    KEY_CHILD_NAVIGATION_ARGS,
                    VideoStreamFragment.createArgsForOpenTvCategoryStreamPage(
                        categoryId,
                        title,
                        from
                    )
                )
            }
        }

        /**
         * The bundle is read on the first updateTabs call and then cleared in onViewCreated.
         */
        fun newInstance(navigationArgs: Bundle?): CliplandFragment {
            return CliplandFragment().apply {
                arguments = navigationArgs
            }
        }
    }
}
