/*
 * An immutable value holding the title, description, icon URL and click URL of one discount entry,
 * compared by value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class DiscountItem(
    val title: String,
    val description: String,
    val iconUrl: String,
    val clickUrl: String,
)
