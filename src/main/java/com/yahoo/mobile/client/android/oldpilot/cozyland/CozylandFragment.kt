/*
 * Hosts a pager of content pages, one per CozyType loaded by CozylandViewModel, under a collapsing
 * app bar with a title or capsule tabs, a search entry, a member avatar and a back-to-top button.
 * onViewCreated builds the views and pager. It then observes the view model's state to choose
 * between the progress bar, the error or empty view and the pager. It also observes the types,
 * which feed CozyLandPagerAdapter and rebind the tabs. Navigation requests arrive as Bundle
 * arguments, at creation or through onNewNavigationArgs; they are applied only once types exist
 * and are removed after use, which is what isNavigationByArgsDone checks. Scroll reports from the
 * current page drive back-to-top visibility and a one-shot app bar expansion, and the measured app
 * bar height is pushed to child tabs as their top offset.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.UiInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.toAlpha90
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.navigation.toggleBackToTopVisibility
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.skin.SkinScrollEffectLandFragment
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.logger.CozylandLogger
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyTypeStyle
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentCozylandBinding
import com.yahoo.mobile.client.android.search.SearchHelper
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CozylandFragment : SkinScrollEffectLandFragment(), NavigationItemPageHost, BackToTopHost {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws while this is
     * null, so view code must run only between those two callbacks.
     */
    private var _binding: FragmentCozylandBinding? = null
    /**
     * The factory builds CozylandViewModel with no arguments; the unchecked cast holds because
     * viewModels asks only for that class.
     */
    private val viewModel: CozylandViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CozylandViewModel() as T
        }
    }

    /**
     * One-shot flag set just before a page is asked to scroll back to top. onPageScrolled clears
     * it and expands the app bar the first time y reaches 0, so ordinary scrolling to the top does
     * not expand the bar.
     */
    private var shouldExpandAppBarWhenReachTop = false
    /**
     * Created in initViews; currentInfoProvider checks isInitialized because it can be queried
     * before that.
     */
    internal lateinit var adapter: CozyLandPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Each state sets the same four views. Only LOADED shows the pager and tabs. The other
        // states hide the pager with INVISIBLE, which keeps its layout space.
        viewModel.state.observe(viewLifecycleOwner) { state: CozylandViewModel.State? ->
            when (state) {
                CozylandViewModel.State.LOADED -> {
                    binding.cozylandMainEmptyView.visibility = View.GONE
                    binding.cozylandMainProgressBar.visibility = View.GONE
                    binding.cozylandMainViewpager.visibility = View.VISIBLE
                    binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.VISIBLE
                }
                CozylandViewModel.State.REFRESHING -> {
                    binding.cozylandMainEmptyView.visibility = View.GONE
                    binding.cozylandMainProgressBar.visibility = View.VISIBLE
                    binding.cozylandMainViewpager.visibility = View.INVISIBLE
                    binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.INVISIBLE
                }
                CozylandViewModel.State.ERROR -> {
                    binding.cozylandMainEmptyView.setParams(
                        ErrorEmptyView.NetWorkErrorParams.createParam(binding.cozylandMainEmptyView.context) {
                            refreshTypes()
                        }
                    )
                    binding.cozylandMainEmptyView.visibility = View.VISIBLE
                    binding.cozylandMainProgressBar.visibility = View.GONE
                    binding.cozylandMainViewpager.visibility = View.INVISIBLE
                    binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.INVISIBLE
                }
                CozylandViewModel.State.EMPTY -> {
                    binding.cozylandMainEmptyView.setParams(
                        ErrorEmptyView.Params(
                            R.drawable.common_img_no_content,
                            R.string.cozy_land_no_type_hint.string(),
                            true,
                            R.string.cozy_land_no_type_retry_hint_button.string(),
                            View.OnClickListener { refreshTypes() }
                        )
                    )
                    binding.cozylandMainEmptyView.visibility = View.VISIBLE
                    binding.cozylandMainProgressBar.visibility = View.GONE
                    binding.cozylandMainViewpager.visibility = View.INVISIBLE
                    binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.INVISIBLE
                }
                // Before the view model first emits, the screen looks the same as REFRESHING.
                null -> {
                    binding.cozylandMainEmptyView.visibility = View.GONE
                    binding.cozylandMainProgressBar.visibility = View.VISIBLE
                    binding.cozylandMainViewpager.visibility = View.INVISIBLE
                    binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.INVISIBLE
                }
            }
        }

        // Each emission replaces the adapter's pages and reapplies any pending navigation
        // arguments. A null list is treated as empty, which gives zero pages.
        viewModel.types.observe(viewLifecycleOwner) { types: List<CozyType>? ->
            val cozyTypes = types ?: emptyList()

            // we would hide tab layout when there is only one type
            if (cozyTypes.size <= 1) {
                // Example: one type named X shows the title X and hides the tabs; with zero types
                // the title text is set to null.
                binding.cozylandMainAppBarOuter.mainTitle.visibility = View.VISIBLE
                binding.cozylandMainAppBarOuter.mainTitle.text = cozyTypes.firstOrNull()?.name
                binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.GONE
            } else {
                binding.cozylandMainAppBarOuter.mainTitle.visibility = View.GONE
                binding.cozylandMainAppBarOuter.mainTablayout.visibility = View.VISIBLE
            }
            updateTypes(cozyTypes)
        }

        // Starts a non-forced load; the two observers above render whatever it produces.
        refreshTypes()
    }

    val binding: FragmentCozylandBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCozylandBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing before super drops the reference to the destroyed view tree. After this, binding
     * throws, while the _binding-based getters below return null.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The page counts as visible whenever the fragment is not hidden, whatever its lifecycle
     * state.
     */
    override fun isPageVisible(): Boolean = !isHidden

    override fun onVisibilityChanged(visible: Boolean) {
        updateStatusBarIconMode()
    }

    /**
     * Reselecting works in two stages. If the page is scrolled down, it is scrolled to top. If it
     * is already at top and is not the first page, the pager jumps to page 0. Example: on page 2
     * scrolled down, the first reselect scrolls page 2 up and a second reselect moves to page 0.
     */
    override fun onNavigationReselected() {
        val currentFragment = currentFragment

        if (currentFragment is BackToTop) {
            if (currentFragment.isAtStreamTop()) {
                if (binding.cozylandMainViewpager.currentItem != 0) {
                    // switch to the first page, then scroll that page back to top
                    with(ScopeHelper) {
                        binding.cozylandMainViewpager.postInScope {
                            // currentFragment is read again after currentItem becomes 0, so the
                            // back-to-top call reaches the first page rather than the one captured
                            // above.
                            binding.cozylandMainViewpager.currentItem = 0
                            shouldExpandAppBarWhenReachTop = true
                            (this@CozylandFragment.currentFragment as? BackToTop)?.onBackToTopClicked()
                        }
                    }
                }
            } else {
                shouldExpandAppBarWhenReachTop = true
                currentFragment.onBackToTopClicked()
            }
        }
    }

    override fun onNewNavigationArgs(args: Bundle) {
        // Replacing arguments discards any earlier request that has not been processed yet.
        arguments = args

        // Uses the types loaded so far. If they are not loaded yet, the arguments are kept and
        // read by updateTypes once types arrive.
        val loadedTypes = viewModel.types.value ?: return
        processNavigationArgs(arguments, loadedTypes)
    }

    /**
     * Does nothing when the landing has no tabRequest; otherwise it rebuilds discover-page
     * arguments from that request.
     */
    private fun navigateDiscoverTab(discoverFragment: CozyDiscoverFragment, landingArgs: CozyLandingArgs) {
        val request = landingArgs.tabRequest ?: return
        discoverFragment.onNewNavigationArgs(CozyDiscoverFragment.createArgsByLandingRequest(request))
    }

    private fun processNavigationArgs(args: Bundle?, currentTypes: List<CozyType>) {
        if (args == null) {
            return
        }
        // getLandingArgs removes both request keys from args even when it returns null, so a
        // request is read at most once.
        val landingArgs = getLandingArgs(args) ?: return
        val typeId = landingArgs.typeId ?: return
        val categoryName = landingArgs.tabRequest?.categoryName
        // A null tabRequest or pageType falls to the else branch, which only switches pages.
        when (landingArgs.tabRequest?.pageType) {
            CozyLandingRequest.PageType.DISCOVER -> {
                switchToType(currentTypes, typeId)

                // Read after switchToType, so it is the newly selected page. If that page is not a
                // CozyDiscoverFragment, the method returns before clearing arguments.
                val discoverFragment = currentFragment as? CozyDiscoverFragment ?: return
                // The tab request is handed to ScopeHelper.runInScope with the discover fragment's
                // view lifecycle LiveData instead of being sent at once.
                ScopeHelper.runInScope(discoverFragment.viewLifecycleOwnerLiveData, discoverFragment) {
                    navigateDiscoverTab(discoverFragment, landingArgs)
                }
            }
            CozyLandingRequest.PageType.ENTITY_LIST -> {
                // For an entity list the pager is not switched. A separate activity opens, built
                // from the matching CozyType when one exists and from the raw id otherwise.
                val matchedType = currentTypes.firstOrNull {
                    it.id == typeId
                }
                // Runs in the fragment's lifecycleScope on the main dispatcher, so the activity
                // starts after this method has returned and has cleared arguments.
                lifecycleScope.launch(Dispatchers.Main) {
                    activity?.startActivity(
                        if (matchedType == null) {
                            // typeId is not among the current types
                            CozyActivity.getIntentForCategoryEntityList(requireContext(), typeId, categoryName)
                        } else {
                            CozyActivity.getIntentForCategoryEntityList(requireContext(), matchedType, categoryName)
                        }
                    )
                }
            }
            else -> {
                switchToType(currentTypes, typeId)
            }
        }
        // Clearing the arguments marks navigation as done, because isNavigationByArgsDone
        // checks that arguments is null or empty. Every branch that reaches here has consumed its request,
        // including the entity-list launch that runs later.
        arguments?.clear()
    }

    /**
     * Looks up the page index by id; an unknown or null id leaves the current page as it is.
     * Example: types with ids a, b and c and typeId c set currentItem to 2.
     */
    private fun switchToType(currentTypes: List<CozyType>, typeId: String?) {
        currentTypes.indexOfFirst {
            it.id == typeId
        }.takeIf { it >= 0 }?.let {
            binding.cozylandMainViewpager.currentItem = it
        }
    }

    /**
     * Returns null when there is no adapter or no pages. Otherwise it asks instantiateItem for the
     * current position, which returns the existing fragment for that position or creates one.
     */
    private val currentFragment: Fragment?
        get() {
            val pagerAdapter = binding.cozylandMainViewpager.adapter ?: return null

            if (pagerAdapter.count <= 0) {
                return null
            }

            return pagerAdapter.instantiateItem(binding.cozylandMainViewpager, binding.cozylandMainViewpager.currentItem) as? Fragment
        }

    /**
     * With threshold 1000: y 1200 and dy 30 show the button, y 900 and dy -30 hide it, and
     * scrolling up while still above 1000 or a dy of 0 leaves it as it is.
     */
    override fun onPageScrolled(y: Int, dy: Int) {
        when {
            dy > 0 && y >= backToTopThreshold -> binding.cozylandBackToTop.toggleBackToTopVisibility(true)
            dy < 0 && y <= backToTopThreshold -> binding.cozylandBackToTop.toggleBackToTopVisibility(false)
        }
        if (y == 0 && shouldExpandAppBarWhenReachTop) {
            shouldExpandAppBarWhenReachTop = false
            expandAppbar()
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has set the binding. It wires the app bar fade,
     * the pager, the header buttons and the back-to-top button.
     */
    private fun initViews(view: View) {
        binding.cozylandMainAppBarOuter.mainAppBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                // fade the tabs out while the header collapses
                val alpha = 1 - abs(verticalOffset.toFloat() / binding.cozylandMainAppBarOuter.mainAppBarHeaderContainer.height)
                // Example: header height 200 and offset -100 give alpha 0.5; fully collapsed at
                // -200 gives alpha 0.
                binding.cozylandMainAppBarOuter.mainTablayout.alpha = alpha
            }
        )

        val vp = binding.cozylandMainViewpager
        // The adapter keeps this fragment so it can reach childFragmentManager and the pager
        // through binding.
        adapter = CozyLandPagerAdapter(this)
        vp.adapter = adapter
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Each newly selected page refreshes the scroll-aware provider. Back-to-top is
                // then set from that page's own scroll position; a page that is not BackToTop
                // counts as position 0, which hides the button.
                updateScrollAwareInfoProvider()

                // show back-to-top according to the scroll position of the selected page
                binding.cozylandBackToTop.toggleBackToTopVisibility(
                    (currentFragment as? BackToTop)?.getYScrollPosition() ?: 0 >= backToTopThreshold,
                )
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        // Posted to the pager's message queue, so it runs after initViews returns.
        vp.post {
            startProvideScrollAwareInfo()
        }
        // updateTypes calls this again after every type list, each time registering a new pre-draw
        // measurement.
        updateOffsets()

        binding.cozylandMainAppBarOuter.mainEntry.setOnClickListener {
            // The logged type is null when the current item is outside the loaded types.
            CozylandLogger.logSearchIconClick(getCurrentCozyType())
            launchSearchSdk()
        }

        binding.cozylandMainAppBarOuter.mainMemberEntry.apply {
            setOnClickListener {
                val cozylandType = getCurrentCozyType()
                CozylandLogger.logMemberEntryClick(cozylandType, it.context)
                startActivity(
                    CommonModule.app.intentProvider.getProfileIntent(it.context)
                )
            }
            // Observed with the view lifecycle owner, so the avatar follows account changes only
            // while this view exists.
            AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner) {
                setAccount(it)
            }
        }

        // The button is hidden even when the current page is not BackToTop and nothing scrolls.
        binding.cozylandBackToTop.setOnClickListener {
            val fragment = (currentFragment as? BackToTop)
            if (fragment != null) {
                // Always expand AppBar when we click back to top
                shouldExpandAppBarWhenReachTop = true
                fragment.onBackToTopClicked()
            }
            binding.cozylandBackToTop.toggleBackToTopVisibility(false)
        }

        binding.cozylandBackToTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Adds to the inflated margin, so it must run once per created view; each new view
            // starts again from the layout value.
            bottomMargin += AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET
        }
    }

    /**
     * Returns null before types are set or when the current item is outside them.
     */
    private fun getCurrentCozyType() = adapter?.getCozyType(binding.cozylandMainViewpager.currentItem)

    private fun launchSearchSdk() {
        val context = requireContext()
        SearchHelper.launchSearchPage(context)
    }

    fun expandAppbar() {
        binding.cozylandMainAppBarOuter.mainAppBar.setExpanded(true, true)
    }

    override val getHeaderIcons: List<ImageView>?
        get() = _binding?.cozylandMainAppBarOuter?.mainEntry?.let {
            listOf(it)
        }

    override val getMaskViews: (() -> List<View>)?
        get() {
            // Returns a lambda, so the views are collected again on every call. Only child
            // fragments that are at least STARTED contribute. Each of their mask views is tagged
            // with the default header color and the scrolled color passed through toAlpha90. The
            // app bar is added last.
            val context = getContext() ?: return null
            return {
                val forceDefaultColor = ContextCompat.getColor(context, R.color.theme_level1_header_background_default)
                val forceScrolledColor = ContextCompat.getColor(context, R.color.theme_level1_header_background_scrolled_default).toAlpha90()
                mutableListOf<View>().also { maskViews ->
                    childFragmentManager.fragments.filter { fragment ->
                        fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    }.forEach {
                        (it as? UiInfoProvider)?.maskViews?.let { views ->
                            views.forEach { view ->
                                view.setTag(R.id.force_default_color, forceDefaultColor)
                                view.setTag(R.id.force_scrolled_color, forceScrolledColor)
                            }
                            maskViews.addAll(views)
                        }
                    }
                    _binding?.cozylandMainAppBarOuter?.mainAppBar?.let {
                        maskViews.add(it)
                    }
                }
            }
        }

    override val getTitleView: TextView?
        get() = _binding?.cozylandMainAppBarOuter?.mainTitle

    override val getCapsuleTab: CapsuleTabs?
        get() = _binding?.cozylandMainAppBarOuter?.mainTablayout

    override val getAvatarImageView: AvatarImageView?
        get() = _binding?.cozylandMainAppBarOuter?.mainMemberEntry?.avatarImageView

    override val currentInfoProvider: ContentScrolledInfoProvider? get() {
        // Returns null until initViews has created the adapter. After that the adapter returns
        // null while there are no types, or the page at the current item, creating it if needed.
        if (!this::adapter.isInitialized) {
            return null
        }
        return adapter.getContentScrolledInfoProvider(binding.cozylandMainViewpager.currentItem)
    }

    /**
     * Through EdgeToEdgeUtils.applyWindowInsetTop with consumed = false, it registers a callback
     * on the app bar. At the next pre-draw, that callback passes the app bar's full height to the
     * adapter as the child tabs' top offset.
     */
    private fun updateOffsets() {
        with(EdgeToEdgeUtils) {
            binding.cozylandMainAppBarOuter.mainAppBar.applyWindowInsetTop(consumed = false) {
                val toBeAdjustViews = binding.cozylandMainAppBarOuter.mainAppBar
                toBeAdjustViews.doOnPreDraw {
                    adapter.updateAdjustTopOffset(it.height)
                }
            }
        }
    }

    override fun shouldKeepScreenOn(): Boolean = false

    private fun updateStatusBarIconMode() {
        // Only acts while not hidden, and only when the host activity is a MainActivity.
        if (!isHidden) {
            (requireActivity() as? MainActivity)?.setForceDarkThemeStatusBarIconColor(false)
        }
    }

    /**
     * forceRefresh defaults to false, and every call in this file uses the default.
     */
    private fun refreshTypes(forceRefresh: Boolean = false) {
        viewModel.refresh(forceRefresh)
    }

    /**
     * The adapter gets the new list before setupWithViewPager, so the tabs are bound to a pager
     * whose adapter already has the new count and titles. Pending navigation arguments are then
     * applied against the same list.
     */
    private fun updateTypes(cozyTypes: List<CozyType>) {
        adapter.updateTypes(cozyTypes)

        binding.cozylandMainAppBarOuter.mainTablayout.apply {
            // A new listener replaces the previous one on every update. Only tab clicks do
            // anything, logging the clicked page's type.
            onTabSelectedListener = (object : CapsuleTabs.TabSelectedListener {
                override fun onTabSelected(position: Int) {
                    /* Intentionally blank. */
                }

                override fun onTabReselected(position: Int) {
                    /* Intentionally blank. */
                }

                override fun onTabUnselected(position: Int) {
                    /* Intentionally blank. */
                }

                override fun onTabClicked(position: Int) {
                    CozylandLogger.logTabListClick(adapter.getCozyType(position))
                }
            })
            setupWithViewPager(binding.cozylandMainViewpager)
        }
        processNavigationArgs(arguments, cozyTypes)
        updateOffsets()
        startProvideScrollAwareInfo()
    }

    override fun isNavigationLandingTarget(page: NavigationItemPage): Boolean? = super<NavigationItemPageHost>.isNavigationLandingTarget(page)

    /**
     * True when arguments is null or empty. getLandingArgs removes the request keys and
     * processNavigationArgs clears the rest once a request has been handled.
     */
    override fun isNavigationByArgsDone(): Boolean =
        arguments?.isEmpty ?: true

    override fun isEdgeToEdgeEnabled(): Boolean =
        super<NavigationItemPageHost>.isEdgeToEdgeEnabled()

    override val backToTopThreshold: Int
        get() = super<BackToTopHost>.backToTopThreshold

    /**
     * Builds one page per CozyType and keeps only the current page resumed. It also remembers the
     * latest top offset so that pages created later receive it at creation.
     */
    class CozyLandPagerAdapter(private val fragment: CozylandFragment) : FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Null until the first updateTypes, which gives a count of 0.
         */
        private var cozyTypes: List<CozyType>? = null
        private var adjustOffset: Int? = null

        /**
         * The offset is stored first in every case, for getItem. It is pushed to existing
         * CozylandChildTab fragments only when at least one type is loaded.
         */
        fun updateAdjustTopOffset(adjustOffset: Int) {
            this.adjustOffset = adjustOffset

            cozyTypes?.let {
                if (it.isNotEmpty()) {
                    fragment.childFragmentManager.fragments.forEach { fragment ->
                        if (fragment is CozylandChildTab) {
                            fragment.updateTopOffset(adjustOffset)
                        }
                    }
                }
            }
        }

        /**
         * Replaces the list and notifies the pager so that its page count follows the new list.
         */
        fun updateTypes(cozyTypes: List<CozyType>) {
            this.cozyTypes = cozyTypes
            notifyDataSetChanged()
        }

        override fun getCount(): Int = (cozyTypes ?: emptyList()).size

        /**
         * Every style in the when builds a CozyDiscoverFragment, given the stored offset if one
         * has been measured. A position outside the list throws RuntimeException.
         */
        override fun getItem(position: Int): Fragment = (cozyTypes ?: emptyList()).getOrNull(position)?.let { cozyType ->
            when (cozyType.style) {
                CozyTypeStyle.STANDARD -> CozyDiscoverFragment.newInstance(cozyType).also { fragment ->
                    adjustOffset?.let {
                        (fragment as? CozylandChildTab)?.updateTopOffset(it)
                    }
                }
            }
        } ?: throw RuntimeException("Missing cozyType!, position: $position")

        override fun getPageTitle(position: Int): CharSequence? = cozyTypes?.get(position)?.name

        /**
         * Returns null for an index out of range or before types are set.
         */
        fun getCozyType(pageIndex: Int): CozyType? {
            return cozyTypes?.getOrNull(pageIndex)
        }

        private fun getCurrentTab(): CozylandChildTab? {
            return instantiateItem(fragment.binding.cozylandMainViewpager, fragment.binding.cozylandMainViewpager.currentItem) as? CozylandChildTab
        }

        /**
         * Returns null before types are set or when the list is empty; otherwise it asks
         * instantiateItem for the page at position.
         */
        fun getContentScrolledInfoProvider(position: Int): ContentScrolledInfoProvider? {
            return cozyTypes?.let {
                if (it.isNotEmpty()) {
                    instantiateItem(fragment.binding.cozylandMainViewpager, position) as? ContentScrolledInfoProvider
                } else {
                    null
                }
            }
        }
    }

    companion object {

        private const val ARGS_TAB_ID = "tab_id"

        private const val ARGS_TAB_REQUEST = "tab_request"

        /**
         * Reads both keys, then removes them from args, so the request is used up even when the
         * result is null. Returns null when the tab id is null or empty; the tab request may be
         * null.
         */
        private fun getLandingArgs(args: Bundle): CozyLandingArgs? {
            return (args.getString(ARGS_TAB_ID) to args.getParcelable<CozyLandingRequest>(ARGS_TAB_REQUEST)).also {
                args.remove(ARGS_TAB_ID)
                args.remove(ARGS_TAB_REQUEST)
            }.takeIf {
                !(it.first.isNullOrEmpty())
            }?.let {
                CozyLandingArgs(it.first, it.second)
            }
        }

        /**
         * Builds the arguments that getLandingArgs reads, for newInstance or onNewNavigationArgs.
         */
        fun createArgsByTabId(tabId: String?, request: CozyLandingRequest?): Bundle = bundleOf(
            ARGS_TAB_ID to tabId,
            ARGS_TAB_REQUEST to request,
        )

        /**
         * Arguments given here are held until the first type list arrives, when updateTypes
         * processes them.
         */
        fun newInstance(navigationArgs: Bundle?): CozylandFragment = CozylandFragment().apply {
            arguments = navigationArgs
        }
    }
}
