/*
 * Runs a tabbed news landing screen: a ViewPager of child tab fragments under an app bar that
 * holds a search entry, a member avatar, an mbox entry, a tab-preference button and a back-to-top
 * button. NewslandViewModel.tabListResult is observed in onViewCreated, and each result goes to
 * onTabListResultReceived. That method turns the tabs into TabPage values, swaps in a new
 * PagerAdapter when the pages differ, and then applies any pending navigation arguments through
 * processNavigationArgs. processNavigationArgs removes the keys it consumes, so each request is
 * applied only once. Header colours, search hint and status-bar icon mode are all recomputed from
 * the current TabPage whenever the page, skin or tab list changes. The app bar's measured height
 * is kept as a top offset and pushed to every child fragment that implements AdjustOffsetContent.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.setConfigColor
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.setMBoxEntryConfigStyle
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.setSkinComponentIds
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.setTabPreferenceEntryConfigColor
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintManager
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.SystemBarHandlePage
import com.yahoo.mobile.client.android.abu.common.navigation.VisibilityChangePage
import com.yahoo.mobile.client.android.abu.common.navigation.toggleBackToTopVisibility
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils.applyWindowInsetTop
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper.postInScope
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.newsearch.SearchBarPlaceHolderProvider
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.DeepLinkLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTab
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabImpl
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.DiscountFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabListResult
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.standpoint.StandpointTabFragment
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxEntryView
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceActivity
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView
import com.yahoo.mobile.client.android.oldpilot.view.getI13nLoginStatus
import com.yahoo.mobile.client.android.search.SearchHelper
import kotlinx.parcelize.Parcelize
import kotlin.math.min

/**
 * Acts as host for the child tabs and for system-bar handling. Nearly all state lives in lateinit
 * views bound in onViewCreated, so every overridden getter a host may call early first checks
 * isInitialized and returns null until the view exists.
 */
class NewslandFragment : SkinScrollEffectLandFragment(), NewslandChildTabHost, SystemBarHandlePage {

    /**
     * Holds the argument keys and the UI handlers, written as private extensions on
     * NewslandFragment so they can reach its private views and view model.
     */
    companion object {
        private const val SEARCH_FR_FROM_NEWSLAND = "newsland-searchbar"
        private const val I13N_PSEC = "newsland"
        private const val KEY_TAB_ID = "tab_id"
        private const val KEY_SHOULD_FALLBACK_TO_DEFAULT = "should_fallback_default"
        private const val KEY_CHILD_NAVIGATION_ARGS = "child_navigation_args"
        private const val KEY_FROM = "from"
        private const val KEY_LANDING_REQUEST = "landing_request"

        /**
         * Builds the arguments that processNavigationArgs reads. A null tabId with
         * shouldFallbackToDefault true lands on the tab list's default landing tab. Child
         * navigation args are not set here, and the "from" value is only ever removed again in
         * onPause.
         */
        fun createArgsByTabId(
            tabId: String?,
            shouldFallbackToDefault: Boolean,
            from: String? = null,
            landingRequest: LandingRequest? = null
        ) = Bundle().apply {
            putString(KEY_TAB_ID, tabId)
            putBoolean(KEY_SHOULD_FALLBACK_TO_DEFAULT, shouldFallbackToDefault)
            putString(KEY_FROM, from)
            putParcelable(KEY_LANDING_REQUEST, landingRequest)
        }

        /**
         * With null arguments, the landing tab comes from the tab list's landingTabId instead of
         * processNavigationArgs.
         */
        fun newInstance(navigationArgs: Bundle?) = NewslandFragment().apply {
            arguments = navigationArgs
        }

        /**
         * On failure, shows a network error view whose retry calls onEmptyViewRetryClick, and
         * hides the tabs and their preference entry. On success, shows the tabs, rebuilds the
         * adapter if needed, then selects a tab and restyles the header.
         */
        private fun NewslandFragment.onTabListResultReceived(result: Result<NewslandTabListResult>) {
            result.exceptionOrNull()?.also {
                emptyView.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) { view ->
                        onEmptyViewRetryClick(view)
                    }
                )
                progressBar.visibility = View.GONE
                emptyView.visibility = View.VISIBLE

                tabLayout.visibility = View.GONE
                tabPreferenceEntry.visibility = View.GONE
                tabPreferenceEntryHint.visibility = View.GONE

                // The header is restyled even on error because currentTabPage may now resolve
                // differently, for example to the Home fallback when no adapter is set.
                updateHeaderTheme()
                return
            }

            // getOrThrow cannot throw here, because the failure case has already returned above.
            val tabListResult = result.getOrThrow()
            val newslandTabList = tabListResult.tabList

            tabLayout.visibility = View.VISIBLE
            tabPreferenceEntry.visibility = View.VISIBLE
            // The red-dot hint is shown only when the tab manager reports tabs the user has not
            // yet seen relative to their preferred order; a missing result counts as false.
            tabPreferenceEntryHint.visibility = if (
                result.getOrNull()?.let {
                    with(NewslandTabManager) { it.hasNewTabsToUser(userPreferredTabOrder.value) }
                } ?: false
            ) View.VISIBLE else View.GONE
            emptyView.visibility = View.GONE
            progressBar.visibility = View.GONE

