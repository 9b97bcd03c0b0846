/*
 * Builds a tabbed pager of channel lists from a parcelled config. onCreate reads the config and
 * seeds the current filter, and onViewCreated keeps only the tabs that have channel types left,
 * gives each page its own config and wires up the tab strip and the filter button. The current
 * filter is shared state: the button cycles it and pushes it to the adapter, which redraws every
 * page. The binding and adapter exist only between onViewCreated and onDestroyView, and
 * channelListDelegate must be set before onCreate runs.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelListPagerAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListTab
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelListPagerBinding
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.ChannelListComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListTracker
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import java.lang.ref.WeakReference

/**
 * Hosts the channel lists in a pager: one page per channel list tab whose channel types the config
 * allows, with the tab strip shown when there is more than one page, and the list filter on top.
 * The delegate, data source, carousel, error handler factory and tracker are set by the factory.
 */
internal class ChannelListPagerFragment : Fragment(R.layout.tds_fragment_channel_list_pager) {

    internal lateinit var channelListDelegate: TDSChannelListDelegate
    internal var userDataSource: TDSUserDataSource? = null
    internal var carouselConfig: TDSChatroomCarouselConfig? = null
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    internal var customTracker: TDSChannelListTracker? = null

    private lateinit var config: ChannelListFragmentConfig
    private var binding: TdsFragmentChannelListPagerBinding? = null
    private var pagerAdapter: ChannelListPagerAdapter? = null
    private var tabs: List<TDSChannelListTab> = emptyList()
    private var filter = TDSChannelListFilter.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "arg_custom_config" argument makes requireNotNull(null) throw
        // IllegalArgumentException, so the fragment cannot be created without it; tabTypes also
        // depends on config being set here.
        config = arguments?.getParcelable("arg_custom_config") ?: requireNotNull(null)
        filter = config.initialFilter
        // The provider holds the fragment only through a WeakReference, so the delegate's provider
        // does not keep the fragment from being collected.
        channelListDelegate.componentProvider = ChannelListComponentProvider(WeakReference(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TdsFragmentChannelListPagerBinding.bind(view)
        this.binding = binding

        // Tabs keep enum declaration order. For example, with config types {SINGLE, BROADCAST}:
        // All keeps both, Single keeps SINGLE, Group is empty and dropped, and BizConnect keeps
        // BROADCAST, which gives three tabs.
        tabs = TDSChannelListTab.values().filter { tabTypes(it).isNotEmpty() }
        val adapter = ChannelListPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            userDataSource,
            channelListDelegate,
            carouselConfig
        )
        // The field keeps the last chosen filter when the view is recreated, so the new adapter
        // and every page's initialFilter start from it rather than from config.initialFilter.
        adapter.applyFilter(filter)
        adapter.addAll(tabs.map { tab ->
            TDSChannelListFragmentConfig(
                errorHandlerFactory = errorHandlerFactory,
                initialFilter = filter,
                customFilterOptions = config.customFilterOptions,
                showChatroomCarousel = config.showChatroomCarousel && tab == TDSChannelListTab.All,
                listChannelTypeSet = tabTypes(tab),
                carouselConfig = carouselConfig,
                actionSet = config.actionSet,
                searchConfig = config.searchConfig,
                forceThemeId = config.forceThemeId
            )
        })
        pagerAdapter = adapter
        binding.tdsChannelListViewPager.adapter = adapter
        // A page that the pager had set aside took its channels without a layout: its list is laid out when its tab is chosen.
        binding.tdsChannelListViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The page fragment is looked up by the tag "f" plus its position; if it has no
                // fragment or view yet, nothing happens.
                childFragmentManager.findFragmentByTag("f$position")?.view?.findViewById<View>(R.id.tds_rv_fragment_channel_list)?.requestLayout()
            }
        })

        // With only one tab the strip is hidden, though the mediator still attaches.
        binding.tdsChannelListTabLayout.isVisible = tabs.size > 1
        TabLayoutMediator(binding.tdsChannelListTabLayout, binding.tdsChannelListViewPager) { tab, position ->
            tab.text = tabs[position].name
            tab.view.setOnClickListener { customTracker?.logTabClicked(tabs[position]) }
        }.attach()

        val filterOptions = config.customFilterOptions ?: TDSChannelListFilter.AVAILABLE_FILTERS
        // The filter row only appears when there is a real choice, meaning two or more options.
        binding.tdsChannelListFilterContainer.isVisible = filterOptions.size > 1
        binding.tdsChannelListFilter.text = filter.title
        binding.tdsChannelListFilter.setOnClickListener {
            // The filter advances cyclically. With options [A, B, C] and current C, (2 + 1) % 3 =
            // 0 selects A. A current filter missing from the options gives indexOf -1, which
            // selects the first option.
            val next = filterOptions[(filterOptions.indexOf(filter) + 1) % filterOptions.size]
            applyFilter(next)
        }
    }

    private fun applyFilter(filter: TDSChannelListFilter) {
        this.filter = filter
        binding?.tdsChannelListFilter?.text = filter.title
        // After onDestroyView the adapter is null, so only the field changes and the next view
        // picks the filter up.
        pagerAdapter?.let {
            it.applyFilter(filter)
            it.notifyDataSetChanged()
        }
    }

    /**
     * The channel types of a tab, narrowed to the types the config lists.
     */
    private fun tabTypes(tab: TDSChannelListTab): Set<TDSChannelType> {
        val types = when (tab) {
            TDSChannelListTab.All -> config.listChannelTypeSet
            TDSChannelListTab.Single -> setOf(TDSChannelType.SINGLE)
            TDSChannelListTab.Group -> setOf(TDSChannelType.GROUP)
            TDSChannelListTab.BizConnect -> setOf(TDSChannelType.BROADCAST)
        }
        // The All tab returns the config's set unchanged, and a single-type tab becomes empty when
        // its type is not listed.
        return types.intersect(config.listChannelTypeSet)
    }

    override fun onDestroyView() {
        // Drops the view-bound references so they do not outlive the view, while filter and tabs
        // stay on the fragment.
        binding = null
        pagerAdapter = null
        super.onDestroyView()
    }
}
