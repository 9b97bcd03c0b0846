/*
 * Shows a two-column, pull-to-refresh grid of coupons for one category and lets a logged-in user
 * acquire or open them. onCreate builds the view model from the categoryId argument and hands it
 * the toast handler. onViewCreated then wires the list, scroll listeners, error handler and
 * LiveData observers before it asks for the first page. Taps go through onItemClicked, which
 * either passes login and URL work to discoverDelegate or marks a card as acquiring and asks the
 * view model to acquire the coupon; the outcome returns through acquireCouponResult to the
 * adapter. setDiscoverDelegate must be called before the first tap reaches the delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectCouponListAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBizConnectCouponListBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectCouponListViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectCouponListViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.url
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.DiscoverTracker
import com.yahoo.mobile.client.android.tripledots.ui.GridItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

internal class BizConnectCouponListFragment :
    Fragment(R.layout.tds_fragment_biz_connect_coupon_list) {

    /**
     * Typed view over the fragment's argument Bundle; categoryId may be null and is passed
     * unchanged to the view-model factory.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var categoryId: String? by StringArg()
    }

    /**
     * Set from outside through setDiscoverDelegate; since it is lateinit, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var discoverDelegate: TDSDiscoverDelegate
    /**
     * Assigned in onCreate, so it exists before onViewCreated registers handlers and observers on
     * it.
     */
    private lateinit var viewModel: BizConnectCouponListViewModel

    internal val binding by viewBinding { TdsFragmentBizConnectCouponListBinding.bind(it) }
    /**
     * Created on first use and held by the fragment instance, so the same adapter is reattached
     * when the view is recreated.
     */
    private val adapter by lazy { BizConnectCouponListAdapter() }
    private val tracker by lazy { DiscoverTracker(lifecycle) }
    private val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        onRefreshRequested()
    }
    /**
     * Shared with the view model in onCreate and reused by onErrorOccurred; null or empty text
     * shows nothing, and the toast attaches to the fragment's root view cast to ViewGroup.
     */
    private val showToastHandler = { text: String?, type: TDSToastType, action: TDSToastAction? ->
        if (!text.isNullOrEmpty()) {
            TDSEnvironment.showToast(type, text, view as ViewGroup, action)
        }
    }

    /**
     * Rules are checked in order: a logged-out user is sent to login whatever was tapped, a tap on
     * the action button acts on the acquire status, and a tap anywhere else opens the coupon URL.
     * Every path past the holder and item checks logs the click exactly once, including login and
     * ignored statuses, except a coupon with no id, which returns before logging.
     */
    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            // Events from other holder types, or data that is not DiscoverBizConnectCoupon.Item,
            // end here with no tracking.
            val holder = viewHolderEvent.holder as? BizConnectCouponItemViewHolder ?: return
            val item = getConfiguration<BizConnectCouponItemViewHolder>(holder).data
                as? DiscoverBizConnectCoupon.Item ?: return
            val coupon = item.coupon

            when {
                !UserProfileRegistry.isLoggedIn() -> {
                    discoverDelegate.onLoginRequired()
                }
                viewHolderEvent.view.id == R.id.tds_btn_biz_connect_coupon_action -> {
                    // 以商家身分瀏覽時不允許領取優惠券
                    if (UserProfileRegistry.isViewAsBizConnect()) {
                        TDSEnvironment.showToast(
                            TDSToastType.NORMAL,
                            string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject),
                            view as ViewGroup
                        )
                        tracker.logBizConnectCouponListClick(coupon)
                        return
                    }
                    // 沒有 ID 的優惠券無法處理
                    val couponId = coupon.id ?: return
                    // Example: status OK and isFriend false, so a friend request goes out first if
                    // the entity id exists, the card switches to ACQUIRING at once, and only then
                    // is the acquire request sent; the final status arrives later through
                    // acquireCouponResult.
                    when (item.acquireStatus) {
                        // 处理领取券的状况
                        BizConnectCouponAcquireStatus.Status.OK -> {
                            if (!item.isFriend) {
                                // 先自动新增好友
                                coupon.entity?.id?.also { bizId ->
                                    viewModel.addBizConnectFriend(bizId)
                                }
                            }
                            // 更新 coupon 狀態為「領取中」
                            holder.updateCouponStatus(
                                BizConnectCouponAcquireStatus.Status.ACQUIRING,
                                item.isFriend
                            )
                            // 送出領取優惠券的請求
                            viewModel.acquireBizConnectCoupon(couponId)
                        }
                        // 開啟優惠券的狀況
                        BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED,
                        BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED -> {
                            // Already-acquired and limit-exceeded coupons open the same URL that a
                            // tap elsewhere on the card would.
                            discoverDelegate.onUrlClicked(coupon.url)
                        }
                        else -> {
                            // 其他狀態不處理
                        }
                    }
                }
                else -> {
                    discoverDelegate.onUrlClicked(coupon.url)
                }
            }

            tracker.logBizConnectCouponListClick(coupon)
        }
    }
    /**
     * Handles any load error reported by the view model; itemCount < 1 means nothing has been
     * shown yet, so the empty view takes the list's place, while the error toast is shown in every
     * case.
     */
    private val onErrorOccurred = { _: Throwable ->
        // 假如連載入第一頁都失敗直接顯示空狀態
        if (adapter.itemCount < 1) {
            // The block runs only once the lifecycle is at least CREATED.
            lifecycleScope.launchWhenCreated {
                binding.tdsEmptyView.isVisible = true
            }
        }
        // 顯示錯誤訊息
        showToastHandler(
            string(R.string.tds_error_message_default),
            TDSToastType.ERROR,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment has no arguments; a bundle
        // without categoryId yields null.
        val categoryId = FragmentArgs(requireArguments()).categoryId
        val factory = BizConnectCouponListViewModelProvider(categoryId)
        // Scoped to this fragment, so a configuration change returns the existing view model with
        // its loaded data; the factory's categoryId matters only when the view model is first
        // created.
        viewModel = ViewModelProvider(this, factory)[BizConnectCouponListViewModel::class.java]
        viewModel.showToastHandler = showToastHandler
    }

    /**
     * Clones the inflater with a context carrying the TDS style, so the fragment layout and its
     * children resolve TDS theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Set theme style
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tdsSwipeRefresh.also { swipeRefreshLayout ->
            swipeRefreshLayout.setOnRefreshListener(onRefreshEvent)
            // The indicator colour is read from the themed tdsSwipeRefreshIndicatorColor
            // attribute.
            swipeRefreshLayout.setColorSchemeColors(
                requireThemedContext()
                    .getStyledAttrs()
                    .getColor(R.attr.tdsSwipeRefreshIndicatorColor)
            )
        }

        // 優惠券列表為空，顯示空 View
        TDSEmptyViewConfig(
            R.drawable.tds_vt_ic_coupon_redeemable,
            string(R.string.tds_discover_biz_connect_coupon_no_coupons_available)
        ).setup(binding.tdsEmptyView)

        // Routes clicks from BizConnectCouponItemViewHolder views to onItemClicked.
        adapter.eventHub {
            setOnClickListener(BizConnectCouponItemViewHolder::class.java, onItemClicked)
        }
        binding.tdsRecyclerview.adapter = adapter

        binding.tdsRecyclerview.addItemDecoration(
            GridItemDecoration(
                innerSpacing = pixelSize(R.dimen.tds_biz_connect_coupon_list_inner_spacing),
                outerSpacing = pixelSize(R.dimen.tds_biz_connect_coupon_list_outer_spacing)
            )
        )
        // Two columns, vertical, not reversed; the same manager is also given to PreloadTrigger.
        val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        binding.tdsRecyclerview.layoutManager = gridLayoutManager
        binding.tdsRecyclerview.addOnScrollListener(
            PreloadTrigger(gridLayoutManager, adapter) {
                // The trigger's callback asks the view model for the next page.
                viewModel.loadMoreData()
            }
        )
        binding.tdsRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Shows the back-to-top button once the list has scrolled past one full list
                // height; with an 1200 px tall list, an offset of 1300 shows it and 1000 hides it.
                if (recyclerView.computeVerticalScrollOffset() > recyclerView.height) {
                    binding.tdsFabBackToTop.show()
                } else {
                    binding.tdsFabBackToTop.hide()
                }
            }
        })
        // Hides the button right away instead of waiting for the scroll listener, then jumps to
        // the top without animation.
        binding.tdsFabBackToTop.setOnClickListener {
            binding.tdsFabBackToTop.hide()
            binding.tdsRecyclerview.scrollToPosition(0)
        }

        // Set again each time the view is created, because the handler reads the adapter and
        // binding of the current view.
        viewModel.onErrorOccurred = onErrorOccurred
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.couponItems.observe(
            this.viewLifecycleOwner,
            ::onCouponsChanged
        )
        viewModel.acquireCouponResult.observe(
            this.viewLifecycleOwner,
            ::onAcquireStatusChanged
        )
        viewModel.isLoading.observe(
            this.viewLifecycleOwner,
            ::onLoadingChanged
        )
        // Asks for the first page on every view creation, including a return from the back stack.
        viewModel.refreshData()
    }

    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        this.discoverDelegate = delegate
    }

    private fun onCouponsChanged(coupons: List<DiscoverBizConnectCoupon>) {
        // An empty list shows the empty view; any non-empty list hides it, which also undoes the
        // empty view set by onErrorOccurred.
        binding.tdsEmptyView.isVisible = coupons.isEmpty()
        adapter.submitList(coupons)
    }

    private fun onAcquireStatusChanged(statusInfo: BizConnectCouponAcquireStatus) {
        // Passes the acquire outcome to the adapter, which updates the coupon status that is
        // shown.
        adapter.updateCouponStatus(statusInfo)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Keeps the spinner tied to the view model's loading flag, so it also shows during loads
        // that no swipe started.
        binding.tdsSwipeRefresh.isRefreshing = isLoading
    }

    private fun onRefreshRequested() {
        // Skip refreshing once the lifecycle is destroyed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        viewModel.refreshData()
    }
}
