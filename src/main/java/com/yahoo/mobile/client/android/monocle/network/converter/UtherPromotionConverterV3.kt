package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherPromotion

/**
 * Return a list of applied promotions with more information base on the promotion ID provided.
 */
open class UtherPromotionConverterV3(
    val type: MNCPromotionType = MNCPromotionType.None,
    utherPromotions: List<UtherPromotion>
) {
    /**
     * Built during construction by calling an open member, so an override in a subclass runs
     * before the subclass's own properties are initialised.
     */
    val promotions = utherPromotions.mapNotNull { it.convertPromotionOrNull() }

    private fun fillPromotionBuilder(
        promotion: UtherPromotion,
        convertV3: UtherPromotionConverterV3,
        it: MNCPromotion.Builder
    ) {
        it.id = promotion.id
        it.tagName = promotion.tag
        it.type = convertV3.type
    }

    /**
     * Lazy so the map is only built when ids are looked up; with duplicate ids the last promotion
     * wins.
     */
    private val promotionMap: Map<String?, MNCPromotion> by lazy {
        buildPromotionMap()
    }

    private fun buildPromotionMap(): Map<String?, MNCPromotion> {
        return promotions.associateBy { it.id }
    }

    /**
     * Convert Uther's promotionV3 into Monocle's promotion
     * @return Promotion or null if invalid.
     */
    open fun UtherPromotion.convertPromotionOrNull(): MNCPromotion? {
        // A promotion needs an id and a non-empty tag; otherwise it is dropped from the list.
        if (id == null || tag.isNullOrEmpty()) {
            return null
        }
        return MNCPromotion.buildPromotion {
            fillPromotionBuilder(this@convertPromotionOrNull, this@UtherPromotionConverterV3, this)
        }
    }

    /**
     * Convert list of promotionsV3 ids into list of Monocle's promotion
     * With more information base on the Id
     */
    fun convertPromotions(promotionIds: List<String>?): List<MNCPromotion>? {
        // Ids with no matching promotion are skipped, so the result can be shorter than the input;
        // a null input returns null.
        return promotionIds?.mapNotNull { id ->
            promotionMap[id]
        }
    }
}
