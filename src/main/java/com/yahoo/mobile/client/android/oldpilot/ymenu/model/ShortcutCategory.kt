package com.yahoo.mobile.client.android.oldpilot.ymenu.model

/**
 * Category of shortcut objects.
 */
data class ShortcutCategory(
    val category: String = ID_DEFAULT_CATEGORY,
    val objects: List<ShortcutMetaObject>
) {
    /**
     * Ids follow the order of objects, duplicates included, and the list is rebuilt on every
     * access.
     */
    val idList: List<String>
        get() = objects.map { it.id }

    companion object {
        const val ID_DEFAULT_CATEGORY = "default_category"
    }
}
