/*
 * Contract for inner view holders that set up their editing state for one shortcut item.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem

interface SettingInnerContentViewHolder<T : ShortcutItem> {

    fun setupEditMode(
        item: T,
        delegate: YMenuSettingContainerViewHolder.SettingDelegate?,
        isDisableList: Boolean
    )
}
