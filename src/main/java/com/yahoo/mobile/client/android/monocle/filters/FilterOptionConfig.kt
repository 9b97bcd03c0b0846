/*
 * Turns one selectable filter option, a display name plus an Android resource id, into an
 * MNCUiFilter. createFilter matches the id against the known product-rating and seller-rating ids
 * and passes a companion helper to MNCUiFilter.buildUiFilter. Each helper copies the id onto the
 * builder, then sets either a plain name or a rating range labelled with the display name.
 * Product-rating bounds are passed as Float and seller-rating bounds as Int, so the two groups
 * reach different ratingRange overloads.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * As a data class, two configs are equal when both displayName and id match; createFilter calls
 * buildUiFilter again on every call.
 */
data class FilterOptionConfig(val displayName: String, val id: Int) {
    // Known rating option ids get a rating range filter; any other id becomes a plain named filter.
    fun createFilter(): MNCUiFilter = when (id) {
        // Inside each lambda the receiver is the builder, which is passed on as this, so the
        // labelled this@FilterOptionConfig is needed to reach the config.
        R.id.ymnc_filter_product_rating_all -> MNCUiFilter.buildUiFilter { applyProductRatingAll(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_product_rating_1_stars_and_above -> MNCUiFilter.buildUiFilter { applyProductRating1StarsAbove(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_product_rating_2_stars_and_above -> MNCUiFilter.buildUiFilter { applyProductRating2StarsAbove(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_product_rating_3_stars_and_above -> MNCUiFilter.buildUiFilter { applyProductRating3StarsAbove(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_product_rating_4_stars_and_above -> MNCUiFilter.buildUiFilter { applyProductRating4StarsAbove(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_product_rating_5_stars -> MNCUiFilter.buildUiFilter { applyProductRating5Stars(this@FilterOptionConfig, this) }
        // The seller-rating cases from here on pass Int bounds, unlike the Float product ratings
        // above.
        R.id.ymnc_filter_seller_rating_all -> MNCUiFilter.buildUiFilter { applySellerRatingAll(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_above_100 -> MNCUiFilter.buildUiFilter { applySellerRatingAbove100(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_above_1000 -> MNCUiFilter.buildUiFilter { applySellerRatingAbove1000(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_above_10000 -> MNCUiFilter.buildUiFilter { applySellerRatingAbove10000(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_100_to_1000 -> MNCUiFilter.buildUiFilter { applySellerRating100To1000(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_1000_to_10000 -> MNCUiFilter.buildUiFilter { applySellerRating1000To10000(this@FilterOptionConfig, this) }
        R.id.ymnc_filter_seller_rating_1_to_100 -> MNCUiFilter.buildUiFilter { applySellerRating1To100(this@FilterOptionConfig, this) }
        else -> MNCUiFilter.buildUiFilter { applyName(this@FilterOptionConfig, this) }
    }

    companion object {
        /**
         * Used only for ids outside the rating list: it sets the id and name and no range.
         */
        private fun applyName(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.name = config.displayName
        }

        // -1 leaves that end of the range open.
        private fun applyProductRatingAll(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, -1.0f, -1.0f)
        }

        /**
         * The star helpers differ only in the Float lower bound, 1.0 to 5.0, and each leaves the
         * upper end at -1.
         */
        private fun applyProductRating1StarsAbove(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 1.0f, -1.0f)
        }

        private fun applyProductRating2StarsAbove(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 2.0f, -1.0f)
        }

        private fun applyProductRating3StarsAbove(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 3.0f, -1.0f)
        }

        private fun applyProductRating4StarsAbove(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 4.0f, -1.0f)
        }

        /**
         * The 5-star option keeps the same lower-bound-only shape, 5.0 with -1, rather than fixing
         * both ends at 5.
         */
        private fun applyProductRating5Stars(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 5.0f, -1.0f)
        }

        private fun applySellerRatingAll(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            // Int -1 on both ends mirrors the product "all" case but selects the Int overload.
            builder.ratingRange(config.displayName, -1, -1)
        }

        /**
         * The above-N helpers set only the lower bound: 100, 1000 or 10000.
         */
        private fun applySellerRatingAbove100(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 100, -1)
        }

        private fun applySellerRatingAbove1000(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 1000, -1)
        }

        private fun applySellerRatingAbove10000(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 10000, -1)
        }

        /**
         * The bounded seller ranges close both ends. 100To1000 and 1000To10000 share 1000 as an
         * edge, so whether exactly 1000 falls in one or both depends on how ratingRange treats its
         * bounds.
         */
        private fun applySellerRating100To1000(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 100, 1000)
        }

        private fun applySellerRating1000To10000(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 1000, 10000)
        }

        /**
         * This is the lowest bounded band; its lower end is 1, not -1, so it is not open.
         */
        private fun applySellerRating1To100(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
            builder.id = config.id
            builder.ratingRange(config.displayName, 1, 100)
        }
    }
}
