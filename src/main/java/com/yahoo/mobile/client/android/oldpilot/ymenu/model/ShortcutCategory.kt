/*
 * Parses shortcut JSON in two ways: into ShortcutCategory groups, or into fixed shortcuts plus an
 * id order. Both ways read a top-level data object and pass each element through
 * toShortcutMetaObject. That function returns null for disabled or malformed entries, so those
 * entries are dropped.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.model

import com.yahoo.mobile.client.android.abu.common.utils.forEachSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.toMutableList
import org.json.JSONException
import org.json.JSONObject

/**
 * Category of shortcut objects.
 */
data class ShortcutCategory(
    val category: String = ID_DEFAULT_CATEGORY,
    val objects: List<ShortcutMetaObject>
) {
    /**
     * Rebuilt on every access from objects, in their order, and duplicate ids are kept.
     */
    val idList: List<String>
        get() = objects.map { it.id }

    companion object {
        const val ID_DEFAULT_CATEGORY = "default_category"
    }
}

internal fun JSONObject.toShortcutCategories(): List<ShortcutCategory> {
    val dataObj = getJSONObject("data")
    // getJSONObject throws if data is missing, while an absent categories array just gives no
    // categories.
    val categoriesArray = dataObj.optJSONArray("categories") ?: return emptyList()
    return categoriesArray.mapSafely { parseShortcutCategory(it) }
}

private fun parseShortcutCategory(categoryObj: JSONObject): ShortcutCategory {
    val categoryLabel = categoryObj.getString("category")
    // Here shortcutMetaObjects is required: getJSONArray throws JSONException when it is missing.
    val shortcutsArray = categoryObj.getJSONArray("shortcutMetaObjects")
    val shortcuts = shortcutsArray.toMutableList()
        .mapNotNull { it.toShortcutMetaObject() }
    return ShortcutCategory(categoryLabel, shortcuts)
}

internal fun JSONObject.toShortcutMetaObject(): ShortcutMetaObject? {
    // isEnabled defaults to true, so only an explicit false drops the entry before any other field
    // is read.
    val isEnabled = optBoolean("isEnabled", true)
    if (!isEnabled) {
        return null
    }

    return try {
        val rawIconUrl = optString("iconUrl", "")
        val iconUrl = rawIconUrl.ifEmpty { optString("iconUrlBW", "") }

        val rawClickUrl = optString("deeplink", "")
        // deeplink wins over url. For example, an empty deeplink with url set gives url, and both
        // empty gives an empty clickUrl.
        val clickUrl = rawClickUrl.ifEmpty { optString("url", "") }

        ShortcutMetaObject(
            id = getString("id"),
            category = optString("category", "default_category"),
            displayName = getString("displayName"),
            iconUrl = iconUrl,
            iconUrlBW = optString("iconUrlBW", ""),
            isFixed = optBoolean("isFixed", false),
            type = getString("type"),
            clickUrl = clickUrl,
        )
    } catch (e: JSONException) {
        // Skip invalid JSON object so that other items in the same list are still processed
        null
    }
}

/**
 * The first list holds fixed shortcuts and the second holds the ids of the other shortcuts, both
 * in array order.
 */
internal fun JSONObject.toShortcutOrderPair(): Pair<List<ShortcutMetaObject>, List<String>> {
    val fixedShortcuts = mutableListOf<ShortcutMetaObject>()
    val shortcutIdOrder = mutableListOf<String>()

    val dataObj = getJSONObject("data")
    val shortcutsArray = dataObj.optJSONArray("shortcutMetaObjects") ?: return Pair(
        fixedShortcuts,
        shortcutIdOrder
    )
    shortcutsArray.forEachSafely { collectShortcutOrder(fixedShortcuts, shortcutIdOrder, it) }
    return Pair(fixedShortcuts, shortcutIdOrder)
}

private fun collectShortcutOrder(
    fixedShortcuts: MutableList<ShortcutMetaObject>,
    shortcutIdOrder: MutableList<String>,
    shortcutObj: JSONObject,
) {
    try {
        val shortcut = shortcutObj.toShortcutMetaObject() ?: return
        // A fixed shortcut is kept whole, any other only by its id, and the id DEFAULT_SHORTCUT is
        // left out of the order.
        if (shortcut.isFixed) {
            fixedShortcuts.add(shortcut)
        } else if (shortcut.id != "DEFAULT_SHORTCUT") {
            shortcutIdOrder.add(shortcut.id)
        }
    } catch (e: JSONException) {
        // Skip invalid JSON object so that other items in the same list are still processed
        return
    }
}
