/*
 * Mutable category node whose nullable lists hold further Category objects, so categories nest as
 * a tree.
 */
package com.yahoo.mobile.client.android.mcs.model

class Category {
    var id: Int? = null
    var title: String? = null
    var level: Int? = null

    var category: List<Category>? = null
    var path: List<Category>? = null
}
