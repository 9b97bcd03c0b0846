/*
 * Gathers six kinds of suggestion lists into one value, and each list is empty by default. Builder
 * keeps one mutable list per kind. Each setter replaces that list's contents and returns the
 * builder so calls can be chained. build passes the current lists to the constructor. The
 * companion function runs a configuration block on a new Builder and then builds, so callers fill
 * in only the kinds they have.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.model.assist.MNCRecommendCategory

data class MNCSuggestionResult(
    val keywords: List<MNCSuggestionData> = emptyList(),
    val categories: List<MNCCategory> = emptyList(),
    val clusters: List<MNCSuggestionData> = emptyList(),
    val merchants: List<MNCSeller> = emptyList(),
    val recommendCategories: List<MNCRecommendCategory> = emptyList(),
    val promotions: List<MNCPromotion> = emptyList(),
) {

    /**
     * Every list starts empty, so any kind that is never set builds as an empty list.
     */
    class Builder {
        private val keywords = mutableListOf<MNCSuggestionData>()
        private val categories = mutableListOf<MNCCategory>()
        private val clusters = mutableListOf<MNCSuggestionData>()
        private val merchants = mutableListOf<MNCSeller>()
        private val recommendCategories = mutableListOf<MNCRecommendCategory>()
        private val promotions = mutableListOf<MNCPromotion>()

        fun build(): MNCSuggestionResult {
            return MNCSuggestionResult(
                keywords = keywords,
                categories = categories,
                clusters = clusters,
                merchants = merchants,
                recommendCategories = recommendCategories,
                promotions = promotions
            )
        }

        /**
         * The list is cleared before adding, so calling this twice keeps only the second list
         * instead of appending to the first. this@Builder is needed because the parameter has the
         * same name as the property, and the bare name would refer to the parameter.
         */
        fun setKeywords(keywords: List<MNCSuggestionData>): Builder {
            return this.apply {
                this@Builder.keywords.clear()
                this@Builder.keywords.addAll(keywords)
            }
        }

        fun setCategories(categories: List<MNCCategory>): Builder {
            return this.apply {
                this@Builder.categories.clear()
                this@Builder.categories.addAll(categories)
            }
        }

        fun setClusters(clusters: List<MNCSuggestionData>): Builder {
            return this.apply {
                this@Builder.clusters.clear()
                this@Builder.clusters.addAll(clusters)
            }
        }

        fun setMerchants(merchants: List<MNCSeller>): Builder {
            return this.apply {
                this@Builder.merchants.clear()
                this@Builder.merchants.addAll(merchants)
            }
        }

        fun setRecommendCategories(recommendCategories: List<MNCRecommendCategory>): Builder {
            return this.apply {
                this@Builder.recommendCategories.clear()
                this@Builder.recommendCategories.addAll(recommendCategories)
            }
        }

        fun setPromotions(promotions: List<MNCPromotion>): Builder {
            return this.apply {
                this@Builder.promotions.clear()
                this@Builder.promotions.addAll(promotions)
            }
        }
    }

    companion object {
        /**
         * For example, buildSuggestionResult { setKeywords(list) } gives a result with those
         * keywords and the other five lists empty.
         */
        fun buildSuggestionResult(init: Builder.() -> Unit): MNCSuggestionResult = Builder().apply(init).build()
    }
}
