/*
 * Holds a store category node whose subCategory list nests more categories, forming a tree that
 * Gson reads from either key spelling.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherStoreCategory(
        @SerializedName(value = "storeCategoryId", alternate = ["ec_store_category"])
        var storeCategoryId: String? = null,
        @SerializedName(value = "name", alternate = ["catname"])
        var name: String? = null,
        var count: String? = null,
        var level: String? = null,
        var isLeaf: String? = null,
        var parentStoreCategoryId: String? = null,
        var isExpandSubcategory: Boolean = false,
        val subCategory: List<UtherStoreCategory>? = null
)
