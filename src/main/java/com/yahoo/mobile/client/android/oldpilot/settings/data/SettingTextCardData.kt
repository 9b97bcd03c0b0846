/*
 * Settings card entry with a title, description, button title and image, typed
 * NOTIFICATION_DRIVER.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingTextCardData(
    override val id : SettingID,
    val title: String,
    val description: String,
    val buttonTitle: String,
    @DrawableRes val imageRes: Int
) : SettingAdapterData {

    override val viewType: ViewType = ViewType.NOTIFICATION_DRIVER

    /**
     * Matches another card with an equal title.
     */
    override fun isSameItem(other: SettingAdapterData) = title == (other as? SettingTextCardData)?.title

    override fun isSameContent(other: SettingAdapterData): Boolean {
        // Uses ==, which here is identity, since the class is final and declares no equals.
        return this == other
    }

}
