/*
 * Shows a channel's coupons as a vertical, paged list inside a full-screen dialog and passes a
 * tapped coupon's url to a channel action delegate. The alias comes from the fragment's arguments
 * and is used to build the view model in onViewCreated. That method then sets up the RecyclerView
 * with the adapter, spacing and a preload scroll listener that asks the view model for more data.
 * Finally it observes the coupons LiveData into the adapter and starts the first fetch. The
 * delegate is supplied separately through setDelegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelBizConnectCouponAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBizConnectCouponBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelActionDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelBizConnectCouponViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelBizConnectCouponViewModelFactory
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.url
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.adjustHeaderGuideline
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

class ChannelBizConnectCouponFragment : DialogFragment(R.layout.tds_fragment_biz_connect_coupon) {

    /**
     * Every read goes through a safe call, so while this is null coupon taps are ignored.
     */
    private var channelActionDelegate: TDSChannelActionDelegate? by autoClearedNullable()

    private val binding by viewBinding(TdsFragmentBizConnectCouponBinding::bind)
    private val adapter by lazy { ChannelBizConnectCouponAdapter() }
    /**
     * Assigned only in onViewCreated; the preload callback and observer that read it are
     * registered after that assignment.
     */
    private lateinit var viewModel: ChannelBizConnectCouponViewModel

    private val onCouponClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event as? BizConnectCoupon)?.let {
                channelActionDelegate?.onUrlClicked(it.url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title area; the custom style supplies the rest of
        // the window appearance.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.enableEdgeToEdge()
            // Passes true when the theme is not dark, so the status bar uses its light-background
            // appearance, and false in dark themes.
            window?.setAppearanceLightStatusBars(!ThemeUtils.isDarkTheme(themedContext))
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater into the TDS-styled context makes every inflated view resolve theme
        // attributes against that style.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no bundle was set, and requireNotNull throws if the bundle
        // has no alias, so the screen cannot open without one.
        val alias = requireNotNull(FragmentArgs(requireArguments()).alias)

        binding.run {
            tdsIvBizConnectCouponBackButton.getEdgeToEdgeModifier().fitsSystemBarsByMargin(true)
            tdsRvBizConnectCouponList.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)
            adjustHeaderGuideline(tdsGlBizConnectCouponHeader)
        }
        // The view model is built straight from the factory, not through a ViewModelProvider, so
        // it is not kept in this fragment's ViewModelStore.
        viewModel = ChannelBizConnectCouponViewModelFactory(alias)
            .create(ChannelBizConnectCouponViewModel::class.java)

        // The same layout manager is handed to PreloadTrigger below so it can read the scroll
        // position.
        val linearLayoutManager = LinearLayoutManager(context)
        binding.tdsRvBizConnectCouponList.layoutManager = linearLayoutManager

        binding.tdsRvBizConnectCouponList.adapter = adapter
        binding.tdsRvBizConnectCouponList.addItemDecoration(
            LinearItemDecoration(
                context,
                R.dimen.tds_common_space_20,
                dividerPosition = LinearItemDecoration.ALL,
                orientation = RecyclerView.VERTICAL
            )
        )
        binding.tdsRvBizConnectCouponList.addOnScrollListener(
            PreloadTrigger(linearLayoutManager, adapter) {
                // Triggered by scrolling as PreloadTrigger sees fit, so loadMoreData may be called
                // repeatedly.
                viewModel.loadMoreData()
            }
        )

        binding.tdsIvBizConnectCouponBackButton.getThrottle().setOnClickListener {
            // Dismissing with state loss allowed avoids an exception if the click arrives after
            // the state has been saved.
            dismissAllowingStateLoss()
        }

        adapter.eventHub {
            setOnClickListener(BizConnectCouponListItemViewHolder::class.java, onCouponClicked)
        }

        // Bound to viewLifecycleOwner, so list updates stop reaching the adapter once the view is
        // destroyed.
        viewModel.coupons.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // Runs after the observer is attached.
        viewModel.fetchBizConnectCoupons()
    }

    /**
     * Must be called by the host for taps to have any effect.
     */
    fun setDelegate(delegate: TDSChannelActionDelegate) {
        channelActionDelegate = delegate
    }

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        /**
         * Read in onViewCreated; a null value there ends in an exception.
         */
        var alias: String? by StringArg()
    }

    companion object {
        const val TAG = "BizConnectCouponFragment"
    }
}
