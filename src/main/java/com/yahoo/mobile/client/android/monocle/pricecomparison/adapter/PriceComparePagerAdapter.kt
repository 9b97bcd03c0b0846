/*
 * Backs a two-page ViewPager2: page 0 is the search fragment and page 1 is the price comparison
 * fragment. The fragments are created by the caller and passed in, and createFragment returns
 * those same instances. getFragmentOrNull finds a page's attached fragment through the tag
 * FragmentStateAdapter gives it.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareFragment

class PriceComparePagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val searchFragment: Fragment,
    private val priceCompareFragment: MNCPriceCompareFragment,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Any position other than 0 maps to the comparison fragment. That is safe only because
            // getItemCount caps the pages at two.
            0 -> searchFragment
            else -> priceCompareFragment
        }
    }

    /**
     * The tag holds the item id, which equals the position here because getItemId is not
     * overridden. Returns null until that page's fragment has been added to the manager.
     */
    fun getFragmentOrNull(position: Int): Fragment? {
        // eg. FragmentStateAdapter: 'f0', 'f1'
        return fragmentManager.findFragmentByTag("f${position}")
    }

    override fun getItemCount(): Int {
        return 2
    }
}
