/*
 * Seller rank filter flags. toString returns each flag's is_ code.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class SellerRank(override val value: String) : StringValue {
    SuperHot("is_super_hot_seller"),
    Hot("is_hot_seller"),
    Featured("is_featured_seller");

    override fun toString(): String = value
}
