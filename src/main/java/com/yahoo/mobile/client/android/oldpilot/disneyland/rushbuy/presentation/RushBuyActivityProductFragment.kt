/*
 * Shows one tab of rush-buy products in a RecyclerView inside a parent fragment that acts as
 * ActivityFragmentHost. newInstance packs the products, the member-panel flag, an optional anchor
 * product id and the tab's pager position into the arguments, which the lazy members and
 * onViewCreated read. On view creation the list is wired, the products are submitted, and the list
 * scrolls once to the anchor product. A ConcatAdapter joins the product wrapper's adapter with a
 * footer; its button and the over-scroll hint's trigger both ask the host for the next page.
 * Clicks and binds are logged through one shared sender, and the parent sets top padding through
 * updateTopOffset.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.runInScope
import com.yahoo.mobile.client.android.abu.common.utils.AdapterResult
import com.yahoo.mobile.client.android.abu.common.utils.findAdapter
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentDisneylandRushbuyActivityBinding
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.RushBuyYi13NSender
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.FooterAdapter
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.MemberPanelAdapter
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProduct
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProductAdapter
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProductWrapper
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.asUIModel
import com.yahoo.mobile.client.android.oldpilot.view.RecyclerViewOverScrollHintHelper

@StabilityInferred(parameters = 0)
class RushBuyActivityProductFragment : Fragment(), RushBuyChildTab, ContentScrolledInfoProvider {
    private var _binding: FragmentDisneylandRushbuyActivityBinding? = null
    /**
     * Throws when there is no view, between onDestroyView and the next onCreateView, so use it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    override var infoAppBarLayout: AppBarLayout? = null

    private lateinit var overScrollHintHelper: RecyclerViewOverScrollHintHelper

    /**
     * The last top padding applied; null means none yet, so the next updateTopOffset always
     * applies padding.
     */
    private var topOffsetFromParent: Int? = null

    private val yi13nSender = RushBuyYi13NSender("disneyland")

    /**
     * Holds -1 when no product is anchored, which is the value findProductPosition returns for an
     * unknown id.
     */
    private var highlightItemPosition = -1

    /**
     * Bundle.getInt gives 0 for a missing key, so this is null only when there are no arguments.
     */
    private val positionAtPager by lazy { initPositionAtPager() }

    /**
     * Looked up on each access; when the parent is not a host, every host request below does
     * nothing.
     */
    private val activityHost: ActivityFragmentHost? get() = parentFragment as? ActivityFragmentHost

    private val memberPanelAdapter by lazy { initMemberPanelAdapter() }

    /**
     * The wrapper takes memberPanelAdapter, so the first access also builds that adapter, and both
     * need arguments set.
     */
    private val rushProductWrapper by lazy { initRushProductWrapper() }

    override val infoRecyclerView: RecyclerView
        get() = binding.disneylandRushbuyActivityFragmentRecyclerview
    override fun isAtStreamTop(): Boolean =
        getYScrollPosition().isAtStreamTop()

    /**
     * Falls back to 0 once the view is gone, so isAtStreamTop can still answer after destruction.
     */
    override fun getYScrollPosition(): Int =
        _binding?.disneylandRushbuyActivityFragmentRecyclerview?.computeVerticalScrollOffset() ?: 0

    override fun onBackToTopClicked() {
        infoRecyclerView.smoothScrollToTop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDisneylandRushbuyActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the destroyed view is not held, and the offset is cleared so a
        // recreated view gets its padding again.
        _binding = null
        topOffsetFromParent = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is set before products are submitted, and anchoring runs last so it searches
        // the submitted list.
        initView()
        initData()
        anchorToAnchorProduct()
    }

    private fun anchorToAnchorProduct() {
        // An empty id means no anchor; newInstance stores "" by default.
        arguments?.getString(BUNDLE_KEY_ANCHOR_PRODUCT_ID)?.takeIf { it.isNotEmpty() }?.let { productId ->
            // clear the anchor so it is only applied once
            arguments?.putString(BUNDLE_KEY_ANCHOR_PRODUCT_ID, "")
            anchorToProductInternal(productId)
        }
    }

    private fun anchorToProductInternal(productID: String) {
        // An id not found leaves -1 and nothing scrolls.
        highlightItemPosition = rushProductWrapper.findProductPosition(productID)

        if (highlightItemPosition != -1) {
            (binding.disneylandRushbuyActivityFragmentRecyclerview.layoutManager as? LinearLayoutManager)
                ?.let { layoutManager ->
                    activityHost?.requestCollapseAppbar()
                    // Offset 0 puts the product's top at the list's top, after the host is asked
                    // to collapse the app bar.
                    layoutManager.scrollToPositionWithOffset(highlightItemPosition, 0)
                }
        }
    }

    override fun providesViewLifecycleOwner(): LifecycleOwner {
        // The fragment itself is returned, not its view lifecycle owner.
        return this
    }

    private fun initData() {
        // A missing products key gives an empty list; each product is turned into a UI model with
        // the current context.
        rushProductWrapper.submitList(
            requireArguments().getParcelableArrayList<RushBuyActivities.Activity.Product>(BUNDLE_KEY_PRODUCTS)
                ?.map { product -> product.asUIModel(requireContext()) } ?: emptyList(),
        )
    }

    private fun initView() {
        binding.disneylandRushbuyActivityFragmentRecyclerview.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerDecoration())

            // Isolated view types stop the product and footer adapters' view type ids from
            // clashing.
            val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
            adapter = ConcatAdapter(
                config,
                rushProductWrapper.adapter,
                FooterAdapter(::onNaviButtonClicked),
            )
        }

        // Refresh is turned off while over-scrolling so it does not compete with the hint gesture,
        // and the hint is enabled only while the host reports a collapsed app bar.
        overScrollHintHelper = RecyclerViewOverScrollHintHelper(
            binding.disneylandRushbuyActivityFragmentRecyclerview,
            binding.disneylandRushbuyActivityFragmentHintTextview,
            binding.disneylandRushbuyActivityFragmentHintImage,
            object : RecyclerViewOverScrollHintHelper.Listener {
                override fun onOverScrollStart() {
                    activityHost?.requestEnableRefresh(false)
                }

                override fun onOverScrollEnd() {
                    activityHost?.requestEnableRefresh(true)
                }

                override fun onActivateTrigger() {
                    activityHost?.naviToNextPage()
                }
            },
            object : RecyclerViewOverScrollHintHelper.Enabler {
                override fun isOverScrollEnable(): Boolean {
                    return activityHost?.isAppbarCollapsed() == true
                }
            },
            true,
        )

        // The parent's saved-state pass skips this RecyclerView, so its state is not restored from
        // there.
        binding.disneylandRushbuyActivityFragmentRecyclerview.isSaveFromParentEnabled = false
    }

    private fun onNaviButtonClicked(v: View) {
        activityHost?.naviToNextPage()
    }

    /**
     * False when there is no host.
     */
    private fun isCurrentPage() = activityHost?.isCurrentPage(positionAtPager) == true

    /**
     * Only items from RushProductAdapter get spacing; member panel or footer items, or positions
     * with no adapter found, get zero offsets.
     */
    class DividerDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            (parent.adapter as? ConcatAdapter)?.findAdapter(parent.getChildAdapterPosition(view))
                ?.takeIf { it.adapter is RushProductAdapter }
                ?.run {
                    val spacing =
                        view.resources.getDimensionPixelSize(com.yahoo.mobile.client.android.oldpilot.R.dimen.common_page_padding)
                    // Each product gets the page padding on its left, top and right, and only the
                    // last one also on the bottom; with 3 products, only position 2 has bottom
                    // spacing, while the next item's top spacing separates the others.
                    outRect.set(spacing, spacing, spacing, if (positionInAdapter == adapter.itemCount - 1) spacing else 0)
                }
                ?: outRect.set(0, 0, 0, 0)
        }
    }

    // UI Events -----------------------------------------------------

    internal fun openUrl(url: String) {
        // The URL is handed to the app's deep-link handler with this fragment's context.
        CommonModule.app.handleDeepLink(requireContext(), url)
    }

    // UI Lazy Load

    private fun initPositionAtPager() = arguments?.getInt(BUNDLE_KEY_POSITION_AT_PAGER)

    private fun initRushProductWrapper() = RushProductWrapper(
        memberPanelAdapter,
        object : RushProductAdapter.ViewClickListener {
            override fun onItemClicked(itemUrl: String, title: String, position: Int) {
                openUrl(
                    try {
                        // Three tracking query parameters are appended; if parsing or building
                        // throws, the original URL is opened instead.
                        Uri.parse(itemUrl).buildUpon()
                            .appendQueryParameter("co_servername", "superRewards_sales_android")
                            .appendQueryParameter("utm_source", "sample_portal")
                            .appendQueryParameter("utm_medium", "superRewards")
                            .build()
                            .toString()
                    } catch (e: Exception) {
                        // fall back to the original url
                        itemUrl
                    },
                )
                // The click is logged with the title and adapter position after the URL is opened.
                yi13nSender.logProductClick(title, position)
            }
        },
        object : RushProductAdapter.ProductBindListener {
            override fun onBind(product: RushProduct, position: Int) {
                // Logged on every bind, so an item that is bound again when scrolled back into
                // view is logged again.
                yi13nSender.logProductImpressionEvent(product.displayTitle, position.toString())
            }
        },
    )

    /**
     * The member panel is off when the flag is absent.
     */
    private fun initMemberPanelAdapter() = requireArguments().getBoolean(BUNDLE_KEY_MEMBER_PANEL, false).let {
        MemberPanelAdapter(it, yi13nSender)
    }

    // Public  -----------------------------------------------------

    /**
     * Waits until the product list has been submitted, then anchors to the given product.
     */
    fun anchorToProduct(productID: String) {
        // Observed with the fragment as owner; the observer removes itself on the first true
        // value, so the anchor is applied once per call.
        rushProductWrapper.isListSubmitted.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(isSubmitted: Boolean) {
                    if (!isSubmitted) return

                    rushProductWrapper.isListSubmitted.removeObserver(this)

                    anchorToProductInternal(productID)
                }
            },
        )
    }

    override fun updateTopOffset(topOffset: Int) {
        runInScope {
            // Repeat calls with the same offset do nothing.
            if (topOffsetFromParent != topOffset) {
                topOffsetFromParent = topOffset
                binding.disneylandRushbuyActivityFragmentRecyclerview.run {
                    // Turning off clipping lets items scroll into the top padding while the first
                    // item still starts below the parent's offset.
                    clipToPadding = false
                    // Only top and bottom padding are set; the horizontal spacing comes from
                    // DividerDecoration.
                    setPadding(0, topOffset, 0, AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET)
                }
            }
        }
    }

    // Public Static -----------------------------------------------------

    companion object {
        private const val BUNDLE_KEY_ANCHOR_PRODUCT_ID = "bundle_key_anchor_product_id"
        private const val BUNDLE_KEY_MEMBER_PANEL = "bundle_key_member_panel"
        private const val BUNDLE_KEY_PRODUCTS = "bundle_key_products"
        private const val BUNDLE_KEY_POSITION_AT_PAGER = "bundle_key_position_at_pager"

        /**
         * @param anchorProductId non-empty-String to enable anchor function
         */
        fun newInstance(
            showMemberPanel: Boolean,
            products: List<RushBuyActivities.Activity.Product>,
            anchorProductId: String = "",
            positionAtPager: Int,
        ) = RushBuyActivityProductFragment().apply {
            arguments = Bundle().apply {
                // Always stored, even when empty, and anchorToAnchorProduct overwrites it with ""
                // after using it.
                putString(BUNDLE_KEY_ANCHOR_PRODUCT_ID, anchorProductId)
                putBoolean(BUNDLE_KEY_MEMBER_PANEL, showMemberPanel)
                // Copied into an ArrayList because the Bundle API takes that type.
                putParcelableArrayList(BUNDLE_KEY_PRODUCTS, ArrayList(products))
                putInt(BUNDLE_KEY_POSITION_AT_PAGER, positionAtPager)
            }
        }
    }
}
