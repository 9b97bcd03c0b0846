/*
 * Shows a reward storefront tab as a single vertical RecyclerView whose ConcatAdapter chains
 * fifteen section adapters in a fixed order. Most sections get their lists from their own LiveData
 * on StoreFrontRewardViewModel, and clicks reach them through listeners registered per view-holder
 * class with eventHub. The host creates the fragment through newInstance with a TabData argument
 * and may push top padding, campaign margins, a scroll listener and a reload listener before the
 * view exists. onViewCreated reads these values, restoring padding and margins from saved state
 * after recreation, then wires the adapters and observers and starts the first fetch. Clicks open
 * URLs or call MCSCore's behavior delegate and are tracked through logYI13NEvent, while a floating
 * campaign image slides out and back in as the list scrolls.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider.TabData
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardBannerAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardCategoryAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardCouponAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardDailyDealsAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardFlashSaleAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardHeaderAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardHotKeywordAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardMcsTargetingAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardMoreAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardSpecialBonusAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardTimeLimitedCampaignAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardTopicAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardYouMayLikeAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardYouMayLikeHeaderAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontTopPaddingAdapter
import com.yahoo.mobile.client.android.mcs.config.MCSUserProfile
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsFragmentStoreFrontRewardBinding
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.mcs.fragment.storefront.MCSStoreFrontProtocol
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.CampaignMargins
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSCampaignViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSStoreFrontUiCommonBehavior
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate.CouponViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate.SimpleStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.holder.reward.RewardTopicItemsViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.RewardYouMayLikeItemsViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardDailyDealsListingItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardDailyDealsViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHeaderViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardHotKeywordViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMcsTargetingViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMoreViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardTimeLimitedCampaignViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardWatchMoreItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontSpecialBonusItemsViewHolder
import com.yahoo.mobile.client.android.mcs.holder.reward.coupon.OnCouponItemClickListener
import com.yahoo.mobile.client.android.mcs.holder.reward.coupon.StoreFrontRewardCouponViewHolder
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import com.yahoo.mobile.client.android.mcs.tracking.MCSTracker
import com.yahoo.mobile.client.android.mcs.ui.animator.MCSCornerSlideImageAnimator
import com.yahoo.mobile.client.android.mcs.ui.animator.MCSCornerSlideImageListener
import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.DailyDealsItemUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.FlashSaleItemUIModel
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem
import com.yahoo.mobile.client.android.mcs.util.MCSCoServerNameManager.appendCoServerName
import com.yahoo.mobile.client.android.mcs.util.withMcsTheme
import com.yahoo.mobile.client.android.mcs.util.applyCustomAttributes
import com.yahoo.mobile.client.android.mcs.util.setMargins
import com.yahoo.mobile.client.android.mcs.util.smoothScrollToPositionCompat

import kotlinx.coroutines.launch

/**
 * Acts as the host-facing storefront protocol (padding, margins, listeners, scroll to top), as the
 * slide-image listener that the campaign animator calls back, and as the coupon click listener
 * passed to the coupon adapter.
 */
