package com.yahoo.mobile.client.android.monocle.model

/**
 * Keys are levels; the first category's own level overrides any same-level tree entry.
 */
fun MNCSearchResult.getCategoryIdMap(): Map<Int, String?> {
    val idMap = catTree.mapValues {
            (_, category) -> category.id
    }
    // The first category info adds its own level, when it has one
    return categoryInfo.firstOrNull()?.let { category ->
        category.level?.let { idMap + (it to category.id) }
    } ?: idMap
}

/**
 * Parent is the tree entry one level above the first category; level 0 or missing yields null.
 */
val MNCSearchResult.parentCategory: MNCCategory?
    get() = (categoryInfo.firstOrNull()?.level?.minus(1))?.takeIf {
        it >= 0
    }?.let {
        catTree[it]
    }

/**
 * True only when a "metro_express" shipment has a count parsing to a positive integer.
 */
fun MNCSearchResult.hasMetroExpressProduct(): Boolean {
    return defaultShipments.any { shipment ->
        shipment.name?.takeIf {
            it == "metro_express"
        }?.let {
            shipment.count?.toIntOrNull()?.takeIf { it > 0 }
        } != null
    }
}
