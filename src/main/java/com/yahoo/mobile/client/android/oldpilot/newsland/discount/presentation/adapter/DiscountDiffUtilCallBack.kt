package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows of the same data class count as the same row, as the stream adapter does for items without
 * their own identity; each data class decides whether its content changed.
 */
class DiscountDiffUtilCallBack : DiffUtil.ItemCallback<DiscountAdapterData>() {

    override fun areItemsTheSame(oldItem: DiscountAdapterData, newItem: DiscountAdapterData): Boolean =
        oldItem.javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItem: DiscountAdapterData, newItem: DiscountAdapterData): Boolean =
        oldItem.isContentTheSame(newItem)
}
