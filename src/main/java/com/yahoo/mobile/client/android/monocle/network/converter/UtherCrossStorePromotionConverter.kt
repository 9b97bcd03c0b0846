/*
 * Turns cross-store promotion records into MNCPromotion models. The constructor indexes the given
 * promotions by id and records the tag name of the first promotion whose tag weight is zero.
 * convertCrossStorePromotions uses that index to build Cross-type promotions that carry only an
 * id, tag name and weight. convertPromotion copies a product promotion's own fields and adds the
 * tag of the indexed promotion with the same id.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCrossStorePromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProductPromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherPromotionTag

internal class UtherCrossStorePromotionConverter(utherCrossStorePromotions: List<UtherCrossStorePromotion>) {

    /**
     * Promotions without an id are dropped; if two share an id, toMap keeps the later one.
     */
    private val promotionsById: Map<String, UtherCrossStorePromotion> =
        utherCrossStorePromotions.mapNotNull { promotion ->
            promotion.id?.let {
                it to promotion
            }
        }.toMap()

    /**
     * A promotion with no tag never matches, because null is not equal to 0.
     */
    private val weightZeroPromotion = utherCrossStorePromotions.firstOrNull { it.tag?.weight == 0 }
    /**
     * This is null when no promotion has weight 0.
     */
    val weightZeroTagName: String? = weightZeroPromotion?.tag?.name

    private fun populatePromotion(
        id: String,
        promotion: UtherProductPromotion,
        tag: UtherPromotionTag?,
        audienceType: String?,
        builder: MNCPromotion.Builder
    ) {
        builder.setId(id)
        builder.setBannerUrl(promotion.bannerUrl)
        // Missing or non-numeric times become 0.
        builder.setEndTime(promotion.endTime?.toLongOrNull() ?: 0L)
        builder.setStartTime(promotion.startTime?.toLongOrNull() ?: 0L)
        builder.setTitle(promotion.title)
        // A missing or unparsable price becomes 0f.
        builder.setPrice(promotion.price?.toFloatOrNull() ?: 0f)
        builder.setUrl(promotion.url)
        builder.setShortDescription(promotion.shortDescription)
        builder.setTagName(tag?.name)
        builder.setTagWeight(tag?.weight)
        builder.setType(MNCPromotionType.fromAudienceType(audienceType))
    }

    fun convertCrossStorePromotions(crossPromoActIds: List<String>?): List<MNCPromotion>? {
        // A null list gives null, while an empty list gives an empty result.
        if (crossPromoActIds == null) {
            return null
        }

        // Output follows the order of the requested ids. Ids that are not indexed, or whose
        // promotion has no tag, are skipped. A repeated id produces a repeated entry.
        return crossPromoActIds.mapNotNull { promotionId ->
            val utherPromotion = promotionsById[promotionId]
            val utherTag = utherPromotion?.tag

            if (utherPromotion == null || utherTag == null) return@mapNotNull null

            // A missing name becomes "", which never equals a null weightZeroTagName. So with no
            // weight-zero promotion, every zero weight turns into -1.
            val tagName = utherTag.name ?: ""
            // a zero weight is kept only for the weight-zero tag, otherwise it becomes -1
            val tagWeight = utherTag.weight.takeIf { it != 0 || tagName == weightZeroTagName } ?: -1

            MNCPromotion.buildPromotion {
                setId(promotionId)
                setTagWeight(tagWeight)
                setTagName(tagName)
                setType(MNCPromotionType.Cross)
            }
        }
    }

    fun convertPromotion(promotion: UtherProductPromotion?): MNCPromotion? {
        if (promotion == null) {
            return null
        }
        // A promotion without an id cannot be converted.
        val id = promotion.id ?: return null

        val promoTag = promotion.audienceType
        // If no indexed promotion has this id, the result is still built, with a null tag name and
        // weight.
        val utherPromotion = promotionsById[id]
        val utherTag = utherPromotion?.tag

        return MNCPromotion.buildPromotion {
            populatePromotion(id, promotion, utherTag, promoTag, this)
        }
    }
}
