/*
 * Turns menu modules into flat ShortcutItem lists. Each default category becomes a section header
 * followed by its items, BC entries become DefaultItems flagged isTypeBC, and user shortcuts
 * become UserDefinedItems.
 */
@file:JvmName("ShortcutItemKt")

package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

fun YMenuItem.MoreShortcutModule.toDefaultList(): List<ShortcutItem> = categoryList.map { category ->
    val objects = category.objects.mapNotNull { obj ->
        val isPlaceholderOrEntry = obj.id == "default_placeholder" || obj.id == "default_entry"
        // default_placeholder and default_entry objects are dropped, so a category with only those
        // gets no header.
        if (!isPlaceholderOrEntry)
            ShortcutItem.DefaultItem(obj)
        else
            null
    }

    if (objects.isNotEmpty())
        listOf(ShortcutItem.SectionItem(title = category.category)) + objects
    else
        emptyList()
}.flatten().toList()

/**
 * Every BC item gets an empty id, and null URLs become empty strings.
 */
fun YMenuItem.BCModule.toOfficialList(): List<ShortcutItem> = bcList.map { bc ->
    ShortcutMetaObject(id = "", displayName = bc.title, iconUrl = bc.iconUrl ?: "", clickUrl = bc.clickUrl ?: "")
            .run { ShortcutItem.DefaultItem(this, isTypeBC = true) }
}

fun YMenuItem.ShortcutModule.toUserDefinedList(): List<ShortcutItem> = shortcutList.map {
    ShortcutItem.UserDefinedItem(it)
}
