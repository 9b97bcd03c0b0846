/*
 * Shows a product's star rating and rating-count text on an item holder, hiding each view whose
 * value is missing; holder views that are null are skipped.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

@StabilityInferred(parameters = 1)
class ProductRatingPresenter(
        private val spec: ProductRatingPresentSpec
) {

    fun bindTo(holder: MNCItemViewHolder) {
        val rating = spec.ratingScore
        holder.ratingStars?.let { item ->
            item.visibility = if (rating != null && rating > 0f) {
                item.rating = rating
                View.VISIBLE
            } else View.GONE
        }
        val ratingCount = spec.ratingCount
        holder.ratingCount?.let { countView ->
            countView.visibility = if (ratingCount != null) {
                countView.text = ratingCount
                View.VISIBLE
            } else View.GONE
        }
    }
}