internal class MCSStoreFrontRewardFragment : MCSFragment(), MCSStoreFrontProtocol,
    MCSCornerSlideImageListener,
    OnCouponItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException if it is read outside that window.
     */
    private var _binding: McsFragmentStoreFrontRewardBinding? = null
    /**
     * Set by the host and attached to the list only inside onViewCreated, so it takes effect only
     * if it is set before the view is created; onDestroyView clears it.
     */
    private var scrollListener: OnScrollListener? = null
    private val binding get() = _binding!!
    /**
     * Changed only by the two guarded animation methods and by the campaign image click, so it
     * always tracks which slide animation played last.
     */
    private var isSlideOutCampaignImage = false // whether the campaign image is slid out
    /**
     * Set after logScreen sends a screen event and reset on pause or when the tab is hidden, so
     * each stretch of being visible and resumed logs at most one screen view.
     */
    private var isScreenLogged = false
    /**
     * Comes only from setTopPadding or saved state; it offsets the refresh spinner and the empty
     * view and is passed to every fetchContent call.
     */
    private var topPadding = 0
    /**
     * Stays null until the host calls setCampaignMargins or saved state restores it;
     * initCampaignViewsMargins ignores values that are not positive.
     */
    private var campaignMargins: CampaignMargins? = null
    private var cornerSlideImageAnimator: MCSCornerSlideImageAnimator? = null
    private var reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener? = null
    /**
     * Assigned at the start of onViewCreated from the arguments bundle; every click handler and
     * the logging code read it, so none of them may run before that point.
     */
    internal lateinit var tabData: TabData
    /**
     * Built in onViewCreated; onResume and the countdown listener both call notifyItemChanged(0)
     * on it, which relies on the flash-sale section holding a single row.
     */
    private lateinit var flashSaleAdapter: StoreFrontRewardFlashSaleAdapter

    /**
     * Set from elsewhere in the module and consumed on the next onResume, which refreshes the
     * header once and clears the flag.
     */
    internal var refreshHeaderOnResume: Boolean = false

    /**
     * Mutable holder that callers fill inside the lambda passed to logYI13NEvent. A position left
     * unset logs 0, and a position set to null logs "none".
     */
    internal data class RewardYI13nEvent(
        var eventName: String = "na",
        var slk: String = "na",
        var position: Int? = 0,
        var additionalFields: Map<String, Any> = emptyMap()
    )

    /**
     * Requests sign-in with a null argument and stops when the user is not logged in. Otherwise it
     * runs AcquireCouponClickBlock in the view lifecycle scope, so the coroutine is cancelled when
     * the view is destroyed.
     */
    override fun onAcquireActionClick(
        coupon: AcquireCouponItem,
        concatAdapterPosition: Int,
        position: Int
    ) {
        if (!viewModel.isUserLogin()) {
            MCSCore.config.behaviorDelegate.requestUserSignIn(null)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            AcquireCouponClickBlock(
                coupon,
                this@MCSStoreFrontRewardFragment,
                concatAdapterPosition,
                position
            ).invoke()
        }
    }

    override fun onCouponItemClick(
        coupon: AcquireCouponItem,
        concatAdapterPosition: Int,
        position: Int
    ) {
        // Formats the coupon-details URL resource with the coupon's campaignId, then passes it
        // through appendCoServerName with a fixed tag before it is opened.
        val urlPath = appendCoServerName(
            string(
                R.string.mcs_url_mobile_web_coupons_details, coupon.campaignId
            ),
            "superRewards_coupon_android"
        )
        requireContext().openUrl(tabData, urlPath)
        // The lambda receives the event as its receiver, so fillCouponClickEvent gets the same
        // instance that logYI13NEvent later reads.
        logYI13NEvent { fillCouponClickEvent(this) }
    }

    /**
     * A null position makes the logged "pos" value "none", because the coupon click has no list
     * position.
     */
    private fun fillCouponClickEvent(rewardYI13nEvent: RewardYI13nEvent) {
        rewardYI13nEvent.apply {
            eventName = "mcs_storefront_coupon_click"
            slk = "main"
            position = null
        }
    }

    /**
     * Scoped to this fragment, so the same view model survives view recreation, and its LiveData
     * is observed again each time onViewCreated runs.
     */
    internal val viewModel: StoreFrontRewardViewModel by viewModels {
        StoreFrontRewardViewModelFactoryProducer.produce()
    }

    /**
     * The listener objects are created when the fragment is constructed, before tabData exists;
     * they read the fragment's state only when a click arrives.
     */
    private val onHeaderViewHolderClicked = HeaderViewHolderClickListener(this)
    private val onMcsTargetingViewHolderClicked = McsTargetingClickListener(this)
    private val onCouponViewHolderClicked = CouponViewHolderClickListener(this)
    private val onCategoryViewHolderClicked = CategoryViewHolderClickListener(this)
    /**
     * When the holder's configuration data is not a RewardCategoryItem, the click is dropped
     * without opening a URL or logging. The logged position comes from the UI model, not from the
     * adapter.
     */
    private val onCategoryItemViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val viewHolder = viewHolderEvent.holder
            val uiModel = viewHolder.getConfiguration().data as? StoreFrontRewardUiModel.RewardCategoryItem ?: return
            requireContext().openUrl(tabData, uiModel.url)
            logYI13NEvent {
                eventName = "mcs_storefront_category_click"
                slk = uiModel.title
                position = uiModel.position
            }
        }
    }
    private val onHotKeywordItemViewHolderClicked = HotKeywordItemClickListener(this)
    private val onSpecialBonusViewHolderClicked = SpecialBonusClickListener(this)
    private val onTimeLimitedCampaignViewHolderClicked =
        TimeLimitedCampaignViewHolderClickListener(this)

    /**
     * bindingAdapterPosition is the position inside the topic adapter itself, not inside the whole
     * ConcatAdapter. For example, the third topic item logs 2 no matter how many header rows come
     * before it.
     */
    private val onTopicItemsClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val viewHolder = viewHolderEvent.holder
            val uiModel = viewHolder.getConfiguration().data as? StoreFrontRewardUiModel.RewardTopicItem ?: return
            requireContext().openUrl(tabData, uiModel.url)
            logYI13NEvent {
                eventName = "mcs_storefront_topic_item_click"
                slk = uiModel.name
                position = viewHolder.bindingAdapterPosition
            }
        }
    }

    /**
     * Opens no URL here. The delegate gets the activity and product ids, and the event carries an
     * extra "itmId" field that is merged into the base parameters.
     */
    private val onFlashSaleListingItemViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val viewHolder = viewHolderEvent.holder
            val uiModel = viewHolder.getConfiguration().data as? FlashSaleItemUIModel.FlashSaleListing ?: return
            MCSCore.config.behaviorDelegate.onFlashSaleItemClicked(uiModel.activityId, uiModel.productId)
            logYI13NEvent {
                eventName = "mcs_storefront_sales_click"
                slk = uiModel.title
                position = viewHolder.bindingAdapterPosition
                additionalFields = mutableMapOf(
                    "itmId" to uiModel.productId
                )
            }
        }
    }

    /**
     * One instance serves two view-holder classes in the flash-sale adapter: the section holder
     * and the watch-more item.
     */
    private val onFlashSaleWatchMoreItemViewHolderClicked =
        FlashSaleWatchMoreItemClickListener(this)

    /**
     * A null url or title falls back to an empty string, so the open and log calls still run.
     */
    private val onDailyDealsListingItemViewHolderClicked =
        object : OnViewHolderClickListener {
            override fun onClicked(viewHolderEvent: ViewHolderEvent) {
                val viewHolder = viewHolderEvent.holder
                val uiModel = viewHolder.getConfiguration().data as? DailyDealsItemUiModel.Listing ?: return
                requireContext().openUrl(tabData, uiModel.url ?: "")
                logYI13NEvent {
                    eventName = "mcs_storefront_deals_click"
                    slk = uiModel.title ?: ""
                    position = viewHolder.bindingAdapterPosition
                }
            }
        }

    /**
     * Registered for the daily-deals section holder and for its watch-more item holder.
     */
    private val onDailyDealsWatchMoreItemViewHolderClicked =
        DailyDealsWatchMoreItemClickListener(this)

    private val onHotKeywordViewHolderClicked = HotKeywordClickListener(this)
    private val onYouMayLikeItemsClicked = YouMayLikeItemClickListener(this)
    /**
     * Logs the "more" click with the model's own slk and a null position, which appears as "none".
     */
    private val onMoreClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val uiModel = viewHolderEvent.holder.getConfiguration().data as? StoreFrontRewardUiModel.More ?: return
            requireContext().openUrl(tabData, uiModel.url)
            logYI13NEvent {
                eventName = "mcs_storefront_more_click"
                slk = uiModel.slk
                position = null
            }
        }
    }

    // shows the "more" entry once the you-may-like list has no further pages
    private val youMayLikeLoadStateListener: (CombinedLoadStates) -> Unit = { states ->
        if (states.append.endOfPaginationReached) {
            // The listener runs on every load-state change after the end has been reached, so this
            // one-item list may be submitted again several times.
            storeFrontRewardMoreAdapter?.submitList(listOf(StoreFrontRewardUiModel.More()))
        }
    }

    /**
     * Kept as fields rather than locals because refreshContent, the load-state listener and
     * onDestroyView need them after onViewCreated returns.
     */
    private var storeFrontRewardYouMayLikeAdapter: StoreFrontRewardYouMayLikeAdapter? = null
    private var storeFrontRewardMoreAdapter: StoreFrontRewardMoreAdapter? = null

    /**
     * Receives countdown callbacks from the flash-sale adapter and keeps the view model's current
     * activity in step with the timer.
     */
    private var flashSaleActionListener = object :
        StoreFrontRewardFlashSaleAdapter.OnCountDownEventListener {
        // Acts only when the view model confirms that the current activity has finished. It
        // removes that activity, and if others remain it launches FlashSaleActivityEndCollectBlock
        // in the fragment's own lifecycle scope, passing in that coroutine scope.
        override fun onFlashSaleActivityEnd() {
            if (viewModel.isCurrentFlashSaleFinished()) {
                viewModel.removeFlashSaleCurrentActivity()
                if (!viewModel.isFlashSaleEmpty()) {
                    lifecycleScope.launch {
                        FlashSaleActivityEndCollectBlock(this@MCSStoreFrontRewardFragment).invoke(this)
                    }
                }
            }
        }

        // Marks the flash sale as available and rebinds row 0, which is the only flash-sale row
        // because the observer submits just the first element.
        override fun onFlashSaleActivityStart() {
            viewModel.switchFlashSaleToAvailable()
            flashSaleAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Wrapping the inflater with the MCS theme makes the layout's theme attributes resolve against
     * that theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = McsFragmentStoreFrontRewardBinding.inflate(inflater.withMcsTheme(), container, false)
        return binding.root
    }

    /**
     * Removes the load-state listener before the adapter is detached, and nulls the binding last,
     * because the preceding lines still read views through it.
     */
    override fun onDestroyView() {
        storeFrontRewardYouMayLikeAdapter?.removeLoadStateListener(youMayLikeLoadStateListener)
        scrollListener = null
        reloadStoreFrontTabsListener = null
        binding.mcsRewardRecyclerview.adapter = null
        binding.mcsRewardCampaignImage.setOnClickListener(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the single flash-sale row each time the fragment resumes.
        flashSaleAdapter.notifyItemChanged(0)
        logScreen()

        // Passes the current theme color to the header refresh, then clears the flag so the
        // refresh happens once per request.
        if (refreshHeaderOnResume) {
            viewModel.refreshHeader(lookUpDefaultThemeColor())
            refreshHeaderOnResume = false
            MCSLog.i(
                TAG,
                "onResume: refresh header by refreshHeaderOnResume flag"
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here lets the next onResume or visibility change log the screen again.
        isScreenLogged = false
    }

    /**
     * Top padding and campaign margins arrive only through the host setters, so they are saved
     * here and restored in onViewCreated after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SAVE_STATE_TOP_PADDING, topPadding)
        campaignMargins?.let { outState.putParcelable(KEY_SAVE_STATE_CAMPAIGN_MARGINS, it) }
    }

    /**
     * The order matters: restore state, read tabData, configure the views that use topPadding and
     * margins, build and wire the adapters, attach observers and the animator, and fetch last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            topPadding = it.getInt(KEY_SAVE_STATE_TOP_PADDING, 0)
            campaignMargins = BundleCompat.getParcelable(it, KEY_SAVE_STATE_CAMPAIGN_MARGINS, CampaignMargins::class.java)
        }
        // Throws IllegalArgumentException when the argument is missing; newInstance always
        // supplies it.
        tabData = BundleCompat.getParcelable(requireArguments(), ARG_TAB_DATA, TabData::class.java) ?: throw IllegalArgumentException("TabData is required")

        binding.mcsRefreshLayout.applyCustomAttributes(requireContext())
        // Applied only when the padding is positive; zero keeps the default spinner position.
        if (topPadding > 0) {
            binding.mcsRefreshLayout.setProgressViewOffset(false, 0, topPadding)
        }
        binding.mcsRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        // LiveData delivers a value it already holds once the view lifecycle is started, so the
        // first profile and every later change each call refreshContent. The profile value itself
        // is ignored.
        MCSCore.userProfileLiveData.observe(viewLifecycleOwner) { onUserProfileChanged(it) }
        initCampaignViewsMargins()
        // Only the top padding changes, so error content sits below the same offset as the refresh
        // spinner.
        binding.mcsEmptyView.setPadding(
            binding.mcsEmptyView.paddingLeft,
            topPadding,
            binding.mcsEmptyView.paddingRight,
            binding.mcsEmptyView.paddingBottom
        )

        // Adapters
        val topPaddingAdapter = StoreFrontTopPaddingAdapter()
        val rewardTopicAdapter = StoreFrontRewardTopicAdapter()
        // The banner click handler gets the fragment; handleClickTotalLookItem is the internal
        // entry point it can call.
        val storeFrontBannerAdapter = StoreFrontRewardBannerAdapter(TotalLookItemClickHandler(this))
        val storeFrontRewardHeaderAdapter = StoreFrontRewardHeaderAdapter()
        // Each targeting banner the adapter reports is passed to logMcsTargetingBannerDisplay,
        // which logs its display event once per model instance.
        val storeFrontMcsTargetingAdapter =
            StoreFrontRewardMcsTargetingAdapter { uiModel ->
                logMcsTargetingBannerDisplay(uiModel)
            }
        // The fragment is passed as OnCouponItemClickListener, so acquire and item clicks come
        // back to onAcquireActionClick and onCouponItemClick.
        val storeFrontRewardCouponAdapter = StoreFrontRewardCouponAdapter(this)
        val storeFrontRewardCategoryAdapter = StoreFrontRewardCategoryAdapter()
        val storeFrontRewardHotKeywordAdapter = StoreFrontRewardHotKeywordAdapter()
        val storeFrontRewardSpecialBonusAdapter = StoreFrontRewardSpecialBonusAdapter()
        val storeFrontRewardTimeLimitedCampaignAdapter =
            StoreFrontRewardTimeLimitedCampaignAdapter()
        flashSaleAdapter = StoreFrontRewardFlashSaleAdapter(flashSaleActionListener)
        val storeFrontRewardDailyDealsAdapter = StoreFrontRewardDailyDealsAdapter()
        val storeFrontRewardYouMayLikeHeaderAdapter = StoreFrontRewardYouMayLikeHeaderAdapter()
        storeFrontRewardYouMayLikeAdapter = StoreFrontRewardYouMayLikeAdapter()
        storeFrontRewardMoreAdapter = StoreFrontRewardMoreAdapter()

        // apply EventHub config
        rewardTopicAdapter.eventHub {
            // eventHub maps a view-holder class to a listener, so a section that shows several
            // holder types needs one registration per type.
            setOnClickListener(RewardTopicItemsViewHolder::class.java, onTopicItemsClicked)
        }
        storeFrontRewardHeaderAdapter.eventHub {
            setOnClickListener(StoreFrontRewardHeaderViewHolder::class.java, onHeaderViewHolderClicked)
        }
        storeFrontMcsTargetingAdapter.eventHub {
            setOnClickListener(StoreFrontRewardMcsTargetingViewHolder::class.java, onMcsTargetingViewHolderClicked)
        }
        storeFrontRewardCouponAdapter.eventHub {
            setOnClickListener(StoreFrontRewardCouponViewHolder::class.java, onCouponViewHolderClicked)
        }
        storeFrontRewardCategoryAdapter.eventHub {
            setOnClickListener(StoreFrontRewardCategoryViewHolder::class.java, onCategoryViewHolderClicked)
            setOnClickListener(StoreFrontRewardCategoryItemViewHolder::class.java, onCategoryItemViewHolderClicked)
        }
        storeFrontRewardHotKeywordAdapter.eventHub {
            setOnClickListener(StoreFrontRewardHotKeywordViewHolder::class.java, onHotKeywordViewHolderClicked)
            setOnClickListener(StoreFrontRewardHotKeywordItemViewHolder::class.java, onHotKeywordItemViewHolderClicked)
        }
        storeFrontRewardSpecialBonusAdapter.eventHub {
            setOnClickListener(StoreFrontSpecialBonusItemsViewHolder::class.java, onSpecialBonusViewHolderClicked)
        }
        storeFrontRewardTimeLimitedCampaignAdapter.eventHub {
            setOnClickListener(
                StoreFrontRewardTimeLimitedCampaignViewHolder::class.java,
                onTimeLimitedCampaignViewHolderClicked
            )
        }
        // Added once for each new view; onDestroyView removes it again before the adapter is
        // released.
        storeFrontRewardYouMayLikeAdapter?.addLoadStateListener(youMayLikeLoadStateListener)
        storeFrontRewardYouMayLikeAdapter?.eventHub {
            setOnClickListener(RewardYouMayLikeItemsViewHolder::class.java, onYouMayLikeItemsClicked)
        }
        storeFrontRewardMoreAdapter?.eventHub {
            setOnClickListener(StoreFrontRewardMoreViewHolder::class.java, onMoreClicked)
        }
        flashSaleAdapter.eventHub {
            // The section holder and the watch-more holder both route to the watch-more listener,
            // and only the item holder routes to the listing listener.
            setOnClickListener(StoreFrontRewardFlashSaleViewHolder::class.java, onFlashSaleWatchMoreItemViewHolderClicked)
            setOnClickListener(StoreFrontRewardFlashSaleItemViewHolder::class.java, onFlashSaleListingItemViewHolderClicked)
            setOnClickListener(StoreFrontRewardWatchMoreItemViewHolder::class.java, onFlashSaleWatchMoreItemViewHolderClicked)
        }
        storeFrontRewardDailyDealsAdapter.eventHub {
            // Same layout as the flash-sale wiring: the section holder and the watch-more holder
            // open watch-more, and the listing items use their own listener.
            setOnClickListener(StoreFrontRewardDailyDealsViewHolder::class.java, onDailyDealsWatchMoreItemViewHolderClicked)
            setOnClickListener(
                StoreFrontRewardDailyDealsListingItemViewHolder::class.java,
                onDailyDealsListingItemViewHolderClicked
            )
            setOnClickListener(StoreFrontRewardWatchMoreItemViewHolder::class.java, onDailyDealsWatchMoreItemViewHolderClicked)
        }

        with(binding.mcsRewardRecyclerview) {
            layoutManager = LinearLayoutManager(requireContext())
            // The argument order sets the order of sections on screen, with the padding row at
            // position 0. Coupon updates look up holders by their position in this combined list.
            adapter = ConcatAdapter(
                topPaddingAdapter,
                storeFrontRewardHeaderAdapter,
                storeFrontBannerAdapter,
                storeFrontMcsTargetingAdapter,
                storeFrontRewardSpecialBonusAdapter,
                storeFrontRewardCouponAdapter,
                storeFrontRewardCategoryAdapter,
                storeFrontRewardHotKeywordAdapter,
                rewardTopicAdapter,
                storeFrontRewardTimeLimitedCampaignAdapter,
                flashSaleAdapter,
                storeFrontRewardDailyDealsAdapter,
                storeFrontRewardYouMayLikeHeaderAdapter,
                storeFrontRewardYouMayLikeAdapter!!,
                storeFrontRewardMoreAdapter!!
            )
        }

        // Loading, success and failure each switch between the list, the loading indicator and the
        // empty view through the shared renderer.
        viewModel.generalUiState.observe(viewLifecycleOwner) {
            updateGeneralStoreFrontUi(it)
        }

        viewModel.topPaddingUiModel.observe(viewLifecycleOwner) {
            topPaddingAdapter.submitList(it)
        }

        viewModel.bannerUIModel.observe(viewLifecycleOwner) {
            storeFrontBannerAdapter.submitList(it)
        }

        viewModel.headerUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardHeaderAdapter.submitList(it)
        }

        viewModel.mcsTargetingUIModel.observe(viewLifecycleOwner) {
            storeFrontMcsTargetingAdapter.submitList(it)
        }

        viewModel.rewardTopicEventUIModel.observe(viewLifecycleOwner) {
            rewardTopicAdapter.submitList(it)
        }

        viewModel.rewardCouponsUIModel.observe(viewLifecycleOwner) {
            // Coupon states carry toasts and single-item updates as well as lists, so they go
            // through handleCouponViewEvent rather than a direct submit.
            handleCouponViewEvent(storeFrontRewardCouponAdapter, it)
        }

        viewModel.rewardCategoryUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardCategoryAdapter.submitList(it)
        }

        viewModel.rewardHotKeywordUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardHotKeywordAdapter.submitList(it)
        }

        viewModel.rewardBonusUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardSpecialBonusAdapter.submitList(it)
        }

        viewModel.rewardTimeLimitedCampaignUIModelUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardTimeLimitedCampaignAdapter.submitList(it)
        }

        viewModel.rewardFlashSaleUIModel.observe(viewLifecycleOwner) {
            // Null and empty lists both clear the section.
            if (it.isNullOrEmpty()) {
                // An empty flash-sale list is submitted on the next frame through the
                // RecyclerView, after any pending layout pass.
                binding.mcsRewardRecyclerview.post {
                    clearFlashSaleItems()
                }
            } else {
                // Only the first activity is shown. For example, a list of three activities
                // renders one row, which is why notifyItemChanged(0) targets it.
                flashSaleAdapter.submitList(listOf(it.first()))
            }
        }

        viewModel.rewardDailyDealsUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardDailyDealsAdapter.submitList(it)
        }

        viewModel.rewardYouMayLikeHeaderUIModel.observe(viewLifecycleOwner) {
            storeFrontRewardYouMayLikeHeaderAdapter.submitList(it)
        }

        viewModel.youMayLikeItemsPagingData.observe(viewLifecycleOwner) {
            // submitData is tied to the view lifecycle, so collection for an adapter stops
            // when its view is destroyed.
            storeFrontRewardYouMayLikeAdapter?.submitData(viewLifecycleOwner.lifecycle, it)
        }

        viewModel.campaignViewState.observe(viewLifecycleOwner) {
            onCampaignViewStateChanged(it)
        }

        // The animator drives the campaign image and calls back onSlidingInImage and
        // onSlidingOutImage on this fragment; attaching it to the RecyclerView ties those
        // callbacks to list scrolling.
        cornerSlideImageAnimator = MCSCornerSlideImageAnimator(
            binding.mcsRewardCampaignImage,
            this
        )
        cornerSlideImageAnimator?.attachWithRecyclerView(binding.mcsRewardRecyclerview)
        // Adds the host's scroll listener only if one was set before this point; later calls to
        // setScrollingListener do not attach it.
        scrollListener?.let { binding.mcsRewardRecyclerview.addOnScrollListener(it) }

        // fetch data
        viewModel.fetchContent(topPadding, lookUpDefaultThemeColor())
    }

    /**
     * ShowCampaign makes the image visible, loads its GIF and binds a click handler that captures
     * this state; HideCampaign hides the image and removes the handler.
     */
    private fun onCampaignViewStateChanged(campaignViewState: MCSCampaignViewState) {
        when (campaignViewState) {
            is MCSCampaignViewState.ShowCampaign -> {
                binding.mcsRewardCampaignImage.visibility = View.VISIBLE
                binding.mcsRewardCampaignImage.loadGif(campaignViewState.imgUrl)
                binding.mcsRewardCampaignImage.setOnClickListener {
                    onCampaignImageClick(campaignViewState)
                }
            }

            is MCSCampaignViewState.HideCampaign -> {
                binding.mcsRewardCampaignImage.visibility = View.GONE
                binding.mcsRewardCampaignImage.setOnClickListener(null)
            }
        }
    }

    /**
     * An empty target URL makes the click do nothing. While the image is slid out, the first tap
     * only slides it back in, and the next tap opens the URL and logs the event.
     */
    private fun onCampaignImageClick(campaignViewState: MCSCampaignViewState.ShowCampaign) {
        if (campaignViewState.targetUrl.isNotEmpty()) {
            // if the image is slid out, slide in
            if (isSlideOutCampaignImage) {
                cornerSlideImageAnimator?.playSlideInAnimation()
                isSlideOutCampaignImage = false
            } else {
                requireContext().openUrl(tabData, campaignViewState.targetUrl)
                logYI13NEvent {
                    eventName = "mcs_storefront_event_click"
                    slk = campaignViewState.targetUrl
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Logs only when the tab becomes visible and the view lifecycle is at least resumed; any
        // other case resets the flag so a later qualifying change logs again.
        if (isVisible && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            logScreen()
        } else {
            isScreenLogged = false
        }
        MCSLog.d(TAG, "onVisibilityChanged: $isVisible")
    }

    override fun scrollToTop() {
        // Does nothing before the fragment is started; position 0 is the top-padding row, so the
        // list returns to its very top.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            binding.mcsRewardRecyclerview.smoothScrollToPositionCompat(0)
        }
    }

    /**
     * Stores the value only; it affects the views the next time onViewCreated runs, and later
     * refreshes pass it to fetchContent.
     */
    override fun setTopPadding(padding: Int) {
        topPadding = padding
    }

    /**
     * Replaces any earlier margins; they are applied to the image in initCampaignViewsMargins
     * during onViewCreated.
     */
    override fun setCampaignMargins(bottom: Int, right: Int) {
        campaignMargins = CampaignMargins(bottom, right)
    }

    /**
     * Used only by refreshContent, and only while the empty view is visible.
     */
    override fun setReloadStoreFrontTabsListener(reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener?) {
        this.reloadStoreFrontTabsListener = reloadStoreFrontTabsListener
    }

    override fun setScrollingListener(scrollListener: OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    /**
     * Both animator callbacks go through guarded methods, so repeated scroll events do not replay
     * an animation that already ran.
     */
    override fun onSlidingInImage() {
        playCampaignSlidingInAnimation()
    }

    override fun onSlidingOutImage() {
        playCampaignSlidingOutAnimation()
    }

    private fun logMcsTargetingBannerDisplay(bannerHolder: StoreFrontRewardUiModel.MCSTargetingBanner) {
        // The flag lives on the UI model instance, so rebinding the same banner while scrolling
        // does not log its display again.
        if (bannerHolder.isDisplayLogged.not()) {
            MCSTracker.logEvent(
                MCSScreen.STORE_FRONT_REWARD, bannerHolder.displayEventName, tabId = tabData.tabId
            )
            bannerHolder.isDisplayLogged = true
        }
    }

    private fun onRefreshRequested() {
        refreshContent()
    }

    /**
     * While the empty (error) view is visible, the spinner stops and the host reloads the tabs
     * instead of fetching. Otherwise the content is fetched again and the paged list restarts with
     * refresh.
     */
    private fun refreshContent() {
        if (binding.mcsEmptyView.visibility == View.VISIBLE) {
            binding.mcsRefreshLayout.isRefreshing = false
            reloadStoreFrontTabsListener?.reloadStoreFrontTabs()
        } else {
            viewModel.fetchContent(topPadding, lookUpDefaultThemeColor())
            storeFrontRewardYouMayLikeAdapter?.refresh()
        }
    }

    private fun onUserProfileChanged(userProfile: MCSUserProfile) {
        refreshContent()
    }

    /**
     * Opens the banner item's URL and logs it with its url as slk and the position the caller
     * passes in.
     */
    internal fun handleClickTotalLookItem(item: BannerPromotionItemUiModel, position: Int) {
        requireContext().openUrl(tabData, item.url)
        logYI13NEvent {
            eventName = "mcs_storefront_ttl_click"
            slk = item.url
            this.position = position
        }
    }

    private fun clearFlashSaleItems() {
        // The adapter's backing list is emptied, so a later non-empty submit is what brings the
        // row back.
        flashSaleAdapter.submitList(emptyList())
    }

    private fun playCampaignSlidingInAnimation() {
        // Plays only if the image is currently slid out, the fragment is valid and the image is
        // visible, then records that it is back in.
        if (isSlideOutCampaignImage && isFragmentValid && binding.mcsRewardCampaignImage.isVisible) {
            cornerSlideImageAnimator?.playSlideInAnimation()
            isSlideOutCampaignImage = false
        }
    }

    private fun playCampaignSlidingOutAnimation() {
        // The mirror of the slide-in guard: it runs only from the slid-in state while the image is
        // visible, then records that it is out.
        if (!isSlideOutCampaignImage && isFragmentValid && binding.mcsRewardCampaignImage.isVisible) {
            cornerSlideImageAnimator?.playSlideOutAnimation()
            isSlideOutCampaignImage = true
        }
    }

    private fun initCampaignViewsMargins() {
        // takeIf turns zero or negative values into null. For example, CampaignMargins(0, 24)
        // passes bottom = null and right = 24.
        val bottomMargin = campaignMargins?.bottom?.takeIf { it > 0 }
        val rightMargin = campaignMargins?.right?.takeIf { it > 0 }
        binding.mcsRewardCampaignImage.setMargins(
            bottom = bottomMargin,
            right = rightMargin
        )
    }

    private fun logScreen() {
        // Needs both the not-yet-logged flag and a visible fragment; the section fields are the
        // same "p_subsec" and "sec" pair that every click event carries.
        if (isScreenLogged.not() && isFragmentVisible) {
            val secTitleAndSubTitle = mapOf(
                "p_subsec" to tabData.tabId,
                "sec" to tabData.title
            )
            MCSTracker.logScreen(
                MCSScreen.STORE_FRONT_REWARD, secTitleAndSubTitle, tabData.tabId
            )
            isScreenLogged = true
        }
    }

    private fun updateGeneralStoreFrontUi(uiState: SimpleStoreFrontViewState) {
        // Groups the four views the shared renderer toggles; only the failure branch supplies a
        // callback, which fills the empty view.
        val uiComponents = MCSStoreFrontUiCommonBehavior.StoreFrontListUiComponents(
            binding.mcsRefreshLayout,
            binding.mcsRewardRecyclerview,
            binding.mcsEmptyView,
            binding.mcsLoadingIndicatorView.root,
        )
        when (uiState) {
            is SimpleStoreFrontViewState.LOADING -> {
                MCSStoreFrontUiCommonBehavior.renderLoadingViewState(uiComponents)
            }

            is SimpleStoreFrontViewState.SUCCESS -> {
                MCSStoreFrontUiCommonBehavior.renderSuccessViewState(uiComponents)
            }

            is SimpleStoreFrontViewState.Failed -> MCSStoreFrontUiCommonBehavior.renderErrorViewState(
                uiState.exception,
                uiComponents
            ) { errorMessage ->
                showErrorMessages(errorMessage)
            }
        }
    }

    /**
     * The empty view's action retries through refreshContent, and because the empty view is
     * visible at that point, the retry asks the host to reload the tabs.
     */
    private fun showErrorMessages(errorMessage: MCSStoreFrontUiCommonBehavior.StoreFrontErrorMessages) {
        binding.mcsEmptyView.apply {
            setIcon(errorMessage.drawableResId)
            setDescription(string(errorMessage.stringResId))
            setActionListener {
                refreshOnEmptyViewClick(it)
            }
        }
    }

    private fun refreshOnEmptyViewClick(it: View?) {
        refreshContent()
    }

    /**
     * Resolves mcsPatternArea from a context wrapped in the MCS theme, so the color follows that
     * theme and not the host activity's theme.
     */
    @ColorInt
    internal fun lookUpDefaultThemeColor(): Int {
        return requireContext().withMcsTheme().getStyledAttrs().getColor(R.attr.mcsPatternArea)
    }

    private fun handleCouponViewEvent(
        storeFrontCouponAdapter: StoreFrontRewardCouponAdapter,
        couponEvent: CouponViewState
    ) {
        when (couponEvent) {
            is CouponViewState.ShowCoupons -> {
                storeFrontCouponAdapter.submitList(couponEvent.coupons)
            }

            is CouponViewState.EmptyList -> {
                storeFrontCouponAdapter.submitList(emptyList())
            }

            is CouponViewState.ShowAcquireFailedMessage -> {
                // An exceeded acquire limit shows its own message; every other failure shows the
                // generic one.
                if (couponEvent.isExceedLimit) {
                    Toast.makeText(
                        requireContext(),
                        string(R.string.mcs_coupon_acquire_fail_exceed_limit),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        string(R.string.mcs_coupon_acquire_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            is CouponViewState.ShowAcquireSuccessMessage -> {
                Toast.makeText(
                    requireContext(),
                    string(R.string.mcs_coupon_state_acquired),
                    Toast.LENGTH_SHORT
                ).show()
            }

            is CouponViewState.UpdateCoupon -> {
                // Finds the coupon holder by its position in the combined list. If that row is off
                // screen or holds another type, the cast yields null and the update is skipped;
                // itemPosition indexes inside the coupon holder.
                val concatAdapterPosition = couponEvent.concatAdapterPosition
                val itemPosition = couponEvent.itemPosition
                val status = couponEvent.status
                val viewHolder =
                    binding.mcsRewardRecyclerview.findViewHolderForAdapterPosition(
                        concatAdapterPosition
                    )
                (viewHolder as? StoreFrontRewardCouponViewHolder)?.updateCouponStatus(
                    itemPosition,
                    status
                )
            }
        }
    }

    /**
     * Builds an event with defaults, applies the caller's settings, then forms the parameter map
     * from the tab fields, slk and pos. additionalFields is merged last, so it can override base
     * keys. For example, a flash-sale click yields five keys, with "itmId" added.
     */
    internal fun logYI13NEvent(eventFieldsSettings: RewardYI13nEvent.() -> Unit) {
        val yi13nEvent = RewardYI13nEvent().apply { eventFieldsSettings.invoke(this) }
        val parameter: MutableMap<String, Any> = yi13nEvent.run {
            mutableMapOf<String, Any>(
                "p_subsec" to tabData.tabId,
                "sec" to tabData.title,
                "slk" to slk,
                "pos" to (position ?: "none")
            ).apply {
                if (additionalFields.isNotEmpty()) {
                    putAll(additionalFields)
                }
            }
        }
        MCSTracker.logEvent(
            MCSScreen.STORE_FRONT_REWARD,
            yi13nEvent.eventName,
            true,
            parameter,
            tabData.tabId
        )
    }

    companion object {
        private const val TAG = "MCSStoreFrontRewardFragment"

        /**
         * Puts the TabData into the arguments bundle under ARG_TAB_DATA; onViewCreated throws if
         * it is absent.
         */
        fun newInstance(tabData: TabData) = MCSStoreFrontRewardFragment().apply {
            arguments = bundleOf(
                ARG_TAB_DATA to tabData
            )
        }

        private const val ARG_TAB_DATA = "arg_tab_data"
        /**
         * Keys for the two host-supplied values that onSaveInstanceState writes and onViewCreated
         * reads back.
         */
        private const val KEY_SAVE_STATE_TOP_PADDING = "save_state_top_padding"
        private const val KEY_SAVE_STATE_CAMPAIGN_MARGINS = "save_state_campaign_margins"
    }
}
