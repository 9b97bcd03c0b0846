/*
 * Open settings entry for a titled row with a description, an enabled flag and a checked state,
 * shown as TEXT_SWITCH.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

open class SettingTextSwitchData(
    // unique id for each setting option
    override val id: SettingID,
    val title: String,
    val description: String,
    val isEnable: Boolean,
    val isCheck: Boolean
) : SettingAdapterData {

    override val viewType: ViewType = ViewType.TEXT_SWITCH

    override fun isSameItem(other: SettingAdapterData) = title == (other as? SettingTextSwitchData)?.title

    override fun isSameContent(other: SettingAdapterData): Boolean {
        // Without an equals override, == is identity, so a separate entry with the same values is
        // not the same content.
        return this == other
    }

}
