/*
 * Binds one discount banner entry to its inflated layout. Brand, title, subtitle and
 * call-to-action text plus a center-cropped remote image come from the entry's data, and a tap
 * anywhere on the row sends that entry to the click listener.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemNewslandDiscountBannerEntryBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BannerAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener

/**
 * View holder for banner entry item
 */
internal class BannerEntryViewHolder(private val binding: ItemNewslandDiscountBannerEntryBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every call overwrites all five views and replaces the row's click listener, so a recycled
     * holder keeps nothing from its previous entry.
     */
    fun bind(adapterData: BannerAdapterData, listener: DiscountItemViewClickListener) {
        val entry = adapterData.entry
        binding.newslandDiscountBannerBrand.text = entry.data.provider
        binding.newslandDiscountBannerTitle.text = entry.data.title
        binding.newslandDiscountBannerSubtitle.text = entry.data.subtitle
        binding.newslandDiscountBannerIcon.loadRemoteImage(entry.data.imageUrl, centerCrop = true)
        binding.newslandDiscountBannerCta.text = entry.data.cta
        binding.root.setOnClickListener { listener.onItemUrlClicked(entry) }
    }

    companion object {
        /**
         * Create [BannerEntryViewHolder] from parent view
         */
        fun create(parent: ViewGroup): BannerEntryViewHolder {
            // Passing the parent with attachToRoot false gives the root the parent's layout params
            // while leaving the adding of the view to RecyclerView.
            val binding = ItemNewslandDiscountBannerEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BannerEntryViewHolder(binding)
        }
    }
}
