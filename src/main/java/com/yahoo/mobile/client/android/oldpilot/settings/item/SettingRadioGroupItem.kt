/*
 * Describes a settings row that shows radio options from itemTitleList, with checkedItem as the
 * mutable current choice. The other constructor values are returned unchanged through
 * ISettingItem.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.item

import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem

class SettingRadioGroupItem(
    private val title: String,
    private val type: Int,
    private val category: Int,
    val itemTitleList: List<String>,
    var checkedItem: String,
    private val visibleCondition: Int? = 0,
    private var tag: Any? = null
) : ISettingItem {
    override fun getTitle(): String {
        return title
    }

    override fun getType(): Int {
        return type
    }

    override fun getCategory(): Int {
        return category
    }

    override fun getTag(): Any? {
        return tag
    }

    override fun setTag(tag: Any?) {
        this.tag = tag
    }

    /**
     * Null collapses to 0, matching the constructor default.
     */
    override fun getVisibleCondition(): Int {
        return visibleCondition ?: 0
    }
}
