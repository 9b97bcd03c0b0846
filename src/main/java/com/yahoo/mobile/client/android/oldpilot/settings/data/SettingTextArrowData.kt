/*
 * Open settings entry for a titled text row with a description, an optional arrow and image, and
 * an enabled flag.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

open class SettingTextArrowData(
    override val id : SettingID,
    val title: String,
    val description: String,
    val hasArrow: Boolean,
    val isEnable: Boolean,
    @DrawableRes val imageResourceId: Int = 0
) : SettingAdapterData {

    override val viewType: ViewType = ViewType.TEXT_ARROW

    /**
     * Subclass instances also match, compared by title only.
     */
    override fun isSameItem(other: SettingAdapterData) = title == (other as? SettingTextArrowData)?.title

    override fun isSameContent(other: SettingAdapterData): Boolean {
        // Without an equals override this is an identity check, true only for the same instance.
        return this == (other as? SettingTextArrowData)
    }

}
