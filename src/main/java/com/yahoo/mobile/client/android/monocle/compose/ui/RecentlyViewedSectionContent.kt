/*
 * Lays out one row of recently viewed products as a composable function object. At most
 * displayCount products are shown, each taking an equal weight share of the width. Leftover slots
 * become equally weighted spacers, so an item's width depends on displayCount, not on how many
 * products exist.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class RecentlyViewedSectionContent(
    private val products: List<MNCProduct>,
    private val displayCount: Int,
    private val property: MNCAppProperty,
    private val conditionData: MNCSearchConditionData,
    private val onProductClick: (MNCProduct) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val visibleProducts = products.take(displayCount)
        // Never negative, since take returns at most displayCount items; with 2 products and
        // displayCount 4 this is 2, giving four quarter-width slots.
        val emptySlots = displayCount - visibleProducts.size
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            visibleProducts.forEach { product ->
                RecentlyViewedItem(
                    property = property,
                    conditionData = conditionData,
                    product = product,
                    modifier = Modifier.weight(1f),
                    onEvent = remember(onProductClick, product) {
                        { _: MNCProduct -> onProductClick(product) }
                    }
                )
            }
            // Fill the unused slots so the shown items keep the same width
            repeat(emptySlots) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
