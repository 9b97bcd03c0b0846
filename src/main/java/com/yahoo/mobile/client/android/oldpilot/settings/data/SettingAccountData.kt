/*
 * Settings entry for the account row, holding only its id and the ACCOUNT view type.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingAccountData(override val id: SettingID) : SettingAdapterData {
    override val viewType: ViewType = ViewType.ACCOUNT

    /**
     * Returns true for any other entry, even one of another class.
     */
    override fun isSameItem(other: SettingAdapterData) = true

    override fun isSameContent(other: SettingAdapterData) = true

}
