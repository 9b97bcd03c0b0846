/*
 * Defines the placeholder item id and locates an item within a super-home NTK module.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

const val EMPTY_NTK_ITEM_ID = "!empty!"

fun NtkItem.getSuperHomeNtkPosition(module: StreamAdapterItem.HomeTabSuperNtk?): SuperHomeNtkPosition? {
    if (module == null) return null
    // A missing widget index falls back to 0.
    val widgetIndex = module.widgetIndex ?: 0

    // Takes the first group holding an item with this id; a null id matches other null-id items.
    val ntkGroup = module.ntkGroups.find { item -> item.items.any { it.id == id } }
    if (ntkGroup == null) return null

    val allNtkList = mutableListOf<NtkItem>()
    module.ntkGroups.forEach { group ->
        allNtkList.addAll(group.items)
    }
    // The index runs across all groups in order, so with groups of 3 and 4 items the second
    // group's first item gets 3.
    val subTabPos = allNtkList.indexOfFirst { it.id == id }

    if (subTabPos < 0) return null

    return SuperHomeNtkPosition(
        module = module,
        modulePosition = widgetIndex,
        group = ntkGroup,
        ntkItem = this,
        contentIndexOfAllGroups = subTabPos,
    )
}
