/*
 * Search-results fragment state: the RecyclerView is held in an AutoClearedValue delegate, and
 * callback fields route list events either back into the fragment or out to searchExtListener.
 * Inward callbacks scroll to the top, click the filter bar or update scrollToTopBehavior. Outward
 * ones forward positions with conditionData, category ids or events, each through a safe call, so
 * nothing happens while searchExtListener is null.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.AutoClearedValue
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {
    /**
     * The lambda receives the held view and removes its scroll listeners and adapter.
     */
    private var recyclerView: RecyclerView by AutoClearedValue<RecyclerView>(this) {
        it.clearOnScrollListeners()
        // Detach the adapter from the cleared view
        it.adapter = null
    }

    /**
     * Only the two modify-filter titles act: the list scrolls to the top before the filter bar is
     * clicked, and any other title is ignored.
     */
    private val onEmptyViewAltActionClicked: (title: Int) -> Unit = { title ->
        if (title == R.string.ymnc_srp_empty_view_no_content_modify_filter
            || title == R.string.ymnc_srp_empty_contact_feature_modify_filter) {
            scrollToTop()
            filterBar.performClick()
        }
    }
    private val onCpProductsScrolled = CpProductsScrolledListener { position ->
        searchExtListener?.onCpProductsScrolled(conditionData, position)
    }
    private val onFeaturedProductsScrolled = FeaturedProductsScrolledListener { position ->
        searchExtListener?.onFeaturedProductsScrolled(conditionData, position)
    }
    private val onProductImageScrolled = ProductImageScrolledListener { position ->
        scrollToTopBehavior.notifyItemScrolled(position)
    }
    /**
     * Any title other than retry is ignored.
     */
    private val onCpHeaderEmptyViewActionClicked: (title: Int) -> Unit = {
        if (it == R.string.ymnc_compare_empty_view_retry) {
            searchExtListener?.onCpBannerReloadDataRequested()
        }
    }
    private val onCategoryButtonClicked = CategoryButtonClickedListener { categoryId ->
        searchExtListener?.onCpCategoryButtonClicked(categoryId)
    }
    private val onSimilarProductsEvent = SimilarProductsEventListener {
        searchExtListener?.onSimilarProductsEvent(it)
    }

}
