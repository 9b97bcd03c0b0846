/*
 * Shows a price-comparison feed as one vertical grid. The grid is built from a ConcatAdapter of
 * statement, category ranking, recommendation, personal coupon, product and loading sections, each
 * fed by LiveData from PriceComparisonViewModel. reload starts a load through the view model, and
 * the observers in observeViewModelData push each section's list into its adapter and switch
 * between the list and the error view. User taps flow through the adapters' callbacks into handler
 * methods that log tracking events through yi13nSender, ask the view model to acquire coupons, or
 * open deep links and PriceCompareActivity pages via priceComparisonLauncher, whose result can
 * trigger a partial reload. The nested DividerDecoration spaces each section, and a screen-view
 * event is logged once per visible period.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost
import com.yahoo.mobile.client.android.abu.common.utils.findAdapter
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.monocle_helper.MonocleHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.abu.monocle_helper.activity.PriceCompareActivity
import com.yahoo.mobile.client.android.abu.monocle_helper.databinding.MonocleHelperFragmentPriceComparisonBinding
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.IPriceComparisonYi13NSender
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.HeaderWrapper
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.categories.PopularCategoryAdapter
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.header.HeaderAdapter
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.loading.LoadingAdapter
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.partner.PartnerProductAdapter
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.personal.PersonalCouponAdapter
import com.yahoo.mobile.client.android.abu.monocle_helper.ui.statement.StatementAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * The overrides near the end supply views, scroll state and navigation callbacks to
 * EdgeToEdgeFragment, BackToTop and NavigationItemPage.
 */
