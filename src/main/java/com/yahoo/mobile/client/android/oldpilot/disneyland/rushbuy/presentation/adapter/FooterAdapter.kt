/*
 * A one-row RecyclerView adapter that shows a footer and passes its button clicks to the listener
 * given at construction. The listener is attached once, when each ViewHolder is created, so
 * binding has nothing left to do.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemDisneylandRushbuyProductFooterBinding

internal class FooterAdapter(
    private val onFooterButtonClickListener: View.OnClickListener
) : RecyclerView.Adapter<FooterAdapter.ViewHolder>() {

    class ViewHolder(
        private val binding: ItemDisneylandRushbuyProductFooterBinding,
        private val onFooterClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.disneylandRushBuyProductFooter.onButtonClickListener = onFooterClickListener
        }
    }

    /**
     * The layout resource id serves as the view type, and onCreateViewHolder ignores viewType and
     * always inflates the footer binding.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_disneyland_rushbuy_product_footer
    }

    override fun getItemCount(): Int { // only show one footer button.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDisneylandRushbuyProductFooterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, onFooterButtonClickListener)
    }

    /**
     * Left empty because the footer has no per-position data and its click listener is already set
     * in the ViewHolder's init.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }
}
