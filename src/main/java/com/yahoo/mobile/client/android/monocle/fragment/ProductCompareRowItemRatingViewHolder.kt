/*
 * Shows one rating cell in the compare table. An empty placeholder appears when the average is
 * zero; otherwise a rating view shows the value. A check marker follows the selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup

import androidx.core.view.isVisible

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncItemProductCompareTableRowItemRatingBinding
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareRowItemRatingViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item_rating) {

    private val binding = YmncItemProductCompareTableRowItemRatingBinding.bind(itemView)

    fun bindTo(data: ProductCompareRowItemRating) {
        // Only exactly 0f counts as no rating. Any other value, such as 0.1f, shows the rating
        // view.
        if (data.ratingAvg == 0f) {
            binding.ymncTableRowItemRatingEmpty.isVisible = true
            binding.ymncTableRowItemRating.isVisible = false
        } else {
            binding.ymncTableRowItemRatingEmpty.isVisible = false
            binding.ymncTableRowItemRating.isVisible = true
            binding.ymncTableRowItemRating.rating = data.ratingAvg
        }

        // The check marker is set the same way in both rating branches.
        binding.ymncTableRowItemRatingTriangleCheck.isVisible = data.selected
    }
}
