/*
 * Sort orders for FeebeeCriteria.sort, each holding the string stored in the criteria, which
 * toString also returns.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.criteria.StringValue

enum class FeebeeSort constructor(override val value: String) : StringValue {
    PriceAsc("price"),
    PriceDesc("-price"),
    Relevant("relativity");

    override fun toString() = value
}
