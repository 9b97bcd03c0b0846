/*
 * Settings entry for a section header, identified by its title.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingSectionHeaderData(override val id : SettingID, val title: String) : SettingAdapterData {

    override val viewType: ViewType = ViewType.SECTION_HEADER
    /**
     * True only for another header with an equal title; any other class yields null and so false.
     */
    override fun isSameItem(other: SettingAdapterData) = title == (other as? SettingSectionHeaderData)?.title

    override fun isSameContent(other: SettingAdapterData) = true

}
