/*
 * Builds the PromotionDdPresentSpec for a promotion card. Only the Sas property fills it in,
 * through an inner factory made per call, and every other property gets the empty spec. The Sas
 * path picks a title and description by promotion type, then copies the images and the ui spec's
 * restricted-mask flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

internal class PromotionDdPresentSpecFactory(
    private val property: MNCAppProperty
) {
    fun create(promotion: MNCPromotion, uiSpec: MNCSearchUiSpec): PromotionDdPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(promotion, uiSpec).create()
            else -> PromotionDdPresentSpec()
        }
    }

    private inner class SasSpecFactory(
        private val promotion: MNCPromotion,
        private val uiSpec: MNCSearchUiSpec
    ) {
        fun create(): PromotionDdPresentSpec {
            // RewardPoints and SingleReceiveEcoupon show the raw shortDescription, which may be
            // null. Every other type shows the title with getShortDescriptionWithoutDollar, which
            // never returns null and strips each dollar sign.
            val (titleText, descriptionText) = when (promotion.type) {
                MNCPromotionType.RewardPoints,
                MNCPromotionType.SingleReceiveEcoupon -> {
                    // Prefer the seller's name, falling back to the promotion title
                    val sellerName = promotion.seller?.name
                    if (sellerName != null) {
                        Pair(sellerName, promotion.shortDescription)
                    } else {
                        Pair(promotion.title, promotion.shortDescription)
                    }
                }
                else -> {
                    Pair(promotion.title, promotion.getShortDescriptionWithoutDollar())
                }
            }

            return PromotionDdPresentSpec(
                images = promotion.images,
                title = titleText,
                description = descriptionText,
                promotion = promotion,
                isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
            )
        }
    }
}
