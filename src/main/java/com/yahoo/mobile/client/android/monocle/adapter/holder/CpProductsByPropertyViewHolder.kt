/*
 * Shows one property's cross property backfill row: a two-color title, an optional see-all button
 * and a horizontal product list. The constructor wires the nested list, its divider and its scroll
 * forwarding once. bindTo then refills the row each time the holder is reused. A caller that wants
 * to keep the horizontal scroll position across rebinds reads getSavedInstanceState before the
 * holder is rebound and passes the result back to bindTo as restoreState. Scroll state changes of
 * the inner list reach whatever listener is currently stored in onScrollListener.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * ViewHolder for cross property backfill title and products
 */
class CpProductsByPropertyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_cpb_products_by_property)) {

    /**
     * Views are looked up lazily on first access and then cached for the life of the holder;
     * titleView is public, the other two are private.
     */
    val titleView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_cpb_title) }
    private val seeAllButton by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_cpb_seeall) }
    private val productsView by lazy { itemView.findViewById<RecyclerView>(R.id.ymnc_srp_cpb_product_list) }

    /**
     * Read on every scroll state change rather than captured at construction, so it can be set,
     * replaced or cleared at any time.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    init {
        val context = itemView.context
        productsView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = CpProductAdapter()
            addItemDecoration(createItemDecoration(context))
            // Only onScrollStateChanged is forwarded; onScrolled events stay inside the inner
            // list.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    onScrollListener?.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        // Registers the see-all button as clickable through the listing event hub and declares the
        // product list as a nested RecyclerView of this item.
        config {
            eventHub.setClickableViews(seeAllButton)
            nestedRecyclerViews = listOf(productsView)
        }
    }

    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            this.setDrawable(drawable(R.drawable.ymnc_divider_cross_property_backfill_products))
        }
    }

    /**
     * The first leadingEmoji.length characters of the formatted text get the primary color and the
     * rest get the secondary color. For a 5-character name, characters 0 to 5 are primary and 5 to
     * the end are secondary. This lines up with the name only when the format string puts the name
     * first. If the name is missing, an empty string is used and the primary span has zero width.
     */
    private fun createTitleSpannable(productProperty: MNCProperty): SpannableString {
        val leadingEmoji = if (productProperty.appProperty == MonocleEnvironment.appProperty) string(R.string.ymnc_cross_property_backfill_current_property) else
            productProperty.getPropertyName() ?: ""
        val leadingEmojiEndIndex = leadingEmoji.length
        val context = itemView.context
        val leadingColor = itemView.run { getStyledAttrs(context).getColor(R.attr.ymncTextPrimary) }
        val normalColor = itemView.run { getStyledAttrs(context).getColor(R.attr.ymncTextSecondaryAlt) }

        val contentText = string(R.string.ymnc_cross_property_backfill_from, leadingEmoji)
        return SpannableString(contentText).apply {
            setSpan(ForegroundColorSpan(leadingColor), 0, leadingEmojiEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(normalColor), leadingEmojiEndIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * See-all appears only when there are more than 20 results: a total of 21 shows it, a total of
     * 20 hides it. INVISIBLE keeps its layout space. The tag hands the property to whatever
     * handles the click.
     */
    fun bindTo(conditionData: MNCSearchConditionData, trackingParams: MNCTrackingParams, productProperty: MNCProperty, cpSearchResult: MNCSearchResult?, restoreState: Parcelable?) {

        titleView.text = createTitleSpannable(productProperty)

        (cpSearchResult != null && cpSearchResult.total > 20).run {
            if (this) {
                seeAllButton.visibility = View.VISIBLE
                seeAllButton.setText(R.string.ymnc_cross_property_backfill_all)
                seeAllButton.setTag(R.id.ymnc_srp_tag_cpb_property, productProperty)
            } else seeAllButton.visibility = View.INVISIBLE
        }

        // With a null result the adapter is not updated, so it keeps the data from the previous
        // bind.
        cpSearchResult?.run {
            val adapter = productsView.adapter as CpProductAdapter
            adapter.setData(productProperty, this, conditionData, trackingParams)
        }

        // Without saved state the list scrolls back to the start, so a reused holder does not show
        // the previous row's position.
        if (restoreState != null)
            productsView.layoutManager?.onRestoreInstanceState(restoreState)
        else productsView.scrollToPosition(0)
    }

    /**
     * Returns null when no layout manager is set.
     */
    fun getSavedInstanceState() = productsView.layoutManager?.onSaveInstanceState()
}
