/*
 * Holds a discount rule whose percentage and fixed amounts arrive as strings.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherDiscountRule(
    val percentage: String? = null,
    val fixed: String? = null,
    val type: String? = null,
    val target: String? = null
)