            // A reconstruction counts only when pages were already showing. On a first load with
            // reconstructTabs true the adapter count is 0, so no toast appears and no fallback
            // landing is forced.
            val tabReconstructed = (viewPager.adapter?.count ?: 0) > 0 &&
                (result.getOrNull()?.reconstructTabs ?: false)

            // Home pages carry the whole tab list, so SuperHomeTabFragment receives it when
            // PagerAdapter.getItem builds it.
            val receivedNewTabs = newslandTabList.tabs.map {
                val page = TabPage.fromTab(it)
                (page as? TabPage.Home)?.apply {
                    this.newslandTabList = newslandTabList
                }
                page
            }
            if (tabReconstructed) {
                FujiToastUtils.showMessage(getString(R.string.newsland_tab_list_updated), ToastType.INFO)
            }
            val currentPagerAdapter = viewPager.adapter as? PagerAdapter
            // With no adapter yet, null != list, so the first result always installs an adapter.
            // An equal list keeps the existing adapter and its fragments untouched.
            val tabPagesChanged = currentPagerAdapter?.tabPages != receivedNewTabs

            if (tabReconstructed || tabPagesChanged) {
                // A new adapter starts with no top offset, so the last measured app bar height is
                // pushed into it right away.
                viewPager.adapter = PagerAdapter(childFragmentManager, receivedNewTabs)
                adjustTopOffset?.also {
                    (viewPager.adapter as? PagerAdapter)?.updateAdjustTopOffset(it)
                }
            }

            // A missing landingTabId keeps the previous default, which starts as the Home tab id.
            defaultLandingTabId = newslandTabList.landingTabId ?: defaultLandingTabId

            // Once arguments exist they stay non-null even after their keys are consumed. Later
            // results then go through processNavigationArgs, which returns without moving the
            // pager unless a reconstruction forces the default tab.
            val args = arguments
            if (args != null) {
                processNavigationArgs(args, receivedNewTabs, tabReconstructed, "tabListResult ready!")
            } else {
                // The landing tab's index is selected on a post so the freshly set adapter can lay
                // out first; an id not in the list (index -1) selects nothing.
                receivedNewTabs.indexOfFirst { tab ->
                    tab.tabId == newslandTabList.landingTabId
                }.takeIf { it >= 0 }?.also { index ->
                    viewPager.postInScope {
                        viewPager.currentItem = index
                    }
                }
            }

