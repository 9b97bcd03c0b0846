/*
 * Turns a smart collection's theme sets into comma-joined strings for page data and tracking, and
 * builds a lookup of themes by tag key. createPageData moves the clicked card's entry to the front
 * of both the tag list and the theme-id list, so positions in the two lists stay aligned.
 */
@file:JvmName("MNCSmartCollectionKt")

package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.util.LinkedList

fun MNCSmartCollection.createPageData(
    clickedViewId: Int,
    conditionData: MNCSearchConditionData
): MNCSmartCollectionPageData {
    val cardViewIds = listOf(
        R.id.ymnc_srp_smart_collection_card_1,
        R.id.ymnc_srp_smart_collection_card_2,
        R.id.ymnc_srp_smart_collection_card_3,
        R.id.ymnc_srp_smart_collection_card_4,
    )
    // indexOf yields -1 for an unknown view and 0 for the first card, and both leave the order
    // unchanged; clicking card 3 with keys a,b,c,d gives c,a,b,d.
    val clickIndex = cardViewIds.indexOf(clickedViewId)

    // The clicked card's entry is moved to the front of the list
    val shuffledTagKeys = LinkedList<String>().apply {
        addAll(themeSets.map { it.themeKey })
    }.let {
        if (clickIndex > 0) {
            it.add(0, it.removeAt(clickIndex))
        }
        it
    }.joinToString(",")

    val shuffledThemeIds = LinkedList<String>().apply {
        // Missing ids become empty entries so positions still match the tag list.
        addAll(themeSets.map { it.selectedTheme.id ?: "" })
    }.let {
        if (clickIndex > 0) {
            it.add(0, it.removeAt(clickIndex))
        }
        it
    }.joinToString(",")

    return MNCSmartCollectionPageData(
        tags = shuffledTagKeys,
        theme = shuffledThemeIds,
        keyword = conditionData.keyword,
    )
}

fun MNCSmartCollection.getI13nTags() = themeSets.joinToString(",") { it.themeKey }

/**
 * Unlike createPageData, this drops null ids, so the result can hold fewer entries than the tag
 * list.
 */
fun MNCSmartCollection.getI13nThemeIds() = themeSets
    .mapNotNull { it.selectedTheme.id }
    .joinToString(",")

fun Map<String, List<MNCSmartCollectionTheme>>.convertThemeConfig(): MNCSmartCollectionThemeConfig? {
    return MNCSmartCollectionThemeConfig(
        this
            .values
            .flatten()
            .flatMap {
                when {
                    it.tagType.isNullOrBlank() -> emptyList()
                    it.tags == null -> emptyList()
                    else -> {
                        val tagKeys = it.tags!!.split(",")
                        tagKeys.map { tag ->
                            val tagKey = "${it.tagType}_$tag"
                            tagKey to it
                        }
                    }
                }
            }
            .groupBy(
                keySelector = { (key, _) -> key },
                valueTransform = { (_, theme) -> theme },
            )
    )
}

fun MNCSmartCollectionThemeSet.hasImage(): Boolean = productImages.isNotEmpty()

/**
 * A non-empty customTitle wins; otherwise tag and tagTitle are joined by a space.
 */
val MNCSmartCollectionThemeSet.title: String
    get() = customTitle?.takeIf { it.isNotEmpty() }?.toString()
        ?: "$tag ${selectedTheme.tagTitle}"
