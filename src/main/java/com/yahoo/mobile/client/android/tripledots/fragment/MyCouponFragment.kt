/*
 * Shows one tab of the user's coupons (redeemable, redeemed or expired) as a scrolling list,
 * picking the tab from a coupon type in the fragment arguments. Each tab observes its own list
 * from a view model shared through the parent fragment, and asks that model to load more data as
 * the user scrolls. Tapping a coupon row opens the coupon's URL through the discover delegate and
 * logs the click. setDiscoverDelegate has to be called before any coupon tap or empty-view button
 * press, because the delegate is lateinit.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MyCouponAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.MyCouponPagerAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCouponBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.MyCouponViewModel
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.url
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.MyCouponTracker
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class MyCouponFragment : Fragment(R.layout.tds_fragment_coupon) {
    private val binding: TdsFragmentCouponBinding by viewBinding(TdsFragmentCouponBinding::bind)

    // Shared with the parent fragment so all coupon tabs use the same data source
    private val viewModel: MyCouponViewModel by viewModels({ requireParentFragment() })

    private val adapter by lazy { MyCouponAdapter() }

    /**
     * Assigned at the start of onViewCreated; reading it before then throws.
     */
    private lateinit var couponType: MyCouponPagerAdapter.MyCouponType
    /**
     * Used by coupon taps and by the redeemable empty-view button, so it must be set through
     * setDiscoverDelegate first.
     */
    internal lateinit var discoverDelegate: TDSDiscoverDelegate
    /**
     * Lazy, so the tracker is only built on the first coupon tap; it is tied to the fragment's
     * lifecycle, not the view's.
     */
    private val tracker by lazy { MyCouponTracker(lifecycle) }

    private val onCouponClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Events that are not a BizConnectUserCoupon, or user coupons whose coupon is null,
            // are dropped without opening anything or logging.
            val userCoupon = event as? BizConnectUserCoupon ?: return
            val coupon = userCoupon.coupon ?: return
            discoverDelegate.onUrlClicked(coupon.url)
            tracker.logCouponClick(userCoupon)
        }
    }

    /**
     * Rewraps the default inflater in a TDS-styled context, so every view this fragment inflates
     * picks up that styling.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment has no arguments bundle, or if the bundle has no coupon type.
        couponType = requireNotNull(FragmentArgs(requireArguments()).couponType)
        // The coupon type selects both the LiveData to observe and the empty-state setup. Only
        // REDEEMABLE gets a button, which opens the coupon list pager as a child fragment and
        // hands it the same discover delegate.
        val (couponData, emptyViewConfig) = when (couponType) {
            MyCouponPagerAdapter.MyCouponType.REDEEMABLE -> Pair(
                viewModel.redeemableUserCoupons,
                TDSEmptyViewConfig(
                    R.drawable.tds_vt_ic_coupon_redeemable,
                    string(R.string.tds_my_coupon_redeemable_empty),
                    string(R.string.tds_biz_connect_coupon_button_title),
                    buttonClickCallback = {
                        BizConnectCouponListPagerFragment()
                            .apply { setDiscoverDelegate(discoverDelegate) }
                            .show(childFragmentManager, "BizConnectCouponListPagerFragment")
                    }
                )
            )
            MyCouponPagerAdapter.MyCouponType.REDEEMED -> Pair(
                viewModel.redeemedUserCoupons,
                TDSEmptyViewConfig(
                    R.drawable.tds_vt_ic_coupon_redeemed,
                    string(R.string.tds_my_coupon_redeemed_empty)
                )
            )
            MyCouponPagerAdapter.MyCouponType.EXPIRED -> Pair(
                viewModel.expiredUserCoupons,
                TDSEmptyViewConfig(
                    R.drawable.tds_vt_ic_coupon_expired,
                    string(R.string.tds_my_coupon_expired_empty)
                )
            )
        }
        emptyViewConfig.setup(binding.tdsMyCouponEmpty, true)

        // Routes click events from coupon list item view holders to onCouponClicked.
        adapter.eventHub {
            setOnClickListener(BizConnectCouponListItemViewHolder::class.java, onCouponClicked)
        }
        val layoutManager = LinearLayoutManager(context)
        binding.tdsRecyclerviewMyCoupon.layoutManager = layoutManager
        binding.tdsRecyclerviewMyCoupon.adapter = adapter
        binding.tdsRecyclerviewMyCoupon.addItemDecoration(
            LinearItemDecoration(context, R.dimen.tds_common_space_20, dividerPosition = LinearItemDecoration.ALL, orientation = RecyclerView.VERTICAL)
        )
        // When PreloadTrigger fires, it calls loadMoreData on the shared view model.
        binding.tdsRecyclerviewMyCoupon.addOnScrollListener(PreloadTrigger(layoutManager, adapter) {
            viewModel.loadMoreData()
        })

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // updates never reach a released binding.
        couponData.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
            // An empty list shows the empty view and any item hides it; a list of three coupons,
            // for example, is shown with the empty view gone.
            binding.tdsMyCouponEmpty.isGone = it.isNotEmpty()
        })
    }

    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        discoverDelegate = delegate
    }

    /**
     * Keeps the coupon type as a Parcelable entry in the bundle that onViewCreated reads back.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var couponType by ParcelableArg<MyCouponPagerAdapter.MyCouponType>()
    }
}
