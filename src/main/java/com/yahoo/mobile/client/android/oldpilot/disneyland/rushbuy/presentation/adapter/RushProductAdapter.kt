/*
 * Shows products as cards in a RecyclerView, using DiffUtil to work out what changed between
 * lists. onCreateViewHolder inflates a card, and its ViewHolder hides the optional parts once.
 * onBindViewHolder then fills the card from a RushProduct and gives ProductBindListener the
 * 1-based absolute position. A click sends the product's URL, its title and the same 1-based
 * position to ViewClickListener.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemDisneylandRushbuyProductItemBinding

internal class RushProductAdapter(
    private val onItemClick: ViewClickListener,
    private val onProductBind: ProductBindListener
) :
    ListAdapter<RushProduct, RushProductAdapter.ViewHolder>(diff) {

    interface ViewClickListener {
        fun onItemClicked(itemUrl: String, title: String, position: Int)
    }

    interface ProductBindListener {
        fun onBind(product: RushProduct, position: Int)
    }

    companion object {
        /**
         * Items are the same when propertyProductId matches, so an entry that changed but kept its
         * id is rebound in place instead of being removed and inserted. areContentsTheSame then
         * uses equals to decide whether a rebind is needed.
         */
        private val diff = object : DiffUtil.ItemCallback<RushProduct>() {
            override fun areItemsTheSame(
                oldItem: RushProduct,
                newItem: RushProduct
            ): Boolean {
                return oldItem.propertyProductId == newItem.propertyProductId
            }

            override fun areContentsTheSame(oldItem: RushProduct, newItem: RushProduct): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(
        private val binding: ItemDisneylandRushbuyProductItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder. These parts start hidden, and the market price gets a
         * strike-through that lasts through every rebind, because onBind only changes its text.
         */
        init {
            binding.disneylandRushBuyProductTag.visibility = View.INVISIBLE
            binding.disneylandRushBuyProductProgressBar.visibility = View.INVISIBLE
            binding.disneylandRushBuyProductAction.visibility = View.INVISIBLE
            binding.disneylandRushBuyYahooTag.visibility = View.INVISIBLE
            binding.disneylandRushBuyProductMarketPrice.apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        fun onBind(
            item: RushProduct,
            onItemClick: ViewClickListener
        ) {
            binding.disneylandRushBuyProductBannerImage.loadRemoteImage(item.imageUrl, 4, null, null, null, null, false)
            binding.disneylandRushBuyYahooTag.isInvisible = item.isYahooMediaOnly.not()
            binding.disneylandRushBuyProductTitle.text = item.displayTitle

            binding.disneylandRushBuyProductTag.also {
                it.visibility = View.VISIBLE
                it.text = item.discountString
            }
            binding.disneylandRushBuyProductCurrentPrice.text = item.displayPrice
            binding.disneylandRushBuyProductMarketPrice.text = item.price
            binding.disneylandRushBuyProductProgressBar.also {
                it.setText(item.progressString)
                // Only the visibility depends on shouldShowProgressBar; the text and progress are
                // set either way.
                it.isInvisible = item.shouldShowProgressBar.not()
                it.setProgress(item.progressPercentage)
            }

            binding.disneylandRushBuyProductAction.also {
                it.visibility = View.VISIBLE
                it.isEnabled = item.actionEnabled
                it.setText(item.actionTextResId)
            }

            // Reported positions are 1-based
            binding.root.setOnClickListener {
                // absoluteAdapterPosition is read at click time and counts the items of every
                // adapter placed before this one in a ConcatAdapter. A holder with no position
                // gives NO_POSITION (-1), so 0 is reported.
                onItemClick.onItemClicked(item.itemUrl, item.displayTitle, absoluteAdapterPosition + 1)
            }
        }
    }

    /**
     * Lets RushProductWrapper read the current list by index when it searches for a product id.
     */
    fun getItemAt(position: Int): RushProduct {
        return getItem(position)
    }

    /**
     * Every card gets the layout id as its one fixed view type. With shared view types in
     * RushProductWrapper's ConcatAdapter, both product adapters report this same type, so a holder
     * from one can be reused by the other.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_disneyland_rushbuy_product_item
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)
        holder.onBind(product, onItemClick)
        // Adds one to the holder's absolute position to match the click positions. For example,
        // the first item of a list that comes after 20 other items reports 21.
        onProductBind.onBind(product, holder.absoluteAdapterPosition + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemDisneylandRushbuyProductItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }
}
