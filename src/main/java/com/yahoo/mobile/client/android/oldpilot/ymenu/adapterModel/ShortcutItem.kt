/*
 * Models the rows of a shortcut list as a sealed family of default, user-defined and
 * section-header items. Each subclass maps to a fixed view type number through the companion map,
 * and getClazzFromViewType turns that number back into a class. viewIdentity gives each row a key
 * from its metadata id or its section title.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

sealed class ShortcutItem {
    data class DefaultItem(
            val metaData: ShortcutMetaObject,
            val isTypeBC: Boolean = false
    ) : ShortcutItem(), YMenu13nItem {
        override val slk: String
            get() = metaData.displayName
    }

    data class UserDefinedItem(val metaData: ShortcutMetaObject) : ShortcutItem(), YMenu13nItem {
        override val slk: String
            get() = metaData.displayName
    }

    data class SectionItem(val title: String, val hideIndicator: Boolean = false): ShortcutItem()

    /**
     * Forces every subclass to define equality; the data subclasses derive it from their
     * constructor fields.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    val viewIdentity: String
        get() = when(this) {
            is ShortcutItem.UserDefinedItem -> metaData.id
            is ShortcutItem.DefaultItem -> metaData.id
            is ShortcutItem.SectionItem -> title
        }

    /**
     * Looks up by runtime class, so a subclass missing from mapping yields UNDEFINED (-1).
     */
    val viewType: Int
        get() = mapping.getOrElse(javaClass, { UNDEFINED })

    val isFixed: Boolean
        get() = when (this) {
            is ShortcutItem.UserDefinedItem -> metaData.isFixed
            else -> false
        }

    /**
     * Only a user-defined item with the exact id default_placeholder counts as a placeholder.
     */
    val isPlaceholder: Boolean
        get() = when (this) {
            is ShortcutItem.UserDefinedItem -> metaData.id == "default_placeholder"
            else -> false
        }

    companion object {
        // ViewType
        const val UNDEFINED = -1

        val mapping: Map<Class<out ShortcutItem>, Int> = mapOf(
                UserDefinedItem::class.java to 1,
                DefaultItem::class.java to 2,
                SectionItem::class.java to 3)

        /**
         * first throws NoSuchElementException for an unknown number, such as -1 or 4.
         */
        fun getClazzFromViewType(viewType: Int): Class<out ShortcutItem> = mapping.entries.first { it.value == viewType }.key
    }
}
