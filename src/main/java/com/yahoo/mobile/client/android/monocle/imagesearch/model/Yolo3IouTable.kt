/*
 * Looks up IoU thresholds between two categories. The Builder flattens each category's iouConfig
 * into a per-category default map and a pair map keyed by two ids packed into one Long.
 * getIouThreshold checks the pair map first, then the first id's default, then the global
 * threshold.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

import androidx.annotation.VisibleForTesting

/**
 * Shifts id1 into the high 32 bits and adds id2, so (1, 2) gives 4294967298 while (2, 1) gives a
 * different key.
 */
private fun encodeIdPair(id1: Int, id2: Int): Long =
    (id1.toLong() shl 32) + id2.toLong()

class Yolo3IouTable (
    @get:VisibleForTesting
    val iouThreshold: Float,

    @get:VisibleForTesting
    val defaultIouThresholds: Map<Int, Float>, // category_id -> default_iou

    @get:VisibleForTesting
    val customizedIouThresholds: Map<Long, Float> // encoded id pair -> customized_iou
) {

    // Only the (cid1, cid2) order is looked up, and the default comes from cid1 alone.
    fun getIouThreshold(cid1: Int, cid2: Int): Float {
        return customizedIouThresholds[encodeIdPair(cid1, cid2)]
                ?: defaultIouThresholds[cid1]
                ?: iouThreshold
    }

    class Builder {
        private var categories: List<ModelCategory>? = null
        private var iouThreshold: Float? = null

        fun setIouThreshold(threshold: Float): Builder {
            iouThreshold = threshold
            return this
        }

        fun setCategories(categories: List<ModelCategory>): Builder {
            this.categories = categories
            return this
        }

        fun build(): Yolo3IouTable {
            // A missing threshold throws, while missing categories just leave both maps empty.
            val iouThreshold = this.iouThreshold ?: throw IllegalStateException("iouThreshold isn't set")
            val categories = this.categories ?: emptyList()

            val defaultIouThresholds =  mutableMapOf<Int, Float>()
            val customizedIouThresholds = mutableMapOf<Long, Float>()

            for (category in categories) {
                val categoryId = category.id ?: continue
                val iouConfig = category.iouConfig ?: continue

                iouConfig.default?.let {
                    defaultIouThresholds[categoryId] = it
                }

                // A key "3,5" maps both (categoryId, 3) and (categoryId, 5) to one threshold.
                // Non-numeric pieces are skipped, and later writes win.
                iouConfig.crossCategories?.forEach { (cidListString, iouThreshold) ->
                    cidListString.split(",").forEach stringLoop@ {
                        val relatedCategoryId = it.toIntOrNull() ?: return@stringLoop
                        // Using (categoryId, relatedCategoryId) as key
                        customizedIouThresholds[encodeIdPair(categoryId, relatedCategoryId)] = iouThreshold
                    }
                }
            }

            return Yolo3IouTable(iouThreshold, defaultIouThresholds, customizedIouThresholds)
        }
    }
}
