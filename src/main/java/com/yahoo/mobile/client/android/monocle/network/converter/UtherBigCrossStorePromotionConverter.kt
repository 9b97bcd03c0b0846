/*
 * Turns Uther promotions into cross-store promotion models, using the Cross type that is handed to
 * the base converter.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherPromotion

class UtherBigCrossStorePromotionConverter(
    utherPromotions: List<UtherPromotion>
) : UtherPromotionConverterV3(MNCPromotionType.Cross, utherPromotions) {

    override fun UtherPromotion.convertPromotionOrNull(): MNCPromotion? = run {
        // A promotion without an id, or with a null or empty tag, becomes null. Every kept
        // promotion gets tag weight 0.
        if (id == null || tag.isNullOrEmpty()) null
        else MNCPromotion.buildPromotion {
            id = this@convertPromotionOrNull.id
            tagName = this@convertPromotionOrNull.tag
            type = this@UtherBigCrossStorePromotionConverter.type
            tagWeight = 0
        }
    }
}