            // The header is refreshed on a post from whatever page is current when the post runs,
            // rather than from the page at this moment.
            viewPager.postInScope {
                currentTabPage?.also { updateHeaderStyle(it) }
            }
        }

        /**
         * Forwards the tap to the current child fragment, hides the button, and logs the event
         * under the current tab's spaceId. Logging is skipped when there is no current tab or the
         * tab has no id.
         */
        private fun NewslandFragment.onBackToTopButtonClick(view: ImageView) {
            currentFragment?.also { fr ->
                when (fr) {
                    is NewslandChildTab -> {
                        (fr as BackToTop).onBackToTopClicked()
                    }

                    is BackToTop -> {
                        fr.onBackToTopClicked()
                    }

                    else -> null
                }
            }
            // The button is hidden whether or not the current child handled the tap.
            view.toggleBackToTopVisibility(false)

            val tabPage = currentTabPage ?: return
            val tabId = tabPage.tabId ?: return
            Yi13nUtil.logEvent(
                name = Yi13nParam.eventBackToTopClick(I13N_PSEC),
                spaceId = tabPage.spaceId,
                params = mapOf(
                    Yi13nParam.P_SEC to I13N_PSEC,
                    Yi13nParam.P_SUBSEC to tabId
                )
            )
        }

        /**
         * Logs the tap, using an empty subsection when no tab is current, then opens the tab
         * preference page, which may first ask the user to log in.
         */
        private fun NewslandFragment.onTabSettingsClick(view: View) {
            val tabPage = currentTabPage
            Yi13nUtil.logEvent(
                name = "newsland_tabsetting_click",
                spaceId = tabPage?.spaceId,
                params = mapOf(
                    Yi13nParam.P_SEC to I13N_PSEC,
                    Yi13nParam.P_SUBSEC to (tabPage?.tabId ?: "")
                ),
                eventTrigger = Yi13nUtil.EventTrigger.TAP
            )
            openTabPreferencePage()
        }

        /**
         * Records that the tab-preference hint has been shown only when it is still on screen,
         * then forwards the flag unchanged.
         */
        private fun Function1<Boolean, Unit>.invokeTabPreferenceFeatureCueCallback(isFeatureCueStillShowing: Boolean) {
            if (isFeatureCueStillShowing) AppFeatureCuePreferences.notifyNewslandTabPreferenceEntryFeatureHintShown()

            invoke(isFeatureCueStillShowing)
        }

        private fun NewslandFragment.onMemberAccountChanged(account: IAccount?) {
            memberEntryView.setAccount(account)
        }

        private fun NewslandFragment.onMboxEntryClick(view: View) {
            logClickMboxEntryView()
        }

        /**
         * Ignored until a tab is current. The Podcast tab keeps its own hint whatever the
         * placeholder is.
         */
        private fun NewslandFragment.onSearchPlaceholderChanged(searchPlaceholder: String?) {
            val tabPage = currentTabPage ?: return
            searchIndicatorHintTv.text = getSearchIndicatorHintText(tabPage, searchPlaceholder)
        }

        /**
         * Swaps the error view for the progress bar; the new list comes back through the
         * tabListResult observer into onTabListResultReceived.
         */
        private fun NewslandFragment.onEmptyViewRetryClick(view: View) {
            emptyView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            viewModel.updateTabList()
        }

        /**
         * Returns null before appBar is bound; getMaskViews turns that into an empty list.
         */
        private fun NewslandFragment.collectMaskViews() =
            if (this::appBar.isInitialized) listOf(appBar) else null

        /**
         * Unlike the tab-preference callback, this one records nothing and only forwards the flag.
         */
        private fun Function1<Boolean, Unit>.invokeMboxFeatureCueCallback(isFeatureCueStillShowing: Boolean) {
            invoke(isFeatureCueStillShowing)
        }

        /**
         * Runs each time the window top inset is applied to the app bar. It measures the app bar's
         * natural height, keeps it in adjustTopOffset for adapters built later, and applies it on
         * the next pre-draw.
         */
        private fun NewslandFragment.adjustOffsetsOnPreDraw() {
            // The same UNSPECIFIED spec is passed for both width and height, so the measured
            // height is not capped by the parent.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            appBar.measure(widthMeasureSpec, widthMeasureSpec)
            val measuredHeight = appBar.measuredHeight
            adjustTopOffset = measuredHeight

            // Shift the pages and the empty view below the measured app bar
            viewPager.doOnPreDraw {
                (viewPager.adapter as? PagerAdapter)?.updateAdjustTopOffset(measuredHeight)
            }

            emptyView.doOnPreDraw {
                // Padding the empty view keeps the error content from sitting under the app bar.
                it.updatePadding(top = measuredHeight)
            }
        }

        /**
         * Logs the tap with the login status as "pstcat", then opens the profile screen from the
         * app's intent provider.
         */
        private fun NewslandFragment.onMemberEntryClick(view: View) {
            val context = requireContext()
            Yi13nUtil.logEvent(
                Yi13nParam.EVENT_MEMBER_HEADER_ENTRY_CLICK,
                spaceId,
                mapOf(
                    Yi13nParam.P_SEC to "newsland",
                    "pstcat" to getI13nLoginStatus(context)
                ),
                fromUserInteraction = true,
                eventTrigger = Yi13nUtil.EventTrigger.TAP
            )
            startActivity(CommonModule.app.intentProvider.getProfileIntent(view.context))
        }

        /**
         * The search event is logged only when the current tab has an id, but search opens either
         * way: the podcast search page on the Podcast tab, the general search page otherwise.
         */
        private fun NewslandFragment.onSearchEntryClick(view: View) {
            currentTabPage?.tabId?.let {
                Yi13nUtil.logEvent(
                    name = "srch_entry_click",
                    spaceId = spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to I13N_PSEC,
                        Yi13nParam.P_SUBSEC to it,
                        "elm" to "textfield"
                    )
                )
            }

            if (currentTabPage == TabPage.Podcast) {
                launchPodcastSearch()
            } else {
                launchSearchSdk()
            }
        }
    }

    /**
     * Stays null until the app bar is first measured; onTabListResultReceived copies it into every
     * replacement adapter.
     */
    private var adjustTopOffset: Int? = null

    private lateinit var rootView: View
    private lateinit var appBar: AppBarLayout
    private lateinit var emptyView: ErrorEmptyView
    private lateinit var progressBar: View
    private val viewModel: NewslandViewModel by viewModels()
    /**
     * Used when navigation falls back to a default; onTabListResultReceived overwrites it with the
     * list's landingTabId when one is given.
     */
    private var defaultLandingTabId: String = TabPage.Home.tabId

    private lateinit var viewPager: ViewPager
    private lateinit var backToTop: ImageView
    private lateinit var tabLayout: CapsuleTabs
    private lateinit var appBarHeaderContainer: ViewGroup
    private lateinit var searchIndicator: MaterialCardView
    private lateinit var magnifierView: ImageView
    private lateinit var searchIndicatorHintTv: TextView
    private lateinit var memberEntryView: MemberEntryView
    private lateinit var mboxEntryView: MboxEntryView
    private lateinit var tabPreferenceEntry: ImageView
    private lateinit var tabPreferenceEntryHint: View
    /**
     * Fixed screen-level spaceId used for member, search and tab-list events; per-tab events use
     * the TabPage's own spaceId.
     */
    private val spaceId: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland

    /**
     * Elevation is 4dp only when the base class asks for it. The back-to-top button appears when
     * scrolling down at or past backToTopThreshold and hides when scrolling up at or below it; dy
     * == 0 leaves it as it is. With a threshold of 1000, y = 1200 and dy = 10 show it, and y = 900
     * and dy = -5 hide it.
     */
    override fun onPageScrolled(showElevation: Boolean, isScrolledOverDarkRegion: Boolean, y: Int, dy: Int) {
        appBar.elevation = if (showElevation) 4.dpInt.toFloat() else 0F
        when {
            dy > 0 && y >= backToTopThreshold -> {
                backToTop.toggleBackToTopVisibility(true)
            }

            dy < 0 && y <= backToTopThreshold -> {
                backToTop.toggleBackToTopVisibility(false)
            }
        }
    }

    /**
     * Returns -1 when there is no adapter or the page is not in it; the match relies on TabPage
     * equality.
     */
    private fun findTabPosition(tabPage: TabPage): Int {
        return (viewPager.adapter as? PagerAdapter)?.tabPages?.indexOf(tabPage) ?: -1
    }

    /**
     * Null before the pager is bound, when no adapter is set, or when currentItem is past the end
     * of the page list.
     */
    private val currentTabPage: TabPage?
        get() = if (this::viewPager.isInitialized) {
            (viewPager.adapter as? PagerAdapter)?.tabPages?.getOrNull(viewPager.currentItem)
        } else {
            null
        }

    /**
     * Null when the activity does not implement NewslandFragmentHost, so host callbacks are
     * silently skipped.
     */
    private val fragmentHost: NewslandFragmentHost? get() = activity as? NewslandFragmentHost

    /**
     * Order of choice: the fixed podcast hint on the Podcast tab, then the default hint when no
     * placeholder exists, otherwise the activity's placeholder. The default argument reads the
     * placeholder at call time.
     */
    private fun getSearchIndicatorHintText(
        tabPage: TabPage,
        searchPlaceholder: String? = this.searchPlaceholder
    ): String {
        return when {
            tabPage == TabPage.Podcast -> string(R.string.newsland_podcast_search_hint)
            searchPlaceholder == null -> string(R.string.newsland_search_hint)
            else -> searchPlaceholder
        }
    }

    private val searchPlaceholder: String?
        get() = (activity as? SearchBarPlaceHolderProvider)?.let {
            it.searchPlaceholder.value
        }

    /**
     * FragmentStatePagerAdapter.instantiateItem returns the fragment already held for the
     * position, or builds one through getItem if none exists yet. The pager must already be bound
     * before this is read.
     */
    val currentFragment: Fragment?
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        get() = (viewPager.adapter?.instantiateItem(
            viewPager,
            viewPager.currentItem
        ) as? Fragment)

    private fun launchPodcastSearch() {
        PodcastHelper.openSearchPage(requireContext())
    }

    private fun launchSearchSdk() {
        SearchHelper.launchSearchPage(requireContext())
    }

    /**
     * Logging is skipped when no tab is current or the tab has no id.
     */
    private fun logClickMboxEntryView() {
        val tabPage = currentTabPage ?: return
        val tabId = tabPage.tabId ?: return

        Yi13nUtil.logEvent(
            name = "header_mbox_click",
            spaceId = tabPage.spaceId,
            params = mapOf(Yi13nParam.P_SEC to I13N_PSEC, Yi13nParam.P_SUBSEC to tabId),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * A logged-in user goes straight to TabPreferenceActivity. Otherwise a login is requested, and
     * the activity starts from its success callback, which is tied to the view lifecycle.
     */
    private fun openTabPreferencePage() {
        if (AccountHelper.getInstance().isUserLoggedIn) {
            startActivity(Intent(requireContext(), TabPreferenceActivity::class.java))
        } else {
            AccountHelper.getInstance()
                .requestLogIn(
                    this.viewLifecycleOwner,
                    { startActivity(Intent(requireContext(), TabPreferenceActivity::class.java)) },
                    null
                )
        }
    }

    /**
     * Reads the tab id, fallback flag and landing request, and removes them before doing anything
     * else, so a request is consumed even if its tab is not found. Example: tab_id "sports" absent
     * from currentTabPages selects nothing, drops the landing request, and leaves any child args
     * in the bundle.
     */
    private fun processNavigationArgs(
        args: Bundle,
        currentTabPages: List<TabPage>,
        isTabListReconstruct: Boolean,
        who: String
    ) {
        // The log names the caller through who, so tab-list and new-args calls can be told apart.
        DeepLinkLogger.log("NewslandFragment processNavigationArgs by [$who]: with tabs: ${currentTabPages.size}, isTabListReconstruct: $isTabListReconstruct")

        val tabIdInArgs = args.getString(KEY_TAB_ID)
        val shouldFallbackToDefault = args.getBoolean(KEY_SHOULD_FALLBACK_TO_DEFAULT)
        val landingRequest = args.getParcelable<LandingRequest>(KEY_LANDING_REQUEST)
        args.remove(KEY_TAB_ID)
        args.remove(KEY_SHOULD_FALLBACK_TO_DEFAULT)
        args.remove(KEY_LANDING_REQUEST)

        // An explicit tab id always wins. With no id, the default tab is used only when fallback
        // was asked for or the tabs were reconstructed; otherwise there is nothing to do.
        val finalTabId = when (tabIdInArgs) {
            null -> if (shouldFallbackToDefault || isTabListReconstruct) defaultLandingTabId else null
            else -> tabIdInArgs
        } ?: return

        val tabIndex = currentTabPages.indexOfFirst { tab ->
            tab.tabId == finalTabId
        }
        if (tabIndex >= 0) {
            // Posting the selection lets a freshly set adapter lay out its pages before the pager
            // jumps to the index; child args are handed over after the switch so the target tab
            // receives them.
            val childArgs = args.getBundle(KEY_CHILD_NAVIGATION_ARGS)
            viewPager.postInScope {
                viewPager.currentItem = tabIndex
                childArgs?.also { bundle ->
                    (currentFragment as? NavigationItemPage)?.also {
                        DeepLinkLogger.log("NewslandFragment processNavigationArgs by [$who]: child args to $it")
                        it.onNewNavigationArgs(bundle)
                    }
                }
            }
            DeepLinkLogger.log("NewslandFragment processNavigationArgs by [$who]: $tabIdInArgs (final landing: $finalTabId)")

            // The preference page opens only after the tab switch has been queued, and only when
            // the target tab exists.
            if (landingRequest is TabPreferenceLandingRequest) {
                openTabPreferencePage()
            }

            // Child args are removed only after the posted block has captured them, so they are
            // delivered exactly once with this switch.
            childArgs?.also {
                args.remove(KEY_CHILD_NAVIGATION_ARGS)
            }
        }
    }

    /**
     * Binds the avatar entry, removes the search bar's start margin, and keeps the avatar in step
     * with every account change for as long as the view lives.
     */
    private fun setupMemberEntry(rootView: View) {
        memberEntryView = rootView.findViewById(R.id.newsland_main_member_entry)
        memberEntryView.setOnClickListener { onMemberEntryClick(it) }

        (searchIndicator.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = 0
            searchIndicator.layoutParams = this
        }
        AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner) { onMemberAccountChanged(it) }
    }

    /**
     * Nothing in this class reads KEY_FROM; it is dropped on pause so it does not outlive the
     * visit it came with.
     */
    private fun clearNavigationFrom() {
        arguments?.remove(KEY_FROM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab manager is set up in onCreate, before onViewCreated starts observing
        // tabListResult.
        viewModel.initTabManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_newsland, container, false)
    }

    /**
     * Clearing the adapter lets its fragments go with the view. The next tab list result then sees
     * no adapter and builds a fresh one without counting it as a reconstruction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewPager.adapter = null
    }

    /**
     * Views are bound before any listener or observer is registered, because every handler touches
     * these lateinit views. tabListResult is observed only after the pager and tabs are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        emptyView = view.findViewById(R.id.newsland_empty_view)
        progressBar = view.findViewById(R.id.newsland_progress_bar)
        appBar = view.findViewById(R.id.newsland_main_app_bar)
        appBarHeaderContainer = view.findViewById(R.id.newsland_main_app_bar_header_container)
        viewPager = view.findViewById(R.id.newsland_main_viewpager)
        backToTop = view.findViewById(R.id.newsland_back_to_top)
        searchIndicator = view.findViewById(R.id.newsland_main_search_indicator)
        searchIndicator.setSkinComponentIds(
            R.id.newsland_search_indicator_magnifier,
            R.id.newsland_search_indicator_hint
        )
        magnifierView = view.findViewById(R.id.newsland_search_indicator_magnifier)
        searchIndicatorHintTv = view.findViewById(R.id.newsland_search_indicator_hint)
        mboxEntryView = view.findViewById(R.id.newsland_mbox_entry)
        mboxEntryView.addClickListener { onMboxEntryClick(it) }
        // Offsets depend on the top inset, so they are measured in the inset callback rather than
        // here.
        appBar.applyWindowInsetTop(onApplied = { adjustOffsetsOnPreDraw() })
        (backToTop.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The layout is inflated afresh for each view, so adding to bottomMargin does not pile
            // up across view recreations.
            bottomMargin += AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET
            backToTop.layoutParams = this
        }

        searchIndicator.setOnClickListener { onSearchEntryClick(it) }
        (activity as? SearchBarPlaceHolderProvider)?.also {
            // Requests a fresh placeholder after observing, so the observer receives the update.
            it.searchPlaceholder.observe(viewLifecycleOwner) { placeholder -> onSearchPlaceholderChanged(placeholder) }
            it.updateSearchPlaceholder()
        }

        tabLayout = view.findViewById(R.id.newsland_main_tablayout)
        tabLayout.onTabSelectedListener = (object : CapsuleTabs.TabSelectedListener {
            override fun onTabSelected(position: Int) {}

            override fun onTabUnselected(position: Int) {}

            override fun onTabReselected(position: Int) {}

            // Logs the clicked tab's id as SLK and the tab still current at click time as the
            // subsection. It indexes the view model's tab list by position, so that list must be
            // in the same order as the adapter's pages.
            override fun onTabClicked(position: Int) {
                val tabList = viewModel.tabListResult.value?.getOrNull()?.tabList
                val sectionName = tabList?.tabs?.getOrNull(position)?.id ?: return
                val tabPage = currentTabPage
                val subSection = tabPage?.tabId ?: return
                Yi13nUtil.logEvent(
                    name = "newsland_tablist_click",
                    spaceId = spaceId,
                    params = mapOf(
                        Yi13nParam.P_SEC to I13N_PSEC,
                        Yi13nParam.P_SUBSEC to subSection,
                        Yi13nParam.SLK to sectionName
                    )
                )
            }
        })

        tabPreferenceEntry = view.findViewById(R.id.newsland_main_tab_preference_entry)
        tabPreferenceEntry.setOnClickListener { onTabSettingsClick(it) }

        tabPreferenceEntryHint = view.findViewById(R.id.newsland_main_tab_preference_entry_hint)

        // Keeps up to three pages on each side of the current page alive; with the adapter's
        // resume-only-current behaviour, those neighbours are not resumed.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // launchWhenStarted holds the header update until the fragment is at least
                // started, so it does not run while the fragment is stopped.
                this@NewslandFragment.lifecycleScope.launchWhenStarted {
                    (viewPager.adapter as? PagerAdapter)?.tabPages?.getOrNull(position)?.also {
                        updateHeaderStyle(it)
                    }
                }
            }
        })

        tabLayout.setupWithViewPager(viewPager)

        backToTop.setOnClickListener { onBackToTopButtonClick(backToTop) }

        // LiveData redelivers the latest cached result once the view lifecycle starts, so a
        // recreated view rebuilds its pages without a new request.
        viewModel.tabListResult.observe(viewLifecycleOwner) { onTabListResultReceived(it) }

        setupMemberEntry(view)

        updateHeaderTheme()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the tab list on every resume; a changed result arrives later through the
        // observer.
        viewModel.updateTabList()

        // Recomputes the hint from the cached result straight away, since the refresh above may
        // not report anything new.
        tabPreferenceEntryHint.visibility = if (
            viewModel.tabListResult.value?.let {
                it.getOrNull()?.let { result ->
                    with(NewslandTabManager) { result.hasNewTabsToUser(userPreferredTabOrder.value) }
                } ?: false
            } ?: false
        ) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        clearNavigationFrom()
    }

    /**
     * Called for the newly selected page, so the hint text and colours follow it.
     */
    private fun updateHeaderStyle(tabPage: TabPage) {
        searchIndicatorHintTv.text = getSearchIndicatorHintText(tabPage)

        updateHeaderTheme()
    }

    /**
     * Podcast is the only tab with its own skin type; every other tab, and the case with no tab
     * yet (treated as Home), uses FollowSkin.
     */
    override val currentSkinType: SkinType
        get() {
            val currentTabPage = currentTabPage ?: TabPage.Home

            return if (currentTabPage == TabPage.Podcast) SkinType.Podcast else SkinType.FollowSkin
        }

    /**
     * Skipped when no tab is current or the fragment is hidden; the Podcast tab forces dark
     * status-bar icons.
     */
    private fun updateStatusBarIconMode() {
        val currentTabPage = currentTabPage ?: return
        val isPodcast = currentTabPage == TabPage.Podcast

        if (!isHidden) {
            fragmentHost?.setForceDarkThemeStatusBarIconColor(isPodcast)
        }
    }

    override fun updateUIForSkinChange(skin: SuperAppSkin) {
        updateHeaderTheme()
    }

    /**
     * Picks the header background attribute by tab (podcast or level-1), falling back to
     * transparent, then runs the base class header update. Only while the fragment is not visible
     * are colours and styles pushed straight onto the app bar, search bar, tabs, preference entry
     * and mbox entry. The status-bar icon mode is refreshed last.
     */
    private fun updateHeaderTheme() {
        // Without a context, before attach or after detach, nothing is styled.
        val context = context ?: return

        val currentTabPage = currentTabPage ?: TabPage.Home
        val skinManager = CommonModule.app.skinManager
        val currentSkinId = skinManager.currentSkinResId
        val mainContainerColor = when {
            currentTabPage == TabPage.Podcast -> skinManager.getStyledColor(
                context,
                currentSkinId,
                R.attr.theme_podcast_header_background,
                Color.TRANSPARENT
            )
            else -> skinManager.getStyledColor(
                context,
                currentSkinId,
                R.attr.theme_level1_header_background,
                Color.TRANSPARENT
            )
        }
        val skinType = currentSkinType

        updateHeaderTheme(true)

        if (!isVisible) {
            appBar.setBackgroundColor(mainContainerColor)
            searchIndicator.setConfigColor(skinType.getSearchBarConfig(context), false)
            tabLayout.setConfigColor(skinType.getTabConfig(context))
            tabLayout.updateTabScrolledState(CapsuleTabs.TabState.Default)
            tabPreferenceEntry.setTabPreferenceEntryConfigColor(skinType.getTabPreferenceEntryConfig(context), false)
            mboxEntryView.setMBoxEntryConfigStyle(skinType.getMboxEntryConfig(context), false)
        }

        updateStatusBarIconMode()
    }

    /**
     * Updates status-bar icons first, then forwards the visibility to the current child, but only
     * once the pager, adapter and current item exist and the child has at least reached CREATED.
     * The host is also told when the Home tab's visibility changes.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        updateStatusBarIconMode()
        if (!this::viewPager.isInitialized) {
            return
        }
        val adapter = viewPager.adapter ?: return
        // Guards a current item past the page count, for example an empty adapter with currentItem
        // 0.
        if (adapter.count <= viewPager.currentItem) {
            return
        }
        val currentFragment = currentFragment
        if (currentFragment == null || currentFragment.lifecycle.currentState < Lifecycle.State.CREATED) {
            return
        }
        ((currentFragment as? VisibilityChangePage))?.onVisibilityChanged(visible)
        if (currentFragment is SuperHomeTabFragment) {
            fragmentHost?.onHomeTabVisibilityChanged(visible)
        }
    }

    /**
     * A first reselect scrolls the current stream to the top. If it is already at the top and the
     * tab is not Home, the pager switches to Home and scrolls that tab to the top. Nothing happens
     * when the current child does not implement BackToTop.
     */
    override fun onNavigationReselected() {
        (currentFragment as? BackToTop)?.also {
            if (!it.isAtStreamTop()) {
                it.onBackToTopClicked()
            } else if (currentTabPage != TabPage.Home) {
                (viewPager.adapter as? PagerAdapter)?.let {
                    val homeTabIndex = it.tabPages.indexOfFirst { page ->
                        page.tabId == TabPage.Home.tabId
                    }

                    viewPager.postInScope {
                        // currentFragment is read again after the switch so the Home tab's
                        // fragment receives the scroll-to-top.
                        viewPager.currentItem = homeTabIndex
                        (currentFragment as? BackToTop)?.onBackToTopClicked()
                    }

                }
            }
        }
    }

    /**
     * Stores the arguments first. If the pager or its pages are not ready yet,
     * onTabListResultReceived applies them once the list arrives.
     */
    override fun onNewNavigationArgs(args: Bundle) {
        arguments = args

        if (!this::viewPager.isInitialized) {
            return
        }

        val currentPages = (viewPager.adapter as? PagerAdapter)?.tabPages ?: return
        if (currentPages.isEmpty()) {
            return
        }

        processNavigationArgs(args, currentPages, isTabListReconstruct = false, who = "onNewNavigationArgs")
    }

    override fun shouldKeepScreenOn() = true

    /**
     * These getters return null until onViewCreated has bound the matching view.
     */
    override val getAvatarImageView: AvatarImageView?
        get() = if (this::memberEntryView.isInitialized) memberEntryView.avatarImageView else null

    override val getCapsuleTab: CapsuleTabs?
        get() = if (this::tabLayout.isInitialized) tabLayout else null

    override val getSearchBar: View?
        get() = if (this::searchIndicator.isInitialized) searchIndicator else null

    override val getMBoxEntry: SkinStyleView<SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>?
        get() = if (this::mboxEntryView.isInitialized) mboxEntryView else null

    override val getTabPreferenceEntry: ImageView?
        get() = if (this::tabPreferenceEntry.isInitialized) tabPreferenceEntry else null

    override fun isStatusBarIconForceDark(): Boolean {
        return currentTabPage?.let {
            it == TabPage.Podcast
        } ?: false
    }

    /**
     * The lambda is evaluated on each call, so it picks up the app bar once it is bound.
     */
    override val getMaskViews: (() -> List<View>)?
        get() = { collectMaskViews().orEmpty() }

    /**
     * Resolves to the current child only if it implements ContentScrolledInfoProvider; null when
     * no tab is current.
     */
    override val currentInfoProvider: ContentScrolledInfoProvider?
        get() = currentTabPage?.run { (viewPager.adapter as? PagerAdapter)?.instantiateItem(viewPager, viewPager.currentItem) as? ContentScrolledInfoProvider }

    /**
     * True once processNavigationArgs has removed the tab id, or when no tab id was ever given.
     */
    override fun isNavigationByArgsDone(): Boolean {
        return arguments?.getString(KEY_TAB_ID) == null
    }

    /**
     * Clamped to the last page: with 5 pages and currentItem 4, min(5, 4) keeps it on 4.
     */
    override fun selectNextTab() {
        viewPager.adapter?.let {
            val targetPosition = min(viewPager.currentItem + 1, it.count - 1)
            viewPager.currentItem = targetPosition
        }
    }

    override fun checkToRefreshTabListOrWidgets(tabId: String, latestWidgetsCallback: (List<NewslandTab.Widget>) -> Unit) {
        viewModel.checkToRefreshTabListOrWidgets(tabId, latestWidgetsCallback)
    }

    override fun isPageVisible(): Boolean = !isHidden

    /**
     * Does nothing when Home is absent from the current pages.
     */
    fun selectHomeTab() {
        val homeTabPosition = findTabPosition(TabPage.Home)
        if (homeTabPosition != -1) {
            viewPager.currentItem = homeTabPosition
        }
    }

    /**
     * Shows the tab-preference hint, anchored on its button, only when the preferences still allow
     * it; otherwise it reports false at once.
     */
    fun showFeatureCueTabPreferenceEntryIfNeed(onResult: (isFeatureCueStillShowing: Boolean) -> Unit) {
        if (AppFeatureCuePreferences.canShowNewslandTabPreferenceEntryFeatureHint()) {
            FeatureHintManager.request(
                anchor = tabPreferenceEntry,
                featureHintConfig = FeatureHintConfig(
                    msg = string(R.string.newsland_tab_preference_entry_feature_hint),
                    iconResId = R.drawable.common_ic_setting,
                    iconTintColor = R.color.common_icon_inverted_color
                ),
                onResult = { onResult.invokeTabPreferenceFeatureCueCallback(it) }
            )
        } else {
            onResult(false)
        }
    }

    /**
     * The mbox hint also needs the mbox entry to be visible.
     */
    fun showFeatureCurMboxEntryIfNeed(onResult: (isFeatureCueStillShowing: Boolean) -> Unit) {
        if (mboxEntryView.visibility == View.VISIBLE && AppFeatureCuePreferences.canShowMboxEntryFeatureCue()) {
            FeatureHintManager.request(
                anchor = mboxEntryView,
                featureHintConfig = FeatureHintConfig(
                    msg = string(R.string.mbox_entry_hint)
                ),
                onResult = { onResult.invokeMboxFeatureCueCallback(it) }
            )
        } else {
            onResult(false)
        }
    }

    /**
     * A state-saving adapter over the child fragment manager;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT caps non-current pages at STARTED. tabPages is fixed
     * for the adapter's life, so a new list means a new adapter.
     */
    class PagerAdapter internal constructor(
        private val fragmentManager: FragmentManager,
        val tabPages: List<TabPage> = emptyList()
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Kept so fragments built by getItem after an offset update still receive it.
         */
        private var adjustTopOffset: Int? = null

        override fun getCount(): Int = tabPages.size

        /**
         * Maps each TabPage subtype to its fragment and passes the position as the tab index. The
         * podcast fragment gets a fresh NewslandChildTabImpl and starts out flagged invisible. Any
         * known top offset is applied to the new fragment before it is returned.
         */
        override fun getItem(position: Int): Fragment {
            val page = tabPages[position]
            return when (page) {
                is TabPage.Home -> {
                    SuperHomeTabFragment.newInstance(
                        page.tabId,
                        position,
                        page.widgets,
                        page.spaceId,
                        page.newslandTabList
                    )
                }

                is TabPage.Follow -> {
                    FollowTabFragment.newInstance(page.tabId, position, page.widgets, page.spaceId)
                }

                is TabPage.Category -> {
                    CategoryTabFragment.newInstance(page.tabId, position, page.widgets, page.spaceId)
                }

                is TabPage.Podcast -> {
                    PodcastDiscoverFragment.newInstance(NewslandChildTabImpl()).apply {
                        this.onVisibilityChanged(false)
                    }
                }

                is TabPage.Discount -> {
                    DiscountFragment.newInstance(page.tabId, page.spaceId, 0)
                }

                is TabPage.Standpoint -> {
                    StandpointTabFragment.newInstance(page.tabId, position, page.widgets, page.spaceId)
                }

                is TabPage.NewsStory -> {
                    NewsStoryTabFragment.newInstance(page.tabId, position, page.spaceId)
                }

                is TabPage.Custom -> {
                    CustomTabFragment.newInstance(page.tabId, position, page.widgets, page.spaceId)
                }
            }.also {
                adjustTopOffset?.also { offset ->
                    (it as? AdjustOffsetContent)?.updateAdjustOffset(offset)
                }
            }
        }

        /**
         * POSITION_NONE treats every page as removed whenever notifyDataSetChanged runs, so
         * fragments are rebuilt rather than reused.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabPages[position].tabTitle
        }

        /**
         * Stores the offset and pushes it to every fragment in the manager that implements
         * AdjustOffsetContent, whether or not it is one of this adapter's pages.
         */
        fun updateAdjustTopOffset(adjustTopOffset: Int) {
            this.adjustTopOffset = adjustTopOffset

            fragmentManager.fragments.forEach { fragment ->
                if (fragment is AdjustOffsetContent) {
                    fragment.updateAdjustOffset(adjustTopOffset)
                }
            }
        }
    }

    /**
     * Parcelable so a request can ride inside the arguments bundle; processNavigationArgs acts
     * only on TabPreferenceLandingRequest.
     */
    interface LandingRequest : Parcelable

    /**
     * Carries no data; its type alone asks for the tab preference page after landing.
     */
    @Parcelize
    class TabPreferenceLandingRequest : LandingRequest
}
