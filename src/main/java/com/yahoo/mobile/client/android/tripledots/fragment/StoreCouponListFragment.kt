/*
 * Shows a full-screen dialog that lists store coupons in a two-column grid, fed by a view model
 * that loads, refreshes and pages the data. The host must pass a delegate through
 * setDiscoverDelegate before the view is created; clicks on valid coupon URLs go to that delegate
 * and are then tracked. onViewCreated sets up insets, swipe refresh, item clicks, paging and a
 * back-to-top button, then observes the view model's list and loading flag and starts the first
 * load. A start position read from the arguments is applied once, after the first list is shown.
 * View model errors become a default error toast.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.StoreCouponListAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentStoreCouponListBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.StoreCouponListViewModel
import com.yahoo.mobile.client.android.tripledots.holder.StoreCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.DiscoverTracker
import com.yahoo.mobile.client.android.tripledots.ui.GridItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.adjustHeaderGuideline
import com.yahoo.mobile.client.android.tripledots.utils.enableEdgeToEdge

class StoreCouponListFragment :
    DialogFragment(R.layout.tds_fragment_store_coupon_list) {
    /**
     * Set only through setDiscoverDelegate; onViewCreated checks whether it was set before relying
     * on it.
     */
    private lateinit var discoverDelegate: TDSDiscoverDelegate
    private val binding by viewBinding(TdsFragmentStoreCouponListBinding::bind)
    private val viewModel: StoreCouponListViewModel by viewModels()
    /**
     * Copied from the arguments in onCreate and reset to 0 after its first use.
     */
    private var startPosition = 0
    private val tracker = DiscoverTracker(lifecycle)

    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.data as? DiscoverStoreCoupon.DiscoverStoreCouponItem)?.let {
                val url = it.url ?: ""
                if(URLUtil.isValidUrl(url)) {
                    discoverDelegate.onUrlClicked(url)
                    // Tracking runs only after the delegate got the URL and only when the item has
                    // an alias.
                    it.alias?.let { alias ->
                        tracker.logStoreCouponListClick(alias, it.categories)
                    }
                }
            }
        }
    }

    /**
     * Lazy and owned by the fragment, not the view, so the same adapter instance is reused if the
     * view is created again.
     */
    internal val adapter by lazy {
        StoreCouponListAdapter()
    }

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var startPosition by IntArg()
    }

    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        discoverDelegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built in onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
        // requireArguments throws if the fragment was created without an arguments bundle.
        startPosition = FragmentArgs(requireArguments()).startPosition
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            enableEdgeToEdge(window)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The inflater is cloned with the styled context so the layout resolves this library's
        // theme attributes.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tdsIvStoreCouponBackButton.edgeToEdgeModifier.fitsSystemBarsByMargin(top = true)
        binding.tdsBackTopTopButtonStoreCouponList.edgeToEdgeModifier.fitsSystemBarsByMargin(bottom = true)
        binding.tdsRecyclerviewStoreCouponList.edgeToEdgeModifier.fitsSystemBarsByPadding(bottom = true)
        adjustHeaderGuideline(binding.tdsGlStoreCouponListHeader)

        // Dismissal is only requested here; the setup below still runs.
        if (!::discoverDelegate.isInitialized) {
            dismissAllowingStateLoss()
        }

        // Swipe Refresh
        binding.tdsSwipeStoreCouponList.setOnRefreshListener(onRefreshEvent)
        // The indicator colour comes from a theme attribute, so it is resolved against the themed
        // context.
        binding.tdsSwipeStoreCouponList.setColorSchemeColors(requireThemedContext().styledAttrs.getColor(R.attr.tdsSwipeRefreshIndicatorColor))

        binding.tdsIvStoreCouponBackButton.throttle.setOnClickListener {
            dismissAllowingStateLoss()
        }

        adapter.eventHub {
            setOnClickListener(StoreCouponItemViewHolder::class.java, onItemClicked)
        }

        binding.tdsRecyclerviewStoreCouponList.adapter = adapter
        binding.tdsRecyclerviewStoreCouponList.addItemDecoration(
            GridItemDecoration(
                innerSpacing = pixelSize(R.dimen.tds_biz_connect_coupon_list_inner_spacing),
                outerSpacing = pixelSize(R.dimen.tds_biz_connect_coupon_list_outer_spacing)
            )
        )
        // Vertical and not reversed, with SPAN_COUNT items per row.
        val layoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        binding.tdsRecyclerviewStoreCouponList.layoutManager = layoutManager

        // Gets the layout manager and the adapter and calls loadMoreData for the next page. It
        // only takes effect once it is registered as a scroll listener below.
        val preloadTrigger = PreloadTrigger(layoutManager, adapter) {
            viewModel.loadMoreData()
        }
        binding.tdsRecyclerviewStoreCouponList.addOnScrollListener(preloadTrigger)
        binding.tdsRecyclerviewStoreCouponList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The button shows once the list has scrolled more than one view height. Example:
                // with a height of 1800 px, an offset of 1900 shows it and an offset of 1000 hides
                // it.
                if(recyclerView.computeVerticalScrollOffset() > recyclerView.height) {
                    binding.tdsBackTopTopButtonStoreCouponList.show()
                } else {
                    binding.tdsBackTopTopButtonStoreCouponList.hide()
                }
            }
        })
        binding.tdsBackTopTopButtonStoreCouponList.setOnClickListener {
            // Hidden at once; at offset 0 the scroll listener would hide it anyway.
            binding.tdsBackTopTopButtonStoreCouponList.hide()
            binding.tdsRecyclerviewStoreCouponList.scrollToPosition(0)
        }

        // Assigned before refreshData so that errors from the first load already reach the toast.
        viewModel.onErrorOccurred = onErrorOccurred

        viewModel.couponCampaigns.observe(viewLifecycleOwner) {
            // The callback runs after each submitted list is committed, including refreshes and
            // extra pages.
            adapter.submitList(it) {
                // Scroll to the requested start position once the first list is shown
                lifecycleScope.launchWhenStarted {
                    // Positions 0 and 1 sit in the first row of the two-column grid, so they are
                    // already visible without scrolling.
                    if(startPosition >= 2) {
                        // The target item is placed a quarter of a holder height below the top.
                        // Example: if holderHeight is 400, the item starts 100 px down.
                        layoutManager.scrollToPositionWithOffset(startPosition, adapter.holderHeight / 4)
                    }
                    // Resetting to 0 means later submissions fail the check above and never scroll
                    // again.
                    startPosition = 0
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.tdsSwipeStoreCouponList.isRefreshing = it
        }

        // Runs every time the view is created, so a recreated view loads its data again.
        viewModel.refreshData()
    }

    private val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        // Refresh events that arrive after the fragment is destroyed are ignored.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return@OnRefreshListener
        }
        viewModel.refreshData()
    }

    private val showToastHandler: (String?, TDSToastType, TDSToastAction?) -> Unit = { message, type, action ->
        message?.let {
            // An empty message counts the same as null, so no toast is shown.
            it.ifEmpty { null }?.let {
                // The fragment's root view is cast to ViewGroup and used as the toast's parent.
                TDSEnvironment.showToast(
                    type,
                    it,
                    view as ViewGroup,
                    action
                )
            }
        }
    }

    /**
     * The throwable is ignored, so every error shows the same default message.
     */
    private val onErrorOccurred: (Throwable) -> Unit = { _ ->
        showToastHandler(
            string(R.string.tds_error_message_default),
            TDSToastType.ERROR,
            null
        )
    }

    companion object {
        /**
         * Number of grid columns; the start-position check in the list observer assumes two.
         */
        private const val SPAN_COUNT = 2
    }
}
