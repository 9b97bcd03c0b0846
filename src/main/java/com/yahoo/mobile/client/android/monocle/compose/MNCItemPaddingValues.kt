package com.yahoo.mobile.client.android.monocle.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.R

/**
 * Immutable spacing spec for one item layout: start/end/top/bottom pad the whole item, the *Top
 * fields offset each inner cell, and titleStart is the gap after the subtitle cell.
 */
data class MNCItemPaddingValues(
    val start: Dp = 0.dp, // Applied to the entire item
    val end: Dp = 0.dp,   // Applied to the entire item
    val top: Dp = 0.dp,   // Applied to the entire item
    val bottom: Dp = 0.dp,// Applied to the entire item

    val subtitleTop: Dp = 0.dp, // Distance to the top of the subtitle cell
    val titleStart: Dp = 12.dp, // The distance between the title and the right edge of the subtitle cell.
    val titleTop: Dp = 0.dp,    // Distance to the top of the title cell
    val priceTop: Dp = 0.dp,    // Distance to the top of the price cell
    val tagTop: Dp = 0.dp,      // Distance to the top of the tag cell
    val ratingAndSalesTop: Dp = 0.dp, // Distance to the top of the rating & sales row cell
    val bottomActionTop: Dp = 0.dp    // Distance to the top of the bottomActionView cell
) {
    companion object {
        /**
         * Grid preset: no outer top/bottom padding, and priceTop is a fixed 6.dp rather than a
         * dimension resource.
         */
        val Default: MNCItemPaddingValues
            /**
             * Composable getter because dimensionResource reads the current resources; a new
             * instance is built on every access, so values follow the active configuration.
             */
            @Composable
            @JvmName("getDefault")
            get() = MNCItemPaddingValues(
                start = dimensionResource(R.dimen.common_space_12),
                end = dimensionResource(R.dimen.common_space_12),

                titleTop = dimensionResource(R.dimen.common_space_4),
                priceTop = 6.dp,
                tagTop = dimensionResource(R.dimen.common_space_8),

                ratingAndSalesTop = dimensionResource(R.dimen.common_space_8),
                bottomActionTop = dimensionResource(R.dimen.common_space_8)
            )

        /**
         * List preset: the only one that pads all four item edges, with fixed dp offsets for
         * subtitle (10), title (2) and price (2).
         */
        val ListDefault: MNCItemPaddingValues
            @Composable
            @JvmName("getListDefault")
            get() = MNCItemPaddingValues(
                start = dimensionResource(R.dimen.common_space_16),
                end = dimensionResource(R.dimen.common_space_16),
                top = dimensionResource(R.dimen.common_space_8),
                bottom = dimensionResource(R.dimen.common_space_8),

                subtitleTop = 10.dp,
                titleTop = 2.dp,
                priceTop = 2.dp,
                tagTop = dimensionResource(R.dimen.common_space_4),

                ratingAndSalesTop = dimensionResource(R.dimen.common_space_4),
                bottomActionTop = dimensionResource(R.dimen.common_space_4)
            )

        /**
         * Compact preset: tagTop and bottomActionTop stay at 0.dp, and titleStart keeps its 12.dp
         * default.
         */
        val Small: MNCItemPaddingValues
            @Composable
            @JvmName("getSmall")
            get() = MNCItemPaddingValues(
                start = dimensionResource(R.dimen.common_space_4),
                end = dimensionResource(R.dimen.common_space_4),
                bottom = dimensionResource(R.dimen.common_space_8),

                subtitleTop = dimensionResource(R.dimen.common_space_4),
                titleTop = dimensionResource(R.dimen.common_space_4),
                priceTop = dimensionResource(R.dimen.common_space_4),
                ratingAndSalesTop = dimensionResource(R.dimen.common_space_4)
            )
    }
}
