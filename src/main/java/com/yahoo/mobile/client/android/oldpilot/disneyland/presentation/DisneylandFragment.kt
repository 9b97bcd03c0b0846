/*
 * Hosts a set of store-front tabs in a ViewPager under a collapsing app bar, building the pages
 * from the tab list that DisneylandViewModel publishes and keeping the title or capsule tabs, page
 * background, cart count and avatar in step with it. A navigation request travels as a Parcelable
 * NaviInfo inside the arguments Bundle, built by the companion factories. parseArguments stores
 * it, and tryConsumeNavigationInfo applies it once tabs exist, by switching tabs (optionally
 * passing a rush-buy anchor item) or by opening search, and then clears it. While a landing tab is
 * pending, MCSI13nInterceptor holds back screen-view logs from other tabs, and the nested
 * PagerAdapter rebuilds every page on each tab update and passes the app bar height to pages as a
 * top offset.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.runInScope
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.get
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentDisneylandBinding
import com.yahoo.mobile.client.android.oldpilot.disneyland.MCSWrapperFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.search.DisneylandSearchActivity
import com.yahoo.mobile.client.android.oldpilot.disneyland.yi13n.DisneylandYi13NSender
import com.yahoo.mobile.client.android.oldpilot.mcs.MCSAnalysisTrackerDelegate
import com.yahoo.mobile.client.android.oldpilot.mcs.MCSModule
import com.yahoo.mobile.client.android.oldpilot.view.CartEntryView
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class DisneylandFragment :
    SkinScrollEffectLandFragment(),
    NavigationItemPage,
    NavigationItemPageHost {
    /**
     * The lazy delegate reads rushBuyColor only on first access, and in this class that first
     * access comes after onCreateView has resolved the color, so the factory does not receive the
     * initial 0.
     */
    private val viewModel: DisneylandViewModel by viewModels {
        DisneylandViewModel.Factory(rushBuyColor)
    }
    internal val yi13nSender = DisneylandYi13NSender(YI13N_DISNEYLAND)
    /**
     * Built as a field, so it registers on the fragment lifecycle at construction and can be
     * registered with MCSModule when the fragment's onCreate runs.
     */
    private val mcsI13nInterceptor = MCSI13nInterceptor(lifecycle)
    /**
     * Pending navigation request. It is set by parseArguments and cleared at the end of
     * tryConsumeNavigationInfo, so a non-null value means a request not yet applied.
     */
    private var navigationInfo: NaviInfo? = null
    /**
     * Tab id of a pending Tab request. It is null for a PriceSearch request or when nothing is
     * pending, and it may be the ID_TAB_MCS_DEFAULT sentinel, which the interceptor matches
     * against the default tab.
     */
    private val pendingNaviId: String?
        get() = when (val navigation = navigationInfo) {
            is NaviInfo.PriceSearch -> null
            is NaviInfo.Tab -> navigation.tabId
            null -> null
        }

    @ColorInt
    private var rushBuyColor: Int = 0

    /**
     * Maps a pager position to the id used in logging. MCS tabs give their own id and the rush-buy
     * tab gives ID_TAB_RUSH_BUY. The result is null before tabs load or when the position is out
     * of range.
     */
    internal fun getTabId(position: Int): String? {
        val tabConfig = viewModel.tabs.value?.getOrNull(position) ?: return null
        return when (tabConfig) {
            is DisneylandViewModel.TabConfig.MCSTab -> tabConfig.tabId
            is DisneylandViewModel.TabConfig.RushBy -> ID_TAB_RUSH_BUY
        }
    }

    /**
     * Null once the view is destroyed, because reading binding then would throw.
     */
    private val getCurrentPage: Fragment?
        get() {
            if (_binding == null) return null
            return binding.disneylandMainViewpager.let {
                getPageAtIndexOrNull(it, it.currentItem)
            }
        }

    /**
     * The range check comes first because getItem indexes tabs directly. instantiateItem on a
     * FragmentStatePagerAdapter returns the fragment already held for that position or builds one
     * through getItem.
     */
    private fun getPageAtIndexOrNull(viewPager: ViewPager, index: Int): Fragment? {
        val adapter = viewPager.adapter ?: return null
        if (index < 0 || index >= adapter.count) return null
        return when (val fragment = adapter.instantiateItem(viewPager, index)) {
            is Fragment -> fragment
            else -> null
        }
    }

    /**
     * Handed to every MCS page. A reload shows the progress state and refetches tabs. It does
     * nothing if the fragment has no context.
     */
    private val reloadStoreFrontTabsListener = object : MCSReloadStoreFrontTabsListener {
        override fun reloadStoreFrontTabs() {
            val context = context ?: return
            onLoading()
            viewModel.fetchTabs(context, true)
        }
    }

    /**
     * Stores the color an MCS page reports under that page's position. The tabColors observer then
     * repaints the background through onTabsUpdatedForBackground.
     */
    private val storeFrontDelegate: (MCSStoreFrontProvider.TabData, Int) -> Unit = { tabData, position ->
        viewModel.onTabColorUpdate(tabData.color, position)
    }

    /**
     * Valid only between onCreateView and onDestroyView. Callbacks that can run outside that
     * window read _binding rather than binding.
     */
    private var _binding: FragmentDisneylandBinding? = null
    internal val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resolved before anything touches viewModel, because the ViewModel factory captures this
        // value.
        rushBuyColor = ContextCompat.getColor(requireContext(), R.color.common_pattern_area_rush_buy_color)

        _binding = FragmentDisneylandBinding.inflate(inflater, container, false)

        // A tap logs the tab's id, and a selection repaints the root background with that tab's
        // color. Reselect and unselect do nothing.
        binding.disneylandMainAppBarOuter.mainTablayout.onTabSelectedListener = (
            object : CapsuleTabs.TabSelectedListener {
                override fun onTabReselected(position: Int) {
                }

                override fun onTabClicked(position: Int) {
                    lifecycleScope.launch {
                        getTabId(position)?.let {
                            yi13nSender.logTabClick(it)
                        }
                    }
                }

                override fun onTabSelected(position: Int) {
                    lifecycleScope.launch {
                        updatePageBackgroundColor(position)
                    }
                }

                override fun onTabUnselected(position: Int) {
                }
            }
        )
        initSearchBar()
        // Toggles elevation as the app bar scrolls, so it only casts a shadow when collapsed.
        binding.disneylandMainAppBarOuter.mainAppBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateAppbarElevation(appBarLayout, verticalOffset)
            }
        )

        // The adapter starts with an empty tab list. The tabs observer fills it later through
        // updateTabs.
        binding.disneylandMainAppBarOuter.mainTablayout.setupWithViewPager(binding.disneylandMainViewpager)
        binding.disneylandMainViewpager.adapter = PagerAdapter(
            tabs = emptyList(),
            reloadStoreFrontTabsListener = reloadStoreFrontTabsListener,
            storeFrontDelegate = storeFrontDelegate,
            fragmentManager = childFragmentManager
        )

        // Runs before the tabs observer is registered, so the first emission can already apply a
        // navigation request.
        parseArguments(arguments)

        // Shows progress until the first tab emission. Each onLoading increments the test idling
        // resource and each onLoadCompleted decrements it.
        onLoading()
        // Each emission hides progress, records the default tab for logging, picks between a
        // single title and capsule tabs, rebuilds the pages, and then applies any pending
        // navigation.
        viewModel.tabs.observe(viewLifecycleOwner) { tabs ->
            onLoadCompleted()

            // The first MCS tab wins, and otherwise the first tab is used. For example, [RushBy
            // "rushbuy", MCS "a"] gives "a", and an empty list gives null.
            val defaultTabId = tabs.firstOrNull { it is DisneylandViewModel.TabConfig.MCSTab }?.tabId ?: tabs.firstOrNull()?.tabId
            mcsI13nInterceptor.defaultTabId = defaultTabId

            // With zero or one tab, a plain title replaces the capsule tabs. With zero tabs the
            // title text is null.
            if (tabs.size <= 1) {
                binding.disneylandMainAppBarOuter.mainTitle.run {
                    visibility = View.VISIBLE
                    text = tabs.firstOrNull()?.title
                }
                binding.disneylandMainAppBarOuter.mainTablayout.visibility = View.GONE
            } else {
                binding.disneylandMainAppBarOuter.mainTitle.visibility = View.GONE
                binding.disneylandMainAppBarOuter.mainTablayout.visibility = View.VISIBLE
            }
            (binding.disneylandMainViewpager.adapter as? PagerAdapter)?.updateTabs(tabs)

            tryConsumeNavigationInfo()

            // Deferred to a later main-thread message so the pager can attach the rebuilt pages
            // before the scroll-aware provider is read.
            if (isPageVisible()) {
                binding.disneylandMainViewpager.post {
                    startProvideScrollAwareInfo()
                }
            }
        }
        viewModel.tabColors.observe(viewLifecycleOwner, ::onTabsUpdatedForBackground)

        val context = requireContext()
        // Starts the fetch only after the observers above are registered, so the first result is
        // handled.
        viewModel.fetchTabs(context, true)
        setupHeader()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainAppBar = binding.disneylandMainAppBarOuter.mainAppBar
        with(EdgeToEdgeUtils) {
            // The app bar height is read in doOnPreDraw so it reflects layout after the inset has
            // been applied. The PagerAdapter then gets that height as the pages' top offset.
            mainAppBar.applyWindowInsetTop(consumed = false) {
                // let the pages know how far the app bar covers them
                mainAppBar.doOnPreDraw {
                    (binding.disneylandMainViewpager.adapter as? PagerAdapter)?.updateAdjustTopOffset(it.height)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that nothing holds the destroyed views. Getters that can still be
        // called check _binding for null.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart count only while this page is not hidden.
        if (isPageVisible()) {
            viewModel.fetchShoppingCartCount()
        }
    }

    /**
     * If the current page is not at the top, it is scrolled there. If it is already at the top of
     * a tab other than the first, the pager jumps to tab 0 and that page is scrolled up. At the
     * top of tab 0 nothing happens, and pages that are not BackToTop are ignored.
     */
    override fun onNavigationReselected() {
        val currentPage = getCurrentPage as? BackToTop ?: return

        if (currentPage.isAtStreamTop()) {
            if (binding.disneylandMainViewpager.currentItem == 0) return

            with(ScopeHelper) {
                // getCurrentPage is read again after the switch, so the scroll-to-top goes to the
                // tab-0 page and not the old one.
                binding.disneylandMainViewpager.postInScope {
                    binding.disneylandMainViewpager.currentItem = 0
                    (getCurrentPage as? BackToTop)?.onBackToTopClicked()
                }
            }
        } else {
            currentPage.onBackToTopClicked()
        }
    }

    /**
     * New arguments replace any pending request and are tried at once. If tabs are not loaded yet,
     * the request stays pending for the tabs observer.
     */
    override fun onNewNavigationArgs(args: Bundle) {
        parseArguments(args)

        tryConsumeNavigationInfo()
    }

    /**
     * Only the current page is told about the visibility change. Becoming visible also refreshes
     * the cart count.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        getCurrentPage?.let { onVisibilityChanged(it, visible) }

        if (visible) {
            viewModel.fetchShoppingCartCount()
        }
    }

    /**
     * Ignored unless the rush-buy page is current. A non-null provider is forwarded inside its
     * runInScope block, and null is forwarded directly.
     */
    fun onRushBuyInfoProviderUpdated(infoProvider: ContentScrolledInfoProvider?) {
        if (getCurrentPage !is RushBuyFragment) return

        if (infoProvider != null) {
            infoProvider.runInScope {
                scrollAwareEventListener?.onContentScrolledInfoProviderUpdated(infoProvider)
            }
        } else {
            scrollAwareEventListener?.onContentScrolledInfoProviderUpdated(null)
        }
    }

    /**
     * Only the current page is resumed under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. Pages are
     * built from the tab configs, and every page is rebuilt whenever updateTabs runs.
     */
    class PagerAdapter(
        private var tabs: List<DisneylandViewModel.TabConfig>,
        private val reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener,
        private val storeFrontDelegate: (MCSStoreFrontProvider.TabData, Int) -> Unit,
        private val fragmentManager: FragmentManager
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * The last app bar height received. It is null until the first measurement and is applied
         * to pages created later in getItem.
         */
        private var adjustTopOffset: Int? = null
        /**
         * A one-shot anchor item for the next RushBuyFragment that getItem builds. Reading it also
         * clears it.
         */
        var rushBuyAnchorItemId: String? = null

        override fun getPageTitle(position: Int): String = tabs[position].title

        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * Builds an MCS wrapper or a rush-buy page for the tab at that position. It throws if the
         * position is out of range, which getPageAtIndexOrNull guards against.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = when (tabs[position]) {
                is DisneylandViewModel.TabConfig.MCSTab -> {
                    val tabConfig = (tabs[position] as DisneylandViewModel.TabConfig.MCSTab).tabConfig
                    MCSWrapperFragment.newInstance(
                        tabConfig,
                        position,
                        reloadStoreFrontTabsListener,
                        storeFrontDelegate
                    )
                }

                is DisneylandViewModel.TabConfig.RushBy -> {
                    RushBuyFragment.newInstance(
                        rushBuyAnchorItemId.also {
                            // 設過一次就不再設
                            rushBuyAnchorItemId = null
                        }
                    )
                }
            }

            // updateAdjustTopOffset only reaches fragments that already exist, so pages created
            // afterwards receive the stored offset here.
            adjustTopOffset?.let {
                when (fragment) {
                    is AdjustOffsetContent -> fragment.updateAdjustOffset(it)
                    is RushBuyFragment -> fragment.updateAdjustOffset(it)
                    else -> Unit
                }
            }

            return fragment
        }

        /**
         * Because every page is reported as gone, each notifyDataSetChanged destroys and recreates
         * all pages, so getItem and its offset and anchor handling run again.
         */
        override fun getItemPosition(`object`: Any): Int {
            // 必須回傳 POSITION_NONE 來重建
            return POSITION_NONE
        }

        /**
         * Checks only the page's type against the first tab with that id. For example, "a" naming
         * an MCS tab matches any MCSWrapperFragment, and an id with no tab matches nothing.
         */
        fun isTabIdForPage(tabId: String, page: NavigationItemPage): Boolean {
            return when (tabs.firstOrNull { it.tabId == tabId }) {
                is DisneylandViewModel.TabConfig.MCSTab -> page is MCSWrapperFragment
                is DisneylandViewModel.TabConfig.RushBy -> page is RushBuyFragment
                null -> false
            }
        }

        /**
         * Stores the offset for future pages and pushes it to the fragments already held by this
         * fragment manager.
         */
        fun updateAdjustTopOffset(offset: Int) {
            adjustTopOffset = offset

            fragmentManager.fragments.forEach {
                if (it is AdjustOffsetContent) {
                    it.updateAdjustOffset(offset)
                } else if (it is RushBuyFragment) {
                    it.updateAdjustOffset(offset)
                }
            }
        }

        /**
         * Replaces the list and, through POSITION_NONE, rebuilds every page.
         */
        fun updateTabs(tabs: List<DisneylandViewModel.TabConfig>) {
            this.tabs = tabs
            notifyDataSetChanged()
        }
    }

    /**
     * Logs the click before opening the profile screen supplied by the app's intent provider.
     */
    private fun onAvatarClick(v: View) {
        yi13nSender.logAvatarClick(v.context)

        val intent = CommonModule.app.intentProvider.getProfileIntent(v.context)
        startActivity(intent)
    }

    /**
     * Logs the click with the current tab's id when tabs are loaded.
     */
    private fun onCartEntryClick(v: View) {
        getTabId(binding.disneylandMainViewpager.currentItem)?.let {
            yi13nSender.logCartEntryClick(it)
        }
        CommonModule.app.handleDeepLink(v.context, "")
    }

    /**
     * Shows the cart entry and wires the header. An account change updates the avatar and
     * refetches the cart count, and the count LiveData drives the badge.
     */
    private fun setupHeader() {
        val memberEntry = binding.disneylandMainAppBarOuter.mainMemberEntry
        val cartEntry = binding.disneylandMainAppBarOuter.mainCartEntry
        cartEntry.visibility = View.VISIBLE
        memberEntry.setOnClickListener(::onAvatarClick)
        with(AccountHelper.getInstance()) {
            accountLiveData.observe(viewLifecycleOwner) {
                memberEntry.setAccount(it)
                // account 變化要 refetch cart count
                viewModel.fetchShoppingCartCount()
            }
        }

        viewModel.shoppingCartCount.observe(viewLifecycleOwner) {
            bindCartUnseenCount(cartEntry, it)
        }
        cartEntry.setOnClickListener(::onCartEntryClick)
    }

    private fun bindCartUnseenCount(view: CartEntryView, unseenCount: Int) {
        view.setUnseenCount(unseenCount)
    }

    private fun initSearchBar() {
        binding.disneylandMainAppBarOuter.mainEntry.run {
            setOnClickListener(::onSearchBarClick)
        }
    }

    /**
     * Opens search with no keyword, then logs the click with the current tab id, if there is one.
     */
    private fun onSearchBarClick(v: View) {
        launchDisneySearch(null)
        getTabId(binding.disneylandMainViewpager.currentItem)?.let {
            yi13nSender.logSearchBarClick(it, true)
        }
    }

    /**
     * With no request, plain search opens. A PriceSearch request with arguments ["srp", "shoes"]
     * opens search with "shoes", and any other shape, such as ["srp"] or ["x", "y"], opens plain
     * search.
     */
    private fun launchDisneySearch(naviInfo: NaviInfo.PriceSearch?) {
        if (naviInfo == null) {
            DisneylandSearchActivity.launch(requireContext())
        } else {
            val path = naviInfo.arguments.getOrNull(0)
            val searchKeyword = naviInfo.arguments.getOrNull(1)

            if (path == "srp" && !searchKeyword.isNullOrEmpty()) {
                DisneylandSearchActivity.launch(requireContext(), searchKeyword)
            } else {
                DisneylandSearchActivity.launch(requireContext())
            }
        }
    }

    /**
     * Counterpart of onLoading. It reveals the pager and app bar and decrements the test idling
     * resource.
     */
    private fun onLoadCompleted() {
        binding.disneylandMainProgressBar.visibility = View.GONE
        binding.disneylandMainViewpager.visibility = View.VISIBLE
        binding.disneylandMainAppBarOuter.mainAppBar.visibility = View.VISIBLE
        CommonModule.testIdlingResource?.decrement()
    }

    /**
     * The pager and app bar are made INVISIBLE rather than GONE, so they keep their layout space
     * while progress shows.
     */
    private fun onLoading() {
        binding.disneylandMainProgressBar.visibility = View.VISIBLE
        binding.disneylandMainViewpager.visibility = View.INVISIBLE
        binding.disneylandMainAppBarOuter.mainAppBar.visibility = View.INVISIBLE
        CommonModule.testIdlingResource?.increment()
    }

    private fun onVisibilityChanged(page: Fragment, visible: Boolean) {
        (page as? NavigationItemPage)?.onVisibilityChanged(visible)
    }

    /**
     * The qualified super call picks NavigationItemPageHost's implementation among the inherited
     * ones.
     */
    override fun isEdgeToEdgeEnabled(): Boolean {
        return super<NavigationItemPageHost>.isEdgeToEdgeEnabled()
    }

    /**
     * Done when there were no arguments or when the pending request has been consumed.
     */
    override fun isNavigationByArgsDone(): Boolean {
        return arguments == null || navigationInfo == null
    }

    /**
     * True only while a Tab request is pending and its id refers to a tab whose page type matches
     * the given page.
     */
    override fun isNavigationLandingTarget(page: NavigationItemPage): Boolean {
        return pendingNaviId?.let {
            val adapter = (binding.disneylandMainViewpager.adapter as PagerAdapter)
            adapter.isTabIdForPage(it, page)
        } ?: false
    }

    /**
     * Visibility here means not hidden by a fragment transaction.
     */
    override fun isPageVisible(): Boolean {
        return !isHidden
    }

    /**
     * An edge-to-edge page is itself the provider, and a rush-buy page supplies its own current
     * one. Any other page, or no page, gives null.
     */
    override val currentInfoProvider: ContentScrolledInfoProvider?
        get() {
            val currentPage = getCurrentPage ?: return null
            return when (currentPage) {
                is EdgeToEdgeFragment -> currentPage as ContentScrolledInfoProvider
                is RushBuyFragment -> currentPage.getCurrentInfoProvider()
                else -> null
            }
        }

    override val getAvatarImageView: AvatarImageView?
        get() = _binding?.disneylandMainAppBarOuter?.mainMemberEntry?.avatarImageView

    override val getCapsuleTab: CapsuleTabs?
        get() = _binding?.disneylandMainAppBarOuter?.mainTablayout

    /**
     * Null after the view is destroyed. Otherwise the list holds the cart icon and the search
     * entry, in that order.
     */
    override val getHeaderIcons: List<ImageView>?
        get() {
            return _binding?.run {
                listOf(
                    disneylandMainAppBarOuter.mainCartEntry.getIconView(),
                    disneylandMainAppBarOuter.mainEntry
                )
            }
        }

    override val getTitleView: TextView?
        get() = _binding?.disneylandMainAppBarOuter?.mainTitle

    /**
     * The lambda checks the binding each time it is invoked, so it returns an empty list after the
     * view is gone.
     */
    override val getMaskViews: (() -> List<View>)?
        get() = {
            _binding?.let {
                listOf(it.disneylandMainAppBarOuter.mainAppBar)
            }.orEmpty()
        }

    override fun shouldKeepScreenOn(): Boolean {
        return true
    }

    /**
     * For an edge-to-edge page it uses the inner fragment when the page uses one, and gives up if
     * that is null. The listener is notified within that fragment's view lifecycle scope. A
     * rush-buy page goes through onRushBuyInfoProviderUpdated, and other pages are skipped.
     */
    override fun updateScrollAwareInfoProvider() {
        val currentPage = getCurrentPage ?: return
        val infoProvider = currentInfoProvider

        when (currentPage) {
            is EdgeToEdgeFragment -> {
                val page = if (currentPage.isUseInnerFragment) {
                    currentPage.currentInnerFragment
                } else {
                    currentPage
                } ?: return

                ScopeHelper.runInScope(page.viewLifecycleOwnerLiveData, page) {
                    scrollAwareEventListener?.onContentScrolledInfoProviderUpdated(infoProvider)
                }
            }
            is RushBuyFragment -> {
                onRushBuyInfoProviderUpdated(infoProvider)
            }
        }
    }

    /**
     * A null Bundle keeps the current request. A Bundle without a NaviInfo under the key clears
     * it. The interceptor's landing id always follows the new pending id.
     */
    private fun parseArguments(arguments: Bundle?) {
        arguments ?: return

        navigationInfo = arguments.getParcelable<Parcelable>(KEY_NAVI_INFO) as? NaviInfo
        mcsI13nInterceptor.processingLandingTabId = pendingNaviId
    }

    /**
     * Returns early, leaving the request pending, when nothing is pending or tabs are empty.
     * Otherwise it resolves and applies the request and clears it in every remaining path.
     */
    private fun tryConsumeNavigationInfo() {
        val navigation = navigationInfo ?: return
        val tabs = viewModel.tabs.value?.takeIf { it.isNotEmpty() } ?: return
        when (navigation) {
            is NaviInfo.Tab -> {
                val tabId = navigation.tabId
                // The sentinel resolves to the first MCS tab, or to null if there is none. Another
                // id resolves to its own tab, or, when it is missing, to 0 if fallbackToDefault is
                // set and null if not. For example, with tabs [MCS "a", RushBy "rushbuy"], "x"
                // with fallback gives 0 and "x" without fallback gives null.
                val index = when (tabId) {
                    ID_TAB_MCS_DEFAULT -> {
                        tabs.indexOfFirst { it is DisneylandViewModel.TabConfig.MCSTab }.takeIf { it >= 0 }
                    }
                    else -> {
                        tabs.indexOfFirst { it.tabId == tabId }.takeIf { it >= 0 }
                            ?: if (navigation.fallbackToDefault) {
                                0
                            } else {
                                null
                            }
                    }
                }
                // Nothing to switch to, so the logging filter is lifted at once so that screen
                // views are not held back.
                if (index == null) {
                    mcsI13nInterceptor.processingLandingTabId = null
                } else {
                    // For rush-buy, an existing RushBuyFragment is sent to its first activity and,
                    // when the anchor is non-empty, receives it as new navigation args. Otherwise
                    // the anchor is parked on the adapter for the next rush-buy page getItem
                    // builds.
                    lifecycleScope.launch {
                        val pendingFragment = getPageAtIndexOrNull(binding.disneylandMainViewpager, index)
                        if (tabId == ID_TAB_RUSH_BUY) {
                            val anchorItemId = navigation.arguments.getOrNull(0)
                            if (pendingFragment is RushBuyFragment) {
                                pendingFragment.naviToFirstActivity()
                                if (!anchorItemId.isNullOrEmpty()) {
                                    pendingFragment.onNewNavigationArgs(RushBuyFragment.createItemAnchorBundle(anchorItemId))
                                }
                            } else {
                                val adapter = binding.disneylandMainViewpager.adapter as? PagerAdapter ?: return@launch
                                adapter.rushBuyAnchorItemId = anchorItemId
                            }
                        }

                        // The landing id stays set while the pager switches, so screen views fired
                        // during the switch are still filtered.
                        binding.disneylandMainViewpager.currentItem = index
                        // clear the landing tab id once the page switch has been handled
                        binding.disneylandMainViewpager.post {
                            mcsI13nInterceptor.processingLandingTabId = null
                        }
                    }
                }
            }
            is NaviInfo.PriceSearch -> {
                // PriceSearch never changes tabs. It only opens search, and the request is cleared
                // just as a Tab request is.
                launchDisneySearch(navigation)
            }
        }
        // reset
        navigationInfo = null
    }

    /**
     * Collapse is detected when the offset reaches minus the total scroll range. For example, with
     * a range of 120, an offset of -120 gives 4dp of elevation and -60 gives 0.
     */
    private fun updateAppbarElevation(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset <= -appBarLayout.totalScrollRange) {
            // fully collapsed
            appBarLayout.elevation = getDpInt(4).toFloat()
        } else {
            appBarLayout.elevation = 0f
        }
    }

    /**
     * Ignores the list it receives and re-reads the color for the current item, and it does
     * nothing before an adapter is set.
     */
    private fun onTabsUpdatedForBackground(tabsColor: List<Int>) {
        binding.disneylandMainViewpager.adapter ?: return

        // update layout background color
        updatePageBackgroundColor(binding.disneylandMainViewpager.currentItem)
    }

    /**
     * Does nothing when colors are not loaded or the position has no color.
     */
    internal fun updatePageBackgroundColor(position: Int) {
        val bgColor = viewModel.tabColors.value?.getOrNull(position) ?: return
        binding.root.setBackgroundColor(bgColor)
    }

    companion object {
        private const val KEY_NAVI_INFO = "key_navi_info"

        /**
         * Sentinel that never names a real tab directly. It means "the first MCS tab", both in
         * navigation and in the interceptor.
         */
        private const val ID_TAB_MCS_DEFAULT = "__mcs_default_tab__"
        const val ID_TAB_RUSH_BUY = "rushbuy"
        const val YI13N_DISNEYLAND = "disneyland"

        /**
         * The first case that applies wins: the sentinel (always with fallback), a non-empty id,
         * then directToPriceSearch. With none of these, a null NaviInfo is stored, which
         * parseArguments treats as nothing pending. For example, tabId null with
         * directToPriceSearch true builds a PriceSearch.
         */
        fun createArgsByTabId(tabId: String?, shouldFallbackToDefault: Boolean, tabArguments: List<String> = emptyList(), directToPriceSearch: Boolean = false, showPriceCompareFeatureHint: Boolean = false): Bundle {
            val navigation = when {
                // 這個 id 一定會是 mcs tab
                tabId == ID_TAB_MCS_DEFAULT -> NaviInfo.Tab(
                    tabId = ID_TAB_MCS_DEFAULT,
                    arguments = tabArguments,
                    fallbackToDefault = true
                )
                !tabId.isNullOrEmpty() -> NaviInfo.Tab(
                    tabId = tabId,
                    arguments = tabArguments,
                    fallbackToDefault = shouldFallbackToDefault
                )
                directToPriceSearch -> NaviInfo.PriceSearch(
                    arguments = tabArguments,
                    showFeatureHint = showPriceCompareFeatureHint
                )
                else -> null
            }

            return Bundle().also {
                it.putNaviInfo(navigation)
            }
        }

        private fun Bundle.putNaviInfo(navigationInfo: NaviInfo?) {
            this.putParcelable(KEY_NAVI_INFO, navigationInfo)
        }

        fun createMCSArgs(): Bundle {
            val navigation = NaviInfo.Tab(ID_TAB_MCS_DEFAULT, emptyList(), true)
            return Bundle().also { it.putNaviInfo(navigation) }
        }

        /**
         * The first path segment chooses the request and the remaining segments become its
         * arguments. For example, /rushbuy/123 gives Tab("rushbuy", ["123"], fallback true), and
         * 123 is later used as the anchor item. /pricesearch/srp/shoes opens search for "shoes",
         * and any other first segment gives null.
         */
        fun createNaviArgs(uri: Uri): Bundle {
            val arguments = if (uri.pathSegments.size > 1) {
                uri.pathSegments.subList(1, uri.pathSegments.size)
            } else {
                emptyList()
            }
            val navi = when (uri.pathSegments.getOrNull(0)) {
                "pricesearch" -> NaviInfo.PriceSearch(arguments, uri.get("ysuper_from") == "task_list_feebee")
                "rushbuy" -> NaviInfo.Tab(tabId = ID_TAB_RUSH_BUY, arguments = arguments, fallbackToDefault = true)
                else -> null
            }
            return Bundle().also { it.putNaviInfo(navi) }
        }

        /**
         * A non-empty item id becomes the single argument that tryConsumeNavigationInfo reads as
         * the anchor. A null or empty id gives no arguments.
         */
        fun createRushBuyArgs(itemId: String?): Bundle {
            val navigation = NaviInfo.Tab(ID_TAB_RUSH_BUY, if (!itemId.isNullOrEmpty()) listOf(itemId) else emptyList(), true)
            return Bundle().also { it.putNaviInfo(navigation) }
        }

        /**
         * The arguments Bundle is read by parseArguments in onCreateView.
         */
        fun newInstance(navigationArgs: Bundle?): DisneylandFragment {
            return DisneylandFragment().apply {
                arguments = navigationArgs
            }
        }
    }

    /**
     * Tab arguments are read positionally, with index 0 as the rush-buy anchor. PriceSearch
     * arguments are read as a path at index 0 and a keyword at index 1.
     */
    sealed class NaviInfo : Parcelable {
        abstract val arguments: List<String>

        @Parcelize
        class Tab(
            val tabId: String,
            override val arguments: List<String>,
            val fallbackToDefault: Boolean
        ) : NaviInfo()

        @Parcelize
        class PriceSearch(
            override val arguments: List<String>,
            val showFeatureHint: Boolean
        ) : NaviInfo()
    }

    /**
     * Filters MCS screen-view logging while a landing tab is pending. It is registered with
     * MCSModule from the fragment's onCreate until its onDestroy, which follows the fragment
     * lifecycle rather than the view's.
     */
    class MCSI13nInterceptor(lifecycle: Lifecycle) : MCSAnalysisTrackerDelegate.MCSI13nInterceptor, DefaultLifecycleObserver {

        /**
         * Set from the tabs observer and compared with the sentinel landing id.
         */
        var defaultTabId: String? = null

        /**
         * Set by parseArguments and cleared when tab resolution fails or after the landing switch
         * has been posted.
         */
        var processingLandingTabId: String? = null

        init {
            lifecycle.addObserver(this)
        }

        /**
         * With no landing pending, every screen view is logged. Otherwise only the landing tab's
         * is logged: landing "rushbuy" logs tab "rushbuy" and drops "a", and the sentinel logs
         * only defaultTabId.
         */
        override fun shouldLogScreenView(eventName: String, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any>, linkViews: List<Map<String, String>>?, sdkName: String?, tabId: String): Boolean {
            val landingTabId = processingLandingTabId ?: return true

            return when (landingTabId) {
                ID_TAB_MCS_DEFAULT -> {
                    tabId == defaultTabId
                }
                else -> {
                    tabId == landingTabId
                }
            }
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            MCSModule.registerI13nInterceptor(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            MCSModule.unregisterI13nInterceptor(this)
        }
    }
}
