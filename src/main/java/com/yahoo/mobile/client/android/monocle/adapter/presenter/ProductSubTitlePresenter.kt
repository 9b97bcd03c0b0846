/*
 * Binds a subtitle spec to a list item's subtitle text and to its optional store rating text and
 * store badge. It toggles the visibility of each view and rewires their ConstraintLayout anchors,
 * so the subtitle takes up whatever space the absent views leave.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

/**
 * Presenter for binding [ProductSubTitlePresentSpec] to [MNCItemViewHolder]
 */
class ProductSubTitlePresenter(private val spec: ProductSubTitlePresentSpec) {

    fun bindTo(holder: MNCItemViewHolder) = bindTo(holder.subTitle, holder.storeRating, holder.storeBadge)

    /**
     * Each styling field of the spec is applied only when it is non-null, so a recycled view keeps
     * its earlier colour, size or background when that field is null.
     */
    fun bindTo(subTitle: TextView, storeRating: TextView? = null, storeBadge: ImageView? = null) {
        spec.subtitle?.let {
            subTitle.text = it
        }
        // A null subtitle does not clear the old text; the view is hidden instead.
        subTitle.visibility = if (spec.subtitle != null) VISIBLE else GONE

        spec.textColor?.let {
            subTitle.setTextColor(it)
        }
        spec.textSize?.let {
            subTitle.textSize = it.toFloat()
        }
        spec.bgResId?.let { subTitle.setBackgroundResource(it) }

        (subTitle.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Constraints are rewired only when there is no badge. The subtitle then ends at the
            // rating view, or at the right-margin guideline with zero end margin when the rating
            // view is absent too.
            if (storeBadge == null) {
                it.endToStart = R.id.ymnc_srp_item_store_rating
                if (storeRating == null) {
                    it.endToStart = R.id.guideline_margin_right
                    it.marginEnd = 0
                }
                // Reassigning layoutParams makes the view lay itself out again with the changed
                // constraints.
                subTitle.layoutParams = it
            }
        }

        storeBadge?.let {
            it.visibility = if (spec.showStoreBadge) VISIBLE else GONE
            // With no rating view beside it, the badge is pinned to the right-margin guideline.
            if (storeRating == null) {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    params.endToStart = R.id.guideline_margin_right
                    params.marginEnd = 0
                    it.layoutParams = params
                }
            }
        }

        storeRating?.let {
            // Without a rating, the view is hidden but keeps its old text.
            val hasRating = spec.storeRating != null
            spec.storeRating?.let { rating ->
                it.setText(rating)
            }
            it.visibility = if (hasRating) VISIBLE else GONE

            // With no badge between them, the rating view is anchored directly after the subtitle.
            if (storeBadge == null) {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    params.startToEnd = R.id.ymnc_srp_item_subtitle
                    it.layoutParams = params
                }
            }
        }
    }
}
