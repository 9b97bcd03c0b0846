/*
 * Builds at most one attribute suggestion ad from the search result's filters. Each filter's
 * comma-separated values are turned into attribute UI filters, except for cluster attributes and
 * titles that contain a name in excludeAttributeNames. Values are deduplicated across all filters
 * and capped per attribute. The flattened list is queued as a single product only when it has
 * enough entries.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCAttributeSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * AdsQueue for Attribute DD ads, built from the filters of the search result.
 */
class AdsQueueForAttributeDd(searchResult: MNCSearchResult) : BaseAdsQueue() {

    init {
        // Shared by every filter, so a value taken for an earlier attribute is dropped for later
        // ones, even under a different title.
        val dedupeValues = mutableSetOf<String>()
        val uiFilters = searchResult.sndFilters.map { seoFilter ->
            val attribute = seoFilter.title
            val nameList = when {
                seoFilter.isClusterAttribute -> {
                    listOf()
                }
                excludeAttributeNames.any { attributeName ->
                    attribute.contains(attributeName)
                } -> {
                    listOf()
                }
                else -> {
                    // Filtering before take means repeated values don't use up the per-attribute
                    // quota. For example, "a,b,c" with "a" already seen gives "b,c", and both are
                    // kept and recorded.
                    seoFilter.value.split(",").filter { value ->
                        value !in dedupeValues
                    }.take(VALUES_PER_ATTRIBUTE).also { value ->
                        dedupeValues.addAll(value)
                    }.map { name ->
                        MNCUiFilter.buildUiFilter {
                            setType(MNCUiFilter.Type.Attribute)
                            setId(R.id.ymnc_filter_attribute)
                            setName(name)
                            // Joins the attribute title and the value name, so title "Color" and
                            // name "red" give "Color_red".
                            setValue("${attribute}_$name")
                            setAttribute(attribute)
                        }
                    }
                }
            }
            nameList
        }.flatten()

        // The threshold counts value entries, not attributes. For example, three filters yielding
        // 2, 1 and 1 values give 4 entries, which is enough, while 3 entries queue nothing.
        if (uiFilters.size >= MIN_ATTRIBUTE_COUNT) {
            this += MNCProduct.Builder().setId("attribute_dd")
                .setAttributeSuggestion(MNCAttributeSuggestion(uiFilters))
                .setPredictedCategoryIds(searchResult.predictedCategoryIds)
                .build()
        }
    }

    companion object {

        private const val VALUES_PER_ATTRIBUTE = 2
        private const val MIN_ATTRIBUTE_COUNT = 4
        private val excludeAttributeNames = listOf("尺寸", "大小")
    }
}
