/*
 * Reads CategoryPage fields across subtypes, with fixed fallbacks for NotSupported, and parses a
 * page from JSON.
 */
@file:JvmName("CategoryPageKt")

package com.yahoo.mobile.client.android.apactv.category

import org.json.JSONObject

fun CategoryPage.getId(): String {
    return when (this) {
        is CategoryPage.Stream -> this.id
        is CategoryPage.Widget -> this.id
        else -> "not_supported"
    }
}

fun CategoryPage.getName(): String? {
    return when (this) {
        is CategoryPage.Stream -> this.name
        is CategoryPage.Widget -> this.name
        else -> null
    }
}

fun CategoryPage.getSpaceId(): Long {
    return when (this) {
        is CategoryPage.Stream -> this.spaceId
        is CategoryPage.Widget -> this.spaceId
        else -> 0 // zero for unsupported type
    }
}

fun JSONObject.toCategoryPage(): CategoryPage {
    // id, name and space_id are read before the type check, so a missing field throws
    // JSONException even when the type would map to NotSupported. An unknown type such as "video"
    // yields NotSupported.
    val id = this.getString("id")
    val name = this.getString("name")
    val spaceId = this.getLong("space_id")
    return when (this.getString("type")) {
        "stream" -> CategoryPage.Stream(id, name, spaceId)
        "widget" -> CategoryPage.Widget(id, name, spaceId)
        else -> CategoryPage.NotSupported
    }
}
