/*
 * Provides one fragment page per MyCouponType, in the enum's declaration order. A page position is
 * used directly as an index into values(), both for the fragment's coupon type and for its title.
 * Every page gets the same discover delegate.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.MyCouponFragment
import kotlinx.parcelize.Parcelize

class MyCouponPagerAdapter(
    lifecycle: Lifecycle,
    fragmentManager: FragmentManager,
    private val discoverDelegate: TDSDiscoverDelegate
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        val fragment = MyCouponFragment()
        val args = MyCouponFragment.FragmentArgs()
        // Position 0 is REDEEMABLE, 1 is REDEEMED and 2 is EXPIRED. A position outside 0 to 2
        // throws.
        args.couponType = MyCouponType.values()[position]
        fragment.arguments = args.bundle
        // The delegate is set on the fragment instance directly and is not put into the arguments
        // bundle.
        fragment.discoverDelegate = discoverDelegate
        return fragment
    }

    override fun getItemCount(): Int = MyCouponType.values().size

    fun getPagerTitle(position: Int): String {
        return MyCouponType.values()[position].title
    }

    @Parcelize
    enum class MyCouponType(val title: String) : Parcelable {
        REDEEMABLE(string(R.string.tds_my_coupon_redeemable)),
        REDEEMED(string(R.string.tds_my_coupon_redeemed)),
        EXPIRED(string(R.string.tds_my_coupon_expired)),
    }
}
