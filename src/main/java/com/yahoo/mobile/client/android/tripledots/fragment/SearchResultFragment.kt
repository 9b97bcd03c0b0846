/*
 * Shows search results as tabs in a ViewPager and picks the tab set from the launch arguments. It
 * shares a SearchViewModel with the parent fragment. Hiding the fragment pushes the current
 * keyword and tab onto that view model as a record, and back presses pop these records to restore
 * an earlier keyword and tab. Keyword events from the view model reset the pager to its first tab
 * and clear each created page's results. In category mode, the adapter is first built without
 * subcategories and rebuilt once they load. setSearchDelegate must be called before onViewCreated,
 * because setupAdapter reads the delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultPagerAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.config.applySearchConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentSearchResultBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener

internal class SearchResultFragment :
    Fragment(R.layout.tds_fragment_search_result) {

    private val binding by viewBinding(TdsFragmentSearchResultBinding::bind)

    private lateinit var searchDelegate: TDSSearchDelegate

    private var channelId: String? = null

    private var channelType: TDSChannelType? = null

    private var categoryId: String? = null

    private var entry: SearchEntry? = null

    private var searchConfig: TDSSearchConfig? = null

    private var enableOneIM: Boolean = false

    private lateinit var adapter: SearchResultPagerAdapter

    /**
     * When the auto-cleared value is dropped, the selection listener is removed from the old
     * TabLayout so it does not keep a reference to this fragment.
     */
    private var tdsSearchTabLayout: TabLayout by autoCleared {
        it.removeOnTabSelectedListener(tabSelectedListener)
    }

    private val tracker = SearchTracker(lifecycle)

    /**
     * Scoped to the parent fragment, so keyword events, result records and the search bar's back
     * dispatcher are shared with it.
     */
    private val searchViewModel: SearchViewModel by viewModels({ requireParentFragment() })

    private var keyword: String? = null

    /**
     * Evaluated once, on first use, from fields that onViewCreated fills from the arguments, so it
     * must not be read earlier. The branches are checked in order: a GROUP channel gets only Text
     * even if a categoryId is also set.
     */
    private val tabs: List<SearchResultTab> by lazy {
        when {
            channelType == TDSChannelType.GROUP ->
                listOf(SearchResultTab.Text())

            categoryId != null ->
                listOf(SearchResultTab.Category())

            UserProfileRegistry.hasUserProfile() ->
                listOf(
                    SearchResultTab.All(),
                    SearchResultTab.Text(),
                    SearchResultTab.Listing(),
                    SearchResultTab.Order(),
                    SearchResultTab.BizConnect(),
                )

            else ->
                listOf(SearchResultTab.BizConnect())
        }.applySearchConfig(searchConfig, enableOneIM)
    }

    /**
     * Created enabled; onHiddenChanged toggles it so that only a visible instance consumes back
     * presses.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val record = searchViewModel.popSearchResultRecord()
            // With no saved record left, back leaves search entirely by popping to the
            // close-search tag.
            if (record == null) {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            } else {
                keyword = record.keyword

                record.tab?.let {
                    // Matches the saved tab against the current list by equality, not by position.
                    val tabIndex = tabs.indexOf(it)
                    binding.tdsSearchViewpager.currentItem = tabIndex
                }
                // Only pages whose fragment already exists get the restored keyword; the others
                // are skipped.
                for (position in 0 until adapter.itemCount) {
                    adapter.getChannelFragmentOrNull(position)?.updateSearchKeyword(record.keyword)
                }

                // Re-emits the keyword so observers, including the search bar, show the restored
                // text.
                searchViewModel.updateKeywordEvent(record.keyword)
            }
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            val searchDataTab = tab.tag as? SearchResultTab ?: return
            tracker.logSearchSrp(searchDataTab.i13nType)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    }

    /**
     * Cloning the inflater with the TDS-styled context makes every view in this fragment's layout
     * inflate with that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // getOrNull keeps an out-of-range pager index from throwing; no record is pushed in
            // that case.
            val tab = tabs.getOrNull(binding.tdsSearchViewpager.currentItem)
            if (keyword != null && tab != null) {
                // keyword is a mutable property, so it cannot be smart-cast after the null check;
                // the elvis operator only satisfies the compiler.
                searchViewModel.pushSearchResultRecord(SearchResultRecord(keyword ?: "", tab))
            }
            onBackPressedCallback.isEnabled = false
        } else {
            onBackPressedCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before anything reads tabs, because the lazy tab list depends on these values.
        FragmentArgs(requireArguments()).let {
            channelId = it.channelId
            channelType = it.channelType
            categoryId = it.categoryId
            entry = it.entry
            enableOneIM = it.enableOneIM
            searchConfig = it.searchConfig
        }

        // The same callback is registered on both the navigation dispatcher and the search bar's
        // dispatcher, so either kind of back press restores history.
        findNavController().onBackPressedDispatcher.addCallback(onBackPressedCallback)
        searchViewModel.searchBarBackPressedDispatcher?.addCallback(onBackPressedCallback)

        binding.tdsSearchTabLayout.addOnTabSelectedListener(tabSelectedListener)
        // Stored after the listener is added, so that clearing this value removes that listener.
        tdsSearchTabLayout = binding.tdsSearchTabLayout

        searchViewModel.keywordEvent.observe(viewLifecycleOwner, ::onKeywordEvent)

        // Lets a child page switch the pager to a tab given in its fragment result.
        setFragmentResultListener("REQUEST_KEY_SELECT_TAB", this) { _, result ->
            val args = SearchResultPagerFragment.SelectTabResultArgs(result)
            val tabIndex = tabs.indexOf(args.tab)
            binding.tdsSearchViewpager.currentItem = tabIndex
        }

        // Copied to a local value so it can be smart-cast to non-null below.
        val categoryId = this.categoryId
        // In category mode this first builds the adapter from the lazy single Category tab with no
        // subcategories; onCategoriesLoaded replaces it later.
        setupAdapter()

        if (categoryId != null) {
            // Stays hidden until at least two categories are known; onCategoriesLoaded shows it.
            binding.tdsSearchTabLayout.isVisible = false
            binding.tdsSearchTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
            binding.tdsSearchTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            searchViewModel.loadSubCategories(categoryId)
            searchViewModel.categories.observe(viewLifecycleOwner, ::onCategoriesLoaded)
        } else {
            setupTabLayout()
        }
    }

    private fun setupAdapter(tabsForCategory: List<SearchResultTab>? = null) {
        // When explicit tabs are passed, the subcategories come from the first Category tab among
        // them; otherwise the list is empty.
        val categories = tabsForCategory?.firstOrNull { it is SearchResultTab.Category }
        val subCategories = (categories as? SearchResultTab.Category)?.categories ?: emptyList()
        val tabs = tabsForCategory ?: this.tabs
        adapter = SearchResultPagerAdapter(
            lifecycle,
            childFragmentManager,
            tabs,
            searchDelegate,
            channelId,
            channelType,
            subCategories,
            entry,
            enableOneIM,
        )
        binding.tdsSearchViewpager.adapter = adapter
    }

    private fun setupTabLayout(
        categories: List<BizConnectCategory>? = null,
    ) {
        // Each pager page gets one tab; configureTabItem sets the tab's text and its tag, which
        // the selection listener uses for tracking.
        TabLayoutMediator(
            binding.tdsSearchTabLayout,
            binding.tdsSearchViewpager,
        ) { tab, position ->
            configureTabItem(categories, tab, position)
        }.attach()
    }

    private fun onKeywordEvent(event: SearchViewModel.UpdateKeywordEvent) {
        // Events without navigateToResultPage are ignored here.
        if (event.navigateToResultPage) {
            keyword = event.keyword
            binding.tdsSearchViewpager.currentItem = 0
            // Results are cleared only on pages whose fragment exists; the others start empty when
            // created.
            for (position in 0 until adapter.itemCount) {
                adapter.getChannelFragmentOrNull(position)?.clearSearchResult()
            }

            // The first tab is logged explicitly, since setting currentItem to 0 may not fire a
            // selection callback when it is already selected.
            tabs.firstOrNull()?.let {
                tracker.logSearchSrp(it.i13nType)
            }
        }
    }

    private fun configureTabItem(
        categories: List<BizConnectCategory>?,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // In category mode, each tab is named after its category, and every tab is tagged with the
        // one Category tab, so tracking logs the same type for each.
        tab.text = if (categories == null) tabs[position].title else categories[position].name
        tab.tag = if (categories == null) tabs[position] else tabs.firstOrNull()
    }

    private fun onCategoriesLoaded(categories: List<BizConnectCategory>) {
        // Example: no subcategories gives one entry with just categoryId, so the tab layout stays
        // hidden. Three loaded subcategories give four entries, with the "all" entry first, and
        // the tab layout is shown.
        val finalCategories = when {
            categories.isEmpty() -> listOf(BizConnectCategory(categoryId))
            else -> {
                listOf(
                    BizConnectCategory(
                        categoryId,
                        string(R.string.tds_search_result_all)
                    )
                ) + categories
            }
        }
        setupAdapter(listOf(SearchResultTab.Category(categories = finalCategories)))
        if (finalCategories.size > 1) {
            setupTabLayout(finalCategories)
            binding.tdsSearchTabLayout.isVisible = true
        }
    }

    /**
     * Must be called before onViewCreated, because setupAdapter reads this lateinit property and
     * would throw if it is still unset.
     */
    fun setSearchDelegate(delegate: TDSSearchDelegate) {
        this.searchDelegate = delegate
    }

    /**
     * Each property is read from and written to the wrapped Bundle through BundleArgs delegates.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var channelType by ParcelableArg<TDSChannelType>()
        var categoryId by StringArg()
        var entry by ParcelableArg<SearchEntry>()
        var searchConfig by ParcelableArg<TDSSearchConfig>()
        var enableOneIM by BooleanArg()
    }

    companion object {
        const val TAG = "SearchResultFragment"
    }
}
