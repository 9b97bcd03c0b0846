/*
 * Builds the pages of a cycling banner pager: each page is inflated from a binding, shows one
 * banner's image and a page index label, and reports taps to the supplied listener. The inflated
 * root view is returned as the page's key object, and isViewFromObject and destroyItem both rely
 * on that.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardBannerItemBinding
import com.yahoo.mobile.client.android.mcs.ui.InfiniteCyclePagerAdapter
import com.yahoo.mobile.client.android.mcs.ui.InfiniteCycleViewPager
import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel

/**
 * [BannerPromotionPagerAdapter] is the class for banner view pager.
 * It extends [InfiniteCyclePagerAdapter] to construct the cycle page.
 */
internal class BannerPromotionPagerAdapter(
    private val banners: List<BannerPromotionItemUiModel>,
    cycleViewPager: InfiniteCycleViewPager,
    private val bannerClickListener: OnBannerClickListener
) : InfiniteCyclePagerAdapter<BannerPromotionItemUiModel>(banners, cycleViewPager) {

    internal interface OnBannerClickListener {
        fun onClick(bannerPromotionItemUiModel: BannerPromotionItemUiModel, position: Int)
    }

    /**
     * Pages are matched by identity, because instantiateItem returns the page view itself as the
     * key object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * The cast holds because instantiateItem always returns the inflated root view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Inflates without attaching to the container, then adds the root once by hand before
     * returning it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = McsItemStoreFrontRewardBannerItemBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        with(binding) {
            bannerImage.loadImage(itemList[position].image)
            bannerImage.setOnClickListener {
                // The item is read at the raw pager position, but the listener receives the cycle
                // position from getCyclePosition.
                bannerClickListener.onClick(itemList[position], getCyclePosition(position))
            }
            // The label is one-based over the real banner count: a cycle position of 0 with three
            // banners passes 1 and 3 to mcs_banner_page_index.
            bannerPageIndex.text = bannerPageIndex.context.getString(
                R.string.mcs_banner_page_index,
                getCyclePosition(position) + 1,
                banners.size
            )
            container.addView(root)
        }

        return binding.root
    }
}
