/*
 * Shows a single-page ViewPager under an app bar that holds a title, a search icon and a member
 * avatar. onCreateView inflates the binding, and onViewCreated wires the pager adapter, the
 * listeners and the app bar. Once the app bar has been laid out, its height goes through
 * InternalPagerAdapter to every child page as a top offset. The adapter keeps that height for
 * pages it creates later. Scroll state and visibility changes come from, or go to, the page
 * currently selected in the pager.
 */
package com.yahoo.mobile.client.android.oldpilot.exploreland

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.navigation.VisibilityChangePage
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentExplorelandBinding
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus
import com.yahoo.mobile.client.android.search.SearchHelper

/**
 * Exploreland is our Ymenu implementation.
 */
class ExplorelandFragment :
    SkinScrollEffectLandFragment(),
    NavigationItemPageHost,
    BackToTopHost {
    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * window, so the overridden view getters below read _binding instead.
     */
    private var _binding: FragmentExplorelandBinding? = null
    val binding: FragmentExplorelandBinding get() = _binding!!

    private val spaceId: Long = SpaceIdUtils.spaceIdGroup.spaceIdExploreland

    private lateinit var adapter: InternalPagerAdapter

    override val currentInfoProvider: ContentScrolledInfoProvider?
        get() {
            // This getter can be read before initViews assigns the adapter, and reading an unset
            // lateinit would throw, so it answers null until then.
            if (!::adapter.isInitialized) return null
            return adapter.getContentScrolledInfoProvider(binding.explorelandMainViewpager.currentItem)
        }

    override val getAvatarImageView: AvatarImageView?
        get() = _binding?.explorelandMainAppBarOuter?.mainMemberEntry?.avatarImageView

    override val getTitleView: TextView?
        get() = _binding?.explorelandMainAppBarOuter?.mainTitle

    override val getHeaderIcons: List<ImageView>?
        get() = _binding?.let { listOf(it.explorelandMainAppBarOuter.mainEntry) }

    /**
     * Returns a lambda, so the app bar is looked up each time it is invoked; after the view is
     * destroyed it yields an empty list.
     */
    override val getMaskViews: (() -> List<View>)?
        get() = {
            _binding?.let { listOf(it.explorelandMainAppBarOuter.mainAppBar) }.orEmpty()
        }

    override fun isNavigationLandingTarget(page: NavigationItemPage): Boolean? =
        super<NavigationItemPageHost>.isNavigationLandingTarget(page)

    override fun shouldKeepScreenOn(): Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        with(binding.explorelandMainEmptyView) {
            setVisibility(View.GONE)
        }

        with(binding.explorelandMainProgressBar) {
            setVisibility(View.GONE)
        }

        // Must come after initViews, because updateOffsets uses the lateinit adapter.
        updateOffsets()
        startProvideScrollAwareInfo()
    }

    override fun onPageScrolled(
        y: Int,
        dy: Int,
    ) {
    }

    /**
     * Tied only to the hidden state that fragment show and hide transactions set.
     */
    override fun isPageVisible(): Boolean = !isHidden

    override val backToTopThreshold: Int
        get() = super<BackToTopHost>.backToTopThreshold

    override fun onNavigationReselected() {
        // Reselection does nothing unless the current page implements BackToTop.
        val backToTop = getCurrentFragment() as? BackToTop ?: return
        when {
            // If it's scrolled top, back to the first tab.
            backToTop.isAtStreamTop() ->
                with(binding.explorelandMainViewpager) {
                    // If it's on the first tab already. Do nothing.
                    if (currentItem == 0) return

                    // Scroll to the first tab in scope, and then back to the top.
                    with(ScopeHelper) {
                        // Posted so that page 0 is selected before scrollToTop looks up the
                        // current page again.
                        postInScope {
                            binding.explorelandMainViewpager.setCurrentItem(0)
                            scrollToTop()
                        }
                    }
                }

            // Else, back to the top of the current tab.
            else -> {
                backToTop.onBackToTopClicked()
            }
        }
    }

    /**
     * Resolves the page fresh, so after a tab switch it targets the newly selected page, not the
     * one captured before.
     */
    private fun scrollToTop() {
        (getCurrentFragment() as? BackToTop)?.onBackToTopClicked()
    }

    override fun isNavigationByArgsDone(): Boolean {
        // Navigation counts as done only when no arguments are set; onNewNavigationArgs replaces
        // them with the incoming bundle.
        return arguments == null
    }

    override fun onNewNavigationArgs(args: Bundle) {
        arguments = args
    }

    override fun isEdgeToEdgeEnabled(): Boolean {
        return super<NavigationItemPageHost>.isEdgeToEdgeEnabled()
    }

    private fun initViews(view: View) {
        with(binding.explorelandMainViewpager) {
            InternalPagerAdapter(this@ExplorelandFragment).let {
                // The field is assigned before the pager gets the adapter, so currentInfoProvider
                // and updateOffsets can reach it.
                this@ExplorelandFragment.adapter = it
                setAdapter(it)
            }

            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps the scroll-aware provider in step with the newly selected page.
                        updateScrollAwareInfoProvider()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                },
            )

            post {
                // Posted so it runs after the pager has attached its first page, when
                // currentInfoProvider can resolve it; onViewCreated also calls it directly.
                startProvideScrollAwareInfo()
            }
        }

        with(binding.explorelandMainAppBarOuter.mainAppBar) {
            with(EdgeToEdgeUtils) {
                applyWindowInsetTop(consumed = false)
            }
        }

        with(binding.explorelandMainAppBarOuter.mainTablayout) {
            // The tab layout is hidden and the plain title below is shown in its place.
            visibility = View.GONE
        }

        with(binding.explorelandMainAppBarOuter.mainTitle) {
            visibility = View.VISIBLE
        }

        with(binding.explorelandMainAppBarOuter.mainTitle) {
            text = string(R.string.exploreland_title)
        }

        with(binding.explorelandMainAppBarOuter.mainEntry) {
            setOnClickListener {
                // Logs the search tap with this page's section and subsection before opening
                // search.
                Yi13nUtil.logEvent(
                    "srch_entry_click",
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to I13N_P_SEC,
                        Yi13nParam.P_SUBSEC to "ymenu",
                        "elm" to "search_icon",
                    ),
                )
                launchSearchSdk()
            }
        }

        with(binding.explorelandMainAppBarOuter.mainMemberEntry) {
            setOnClickListener {
                // Logs the avatar tap along with the login status, then opens the profile screen
                // built by the app's intent provider.
                Yi13nUtil.logEvent(
                    Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to I13N_P_SEC,
                        "pstcat" to getI13nLoginStatus(requireContext()),
                    ),
                    true,
                    Yi13nUtil.EventTrigger.TAP,
                )
                startActivity(CommonModule.app.intentProvider.getProfileIntent(it.context))
            }

            // Bound to viewLifecycleOwner, so account updates stop when the view is destroyed and
            // never reach a released binding.
            AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner) {
                setAccount(it)
            }
        }
    }

    private fun getCurrentFragment(): Fragment? =
        if (binding.explorelandMainViewpager.adapter != null && binding.explorelandMainViewpager.adapter?.count!! > 0) {
            binding.explorelandMainViewpager.adapter?.instantiateItem(
                binding.explorelandMainViewpager,
                binding.explorelandMainViewpager.currentItem,
            ) as? Fragment
        } else {
            null
        }

    private fun updateOffsets() {
        val mainAppBar = binding.explorelandMainAppBarOuter.mainAppBar
        // The height is 0 before layout, so it is read in a pre-draw callback that runs once. For
        // example, an app bar 168 px tall makes the adapter store 168 and push it to every
        // AdjustOffsetContent child.
        OneShotPreDrawListener.add(mainAppBar) {
            adapter.updateAdjustTopOffset(adjustOffset = mainAppBar.height)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        updateStatusBarIconMode()
        // Forwards visibility only to a page whose lifecycle has reached at least CREATED.
        getCurrentFragment()?.let {
            if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                (it as? VisibilityChangePage)?.onVisibilityChanged(visible)
            }
        }
    }

    /**
     * Resets the status bar icon color while this page is shown.
     */
    private fun updateStatusBarIconMode() {
        when {
            // While hidden, the status bar is left as whichever visible page set it.
            isHidden -> return
        }
        (requireActivity() as? MainActivity)?.setForceDarkThemeStatusBarIconColor(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentExplorelandBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the view hierarchy can be released; binding throws from here on.
        _binding = null
        super.onDestroyView()
    }

    private fun launchSearchSdk() {
        val context: Context = requireContext()
        SearchHelper.launchSearchPage(context)
    }

    companion object {
        const val I13N_P_SEC = "exploreland"

        /**
         * The args become the fragment arguments, so isNavigationByArgsDone stays false while they
         * are set.
         */
        fun newInstance(navigationArgs: Bundle?) = ExplorelandFragment().also { it.arguments = navigationArgs }
    }

    /**
     * Pages live in this fragment's child fragment manager; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page is moved to RESUMED.
     */
    class InternalPagerAdapter(private val fragment: ExplorelandFragment) :
        FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Stays null until the app bar has been measured.
         */
        private var adjustOffset: Int? = null

        /**
         * Reads the pager through the host's binding, so it may be called only while the host view
         * exists.
         */
        fun getContentScrolledInfoProvider(position: Int) = instantiateItem(fragment.binding.explorelandMainViewpager, position) as? ContentScrolledInfoProvider

        /**
         * The pager always holds exactly one page.
         */
        override fun getCount(): Int = 1

        override fun getPageTitle(position: Int): CharSequence? = null

        override fun getItem(position: Int): Fragment =
            ExploreYMenuFragment.newInstance().apply {
                // A page created after measurement gets the stored offset at once; pages that
                // already exist receive it through updateAdjustTopOffset instead.
                this@InternalPagerAdapter.adjustOffset?.let { updateAdjustOffset(it) }
            }

        fun updateAdjustTopOffset(adjustOffset: Int) {
            this.adjustOffset = adjustOffset
            // The offset is stored for pages created later and pushed to each existing child that
            // implements AdjustOffsetContent; other children are skipped.
            fragment.childFragmentManager.fragments.forEach { fragment ->
                (fragment as? AdjustOffsetContent)?.updateAdjustOffset(adjustOffset)
            }
        }
    }
}
