/*
 * Supplies ViewPager2 pages for channel tabs while serving as the mutable list of those tabs, with
 * every list operation forwarding to a private DefaultDataSet whose size is also the page count.
 * createFragment builds each page through ChannelFragmentFactory. Once that fragment reaches
 * CREATED, createFragment runs and drops any block queued for its position. A caller therefore
 * registers setup with doOnFragmentCreated before the page is created, so the block is waiting
 * when the fragment starts.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.factory.ChannelFragmentFactory
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab

/**
 * An [FragmentStateAdapter] for channel view pager
 */
class ChannelPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle), MutableList<ChannelTab> {

    /**
     * A tab list
     */
    private val dataSet = DefaultDataSet<ChannelTab>()

    /**
     * Holds at most one setup block per position. A block is removed as it runs, so each one runs
     * at most once.
     */
    private val pendingConfigsByIndex = mutableMapOf<Int, (ChannelFragment) -> Unit>()

    private val fragmentFactory: ChannelFragmentFactory = ChannelFragmentFactory()

    override fun createFragment(position: Int): Fragment {
        val tabId = get(position)
        return fragmentFactory.create(tabId).apply {
            // Waits until the fragment is at least CREATED. A block registered after this lookup
            // stays queued for a later createFragment at the same position. If the lifecycle is
            // destroyed first, the coroutine is cancelled and the block also stays queued.
            lifecycleScope.launchWhenCreated {
                pendingConfigsByIndex.remove(position)?.invoke(this@apply)
            }
        }
    }

    /**
     * Finds the fragment under ViewPager2's "f" plus item id tag, which equals the position with
     * default ids. Returns null when that page is not attached.
     */
    fun getChannelFragmentOrNull(position: Int): ChannelFragment? {
        return fragmentManager.findFragmentByTag("f$position") as? ChannelFragment
    }

    fun doOnFragmentCreated(position: Int, block: (ChannelFragment) -> Unit) {
        // Keyed by position, not by tab: a second call for the same position replaces the first
        // block, and the block runs for whichever tab is created at that index.
        pendingConfigsByIndex[position] = block
    }

    override fun getItemCount(): Int {
        return size
    }

    override val size: Int
        get() = dataSet.size

    /**
     * The mutators change only dataSet and call no notify method, so the pager shows tab changes
     * only once the adapter is notified.
     */
    override fun add(element: ChannelTab): Boolean {
        return dataSet.add(element)
    }

    override fun addAll(elements: Collection<ChannelTab>): Boolean {
        return dataSet.addAll(elements)
    }

    override fun add(index: Int, element: ChannelTab) {
        dataSet.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<ChannelTab>): Boolean {
        return dataSet.addAll(index, elements)
    }

    override fun listIterator(index: Int): MutableListIterator<ChannelTab> {
        return dataSet.listIterator(index)
    }

    override fun contains(element: ChannelTab): Boolean {
        return dataSet.contains(element)
    }

    override fun get(index: Int): ChannelTab {
        return dataSet[index]
    }

    override fun indexOf(element: ChannelTab): Int {
        return dataSet.indexOf(element)
    }

    override fun lastIndexOf(element: ChannelTab): Int {
        return dataSet.lastIndexOf(element)
    }

    override fun remove(element: ChannelTab): Boolean {
        return dataSet.remove(element)
    }

    override fun removeAt(index: Int): ChannelTab {
        return dataSet.removeAt(index)
    }

    override fun clear() {
        dataSet.clear()
    }

    override fun set(
        index: Int,
        element: ChannelTab
    ): ChannelTab {
        return dataSet.set(index, element)
    }

    override fun containsAll(elements: Collection<ChannelTab>): Boolean {
        return dataSet.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return dataSet.isEmpty()
    }

    override fun iterator(): MutableIterator<ChannelTab> {
        return dataSet.iterator()
    }

    override fun listIterator(): MutableListIterator<ChannelTab> {
        return dataSet.listIterator()
    }

    override fun removeAll(elements: Collection<ChannelTab>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun retainAll(elements: Collection<ChannelTab>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<ChannelTab> {
        return dataSet.subList(fromIndex, toIndex)
    }
}
