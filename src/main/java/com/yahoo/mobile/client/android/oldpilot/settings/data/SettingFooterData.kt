/*
 * Settings entry for the list footer, holding only its id and the FOOTER view type.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingFooterData(override val id : SettingID) : SettingAdapterData {
    override val viewType: ViewType = ViewType.FOOTER

    /**
     * Any other entry, of any class, counts as the same item.
     */
    override fun isSameItem(other: SettingAdapterData) = true

    override fun isSameContent(other: SettingAdapterData) = true

}
