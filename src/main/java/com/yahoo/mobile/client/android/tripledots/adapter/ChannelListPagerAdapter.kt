/*
 * Supplies ViewPager2 pages of ChannelListFragment, one per channel list config, while also
 * serving as the mutable list of those configs. Every list operation forwards to a private
 * DefaultDataSet, and getItemCount reads that same size, so the page count always equals the
 * number of configs. When the pager asks for a page, createFragment takes the config at that
 * position and stamps it with the filter last passed to applyFilter. It then hands that config,
 * together with the shared delegate, user data source and carousel config, to a new fragment.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListFragment

/**
 * A pager adapter that creates a channel list fragment for each config
 */
class ChannelListPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val userDataSource: TDSUserDataSource?,
    private val channelListDelegate: TDSChannelListDelegate,
    private val carouselConfig: TDSChatroomCarouselConfig? = null
) : FragmentStateAdapter(fragmentManager, lifecycle), MutableList<TDSChannelListFragmentConfig> {

    /**
     * A channel list config list
     */
    private val dataSet = DefaultDataSet<TDSChannelListFragmentConfig>()

    /**
     * A filter state
     */
    private var filter = TDSChannelListFilter.DEFAULT

    /**
     * Call after the filter changed
     */
    fun applyFilter(filter: TDSChannelListFilter) {
        // Only stores the value. Fragments already created keep the filter they were built with,
        // and only pages that createFragment builds afterwards start from this one.
        this.filter = filter
    }

    override fun createFragment(position: Int): Fragment {
        // The stored config is left unchanged: copy yields a new config whose initialFilter is the
        // current filter. For example, after applyFilter(f), page 2 is built from config[2] with
        // initialFilter = f.
        val channelViewConfig = get(position).copy(initialFilter = filter)

        val args = Bundle()
        // The config travels in the arguments bundle, which the framework keeps when it recreates
        // the fragment. The fields assigned below are plain properties that a recreated instance
        // does not receive from here.
        args.putParcelable(
            "arg_custom_config",
            ChannelListFragmentConfig.create(channelViewConfig)
        )

        val fragment = ChannelListFragment()
        fragment.arguments = args
        fragment.channelListDelegate = channelListDelegate
        fragment.userDataSource = userDataSource
        fragment.carouselConfig = carouselConfig
        // The error handler factory is read from the copied config and assigned directly, rather
        // than being passed through the bundle.
        fragment.errorHandlerFactory = channelViewConfig.errorHandlerFactory

        return fragment
    }

    /**
     * Looks up the fragment ViewPager2 attached under the tag "f" followed by its item id. With
     * default item ids equal to positions, this finds the page at that position, or null when it
     * is not attached or is not a ChannelListFragment.
     */
    internal fun getChannelListFragmentOrNull(position: Int): ChannelListFragment? {
        return fragmentManager.findFragmentByTag("f$position") as? ChannelListFragment
    }

    override fun getItemCount(): Int {
        // An empty config list gives zero pages.
        return size
    }

    override val size: Int
        get() = dataSet.size

    /**
     * The mutators below change only dataSet and call no notify method, so the pager reflects
     * added, removed or replaced configs only once the adapter is notified.
     */
    override fun add(element: TDSChannelListFragmentConfig): Boolean {
        return dataSet.add(element)
    }

    override fun addAll(elements: Collection<TDSChannelListFragmentConfig>): Boolean {
        return dataSet.addAll(elements)
    }

    override fun add(index: Int, element: TDSChannelListFragmentConfig) {
        dataSet.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<TDSChannelListFragmentConfig>): Boolean {
        return dataSet.addAll(index, elements)
    }

    override fun listIterator(index: Int): MutableListIterator<TDSChannelListFragmentConfig> {
        return dataSet.listIterator(index)
    }

    override fun contains(element: TDSChannelListFragmentConfig): Boolean {
        return dataSet.contains(element)
    }

    override fun get(index: Int): TDSChannelListFragmentConfig {
        return dataSet[index]
    }

    override fun indexOf(element: TDSChannelListFragmentConfig): Int {
        return dataSet.indexOf(element)
    }

    override fun lastIndexOf(element: TDSChannelListFragmentConfig): Int {
        return dataSet.lastIndexOf(element)
    }

    override fun remove(element: TDSChannelListFragmentConfig): Boolean {
        return dataSet.remove(element)
    }

    override fun removeAt(index: Int): TDSChannelListFragmentConfig {
        return dataSet.removeAt(index)
    }

    override fun clear() {
        dataSet.clear()
    }

    override fun set(
        index: Int,
        element: TDSChannelListFragmentConfig
    ): TDSChannelListFragmentConfig {
        // A replacement config reaches a fragment only when createFragment next runs for this
        // position.
        return dataSet.set(index, element)
    }

    override fun containsAll(elements: Collection<TDSChannelListFragmentConfig>): Boolean {
        return dataSet.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return dataSet.isEmpty()
    }

    override fun iterator(): MutableIterator<TDSChannelListFragmentConfig> {
        return dataSet.iterator()
    }

    override fun listIterator(): MutableListIterator<TDSChannelListFragmentConfig> {
        return dataSet.listIterator()
    }

    override fun removeAll(elements: Collection<TDSChannelListFragmentConfig>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun retainAll(elements: Collection<TDSChannelListFragmentConfig>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<TDSChannelListFragmentConfig> {
        return dataSet.subList(fromIndex, toIndex)
    }
}