class PriceComparisonFragment : EdgeToEdgeFragment(),
    BackToTop,
    NavigationItemPage {

    /**
     * Built on first use from the caller module name that newInstance stores in the arguments; a
     * fragment created without that argument gets an empty module name.
     */
    internal val yi13nSender: IPriceComparisonYi13NSender by lazy {
        val moduleName = arguments?.getString(BUNDLE_KEY_CALLER_MODULE_NAME) ?: ""
        IPriceComparisonYi13NSender.create(moduleName)
    }

    /**
     * Lazy like the other section adapters because the themed context and getString need an
     * attached fragment; the first access happens in setUpRecyclerView or an observer, both after
     * the view exists.
     */
    private val feebeeStatementAdapter by lazy {
        StatementAdapter(createMNCThemedContext(), ::openUrl, false)
    }

    /**
     * A category tap logs the click and opens that category's comparison page through the
     * launcher. onPageVisible logs one display event per category shown, and onPageSwipe logs a
     * swipe. The header has no 'more' action, so its callback does nothing.
     */
    private val categoryRankingAdapter by lazy {
        val title = getString(R.string.monocle_helper_price_compare_ranking_header)
        val rankingAdapter = PopularCategoryAdapter(
            onClick = { category ->
                yi13nSender.logCategoryItemClick(category.title)
                priceComparisonLauncher.launch(
                    PriceCompareActivity.Page.Deeplink.Category(
                        PriceComparisonHostProvider.getComparisonPage(category.id),
                    ),
                )
            },
            onPageVisible = { categories ->
                categories.onEach { category ->
                    yi13nSender.logCategoryDisplay(category.title)
                }
            },
            onPageSwipe = {
                yi13nSender.logCategorySwipe()
            },
        )
        HeaderWrapper(title, showMore = false, rankingAdapter, {})
    }

    /**
     * The header's 'more' action opens the full personal coupon page. The personalOffering
     * observer caps the list at VISIBLE_PERSONAL_COUPON items.
     */
    private val personalCouponAdapter by lazy {
        val title = getString(R.string.monocle_helper_price_compare_personal_offer_header)
        val adapter = PersonalCouponAdapter(
            createMNCThemedContext(),
            ::onPersonalCouponClicked,
            ::onPersonalCouponProductClicked,
            ::onPersonalCouponShown,
        )
        HeaderWrapper(title, showMore = true, adapter, ::openPersonalCouponPage)
    }

    /**
     * Same PartnerProductAdapter class as productAdapter, but wired to the onRecommend* handlers,
     * so clicks are logged as recommend events. The header's 'more' action opens the page for the
     * current recommend keyword.
     */
    private val recommendAdapter by lazy {
        val title = getString(R.string.monocle_helper_price_compare_recommend)
        val adapter = PartnerProductAdapter(
            createMNCThemedContext(),
            AccountHelper.getInstance(),
            ::onRecommendProductClicked,
            ::onRecommendSimilarClicked,
            ::onRecommendCouponAcquire,
            ::onRecommendCouponTaken,
            ::onRecommendCouponTakenAndOpen,
            ::onRecommendCouponProduct,
            ::onRecommendChartClicked,
            RecommendCouponBindListener(this),
        )
        HeaderWrapper(title, showMore = true, adapter, ::onRecommendKeywordClicked)
    }

    /**
     * Product section wired to the onProduct* handlers, which log popular events; its header has
     * no 'more' action. setUpRecyclerView gives some of its view types half-width grid cells.
     */
    private val productAdapter by lazy {
        val title = getString(R.string.monocle_helper_price_compare_product_header)
        val adapter = PartnerProductAdapter(
            createMNCThemedContext(),
            AccountHelper.getInstance(),
            ::onProductClicked,
            ::onProductSimilarClicked,
            ::onProductCouponAcquire,
            ::onProductCouponTaken,
            ::onProductCouponTakenAndOpen,
            ::onProductCouponProduct,
            ::onProductChartClicked,
            ProductCouponBindListener(this),
        )
        HeaderWrapper(title, showMore = false, adapter, {})
    }

    /**
     * Added last to the ConcatAdapter, so its rows sit below the product grid; the loading
     * LiveData toggles it.
     */
    private val loadingAdapter by lazy {
        LoadingAdapter()
    }

    /**
     * Requests the next page whenever a scroll event leaves the final position of the combined
     * list visible, so several small scrolls near the end each call loadMore. The
     * GridLayoutManager set in setUpRecyclerView passes the LinearLayoutManager cast because it
     * subclasses it.
     */
    private val loadMoreListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val adapter = recyclerView.adapter ?: return
            // Example: with 20 items in total across all sections, loadMore runs on any scroll
            // that leaves position 19 visible.
            if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                viewModel.loadMore()
            }
        }
    }

    /**
     * Resolved once from dimension resources and kept in a fragment field across view recreations;
     * onDestroyView removes it from the old list.
     */
    private val dividerDecoration by lazy {
        DividerDecoration(
            horizontalPadding = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_horizon_padding,
            ),
            headerMarginTop = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_header_margin_top,
            ),
            headerMarginBottom = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_header_margin_bottom,
            ),
            statementMarginTop = R.dimen.common_layer_1_page_top_padding.pixelOffset(),
            personalCouponMarginBottom = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_personal_coupon_margin_bottom,
            ),
            productMarginBottom = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_product_margin_bottom,
            ),
            productInterMargin = resources.getDimensionPixelOffset(
                R.dimen.monocle_helper_price_comparison_product_inter_margin,
            ),
            spanCount = SPAN_COUNT,
        )
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView. The binding getter and
     * every view property below throw outside that window, which is why getYScrollPosition checks
     * _binding directly.
     */
    private var _binding: MonocleHelperFragmentPriceComparisonBinding? = null
    private val binding: MonocleHelperFragmentPriceComparisonBinding get() = _binding!!

    /**
     * The factory receives the localized coupon label, read from resources when the view model is
     * first created.
     */
    private val viewModel by viewModels<PriceComparisonViewModel> {
        PriceComparisonViewModel.Factory(
            couponText = getString(R.string.monocle_helper_price_compare_coupon),
        )
    }

    /**
     * True once a screen view has been logged for the current visible period; onPause and hiding
     * the page clear it so the next return logs again.
     */
    private var isScreenViewLogged = false

    /**
     * Set in onCreate. Every page opened from this fragment goes through it, and because it is
     * lateinit, any use before onCreate throws.
     */
    private lateinit var priceComparisonLauncher: PriceCompareActivity.ResultLauncher

    /**
     * Internal rather than private, so other code in the module can reach the container; like the
     * other view getters it needs a live binding.
     */
    internal val containerView: ViewGroup
        get() = binding.monocleHelperPriceComparisonContainer
    private val emptyView: ErrorEmptyView
        get() = binding.monocleHelperPriceComparisonErrorView
    private val progressBar: ProgressBar
        get() = binding.monocleHelperPriceComparisonProgressBar
    private val recyclerView: RecyclerView
        get() = binding.monocleHelperPriceComparisonFragmentList
    private val refreshLayout: ABUSwipeRefreshLayout
        get() = binding.monocleHelperPriceComparisonRefreshLayout

    /**
     * Wraps the fragment context in the price-compare theme, looks up the style that the theme's
     * ymncStyle attribute refers to, and layers it on top. applyStyle with force false keeps any
     * attribute the theme already sets. Each call builds a new wrapper, so each adapter gets its
     * own instance.
     */
    private fun createMNCThemedContext(): Context {
        val context = ContextThemeWrapper(
            requireContext(),
            R.style.Theme_Super_PriceCompare,
        )
        val typeValue = TypedValue()
        context.theme.resolveAttribute(R.attr.ymncStyle, typeValue, true)
        context.theme.applyStyle(typeValue.data, false)
        return context
    }

    /**
     * Opens only non-null, non-empty item URLs; other products are ignored without feedback.
     */
    private fun openUrl(product: MNCProduct) {
        product.itemUrl?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
    }

    private fun openUrl(product: MNCPriceCompareProduct) {
        product.itemUrl?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
    }

    /**
     * Hands the URL to the app-level deep link handler together with the current context.
     */
    private fun openUrl(url: String) {
        CommonModule.app.handleDeepLink(requireContext(), url)
    }

    /**
     * Called from onViewCreated. Every observer is bound to viewLifecycleOwner, so observers stop
     * with the view and are registered again for each new view. Inside with(viewModel), bare names
     * such as acquirePersonalCoupon resolve to the view model.
     */
    private fun observeViewModelData() = with(viewModel) {
        // This flag marks the end of a load: both branches re-enable pull-to-refresh and stop the
        // spinner that reload started.
        showEmptyPage.observe(viewLifecycleOwner) { showEmpty ->
            when (showEmpty) {
                true -> showEmptyData()
                false -> showPageFetched()
            }
        }
        // Shows at most VISIBLE_PERSONAL_COUPON coupons and sets the header's 'more' flag only
        // when some were cut. Example: 5 coupons show the first 3 with 'more'; 3 coupons show all
        // 3 without it.
        personalOffering.observe(viewLifecycleOwner) { coupons ->
            val dedupCoupons = coupons.take(VISIBLE_PERSONAL_COUPON)
            // Any shown coupon still in Processing state is passed back to the view model's
            // acquirePersonalCoupon with its position, so an acquisition in progress is requested
            // again each time the list is delivered.
            dedupCoupons.forEachIndexed { index, mncProduct ->
                val coupon = mncProduct.dynamicCoupon
                if (coupon?.status == MNCDynamicCoupon.Status.Processing) {
                    acquirePersonalCoupon(mncProduct, index)
                }
            }
            personalCouponAdapter.submitList(dedupCoupons, coupons.size > VISIBLE_PERSONAL_COUPON)
        }
        // The statement row is shown only when the ranking has categories. The arrival of the
        // ranking is also what hides the progress bar that reload makes visible.
        categoryRanking.observe(viewLifecycleOwner) { ranking ->
            if (ranking.categories.isEmpty()) {
                feebeeStatementAdapter.showStatement(false)
            } else {
                feebeeStatementAdapter.showStatement(true)
            }
            categoryRankingAdapter.submitList(listOf(ranking), showMoreInHeader = false)
            progressBar.visibility = View.GONE
        }
        // The recommend header always gets its 'more' action, whether or not a keyword is present;
        // onRecommendKeywordClicked ignores taps without one.
        recommends.observe(viewLifecycleOwner) { recommends ->
            recommendAdapter.submitList(recommends.recommendProducts, true)
        }
        products.observe(viewLifecycleOwner) { products ->
            productAdapter.submitList(products, showMoreInHeader = false)
        }
        loading.observe(viewLifecycleOwner) { loading ->
            loadingAdapter.loading(loading)
        }
        // Coupon results wait until the view lifecycle is resumed before showAcquireCouponResult
        // runs, so a result that arrives while paused is shown when the user returns.
        uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is PriceComparisonViewModel.UIState.AcquireCoupon -> {
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        showAcquireCouponResult(this@PriceComparisonFragment, uiState)
                    }
                }
            }
        }
    }

    /**
     * Ignored while a refresh is running, and sends logged-out users to login instead. For a
     * logged-in user the coupon status picks the action. Available starts acquisition and logs
     * Acquire. Processing only logs Taken. Given logs Product and opens the item. None or a
     * missing coupon does nothing.
     */
    private fun onPersonalCouponClicked(product: MNCProduct, index: Int) {
        if (refreshLayout.isRefreshing) return
        if (!AccountHelper.getInstance().isUserLoggedIn) {
            AccountHelper.getInstance().requestLogIn()
            return
        }
        when (product.dynamicCoupon?.status) {
            MNCDynamicCoupon.Status.Available -> {
                viewModel.acquirePersonalCoupon(product, index)
                yi13nSender.logPersonalCouponClick(
                    product.dynamicCoupon?.productId,
                    product.title,
                    product.currentPrice.toString(),
                    IPriceComparisonYi13NSender.CouponClickTarget.Acquire,
                )
            }

            MNCDynamicCoupon.Status.Processing -> {
                yi13nSender.logPersonalCouponClick(
                    product.dynamicCoupon?.productId,
                    product.title,
                    product.currentPrice.toString(),
                    IPriceComparisonYi13NSender.CouponClickTarget.Taken,
                )
            }

            MNCDynamicCoupon.Status.Given -> {
                yi13nSender.logPersonalCouponClick(
                    product.dynamicCoupon?.productId,
                    product.title,
                    product.currentPrice.toString(),
                    IPriceComparisonYi13NSender.CouponClickTarget.Product,
                )
                openUrl(product)
            }

            MNCDynamicCoupon.Status.None -> { /* no-op */ }

            null -> {}
        }
    }

    /**
     * Tapping the product part of a personal coupon opens the item whatever the coupon status,
     * with no login check.
     */
    private fun onPersonalCouponProductClicked(product: MNCProduct) {
        yi13nSender.logPersonalCouponClick(
            product.dynamicCoupon?.productId,
            product.title,
            product.currentPrice.toString(),
            IPriceComparisonYi13NSender.CouponClickTarget.Product,
        )
        openUrl(product)
    }

    /**
     * The adapter calls this when a coupon is shown; it logs an impression keyed by title.
     */
    private fun onPersonalCouponShown(product: MNCProduct) {
        yi13nSender.logPersonalCouponImpression(product.title)
    }

    /**
     * Backs the personal coupon header's 'more' action.
     */
    private fun openPersonalCouponPage() {
        priceComparisonLauncher.launch(
            PriceCompareActivity.Page.Deeplink.PersonalCoupon(
                deeplink = PriceComparisonHostProvider.personalCouponPage,
            ),
        )
    }

    /**
     * Opens the item, records an internal track through the view model, then logs a popular item
     * click with the hashed title, title, provider and price.
     */
    private fun onProductClicked(product: MNCPriceCompareProduct) {
        openUrl(product)
        viewModel.logInternalTrack(product)
        yi13nSender.logPopularItemClick(
            product.hashedTitle,
            product.title,
            product.providerName,
            product.price,
        )
    }

    private fun onProductSimilarClicked(product: MNCPriceCompareProduct) {
        openSimilarPage(product)
    }

    /**
     * Only the Acquire path calls the view model, passing the coupon id and the row index; the
     * other coupon handlers only log or open.
     */
    private fun onProductCouponAcquire(product: MNCPriceCompareProduct, couponId: String, index: Int) {
        viewModel.acquireProductCoupon(couponId, index)
        yi13nSender.logPopularCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Acquire,
        )
    }

    /**
     * Taken only logs; TakenAndOpen below also opens the item and records an internal track.
     */
    private fun onProductCouponTaken(product: MNCPriceCompareProduct, couponId: String, index: Int) {
        yi13nSender.logPopularCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Taken,
        )
    }

    private fun onProductCouponTakenAndOpen(
        product: MNCPriceCompareProduct,
        couponId: String,
        index: Int,
    ) {
        yi13nSender.logPopularCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Taken,
        )
        openUrl(product)
        viewModel.logInternalTrack(product)
    }

    /**
     * Opens the item without an internal track, unlike onProductClicked and
     * onProductCouponTakenAndOpen.
     */
    private fun onProductCouponProduct(product: MNCPriceCompareProduct, couponId: String) {
        yi13nSender.logPopularCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Product,
        )
        openUrl(product)
    }

    /**
     * Opens the chart first. If openChartPage returns early because data is missing, the click is
     * still logged.
     */
    private fun onProductChartClicked(product: MNCPriceCompareProduct) {
        openChartPage(product)
        yi13nSender.logPopularListClick(product.productGroupId, product.title)
    }

    /**
     * Mirrors onProductClicked but logs a recommend click, and here the internal track is recorded
     * after the log.
     */
    private fun onRecommendProductClicked(product: MNCPriceCompareProduct) {
        openUrl(product)
        yi13nSender.logRecommendItemClick(
            product.hashedTitle,
            product.title,
            product.providerName,
            product.price,
        )
        viewModel.logInternalTrack(product)
    }

    private fun onRecommendSimilarClicked(product: MNCPriceCompareProduct) {
        openSimilarPage(product)
    }

    /**
     * Calls the view model's recommend-specific acquisition with the coupon id and row index, then
     * logs Acquire as a recommend event.
     */
    private fun onRecommendCouponAcquire(product: MNCPriceCompareProduct, couponId: String, index: Int) {
        viewModel.acquireRecommendCoupon(couponId, index)
        yi13nSender.logRecommendCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Acquire,
        )
    }

    private fun onRecommendCouponTaken(product: MNCPriceCompareProduct, couponId: String, index: Int) {
        yi13nSender.logRecommendCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Taken,
        )
    }

    private fun onRecommendCouponTakenAndOpen(
        product: MNCPriceCompareProduct,
        couponId: String,
        index: Int,
    ) {
        yi13nSender.logRecommendCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Taken,
        )
        openUrl(product)
        viewModel.logInternalTrack(product)
    }

    private fun onRecommendCouponProduct(product: MNCPriceCompareProduct, couponId: String) {
        yi13nSender.logRecommendCouponClick(
            couponId,
            product.title,
            product.providerName,
            product.price,
            IPriceComparisonYi13NSender.CouponClickTarget.Product,
        )
        openUrl(product)
    }

    private fun onRecommendChartClicked(product: MNCPriceCompareProduct) {
        openChartPage(product)
        yi13nSender.logRecommendListClick(product.productGroupId, product.title)
    }

    /**
     * Reads the keyword from the latest recommends value; with no value or an empty keyword the
     * tap does nothing.
     */
    private fun onRecommendKeywordClicked() {
        val keyword = viewModel.recommends.value?.keyword
        if (!keyword.isNullOrEmpty()) {
            priceComparisonLauncher.launch(
                PriceCompareActivity.Page.Deeplink.Recommendation(
                    PriceComparisonHostProvider.getPersonalKeywordPage(keyword),
                ),
            )
        }
    }

    /**
     * Needs both productGroupId and encodedTitle; if either is null, no page opens.
     */
    private fun openChartPage(product: MNCPriceCompareProduct) {
        val productGroupId = product.productGroupId ?: return
        val encodedTitle = product.encodedTitle ?: return
        val data = MNCPartnerSearchConditionData(
            _productGroupId = productGroupId,
            _encodedTitle = encodedTitle,
        )
        priceComparisonLauncher.launch(PriceCompareActivity.Page.Chart(data))
    }

    /**
     * Needs encodedTitle, imageUrl and a price that parses as an Int. A price of "1299" passes; a
     * decimal such as "12.5", or any non-number, makes toIntOrNull return null and nothing opens.
     */
    private fun openSimilarPage(product: MNCPriceCompareProduct) {
        val title = product.encodedTitle ?: return
        val imageUrl = product.imageUrl ?: return
        val price = product.price?.toIntOrNull() ?: return
        val data = MNCPartnerSearchConditionData(
            _encodedTitle = title,
            _image = imageUrl,
            _price = price,
        )
        priceComparisonLauncher.launch(PriceCompareActivity.Page.Similar(data))
    }

    /**
     * Shows the progress bar and refresh spinner and disables pull-to-refresh so a second pull
     * cannot start mid-load; showEmptyData or showPageFetched undoes the last two when
     * showEmptyPage emits. reloadAll is false only for the activity result, and true for pull,
     * account change and retry. The toast lists the debug coupon ids on every reload while any are
     * set.
     */
    private fun reload(reloadAll: Boolean = true) {
        progressBar.visibility = View.VISIBLE
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = true
        viewModel.initial(reloadAll)
        if (MonocleHelper.PriceComparison.getDebugCouponIds().isNotEmpty()) {
            requireContext().toast("custom coupon ${MonocleHelper.PriceComparison.getDebugCouponIds()}")
        }
    }

    /**
     * Two columns; the span lookup maps each combined position back to its section adapter to
     * decide the cell width.
     */
    private fun setUpRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            // Product grid items take a single column; everything else spans the full row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val list = recyclerView.adapter as? ConcatAdapter
                            ?: return SPAN_COUNT
                    // With SPAN_COUNT 2, PartnerProductAdapter view types 0 and 2 get 2 / 2 = 1
                    // column, so two such cells share a row. Every other row, including all other
                    // sections and other product view types, spans both columns.
                    val adapterResult = list.findAdapter(position) ?: return SPAN_COUNT
                    if (adapterResult.adapter !is PartnerProductAdapter) return SPAN_COUNT
                    return when (adapterResult.adapter.getItemViewType(adapterResult.positionInAdapter)) {
                        0, 2 -> SPAN_COUNT / 2
                        else -> SPAN_COUNT
                    }
                }
            }
        }
        // Isolated view types keep each section's view type numbers apart, so the two
        // PartnerProductAdapter sections and the others never share view holders. The argument
        // order sets the on-screen order and places the loading row last.
        recyclerView.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true).build(),
            feebeeStatementAdapter,
            categoryRankingAdapter.adapter,
            recommendAdapter.adapter,
            personalCouponAdapter.adapter,
            productAdapter.adapter,
            loadingAdapter,
        )
        // With no item animator, list updates appear without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(loadMoreListener)
        recyclerView.addItemDecoration(dividerDecoration)
    }

    /**
     * Shows the error view in place of the list and lets the user pull or retry.
     */
    private fun showEmptyData() {
        emptyView.visibility = View.VISIBLE
        refreshLayout.isEnabled = true
        refreshLayout.isRefreshing = false
        recyclerView.visibility = View.GONE
    }

    private fun showPageFetched() {
        emptyView.visibility = View.GONE
        refreshLayout.isEnabled = true
        refreshLayout.isRefreshing = false
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * Creates the launcher before any view exists. Its result callback reloads with reloadAll
     * false when the result says to reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        priceComparisonLauncher = PriceCompareActivity.ResultLauncher(this) { shouldReload ->
            if (shouldReload) {
                reload(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // root.
        _binding = MonocleHelperFragmentPriceComparisonBinding.inflate(
            inflater,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are set up before the observers that feed them.
        refreshLayout.setOnRefreshListener { reload(true) }
        setUpRecyclerView()
        observeViewModelData()
        // Each account change triggers a full reload, and so does the account value LiveData
        // delivers once the view starts, if it already holds one. No other code here starts the
        // first load, so the initial content depends on this observer delivering a value.
        AccountHelper.getInstance().accountLiveData
            .observe(viewLifecycleOwner) {
                reload(true)
            }
        // Retry in the network error view does a full reload.
        emptyView.setParams(
            ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                reload(true)
            },
        )
    }

    /**
     * The scroll listener and decoration live in fragment fields and outlive the view, so they are
     * detached from the old list. This must happen before _binding is cleared, because
     * recyclerView reads through binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.removeOnScrollListener(loadMoreListener)
        recyclerView.removeItemDecoration(dividerDecoration)
        _binding = null
    }

    /**
     * Clearing the flag lets the next onResume log a fresh screen view.
     */
    override fun onPause() {
        super.onPause()
        isScreenViewLogged = false
    }

    /**
     * Logs a screen view only when the parent host reports the page visible and either
     * argument-driven navigation is done or this fragment is the landing target. Without a
     * NavigationItemPageHost parent, every check defaults to true. Example: a visible page while
     * navigation toward another page is pending skips the log, and onVisibilityChanged can log it
     * later.
     */
    override fun onResume() {
        super.onResume()
        val isPageVisible = (parentFragment as? NavigationItemPageHost)?.isPageVisible() ?: true
        val isNavigationByArgsDone =
            (parentFragment as? NavigationItemPageHost)?.isNavigationByArgsDone() ?: true
        val isNavigationLandingPage =
            (parentFragment as? NavigationItemPageHost)?.isNavigationLandingTarget(this@PriceComparisonFragment) ?: true
        if (isPageVisible && (isNavigationByArgsDone || isNavigationLandingPage) && !isScreenViewLogged) {
            yi13nSender.logScreenView()
            isScreenViewLogged = true
        }
    }

    /**
     * When the host shows the page, a screen view is logged if none was logged this period; hiding
     * the page resets the flag.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (!isScreenViewLogged) {
                yi13nSender.logScreenView()
                isScreenViewLogged = true
            }
        } else {
            isScreenViewLogged = false
        }
    }

    /**
     * Reselecting the navigation item does nothing; scrolling up is handled by onBackToTopClicked.
     */
    override fun onNavigationReselected() {
    }

    override fun onBackToTopClicked() {
        recyclerView.smoothScrollToTop()
    }

    override fun onNewNavigationArgs(args: Bundle) {
    }

    /**
     * The custom refresh layout and the error view are exposed for adjustment, the plain
     * SwipeRefreshLayout slot stays null, and the list is the target RecyclerView. These getters
     * need a live binding.
     */
    override val adjustABURefreshLayout: ABUSwipeRefreshLayout?
        get() = binding.monocleHelperPriceComparisonRefreshLayout

    override val adjustErrorEmptyView: View
        get() = binding.monocleHelperPriceComparisonErrorView

    override val adjustRefreshLayout: SwipeRefreshLayout?
        get() = null

    override val targetRecyclerView: RecyclerView
        get() = binding.monocleHelperPriceComparisonFragmentList

    /**
     * Returns 0 when the view is gone instead of touching binding, so host calls after
     * onDestroyView do not throw; isAtStreamTop builds on this value.
     */
    override fun getYScrollPosition(): Int {
        val pageAvailable = _binding != null
        return if (pageAvailable) {
            binding.monocleHelperPriceComparisonFragmentList.computeVerticalScrollOffset()
        } else {
            0
        }
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    companion object {
        private const val BUNDLE_KEY_CALLER_MODULE_NAME = "bundle_key_caller_module_name"
        /**
         * Shared by the layout manager, the span lookup and DividerDecoration.
         */
        private const val SPAN_COUNT = 2
        private const val VISIBLE_PERSONAL_COUPON = 3

        /**
         * The module name stored here is what yi13nSender is created with on first use.
         */
        fun newInstance(callerModuleName: String): PriceComparisonFragment {
            return PriceComparisonFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_CALLER_MODULE_NAME, callerModuleName)
                }
            }
        }
    }

    /**
     * Finds each child's section by mapping its adapter position back through the ConcatAdapter.
     * Statement rows and headers get horizontal padding, personal coupons get only a bottom
     * margin, and product cells get grid gutters. Anything unmatched or unresolved gets no offset.
     */
    class DividerDecoration(
        private val horizontalPadding: Int,
        private val headerMarginTop: Int,
        private val headerMarginBottom: Int,
        private val statementMarginTop: Int,
        private val personalCouponMarginBottom: Int,
        private val productMarginBottom: Int,
        private val productInterMargin: Int,
        private val spanCount: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val adapter = (parent.adapter as? ConcatAdapter)
                ?.findAdapter(parent.getChildAdapterPosition(view))?.adapter
            when (adapter) {
                is StatementAdapter -> outRect.set(
                    horizontalPadding,
                    statementMarginTop,
                    horizontalPadding,
                    0,
                )

                is HeaderAdapter -> outRect.set(
                    horizontalPadding,
                    headerMarginTop,
                    horizontalPadding,
                    headerMarginBottom,
                )

                is PersonalCouponAdapter -> outRect.set(
                    0,
                    0,
                    0,
                    personalCouponMarginBottom,
                )

                is PartnerProductAdapter -> {
                    // The cast holds because the list uses GridLayoutManager; span size and index
                    // come from the lookup in setUpRecyclerView.
                    val layoutParams =
                        view.layoutParams as GridLayoutManager.LayoutParams
                    val isFullSpan = layoutParams.spanSize == SPAN_COUNT
                    val index = layoutParams.spanIndex
                    // Full-span product rows, which are view types other than 0 and 2, get the
                    // same side padding as headers.
                    if (isFullSpan) {
                        outRect.set(
                            horizontalPadding,
                            0,
                            horizontalPadding,
                            productMarginBottom,
                        )
                    } else {
                        // Splits productInterMargin between neighbouring cells, then replaces the
                        // outer edge with horizontalPadding. Example with spanCount 2 and
                        // productInterMargin 16: index 0 gets right 16 - 16/2 = 8 and left
                        // horizontalPadding. Index 1 gets left 16/2 = 8 and right
                        // horizontalPadding, so the gap between cells is 8 + 8 = 16.
                        outRect.left = index * productInterMargin / spanCount
                        outRect.right = productInterMargin -
                                ((index + 1) * productInterMargin / spanCount)
                        outRect.bottom = productMarginBottom
                        if (index == 0) {
                            outRect.left = horizontalPadding
                        }
                        if (index == 1) {
                            outRect.right = horizontalPadding
                        }
                    }
                }

                else -> outRect.set(0, 0, 0, 0)
            }
        }
    }
}
