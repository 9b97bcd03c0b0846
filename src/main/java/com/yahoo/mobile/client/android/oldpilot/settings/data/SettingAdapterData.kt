/*
 * Contract for settings list entries: each has an id, a view type, and two comparisons against
 * another entry that implementers define.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter.ViewType
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

interface SettingAdapterData {

    val id: SettingID

    val viewType: ViewType

    fun isSameItem(other: SettingAdapterData): Boolean

    fun isSameContent(other: SettingAdapterData): Boolean

}
