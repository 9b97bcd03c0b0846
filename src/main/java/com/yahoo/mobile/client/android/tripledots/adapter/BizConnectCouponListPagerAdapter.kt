/*
 * Feeds a ViewPager2 with one coupon list fragment per category and is itself a MutableList of
 * those categories. Every list call goes straight to an internal DefaultDataSet, and getItemCount
 * reads its size, so the pages follow the list's contents. Editing the list through these methods
 * calls no notify method of this adapter itself, so callers must trigger a notify after changing
 * it for the pager to redraw. createFragment reads the category at the requested position and
 * hands the fragment that category's id plus the shared discover delegate.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.BizConnectCouponListFragment
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class BizConnectCouponListPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val discoverDelegate: TDSDiscoverDelegate
) : FragmentStateAdapter(fragmentManager, lifecycle),
    MutableList<BizConnectCategory> {

    /**
     * Only store of categories, so its order sets the page order.
     */
    private val dataSet = DefaultDataSet<BizConnectCategory>()

    /**
     * Defined through size, so page count and list size cannot diverge.
     */
    override fun getItemCount(): Int = size

    override fun createFragment(position: Int): Fragment {
        // get throws for a position outside the list, so the list must not shrink before the pager
        // is notified.
        return get(position).let { category ->
            BizConnectCouponListFragment().apply {
                // The delegate is set as a property, not put into the arguments bundle, so only
                // fragments created by this method receive it; a fragment the FragmentManager
                // restores from saved state does not get it here.
                this.discoverDelegate = this@BizConnectCouponListPagerAdapter.discoverDelegate
                // newInstance needs FragmentArgs to have an accessible no-argument constructor, or
                // this call throws at runtime.
                arguments = BizConnectCouponListFragment.FragmentArgs::class.java.newInstance()
                    .apply {
                        // Only the category id goes into the arguments; the fragment gets no other
                        // category fields from here.
                        this.categoryId = category.id
                    }.bundle
            }
        }
    }

    // MutableList<BizConnectCategory>

    override val size: Int
        get() = dataSet.size

    /**
     * Add, remove and set calls below return whatever the data set returns and change no pages
     * until the adapter is notified.
     */
    override fun add(element: BizConnectCategory): Boolean = dataSet.add(element)

    override fun addAll(elements: Collection<BizConnectCategory>): Boolean =
        dataSet.addAll(elements)

    override fun add(index: Int, element: BizConnectCategory) = dataSet.add(index, element)

    override fun addAll(index: Int, elements: Collection<BizConnectCategory>): Boolean =
        dataSet.addAll(index, elements)

    override fun contains(element: BizConnectCategory): Boolean = dataSet.contains(element)

    override fun containsAll(elements: Collection<BizConnectCategory>): Boolean =
        dataSet.containsAll(elements)

    override fun get(index: Int): BizConnectCategory = dataSet.get(index)

    override fun indexOf(element: BizConnectCategory): Int = dataSet.indexOf(element)

    override fun isEmpty(): Boolean = dataSet.isEmpty()

    /**
     * The iterators and subList come from the data set, so changes made through them also skip
     * adapter notification.
     */
    override fun iterator(): MutableIterator<BizConnectCategory> = dataSet.iterator()

    override fun lastIndexOf(element: BizConnectCategory): Int = dataSet.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<BizConnectCategory> = dataSet.listIterator()

    override fun listIterator(index: Int): MutableListIterator<BizConnectCategory> =
        dataSet.listIterator(index)

    override fun remove(element: BizConnectCategory): Boolean = dataSet.remove(element)

    override fun removeAll(elements: Collection<BizConnectCategory>): Boolean =
        dataSet.removeAll(elements)

    override fun removeAt(index: Int): BizConnectCategory = dataSet.removeAt(index)

    override fun retainAll(elements: Collection<BizConnectCategory>): Boolean =
        dataSet.retainAll(elements)

    override fun set(index: Int, element: BizConnectCategory): BizConnectCategory = dataSet.set(
        index,
        element
    )

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<BizConnectCategory> =
        dataSet.subList(fromIndex, toIndex)

    /**
     * Clearing empties the pager's source but leaves created fragments in place until a notify
     * call.
     */
    override fun clear() = dataSet.clear()
}
