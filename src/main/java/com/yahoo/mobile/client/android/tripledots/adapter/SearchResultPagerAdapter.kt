/*
 * Supplies a ViewPager2 with one SearchResultPagerFragment per page, taking pages from the
 * category list or, when that list is null or empty, from the tabs list. getItemCount and
 * createFragment make the same choice, so the page count and the content of each page stay
 * consistent. Each fragment gets an arguments bundle and the search delegate when it is created,
 * and getChannelFragmentOrNull finds a created page again through the fragment manager.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.SearchResultPagerFragment
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

/**
 * adapter of tabs in search result page. able to dynamically get the fragment in tab by given position
 */
internal class SearchResultPagerAdapter(
    lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private var tabs: List<SearchResultTab>,
    private val searchDelegate: TDSSearchDelegate,
    private val channelId: String? = null,
    private val channelType: TDSChannelType? = null,
    private val categories: List<BizConnectCategory>? = null,
    private val entry: SearchEntry?,
    private val enableOneIM: Boolean = false
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // categories, when present, take the place of the tabs
        val tab = if (categories.isNullOrEmpty()) {
            // In tabs mode the position is below tabs.size, because getItemCount returns that
            // size.
            tabs[position]
        } else {
            // Every category page gets a fresh Category tab, so pages differ only by the
            // categoryId set below.
            SearchResultTab.Category()
        }

        return SearchResultPagerFragment().apply {
            arguments = SearchResultPagerFragment.FragmentArgs().apply {
                this.channelId = this@SearchResultPagerAdapter.channelId
                // This is null in tabs mode; getOrNull keeps a position without a category from
                // throwing.
                categoryId = this@SearchResultPagerAdapter.categories?.getOrNull(position)?.id
                this.channelType = this@SearchResultPagerAdapter.channelType
                currentTab = tab
                entry = this@SearchResultPagerAdapter.entry
                this.enableOneIM = this@SearchResultPagerAdapter.enableOneIM
            }.bundle
            // The delegate is set on the fragment instance alongside the bundle.
            setSearchResultDelegate(searchDelegate)
        }
    }

    fun getChannelFragmentOrNull(position: Int): SearchResultPagerFragment? {
        // FragmentStateAdapter tags each fragment "f" plus its item id, and getItemId defaults to
        // the position. This returns null when that page has not been created yet or has been
        // removed.
        return fragmentManager.findFragmentByTag("f$position") as? SearchResultPagerFragment
    }

    override fun getItemCount(): Int {
        return if (categories.isNullOrEmpty()) {
            tabs.size
        } else {
            categories.size
        }
    }
}
