/*
 * Turns a seller into the spec that a merchant row binds. The name, logo and promotion title pass
 * straight through, the seller's shouldShowBadge decides showBadge, and StringUtils formats the
 * product count.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.util.StringUtils

/**
 * Builds merchant row specs the same way MerchantDdPresentSpecFactory builds the merchant DD:
 * only Auction shows a rating, and the badge uses the given store badge icon.
 */
internal class MNCMerchantPresentSpecFactory(
    private val property: MNCAppProperty,
    @DrawableRes private val storeBadgeIcon: Int = 0,
) {
    fun create(merchant: MNCSeller): MNCMerchantPresentSpec {
        // Every property other than Auction gets a null rating, which hides the rating part. For
        // Auction, the track-button flag picks between the like-count string resource filled with
        // ratingCount and the bare number, so 12 becomes "12".
        val rating = when (property) {
            MNCAppProperty.Auction -> if (MNCConfigManager.isEnableTrackButton) {
                string(R.string.ymnc_store_like_count, merchant.ratingCount)
            } else {
                merchant.ratingCount.toString()
            }
            else -> null
        }
        // storeBadgeIcon defaults to 0, so a factory built without an icon passes 0 as
        // badgeIconResId, whatever showBadge says.
        return MNCMerchantPresentSpec(
            merchant = merchant,
            name = merchant.storeName,
            logo = merchant.logoUrl,
            rating = rating,
            badgeIconResId = storeBadgeIcon,
            showBadge = merchant.shouldShowBadge(),
            promotionTitle = merchant.promotionTitle,
            productCount = with(StringUtils) { merchant.productCount.formatProductCount() },
        )
    }
}
