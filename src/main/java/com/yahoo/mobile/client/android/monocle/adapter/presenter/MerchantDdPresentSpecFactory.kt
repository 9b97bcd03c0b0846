/*
 * Builds a MerchantDdPresentSpec from whichever seller list a search produced, choosing one seller
 * and filling fields by app property. `create` takes `storeDds` from the search result, or else
 * the backfill sellers, and picks one seller, either seeded-random or the first. It then passes
 * that seller and the list size to the Sas or Auction builder. Any other property, or an empty
 * list, yields a spec holding only the listener.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.hasPromotion
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener
import kotlin.random.Random

/**
 * A `storeBadgeIcon` of 0 means no badge resource; `createForSas` then passes null as
 * `logoBadgeResId`.
 */
class MerchantDdPresentSpecFactory(
    private val property: MNCAppProperty,
    @DrawableRes private val storeBadgeIcon: Int = 0,
) {
    private fun createForSas(
        merchant: MNCSeller,
        merchantCount: Int,
        listener: SrpLazyRequestListener?,
    ): MerchantDdPresentSpec {
        // Promotion and product count exclude each other: a seller with a promotion shows the
        // promotion title, and any other seller shows its formatted product count.
        val hasPromotion = merchant.hasPromotion()
        // The more button appears only for several sellers, e.g. 3 sellers gives true and 1 gives
        // false; unlike Auction, no `moreButtonText` is set here.
        return MerchantDdPresentSpec(
            merchant = merchant,
            logoUrl = merchant.logoUrl,
            merchantName = merchant.storeName,
            showMoreButton = merchantCount > 1,
            showLogoBadge = merchant.shouldShowBadge(),
            logoBadgeResId = storeBadgeIcon.takeIf { it != 0 },
            showLikeButton = true,
            showProductCount = !hasPromotion,
            productCount = with(StringUtils) { merchant.productCount.formatProductCount() },
            showPromotion = hasPromotion,
            promotionTitle = merchant.promotionTitle,
            listener = listener,
        )
    }

    private fun createForAuction(
        merchant: MNCSeller,
        merchantCount: Int,
        listener: SrpLazyRequestListener?
    ): MerchantDdPresentSpec {
        // Auction rows show follow, like and rating. The rating text is `ymnc_store_like_count`
        // formatted with `ratingCount` when the track-button config is on; otherwise it is the
        // bare count, e.g. 42 becomes "42".
        return MerchantDdPresentSpec(
            merchant = merchant,
            logoUrl = merchant.logoUrl,
            merchantName = merchant.storeName,
            moreButtonText = string(R.string.ymnc_more_sellers),
            showMoreButton = merchantCount > 1,
            showFollowButton = true,
            showLikeButton = true,
            showRating = true,
            ratingScore = if (MNCConfigManager.isEnableTrackButton) string(
                R.string.ymnc_store_like_count,
                merchant.ratingCount
            ) else merchant.ratingCount.toString(),
            listener = listener,
        )
    }

    fun create(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        merchantBackfillResult: MNCSearchResult?,
        randomSeed: Long = System.currentTimeMillis(),
        listener: SrpLazyRequestListener?,
    ): MerchantDdPresentSpec {
        // The backfill is used only when `searchResult` or its `storeDds` is null; an empty but
        // non-null `storeDds` gives an empty list with no fallback.
        val storeDds = searchResult?.storeDds ?: merchantBackfillResult?.sellers ?: emptyList()
        if (storeDds.isEmpty()) {
            return MerchantDdPresentSpec(listener = listener)
        }
        // A fixed seed always picks the same seller from the same list, so callers can repeat a
        // choice; by default the seed is the current time.
        val selectedMerchant = if (conditionData.uiSpec.shuffleMerchantDd) {
            storeDds.random(Random(randomSeed))
        } else {
            storeDds.first()
        }
        // The count covers the whole list, not just the chosen seller, and it drives
        // `showMoreButton` in both builders.
        val merchantCount = storeDds.size

        return when (property) {
            MNCAppProperty.Sas -> createForSas(selectedMerchant, merchantCount, listener)
            MNCAppProperty.Auction -> createForAuction(selectedMerchant, merchantCount, listener)
            else -> MerchantDdPresentSpec(listener = listener)
        }
    }
}
