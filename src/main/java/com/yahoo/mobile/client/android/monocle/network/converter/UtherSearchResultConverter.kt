package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCActivityRules
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherActivityRules
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherPromotionItem

/**
 * This value is used for I13N log collector.
 */
internal fun MNCProperty.getI13NTrackingValue(): String? {
    return when (this) {
        MNCProperty.Shopping -> "shopping"
        MNCProperty.Sas -> "store"
        MNCProperty.Auction -> "auction"
        else -> null
    }
}

/**
 * Missing or unparseable sizes yield 0x0, for example "abc" gives (0, 0) while "120x80" gives
 * (120, 80).
 */
internal fun String?.parseImageDimension(): Pair<Int, Int> {
    return this?.let {
        // correct image size format is {WIDTH}x{HEIGHT}, e.g. 100x100
        """(\d+)x(\d+)""".toRegex().find(this)?.let {
            // Digit groups too long for an Int fail toIntOrNull and fall back to 0.
            val width = it.groupValues[1].toIntOrNull() ?: 0
            val height = it.groupValues[2].toIntOrNull() ?: 0
            return Pair(width, height)
        }
    } ?: Pair(0,0)
}

private fun convertPromotionList(items: List<UtherPromotionItem>): List<MNCPromotion> {
    // Items without activity rules are dropped entirely rather than built with empty rules.
    return items.mapNotNull { item ->
        val rules = item.activityRules ?: return@mapNotNull null
        MNCPromotion.buildPromotion {
            fillPromotionBuilder(item, rules, this)
        }
    }
}

private fun fillPromotionBuilder(
    item: UtherPromotionItem,
    rules: UtherActivityRules,
    it: MNCPromotion.Builder
) {
    it.activityRules {
        fillActivityRules(rules, this)
    }

    // toString() on a null value gives the text "null", not a null field.
    it.activityType = item.activityType.toString()
    it.bannerUrl = item.imageUrl
    it.endTime = item.endTime
    it.id = item.id.toString()
    it.startTime = item.startTime
    it.title = item.title
    it.price = item.promoPrice
    it.url = item.url
}

private fun fillActivityRules(
    activityRules: UtherActivityRules,
    builder: MNCActivityRules.Builder
) {
    // An empty string stands in for a missing short description, so the builder never gets null
    // here.
    builder.shortDescription = activityRules.shortDescription ?: ""
    builder.type = activityRules.type
}

fun String?.convertProductProperty(): String {
    return this.toProperty()?.value ?: ""
}

/**
 * Only the codes 5, 12 and 4 map to a property; any other value, including null, gives null.
 */
fun String?.toProperty(): MNCProperty? {
    return when (this) {
        "5" -> MNCProperty.Shopping
        "12" -> MNCProperty.Sas
        "4" -> MNCProperty.Auction
        else -> null
    }
}

/**
 * Promotional items take priority; the cross-store promotion is used only when there are no
 * promotional items, and it becomes a single-element list.
 */
internal fun UtherProduct.convertPromotionList(crossStorePromotionConverter: UtherCrossStorePromotionConverter): List<MNCPromotion>? {
    promotionalItem?.let { items ->
        convertPromotionList(items)?.let {
            return it
        }
    }
    return crossStorePromotionConverter.convertPromotion(promotion)?.let { listOf(it) }
}
