/*
 * Splits the shortcut catalogue into the user's row and the remaining choices. The user's row is
 * the pinned list followed by catalogue items in the saved id order. The remaining choices are the
 * other items grouped by category, minus fixed and pinned ones, with categories that end up empty
 * left out.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

import kotlin.Pair

object ShortcutUtil {
    /**
     * Maps each id to its position. If an id repeats, its last index wins, e.g. ["a","b","a"]
     * gives a→2, b→1.
     */
    private fun transformLookup(list: List<String>): Map<String, Int> =
        list.withIndex().associate { (index, value) ->
            value to index
        }

    /**
     * generate shortcut objects according [shortcutOrderList] and return the rest
     */
    fun generateShortcutLists(
        pinnedList: List<ShortcutMetaObject>,
        shortcutOrderList: List<String>,
        allShortcut: List<ShortcutCategory>
    ): Pair<List<ShortcutMetaObject>, List<ShortcutCategory>> {
        val lookupMap = transformLookup(shortcutOrderList)
        // One slot per position in the order list; slots for ids that match no shortcut stay null
        // and are dropped.
        val shortcutInUser = arrayOfNulls<ShortcutMetaObject>(
            shortcutOrderList.size
        )
        val newAllShortcutList = mutableListOf<ShortcutCategory>()
        val pinnedIds = pinnedList.map { it.id }.toSet()
        allShortcut.forEach { category ->
            val updatedObjects = mutableListOf<ShortcutMetaObject>()
            category.objects.forEach { item ->
                val idx = lookupMap[item.id]
                if (idx != null) {
                    shortcutInUser[idx] = item
                } else if (!item.isFixed && !pinnedIds.contains(item.id)) {
                    updatedObjects.add(item)
                }
            }
            if (updatedObjects.isNotEmpty()) {
                newAllShortcutList.add(ShortcutCategory(category.category, updatedObjects))
            }
        }
        // For example, order ["x","y"] with one category {x, z}, where z is neither fixed nor
        // pinned, yields pinned + [x] and a category holding only [z].
        return Pair(pinnedList + shortcutInUser.filterNotNull(), newAllShortcutList.toList())
    }
}
